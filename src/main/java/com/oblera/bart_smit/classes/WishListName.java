package com.oblera.bart_smit.classes;

import android.database.Cursor;

public class WishListName
{
	/**
	 * -1 marks a list not read from the database. Only the Cursor constructor sets a real id.
	 */
	private long id = -1;
	private String name = "";
	private int color;

	/**
	 * A new wish list that is not stored yet; color is a position of Utils.getColor.
	 */
	public WishListName(String name, int color)
	{
		this.name = name;
		this.color = color;
	}

	/**
	 * Reads columns by position: id, name, color.
	 */
	public WishListName(Cursor cursor)
	{
		// The cursor must already be on a row with columns in this order.
		id = cursor.getInt(0);
		name = cursor.getString(1);
		color = cursor.getInt(2);
	}

	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getColor()
	{
		return color;
	}
}
