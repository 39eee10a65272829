/*
 * Picks the binding class for an inflated layout by testing its resource id against a fixed chain
 * of R.layout constants, then builds that binding from the root view alone. Tests run top to
 * bottom and the first equal id returns, so each layout resolves to exactly one class even though
 * some classes serve several layouts. ItemVideoCardBinding covers eight layouts,
 * ItemHomeRecommendModuleRowBinding and ItemHomeContentSearchVideoBinding cover four each, and two
 * layouts each share the rank binding and the channel-filter binding. Any id not tested yields
 * null. A second lookup turns a variable id into its name, and it knows only one.
 */
package androidx.databinding;

import android.view.View;

import com.ys.resemble.R;
import com.ys.resemble.databinding.AcitivitySplashBinding;
import com.ys.resemble.databinding.ActivityAdSplashBinding;
import com.ys.resemble.databinding.ActivityMainBinding;
import com.ys.resemble.databinding.ActivitySecondAdSplashBinding;
import com.ys.resemble.databinding.ActivitySelectorAgeBinding;
import com.ys.resemble.databinding.ActivitySelectorSexBinding;
import com.ys.resemble.databinding.ActivitySplashAdSetBinding;
import com.ys.resemble.databinding.ActivitySplashAdSetFullBinding;
import com.ys.resemble.databinding.ActivitySplashCSJBinding;
import com.ys.resemble.databinding.ActivitySplashCommonCSJBinding;
import com.ys.resemble.databinding.ActivitySplashGDTBinding;
import com.ys.resemble.databinding.ActivitySmallVideoListNewBinding;
import com.ys.resemble.databinding.ItemSelectorAgeBinding;
import com.ys.resemble.databinding.ItemVideoPlayVarietySetNumBinding;
import com.ys.resemble.databinding.ItemVideoPlayTvSetNumBinding;
import com.ys.resemble.databinding.ItemVideoPlayCollectionBinding;
import com.ys.resemble.databinding.ItemVideoDiscussListBinding;
import com.ys.resemble.databinding.ItemVideoCommitListBinding;
import com.ys.resemble.databinding.ItemSimplarVideoSpecialBinding;
import com.ys.resemble.databinding.ItemGussVideoBinding;
import com.ys.resemble.databinding.ActivityVideoPlayDetailBinding;
import com.ys.resemble.databinding.ActivityHistoryBinding;
import com.ys.resemble.databinding.ItemMineHistoryBinding;
import com.ys.resemble.databinding.ActivityCollectionListBinding;
import com.ys.resemble.databinding.ActivityCollectionBinding;
import com.ys.resemble.databinding.ActivityCollectionSpecialBinding;
import com.ys.resemble.databinding.ItemMineCollectionBinding;
import com.ys.resemble.databinding.ItemMineCollectionSpecialBinding;
import com.ys.resemble.databinding.ActivityFeedbackBinding;
import com.ys.resemble.databinding.ItemFeedbackTypeBinding;
import com.ys.resemble.databinding.ActivityFeedbackRecordBinding;
import com.ys.resemble.databinding.ItemFeedbackRecordFirstBinding;
import com.ys.resemble.databinding.ItemFeedbackRecordBinding;
import com.ys.resemble.databinding.ActivityShareBinding;
import com.ys.resemble.databinding.ActivityShareScanBinding;
import com.ys.resemble.databinding.ActivityExtensionShareBinding;
import com.ys.resemble.databinding.ActivityExtensionRecordBinding;
import com.ys.resemble.databinding.ItemExtensionRecordBinding;
import com.ys.resemble.databinding.FragmentExtensionShareBinding;
import com.ys.resemble.databinding.LayoutToolbarBinding;
import com.ys.resemble.databinding.ItemHomeContentMultipleListBinding;
import com.ys.resemble.databinding.ItemVideoCardBinding;
import com.ys.resemble.databinding.ItemHomeMidnightMultipleHotBinding;
import com.ys.resemble.databinding.ItemHomeMidnightMultipleNewBinding;
import com.ys.resemble.databinding.ItemHomeMidnightMultipleCategoryBinding;
import com.ys.resemble.databinding.ItemHomeRecommendModuleRowBinding;
import com.ys.resemble.databinding.ItemHomeMidnightMultipleImageBinding;
import com.ys.resemble.databinding.ItemHomeMidnightMultipleBottomBinding;
import com.ys.resemble.databinding.ItemHomeRecommendMultipleGusslikeTitleBinding;
import com.ys.resemble.databinding.FragmentHomeRecommendMultipleListBinding;
import com.ys.resemble.databinding.FragmentHomeContentMultipleListBinding;
import com.ys.resemble.databinding.FragmentHomeMidnightMultipleListBinding;
import com.ys.resemble.databinding.FragmentHomeBinding;
import com.ys.resemble.databinding.ItemHomeRecommendMultipleSlideBinding;
import com.ys.resemble.databinding.FragmentHomeContentListBinding;
import com.ys.resemble.databinding.ActivityVideoMoreListBinding;
import com.ys.resemble.databinding.FragmentMineBinding;
import com.ys.resemble.databinding.ActivityLoginBinding;
import com.ys.resemble.databinding.ActivityRegisterBinding;
import com.ys.resemble.databinding.ActivityEditMineBinding;
import com.ys.resemble.databinding.ActivityUpdateHeadBinding;
import com.ys.resemble.databinding.ItemUpdateHeadBinding;
import com.ys.resemble.databinding.ActivitySettingBinding;
import com.ys.resemble.databinding.ActivityAgreementBinding;
import com.ys.resemble.databinding.ActivityMyUploadVideoBinding;
import com.ys.resemble.databinding.ActivityUploadVideoBinding;
import com.ys.resemble.databinding.ItemUploadVideoBinding;
import com.ys.resemble.databinding.ActivityTestBinding;
import com.ys.resemble.databinding.ActivitySpecialDetailBinding;
import com.ys.resemble.databinding.FragmentCategoryBinding;
import com.ys.resemble.databinding.FragmentChannelBinding;
import com.ys.resemble.databinding.FragmentChannelLookBinding;
import com.ys.resemble.databinding.FragmentSpecialBinding;
import com.ys.resemble.databinding.ItemChannnelFilterCommonBinding;
import com.ys.resemble.databinding.ItemChannnelSearchResultBinding;
import com.ys.resemble.databinding.ItemSpecialContentBinding;
import com.ys.resemble.databinding.FragmentRankNewBinding;
import com.ys.resemble.databinding.FragmentRankContentListBinding;
import com.ys.resemble.databinding.ItemRankContentMultipleNextBinding;
import com.ys.resemble.databinding.FragmentRankBinding;
import com.ys.resemble.databinding.FragmentRadarBinding;
import com.ys.resemble.databinding.ActivityMainSmallVideoBinding;
import com.ys.resemble.databinding.FragmentSmallVideoBinding;
import com.ys.resemble.databinding.FragmentSmallVideoMineBinding;
import com.ys.resemble.databinding.FragmentSmallVideoListBinding;
import com.ys.resemble.databinding.ItemSmallListContentBinding;
import com.ys.resemble.databinding.FragmentSmallVideoLookBinding;
import com.ys.resemble.databinding.ActitiyVideoPlaySmallLookBinding;
import com.ys.resemble.databinding.ActivitySearchVideoBinding;
import com.ys.resemble.databinding.DialogSearchHistoryClearBinding;
import com.ys.resemble.databinding.FragmentHomeContentSearchListBinding;
import com.ys.resemble.databinding.ItemHomeContentSearchVideoBinding;
import com.ys.resemble.databinding.ItemSearchSuggestBinding;
import com.ys.resemble.databinding.ActivityDownloadBinding;
import com.ys.resemble.databinding.ActivityDownloadVideoBinding;
import com.ys.resemble.databinding.FragmentDownloadCompleteBinding;
import com.ys.resemble.databinding.ItemDownnloadCompleteVideoBinding;
import com.ys.resemble.databinding.ActivityDownloadCompleteSecondBinding;
import com.ys.resemble.databinding.ItemDownloadCompleteSecondBinding;
import com.ys.resemble.databinding.ActivityDownloadVideoPlayBinding;

/** Maps each layout to its binding class, as the data-binding compiler generates it. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Receives the root view of a layout that was just inflated, together with that layout's id.
     * The component argument is never read, so passing a custom component changes nothing about
     * the binding built here. A new binding object is made on every call, so each inflated screen
     * or list row gets its own instance and none are cached or reused. Callers must be ready for a
     * null result, which means this mapper has no binding for the id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each test compares the id with one layout constant by plain int equality and returns at
        // once on a match. Order therefore matters only when the same id is tested twice, because
        // then only the earlier test can ever fire. A new layout can go anywhere in the chain as
        // long as its id is not already tested higher up.
        if (layoutId == R.layout.acitivity_splash) return new AcitivitySplashBinding(view);
        if (layoutId == R.layout.activity_ad_splash) return new ActivityAdSplashBinding(view);
        if (layoutId == R.layout.activity_main) return new ActivityMainBinding(view);
        if (layoutId == R.layout.activity_second_ad_splash) return new ActivitySecondAdSplashBinding(view);
        if (layoutId == R.layout.activity_selector_age) return new ActivitySelectorAgeBinding(view);
        if (layoutId == R.layout.activity_selector_sex) return new ActivitySelectorSexBinding(view);
        if (layoutId == R.layout.activity_splash_ad_set) return new ActivitySplashAdSetBinding(view);
        if (layoutId == R.layout.activity_splash_ad_set_full) return new ActivitySplashAdSetFullBinding(view);
        // Each splash-screen layout here has its own binding class and shares it with no other
        // layout, so changing one of them touches only its own test.
        if (layoutId == R.layout.activity_splash_c_s_j) return new ActivitySplashCSJBinding(view);
        if (layoutId == R.layout.activity_splash_common_c_s_j) return new ActivitySplashCommonCSJBinding(view);
        if (layoutId == R.layout.activity_splash_g_d_t) return new ActivitySplashGDTBinding(view);
        if (layoutId == R.layout.activity_small_video_list_new) return new ActivitySmallVideoListNewBinding(view);
        // From here the chain mixes item layouts with screens; position in the chain carries no
        // grouping meaning, only first-match priority.
        if (layoutId == R.layout.item_selector_age) return new ItemSelectorAgeBinding(view);
        // The video play detail screen is followed by the item layouts listed with it, each mapped
        // to a class of its own rather than a shared one.
        if (layoutId == R.layout.activity_video_play_detail) return new ActivityVideoPlayDetailBinding(view);
        if (layoutId == R.layout.item_guss_video) return new ItemGussVideoBinding(view);
        if (layoutId == R.layout.item_simplar_video_special) return new ItemSimplarVideoSpecialBinding(view);
        if (layoutId == R.layout.item_video_commit_list) return new ItemVideoCommitListBinding(view);
        if (layoutId == R.layout.item_video_discuss_list) return new ItemVideoDiscussListBinding(view);
        if (layoutId == R.layout.item_video_play_collection) return new ItemVideoPlayCollectionBinding(view);
        if (layoutId == R.layout.item_video_play_tv_set_num) return new ItemVideoPlayTvSetNumBinding(view);
        if (layoutId == R.layout.item_video_play_variety_set_num) return new ItemVideoPlayVarietySetNumBinding(view);
        if (layoutId == R.layout.activity_history) return new ActivityHistoryBinding(view);
        if (layoutId == R.layout.item_mine_history) return new ItemMineHistoryBinding(view);
        if (layoutId == R.layout.activity_collection_list) return new ActivityCollectionListBinding(view);
        if (layoutId == R.layout.activity_collection) return new ActivityCollectionBinding(view);
        if (layoutId == R.layout.activity_collection_special) return new ActivityCollectionSpecialBinding(view);
        if (layoutId == R.layout.item_mine_collection) return new ItemMineCollectionBinding(view);
        if (layoutId == R.layout.item_mine_collection_special) return new ItemMineCollectionSpecialBinding(view);
        // These are feedback screens and rows. item_feedback_record_first and item_feedback_record
        // get separate classes, unlike the two rank rows further down, which share one.
        if (layoutId == R.layout.activity_feedback) return new ActivityFeedbackBinding(view);
        if (layoutId == R.layout.item_feedback_type) return new ItemFeedbackTypeBinding(view);
        if (layoutId == R.layout.activity_feedback_record) return new ActivityFeedbackRecordBinding(view);
        if (layoutId == R.layout.item_feedback_record_first) return new ItemFeedbackRecordFirstBinding(view);
        if (layoutId == R.layout.item_feedback_record) return new ItemFeedbackRecordBinding(view);
        if (layoutId == R.layout.activity_share) return new ActivityShareBinding(view);
        if (layoutId == R.layout.activity_share_scan) return new ActivityShareScanBinding(view);
        if (layoutId == R.layout.activity_extension_share) return new ActivityExtensionShareBinding(view);
        if (layoutId == R.layout.activity_extension_record) return new ActivityExtensionRecordBinding(view);
        if (layoutId == R.layout.item_extension_record) return new ItemExtensionRecordBinding(view);
        if (layoutId == R.layout.fragment_extension_share) return new FragmentExtensionShareBinding(view);
        // The toolbar layout is matched at this point in the chain, so every inflation of
        // layout_toolbar returns from this test.
        if (layoutId == R.layout.layout_toolbar) return new LayoutToolbarBinding(view);
        // The home content multiple-list row has its own class, separate from
        // item_home_content_multiple_list_item_new, which falls into the shared video-card group
        // below.
        if (layoutId == R.layout.item_home_content_multiple_list) return new ItemHomeContentMultipleListBinding(view);
        if (layoutId == R.layout.item_home_midnight_multiple_hot) return new ItemHomeMidnightMultipleHotBinding(view);
        if (layoutId == R.layout.item_home_midnight_multiple_new) return new ItemHomeMidnightMultipleNewBinding(view);
        if (layoutId == R.layout.item_home_midnight_multiple_category) return new ItemHomeMidnightMultipleCategoryBinding(view);
        // Four recommend-module layouts share one binding class. For example, an id equal to
        // item_home_recommend_multiple_new fails every single-layout test above, matches the
        // second operand of this OR, and returns an ItemHomeRecommendModuleRowBinding. Because one
        // class binds all four, each of these layouts must keep the view ids and variables that
        // class reads; removing a view from just one of them breaks binding for that layout alone.
        if (layoutId == R.layout.item_home_recommend_multiple_hot || layoutId == R.layout.item_home_recommend_multiple_new
            || layoutId == R.layout.item_home_recommend_multiple_multiple
            || layoutId == R.layout.item_home_recommend_multiple_gusslike_horization) {
            return new ItemHomeRecommendModuleRowBinding(view);
        }
        if (layoutId == R.layout.item_home_midnight_multiple_image) return new ItemHomeMidnightMultipleImageBinding(view);
        if (layoutId == R.layout.item_home_midnight_multiple_bottom) return new ItemHomeMidnightMultipleBottomBinding(view);
        // The gusslike title row has its own class. The gusslike horizontal row uses the shared
        // module-row binding, and the plain gusslike item uses the shared video-card binding.
        if (layoutId == R.layout.item_home_recommend_multiple_gusslike_title) return new ItemHomeRecommendMultipleGusslikeTitleBinding(view);
        // The fragment layouts of the home tabs each map to their own class; no fragment layout in
        // this chain shares a binding with another.
        if (layoutId == R.layout.fragment_home_recommend_multiple_list) return new FragmentHomeRecommendMultipleListBinding(view);
        if (layoutId == R.layout.fragment_home_content_multiple_list) return new FragmentHomeContentMultipleListBinding(view);
        if (layoutId == R.layout.fragment_home_midnight_multiple_list) return new FragmentHomeMidnightMultipleListBinding(view);
        if (layoutId == R.layout.fragment_home) return new FragmentHomeBinding(view);
        if (layoutId == R.layout.item_home_recommend_multiple_slide) return new ItemHomeRecommendMultipleSlideBinding(view);
        if (layoutId == R.layout.fragment_home_content_list) return new FragmentHomeContentListBinding(view);
        if (layoutId == R.layout.activity_video_more_list) return new ActivityVideoMoreListBinding(view);
        // Eight video-card layouts from the home, midnight, recommend and more-list screens all
        // bind through ItemVideoCardBinding. Trace for item_home_recommend_video: every earlier
        // test compares unequal, this OR matches its fourth operand, and the method returns a new
        // ItemVideoCardBinding wrapping the view. All eight layouts must therefore expose the same
        // bound views, and any layout added to this group must do the same.
        if (layoutId == R.layout.item_video_card || layoutId == R.layout.item_home_content_list
            || layoutId == R.layout.item_home_content_multiple_list_item_new || layoutId == R.layout.item_home_recommend_video
            || layoutId == R.layout.item_home_midnight_multiple_list_item_hot || layoutId == R.layout.item_home_recommend_multiple_gusslike
            || layoutId == R.layout.item_home_midnight_multiple_list_item_new || layoutId == R.layout.item_video_more_list) {
            return new ItemVideoCardBinding(view);
        }
        if (layoutId == R.layout.layout_toolbar) return new LayoutToolbarBinding(view);
        // The mine, login, register and profile-editing screens follow, each with its own class.
        if (layoutId == R.layout.fragment_mine) return new FragmentMineBinding(view);
        if (layoutId == R.layout.activity_login) return new ActivityLoginBinding(view);
        if (layoutId == R.layout.activity_register) return new ActivityRegisterBinding(view);
        if (layoutId == R.layout.activity_edit_mine) return new ActivityEditMineBinding(view);
        if (layoutId == R.layout.activity_update_head) return new ActivityUpdateHeadBinding(view);
        if (layoutId == R.layout.item_update_head) return new ItemUpdateHeadBinding(view);
        if (layoutId == R.layout.activity_setting) return new ActivitySettingBinding(view);
        if (layoutId == R.layout.activity_agreement) return new ActivityAgreementBinding(view);
        if (layoutId == R.layout.activity_my_upload_video) return new ActivityMyUploadVideoBinding(view);
        if (layoutId == R.layout.activity_upload_video) return new ActivityUploadVideoBinding(view);
        if (layoutId == R.layout.item_upload_video) return new ItemUploadVideoBinding(view);
        if (layoutId == R.layout.activity_test) return new ActivityTestBinding(view);
        // Category, channel and special screens come next with their items. Two channel filter
        // rows share one class; the rest map one to one.
        if (layoutId == R.layout.fragment_category) return new FragmentCategoryBinding(view);
        if (layoutId == R.layout.fragment_channel) return new FragmentChannelBinding(view);
        if (layoutId == R.layout.fragment_channel_look) return new FragmentChannelLookBinding(view);
        if (layoutId == R.layout.item_channnel_filter_common) return new ItemChannnelFilterCommonBinding(view);
        // item_channnel_filter reuses the binding class of item_channnel_filter_common instead of
        // having its own, so both layouts have to stay compatible with that one class.
        if (layoutId == R.layout.item_channnel_filter) return new ItemChannnelFilterCommonBinding(view);
        if (layoutId == R.layout.item_channnel_search_result) return new ItemChannnelSearchResultBinding(view);
        if (layoutId == R.layout.fragment_special) return new FragmentSpecialBinding(view);
        if (layoutId == R.layout.item_special_content) return new ItemSpecialContentBinding(view);
        if (layoutId == R.layout.activity_special_detail) return new ActivitySpecialDetailBinding(view);
        if (layoutId == R.layout.fragment_rank_new) return new FragmentRankNewBinding(view);
        if (layoutId == R.layout.fragment_rank_content_list) return new FragmentRankContentListBinding(view);
        // The first rank row and the following rows both use ItemRankContentMultipleNextBinding.
        // An id equal to item_rank_content_multiple_first matches the second operand and gets the
        // same class as the later rows, so the first row's layout must carry the views that class
        // expects.
        if (layoutId == R.layout.item_rank_content_multiple_next || layoutId == R.layout.item_rank_content_multiple_first) {
            return new ItemRankContentMultipleNextBinding(view);
        }
        if (layoutId == R.layout.fragment_rank) return new FragmentRankBinding(view);
        if (layoutId == R.layout.fragment_radar) return new FragmentRadarBinding(view);
        // Small-video screens and their list item follow, each layout with its own class.
        if (layoutId == R.layout.activity_main_small_video) return new ActivityMainSmallVideoBinding(view);
        if (layoutId == R.layout.fragment_small_video) return new FragmentSmallVideoBinding(view);
        if (layoutId == R.layout.fragment_small_video_mine) return new FragmentSmallVideoMineBinding(view);
        if (layoutId == R.layout.fragment_small_video_list) return new FragmentSmallVideoListBinding(view);
        if (layoutId == R.layout.item_small_list_content) return new ItemSmallListContentBinding(view);
        if (layoutId == R.layout.fragment_small_video_look) return new FragmentSmallVideoLookBinding(view);
        if (layoutId == R.layout.actitiy_video_play_small_look) return new ActitiyVideoPlaySmallLookBinding(view);
        // Search layouts follow: the screen, the clear-history dialog and the search list fragment
        // each have their own class.
        if (layoutId == R.layout.activity_search_video) return new ActivitySearchVideoBinding(view);
        if (layoutId == R.layout.dialog_search_history_clear) return new DialogSearchHistoryClearBinding(view);
        if (layoutId == R.layout.fragment_home_content_search_list) return new FragmentHomeContentSearchListBinding(view);
        // The movie, tv, variety and comic search-result rows all resolve to
        // ItemHomeContentSearchVideoBinding, so all four layouts must carry the views that class
        // binds. A new result type added here has to keep the same bound views.
        if (layoutId == R.layout.item_home_content_search_movie || layoutId == R.layout.item_home_content_search_tv
            || layoutId == R.layout.item_home_content_search_variety || layoutId == R.layout.item_home_content_search_comic) {
            return new ItemHomeContentSearchVideoBinding(view);
        }
        if (layoutId == R.layout.item_search_suggest) return new ItemSearchSuggestBinding(view);
        // Download screens, the completed-download list and its second-level page, and the
        // download player close the chain.
        if (layoutId == R.layout.activity_download) return new ActivityDownloadBinding(view);
        if (layoutId == R.layout.activity_download_video) return new ActivityDownloadVideoBinding(view);
        if (layoutId == R.layout.fragment_download_complete) return new FragmentDownloadCompleteBinding(view);
        if (layoutId == R.layout.item_downnload_complete_video) return new ItemDownnloadCompleteVideoBinding(view);
        if (layoutId == R.layout.activity_download_complete_second) return new ActivityDownloadCompleteSecondBinding(view);
        if (layoutId == R.layout.item_download_complete_second) return new ItemDownloadCompleteSecondBinding(view);
        if (layoutId == R.layout.activity_download_video_play) return new ActivityDownloadVideoPlayBinding(view);
        // Reached only when no test above matched, that is, for any id equal to none of the
        // R.layout constants tested here. The null tells the caller that this mapper has no
        // binding for the id.
        return null;
    }

    /**
     * Turns a binding variable id into its name; unlike the layout lookup, it holds a single case.
     */
    @Override
    public String convertBrIdToString(int id) {
        // Only id 12 has a name. For 12 this returns "viewModel"; for every other id, including 0
        // or a negative value, it returns null. A new bound variable needs its own case here
        // before its name can be looked up.
        return id == 12 ? "viewModel" : null;
    }
}
