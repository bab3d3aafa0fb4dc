/*
 * ScrollView without fading edges that reports every scroll change to an optional listener and
 * signals when the content's top or bottom edge is reached exactly. It takes over touch events
 * only for gestures that move more vertically than horizontally, leaving sideways drags to its
 * children.
 */
package net.elvotro.jinjin.rd_app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private GestureDetector mGestureDetector;

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor sets up the same vertical-gesture detector and turns off the fading
        // edge, so every inflation path behaves alike.
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    public CustomScrollView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }



    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Edges are measured against the last child, which in a ScrollView is normally its only
        // child.
        View view = getChildAt(getChildCount() - 1);

        if (onScrollViewChange != null) {
            onScrollViewChange.onScrollChanged(l,t,oldl,oldt);

            // Bottom means the child's bottom plus the bottom padding equals the visible bottom
            // exactly. For example, a child bottom of 1500 with height 600 and scrollY 900 gives 0.
            if (view.getBottom() + getPaddingBottom() - (getHeight() + getScrollY()) == 0) {
                onScrollViewChange.onScrollBottomDetect();
            }

            // Top is reached when the child's top minus the top padding equals scrollY, for
            // example a child top of 20 with padding 20 and scrollY 0.
            if (view.getTop() - getPaddingTop() - getScrollY() == 0) {
                onScrollViewChange.onScrollTopDetect();
            }
        }

        // The listener runs before the superclass handler. With no listener set, nothing is
        // reported.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
        void onScrollBottomDetect();
        void onScrollTopDetect();
    }

    private OnScrollViewListener onScrollViewChange;

    public OnScrollViewListener getOnScrollViewChange() {
        return onScrollViewChange;
    }

    public void setOnScrollViewChange(
            OnScrollViewListener onScrollViewChange) {
        this.onScrollViewChange = onScrollViewChange;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when ScrollView itself would and the detector sees a mostly vertical
        // scroll; otherwise the event stays with the child.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1,
                                MotionEvent e2,
                                float distanceX, float distanceY) {

            // Vertical must win strictly: distances of 3 across and 10 down give true, while equal
            // distances give false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

}
