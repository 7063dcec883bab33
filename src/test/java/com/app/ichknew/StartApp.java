package com.app.ichknew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.app.ichknew.PushNotification.MyFirebaseInstanceIDService;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The host's part of a start, as Android would do it: the stand-in server starts and the HTTP proxy
 * setting points at it; the application is created, the manifest's content provider too, then the
 * launcher activity (with -Dmessage, as a tapped notification starts it); the push service hands out
 * the token once; the main looper runs, and each screen shown is saved as a PNG under
 * target/screens/. With -Dmember and -Dcode it types them into the activation form and taps Activate,
 * and follows each screen the app opens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = Host.startServer();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.ichknew.com.squareup.picasso");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (System.getProperty("message") != null) {
            launch.putExtra("message", System.getProperty("message"));
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        save(screen, "splash");

        if (Host.pref().getBoolean("first_time", true) && System.getProperty("member") != null) {
            ((EditText) screen.findViewById(R.id.edt_member_code)).setText(System.getProperty("member"));
            ((EditText) screen.findViewById(R.id.edt_activation_code)).setText(System.getProperty("code", ""));
            screen.findViewById(R.id.rl_btn_activate).performClick();
            // the "Loading..." progress dialog shows at once; wait for activation or the error dialog after it
            Host.waitUntil(() -> !Host.pref().getBoolean("first_time", true)
                    || ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
            save(screen, "activation");
        }
        while (!Host.pref().getBoolean("first_time", true)) {
            final Activity current = screen;
            Host.waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            Intent next = shadowOf(current).getNextStartedActivity();
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            save(screen, type.getSimpleName());
            if (!(screen instanceof SplashActivity)) {
                break;
            }
        }
        server.stop();
    }

    static void save(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View view = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
        Bitmap bitmap = Host.draw(view);
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screens/" + name + ".png");
    }
}
