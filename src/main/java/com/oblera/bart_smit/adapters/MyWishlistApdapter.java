/*
 * Shows wish-list names from a list the adapter holds, with each row coloured by the name's stored
 * colour and given a delete button. Tapping a name asks the optional listener to show a dialog for
 * it. Deleting removes the name from the database, reloads all remaining names from there into the
 * same list, reports the new count to the listener and redraws.
 */
package com.oblera.bart_smit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.classes.WishListName;
import com.oblera.bart_smit.utils.DataBaseHelper;
import com.oblera.bart_smit.utils.Utils;

import java.util.ArrayList;

/**
 * Adapter to get view from listview for the wish names
 */
public class MyWishlistApdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WishListName> wishLists;
	/**
	 * May stay null; both click handlers check it before calling it.
	 */
	private ShouldHideLayoutListner shouldHideLayoutListner;

	public void setShouldHideLayoutListner(
			ShouldHideLayoutListner shouldHideLayoutListner) {
		this.shouldHideLayoutListner = shouldHideLayoutListner;
	}

	public MyWishlistApdapter(ArrayList<WishListName> wishLists, Context context) {
		// A null list becomes an empty one, so getCount works on a fresh adapter.
		if (wishLists != null) {
			this.wishLists = wishLists;
		} else {
			this.wishLists = new ArrayList<WishListName>();

		}

		this.context = context;
	}

	public void addWishNamesToList(ArrayList<WishListName> wishLists) {
		// This empties the list object held so far, which may be the one the caller passed in
		// earlier, before the new list replaces it. A null argument is not replaced by an empty
		// list here.
		this.wishLists.clear();
		this.wishLists = wishLists;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return wishLists.size();
	}

	@Override
	public Object getItem(int position) {
		return wishLists.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The row id is the wish list's own id, not its position.
		return wishLists.get(position).getId();

	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.list_item_mywishlist, null);

		}

		final WishListName curWishList = wishLists.get(position);

		TextView nameTextView = (TextView) convertView
				.findViewById(R.id.name_list_item_mywishlist);
		nameTextView.setText(curWishList.getName());
		nameTextView.setTextColor(Utils.getColor(curWishList.getColor()));
		nameTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shouldHideLayoutListner != null) {
					shouldHideLayoutListner.shouldShowDialog(wishLists
							.get(position));

				}
			}
		});

		ImageButton deleteImageBtn = (ImageButton) convertView
				.findViewById(R.id.delete_list_item_mywishlist);

		deleteImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataBaseHelper.getDataBaseHelper().deleteWishListNameFromDB(
						curWishList);

				// Clearing and refilling keeps the same list object. The reload comes before
				// notifyDataSetChanged, so the count the view reads already reflects the deletion;
				// deleting the last remaining name passes 0 to the listener.
				wishLists.clear();
				wishLists.addAll(DataBaseHelper.getDataBaseHelper()
						.getAllWishListNames());
				if (shouldHideLayoutListner != null && wishLists != null) {
					shouldHideLayoutListner.shouldHideLayout(wishLists.size());

				}

				MyWishlistApdapter.this.notifyDataSetChanged();

			}
		});



		return convertView;

	}

	public interface ShouldHideLayoutListner {
		public void shouldHideLayout(int newSize);

		public void shouldShowDialog(WishListName wishListNameDisplay);
	}

}
