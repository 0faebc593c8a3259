/*
 * A ScrollView that lets mostly sideways drags pass to its children and keeps vertical drags for
 * itself. Each gesture starts from zero on ACTION_DOWN. Every ACTION_MOVE adds the absolute x and
 * y movement to running totals. While sideways travel exceeds vertical travel, interception is
 * refused.
 */
package com.callevia.callevia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that does not intercept mostly horizontal drags, so they reach its children.
 */
public class VerticalScrollView extends ScrollView {
    private float lastX;
    private float lastY;
    
    /**
     * Totals add absolute steps, so moving left then right still counts as sideways travel rather
     * than cancelling out.
     */
    private float totalDx;
    private float totalDy;
    
    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	totalDx = totalDy = 0.0f;
            lastX = ev.getX();
            lastY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE: 
        	float x = ev.getX();
        	float y = ev.getY();
    		// Example: steps of (dx 10, dy 4) then (3, 8) give totals 13 vs 12. Sideways still
    		// wins, so the event is left to the child.
    		totalDx += Math.abs(x - lastX);
    		totalDy += Math.abs(y - lastY);
    		
        	lastX = x;
        	lastY = y;
    		
        	// leave horizontal movement to the children
        	if (totalDx > totalDy) {
        		return false;
        	}            
        	break;
        }
        // On a tie or mostly vertical travel, ScrollView's own logic decides whether to start
        // scrolling.
        return super.onInterceptTouchEvent(ev);
    }
}
