/*
 * Binds a RadarViewModel to the radar page: the scan label's text follows scanText, and a tap on
 * switchImage runs scanCommand. radarImage is found by id but bound to nothing here.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.radar.RadarViewModel;

/** Binding of layout fragment_radar, as the data-binding compiler writes it. */
public class FragmentRadarBinding extends ViewDataBinding {
    public final ImageView radarImage;
    public final ImageView switchImage;
    public final TextView tvScan;

    public FragmentRadarBinding(View root) {
        super(null, root, 0);
        radarImage = root.findViewById(R.id.radarImage);
        switchImage = root.findViewById(R.id.switchImage);
        tvScan = root.findViewById(R.id.tvScan);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        RadarViewModel vm = (RadarViewModel) value;
        observe(vm.scanText, () -> tvScan.setText(vm.scanText.get()));
        // The scan command sits on the switch image, not on tvScan, which only shows text.
        switchImage.setOnClickListener(v -> vm.scanCommand.execute());
        return true;
    }
}
