package com.oblera.bart_smit.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLiteOpenHelper base.
 */
public abstract class BSSQLOpenHelper extends SQLiteOpenHelper {

	public BSSQLOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
}
