/*
 * Lists wish-list names, each in its stored colour, and appends one extra row that shows a fixed
 * string with a plus sign, so the view has one row more than there are names. A null list is
 * treated as empty, which leaves only that extra row.
 */
package com.oblera.bart_smit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.classes.WishListName;
import com.oblera.bart_smit.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopWishlistAdapter extends BaseAdapter {

    private Context context;
    private List<WishListName> wisherList;

    public TopWishlistAdapter(Context context, ArrayList<WishListName> wisherList) {
        this.context = context;
        this.wisherList = preventNull(wisherList);
    }

    private List<WishListName> preventNull(ArrayList<WishListName> list) {
        // The empty list from Collections cannot be modified; the adapter only reads it.
        return list == null ? Collections.<WishListName>emptyList() : list;
    }

    public void setData(ArrayList<WishListName> items) {
        this.wisherList = preventNull(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With three names this gives 4 rows: positions 0 to 2 are names and position 3 is the
        // extra row. getItem and getWishListId have no entry for that last position and throw
        // there, so callers must check the position against the name count first.
        return wisherList.size() + 1;
    }

    @Override
    public WishListName getItem(int position) {
        return wisherList.get(position);
    }

    public long getWishListId(int position) {

        return wisherList.get(position).getId();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, not the wish list's id; getWishListId gives that id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_top_wish, parent, false);
        }

        TextView titleTextView = (TextView) convertView.findViewById(R.id.textViewTitle_TopWishListItem);
        TextView plusTextView = (TextView) convertView.findViewById(R.id.textViewPlus_TopWishListItem);
        // add plus to latest item

        if (position < wisherList.size()) {
            WishListName wlName = wisherList.get(position);
            titleTextView.setText(wlName.getName());
            titleTextView.setTextColor(Utils.getColor(wlName.getColor()));
            // Both branches set the text colour and the plus visibility because rows are recycled;
            // otherwise a reused extra row would keep its plus on a name row.
            plusTextView.setVisibility(View.GONE);

        } else {
            titleTextView.setText(R.string.top_dialog_bottom_item_text);
            titleTextView.setTextColor(context.getResources()
                    .getColor(
                            R.color.wishlist_dialog_bottom_item_text_color));
            plusTextView.setVisibility(View.VISIBLE);

        }

        return convertView;

    }
}
