/*
 * Proxies framework sync requests to a data sync service in another package. onPerformSync binds
 * to that service and blocks on sServiceLock until mDataSyncConnection delivers the binder or
 * onSyncCanceled wakes it. It then forwards the sync, copies the remote counters into the
 * framework's SyncResult and unbinds. The first sync for each authority is recorded in
 * SharedPreferences and re-requested rather than run. mService and mBound are shared by the sync
 * thread, the connection callbacks and cancellation.
 */
package com.sec.android.sCloudSyncSNote;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.sec.android.sCloudSync.IDataSync.DataSyncResult;
import com.sec.android.sCloudSync.IDataSync.IDataSync;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    private final static String TAG	                    = "SyncAdapter-SNote-Proxy";
    private final static String BIND_INTENT     	    = "com.sec.android.sCloudSync.SNote";
    public final static String  META_NAME  				= "SyncMetaDataSNote";
    
	/**
	 * Written by the connection callbacks and read on the sync thread, hence volatile.
	 */
	private volatile IDataSync mService    	                	= null;
	private Context mContext	                    	= null;
	private boolean mBound								= false;
	
    /**
     * Static, so one lock serves every adapter instance; onPerformSync waits on it, and the
     * connect and cancel paths notify it.
     */
    private static final Object sServiceLock           	= new Object();

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);

        mContext = context;
    }
    
    /**
     * Returns true only the first time an authority is seen: the preference defaults to true, then
     * false is stored and committed synchronously. For example, the first call returns true and
     * every later call returns false.
     */
    protected synchronized boolean syncRequestControl(String authority) {
		boolean needSync = true;
		SharedPreferences SyncMeta = mContext.getSharedPreferences(
				SyncAdapter.META_NAME, Context.MODE_PRIVATE);
		boolean firstrequest = SyncMeta.getBoolean(authority, true);
		if (firstrequest) {
			LOG.f(TAG, "First request");
			SyncMeta.edit().putBoolean(authority, false).commit();
		} else {
			needSync = false;
		}
		return needSync;

	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult syncResult) {
		LOG.f(TAG, "onPerformSync - started.");
		
		// On the first sync for this authority no work is done and a new sync is requested with
		// the same extras; later syncs take the else branch.
		if (syncRequestControl(authority)) {
			// requestSync again.
			ContentResolver.requestSync(account, authority, extras);

			LOG.f(TAG, "onPerformSync - ignored and finished.");
		} else {
			Intent bindIntent = new Intent(BIND_INTENT).setPackage("com.sec.android.sCloudSync");
			// bindService only starts binding; the binder arrives later through
			// mDataSyncConnection, which is why the wait below is needed.
			boolean bResult = mContext.bindService(bindIntent,
					mDataSyncConnection, Context.BIND_AUTO_CREATE);
			if (!bResult) {
				LOG.f(TAG,"bind DataSync service is FAILED.");
				return;
			}
			mBound = true;

			DataSyncResult dataSyncResult = DataSyncResult.CREATOR
					.createFromParcel(null);
			dataSyncResult.setBundle(extras);
			dataSyncResult.setSyncResult(syncResult);

			synchronized (sServiceLock) {
				// Checking and waiting under the lock means a notify cannot slip in between them;
				// after a cancel-triggered wake-up mService can still be null.
				if (null == mService) {
					try {
						sServiceLock.wait(); // wait DataSync Service reply
					} catch (InterruptedException e) {
						LOG.f(TAG, "onPerformSync - interrupted.");
					}
				}
			}

			try {
				// Null after cancellation, interruption or a failed binder conversion, in which
				// case syncResult is left untouched.
				if (null != mService) {
					// Blocks until the remote call returns; the framework's syncResult is filled
					// in field by field because the caller holds that object.
					SyncResult syncResultfromDataSync = mService.performSync(
							account.name, authority, dataSyncResult)
							.getSyncResult();

					// Copy the result to Framework FX
					syncResult.databaseError = syncResultfromDataSync.databaseError;
					syncResult.delayUntil = syncResultfromDataSync.delayUntil;
					syncResult.fullSyncRequested = syncResultfromDataSync.fullSyncRequested;
					syncResult.moreRecordsToGet = syncResultfromDataSync.moreRecordsToGet;
					syncResult.partialSyncUnavailable = syncResultfromDataSync.partialSyncUnavailable;
					syncResult.stats.numAuthExceptions = syncResultfromDataSync.stats.numAuthExceptions;
					syncResult.stats.numConflictDetectedExceptions = syncResultfromDataSync.stats.numConflictDetectedExceptions;
					syncResult.stats.numDeletes = syncResultfromDataSync.stats.numDeletes;
					syncResult.stats.numEntries = syncResultfromDataSync.stats.numEntries;
					syncResult.stats.numInserts = syncResultfromDataSync.stats.numInserts;
					syncResult.stats.numIoExceptions = syncResultfromDataSync.stats.numIoExceptions;
					syncResult.stats.numParseExceptions = syncResultfromDataSync.stats.numParseExceptions;
					syncResult.stats.numSkippedEntries = syncResultfromDataSync.stats.numSkippedEntries;
					syncResult.stats.numUpdates = syncResultfromDataSync.stats.numUpdates;
					syncResult.tooManyDeletions = syncResultfromDataSync.tooManyDeletions;
					syncResult.tooManyRetries = syncResultfromDataSync.tooManyRetries;
				} else {
					LOG.f(TAG,"DATA SYNC service is not connected.");
				}
			} catch (RemoteException e) {
				LOG.f(TAG, "onPerformSync: FAILED - IDataSync.");
				// A failed remote call is reported to the framework as an I/O error.
				syncResult.stats.numIoExceptions++;
			}
			// Every path unbinds; this also clears mService, so the next sync binds and waits again.
			unbindService();

			LOG.f(TAG, "onPerformSync - finished.");
		}
	}
    
	/**
	 * The bound check and clear are under one lock, so the sync thread and onSyncCanceled cannot
	 * both unbind the same connection.
	 */
	private synchronized void unbindService() {
        // Unbind Data Sync Service while it is bound
        if (mBound) {
        	mContext.unbindService(mDataSyncConnection);
        	mService = null;
        	mBound = false;
        }
    }

    @Override
    public void onSyncCanceled() {
        super.onSyncCanceled();
        
        LOG.f(TAG, "onSyncCanceled - started.");
        
    	try {
    		// The local copy prevents a disconnect that clears mService between the check and
    		// cancelSync from causing a null dereference.
    		IDataSync service = mService;
    		if (null != service) {
    			service.cancelSync();
    			unbindService();
			} else {
		        synchronized (sServiceLock) {
		        	// Wakes onPerformSync if it is still waiting for the binder; it then finds
		        	// mService null and unbinds. With no waiter, this has no effect.
		        	sServiceLock.notify();
				}
			}
    	} catch (RemoteException e) {
    		LOG.f(TAG, "onSyncCanceled: FAILED - IDataSync.");
    	}
    	
        LOG.f(TAG, "onSyncCanceled - finished.");
    }

    
    private ServiceConnection mDataSyncConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
        	mService = IDataSync.Stub.asInterface(binder);
    		// asInterface gives null for a null binder; the waiter is released either way so it
    		// never blocks, and it skips the remote call.
    		if(mService == null){
    			LOG.f(TAG, "onServiceConnected : There is BindingService Error..");
    		}else{
    			LOG.f(TAG, "onServiceConnected : Binded..");
    		}
    		
    		// Release the waiting OnPerformSync business
    		synchronized (sServiceLock) {
				sServiceLock.notify();
			}
        }

         @Override
         public void onServiceDisconnected(ComponentName className) {
        	 // Only the reference is cleared; mBound stays true so unbindService still releases
        	 // the binding.
        	 mService = null;
        	 
        	 LOG.f(TAG, "onServiceDisconnected");
         }
    };

}
