/*
 * Fragment base that caches its host activity once the activity is created; setUserVisibleHint
 * only forwards to super.
 */
package com.zensara.wallet.base;

import android.app.Activity;
import android.os.Bundle;

public class TabFragment extends BaseFragment {


    /**
     * Stays null until onActivityCreated runs.
     */
    protected Activity mActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mActivity = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
