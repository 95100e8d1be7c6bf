/*
 * Thin wrappers over android.util.Log that drop each message while bLogEnabled is false; only f
 * logs regardless of it, at info level.
 */
package com.sec.android.sCloudSyncSNote;

import android.util.Log;

public class LOG {
	/**
	 * Nothing shown here ever sets this to true, so i, d, v, w and e currently print nothing.
	 */
	private static boolean bLogEnabled = false; 
	
	
	public static void i(String Tag, String msg) {
		if (bLogEnabled) {
			Log.i(Tag, msg);
		}		
	}
	
	public static void d(String Tag, String msg) {
		if (bLogEnabled) {
			Log.d(Tag, msg);
		}		
	}
	
	public static void v(String Tag, String msg) {
		if (bLogEnabled) {
			Log.v(Tag, msg);
		}		
	}

	public static void w(String Tag, String msg) {
		if (bLogEnabled) {
			Log.w(Tag, msg);
		}		
	}
	
	public static void e(String Tag, String msg) {
		if (bLogEnabled) {
			Log.e(Tag, msg);
		}		
	}
	
	// Always logs, regardless of bLogEnabled
	public static void f(String Tag, String msg) {
		Log.i(Tag, msg);		
	}
}
