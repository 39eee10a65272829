// Stand-in for the fn ad SDK (com.fn.sdk), an ad service that can't be had here.
// One loaded flow ad: an empty view.
package com.fn.sdk.api.flow.model;

import android.content.Context;
import android.view.View;

public class FnFlowData {
    private final Context context;
    private View view;

    public FnFlowData(Context context) {
        this.context = context;
    }

    public void render() {
        view = new View(context);
    }

    public View getViews() {
        return view;
    }

    public void onDestroy() {
        view = null;
    }
}
