// Stand-in for the androidx data-binding runtime (databinding-runtime AAR, not served here).
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

public class ListChangeRegistry {
    private final List<ObservableList.OnListChangedCallback> callbacks = new ArrayList<>();

    public synchronized void add(ObservableList.OnListChangedCallback callback) {
        // Adds a duplicate again, so it fires twice; the library registry keeps one copy.
        callbacks.add(callback);
    }

    public synchronized void remove(ObservableList.OnListChangedCallback callback) {
        callbacks.remove(callback);
    }

    private synchronized List<ObservableList.OnListChangedCallback> copy() {
        return new ArrayList<>(callbacks);
    }

    @SuppressWarnings("unchecked")
    public void notifyChanged(ObservableList list) {
        for (ObservableList.OnListChangedCallback c : copy()) c.onChanged(list);
    }

    @SuppressWarnings("unchecked")
    public void notifyChanged(ObservableList list, int start, int count) {
        for (ObservableList.OnListChangedCallback c : copy()) c.onItemRangeChanged(list, start, count);
    }

    @SuppressWarnings("unchecked")
    public void notifyInserted(ObservableList list, int start, int count) {
        for (ObservableList.OnListChangedCallback c : copy()) c.onItemRangeInserted(list, start, count);
    }

    @SuppressWarnings("unchecked")
    public void notifyMoved(ObservableList list, int from, int to, int count) {
        for (ObservableList.OnListChangedCallback c : copy()) c.onItemRangeMoved(list, from, to, count);
    }

    @SuppressWarnings("unchecked")
    public void notifyRemoved(ObservableList list, int start, int count) {
        for (ObservableList.OnListChangedCallback c : copy()) c.onItemRangeRemoved(list, start, count);
    }
}
