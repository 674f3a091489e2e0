/*
 * Shows the products saved on one wish list in a grid and lets the user mail that list. onCreate
 * loads the products from the database helper and hands them to the grid adapter. Clicks close the
 * dialog, ask the owner activity for another dialog, or build an HTML mail. The mail body is a
 * fixed header, then one templated cell per product from a raw resource, then a fixed footer, and
 * it goes to whichever app handles a mailto intent.
 */
package com.oblera.bart_smit.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.activities.BaseActivity;
import com.oblera.bart_smit.adapters.ProductsGridViewAdapter;
import com.oblera.bart_smit.classes.Magazine;
import com.oblera.bart_smit.classes.WishListName;
import com.oblera.bart_smit.utils.DataBaseHelper;
import com.oblera.bart_smit.utils.TypefaceFactory;
import com.oblera.bart_smit.utils.Utils;
import com.flurry.android.FlurryAgent;

import java.io.InputStream;
import java.util.List;

public class BSAddCardDialog extends BaseDialog implements android.view.View.OnClickListener
{

	private WishListName wishListName;
	private List<Magazine> magazines;
	/**
	 * When true, closing also asks the owner activity to show its wish-list overview dialog
	 * instead of only dismissing.
	 */
	private boolean isBackAllow = false;

	public BSAddCardDialog(Context context, int theme, WishListName wishListName, boolean isBackAllow)
	{
		super(context, theme);
		this.wishListName = wishListName;
		this.isBackAllow = isBackAllow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bs_addcart_dialog);
		TextView right_bottom_button = (TextView) findViewById(R.id.bottom_right_text_bs_dialog_addcard);
		right_bottom_button.setTypeface(TypefaceFactory.getInstanseFactory().getHappyHellTypeface());
		right_bottom_button.setOnClickListener(this);
		TextView right_top_button = (TextView) findViewById(R.id.right_button_bs_addcart_dialog);
		right_top_button.setOnClickListener(this);
		TextView close_button = (TextView) findViewById(R.id.close_bs_red_dialog);
		close_button.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_actionbar_bs_addcart_dialog);
		// The localized format string receives the list name, and the whole result is upper-cased.
		title.setText(String.format(getOwnerActivity().getResources().getString(R.string.verlanglijstje_van),
																																								wishListName.getName()).toUpperCase());
		TextView versturen = (TextView) findViewById(R.id.versturen_bs_addcart_dialog);
		versturen.setOnClickListener(this);
		// Loaded once here for the grid; sendMailToUser queries again, so the mail uses the list
		// as it is when sending.
		magazines = DataBaseHelper.getDataBaseHelper().getProductToWishList(wishListName, null);
		GridView gridview = (GridView) findViewById(R.id.gridview_bs_addcart_dialog);
		ProductsGridViewAdapter productsGridViewAdapter = new ProductsGridViewAdapter(magazines, getOwnerActivity(),
																																																											wishListName);
		gridview.setAdapter(productsGridViewAdapter);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.close_bs_red_dialog:
			// Dismisses first, then calls the owner activity, which must be a BaseActivity for the
			// cast to succeed.
			if (isBackAllow)
			{
				dismiss();
				((BaseActivity) getOwnerActivity()).showBsMyWishListDialog();
			}
			else
			{
				dismiss();
			}
			break;
		
		case R.id.right_button_bs_addcart_dialog:
			dismiss();
			break;
		// Hands the same wish list to the owner activity's showBSDialogRed; this dialog is not
		// dismissed.
		case R.id.bottom_right_text_bs_dialog_addcard:
			((BaseActivity) getOwnerActivity()).showBSDialogRed(wishListName);
			break;
		case R.id.versturen_bs_addcart_dialog:
			// The analytics event is logged before the mail is built, so it is recorded even if no
			// mail app opens.
			FlurryAgent.logEvent("Sends Wishlist");
			sendMailToUser();
			break;

		default:
			break;
		}
	}

	private void sendMailToUser()
	{
		// The list name is coloured with the wish list's colour: masking with 0xFFFFFF keeps the
		// low 24 bits, and %06X prints them as six uppercase hex digits, so 0xFFFF0000 becomes
		// #FF0000.
		String emaiilbody = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\""
																														+ " \"http://www.w3.org/TR/html4/loose.dtd\">\n"
																														+ "<html lang=\"en\">\n"
																														+ "\t<head>\n"
																														+ "\t\t<title>Jouw Bart Smit Verlanglijstje</title>\n"
																														+ "\t\t<link rel=\"stylesheet\" href=\"layout.css\" type=\"text/css\">\n"
																														+ "            <meta name=\"viewport\" content=\"width = device-width\">\n"
																														+ "    </head>\n"
																														+ "\t<body>\n"
																														+ "        <table style=\"margin: auto; padding:0px; width: 600px; border-style:solid; border-width:1px; border-color:#ddd; \">\n"
																														+ "            <tr>\n"
																														+ "                <td>\n"
																														+ "                    <p style=\"text-align: left;font-size: 14pt;padding: 0px;margin: 40px 20px 10px 20px; color:rgb(0,0,0);\"><b>"
																														+ "Beste ,<br>\n"
																														+ "Hierbij het verlanglijstje van "
																														+ "<font style=\"color:"
																														+ String.format("#%06X",
																																										0xFFFFFF & Utils.getColor(wishListName.getColor()))
																														+ ";\">"
																														+ wishListName.getName() + "</font></b></p>\n"
																														+ "<table>\n";
		List<Magazine> magazines = DataBaseHelper.getDataBaseHelper().getProductToWishList(wishListName, null);
		int i = 0;
		for (Magazine magazine : magazines)
		{
			// Products go two per table row: even indexes open a row and odd indexes close it.
			// With three products, indexes 0 and 1 fill the first row and index 2 opens the
			// second.
			if ((i % 2) == 0)
			{
				emaiilbody += "\n<tr>";
			}
			emaiilbody += makeHtmlToObleRa(magazine.getProduct_name(), magazine.getNewPrice(), magazine.getOldPrice(),
																													magazine.getShopLink(), magazine.getImageLink());
			if ((i % 2) != 0)
			{
				emaiilbody += "\n</tr>";
			}
			// an odd number of products leaves the last row with one cell, so pad it with an empty one
			if ((i == (magazines.size() - 1)) && ((i % 2) == 0))
			{
				// With three products, index 2 is both last and even, so an empty cell and the
				// row's closing tag are appended.
				emaiilbody += "\n<td>\n</td>\n</tr>";
			}
			i++;
		}
		// Closes the inner product table and the outer layout table, body and document.
		emaiilbody += "\n</table>\n"
																+ "                    <br/>\n"
																+ "                </td>\n"
																+ "            </tr>\n"
																+ "        </table>\n"
																+ "    </body>\n" + "</html>";
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Mijn Verlanglijstje \u2013 Bart Smit Android Tablet APP");
		// Html.fromHtml turns the markup into styled text, so the mail app receives formatted text
		// rather than raw tags.
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emaiilbody));
		try
		{
			// Dismisses only after a mail app has launched; if none handles mailto, the exception
			// is printed and the dialog stays open.
			getOwnerActivity().startActivity(intent);
			dismiss();
		}
		catch (ActivityNotFoundException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the raw-resource template with five arguments in order: name, price, old price or
	 * empty, shop link, image link. Prices are the R.string.euro text, a space and two decimals in
	 * the default locale, so 12.5 gives the euro text followed by "12.50".
	 */
	private String makeHtmlToObleRa(String name, double price, double oldprice, String shop_url, String image_url)
	{

		String body = "";
		// The template is reread for every product; if reading throws, the body stays empty and
		// the product adds an empty string.
		try (InputStream in_s = getOwnerActivity().getResources().openRawResource(R.raw.html_usersend))
		{
			byte[] b = new byte[in_s.available()];
			in_s.read(b);
			body = new String(b);
		}
		catch (Exception e)
		{
		}
		String oldpriceValue = "";
		// A price of zero or below, such as the -1 default, leaves the old-price slot empty.
		if (oldprice > 0.0)
		{
			oldpriceValue = String.format(getOwnerActivity().getResources().getString(R.string.euro) + " %.2f", oldprice);
		}
		return String.format(body, name, String.format(getOwnerActivity().getResources()
				.getString(R.string.euro)
				+ " %.2f", price), oldpriceValue, shop_url, image_url);
	}
}
