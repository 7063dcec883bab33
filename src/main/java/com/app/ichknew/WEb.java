/*
 * Activity that reads a welcome text from the private SharedPreferences file 'MyPref' under
 * 'welcome_description', shows it briefly as a toast, and renders it as HTML in the layout's
 * WebView.
 */
package com.app.ichknew;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

public class WEb extends Activity{
    WebView web;
    SharedPreferences pref;
    @Override
    protected void onCreate(Bundle b){
        super.onCreate(b);
        // The layout must contain a view with id webview; otherwise findViewById returns null and
        // loadHtml would throw.
        setContentView(R.layout.web);
        // MODE_PRIVATE: only this app can read the file.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        web=findViewById(R.id.webview);
        // The second argument is used only when the key is absent from the file.
        String description = pref.getString("welcome_description","Welcome Ms Doe to the official SAMPLE SUPPER SOCIETY app, designed for your convenience. Simply swipe left and right and up to browse and select - it's easy!");
        Toast.makeText(this, description, Toast.LENGTH_SHORT).show();
        loadHtml(web, description, false);
    }

    private void loadHtml(WebView webView, String description, boolean b) {
        // Builds a full page with the description inserted as the body, black text, and a font
        // declared by @font-face from a remote URL; if that font cannot be loaded, the WebView
        // falls back to a default font.
        String html_string =  "<html>\n" +
                "<head>\n" +
                "    <meta http-equiv=\"content-type\" content=\"text/html;\" charset=\"UTF-8\">\n" +
                "    <style>\n" +
                "                /** Specify a font named \"MyFont\",\n" +
                "                and specify the URL where it can be found: */\n" +
                "                @font-face {\n" +
                "                    font-family: \"MyFont\";\n" +
                "                    src: url('https://www.fontify.me/cm/c05f516023371cbab83a42daed91e514/HelveticaNeue-Light.otf');\n" +
                "                }\n" +
                "                body { color: #000; font-family:\"MyFont\"}\n" +
                "            </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "\n" +
                ""+description+"" +
                "</body>\n" +
                "</html>";
        // The description is inserted unescaped, so any '<' in it is read as markup. Unlike
        // loadData, this reads a '#' (as in the colour style) as text, not as the end of the page.
        webView.loadDataWithBaseURL(null, html_string, "text/html; charset=utf-8", "UTF-8", null);
    }
}
