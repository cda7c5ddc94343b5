// Stand-in for StatusLayoutManager: swaps the content view in its parent for an error or loading view and back.
package me.bakumon.statuslayoutmanager.library;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class StatusLayoutManager {
    private final View contentLayout;
    private final int errorLayoutId, errorClickViewId;
    private final OnStatusChildClickListener listener;
    private View errorLayout, loadingLayout, current;

    private StatusLayoutManager(Builder builder) {
        contentLayout = builder.contentLayout;
        errorLayoutId = builder.errorLayoutId;
        errorClickViewId = builder.errorClickViewId;
        listener = builder.listener;
        current = contentLayout;
    }

    public void showSuccessLayout() {
        replace(contentLayout);
    }

    /**
     * StatusLayoutManager falls back to its own error layout when none is set; this stub always
     * inflates errorLayoutId as given, so a builder without setErrorLayout fails here.
     */
    public void showErrorLayout() {
        if (errorLayout == null) {
            errorLayout = LayoutInflater.from(contentLayout.getContext()).inflate(errorLayoutId, null);
            View button = errorLayout.findViewById(errorClickViewId);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onErrorChildClick(v);
                    }
                });
            }
        }
        replace(errorLayout);
    }

    /**
     * The library's default loading layout also shows a line of text; this stub shows only a
     * centered ProgressBar.
     */
    public void showLoadingLayout() {
        if (loadingLayout == null) {
            FrameLayout frame = new FrameLayout(contentLayout.getContext());
            frame.addView(new ProgressBar(contentLayout.getContext()),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingLayout = frame;
        }
        replace(loadingLayout);
    }

    /** Puts view where the shown one is, at the same index with the content's layout params. */
    private void replace(View view) {
        ViewGroup parent = (ViewGroup) current.getParent();
        if (view == current || parent == null) return;
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        parent.addView(view, index, contentLayout.getLayoutParams());
        current = view;
    }

    public static class Builder {
        private final View contentLayout;
        private int errorLayoutId, errorClickViewId;
        private OnStatusChildClickListener listener;

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setErrorLayout(int errorLayoutId) {
            this.errorLayoutId = errorLayoutId;
            return this;
        }

        public Builder setErrorClickViewID(int errorClickViewId) {
            this.errorClickViewId = errorClickViewId;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
