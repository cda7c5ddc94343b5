/*
 * Empty Fragment subclass that adds nothing to the platform behaviour.
 */
package com.zensara.wallet.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

}
