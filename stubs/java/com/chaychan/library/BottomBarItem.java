// Stand-in for chaychan BottomBarItem: an icon over a title, each switching on selection, with a red dot and an
// unread-count badge at the icon's top right.
package com.chaychan.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class BottomBarItem extends LinearLayout {
    private final int normalIcon, selectedIcon, normalColor, selectedColor;
    private final ImageView icon;
    private final TextView title, dot, unread;

    private BottomBarItem(Builder b, int normalIcon, int selectedIcon, String text) {
        super(b.context);
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        normalColor = ContextCompat.getColor(b.context, b.normalColor);
        selectedColor = ContextCompat.getColor(b.context, b.selectedColor);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(0, dp(b.itemPadding), 0, dp(b.itemPadding));
        FrameLayout iconFrame = new FrameLayout(b.context);
        icon = new ImageView(b.context);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        dot = badge();
        iconFrame.addView(dot, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END));
        unread = badge();
        unread.setTextSize(10);
        unread.setPadding(dp(4), 0, dp(4), 0);
        iconFrame.addView(unread, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(dp(40), dp(28)));
        title = new TextView(b.context);
        title.setText(text);
        title.setTextSize(b.titleTextSize);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(b.marginTop);
        addView(title, titleParams);
        setStatus(false);
    }

    private TextView badge() {
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.RED);
        red.setCornerRadius(dp(8));
        TextView badge = new TextView(getContext());
        badge.setBackground(red);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setVisibility(GONE);
        return badge;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    void setStatus(boolean selected) {
        icon.setImageResource(selected ? selectedIcon : normalIcon);
        title.setTextColor(selected ? selectedColor : normalColor);
    }

    void showNotify(boolean show) {
        dot.setVisibility(show ? VISIBLE : GONE);
    }

    void setUnreadNum(int count) {
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        unread.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public static class Builder {
        private final Context context;
        private int titleTextSize = 12, normalColor, selectedColor, marginTop, itemPadding;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder titleTextSize(int sp) {
            titleTextSize = sp;
            return this;
        }

        public Builder titleNormalColor(int colorRes) {
            normalColor = colorRes;
            return this;
        }

        public Builder titleSelectedColor(int colorRes) {
            selectedColor = colorRes;
            return this;
        }

        public Builder marginTop(int dp) {
            marginTop = dp;
            return this;
        }

        public Builder itemPadding(int dp) {
            itemPadding = dp;
            return this;
        }

        public BottomBarItem create(int normalIcon, int selectedIcon, String title) {
            return new BottomBarItem(this, normalIcon, selectedIcon, title);
        }
    }
}
