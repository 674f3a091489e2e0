package com.oblera.bart_smit.network;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Listner which deliver 2 information
 * 1).Deliver responce from network on the UI thread of the attached activity
 * 2).DElivere error from network.
 * Request is droped if the attached Activity is no longer available.
 */
public abstract class NetworkListener<T> {

    /**
     * Null means no activity: results are delivered on the calling thread.
     */
    protected WeakReference<Activity> mActivity = null;

    public NetworkListener(Activity activity) {
        if (activity != null)
            mActivity = new WeakReference<>(activity);
    }

    /**
     * This method is called for attacing activity to NetwokLisneter
     *
     * @param activity - activity
     */
    public void attachActivity(Activity activity) {
        // A null argument keeps the previous activity rather than detaching it.
        if (activity != null)
            mActivity = new WeakReference<>(activity);
    }

    public abstract void onSuccess(T responseObject);

    protected void deliverSuccessResult(final T response) {
        if (mActivity != null) {

            Activity activity = mActivity.get();
            // Collected activity: the result is dropped without calling onSuccess.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        onSuccess(response);
                    }
                });
            }

        } else {
            onSuccess(response);
        }
    }

    public abstract void onFailure(final T responseObject, String errorMessage);

    protected void deliverErrorResult(final T response, final String error) {
        if (mActivity != null) {
            Activity activity = mActivity.get();

            // As for success, errors are dropped if the activity has been collected.
            if (activity != null) {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        onFailure(response, error);
                    }
                });
            }
        } else {
            onFailure(response, error);
        }
    }
}
