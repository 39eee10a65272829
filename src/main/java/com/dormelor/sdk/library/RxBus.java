/*
 * Publishes events through one serialized subject, so posts from several threads never overlap,
 * and subscribers filter by class. postSticky also keeps the latest event of each class, which
 * toStickyObservable emits first to a new subscriber before live events.
 */
package com.dormelor.sdk.library;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's event bus. A sticky event is also handed to those who subscribe after it is posted. */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public <T> Observable<T> toStickyObservable(Class<T> eventType) {
        Observable<T> observable = bus.ofType(eventType);
        Object event = stickyEvents.get(eventType);
        // The stored event is found by the exact class asked for, so a sticky subclass event is
        // not replayed to a supertype subscriber; a newer sticky event of a class replaces the
        // older one.
        return event == null ? observable : observable.startWith(eventType.cast(event));
    }
}
