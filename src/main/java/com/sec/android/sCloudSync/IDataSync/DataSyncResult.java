/*
 * Bundles a sync's extras and its SyncResult into one Parcelable so both can cross a binder call.
 * writeToParcel writes the bundle and then the SyncResult, and CREATOR reads them back in that
 * same order, so the two methods must change together.
 */
package com.sec.android.sCloudSync.IDataSync;

import android.content.SyncResult;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a sync's extras and its SyncResult to the data-sync service and back.
 */
public class DataSyncResult implements Parcelable {
	private Bundle mBundle								= null;
	private SyncResult mSyncResult						= null;

	// A null parcel gives an empty result.
	public static final Parcelable.Creator<DataSyncResult> CREATOR = new Parcelable.Creator<DataSyncResult>() {
		@Override
		public DataSyncResult createFromParcel(Parcel in) {
			DataSyncResult result = new DataSyncResult();
			if (null != in) {
				// The class loaders let the unparceller resolve the bundle's values and the
				// SyncResult class.
				result.mBundle = in.readBundle(DataSyncResult.class.getClassLoader());
				result.mSyncResult = in.readParcelable(SyncResult.class.getClassLoader());
			}
			return result;
		}

		@Override
		public DataSyncResult[] newArray(int size) {
			return new DataSyncResult[size];
		}
	};

	public void setBundle(Bundle bundle) {
		mBundle = bundle;
	}

	public void setSyncResult(SyncResult syncResult) {
		mSyncResult = syncResult;
	}

	public SyncResult getSyncResult() {
		return mSyncResult;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Either field may be null; the parcel records that, and CREATOR reads null back.
		dest.writeBundle(mBundle);
		dest.writeParcelable(mSyncResult, flags);
	}
}
