package com.app.ichknew;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the tests need of the host: the stand-in server behind the HTTP proxy setting, and time passing. */
final class Host {

    static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer(0, Paths.get("stubs/server/data"));
        pointProxyAt(server.port());
        return server;
    }

    static void pointProxyAt(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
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
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    /** The prefs that an activation leaves behind. */
    static void activated(String language) {
        pref().edit().putBoolean("first_time", false).putString("lang_selected", language)
                .putString("member_id", "M100234").putString("user_name", "MS MEI LEE").commit();
    }
}
