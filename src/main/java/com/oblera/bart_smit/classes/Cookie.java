/*
 * Holds one row read from a cursor: an id, a page number and an x and y point. The fields are set
 * only in the constructor and have no setters.
 */
package com.oblera.bart_smit.classes;

import android.database.Cursor;

public class Cookie
{
	private long id = -1;
	private int number_page;
	private int x_point;
	private int y_point;

	/**
	 * Reads columns by position: id, page number, x point, y point.
	 */
	public Cookie(Cursor cursor)
	{
		id = cursor.getInt(0);
		number_page = cursor.getInt(1);
		x_point = cursor.getInt(2);
		y_point = cursor.getInt(3);
	}

	public long getId()
	{
		return id;
	}

	public int getNumber_page()
	{
		return number_page;
	}

	public int getX_point()
	{
		return x_point;
	}

	public int getY_point()
	{
		return y_point;
	}
}
