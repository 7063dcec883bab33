/*
 * Runs the app's launch screen. On first launch it shows an activation form, checks the typed
 * member number and code against an XML member lookup, and stores the member's details in the
 * "MyPref" SharedPreferences store. On later launches, or right after a successful check, it
 * downloads the app's text content in English and then in the second language under separate keys.
 * Control passes through callbacks: onCreate or ActivationLogin.onPostExecute calls
 * volleyJsonObjectRequest, its feedback reply starts volleyJsonObjectRequestCHI, and that batch's
 * feedback reply schedules the move to the welcome or event screen. The "first_time" and
 * "lang_selected" preferences decide which path runs.
 */
package com.app.ichknew;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.ichknew.GetSet.EventGetSet;
import com.app.ichknew.GetSet.ListGetSet;
import com.app.ichknew.Main.MainActivity;
import com.app.ichknew.Main.Welcome;
import com.app.ichknew.PushNotification.NotificationUtils;
import com.app.ichknew.Utils.AppSingleton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rm.rmswitch.RMSwitch;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds that both navigation helpers wait before starting the next activity,
     * so 3500 keeps the splash up about three and a half seconds after navigation is scheduled.
     */
    private final int splash_time = 3500;
    RelativeLayout rl_activation;
    Button rl_btn_activate;
    EditText edt_member_code, edt_activation_code;
    ToggleButton language_opt;
    /**
     * Written by ActivationLogin.doInBackground on a worker thread and read by onPostExecute on
     * the main thread. It holds the "Table" elements of the last successful parse and stays null
     * until one succeeds, which onPostExecute treats as a failed lookup.
     */
    NodeList nodelist;
    /**
     * Most recent dialog built by showAlertDailog. Each call replaces it, and the OK button
     * dismisses whatever this field holds at click time.
     */
    Dialog alert;
    /**
     * The "MyPref" store that every step here shares: activation flag, language choice, member
     * details and all downloaded content keys.
     */
    SharedPreferences pref;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it only receives
     * broadcasts while the activity is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Builds the full-screen layout and gives one font to the labels. It then either shows the
     * activation form (first launch) or starts the English content download at once. The receiver
     * is only created here; onResume registers it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws when
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Firebase is initialised here, before displayFirebaseRegId at the end of this method asks
        // it for a token.
        FirebaseApp.initializeApp(this);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        rl_activation = findViewById(R.id.rl_activation);
        rl_btn_activate = findViewById(R.id.rl_btn_activate);
        edt_member_code = findViewById(R.id.edt_member_code);
        edt_activation_code = findViewById(R.id.edt_activation_code);
        language_opt=findViewById(R.id.language);
        final RMSwitch rmSwitch = findViewById(R.id.rm_switch);
        final TextView yes_text=findViewById(R.id.yes_text);
        final TextView no_text=findViewById(R.id.no_text);
        // The font asset is loaded once and shared by every label below. If the asset is missing,
        // createFromAsset throws and the activity fails to start.
        Typeface face= Typeface.createFromAsset(getAssets(), "helvetica-45-light-590c8cfcdc65b.otf");
        final TextView tv_top_one=findViewById(R.id.tv_top_one);
        final TextView tv_top_two=findViewById(R.id.tv_top_two);
        final TextView tv_top_three=findViewById(R.id.tv_top_three);
        final TextView tv_top_four=findViewById(R.id.tv_top_four);
        final TextView tv_top_five=findViewById(R.id.tv_top_five);
        final TextView bottem_text=findViewById(R.id.bottem_text);
        final TextView bottem_text1=findViewById(R.id.bottem_text1);
        tv_top_one.setTypeface(face);
        tv_top_two.setTypeface(face);
        tv_top_three.setTypeface(face);
        tv_top_four.setTypeface(face);
        tv_top_five.setTypeface(face);
        edt_member_code.setTypeface(face);
        edt_activation_code.setTypeface(face);
        rl_btn_activate.setTypeface(face);
        yes_text.setTypeface(face);
        no_text.setTypeface(face);
        bottem_text.setTypeface(face);
        bottem_text1.setTypeface(face);

        // The footer follows the saved language, which defaults to "eng" when nothing has been
        // saved yet. Any other stored value, such as "chi", selects the second-language footer and
        // blanks the second footer line.
        if(pref.getString("lang_selected","eng").equals("eng")){
            bottem_text.setText("The Exclusive Dining Club of");
            bottem_text1.setText("Seaview Grand");
        }else{

            bottem_text.setText("\u6d77\u666f\u6703\u6240\u5c0a\u8cb4\u9910\u98f2\u6703\u7c4d");
            bottem_text1.setText("");
        }
        // The switch only relabels the form live. The choice is saved only when the activate
        // button is pressed, so toggling without activating changes nothing on disk.
        rmSwitch.addSwitchObserver(new RMSwitch.RMSwitchObserver() {



            @Override
            public void onCheckStateChange(RMSwitch rms,boolean isChecked) {
                // Checked shows the second-language labels, hints and "yes" caption. Unchecked
                // restores the English text and shows the "no" caption, so exactly one of the two
                // captions is visible at a time.
                if (isChecked)
                {
                    yes_text.setVisibility(View.VISIBLE);
                    no_text.setVisibility(View.GONE);
                    tv_top_one.setText("\u6d77\u666f\u4f1a\u6240");
                    tv_top_two.setText("首次激活");
                    tv_top_three.setText("\u8bf7\u542f\u52a8\u60a8\u7684\u6d77\u666f\u4f1a\u6240");
                    tv_top_four.setText("应用程序使用您的独特成员");
                    tv_top_five.setText("号码和激活码。");
                    bottem_text.setText("独家餐饮俱乐部");
                    bottem_text1.setText("\u6d77\u666f\u4f1a\u6240");
                    edt_member_code.setHint("会员号码");
                    edt_activation_code.setHint("激活码");
                    rl_btn_activate.setText("立即激活");
                }
                else
                {
                    yes_text.setVisibility(View.GONE);
                    no_text.setVisibility(View.VISIBLE);
                    tv_top_one.setText("Seaview Grand");
                    tv_top_two.setText("First Time Activation");
                    tv_top_three.setText("Please activate your Seaview Grand");
                    tv_top_four.setText("App using your unique member");
                    tv_top_five.setText("number and activation code.");
                    bottem_text.setText("The Exclusive Dining Club of");
                    bottem_text1.setText("Seaview Grand");
                    edt_member_code.setHint("Membership Number");
                    edt_activation_code.setHint("Activation Code");
                    rl_btn_activate.setText("Activate Now");
                }
            }
        });

        // "first_time" defaults to true, so a fresh install shows the form. It becomes false only
        // in onPostExecute, after the typed code matches the server's.
        if(pref.getBoolean("first_time",true)){
            rl_activation.setVisibility(View.VISIBLE);
            // The listener is attached only on first launch. On later launches the form is hidden
            // and the button is never wired.
            rl_btn_activate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both inputs are read as typed, with no trimming, so a code entered with a
                    // trailing space will not equal the server's value later.
                    String code=edt_member_code.getText().toString();
                    String activation_code=edt_activation_code.getText().toString();

                    // The language is saved before any check so that the empty-field alert below,
                    // and any alert from ActivationLogin, already uses the chosen language.
                    SharedPreferences.Editor editor_pref = pref.edit();
                    if (rmSwitch.isChecked())
                    {
                        editor_pref.putString("lang_selected","chi");
                    }
                    else
                    {
                        editor_pref.putString("lang_selected", "eng");
                    }
                    // commit writes synchronously, so the getString call just below sees the new
                    // value.
                    editor_pref.commit();

                    // Both fields must be non-empty. For example, a member number with a blank
                    // activation code shows the empty-field alert and sends no request.
                    if(code.equals("") || activation_code.equals("")){
                        if(pref.getString("lang_selected","eng").equals("eng"))
                            showAlertDailog(R.string.msg_thnaks,R.string.msg_activation_empty,false);
                        else
                            showAlertDailog(R.string.msg_thnaks_chi,R.string.msg_activation_empty_chi,false);

                    }else{
                        // The member number is concatenated into the query without URL encoding.
                        // The activation code is not sent; it is compared locally once the reply
                        // has been parsed.
                        String url="http://members.example:8140/service_31.asmx/GetUserDetails?userName="+code+"&merchant_id=YOUR_MERCHANT_ID";
                        // Each click starts a new AsyncTask with the typed code. Repeated clicks
                        // while one is running start further lookups, and each one shows and
                        // dismisses its own progress dialog.
                        new ActivationLogin(activation_code).execute(url);
                    }

                }
            });
        }else{
            rl_activation.setVisibility(View.GONE);
            // A returning member skips the form and goes straight to the English content download,
            // which eventually leads to navigation.
            volleyJsonObjectRequest("eng");
        }

        // Firebase Codes
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // subscribe to global topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    // Called again here because the token may still have been null when onCreate
                    // first asked for it.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                }
            }
        };

        // On a returning launch, member_id is already stored, so the token is sent right away if
        // Firebase already has one.
        displayFirebaseRegId();

    }

    /**
     * Sends the current Firebase token to three backend endpoints, but only when a token exists
     * and a member id has been stored by a successful activation. Otherwise it just logs the
     * token. It is called from onCreate, from the registration broadcast and after activation.
     */
    private void displayFirebaseRegId() {
        SharedPreferences ah_idpref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        // getToken can return null before Firebase has finished registering the device, which is
        // why the check below tests regId.
        String regId = FirebaseInstanceId.getInstance().getToken();

        Log.e(TAG, "Firebase reg id: " + regId);
        // This reopens the same "MyPref" file as the pref field, through the activity context.
        SharedPreferences mypref = getSharedPreferences("MyPref", MODE_PRIVATE);
        String memberid = mypref.getString("member_id", "");

        // Example: on a fresh install member_id reads "", so nothing is sent even when a token
        // exists. After onPostExecute stores member_id, the same call sends all three requests.
        if (regId!=null && !memberid.equals("")) {
            // The first request reports the saved language for this token, falling back to "eng".
            // The second sends the token alone, and the third pairs the member id with the token.
            String url = "http://diningapp.example/webservices/changeLanguage.php?type=android&lang="+mypref.getString("lang_selected", "eng")+"&token="+ regId;
            volleySaveRegIDRequest(url);
            String url2 = "http://diningapp.example/webservices/update_badge_by_token.php?type=android&token="+regId;
            volleySaveRegIDRequest(url2);
            String url1 = "http://diningapp.example/webservices/get_memberid_android.php?member_id="+memberid+"&token_id="+regId;
            volleySaveRegIDRequest(url1);
        }
    }

    /**
     * Fires a GET string request whose reply is only logged. Errors are logged through VolleyLog
     * and not retried here, so a failed token upload waits for the next call of
     * displayFirebaseRegId.
     */
    public void volleySaveRegIDRequest(String url){
        StringRequest jsonObjReq = new StringRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                       Log.d("", response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("", "Error: " + error.getMessage());
                    }
                }
        );
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq, "com.ichkdiningSAVEREGID");
    }

    /**
     * The same receiver object is registered under two filters, so it receives both action types.
     * The single unregister call in onPause removes both registrations.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // register registration complete receiver
        LocalBroadcastManager.getInstance(SplashActivity.this)
                .registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(SplashActivity.this)
                .registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());

    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause pairs with the registration in onResume. Without it
        // the receiver would keep receiving after the activity leaves the foreground, and onResume
        // would register it again.
        LocalBroadcastManager.getInstance(SplashActivity.this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Looks up a member by number in the background. Back on the main thread it stores the
     * returned details and compares the server's activation code with the one typed. The typed
     * code is kept in this task because the request URL carries only the member number.
     */
    private class ActivationLogin extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;
        String activation_code;

        public ActivationLogin(String activation_code) {
            this.activation_code = activation_code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before any network work starts and is dismissed at the
            // end of onPostExecute on each of its branches.
            progressDialog = new ProgressDialog(SplashActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(String... params) {
            // Any failure in building the URL, opening the stream or parsing the XML is caught and
            // logged. nodelist then keeps whatever it held before.
            try {

                // params[0] is the lookup URL passed to execute by the button listener; only the
                // first argument is used.
                URL url = new URL(params[0]);

                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();

                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc;
                // try-with-resources closes the stream even if parsing throws.
                try (InputStream in = url.openStream()) {
                    doc = db.parse(new InputSource(in));
                }

                // normalize merges adjacent text nodes, so getNode's read of the first child
                // returns a field's whole text rather than a fragment of it.
                doc.getDocumentElement().normalize();

                // Each "Table" element in the reply is treated as one member record.
                nodelist = doc.getElementsByTagName("Table");

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }


            // The parsed result reaches onPostExecute through the nodelist field, not through this
            // return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Stays null when the reply contains no element rows. The comparison below then fails
            // and shows the error alert.
            String server_activation_code = null;
            // A null list means no reply has ever been parsed. This branch shows the English alert
            // strings whatever language was chosen.
            if (nodelist == null) {
                showAlertDailog(R.string.msg_thnaks,R.string.msg_activation_error,false);
            } else {
                SharedPreferences.Editor editor = pref.edit();
                // With several records, each one overwrites the same keys, so the last record's
                // values and activation code are the ones kept and compared.
                for (int i = 0; i < nodelist.getLength(); i++) {
                    Node node = nodelist.item(i);
                    // Non-element nodes such as whitespace text are skipped, so they neither write
                    // keys nor change server_activation_code.
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element elem = (Element) node;
                        String firstname = getNode("firstname", elem);
                        String surname = getNode("surname", elem);
                        String member_id = getNode("member_id", elem);
                        String cardname = getNode("cardname", elem);
                        // The CO_BUILDING field is stored under "member_address"; the cardname
                        // field becomes "user_name".
                        String address = getNode("CO_BUILDING", elem);
                        String email = getNode("email", elem);
                        String mobileNo = getNode("MOBILE_NO", elem);
                        String home_phone = getNode("home_PHONE", elem);
                        String office_phone = getNode("office_PHONE", elem);
                        // Kept outside the loop so that the comparison after the loop can read the
                        // code of the last record.
                        server_activation_code = getNode("activation_code", elem);
                        String exp_date = getNode("exp_date", elem);

                        editor.putString("member_id", member_id);
                        editor.putString("user_name", cardname);
                        editor.putString("activation_code",server_activation_code);
                        editor.putString("member_address", address);
                        editor.putString("member_email", email);
                        editor.putString("member_contact", mobileNo);
                        editor.putString("exp_date",exp_date);
                        // Removes each newline-plus-space pair, then trims. For example, "\n 12 34
                        // \n" first loses its leading pair to become "12 34 \n", and trim then
                        // yields "12 34".
                        editor.putString("home_phone", home_phone.replace("\n ", "").trim());
                        editor.putString("office_phone", office_phone.replace("\n ", "").trim());
                    }
                }
                // The member fields are committed before the code comparison, so they are stored
                // even when the codes differ.
                editor.commit();

                // The typed code is the receiver of equals. server_activation_code may be null,
                // and equals(null) simply returns false instead of throwing.
                if(activation_code.equals(server_activation_code)){
                    SharedPreferences.Editor editor1 = pref.edit();
                    // Clearing first_time makes the next launch skip the form and go straight to
                    // the content download.
                    editor1.putBoolean("first_time", false);
                    editor1.commit();
                    rl_activation.setVisibility(View.GONE);
                    // Starts the content download chain, then sends the token now that member_id
                    // has been stored by the commit above.
                    volleyJsonObjectRequest("eng");
                    displayFirebaseRegId();
                }else{

                    // The alert follows the language saved when the button was pressed.
                    if(pref.getString("lang_selected","eng").equals("eng"))
                        showAlertDailog(R.string.msg_thnaks,R.string.msg_activation_error,false);
                    else
                        showAlertDailog(R.string.msg_thnaks_chi,R.string.msg_activation_error_chi,false);

                }
            }
            // Dismissal happens after any alert has been shown, so the alert remains once the
            // progress dialog closes.
            progressDialog.dismiss();
        }

    }

    /**
     * Returns the text of the first descendant element with the given tag, or "" when that element
     * is absent or has no children. For example, <cardname>ABC</cardname> gives "ABC", and
     * <cardname/> gives "".
     */
    private static String getNode(String tag, Element elem) {
        NodeList nl = elem.getElementsByTagName(tag);
        // item(0) returns null instead of throwing when no element has the tag, which the check
        // below relies on.
        Node el = nl.item(0);
        // an empty or absent field reads as ""
        if (el == null || !el.hasChildNodes())
            return "";
        // Only the first child is read, so content split across several nodes, such as text around
        // a nested element, yields just its first part.
        Node node = el.getChildNodes().item(0);
        return node.getNodeValue();
    }

    /**
     * Waits splash_time milliseconds, then opens Welcome with the custom enter and exit
     * animations. It finishes this activity so that Back does not return to the splash.
     */
    private void moveToWelcomeScreen() {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            // The annotation marks the options-bundle startActivity call, which needs API level
            // 16.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, Welcome.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(SplashActivity.this, R.anim.animation1, R.anim.animation2).toBundle();
                startActivity(i, bndlanimation);
                finish();
            }
        }, splash_time);
    }

    /**
     * Works like moveToWelcomeScreen, but opens MainActivity with extras that pass the item number
     * 2, an event flag and the chosen event index.
     */
    private void moveToEventScreen(final int selected_event) {
        new Handler().postDelayed(new Runnable() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                // These three extras are the only data MainActivity receives from this path
                // besides the "selected_event_index" preference the caller has just saved.
                i.putExtra("Show_item", 2);
                i.putExtra("Show_event", true);
                i.putExtra("selected_event", selected_event);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(SplashActivity.this, R.anim.animation1, R.anim.animation2).toBundle();
                startActivity(i, bndlanimation);
                finish();
            }
        }, splash_time);
    }

    /**
     * Shows a non-cancellable dialog with a single OK button. The title is hidden unless msg_title
     * is true, and every call in this class passes false, so title_msg is never displayed by these
     * calls.
     */
    public void showAlertDailog(int title_msg,int msg, boolean msg_title ) {
        alert = new Dialog(this, R.style.NewDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dailogview = inflater.inflate(R.layout.custom_dailog, null);
        TextView msg_box_title = dailogview.findViewById(R.id.title);
        TextView msg_text = dailogview.findViewById(R.id.msg);
        TextView okbt = dailogview.findViewById(R.id.okbt);


        // Code for title
        if (!msg_title) {
            msg_box_title.setVisibility(View.GONE);
        } else {
            msg_box_title.setVisibility(View.VISIBLE);
            msg_box_title.setText(title_msg);
        }
        msg_text.setText(msg);
        // The title feature must be requested on the dialog before its setContentView, or the
        // dialog throws.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(dailogview);
        // Back presses and outside touches do nothing, so the OK button is the only way to close
        // the dialog.
        alert.setCancelable(false);
        okbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Builds and enqueues one request per content block for the given language. Each reply's first
     * object, or for the lists the whole array, is decoded and written under English key names. A
     * missing field or bad reply is swallowed by an empty catch, so that key keeps its previous
     * value. The feedback request's reply or error starts the second-language batch.
     */
    public void volleyJsonObjectRequest(final String language) {
        final ProgressDialog prgdialog = new ProgressDialog(SplashActivity.this);
        prgdialog.setMessage("Loading...");
        String url="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=welcome&language="+language;
        // Creating volley request obj
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress) {
                        Log.d("", ress.toString());
                        try {
                            // Only the first object of the array is read. An empty array throws
                            // here, and the catch skips this block's update.
                            JSONObject array = ress.getJSONObject(0);
                            String header=array.getString("HeaderTitle");
                            String description = array.getString("outerContent");
                            SharedPreferences.Editor editor1 = pref.edit();
                            String desc = description;
                            // Decodes a few HTML entities back to characters. For example,
                            // "&lt;b&gt;Hi&lt;&#47;b&gt;" becomes "<b>Hi</b>", while "&nbsp;" is
                            // dropped rather than turned into a space.
                            desc = desc.replaceAll("&lt;", "<");
                            desc = desc.replaceAll("&#47;", "/");
                            desc = desc.replaceAll("&gt;", ">");
                            desc = desc.replaceAll("&quot;", "\"");
                            desc = desc.replaceAll("&#39;", "'");
                            desc = desc.replaceAll("&nbsp;", "");
                            editor1.putString("welcome_header", header);
                            editor1.putString("welcome_description", desc);
                            // Each reply commits its own editor, so each content block is saved as
                            // soon as its request returns, independent of the others.
                            editor1.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("", "Error: " + error.getMessage());
                    }
                }
        );
        String url1="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=book_event_outer&language="+language;
        // Creating volley request obj
        JsonArrayRequest jsonObjReq1 = new JsonArrayRequest(url1,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress) {
                        Log.d("Jordan", ress.toString());
                try {
                    JSONObject array = ress.getJSONObject(0);
                    // This block reads "header_title", while the welcome block reads
                    // "HeaderTitle"; JSONObject keys are case-sensitive, so each name must match
                    // the server's spelling exactly.
                    String header = array.getString("header_title");
                    String desc = array.getString("outerContent");
                    SharedPreferences.Editor editor1 = pref.edit();
                    editor1.putString("latest_event_header", header);
                    editor1.putString("latest_event_description", desc);
                    editor1.commit();

                } catch (Exception ex) {
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url2="http://diningapp.example/webservices/events_android.php?mode=api&version=v1&type=all_Events&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq2 = new JsonArrayRequest(url2,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress2) {
                        Log.d("", ress2.toString());
                        try {
                            // Entities are decoded in the raw text of the whole array, which is
                            // then parsed again, so every field below comes out already decoded.
                            // "&rsquo;" becomes a right single quotation mark.
                            String change = ress2.toString();
                            change = change.replaceAll("&lt;", "<");
                            change = change.replaceAll("&#47;", "/");
                            change = change.replaceAll("&gt;", ">");
                            change = change.replaceAll("&quot;", "\"");
                            change = change.replaceAll("&#39;","'");
                            change = change.replaceAll("&nbsp;","");
                            change = change.replaceAll("&rsquo;","\u2019");
                            // If the decoded text is no longer valid JSON, this line throws and
                            // the stored event list is left unchanged.
                            JSONArray array2=new JSONArray(change);
                            ArrayList<EventGetSet> event_list = new ArrayList<EventGetSet>();
                            // Keeps the server's order. That order is what the index matched
                            // against a push notification's text refers to later.
                            for (int i = 0; i < array2.length(); i++) {
                                JSONObject jsonObject = array2.getJSONObject(i);
                                String image_url = jsonObject.getString("image");
                                String title = jsonObject.getString("title");
                                String description = jsonObject.getString("short_desc");
                                String p_n_t = jsonObject.getString("push_notification_text");
                                String menu_image = jsonObject.getString("menu_image");
                                // Each event stores image, title, short description, notification
                                // text and menu image. A missing key in any one event throws, and
                                // the whole list is not saved.
                                EventGetSet obj=new EventGetSet();
                                obj.setDescription(description);
                                obj.setImage(image_url);
                                obj.setTitle(title);
                                obj.setPush_notification_text(p_n_t);
                                obj.setMenuImage(menu_image);
                                event_list.add(obj);
                            }
                            // The list is saved as Gson JSON under "latest_event_list".
                            // volleyJsonObjectRequestCHI reads it back with a TypeToken when a
                            // notification opened the app.
                            final String json_events = new Gson().toJson(event_list);
                            SharedPreferences.Editor editor5 = pref.edit();
                            editor5.putString("latest_event_list", json_events);
                            editor5.commit();
                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url3="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=book_event&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq3 = new JsonArrayRequest(url3,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress) {
                        Log.d("", ress.toString());
                        try {
                            JSONObject array = ress.getJSONObject(0);
                            String holder=array.getString("placeholder");
                            String description = array.getString("short_desc");
                            SharedPreferences.Editor editor2 = pref.edit();
                            // This single reply fills four keys: description, hint, and the title
                            // and message of the event popup.
                            editor2.putString("book_event_description", description);
                            editor2.putString("book_event_hint", holder);

                            // Used for event alert dailog data
                            String event_title=array.getString("popup_title");
                            String event_desc=array.getString("popup_message");
                            editor2.putString("book_event_popup_title", event_title);
                            editor2.putString("book_event_popup_message", event_desc);
                            editor2.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url4="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=online_reservations&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq4 = new JsonArrayRequest(url4,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress) {
                        Log.d("", ress.toString());
                        try {
                            // Only the first object is used, like the other single-block replies.
                            JSONObject array = ress.getJSONObject(0);
                            String header=array.getString("Headeritle");
                            String description = array.getString("outerContent");
                            SharedPreferences.Editor editor3 = pref.edit();
                            editor3.putString("online_reservation_header", header);
                            editor3.putString("online_reservation_description", description);
                            editor3.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url5="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=restaurant&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq5 = new JsonArrayRequest(url5,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress) {
                        Log.d("", ress.toString());
                        try {
                            JSONObject array = ress.getJSONObject(0);
                            String description = array.getString("Inner_content");
                            String hint = array.getString("placeholder");
                            String msg = array.getString("short_desc");

                            // The inner content is decoded back to markup, while the short message
                            // below has its tags stripped instead.
                            description = description.replaceAll("&lt;", "<");
                            description = description.replaceAll("&#47;", "/");
                            description = description.replaceAll("&gt;", ">");
                            description = description.replaceAll("&quot;", "\"");
                            description = description.replaceAll("&#39;", "'");
                            description = description.replaceAll("&nbsp;", "");

                            // Strips simple paragraph tags in three passes. For "&lt;p&gt;Book
                            // now&lt;&#47;p&gt;", removing "&lt;" gives "p&gt;Book now&#47;p&gt;",
                            // removing "&#47;" gives "p&gt;Book nowp&gt;", and removing "p&gt;"
                            // leaves "Book now".
                            msg = msg.replaceAll("&lt;","");
                            msg = msg.replaceAll("&#47;","");
                            msg = msg.replaceAll("p&gt;","");

                            hint = hint.replaceAll("&nbsp;","");


                            SharedPreferences.Editor editor4 = pref.edit();
                            // The header is a fixed English string rather than server text; the
                            // second-language batch writes its own fixed header.
                            editor4.putString("online_reservation_restaurant_header_inner", "Restaurant Reservations");
                            editor4.putString("online_reservation_restaurant_description_inner", description);


                            // The "online_reservation_box_hint" key is also written by the room
                            // reply, so whichever of the two replies is handled later decides the
                            // stored hint.
                            editor4.putString("online_reservation_box_hint",hint);

                            // short_desc is also stored as the reservation message
                            editor4.putString("reservation_message",msg);
                            editor4.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        // This list request uses a different script and order=desc, while the second-language list
        // request uses order=asc.
        String url6="http://diningapp.example/webservices/app_content.php?mode=api&version=v1&type=restaurant_list&order=desc&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq6 = new JsonArrayRequest(url6,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress6) {
                        Log.d("", ress6.toString());
                        try {
                            ArrayList<ListGetSet> listArray = new ArrayList<ListGetSet>();
                            for (int i = 0; i < ress6.length(); i++) {
                                JSONObject jsonObject = ress6.getJSONObject(i);
                                String name = jsonObject.getString("title");
                                String restaurant_id = jsonObject.getString("id");
                                String restaurant_img = jsonObject.getString("restaurant_img");
                                String booking_url = jsonObject.getString("booking_url");

                                // Each restaurant's "timing" array becomes a list of display
                                // strings. A restaurant without that key throws and stops the
                                // whole list from being saved.
                                JSONArray timing_array = jsonObject.getJSONArray("timing");
                                ArrayList<String> time_slot = new ArrayList<String>();
                                for (int j = 0; j < timing_array.length(); j++) {
                                    JSONObject object = timing_array.getJSONObject(j);
                                    // The literal suffix "_12345" is removed from each slot label,
                                    // so "7:00 PM_12345" becomes "7:00 PM". Labels without the
                                    // suffix are kept as they are.
                                    time_slot.add(object.getString("display_string").replace("_12345", ""));
                                }
                                // This list fills booking URL, id, name, image and slots through
                                // setters. The second-language list uses the three-argument
                                // constructor with id, title and slots only.
                                ListGetSet temp = new ListGetSet();
                                temp.setBookingUrl(booking_url);
                                temp.setId(restaurant_id);
                                temp.setName(name);
                                temp.setRestaurantImg(restaurant_img);
                                temp.setTime_slot(time_slot);
                                listArray.add(temp);
                            }
                            // Saved as Gson JSON under "online_reservation_restaurant_list" for
                            // the reservation screens to read back.
                            final String list_localdb = new Gson().toJson(listArray);
                            SharedPreferences.Editor editor6 = pref.edit();
                            editor6.putString("online_reservation_restaurant_list", list_localdb);
                            editor6.commit();
                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url7="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=room_list&order=asc&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq7 = new JsonArrayRequest(url7,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress7) {
                        Log.d("", ress7.toString());
                        try {
                            ArrayList<ListGetSet> list2 = new ArrayList<ListGetSet>();
                            for (int i = 0; i < ress7.length(); i++) {
                                JSONObject list_obj2 = ress7.getJSONObject(i);
                                // Rooms carry no time slots, so null is passed as the third
                                // argument.
                                ListGetSet obj2 = new ListGetSet(list_obj2.getString("id"), list_obj2.getString("room_type"), null);
                                list2.add(obj2);
                            }
                            // The room list is saved as Gson JSON, separate from the restaurant
                            // list.
                            final String list_localdb2 = new Gson().toJson(list2);
                            SharedPreferences.Editor editor7 = pref.edit();
                            editor7.putString("online_reservation_room_list", list_localdb2);
                            editor7.commit();
                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url8="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=room&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq8 = new JsonArrayRequest(url8,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress8) {
                        Log.d("", ress8.toString());
                        try {
                            JSONObject array = ress8.getJSONObject(0);
                            String description = array.getString("Inner_content");
                            String hint = array.getString("placeholder");

                            description = description.replaceAll("&lt;", "<");
                            description = description.replaceAll("&#47;", "/");
                            description = description.replaceAll("&gt;", ">");
                            description = description.replaceAll("&quot;", "\"");
                            description = description.replaceAll("&#39;", "'");
                            description = description.replaceAll("&nbsp;", "");

                            hint = hint.replaceAll("&nbsp;","");

                            SharedPreferences.Editor editor8 = pref.edit();
                            // A fixed English header again, so the room header is never taken from
                            // the server.
                            editor8.putString("online_reservation_room_header_inner", "Room Reservations");
                            editor8.putString("online_reservation_room_description_inner", description);
                            // This write can overwrite the hint stored by the restaurant reply,
                            // depending on which reply is handled later.
                            editor8.putString("online_reservation_box_hint",hint);
                            editor8.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url9="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=privileges&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq9 = new JsonArrayRequest(url9,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress9) {
                        Log.d("", ress9.toString());
                        try {
                            SharedPreferences.Editor editor9 = pref.edit();
                            JSONObject array = ress9.getJSONObject(0);
                            // Each of these getString calls throws if its key is missing. The
                            // catch then drops the whole privileges update, not just that field.
                            String header = array.getString("Headertitle");
                            String description = array.getString("ICHK_gold");

                            description = description.replaceAll("&#39;","'");
                            String header_inner = array.getString("header_title_inner");
                            String inner_desc = array.getString("ICHK_content_inner");
                            String dining_title = array.getString("dining_title");
                            String dining_desc = array.getString("dining");
                            // The inner text has its tags stripped and non-breaking spaces turned
                            // into plain spaces, while dining_desc below is decoded to markup
                            // instead.
                            inner_desc = inner_desc.replaceAll("&lt;","");
                            inner_desc = inner_desc.replaceAll("&#47;","");
                            inner_desc = inner_desc.replaceAll("p&gt;","");
                            inner_desc = inner_desc.replaceAll("&#39;","'");
                            inner_desc = inner_desc.replaceAll("&nbsp;"," ");

                            dining_desc = dining_desc.replaceAll("&lt;", "<");
                            dining_desc = dining_desc.replaceAll("&#47;", "/");
                            dining_desc = dining_desc.replaceAll("&gt;", ">");

                            editor9.putString("your_privileges_header", header);
                            editor9.putString("your_privileges_description", description);
                            editor9.putString("your_privileges_header_inner", header_inner);
                            editor9.putString("your_privileges_description_inner", inner_desc);
                            editor9.putString("your_privileges_dining_title_inner", dining_title);
                            editor9.putString("your_privileges_dining_inner", dining_desc);
                            editor9.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url13="http://diningapp.example/webservices/privacyPolicy.php?mode=api&version=v1&type=privacy&language="+language;

        JsonArrayRequest jsonObjReq13 = new JsonArrayRequest(url13,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress13) {
                        Log.d("", ress13.toString());
                        try {
                            // The privacy script returns "title" and "desc", not the field names
                            // used by the content script.
                            JSONObject array = ress13.getJSONObject(0);
                            String header = array.getString("title");
                            String description = array.getString("desc");
                            // The description goes through the same tag-stripping passes as
                            // elsewhere, and non-breaking spaces become plain spaces.
                            description = description.replaceAll("&#39;","'");
                            description = description.replaceAll("&lt;","");
                            description = description.replaceAll("&#47;","");
                            description = description.replaceAll("p&gt;","");
                            description = description.replaceAll("&#39;","'");
                            description = description.replaceAll("&nbsp;"," ");
                            SharedPreferences.Editor editor13 = pref.edit();
                            editor13.putString("privacy_header", header);
                            editor13.putString("privacy_description", description);
                            editor13.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url10="http://diningapp.example/webservices/app_content.php?mode=api&version=v1&type=signature_restaurants&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq10 = new JsonArrayRequest(url10,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress10) {
                        Log.d("", ress10.toString());
                        try {
                            JSONObject array = ress10.getJSONObject(0);
                            // Reads the same field names as the privileges block, but saves them
                            // under the "signature" keys.
                            String header = array.getString("Headertitle");
                            String description = array.getString("ICHK_gold");

                            description = description.replaceAll("&#39;", "'");
                            String header_inner = array.getString("header_title_inner");
                            String inner_desc = array.getString("ICHK_content_inner");
                            String dining_title = array.getString("dining_title");
                            String dining_desc = array.getString("dining");

                            // The English signature block strips "&nbsp;" from the dining title
                            // only. The second-language block strips it from the description and
                            // header instead.
                            dining_title = dining_title.replaceAll("&nbsp;", "");

                            inner_desc = inner_desc.replaceAll("&lt;", "");
                            inner_desc = inner_desc.replaceAll("&#47;", "");
                            inner_desc = inner_desc.replaceAll("p&gt;", "");
                            inner_desc = inner_desc.replaceAll("&#39;", "'");
                            inner_desc = inner_desc.replaceAll("&nbsp;", " ");

                            // Unlike the privileges block, the dining text here also decodes
                            // "&quot;".
                            dining_desc = dining_desc.replaceAll("&lt;", "<");
                            dining_desc = dining_desc.replaceAll("&#47;", "/");
                            dining_desc = dining_desc.replaceAll("&gt;", ">");
                            dining_desc = dining_desc.replaceAll("&quot;","\"");

                            SharedPreferences.Editor editor10 = pref.edit();
                            editor10.putString("signature_header", header);
                            editor10.putString("signature_description", description);
                            editor10.putString("signature_header_inner", header_inner);
                            editor10.putString("signature_description_inner", inner_desc);
                            editor10.putString("signature_dining_title_inner", dining_title);
                            editor10.putString("signature_dining_inner", dining_desc);
                            editor10.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );


        String url11="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=profile_update&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq11 = new JsonArrayRequest(url11,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress11) {
                        Log.d("", ress11.toString());
                        try {
                            SharedPreferences.Editor editor11 = pref.edit();
                            JSONObject array = ress11.getJSONObject(0);
                            // The header and short description are saved under the "about_you"
                            // keys; the popup fields follow below.
                            String header=array.getString("Headertitle");
                            String body_text = array.getString("short_desc");
                            editor11.putString("about_you_header", header);
                            editor11.putString("about_you_description", body_text);


                            String addr_desc=array.getString("outerContent");
                            addr_desc= addr_desc.replaceAll("）", ")");
                            addr_desc = addr_desc.replaceAll("&lt;","");
                            addr_desc = addr_desc.replaceAll("&#47;","");
                            addr_desc = addr_desc.replaceAll("p&gt;","");
                            // Used for popup dailog data
                            String profile_title=array.getString("popup_title");
                            String profile_desc=array.getString("popup_message");
                            editor11.putString("about_popup_title", profile_title);
                            editor11.putString("about_popup_message", profile_desc);
                            editor11.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url12="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=your_opinion_counts&language="+language;

        JsonArrayRequest jsonObjReq12 = new JsonArrayRequest(url12,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress12) {
                        Log.d("", ress12.toString());
                        try {
                            JSONObject array = ress12.getJSONObject(0);
                            String header = array.getString("header_title");
                            String description = array.getString("outerContent");
                            SharedPreferences.Editor editor12 = pref.edit();
                            editor12.putString("your_opinion_count_header", header);
                            editor12.putString("your_opinion_count_description", description);
                            editor12.commit();

                        } catch (Exception ex) {
                        }
                        volleyJsonObjectRequestCHI("chi ");

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        // The feedback request's success and error listeners both start the second-language batch,
        // so that batch begins once this one request finishes either way.
        String url14="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=feedback&language="+language;

        JsonArrayRequest jsonObjReq14 = new JsonArrayRequest(url14,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress14) {
                        Log.d("", ress14.toString());
                        try {
                            JSONObject array = ress14.getJSONObject(0);
                            //Get feeback header
                            String header = array.getString("Headertitle");
                            //Get feeback description
                            String description = array.getString("outerContent");
                            // The outer description and the inner short description both get the
                            // same three tag-stripping passes; the hint is stored as received.
                            description = description.replaceAll("&lt;", "");
                            description = description.replaceAll("&#47;", "");
                            description = description.replaceAll("p&gt;", "");
                            String description1 = array.getString("short_desc");
                            // Get feedback hint
                            String hint = array.getString("placeholder");

                            description1 = description1.replaceAll("&lt;", "");
                            description1 = description1.replaceAll("&#47;", "");
                            description1 = description1.replaceAll("p&gt;", "");

                            SharedPreferences.Editor editor14 = pref.edit();
                            // The feedback reply writes its header and description under the
                            // "your_opinion_count" keys.
                            editor14.putString("your_opinion_count_header", header);
                            editor14.putString("your_opinion_count_description", description);
                            editor14.putString("your_opinion_count_description_inner", description1);
                            editor14.putString("your_opinion_hint_feedback", hint);

                            // These popup fields are stored only by the feedback reply, in this
                            // batch and in the second-language one.
                            String opinion_title = array.getString("popup_title");
                            String opinion_desc = array.getString("popup_message");
                            editor14.putString("your_opinion_popup_title", opinion_title);
                            editor14.putString("your_opinion_popup_message", opinion_desc);

                            editor14.commit();
                        } catch (Exception ex) {
                        }
                        // Called after the try block, so a parsing failure in this reply still
                        // starts the second-language batch.
                        volleyJsonObjectRequestCHI("chi ");

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                // the Chinese download still runs, as after a reply
                volleyJsonObjectRequestCHI("chi ");
            }
        }
        );

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq, "com.ichkdiningENG");
        // Each request of this batch is added under the same tag. Replies are handled as each
        // request finishes, not in the order added.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq1, "com.ichkdiningENG");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq2, "com.ichkdiningENG");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq3, "com.ichkdiningENG");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq4, "com.ichkdiningENG");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq5, "com.ichkdiningENG");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq6, "com.ichkdiningENG");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq7, "com.ichkdiningENG");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq8, "com.ichkdiningENG");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq9, "com.ichkdiningENG");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq11, "com.ichkdiningENG");
        // Nothing in this method waits for the rest of the batch before the feedback reply starts
        // the second-language downloads, so both batches can be in flight at once.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq14, "com.ichkdiningENG");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq10, "com.ichkdiningENG");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq13, "com.ichkdiningENG");
    }

    /**
     * Mirrors volleyJsonObjectRequest for the language passed in and writes each block under the
     * same key with a "_chi" suffix. The restaurant list uses the other script with order=asc and
     * stores only id, title and slots, and the fixed headers are second-language strings. Its
     * feedback reply, or that request's error, ends the splash by scheduling navigation.
     */
    public void volleyJsonObjectRequestCHI(final String language) {
        final ProgressDialog prgdialog = new ProgressDialog(SplashActivity.this);
        prgdialog.setMessage("Loading...");
        String url="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=welcome&language="+language;
        // Creating volley request obj
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress) {
                        Log.d("", ress.toString());
                        try {
                            JSONObject array = ress.getJSONObject(0);
                            String header=array.getString("HeaderTitle");
                            String description = array.getString("outerContent");
                            SharedPreferences.Editor editor1 = pref.edit();
                            String desc = description;
                            desc = desc.replaceAll("&lt;", "<");
                            desc = desc.replaceAll("&#47;", "/");
                            desc = desc.replaceAll("&gt;", ">");
                            desc = desc.replaceAll("&quot;", "\"");
                            desc = desc.replaceAll("&#39;", "'");
                            desc = desc.replaceAll("&nbsp;", "");
                            // The "_chi" suffix keeps these values apart from the English ones, so
                            // both languages stay stored side by side.
                            editor1.putString("welcome_header_chi", header);
                            editor1.putString("welcome_description_chi", desc);
                            editor1.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );
        String url1="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=book_event_outer&language="+language;
        // Creating volley request obj
        JsonArrayRequest jsonObjReq1 = new JsonArrayRequest(url1,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress) {
                        Log.d("", ress.toString());
                        try {
                            JSONObject array = ress.getJSONObject(0);
                            String header=array.getString("header_title");
                            String description = array.getString("outerContent");
                            SharedPreferences.Editor editor1 = pref.edit();
                            // The description is stored as received, without entity decoding, as
                            // in the English batch.
                            editor1.putString("latest_event_header_chi", header);
                            editor1.putString("latest_event_description_chi", description);
                            editor1.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url2="http://diningapp.example/webservices/events_android.php?mode=api&version=v1&type=all_Events&language="+language;


        // Creating volley request obj
        JsonArrayRequest jsonObjReq2 = new JsonArrayRequest(url2,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress2) {
                        Log.d("", ress2.toString());
                        try {
                            // The same whole-array decoding as the English events reply, so the
                            // same re-parse rule applies.
                            String change = ress2.toString();
                            change = change.replaceAll("&lt;", "<");
                            change = change.replaceAll("&#47;", "/");
                            change = change.replaceAll("&gt;", ">");
                            change = change.replaceAll("&quot;", "\"");
                            change = change.replaceAll("&#39;","'");
                            change = change.replaceAll("&nbsp;","");
                            change = change.replaceAll("&rsquo;","\u2019");
                            JSONArray array2=new JSONArray(change);
                            ArrayList<EventGetSet> event_list = new ArrayList<EventGetSet>();
                            for (int i = 0; i < array2.length(); i++) {
                                JSONObject jsonObject = array2.getJSONObject(i);
                                String image_url = jsonObject.getString("image");
                                String title = jsonObject.getString("title");
                                String description = jsonObject.getString("short_desc");
                                String p_n_t = jsonObject.getString("push_notification_text");
                                String menu_image = jsonObject.getString("menu_image");
                                EventGetSet obj=new EventGetSet();
                                obj.setDescription(description);
                                obj.setImage(image_url);
                                obj.setTitle(title);
                                obj.setPush_notification_text(p_n_t);
                                obj.setMenuImage(menu_image);
                                event_list.add(obj);
                            }
                            final String json_events = new Gson().toJson(event_list);
                            SharedPreferences.Editor editor5 = pref.edit();
                            // Saved under "latest_event_list_chi". The notification lookup below
                            // reads this key when the saved language is not "eng".
                            editor5.putString("latest_event_list_chi", json_events);
                            editor5.commit();
                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url3="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=book_event&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq3 = new JsonArrayRequest(url3,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress) {
                        Log.d("", ress.toString());
                        try {
                            JSONObject array = ress.getJSONObject(0);
                            String holder=array.getString("placeholder");
                            String description = array.getString("short_desc");
                            SharedPreferences.Editor editor2 = pref.edit();
                            editor2.putString("book_event_description_chi", description);
                            editor2.putString("book_event_hint_chi", holder);

                            // Used for event alert dailog data
                            String event_title=array.getString("popup_title");
                            String event_desc=array.getString("popup_message");
                            // The popup title and message go to the "_chi" popup keys, used for
                            // the event dialog.
                            editor2.putString("book_event_popup_title_chi", event_title);
                            editor2.putString("book_event_popup_message_chi", event_desc);
                            editor2.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url4="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=online_reservations&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq4 = new JsonArrayRequest(url4,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress) {
                        Log.d("", ress.toString());
                        try {
                            JSONObject array = ress.getJSONObject(0);
                            String header=array.getString("Headeritle");
                            String description = array.getString("outerContent");
                            SharedPreferences.Editor editor3 = pref.edit();
                            editor3.putString("online_reservation_header_chi", header);
                            editor3.putString("online_reservation_description_chi", description);
                            editor3.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url5="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=restaurant&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq5 = new JsonArrayRequest(url5,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress) {
                        Log.d("", ress.toString());
                        try {
                            JSONObject array = ress.getJSONObject(0);
                            String description = array.getString("Inner_content");
                            String hint = array.getString("placeholder");
                            String msg = array.getString("short_desc");

                            description = description.replaceAll("&lt;", "<");
                            description = description.replaceAll("&#47;", "/");
                            description = description.replaceAll("&gt;", ">");
                            description = description.replaceAll("&quot;", "\"");
                            description = description.replaceAll("&#39;", "'");
                            description = description.replaceAll("&nbsp;", "");

                            msg = msg.replaceAll("&lt;","");
                            msg = msg.replaceAll("&#47;","");
                            msg = msg.replaceAll("p&gt;","");

                            hint = hint.replaceAll("&nbsp;","");


                            SharedPreferences.Editor editor4 = pref.edit();
                            // A fixed second-language header is stored instead of server text.
                            editor4.putString("online_reservation_restaurant_header_inner_chi", "餐厅预订");
                            editor4.putString("online_reservation_restaurant_description_inner_chi", description);


                            // The "_chi" box hint is likewise shared with the room reply, so the
                            // later of the two replies wins.
                            editor4.putString("online_reservation_box_hint_chi",hint);

                            // short_desc is also stored as the reservation message
                            editor4.putString("reservation_message_chi",msg);

                            editor4.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        // Unlike the English list, this request uses the app_content_android script with
        // order=asc.
        String url6="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=restaurant_list&order=asc&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq6 = new JsonArrayRequest(url6,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress6) {
                        Log.d("", ress6.toString());
                        try {
                            ArrayList<ListGetSet> list = new ArrayList<ListGetSet>();
                            for (int i = 0; i < ress6.length(); i++) {
                                JSONObject list_obj = ress6.getJSONObject(i);
                                JSONArray timing_array = list_obj.getJSONArray("timing");
                                ArrayList<String> time_slot = new ArrayList<String>();
                                for (int j = 0; j < timing_array.length(); j++) {
                                    JSONObject object = timing_array.getJSONObject(j);
                                    time_slot.add(object.getString("display_string").replace("_12345", ""));
                                }
                                // Only id, title and slots are kept here. Booking URL and image
                                // are not set for this list.
                                ListGetSet obj = new ListGetSet(list_obj.getString("id"), list_obj.getString("title"),time_slot);
                                list.add(obj);

                            }
                            final String list_localdb = new Gson().toJson(list);
                            SharedPreferences.Editor editor6 = pref.edit();
                            editor6.putString("online_reservation_restaurant_list_chi", list_localdb);
                            editor6.commit();
                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url7="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=room_list&order=asc&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq7 = new JsonArrayRequest(url7,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress7) {
                        Log.d("", ress7.toString());
                        try {
                            ArrayList<ListGetSet> list2 = new ArrayList<ListGetSet>();
                            for (int i = 0; i < ress7.length(); i++) {
                                JSONObject list_obj2 = ress7.getJSONObject(i);
                                // Rooms again carry null for the slot list.
                                ListGetSet obj2 = new ListGetSet(list_obj2.getString("id"), list_obj2.getString("room_type"), null);
                                list2.add(obj2);
                            }
                            final String list_localdb2 = new Gson().toJson(list2);
                            SharedPreferences.Editor editor7 = pref.edit();
                            editor7.putString("online_reservation_room_list_chi", list_localdb2);
                            editor7.commit();
                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url8="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=room&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq8 = new JsonArrayRequest(url8,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress8) {
                        Log.d("", ress8.toString());
                        try {
                            JSONObject array = ress8.getJSONObject(0);
                            String description = array.getString("Inner_content");
                            String hint = array.getString("placeholder");

                            description = description.replaceAll("&lt;", "<");
                            description = description.replaceAll("&#47;", "/");
                            description = description.replaceAll("&gt;", ">");
                            description = description.replaceAll("&quot;", "\"");
                            description = description.replaceAll("&#39;", "'");
                            description = description.replaceAll("&nbsp;", "");

                            hint = hint.replaceAll("&nbsp;","");

                            SharedPreferences.Editor editor8 = pref.edit();
                            // A fixed second-language room header replaces server text.
                            editor8.putString("online_reservation_room_header_inner_chi", "客房预订");
                            editor8.putString("online_reservation_room_description_inner_chi", description);
                            editor8.putString("online_reservation_box_hint_chi",hint);
                            editor8.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url9="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=privileges&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq9 = new JsonArrayRequest(url9,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress9) {
                        Log.d("", ress9.toString());
                        try {
                            JSONObject array = ress9.getJSONObject(0);
                            // The same field names as the English privileges block. A missing one
                            // drops the whole update through the catch.
                            String header = array.getString("Headertitle");
                            String description = array.getString("ICHK_gold");

                            description = description.replaceAll("&#39;","'");
                            String header_inner = array.getString("header_title_inner");
                            String inner_desc = array.getString("ICHK_content_inner");
                            String dining_title = array.getString("dining_title");
                            String dining_desc = array.getString("dining");
                            inner_desc = inner_desc.replaceAll("&lt;","");
                            inner_desc = inner_desc.replaceAll("&#47;","");
                            inner_desc = inner_desc.replaceAll("p&gt;","");
                            inner_desc = inner_desc.replaceAll("&#39;","'");
                            inner_desc = inner_desc.replaceAll("&nbsp;"," ");

                            dining_desc = dining_desc.replaceAll("&lt;", "<");
                            dining_desc = dining_desc.replaceAll("&#47;", "/");
                            dining_desc = dining_desc.replaceAll("&gt;", ">");

                            SharedPreferences.Editor editor9 = pref.edit();
                            editor9.putString("your_privileges_header_chi", header);
                            editor9.putString("your_privileges_description_chi", description);
                            editor9.putString("your_privileges_header_inner_chi", header_inner);
                            editor9.putString("your_privileges_description_inner_chi", inner_desc);
                            editor9.putString("your_privileges_dining_title_inner_chi", dining_title);
                            editor9.putString("your_privileges_dining_inner_chi", dining_desc);
                            editor9.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url13="http://diningapp.example/webservices/privacyPolicy.php?mode=api&version=v1&type=privacy&language="+language;

        JsonArrayRequest jsonObjReq13 = new JsonArrayRequest(url13,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress13) {
                        Log.d("", ress13.toString());
                        try {
                            JSONObject array = ress13.getJSONObject(0);
                            String header = array.getString("title");
                            String description = array.getString("desc");
                            description = description.replaceAll("&#39;","'");
                            description = description.replaceAll("&lt;","");
                            description = description.replaceAll("&#47;","");
                            description = description.replaceAll("p&gt;","");
                            description = description.replaceAll("&#39;","'");
                            description = description.replaceAll("&nbsp;"," ");
                            SharedPreferences.Editor editor13 = pref.edit();
                            // Stored under "privacy_header_chi" and "privacy_description_chi"
                            // after the same tag stripping as the English reply.
                            editor13.putString("privacy_header_chi", header);
                            editor13.putString("privacy_description_chi", description);
                            editor13.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url10="http://diningapp.example/webservices/app_content.php?mode=api&version=v1&type=signature_restaurants&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq10 = new JsonArrayRequest(url10,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress10) {
                        Log.d("", ress10.toString());
                        try {
                            JSONObject array = ress10.getJSONObject(0);
                            String header = array.getString("Headertitle");
                            String description = array.getString("ICHK_gold");

                            description = description.replaceAll("&#39;", "'");
                            // This block strips "&nbsp;" from the description and, further down,
                            // from the header, but not from the dining title.
                            description = description.replaceAll("&nbsp;", "");

                            String header_inner = array.getString("header_title_inner");
                            String inner_desc = array.getString("ICHK_content_inner");
                            String dining_title = array.getString("dining_title");
                            String dining_desc = array.getString("dining");

                            inner_desc = inner_desc.replaceAll("&lt;", "");
                            inner_desc = inner_desc.replaceAll("&#47;", "");
                            inner_desc = inner_desc.replaceAll("p&gt;", "");
                            inner_desc = inner_desc.replaceAll("&#39;", "'");
                            inner_desc = inner_desc.replaceAll("&nbsp;", " ");

                            dining_desc = dining_desc.replaceAll("&lt;", "<");
                            dining_desc = dining_desc.replaceAll("&#47;", "/");
                            dining_desc = dining_desc.replaceAll("&gt;", ">");
                            dining_desc = dining_desc.replaceAll("&quot;","\"");

                            header = header.replaceAll("&nbsp;","");


                            SharedPreferences.Editor editor10 = pref.edit();
                            editor10.putString("signature_header_chi", header);
                            editor10.putString("signature_description_chi", description);
                            editor10.putString("signature_header_inner_chi", header_inner);
                            editor10.putString("signature_description_inner_chi", inner_desc);
                            editor10.putString("signature_dining_title_inner_chi", dining_title);
                            editor10.putString("signature_dining_inner_chi", dining_desc);
                            editor10.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url11="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=profile_update&language="+language;

        // Creating volley request obj
        JsonArrayRequest jsonObjReq11 = new JsonArrayRequest(url11,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress11) {
                        Log.d("", ress11.toString());
                        try {
                            JSONObject array = ress11.getJSONObject(0);
                            String header=array.getString("Headertitle");
                            String body_text = array.getString("short_desc");
                            SharedPreferences.Editor editor11 = pref.edit();
                            editor11.putString("about_you_header_chi", header);
                            editor11.putString("about_you_description_chi", body_text);


                            String addr_desc=array.getString("outerContent");
                            addr_desc= addr_desc.replaceAll("）", ")");
                            addr_desc = addr_desc.replaceAll("&lt;","");
                            addr_desc = addr_desc.replaceAll("&#47;","");
                            addr_desc = addr_desc.replaceAll("p&gt;","");
                            // Used for popup dailog data
                            String profile_title=array.getString("popup_title");
                            String profile_desc=array.getString("popup_message");
                            // The popup fields go to the "_chi" about keys; the outer content is
                            // not stored by this reply.
                            editor11.putString("about_popup_title_chi", profile_title);
                            editor11.putString("about_popup_message_chi", profile_desc);
                            editor11.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        String url12="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=your_opinion_counts&language="+language;

        JsonArrayRequest jsonObjReq12 = new JsonArrayRequest(url12,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress12) {
                        Log.d("", ress12.toString());
                        try {
                            JSONObject array = ress12.getJSONObject(0);
                            String header = array.getString("header_title");
                            String description = array.getString("outerContent");
                            SharedPreferences.Editor editor12= pref.edit();
                            editor12.putString("your_opinion_count_header_chi", header);
                            editor12.putString("your_opinion_count_description_chi", description);
                            editor12.commit();

                        } catch (Exception ex) {
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        }
        );

        // This is the reply that ends the splash: after storing the feedback block it decides
        // where to navigate.
        String url14="http://diningapp.example/webservices/app_content_android.php?mode=api&version=v1&type=feedback&language="+language;

        JsonArrayRequest jsonObjReq14 = new JsonArrayRequest(url14,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray ress14) {
                        Log.d("", ress14.toString());
                        try {
                            JSONObject array = ress14.getJSONObject(0);
                            //Get feeback header
                            String header = array.getString("Headertitle");
                            //Get feeback description
                            String description = array.getString("outerContent");
                            description = description.replaceAll("&lt;","");
                            description = description.replaceAll("&#47;","");
                            description = description.replaceAll("p&gt;","");
                            String description1 = array.getString("short_desc");
                            // Get feedback hint
                            String hint = array.getString("placeholder");

                            description1 = description1.replaceAll("&lt;","");
                            description1 = description1.replaceAll("&#47;","");
                            description1 = description1.replaceAll("p&gt;","");

                            SharedPreferences.Editor editor14 = pref.edit();
                            // Written under the same "your_opinion_count" "_chi" keys that the
                            // English feedback reply uses for English.
                            editor14.putString("your_opinion_count_header_chi", header);
                            editor14.putString("your_opinion_count_description_chi", description);
                            editor14.putString("your_opinion_count_description_inner_chi", description1);
                            editor14.putString("your_opinion_hint_feedback_chi", hint);

                            String opinion_title=array.getString("popup_title");
                            String opinion_desc=array.getString("popup_message");
                            editor14.putString("your_opinion_popup_title_chi", opinion_title);
                            editor14.putString("your_opinion_popup_message_chi", opinion_desc);

                            editor14.commit();

                        } catch (Exception ex) {
                        }

                        // A launch without a "message" extra goes to the welcome screen. A launch
                        // from a notification carrying "message" looks up which stored event that
                        // text belongs to and opens it.
                        if(!getIntent().hasExtra("message")) {
                            moveToWelcomeScreen();
                        }else{
                            Gson gson = new Gson();
                            // Stays 0 when no event matches, so an unknown message opens the first
                            // event.
                            int selected_event = 0;
                            if(pref.getString("lang_selected","eng").equals("eng")) {
                                ArrayList<EventGetSet> latest_event_list;
                                // Reads the list saved by the English events reply. With nothing
                                // stored, "[]" gives an empty list, and selected_event stays 0.
                                String json = pref.getString("latest_event_list", "[]");
                                Type listType = new TypeToken<ArrayList<EventGetSet>>() {
                                }.getType();
                                latest_event_list = gson.fromJson(json, listType);

                                String notification_text = getIntent().getStringExtra("message");

                                // The loop does not stop at a match, so the last matching index
                                // wins. For texts A, B, A and message A, the result is 2. Only the
                                // stored text is trimmed, not the incoming message.
                                for (int i = 0; i < latest_event_list.size(); i++) {
                                    if (latest_event_list.get(i).getPush_notification_text().trim().equals(notification_text)) {
                                        selected_event = i;
                                    }
                                }

                                SharedPreferences.Editor editor = pref.edit();
                                // The index is saved to the preferences as well as passed in the
                                // intent.
                                editor.putInt("selected_event_index", selected_event);
                                editor.commit();
                            }else {
                                ArrayList<EventGetSet> latest_event_list;
                                // The same lookup, run against the second-language event list.
                                String json = pref.getString("latest_event_list_chi", "[]");
                                Type listType = new TypeToken<ArrayList<EventGetSet>>() {
                                }.getType();
                                latest_event_list = gson.fromJson(json, listType);

                                String notification_text = getIntent().getStringExtra("message");

                                for (int i = 0; i < latest_event_list.size(); i++) {
                                    if (latest_event_list.get(i).getPush_notification_text().trim().equals(notification_text)) {
                                        selected_event = i;
                                    }
                                }

                                SharedPreferences.Editor editor = pref.edit();
                                editor.putInt("selected_event_index", selected_event);
                                editor.commit();
                            }
                            // Both language branches end here, opening the chosen event after
                            // splash_time.
                            moveToEventScreen(selected_event);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                // the splash still leads on, with the content stored so far
                moveToWelcomeScreen();
            }
        }
        );


        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq, "com.ichkdiningCHI");
        // The second-language batch uses its own tag. The feedback request is enqueued before the
        // privacy and signature requests, but replies finish in any order, so navigation can be
        // scheduled while those are still outstanding.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq1, "com.ichkdiningCHI");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq2, "com.ichkdiningCHI");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq3, "com.ichkdiningCHI");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq4, "com.ichkdiningCHI");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq5, "com.ichkdiningCHI");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq6, "com.ichkdiningCHI");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq7, "com.ichkdiningCHI");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq8, "com.ichkdiningCHI");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq9, "com.ichkdiningCHI");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq11, "com.ichkdiningCHI");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq14, "com.ichkdiningCHI");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq13, "com.ichkdiningCHI");
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq10, "com.ichkdiningCHI");
    }
}
