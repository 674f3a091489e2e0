package com.oblera.bart_smit.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblera.bart_smit.classes.Spread;
import com.oblera.bart_smit.network.BSApi;
import com.oblera.bart_smit.network.NetworkImageViewListener;
import com.oblera.bart_smit.network.NetworkListener;
import com.oblera.bart_smit.utils.DataBaseHelper;
import com.oblera.bart_smit.utils.Utils;

import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Adapter that holds all the images and decide wherether the bitmap needs to
 * bee bigger im memory
 * 
 */
public class PageViewerAdapter extends PagerAdapter {


	/**
	 * This list is replaced whenever any download succeeds (see updateSpreads). Its size must
	 * still match what the pager was shown.
	 */
	private List<Spread> spreads;// s a list with all the spreads which are in
									// this app.

	private HashMap<Integer, Page> pages;// the key represents the page number
											// from view pager and the page is
											// there to hold a instance of a
											// image

	private Activity activity;

	public PageViewerAdapter(List<Spread> spreads, Activity activity) {
		this.spreads = spreads;
		this.activity = activity;
		pages = new HashMap<Integer, Page>();
	}

	@Override
	public int getCount() {
		return spreads.size();
	}



	@Override
	public View instantiateItem(ViewGroup container, int position) {

		Spread current = spreads.get(position);

		Page currentPage = pages.get(position);

		if (currentPage == null) {

			// Each position gets one Page, cached until destroyItem. It keeps showing its image
			// view if the pager asks for it again.
			currentPage = new Page(container.getContext(), position);
			pages.put(position, currentPage);
			if (current.getLocal_path() != null) { //when there is data in internal storage

				// A missing or undecodable local file falls back to downloading the image.
				Bitmap smallBitmap = Utils.getBitmapFromFile(current.getLocal_path());
				if (smallBitmap != null) { //data valid?
					currentPage.setSmallBitmap(smallBitmap);
				} else {
					getSmallBitmap(position); //if not valid then download file
				}
			} else {
				this.getSmallBitmap(position); //download file if no data in internal storage
			}
		}

		container.addView(pages.get(position).imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// The view itself is the key object, which is why isViewFromObject compares by identity.
		return pages.get(position).imageView;
	}



	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * free memory
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		try {
			// Frees the page's bitmaps and attacher right away instead of waiting for the garbage
			// collector.
			pages.get(position).finalize();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		pages.remove(position);
		container.removeView((View) object);

	}

	/**
	 * Reloads from the database, since a download may have stored new local paths.
	 */
	private void updateSpreads() {
		spreads.clear();
		spreads = DataBaseHelper.getDataBaseHelper().getAllSpreads();

	}


	//get image at the smallest scale
	private void getSmallBitmap(final int position) {


		BSApi.getInstanseBsApi().getImageBitmap(spreads.get(position),
				new NetworkImageViewListener<Bitmap>(activity, pages.get(position).imageView) {
					@Override
					public void onSuccess(Bitmap responseObject, ImageView responseImage) {

						PageViewerAdapter.this.updateSpreads();

						// the page may have been destroyed while downloading
						Page page = pages.get(position);
						if (responseImage != null && page != null && page.imageView != null) {

							page.setSmallBitmap(responseObject);

						}
					}

					@Override
					public void onFailure(Bitmap responseObject, String errorMessage, ImageView responseImageView) {
					}
				}

		);

	}


	/**
	 * Frees every cached page but leaves the map untouched. Entries in it are unusable afterwards.
	 */
	public void clearData() {
		try {
			for (Page p : pages.values()) {
				p.finalize();
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}


	/**
	 * Holder for the image view and all the images for it
	 *
	 */
	private class Page {

		/**
		 * bigBitmap is the higher-resolution image fetched on zoom. smallBitmap is the first image
		 * loaded.
		 */
		private Bitmap bigBitmap;
		private boolean isLoading;
		private Bitmap smallBitmap;
		private PhotoViewAttacher mAttacher;
		private ImageView imageView;
		private int position;



		private PhotoViewAttacher.OnZoomChangedListener onZoomChangedListener = new PhotoViewAttacher.OnZoomChangedListener() {
			@Override
			public void onZoomChanged(float oldZoom, float newZoom, float x, float y) {

				// Fires once zoom reaches the medium scale. isLoading is never reset, so each page
				// asks for the bigger bitmap at most once.
				if (newZoom >= mAttacher.getMediumScale() && !Page.this.isLoading) {

					Page.this.isLoading = true; // this is to prevent that we fire a shitload of requrests
					// Asks for the image at 2.0 times the base scale.
					BSApi.getInstanseBsApi().getImageBiggerBitmap(PageViewerAdapter.this.spreads.get(position),
							2.0f, new NetworkListener<Bitmap>(PageViewerAdapter.this.activity) {
								@Override
								public void onSuccess(Bitmap responseObject) {

									// smallBitmap must still be set here: setBigBitmap recycles it.
									setBigBitmap(responseObject); //set the new big image

									//replace the attacher; a new one is only set up while the image view still exists

									if (Page.this.mAttacher.getVisibleRectangleBitmap() != null) {
										Page.this.mAttacher.getVisibleRectangleBitmap().recycle();
									}
									Page.this.mAttacher.cleanup();

									Page.this.mAttacher = null;

									if (Page.this.imageView != null) {
										// A fresh attacher is built for the new drawable. It is
										// not given the zoom listener again, so no further upgrade
										// request is made. It fits the bigger image to the view as
										// the old one fitted the small image, so the zoom carries
										// over as it is.
										Page.this.mAttacher = new PhotoViewAttacher(Page.this.imageView);
										Page.this.mAttacher.update();
										Page.this.mAttacher.onScale(newZoom, x, y);

										// Keeps the attacher's stored bounds equal to the view's
										// current position.
										Page.this.mAttacher.mIvTop = imageView.getTop();
										Page.this.mAttacher.mIvRight = imageView.getRight();
										Page.this.mAttacher.mIvBottom = imageView.getBottom();
										Page.this.mAttacher.mIvLeft = imageView.getLeft();

									}
								}

								@Override
								public void onFailure(Bitmap responseObject, String errorMessage) {

								}
							});

				}

			}
		};

		private Page(Context context, int position) {
			this.imageView = new ImageView(context);
			this.position = position;
			mAttacher = new PhotoViewAttacher(imageView);
			mAttacher.setOnZoomChangedListener(onZoomChangedListener);
		}

		public void setSmallBitmap(Bitmap smallBitmap) {
			this.smallBitmap = smallBitmap;
			if (this.imageView != null) {
				this.imageView.setImageBitmap(smallBitmap);
				mAttacher.update();
			}

		}

		public void setBigBitmap(Bitmap bigBitmap) {
			// smallBitmap is recycled before the view switches to the big one. It must not be null
			// here.
			Page.this.smallBitmap.recycle();
			Page.this.bigBitmap = bigBitmap;
			if (Page.this.imageView != null) {
				Page.this.imageView.setImageBitmap(bigBitmap);
			}

		}


		@Override
		protected void finalize() throws Throwable {
			if (Page.this.bigBitmap != null) {
				Page.this.bigBitmap.recycle();
			}

			if (Page.this.smallBitmap != null) {
				Page.this.smallBitmap.recycle();
			}

			// Removes the attacher's hooks from the view. Clearing imageView stops later callbacks
			// from drawing into it.
			mAttacher.cleanup();
			imageView = null;
			super.finalize();
		}

	}

}
