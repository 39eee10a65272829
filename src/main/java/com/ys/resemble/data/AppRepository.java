/*
 * Declares the content server's endpoints for Retrofit: each method maps to one relative path and
 * returns a Single that sends the request only when subscribed, then emits the parsed BaseResponse
 * once or an error. GET methods put their map entries in the query string; POST methods send their
 * map as a JSON body through the Gson converter, apart from the multipart upload. The paths have
 * no leading slash, so they resolve under the base URL's own path.
 */
package com.ys.resemble.data;

import com.ys.resemble.entity.AdInfoEntry;
import com.ys.resemble.entity.BarrageListEntry;
import com.ys.resemble.entity.ChannnelFilterEntry;
import com.ys.resemble.entity.CollectionVideoEntry;
import com.ys.resemble.entity.CommentSuccessEntry;
import com.ys.resemble.entity.ExtensionRecordEntry;
import com.ys.resemble.entity.ExtensionShareEntry;
import com.ys.resemble.entity.FeedbackRecordEntry;
import com.ys.resemble.entity.HomeMultipleEntry;
import com.ys.resemble.entity.HomeTitleEntry;
import com.ys.resemble.entity.HomeVideoPageEntry;
import com.ys.resemble.entity.MineUserInfo;
import com.ys.resemble.entity.RankVideoEntry;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.ShortVideoListEntry;
import com.ys.resemble.entity.SpecialList;
import com.ys.resemble.entity.SpecialListEnntry;
import com.ys.resemble.entity.SpecialMineCollectionEntry;
import com.ys.resemble.entity.RegisterEntity;
import com.ys.resemble.entity.UploadFileEntry;
import com.ys.resemble.entity.UrgeMoreEntry;
import com.ys.resemble.entity.UserDeviceEntity;
import com.ys.resemble.entity.VideoBean;
import com.ys.resemble.entity.VideoCollectionBeanEntry;
import com.ys.resemble.entity.VideoComment1Entry;
import com.ys.resemble.entity.VideoFreeEntry;
import com.ys.resemble.entity.VideoMoreEntry;
import com.ys.resemble.entity.VideoShareDataEntry;

import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import me.goldze.mvvmhabit.http.BaseResponse;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/** The content server's calls. RepositoryProvider builds it with Retrofit. */
public interface AppRepository {
    /**
     * Takes no arguments, so the GET carries only what the client adds, such as the token header
     * when one is stored.
     */
    @GET("api/ad/info")
    Single<BaseResponse<AdInfoEntry>> getAdInfo();

    /**
     * Each map entry becomes one query parameter; Retrofit throws IllegalArgumentException when a
     * key or value is null, before the request is sent.
     */
    @GET("api/home/titles")
    Single<BaseResponse<List<HomeTitleEntry>>> getHomeTitleList(@QueryMap Map<String, String> params);

    /**
     * Gson writes the map as a JSON object, so nested maps or lists among the values become nested
     * JSON.
     */
    @POST("api/ad/report")
    Single<BaseResponse<Object>> reportAdStat(@Body Map<String, Object> params);

    /**
     * Gson ignores unknown fields and leaves missing ones at their defaults, so a data field that
     * fits VideoFreeEntry only in part still parses.
     */
    @GET("api/video/free")
    Single<BaseResponse<VideoFreeEntry>> getLookVideoFree();

    /**
     * With no body parameter on a POST, Retrofit sends an empty request body.
     */
    @POST("api/user/vip/active")
    Single<BaseResponse<UrgeMoreEntry>> getActiveVip();

    /**
     * Object query values are written with their toString(), so Integer and String values both
     * become plain text.
     */
    @GET("api/video/detail")
    Single<BaseResponse<RecommandVideosEntity>> getHomeVideoDetailListNewVerify(@QueryMap Map<String, Object> params);

    /**
     * Returns the edited profile as MineUserInfo, the same type that getMineUserInfo reads.
     */
    @POST("api/user/edit")
    Single<BaseResponse<MineUserInfo>> getMineEditUserInfo(@Body Map<String, Object> params);

    // Video detail screen

    @GET("api/video/other_collection")
    Single<BaseResponse<RecommandVideosEntity>> getHomeVideoDetailOtherCollectionList(@QueryMap Map<String, Integer> params);

    /**
     * Unlike the list calls around it, data parses into a single VideoBean.
     */
    @GET("api/video/collection")
    Single<BaseResponse<VideoBean>> getHomeVideoCollection(@QueryMap Map<String, Object> params);

    @GET("api/video/share")
    Single<BaseResponse<VideoShareDataEntry>> getVideoShare(@QueryMap Map<String, Object> params);

    /**
     * data must be a JSON array here; an object in its place makes Gson fail and the Single emit
     * an error.
     */
    @GET("api/video/guess")
    Single<BaseResponse<List<RecommandVideosEntity>>> getGuessVideoList(@QueryMap Map<String, Object> params);

    @GET("api/small_video/list")
    Single<BaseResponse<List<ShortVideoListEntry>>> getSmallVideoList(@QueryMap Map<String, Object> params);

    @GET("api/video/small_list")
    Single<BaseResponse<List<ShortVideoListEntry>>> getVodSmallVideoList(@QueryMap Map<String, Object> params);

    @GET("api/video/similar")
    Single<BaseResponse<List<SpecialListEnntry>>> getSimilarVideoList(@QueryMap Map<String, Object> params);

    /**
     * Integer-only body: Gson writes each value as a JSON number.
     */
    @POST("api/video/stay_time")
    Single<BaseResponse<String>> requestHomeVideoDetailStayTime(@Body Map<String, Integer> params);

    @POST("api/video/lelink_stat")
    Single<BaseResponse<String>> getAdStatisLeLink(@Body Map<String, Integer> params);

    /**
     * Declared as Object, so Gson fills data with maps, lists, strings, doubles or booleans rather
     * than a typed entity.
     */
    @POST("api/video/parse_report")
    Single<BaseResponse<Object>> reportParseResult(@Body Map<String, Object> params);

    @POST("api/video/suggest")
    Single<BaseResponse<String>> requestHomeVideoDetailFeedback(@Body Map<String, Object> params);

    @POST("api/feedback/submit")
    Single<BaseResponse<String>> getFeedBackSubmit(@Body Map<String, Object> params);

    @POST("api/verify/sms")
    Single<BaseResponse<String>> getHomeVideoVerifyMessage(@Body Map<String, String> params);

    /**
     * data is declared as String: Gson accepts a JSON string, number or boolean there, and fails
     * on an object or array.
     */
    @GET("api/sys/conf")
    Single<BaseResponse<String>> getPublicSysConf(@QueryMap Map<String, String> params);

    @POST("api/collection/add")
    Single<BaseResponse<CollectionVideoEntry>> requestHomeVideoDetailCollection(@Body Map<String, Integer> params);

    /**
     * Shares its path and body type with requestHomeVideoDetailDelCollection, so either one sends
     * the same request.
     */
    @POST("api/collection/del")
    Single<BaseResponse<String>> requestDelCollectionVideo(@Body Map<String, Object> params);

    @GET("api/comment/list")
    Single<BaseResponse<VideoComment1Entry>> requestHomeVideoDetailCommentList(@QueryMap Map<String, Integer> params);

    @POST("api/comment/add")
    Single<BaseResponse<CommentSuccessEntry>> requestHomeVideoDetailAddComment(@Body Map<String, Object> params);

    @POST("api/comment/del")
    Single<BaseResponse<String>> requestHomeVideoDetailDelComment(@Body Map<String, Integer> params);

    /**
     * An empty JSON array parses into an empty list, not null.
     */
    @GET("api/barrage/list")
    Single<BaseResponse<List<BarrageListEntry>>> requestHomeVideoDetailBarrageList(@QueryMap Map<String, Integer> params);

    @POST("api/barrage/add")
    Single<BaseResponse<String>> requestHomeVideoDetailAddBarrage(@Body Map<String, Object> params);

    // Collections (mine): type 1 videos of one type_pid, type 2 specials

    @GET("api/collection/list")
    Single<BaseResponse<List<VideoCollectionBeanEntry>>> getVideoCollection(@QueryMap Map<String, Object> params);

    /**
     * Same GET path as getVideoCollection; only the declared result type differs, so the query
     * must select rows shaped like SpecialMineCollectionEntry.
     */
    @GET("api/collection/list")
    Single<BaseResponse<List<SpecialMineCollectionEntry>>> getMineCollectionSpecial(@QueryMap Map<String, Object> params);

    /**
     * Same request as requestDelCollectionVideo.
     */
    @POST("api/collection/del")
    Single<BaseResponse<String>> requestHomeVideoDetailDelCollection(@Body Map<String, Object> params);
    // Feedback, share and promotion

    @Multipart
    @POST("api/upload")
    Single<BaseResponse<UploadFileEntry>> getUploadFile(@Part MultipartBody.Part file);

    @GET("api/feedback/record")
    Single<BaseResponse<List<FeedbackRecordEntry>>> getFeedBackRecord(@QueryMap Map<String, Object> params);

    @POST("api/device/init")
    Single<BaseResponse<UserDeviceEntity>> getInitUserDevice(@Body Map<String, Object> params);

    @GET("api/extension/info")
    Single<BaseResponse<ExtensionShareEntry>> getExtensionShareInfo();

    /**
     * Like getExtensionShareInfo it takes no arguments, so the request depends only on the token
     * header.
     */
    @GET("api/extension/record")
    Single<BaseResponse<ExtensionRecordEntry>> getExtensionShareRecord();
    // Home channels

    @GET("api/home/modules")
    Single<BaseResponse<List<HomeMultipleEntry>>> requestHomRecommendeMultipleVideoList(@QueryMap Map<String, Object> params);

    /**
     * This call and the next both return lists of RecommandVideosEntity, the same element type as
     * the search calls.
     */
    @GET("api/home/change")
    Single<BaseResponse<List<RecommandVideosEntity>>> requestHomeModuleChangeVideoList(@QueryMap Map<String, Object> params);

    @GET("api/home/guess_like")
    Single<BaseResponse<List<RecommandVideosEntity>>> requestHomRecommendeMultipleGussLikeList(@QueryMap Map<String, Object> params);

    @GET("api/home/topic")
    Single<BaseResponse<VideoMoreEntry>> requestHomeModuleMoreVideoList(@QueryMap Map<String, Object> params);

    @GET("api/home/slides")
    Single<BaseResponse<List<RecommandVideosEntity>>> getHomeVideoSlideList(@QueryMap Map<String, Object> params);

    @GET("api/home/videos")
    Single<BaseResponse<HomeVideoPageEntry>> getHomeVideoList(@QueryMap Map<String, Object> params);
    // Mine area: account, profile, avatars, uploads

    @POST("api/user/register")
    Single<BaseResponse<RegisterEntity>> getRegieterUserAndAutoLogin(@Body Map<String, String> params);

    /**
     * Register and login share the String-valued body and the RegisterEntity result.
     */
    @POST("api/user/login")
    Single<BaseResponse<RegisterEntity>> getUserLogin(@Body Map<String, String> params);

    @GET("api/user/info")
    Single<BaseResponse<MineUserInfo>> getMineUserInfo(@QueryMap Map<String, Object> params);

    /**
     * data must be a JSON array of strings.
     */
    @GET("api/user/head_images")
    Single<BaseResponse<List<String>>> getHeadImageInfo();


    @GET("api/video/search_list")
    Single<BaseResponse<List<RecommandVideosEntity>>> getSearchVideoList(@QueryMap Map<String, Object> params);

    // Channel, category and specials screens

    @GET("api/channel/filter")
    Single<BaseResponse<List<ChannnelFilterEntry>>> getChannelFilter();

    /**
     * Returns a list of SpecialList, while getSpecialDetail returns a single SpecialList.
     */
    @GET("api/special/list")
    Single<BaseResponse<List<SpecialList>>> getSpecialNewList(@QueryMap Map<String, Object> params);

    @GET("api/special/detail")
    Single<BaseResponse<SpecialList>> getSpecialDetail(@QueryMap Map<String, Object> params);

    // Rank lists

    @GET("api/rank/list")
    Single<BaseResponse<RankVideoEntry>> getRankList(@QueryMap Map<String, Object> params);
    // Search screen

    @GET("api/search/suggest")
    Single<BaseResponse<List<RecommandVideosEntity>>> getSearchSuggest(@QueryMap Map<String, Object> params);

    /**
     * Same element type as getSearchSuggest; only the path differs.
     */
    @GET("api/search/list")
    Single<BaseResponse<List<RecommandVideosEntity>>> getSearchList(@QueryMap Map<String, Object> params);
}
