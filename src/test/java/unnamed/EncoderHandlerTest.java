/*
 * Calls EncoderHandler.handleMessage directly on hand-built messages and reads the results through
 * Robolectric's ShadowLog: message 2 must log a timestamp joined from arg1 and arg2, message 3
 * must store arg1 as the texture id, and an unknown message must be logged once and thrown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EncoderHandlerTest {

	private final SharedEglConfig encoder = new SharedEglConfig();
	private final EncoderHandler handler = new EncoderHandler(encoder);

	@Test
	public void frameTimestampIsJoinedFromBothHalves() {
		// The high half is 1 and the low half 0x80000001 is a negative int, so the log reads
		// 6442450945 only if the low half is joined without sign extension.
		long timestamp = 0x1_8000_0001L;
		handler.handleMessage(handler.obtainMessage(2, (int) (timestamp >> 32), (int) timestamp, new float[16]));
		assertTrue(ShadowLog.getLogsForTag("TextureMovieEncoder").stream()
				.anyMatch(log -> log.msg.equals("frame at " + timestamp)));
		handler.handleMessage(handler.obtainMessage(3, 42, 0));
		assertEquals(42, encoder.textureId);
	}

	@Test
	public void unknownMessageIsReportedAndThrown() {
		try {
			handler.handleMessage(Message.obtain(handler, 9));
			fail("no error for message 9");
		} catch (RuntimeException e) {
			assertEquals("Unhandled msg what=9", e.getMessage());
		}
		assertEquals(1, ShadowLog.getLogsForTag("ErrorReporter").size());
	}
}
