/*
 * Exposes a reload view and a recycler view of a test page; no data is bound, so the list's
 * adapter and the click handling have to be set on these views directly.
 */
package com.ys.resemble.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;

/** Binding of layout activity_test, as the data-binding compiler writes it. */
public class ActivityTestBinding extends ViewDataBinding {
    public final View btnReload;
    public final RecyclerView recyclerView;

    public ActivityTestBinding(View root) {
        super(null, root, 0);
        btnReload = root.findViewById(R.id.btnReload);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Accepts id 12 while ignoring the value.
        return variableId == 12;
    }
}
