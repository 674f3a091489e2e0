package com.oblera.bart_smit.fragments;

import android.support.v4.app.Fragment;

/**
 * Basefragment ,have interface for get data from activities.
 */

public class BaseFragment extends Fragment {

    /**
     * Generic contract a fragment uses to pull a value of type T from its host activity.
     */
    public interface GetDataFromActivity<T>{

        T getDataFromActivityDelegate();

    }
}
