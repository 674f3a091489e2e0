/*
 * Hands out the app's bundled fonts, loading each from the assets fonts folder on request. The
 * shared instance holds no state, and each getter creates a new Typeface on every call rather than
 * reusing one.
 */
package com.oblera.bart_smit.utils;

import android.graphics.Typeface;

import com.oblera.bart_smit.ObleRaApplication;

public class TypefaceFactory {

	private static TypefaceFactory factory;
	
	private static final String FONTS_PATH = "fonts/";
	private static final String FUTURASTD_BOLD_FONT_PATH = FONTS_PATH + "FuturaStd-Bold.otf";
	private static final String HAPPY_HELL_FONT_PATH = FONTS_PATH + "Happy Hell.ttf";
	private static final String MYRIADPRO_BLACK_FONT_PATH = FONTS_PATH + "MyriadPro-Black.otf";
	private static final String UNIVERSLTSTD_XBLACK_FONT_PATH = FONTS_PATH + "UniversLTStd-XBlack.otf";
	
	public static TypefaceFactory getInstanseFactory() {
		if(factory == null) {
			factory = new TypefaceFactory();
		}
		return factory;
	}
	
	/**
	 * The path is relative to the assets root, so FONTS_PATH plus a file name, such as
	 * fonts/MyriadPro-Black.otf, names a file in the app's assets fonts folder.
	 */
	private static Typeface getTypeface(String srcFontPath) {
		return Typeface.createFromAsset(ObleRaApplication.getContext().getAssets(), srcFontPath);
	}
	
//	get futurastd bold font 
	public Typeface getFuturastdBoldTypeface() {
		return getTypeface(FUTURASTD_BOLD_FONT_PATH);
	}
	
//	get happy hell font 
	public Typeface getHappyHellTypeface() {
		return getTypeface(HAPPY_HELL_FONT_PATH);
	}
	
//	get myriadpro black font 
	public Typeface getMyriadproBlackTypeface() {
		return getTypeface(MYRIADPRO_BLACK_FONT_PATH);
	}
	
//	get universltstd xblack font 
	public Typeface getUniversltstdXblackTypeface() {
		return getTypeface(UNIVERSLTSTD_XBLACK_FONT_PATH);
	}
}
