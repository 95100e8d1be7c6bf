package com.sec.android.sCloudSync.IDataSync;

import com.sec.android.sCloudSync.IDataSync.DataSyncResult;

/** The data-sync service app's interface, bound by SyncAdapter. */
interface IDataSync {
    DataSyncResult performSync(String accountName, String authority, in DataSyncResult result);
    void cancelSync();
}
