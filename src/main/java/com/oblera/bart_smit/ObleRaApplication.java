/*
 * Records app-wide values once at startup (application context, default display size, files
 * directory path, package name) and serves them through static getters to code that has no
 * Context.
 */
package com.oblera.bart_smit;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;
import android.view.WindowManager;

public class ObleRaApplication extends Application {

    private static Context context;
    private static String AppPath;
    private static String appPackageName = ""; //hier wordt de App Package Name in opgeslagen.

    private static Point screensize;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// The static getters return null until this line and the ones below have run.
		ObleRaApplication.context = getApplicationContext();
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screensize = new Point();
		// getSize fills x with the width and y with the height, in pixels.
		display.getSize(screensize);
		
		// The trailing slash lets callers append a file name directly.
		AppPath = context.getFilesDir().getAbsolutePath() + "/";
		
		appPackageName = context.getPackageName();
		
		//Font Helvetica Neue
		Typeface.createFromAsset(getAssets(), "fonts/helvetica-neue.ttf");
	}

    public static Point getScreensize() {
        return screensize;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppPath() {
		return AppPath;
	}

    public static String getAppPackageName() {
        return appPackageName;
    }

}
