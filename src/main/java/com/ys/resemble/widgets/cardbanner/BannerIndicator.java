package com.ys.resemble.widgets.cardbanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** One dot per card of a CardBanner; the shown card's dot is filled. */
public class BannerIndicator extends AppCompatTextView {
    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPosition(int position, int count) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < count; i++) {
            dots.append(i == position ? '●' : '○');
        }
        setText(dots);
    }
}
