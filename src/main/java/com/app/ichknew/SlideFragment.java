/*
 * Builds one page of the slide-up content, choosing its layout and wiring from the "Title"
 * argument in English or Chinese, with a "SubTitle" check for an event booking form and an event
 * carousel as the fallback. Texts, cached lists and member details come from the "MyPref"
 * SharedPreferences, and "lang_selected" picks English or Chinese wherever text is set. Forms pass
 * their input to private senders that build one "Label|value$Label|value" message and send it as a
 * Volley GET through AppSingleton. On success a one-button dialog opens whose OK either collapses
 * MainActivity's static sliding panel or, after a profile update, saves the About page choices and
 * closes the activity.
 */
package com.app.ichknew;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.app.ichknew.Adapter.ImageRowAdapter;
import com.app.ichknew.Adapter.ReservationGridAdapter;
import com.app.ichknew.Adapter.SpinnerNumberAdapter;
import com.app.ichknew.GetSet.EventGetSet;
import com.app.ichknew.GetSet.ListGetSet;
import com.app.ichknew.Main.MainActivity;
import com.app.ichknew.Main.Welcome;
import com.app.ichknew.Utils.AppSingleton;
import com.app.ichknew.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rm.rmswitch.RMSwitch;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SlideFragment extends Fragment {
    View rootView;
    TextView header;
    SharedPreferences pref;
    /**
     * Static, so every SlideFragment instance shares it and other classes can read it. It is set
     * only when the event carousel goes idle: true when the settled page index is higher than the
     * previous one, false otherwise, including when the index did not change.
     */
    public static boolean swipe_right = true;
    FragmentPagerAdapter adapterViewPager;
    /**
     * Padded copy of the event list that backs the carousel. With two or more events it holds the
     * last event, then all events in order, then the first event, so its size is the event count
     * plus two. With one event it holds just that event, and with none it holds a single
     * placeholder entry.
     */
    private ArrayList<EventGetSet> event_ArrayList;
    ViewPager vpPager;
    Dialog alert;
    private int mYear, mMonth, mDay, mHour, mMinute;

    /**
     * Page indices kept by the carousel listener. current_page is updated on every selection and
     * copied into pre_page when scrolling goes idle, so each idle compares the settled page with
     * the one before it.
     */
    int pre_page = 0;
    int current_page = 0;
    /**
     * True while the About page shows the privacy text instead of the form. The privacy link's
     * click sets it, and the update button reads it to act as Back instead of submitting.
     */
    Boolean isClickHereCalled = false;

    /**
     * These six fields mirror the venue switches on the About page. They are loaded from the
     * matching "rmSwitchN_enabled" keys and change on every toggle, but they are written back to
     * prefs only when the OK of the profile update's success dialog is tapped.
     */
    boolean rmSwitch_enabled;
    boolean rmSwitch1_enabled;
    boolean rmSwitch2_enabled;
    boolean rmSwitch3_enabled;
    boolean rmSwitch4_enabled;
    boolean rmSwitch5_enabled;
    /**
     * Language code chosen on the About page, "eng" or "chi". After a profile update it is sent to
     * the language endpoint, and it is saved as "lang_selected" only when the final success dialog
     * is confirmed.
     */
    String selected_language="eng";


    /**
     * The layout is chosen by comparing the Title argument, ignoring case, with each page's
     * English and Chinese names in turn. SubTitle is checked only when no title matches, and
     * anything left over becomes the event carousel. getArguments() and the Title value must be
     * non-null, and SubTitle too whenever no title matches, because equalsIgnoreCase is called on
     * them. Every branch must inflate a layout with a main_menu button, since that button is
     * looked up after the branches on whichever rootView was chosen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        // Arguments
        String title = getArguments().getString("Title");
        String subTitle = getArguments().getString("SubTitle");
        String description = getArguments().getString("Description");

        // Both typefaces are loaded from the app's assets each time the view is built. The bold
        // face is used for titles and headings, and the light face for body text, inputs and
        // buttons.
        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "helvetica-neue-bold-590c8f8979713.ttf");
        Typeface typefaceNormal = Typeface.createFromAsset(getActivity().getAssets(), "helvetica-45-light-590c8cfcdc65b.otf");

        pref = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);


        // The About page holds profile inputs, six venue switches, a language switch, a privacy
        // link and one update button that both submits and closes the privacy view.
        if (title.equalsIgnoreCase("About You") || title.equalsIgnoreCase("關於您")) {
            rootView = inflater.inflate(R.layout.slide_about_us_fragment, container, false);
            final ScrollView scroll_layout = rootView.findViewById(R.id.scroll_view);
            TextView title_view = rootView.findViewById(R.id.textview_title);
            TextView informationView = rootView.findViewById(R.id.textview_information);
            TextView description_view = rootView.findViewById(R.id.textview_description);
            final EditText edit_address = rootView.findViewById(R.id.edittext_address);
            final EditText edit_contactno = rootView.findViewById(R.id.edittext_contactno);
            final EditText edit_mailid = rootView.findViewById(R.id.edittext_mailid);
            TextView heading_view = rootView.findViewById(R.id.textview_heading);
            TextView food_view = rootView.findViewById(R.id.textview_food);
            TextView rooms_view = rootView.findViewById(R.id.textview_rooms);
            TextView spa_view = rootView.findViewById(R.id.textview_spa);
            TextView meetings_view = rootView.findViewById(R.id.textview_meetings);
            TextView language_view = rootView.findViewById(R.id.textview_language);
            TextView nobu_view = rootView.findViewById(R.id.textview_nobu);
            TextView loby_view = rootView.findViewById(R.id.textview_loby);
            final TextView privacyView = rootView.findViewById(R.id.tv_privacy);
            final WebView mWebView = rootView.findViewById(R.id.webview);
            final LinearLayout llContent = rootView.findViewById(R.id.llContent);
            final Button update = rootView.findViewById(R.id.update);
            LinearLayout llMaster = rootView.findViewById(R.id.llMaster);

            if (pref.getString("lang_selected", "eng").equals("eng")) {
                update.setText("Update");
            } else {
                update.setText("更新");
            }

            // Resetting the flag here means a rebuilt view always starts with the update button in
            // submit mode rather than Back mode.
            isClickHereCalled=false;
            // Builds the privacy sentence with its tappable link. A tap on the link hides the
            // form, shows the WebView with the policy and sets isClickHereCalled, which is what
            // makes the update button act as Back.
            setListenerToAbout(privacyView, llContent, mWebView,update);


            title_view.setText(title);
            description_view.setText(description);


            title_view.setTypeface(typefaceBold);
            informationView.setTypeface(typefaceNormal);
            description_view.setTypeface(typefaceNormal);
            edit_address.setTypeface(typefaceNormal);
            edit_contactno.setTypeface(typefaceNormal);
            edit_mailid.setTypeface(typefaceNormal);
            heading_view.setTypeface(typefaceBold);
            food_view.setTypeface(typefaceNormal);
            loby_view.setTypeface(typefaceNormal);
            nobu_view.setTypeface(typefaceNormal);
            rooms_view.setTypeface(typefaceNormal);
            spa_view.setTypeface(typefaceNormal);
            meetings_view.setTypeface(typefaceNormal);
            language_view.setTypeface(typefaceNormal);
            update.setTypeface(typefaceNormal);

            final ViewTreeObserver viewTreeObserver = scroll_layout.getViewTreeObserver();
            viewTreeObserver.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (scroll_layout != null) {
                        int scrollY = scroll_layout.getScrollY();
                        int contentHeight = scroll_layout.getChildAt(0).getBottom();
                        int layoutHeight = scroll_layout.getHeight();
                        int scrollHeight = scroll_layout.getScrollY();
                    }
                }
            });
            // selected_language starts from the stored language, so an update sent without
            // touching the language switch sends the current choice again.
            if (pref.getString("lang_selected", "eng").equals("eng")) {
                edit_address.setHint("Your new mailing address");
                edit_contactno.setHint("Your new mobile number");
                edit_mailid.setHint("Your new email address");
                heading_view.setText("Favourite Venues");
                update.setText("Update");

                food_view.setText("Harbourside");
                rooms_view.setText("Yan Toh Heen");
                spa_view.setText("Rech by Alain Ducasse");
                meetings_view.setText("THE STEAK HOUSE Winebar & Grill");
                nobu_view.setText("NOBU InterContinental Hong Kong");
                loby_view.setText("Lobby Lounge");
                language_view.setText("ICHK Dining App Language");
                selected_language="eng";
            } else {
                edit_address.setHint("您的新邮寄地址");
                edit_contactno.setHint("您的新手机号码");
                edit_mailid.setHint("您的新电子邮件地址");

                heading_view.setText("喜愛餐廳");
                update.setText("更新");
                food_view.setText("港畔餐廳");
                rooms_view.setText("欣圖軒");
                spa_view.setText("Rech by Alain Ducasse");
                meetings_view.setText("THE STEAK HOUSE Winebar & Grill");
                language_view.setText("语言");
                loby_view.setText("大堂酒廊");
                selected_language="chi";
            }

            // Member details come straight from prefs with empty-string defaults, so a missing
            // value shows only its label, for example "Member ID : ".
            String firstString = "Name : " + pref.getString("user_name", "");
            String secondString = "Member ID : " + pref.getString("member_id", "");
            String thirdString = "Expiry date : " + pref.getString("exp_date", "");
            informationView.setText(firstString + "\n" + secondString + "\n" + thirdString);

            // Each venue switch follows the same pattern. Its checked state and its field are both
            // loaded from the same "rmSwitchN_enabled" key, defaulting to false. Only the yes or
            // no label that matches the state is visible. The observer keeps the field and the
            // labels in step on every toggle, but it never writes to prefs.
            final RMSwitch rmSwitch = rootView.findViewById(R.id.rm_switch);
            final TextView yes_text = rootView.findViewById(R.id.yes_text);
            final TextView no_text = rootView.findViewById(R.id.no_text);
            rmSwitch.setChecked(pref.getBoolean("rmSwitch_enabled", false));
            rmSwitch_enabled = pref.getBoolean("rmSwitch_enabled", false);

            if (pref.getBoolean("rmSwitch_enabled", false)) {
                yes_text.setVisibility(View.VISIBLE);
                no_text.setVisibility(View.GONE);
            } else {
                yes_text.setVisibility(View.GONE);
                no_text.setVisibility(View.VISIBLE);
            }

            rmSwitch.addSwitchObserver(new RMSwitch.RMSwitchObserver() {
                @Override
                public void onCheckStateChange(RMSwitch switchView, boolean isChecked) {
                    rmSwitch_enabled = isChecked;
                    if (isChecked) {
                        yes_text.setVisibility(View.VISIBLE);
                        no_text.setVisibility(View.GONE);

                    } else {
                        yes_text.setVisibility(View.GONE);
                        no_text.setVisibility(View.VISIBLE);
                    }
                }
            });


            //*************** rmSwitch1 **************//
            final RMSwitch rmSwitch1 = rootView.findViewById(R.id.rm_switch1);
            final TextView yes_text1 = rootView.findViewById(R.id.yes_text1);
            final TextView no_text1 = rootView.findViewById(R.id.no_text1);
            rmSwitch1.setChecked(pref.getBoolean("rmSwitch1_enabled", false));
            rmSwitch1_enabled = pref.getBoolean("rmSwitch1_enabled", false);

            if (pref.getBoolean("rmSwitch1_enabled", false)) {
                yes_text1.setVisibility(View.VISIBLE);
                no_text1.setVisibility(View.GONE);
            } else {
                yes_text1.setVisibility(View.GONE);
                no_text1.setVisibility(View.VISIBLE);
            }

            rmSwitch1.addSwitchObserver(new RMSwitch.RMSwitchObserver() {
                @Override
                public void onCheckStateChange(RMSwitch switchView, boolean isChecked) {
                    rmSwitch1_enabled = isChecked;
                    if (isChecked) {
                        yes_text1.setVisibility(View.VISIBLE);
                        no_text1.setVisibility(View.GONE);

                    } else {
                        yes_text1.setVisibility(View.GONE);
                        no_text1.setVisibility(View.VISIBLE);
                    }
                }
            });


            //*************** rmSwitch2 **************//
            final RMSwitch rmSwitch2 = rootView.findViewById(R.id.rm_switch2);
            final TextView yes_text2 = rootView.findViewById(R.id.yes_text2);
            final TextView no_text2 = rootView.findViewById(R.id.no_text2);
            rmSwitch2.setChecked(pref.getBoolean("rmSwitch2_enabled", false));
            rmSwitch2_enabled = pref.getBoolean("rmSwitch2_enabled", false);

            if (pref.getBoolean("rmSwitch2_enabled", false)) {
                yes_text2.setVisibility(View.VISIBLE);
                no_text2.setVisibility(View.GONE);
            } else {
                yes_text2.setVisibility(View.GONE);
                no_text2.setVisibility(View.VISIBLE);
            }

            rmSwitch2.addSwitchObserver(new RMSwitch.RMSwitchObserver() {
                @Override
                public void onCheckStateChange(RMSwitch switchView, boolean isChecked) {
                    rmSwitch2_enabled = isChecked;
                    if (isChecked) {
                        yes_text2.setVisibility(View.VISIBLE);
                        no_text2.setVisibility(View.GONE);

                    } else {
                        yes_text2.setVisibility(View.GONE);
                        no_text2.setVisibility(View.VISIBLE);
                    }
                }
            });


            //*************** rmSwitch3 **************//
            final RMSwitch rmSwitch3 = rootView.findViewById(R.id.rm_switch3);
            final TextView yes_text3 = rootView.findViewById(R.id.yes_text3);
            final TextView no_text3 = rootView.findViewById(R.id.no_text3);
            rmSwitch3.setChecked(pref.getBoolean("rmSwitch3_enabled", false));
            rmSwitch3_enabled = pref.getBoolean("rmSwitch3_enabled", false);

            if (pref.getBoolean("rmSwitch3_enabled", false)) {
                yes_text3.setVisibility(View.VISIBLE);
                no_text3.setVisibility(View.GONE);
            } else {
                yes_text3.setVisibility(View.GONE);
                no_text3.setVisibility(View.VISIBLE);
            }

            rmSwitch3.addSwitchObserver(new RMSwitch.RMSwitchObserver() {
                @Override
                public void onCheckStateChange(RMSwitch switchView, boolean isChecked) {
                    rmSwitch3_enabled = isChecked;
                    if (isChecked) {
                        yes_text3.setVisibility(View.VISIBLE);
                        no_text3.setVisibility(View.GONE);

                    } else {
                        yes_text3.setVisibility(View.GONE);
                        no_text3.setVisibility(View.VISIBLE);
                    }
                }
            });


            //*************** rmSwitch4 **************//
            final RMSwitch rmSwitch4 = rootView.findViewById(R.id.rm_switch4);
            final TextView yes_text4 = rootView.findViewById(R.id.yes_text4);
            final TextView no_text4 = rootView.findViewById(R.id.no_text4);
            rmSwitch4.setChecked(pref.getBoolean("rmSwitch4_enabled", false));
            rmSwitch4_enabled = pref.getBoolean("rmSwitch4_enabled", false);

            if (pref.getBoolean("rmSwitch4_enabled", false)) {
                yes_text4.setVisibility(View.VISIBLE);
                no_text4.setVisibility(View.GONE);
            } else {
                yes_text4.setVisibility(View.GONE);
                no_text4.setVisibility(View.VISIBLE);
            }

            rmSwitch4.addSwitchObserver(new RMSwitch.RMSwitchObserver() {
                @Override
                public void onCheckStateChange(RMSwitch switchView, boolean isChecked) {
                    rmSwitch4_enabled = isChecked;
                    if (isChecked) {
                        yes_text4.setVisibility(View.VISIBLE);
                        no_text4.setVisibility(View.GONE);
                    } else {
                        yes_text4.setVisibility(View.GONE);
                        no_text4.setVisibility(View.VISIBLE);
                    }
                }
            });


            //*************** rmSwitch5 **************//
            final RMSwitch rmSwitch5 = rootView.findViewById(R.id.rm_switch5);
            final TextView yes_text5 = rootView.findViewById(R.id.yes_text5);
            final TextView no_text5 = rootView.findViewById(R.id.no_text5);
            rmSwitch5.setChecked(pref.getBoolean("rmSwitch5_enabled", false));
            rmSwitch5_enabled = pref.getBoolean("rmSwitch5_enabled", false);

            if (pref.getBoolean("rmSwitch5_enabled", false)) {
                yes_text5.setVisibility(View.VISIBLE);
                no_text5.setVisibility(View.GONE);
            } else {
                yes_text5.setVisibility(View.GONE);
                no_text5.setVisibility(View.VISIBLE);
            }

            rmSwitch5.addSwitchObserver(new RMSwitch.RMSwitchObserver() {
                @Override
                public void onCheckStateChange(RMSwitch switchView, boolean isChecked) {
                    rmSwitch5_enabled = isChecked;
                    if (isChecked) {
                        yes_text5.setVisibility(View.VISIBLE);
                        no_text5.setVisibility(View.GONE);
                    } else {
                        yes_text5.setVisibility(View.GONE);
                        no_text5.setVisibility(View.VISIBLE);
                    }
                }
            });


            // The language switch has no stored key of its own. It is checked exactly when the
            // stored language is English, and toggling it only changes selected_language, which
            // takes effect after a confirmed profile update.
            final RMSwitch rmSwitch6 = rootView.findViewById(R.id.rm_switch6);
            final TextView yes_text6 = rootView.findViewById(R.id.yes_text6);
            final TextView no_text6 = rootView.findViewById(R.id.no_text6);

            if (pref.getString("lang_selected", "eng").equals("eng")) {
                rmSwitch6.setChecked(true);
                yes_text6.setVisibility(View.VISIBLE);
                no_text6.setVisibility(View.GONE);
            } else {
                yes_text6.setVisibility(View.GONE);
                no_text6.setVisibility(View.VISIBLE);
                rmSwitch6.setChecked(false);
            }

            rmSwitch6.addSwitchObserver(new RMSwitch.RMSwitchObserver() {
                @Override
                public void onCheckStateChange(RMSwitch switchView, boolean isChecked) {
                    if (isChecked) {
                        yes_text6.setVisibility(View.VISIBLE);
                        no_text6.setVisibility(View.GONE);
                        selected_language="eng";
                    } else {
                        yes_text6.setVisibility(View.GONE);
                        no_text6.setVisibility(View.VISIBLE);
                        selected_language="chi";
                    }
                }
            });

            // While the privacy text is open, the button restores the form and slides it back in.
            // Otherwise it collects the three text fields and every switch state into a preference
            // string and starts the request chain in updateInformation.
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isClickHereCalled) {
                        isClickHereCalled = false;
                        update.setText(pref.getString("lang_selected", "eng").equals("eng") ? "Update" : "更新");
                        mWebView.setVisibility(View.GONE);
                        llContent.setVisibility(View.VISIBLE);
                        // The animation starts the content shifted down by its own height and
                        // moves it to its place over 500 ms. For example, content 800 px tall
                        // starts 800 px lower. setFillAfter keeps the end position once the
                        // animation stops.
                        TranslateAnimation animate = new TranslateAnimation(0, 0, llContent.getHeight(), 0);
                        animate.setDuration(500);
                        animate.setFillAfter(true);
                        llContent.startAnimation(animate);
                    } else {
                        String address,mailId, contactNo, preference;
                        address = edit_address.getText().toString();
                        mailId = edit_mailid.getText().toString();
                        contactNo = edit_contactno.getText().toString();
                        // Venue choices become a comma-separated list in switch order. Each later
                        // item adds a comma only when the string is already non-empty, so there is
                        // never a leading comma. Example: with only the second and fourth venue
                        // switches on and the language switch on, the result is the second venue
                        // name, a comma, the fourth venue name, a comma, and English.
                        preference = "";
                        if (rmSwitch.isChecked()) {
                            preference += "" + "Harbourside";
                        }

                        if (rmSwitch1.isChecked()) {
                            preference = preference.equals("") ? preference : preference + ",";
                            preference += "Yan Toh Heen";
                        }

                        if (rmSwitch2.isChecked()) {
                            preference = preference.equals("") ? preference : preference + ",";

                            preference += "Rech by Alain Ducasse";
                        }

                        if (rmSwitch3.isChecked()) {
                            preference = preference.equals("") ? preference : preference + ",";

                            preference += "The STEAKHOUSE Wine Bar ___ Grill";
                        }

                        if (rmSwitch4.isChecked()) {
                            preference = preference.equals("") ? preference : preference + ",";

                            preference += "Nobu InterContiental Hong Kong";
                        }

                        if (rmSwitch5.isChecked()) {
                            preference = preference.equals("") ? preference : preference + ",";

                            preference += "Lobby Lounge";
                        }

                        // One language item is added in both branches, so the preference string is
                        // never empty and always ends in English or Chinese.
                        if (rmSwitch6.isChecked()){
                            preference = preference.equals("") ? preference : preference + ",";
                            preference+="English";
                        }else {
                            preference = preference.equals("") ? preference : preference + ",";
                            preference+="Chinese";

                        }
                        // The address, email and contact fields are passed exactly as typed,
                        // including empty strings. Nothing is saved locally at this point.
                        updateInformation(address,mailId, contactNo, preference);
                    }
                }
            });

        } else if (title.equalsIgnoreCase("Your Opinion Counts") || title.equalsIgnoreCase("你的意見反饋")) {
            rootView = inflater.inflate(R.layout.slide_your_opinion_counts, container, false);
            TextView title_view = rootView.findViewById(R.id.textview_title);
            TextView description_view = rootView.findViewById(R.id.textview_description);
            final EditText edit_feedback = rootView.findViewById(R.id.edittext_feedback);
            Button button = rootView.findViewById(R.id.submit);
            title_view.setText(title);


            // Description and hint text come from prefs, with English fallback text used for both
            // languages when a key is missing.
            if (pref.getString("lang_selected", "eng").equals("eng")) {
                description_view.setText(pref.getString("your_opinion_count_description_inner", "As a VIP member of The InterContinental Hong Kong, we encourage you to share your experiences with us as it helps us constantly improve. We look forward to hearing from you and engaging your suggestions."));
                edit_feedback.setHint(pref.getString("your_opinion_hint_feedback", "Tell us about your last visit..."));
                button.setText("Submit");
            } else {
                description_view.setText(pref.getString("your_opinion_count_description_inner_chi", "As a VIP member of The InterContinental Hong Kong, we encourage you to share your experiences with us as it helps us constantly improve. We look forward to hearing from you and engaging your suggestions."));
                edit_feedback.setHint(pref.getString("your_opinion_hint_feedback_chi", "Tell us about your last visit..."));
                button.setText("提交");
            }

            title_view.setTypeface(typefaceBold);
            description_view.setTypeface(typefaceNormal);
            edit_feedback.setTypeface(typefaceNormal);
            button.setTypeface(typefaceNormal);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = edit_feedback.getText().toString();
                    // The feedback text is passed as typed. sendOpinion replaces the message
                    // separator characters before sending.
                    sendOpinion(text);
                }
            });

        } else if (title.equalsIgnoreCase("Your Privileges") || title.equalsIgnoreCase("會員尊享禮遇")) {
            // The privileges page fills its title, description and heading from language-specific
            // keys. The body is an HTML fragment that is wrapped in a page using the bundled light
            // font and rendered in the WebView.
            rootView = inflater.inflate(R.layout.slide_your_previlage, container, false);
            TextView title_view = rootView.findViewById(R.id.textview_title);
            TextView description_view = rootView.findViewById(R.id.textview_description);
            TextView heading_view = rootView.findViewById(R.id.textview_heading);

            String dining;
            if (pref.getString("lang_selected", "eng").equals("eng")) {
                title_view.setText(pref.getString("your_privileges_header_inner", "ICHK Dining -\u00a0Summary of Privileges"));
                description_view.setText(pref.getString("your_privileges_description_inner", "Please find below a full summary of The ICHK DINING CLUB member-only privileges, rewards, and a few simple terms."));
                heading_view.setText(pref.getString("your_privileges_dining_title_inner","eng"));
                dining = pref.getString("your_privileges_dining_inner", "eng");
            } else {
                title_view.setText(pref.getString("your_privileges_header_inner_chi", "ICHK Dining -\u00a0Summary of Privileges"));
                description_view.setText(pref.getString("your_privileges_description_inner_chi", "Please find below a full summary of The ICHK DINING CLUB member-only privileges, rewards, and a few simple terms."));
                heading_view.setText(pref.getString("your_privileges_dining_title_inner_chi","eng"));
                dining = pref.getString("your_privileges_dining_inner_chi", "eng");
            }

            title_view.setTypeface(typefaceBold);
            description_view.setTypeface(typefaceNormal);
            heading_view.setTypeface(typefaceBold);

            WebView mWebView = rootView.findViewById(R.id.webview);

            String html = "<html>\n<head>\n" +
                    "    <meta http-equiv=\"content-type\" content=\"text/html;\" charset=\"UTF-8\">\n" +
                    "    <style>\n" +
                    "                /** Specify a font named \"MyFont\",\n" +
                    "                and specify the URL where it can be found: */\n" +
                    "                @font-face {\n" +
                    "                    font-family: \"MyFont\";\n" +
                    "                    src: url('file:///android_asset/helvetica-45-light-590c8cfcdc65b.otf');\n" +
                    "                }\n" +
                    "                body { font-family:\"MyFont\"}\n" +
                    "            </style>\n</head>\n<body>\n" + "\n"+ dining + "</body>\n</html>";

            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            // getDimension returns pixels, and the inner cast drops the fraction before dividing
            // by the screen density, which gives a size close to dp for the WebView's default
            // font. Example: 42 px on a density 3.0 screen gives 42 / 3.0 = 14.0, which is cast to
            // 14.
            mWebView.getSettings().setDefaultFontSize((int)((int)getResources().getDimension(R.dimen.txtSize) / getActivity().getResources().getDisplayMetrics().density));
            // Touching the WebView turns off dragging of the sliding panel, so vertical swipes
            // scroll the HTML instead of moving the panel. Returning false lets the WebView still
            // handle the event.
            mWebView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MainActivity.mLayout.setTouchEnabled(false);
                    return false;
                }
            });

            // Touching above or below the WebView turns panel dragging back on, undoing what the
            // WebView's listener switched off.
            rootView.findViewById(R.id.upper_layout).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MainActivity.mLayout.setTouchEnabled(true);
                    return false;
                }
            });

            rootView.findViewById(R.id.lower_layout).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MainActivity.mLayout.setTouchEnabled(true);
                    return false;
                }
            });
        }else if (title.equalsIgnoreCase("Signature Restaurants") || title.equalsIgnoreCase("招牌餐廳")) {
            // Uses the same layout, HTML wrapping, font sizing and panel-touch handling as the
            // privileges page, but fills them from the "signature_" keys.
            rootView = inflater.inflate(R.layout.slide_your_previlage, container, false);
            TextView title_view = rootView.findViewById(R.id.textview_title);
            TextView description_view = rootView.findViewById(R.id.textview_description);
            TextView heading_view = rootView.findViewById(R.id.textview_heading);

            String dining;
            if (pref.getString("lang_selected", "eng").equals("eng")) {
                title_view.setText(pref.getString("signature_header_inner", "ICHK Dining -\u00a0Summary of Privileges"));
                description_view.setText(pref.getString("signature_description_inner", "Please find below a full summary of The ICHK DINING CLUB member-only privileges, rewards, and a few simple terms."));
                heading_view.setText(pref.getString("signature_dining_title_inner","eng"));
                dining = pref.getString("signature_dining_inner", "eng");
            } else {
                title_view.setText(pref.getString("signature_header_inner_chi", "ICHK Dining -\u00a0Summary of Privileges"));
                description_view.setText(pref.getString("signature_description_inner_chi", "Please find below a full summary of The ICHK DINING CLUB member-only privileges, rewards, and a few simple terms."));
                heading_view.setText(pref.getString("signature_dining_title_inner_chi","eng"));
                dining = pref.getString("signature_dining_inner_chi", "eng");
            }

            title_view.setTypeface(typefaceBold);
            description_view.setTypeface(typefaceNormal);
            heading_view.setTypeface(typefaceBold);

            WebView mWebView = rootView.findViewById(R.id.webview);

            String html = "<html>\n<head>\n" +
                    "    <meta http-equiv=\"content-type\" content=\"text/html;\" charset=\"UTF-8\">\n" +
                    "    <style>\n" +
                    "                /** Specify a font named \"MyFont\",\n" +
                    "                and specify the URL where it can be found: */\n" +
                    "                @font-face {\n" +
                    "                    font-family: \"MyFont\";\n" +
                    "                    src: url('file:///android_asset/helvetica-45-light-590c8cfcdc65b.otf');\n" +
                    "                }\n" +
                    "                body { font-family:\"MyFont\"}\n" +
                    "            </style>\n</head>\n<body>\n" + "\n"+ dining + "</body>\n</html>";

            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            mWebView.getSettings().setDefaultFontSize((int)((int)getResources().getDimension(R.dimen.txtSize) / getActivity().getResources().getDisplayMetrics().density));
            mWebView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MainActivity.mLayout.setTouchEnabled(false);
                    return false;
                }
            });

            rootView.findViewById(R.id.upper_layout).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MainActivity.mLayout.setTouchEnabled(true);
                    return false;
                }
            });

            rootView.findViewById(R.id.lower_layout).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MainActivity.mLayout.setTouchEnabled(true);
                    return false;
                }
            });

        }
        else if (title.equalsIgnoreCase("Online Reservations") || title.equalsIgnoreCase("網上預訂")) {

            // The reservation page has two panels in one layout. The listing panel is shown first,
            // and the booking panel, with its WebView and image, stays hidden until a booking is
            // opened.
            rootView = inflater.inflate(R.layout.swipe_online_reservation, container, false);
            final LinearLayout llBooking = rootView.findViewById(R.id.llBooking);

            final ImageView restaurantImage = rootView.findViewById(R.id.imgResImg);

            final WebView wv_booking = rootView.findViewById(R.id.wv_booking);

            llBooking.setVisibility(View.GONE);

            final LinearLayout llOnlineReservation = rootView.findViewById(R.id.llOnlineReservation);
            llOnlineReservation.setVisibility(View.VISIBLE);

            TextView heading_view = rootView.findViewById(R.id.textview_title);
            WebView restaurants_view = rootView.findViewById(R.id.textview_description);
            final ImageView image = rootView.findViewById(R.id.imgLower);

            RecyclerView mRecyclerView = rootView.findViewById(R.id.recyclerGridView);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            Button callNow = rootView.findViewById(R.id.book_now);
            if (pref.getString("lang_selected", "eng").equals("eng")) {
                heading_view.setText(pref.getString("online_reservation_restaurant_header_inner", "eng"));
                // loadHtml is called with enableScroll false, so this description WebView ignores
                // drag moves while taps still reach it.
                loadHtml(restaurants_view, pref.getString("online_reservation_restaurant_description_inner", "eng"),false);
                callNow.setText("Call Now");
            } else {
                heading_view.setText(pref.getString("online_reservation_restaurant_header_inner_chi", "eng"));
                loadHtml(restaurants_view, pref.getString("online_reservation_restaurant_description_inner_chi", "eng"), false);
                callNow.setText("现在预订");
            }

            heading_view.setTypeface(typefaceBold);
            callNow.setTypeface(typefaceNormal);

            // The restaurant list is Gson-decoded from the JSON stored under
            // "online_reservation_restaurant_list". Its last entry supplies the lower image, the
            // booking panel's image and the booking URL used below.
            Gson gson = new Gson();
            final ArrayList<ListGetSet> restaurant_list = gson.fromJson(pref.getString("online_reservation_restaurant_list", ""), new TypeToken<ArrayList<ListGetSet>>() {
            }.getType());

            // The grid adapter receives the same two panels, booking WebView and booking image
            // that the lower image's click uses.
            ReservationGridAdapter adapter = new ReservationGridAdapter(restaurant_list, getActivity(), llBooking, llOnlineReservation,wv_booking,restaurantImage);
            mRecyclerView.setAdapter(adapter);
            Picasso.get().load(restaurant_list.get(restaurant_list.size() - 1).getRestaurantImg()).placeholder(R.color.white).into(image);
            Picasso.get().load(restaurant_list.get(restaurant_list.size()-1).getRestaurantImg()).placeholder(R.color.white).into(restaurantImage);

            // A tap shows the booking panel, hides the listing, enables JavaScript and loads the
            // last restaurant's booking URL. A non-cancelable progress dialog opens at each page
            // start and closes at each page finish, so every redirect inside the WebView opens and
            // closes it again.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llBooking.setVisibility(View.VISIBLE);
                    llOnlineReservation.setVisibility(View.GONE);


                    wv_booking.getSettings().setJavaScriptEnabled(true);
                    wv_booking.loadUrl(restaurant_list.get(restaurant_list.size()-1).getBookingUrl());

                    wv_booking.setVerticalScrollBarEnabled(true);
                    wv_booking.setHorizontalScrollBarEnabled(true);
                    final ProgressDialog mDialog = new ProgressDialog(getActivity());
                    mDialog.setMessage("Loading...");
                    mDialog.setCancelable(false);

                    wv_booking.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            mDialog.show();
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            mDialog.dismiss();
                        }
                    });
                }
            });


            // This layout has its own main_menu2 button. It does the same collapse as the shared
            // main_menu button wired after the branches.
            Button main_menu = rootView.findViewById(R.id.main_menu2);
            main_menu.setTypeface(typefaceNormal);
            if (pref.getString("lang_selected", "eng").equals("eng")) {
                main_menu.setText("Main Menu");
            } else {
                main_menu.setText("主菜单");
            }
            main_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });

            // The call happens only when Utils reports permission and CALL_PHONE is also granted.
            // If CALL_PHONE is missing, the click simply returns without asking for it.
            callNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isPermissionGranted(getActivity())) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + "+85200000000"));
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getActivity().startActivity(intent);
                    }
                }
            });


        } else if (subTitle.equalsIgnoreCase("Lorem Ipsum")) {
            // Booking form for one event. The EventSelectedName argument heads the description and
            // is sent as the event name when booking.
            rootView = inflater.inflate(R.layout.slide_book_now, container, false);
            TextView title_view = rootView.findViewById(R.id.textview_title);
            TextView description_view = rootView.findViewById(R.id.textview_description);
            TextView date_label = rootView.findViewById(R.id.textview_date);
            TextView size_label = rootView.findViewById(R.id.textview_size);
            final TextView edit_date = rootView.findViewById(R.id.edittext_date);
            final Spinner edit_size = rootView.findViewById(R.id.edittext_size);
            final EditText edit_remarks = rootView.findViewById(R.id.edittext_remarks);

            description_view.setText(description);
            title_view.setTypeface(typefaceBold);
            description_view.setTypeface(typefaceNormal);
            date_label.setTypeface(typefaceNormal);
            size_label.setTypeface(typefaceNormal);
            edit_date.setTypeface(typefaceNormal);
            edit_remarks.setTypeface(typefaceNormal);

            if (pref.getString("lang_selected", "eng").equals("eng")) {
                title_view.setText("Book Now");
                description_view.setText(getArguments().getString("EventSelectedName") + "\n\n" + pref.getString("book_event_description", "eng"));
                date_label.setText("Date:");
                edit_date.setHint("Choose When");
                size_label.setText("Guest:");
                edit_remarks.setHint(pref.getString("book_event_hint", "eng"));
            } else {
                title_view.setText("现在预订");
                description_view.setText(getArguments().getString("EventSelectedName") + "\n\n" + pref.getString("book_event_description_chi", "eng"));
                date_label.setText("日期：");
                edit_date.setHint("选择何时");
                size_label.setText("客人：");
                edit_remarks.setHint(pref.getString("book_event_hint_chi", "eng"));
            }

            edit_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap reads today's date, preselects it in the picker and makes it the
                    // minimum, so earlier days cannot be picked.
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // DatePicker months count from zero, hence the +1. The text is
                                    // day-month-year without zero padding, so day 5 of the first
                                    // month shows as "5-1-" followed by the year.
                                    edit_date.setText(dayOfMonth
                                            + "-" + (monthOfYear + 1) + "-" + year);
                                }
                            }, mYear, mMonth, mDay);
                    dpd.getDatePicker().setMinDate(c.getTimeInMillis());
                    dpd.show();
                }
            });

            // Guest counts from 1 to 10. The spinner's selected position indexes this array, so
            // position 0 sends "1".
            final String[] size_array = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
            SpinnerNumberAdapter adapter = new SpinnerNumberAdapter(getActivity(), size_array);
            edit_size.setAdapter(adapter);


            Button button = rootView.findViewById(R.id.book_now);
            button.setTypeface(typefaceNormal);
            if (pref.getString("lang_selected", "eng").equals("eng")) {
                button.setText("Book Now");
            } else {
                button.setText("现在预订");
            }
            // In button click event
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // No check is made for an empty date or empty remarks; whatever the fields
                    // hold is sent to bookEvent.
                    String size = size_array[edit_size.getSelectedItemPosition()];
                    String date = edit_date.getText().toString();
                    String remarks = edit_remarks.getText().toString();
                    bookEvent(getArguments().getString("EventSelectedName"), date, size, remarks);
                }
            });
        } else {
            // Upcoming Events
            event_ArrayList = new ArrayList<>();
            Gson gson = new Gson();
            // Both language lists are decoded, each defaulting to an empty JSON array, and only
            // the one for the stored language is used.
            ArrayList<EventGetSet> arrayList_en = gson.fromJson(pref.getString("latest_event_list", "[]"), new TypeToken<ArrayList<EventGetSet>>() {
            }.getType());
            ArrayList<EventGetSet> arrayList_hk = gson.fromJson(pref.getString("latest_event_list_chi", "[]"), new TypeToken<ArrayList<EventGetSet>>() {
            }.getType());

            ArrayList<EventGetSet> arrayList;
            if (pref.getString("lang_selected", "eng").equals("eng")) {
                arrayList = arrayList_en;
            } else {
                arrayList = arrayList_hk;
            }

            // Padding for circular swiping puts a copy of the last event before the list and a
            // copy of the first after it. Example: events A, B, C become C, A, B, C, A, size 5.
            // The real events sit at positions 1 to 3, and positions 0 and 4 are copies.
            if (arrayList.size() > 1) {
                event_ArrayList.add(arrayList.get(arrayList.size() - 1));
                for (int i = 0; i < arrayList.size(); i++) {
                    event_ArrayList.add(arrayList.get(i));
                }
                event_ArrayList.add(arrayList.get(0));
            } else if (arrayList.size() == 1) {
                event_ArrayList.add(arrayList.get(0));
            } else {
                event_ArrayList.add(new EventGetSet("Comming Soon!", "", "", ""));
            }

            rootView = inflater.inflate(R.layout.slide_fragment, container, false);
            vpPager = rootView.findViewById(R.id.vpPager1);
            showArrows(rootView);
            CircleIndicator indicator = rootView.findViewById(R.id.indicator);
            // The child fragment manager is used because the pages are fragments nested inside
            // this one. The indicator is bound but hidden, and its data-set observer keeps it in
            // step with adapter changes.
            adapterViewPager = new MyInnerPagerAdapter(getChildFragmentManager());
            vpPager.setAdapter(adapterViewPager);
            vpPager.invalidate();
            indicator.setViewPager(vpPager);
            indicator.setVisibility(View.GONE);
            adapterViewPager.registerDataSetObserver(indicator.getDataSetObserver());
            final Button menu_button = rootView.findViewById(R.id.menuButton);
            header = rootView.findViewById(R.id.title);
            header.setText(title);

            Button book_now = rootView.findViewById(R.id.book_now);
            book_now.setTypeface(typefaceNormal);
            menu_button.setTypeface(typefaceNormal);
            if (pref.getString("lang_selected", "eng").equals("eng")) {
                book_now.setText("Call Now");
                menu_button.setText("Menu");
            } else {
                book_now.setText("现在预订");
                menu_button.setText("菜单");
            }
            // Up to three pages on each side of the current one are kept alive instead of being
            // destroyed while swiping.
            vpPager.setOffscreenPageLimit(3);
            vpPager.setPageTransformer(true, new ParallaxPageTransformer());

            final View finalRootView = rootView;
            vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // showArrows runs again on every selection, so the arrows fade in after each
                    // page change.
                    showArrows(finalRootView);

                    current_page = position;
                    // Jump from the duplicated edge pages to their real counterparts.
                    if (event_ArrayList.size() > 1) {
                        // In C, A, B, C, A, selecting position 0 jumps without animation to
                        // position 3 (size - 2), and selecting position 4 jumps to position 1.
                        // setCurrentItem fires onPageSelected again for the new position, so
                        // current_page ends on the real page.
                        if (position == 0) {
                            vpPager.setCurrentItem(event_ArrayList.size() - 2, false);
                        }
                        if (position == event_ArrayList.size() - 1) {
                            vpPager.setCurrentItem(1, false);
                        }
                    }
                    try {
                        // After any jump, getCurrentItem points at the real page, so this reads
                        // the right event. The Menu button shows only when the event's menu-image
                        // JSON array is non-empty. Any exception, such as invalid JSON, is logged
                        // and leaves the button's visibility unchanged.
                        String jsonString = event_ArrayList.get(vpPager.getCurrentItem()).getMenuImage();
                        JSONArray menuImageAJ = new JSONArray(jsonString);
                        if (menuImageAJ.length() == 0) {
                            menu_button.setVisibility(View.GONE);
                        } else {
                            menu_button.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // On idle, a higher settled page than the previous one means the user moved
                    // forward and sets swipe_right to true. pre_page then catches up for the next
                    // comparison.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        if (pre_page < current_page) {//left to right
                            swipe_right = true;
                        } else {
                            swipe_right = false;
                        }
                        pre_page = current_page;
                    }
                }
            });
            // After the listener, so that the first page shown also sets the Menu button
            int index = pref.getInt("selected_event_index", 0);
            // The stored index counts unpadded events, so +1 moves it onto the padded list: index
            // 0 opens page 1, the first real event. With a single event there is no padding, and
            // ViewPager clamps the out-of-range item to the last page.
            vpPager.setCurrentItem(index + 1);


            menu_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a cancelable dialog whose pager shows the current event's menu images.
                    // The close icon dismisses it.
                    final Dialog pdf = new Dialog(getActivity());
                    pdf.setContentView(R.layout.pdf_view_webview);
                    final TextView tv_loading = pdf.findViewById(R.id.tv_loading);
                    final ViewPager viewPager = pdf.findViewById(R.id.viewPager);
                    CircleIndicator indicator = pdf.findViewById(R.id.indicator);

                    try {
                        String jsonString = event_ArrayList.get(vpPager.getCurrentItem()).getMenuImage();
                        // The stored menu string contains HTML entities, and they are turned back
                        // into characters before parsing; "&nbsp;" is removed entirely. Each array
                        // element must be an object with an "imagePDF" string, and the strings are
                        // passed to the dialog's pager in order.
                        jsonString = jsonString.replaceAll("&lt;", "<");
                        jsonString = jsonString.replaceAll("&#47;", "/");
                        jsonString = jsonString.replaceAll("&gt;", ">");
                        jsonString = jsonString.replaceAll("&quot;", "\"");
                        jsonString = jsonString.replaceAll("&#39;", "'");
                        jsonString = jsonString.replaceAll("&nbsp;", "");
                        jsonString = jsonString.replaceAll("&rsquo;", "’");
                        JSONArray menuImageAJ = new JSONArray(jsonString);
                        // If the array is empty or parsing fails, the pager gets no adapter and
                        // the dialog still opens, showing nothing.
                        if (menuImageAJ.length() > 0) {
                            ArrayList<String> imageArray = new ArrayList<>();
                            for (int i = 0; i < menuImageAJ.length(); i++) {
                                JSONObject jsonObject = menuImageAJ.getJSONObject(i);
                                String image = jsonObject.getString("imagePDF");
                                imageArray.add(image);
                            }
                            viewPager.setAdapter(new ImageRowAdapter(getActivity(), imageArray, tv_loading));
                            indicator.setViewPager(viewPager);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ImageView img_cancel = pdf.findViewById(R.id.img_cancel);
                    img_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pdf.dismiss();
                        }
                    });
                    pdf.setCancelable(true);
                    pdf.setTitle("PDF View");
                    pdf.show();

                }
            });

            // Same two-step permission check and call as the reservation page's Call Now button.
            book_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isPermissionGranted(getActivity())) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + "+85200000000"));
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getActivity().startActivity(intent);
                    }

                }
            });

        }

        // Every layout inflated above must contain main_menu. The button collapses the sliding
        // panel, returning to the main menu.
        Button button = rootView.findViewById(R.id.main_menu);
        button.setTypeface(typefaceNormal);
        if (pref.getString("lang_selected", "eng").equals("eng")) {
            button.setText("Main Menu");
        } else {
            button.setText("主菜单");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        return rootView;
    }

    /**
     * Builds the privacy sentence in the stored language, colours the link phrase and makes it
     * clickable. LinkMovementMethod is required for the TextView to pass taps to the
     * ClickableSpan. Both branches show the policy header and text from prefs in a WebView and
     * hide the form.
     */
    private void setListenerToAbout(TextView tvPrivacy, final LinearLayout llContent, final WebView mWebView, final Button update) {
        SpannableStringBuilder ssb = null;
        final String intro_string;
        String stringchi = null;
        if (pref.getString("lang_selected", "eng").equals("eng")) {
            intro_string = "Your privacy and data security is important to us, simply";
            String click_here_string = " click here";
            String remaining_string = " to review our privacy policy for this app.";
            ssb = new SpannableStringBuilder(intro_string);
            ssb.append(click_here_string);
            // The span offsets are fixed to the English text. The intro is 57 characters long, so
            // the appended " click here" covers 57 to 68, and colouring 58 to 68 covers the words
            // without their leading space. Changing either string means recalculating these
            // numbers.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorP)), 58, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // In English, the switch to the privacy view happens without animation, and
                    // the update button's label becomes Back.
                    isClickHereCalled = true;
                    String s = "";
                    String header = "";
                    update.setText("Back");
                    llContent.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);

                    if (pref.getString("lang_selected", "eng").equals("eng")) {
                        s = pref.getString("privacy_description", "eng");
                        header = pref.getString("privacy_header", "eng");
                    } else {
                        s = pref.getString("privacy_description_chi", "eng");
                        header = pref.getString("privacy_header_chi", "eng");
                    }

                    // The policy page shows the header in bold at 20px above the description,
                    // using the same bundled light font as the other HTML pages.
                    String content = "<html>\n<head>\n" +
                            "    <meta http-equiv=\"content-type\" content=\"text/html;\" charset=\"UTF-8\">\n" +
                            "    <style>\n" +
                            "                /** Specify a font named \"MyFont\",\n" +
                            "                and specify the URL where it can be found: */\n" +
                            "                @font-face {\n" +
                            "                    font-family: \"MyFont\";\n" +
                            "                    src: url('file:///android_asset/helvetica-45-light-590c8cfcdc65b.otf');\n" +
                            "                }\n" +
                            "                body { font-family:\"MyFont\"}\n" +
                            "            </style>\n</head>\n<body>\n" + "\n<b style='font-size:20px'>" + header + "</b>\n\n" + s + "</body>\n</html>";
                    mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                }
            };

            // The clickable range is computed from lengths: 68 - 11 = 57 to 68, leading space
            // included. It has to be set before remaining_string is appended, while ssb.length()
            // still ends at the link phrase.
            ssb.setSpan(clickableSpan, ssb.length() - " click here".length(), ssb.length(), 0);
            ssb.append(remaining_string);
            tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrivacy.setText(ssb, TextView.BufferType.SPANNABLE);
        } else {
            intro_string = "簡單來說，您的隱私和數據安全對我們很重要";
            stringchi = "點擊這裡";
            String remaining_string = "查看我們針對此應用的隱私政策";
            ssb = new SpannableStringBuilder(intro_string);
            ssb.append(stringchi);
            // The Chinese intro is 20 characters long and the link phrase 4, so 20 to 24 colours
            // exactly the link phrase.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorP)), 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, 24, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    isClickHereCalled = true;
                    llContent.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);

                    // The Chinese path also plays a 500 ms slide of the content from the right,
                    // starting at its own width and moving to 0.
                    TranslateAnimation animate = new TranslateAnimation(llContent.getWidth(), 0, 0, 0);
                    animate.setDuration(500);
                    animate.setFillAfter(true);
                    llContent.startAnimation(animate);

                    String s="";
                    String header="";
                    if (pref.getString("lang_selected", "eng").equals("eng")) {
                        s = pref.getString("privacy_description", "eng");
                        header = pref.getString("privacy_header", "eng");
                        update.setText("Back");
                    } else {
                        s = pref.getString("privacy_description_chi", "eng");
                        header = pref.getString("privacy_header_chi", "eng");
                        update.setText("背部");
                    }

                    String content="<html>\n<head>\n" +
                            "    <meta http-equiv=\"content-type\" content=\"text/html;\" charset=\"UTF-8\">\n" +
                            "    <style>\n" +
                            "                /** Specify a font named \"MyFont\",\n" +
                            "                and specify the URL where it can be found: */\n" +
                            "                @font-face {\n" +
                            "                    font-family: \"MyFont\";\n" +
                            "                    src: url('file:///android_asset/helvetica-45-light-590c8cfcdc65b.otf');\n" +
                            "                }\n" +
                            "                body { font-family:\"MyFont\"}\n" +
                            "            </style>\n</head>\n<body>\n" + "\n<b style='font-size:20px'>" +header+"</b>\n\n"+ s + "</body>\n</html>";
                    mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                }
            };

            ssb.setSpan(clickableSpan, ssb.length() - "點擊這裡".length(), ssb.length(), 0);
            ssb.append(remaining_string);
            tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrivacy.setText(ssb, TextView.BufferType.SPANNABLE);
        }

    }

    /**
     * Serves one InnerFragment per padded list entry, so the page count includes the two edge
     * copies.
     */
    private class MyInnerPagerAdapter extends FragmentPagerAdapter {
        public MyInnerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return event_ArrayList.size();
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            return InnerFragment.newInstance(event_ArrayList.get(position));
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the padded position, so the first real event is titled "Page 1".
            return "Page " + position;
        }

    }

    /**
     * Makes each page's background image move more slowly than the page itself, giving a parallax
     * effect. Pages fully off screen only get their alpha reset to 1.
     */
    public class ParallaxPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {


            int pageWidth = page.getWidth();
            if (position < -1) { // [-Infinity,-1)
                page.setAlpha(1);
            } else if (position <= 1) {
                ImageView image = page.findViewById(R.id.bg_image);
                // pageWidth / 2 is integer division. Example: a 1080 px page at position 0.5 is
                // shifted by 540 px, and the image is pulled back 270 px, so it travels only half
                // as far. Each page layout must have a bg_image view, because the image is looked
                // up for every page in range.
                image.setTranslationX(-position * (pageWidth / 2)); //Half the normal speed
            } else { // (1,+Infinity]
                page.setAlpha(1);
            }
        }
    }

    /**
     * The end result is that the left arrow is visible and the right arrow hidden, and the same
     * fade-in animation is started on both views.
     */
    private void showArrows(View rootView) {
        final GifImageView left_arrow = rootView.findViewById(R.id.left_arrow);
        final ImageView right_arrow = rootView.findViewById(R.id.right_arrow);
        left_arrow.setVisibility(View.GONE);
        right_arrow.setVisibility(View.GONE);
        left_arrow.setVisibility(View.VISIBLE);
        right_arrow.setVisibility(View.GONE);
        final Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        left_arrow.startAnimation(in);
        right_arrow.startAnimation(in);


    }

    /**
     * Shows a non-cancelable one-button dialog with title and message given as string resource
     * ids, so only OK closes it. OK finishes the activity for "update_info" and collapses the
     * sliding panel for any other key. The dialog is kept in the shared alert field, which each
     * call overwrites.
     */
    public void showAlertDailog(int Title, int message, boolean title_visibility, final String which_button) {
        alert = new Dialog(getActivity(), R.style.NewDialog);

        View dialog_view = null;

        dialog_view = getActivity().getLayoutInflater().inflate(R.layout.custom_dailog, null);
        TextView tv_Title = dialog_view.findViewById(R.id.title);
        TextView msg = dialog_view.findViewById(R.id.msg);
        TextView okbt = dialog_view.findViewById(R.id.okbt);
        if (title_visibility == false) {
            tv_Title.setVisibility(View.GONE);
        } else {
            tv_Title.setVisibility(View.VISIBLE);

            tv_Title.setText(Title);
        }
        msg.setText(message);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(dialog_view);
        alert.setCancelable(false);
        okbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (which_button.equals("update_info")) {
                    getActivity().finish();
                } else {
                    MainActivity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });
        alert.show();
    }

    /**
     * Same dialog as above, but with texts given as strings. For "update_info", OK first saves the
     * chosen language and the six venue switch states with commit, then starts the Welcome screen
     * with a custom transition only when Welcome.fa is null, and finishes the activity in either
     * case. Any other key only collapses the sliding panel.
     */
    public void showDynamicAlertDailog(String Title, String message, boolean title_visibility, final String which_button) {
        alert = new Dialog(getActivity(), R.style.NewDialog);

        View dialog_view = null;

        dialog_view = getActivity().getLayoutInflater().inflate(R.layout.custom_dailog, null);
        TextView tv_Title = dialog_view.findViewById(R.id.title);
        TextView msg = dialog_view.findViewById(R.id.msg);
        TextView okbt = dialog_view.findViewById(R.id.okbt);
        if (title_visibility == false) {
            tv_Title.setVisibility(View.GONE);
        } else {
            tv_Title.setVisibility(View.VISIBLE);

            tv_Title.setText(Title);
        }
        msg.setText(message);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(dialog_view);
        alert.setCancelable(false);
        okbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (which_button.equals("update_info")) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("lang_selected", selected_language);
                    editor.putBoolean("rmSwitch_enabled",rmSwitch_enabled);
                    editor.putBoolean("rmSwitch1_enabled",rmSwitch1_enabled);
                    editor.putBoolean("rmSwitch2_enabled",rmSwitch2_enabled);
                    editor.putBoolean("rmSwitch3_enabled",rmSwitch3_enabled);
                    editor.putBoolean("rmSwitch4_enabled",rmSwitch4_enabled);
                    editor.putBoolean("rmSwitch5_enabled",rmSwitch5_enabled);
                    editor.commit();
                    // call welcome screen
                    if (Welcome.fa == null) {
                        Intent i = new Intent(getActivity(), Welcome.class);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(getActivity(), R.anim.animation1,
                                        R.anim.animation2).toBundle();
                        startActivity(i, bndlanimation);
                    }
                    getActivity().finish();
                } else {
                    MainActivity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });
        alert.show();
    }

    /**
     * Wraps an HTML fragment in a page that uses the bundled light font and loads it with no base
     * URL. Passing enableScroll false makes the view ignore drags, and the default font size is
     * derived from the txtSize dimension in the same way as the other WebViews.
     */
    private void loadHtml(WebView wv, String string, boolean enableScroll) {

        String html = "<html>\n<head>\n" +
                "    <meta http-equiv=\"content-type\" content=\"text/html;\" charset=\"UTF-8\">\n" +
                "    <style>\n" +
                "                /** Specify a font named \"MyFont\",\n" +
                "                and specify the URL where it can be found: */\n" +
                "                @font-face {\n" +
                "                    font-family: \"MyFont\";\n" +
                "                    src: url('file:///android_asset/helvetica-45-light-590c8cfcdc65b.otf');\n" +
                "                }\n" +
                "                body { font-family:\"MyFont\"}\n" +
                "            </style>\n</head>\n<body>\n" + "\n" + string + "</body>\n</html>";
        wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        if (!enableScroll) {
            wv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only move events are consumed, so dragging does nothing while taps and link
                    // presses still reach the WebView.
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            });
        }
        wv.getSettings().setDefaultFontSize((int)((int) getResources().getDimension(R.dimen.txtSize) / getActivity().getResources().getDisplayMetrics().density));
    }

    /**
     * Sends an event booking as one encoded message and shows the booking popup from prefs on
     * success. On failure the progress dialog is closed and the error is only logged, so the user
     * sees no message.
     */
    private void bookEvent(String event, String date, String size, String remarks) {

        String rem=remarks;
        // If the text contains any character in the class, only #, $, | and & are replaced, by
        // runs of 6, 5, 4 and 3 underscores. Example: "2|3$" becomes "2____3_____". Replacing |
        // and $ keeps a remark from adding false label or field breaks to the message.
        if (Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]").matcher(remarks).find()) {
            rem = remarks.replaceAll(Pattern.quote("#"), "______").replaceAll(Pattern.quote("$"), "_____").
                    replaceAll(Pattern.quote("|"), "____").replaceAll(Pattern.quote("&"), "___");
        }

        String name = pref.getString("user_name", "");
        String member_id = pref.getString("member_id", "");
        // Message format: "|" separates each label from its value and "$" separates fields, such
        // as "Name|...$Member Number|...$Event|...".
        String message = "Name|"
                + name + "$Member Number|" + member_id + "$Event|" + event + "$Date|" + date + "$Covers|" + size + "$Special Requirements|" + rem;
        // Each sender uses its own service_token value. Uri.encode turns the separators and spaces
        // in the message into percent escapes so they pass through the query string.
        String url = "http://api.example/webservices/emailing.php?mode=api&version=v1&service_token=50&message="
                + Uri.encode(message);

        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Booking...");
        mDialog.show();

        String final_url = url.replaceAll(" ", "%20");
        // Volley GET. Success closes the progress dialog and shows the dialog keyed
        // "event_booking", whose OK collapses the panel.
        StringRequest strReq = new StringRequest(final_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                mDialog.dismiss();
                String title;
                String message;
                if (pref.getString("lang_selected", "eng").equals("eng")) {
                    title = pref.getString("book_event_popup_title", "Title");
                    message = pref.getString("book_event_popup_message", "Message");
                } else {
                    title = pref.getString("book_event_popup_title_chi", "Title");
                    message = pref.getString("book_event_popup_message_chi", "Message");
                }

                showDynamicAlertDailog(title, message, true, "event_booking");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                Log.d("", error.toString());
            }
        });

        // The tag names this request in the shared request queue.
        AppSingleton.getInstance(getActivity()).addToRequestQueue(strReq, "com.ichkdining_bookevent");
    }


    /**
     * Same pipeline as bookEvent, with restaurant and combined date-time fields. The popup title
     * is fixed text in the stored language, and only the message comes from prefs.
     */
    private void bookRestaurant(String restaurant, String date_time, String persons, String remarks) {

        String rem=remarks;
        if(Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]").matcher(remarks).find()) {
            rem = remarks.replaceAll(Pattern.quote("#"),"______").replaceAll(Pattern.quote("$"),"_____").
                    replaceAll(Pattern.quote("|"),"____").replaceAll(Pattern.quote("&"),"___");
        }

        String name = pref.getString("user_name", "");
        String member_id = pref.getString("member_id", "");
        String message = "Name|"
                + name + "$Member Number|" + member_id + "$Restaurant|" + restaurant + "$Date and Time|" + date_time + "$Covers|" + persons + "$Special Requirements|" + rem;
        String url = "http://api.example/webservices/emailing.php?mode=api&version=v1&service_token=53&message="
                + Uri.encode(message);

        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Booking...");
        mDialog.show();

        String final_url = url.replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(final_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                mDialog.dismiss();

                String title;
                String message;

                if (pref.getString("lang_selected", "eng").equals("eng")) {
                    title = "Thank you";
                    message = pref.getString("reservation_message", "Message");
                } else {
                    title = "谢谢";
                    message = pref.getString("reservation_message_chi", "Message");
                }
                showDynamicAlertDailog(title, message, true, "reservation");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                Log.d("", error.toString());
            }
        });

        AppSingleton.getInstance(getActivity()).addToRequestQueue(strReq, "com.ichkdining_updateinformation");
    }

    /**
     * Same pipeline for a room request. Number of Rooms is always sent as "1", and the check-in
     * and check-out values are sent exactly as given.
     */
    private void bookRoom(String rooms, String checkin, String checkout, String remarks) {

        String rem=remarks;
        if (Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]").matcher(remarks).find()) {
            rem = remarks.replaceAll(Pattern.quote("#"), "______").replaceAll(Pattern.quote("$"), "_____").
                    replaceAll(Pattern.quote("|"), "____").replaceAll(Pattern.quote("&"), "___");
        }

        String name = pref.getString("user_name", "");
        String member_id = pref.getString("member_id", "");
        String message = "Name|"
                + name + "$Member Number|" + member_id + "$Room Category|" + rooms + "$Number of Rooms|" +
                "1" + "$Estimated Check In|" + checkin + "$Estimated Check Out|" + checkout + "$Special Requirements|" + rem;
        String url = "http://api.example/webservices/emailing.php?mode=api&version=v1&service_token=54&message="
                + Uri.encode(message);

        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Booking...");
        mDialog.show();

        String final_url = url.replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(final_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                mDialog.dismiss();

                String title;
                String message;

                if (pref.getString("lang_selected", "eng").equals("eng")) {
                    title = "Thank you";
                    message = pref.getString("reservation_message", "Message");
                } else {
                    title = "谢谢";
                    message = pref.getString("reservation_message_chi", "Message");
                }

                showDynamicAlertDailog(title, message, true, "reservation");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                Log.d("", error.toString());
            }
        });

        AppSingleton.getInstance(getActivity()).addToRequestQueue(strReq, "com.ichkdining_updateinformation");
    }

    /**
     * The profile update also adds the member's home and office phones from prefs; the contact
     * number typed on the About page arrives as work_phone. Success does not show a dialog itself
     * but starts the language request, so the user sees the outcome only after both calls succeed.
     */
    private void updateInformation(String address, String email,String work_phone, String prefernce) {
        String name = pref.getString("user_name", "");
        String member_id = pref.getString("member_id", "");
        String contact = pref.getString("member_contact", "");
        String home_phone = pref.getString("home_phone", "");
        String office_phone = pref.getString("office_phone", "");
        // First removes the literal two-character text "/n", then real line breaks, then trims.
        // Example: "1234/n\r\n " becomes "1234".
        home_phone = home_phone.replaceAll("/n", "");
        home_phone = home_phone.replace("\n", "").replace("\r", "").trim();

        String message="Name|"
                +name+"$Member Number|"+member_id+"$Mailing Address|"+address+"$Email|"+email+"$Work Phone|"+work_phone+"$Preferences|"+prefernce+"$Home Phone|"
                + home_phone+"$Office Phone|"+office_phone;
        String url="http://api.example/webservices/emailing.php?mode=api&version=v1&service_token=52&message="
                + Uri.encode(message);

        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Updating...");
        mDialog.show();

        String final_url = url.replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(final_url ,new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                mDialog.dismiss();
                // This local pref hides the field and reads "regId" from the "ah_firebase"
                // preferences. If no value is stored, the null default is added to the URL as the
                // text "null".
                SharedPreferences pref = getActivity().getSharedPreferences("ah_firebase", getActivity().MODE_PRIVATE);
                String regId = pref.getString("regId", null);

                // Sends the language picked on the About page, which is not yet saved locally.
                String url = "http://api.example/webservices/changeLanguage.php?type=android&lang="
                        + selected_language + "&token=" + regId;

                volleySaveLanguageChangeRequest(url);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                Log.d("", error.toString());
            }
        });

        AppSingleton.getInstance(getActivity()).addToRequestQueue(strReq, "com.ichkdining_updateinformation");
    }


    /**
     * Sends the language change and, on success, shows the About popup texts in the still-stored
     * language. The popup's "update_info" OK is what saves the new settings and closes the
     * activity. On failure the progress dialog is closed and the error is logged.
     */
    public void volleySaveLanguageChangeRequest(String url) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Updating...");
        mDialog.show();

        StringRequest strReq = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("", response);
                mDialog.dismiss();
                String title;
                String message;
                if (pref.getString("lang_selected", "eng").equals("eng")) {
                    title = pref.getString("about_popup_title", "Thanks");
                    message = pref.getString("about_popup_message", "Message");
                } else {
                    title = pref.getString("about_popup_title_chi", "Thanks");
                    message = pref.getString("about_popup_message_chi", "Message");
                }
                showDynamicAlertDailog(title, message, true, "update_info");

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                mDialog.dismiss();
            }
        });
        AppSingleton.getInstance(getActivity()).addToRequestQueue(strReq, "com.ichkdiningSAVEREGID");
    }

    /**
     * Sends feedback with the member's name and number, a date and the text after the same
     * separator replacement as the booking senders.
     */
    private void sendOpinion(String opinion) {
        String op=opinion;
        if (Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]").matcher(opinion).find()) {
            op = opinion.replaceAll(Pattern.quote("#"), "______").replaceAll(Pattern.quote("$"), "_____").
                    replaceAll(Pattern.quote("|"), "____").replaceAll(Pattern.quote("&"), "___");
        }

        String name = pref.getString("user_name", "");
        String member_id = pref.getString("member_id", "");
        String message = "Name|"
                + name + "$Member Number|" + member_id;

        // The date is one day after today, formatted as a two-digit day, the full month name in
        // the device's default locale and a four-digit year.
        final java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        String strDate = sdf.format(c.getTime());
        message += "$Date|" + strDate + "$Information|" + op;
        String url = "http://api.example/webservices/emailing.php?mode=api&version=v1&service_token=61&message="
                + Uri.encode(message);

        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Submitting...");
        mDialog.show();

        String final_url = url.replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(final_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                mDialog.dismiss();

                String title;
                String message;
                if (pref.getString("lang_selected", "eng").equals("eng")) {
                    title = pref.getString("your_opinion_popup_title", "Thanks");
                    message = pref.getString("your_opinion_popup_message", "Message");
                } else {
                    title = pref.getString("your_opinion_popup_title_chi", "Thanks");
                    message = pref.getString("your_opinion_popup_message_chi", "Message");
                }
                // The "feedback" key makes the popup's OK collapse the sliding panel.
                showDynamicAlertDailog(title, message, true, "feedback");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                Log.d("", error.toString());
            }
        });

        AppSingleton.getInstance(getActivity()).addToRequestQueue(strReq, "com.ichkdining_sendopinion");
    }

}
