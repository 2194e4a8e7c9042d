/*
 * Feeds every touch event on a view into a GestureDetector, after calling an empty onTouch() hook
 * that subclasses can override. The inner listener claims each down event so the detector keeps
 * receiving the rest of the gesture, and it declines scrolls.
 */
package app.quarivio.bdsmartbox.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    public void onTouch() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The hook runs on every event, before any gesture is detected.
        onTouch();
        // The detector's result becomes the view's consumed flag.
        return gestureDetector.onTouchEvent(event);

    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

    }
}
