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
import com.ys.resemble.databinding.ActivitySpecialDetailBinding;
import com.ys.resemble.databinding.FragmentCategoryBinding;
import com.ys.resemble.databinding.FragmentChannelBinding;
import com.ys.resemble.databinding.FragmentChannelLookBinding;
import com.ys.resemble.databinding.FragmentSpecialBinding;
import com.ys.resemble.databinding.ItemChannnelFilterCommonBinding;
import com.ys.resemble.databinding.ItemChannnelSearchResultBinding;
import com.ys.resemble.databinding.ItemSpecialContentBinding;

/** Maps each layout to its binding class, as the data-binding compiler generates it. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.acitivity_splash) return new AcitivitySplashBinding(view);
        if (layoutId == R.layout.activity_ad_splash) return new ActivityAdSplashBinding(view);
        if (layoutId == R.layout.activity_main) return new ActivityMainBinding(view);
        if (layoutId == R.layout.activity_second_ad_splash) return new ActivitySecondAdSplashBinding(view);
        if (layoutId == R.layout.activity_selector_age) return new ActivitySelectorAgeBinding(view);
        if (layoutId == R.layout.activity_selector_sex) return new ActivitySelectorSexBinding(view);
        if (layoutId == R.layout.activity_splash_ad_set) return new ActivitySplashAdSetBinding(view);
        if (layoutId == R.layout.activity_splash_ad_set_full) return new ActivitySplashAdSetFullBinding(view);
        if (layoutId == R.layout.activity_splash_c_s_j) return new ActivitySplashCSJBinding(view);
        if (layoutId == R.layout.activity_splash_common_c_s_j) return new ActivitySplashCommonCSJBinding(view);
        if (layoutId == R.layout.activity_splash_g_d_t) return new ActivitySplashGDTBinding(view);
        if (layoutId == R.layout.activity_small_video_list_new) return new ActivitySmallVideoListNewBinding(view);
        if (layoutId == R.layout.item_selector_age) return new ItemSelectorAgeBinding(view);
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
        if (layoutId == R.layout.fragment_category) return new FragmentCategoryBinding(view);
        if (layoutId == R.layout.fragment_channel) return new FragmentChannelBinding(view);
        if (layoutId == R.layout.fragment_channel_look) return new FragmentChannelLookBinding(view);
        if (layoutId == R.layout.item_channnel_filter_common) return new ItemChannnelFilterCommonBinding(view);
        if (layoutId == R.layout.item_channnel_filter) return new ItemChannnelFilterCommonBinding(view);
        if (layoutId == R.layout.item_channnel_search_result) return new ItemChannnelSearchResultBinding(view);
        if (layoutId == R.layout.fragment_special) return new FragmentSpecialBinding(view);
        if (layoutId == R.layout.item_special_content) return new ItemSpecialContentBinding(view);
        if (layoutId == R.layout.activity_special_detail) return new ActivitySpecialDetailBinding(view);
        return null;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 12 ? "viewModel" : null;
    }
}
