/*
 * Robolectric tests of app start-up. The first test checks that one crash-reporting log entry
 * exists and that showing SplashActivity cancels a notification posted beforehand. The second
 * checks that WEb shows the welcome description stored in MyPref, both as a toast and inside its
 * WebView. Host.closeScreens runs after each test, so no screen outlives its test.
 */
package com.app.ichknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() {
        Host.closeScreens();
    }

    @Test
    public void startingTheAppStartsCrashReportingAndSplashClearsNotifications() {
        // Exactly one entry under the Mint tag is expected from application start, before any
        // screen is shown.
        assertEquals(1, ShadowLog.getLogsForTag("Mint").size());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 7 on channel "events" gives the splash something to clear; the manager
        // must be empty afterwards.
        manager.notify(7, new Notification.Builder(context, "events").setContentText("Wine dinner").build());
        Host.show(SplashActivity.class, null);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void webShowsStoredWelcomeText() {
        // Stored under the English key (no _chi suffix), which is the language used when
        // lang_selected is unset.
        Host.pref().edit().putString("welcome_description", "<p>Welcome, Ms Lee</p>").commit();
        WEb web = Host.show(WEb.class, null);
        // Runs the posted main-looper work, so the toast and the WebView load have happened before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("<p>Welcome, Ms Lee</p>", ShadowToast.getTextOfLatestToast());
        WebView webView = web.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<p>Welcome, Ms Lee</p>"));
    }
}
