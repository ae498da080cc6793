/*
 * Horizontal scroll view that refuses leftward swipe moves once its content is scrolled fully to
 * the right. It returns false for those moves instead of scrolling, and passes every other touch
 * to the normal handling.
 */
package com.obdenex.learn6502assembly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    private View child;
    private float downX = 0;
    private float moveX = 0;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (child == null) {
            child = getChildAt(0);
        }

        int action = event.getAction();
        boolean isMoving = false;
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (action == MotionEvent.ACTION_MOVE) {
            isMoving = true;
            moveX = event.getX();
        }

        // Swiping left at the right edge is left unhandled so the parent can take it
        if (!(isMoving && moveX < downX) || (child.getRight() - this.getWidth() - getScrollX() > 0)) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }
}
