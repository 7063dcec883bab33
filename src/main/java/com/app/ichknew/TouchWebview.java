/*
 * A WebView that, when a finger lifts, compares horizontal and vertical travel since the last
 * press and tells its parents whether they may intercept touches, then hands every event on to
 * normal WebView handling.
 */
package com.app.ichknew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchWebview extends WebView {

    float downXValue = 0;
    float downYValue = 0;

    public TouchWebview(Context context) {
        super(context);
    }

    public TouchWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downXValue = event.getX();
                downYValue = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float currentXValue = event.getX();
                float currentYValue = event.getY();

                // Example: press at (100, 200), lift at (300, 230): 200 across beats 30 down, so
                // parents may not intercept. Equal travel counts as vertical.
                if(Math.abs(downXValue - currentXValue) > Math.abs(downYValue - currentYValue))
                    this.requestDisallowInterceptTouchEvent(true); //horizontal swipe
                else
                    this.requestDisallowInterceptTouchEvent(false); //vertical swipe
                break;
        }

        return super.onTouchEvent(event);
    }
}
