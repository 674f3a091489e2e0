/*
 * Lists the stored wishlists and lets the user create a new one from a typed name and one of five
 * colour choices. The add button reveals the entry row and resets the colour, the colour buttons
 * record an index from 0 to 4 in colorPosition, and the done button or the keyboard's done action
 * calls addToWishList. addToWishList saves the entry, reloads the full list from the database and
 * hands it to the adapter. The adapter reports back through shouldHideLayout, which hides the list
 * when it is empty and disables adding once more than four lists exist, and through
 * shouldShowDialog, which swaps this dialog for the add-card dialog.
 */
package com.oblera.bart_smit.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.activities.BaseActivity;
import com.oblera.bart_smit.adapters.MyWishlistApdapter;
import com.oblera.bart_smit.classes.WishListName;
import com.oblera.bart_smit.utils.DataBaseHelper;
import com.oblera.bart_smit.utils.TypefaceFactory;
import com.oblera.bart_smit.utils.Utils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class BSMyWishListDialog extends BaseDialog implements View.OnClickListener, MyWishlistApdapter.ShouldHideLayoutListner {

	private LinearLayout addButton;
	private LinearLayout enterwishLinearLayout;
	private EditText nameEditText;
	// chosen color position (0 is yellow); 5 when no color is chosen
	private int colorPosition = 5;
	private LinearLayout listViewLinearLayout;
	private RadioGroup radioGroup;
	/**
	 * Receives the full reloaded list from the database after each addition, not just the single
	 * new entry.
	 */
	private MyWishlistApdapter myWishlistApdapter;

	public BSMyWishListDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bs_mylist_dialog);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		listViewLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_for_listView_bs_mywishlist_dialog);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_bs_mywishlist_dialog);
		addButton = (LinearLayout) findViewById(R.id.addbutton_bs_mywishlist_dialog);
		addButton.setOnClickListener(this);
		ListView myWishList = (ListView) findViewById(R.id.listview_bs_mywishlist_dialog);

		// initialize the adapter for my wishlist listview
		ArrayList<WishListName> wishLists = DataBaseHelper.getDataBaseHelper().getAllWishListNames();
		// Runs after setOnClickListener on addButton because that call makes the view clickable
		// again, which would undo the setClickable(false) applied here when more than four lists
		// exist.
		shouldHideLayout(wishLists.size());
		// shouldHideLayout only ever hides the list container, so showing it for a non-empty list
		// is done separately here.
		if (wishLists.size() > 0) {
			listViewLinearLayout.setVisibility(View.VISIBLE);
		}
		myWishlistApdapter = new MyWishlistApdapter(wishLists, getContext());
		myWishlistApdapter.setShouldHideLayoutListner(this);
		myWishList.setAdapter(myWishlistApdapter);
		TextView sluitenButton = (TextView) findViewById(R.id.sluiten_bs_mywishlist_dialog);
		sluitenButton.setOnClickListener(this);

		nameEditText = (EditText) findViewById(R.id.name_bs_mywishlist_dialog);
		// add the wishlist on soft keyboard done
		nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the done action is consumed; returning false for any other action lets the
				// default editor handling go on.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					addToWishList();
					return true;
				}
				return false;

			}
		});

		enterwishLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_enterwish_bs_mywishlist_dialog);

		TextView doneButton = (TextView) findViewById(R.id.maak_verlanglijstje_bs_mywishlist_dialog);
		doneButton.setOnClickListener(this);
		doneButton.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());

		RadioButton yellowImageView = (RadioButton) findViewById(R.id.yellow_circle_bs_mywishlist_dialog);
		yellowImageView.setOnClickListener(this);

		RadioButton greenImageView = (RadioButton) findViewById(R.id.green_circle_bs_mywishlist_dialog);
		greenImageView.setOnClickListener(this);

		RadioButton redImageView = (RadioButton) findViewById(R.id.red_circle_bs_mywishlist_dialog);
		redImageView.setOnClickListener(this);

		RadioButton blueImageView = (RadioButton) findViewById(R.id.blue_circle_bs_mywishlist_dialog);
		blueImageView.setOnClickListener(this);

		RadioButton brownImageView = (RadioButton) findViewById(R.id.brown_circle_bs_mywishlist_dialog);
		brownImageView.setOnClickListener(this);

		TextView verlanglijstje = (TextView) findViewById(R.id.verlanglijstje_bs_mywishlist_dialog);
		verlanglijstje.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());
		TextView title = (TextView) findViewById(R.id.title_bs_wishlist_dialog);
		title.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sluiten_bs_mywishlist_dialog:
			dismiss();
			break;
		case R.id.addbutton_bs_mywishlist_dialog:
			enterwishLinearLayout.setVisibility(View.VISIBLE);
			// Clearing the radio selection and resetting the index to 5 stops a colour from an
			// earlier entry carrying over to the new one.
			radioGroup.clearCheck();
			nameEditText.setTextColor(Utils.getColor(5));
			colorPosition = 5;
			break;
		case R.id.yellow_circle_bs_mywishlist_dialog:
			nameEditText.setTextColor(Utils.getColor(0));
			colorPosition = 0;
			nameEditText.requestFocus();
			break;
		case R.id.green_circle_bs_mywishlist_dialog:
			nameEditText.setTextColor(Utils.getColor(1));
			colorPosition = 1;
			nameEditText.requestFocus();
			break;
		case R.id.red_circle_bs_mywishlist_dialog:
			nameEditText.setTextColor(Utils.getColor(2));
			colorPosition = 2;
			nameEditText.requestFocus();
			break;
		case R.id.blue_circle_bs_mywishlist_dialog:
			nameEditText.setTextColor(Utils.getColor(3));
			colorPosition = 3;
			nameEditText.requestFocus();
			break;
		case R.id.brown_circle_bs_mywishlist_dialog:
			nameEditText.setTextColor(Utils.getColor(4));
			colorPosition = 4;
			nameEditText.requestFocus();
			break;
		case R.id.maak_verlanglijstje_bs_mywishlist_dialog:
			addToWishList();
			break;
		default:
			break;
		}
	}

	private void addToWishList() {
		hideKeyboard(getContext());
		// if name editText is empty just hide the input layout
		if ("".equals(nameEditText.getText().toString())) {
			enterwishLinearLayout.setVisibility(View.GONE);
		} else {
            /*
            Tracking
             */
            FlurryAgent.logEvent("Created Wishlist");

			listViewLinearLayout.setVisibility(View.VISIBLE);
			// If no colour button was tapped since the add button, colorPosition is still 5 and
			// that value is stored with the name.
			WishListName wishList = new WishListName(nameEditText.getText().toString(), colorPosition);
			DataBaseHelper.getDataBaseHelper().addWishListNameToDB(wishList);
			// Re-reading all names after the insert keeps the count given to shouldHideLayout in
			// step with the database; for example, going from four to five lists dims the add
			// button to 0.2 alpha and makes it unclickable.
			ArrayList<WishListName> wishListNameLists = DataBaseHelper.getDataBaseHelper().getAllWishListNames();
			shouldHideLayout(wishListNameLists.size());
			myWishlistApdapter.addWishNamesToList(wishListNameLists);
			enterwishLinearLayout.setVisibility(View.GONE);
			nameEditText.setText("");
		}
	}

	@Override
	public void shouldHideLayout(int size) {
		if (size == 0) {
			listViewLinearLayout.setVisibility(View.GONE);
		}
		// With exactly four lists the button stays enabled; with five or more it is dimmed and
		// unclickable.
		if (size > 4) {
			addButton.setAlpha(0.2f);
			addButton.setClickable(false);
		} else {
			addButton.setAlpha(1.0f);
			addButton.setClickable(true);
		}
	}

	@Override
	public void shouldShowDialog(WishListName wishListName) {
		// dismiss this
		dismiss();
		((BaseActivity) getOwnerActivity()).showBSAddCardDialog(wishListName,true);
	}
}
