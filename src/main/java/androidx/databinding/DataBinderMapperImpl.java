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
        return null;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 12 ? "viewModel" : null;
    }
}
