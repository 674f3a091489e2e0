/*
 * Presents one Magazine product in a transparent dialog with its name, description, a
 * struck-through old price, the new price and an image fetched over the network. The close button
 * dismisses it. The order button logs a Flurry event and passes the shop link to an optional
 * listener. The place-on button asks the owner BaseActivity to open the top wishlist dialog for
 * this product, where it can be stored in a chosen list.
 */
package com.oblera.bart_smit.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblera.bart_smit.ObleRaApplication;
import com.oblera.bart_smit.R;
import com.oblera.bart_smit.activities.BaseActivity;
import com.oblera.bart_smit.classes.Magazine;
import com.oblera.bart_smit.interfaces.ShouldStartAcvitityListner;
import com.oblera.bart_smit.network.BSApi;
import com.oblera.bart_smit.network.NetworkImageViewListener;
import com.oblera.bart_smit.utils.TypefaceFactory;
import com.flurry.android.FlurryAgent;

public class BSProdustDialog extends BaseDialog implements View.OnClickListener {

	private Magazine magazine;
	/**
	 * Optional; while it is unset, the order button only logs the event and opens nothing.
	 */
	private ShouldStartAcvitityListner shouldStartActivityListner;


	public void setShouldStartAcvitityListner(ShouldStartAcvitityListner shouldStartAcvitityListner){
		this.shouldStartActivityListner = shouldStartAcvitityListner;
	}

	public BSProdustDialog(Context context, Magazine magazine) {
		super(context);
		// The product must be non-null, because onCreate reads its fields without a check.
		this.magazine = magazine;
	}

	public BSProdustDialog(Context context, int theme, Magazine magazine) {
		super(context, theme);
		this.magazine = magazine;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bs_product_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView productName = (TextView) findViewById(R.id.product_name_bs_produst_dialog);
		productName.setText(magazine.getProduct_name());
		productName.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());

		// work with old price
		TextView oldPrice = (TextView) findViewById(R.id.oldprice_bs_produst_dialog);
		// -1.0f marks a missing old price; INVISIBLE rather than GONE keeps the price row's
		// spacing the same either way.
		if (magazine.getOldPrice() == -1.0f) {
			oldPrice.setVisibility(View.INVISIBLE);
		} else {
			oldPrice.setVisibility(View.VISIBLE);
			// Example: an old price of 12.5 shows as the euro string, a space and 12.50, with the
			// decimal separator taken from the default locale used by String.format.
			oldPrice.setText(String.format(ObleRaApplication.getContext().getResources().getString(R.string.euro) + " %.2f", magazine.getOldPrice()));
		}
		// The strike-through is set in both branches, so it is in place whenever the view is
		// shown.
		oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		oldPrice.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());

		// work with new price
		TextView newPrice = (TextView) findViewById(R.id.newprice_bs_produst_dialog);
		newPrice.setText(String.format(ObleRaApplication.getContext().getResources().getString(R.string.euro) + " %.2f", magazine.getNewPrice()));
		newPrice.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());

		// loading image from image link
		ImageView imageView = (ImageView) findViewById(R.id.image_of_product_bs_produst_dialog);
		// Results come back through the listener's callbacks: success fills the view, and failure
		// hides it while keeping its space.
		BSApi.getInstanseBsApi().getImageBitmapForGridView(magazine.getImageLink(), new NetworkImageViewListener<Bitmap>(getOwnerActivity(), imageView) {

			@Override
			public void onSuccess(Bitmap responseObject, ImageView responseImageView) {
				responseImageView.setImageBitmap(responseObject);
			}

			@Override
			public void onFailure(Bitmap responseObject, String errorMessage, ImageView responseImageView) {
				responseImageView.setVisibility(View.INVISIBLE);
			}
		});

		ImageView closeButton = (ImageView) findViewById(R.id.closeButton_bs_produst_dialog);
		closeButton.setOnClickListener(this);

		TextView bestelNuButton = (TextView) findViewById(R.id.bestel_nu_button_bs_produst_dialog);
		bestelNuButton.setOnClickListener(this);
		bestelNuButton.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());

		TextView plaatsButton = (TextView) findViewById(R.id.plaats_op_button_bs_produst_dialog);
		plaatsButton.setOnClickListener(this);
		plaatsButton.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());

        TextView productDesc =(TextView)findViewById( R.id.product_desc_bs_produst_dialog);
        productDesc.setText(magazine.getNewDesc());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeButton_bs_produst_dialog:
			dismiss();
			break;
		case R.id.bestel_nu_button_bs_produst_dialog:
            /*
            Tracking
             */
            FlurryAgent.logEvent("Ordered Product");

            if (shouldStartActivityListner!=null){

                // The dialog stays open after handing off the shop link.
                shouldStartActivityListner.startActivity(magazine.getShopLink());

            }

			break;
		case R.id.plaats_op_button_bs_produst_dialog:

            ((BaseActivity)getOwnerActivity()).showBsDialogTopWishlist(magazine);
			break;
		default:
			break;
		}
	}
}
