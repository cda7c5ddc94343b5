// Stand-in for chaychan BottomBarLayout: equal-width BottomBarItems kept in step with a ViewPager both ways.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BottomBarLayout extends LinearLayout {
    private final List<BottomBarItem> items = new ArrayList<>();
    private int currentItem;
    private boolean smoothScroll;
    private ViewPager viewPager;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(BottomBarItem item) {
        final int position = items.size();
        items.add(item);
        item.setStatus(position == currentItem);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        viewPager.setCurrentItem(currentItem, false);
    }

    public void setCurrentItem(int position) {
        if (viewPager != null) viewPager.setCurrentItem(position, smoothScroll);
        select(position);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        int previous = currentItem;
        currentItem = position;
        for (int i = 0; i < items.size(); i++) items.get(i).setStatus(i == position);
        if (listener != null && previous != position && position < items.size()) {
            listener.onItemSelected(items.get(position), previous, position);
        }
    }

    public void showNotify(int position) {
        items.get(position).showNotify(true);
    }

    public void hideNotify(int position) {
        items.get(position).showNotify(false);
    }

    public void setUnread(int position, int count) {
        items.get(position).setUnreadNum(count);
    }
}
