package com.oblera.bart_smit.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.classes.Magazine;
import com.oblera.bart_smit.classes.WishListName;
import com.oblera.bart_smit.network.BSApi;
import com.oblera.bart_smit.network.NetworkImageViewListener;
import com.oblera.bart_smit.utils.DataBaseHelper;

import java.util.List;

/**
 * Adapter which produces a grid view
 *
 */
public class ProductsGridViewAdapter extends BaseAdapter {

	private List<Magazine> magazines; // a list with all the magazines

	private Context context; // reference to the active context (activity)

	/**
	 * This field controls both whether the delete button is shown and which background is used.
	 */
	private WishListName wishListName; // if not null this represents the name of
										// the wishlist and deleting options will
										// be implemenetd when null then there
										// won't be shown a delete button and
										// the addcart alternative background
										// won't be

	/**
	 * Fill up the list of magazines, aka products
	 *
	 * @param magazines
	 * @param context
	 *            represents the activity where the grid view is in,
	 *            or the context of the activity
	 * @param wishListName
	 *            the wish list, when null it's product for cart, else product
	 *            for wish list
	 */
	public ProductsGridViewAdapter(List<Magazine> magazines, Context context,
								   WishListName wishListName) {
		this.magazines = magazines;
		this.context = context;
		this.wishListName = wishListName;
	}

	public ProductsGridViewAdapter(List<Magazine> magazines, Context context) {
		this.magazines = magazines;
		this.context = context;
		this.wishListName = null;
	}

	public void setMagazines(List<Magazine> magazines) {
		// The previous list is cleared before it is replaced. Anyone still holding that list sees
		// it emptied.
		this.magazines.clear();
		this.magazines = magazines;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return magazines.size();
	}

	@Override
	public Magazine getItem(int position) {
		return magazines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return magazines.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {

			convertView = View.inflate(context,
					R.layout.gridview_item_for_product, null);

			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.image_gridView_item);
			// Also done on reuse, so a recycled cell never shows the previous product's image
			// while the new one loads.
			viewHolder.imageView.setImageDrawable(null); // start without an image
															// until the download
															// has finished
			viewHolder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_gridView_item);
			viewHolder.deleteImageView = (ImageView) convertView
					.findViewById(R.id.delete_gridView_item);
			viewHolder.nameOfProduct = (TextView) convertView
					.findViewById(R.id.name_of_product_gridView_item);
			viewHolder.oldprice = (TextView) convertView
					.findViewById(R.id.oldprice_gridView_item);
			viewHolder.newprice = (TextView) convertView
					.findViewById(R.id.newprice_gridView_item);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.imageView.setImageDrawable(null); // clear the image left
															// from the recycled
															// view
		}

		// set up all return data

		Magazine currentMagazien = magazines.get(position);
		// show the delete button only when a wish list is shown
		if (this.wishListName != null) {
			viewHolder.deleteImageView.setVisibility(View.VISIBLE);
			viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the one captured when the cell was bound. Once items are removed
					// it may point at a different product unless the grid has been rebound.
					DataBaseHelper.getDataBaseHelper()
							.deleteProductFromWishList(
									ProductsGridViewAdapter.this
											.getItem(position),
									ProductsGridViewAdapter.this.wishListName);
					// Removes by object, not by index, matching the entry that was deleted from
					// the database.
					ProductsGridViewAdapter.this.magazines
							.remove(ProductsGridViewAdapter.this
									.getItem(position));
					ProductsGridViewAdapter.this.notifyDataSetChanged();

				}
			});
			viewHolder.linearLayout.setBackground(context.getResources()
					.getDrawable(R.drawable.gridview_item_for_addcart));

		} else {
			viewHolder.linearLayout.setBackground(context.getResources()
					.getDrawable(R.drawable.grid_view_item));
		}

		viewHolder.nameOfProduct.setText(currentMagazien.getProduct_name());
		// -1 marks "no old price". The view is made invisible rather than gone, so the layout
		// keeps its space.
		if (currentMagazien.getOldPrice() == -1) {
			viewHolder.oldprice.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.oldprice.setVisibility(View.VISIBLE);

			// Formats with two decimals after the euro sign, for example 12.5 becomes "12.50".
			viewHolder.oldprice.setText(String.format(
					context.getResources().getString(R.string.euro) + " %.2f",
					currentMagazien.getOldPrice()));
			// The strike-through flag is added and never cleared. That is harmless only because
			// every cell that shows an old price wants it.
			viewHolder.oldprice.setPaintFlags(viewHolder.oldprice
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // strike
																		// through
																		// the old price
		}

		viewHolder.newprice.setText(String.format(
				context.getResources().getString(R.string.euro) + " %.2f",
				currentMagazien.getNewPrice()));

		// get image
		BSApi.getInstanseBsApi().getImageBitmapForGridView(
				currentMagazien.getImageLink(),
				new NetworkImageViewListener<Bitmap>((Activity) context,
						viewHolder.imageView) {

					@Override
					public void onFailure(Bitmap responseObject,
										  String errorMessage, ImageView responseImageView) {
						// A failed load hides the image. Only a later success on the same view
						// shows it again.
						responseImageView.setVisibility(View.INVISIBLE);

					}

					@Override
					public void onSuccess(Bitmap responseObject,
										  ImageView responseImageView) {

						responseImageView.setImageBitmap(responseObject);
						responseImageView.setVisibility(View.VISIBLE);
					}
				});
		return convertView;
	}

	// a holder to hold all the items of the gridview
	private static class ViewHolder {

		public ImageView imageView;
		public LinearLayout linearLayout;
		public ImageView deleteImageView;
		public TextView nameOfProduct;
		public TextView oldprice;
		public TextView newprice;

		private ViewHolder() {

		}

	}

}
