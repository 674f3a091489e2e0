/*
 * Holds one spread of two page images, left and right, plus a local path and a thumbnail path,
 * built from explicit values or from a cursor row.
 */
package com.oblera.bart_smit.classes;

import android.database.Cursor;

public class Spread
{
	private long id = -1;
	private String leftImage = "";
	private String rightImage = "";
	public String local_path = "";
	public String thumb_path = "";
	
	public Spread(long id, String leftImage, String rightImage)
	{
		this.id = id;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
	}
	
	/**
	 * Column order must be id, left image, right image, local path, thumbnail path; the
	 * three-argument constructor leaves both paths empty.
	 */
	public Spread(Cursor cursor)
	{
		id = cursor.getInt(0);
		leftImage = cursor.getString(1);
		rightImage = cursor.getString(2);
		local_path = cursor.getString(3);
		thumb_path = cursor.getString(4);
	}
	
	public String getLeftImage()
	{
		return this.leftImage;
	}
	
	public String getRightImage()
	{
		return this.rightImage;
	}
	public String getLocal_path()
	{
		return local_path;
	}

	public String getThumb_path()
	{
		return thumb_path;
	}

	public long getId()
	{
		return id;
	}
}
