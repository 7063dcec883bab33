package com.app.ichknew.Main;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.ichknew.R;

/**
 * Shows the welcome header and description stored for the chosen language; a tap leads on to the
 * main screen. fa is the live Welcome, so that leaving the main screen can finish it too.
 */
public class Welcome extends Activity {
    public static Activity fa;
    SharedPreferences pref;
    TextView textview_title, textview_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        fa = this;
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        textview_title = findViewById(R.id.textview_title);
        textview_description = findViewById(R.id.textview_description);

        findViewById(R.id.welcome_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Welcome.this, MainActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(Welcome.this, R.anim.animation1, R.anim.animation2).toBundle();
                startActivity(i, bndlanimation);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every return, so a language changed on the main screen shows here.
        String suffix = pref.getString("lang_selected", "eng").equals("eng") ? "" : "_chi";
        textview_title.setText(pref.getString("welcome_header" + suffix, ""));
        textview_description.setText(Html.fromHtml(pref.getString("welcome_description" + suffix, "")));
    }

    @Override
    protected void onDestroy() {
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
