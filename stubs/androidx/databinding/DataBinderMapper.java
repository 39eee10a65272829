// Stand-in for the androidx data-binding runtime (databinding-runtime AAR, not served here).
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract String convertBrIdToString(int id);
}
