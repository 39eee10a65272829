/*
 * Bottom-sheet dialog fragment base that, on each start, sizes the sheet container to
 * getPeekHeight() and opens it fully expanded. The default height is the full screen height, and
 * subclasses override getPeekHeight to size their own sheets. `behavior` is set only in onStart
 * and only when the container is found, so it is null before the first start.
 */
package com.ys.resemble.ui.smallvideo.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ys.resemble.R;

public class BaseBottomSheetDialog extends BottomSheetDialogFragment {
    private FrameLayout bottomSheetLayout;
    public BottomSheetBehavior<FrameLayout> behavior;

    protected int getPeekHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    protected int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 2.5 is 7.5,
        // plus 0.5 is 8.0, giving 8.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.MyDialog);
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        dialog.setCanceledOnTouchOutside(true);
        // design_bottom_sheet is the Material library's id for the sheet's container view.
        bottomSheetLayout = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheetLayout != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheetLayout.getLayoutParams();
            // The same value goes to the layout height and the peek height, so the collapsed and
            // expanded sheet are the same size.
            layoutParams.height = getPeekHeight();
            bottomSheetLayout.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheetLayout);
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
