/*
 * Runs the video detail screen, working as a chain of view model events. initData builds the
 * player and the web-check bridge, then loads the P2P config, whose event asks for the detail.
 * onDetail picks the episode, fills the lists and calls playEpisode. playEpisode asks for the
 * episode's source, and onSource either plays it directly or walks the parse services through
 * onPlaySource. position, episodes, playingBean and resumePosition are shared across these steps.
 * A check page can interrupt either request, and verifyForSource decides which request is retried
 * once the check is passed.
 */
package com.ys.resemble.ui.homecontent.videodetail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.RxUtils;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.local.VideoCollectionDao;
import com.ys.resemble.data.local.VideoDownloadDao;
import com.ys.resemble.data.local.VideoLookHistoryDao;
import com.ys.resemble.databinding.ActivityVideoPlayDetailBinding;
import com.ys.resemble.entity.BarrageListEntry;
import com.ys.resemble.entity.ExtraListEntry;
import com.ys.resemble.entity.M3U8JsonEntry;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.VideoBean;
import com.ys.resemble.entity.VideoDetailVerifyEntry;
import com.ys.resemble.entity.VideoShareDataEntry;
import com.ys.resemble.entity.table.VideoDownloadEntity;
import com.ys.resemble.entity.table.VideoLookHistoryEntry;
import com.ys.resemble.event.CheckPageEvent;
import com.ys.resemble.event.CollectionEvent2;
import com.ys.resemble.event.CommentReplyTarget;
import com.ys.resemble.event.PlaySourceEvent;
import com.ys.resemble.exo.ExoVideoView;
import com.ys.resemble.ui.channelcontent.SpecialDetailNewActivity;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.JsonUtils;
import com.ys.resemble.widgets.dialog.SpeedDialog;
import com.ys.resemble.widgets.dialog.VideoDownloadAdapter;
import com.ys.resemble.widgets.dialog.VideoLandSelectorPlayAdapter;
import com.ys.resemble.widgets.dialog.VideoPlaySmallVideoDialog;
import com.ys.resemble.ui.smalllook.VideoPlaySmallLookActivity;
import com.ys.resemble.widgets.dialog.VideoSelectorPlayAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * The video detail screen (extras "id", and "position" for the episode to play). It loads the
 * detail, plays an episode in its player, lists episodes, other collections, comments, guesses
 * and specials, and holds the collect, share, download, feedback, barrage and check-page actions.
 */
public class VideoPlayDetailActivity extends BaseActivity<ActivityVideoPlayDetailBinding, VideoPlayDetailViewModel> {
    /**
     * The feedback dialog stores the chosen index, which starts at 0, and sends the tag at that
     * index.
     */
    static final String[] FEEDBACK_TAGS = {"无法播放", "卡顿", "画质差", "其他"};

    private int vodId;
    /** The episode playing (or asked for): an index into episodes. */
    private int position;
    /**
     * Offset in milliseconds to seek to on the next play. It is taken from history only when no
     * episode was asked for, and is cleared once used or when a different episode is picked.
     */
    private long resumePosition;
    private RecommandVideosEntity videoInfo;
    private List<VideoBean> episodes = new ArrayList<>();
    /** The source of the playing episode, as the server gave it. */
    private VideoBean playingBean;
    private ExoVideoView videoView;
    private VideoShareDataEntry shareData;
    private CommentReplyTarget replyTarget;
    /** True while the check pages answer for an episode's source rather than for the detail. */
    private boolean verifyForSource;
    /**
     * Set when the view model reports the last comment page, and cleared by every full comment
     * reload; while it is set the "more" button stays hidden.
     */
    private boolean commentsEnded;
    /**
     * Start of the visit, used on exit to report how many seconds were spent on the screen.
     */
    private long enterTime;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_video_play_detail;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public VideoPlayDetailViewModel initViewModel() {
        return new VideoPlayDetailViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        vodId = getIntent().getIntExtra("id", 0);
        // -1 means no episode was asked for, so onDetail falls back to the watch history.
        position = getIntent().getIntExtra("position", -1);
        viewModel.playingVodId = vodId;
        viewModel.selectedVodId = vodId;
        enterTime = System.currentTimeMillis();
        // Added as the container's first child, so views already in the container draw over the
        // player.
        videoView = new ExoVideoView(this);
        binding.videoContainer.addView(videoView, 0, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The check page needs JavaScript to run, and it reports its result through the "verify"
        // bridge object.
        binding.webCheck.getSettings().setJavaScriptEnabled(true);
        binding.webCheck.addJavascriptInterface(new SlideVerifyJsInterface(), "verify");
        binding.tvSpeed.setOnClickListener(v -> new SpeedDialog(this, videoView, binding.tvSpeed).show());
        binding.tvCommentary.setOnClickListener(v -> showCommentaryPicker());
        binding.tvSendBarrage.setOnClickListener(v -> sendBarrage());
        binding.btnSubmit.setOnClickListener(v -> submitCheckForm());
        // Continues paging with false, unlike the private loadComments, which clears commentsEnded
        // and passes true.
        binding.tvMoreComment.setOnClickListener(v -> viewModel.loadComments(false, vodId));
        // Starts the chain: the config event triggers the first detail request.
        viewModel.loadP2pConfig();
    }

    @Override
    public void initViewObservable() {
        // The first detail request carries empty check fields and false; passing a check repeats
        // it with the check values and true.
        viewModel.p2pConfigEvent.observe(this, v -> viewModel.verifyAndLoadVideo(vodId, "", "", "", "", "", false));
        // A request event restarts the whole chain from the P2P config.
        viewModel.requestEvent.observe(this, v -> viewModel.loadP2pConfig());
        viewModel.checkPageEvent.observe(this, e -> showCheckPage(e, false));
        // This check page interrupted a source request, so its result must retry the source
        // instead of the detail.
        viewModel.verifyCheckPageEvent.observe(this, e -> showCheckPage(e, true));
        viewModel.videoDetailEvent.observe(this, this::onDetail);
        viewModel.otherCollectionEvent.observe(this, this::showOtherCollection);
        viewModel.sourceChangedEvent.observe(this, v -> showEpisodes(videoInfo, true));
        viewModel.videoSourceEvent.observe(this, this::onSource);
        viewModel.playSourceEvent.observe(this, this::onPlaySource);
        viewModel.selectTvSetEvent.observe(this, this::playEpisode);
        viewModel.episodeSelectedEvent.observe(this, i -> {
            binding.rvTvSet.scrollToPosition(i);
            binding.rvVariety.scrollToPosition(i);
        });
        viewModel.collectionSelectedEvent.observe(this, i -> binding.rvCollection.scrollToPosition(i));
        viewModel.barrageListEvent.observe(this, this::showBarrages);
        // The sent text is appended with the same two-space separator that showBarrages uses, so
        // the line looks the same as a fresh load.
        viewModel.barrageSentEvent.observe(this, text -> {
            binding.etBarrage.setText("");
            binding.tvBarrage.append((binding.tvBarrage.length() > 0 ? "  " : "") + text);
        });
        // Cached for the share dialog, which refuses to open until this has arrived.
        viewModel.shareDataEvent.observe(this, data -> shareData = data);
        viewModel.shareDialogEvent.observe(this, v -> showShareDialog());
        viewModel.getDownloadEvent().observe(this, v -> showDownloadDialog());
        viewModel.collectEvent.observe(this, v -> toggleCollect());
        viewModel.verifyCodeEvent.observe(this, v -> sendVerifyCode());
        viewModel.feedbackEvent.observe(this, v -> showFeedbackDialog());
        viewModel.suggestionEvent.observe(this, v -> showSuggestionDialog());
        viewModel.getEpisodePickerEvent().observe(this, v -> showEpisodePicker());
        viewModel.closePlayerEvent.observe(this, v -> finish());
        viewModel.refreshEvent.observe(this, v -> loadComments());
        viewModel.commentVisibleEvent.observe(this, show -> binding.llComment.setVisibility(show ? View.VISIBLE : View.GONE));
        viewModel.commentDialogEvent.observe(this, this::showCommentInput);
        viewModel.replyTargetEvent.observe(this, target -> {
            replyTarget = target;
            // The hint names the author being replied to, or is left as a bare "回复 " when the
            // comment has no user info.
            binding.etComment.setHint("回复 " + (target.entry.getUser_info() == null ? "" : target.entry.getUser_info().getNickname()));
            binding.llCommentInput.setVisibility(View.VISIBLE);
        });
        viewModel.commentSubmitEvent.observe(this, v -> submitComment());
        viewModel.commentEndEvent.observe(this, v -> {
            commentsEnded = true;
            binding.tvMoreComment.setVisibility(View.GONE);
        });
        // The "more" button shows only while pages remain and at least one comment is listed.
        viewModel.commentLoadedEvent.observe(this, v -> binding.tvMoreComment.setVisibility(
            commentsEnded || viewModel.commentItems.isEmpty() ? View.GONE : View.VISIBLE));
        // A deletion reloads every comment page from the start, which also makes the "more" button
        // visible again.
        viewModel.commentDeletedEvent.observe(this, v -> loadComments());
        viewModel.specialSelectEvent.observe(this, id -> startActivity(new Intent(this, SpecialDetailNewActivity.class).putExtra("id", id)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    /**
     * Pausing before saving means the history records the offset at which playback stopped.
     */
    @Override
    public void onPageLeave() {
        videoView.pause();
        saveHistory();
    }

    @Override
    public void onPageExit() {
        // The play-time report needs both the detail and a source. Every value is sent in whole
        // seconds: a position of 125400 ms is sent as 125.
        if (videoInfo != null && playingBean != null) {
            viewModel.reportPlayTime(vodId, playingBean.getId(), (int) (videoView.getCurrentPosition() / 1000),
                (int) ((System.currentTimeMillis() - enterTime) / 1000), (int) (videoView.getDuration() / 1000));
        }
        videoView.release();
    }

    private void onDetail(RecommandVideosEntity entity) {
        videoInfo = entity;
        // A detail with no episode list is treated as an empty list, so the later size checks
        // never see null.
        episodes = entity.getVod_collection() == null ? new ArrayList<>() : entity.getVod_collection();
        // With no episode asked for, the most recent history entry supplies both the episode index
        // and the offset; with no history, playback starts at episode 0 from the beginning.
        if (position < 0) {
            List<VideoLookHistoryEntry> history = VideoLookHistoryDao.getInstance().queryItemHistory(vodId);
            position = history.isEmpty() ? 0 : history.get(0).getCurrent();
            resumePosition = history.isEmpty() ? 0 : history.get(0).getContentPosition();
        }
        // Clamps into the episode range: a position of 7 with 5 episodes becomes 4. With no
        // episodes, min gives -1 and max lifts it back to 0.
        position = Math.max(0, Math.min(position, episodes.size() - 1));
        showEpisodes(entity, true);
        List<ExtraListEntry> collections = entity.getExtra_list();
        if (collections != null && !collections.isEmpty()) {
            // Finds the collection matching this title's id. If several match, the last one wins;
            // if none match, index 0 is marked.
            int current = 0;
            for (int i = 0; i < collections.size(); i++) {
                if (collections.get(i).getId() == vodId) {
                    current = i;
                }
            }
            viewModel.setCollectionItems(collections, current);
        }
        loadComments();
        viewModel.loadGuessVideos(entity.getType_id(), entity.getVod_tag(), entity.getVod_area());
        viewModel.loadSimilarVideos(vodId);
        // Nothing plays for a title without episodes; the rest of the page is still filled.
        if (!episodes.isEmpty()) {
            playEpisode(position);
        }
    }

    /** Lists the title's episodes, with the playing one selected, or none selected for another collection. */
    private void showEpisodes(RecommandVideosEntity entity, boolean playing) {
        List<VideoBean> list = entity.getVod_collection() == null ? new ArrayList<>() : entity.getVod_collection();
        // type_pid 3 uses the variety list and every other type uses the TV-set list; the other
        // list is cleared so only one of them shows.
        if (entity.getType_pid() == 3) {
            viewModel.tvSetItems.clear();
            // Only the playing title marks its current episode; another collection's list is shown
            // from index 0 with nothing marked as playing.
            if (playing) {
                viewModel.setVarietyItems(list, position, viewModel.updateStatus.get());
            } else {
                viewModel.setVarietyItemsPlain(list, 0);
            }
        } else {
            viewModel.varietySetItems.clear();
            if (playing) {
                viewModel.setTvSetItems(list, position);
            } else {
                viewModel.setTvSetItemsPlain(list, 0);
            }
        }
    }

    private void showOtherCollection(RecommandVideosEntity entity) {
        showEpisodes(entity, false);
    }

    private void playEpisode(int index) {
        // Ignores an out-of-range index, so a stale pick from a list that has since changed cannot
        // crash the lookup.
        if (index < 0 || index >= episodes.size()) {
            return;
        }
        // When switching episode, the old episode's progress is saved first and the resume offset
        // is dropped. Replaying the same index keeps an offset restored from history.
        if (index != position) {
            saveHistory();
            resumePosition = 0;
        }
        position = index;
        // The old stream is stopped before the new source is requested, and the first request
        // carries no check values.
        videoView.release();
        viewModel.isLoadingVisible.set(true);
        requestSource("", "", "", "", "");
    }

    private void requestSource(String session, String sig, String token, String phone, String code) {
        // Reads episodes at position, so callers must set position first; a retry after a check
        // reuses the same episode.
        VideoBean bean = episodes.get(position);
        viewModel.loadVideoCollection(bean.getVod_token(), bean.getCur_time(), session, sig, token, phone, code,
            vodId, bean.getId(), videoInfo.getType_pid());
    }

    private void onSource(CollectionEvent2 event) {
        // No video in the answer means no source, so the spinner gives way to the error view.
        if (event.video == null) {
            viewModel.isLoadingVisible.set(false);
            viewModel.showErrorView.set(true);
            return;
        }
        playingBean = event.video;
        // When both the parse-service list and the official JSON are present, the source goes
        // through the parse services starting with service 0.
        if (playingBean.getJx_json_instance() != null && !playingBean.getJx_json_instance().isEmpty()
            && playingBean.getOfficial_json() != null && !playingBean.getOfficial_json().isEmpty()) {
            viewModel.requestPlayUrl(this, playingBean, 0, 0);
        } else if (playingBean.getIs_p2p() == 1) {
            play(AppUtils.buildResourceUrl(playingBean.getVod_url()) + playingBean.getCk());
        } else {
            play(playingBean.getVod_url());
        }
    }

    /** A parse service's answer: play its address, or ask the next service, or show the error. */
    private void onPlaySource(PlaySourceEvent event) {
        // An answer arriving before any source is known is dropped.
        if (playingBean == null) {
            return;
        }
        if (event.entry != null && !StringUtils.isEmpty(event.entry.getUrl())) {
            play(event.entry.getUrl());
        } else if (event.type + 1 < playingBean.getJx_json_instance().size()) {
            viewModel.requestPlayUrl(this, playingBean, 0, event.type + 1);
        } else {
            viewModel.isLoadingVisible.set(false);
            viewModel.showErrorView.set(true);
        }
    }

    private void play(String url) {
        // Releasing first ensures that only one stream is ever loaded in the player.
        videoView.release();
        videoView.setUrl(url);
        videoView.start();
        // The seek is applied once and then cleared, so a later source for another episode starts
        // from the beginning.
        if (resumePosition > 0) {
            videoView.seekTo(resumePosition);
            resumePosition = 0;
        }
        viewModel.isLoadingVisible.set(false);
        viewModel.isPlaying.set(true);
        // Barrages are cleared and then reloaded for the episode that just started.
        binding.tvBarrage.setText("");
        viewModel.loadBarrageList(vodId, playingBean.getId());
        // Saving as soon as playback starts records the episode even if the user leaves
        // immediately.
        saveHistory();
    }

    private void saveHistory() {
        // Without the detail and a source there is no name or episode to record.
        if (videoInfo == null || playingBean == null) {
            return;
        }
        VideoLookHistoryEntry entry = new VideoLookHistoryEntry();
        entry.setId(vodId);
        entry.setName(videoInfo.getVod_name());
        entry.setCoverUrl(videoInfo.getVod_pic());
        entry.setVideoDesc(playingBean.getOrginal_url());
        entry.setVideoType(videoInfo.getType_pid());
        entry.setUrl(videoView.getUrl());
        entry.setUpdateTime(System.currentTimeMillis());
        // Stores the episode index and the millisecond offset, which onDetail reads back as
        // getCurrent and getContentPosition.
        entry.setCurrent(position);
        entry.setContentPosition(videoView.getCurrentPosition());
        entry.setDuration(videoView.getDuration());
        entry.setCollection(playingBean.getCollection());
        entry.setVideo_is_selected(videoInfo.getIs_selected());
        VideoLookHistoryDao.getInstance().insertHistory(entry);
    }

    private void showBarrages(List<BarrageListEntry> list) {
        StringBuilder text = new StringBuilder();
        for (BarrageListEntry entry : list) {
            // Joins every barrage into one line, putting two spaces between items but none before
            // the first.
            text.append(text.length() > 0 ? "  " : "").append(entry.getContent());
        }
        binding.tvBarrage.setText(text);
    }

    private void sendBarrage() {
        String text = binding.etBarrage.getText().toString().trim();
        // A blank or whitespace-only barrage is rejected before anything is sent.
        if (text.isEmpty()) {
            ToastUtils.showShort("请输入弹幕内容");
            return;
        }
        // The typed text is left in place; it is cleared only when the view model reports the
        // barrage as sent.
        if (playingBean != null) {
            viewModel.sendBarrage(vodId, playingBean.getId(), text, videoView.getCurrentPosition());
        }
    }

    private void showCheckPage(CheckPageEvent event, boolean forSource) {
        // The flag is recorded for every check type, but only type 1 loads its URL into the web
        // view.
        verifyForSource = forSource;
        if (event.type == 1) {
            binding.webCheck.loadUrl(event.url);
        }
    }

    /** The slider check page calls getSlideVerifyData with its result once passed. */
    class SlideVerifyJsInterface {
        /**
         * WebView calls bridge methods on one of its own threads, so the JSON is parsed there and
         * the UI work is posted to the main thread.
         */
        @JavascriptInterface
        public void getSlideVerifyData(String json) {
            VideoDetailVerifyEntry entry = JsonUtils.fromJson(json, VideoDetailVerifyEntry.class);
            runOnUiThread(() -> {
                viewModel.showCheckPageA.set(false);
                viewModel.isErrorVisible.set(true);
                // Retries whichever request raised the check, passing the slider's session, sig
                // and token and leaving the phone fields empty.
                if (verifyForSource) {
                    requestSource(entry.getSession_id(), entry.getSig(), entry.getNc_token(), "", "");
                } else {
                    viewModel.verifyAndLoadVideo(vodId, entry.getSession_id(), entry.getSig(), entry.getNc_token(), "", "", true);
                }
            });
        }
    }

    private void sendVerifyCode() {
        String phone = binding.etPhone.getText().toString().trim();
        // An empty phone number is refused before any code is requested.
        if (phone.isEmpty()) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        // The send button is disabled and greyed before the request goes out, so repeated taps
        // cannot send more codes; the view model receives the button itself.
        binding.tvSendCode.setEnabled(false);
        binding.tvSendCode.setTextColor(ContextCompat.getColor(this, R.color.text_hint));
        viewModel.sendVerifyMessage(this, phone, binding.tvSendCode);
    }

    private void submitCheckForm() {
        String phone = binding.etPhone.getText().toString().trim();
        String code = binding.etCode.getText().toString().trim();
        // The phone number and the code are both required; each missing one gets its own toast.
        if (phone.isEmpty()) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        if (code.isEmpty()) {
            ToastUtils.showShort("验证码不能为空");
            return;
        }
        viewModel.showCheckPageB.set(false);
        viewModel.isErrorVisible.set(true);
        // Routes exactly like the slider result, but sends the phone and code with empty slider
        // fields.
        if (verifyForSource) {
            requestSource("", "", "", phone, code);
        } else {
            viewModel.verifyAndLoadVideo(vodId, "", "", "", phone, code, true);
        }
    }

    private void loadComments() {
        // Clearing the end flag lets the "more" button reappear after a fresh first page.
        commentsEnded = false;
        viewModel.loadComments(true, vodId);
    }

    private void showCommentInput(boolean show) {
        binding.llCommentInput.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding the input drops the reply target and restores the default hint, so the next
        // comment is posted at the top level.
        if (!show) {
            replyTarget = null;
            binding.etComment.setText("");
            binding.etComment.setHint("说点什么");
        }
    }

    private void submitComment() {
        String content = binding.etComment.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showShort("请输入内容");
            return;
        }
        // The parent id is the id of the comment being replied to, or 0 for a top-level comment.
        viewModel.submitCommentContent(vodId, content, replyTarget == null ? 0 : replyTarget.entry.getId(), replyTarget);
        showCommentInput(false);
    }

    private void toggleCollect() {
        if (videoInfo == null) {
            return;
        }
        // A null collected flag counts as not collected. Adding updates the icon at once, without
        // waiting for the server.
        if (!Boolean.TRUE.equals(viewModel.isCollected.get())) {
            viewModel.addToCollection(vodId, videoInfo.getType_pid(), videoInfo.getType_id());
            setCollected(true);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("vod_ids", String.valueOf(vodId));
        // Removal goes through the server first. The local record and icon change only when the
        // response is ok; a response that is not ok changes nothing, and an error shows a toast.
        addSubscribe(RepositoryProvider.provideRepository().requestDelCollectionVideo(params)
            .compose(RxUtils::schedulersTransformer)
            .compose(RxUtils::exceptionTransformer)
            .subscribe(response -> {
                if (response.isOk()) {
                    VideoCollectionDao.getInstance().delete(vodId);
                    setCollected(false);
                    ToastUtils.showShort("已取消收藏");
                }
            }, error -> ToastUtils.showShort("取消收藏失败")));
    }

    private void setCollected(boolean collected) {
        viewModel.isCollected.set(collected);
        viewModel.collectIcon.set(ContextCompat.getDrawable(this,
            collected ? R.drawable.ic_video_collection_select : R.drawable.ic_video_collection));
    }

    private void showShareDialog() {
        // Sharing waits for the cached share data from shareDataEvent.
        if (shareData == null) {
            ToastUtils.showShort("分享内容加载中");
            return;
        }
        new AlertDialog.Builder(this)
            .setTitle(shareData.getShare_title())
            .setMessage(shareData.getShare_content() + "\n" + shareData.getShare_url())
            .setPositiveButton("复制链接", (d, w) -> {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("share", shareData.getShare_url()));
                ToastUtils.showShort("链接已复制");
            })
            .setNegativeButton("取消", null)
            .show();
    }

    private void showDownloadDialog() {
        if (videoInfo == null || episodes.isEmpty()) {
            return;
        }
        // Each episode whose id appears among the downloaded collection ids is marked, which
        // mutates the shared episode beans that the adapter then shows.
        List<Integer> downloaded = new ArrayList<>();
        for (VideoDownloadEntity entity : VideoDownloadDao.getInstance().queryHistory()) {
            downloaded.add(entity.getCollection_id());
        }
        for (VideoBean bean : episodes) {
            bean.setDownload(downloaded.contains(bean.getId()));
        }
        VideoDownloadAdapter adapter = new VideoDownloadAdapter(this, episodes, videoInfo.getVod_name());
        Dialog dialog = listDialog("下载", adapter);
        adapter.setOnItemClickListener((pos, textView) -> {
            VideoBean bean = episodes.get(pos);
            if (bean.isDownload()) {
                ToastUtils.showShort("已在下载列表中");
                return;
            }
            // Downloads go through a local server, so a port of 0 or less means the download
            // service has not been started.
            if (AppApplication.serverPort <= 0) {
                ToastUtils.showShort("下载服务未启动");
                return;
            }
            String baseUrl;
            // The episode URL is percent-encoded into the query. Every Java runtime must support
            // UTF-8, so the catch exists only to satisfy the checked exception.
            try {
                baseUrl = "http://127.0.0.1:" + AppApplication.serverPort + "/download_control?resource="
                    + URLEncoder.encode(bean.getVod_url(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            viewModel.loadDownloadUrlDelayed(baseUrl, videoInfo, pos, bean);
            // The row is marked at once, so a second tap hits the "already in list" branch.
            adapter.markDownloaded(episodes, pos);
            ToastUtils.showShort("已加入下载列表");
        });
        dialog.show();
    }

    /** The episode picker over the player: the portrait list, or the landscape one in landscape. */
    private void showEpisodePicker() {
        if (episodes.isEmpty()) {
            return;
        }
        // Entries follow episode order, so a picked index is also an index into episodes.
        List<M3U8JsonEntry> entries = new ArrayList<>();
        for (VideoBean bean : episodes) {
            entries.add(new M3U8JsonEntry(bean.getTitle()));
        }
        // A one-element array lets the listener lambdas reach the dialog, which is only built
        // after them.
        Dialog[] dialog = new Dialog[1];
        RecyclerView.Adapter<?> adapter;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoLandSelectorPlayAdapter land = new VideoLandSelectorPlayAdapter(this, entries);
            land.selectPosition(entries, position);
            land.setOnItemSelectedListener(i -> pickEpisode(dialog[0], i));
            adapter = land;
        } else {
            VideoSelectorPlayAdapter portrait = new VideoSelectorPlayAdapter(this, entries);
            portrait.selectPosition(entries, position);
            portrait.setOnItemSelectedListener(i -> pickEpisode(dialog[0], i));
            adapter = portrait;
        }
        dialog[0] = listDialog("选集", adapter);
        // Only the landscape picker gets a black window background.
        if (adapter instanceof VideoLandSelectorPlayAdapter) {
            dialog[0].getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        }
        dialog[0].show();
    }

    private void pickEpisode(Dialog dialog, int index) {
        dialog.dismiss();
        // videoInfo is set here because episodes are only filled in onDetail and the picker
        // returns early when there are none; type_pid 3 routes the pick through the variety
        // handler.
        if (videoInfo.getType_pid() == 3) {
            viewModel.selectCollectionItemClick(index);
        } else {
            viewModel.selectTvSetItemClick(index);
        }
    }

    /**
     * Returns the dialog without showing it, so callers can attach listeners and style it first.
     */
    private Dialog listDialog(String title, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        return new AlertDialog.Builder(this).setTitle(title).setView(list).create();
    }

    /** The video's commentary clips; a pick opens the commentary player at it. */
    private void showCommentaryPicker() {
        if (videoInfo == null) {
            return;
        }
        VideoPlaySmallVideoDialog dialog = new VideoPlaySmallVideoDialog(this, vodId, videoInfo);
        // The chosen clip's id, index, page and list are passed as extras, with the list copied
        // into an ArrayList for the intent.
        dialog.listener = (videoId, index, entries, page) -> startActivity(new Intent(this, VideoPlaySmallLookActivity.class)
            .putExtra("id", videoId)
            .putExtra("position", index)
            .putExtra("page", page)
            .putExtra("videoListEntryList", new ArrayList<>(entries)));
        dialog.show();
    }

    private void showFeedbackDialog() {
        EditText input = new EditText(this);
        input.setHint("描述一下问题（选填）");
        // A one-element array keeps the chosen tag index, which starts at 0 to match the
        // preselected first item.
        int[] tag = {0};
        new AlertDialog.Builder(this)
            .setTitle("反馈")
            .setSingleChoiceItems(FEEDBACK_TAGS, 0, (d, which) -> tag[0] = which)
            .setView(input)
            .setPositiveButton("提交", (d, w) -> viewModel.submitFeedback(1, FEEDBACK_TAGS[tag[0]],
                input.getText().toString().trim(), vodId, playingBean == null ? 0 : playingBean.getId(),
                String.valueOf(videoView.getCurrentPosition() / 1000), ""))
            .setNegativeButton("取消", null)
            .setOnDismissListener(d -> viewModel.isPlayerVisible.set(true))
            .show();
    }

    private void showSuggestionDialog() {
        EditText input = new EditText(this);
        input.setHint("说说你的建议");
        new AlertDialog.Builder(this)
            .setTitle("建议")
            .setView(input)
            .setPositiveButton("提交", (d, w) -> viewModel.submitSuggestion(vodId, input.getText().toString().trim()))
            .setNegativeButton("取消", null)
            .show();
    }
}
