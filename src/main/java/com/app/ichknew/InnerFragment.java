/*
 * Shows one event as a page: a background image fetched by URL with Picasso, a bold title, and an
 * HTML description drawn in white on a transparent WebView. newInstance puts the event's image,
 * title and description into the argument bundle, onCreate copies them into fields, and
 * onCreateView binds those fields to the inflated views, so the fragment has to be made through
 * newInstance. Touches on the shade and on the description switch dragging of the shared sliding
 * layout in MainActivity on and off.
 */
package com.app.ichknew;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ichknew.GetSet.EventGetSet;
import com.app.ichknew.Main.MainActivity;
import com.squareup.picasso.Picasso;

public class InnerFragment extends Fragment {

    private int page;
    private String title, description;
    ImageView bg_image, bg_shade;
    View view1;
    LinearLayout description_layout;
    TextView textview_title;
    WebView webview_description;
    String event_image;
    /**
     * Static, so one value is shared by every instance of this class; each newInstance call sets
     * it to true.
     */
    static boolean first_time;
    View description_line;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inner_fragment, container, false);

        bg_image = view.findViewById(R.id.bg_image);
       bg_shade = view.findViewById(R.id.bg_shade);


        view1 = view.findViewById(R.id.view);
        description_layout = view.findViewById(R.id.description_layout);

        textview_title = view.findViewById(R.id.textview_title);
        webview_description = view.findViewById(R.id.textview_description);
        description_line = view.findViewById(R.id.description_line);

        Typeface typefaceLight = Typeface.createFromAsset(getActivity().getAssets(), "helvetica-45-light-590c8cfcdc65b.otf");
        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "helvetica-neue-bold-590c8f8979713.ttf");
        // Only the title gets a Typeface here; the description's font comes from the @font-face
        // rule in the page that loadHtml builds.
        textview_title.setTypeface(typefaceBold);

        bg_shade.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the shade still gets its normal
                // touch handling after dragging of the layout is turned back on.
                MainActivity.mLayout.setTouchEnabled(true);
                return false;
            }
        });
        webview_description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Turning dragging off as soon as the description is touched keeps a scroll inside
                // the WebView from moving the layout; it stays off until something turns it on
                // again, such as a touch on the shade.
                MainActivity.mLayout.setTouchEnabled(false);
                return false;
            }
        });

        description_layout.setVisibility(View.VISIBLE);
        description_line.setVisibility(View.VISIBLE);
        textview_title.setText(title);

            // Alpha 00 makes the background fully transparent, so the image behind shows under the
            // white text.
            webview_description.setBackgroundColor(Color.parseColor("#00ffffff"));
            loadHtml(webview_description, description, true);
        // This runs after loadHtml, so this txtSize value replaces the txtSize_welcome size
        // set there. The dimension is in pixels and is divided by density, e.g. 48px at density
        // 3.0 gives 16.
        webview_description.getSettings().setDefaultFontSize((int) ((int) getResources().getDimension(R.dimen.txtSize) / getActivity().getResources().getDisplayMetrics().density));

        bg_image.setImageResource(R.drawable.foreground_shadow);
        // The shadow drawable serves as both placeholder and error image, so the view keeps it
        // while loading and if the load fails.
        Picasso.get().load(event_image).placeholder(R.drawable.foreground_shadow).error(R.drawable.foreground_shadow).into(bg_image);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those written in newInstance exactly, including case ('image' is lower
        // case); getArguments() is null for an instance not made by newInstance.
        event_image = getArguments().getString("image");
        title = getArguments().getString("Title");
        description = getArguments().getString("Description");
    }

    public static InnerFragment newInstance(EventGetSet eventGetSet) {

        InnerFragment innerFragment = new InnerFragment();
        Bundle args = new Bundle();
        args.putString("image", eventGetSet.getImage());
        args.putString("Title", eventGetSet.getTitle());
        args.putString("Description", eventGetSet.getDescription());
        innerFragment.setArguments(args);
        first_time = true;

        return innerFragment;
    }
    private void loadHtml(WebView webView, String description, boolean b) {
        String description_html =  "<html>\n" +
                "<head>\n" +
                "    <meta http-equiv=\"content-type\" content=\"text/html;\" charset=\"UTF-8\">\n" +
                "    <style>\n" +
                "                /** Specify a font named \"MyFont\",\n" +
                "                and specify the URL where it can be found: */\n" +
                "                @font-face {\n" +
                "                    font-family: \"MyFont\";\n" +
                "                    src: url('file:///android_asset/helvetica-45-light-590c8cfcdc65b.otf');\n" +
                "                }\n" +
                "                body { font-size: 80%; color: #fff; font-family:\"MyFont\"}\n" +
                "            </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "\n" +
                ""+description+"" +
                "</body>\n" +
                "</html>";
        webView.loadDataWithBaseURL(null,description_html, "text/html", "UTF-8", null);
        webView.getSettings().setDefaultFontSize((int) ((int) getResources().getDimension(R.dimen.txtSize_welcome) / getActivity().getResources().getDisplayMetrics().density));
    }

}
