package com.app.ichknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.ichknew.Main.MainActivity;
import com.app.ichknew.Main.Welcome;
import com.app.ichknew.PushNotification.MyFirebaseInstanceIDService;
import com.rm.rmswitch.RMSwitch;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** The main screen and its sections, on content that the app downloaded from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * A new server is started for each test and stopped in stopServer, so one test's requests
     * never appear in another's calls.
     */
    private StandInServer server;

    @Before
    public void downloadContent() throws Exception {
        server = Host.startServer();
        // Picasso takes its context from this provider, so it is set up here to let images in the
        // sections load.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.ichknew.com.squareup.picasso");
        // Stored before the splash runs, so it starts from an activated member with English chosen
        // and first_time false.
        Host.activated("eng");
        SplashActivity splash = Host.show(SplashActivity.class, null);
        // Runs the token refresh so a regId is stored in ah_firebase; the About You test expects
        // that value sent as the token.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        // Runs the looper until the splash asks to start its next screen. That request is then
        // taken off the queue, so the only screens are the ones the test itself opens.
        Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(splash).getNextStartedActivity();
    }

    @After
    public void stopServer() {
        Host.closeScreens();
        server.stop();
    }

    @Test
    public void pagerLoopsDotsSelectSectionsSwipeUpExpandsAndBackLeaves() throws Exception {
        // Shown first so that Welcome.fa is set; the last back press is expected to finish it too.
        Host.show(Welcome.class, null);
        MainActivity main = open(null);
        ViewPager pager = main.findViewById(R.id.vpPager);
        // Real sections sit at items 1 to 6, and items 0 and 7 mirror 6 and 1 for looping, as the
        // steps below show. The screen opens on item 1.
        assertEquals(1, pager.getCurrentItem());
        // Dot index is pager item minus one. The dot of the current section shows its selected
        // icon; the others show plain icons.
        assertEquals(R.mipmap.ic_hotel_brown, dotIcon(main, 0));
        assertEquals(R.mipmap.ic_spoon, dotIcon(main, 1));

        // Dot 2 selects item 3, the reservations section, whose panel holds the venue grid.
        dot(main, 2).performClick();
        Host.waitUntil(() -> pager.getCurrentItem() == 3);
        assertEquals(R.mipmap.ic_calendar_select, dotIcon(main, 2));
        assertEquals(R.mipmap.ic_hotel, dotIcon(main, 0));
        Host.waitUntil(() -> main.findViewById(R.id.recyclerGridView) != null);

        // Settling on item 0 makes the pager jump to item 6, the opinion section with the feedback
        // box.
        pager.setCurrentItem(0, false);
        Host.waitUntil(() -> pager.getCurrentItem() == 6 && main.findViewById(R.id.edittext_feedback) != null);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // Item 7 is built from the same arguments as item 1, and settling on it jumps back to item
        // 1.
        assertEquals(pages.getItem(1).getArguments().getString("Title"), pages.getItem(7).getArguments().getString("Title"));
        pager.setCurrentItem(7, false);
        Host.waitUntil(() -> pager.getCurrentItem() == 1);

        pager.setCurrentItem(2, false);
        Host.waitUntil(() -> pager.getCurrentItem() == 2);
        TextView description = visiblePage(pager).findViewById(R.id.textview_description);
        assertEquals("The latest events and promotions of the club.", description.getText().toString());
        // A fast upward flick on the description expands the sliding panel. While the panel opens,
        // the pager is scaled past 1.9 and main_image fades in to full alpha.
        swipeUp(description);
        // Passing main makes each wait step draw the window, which is what advances the panel
        // animation.
        Host.waitUntil(main, () -> MainActivity.mLayout.getPanelState() == PanelState.EXPANDED);
        assertTrue(pager.getScaleX() > 1.9f);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_image).getVisibility());
        assertTrue(main.findViewById(R.id.main_image).getAlpha() >= 1f);

        // The first back press only collapses an expanded panel. The second finishes MainActivity
        // and also the Welcome held in Welcome.fa.
        main.onBackPressed();
        Host.waitUntil(main, () -> MainActivity.mLayout.getPanelState() == PanelState.COLLAPSED);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(Welcome.fa.isFinishing());
    }

    @Test
    public void longSectionDescriptionScrollsUnderTheFinger() {
        // Twenty lines make the opening section's description taller than its view, so it has room
        // to scroll.
        StringBuilder lines = new StringBuilder();
        for (int line = 1; line <= 20; line++) {
            lines.append("Line ").append(line).append('\n');
        }
        Host.pref().edit().putString("signature_description", lines.toString()).commit();
        MainActivity main = open(null);
        TextView description = visiblePage(main.findViewById(R.id.vpPager)).findViewById(R.id.textview_description);
        long t = SystemClock.uptimeMillis();
        // A slow 100 px upward drag over 1.5 s, unlike the fast swipeUp, is expected to scroll the
        // text inside the view.
        description.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        description.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 250, 0));
        description.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 200, 0));
        description.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 100, 200, 0));
        assertTrue(description.getScrollY() > 0);
    }

    @Test
    public void aboutYouSendsUpdateThenLanguageAndStoresChoicesOnOk() throws Exception {
        // With rmSwitch1 stored as on, the form opens with switch 1 checked, its yes label shown
        // and yes_text hidden.
        Host.pref().edit().putBoolean("rmSwitch1_enabled", true).commit();
        // Item 4 is About You: member details, address fields and preference switches.
        MainActivity main = open(4);
        expand(main);
        assertTrue(text(main, R.id.textview_information).startsWith("Name : MS MEI LEE\nMember ID : M100234"));
        assertTrue(((RMSwitch) panel(main).findViewById(R.id.rm_switch1)).isChecked());
        assertEquals(View.VISIBLE, panel(main).findViewById(R.id.yes_text1).getVisibility());
        assertEquals(View.GONE, panel(main).findViewById(R.id.yes_text).getVisibility());

        ((EditText) panel(main).findViewById(R.id.edittext_address)).setText("1 Bay Road");
        ((EditText) panel(main).findViewById(R.id.edittext_mailid)).setText("mei@example.org");
        ((EditText) panel(main).findViewById(R.id.edittext_contactno)).setText("98765432");
        // Toggles switches 0, 6 and 4. After switch 6, its no_text6 label is visible.
        panel(main).findViewById(R.id.rm_switch).performClick();
        panel(main).findViewById(R.id.rm_switch6).performClick();
        panel(main).findViewById(R.id.rm_switch4).performClick();
        assertEquals(View.VISIBLE, panel(main).findViewById(R.id.no_text6).getVisibility());
        // Update sends an email with service token 52 built from the form and a changeLanguage
        // call. The wait covers both the call and the result dialog.
        panel(main).findViewById(R.id.update).performClick();

        Host.waitUntil(() -> !calls("api.example/webservices/changeLanguage.php").isEmpty() && dialogText(R.id.title).length() > 0);
        // Fields are label|value pairs joined by $. The two phone fields left empty still appear,
        // with nothing after the bar.
        assertEquals("Name|MS MEI LEE$Member Number|M100234$Mailing Address|1 Bay Road$Email|mei@example.org$Work Phone|98765432"
                + "$Preferences|Harbourside,Yan Toh Heen,Nobu InterContiental Hong Kong,Chinese$Home Phone|$Office Phone|",
                mail("52").get("message"));
        Map<String, String> language = calls("api.example/webservices/changeLanguage.php").get(0);
        assertEquals("chi", language.get("lang"));
        // The token sent is the regId that the token service stored during setup.
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null), language.get("token"));
        assertEquals("Details updated", dialogText(R.id.title));

        // After OK, lang_selected becomes chi and the switch states are in MyPref. MainActivity
        // then finishes and starts Welcome, which rereads the language in onResume.
        ShadowDialog.getLatestDialog().findViewById(R.id.okbt).performClick();
        assertEquals("chi", Host.pref().getString("lang_selected", ""));
        assertTrue(Host.pref().getBoolean("rmSwitch_enabled", false));
        assertTrue(Host.pref().getBoolean("rmSwitch4_enabled", false));
        // Read with a default of true, so the check proves rmSwitch2 was actually written as
        // false.
        assertFalse(Host.pref().getBoolean("rmSwitch2_enabled", true));
        assertTrue(main.isFinishing());
        assertEquals(Welcome.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyLinkShowsPolicyAndBackReturnsToForm() throws Exception {
        MainActivity main = open(4);
        TextView privacy = panel(main).findViewById(R.id.tv_privacy);
        Spanned link = (Spanned) privacy.getText();
        // Calls the first ClickableSpan in the privacy text directly, as a tap on the link would.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(privacy);

        // The policy opens inside the same panel: the WebView shows, llContent hides, and the
        // update button reads Back.
        WebView policy = panel(main).findViewById(R.id.webview);
        assertEquals(View.VISIBLE, policy.getVisibility());
        assertEquals(View.GONE, panel(main).findViewById(R.id.llContent).getVisibility());
        assertTrue(shadowOf(policy).getLastLoadDataWithBaseURL().data.contains("Privacy Policy</b>\n\nWe keep your data safe"));
        assertEquals("Back", text(main, R.id.update));

        // Pressed as Back, the button restores the form and the Update label. Pressed again, it
        // sends the mail, which shows the button has its update role again.
        panel(main).findViewById(R.id.update).performClick();
        assertEquals(View.VISIBLE, panel(main).findViewById(R.id.llContent).getVisibility());
        assertEquals(View.GONE, policy.getVisibility());
        assertEquals("Update", text(main, R.id.update));
        panel(main).findViewById(R.id.update).performClick();
        Host.waitUntil(() -> !calls("emailing.php").isEmpty());
    }

    @Test
    public void opinionSendsFeedbackWithReplacedCharactersAndOkCollapses() throws Exception {
        // Item 6 is the opinion section, holding the feedback box and the submit button.
        MainActivity main = open(6);
        expand(main);
        assertEquals("We look forward to hearing from you.", text(main, R.id.textview_description));
        assertEquals("Tell us about your last visit...", ((EditText) panel(main).findViewById(R.id.edittext_feedback)).getHint().toString());

        ((EditText) panel(main).findViewById(R.id.edittext_feedback)).setText("Great #1 & $5 | ok");
        panel(main).findViewById(R.id.submit).performClick();
        Host.waitUntil(() -> !calls("emailing.php").isEmpty() && dialogText(R.id.title).length() > 0);

        // The expected Date is the day after today, in dd MMMM yyyy form.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Each replaced character becomes a run of underscores: # becomes 6, & becomes 3, $
        // becomes 5 and | becomes 4. So "Great #1 & $5 | ok" becomes "Great ______1 ___ _____5
        // ____ ok".
        assertEquals("Name|MS MEI LEE$Member Number|M100234$Date|" + new SimpleDateFormat("dd MMMM yyyy").format(tomorrow.getTime())
                + "$Information|Great ______1 ___ _____5 ____ ok", mail("61").get("message"));
        assertEquals("Thank you", dialogText(R.id.title));
        assertEquals("Your feedback has been sent.", dialogText(R.id.msg));
        // OK on the thank-you dialog is expected to collapse the panel.
        ShadowDialog.getLatestDialog().findViewById(R.id.okbt).performClick();
        Host.waitUntil(main, () -> MainActivity.mLayout.getPanelState() == PanelState.COLLAPSED);
    }

    @Test
    public void privilegesAndSignatureShowStoredTextsAndDiningHtml() {
        // Item 5 is the privileges section. Like item 1 below, it shows a title, a description and
        // a heading, and loads an HTML body into the panel WebView.
        MainActivity main = open(5);
        assertEquals("Summary of Privileges", text(main, R.id.textview_title));
        assertEquals("Member-only privileges and a few simple terms.", text(main, R.id.textview_description));
        assertEquals("Dining", text(main, R.id.textview_heading));
        assertTrue(shadowOf((WebView) panel(main).findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
                .contains("<ul><li>25% off food at all restaurants</li></ul>"));

        // A second MainActivity in the same test; Host.closeScreens takes down both.
        main = open(1);
        assertEquals("Our Restaurants", text(main, R.id.textview_title));
        assertEquals("Venue information for each restaurant.", text(main, R.id.textview_description));
        assertEquals("Venues", text(main, R.id.textview_heading));
        assertTrue(shadowOf((WebView) panel(main).findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
                .contains("<p>Harbourside, Yan Toh Heen, Lobby Lounge</p>"));
    }

    @Test
    public void reservationsGridOpensBookingPagesAndCallNowAsksForPermission() throws Exception {
        MainActivity main = open(3);
        expand(main);
        RecyclerView grid = panel(main).findViewById(R.id.recyclerGridView);
        // Three venue tiles come from the downloaded content. A BitmapDrawable on the first means
        // Picasso has finished loading it.
        assertEquals(3, grid.getAdapter().getItemCount());
        ImageView first = (ImageView) grid.getChildAt(0);
        Host.waitUntil(() -> first.getDrawable() instanceof BitmapDrawable);

        // Tapping a tile hides the grid and opens that venue's booking page in wv_booking;
        // imgLower loads another venue's page.
        first.performClick();
        WebView booking = panel(main).findViewById(R.id.wv_booking);
        assertEquals(View.VISIBLE, panel(main).findViewById(R.id.llBooking).getVisibility());
        assertEquals(View.GONE, panel(main).findViewById(R.id.llOnlineReservation).getVisibility());
        assertEquals("http://diningapp.example/booking/harbourside", shadowOf(booking).getLastLoadedUrl());
        panel(main).findViewById(R.id.imgLower).performClick();
        assertEquals("http://diningapp.example/booking/steakhouse", shadowOf(booking).getLastLoadedUrl());

        // Without CALL_PHONE, the tap only requests the permission (Robolectric records this as a
        // started REQUEST_PERMISSIONS activity) and places no call.
        panel(main).findViewById(R.id.book_now).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // A null here shows the permission request was the only activity started.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same tap starts ACTION_CALL to the venue's number.
        panel(main).findViewById(R.id.book_now).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+85200000000", call.getDataString());

        // main_menu2 leaves the reservations panel and collapses it.
        panel(main).findViewById(R.id.main_menu2).performClick();
        Host.waitUntil(main, () -> MainActivity.mLayout.getPanelState() == PanelState.COLLAPSED);
    }

    @Test
    public void eventsOpenOnSelectedEventAndMenuShowsItsImages() throws Exception {
        // Stored event index 1 opens the events pager on item 2. As with the section pager, items
        // 0 and 3 are looping copies, so two events give four items.
        Host.pref().edit().putInt("selected_event_index", 1).commit();
        MainActivity main = open(2);
        expand(main);
        ViewPager events = panel(main).findViewById(R.id.vpPager1);
        assertEquals(4, events.getAdapter().getCount());
        assertEquals(2, events.getCurrentItem());
        assertEquals("Harbour Brunch", ((TextView) visiblePage(events).findViewById(R.id.textview_title)).getText().toString());
        assertTrue(shadowOf((WebView) visiblePage(events).findViewById(R.id.textview_description)).getLastLoadDataWithBaseURL().data
                .contains("<p>Sunday brunch with a view of the harbour.</p>"));
        // Hidden for the brunch and visible for the wine dinner, which has menu images.
        Button menu = panel(main).findViewById(R.id.menuButton);
        assertEquals(View.GONE, menu.getVisibility());

        // Item 3 copies the first event, so the pager jumps back to item 1.
        events.setCurrentItem(3, false);
        Host.waitUntil(() -> events.getCurrentItem() == 1);
        assertEquals("Autumn Wine Dinner", ((TextView) visiblePage(events).findViewById(R.id.textview_title)).getText().toString());
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The dialog pages through the event's two menu images. pdfView appearing while tv_loading
        // is gone shows the first image has loaded.
        menu.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(2, ((ViewPager) dialog.findViewById(R.id.viewPager)).getAdapter().getCount());
        Host.waitUntil(() -> dialog.findViewById(R.id.pdfView) != null);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_loading).getVisibility());
        dialog.findViewById(R.id.img_cancel).performClick();
        assertFalse(dialog.isShowing());

        // Leaving through main_menu collapses the panel and resets selected_event_index to 0.
        panel(main).findViewById(R.id.main_menu).performClick();
        Host.waitUntil(main, () -> MainActivity.mLayout.getPanelState() == PanelState.COLLAPSED);
        assertEquals(0, Host.pref().getInt("selected_event_index", -1));
    }

    @Test
    public void withoutEventsTheSectionShowsComingSoon() {
        // An empty JSON array leaves a single placeholder page, with no looping copies around it.
        Host.pref().edit().putString("latest_event_list", "[]").commit();
        MainActivity main = open(2);
        ViewPager events = panel(main).findViewById(R.id.vpPager1);
        assertEquals(1, events.getAdapter().getCount());
        assertEquals("Comming Soon!", ((TextView) visiblePage(events).findViewById(R.id.textview_title)).getText().toString());
    }

    @Test
    public void bookNowFormSendsBooking() throws Exception {
        MainActivity main = open(2);
        // The Book Now form is built by hand with the chosen event's name, which the form shows
        // above its prompt.
        SlideFragment form = new SlideFragment();
        Bundle arguments = new Bundle();
        arguments.putString("Title", "Book Now");
        arguments.putString("SubTitle", "Lorem Ipsum");
        arguments.putString("Description", "");
        arguments.putString("EventSelectedName", "Autumn Wine Dinner");
        form.setArguments(arguments);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.sliding_frame, form).commitNow();
        assertEquals("Autumn Wine Dinner\n\nTell us when and how many guests.", text(main, R.id.textview_description));

        // The picker opens on today and allows no earlier day; the 60 s of slack covers the time
        // between its creation and this check.
        panel(main).findViewById(R.id.edittext_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
        assertTrue(picker.getDatePicker().getMinDate() >= today.getTimeInMillis() - 60000);
        // DatePicker months start at 0, so 2 picks March. The field shows day-month-year without
        // padding, for example 14-3 followed by next year.
        picker.updateDate(today.get(Calendar.YEAR) + 1, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String date = "14-3-" + (today.get(Calendar.YEAR) + 1);
        assertEquals(date, text(main, R.id.edittext_date));

        Spinner guests = panel(main).findViewById(R.id.edittext_size);
        // Ten guest counts, 1 to 10, drawn in a custom typeface; selection 3 is sent as Covers|4.
        assertEquals(10, guests.getAdapter().getCount());
        TextView ten = (TextView) guests.getAdapter().getView(9, null, guests);
        assertEquals("10", ten.getText().toString());
        assertNotEquals(Typeface.DEFAULT, ten.getTypeface());
        guests.setSelection(3);
        ((EditText) panel(main).findViewById(R.id.edittext_remarks)).setText("Window #2 & cake");
        panel(main).findViewById(R.id.book_now).performClick();
        Host.waitUntil(() -> !calls("emailing.php").isEmpty() && dialogText(R.id.title).length() > 0);

        assertEquals("Name|MS MEI LEE$Member Number|M100234$Event|Autumn Wine Dinner$Date|" + date
                + "$Covers|4$Special Requirements|Window ______2 ___ cake", mail("50").get("message"));
        assertEquals("Booking received", dialogText(R.id.title));
        assertEquals("We will confirm your booking shortly.", dialogText(R.id.msg));
    }

    /**
     * Opens the panel and draws frames until its animation reports EXPANDED.
     */
    private static void expand(MainActivity main) throws InterruptedException {
        MainActivity.mLayout.setPanelState(PanelState.EXPANDED);
        Host.waitUntil(main, () -> MainActivity.mLayout.getPanelState() == PanelState.EXPANDED);
    }

    /**
     * Panel lookups start at sliding_frame, so an id also used in the pager pages, such as
     * textview_description, finds the panel's own view.
     */
    private static View panel(MainActivity main) {
        return main.findViewById(R.id.sliding_frame);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) panel(main).findViewById(id)).getText().toString();
    }

    /**
     * Returns empty when the latest dialog has no view with that id, so waits can poll before the
     * result dialog appears.
     */
    private static String dialogText(int id) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Recorded requests whose path ends with the given service name, in the order received.
     */
    private List<Map<String, String>> calls(String service) {
        List<Map<String, String>> calls = new ArrayList<>();
        for (Map<String, String> call : server.received()) {
            if (call.get("path").endsWith(service)) {
                calls.add(call);
            }
        }
        return calls;
    }

    /**
     * Expects exactly one emailing.php request, carrying the given service token, and returns its
     * fields, including the message.
     */
    private Map<String, String> mail(String token) {
        List<Map<String, String>> mails = calls("emailing.php");
        assertEquals(1, mails.size());
        assertEquals(token, mails.get(0).get("service_token"));
        return mails.get(0);
    }

    /**
     * With a null item, Show_item is left out and the screen opens on item 1. The looper is then
     * idled so the posted setup runs before the test reads views.
     */
    private MainActivity open(Integer item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (item != null) {
            intent.putExtra("Show_item", item);
        }
        MainActivity main = Host.show(MainActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View dot(MainActivity main, int index) {
        return ((LinearLayout) main.findViewById(R.id.layoutDots)).getChildAt(index);
    }

    /**
     * The resource id that Robolectric recorded for the dot's drawable.
     */
    private static int dotIcon(MainActivity main, int index) {
        return shadowOf(((ImageView) dot(main, index)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The pager keeps neighbouring pages as children, so the page in view is the one whose left
     * edge matches the current scroll.
     */
    private static View visiblePage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        throw new AssertionError("no page in view");
    }

    /**
     * A fast 200 px upward flick over 40 ms on the given view.
     */
    private static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
