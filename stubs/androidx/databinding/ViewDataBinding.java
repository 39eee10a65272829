// Stand-in for the androidx data-binding runtime (databinding-runtime AAR, not served here).
// Generated binding classes extend it: they keep their views and, in setVariable, observe the
// view model's fields through observe(), which re-runs an update whenever the field changes.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View root;
    private final List<Runnable> registrations = new ArrayList<>();
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        BINDINGS.put(root, this);
    }

    public View getRoot() {
        return root;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public void executePendingBindings() {
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void addOnRebindCallback(OnRebindCallback listener) {
    }

    public void unbind() {
        for (Runnable r : registrations) r.run();
        registrations.clear();
    }

    /** Runs update now and each time field changes, on the main thread; unbind() stops it. */
    protected void observe(Observable field, Runnable update) {
        if (field == null) {
            return;
        }
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    update.run();
                } else {
                    MAIN.post(update);
                }
            }
        };
        field.addOnPropertyChangedCallback(callback);
        registrations.add(() -> field.removeOnPropertyChangedCallback(callback));
        update.run();
    }

    /** Runs update now and after each change of list, as a binding expression on a list re-runs. */
    protected void observe(ObservableList<?> list, Runnable update) {
        if (list == null) {
            return;
        }
        ObservableList.OnListChangedCallback callback = new ObservableList.OnListChangedCallback() {
            @Override
            public void onChanged(ObservableList sender) {
                update.run();
            }

            @Override
            public void onItemRangeChanged(ObservableList sender, int start, int count) {
                update.run();
            }

            @Override
            public void onItemRangeInserted(ObservableList sender, int start, int count) {
                update.run();
            }

            @Override
            public void onItemRangeMoved(ObservableList sender, int from, int to, int count) {
                update.run();
            }

            @Override
            public void onItemRangeRemoved(ObservableList sender, int start, int count) {
                update.run();
            }
        };
        list.addOnListChangedCallback(callback);
        registrations.add(() -> list.removeOnListChangedCallback(callback));
        update.run();
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : BINDINGS.get(view);
    }
}
