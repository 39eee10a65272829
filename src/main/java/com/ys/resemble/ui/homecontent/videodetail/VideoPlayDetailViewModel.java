/*
 * Backs a video detail and playback screen. It loads the video's details, its episode and
 * collection lists, comments and replies, barrage (danmaku) lines, recommendations, share data,
 * download records and several server configuration values, and exposes the results as observable
 * fields for data binding. The view gets nearly all actions as single-delivery events: each bound
 * command only fires an event, and each network observer either sets fields or emits an event the
 * view reacts to. playingVodId and selectedVodId are compared to decide whether an episode click
 * replays in place or restarts the screen. commentCount and lastCommentId are shared by comment
 * paging, insertion and deletion. Three disposables let a new collection, barrage or
 * other-collection request cancel the previous one, and onDestroy disposes them.
 */
package com.ys.resemble.ui.homecontent.videodetail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.google.gson.reflect.TypeToken;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.data.local.VideoCollectionDao;
import com.ys.resemble.data.local.VideoDownloadDao;
import com.ys.resemble.entity.BarrageListEntry;
import com.ys.resemble.entity.CollectionVideoEntry;
import com.ys.resemble.entity.CommentListVideoEntry;
import com.ys.resemble.entity.CommentSuccessEntry;
import com.ys.resemble.entity.DiscussListEntry;
import com.ys.resemble.entity.DownloadAddSuccessEntry;
import com.ys.resemble.entity.ExtraListEntry;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.SpecialListEnntry;
import com.ys.resemble.entity.UserInfoEntry;
import com.ys.resemble.entity.VideoBean;
import com.ys.resemble.entity.VideoComment1Entry;
import com.ys.resemble.entity.VideoShareDataEntry;
import com.ys.resemble.entity.VideoUrlEntry;
import com.ys.resemble.entity.table.VideoCollectionEntry;
import com.ys.resemble.entity.table.VideoDownloadEntity;
import com.ys.resemble.event.CollectionEvent2;
import com.ys.resemble.event.CommentReplyEvent;
import com.ys.resemble.event.CommentReplyTarget;
import com.ys.resemble.event.CheckPageEvent;
import com.ys.resemble.event.PlaySourceEvent;
import com.ys.resemble.util.AdStatReporter;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.HttpUtil;
import com.ys.resemble.util.JsonUtils;
import com.ys.resemble.util.RetryFunction;
import com.ys.resemble.util.TimeUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Built on BaseViewModel with AppRepository as its model. The helpers addSubscribe, showDialog,
 * dismissDialog, startActivity and finish used below are not defined in this class, so they come
 * from that base.
 */
public class VideoPlayDetailViewModel extends BaseViewModel<AppRepository> {

    /**
     * Index of the highlighted episode in the TV or variety list. It is set when a list is built
     * with a current position and when an unselected episode is clicked.
     */
    public ObservableField<Integer> selectedSourceIndex;
    /**
     * Id of the collection the user has highlighted in the collection list, set by
     * selectCollectionClick and highlightCollectionItem. When it differs from playingVodId,
     * episode clicks open a new screen instead of switching in place.
     */
    public int selectedVodId;//选中的视频id
    /**
     * Uploader id copied from the detail response in verifyAndLoadVideo.
     */
    public int uploaderId;//上传用户id
    /**
     * Written only by selectCollectionClick, when a not-yet-selected collection item is clicked.
     */
    public ObservableField<Integer> selectedCollectionIndex;
    /**
     * Holds the count in full-width parentheses, for example "（12）". loadComments, deleteComment
     * and insertNewComment keep it in step with commentCount.
     */
    public ObservableField<String> commentCountLabel;
    /**
     * Reads "<n>评论" when there are comments. loadComments resets it to plain "评论" when the server
     * total is 0.
     */
    public ObservableField<String> commentTabText;
    /**
     * Filled from the local collection table in verifyAndLoadVideo. It uses the selected drawable
     * when the video id is already stored there.
     */
    public ObservableField<Drawable> collectIcon;
    public ObservableField<Boolean> isCollected;
    public ObservableField<Boolean> isPlayerVisible;
    public ObservableField<Boolean> isErrorVisible;
    public ObservableField<Integer> downloadCount;
    public SingleLiveEvent<Integer> collectionSelectedEvent;
    public SingleLiveEvent<Integer> episodeSelectedEvent;
    public SingleLiveEvent<VideoShareDataEntry> shareDataEvent;
    public SingleLiveEvent<CollectionEvent2> videoSourceEvent;
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * this view model. loadDownloadUrlDelayed posts to it.
     */
    public Handler mainHandler = new Handler();
    /**
     * Id of the video whose stream is currently playing. It is compared with selectedVodId and
     * with collection entry ids to tell a replay of the current video from a switch to another.
     */
    public int playingVodId;//正在播放的视频id
    public int pageSize = 2;
    /**
     * Holds the in-flight loadVideoCollection request so that a newer call can dispose it and a
     * stale answer never reaches videoSourceEvent. It is not added to the base subscription
     * container, so onDestroy disposes it by hand.
     */
    public Disposable collectionDisposable;
    /**
     * Same role as collectionDisposable, but for loadBarrageList.
     */
    private Disposable barrageDisposable;
    /**
     * The reply the user picked. deleteSelectedReply and deleteCommentById read it, so it must be
     * set before either runs, or get() returns null and the delete fails.
     */
    public ObservableField<DiscussItemViewModel> selectedCommentItem;
    public SingleLiveEvent<CheckPageEvent> checkPageEvent;
    public SingleLiveEvent<CheckPageEvent> verifyCheckPageEvent;
    public SingleLiveEvent<List<BarrageListEntry>> barrageListEvent;
    public SingleLiveEvent<Void> verifyCodeEvent;
    public SingleLiveEvent<Void> p2pConfigEvent;
    /**
     * Created lazily by its getter, as are collectionEvent and downloadEvent. Code inside this
     * class reaches all three only through the getters.
     */
    private SingleLiveEvent<Boolean> episodePickerEvent;
    private SingleLiveEvent<Boolean> collectionEvent;
    private SingleLiveEvent<Boolean> downloadEvent;
    public SingleLiveEvent<CommentReplyEvent> replyEvent;
    public SingleLiveEvent<View> viewClickEvent;
    /**
     * Paging cursor for top-level comments. It is 0 for the first page and otherwise the id of the
     * last comment received. loadComments resets it on refresh and advances it after each
     * non-empty page.
     */
    private int lastCommentId = 0;
    /**
     * Total comment count. loadComments takes it from the server total, insertNewComment raises it
     * by one for a new top-level comment, and deleteComment lowers it by one.
     */
    private int commentCount = 0;
    public SingleLiveEvent<Void> deleteReplyEvent;
    public SingleLiveEvent<Void> collectEvent;
    public SingleLiveEvent<Void> sendCommentEvent;
    public SingleLiveEvent<Void> shareDialogEvent;
    public SingleLiveEvent<Void> closePlayerEvent;
    public SingleLiveEvent<Integer> playPositionEvent;
    public SingleLiveEvent<RecommandVideosEntity> otherCollectionEvent;//其他合集
    public SingleLiveEvent<Void> sourceChangedEvent;
    /**
     * Unlike the other events, this one is created at declaration, so it exists before the
     * constructor body runs.
     */
    public SingleLiveEvent<String> toastEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Integer> reloadEvent;
    public SingleLiveEvent<Void> likeEvent;
    public SingleLiveEvent<Void> recommendEvent;
    public SingleLiveEvent<Integer> specialSelectEvent;
    public ObservableList<GuessVideoItemViewModel> guessVideoItems = new ObservableArrayList<>();
    /**
     * Each ItemBinding delegates to a static method below that chooses the row layout for its
     * list.
     */
    public ItemBinding<GuessVideoItemViewModel> guessVideoItemBinding =
            ItemBinding.of((itemBinding, position, item) -> bindGuessItem(itemBinding, position, item));
    public ObservableList<SimilarVideoItemViewModel> similarVideoItems = new ObservableArrayList<>();
    public ItemBinding<SimilarVideoItemViewModel> similarVideoItemBinding =
            ItemBinding.of((itemBinding, position, item) -> bindSimilarItem(itemBinding, position, item));
    public ObservableField<Boolean> isCommentEmpty;
    public SingleLiveEvent<Void> commentEndEvent;
    public SingleLiveEvent<Void> commentLoadedEvent;
    public SingleLiveEvent<Void> shareVideoEvent;
    public SingleLiveEvent<Void> commentSubmitEvent;
    public SingleLiveEvent<Void> commentDeletedEvent;
    public SingleLiveEvent<CommentReplyTarget> replyTargetEvent;
    public SingleLiveEvent<Void> suggestionEvent;
    /**
     * 评论
     */
    public ObservableList<VideoCommentItemViewModel> commentItems = new ObservableArrayList<>();
    public ItemBinding<VideoCommentItemViewModel> commentItemBinding =
            ItemBinding.of((itemBinding, position, item) -> bindCommentItem(itemBinding, position, item));
    /**
     * TV-type lists (video types 1, 2 and 4 in selectSetNumber) use tvSetItems; variety lists
     * (type 3) use varietySetItems. Only one of the two is expected to be filled for a given
     * video.
     */
    public ObservableList<TvSetNumItemViewModel> tvSetItems = new ObservableArrayList<>();
    public ObservableList<VarietySetNumItemViewModel> varietySetItems = new ObservableArrayList<>();
    public ItemBinding<TvSetNumItemViewModel> tvSetItemBinding =
            ItemBinding.of((itemBinding, position, item) -> bindTvSetItem(itemBinding, position, item));
    public ItemBinding<VarietySetNumItemViewModel> varietySetItemBinding =
            ItemBinding.of((itemBinding, position, item) -> bindVarietyItem(itemBinding, position, item));
    /**
     * 合集
     */
    public ObservableList<VideoCollectionItemViewModel> collectionItems = new ObservableArrayList<>();
    public ItemBinding<VideoCollectionItemViewModel> collectionItemBinding =
            ItemBinding.of((itemBinding, position, item) -> bindCollectionItem(itemBinding, position, item));

    /**
     * Returns the same lazily created event on every call, so observers and emitters share one
     * instance.
     */
    public SingleLiveEvent<Boolean> getEpisodePickerEvent() {
        if (episodePickerEvent == null) {
            episodePickerEvent = new SingleLiveEvent<>();
        }
        return episodePickerEvent;
    }

    public ObservableField<String> uploaderName;
    public ObservableField<String> uploaderAvatar;
    public ObservableField<String> videoTitle;
    public ObservableField<String> videoMeta;
    public ObservableField<String> updateStatus;
    public ObservableField<String> doubanScore;
    public ObservableField<Boolean> isLoadingVisible;
    public ObservableField<Boolean> isPlaceholderVisible;
    public ObservableField<Boolean> isDownloaded;
    public ObservableField<Boolean> isPlaying;
    public ObservableField<Boolean> isFullscreen;
    public ObservableField<Boolean> hasRecommendList;
    public ObservableField<Boolean> hasSpecialList;
    /**
     * The three raw ObservableFields below hold Boolean values. They are created with false in the
     * constructor and flipped by requestPlayVideo and the load observers.
     */
    public ObservableField showErrorView;
    public ObservableField showCheckPageA;
    public ObservableField showCheckPageB;
    /**
     * The commands from here on run the named private method when the bound view fires them. Most
     * of those methods only emit an event, and the view does the actual work.
     */
    public BindingCommand refreshCommand = new BindingCommand(() -> {
        refreshComments();
    });
    /**
     * Retry after a failed load: it runs requestPlayVideo, which applies a network check and a
     * double-click guard.
     */
    public BindingCommand retryNetworkCommand = new BindingCommand(() -> {//重试
        requestPlayVideo();
    });
    public BindingCommand downloadCommand = new BindingCommand(() -> {
        showDownloadDialog();
    });
    public BindingCommand favoriteCommand = new BindingCommand(() -> {
        showCollectDialog();
    });
    public BindingCommand episodesCommand = new BindingCommand(() -> {
        showEpisodePicker();
    });
    public BindingCommand sendCodeCommand = new BindingCommand(() -> {
        sendVerifyCode();
    });
    public BindingCommand collectIconCommand = new BindingCommand(() -> {
        collectVideo();
    });
    public BindingCommand sendCommentCommand = new BindingCommand(() -> {
        sendComment();
    });


    public BindingCommand shareCommand = new BindingCommand(() -> {
        openShareDialog();
    });

    public BindingCommand feedbackDialogCommand = new BindingCommand(() -> {
        showFeedbackDialog();
    });

    public BindingCommand feedbackCommand = new BindingCommand(() -> {
        showFeedback();
    });

    public BindingCommand closeCommand = new BindingCommand(() -> {
        closePlayer();
    });

    public BindingCommand likeCommand = new BindingCommand(() -> {
        likeVideo();
    });

    public BindingCommand recommendCommand = new BindingCommand(() -> {
        recommendVideo();
    });

    public BindingCommand suggestCommand = new BindingCommand(() -> {
        showSuggestion();
    });
    public BindingCommand submitCommentCommand = new BindingCommand(() -> {
        submitComment();
    });
    public BindingCommand shareVideoCommand = new BindingCommand(() -> {
        shareVideo();
    });
    public BindingCommand deleteReplyCommand = new BindingCommand(() -> {
        deleteSelectedReply();
    });
    public SingleLiveEvent<Boolean> commentVisibleEvent;
    public BindingCommand hideCommentsCommand = new BindingCommand(() -> {
        hideComments();
    });
    public BindingCommand showCommentsCommand = new BindingCommand(() -> {
        showComments();
    });
    public SingleLiveEvent<Boolean> commentDialogEvent;
    public BindingCommand cancelCommentCommand = new BindingCommand(() -> {
        hideCommentDialog();
    });
    public BindingCommand writeCommentCommand = new BindingCommand(() -> {
        showCommentDialog();
    });
    public SingleLiveEvent<PlaySourceEvent> playSourceEvent;

    /**
     * Creates every observable and event, including those declared further down (subtitle, remark,
     * requestEvent, refreshEvent, feedbackEvent, videoDetailEvent, selectTvSetEvent,
     * barrageSentEvent). A field added without a line here stays null, and its first use throws.
     */
    public VideoPlayDetailViewModel(Application application, AppRepository model) {
        super(application, model);
        isLoadingVisible = new ObservableField<>(true);
        isPlaceholderVisible = new ObservableField<>(true);
        uploaderName = new ObservableField<>();
        uploaderAvatar = new ObservableField<>();
        videoTitle = new ObservableField<>("");
        videoMeta = new ObservableField<>("");
        doubanScore = new ObservableField<>("");
        updateStatus = new ObservableField<>("");
        hasRecommendList = new ObservableField<>(false);
        hasSpecialList = new ObservableField<>(false);
        showErrorView = new ObservableField<>(false);
        showCheckPageA = new ObservableField<>(false);
        showCheckPageB = new ObservableField<>(false);
        subtitle = new ObservableField<>("");
        remark = new ObservableField<>("");
        isDownloaded = new ObservableField<>(false);
        isPlaying = new ObservableField<>(false);
        isFullscreen = new ObservableField<>(false);
        selectedSourceIndex = new ObservableField<>(0);
        selectedCollectionIndex = new ObservableField<>(0);
        commentCountLabel = new ObservableField<>();
        commentTabText = new ObservableField<>("评论");
        collectIcon = new ObservableField<>();
        isCollected = new ObservableField<>(false);
        isPlayerVisible = new ObservableField<>(false);
        // isErrorVisible starts true. It is set true again on each retry and set false once a
        // detail or config answer or failure arrives.
        isErrorVisible = new ObservableField<>(true);
        downloadCount = new ObservableField<>(0);
        requestEvent = new SingleLiveEvent<>();
        reloadEvent = new SingleLiveEvent<>();
        selectTvSetEvent = new SingleLiveEvent<>();
        refreshEvent = new SingleLiveEvent<>();
        checkPageEvent = new SingleLiveEvent<>();
        verifyCheckPageEvent = new SingleLiveEvent<>();
        deleteReplyEvent = new SingleLiveEvent<>();
        collectEvent = new SingleLiveEvent<>();
        sendCommentEvent = new SingleLiveEvent<>();
        shareDialogEvent = new SingleLiveEvent<>();
        closePlayerEvent = new SingleLiveEvent<>();
        feedbackEvent = new SingleLiveEvent<>();
        videoDetailEvent = new SingleLiveEvent<>();
        otherCollectionEvent = new SingleLiveEvent<>();
        sourceChangedEvent = new SingleLiveEvent<>();
        episodeSelectedEvent = new SingleLiveEvent<>();
        collectionSelectedEvent = new SingleLiveEvent<>();
        shareDataEvent = new SingleLiveEvent<>();
        barrageListEvent = new SingleLiveEvent<>();
        barrageSentEvent = new SingleLiveEvent<>();
        playPositionEvent = new SingleLiveEvent<>();
        specialSelectEvent = new SingleLiveEvent<>();
        verifyCodeEvent = new SingleLiveEvent<>();
        p2pConfigEvent = new SingleLiveEvent<>();
        likeEvent = new SingleLiveEvent<>();
        recommendEvent = new SingleLiveEvent<>();
        videoSourceEvent = new SingleLiveEvent<>();
        isCommentEmpty = new ObservableField<>(false);
        commentEndEvent = new SingleLiveEvent<>();
        commentLoadedEvent = new SingleLiveEvent<>();
        commentSubmitEvent = new SingleLiveEvent<>();
        shareVideoEvent = new SingleLiveEvent<>();
        commentDeletedEvent = new SingleLiveEvent<>();
        suggestionEvent = new SingleLiveEvent<>();
        replyTargetEvent = new SingleLiveEvent<>();
        replyEvent = new SingleLiveEvent<>();
        viewClickEvent = new SingleLiveEvent<>();
        selectedCommentItem = new ObservableField<>();
        commentVisibleEvent = new SingleLiveEvent<>();
        commentDialogEvent = new SingleLiveEvent<>();
        playSourceEvent = new SingleLiveEvent<>();
    }

    /**
     * Error consumer for loadSimilarVideos. Supplying any consumer, even an empty one, keeps
     * RxJava from routing the failure to its global error handler; the list and its flag just keep
     * their previous values.
     */
    private static void ignoreSpecialError(Throwable throwable) throws Exception {

    }

    /**
     * 添加专辑列表
     */
    private void handleSpecialList(BaseResponse<List<SpecialListEnntry>> response) throws Exception {
        // A response that is not ok changes nothing. An ok one clears the list first, so repeated
        // loads never duplicate rows, then sets hasSpecialList to whether any items came back.
        if (response.isOk()) {
            similarVideoItems.clear();
            if (response.getResult() != null && response.getResult().size() > 0) {
                hasSpecialList.set(true);
                for (SpecialListEnntry special : response.getResult()) {
                    similarVideoItems.add(new SimilarVideoItemViewModel(VideoPlayDetailViewModel.this, special));
                }
            } else {
                hasSpecialList.set(false);
            }
        }
    }

    /**
     * All six bind methods pass the item view model as binding variable 12 and differ only in the
     * row layout they choose.
     */
    private static void bindCommentItem(ItemBinding itemBinding, int position, VideoCommentItemViewModel item) {
        itemBinding.set(12, R.layout.item_video_commit_list);
    }

    private static void bindGuessItem(ItemBinding itemBinding, int position, GuessVideoItemViewModel item) {
        itemBinding.set(12, R.layout.item_guss_video);
    }

    private static void bindSimilarItem(ItemBinding itemBinding, int position, SimilarVideoItemViewModel item) {
        itemBinding.set(12, R.layout.item_simplar_video_special);
    }

    private static void bindCollectionItem(ItemBinding itemBinding, int position, VideoCollectionItemViewModel item) {
        itemBinding.set(12, R.layout.item_video_play_collection);
    }

    private static void bindTvSetItem(ItemBinding itemBinding, int position, TvSetNumItemViewModel item) {
        itemBinding.set(12, R.layout.item_video_play_tv_set_num);
    }

    private static void bindVarietyItem(ItemBinding itemBinding, int position, VarietySetNumItemViewModel item) {
        itemBinding.set(12, R.layout.item_video_play_variety_set_num);
    }

    /**
     * Error consumer for loadGuessVideos, with the same role as ignoreSpecialError.
     */
    private static void ignoreRecommendError(Throwable throwable) throws Exception {

    }

    /**
     * Mirrors handleSpecialList for the guess-you-like list: it clears and refills only on an ok
     * response, and sets hasRecommendList to whether the result was non-empty.
     */
    private void handleRecommendList(BaseResponse<List<RecommandVideosEntity>> response) throws Exception {
        if (response.isOk()) {
            guessVideoItems.clear();
            if (response.getResult() != null && response.getResult().size() > 0) {
                hasRecommendList.set(true);
                for (RecommandVideosEntity recommandVideosEntity : response.getResult()) {
                    guessVideoItems.add(new GuessVideoItemViewModel(VideoPlayDetailViewModel.this, recommandVideosEntity));
                }
            } else {
                hasRecommendList.set(false);
            }
        }
    }

    /**
     * The comment-panel helpers use postValue, so they can be called from any thread; the value
     * reaches observers on a later main-thread pass.
     */
    private void hideComments() {
        commentVisibleEvent.postValue(false);
    }

    private void showCommentDialog() {
        commentDialogEvent.postValue(true);
    }

    private void hideCommentDialog() {
        commentDialogEvent.postValue(false);
    }

    private void showComments() {
        commentVisibleEvent.postValue(true);
    }

    private void shareVideo() {
        shareVideoEvent.call();
    }

    /**
     * Needs selectedCommentItem set. The event fires before the request, so the view reacts even
     * if the delete later fails. deleteCommentById reads the selection again itself rather than
     * using the position passed here.
     */
    private void deleteSelectedReply() {
        deleteReplyEvent.call();
        deleteCommentById(selectedCommentItem.get().entry.getId(), selectedCommentItem.get().position);
    }

    private void submitComment() {
        commentSubmitEvent.call();
    }

    private void showSuggestion() {
        suggestionEvent.call();
    }

    private void likeVideo() {
        likeEvent.call();
    }

    private void recommendVideo() {
        recommendEvent.call();
    }

    private void closePlayer() {
        closePlayerEvent.call();
    }

    /**
     * Unlike showFeedbackDialog, this hides the player before the feedback event fires.
     */
    private void showFeedback() {
        isPlayerVisible.set(false);
        feedbackEvent.call();
    }

    private void sendComment() {
        sendCommentEvent.call();
    }

    private void collectVideo() {
        collectEvent.call();
    }

    private void sendVerifyCode() {
        verifyCodeEvent.call();
    }

    /**
     * setValue must run on the main thread; bound commands are triggered from view clicks, which
     * happen there.
     */
    private void showDownloadDialog() {
        getDownloadEvent().setValue(true);
    }

    private void showCollectDialog() {
        getCollectionEvent().setValue(true);
    }

    /**
     * The network check returns early with a toast and leaves the error state as it was. The
     * double-click guard drops rapid repeats. Otherwise the error and check-page flags are cleared
     * and requestEvent asks the view to start the load again.
     */
    private void requestPlayVideo() {
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }
        if (!AppUtils.isDoubleClick()) {
            showErrorView.set(false);
            showCheckPageA.set((false));
            showCheckPageB.set(false);
            isErrorVisible.set((true));
            requestEvent.call();
        }
    }

    private void refreshComments() {
        refreshEvent.call();
    }

    private void showEpisodePicker() {
        getEpisodePickerEvent().setValue(true);
    }

    private void showFeedbackDialog() {
        feedbackEvent.call();
    }

    private void openShareDialog() {
        shareDialogEvent.call();
    }


    /**
     * These events are declared here but created in the constructor.
     */
    public SingleLiveEvent<Void> requestEvent;
    public SingleLiveEvent<Void> refreshEvent;
    public SingleLiveEvent<Void> feedbackEvent;
    public SingleLiveEvent<RecommandVideosEntity> videoDetailEvent;

    /**
     * Lets outside code publish a play position through playPositionEvent.
     */
    public void emitPlayPosition(int position) {
        playPositionEvent.setValue(position);
    }

    public ObservableField<String> subtitle;
    public ObservableField<String> remark;

    public SingleLiveEvent<Integer> selectTvSetEvent;
    public SingleLiveEvent<String> barrageSentEvent;

    /**
     * 根据选集位置切换电视剧、综艺的选中状态
     *
     * @param videoType
     * @param setIndex
     */
    public void selectSetNumber(int videoType, int setIndex) {
        if (playingVodId != selectedVodId) {
            return;
        }
        if (videoType == 1 || videoType == 2 || videoType == 4) {
            if (tvSetItems.size() > 0) {
                for (int i = 0; i < tvSetItems.size(); i++) {
                    if (setIndex == i) {
                        tvSetItems.get(i).isSelected.set(true);
                    } else {
                        tvSetItems.get(i).isSelected.set(false);
                    }
                }
                episodeSelectedEvent.setValue(setIndex);
            }
        } else if (videoType == 3) {
            if (varietySetItems.size() > 0) {
                for (int i = 0; i < varietySetItems.size(); i++) {
                    if (setIndex == i) {
                        varietySetItems.get(i).isSelected.set(true);
                    } else {
                        varietySetItems.get(i).isSelected.set(false);
                    }
                }
                episodeSelectedEvent.setValue(setIndex);
            }
        }
    }


    /**
     * On an ok answer the returned vod_id and type_pid are stored in the local collection table,
     * which verifyAndLoadVideo checks to pick the collect icon. isCollected and collectIcon are
     * not changed here. onSubscribe keeps no disposable, so the request is not tied to this view
     * model's lifetime.
     */
    public void addToCollection(int vodId, int typePid, int typeId) {
        Map<String, Integer> map = new HashMap<>();
        map.put("vod_id", vodId);
        map.put("type_pid", typePid);
        map.put("type_id", typeId);
        SingleObserver<BaseResponse<CollectionVideoEntry>> registerResponseObserver = new SingleObserver<BaseResponse<CollectionVideoEntry>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }


            @Override
            public void onSuccess(BaseResponse<CollectionVideoEntry> collectionVideoEntryBaseResponse) {
                if (collectionVideoEntryBaseResponse.isOk()) {
                    ToastUtils.showShort("已收藏，可在我的页面快速找到");
                    if (collectionVideoEntryBaseResponse.getResult() != null) {
                        VideoCollectionEntry videoCollectionEntry = new VideoCollectionEntry();
                        videoCollectionEntry.setId(collectionVideoEntryBaseResponse.getResult().getVod_id());
                        videoCollectionEntry.setType_pid(collectionVideoEntryBaseResponse.getResult().getType_pid());
                        VideoCollectionDao.getInstance().insert(videoCollectionEntry);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        model
                .requestHomeVideoDetailCollection(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * Fire-and-forget report; every result is ignored. startTime goes out under the key
     * "vod_time".
     */
    public void reportPlayTime(int vodId, int collectionId, int viewTime, int totalTime, int startTime) {
        Map<String, Integer> map = new HashMap<>();
        map.put("vod_id", vodId);
        map.put("collection_id", collectionId);
        map.put("view_time", viewTime);
        map.put("total_time", totalTime);
        map.put("vod_time", startTime);
        SingleObserver<BaseResponse<String>> registerResponseObserver = new SingleObserver<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        model
                .requestHomeVideoDetailStayTime(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * 请求更多回复
     *
     * @param discussId
     * @param lastDiscussId
     */
    public void loadCommentPage(int discussId, int lastDiscussId, ObservableList<DiscussItemViewModel> layoutItems, VideoPlayDetailViewModel viewModel, int position, int parentPosition) {
        Map<String, Integer> map = new HashMap<>();
        map.put("discuss_id", discussId);
        map.put("last_discuss_id", lastDiscussId);
        SingleObserver<BaseResponse<VideoComment1Entry>> registerResponseObserver = new SingleObserver<BaseResponse<VideoComment1Entry>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseResponse<VideoComment1Entry> baseResponse) {
                if (baseResponse.isOk()) {
                    if (baseResponse.getResult() != null) {
                        if (baseResponse.getResult().getList() != null && baseResponse.getResult().getList().size() > 0) {
                            List<CommentListVideoEntry> commentListVideoEntries = baseResponse.getResult().getList();
                            for (int i = 0; i < commentListVideoEntries.size(); i++) {
                                DiscussListEntry discussListEntry = new DiscussListEntry();
                                discussListEntry.setId(commentListVideoEntries.get(i).getId());
                                discussListEntry.setUser_id(commentListVideoEntries.get(i).getUser_id());
                                discussListEntry.setPid(commentListVideoEntries.get(i).getPid());
                                discussListEntry.setHead_img(commentListVideoEntries.get(i).getUser_info().getHead_img());
                                discussListEntry.setContent(commentListVideoEntries.get(i).getContent());
                                discussListEntry.setNickname(commentListVideoEntries.get(i).getUser_info().getNickname());
                                layoutItems.add(new DiscussItemViewModel(viewModel, discussListEntry, position + i, parentPosition));
                            }

                        }
                    }

                }
            }

            @Override
            public void onError(Throwable e) {

            }
        };
        model
                .requestHomeVideoDetailCommentList(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * 发送弹幕
     *
     * @param videoId
     * @param collectionId
     * @param content
     * @param barrageTime
     */
    public void sendBarrage(int videoId, int collectionId, String content, long barrageTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("vod_id", videoId);
        map.put("collection", collectionId);
        map.put("content", content);
        map.put("send_time", (int) (barrageTime / 1000));
        SingleObserver<BaseResponse<String>> registerResponseObserver = new SingleObserver<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }


            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                if (baseResponse.isOk()) {
                    barrageSentEvent.setValue(content);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        model
                .requestHomeVideoDetailAddBarrage(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * 视频分享
     *
     * @param videoId
     */
    public void loadVideoShare(int videoId, String vod_from_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("vod_id", videoId);
        map.put("vod_from_id", vod_from_id);
        SingleObserver<BaseResponse<VideoShareDataEntry>> registerResponseObserver = new SingleObserver<BaseResponse<VideoShareDataEntry>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResponse<VideoShareDataEntry> baseResponse) {
                if (baseResponse.isOk() && baseResponse.getResult() != null) {
                    shareDataEvent.setValue(baseResponse.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        };
        model
                .getVideoShare(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * 提交评论
     */
    public void submitCommentContent(int videoId, String content, int discussId, CommentReplyTarget commentReplyTarget) {
        Map<String, Object> map = new HashMap<>();
        map.put("vod_id", videoId);
        map.put("content", content);
        map.put("discuss_id", discussId);
        SingleObserver<BaseResponse<CommentSuccessEntry>> registerResponseObserver = new SingleObserver<BaseResponse<CommentSuccessEntry>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }


            @Override
            public void onSuccess(BaseResponse<CommentSuccessEntry> baseResponse) {
                if (baseResponse.isOk()) {
                    if (baseResponse.getResult() != null) {
                        ToastUtils.showShort("发布成功");
                        if (commentReplyTarget == null) {
                            insertNewComment(content, 1, baseResponse.getResult(), null);
                        } else {
                            insertNewComment(content, 2, baseResponse.getResult(), commentReplyTarget);
                        }

                    }
                } else {
                    ToastUtils.showShort("发布失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("发布失败");
            }
        };
        model
                .requestHomeVideoDetailAddComment(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * Asks for 6 random videos of the given type and area. Results go through handleRecommendList,
     * and errors are swallowed.
     */
    public void loadGuessVideos(int typeId, String type, String area) {
        //获取推荐列表
        Map<String, Object> map = new HashMap<>();
        map.put("type_id", typeId);
        map.put("type", type);
        map.put("psize", 6);
        map.put("area", area);
        map.put("is_random", 1);
        addSubscribe(model
                .getGuessVideoList(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(response -> {
                            handleRecommendList(response);
                        },
                        throwable -> {
                            ignoreRecommendError(throwable);
                        }));
    }

    /**
     * 提交反馈
     *
     * @param type
     * @param tag
     * @param content
     * @param vodId
     * @param collection
     * @param score
     * @param img
     */
    public void submitFeedback(int type, String tag, String content, int vodId, int collection, String score, String img) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("content", content);
        map.put("tags", tag);
        map.put("vod_id", vodId);
        map.put("collection", collection);
        map.put("score", score);
        map.put("imgs", img);
        SingleObserver<BaseResponse<String>> registerResponseObserver = new SingleObserver<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                if (type == 1) {
                    ToastUtils.showShort("反馈成功");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (type == 1) {
                    ToastUtils.showShort("反馈失败");
                }
            }
        };
        model
                .getFeedBackSubmit(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * Loads the main detail with the verification fields the view collected. RetryFunction decides
     * how failed attempts are retried before onError. The subscription is registered with
     * addSubscribe.
     */
    public void verifyAndLoadVideo(int videoId, String session, String sig, String token, String phone, String code, boolean isReload) {

        Map<String, Object> map = new HashMap<>();
        map.put("vod_id", videoId);
        map.put("session_id", session);
        map.put("sig", sig);
        map.put("nc_token", token);
        map.put("phone", phone);
        map.put("code", code);
        if (AppUtils.randomIndex() == 12) {
            map.put("vi", AppUtils.getSha1Signature());
        }
        SingleObserver<BaseResponse<RecommandVideosEntity>> registerResponseObserver = new SingleObserver<BaseResponse<RecommandVideosEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }


            @Override
            public void onSuccess(BaseResponse<RecommandVideosEntity> recommandVideosEntityBaseResponse) {
                // isOk is not checked: any non-null result counts as loaded. A null result or an
                // error shows the error view.
                if (recommandVideosEntityBaseResponse.getResult() != null) {
                    isErrorVisible.set(false);
                    showErrorView.set(false);
                    // vid 1 with a check-page URL shows page A and stops. vid 1 with an empty URL
                    // falls through to the normal load. vid 2 shows page B and stops, with no URL.
                    // In both stop cases the view gets checkPageEvent with type pid 0.
                    if (recommandVideosEntityBaseResponse.getResult().getVid() == 1) {
                        if (!StringUtils.isEmpty(recommandVideosEntityBaseResponse.getResult().getCheck_page_url())) {
                            showCheckPageA.set((true));
                            checkPageEvent.setValue(new CheckPageEvent(recommandVideosEntityBaseResponse.getResult().getCheck_page_url(), recommandVideosEntityBaseResponse.getResult().getVid(), 0));
                            return;
                        }
                    } else if (recommandVideosEntityBaseResponse.getResult().getVid() == 2) {
                        showCheckPageB.set((true));
                        checkPageEvent.setValue(new CheckPageEvent("", recommandVideosEntityBaseResponse.getResult().getVid(), 0));
                        return;
                    }
                    // From here on the detail is accepted: the check pages are hidden, the view
                    // gets the entity, and share data is requested with the source id from the
                    // result.
                    showCheckPageA.set((false));
                    showCheckPageB.set((false));
                    videoDetailEvent.setValue(recommandVideosEntityBaseResponse.getResult());
                    loadVideoShare(videoId, recommandVideosEntityBaseResponse.getResult().getVod_from_id());
                    videoTitle.set(recommandVideosEntityBaseResponse.getResult().getVod_name());
                    // Empty uploader name or avatar values leave the previous field values
                    // untouched rather than blanking them.
                    if (!StringUtils.isEmpty(recommandVideosEntityBaseResponse.getResult().getUpload_user_name())) {
                        uploaderName.set(recommandVideosEntityBaseResponse.getResult().getUpload_user_name());
                    }
                    if (!StringUtils.isEmpty(recommandVideosEntityBaseResponse.getResult().getUpload_user_head_img())) {
                        uploaderAvatar.set(recommandVideosEntityBaseResponse.getResult().getUpload_user_head_img());
                    }
                    uploaderId = recommandVideosEntityBaseResponse.getResult().getUpload_user_id();
                    // The icon reflects only the local collection table, not the server.
                    boolean isCollect = VideoCollectionDao.getInstance().isExist(recommandVideosEntityBaseResponse.getResult().getId());
                    if (!isCollect) {
                        isCollected.set(false);
                        collectIcon.set(ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.ic_video_collection));
                    } else {
                        isCollected.set(true);
                        collectIcon.set(ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.ic_video_collection_select));
                    }
                    if (!StringUtils.isEmpty(recommandVideosEntityBaseResponse.getResult().getVod_douban_score())) {
                        doubanScore.set(recommandVideosEntityBaseResponse.getResult().getVod_douban_score() + "分");
                    }
                    // Builds the meta line from area and year, then the tag, with two spaces
                    // between parts. Area "US", year "2019" and tag "Drama" give "US  2019
                    // Drama"; with no area the line is just "Drama". A year without an area is
                    // never shown.
                    String video_label = "";
                    if (!StringUtils.isEmpty(recommandVideosEntityBaseResponse.getResult().getVod_area())) {
                        video_label = recommandVideosEntityBaseResponse.getResult().getVod_area() + "  " + recommandVideosEntityBaseResponse.getResult().getVod_year();
                    }
                    if (!StringUtils.isEmpty(recommandVideosEntityBaseResponse.getResult().getVod_tag())) {
                        video_label = video_label + (video_label.isEmpty() ? "" : "  ") + recommandVideosEntityBaseResponse.getResult().getVod_tag();
                    }
                    videoMeta.set(video_label);
                    //判断合集类型和更新状态
                    if (recommandVideosEntityBaseResponse.getResult().getType_pid() == 2 || recommandVideosEntityBaseResponse.getResult().getType_pid() == 4) {
                        if (recommandVideosEntityBaseResponse.getResult().getVod_isend() == 1) {
                            updateStatus.set(recommandVideosEntityBaseResponse.getResult().getVod_total() + "集全");
                        } else {
                            updateStatus.set("更新至" + recommandVideosEntityBaseResponse.getResult().getVod_serial() + "集");
                        }
                    }
                } else {
                    isErrorVisible.set(false);
                    showErrorView.set(true);
                }
            }

            @Override

            public void onError(Throwable e) {
                isErrorVisible.set(false);
                showErrorView.set(true);
            }
        };
        model
                .getHomeVideoDetailListNewVerify(map)
                .retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * 请求解析地址
     *
     * @param activity
     * @param videoBean
     * @param p
     * @param type
     */
    public void requestPlayUrl(Activity activity, VideoBean videoBean, int p, int type) {
        Log.i("VideoDetail", "请求链接为：" + videoBean.getJx_json_instance().get(type).getUrl() + videoBean.getOfficial_json().get(p).getUrl());

        // 取消队列中尚未执行的解析请求
        for (Call mCall : HttpUtil.client.dispatcher().queuedCalls()) {
            if (mCall.request().tag().equals("requestV")) {
                mCall.cancel();
            }
        }

            HttpUtil.getTagged(videoBean.getJx_json_instance().get(type).getUrl() + videoBean.getOfficial_json().get(p).getUrl(), new HttpUtil.HttpCallback() {
                @Override
                public void onFailure(IOException e) {
                    //失败上报
                    handlePlayUrlResult(activity, null, videoBean, type, p, e.getMessage());
                }
                @Override
                public void onResponse(Response response) {
                    // Every failure path (non-JSON body, a code other than 200, or a thrown
                    // exception) reports a null entry together with the raw body or the error
                    // message, so the view always gets a playSourceEvent for this request.
                    try {
                        String jsonData = response.body().string();
                        Log.i("VideoDetail", "数据为：" + jsonData);
                        if (JsonUtils.isJson(jsonData)){
                                VideoUrlEntry videoUrlEntry = JsonUtils.fromJson(jsonData, VideoUrlEntry.class);
                                if (videoUrlEntry.getCode()==200) {
                                    Log.i("VideoDetail", "请求成功：");
                                    handlePlayUrlResult(activity, videoUrlEntry, videoBean, type, p, jsonData);
                                } else {
                                    //失败上报
                                    handlePlayUrlResult(activity, null, videoBean, type, p,jsonData );
                                }
                        }else {
                            handlePlayUrlResult(activity, null, videoBean, type, p, jsonData);
                        }

                    } catch (Exception exception) {
                        //失败上报
                        handlePlayUrlResult(activity, null, videoBean, type, p,exception.getMessage() );

                    }

                }

        });

    }

    /**
     * 处理解析返回的结果
     * @param activity
     * @param videoUrlEntry
     * @param videoBean
     * @param type
     * @param p
     * @param jsonData
     */
    public void handlePlayUrlResult(Activity activity, VideoUrlEntry videoUrlEntry, VideoBean videoBean, int type, int p, String jsonData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playSourceEvent.setValue(new PlaySourceEvent( videoUrlEntry,  type));
                if (videoUrlEntry == null) {
                    AdStatReporter.report(3, videoBean.getOfficial_json().get(p).getUrl(), videoBean.getJx_json_instance().get(type).getUrl(), jsonData, videoBean.getVod_id(), videoBean.getId());
                } else {
                    AdStatReporter.report(4, videoBean.getOfficial_json().get(p).getUrl(), videoBean.getJx_json_instance().get(type).getUrl(), jsonData, videoBean.getVod_id(), videoBean.getId());

                }
            }
        });
    }

/**
 * 发送验证码
 *
 * @param phoneNum
 */
public void sendVerifyMessage(Context context,String phoneNum,TextView sendCodeView)     {

        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneNum);
        showDialog();
        SingleObserver<BaseResponse<String>> registerResponseObserver = new SingleObserver<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(BaseResponse<String> stringBaseResponse) {
                // A not-ok answer is handled as an error: the send button is enabled again and
                // turned blue; on success it is left as the caller set it.
                if (!stringBaseResponse.isOk()) {
                    onError(null);
                    return;
                }
                dismissDialog();
                ToastUtils.showShort("验证码已发送");

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                ToastUtils.showShort("验证码发送失败，请重新发送");
                sendCodeView.setEnabled(true);
                sendCodeView.setTextColor(context.getResources().getColor(R.color.common_text_blue));
            }
        };
        model
                .getHomeVideoVerifyMessage(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

/**
 * 选择专辑
 *
 * @param recommandVideosEntity
 */
public void selectSpecial(SpecialListEnntry special)     {
        specialSelectEvent.setValue(special.getId());
    }

    /**
     * 预请求播放地址并记录结果
     * @param videoBean
     */
    public void probeVideoUrl(VideoBean videoBean){
        HttpUtil.get(AppUtils.buildProbeUrl(videoBean.getVod_url(), videoBean.getCk()), new HttpUtil.HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                me.goldze.mvvmhabit.utils.KLog.d("VideoDetail","失败");
            }

            @Override
            public void onResponse(Response response) {
                me.goldze.mvvmhabit.utils.KLog.d("VideoDetail","成功");
            }
        });
    }

    /**
     * Writes a fresh download record: the full name is the video name, a space and the episode
     * title; completion and size start at 0, and stream id and status come from the server entry,
     * which must be non-null. A negative position is stored as 0, so -1 becomes 0.
     */
    public void saveDownloadHistory(VideoBean videoBean,RecommandVideosEntity videoInfo,DownloadAddSuccessEntry entry,int currentPosition){
        VideoDownloadEntity videoDownloadEntry = new VideoDownloadEntity();
        videoDownloadEntry.setComplete_name(videoInfo.getVod_name()+" "+ videoBean.getTitle());
        videoDownloadEntry.setId(videoInfo.getId());
        videoDownloadEntry.setCoverUrl(videoInfo.getVod_pic());
        videoDownloadEntry.setName(videoInfo.getVod_name());
        videoDownloadEntry.setLastName(videoBean.getTitle());
        videoDownloadEntry.setVideoType(videoInfo.getType_pid());
        videoDownloadEntry.setCollection(videoBean.getCollection());
        videoDownloadEntry.setCollection_id(videoBean.getId());
        videoDownloadEntry.setVod_token(videoBean.getVod_token());
        videoDownloadEntry.setCur_time(videoBean.getCur_time());
        // P2P episodes store the resource URL built from vod_url with ck appended; others store
        // the episode's original URL. In both cases vod_url is saved as orginal_url.
        if (videoBean.getIs_p2p() == 1) {
            videoDownloadEntry.setUrl(AppUtils.buildResourceUrl(videoBean.getVod_url()) + videoBean.getCk());
        } else {
            videoDownloadEntry.setUrl(videoBean.getOrginal_url());
        }
        videoDownloadEntry.setVideo_position(currentPosition < 0 ? 0 : currentPosition);
        videoDownloadEntry.setComplete(0);
        videoDownloadEntry.setSize(0L);
        videoDownloadEntry.setStreamid(entry.getResource());
        videoDownloadEntry.setStatus(entry.getStatus());
        videoDownloadEntry.setOrginal_url(videoBean.getVod_url());
        VideoDownloadDao.getInstance().insertHistory(videoDownloadEntry);
    }

    /**
     * Only shows the confirmation toast; no request is sent.
     */
    public void reportComment(VideoCommentItemViewModel videoCommentItemViewModel) {
        ToastUtils.showShort("举报成功");
    }

    /**
     * Deletes a top-level comment. When more than one comment is listed, the row is removed and
     * the count drops by one, so 5 becomes "（4）" and "4评论". When it was the last row,
     * commentDeletedEvent fires instead and neither the list nor the count is touched here.
     */
    public void deleteComment(VideoCommentItemViewModel videoCommentItemViewModel, int index) {
        Map<String, Integer> map = new HashMap<>();
        map.put("discuss_id", videoCommentItemViewModel.entry.getId());
        SingleObserver<BaseResponse<String>> registerResponseObserver = new SingleObserver<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                if (baseResponse.isOk()) {
                    if (baseResponse.getResult() != null) {
                        if (commentItems.size() > 1) {
                            commentItems.remove(videoCommentItemViewModel);
                            commentCount = commentCount - 1;
                            commentCountLabel.set("（" + commentCount + "）");
                            commentTabText.set(commentCount + "评论");
                        } else {
                            commentDeletedEvent.call();
                        }
                        ToastUtils.showShort("删除成功");
                    }
                } else {
                    ToastUtils.showShort("删除失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("删除失败");
            }
        };
        model
                .requestHomeVideoDetailDelComment(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * Type 1 adds the caller's own comment to the top of the list, filled from local user prefs
     * and the ids the server returned. Type 2 appends a reply under the target comment. An empty
     * list is marked non-empty only when the first comment arrives.
     */
    public void insertNewComment(String content, int contentType, CommentSuccessEntry data, CommentReplyTarget commentReplyTarget) {
        if (contentType == 1) {
            if (commentItems.size() == 0) {
                isCommentEmpty.set(false);
            }
            commentCount++;
            commentCountLabel.set("（" + commentCount + "）");
            commentTabText.set(commentCount + "评论");
            CommentListVideoEntry commentListVideoEntry = new CommentListVideoEntry();
            commentListVideoEntry.setContent(content);
            commentListVideoEntry.setCreate_at(TimeUtil.getCurrentTime());
            commentListVideoEntry.setUser_id(AppPrefs.getUserId());
            commentListVideoEntry.setDiscuss_count(data.getDiscuss_count());
            commentListVideoEntry.setId(data.getId());
            commentListVideoEntry.setPid(data.getPid());
            UserInfoEntry userInfoEntry = new UserInfoEntry();
            userInfoEntry.setHead_img(AppPrefs.getHeadImg());
            userInfoEntry.setNickname(AppPrefs.getNickname());
            userInfoEntry.setUser_id(AppPrefs.getUserId());
            commentListVideoEntry.setUser_info(userInfoEntry);
            commentItems.add(0, new VideoCommentItemViewModel(this, commentListVideoEntry, 0));
            // Inserting at index 0 shifts every row down by one, so each row's position and each
            // reply's parentPosition are rewritten. deleteCommentById finds parents by
            // parentPosition and would hit the wrong row without this.
            for (int i = 0; i < commentItems.size(); i++) {
                commentItems.get(i).position = i;
                for (DiscussItemViewModel reply : commentItems.get(i).replyItems) {
                    reply.parentPosition = i;
                }
            }

        } else if (contentType == 2) {
            //对评论内容进行二级评论回复
            DiscussListEntry discussListEntry = new DiscussListEntry();
            discussListEntry.setNickname(AppPrefs.getNickname());
            discussListEntry.setContent(content);
            discussListEntry.setId(data.getId());
            discussListEntry.setHead_img(AppPrefs.getHeadImg());
            discussListEntry.setPid(commentReplyTarget.entry.getId());
            discussListEntry.setUser_id(AppPrefs.getUserId());
            // The reply target must point at a current row index. The label uses the target's
            // discuss_count plus one, so 3 existing replies read "查看全部4条评论". The new reply's index
            // is the current reply count.
            commentItems.get(commentReplyTarget.position).isReplyEmpty.set(false);
            commentItems.get(commentReplyTarget.position).hasReply.set(true);
            commentItems.get(commentReplyTarget.position).viewAllText.set("查看全部" + (commentReplyTarget.getComment().getDiscuss_count() + 1) + "条评论");
            commentItems.get(commentReplyTarget.position).replyItems.add(new DiscussItemViewModel(this, discussListEntry, commentItems.get(commentReplyTarget.position).replyItems.size(), commentReplyTarget.position));
        }
    }

    /**
     * A zero delay still queues the call on mainHandler's Looper, so downloadVideo runs on a later
     * pass of that thread rather than inside the caller.
     */
    public void loadDownloadUrlDelayed(String baseUrl, RecommandVideosEntity videoInfo, int currentPosition, VideoBean videoBean) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取下载链接
                downloadVideo(baseUrl, videoInfo, currentPosition, videoBean);
            }
        }, 0);
    }

    /**
     * 请求下载地址并保存下载记录
     */
    public void downloadVideo(String baseUrl, RecommandVideosEntity videoInfo, int currentPosition, VideoBean videoBean) {
        String downloadUrl = baseUrl + "&type=2&ck=" + videoBean.getCk();
        me.goldze.mvvmhabit.utils.KLog.d("VideoDetail", "下载地址为：" + downloadUrl);
        HttpUtil.get(downloadUrl, new HttpUtil.HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                me.goldze.mvvmhabit.utils.KLog.d("VideoDetail", "get失败：" + e.toString());
                AppPrefs.setDownloadFailCount(AppPrefs.getDownloadFailCount() + 1);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    String jsonData = response.body().string();
                    me.goldze.mvvmhabit.utils.KLog.d("VideoDetail", "get成功：" + jsonData + "--");
                    DownloadAddSuccessEntry entry = (DownloadAddSuccessEntry) JsonUtils.fromJson(jsonData,
                            new TypeToken<DownloadAddSuccessEntry>() {}.getType());
                    saveDownloadHistory(videoBean, videoInfo, entry, currentPosition);
                    // In download mode 1, once at least one failure has been counted, the fail
                    // flag is raised from 0 to 1. Later calls see it already at 1 and leave it
                    // alone.
                    if (AppPrefs.getDownloadMode() == 1 && AppPrefs.getDownloadFailCount() > 0
                            && AppPrefs.getFailFlag() == 0) {
                        AppPrefs.setFailFlag(1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载视频合集
     *
     * @param vodToken
     * @param time
     * @param session
     * @param sig
     * @param ncToken
     * @param phone
     * @param code
     * @param videoId
     * @param collectionId
     * @param typePid
     */
    public void loadVideoCollection(String vodToken, String time, String session, String sig, String ncToken, String phone, String code, int videoId, int collectionId, int typePid) {
        if (collectionDisposable != null && !collectionDisposable.isDisposed()) {
            //如果多次请求了视频，则取消之前的请求
            collectionDisposable.dispose();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("vod_token", vodToken);
        map.put("cur_time", time);
        map.put("vod_id", videoId);
        map.put("collection_id", collectionId);
        map.put("session_id", session);
        map.put("sig", sig);
        map.put("nc_token", ncToken);
        map.put("phone", phone);
        map.put("code", code);
        SingleObserver<BaseResponse<VideoBean>> registerResponseObserver = new SingleObserver<BaseResponse<VideoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                collectionDisposable = d;
            }


            @Override
            public void onSuccess(BaseResponse<VideoBean> videoBeanBaseResponse) {
                if (videoBeanBaseResponse.isOk() && videoBeanBaseResponse.getResult() != null) {
                    // Uses the same vid rules as verifyAndLoadVideo, but reports through
                    // verifyCheckPageEvent and carries the real typePid.
                    if (videoBeanBaseResponse.getResult().getVid() == 1) {
                        if (!StringUtils.isEmpty(videoBeanBaseResponse.getResult().getCheck_page_url())) {
                            showCheckPageA.set((true));
                            verifyCheckPageEvent.setValue(new CheckPageEvent(videoBeanBaseResponse.getResult().getCheck_page_url(), videoBeanBaseResponse.getResult().getVid(), typePid));
                            return;
                        }
                    } else if (videoBeanBaseResponse.getResult().getVid() == 2) {
                        showCheckPageB.set(true);
                        verifyCheckPageEvent.setValue(new CheckPageEvent("", videoBeanBaseResponse.getResult().getVid(), typePid));
                        return;
                    }
                    // Both branches emit the same event; type pid 4 first fires the probe request.
                    if (typePid == 4) {
                        probeVideoUrl(videoBeanBaseResponse.getResult());
                        videoSourceEvent.setValue(new CollectionEvent2(videoBeanBaseResponse.getResult(), typePid));
                    } else {
                        videoSourceEvent.setValue(new CollectionEvent2(videoBeanBaseResponse.getResult(), typePid));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                videoSourceEvent.setValue(new CollectionEvent2(null, typePid));
            }
        };
        model
                .getHomeVideoCollection(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * 评论添加到列表
     *
     * @param commentListVideos
     */
    public void appendComments(List<CommentListVideoEntry> commentListVideos) {
        int currentCount = commentItems.size();

        for (int i = 0; i < commentListVideos.size(); i++) {
            commentItems.add(new VideoCommentItemViewModel(this, commentListVideos.get(i), i + currentCount));
        }
    }

    /**
     * 电视剧选集列表
     *
     * @param videoBeans
     * @param currentPosition
     */
    public void setTvSetItems(List<VideoBean> videoBeans, int currentPosition) {
        selectedSourceIndex.set(currentPosition);
        tvSetItems.clear();
        for (int j = 0; j < videoBeans.size(); j++) {
            videoBeans.get(j).setPosition(j);
            TvSetNumItemViewModel tvSetNumItemViewModel = new TvSetNumItemViewModel(VideoPlayDetailViewModel.this, videoBeans.get(j), currentPosition);
            if (currentPosition == j) {
                tvSetNumItemViewModel.isSelected.set(true);
            } else {
                tvSetNumItemViewModel.isSelected.set(false);
            }
            tvSetItems.add(tvSetNumItemViewModel);
            episodeSelectedEvent.setValue(currentPosition);
        }
    }

    /**
     * 综艺选集列表
     *
     * @param videoBeans
     * @param currentPosition
     * @param updateStatus
     */
    public void setVarietyItems(List<VideoBean> videoBeans, int currentPosition, String updateStatus) {
        selectedSourceIndex.set(currentPosition);
        varietySetItems.clear();
        for (int j = 0; j < videoBeans.size(); j++) {
            videoBeans.get(j).setPosition(j);
            VarietySetNumItemViewModel varietySetNumItemViewModel = new VarietySetNumItemViewModel(VideoPlayDetailViewModel.this, videoBeans.get(j), currentPosition, updateStatus);
            if (currentPosition == j) {
                varietySetNumItemViewModel.isSelected.set(true);
            } else {
                varietySetNumItemViewModel.isSelected.set(false);
            }
            varietySetItems.add(varietySetNumItemViewModel);
            episodeSelectedEvent.setValue(currentPosition);
        }
    }

    /**
     * 拉取评论数据
     */
    public void loadComments(boolean isRefresh, int vodId) {
        if (isRefresh) {
            lastCommentId = 0;
        }
        Map<String, Integer> map = new HashMap<>();
        map.put("vod_id", vodId);
        map.put("last_discuss_id", lastCommentId);
        SingleObserver<BaseResponse<VideoComment1Entry>> registerResponseObserver = new SingleObserver<BaseResponse<VideoComment1Entry>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }


            @Override
            public void onSuccess(BaseResponse<VideoComment1Entry> baseResponse) {
                if (baseResponse.isOk()) {
                    if (isRefresh) {
                        commentItems.clear();
                    }
                    isCommentEmpty.set(false);
                    commentCount = baseResponse.getResult().getTotal_discuss_num();
                    commentCountLabel.set("（" + commentCount + "）");
                    if (commentCount > 0) {
                        commentTabText.set(commentCount + "评论");
                    } else {
                        commentTabText.set("评论");
                    }
                    // A non-empty page is appended and the cursor moves to its last id. An empty
                    // page fires commentEndEvent, and shows the empty state only if no page has
                    // loaded since the last reset (cursor still 0).
                    if (baseResponse.getResult().getList() != null && baseResponse.getResult().getList().size() > 0) {
                        appendComments(baseResponse.getResult().getList());
                        lastCommentId = baseResponse.getResult().getList().get(baseResponse.getResult().getList().size() - 1).getId();
                    } else {
                        if (lastCommentId == 0) {
                            isCommentEmpty.set(true);
                        }
                        commentEndEvent.call();
                    }
                    commentLoadedEvent.call();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed load clears the list and shows zero. The cursor is left as it was.
                commentCountLabel.set("（0）");
                commentItems.clear();
                isCommentEmpty.set(true);
            }
        };
        model
                .requestHomeVideoDetailCommentList(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * If the highlighted collection is not the one playing, the screen restarts on it at the
     * clicked episode. Otherwise rows before the clicked one are cleared, an unselected clicked
     * row is selected and announced, and the loop stops early if the clicked row was already
     * selected, so nothing is replayed. Example: index 2 when row 2 is off clears rows 0 and 1,
     * selects 2 and emits 2, then clears the rest.
     */
    public void selectCollectionItemClick(int index) {
        if (playingVodId != selectedVodId) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", selectedVodId);
            bundle.putInt("position", index);
            startActivity(VideoPlayDetailActivity.class, bundle);
            finish();
        } else {
            for (int i = 0; i < varietySetItems.size(); i++) {
                if (index == i && !varietySetItems.get(i).isSelected.get()) {
                    selectedSourceIndex.set(index);
                    varietySetItems.get(i).isSelected.set(true);
                    selectTvSetEvent.setValue(index);
                } else if (index != i) {
                    varietySetItems.get(i).isSelected.set(false);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 使用id删除回复
     *
     * @param id
     */
    public void deleteCommentById(int id, int index) {
        DiscussItemViewModel reply = selectedCommentItem.get();
        Map<String, Integer> map = new HashMap<>();
        map.put("discuss_id", id);
        SingleObserver<BaseResponse<String>> registerResponseObserver = new SingleObserver<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                if (baseResponse.isOk()) {
                    if (baseResponse.getResult() != null) {
                        // The reply selected when the delete was sent is removed, even if the
                        // selection changed meanwhile.
                        commentItems.get(reply.parentPosition).replyItems.remove(reply);
                        if (commentItems.get(reply.parentPosition).replyItems.size() == 0) {
                            commentItems.get(reply.parentPosition).isReplyEmpty.set(true);
                            commentItems.get(reply.parentPosition).hasReply.set(false);
                        }
                        ToastUtils.showShort("删除成功");
                    }
                } else {
                    ToastUtils.showShort("删除失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("删除失败");
            }
        };
        model
                .requestHomeVideoDetailDelComment(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * 提交意见反馈
     */
    public void submitSuggestion(int videoId, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("suggestContent", content);
        SingleObserver<BaseResponse<String>> registerResponseObserver = new SingleObserver<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                if (baseResponse.isOk()) {
                    ToastUtils.showLong(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        model
                .requestHomeVideoDetailFeedback(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * 合集列表
     *
     * @param extraListEntries
     * @param currentPosition
     */
    public void setCollectionItems(List<ExtraListEntry> extraListEntries, int currentPosition) {
        collectionItems.clear();
        for (int j = 0; j < extraListEntries.size(); j++) {
            extraListEntries.get(j).setPosition(j);
            VideoCollectionItemViewModel collectionItemViewModel = new VideoCollectionItemViewModel(VideoPlayDetailViewModel.this, extraListEntries.get(j), currentPosition);
            if (currentPosition == j) {
                collectionItemViewModel.isSelected.set(true);
            } else {
                collectionItemViewModel.isSelected.set(false);
            }
            collectionItems.add(collectionItemViewModel);
            collectionSelectedEvent.setValue(currentPosition);
        }
    }

    /**
     * Fetches through RepositoryProvider rather than the model field and retries with
     * RetryFunction. Success stores the config string in prefs before p2pConfigEvent fires. A
     * missing value or an error shows the error view.
     */
    public void loadP2pConfig() {
        Map<String, String> map = new HashMap<>();
        map.put("conf_key", "p2p_config");
        SingleObserver<BaseResponse<String>> registerResponseObserver = new SingleObserver<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                if (baseResponse.isOk() && baseResponse.getResult() != null) {
                    AppPrefs.setP2pConfig(baseResponse.getResult());
                    p2pConfigEvent.call();
                } else {
                    isErrorVisible.set(false);
                    showErrorView.set(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                isErrorVisible.set(false);
                showErrorView.set(true);
            }
        };
        RepositoryProvider.provideRepository()
                .getPublicSysConf(map)
                .retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * 根据点击位置切换合集
     *
     * @param index
     */
    public void selectCollectionClick(int index) {
        if (playingVodId != collectionItems.get(index).entry.getId() && !NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }
        selectedVodId = collectionItems.get(index).entry.getId();
        for (int i = 0; i < collectionItems.size(); i++) {
            if (index == i && !collectionItems.get(i).isSelected.get()) {
                collectionItems.get(i).isSelected.set(true);
                selectedCollectionIndex.set(index);
                if (playingVodId == collectionItems.get(i).entry.getId()) {
                    sourceChangedEvent.call();
                } else {
                    loadOtherCollection(collectionItems.get(i).entry.getId());
                }
            } else if (index != i) {
                collectionItems.get(i).isSelected.set(false);
            } else {
                break;
            }
        }
    }

    /**
     * Fire-and-forget statistics call; every outcome is ignored.
     */
    public void reportAdStatistics(int vodId, int collectionId) {
        Map<String, Integer> map = new HashMap<>();
        map.put("vod_id", vodId);
        map.put("collection_id", collectionId);
        SingleObserver<BaseResponse<String>> registerResponseObserver = new SingleObserver<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        model
                .getAdStatisLeLink(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * 综艺选集列表（不选中）
     *
     * @param videoBeans
     * @param currentPosition
     */
    public void setVarietyItemsPlain(List<VideoBean> videoBeans, int currentPosition) {
        varietySetItems.clear();
        for (int j = 0; j < videoBeans.size(); j++) {
            videoBeans.get(j).setPosition(j);
            VarietySetNumItemViewModel varietySetNumItemViewModel = new VarietySetNumItemViewModel(VideoPlayDetailViewModel.this, videoBeans.get(j), currentPosition, "");
            varietySetNumItemViewModel.isSelected.set(false);
            varietySetItems.add(varietySetNumItemViewModel);
        }
    }

    /**
     * 获取收藏
     *
     * @return
     */
    public SingleLiveEvent<Boolean> getCollectionEvent() {
        if (collectionEvent == null) {
            collectionEvent = new SingleLiveEvent<>();
        }
        return collectionEvent;
    }

    /**
     * 获取下载
     *
     * @return
     */
    public SingleLiveEvent<Boolean> getDownloadEvent() {
        if (downloadEvent == null) {
            downloadEvent = new SingleLiveEvent<>();
        }
        return downloadEvent;
    }

    /**
     * 根据点击位置选集播放（电视剧）
     *
     * @param index
     */
    public void selectTvSetItemClick(int index) {
        if (playingVodId != selectedVodId) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", selectedVodId);
            bundle.putInt("position", index);
            startActivity(VideoPlayDetailActivity.class, bundle);
            finish();
        } else {
            for (int i = 0; i < tvSetItems.size(); i++) {
                if (index == i && !tvSetItems.get(i).isSelected.get()) {
                    tvSetItems.get(i).isSelected.set(true);
                    selectedSourceIndex.set(index);
                    selectTvSetEvent.setValue(index);
                } else if (index != i) {
                    tvSetItems.get(i).isSelected.set(false);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 电视剧选集列表（不选中）
     *
     * @param videoBeans
     * @param currentPosition
     */
    public void setTvSetItemsPlain(List<VideoBean> videoBeans, int currentPosition) {
        tvSetItems.clear();
        for (int j = 0; j < videoBeans.size(); j++) {
            videoBeans.get(j).setPosition(j);
            TvSetNumItemViewModel tvSetNumItemViewModel = new TvSetNumItemViewModel(VideoPlayDetailViewModel.this, videoBeans.get(j), currentPosition);
            tvSetNumItemViewModel.isSelected.set(false);
            tvSetItems.add(tvSetNumItemViewModel);

        }
    }

    /**
     * Asks for barrage lines between times 0 and 10000 of the given episode, disposing any earlier
     * request still running. An ok answer forwards a non-null list, empty included, while an ok
     * answer with a null result emits nothing. A not-ok answer or an error emits an empty list.
     */
    public void loadBarrageList(int videoId, int collectionId) {
        if (barrageDisposable != null && !barrageDisposable.isDisposed()) {
            //如果多次请求了弹幕，则取消之前的请求
            barrageDisposable.dispose();
        }
        Map<String, Integer> map = new HashMap<>();
        map.put("collection", collectionId);
        map.put("vod_id", videoId);
        map.put("start_time", 0);
        map.put("end_time", 10000);
        SingleObserver<BaseResponse<List<BarrageListEntry>>> registerResponseObserver = new SingleObserver<BaseResponse<List<BarrageListEntry>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                barrageDisposable = d;
            }

            @Override
            public void onSuccess(BaseResponse<List<BarrageListEntry>> listBaseResponse) {
                if (listBaseResponse.isOk()) {
                    if (listBaseResponse.getResult() != null && listBaseResponse.getResult().size() >= 0) {
                        barrageListEvent.setValue(listBaseResponse.getResult());
                    }
                } else {
                    barrageListEvent.setValue(new ArrayList<>());
                }
            }

            @Override
            public void onError(Throwable e) {
                barrageListEvent.setValue(new ArrayList<>());
            }
        };
        model
                .requestHomeVideoDetailBarrageList(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * First step of a two-step config chain. On success it starts loadReloadCount and saves the
     * result under "update_config"/"ck"; on failure it emits reloadEvent 1. reloadEvent 2 is
     * emitted only after the second step also succeeds.
     */
    public void loadUdpConfig() {
        Map<String, String> map = new HashMap<>();
        map.put("conf_key", "udp_url");
        SingleObserver<BaseResponse<String>> registerResponseObserver = new SingleObserver<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }


            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                if (baseResponse.isOk() && baseResponse.getResult() != null) {
                    loadReloadCount();
                    AppApplication.saveConfig("update_config", "ck", baseResponse.getResult());
                } else {
                    reloadEvent.setValue(1);
                }
            }

            @Override
            public void onError(Throwable e) {
                reloadEvent.setValue(1);

            }
        };
        model
                .getPublicSysConf(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * Selects the row at position without firing any event, and points selectedVodId at it. For a
     * non-empty list, position must be in range or get() throws.
     */
    public void highlightCollectionItem(int position) {
        if (collectionItems != null && collectionItems.size() > 0) {
            selectedVodId = collectionItems.get(position).entry.getId();
            for (int i = 0; i < collectionItems.size(); i++) {
                if (position == i) {
                    collectionItems.get(i).isSelected.set(true);
                } else {
                    collectionItems.get(i).isSelected.set(false);
                }
            }
        }
    }

    /**
     * The stored value must be a decimal integer string, since it is parsed with Integer.parseInt
     * before being saved. Success emits reloadEvent 2 and any failure emits 1.
     */
    public void loadReloadCount() {
        Map<String, String> map = new HashMap<>();
        map.put("conf_key", "reload_count");
        SingleObserver<BaseResponse<String>> registerResponseObserver = new SingleObserver<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }


            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                if (baseResponse.isOk() && baseResponse.getResult() != null) {
                    AppPrefs.setReloadCount(Integer.parseInt(baseResponse.getResult()));
                    reloadEvent.setValue(2);
                } else {
                    reloadEvent.setValue(1);
                }
            }

            @Override
            public void onError(Throwable e) {
                reloadEvent.setValue(1);

            }
        };
        model
                .getPublicSysConf(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * Holds the in-flight loadOtherCollection request so a newer one can dispose it; onDestroy
     * disposes it too.
     */
    public Disposable otherCollectionDisposable;

    /**
     * 从网络加载其他合集
     *
     * @param videoId
     */
    public void loadOtherCollection(int videoId) {
        if (otherCollectionDisposable != null && !otherCollectionDisposable.isDisposed()) {
            //如果多次请求了视频，则取消之前的请求
            otherCollectionDisposable.dispose();
        }
        showDialog("加载中...");
        Map<String, Integer> map = new HashMap<>();
        map.put("vod_id", videoId);
        SingleObserver<BaseResponse<RecommandVideosEntity>> registerResponseObserver = new SingleObserver<BaseResponse<RecommandVideosEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                otherCollectionDisposable = d;
            }

            @Override
            public void onSuccess(BaseResponse<RecommandVideosEntity> baseResponse) {
                // The dialog is dismissed for every answer; the event depends on a non-null
                // result. The update status follows the same rules as in verifyAndLoadVideo.
                dismissDialog();
                if (baseResponse.getResult() != null) {
                    otherCollectionEvent.setValue(baseResponse.getResult());
                    if (baseResponse.getResult().getType_pid() == 2 || baseResponse.getResult().getType_pid() == 4) {
                        if (baseResponse.getResult().getVod_isend() == 1) {
                            updateStatus.set(baseResponse.getResult().getVod_total() + "集全");
                        } else {
                            updateStatus.set("更新至" + baseResponse.getResult().getVod_serial() + "集");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }
        };
        model
                .getHomeVideoDetailOtherCollectionList(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(registerResponseObserver);
    }

    /**
     * The answer fills the album list through handleSpecialList; errors leave it unchanged.
     */
    public void loadSimilarVideos(int videoId) {
        Map<String, Object> map = new HashMap<>();
        map.put("vod_id", videoId);
        addSubscribe(model
                .getSimilarVideoList(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(response -> {
                            handleSpecialList(response);
                        },
                        throwable -> {
                            ignoreSpecialError(throwable);
                        }));
    }

    /**
     * The three disposables are kept in their own fields rather than passed to addSubscribe, so
     * they are disposed and cleared here after the base cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (barrageDisposable != null) {
            barrageDisposable.dispose();
            barrageDisposable = null;
        }
        if (collectionDisposable != null) {
            collectionDisposable.dispose();
            collectionDisposable = null;
        }
        if (otherCollectionDisposable != null) {
            otherCollectionDisposable.dispose();
            otherCollectionDisposable = null;
        }
    }
}
