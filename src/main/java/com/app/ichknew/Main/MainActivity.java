/*
 * A full-screen home screen that pages through eight section entries whose text comes from saved
 * preferences. A sliding-up panel shows the current page's title and description in a
 * SlideFragment. onCreate loads the preferences, then init builds the entries and the pager, then
 * attachBottemFragment fills the panel for the "Show_item" extra. After that, the page-change
 * listener keeps the icon row, the arrows and the panel fragment in step. Pages 0 and 7 copy pages
 * 6 and 1, so the listener can jump without animation and paging wraps around. Sliding the panel
 * scales the pager and fades in a background image.
 */
package com.app.ichknew.Main;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.ichknew.GetSet.EventGetSet;
import com.app.ichknew.GetSet.MainEventGetSet;
import com.app.ichknew.MainFragment;
import com.app.ichknew.R;
import com.app.ichknew.SlideFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {
    private ImageView[] dots;
    LinearLayout dotsLayout;
    ViewPager vpPager;
    /**
     * Static and public, so other classes can reach the panel; each init reassigns it to this
     * screen's panel.
     */
    public static SlidingUpPanelLayout mLayout;
    ArrayList<MainEventGetSet> event_ArrayList;
    FragmentPagerAdapter adapterViewPager;
    public static ArrayList<Bitmap> LatestEventsImages;
    /**
     * A static flag that other classes can read. It is set each time the pager settles, from the
     * comparison of current_page with pre_page.
     */
    public static boolean swipe_right = true;
    /**
     * current_page is the last index passed to onPageSelected. pre_page is the index recorded at
     * the previous idle state.
     */
    int current_page = 0;
    int pre_page = 0;
    ImageView main_image;
    SharedPreferences pref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The no-title and fullscreen window requests come first, because requestWindowFeature
        // must be called before setContentView.
        setContentView(R.layout.activity_main);

        // pref has to be assigned before init, which reads every header and description from it.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        init();

        attachBottemFragment();
        downloadLatestEventsImages();
        // The base scale is captured once. The panel listener adds slideOffset to it, so with a
        // base of 1.0 a fully expanded panel (offset 1) gives a scale of 2.0.
        final float scaleX = vpPager.getScaleX();
        final float scaleY = vpPager.getScaleY();
        // With the default "Show_item" of 1, the first icon is highlighted, matching the first
        // real page.
        addBottomDots(getIntent().getIntExtra("Show_item", 1));

        // The panel opens expanded only when "Show_event" is present and true.
        if (getIntent().hasExtra("Show_event")) {
            if (getIntent().getBooleanExtra("Show_event", false)) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        }

        showArrows();
        vpPager.setPageTransformer(true, new ParallaxPageTransformer());
        // This runs before the page-change listener is added, so the initial jump does not trigger
        // onPageSelected. Index 1 skips the copy at index 0.
        vpPager.setCurrentItem(getIntent().getIntExtra("Show_item", 1));


        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("check.....", position + " - - - " + positionOffset + " - - - " + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int current_items) {
                // Every selection redraws the arrows and rebuilds all six icons, then records the
                // selected index.
                showArrows();
                addBottomDots(current_items);
                current_page = current_items;
                // The first and last pages are copies; jump to their real counterparts to loop endlessly
                if (current_items == 0) {
                    // With 8 entries, landing on copy 0 jumps to 6 and landing on copy 7 jumps to
                    // 1. Passing false skips the scroll animation, so the wrap is not visible.
                    vpPager.setCurrentItem(event_ArrayList.size() - 2, false);
                }
                if (current_items == event_ArrayList.size() - 1) {
                    vpPager.setCurrentItem(1, false);
                }
                SlideFragment slideFragment = new SlideFragment();
                Bundle bundle = new Bundle();
                // The entry is read from getCurrentItem after any jump, so the panel shows the
                // real page, never a copy.
                bundle.putString("Title", event_ArrayList.get(vpPager.getCurrentItem()).getTitle());

                bundle.putString("SubTitle", "");
                bundle.putString("Description", event_ArrayList.get(vpPager.getCurrentItem()).getDescription());
                slideFragment.setArguments(bundle);
                // commitAllowingStateLoss does not throw if the activity's state has already been
                // saved, but then this replacement can be lost.
                getSupportFragmentManager().beginTransaction().replace(R.id.sliding_frame, slideFragment).commitAllowingStateLoss();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Direction is decided only once scrolling stops. If the indices are equal,
                // swipe_right becomes false.
                if (i == ViewPager.SCROLL_STATE_IDLE) {

                    if (pre_page < current_page) {
                        swipe_right = true;
                    } else {
                        swipe_right = false;
                    }
                    pre_page = current_page;
                }
            }
        });
        // Keeps up to five pages on each side of the current one alive, so their fragments are not
        // rebuilt when nearby pages are reached.
        vpPager.setOffscreenPageLimit(5);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("1", "on pannel slide " + slideOffset);

                // The background image is made visible as soon as the panel starts to move, and
                // its alpha then follows the offset.
                main_image.setVisibility(View.VISIBLE);
                // Alpha rises 1.2 times as fast as the slide, so an offset of 0.5 gives 0.6.
                main_image.setAlpha(1.2f * slideOffset);
                vpPager.setScaleX(scaleX + slideOffset);
                vpPager.setScaleY(scaleY + slideOffset);
                // The slide-up arrow is hidden either way. GONE above an offset of 0.10 also
                // removes its layout space, while INVISIBLE below keeps it.
                if (slideOffset > 0.10) {
                    findViewById(R.id.slide_up_arrow).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.slide_up_arrow).setVisibility(View.INVISIBLE);
                }
            }


            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // The state is compared by its name, so only a collapsed panel runs this block.
                if (newState.toString().equalsIgnoreCase("COLLAPSED")) {
                    mLayout.setTouchEnabled(true);
                    SharedPreferences.Editor editor = pref.edit();
                    // The stored event index goes back to 0 on every collapse. commit writes it
                    // synchronously before the fragment is rebuilt.
                    editor.putInt("selected_event_index", 0);
                    editor.commit();

                    // The panel fragment is rebuilt for the current page, so a collapsed panel
                    // shows that page's summary again.
                    SlideFragment slideFragment = new SlideFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Title", event_ArrayList.get(vpPager.getCurrentItem()).getTitle());

                    bundle.putString("SubTitle", "");
                    bundle.putString("Description", event_ArrayList.get(vpPager.getCurrentItem()).getDescription());
                    slideFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.sliding_frame, slideFragment).commitAllowingStateLoss();

                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back collapses an expanded panel first and uses up the press, so the screen stays open.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            return;
        }
        super.onBackPressed();
        // After the normal back handling, also finishes Welcome.fa when it is not null.
        if (Welcome.fa != null)
            Welcome.fa.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The first three visibility calls are overridden by the next three. The end state is left and
     * top arrows visible and the right arrow gone. All three still start the fade-in.
     */
    private void showArrows() {

        GifImageView left_arrow = findViewById(R.id.left_arrow);
        ImageView right_arrow = findViewById(R.id.right_arrow);
        ImageView top_arrow = findViewById(R.id.top_arrow);
        top_arrow.setVisibility(View.GONE);
        left_arrow.setVisibility(View.GONE);
        right_arrow.setVisibility(View.GONE);
        left_arrow.setVisibility(View.VISIBLE);
        right_arrow.setVisibility(View.GONE);
        top_arrow.setVisibility(View.VISIBLE);

        // One Animation instance is loaded and shared by all three arrow views.
        Animation blinkanimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        left_arrow.startAnimation(blinkanimation);
        right_arrow.startAnimation(blinkanimation);
        top_arrow.startAnimation(blinkanimation);


    }

    private void init() {

        String HighlightedEventsHeader, HighlightedEventsDescription, OnlineReservationsHeader, OnlineReservationsDescription, YourPrivilegesHeader, YourPrivilegesDescription, SignatureHeader, SignatureDescription, AboutYouHeader, AboutYouDescription, YourOpinionHeader, YourOpinionDescription;

        // "lang_selected" picks the key set. Any value other than "eng" uses the "_chi" keys,
        // whose defaults are the same English text.
        if (pref.getString("lang_selected", "eng").equals("eng")) {
            HighlightedEventsHeader = pref.getString("latest_event_header", "Latest Events");
            HighlightedEventsDescription = pref.getString("latest_event_description", "Browse the latest special events, gourmet menu and exclusive promotions at Example Grand Hotel. Simply slide up to enter, then slide left or right to browse. You can even book online!");
            OnlineReservationsHeader = pref.getString("online_reservation_header", "Online Reservations");
            OnlineReservationsDescription = pref.getString("online_reservation_description", "Book your next dining experience or weekend getaway at Example Grand Hotel with just a few simple swipes.");
            YourPrivilegesHeader = pref.getString("your_privileges_header", "Your Privileges");
            YourPrivilegesDescription = pref.getString("your_privileges_description", "EXAMPLE GOURMET SOCIETY is the city’s unsurpassed 5-star dining and lifestyle membership. Simply swipe up for a review of all your privileges and rewards.");
            SignatureHeader = pref.getString("signature_header", "Signature Restaurants");
            SignatureDescription = pref.getString("signature_description", "Example Gourmet Society is your passport to award winning dining. Simply swipe up for more venue information");
            // Every "1" character is removed from the About You header, whichever language is
            // selected.
            AboutYouHeader = pref.getString("about_you_header", "About You").replace("1", "");
            AboutYouDescription = pref.getString("about_you_description", "Should you ever change your contact details or preferences, please keep us updated so we can stay in touch.");
            YourOpinionHeader = pref.getString("your_opinion_count_header", "Your Opinion Counts");
            YourOpinionDescription = pref.getString("your_opinion_count_description", "As a VIP member of \n" +
                    "Example Grand Hotel, we encourage you to share your hotel experiences with us to help us constantly improve.");
        } else {
            HighlightedEventsHeader = pref.getString("latest_event_header_chi", "Latest Events");
            HighlightedEventsDescription = pref.getString("latest_event_description_chi", "Browse the latest special events, gourmet menu and exclusive promotions at Example Grand Hotel. Simply slide up to enter, then slide left or right to browse. You can even book online!");
            OnlineReservationsHeader = pref.getString("online_reservation_header_chi", "Online Reservations");
            OnlineReservationsDescription = pref.getString("online_reservation_description_chi", "Book your next dining experience or weekend getaway at Example Grand Hotel with just a few simple swipes.");
            YourPrivilegesHeader = pref.getString("your_privileges_header_chi", "Your Privileges");
            YourPrivilegesDescription = pref.getString("your_privileges_description_chi", "EXAMPLE GOURMET SOCIETY is the city’s unsurpassed 5-star dining and lifestyle membership. Simply swipe up for a review of all your privileges and rewards.");
            SignatureHeader = pref.getString("signature_header_chi", "Signature Restaurants");
            SignatureDescription = pref.getString("signature_description_chi", "Example Gourmet Society is your passport to award winning dining. Simply swipe up for more venue information");
            AboutYouHeader = pref.getString("about_you_header_chi", "About You").replace("1", "");
            AboutYouDescription = pref.getString("about_you_description_chi", "Should you ever change your contact details or preferences, please keep us updated so we can stay in touch.");
            YourOpinionHeader = pref.getString("your_opinion_count_header_chi", "Your Opinion Counts");
            YourOpinionDescription = pref.getString("your_opinion_count_description_chi", "As a VIP member of \n" +
                    "Example Grand Hotel, we encourage you to share your hotel experiences with us to help us constantly improve.");
        }

        // The list order sets the pages: six sections, then copies of the first two, for eight
        // entries. Index 0 mirrors index 6 and index 7 mirrors index 1, which the wrap-around
        // jumps depend on.
        event_ArrayList = new ArrayList<>();
        event_ArrayList.add(new MainEventGetSet(YourOpinionHeader, YourOpinionDescription, R.drawable.your_opinion));
        event_ArrayList.add(new MainEventGetSet(SignatureHeader, SignatureDescription, R.drawable.signature));
        event_ArrayList.add(new MainEventGetSet(HighlightedEventsHeader, HighlightedEventsDescription, R.drawable.latestevent_bg));
        event_ArrayList.add(new MainEventGetSet(OnlineReservationsHeader, OnlineReservationsDescription, R.drawable.onlineres_bg));
        event_ArrayList.add(new MainEventGetSet(AboutYouHeader, AboutYouDescription, R.drawable.aboutus_bg));
        event_ArrayList.add(new MainEventGetSet(YourPrivilegesHeader, YourPrivilegesDescription, R.drawable.yourpri_bg));

        event_ArrayList.add(new MainEventGetSet(YourOpinionHeader, YourOpinionDescription, R.drawable.your_opinion));
        event_ArrayList.add(new MainEventGetSet(SignatureHeader, SignatureDescription, R.drawable.signature));


        // The descriptions are changed in place before the pager adapter is created, so every
        // fragment gets the cleaned text.
        for (int i = 0; i < event_ArrayList.size(); i++) {
            MainEventGetSet mes = event_ArrayList.get(i);
            // Strips entity fragments. For example, "&lt;p&gt;Hi&lt;&#47;p&gt;" becomes
            // "p&gt;Hi&#47;p&gt;", then "p&gt;Hip&gt;", then "Hi". The patterns contain no regex
            // metacharacters.
            mes.setDescription(mes.getDescription().replaceAll("&lt;", "").replaceAll("&#47;", "").replaceAll("p&gt;", "").replaceAll("big&gt;", ""));
        }


        // mLayout is static, so this lookup replaces any panel left from an earlier instance of
        // this screen.
        mLayout = findViewById(R.id.sliding);
        main_image = findViewById(R.id.main_image);
        vpPager = findViewById(R.id.vpPager);
        CircleIndicator indicator = findViewById(R.id.indicator);

        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        indicator.setViewPager(vpPager);
        // The circle indicator is attached but hidden; the icon row built by addBottomDots is the
        // visible indicator.
        indicator.setVisibility(View.GONE);

        // The indicator's observer is registered so it would refresh if the adapter reports a data
        // change.
        adapterViewPager.registerDataSetObserver(indicator.getDataSetObserver());
    }


    /**
     * Must run after init. The "Show_item" extra, default 1, is used directly as an index into the
     * eight entries.
     */
    private void attachBottemFragment() {
        SlideFragment slideFragment = new SlideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Title", event_ArrayList.get(getIntent().getIntExtra("Show_item", 1)).getTitle());
        bundle.putString("SubTitle", "");
        bundle.putString("Description", event_ArrayList.get(getIntent().getIntExtra("Show_item", 1)).getDescription());
        slideFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.sliding_frame, slideFragment).commitAllowingStateLoss();

    }


    /**
     * Rebuilds all six icons on every call. Icon i opens page i+1, and cur k highlights icon k-1.
     * For example, cur 3 sets dots[2] to the selected calendar icon. A cur of 0 or 7 highlights
     * nothing.
     */
    public void addBottomDots(int cur) {
        dots = new ImageView[6];
        dotsLayout = findViewById(R.id.layoutDots);

        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 15-pixel gaps change size with screen density.
            lp.setMargins(15, 0, 15, 0);
            dots[i].setLayoutParams(lp);
            if (i == 0)
                dots[0].setImageResource(R.mipmap.ic_hotel);
            else if (i == 1)
                dots[1].setImageResource(R.mipmap.ic_spoon);
            else if (i == 2)
                dots[2].setImageResource(R.mipmap.ic_calendar);
            else if (i == 3)
                dots[3].setImageResource(R.mipmap.ic_user);
            else if (i == 4)
                dots[4].setImageResource(R.mipmap.ic_glass);
            else if (i == 5)
                dots[5].setImageResource(R.mipmap.ic_chat);
            dotsLayout.addView(dots[i]);
            // A final copy of the page index is needed so the click listener can capture it.
            final int page = i + 1;
            dots[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager scrolls there with animation and the icons are redrawn right away;
                    // onPageSelected then redraws them again.
                    vpPager.setCurrentItem(page);
                    addBottomDots(page);

                }
            });


        }
        // The array always has six icons, so this check always passes.
        if (dots.length > 0) {
            if (cur == 1)
                dots[cur - 1].setImageResource(R.mipmap.ic_hotel_brown);
            else if (cur == 2)
                dots[cur - 1].setImageResource(R.mipmap.ic_spoon_select);
            else if (cur == 3)
                dots[cur - 1].setImageResource(R.mipmap.ic_calendar_select);
            else if (cur == 4)
                dots[cur - 1].setImageResource(R.mipmap.ic_user_select);
            else if (cur == 5)
                dots[cur - 1].setImageResource(R.mipmap.ic_glass_select);
            else if (cur == 6)
                dots[cur - 1].setImageResource(R.mipmap.ic_chat_select);
        }

    }

    /**
     * Moves each page's bg_image against the page's own offset at half its speed, which makes the
     * background lag behind. For example, position 0.5 with a width of 1000 shifts the image by
     * -250. pageWidth / 2 is integer division, so a width of 1001 gives 500.
     */
    public class ParallaxPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            int pageWidth = view.getWidth();

            // Pages fully off-screen only get their alpha reset to 1; their background image is
            // not moved.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(1);

            } else if (position <= 1) { // [-1,1]
                // Every page layout is expected to contain a bg_image view, since the result is
                // used without a null check.
                ImageView img = view.findViewById(R.id.bg_image);
                img.setTranslationX(-position * (pageWidth / 2)); //Half the normal speed

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(1);
            }
        }
    }

    /**
     * Parses the JSON list stored under "latest_event_list" into EventGetSet objects, with a
     * default of "[]". The TypeToken subclass carries the generic list type to Gson. Each entry's
     * image is then copied into a local array, which is empty with the default.
     */
    private void downloadLatestEventsImages() {
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<EventGetSet>>() {
        }.getType();
        ArrayList<EventGetSet> arrayList = gson.fromJson(pref.getString("latest_event_list", "[]"), listType);
        String[] events_images = new String[arrayList.size()];
        for (int l = 0; l < arrayList.size(); l++) {
            events_images[l] = arrayList.get(l).getImage();
        }

    }


    /**
     * FragmentPagerAdapter keeps the fragments it creates in the fragment manager and builds one
     * MainFragment per entry through newInstance.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            // The count includes both copy pages, so eight pages for the list built in init.
            return event_ArrayList.size();
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            return MainFragment.newInstance(event_ArrayList.get(position));
        }

        // Returns the page title
        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }

    }


}
