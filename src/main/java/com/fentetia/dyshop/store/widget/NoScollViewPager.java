package com.fentetia.dyshop.store.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类描述 不能左右滑动的ViewPager
 * <p>
 * Swipes are neither intercepted nor handled, so touches reach the pages themselves; the page
 * changes only through setCurrentItem.
 */
public class NoScollViewPager extends ViewPager {

    public NoScollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
