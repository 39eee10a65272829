package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;

/** Binding of layout activity_share_scan (nothing bound; the page sets the picture), as the data-binding compiler writes it. */
public class ActivityShareScanBinding extends ViewDataBinding {
    public final ImageView ivQrCode;

    public ActivityShareScanBinding(View root) {
        super(null, root, 0);
        ivQrCode = root.findViewById(R.id.ivQrCode);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == 12;
    }
}
