package com.oblera.bart_smit.network;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

/**
 * Custom network request for image downloading
 */
public class BSImageRequest extends ImageRequest {

    private ImageResponseError imageResponseError;
    private ImageResponse imageResponse;
    private IMAGE imagetype;
    private long spreadID;

    /**
     * Constructor
     *
     * @param url           - url for request
     * @param listener      - Listnet for success
     * @param maxWidth      - max width for request
     * @param maxHeight     - max heightf for requet
     * @param decodeConfig  - bitmap config for decoding
     * @param errorListener - listner for erro
     * @param imageType     - image type
     * @param spreadID      - spread id
     */
    public BSImageRequest(String url, ImageResponse listener, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageResponseError errorListener, IMAGE imageType, long spreadID) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
        this.imagetype = imageType;
        this.imageResponse = listener;
        this.imageResponseError = errorListener;
        this.spreadID = spreadID;
    }

    /**
     * This metod should be paasd up for deliver response
     * to final listner
     *
     * @param response -deliever response here
     */
    @Override
    protected void deliverResponse(Bitmap response) {
        imageResponse.ImageResopnseListner(response, imagetype, spreadID);
    }

    /**
     * This metode is paasd up for deliver error listner
     *
     * @param error - error object
     */
    @Override
    public void deliverError(VolleyError error) {
        imageResponseError.ImageResponseErrorListner(imagetype, spreadID);
    }

    /**
     * Error listner interface
     */
    interface ImageResponseError extends Response.ErrorListener {
        void ImageResponseErrorListner(IMAGE imageType, long spreadId);
    }

    /**
     * Listner for success
     */
    interface ImageResponse extends Response.Listener<Bitmap> {
        void ImageResopnseListner(Bitmap bitmap, IMAGE imageType, long spreadId);
    }

    /**
     * Enum for two image type
     */
    public enum IMAGE {
        /**
         * LEFTIMAGE is the half shown alone on single-page spreads and placed first when
         * combining.
         */
        LEFTIMAGE,
        RIGHTIMAGE
    }

}
