/*
 * Holds the agreement page's progress bar and web view, and passes the page's model on to a nested
 * toolbar binding.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;

/** Binding of layout activity_agreement, as the data-binding compiler writes it. */
public class ActivityAgreementBinding extends ViewDataBinding {
    public final LayoutToolbarBinding toolbar;
    public final ProgressBar progressBar;
    public final WebView webView;

    public ActivityAgreementBinding(View root) {
        super(null, root, 0);
        // The toolbar is an included layout wrapped in its own binding.
        toolbar = new LayoutToolbarBinding(root.findViewById(R.id.toolbar));
        progressBar = root.findViewById(R.id.progressBar);
        webView = root.findViewById(R.id.webView);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for any id other than 12; for 12 the result is whatever the toolbar
        // binding reports.
        return variableId == 12 && toolbar.setVariable(12, value);
    }
}
