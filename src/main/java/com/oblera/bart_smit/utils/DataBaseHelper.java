/*
 * Ships a prebuilt SQLite file in the app assets, keeps it as the app's database, and serves
 * queries on spreads, magazine products, wish lists and cookies. The first call to
 * getDataBaseHelper copies the asset to a temporary file to read its version, sets DB_PATH, and
 * builds the single helper, whose constructor runs createDataBase. When no database file exists
 * yet, that step copies the asset over the file whole. When the stored file's version is lower
 * than the asset's, it refills some tables from the asset inside one transaction. The query
 * methods build SQL strings, run them on the helper's connection and turn each cursor row into a
 * model object.
 */
package com.oblera.bart_smit.utils;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.oblera.bart_smit.ObleRaApplication;
import com.oblera.bart_smit.classes.Cookie;
import com.oblera.bart_smit.classes.Magazine;
import com.oblera.bart_smit.classes.Spread;
import com.oblera.bart_smit.classes.WishListName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "bs_magazines.db";
	private static final String MAGAZINES_TABLE_NAME = "magazines";
	private static final String SPREAD_TABLE_NAME = "spread";
	private static final String WISHLIST_NAMES_TABLE_NAME = "wishlist_names";
	private static final String WISHLIST_PRODUCTS_TABLE_NAME = "wishlist_products"; 
	private static final String COOKIES_TABLE_NAME = "cookies";

	/**
	 * Column names used by the insert statements below and in WHERE clauses; PAGE_NUMBER is also
	 * the lookup key in getCookieById.
	 */
	private static final String PRODUCTS_NAME = "product_name";
	private static final String PRODUCTS_DESC = "product_desc";
	private static final String NEW_PRODUCTS_DESC = "new_product_desc"; 
	private static final String TOY_BOOKPAGES = "toy_bookpages";
	private static final String X_POINT = "x_point";
	private static final String Y_POINT = "y_point";
	private static final String OBLERA_EAN = "oblera_ean"; 
	private static final String PAGE_NUMBER = "page_number";
	private static final String IS_DETECTED = "is_detected";
	private static final String LINK = "link";
	private static final String PRICE = "price";
	private static final String IMAGE_LINK = "image_link"; 
	private static final String OLD_PRICE = "old_price"; 
	
	/**
	 * The folder where SQLiteOpenHelper places DB_NAME, taken from the context when the helper is
	 * built, so checkDataBase and copyDataBase look where the helper opens the file.
	 */
	private static String DB_PATH;
	/**
	 * Set only by openDataBase; close releases it together with the helper's own connection.
	 */
	private SQLiteDatabase myDataBase;
	
	private static DataBaseHelper dataBaseHelper;
	/**
	 * Replaced by the asset file's own version in getDataBaseHelper before the helper is built; it
	 * stays 2 only when the asset cannot be copied to the temporary file.
	 */
	private static int NEW_DATABASE_VERSION = 2;
	/**
	 * Set by checkDataBase to the version of the file already on the device, and stays 0 while no
	 * such file has been opened.
	 */
	private static int OLD_DATABASE_VERSION = 0;

	/**
	 * Order matters here: the asset version must be read and DB_PATH set before the constructor
	 * runs, because createDataBase uses both. The asset is first written to a file named temp
	 * because SQLiteDatabase opens files by path and cannot open an asset stream. If the
	 * constructor throws, dataBaseHelper stays null and the next call tries the whole sequence
	 * again.
	 */
	public static DataBaseHelper getDataBaseHelper() {
		if(dataBaseHelper == null) {
			try {
				SQLiteDatabase tempAsset = SQLiteDatabase.openOrCreateDatabase(createFileFromInputStream(ObleRaApplication.getContext().getAssets().open(DB_NAME), "temp"), null);
				NEW_DATABASE_VERSION = tempAsset.getVersion();
				tempAsset.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// For a database path ending in databases/bs_magazines.db, the parent plus a slash
			// gives the folder ending in databases/, to which DB_NAME is appended wherever the
			// file is opened directly.
			DB_PATH = ObleRaApplication.getContext().getDatabasePath(DB_NAME).getParent() + "/";
			dataBaseHelper = new DataBaseHelper();
		}
		return dataBaseHelper;
	}

	private DataBaseHelper() {
		// The asset's version is handed to SQLiteOpenHelper, and createDataBase runs before the
		// helper opens anything, so by the time the helper opens the file its stored version
		// already matches.
		super(ObleRaApplication.getContext(), DB_NAME, null, NEW_DATABASE_VERSION);
		try {
			createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty because the tables come from the asset file, which is copied over the empty
	 * database the helper creates.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {}

	/**
	 * Left empty because createDataBase stamps the new version on the file itself and refills its
	 * tables before the helper opens it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	/**
	 * checkDataBase sets OLD_DATABASE_VERSION as a side effect, and the version comparison below
	 * depends on that value.
	 */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();

		if(dbExist) {
			checkDataBase();
			// Stored 1 and asset 2: the else branch clears the magazine, wish list and cookie
			// tables and reloads magazines and cookies from the asset. Stored 2 and asset 3: only
			// cookies are replaced. Equal versions: nothing is touched.
			if(OLD_DATABASE_VERSION < NEW_DATABASE_VERSION) {
				try {
					InputStream inputStream = ObleRaApplication.getContext().getAssets().open(DB_NAME);
					// Opened apart from the helper, which stamps its new version on the file as
					// soon as it opens it.
					SQLiteDatabase oldDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
					// Rewrites the same temp file used in getDataBaseHelper; it is only read from,
					// as the source of the new rows.
					SQLiteDatabase tempAsset = SQLiteDatabase.openOrCreateDatabase(createFileFromInputStream(inputStream, "temp"), null);

                    // The version is stamped and the rows are rewritten in one transaction, so a
                    // failure partway through leaves the file as it was, to be upgraded next time.
                    oldDatabase.beginTransaction();
                    try {
                        oldDatabase.setVersion(NEW_DATABASE_VERSION);
                        // проверка версии базы, уточнить потом
                        if(OLD_DATABASE_VERSION == 2) {
                            oldDatabase.execSQL("DELETE FROM "+COOKIES_TABLE_NAME);
                            List<Cookie> cookies = getAllcookies(tempAsset);
                            writeCookiesToDB(cookies, oldDatabase);

                        } else {
                            oldDatabase.execSQL("DELETE FROM "+MAGAZINES_TABLE_NAME);
                            oldDatabase.execSQL("DELETE FROM "+WISHLIST_NAMES_TABLE_NAME);
                            oldDatabase.execSQL("DELETE FROM "+WISHLIST_PRODUCTS_TABLE_NAME);
                            oldDatabase.execSQL("DELETE FROM "+COOKIES_TABLE_NAME);

                            List<Cookie> cookies = getAllcookies(tempAsset);
                            writeCookiesToDB(cookies, oldDatabase);
                            List<Magazine> magazines = getAllMagazines(tempAsset);
                            writeMagazinesToDB(magazines, oldDatabase);
                        }
                        oldDatabase.setTransactionSuccessful();
                    } finally {
                        // Both databases are closed here even on failure, before the catch below
                        // turns the exception into an Error.
                        oldDatabase.endTransaction();
                        oldDatabase.close();
                        tempAsset.close();
                    }
				} catch (Exception e) {
					e.printStackTrace();
					// The Error leaves the constructor, so getDataBaseHelper does not store a
					// helper.
					throw new Error("Error copying database");
				}
			}
		}else{
			
//			By calling this method and empty database will be created
//			into the default system path of your application so we are 
//			gonna be able to overwrite that database with our database.
			this.getReadableDatabase();
			// closed first, so that no open handle of the empty database outlives the copy
			close();
			try {
				copyDataBase();				
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Opening read-only throws SQLiteException when no file is there, which leaves checkDB null
	 * and the result false; a successful open records the file's version in OLD_DATABASE_VERSION
	 * before closing it.
	 */
	public static boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String mPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READONLY);
			OLD_DATABASE_VERSION = checkDB.getVersion();
		} catch (SQLiteException e) {}
//		database doesn't exist yet
		if(checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}
	
	/**
	 * Streams the asset over the database file in 1024-byte chunks; read returns -1 at the end of
	 * the stream, which stops the loop.
	 */
	private void copyDataBase() throws IOException {
		InputStream myInput = ObleRaApplication.getContext().getAssets().open(DB_NAME);
		 
//		Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		while((length = myInput.read(buffer)) > 0){
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
	/**
	 * Opens a separate read-only handle to the same file and keeps it in myDataBase, so close can
	 * release it.
	 */
	public void openDataBase() throws SQLException {
//		Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
	}
	
	@Override
	public synchronized void close() {
		if(myDataBase != null) {
			myDataBase.close();
		}
		super.close();
	}

	/**
	 * Each row becomes a Spread built from the cursor at that position; moveToFirst is needed
	 * because a fresh cursor sits before the first row.
	 */
	public List<Spread> getAllSpreads() {
		List<Spread> spreads = new ArrayList<Spread>();
		SQLiteDatabase database = getReadableDatabase();

		String sqlCommand = "SELECT * FROM "+SPREAD_TABLE_NAME;

		Cursor cursor = database.rawQuery(sqlCommand, null);
		// An empty table or a null cursor returns an empty list.
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				spreads.add(new Spread(cursor));
			} while(cursor.moveToNext());
		}
		cursor.close();
		return spreads;
	}
	
	public void setImagePathToFile(long spreadId, String path) {
		// getReadableDatabase normally returns a writable connection, which is why this UPDATE can
		// run through it.
		SQLiteDatabase database = this.getReadableDatabase();
		// sqlEscapeString quotes the path and doubles inner single quotes, so a path such as
		// it's.png becomes 'it''s.png' in the SQL.
		String sqlCommand = "UPDATE "+SPREAD_TABLE_NAME+" SET local_path="+DatabaseUtils.sqlEscapeString(path)+" WHERE _id="+String.valueOf(spreadId);
		database.execSQL(sqlCommand);
	}

	public void deleteImagePathToFile(long spreadId) {
		SQLiteDatabase database = this.getReadableDatabase();
		// Clears local_path for that one row; an id with no row changes nothing and raises no
		// error.
		String sqlCommand = "UPDATE "+SPREAD_TABLE_NAME+" SET local_path = null WHERE _id="+String.valueOf(spreadId);
		database.execSQL(sqlCommand);
	}

	public void addWishListNameToDB(WishListName wishListName) {
		SQLiteDatabase database = getReadableDatabase();
		
		// The name is escaped and quoted and the colour is written as is, so a list named Toys
		// with colour 5 gives VALUES ('Toys',5).
		String sqlCommand = "INSERT INTO "+WISHLIST_NAMES_TABLE_NAME+" (name, color) VALUES ("
				+DatabaseUtils.sqlEscapeString(wishListName.getName())+","+String.valueOf(wishListName.getColor())+")";
		database.execSQL(sqlCommand);
	}
	
	/**
	 * Returns an empty list when the table has no rows.
	 */
	public ArrayList<WishListName> getAllWishListNames() {
		ArrayList<WishListName> wishListNames = new ArrayList<WishListName>();
		SQLiteDatabase database = getReadableDatabase();
		String sqlCommand = "SELECT * FROM "+WISHLIST_NAMES_TABLE_NAME;
		Cursor cursor = database.rawQuery(sqlCommand, null);
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do{
				wishListNames.add(new WishListName(cursor));
			} while(cursor.moveToNext());
		}
		cursor.close();
		return wishListNames;
	}
	
	public void deleteWishListNameFromDB(WishListName wishListName) {
		SQLiteDatabase database = getReadableDatabase();
		// Only the name row is removed; rows in wishlist_products that refer to it are not deleted
		// by this method.
		String sqlCommand = "DELETE FROM "+WISHLIST_NAMES_TABLE_NAME+" WHERE _id="+String.valueOf(wishListName.getId());
		database.execSQL(sqlCommand);
	}
	
	/**
	 * Matches rows whose toy_bookpages column equals the given number; no match gives an empty
	 * list.
	 */
	public List<Magazine> getMagazineBySpreadId(int toyBookPagesId) {
		List<Magazine> magazines = new ArrayList<Magazine>();
		SQLiteDatabase database = getReadableDatabase();
		String sqlCommand = "SELECT * FROM "+MAGAZINES_TABLE_NAME+" WHERE "+TOY_BOOKPAGES+"="+String.valueOf(toyBookPagesId);
		Cursor cursor = database.rawQuery(sqlCommand, null);
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				magazines.add(new Magazine(cursor));
			} while(cursor.moveToNext());
		}
		cursor.close();
		return magazines;
	}

	/**
	 * Inserts the link only when the same pair is absent, so calling this twice for one product
	 * and list leaves a single row.
	 */
	public void setWishListNameAndProductToDB(WishListName wishListName, Magazine magazineProduct) {
		SQLiteDatabase database = getReadableDatabase();
		
		String sqlCommand = "SELECT * FROM "+WISHLIST_PRODUCTS_TABLE_NAME+" WHERE "+
				"whishlistname_id="+wishListName.getId()+" AND product_id="+magazineProduct.getId();
		
		Cursor cursor = database.rawQuery(sqlCommand, null);
		if(cursor.getCount() == 0) {
			sqlCommand = "INSERT INTO "+WISHLIST_PRODUCTS_TABLE_NAME+" (whishlistname_id, product_id) VALUES ("
					+String.valueOf(wishListName.getId())+","+String.valueOf(magazineProduct.getId())+")";
			database.execSQL(sqlCommand);
		}
		cursor.close();
	}

	/**
	 * A caller may pass an open database or null to use the helper's own; the join selects only
	 * magazine columns, so each row builds a Magazine just as the plain magazine queries do.
	 */
	public List<Magazine> getProductToWishList(WishListName wishListName, SQLiteDatabase database) {
		List<Magazine> magazineProducts = new ArrayList<Magazine>();

		SQLiteDatabase currentDatabase;
        if (database == null) {
            currentDatabase = getReadableDatabase();
        } else {
            currentDatabase = database;
        }

		String sqlCommand = "SELECT "+MAGAZINES_TABLE_NAME+".* FROM "+WISHLIST_PRODUCTS_TABLE_NAME+", "+MAGAZINES_TABLE_NAME+" WHERE "+
		WISHLIST_PRODUCTS_TABLE_NAME+".whishlistname_id ="+String.valueOf(wishListName.getId())+" AND "+WISHLIST_PRODUCTS_TABLE_NAME+".product_id"+
		"="+MAGAZINES_TABLE_NAME+"._id";

        Cursor cursor = currentDatabase.rawQuery(sqlCommand, null);
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				magazineProducts.add(new Magazine(cursor));
			} while(cursor.moveToNext());
		}
		cursor.close();
		return magazineProducts;
	}

	public void deleteProductFromWishList(Magazine magazineProduct, WishListName wishListName) {
		SQLiteDatabase database = getReadableDatabase();
		
		// Removes the link for this pair only; the product row and the list row remain.
		String sqlCommand = "DELETE FROM "+WISHLIST_PRODUCTS_TABLE_NAME+" WHERE product_id"+
				"="+magazineProduct.getId()+" AND whishlistname_id="+wishListName.getId();
		
		database.execSQL(sqlCommand);
	}
	
	/**
	 * Looks up by page_number rather than _id, and returns null unless exactly one row matches, so
	 * two cookies on one page also give null.
	 */
	public Cookie getCookieById(int Id) {
		Cookie cookie = null;
		String sqlCommand = "SELECT * FROM "+COOKIES_TABLE_NAME+" WHERE "+PAGE_NUMBER+"="+String.valueOf(Id);
		Cursor cursor = getReadableDatabase().rawQuery(sqlCommand, null);
		if(cursor != null && cursor.getCount() == 1) {
			cursor.moveToFirst();
			cookie = new Cookie(cursor);
		}
		cursor.close();
		return cookie;
	}

	/**
	 * Stores the flag as 1 or 0 on the row with the cookie's _id.
	 */
	public void setCookieStatus(Cookie cookie, boolean isDetect) {
		int isSelected;
		if(isDetect) isSelected = 1;
		else isSelected = 0;
		
		String sqlCommand = "UPDATE "+ COOKIES_TABLE_NAME + " SET "+IS_DETECTED+"="+String.valueOf(isSelected)+
				" WHERE _id="+String.valueOf(cookie.getId());
		
		SQLiteDatabase database = this.getReadableDatabase();
		database.execSQL(sqlCommand);
	}

	/**
	 * Counts matching rows through the cursor size; any exception is printed and the method
	 * returns 0.
	 */
	public int getSelectedCookiesCount() {
		int selectedCookiesCount = 0;
		int isDetected = 1;
		
		String sqlCommand = "SELECT * FROM "+COOKIES_TABLE_NAME+
				" WHERE "+IS_DETECTED+" = "+isDetected;

	    try{
	    	SQLiteDatabase database = this.getReadableDatabase();
	        Cursor cursor = database.rawQuery(sqlCommand, null);
	        if(cursor != null) {
	        	selectedCookiesCount = cursor.getCount();
	        	cursor.close();
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
		
		return selectedCookiesCount;
	}

	// Copies the stream into a file in the app directory; a failure is thrown to the caller.
	private static File createFileFromInputStream(InputStream inputStream, String fileName) throws IOException {
		// The name is appended to getAppPath with no separator added, and each call with the same
		// name overwrites that file.
		File f = new File(ObleRaApplication.getAppPath()+fileName);

		OutputStream outputStream = new FileOutputStream(f);
		byte buffer[] = new byte[1024];
		int length = 0;

		while((length = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, length);
		}

		outputStream.close();
		inputStream.close();
		return f;
	}

	/**
	 * Reads from the database passed in, which in createDataBase is the asset copy, not the
	 * helper's own connection.
	 */
	public List<Magazine> getAllMagazines(SQLiteDatabase tempAsset) {
		List<Magazine> allMagazines = new ArrayList<Magazine>();
		String sqlCommand = "SELECT * FROM "+MAGAZINES_TABLE_NAME;

		Cursor cursor = tempAsset.rawQuery(sqlCommand, null);
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			do {
				allMagazines.add(new Magazine(cursor));
			} while(cursor.moveToNext());
		}
		cursor.close();
		return allMagazines;
	}

	/**
	 * Compiles the INSERT once and rebinds its nine parameters for each row; bindString throws on
	 * a null argument, so every field bound as a string must be non-null. The _id column is not
	 * listed, so inserted rows get ids from the target table.
	 */
	private static void writeMagazinesToDB(List<Magazine> magazines, SQLiteDatabase oldDb) throws java.sql.SQLException {

		String sql = "INSERT INTO "+MAGAZINES_TABLE_NAME+" ("+
		PRODUCTS_NAME+", "+TOY_BOOKPAGES+", "+PRODUCTS_DESC+", "+LINK+", "+PRICE+", "+OBLERA_EAN+", "+IMAGE_LINK+", "+OLD_PRICE+", "+NEW_PRODUCTS_DESC+") "+
				"values (?, ?, ?, ?, ?, ?, ?, ?, ?)";

		SQLiteStatement stmt = oldDb.compileStatement(sql);

		for(Magazine magazine: magazines) {
			stmt.bindString(1, magazine.getProduct_name());
			stmt.bindLong(2, magazine.getToyPages());
			stmt.bindString(3, magazine.getDesc());
			stmt.bindString(4, magazine.getShopLink());
			stmt.bindDouble(5, magazine.getNewPrice());
			stmt.bindString(6, magazine.getEan());
			stmt.bindString(7, magazine.getImageLink());
			stmt.bindDouble(8, magazine.getOldPrice());
			stmt.bindString(9, magazine.getNewDesc());

			stmt.executeUpdateDelete();
		}

		stmt.close();
	}

    /**
     * Reads every cookie row from the given database, which in createDataBase is the asset copy.
     */
    private List<Cookie> getAllcookies(SQLiteDatabase tempAsset) {
        String sqlCommand = "SELECT * FROM "+COOKIES_TABLE_NAME;
        List<Cookie> allCookies = new ArrayList<Cookie>();
        Cursor cursor = tempAsset.rawQuery(sqlCommand, null);
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                allCookies.add(new Cookie(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return allCookies;
    }

    private void writeCookiesToDB(List<Cookie> allCookies, SQLiteDatabase oldDatabase) throws java.sql.SQLException {
        String sql = "INSERT INTO "+COOKIES_TABLE_NAME+" ("+PAGE_NUMBER+", "+X_POINT+", "+Y_POINT+", "+IS_DETECTED+") values (?, ?, ?, ?)";

        SQLiteStatement stmt = oldDatabase.compileStatement(sql);

        for(Cookie cookie: allCookies) {
            stmt.bindLong(1, cookie.getNumber_page());
            stmt.bindLong(2, cookie.getX_point());
            stmt.bindLong(3, cookie.getY_point());
            // Every cookie is written as not detected, whatever the source row holds, so found
            // cookies start over after an upgrade.
            stmt.bindLong(4, 0);

            stmt.execute();
        }
        stmt.close();
    }
}
