package com.ys.resemble.data;

import com.ys.resemble.entity.AdInfoEntry;
import com.ys.resemble.entity.HomeTitleEntry;
import com.ys.resemble.entity.MineUserInfo;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.UrgeMoreEntry;
import com.ys.resemble.entity.VideoFreeEntry;
import com.ys.resemble.entity.VideoBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import me.goldze.mvvmhabit.http.BaseResponse;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** The content server's calls. RepositoryProvider builds it with Retrofit. */
public interface AppRepository {
    @GET("api/ad/info")
    Single<BaseResponse<AdInfoEntry>> getAdInfo();

    @GET("api/home/titles")
    Single<BaseResponse<List<HomeTitleEntry>>> getHomeTitleList(@QueryMap Map<String, String> params);

    @POST("api/ad/report")
    Single<BaseResponse<Object>> reportAdStat(@Body Map<String, Object> params);

    @GET("api/video/free")
    Single<BaseResponse<VideoFreeEntry>> getLookVideoFree();

    @POST("api/user/vip/active")
    Single<BaseResponse<UrgeMoreEntry>> getActiveVip();

    @POST("api/user/edit")
    Single<BaseResponse<MineUserInfo>> getMineEditUserInfo(@Body Map<String, Object> params);

    @POST("api/video/detail/verify")
    Single<BaseResponse<RecommandVideosEntity>> getHomeVideoDetailListNewVerify(@Body Map<String, Object> params);

    @POST("api/video/collection")
    Single<BaseResponse<VideoBean>> getHomeVideoCollection(@Body Map<String, Object> params);

    @POST("api/video/verify/sms")
    Single<BaseResponse<String>> getHomeVideoVerifyMessage(@Body Map<String, String> params);

    @GET("api/sys/conf")
    Single<BaseResponse<String>> getPublicSysConf(@QueryMap Map<String, String> params);

    @POST("api/video/stay")
    Single<BaseResponse<String>> requestHomeVideoDetailStayTime(@Body Map<String, Integer> params);

    @POST("api/feedback/submit")
    Single<BaseResponse<String>> getFeedBackSubmit(@Body Map<String, Object> params);
}
