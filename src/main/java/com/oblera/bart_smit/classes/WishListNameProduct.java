/*
 * Holds one link row that joins a wish list to a product by their ids, read from a cursor and
 * changeable through setters.
 */
package com.oblera.bart_smit.classes;

import android.database.Cursor;

public class WishListNameProduct
{
	
	private int id;
	private int whishlistname_id;
	private int product_id;
	
	
	
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public int getWhishlistname_id()
	{
		return whishlistname_id;
	}
	public void setWhishlistname_id(int whishlistname_id)
	{
		this.whishlistname_id = whishlistname_id;
	}
	public int getProduct_id()
	{
		return product_id;
	}
	public void setProduct_id(int product_id)
	{
		this.product_id = product_id;
	}
	
	/**
	 * Expects the columns in the order row id, wish-list id, product id.
	 */
	public WishListNameProduct(Cursor cursor)
	{
	
		this.id = cursor.getInt(0);
		this.whishlistname_id = cursor.getInt(1);
		this.product_id = cursor.getInt(2);
		
	}
	
}
