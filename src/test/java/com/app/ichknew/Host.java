package com.app.ichknew;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the tests need of the host: the stand-in server behind the HTTP proxy setting, and time passing. */
final class Host {

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer(0, Paths.get("stubs/server/data"));
        pointProxyAt(server.port());
        return server;
    }

    static void pointProxyAt(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Starts a screen as the host does (create, start, resume); closeScreens takes it down. */
    static <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Takes down the screens that a test started as the host does (pause, stop, destroy), so that no later test hears their receivers. */
    static void closeScreens() {
        screens.forEach(ActivityController::close);
        screens.clear();
    }

    /** Lets the main looper run, 50 ms of its clock at a time, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(null, condition);
    }

    /** The same, drawing the activity's window at each step as the host's renderer does (animations advance in draw). */
    static void waitUntil(Activity activity, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (activity != null) {
                draw(activity.getWindow().getDecorView());
            }
            Thread.sleep(10);
        }
    }

    /** Draws the window into a bitmap of its size, as one frame of the host's renderer. */
    static Bitmap draw(View window) {
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    static SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /** The prefs that an activation leaves behind. */
    static void activated(String language) {
        pref().edit().putBoolean("first_time", false).putString("lang_selected", language)
                .putString("member_id", "M100234").putString("user_name", "MS MEI LEE").commit();
    }
}
