/*
 * Exercises the DTLS handling of TElSSLClass by filling its incoming flight list directly. The
 * cases are fragment reassembly, completion checks over a range of message sequence numbers, the
 * replay window and its saved copy, sending a flight with per-record epoch and encryption flag,
 * and resending on the retransmission timer. Recorder logs each record-layer send as text and
 * counts it down on a latch, so resends driven by the timer can be awaited. The last test drives
 * TElSSLRetransmissionTimer alone through a TNotifyEvent that is bound to a method by name.
 */
package ObnoRix.SSLCommon;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.TNotifyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.freepascal.rtl.TObject;
import org.junit.jupiter.api.Test;

class DTLSTest
{
	/**
	 * Logs sends instead of writing records, and reports that a retransmission timer is needed.
	 */
	static class Recorder extends TElSSLClass
	{
		/**
		 * Synchronized because resends from the timer add entries while the test thread reads.
		 */
		final List<String> sent = Collections.synchronizedList(new ArrayList<>());
		/**
		 * Volatile because the test swaps in a new latch that sends from the timer then count
		 * down; the starting count 0 leaves nothing to wait for.
		 */
		volatile CountDownLatch latch = new CountDownLatch(0);

		@Override
		protected void tls1SendDataOnRecordLayer(TSSL3ContentType ContentType, byte[] Buffer, int Len, int Epoch, boolean Encrypted)
		{
			sent.add(ContentType + " " + HexFormat.of().formatHex(Buffer, 0, Len) + " " + Epoch + " " + Encrypted);
			latch.countDown();
		}

		@Override
		protected boolean retransmissionTimerNeeded()
		{
			return true;
		}
	}

	/**
	 * A 10-byte handshake body shared by every fragment.
	 */
	private static final byte[] BODY = HexFormat.of().parseHex("00112233445566778899");

	/**
	 * Builds a fragment of message type and sequence seq whose total length is BODY.length,
	 * covering len bytes of BODY from off.
	 */
	private static TElDTLSFlightItem frag(int type, int seq, int off, int len)
	{
		return new TElDTLSFlightItem(type, BODY.length, seq, off, len, BODY, off);
	}

	private static TElDTLSFlightItem whole(int type, int seq)
	{
		return frag(type, seq, 0, BODY.length);
	}

	/**
	 * Fragments covering bytes 6..9 and 0..2 leave 3..5 missing, so the message is present but not
	 * complete.
	 */
	@Test
	void fragmentsOutOfOrderCompleteMessage()
	{
		TElSSLClass ssl = new TElSSLClass();
		assertFalse(ssl.dtlsHandshakePacketPresent(11));
		assertEquals(-1, ssl.dtlsGetHandshakePacketSeq(11));
		ssl.FDTLSIncomingFlight.add(frag(11, 3, 6, 4));
		ssl.FDTLSIncomingFlight.add(frag(11, 3, 0, 3));
		assertTrue(ssl.dtlsHandshakePacketPresent(11));
		assertEquals(3, ssl.dtlsGetHandshakePacketSeq(11));
		assertFalse(ssl.dtlsHandshakePacketCompleted(11));
		// Bytes 2..6 overlap both neighbours and close the gap. The canonical packet is header 0b
		// (type 11), length 00000a, sequence 0003, offset 000000 and fragment length 00000a,
		// followed by all 10 body bytes.
		ssl.FDTLSIncomingFlight.add(frag(11, 3, 2, 5));
		assertTrue(ssl.dtlsHandshakePacketCompleted(11));
		assertArrayEquals(HexFormat.of().parseHex("0b00000a000300000000000a00112233445566778899"),
			ssl.dtlsAssembleCanonicalPacket(11));

		// Message 12 covers only 8 of its 10 bytes, so it stays incomplete, and a ChangeCipherSpec
		// item does not count as a handshake message of type 0.
		ssl.FDTLSIncomingFlight.add(frag(12, 4, 0, 8));
		assertFalse(ssl.dtlsHandshakePacketCompleted(12));
		ssl.FDTLSIncomingFlight.add(new TElDTLSFlightItem(TSSL3ContentType.ctChangeCipherSpec));
		assertFalse(ssl.dtlsHandshakePacketPresent(0));
		ssl.Destroy();
	}

	/**
	 * Sequences 1 and 2 are whole, and sequence 3 has only 4 of its 10 bytes.
	 */
	@Test
	void rangeCompletedPlainMode()
	{
		TElSSLClass ssl = new TElSSLClass();
		ssl.FDTLSIncomingFlight.add(whole(2, 1));
		ssl.FDTLSIncomingFlight.add(whole(11, 2));
		ssl.FDTLSIncomingFlight.add(frag(14, 3, 0, 4));
		// A range passes only when every sequence in it is complete: 1..3 fails on the partial 3
		// and 0..2 on the absent 0.
		assertTrue(ssl.dtlsHandshakePacketRangeCompleted(1, 2, false));
		assertFalse(ssl.dtlsHandshakePacketRangeCompleted(1, 3, false));
		assertFalse(ssl.dtlsHandshakePacketRangeCompleted(0, 2, false));
		// With true as third argument a ChangeCipherSpec must also be in the flight, so 1..2 fails
		// until one is added.
		assertFalse(ssl.dtlsHandshakePacketRangeCompleted(1, 2, true));
		ssl.FDTLSIncomingFlight.add(new TElDTLSFlightItem(TSSL3ContentType.ctChangeCipherSpec));
		assertTrue(ssl.dtlsHandshakePacketRangeCompleted(1, 2, true));
		assertFalse(ssl.dtlsHandshakePacketRangeCompleted(0, 2, false));
		ssl.Destroy();
	}

	/**
	 * With options set to 2, sequences 1 and 3 are whole and 2 is absent.
	 */
	@Test
	void rangeWithOneMissingSeqNeedsChangeCipherSpecInOption2()
	{
		TElSSLClass ssl = new TElSSLClass();
		ssl.setOptions((short) 2);
		ssl.FDTLSIncomingFlight.add(whole(2, 1));
		ssl.FDTLSIncomingFlight.add(whole(20, 3));
		assertTrue(ssl.dtlsHandshakePacketRangeCompleted(1, 1, false));
		// The one gap at 2 makes 1..3 fail until a ChangeCipherSpec arrives, after which it passes
		// with either flag; 1..4 still fails, with 2 and 4 both absent.
		assertFalse(ssl.dtlsHandshakePacketRangeCompleted(1, 3, false));
		ssl.FDTLSIncomingFlight.add(new TElDTLSFlightItem(TSSL3ContentType.ctChangeCipherSpec));
		assertTrue(ssl.dtlsHandshakePacketRangeCompleted(1, 3, false));
		assertTrue(ssl.dtlsHandshakePacketRangeCompleted(1, 3, true));
		assertFalse(ssl.dtlsHandshakePacketRangeCompleted(1, 4, false));
		// A fragment of sequence 2 that is present but incomplete fails the range again.
		ssl.FDTLSIncomingFlight.add(frag(11, 2, 0, 4));
		assertFalse(ssl.dtlsHandshakePacketRangeCompleted(1, 3, false));
		ssl.Destroy();
	}

	/**
	 * The window first records 5 and 40; 6 and 64 were never seen.
	 */
	@Test
	void replayWindow()
	{
		TElSSLClass ssl = new TElSSLClass();
		assertFalse(ssl.dtlsIsPacketReceived(5, false));
		ssl.dtlsUpdatePacketWindow(5, false);
		ssl.dtlsUpdatePacketWindow(40, false);
		assertTrue(ssl.dtlsIsPacketReceived(5, false));
		assertFalse(ssl.dtlsIsPacketReceived(6, false));
		assertFalse(ssl.dtlsIsPacketReceived(64, false));
		// The start becomes 37 = 100 - 63, so the window spans 37..100, and anything below it,
		// such as 36, counts as received.
		ssl.dtlsUpdatePacketWindow(100, false);
		assertEquals(37, ssl.FDTLSPacketWindowStart);
		assertTrue(ssl.dtlsIsPacketReceived(100, false));
		assertTrue(ssl.dtlsIsPacketReceived(40, false));
		assertFalse(ssl.dtlsIsPacketReceived(41, false));
		assertFalse(ssl.dtlsIsPacketReceived(99, false));
		assertTrue(ssl.dtlsIsPacketReceived(36, false));
		// Sequence 20 lies below the window, and after this update 38 still counts as not
		// received.
		ssl.dtlsUpdatePacketWindow(20, false);
		assertFalse(ssl.dtlsIsPacketReceived(38, false));

		// The saved window is read by passing true and still holds 40, while the reset current
		// window, read with false, holds nothing.
		ssl.dtlsSavePacketWindow();
		ssl.dtlsResetPacketWindow();
		assertTrue(ssl.dtlsIsPacketReceived(40, true));
		assertFalse(ssl.dtlsIsPacketReceived(40, false));
		// Updating the saved window to 1000 moves its start past 100, so 100 counts as received,
		// while the current window is untouched.
		ssl.dtlsUpdatePacketWindow(1000, true);
		assertTrue(ssl.dtlsIsPacketReceived(1000, true));
		assertTrue(ssl.dtlsIsPacketReceived(100, true));
		assertFalse(ssl.dtlsIsPacketReceived(999, true));
		assertFalse(ssl.dtlsIsPacketReceived(1000, false));
		ssl.dtlsUpdatePacketWindow(999, true);
		assertTrue(ssl.dtlsIsPacketReceived(999, true));
		ssl.Destroy();
	}

	@Test
	void flightSentWithEpochAndResentOnTimer() throws InterruptedException
	{
		Recorder ssl = new Recorder();
		// The first item sends hdr bytes 0..1 and data bytes 1..2, giving 0102 and 0405; the
		// second sends hdr byte 1 and data 0..2, giving 02 and 030405. The last constructor
		// argument appears as the epoch, and Encrypted is true only for the epoch-1 item here.
		byte[] hdr = {1, 2};
		byte[] data = {3, 4, 5};
		ssl.FDTLSFlight.add(new TElDTLSFlightItem(TSSL3ContentType.ctHandshake, hdr, 0, 2, data, 1, 2, 0));
		ssl.FDTLSFlight.add(new TElDTLSFlightItem(TSSL3ContentType.ctAlert, hdr, 1, 1, data, 0, 3, 1));
		List<String> flight = List.of("ctHandshake 01020405 0 false", "ctAlert 02030405 1 true");
		ssl.dtlsFlushFlight();
		assertEquals(flight, ssl.sent);
		// Without UseDTLS the flush sends the flight once and leaves the timer off.
		assertFalse(ssl.FDTLSRetransmissionTimer.getEnabled());

		ssl.setUseDTLS(true);
		ssl.setUseRetransmissionTimer(true);
		ssl.setTimerValue(30);
		ssl.sent.clear();
		// Six sends mean the first flush of two records plus at least two resends 30 ms apart.
		ssl.latch = new CountDownLatch(6);
		ssl.dtlsFlushFlight();
		assertTrue(ssl.latch.await(2, TimeUnit.SECONDS));
		// The timer is stopped while the critical section is held.
		ssl.enterCS();
		ssl.dtlsStopRetransmissionTimer();
		ssl.leaveCS();
		assertFalse(ssl.FDTLSRetransmissionTimer.getEnabled());
		List<String> snapshot = List.copyOf(ssl.sent);
		// Each resend repeats the whole flight in order, so the log splits into identical pairs.
		assertEquals(0, snapshot.size() % 2);
		for (int i = 0; i < snapshot.size(); i += 2)
			assertEquals(flight, snapshot.subList(i, i + 2));
		// Once stopped, no further resend arrives within 100 ms.
		Thread.sleep(100);
		assertEquals(snapshot.size(), ssl.sent.size());
		ssl.Destroy();
	}

	/**
	 * Filled from the timer's thread, so the list is synchronized.
	 */
	private final List<TObject> ticks = Collections.synchronizedList(new ArrayList<>());
	private final CountDownLatch tickLatch = new CountDownLatch(2);

	/**
	 * Target of the TNotifyEvent, found by the name onTick and a single TObject parameter.
	 */
	private void onTick(TObject sender)
	{
		ticks.add(sender);
		tickLatch.countDown();
	}

	/**
	 * Two ticks at a 20 ms interval take at least 40 ms, so the first tick comes a full interval
	 * after start rather than at once.
	 */
	@Test
	void retransmissionTimerFiresWithItselfAsSender() throws InterruptedException
	{
		TElSSLRetransmissionTimer timer = new TElSSLRetransmissionTimer();
		timer.setOnTimer(new TNotifyEvent(this, "onTick", new Class[]{TObject.class}));
		timer.setInterval(20);
		long t0 = System.nanoTime();
		timer.start();
		assertTrue(tickLatch.await(2, TimeUnit.SECONDS));
		assertTrue(System.nanoTime() - t0 >= TimeUnit.MILLISECONDS.toNanos(40));
		timer.stop();
		assertFalse(timer.getEnabled());
		// The 50 ms pause lets a tick already under way finish before counting; every sender must
		// be the timer itself, and the following 100 ms must add no ticks.
		Thread.sleep(50);
		int n = ticks.size();
		assertTrue(ticks.stream().allMatch(s -> s == timer));
		Thread.sleep(100);
		assertEquals(n, ticks.size());
		timer.Free();
	}
}
