/*
 * Covers settings and helpers of TElSSLClass: the index ranges of the cipher suite and compression
 * tables with their error messages, the datagram size floor, DTLS keeping non-DTLS suites off, and
 * copying from a template. It also checks certificate type handler lookup, extension events and
 * the layout of heartbeat messages. Event handlers are bound to methods of the test by name and
 * record what they receive in calls.
 */
package ObnoRix.SSLCommon;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.freepascal.rtl.TObject;
import org.junit.jupiter.api.Test;

class SSLClassTest
{
	private final List<Object> calls = new ArrayList<>();

	private void onReceived(TObject sender)
	{
		calls.add("received");
		calls.add(sender);
	}

	private void onPrepared(TObject sender)
	{
		calls.add("prepared");
		calls.add(sender);
	}

	/**
	 * An instance whose retransmissionTimerNeeded returns true, used where the template copy of
	 * the timer settings is checked.
	 */
	private static TElSSLClass withTimer()
	{
		return new TElSSLClass()
		{
			@Override
			protected boolean retransmissionTimerNeeded()
			{
				return true;
			}
		};
	}

	/**
	 * Fails unless r throws EElSSLError carrying exactly this message.
	 */
	private static void assertSSLError(String message, Runnable r)
	{
		assertEquals(message, assertThrows(EElSSLError.class, r::run).getMessage());
	}

	/**
	 * Valid suite indices are 0..232, and 233 gives the same error from all four accessors. By
	 * default suite 0 is off, 232 is on, and suite 3 has priority 2.
	 */
	@Test
	void cipherSuitesAndPrioritiesIndexRange()
	{
		TElSSLClass ssl = new TElSSLClass();
		assertFalse(ssl.getCipherSuite((short) 0));
		assertTrue(ssl.getCipherSuite((short) 232));
		assertEquals(2, ssl.getCipherSuitePriority((short) 3));
		ssl.setCipherSuite((short) 0, true);
		ssl.setCipherSuite((short) 232, false);
		ssl.setCipherSuitePriority((short) 232, 9);
		assertTrue(ssl.getCipherSuite((short) 0));
		assertFalse(ssl.getCipherSuite((short) 232));
		assertEquals(9, ssl.getCipherSuitePriority((short) 232));
		String msg = "Invalid cipher suite index [233]";
		assertSSLError(msg, () -> ssl.getCipherSuite((short) 233));
		assertSSLError(msg, () -> ssl.setCipherSuite((short) 233, true));
		assertSSLError(msg, () -> ssl.getCipherSuitePriority((short) 233));
		assertSSLError(msg, () -> ssl.setCipherSuitePriority((short) 233, 1));
	}

	/**
	 * Only indices 0 and 1 exist, 0 on and 1 off by default; both -1 and 2 throw, naming the index
	 * in brackets.
	 */
	@Test
	void compressionAlgorithmsIndexRange()
	{
		TElSSLClass ssl = new TElSSLClass();
		assertTrue(ssl.getCompressionAlgorithm((short) 0));
		assertFalse(ssl.getCompressionAlgorithm((short) 1));
		ssl.setCompressionAlgorithm((short) 1, true);
		assertTrue(ssl.getCompressionAlgorithm((short) 1));
		assertSSLError("Invalid compression algorithm index [2]", () -> ssl.getCompressionAlgorithm((short) 2));
		assertSSLError("Invalid compression algorithm index [-1]", () -> ssl.setCompressionAlgorithm((short) -1, true));
	}

	/**
	 * 90 is the smallest size accepted, and the rejected 89 leaves the size at 90.
	 */
	@Test
	void datagramSizeBelow90Throws()
	{
		TElSSLClass ssl = new TElSSLClass();
		ssl.setDatagramSize(90);
		assertSSLError("Invalid datagram size", () -> ssl.setDatagramSize(89));
		assertEquals(90, ssl.getDatagramSize());
	}

	/**
	 * With DTLS on, enabling every suite still leaves the listed indices off; once UseDTLS is
	 * false, suite 4 can be enabled again.
	 */
	@Test
	void dTLSKeepsNonDTLSSuitesOff()
	{
		int[] nonDTLS = {0, 1, 2, 3, 4, 30, 36, 42, 56, 60, 64};
		TElSSLClass ssl = new TElSSLClass();
		ssl.disableNonDTLSCipherSuites();
		ssl.setUseDTLS(true);
		for (short i = 0; i <= 232; i++)
			ssl.setCipherSuite(i, true);
		for (short i = 0; i <= 232; i++)
		{
			short k = i;
			assertEquals(Arrays.stream(nonDTLS).noneMatch(n -> n == k), ssl.getCipherSuite(i), "suite " + i);
		}
		ssl.setUseDTLS(false);
		ssl.setCipherSuite((short) 4, true);
		assertTrue(ssl.getCipherSuite((short) 4));
	}

	@Test
	void assignFromTemplateCopiesSettings()
	{
		TElSSLClass tpl = withTimer();
		TElSSLClass dst = withTimer();
		tpl.setCipherSuite((short) 7, true);
		tpl.setCipherSuite((short) 200, false);
		tpl.setCipherSuitePriority((short) 232, 7);
		tpl.setCompressionAlgorithm((short) 0, false);
		tpl.setCompressionAlgorithm((short) 1, true);
		tpl.setVersions((short) 12);
		tpl.setOptions((short) 3);
		tpl.setUseDTLS(true);
		tpl.setDatagramSize(1200);
		tpl.setSplitLongData(true);
		tpl.setUseRetransmissionTimer(true);
		tpl.setTimerValue(77);
		tpl.setAutoAdjustTimerValue(false);
		dst.assignFromTemplate(tpl);
		assertTrue(dst.getCipherSuite((short) 7));
		assertFalse(dst.getCipherSuite((short) 200));
		assertEquals(7, dst.getCipherSuitePriority((short) 232));
		// Suite 3 was never changed and still reads 2, while the timer value 77 reaches the
		// interval of the timer itself as well.
		assertEquals(2, dst.getCipherSuitePriority((short) 3));
		assertFalse(dst.getCompressionAlgorithm((short) 0));
		assertTrue(dst.getCompressionAlgorithm((short) 1));
		assertEquals(12, dst.getVersions());
		assertEquals(3, dst.getOptions());
		assertTrue(dst.getUseDTLS());
		assertEquals(1200, dst.getDatagramSize());
		assertTrue(dst.getSplitLongData());
		assertTrue(dst.getUseRetransmissionTimer());
		assertEquals(77, dst.getTimerValue());
		assertEquals(77, dst.FDTLSRetransmissionTimer.getInterval());
		assertFalse(dst.getAutoAdjustTimerValue());
		tpl.Destroy();
		dst.Destroy();
	}

	/**
	 * Lookup is by certificate type. Adding raw twice keeps one entry, since a single remove
	 * leaves nothing for ctRawKey while x509 stays.
	 */
	@Test
	void certTypeHandlersFoundByTypeNoDuplicateRemoved()
	{
		TElSSLClass ssl = new TElSSLClass();
		TElSSLX509CertificateTypeHandler x509 = new TElSSLX509CertificateTypeHandler();
		TElSSLRawKeyCertificateTypeHandler raw = new TElSSLRawKeyCertificateTypeHandler();
		assertNull(ssl.getCertTypeHandler(TElSSLCertificateType.ctX509));
		ssl.addCertTypeHandler(x509);
		ssl.addCertTypeHandler(raw);
		ssl.addCertTypeHandler(raw);
		assertSame(x509, ssl.getCertTypeHandler(TElSSLCertificateType.ctX509));
		assertSame(raw, ssl.getCertTypeHandler(TElSSLCertificateType.ctRawKey));
		ssl.removeCertTypeHandler(raw);
		assertNull(ssl.getCertTypeHandler(TElSSLCertificateType.ctRawKey));
		assertSame(x509, ssl.getCertTypeHandler(TElSSLCertificateType.ctX509));
	}

	/**
	 * With no handlers set, both do methods do nothing; once set, each handler gets the SSL object
	 * as sender, in call order.
	 */
	@Test
	void extensionEventsGetSSLObjectAsSender()
	{
		TElSSLClass ssl = new TElSSLClass();
		ssl.doExtensionsReceived();
		ssl.doExtensionsPrepared();
		assertTrue(calls.isEmpty());
		ssl.setOnExtensionsReceived(new TSBExtensionsReceivedEvent(this, "onReceived", new Class[]{TObject.class}));
		ssl.setOnExtensionsPrepared(new TSBExtensionsPreparedEvent(this, "onPrepared", new Class[]{TObject.class}));
		ssl.doExtensionsReceived();
		ssl.doExtensionsPrepared();
		assertEquals(List.of("received", ssl, "prepared", ssl), calls);
	}

	/**
	 * A request is 35 bytes: type 1, a 2-byte length 16, the 16 payload bytes kept in
	 * FHeartbeatPayload, then 16 more bytes.
	 */
	@Test
	void heartbeatRequestAndResponse()
	{
		TElSSLClass ssl = new TElSSLClass();
		byte[] req = ssl.createHeartbeatRequest();
		assertEquals(35, req.length);
		assertArrayEquals(new byte[]{1, 0, 16}, Arrays.copyOf(req, 3));
		assertArrayEquals(Arrays.copyOfRange(req, 3, 19), ssl.FHeartbeatPayload);

		// A response to 300 bytes is 3 + 300 + 16 = 319 bytes: type 2 and length 0x012c = 300, the
		// echoed payload, then 16 trailing bytes that differ between two calls.
		byte[] payload = new byte[300];
		Arrays.fill(payload, (byte) 0x5A);
		byte[] r1 = ssl.createHeartbeatResponse(payload);
		byte[] r2 = ssl.createHeartbeatResponse(payload);
		assertEquals(319, r1.length);
		assertArrayEquals(new byte[]{2, 1, 44}, Arrays.copyOf(r1, 3));
		assertArrayEquals(payload, Arrays.copyOfRange(r1, 3, 303));
		assertFalse(Arrays.equals(Arrays.copyOfRange(r1, 303, 319), Arrays.copyOfRange(r2, 303, 319)));
	}
}
