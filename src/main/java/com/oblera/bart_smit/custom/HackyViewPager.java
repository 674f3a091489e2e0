/*
 * Subclasses ViewPager with only two constructors and changes no behaviour. The (Context,
 * AttributeSet) constructor is the one that layout inflation calls.
 */
package com.oblera.bart_smit.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The catalogue's ViewPager, declared in the layout.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
