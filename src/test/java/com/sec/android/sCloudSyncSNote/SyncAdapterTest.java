/*
 * Runs SyncAdapter.onPerformSync on its own thread against a dataSync binder that Robolectric
 * returns when the adapter binds the SNote intent. Each test starts that thread and waits until it
 * blocks or waits. It then lets the main looper deliver the service connection or cancels the
 * sync, and checks what reached dataSync and result.
 */
package com.sec.android.sCloudSyncSNote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;
import com.sec.android.sCloudSync.DataSyncStandIn;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest {
	private static final String AUTHORITY = "com.sec.android.provider.snote";
	private final Account account = new Account("user@example.com", "com.sec.android.sCloudSync.account");
	private final SyncResult answer = new SyncResult();
	private final DataSyncStandIn dataSync = new DataSyncStandIn(answer);
	private final SyncResult result = new SyncResult();
	private Application app;
	private SyncAdapter adapter;
	private Thread syncThread;

	@Before
	public void laterRequestWithDataSyncInstalled() {
		app = RuntimeEnvironment.getApplication();
		// False under the authority is what a first sync leaves behind, so the adapter takes the
		// later-request path through dataSync.
		app.getSharedPreferences(SyncAdapter.META_NAME, 0).edit().putBoolean(AUTHORITY, false).commit();
		// The connection callback is posted to the main looper and arrives only when a test idles
		// it.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.sec.android.sCloudSync.SNote").setPackage("com.sec.android.sCloudSync"),
				new ComponentName("com.sec.android.sCloudSync", "DataSync"), dataSync);
		adapter = new SyncAdapter(app, true);
		syncThread = new Thread(() -> adapter.onPerformSync(account, new Bundle(), AUTHORITY, null, result));
	}

	private void startAndAwait(Thread.State state) throws InterruptedException {
		syncThread.start();
		// Stops on the wanted state or when the thread dies, so a sync that ends early cannot spin
		// this loop forever.
		while (syncThread.isAlive() && syncThread.getState() != state) {
			Thread.sleep(1);
		}
	}

	@Test
	public void laterSyncGoesThroughDataSyncAndCopiesItsAnswer() throws Exception {
		answer.stats.numInserts = 3;
		answer.stats.numDeletes = 7;
		answer.delayUntil = 60;
		answer.tooManyRetries = true;
		startAndAwait(Thread.State.WAITING);
		// WAITING means the adapter is waiting for the bind; idling delivers the connection and
		// lets the sync go on.
		shadowOf(Looper.getMainLooper()).idle();
		syncThread.join(10000);

		assertEquals(account.name, dataSync.mAccountName);
		assertEquals(AUTHORITY, dataSync.mAuthority);
		assertEquals(3, result.stats.numInserts);
		assertEquals(7, result.stats.numDeletes);
		assertEquals(60, result.delayUntil);
		assertTrue(result.tooManyRetries);
		// One unbound connection shows the adapter released dataSync after the sync.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void serviceConnectingJustBeforeTheWaitStillEndsIt() throws Exception {
		Field lock = SyncAdapter.class.getDeclaredField("sServiceLock");
		lock.setAccessible(true);
		// Holding the adapter's static sServiceLock keeps the sync thread BLOCKED before its wait
		// while the connection is delivered; the sync must still run.
		synchronized (lock.get(null)) {
			startAndAwait(Thread.State.BLOCKED);
			shadowOf(Looper.getMainLooper()).idle();
		}
		syncThread.join(10000);

		assertEquals(account.name, dataSync.mAccountName);
	}

	@Test
	public void cancelWhileWaitingForBindEndsWithoutSync() throws Exception {
		startAndAwait(Thread.State.WAITING);
		// A cancel during the wait must end the thread without calling performSync or cancelSync
		// on dataSync.
		adapter.onSyncCanceled();
		syncThread.join(10000);

		assertFalse(syncThread.isAlive());
		assertNull(dataSync.mAccountName);
		assertFalse(dataSync.mCanceled);
	}
}
