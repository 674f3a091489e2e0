package com.oblera.bart_smit.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Request for obtaing bytearray
 */
public class ByteArrayRequest extends Request<byte[]> {

    /**
     * Sucsses listner for this request
     */
    private ProshotLisnter mListener;

    /**
     * LOW unless changed; Volley reads it through getPriority when ordering the queue.
     */
    private Priority mPriority = Priority.LOW;

    /**
     * Consturctor
     * @param url - url for request
     * @param listener - listner for request
     * @param errorlistener - errro listner
     */
    public ByteArrayRequest(String url, ProshotLisnter listener, Response.ErrorListener errorlistener) {
        super(Method.GET, url, errorlistener);
        mListener = listener;
    }

    /**
     * Method for seting priority
     * @param priority - request priority
     */
    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    /**
     * Setter for success listner
     * @param listner - listner for request
     */
    public void setListener(ProshotLisnter listner) {
        mListener = listner;
    }

    /**
     * Does nothing; the result is delivered early from parseNetworkResponse.
     */
    @Override
    protected void deliverResponse(byte[] bytes) {

    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return super.getBody();
    }

    /**
     * @param response - response from request
     * @return Response Object
     */
    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        if (mListener != null) {
            mListener.successListner(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    /**
     * Interface for success listner
     */
    public interface ProshotLisnter {
        /**
         * @param data  response data
         * @param cache cache
         */
        void successListner(byte[] data, Cache.Entry cache);
    }
}
