/*
 * Feeds a list view from one fixed table of 42 rows, keyed 0 to 41, which is built once when the
 * class loads and shared by every adapter instance. Each row shows the entry's left and middle
 * strings in two text views. getItemPage returns the entry's right number, so the label a row
 * shows and the page it leads to are stored side by side in one entry.
 */
package com.oblera.bart_smit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.classes.Triple;
import com.oblera.bart_smit.utils.TypefaceFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for showing a listview with the magazine page
 */
public class MagazinesListViewAdapter extends BaseAdapter {

	/**
	 * Used only to inflate row layouts in getView.
	 */
	public Context context;
	//this is a static map in wich all the products are stored and the pages wich thet live on
	private final static Map<Integer,Triple<String, String, Integer>> magazines = new HashMap<>();


	static{ //format is book: left; page: middle; normal page: right
		// The keys must stay a gap-free run from 0, because getCount takes the map size and
		// getView looks rows up by position. The right number is a separate page index and is not
		// read from the middle text: entry 1 shows "10/11  ›" yet leads to 5. Several entries
		// share a right number (3 and 4 both give 8), and the repeated left label at 9, 11 and 13
		// still gives three rows because the keys differ.
		magazines.put(0, new Triple<>("LAGER KAN NIET", "4/9  ›", 2));
		magazines.put(1, new Triple<>("KLEINE PRIJSJES", "10/11  ›", 5));
		magazines.put(2, new Triple<>("VTECH BABY", "12/15  ›", 6));
		magazines.put(3, new Triple<>("NIJNTJE", "16  ›", 8));
		magazines.put(4, new Triple<>("WOEZEL & PIP", "17  ›", 8));
		magazines.put(5, new Triple<>("FISHER-PRICE", "18/19  ›", 9));
		magazines.put(6, new Triple<>("BABY & PEUTER", "20/37  ›", 10));
		magazines.put(7, new Triple<>("NÉT ECHT", "38/40  ›", 19));
		magazines.put(8, new Triple<>("POPPEN", "41/45  ›", 20));
		magazines.put(9, new Triple<>("MEISJES", "46/51  ›", 23));
		magazines.put(10, new Triple<>("BARBIE", "52/53  ›", 26));
		magazines.put(11, new Triple<>("MEISJES", "54/56  ›", 27));
		magazines.put(12, new Triple<>("LEGO FRIENDS", "57  ›", 28));
		magazines.put(13, new Triple<>("MEISJES", "58/59  ›", 29));
		magazines.put(14, new Triple<>("4 TRENDY GIRLZ", "60/63  ›", 30));
		magazines.put(15, new Triple<>("HOBBY", "64/75  ›", 32));
		magazines.put(16, new Triple<>("VTECH", "76/77  ›", 38));
		magazines.put(17, new Triple<>("SLAAPKAMER", "78/81  ›", 39));
		magazines.put(18, new Triple<>("SPORT & BUITEN", "82/83  ›", 41));
		magazines.put(19, new Triple<>("MUZIEK", "84  ›", 42));
		magazines.put(20, new Triple<>("JONGENS", "85/89  ›", 42));
		magazines.put(21, new Triple<>("PLANES & CARS", "90  ›", 45));
		magazines.put(22, new Triple<>("HOT WHEELS", "91  ›", 45));
		magazines.put(23, new Triple<>("JONGENS", "92/99  ›", 46));
		magazines.put(24, new Triple<>("PLAYMOBIL", "100/102  ›", 50));
		magazines.put(25, new Triple<>("LEGO", "103/107  ›", 51));
		magazines.put(26, new Triple<>("OP AFSTAND BESTUURBAAR", "108/109  ›", 54));
		magazines.put(27, new Triple<>("PUZZELS", "110/111  ›", 55));
		magazines.put(28, new Triple<>("BOEKEN", "112  ›", 56));
		magazines.put(29, new Triple<>("SPELLEN", "113/125  ›", 56));
		magazines.put(30, new Triple<>("WINTER", "126  ›", 63));
		magazines.put(31, new Triple<>("DVD", "127  ›", 63));
		magazines.put(32, new Triple<>("GADGETS", "128/131  ›", 64));
		magazines.put(33, new Triple<>("ELECTRONICS", "132/136  ›", 66));
		magazines.put(34, new Triple<>("SKYLANDERS TRAP TEAM", "137  ›", 68));
		magazines.put(35, new Triple<>("NINTENDO/DS/Wii/Wii U", "138/139  ›", 69));
		magazines.put(36, new Triple<>("DISNEY INFINITY", "140  ›", 70));
		magazines.put(37, new Triple<>("PC", "141/142  ›", 70));
		magazines.put(38, new Triple<>("TOPGAMES", "143/145  ›", 71));
		magazines.put(39, new Triple<>("PSVITA/PS3/PS4", "146/149  ›", 73));
		magazines.put(40, new Triple<>("XBOX ONE/XBOX 360", "150/151  ›", 75));
		magazines.put(41, new Triple<>("OKTOBERKLAPPERS", "152  ›", 76));
	}

	public MagazinesListViewAdapter(Context context){
		this.context = context;
	}

	@Override
	public int getCount() {
		return magazines.size();
	}

	@Override
	public Object getItem(int position) {

		// Rows carry no item object here; their data is read by position through getItemPage and
		// getView.
		return null;
	}
	/**
	 * Method to get the page number for the number wich is in the middle
	 * @param position the index in the list for getting the correct page
	 * @return the given page number
	 */
	public int getItemPage(int position){
		// Looks the entry up by list position and unboxes its right value, so position 3 gives 8.
		// A position outside 0 to 41 finds no entry, so getRight is called on null and throws.
		return magazines.get(position).getRight();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a missing row is inflated; a recycled row keeps its layout and just gets new text
		// below.
		if (convertView == null){
			convertView = View.inflate(context, R.layout.list_item_listofproducts, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.name_of_shop_list_item); //view for the name of the magazine
		tv.setText(magazines.get(position).getLeft());
		// The typeface is set on every call, recycled rows included, so every row draws its text
		// in the same face.
		tv.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());
		tv = (TextView) convertView.findViewById(R.id.elements_list_item);
		tv.setText(magazines.get(position).getMiddle());
		tv.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());
		return convertView;
	}

}
