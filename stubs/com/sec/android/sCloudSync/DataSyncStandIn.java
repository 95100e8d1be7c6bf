/*
 * Stand-in for the data-sync service app, a separate program that can't be had here; on the test
 * class path only. performSync records what it was asked and answers the SyncResult its creator
 * handed it, as the server's answer; cancelSync records the cancel. Like the app in its own process,
 * it is reached through IDataSync's proxy, so every call crosses a Parcel.
 */
package com.sec.android.sCloudSync;

import android.content.SyncResult;
import android.os.IInterface;

import com.sec.android.sCloudSync.IDataSync.DataSyncResult;
import com.sec.android.sCloudSync.IDataSync.IDataSync;

public class DataSyncStandIn extends IDataSync.Stub {
	private final SyncResult mAnswer;
	public String mAccountName								= null;
	public String mAuthority								= null;
	public boolean mCanceled								= false;

	public DataSyncStandIn(SyncResult answer) {
		mAnswer = answer;
	}

	@Override
	public IInterface queryLocalInterface(String descriptor) {
		return null;
	}

	@Override
	public DataSyncResult performSync(String accountName, String authority, DataSyncResult result) {
		mAccountName = accountName;
		mAuthority = authority;
		DataSyncResult answer = DataSyncResult.CREATOR.createFromParcel(null);
		answer.setSyncResult(mAnswer);
		return answer;
	}

	@Override
	public void cancelSync() {
		mCanceled = true;
	}
}
