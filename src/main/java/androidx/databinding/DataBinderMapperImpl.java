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
import com.ys.resemble.databinding.LayoutToolbarBinding;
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
        if (layoutId == R.layout.layout_toolbar) return new LayoutToolbarBinding(view);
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
        return null;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 12 ? "viewModel" : null;
    }
}
