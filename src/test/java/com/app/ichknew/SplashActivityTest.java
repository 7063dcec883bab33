/*
 * Robolectric tests that drive SplashActivity against a local StandInServer. The tests cover the
 * first-launch activation form, the language switch, activation success and failure, the content
 * download, token registration and routing from a push message. A new server is started before
 * each test, and after each test the screens are closed and the server stopped. Tests fill the
 * form through activate, then poll shared preferences, started-activity intents or shown dialogs
 * with Host.waitUntil, because results arrive only after the click has returned.
 */
package com.app.ichknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ichknew.Main.MainActivity;
import com.app.ichknew.Main.Welcome;
import com.app.ichknew.PushNotification.MyFirebaseInstanceIDService;
import com.rm.rmswitch.RMSwitch;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Set anew for each test by startServer; tests read what it received and some stop it mid-test
     * to make the app meet an unreachable server.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // tokenServiceRegistersTokenWithMemberAndSubscribes counts received() from index 0, so it
        // relies on this server having seen only the current test's calls.
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        Host.closeScreens();
        server.stop();
    }

    @Test
    public void firstLaunchShowsActivationFormAndSwitchFlipsLanguage() {
        SplashActivity activity = Host.show(SplashActivity.class, null);
        // Runs the tasks queued on the main looper so the form's state has settled before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // With no activation stored, the splash shows the activation form instead of moving on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_activation).getVisibility());
        Button activate = activity.findViewById(R.id.rl_btn_activate);
        TextView title = activity.findViewById(R.id.tv_top_two);

        RMSwitch rmSwitch = activity.findViewById(R.id.rm_switch);
        // The switch toggles on each click: the first click turns the labels Chinese and shows
        // yes_text, and the second click restores English and hides it again.
        rmSwitch.performClick();
        assertEquals("首次激活", title.getText().toString());
        assertEquals("立即激活", activate.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yes_text).getVisibility());

        rmSwitch.performClick();
        assertEquals("First Time Activation", title.getText().toString());
        assertEquals("Activate Now", activate.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.yes_text).getVisibility());
    }

    @Test
    public void matchingCodeStoresMemberAndStartsDownload() throws Exception {
        SplashActivity activity = Host.show(SplashActivity.class, null);
        // This member number and code match a member the server knows; the member_id stored below
        // carries an added M prefix ("100234" becomes "M100234").
        activate(activity, "100234", "A1B2C3");
        SharedPreferences pref = Host.pref();
        // first_time turns false only once the server's reply has been handled, so the test polls
        // rather than checking at once.
        Host.waitUntil(() -> !pref.getBoolean("first_time", true));

        assertEquals(View.GONE, activity.findViewById(R.id.rl_activation).getVisibility());
        assertEquals("M100234", pref.getString("member_id", ""));
        assertEquals("MS MEI LEE", pref.getString("user_name", ""));
        assertEquals("mei.lee@example.com", pref.getString("member_email", ""));
        // The switch was never touched, so the language stays English and is stored as "eng".
        assertEquals("eng", pref.getString("lang_selected", ""));
        // welcome_header comes from the content download that activation starts after first_time
        // is saved, so it needs its own wait.
        Host.waitUntil(() -> pref.contains("welcome_header"));
    }

    @Test
    public void memberWithoutOfficePhoneActivates() throws Exception {
        SplashActivity activity = Host.show(SplashActivity.class, null);
        activate(activity, "100512", "Z9Y8X7");
        SharedPreferences pref = Host.pref();
        Host.waitUntil(() -> !pref.getBoolean("first_time", true));

        assertEquals("M100512", pref.getString("member_id", ""));
        // Member 100512 has no office phone; the null default here means the test passes only if
        // the key is stored as an empty string, not if it is left out.
        assertEquals("", pref.getString("office_phone", null));
    }

    @Test
    public void emptyFieldShowsEmptyDialogInChosenLanguage() {
        SplashActivity activity = Host.show(SplashActivity.class, null);
        activate(activity, "100234", "");
        // No wait is needed: the empty-field dialog is already showing when the click returns,
        // before any reply from the server.
        assertEquals(activity.getString(R.string.msg_activation_empty), dialogMessage());

        ((RMSwitch) activity.findViewById(R.id.rm_switch)).performClick();
        activate(activity, "", "A1B2C3");
        // After the switch the same empty check gives the Chinese message, and nothing has been
        // activated.
        assertEquals(activity.getString(R.string.msg_activation_empty_chi), dialogMessage());
        assertTrue(Host.pref().getBoolean("first_time", true));
    }

    @Test
    public void wrongCodeUnknownMemberOrNoServerShowActivationError() throws Exception {
        SplashActivity activity = Host.show(SplashActivity.class, null);
        String error = activity.getString(R.string.msg_activation_error);

        // Three failures in turn: a wrong code for a known member, an unknown member (the server
        // returns no Table), and no server at all. Each gives the same error, and waitForDialog
        // closes each dialog before the next try.
        activate(activity, "100234", "WRONG1");
        waitForDialog(error);
        activate(activity, "999999", "A1B2C3");
        waitForDialog(error);
        server.stop();
        activate(activity, "100512", "Z9Y8X7");
        waitForDialog(error);
        assertTrue(Host.pref().getBoolean("first_time", true));
    }

    @Test
    public void activatedStartDownloadsBothLanguagesThenOpensWelcome() throws Exception {
        // With activation already in place the splash skips the form, downloads content and then
        // opens Welcome.
        Host.activated("eng");
        SplashActivity activity = Host.show(SplashActivity.class, null);
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity below takes it
        // off the queue.
        Host.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(Welcome.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences pref = Host.pref();
        // Keys without a suffix hold English content and keys ending in _chi hold Chinese, so this
        // shows both languages were downloaded in one start.
        assertEquals("Welcome", pref.getString("welcome_header", ""));
        assertEquals("歡迎", pref.getString("welcome_header_chi", ""));
        assertTrue(pref.getString("welcome_description", "").startsWith("<p>Welcome"));
        assertTrue(pref.getString("latest_event_list", "").contains("Harbour Brunch offer"));
        assertTrue(pref.getString("latest_event_list_chi", "").contains("海港早午餐"));
        assertTrue(pref.getString("online_reservation_restaurant_list", "").contains("restaurant4.png"));
        assertEquals("Privacy Policy", pref.getString("privacy_header", ""));
        assertEquals("招牌餐廳", pref.getString("signature_header_chi", ""));
        assertEquals("Details updated", pref.getString("about_popup_title", ""));
        assertEquals("您的意見已送出。", pref.getString("your_opinion_popup_message_chi", ""));
        assertEquals("Booking received", pref.getString("book_event_popup_title", ""));
    }

    @Test
    public void activatedStartWithServerDownStillOpensWelcome() throws Exception {
        Host.activated("eng");
        // The server is stopped before launch, so every download fails, yet the splash must still
        // move on to Welcome.
        server.stop();
        SplashActivity activity = Host.show(SplashActivity.class, null);
        Host.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(Welcome.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tokenServiceRegistersTokenWithMemberAndSubscribes() throws Exception {
        Host.activated("eng");
        Host.show(SplashActivity.class, null);
        // the splash registers the token with the three services once when it is created, and again on the broadcast
        Host.waitUntil(() -> servicesCalledFrom(0).size() == 3);
        // The number of calls from the first round, used as the start index for counting the
        // second round.
        int created = server.received().size();
        // Starting the instance-ID service triggers the second registration round.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);

        String regId = RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null);
        assertNotNull(regId);
        // The subscription is checked only through the log line that FirebaseMessaging writes.
        assertEquals("subscribed to topic global", ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
        Host.waitUntil(() -> servicesCalledFrom(created).size() == 3);
        // 3 services times 2 rounds gives 6, so neither round may make extra calls.
        assertEquals(6, server.received().size());
        for (Map<String, String> call : server.received()) {
            // Some services take the token as "token" and others as "token_id"; every call must
            // carry the regId stored above.
            assertEquals(regId, call.containsKey("token") ? call.get("token") : call.get("token_id"));
            if (call.get("path").endsWith("get_memberid_android.php")) {
                assertEquals("M100234", call.get("member_id"));
            }
            if (call.get("path").endsWith("changeLanguage.php")) {
                assertEquals("eng", call.get("lang"));
            }
        }
    }

    @Test
    public void pushMessageOpensLatestEventsOnItsEvent() throws Exception {
        Host.activated("eng");
        // A push message naming an event's title makes the splash open MainActivity on that event.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("message", "Harbour Brunch offer");
        SplashActivity splash = Host.show(SplashActivity.class, push);
        Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The test expects index 1 to be stored for "Harbour Brunch offer".
        assertEquals(1, Host.pref().getInt("selected_event_index", -1));

        // MainActivity loads images through Picasso, which needs its content provider registered
        // under this authority before the activity starts.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.ichknew.com.squareup.picasso");
        MainActivity main = Host.show(MainActivity.class, next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, MainActivity.mLayout.getPanelState());
        ViewPager events = main.findViewById(R.id.vpPager1);
        // Page 2 of the pager is the Latest Events page, as the title checked next confirms.
        assertEquals(2, events.getCurrentItem());
        assertEquals("Latest Events", ((TextView) main.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Collects the distinct paths called from index onward; because it is a set, repeated calls to
     * one service count once, so a size of 3 means three different services were hit.
     */
    private Set<String> servicesCalledFrom(int index) {
        List<Map<String, String>> calls = server.received();
        Set<String> services = new HashSet<>();
        calls.subList(index, calls.size()).forEach(call -> services.add(call.get("path")));
        return services;
    }

    /**
     * Empty strings are passed on as they are, so this also drives the empty-field checks.
     */
    private static void activate(SplashActivity activity, String member, String code) {
        ((EditText) activity.findViewById(R.id.edt_member_code)).setText(member);
        ((EditText) activity.findViewById(R.id.edt_activation_code)).setText(code);
        activity.findViewById(R.id.rl_btn_activate).performClick();
    }

    private static String dialogMessage() {
        // Reads the app's own message view in the newest dialog; it fails with a
        // NullPointerException if no dialog has been shown yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.msg)).getText().toString();
    }

    private static void waitForDialog(String message) throws InterruptedException {
        // The count is taken before waiting so that an earlier dialog with the same message cannot
        // satisfy this wait.
        int shown = ShadowDialog.getShownDialogs().size();
        Host.waitUntil(() -> ShadowDialog.getShownDialogs().size() > shown && ShadowDialog.getLatestDialog().isShowing()
                && dialogMessage().equals(message));
        // Tapping OK dismisses the dialog so the next activation attempt starts with none showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.okbt).performClick();
    }
}
