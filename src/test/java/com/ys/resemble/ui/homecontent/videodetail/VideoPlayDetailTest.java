/*
 * Drives the video detail screen under Robolectric against the content server from AppHost, and
 * checks both what the screen shows and what the server recorded. Each test opens the activity
 * from an intent carrying an "id" and an optional "position". It then lets AppHost.run advance
 * pending work before reading views, adapters, the player URL or local DAO rows. Helpers lay out
 * RecyclerViews so rows have view holders to click, and walk dialog view trees to find their lists
 * and fields. The server handle set in setUp is read for stay times, parse reports, comments,
 * barrage, collections, feedbacks, suggestions and proxy downloads.
 */
package com.ys.resemble.ui.homecontent.videodetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ys.resemble.AppHost;
import com.ys.resemble.R;
import com.ys.resemble.data.local.VideoCollectionDao;
import com.ys.resemble.data.local.VideoDownloadDao;
import com.ys.resemble.data.local.VideoLookHistoryDao;
import com.ys.resemble.entity.table.VideoDownloadEntity;
import com.ys.resemble.exo.ExoVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import contentserver.ContentServer;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/** The jobs of the video detail screen, through the screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayDetailTest {
    /**
     * Read by tests for its port, its base URL and the requests it recorded under videoDetail and
     * downloadProxy.
     */
    private ContentServer server;

    @Before
    public void setUp() {
        // Fetched before each test so every test, and the screens it opens, have the server
        // available.
        server = AppHost.server();
    }

    /**
     * Returns the controller rather than the activity so a test can later drive pause, stop and
     * destroy and check what the screen reports on the way out.
     */
    static ActivityController<VideoPlayDetailActivity> screen(int id, Integer position) {
        Intent intent = new Intent().putExtra("id", id);
        // A null position leaves the extra out, so the screen picks the episode itself; the
        // history test relies on this to resume the last watched episode.
        if (position != null) {
            intent.putExtra("position", position);
        }
        // setup() takes the activity through create, start and resume before any assertion.
        ActivityController<VideoPlayDetailActivity> screen = Robolectric.buildActivity(VideoPlayDetailActivity.class, intent).setup();
        // The screen loads its detail, episodes and player URL asynchronously, so pending work is
        // run before callers read any view.
        AppHost.run(3000);
        return screen;
    }

    /**
     * Shortcut for tests that never need lifecycle control over the screen.
     */
    static VideoPlayDetailActivity open(int id, Integer position) {
        return screen(id, position).get();
    }

    /** The item view models a list of the screen shows. */
    @SuppressWarnings("unchecked")
    static <T> List<T> items(VideoPlayDetailActivity page, int list) {
        // The cast is unchecked: the caller's T must match the list's item view model type, or a
        // ClassCastException surfaces where the items are used.
        BindingRecyclerViewAdapter<T> adapter = (BindingRecyclerViewAdapter<T>) ((RecyclerView) page.findViewById(list)).getAdapter();
        List<T> items = new ArrayList<>();
        // A list with no adapter yields an empty list rather than failing. The variety test relies
        // on this when it expects rvTvSet to have 0 items.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            items.add(adapter.getAdapterItem(i));
        }
        return items;
    }

    /**
     * Depth-first search in child order that includes the root itself; returns the first view of
     * the type or null. Dialog lists and the suggestion EditText are found this way because they
     * have no ids known to the test.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static RecyclerView dialogList(Dialog dialog) {
        // The dialog's decor view is searched, so the dialog must already be showing or the window
        // has no content; a missing list makes the measure call below throw.
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null for the clicks that follow.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    static String text(VideoPlayDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static ExoVideoView player(VideoPlayDetailActivity page) {
        // Expects the player to be the first child of videoContainer; a different view there makes
        // the cast fail.
        return (ExoVideoView) ((ViewGroup) page.findViewById(R.id.videoContainer)).getChildAt(0);
    }

    /**
     * Sets the text directly with no keyboard, so the screen sees only the text change before the
     * send button is clicked.
     */
    static void type(VideoPlayDetailActivity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /**
     * Lays the list out 2000 by 2000 so the requested row has a view holder; a row outside those
     * bounds or past the end makes itemView throw a NullPointerException.
     */
    static View row(VideoPlayDetailActivity page, int list, int index) {
        RecyclerView rv = page.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 2000, 2000);
        return rv.findViewHolderForAdapterPosition(index).itemView;
    }

    static void click(VideoPlayDetailActivity page, int id) {
        page.findViewById(id).performClick();
        // Gives the click's request and the UI update it causes time to finish before the caller
        // asserts.
        AppHost.run(1500);
    }

    @Test
    public void openingAVideoShowsItsDetailAndPlaysTheAskedEpisode() {
        // Position 1 is zero-based, so the second episode is selected, its URL ends in 2.m3u8 with
        // ck102, and history stores current 1.
        ActivityController<VideoPlayDetailActivity> screen = screen(1, 1);
        VideoPlayDetailActivity page = screen.get();
        assertEquals("山间日记", text(page, R.id.tvTitle));
        assertEquals("9.4分", text(page, R.id.tvScore));
        assertEquals("大陆  2021  剧情", text(page, R.id.tvMeta));
        assertEquals("3集全", text(page, R.id.tvUpdate));
        assertEquals("影视小站", text(page, R.id.tvUploader));
        List<TvSetNumItemViewModel> episodes = items(page, R.id.rvTvSet);
        assertEquals(3, episodes.size());
        assertTrue(episodes.get(1).isSelected.get());
        assertEquals(2, items(page, R.id.rvCollection).size());
        assertEquals(View.GONE, page.findViewById(R.id.tvLoading).getVisibility());
        assertTrue(player(page).isPlaying());
        // Playback goes through the local server's resource.m3u8 endpoint, with the episode
        // address passed as src.
        assertTrue(player(page).getUrl().startsWith("http://127.0.0.1:" + server.port() + "/resource.m3u8?src="));
        assertTrue(player(page).getUrl().endsWith("2.m3u8&ck=ck102"));
        assertEquals(1, VideoLookHistoryDao.getInstance().queryItemHistory(1).get(0).getCurrent());
        // Leaving the screen through destroy makes it report a stay time. The last report carries
        // collection 102, the episode played, and a vod_time of 1800.
        screen.pause().stop().destroy();
        AppHost.run(1500);
        JsonObject stay = server.videoDetail.stayTimes.get(server.videoDetail.stayTimes.size() - 1);
        assertEquals(102, stay.get("collection_id").getAsInt());
        assertEquals(1800, stay.get("vod_time").getAsInt());
    }

    @Test
    public void historyResumesTheLastEpisodeAndATapOrThePickerSwitchesIt() {
        // The first open writes history at episode index 2. The second open passes no position and
        // so resumes index 2, whose URL ends in 3.m3u8 with ck103.
        open(1, 2);
        VideoPlayDetailActivity page = open(1, null);
        assertTrue(player(page).getUrl().endsWith("3.m3u8&ck=ck103"));
        // Tapping row 0 switches playback to ck101, moves the selection and rewrites the stored
        // history index to 0.
        row(page, R.id.rvTvSet, 0).performClick();
        AppHost.run(1500);
        assertTrue(player(page).getUrl().endsWith("1.m3u8&ck=ck101"));
        List<TvSetNumItemViewModel> episodes = items(page, R.id.rvTvSet);
        assertTrue(episodes.get(0).isSelected.get());
        assertFalse(episodes.get(2).isSelected.get());
        assertEquals(0, VideoLookHistoryDao.getInstance().queryItemHistory(1).get(0).getCurrent());

        // The episode picker dialog lists the same three episodes. Picking index 1 also updates
        // the episodes list fetched earlier, so the screen keeps the same item view models.
        click(page, R.id.tvEpisodes);
        RecyclerView picker = dialogList(ShadowDialog.getLatestDialog());
        assertEquals(3, picker.getAdapter().getItemCount());
        picker.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.run(1500);
        assertTrue(player(page).getUrl().endsWith("2.m3u8&ck=ck102"));
        assertTrue(episodes.get(1).isSelected.get());
    }

    @Test
    public void anotherSeasonListsItsEpisodesAndAnEpisodeOpensItsDetail() {
        // Row 1 of rvCollection is another season. It lists 2 episodes and selects none of them,
        // because the playing episode belongs to a different season.
        VideoPlayDetailActivity page = open(1, 0);
        row(page, R.id.rvCollection, 1).performClick();
        AppHost.run(1500);
        List<TvSetNumItemViewModel> episodes = items(page, R.id.rvTvSet);
        assertEquals(2, episodes.size());
        assertFalse(episodes.get(0).isSelected.get());
        // Tapping an episode of the other season starts a new detail screen for id 2 at position 1
        // and finishes this one.
        row(page, R.id.rvTvSet, 1).performClick();
        Intent next = AppHost.started(page);
        assertEquals(2, next.getIntExtra("id", 0));
        assertEquals(1, next.getIntExtra("position", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aVarietyShowPlaysTheAddressTheNextParseServiceGives() {
        // Id 3 fills rvVariety instead of rvTvSet, and the player gets a direct https address
        // rather than the proxied one.
        VideoPlayDetailActivity page = open(3, 0);
        assertEquals(2, items(page, R.id.rvVariety).size());
        assertEquals(0, items(page, R.id.rvTvSet).size());
        assertEquals("https://www.example.com/show/3-1.m3u8", player(page).getUrl());
        // The last two parse reports carry codes 3 and then 4, in that order.
        List<JsonObject> reports = server.videoDetail.parseReports;
        assertEquals(4, reports.get(reports.size() - 1).get("code").getAsInt());
        assertEquals(3, reports.get(reports.size() - 2).get("code").getAsInt());
    }

    @Test
    public void commentsPageReplyPostAndDelete() {
        VideoPlayDetailActivity page = open(1, 0);
        // The count shows 4 while only 3 comments are loaded. Two more-comment clicks reach all 4,
        // and the button is then hidden.
        assertEquals("（4）", text(page, R.id.tvCommentCount));
        assertEquals(3, items(page, R.id.rvComment).size());
        click(page, R.id.tvMoreComment);
        click(page, R.id.tvMoreComment);
        List<VideoCommentItemViewModel> comments = items(page, R.id.rvComment);
        assertEquals(4, comments.size());
        assertEquals(View.GONE, page.findViewById(R.id.tvMoreComment).getVisibility());
        // The fourth comment has one reply that is not loaded; viewAllCommand fetches it.
        VideoCommentItemViewModel first = comments.get(3);
        assertEquals("查看全部1条评论", first.viewAllText.get());
        first.viewAllCommand.execute();
        AppHost.run(1500);
        assertEquals("同感", first.replyItems.get(0).entry.getContent());

        // A posted comment is inserted at index 0 and raises the count to 5, and the server stores
        // it for video 1.
        click(page, R.id.tvWriteComment);
        type(page, R.id.etComment, "真不错");
        click(page, R.id.tvSendComment);
        VideoCommentItemViewModel mine = (VideoCommentItemViewModel) items(page, R.id.rvComment).get(0);
        assertEquals("真不错", mine.entry.getContent());
        assertEquals("（5）", text(page, R.id.tvCommentCount));
        assertTrue(server.videoDetail.comments(1).contains("真不错"));

        // The reply goes under the comment that is currently selected. Deleting it empties
        // replyItems, and deleting the comment brings the count back to 4 on screen and on the
        // server.
        mine.replyCommand.execute();
        type(page, R.id.etComment, "我也觉得");
        click(page, R.id.tvSendComment);
        assertEquals("我也觉得", mine.replyItems.get(0).entry.getContent());
        mine.replyItems.get(0).deleteCommand.execute();
        AppHost.run(1500);
        assertEquals(0, mine.replyItems.size());
        assertTrue(mine.isReplyEmpty.get());
        mine.deleteCommand.execute();
        AppHost.run(1500);
        assertEquals("（4）", text(page, R.id.tvCommentCount));
        assertFalse(server.videoDetail.comments(1).contains("真不错"));
        assertFalse(server.videoDetail.comments(1).contains("我也觉得"));
    }

    @Test
    public void barrageLoadsAndSends() {
        VideoPlayDetailActivity page = open(1, 0);
        assertEquals("前方高能", text(page, R.id.tvBarrage));
        // A sent barrage is appended to the shown text after two spaces, and the server files it
        // under video 1 and episode 101.
        type(page, R.id.etBarrage, "好看");
        click(page, R.id.tvSendBarrage);
        assertEquals("前方高能  好看", text(page, R.id.tvBarrage));
        assertTrue(server.videoDetail.barrage(1, 101).contains("好看"));
    }

    @Test
    public void collectThenUncollect() {
        VideoPlayDetailActivity page = open(2, 0);
        // Collecting updates both the server and the local VideoCollectionDao. Reopening the
        // screen shows the selected icon from that stored state, and a second click reverses both.
        click(page, R.id.ivCollect);
        assertTrue(server.videoDetail.collected().contains(2));
        assertTrue(VideoCollectionDao.getInstance().isExist(2));
        assertEquals(R.drawable.ic_video_collection_select, collectIcon(page));
        page = open(2, 0);
        assertEquals(R.drawable.ic_video_collection_select, collectIcon(page));
        click(page, R.id.ivCollect);
        assertFalse(server.videoDetail.collected().contains(2));
        assertFalse(VideoCollectionDao.getInstance().isExist(2));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_video_collection, collectIcon(page));
    }

    static int collectIcon(VideoPlayDetailActivity page) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so the icon must
        // be set from a resource for this comparison to work.
        return shadowOf(((ImageView) page.findViewById(R.id.ivCollect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shareFeedbackAndSuggestion() {
        VideoPlayDetailActivity page = open(1, 0);
        // The share dialog's positive button copies the share link for video 1, built on the
        // server's base URL, to the clipboard.
        click(page, R.id.tvShare);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.url() + "share/1?from=site1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(page, R.id.tvFeedback);
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 1 of the feedback list sends its tag together with the playing episode's
        // collection, 101.
        feedback.getListView().performItemClick(null, 1, 1);
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(1500);
        JsonObject sent = server.videoDetail.feedbacks.get(server.videoDetail.feedbacks.size() - 1);
        assertEquals("卡顿", sent.get("tags").getAsString());
        assertEquals(101, sent.get("collection").getAsInt());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());

        click(page, R.id.tvSuggest);
        AlertDialog suggest = (AlertDialog) ShadowDialog.getLatestDialog();
        // The suggestion dialog's only known field is found by type because it has no id known to
        // the test.
        find(suggest.getWindow().getDecorView(), EditText.class).setText("多更新");
        suggest.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(1500);
        assertEquals("多更新", server.videoDetail.suggestions.get(server.videoDetail.suggestions.size() - 1).get("suggestContent").getAsString());
        assertEquals("感谢您的建议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guessAndSpecialTapsOpenThem() {
        VideoPlayDetailActivity page = open(1, 0);
        List<GuessVideoItemViewModel> guesses = items(page, R.id.rvGuess);
        assertEquals(2, guesses.size());
        // A guess row starts another detail screen with that entry's id. A similar row starts the
        // special detail screen, named as a string, with id 11.
        row(page, R.id.rvGuess, 0).performClick();
        Intent guess = AppHost.started(page);
        assertEquals(VideoPlayDetailActivity.class.getName(), guess.getComponent().getClassName());
        assertEquals(guesses.get(0).entry.getId(), guess.getIntExtra("id", 0));
        row(page, R.id.rvSimilar, 0).performClick();
        Intent special = AppHost.started(page);
        assertEquals("com.ys.resemble.ui.channelcontent.SpecialDetailNewActivity", special.getComponent().getClassName());
        assertEquals(11, special.getIntExtra("id", 0));
    }

    @Test
    public void downloadingAnEpisodeFillsTheProxyListAndTheLocalRecord() {
        // Episode index 1 of video 2 is picked in the download dialog. That sends .../2/2.m3u8 to
        // the download proxy and saves a local record with the same stream id.
        VideoPlayDetailActivity page = open(2, 0);
        click(page, R.id.tvDownload);
        RecyclerView list = dialogList(ShadowDialog.getLatestDialog());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.run(1500);
        // If no proxy entry matches the URL, stream stays null and the assertion compares null
        // with the saved stream id.
        String stream = null;
        for (Map<String, Object> d : server.downloadProxy.downloads()) {
            if ("https://media.example.com/2/2.m3u8".equals(d.get("url"))) {
                stream = (String) d.get("streamid");
            }
        }
        // The first row of the download history is taken to be this download.
        VideoDownloadEntity saved = VideoDownloadDao.getInstance().queryHistory().get(0);
        assertEquals(stream, saved.getStreamid());
        assertEquals(202, saved.getCollection_id());
        assertEquals("山间日记 第二季 第2集", saved.getComplete_name());
        // Picking the same episode again is refused with a toast instead of a second download.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.run(100);
        assertEquals("已在下载列表中", ShadowToast.getTextOfLatestToast());
    }
}
