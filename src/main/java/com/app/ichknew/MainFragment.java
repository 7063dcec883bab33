/*
 * Shows one main page: a background drawable chosen by resource id, a bold title, and a plain-text
 * description that scrolls inside its TextView. Arguments travel as in InnerFragment: newInstance
 * fills the bundle, onCreate reads it into fields, and onCreateView binds them. An upward fling on
 * the image or the description expands the shared sliding panel in MainActivity;
 * SwipeTouchUpListener feeds touches to a GestureDetector whose GestureListener sorts each fling
 * and calls onSwipeTop only for one that goes up far and fast enough.
 */
package com.app.ichknew;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ichknew.GetSet.MainEventGetSet;
import com.app.ichknew.Main.MainActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainFragment extends Fragment {

    private int page;
    private String title, description;

    ImageView bg_image;
    View view1;
    LinearLayout description_layout;
    TextView textview_title, textview_description;
    /**
     * A drawable resource id, set as the image view's background in onCreateView.
     */
    int image;
    static boolean first_time;
    View description_line;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainfragment, container, false);

        bg_image = view.findViewById(R.id.bg_image);
        
        view1 = view.findViewById(R.id.view);
        description_layout = view.findViewById(R.id.description_layout);
        textview_title =  view.findViewById(R.id.textview_title);
        textview_description =  view.findViewById(R.id.textview_description);
        // Lets the TextView scroll its text by itself, without a surrounding scroll view.
        textview_description.setMovementMethod(new ScrollingMovementMethod());
        description_line = view.findViewById(R.id.description_line);

        Typeface typefaceLight = Typeface.createFromAsset(getActivity().getAssets(), "helvetica-45-light-590c8cfcdc65b.otf");
        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "helvetica-neue-bold-590c8f8979713.ttf");
        textview_title.setTypeface(typefaceBold);
        textview_description.setTypeface(typefaceLight);

        description_layout.setVisibility(View.VISIBLE);
        description_line.setVisibility(View.VISIBLE);
        textview_title.setText(title);
        textview_description.setText(description);
        bg_image.setBackgroundResource(image);

        // The listener's onTouch returns the detector's result, which is true for the press, so
        // the image keeps getting the gesture's later events.
        bg_image.setOnTouchListener(new SwipeTouchUpListener(getActivity()) {
            @Override
            public void onSwipeTop() {
                MainActivity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        textview_description.setOnTouchListener(new SwipeTouchUpListener(getActivity()) {
            @Override
            public void onSwipeTop() {
                MainActivity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The text view gets every touch too, so that its movement method scrolls a long description.
                super.onTouch(v, event);
                return false;
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = getArguments().getInt("Image");
        title = getArguments().getString("Title");
        description = getArguments().getString("Description");
    }

    public static MainFragment newInstance(MainEventGetSet mainEventGetSet) {

        MainFragment mainFragment = new MainFragment();

        Bundle args = new Bundle();
        args.putInt("Image", mainEventGetSet.getImage());
        args.putString("Title", mainEventGetSet.getTitle());
        args.putString("Description", mainEventGetSet.getDescription());
        mainFragment.setArguments(args);
        first_time = true;

        return mainFragment;
    }
    /**
     * An inner, non-static class, so each instance refers to the fragment it was made in; callers
     * subclass it and override onSwipeTop, which does nothing by default.
     */
    class SwipeTouchUpListener implements View.OnTouchListener {

        public final GestureDetector gestureDetector;


        public SwipeTouchUpListener (Context ctx){
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        public void onSwipeTop() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Distance is in pixels and velocity in pixels per second, as GestureDetector reports
             * them.
             */
            public static final int SWIPE_THRESHOLD = 100;
            public static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the press, so onTouchEvent returns true for ACTION_DOWN
                // and the view goes on receiving the moves that make up a fling.
                return true;
            }


            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                try {
                    // Screen Y grows downward, so an upward fling has a negative diffY. Example:
                    // press at y=800, lift at y=600 with x almost unchanged and velocityY -1500:
                    // diffY is -200, both magnitudes pass 100, and onSwipeTop runs.
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        // horizontal flings are consumed but trigger nothing
                        if (!(Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)) {
                            return result;
                        }
                    } else {
                        if (!(Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD)) {
                            return result;
                        }
                        // diffY cannot be 0 here after the threshold check, so this branch means
                        // an upward fling; a downward one falls through and returns true with no
                        // action.
                        if (!(diffY > 0)) {
                            onSwipeTop();
                        }
                    }
                    result = true;

                } catch (Exception exception) {
                    // An exception leaves result false, so the fling counts as unhandled.
                    exception.printStackTrace();
                }
                return result;
            }
        }
    }
}
