/*
 * Logs once at each of LOG's six levels under one tag and checks that ShadowLog then holds a
 * single entry carrying f's message, so only f reaches Android's log.
 */
package com.sec.android.sCloudSyncSNote;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LOGTest {
	@Test
	public void onlyFReachesTheLog() {
		LOG.i("T", "i");
		LOG.d("T", "d");
		LOG.v("T", "v");
		LOG.w("T", "w");
		LOG.e("T", "e");
		LOG.f("T", "f");

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
		assertEquals(1, logs.size());
		assertEquals("f", logs.get(0).msg);
	}
}
