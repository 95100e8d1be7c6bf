package com.sec.android.sCloudSyncSNote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound by the sync framework for the intent android.content.SyncAdapter; hands it the binder of
 * the one SyncAdapter.
 */
public class SyncService extends Service {
	private SyncAdapter mSyncAdapter							= null;

	@Override
	public void onCreate() {
		super.onCreate();

		mSyncAdapter = new SyncAdapter(getApplicationContext(), true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mSyncAdapter.getSyncAdapterBinder();
	}
}
