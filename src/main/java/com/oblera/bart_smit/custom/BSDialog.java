/*
 * Shows an intro dialog with two actions: close only dismisses, and begin dismisses and starts
 * CadeauboekPepernootActivity from the owner activity.
 */
package com.oblera.bart_smit.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.activities.CadeauboekPepernootActivity;
import com.oblera.bart_smit.utils.TypefaceFactory;

public class BSDialog extends BaseDialog implements android.view.View.OnClickListener
{

	public BSDialog(Context context)
	{
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Requesting no title must come before setContentView, because window features are fixed
		// once content is added.
		setContentView(R.layout.bs_dialog);
		TextView title = (TextView) findViewById(R.id.title_bs_dialog);
		title.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());
		TextView firstText = (TextView) findViewById(R.id.firstText_bs_dialog);
		firstText.setTypeface(TypefaceFactory.getInstanseFactory().getFuturastdBoldTypeface());
		Button begin = (Button) findViewById(R.id.begin_bs_dialog);
		begin.setOnClickListener(this);
		TextView close = (TextView) findViewById(R.id.closeButton_bs_dialog);
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.closeButton_bs_dialog:
			dismiss();
			break;
		// The intent is built from the owner activity, so an owner must be set before this button
		// is clicked.
		case R.id.begin_bs_dialog:
			dismiss();
			Intent intent = new Intent(getOwnerActivity(), CadeauboekPepernootActivity.class);
			getOwnerActivity().startActivity(intent);
			break;
		}
	}
}
