/*
 * Starts the content server, builds the start intent from system properties, then follows each
 * activity the current one starts, for at most ten hops. Each screen gets 4 s of looper time, is
 * printed, and is replaced by the activity it started; the loop stops once nothing new was
 * started. The screen it ends on is drawn into a bitmap and saved as a PNG.
 */
package com.ys.resemble;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app: the launcher activity, then each activity it hands over to. With
 * -Dactivity=<class> (and -Dextras=key=value;...) it opens that activity
 * instead. Prints each foreground activity with the text its views show and writes the last
 * screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.server();
        // Without -Dactivity the splash screen is used.
        String name = System.getProperty("activity", "com.ys.resemble.ui.login.splash.SplashActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        // An empty property yields one empty pair, and pairs with no '=' or with '=' first are
        // skipped by eq > 0; only the first '=' splits, so "a=b=c" gives key a and value b=c.
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                putExtra(intent, pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = AppHost.start((Class<Activity>) Class.forName(name), intent);
        // The hop limit ends a chain of screens that keep starting each other.
        for (int i = 0; i < 10; i++) {
            // 4 s per screen lets timers and network answers settle before its text is read.
            AppHost.run(4000);
            print(activity);
            Activity next = AppHost.follow(activity);
            if (next == null) {
                break;
            }
            activity = next;
        }
        screenshot(activity);
    }

    /** key=123 (int), key=true (boolean), key=text, or key:Class={json} / key:Class=[json,...] (a list). */
    private static void putExtra(Intent intent, String key, String value) throws ClassNotFoundException {
        // A colon in the key names the extra's class: rows:SomeType=[{...},{...}] puts a
        // two-element list under the key rows.
        int colon = key.indexOf(':');
        if (colon > 0) {
            Class<?> type = Class.forName(key.substring(colon + 1));
            // Wrapped in an ArrayList so the Serializable cast below holds whatever list type Gson
            // returns.
            Object extra = value.startsWith("[")
                ? new ArrayList<>((List<?>) new Gson().fromJson(value, TypeToken.getParameterized(List.class, type).getType()))
                : new Gson().fromJson(value, type);
            intent.putExtra(key.substring(0, colon), (Serializable) extra);
        } else if (value.matches("-?\\d+")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    private static void print(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("Foreground: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("  shows: " + text.toString().trim());
    }

    private static void collect(View view, StringBuilder text) {
        // Invisible and gone views are skipped with everything under them, so only text on screen
        // is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first, so text comes out in the order the views appear in the layout tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    private static void screenshot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1 by 1 because createBitmap rejects a zero size, which a window not yet laid
        // out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
            Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream creates no folders, so the target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
