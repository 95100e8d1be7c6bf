/*
 * Drives SyncService as the sync framework would: it resolves android.content.SyncAdapter to the
 * service, binds it, and calls startSync through the ISyncAdapter binder. The first sync for the
 * authority must store false for it in the SyncAdapter.META_NAME preferences, request one more
 * sync, and leave no service bound.
 */
package com.sec.android.sCloudSyncSNote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Process;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
	private static final String AUTHORITY = "com.sec.android.provider.snote";

	@Test
	public void firstSyncThroughTheFrameworkOnlyAsksForItAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		assertEquals(SyncService.class.getName(), info.serviceInfo.name);

		// Registers a provider under the authority so the resolver has one to find.
		ShadowContentResolver.registerProviderInternal(AUTHORITY, new SearchRecentSuggestionsProvider());
		// The adapter binder accepts startSync only from the system uid, so the test calls as that
		// uid.
		ShadowBinder.setCallingUid(Process.SYSTEM_UID);
		SyncService service = Robolectric.buildService(SyncService.class, intent).create().get();
		ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(intent));
		CountDownLatch finished = new CountDownLatch(1);
		Account account = new Account("user@example.com", "com.sec.android.sCloudSync.account");
		adapter.startSync(new ISyncContext.Stub() {
			@Override public void sendHeartbeat() {}
			// The latch lets the test thread wait for the sync thread to report that the sync has
			// ended.
			@Override public void onFinished(SyncResult result) { finished.countDown(); }
		}, AUTHORITY, account, new Bundle());

		assertTrue(finished.await(10, TimeUnit.SECONDS));
		assertFalse(app.getSharedPreferences(SyncAdapter.META_NAME, 0).getBoolean(AUTHORITY, true));
		// One request means the first sync asked for itself again instead of syncing now.
		assertEquals(1, ShadowContentResolver.getStatus(account, AUTHORITY).syncRequests);
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}
}
