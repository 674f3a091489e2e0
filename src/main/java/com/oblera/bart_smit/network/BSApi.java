package com.oblera.bart_smit.network;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Pair;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.oblera.bart_smit.ObleRaApplication;
import com.oblera.bart_smit.classes.Spread;
import com.oblera.bart_smit.utils.DataBaseHelper;
import com.oblera.bart_smit.utils.Utils;

import java.util.HashMap;

/**
 * This class serve for all API callings.
 */
public class BSApi extends NetworkHandlThread {

    private ImageLoader mImageLoader;
    private static BSApi bsApi;
    private RequestQueue requestQueue;
    /**
     * Spread image paths are appended to this host, followed by a size suffix such as
     * "-at800.jpg". The system property "bs.image.server" points it at another host.
     */
    private static final String IMAGE_SERVER_URL = System.getProperty("bs.image.server", "http://view.publitas.com");

    /**
     * Overwritten by every makeUrlForGetingImage call; each runnable keeps the size set for its
     * own request when it is built.
     */
    private Point imageSize;

    /**
     * Read once at construction; the last spread is recognised by id == this count, so spreads
     * added later are not counted.
     */
    private long countOfSpreads;

    private BSApi() {
        super("API_THREAD");
        requestQueue = Volley.newRequestQueue(ObleRaApplication.getContext());
        ActivityManager activityManager = (ActivityManager) ObleRaApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();
        // One eighth of the app memory class in bytes, e.g. 64 MB class gives 1024*1024*64/8 =
        // 8388608 bytes of bitmap cache.
        int cacheSise = 1024 * 1024 * memClass / 8;
        mImageLoader = new ImageLoader(requestQueue, new BitmapLruCache(cacheSise));
        countOfSpreads = DataBaseHelper.getDataBaseHelper().getAllSpreads().size();
    }

    /**
     * Singlton for BSApi
     *
     * @return BSApi object
     */
    public static BSApi getInstanseBsApi() {
        // Lazy singleton without synchronization; intended to be first called from one thread.
        if (bsApi == null) {
            bsApi = new BSApi();
        }
        return bsApi;
    }

    /**
     * Getter for image loader
     *
     * @return mImageLoader
     */
    public ImageLoader getmImageLoader() {
        return mImageLoader;
    }

    /**
     * Metod for geting bitmap for ,Catalog Images
     *
     * @param urlForImage           - url for catalog image
     * @param bitmapNetworkListener - listner for responese
     */
    public void getImageBitmapForGridView(final String urlForImage, final NetworkListener<Bitmap> bitmapNetworkListener) {
        // Width and height of 0 decode at full size; null config uses Volley's default.
        ImageRequest imageRequest = new ImageRequest(urlForImage, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (bitmapNetworkListener != null)
                    bitmapNetworkListener.onSuccess(bitmap);
            }
        }, 0, 0, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (bitmapNetworkListener != null)
                    bitmapNetworkListener.onFailure(null, volleyError.getLocalizedMessage());
            }
        });
        requestQueue.add(imageRequest);
    }

    /**
     * Method for getting bitmap for standard size(1 2 PageViewerFragment)
     *
     * @param spread        - spreat for image
     * @param imageResponse - image listner
     */
    public void getImageBitmap(final Spread spread, final NetworkListener<Bitmap> imageResponse) {
        // Scale 1 picks a size from the raw screen width, and shouldSave true stores the result to
        // disk.
        Pair<String, String> stringStringPair = makeUrlForGetingImage(spread, 1);
        getHandler().post(new ImageRunbableRequest(stringStringPair.first, stringStringPair.second, imageResponse, spread, true));
    }

    /**
     * Method for getting bitmap for bigger size(2 3 PagerViewerActivity)
     *
     * @param spread        - spread for image
     * @param imageResponse - image listner
     */
    public void getImageBiggerBitmap(final Spread spread, float scale, final NetworkListener<Bitmap> imageResponse) {
        // Scaled images are delivered but never saved.
        Pair<String, String> stringStringPair = makeUrlForGetingImage(spread, scale);
        getHandler().post(new ImageRunbableRequest(stringStringPair.first, stringStringPair.second, imageResponse, spread, false));
    }

    /**
     * Method will determine right size of image
     *
     * @param spread - spread
     * @param scale  - scale
     * @return imageURLPair for single bitmap
     */
    private Pair<String, String> makeUrlForGetingImage(final Spread spread, float scale) {
        Pair<String, String> imageURLsPair = null;
        // Screen width times scale picks the suffix, e.g. width 1080 at scale 1 gives 1080, which
        // is under 1200, so "-at800".
        int dimension = (int) (ObleRaApplication.getScreensize().x * scale);

        if (dimension < 400) {
            imageSize = Utils.getSizeOfImage(Utils.ImageSizes.at600);
            imageURLsPair = new Pair<>(IMAGE_SERVER_URL + spread.getLeftImage() + "-at600.jpg", IMAGE_SERVER_URL + spread.getRightImage() + "-at600.jpg");
        } else if (dimension < 1200) {
            imageSize = Utils.getSizeOfImage(Utils.ImageSizes.at800);
            imageURLsPair = new Pair<>(IMAGE_SERVER_URL + spread.getLeftImage() + "-at800.jpg", IMAGE_SERVER_URL + spread.getRightImage() + "-at800.jpg");
        } else if (dimension < 1600) {
            imageSize = Utils.getSizeOfImage(Utils.ImageSizes.at1000);
            imageURLsPair = new Pair<>(IMAGE_SERVER_URL + spread.getLeftImage() + "-at1000.jpg", IMAGE_SERVER_URL + spread.getRightImage() + "-at1000.jpg");
        } else if (dimension < 2000) {
            imageSize = Utils.getSizeOfImage(Utils.ImageSizes.at1200);
            imageURLsPair = new Pair<>(IMAGE_SERVER_URL + spread.getLeftImage() + "-at1200.jpg", IMAGE_SERVER_URL + spread.getRightImage() + "-at1200.jpg");
        } else if (dimension >= 2000) {
            imageSize = Utils.getSizeOfImage(Utils.ImageSizes.at1600);
            imageURLsPair = new Pair<>(IMAGE_SERVER_URL + spread.getLeftImage() + "-at1600.jpg", IMAGE_SERVER_URL + spread.getRightImage() + "-at1600.jpg");
        }


        return imageURLsPair;
    }

    /**
     * Runnable that requests both halves of a spread and delivers the result
     */
    class ImageRunbableRequest implements Runnable, BSImageRequest.ImageResponse, BSImageRequest.ImageResponseError {

        private String urlForLeftImage;
        private String urlForRightImage;
        private NetworkListener<Bitmap> imageResponse;
        private HashMap<Long, Bitmap> tempbitmap = new HashMap<>();
        private Spread spread;
        private boolean shouldSave;
        private Point imageSize = BSApi.this.imageSize;

        /**
         * Construcotr for runnable
         *
         * @param urlForLeftImage  -Left image url
         * @param urlForRightImage -Right image url
         * @param imageResponse    - listner
         * @param spread           - spread
         * @param shouldSave       - indicate for image should be saved
         */
        ImageRunbableRequest(String urlForLeftImage, String urlForRightImage, NetworkListener<Bitmap> imageResponse, Spread spread, boolean shouldSave) {
            this.urlForLeftImage = urlForLeftImage;
            this.urlForRightImage = urlForRightImage;
            this.imageResponse = imageResponse;
            this.spread = spread;
            this.shouldSave = shouldSave;
        }

        @Override
        public void run() {

            BSImageRequest imageRequestForLeftIamge = new BSImageRequest(urlForLeftImage, this, imageSize.x, imageSize.y, null, this, BSImageRequest.IMAGE.LEFTIMAGE, spread.getId());
            BSImageRequest imageRequestForRightIamge = new BSImageRequest(urlForRightImage, this, imageSize.x, imageSize.y, null, this, BSImageRequest.IMAGE.RIGHTIMAGE, spread.getId());

            requestQueue.add(imageRequestForLeftIamge);
            requestQueue.add(imageRequestForRightIamge);
        }

        @Override
        public void onResponse(Bitmap response) {

        }

        @Override
        public void ImageResopnseListner(final Bitmap bitmap, BSImageRequest.IMAGE imagetype, long Id) {

            // The last spread and spread 1 are single pages: only the left image is delivered,
            // alone.
            if (spread.getId() == countOfSpreads && BSImageRequest.IMAGE.LEFTIMAGE == imagetype) {
                if (imageResponse != null)
                    imageResponse.onSuccess(bitmap);
                tempbitmap.remove(Id);
                if (shouldSave) {
                    new ImageSaveThread(bitmap, Id).start();
                }
            } else if (spread.getId() == 1 && BSImageRequest.IMAGE.LEFTIMAGE == imagetype) {
                if (imageResponse != null)
                    imageResponse.onSuccess(bitmap);
                if (shouldSave) {
                    tempbitmap.remove(Id);
                    new ImageSaveThread(bitmap, Id).start();
                }
            } else if (tempbitmap != null && tempbitmap.get(Id) != null) {
                Bitmap secondBitmap = Bitmap.createBitmap(bitmap);
                Bitmap finalBitmap;
                if (BSImageRequest.IMAGE.LEFTIMAGE == imagetype) {
                    finalBitmap = Utils.combineImages(secondBitmap, tempbitmap.get(Id));
                } else {
                    finalBitmap = Utils.combineImages(tempbitmap.get(Id), secondBitmap);
                }
                secondBitmap.recycle();
                tempbitmap.remove(Id);
                if (imageResponse != null)
                    imageResponse.onSuccess(finalBitmap);
                if (shouldSave) {
                    new ImageSaveThread(finalBitmap, Id).start();
                }
            } else {
                // First half of a two-page spread; held until its partner arrives.
                tempbitmap.put(Id, bitmap);
            }
        }

        @Override
        public void ImageResponseErrorListner(BSImageRequest.IMAGE imagetype, final long ID) {

            // A failed half is replaced by a blank bitmap of the requested size so the other half
            // can still be combined (at once when that half already arrived), and any stored file
            // path for the spread is removed. A single-page spread whose page failed has nothing to
            // combine: the listener is told of the failure.
            Bitmap blank = Bitmap.createBitmap(imageSize.x, imageSize.y, Bitmap.Config.ARGB_8888);
            DataBaseHelper.getDataBaseHelper().deleteImagePathToFile(ID);
            if (spread.getId() != 1 && spread.getId() != countOfSpreads && tempbitmap.get(ID) != null)
                ImageResopnseListner(blank, imagetype, ID);
            else if ((spread.getId() == 1 || spread.getId() == countOfSpreads) && BSImageRequest.IMAGE.LEFTIMAGE == imagetype) {
                if (imageResponse != null)
                    imageResponse.onFailure(null, null);
            } else
                tempbitmap.put(ID, blank);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Writes the bitmap under the spread id as file name and records that path in the database,
     * off the calling thread.
     */
    private class ImageSaveThread extends Thread {

        private Bitmap finalBitmap;
        private long Id;

        private ImageSaveThread(Bitmap finalBitmap, long Id) {
            this.finalBitmap = finalBitmap;
            this.Id = Id;
        }

        @Override
        public void run() {
            super.run();
            Utils.saveBitmapToImage(finalBitmap,String.valueOf(Id));
            DataBaseHelper.getDataBaseHelper().setImagePathToFile(Id, (ObleRaApplication.getAppPath() + String.valueOf(Id)));
        }
    }
}
