package com.galrolio.shufflemylife.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that turns its pages with a transition effect, and whose paging can be switched off.
 */
public class JazzyViewPager extends ViewPager {

    private static final float ROTATION_MAX = 15.0f;

    public enum TransitionEffect {
        RotateUp
    }

    private TransitionEffect effect;
    private boolean pagingEnabled = true;
    private final HashMap<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    /**
     * Registers the adapter's object of a page, so that the transition finds the page's view
     */
    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (effect == TransitionEffect.RotateUp) {
            // each page turns about the middle of its top edge, its lower part swinging out of view
            rotateUp(findViewFromObject(position), ROTATION_MAX * offset);
            rotateUp(findViewFromObject(position + 1), -ROTATION_MAX * (1 - offset));
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private void rotateUp(View view, float rotation) {
        if (view != null) {
            view.setPivotX(view.getMeasuredWidth() * 0.5f);
            view.setPivotY(0);
            view.setRotation(rotation);
        }
    }

    private View findViewFromObject(int position) {
        Object object = objects.get(position);
        for (int i = 0; object != null && i < getChildCount(); i++) {
            if (getAdapter().isViewFromObject(getChildAt(i), object)) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
