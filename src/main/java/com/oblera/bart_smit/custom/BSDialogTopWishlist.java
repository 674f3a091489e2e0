/*
 * Shows a small, transparent dialog pinned to the top right corner just below the owner activity's
 * action bar, listing every wishlist name read from the database. A tap on the last row dismisses
 * it and opens the my-wishlist dialog through the owner BaseActivity. For other rows the outcome
 * depends on whether a Magazine was passed in: without one it opens the add-card dialog for the
 * tapped wishlist, and with one it saves that wishlist and product pair, shows a toast and closes
 * all dialogs.
 */
package com.oblera.bart_smit.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.activities.BaseActivity;
import com.oblera.bart_smit.adapters.TopWishlistAdapter;
import com.oblera.bart_smit.classes.Magazine;
import com.oblera.bart_smit.classes.WishListName;
import com.oblera.bart_smit.utils.DataBaseHelper;

public class BSDialogTopWishlist extends BaseDialog implements AdapterView.OnItemClickListener {

	private TopWishlistAdapter adapter;
	/**
	 * Null selects the browse flow in onItemClick; a non-null value selects the save-product flow.
	 */
	private Magazine magazine=null;

	public BSDialogTopWishlist(Context context, int theme) {
		super(context, theme);
	}

    public BSDialogTopWishlist(Context context, int theme, @NonNull Magazine magazine) {
        super(context, theme);
        this.magazine = magazine;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bs_dialog_top_wishlist);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.x = 0;
		// Needs an owner activity with an action bar at this point, otherwise this line throws;
		// the offset places the dialog's top edge under the bar.
		p.y = getOwnerActivity().getActionBar().getHeight();
		p.gravity = Gravity.RIGHT | Gravity.TOP;
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// initialse listview
		ListView listView = (ListView) findViewById(R.id.listViewWishers);
		adapter = new TopWishlistAdapter(getContext(), DataBaseHelper.getDataBaseHelper().getAllWishListNames());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (magazine==null){
            // on the last position open the my wishlist dialog
            if (adapter.getCount() - 1 == position) {
                dismiss();
                ((BaseActivity) getOwnerActivity()).showBsMyWishListDialog();
            } else {
                // open BSAddCardDialog
                dismiss();
                ((BaseActivity) getOwnerActivity()).showBSAddCardDialog(adapter.getItem(position),false);
            }
        }else {
            if (adapter.getCount() - 1 == position) {
                dismiss();
                ((BaseActivity) getOwnerActivity()).showBsMyWishListDialog();
            } else {
                WishListName wishListName = adapter.getItem(position);
                // The pair is written before the toast and before closeAllDialogs, so the save is
                // done by the time the dialogs go away.
                DataBaseHelper.getDataBaseHelper().setWishListNameAndProductToDB(wishListName,magazine);
                Toast.makeText(getOwnerActivity(), R.string.message_add_to_db,Toast.LENGTH_SHORT).show();
                 ((BaseActivity)getOwnerActivity()).closeAllDialogs();

            }
        }
	}
}
