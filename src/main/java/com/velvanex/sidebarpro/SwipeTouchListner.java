package com.velvanex.sidebarpro;

import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onRightToLeftSwipe when a finger comes up at least SWIPE_DISTANCE pixels left of where it
 * went down, and consumes that touch; every other touch is left to the view, so taps still click.
 */
public abstract class SwipeTouchListner implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE = 20;
    private float downX;

    public abstract void onRightToLeftSwipe();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && downX - event.getRawX() >= SWIPE_DISTANCE) {
            onRightToLeftSwipe();
            return true;
        }
        return false;
    }
}
