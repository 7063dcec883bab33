package com.app.ichknew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rm.rmswitch.RMSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchShowsActivationFormAndSwitchFlipsLanguage() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_activation).getVisibility());
        Button activate = activity.findViewById(R.id.rl_btn_activate);
        TextView title = activity.findViewById(R.id.tv_top_two);

        RMSwitch rmSwitch = activity.findViewById(R.id.rm_switch);
        rmSwitch.performClick();
        assertEquals("首次激活", title.getText().toString());
        assertEquals("立即激活", activate.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yes_text).getVisibility());

        rmSwitch.performClick();
        assertEquals("First Time Activation", title.getText().toString());
        assertEquals("Activate Now", activate.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.yes_text).getVisibility());
    }
}
