package com.ys.resemble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.ui.MainActivity;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import io.reactivex.Single;

/** Runs the app under Robolectric against the content-server stand-in. */
public final class AppHost {
    private AppHost() {
    }

    /** The server stand-in, started once; the app created before it started is pointed at its proxy too. */
    public static ContentServer server() {
        try {
            ContentServer server = ContentServer.startForApp();
            AppApplication.initLocalPort();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's repository, with each call named call answered by answer(n, the server's answer) on its n-th try. */
    public static AppRepository answering(String call, BiFunction<Integer, Single<?>, Single<?>> answer) {
        AppRepository real = RepositoryProvider.provideRepository();
        AtomicInteger tries = new AtomicInteger();
        return (AppRepository) Proxy.newProxyInstance(AppRepository.class.getClassLoader(), new Class<?>[]{AppRepository.class},
            (proxy, method, args) -> {
                Object answered = method.invoke(real, args);
                return method.getName().equals(call) ? Single.defer(() -> answer.apply(tries.incrementAndGet(), (Single<?>) answered)) : answered;
            });
    }

    /** Makes repository the one the app's screens are given; null lets the app make its own again. */
    public static void provide(AppRepository repository) {
        try {
            Field provided = RepositoryProvider.class.getDeclaredField("repository");
            provided.setAccessible(true);
            provided.set(null, repository);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for ms of its clock, giving background requests real time to answer. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper until done holds or 10 s have passed, for answers that take a while. */
    public static void until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            run(50);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the main screen on the tab with the given title, as a tap on it does. */
    public static Activity mainOn(String tab) {
        Activity main = start(MainActivity.class, new Intent());
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.mFragmentContainerLayout).getParent();
        ViewGroup tabs = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tab.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        run(100);
        return main;
    }

    /** The intent of the activity that from started last, or null. */
    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the activity that from started, as the system would; null when there is none. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent intent = started(from);
        if (intent == null) {
            return null;
        }
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
