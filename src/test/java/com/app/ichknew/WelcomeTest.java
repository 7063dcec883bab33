/*
 * Checks that Welcome shows the header and HTML description for the stored language, opens
 * MainActivity when tapped, reloads the language on resume, and keeps Welcome.fa pointing at the
 * live instance until it is destroyed.
 */
package com.app.ichknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.app.ichknew.Main.MainActivity;
import com.app.ichknew.Main.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void showsWelcomeOfChosenLanguageAndLeadsOnToMainScreen() {
        // commit writes synchronously, so onCreate reads these values. lang_selected is left unset
        // here, and English is what shows.
        Host.pref().edit().putString("welcome_header", "Welcome").putString("welcome_description", "<p>Hello Ms Lee</p>")
                .putString("welcome_header_chi", "歡迎").putString("welcome_description_chi", "<p>您好</p>").commit();
        ActivityController<Welcome> controller = Robolectric.buildActivity(Welcome.class).setup();
        Welcome welcome = controller.get();
        TextView title = welcome.findViewById(R.id.textview_title);
        assertEquals("Welcome", title.getText().toString());
        // The description is rendered from HTML, so the tags are gone; trim drops any whitespace
        // the rendering leaves around the text.
        assertEquals("Hello Ms Lee", ((TextView) welcome.findViewById(R.id.textview_description)).getText().toString().trim());
        assertSame(welcome, Welcome.fa);

        welcome.findViewById(R.id.welcome_layout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // the language was changed on the main screen meanwhile
        Host.pref().edit().putString("lang_selected", "chi").commit();
        // Resuming makes Welcome read lang_selected again, so the title changes to Chinese without
        // a new activity.
        controller.pause().resume();
        assertEquals("歡迎", title.getText().toString());

        controller.pause().stop().destroy();
        // Destroying the activity clears the static reference, so no stale Welcome is kept.
        assertNull(Welcome.fa);
    }
}
