/*
 * Extends NetworkListener so that each result also carries an ImageView, which is held through a
 * weak reference. The two-argument onSuccess and onFailure are final and go through the deliver
 * methods. These methods post the three-argument callbacks to the attached activity's UI thread,
 * drop the result if that activity has been collected, or call the callbacks directly when no
 * activity was attached. The view passed to a callback may be null.
 */
package com.oblera.bart_smit.network;

import android.app.Activity;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**Networklisener for deliver responce and error response
 * to dedciated page.
 */
public abstract class NetworkImageViewListener<T> extends NetworkListener<T> {

    /**
     * Weak so a pending request does not keep the view alive; holds no view when built with the
     * one-argument constructor, and results then come with a null view.
     */
    private WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(null);

    public NetworkImageViewListener(Activity activity) {
        super(activity);
    }

    protected NetworkImageViewListener(Activity activity, ImageView imageView) {
        super(activity);
        // A null imageView leaves the empty reference in place, so the callbacks receive null.
        if (imageView != null) {
            imageViewWeakReference = new WeakReference<>(imageView);
        }
    }

    public abstract void onSuccess(T responseObject, ImageView imageView);

    /**
     * Final, so every success goes through the view-carrying path; subclasses implement only the
     * three-argument form.
     */
    @Override
    public final void onSuccess(T responseObject) {
        deliverSuccessResult(responseObject);
    }

    @Override
    protected void deliverSuccessResult(final T response) {
        if (mActivity != null) {
            Activity activity = mActivity.get();

            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view is read at delivery time on the UI thread, after any collection
                        // that happened while the request was pending.
                        onSuccess(response, imageViewWeakReference.get());
                    }
                });
            }
        } else {
            // With no activity attached, the callback runs on whichever thread called onSuccess.
            onSuccess(response, imageViewWeakReference.get());
        }
    }

    @Override
    public final void onFailure(T responseObject, String errorMessage) {
        deliverErrorResult(responseObject, errorMessage);
    }

    /**
     * Final here, unlike the success variant, so failure routing cannot be overridden.
     */
    @Override
    protected final void deliverErrorResult(final T response, final String error) {
        if (mActivity != null) {
            Activity activity = mActivity.get();

            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(response, error, imageViewWeakReference.get());
                    }
                });
            }
        } else {
            onFailure(response, error, imageViewWeakReference.get());
        }
    }

    public abstract void onFailure(T responseObject, String errorMessage, ImageView imageView);
}
