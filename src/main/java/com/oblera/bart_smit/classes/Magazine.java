/*
 * Holds one product row read from a database cursor: id, name, page count, two descriptions, shop
 * and image links, EAN, and current and previous price. Objects built with the no-argument
 * constructor keep -1 or empty-string defaults. Two products count as equal when their product
 * names match.
 */
package com.oblera.bart_smit.classes;

import android.database.Cursor;

public class Magazine
{

	private long id = -1;
	private String product_name = "";
	private int toyPages = -1;
	private String desc = "";
	private String shopLink = "";
	private float newPrice = -1;
	private String ean = "";
	private String imageLink = "";
	private float oldPrice = -1;
	public String newDesc = "";

	public Magazine()
	{

	}

	/**
	 * Reads columns by position, so the query must return them in this order: id, name, page
	 * count, description, shop link, new price, EAN, image link, old price, new description.
	 */
	public Magazine(Cursor cursor)
	{

		id = cursor.getInt(0);
		product_name = cursor.getString(1);
		toyPages = cursor.getInt(2);
		desc = cursor.getString(3);
		shopLink = cursor.getString(4);
		newPrice = cursor.getFloat(5);
		ean = cursor.getString(6);
		imageLink = cursor.getString(7);
		oldPrice = cursor.getFloat(8);
		newDesc = cursor.getString(9);
	}

	public long getId()
	{
		return id;
	}

	public String getProduct_name()
	{
		return product_name;
	}

	public int getToyPages()
	{
		return toyPages;
	}

	public String getDesc()
	{
		return desc;
	}

	public String getShopLink()
	{
		return shopLink;
	}

	public float getNewPrice()
	{
		return newPrice;
	}

	public String getEan()
	{
		return ean;
	}

	public String getImageLink()
	{
		return imageLink;
	}

	public float getOldPrice()
	{
		return oldPrice;
	}

	public String getNewDesc()
	{
		return newDesc;
	}

	@Override
	public boolean equals(Object other)
	{
		// Null or any other type is unequal; a different instance with the same product name is
		// equal.
		if (other instanceof Magazine)
		{
			Magazine magazine = (Magazine) other;
			if (other == this)
			{
				return true;
			}
			else if (magazine.getProduct_name().equals(getProduct_name()))
			{
				return true;
			}
		}
		return false;
	}
}
