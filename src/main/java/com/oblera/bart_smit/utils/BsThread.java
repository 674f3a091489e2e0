/*
 * Loads all spreads off the calling thread, then sets a done flag and sends the handler message 42
 * if a handler was already set.
 */
package com.oblera.bart_smit.utils;

import android.os.Handler;

public class BsThread extends Thread implements Runnable {

	private boolean isCompleted;
	private Handler handler;

	@Override
	public void run() {
		DataBaseHelper.getDataBaseHelper().getAllSpreads();

		isCompleted = true;
		if(handler != null) {
			handler.sendEmptyMessage(42);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean isCompleted() {
		return isCompleted;
	}

}
