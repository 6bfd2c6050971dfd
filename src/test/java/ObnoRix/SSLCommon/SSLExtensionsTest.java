/*
 * Checks the byte encoding and parsing of each TLS extension class, plus the container that holds
 * them. Most tests follow the same pattern. They build an extension through setters and compare
 * getExtensionData with hex wire bytes, then parse those bytes into a fresh instance with
 * setExtensionData and read the fields back. Malformed input shows a rule that differs by class:
 * some keep the previous value, some empty it, and some add a partial entry. The last tests drive
 * TElCustomSSLExtensions through assign, clear, disableAll and setOtherCount, using the shared
 * fixtures all and filled.
 */
package ObnoRix.SSLCommon;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.EConvertError;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class SSLExtensionsTest
{
	/**
	 * Spaces are stripped so test strings can group wire bytes by field, e.g. "000B 00 0002 6162"
	 * parses to 7 bytes.
	 */
	static byte[] h(String s)
	{
		return HexFormat.of().parseHex(s.replace(" ", ""));
	}

	/**
	 * add() returns the new entry's index, which getName then resolves, so each host becomes one
	 * host-name entry in call order.
	 */
	static TElServerNameSSLExtension names(String... hosts)
	{
		TElServerNameSSLExtension e = new TElServerNameSSLExtension();
		for (String n : hosts)
			e.getName(e.add()).setName(n);
		return e;
	}

	@Test
	void serverNameRoundTrip()
	{
		// A 2-byte list length 0x000B = 11, then per entry a 1-byte type, a 2-byte name length and
		// the name: (1+2+2) for "ab" plus (1+2+3) for "xyz" = 11.
		byte[] wire = h("000B 00 0002 6162 00 0003 78797A");
		assertArrayEquals(wire, names("ab", "xyz").getExtensionData());
		TElServerNameSSLExtension e = new TElServerNameSSLExtension();
		e.setExtensionData(wire);
		assertEquals(2, e.getCount());
		assertEquals("ab", e.getName(0).getName());
		assertEquals("xyz", e.getName(1).getName());
		assertEquals(TSBSSLServerNameType.ntHostName, e.getName(1).getNameType());
		// An empty list is still written as its 2-byte zero length.
		assertArrayEquals(h("0000"), new TElServerNameSSLExtension().getExtensionData());
	}

	@Test
	void serverSideWritesAndParsesNothing()
	{
		TElServerNameSSLExtension e = names("ab");
		// With the server flag set, no bytes are written even though a name is held.
		e.setServer(true);
		assertArrayEquals(new byte[0], e.getExtensionData());
		TElServerNameSSLExtension s = new TElServerNameSSLExtension();
		s.setServer(true);
		// This is a well-formed 5-byte list, yet server-side parsing adds no entry.
		s.setExtensionData(h("0005 00 0002 6162"));
		assertEquals(0, s.getCount());
	}

	@Test
	void nonHostNameKeptAsUnknownAndNotWritten()
	{
		TElServerNameSSLExtension e = new TElServerNameSSLExtension();
		// The first entry has type 01, so it is read as ntUnknown with its name kept.
		e.setExtensionData(h("000B 01 0002 6162 00 0003 78797A"));
		assertEquals(2, e.getCount());
		assertEquals(TSBSSLServerNameType.ntUnknown, e.getName(0).getNameType());
		assertEquals("ab", e.getName(0).getName());
		// The unknown entry is skipped on write, so the list length drops to 6 = 1+2+3 for "xyz"
		// alone.
		assertArrayEquals(h("0006 00 0003 78797A"), e.getExtensionData());
	}

	@Test
	void badLengthsAddNoName()
	{
		TElServerNameSSLExtension e = new TElServerNameSSLExtension();
		// One byte cannot hold the 2-byte list length.
		e.setExtensionData(h("00"));
		// The list length 9 exceeds the 5 bytes that follow, so nothing is added.
		e.setExtensionData(h("0009 00 0002 6162"));
		assertEquals(0, e.getCount());
		// The list length 4 matches, but the name length 5 exceeds the single byte left. The entry
		// is still added, with an empty name.
		e.setExtensionData(h("0004 00 0005 61"));
		assertEquals(1, e.getCount());
		assertEquals("", e.getName(0).getName());
	}

	@Test
	void maxFragmentLengthCodes()
	{
		// Ordered so that fl[code - 1] is the length for wire codes 1 to 4.
		TSBSSLFragmentLength[] fl = {TSBSSLFragmentLength.fl512, TSBSSLFragmentLength.fl1024,
			TSBSSLFragmentLength.fl2048, TSBSSLFragmentLength.fl4096};
		TElMaxFragmentLengthSSLExtension e = new TElMaxFragmentLengthSSLExtension();
		assertEquals(1, e.getExtensionType());
		// The default is code 04, which corresponds to fl4096 (see also
		// clearResetsAndFreesOthers).
		assertArrayEquals(h("04"), e.getExtensionData());
		for (int code = 1; code <= 4; code++)
		{
			e.setExtensionData(new byte[] {(byte)code});
			assertEquals(fl[code - 1], e.getMaxLength());
			e.setMaxLength(fl[code - 1]);
			assertArrayEquals(new byte[] {(byte)code}, e.getExtensionData());
		}
	}

	@Test
	void unknownCodeEncodesEmptyAndEmptyDataKeepsLength()
	{
		TElMaxFragmentLengthSSLExtension e = new TElMaxFragmentLengthSSLExtension();
		// Empty data leaves the fl1024 parsed just before.
		e.setExtensionData(h("02"));
		e.setExtensionData(new byte[0]);
		assertEquals(TSBSSLFragmentLength.fl1024, e.getMaxLength());
		// Code 5 lies outside 1 to 4, so it becomes flUnknown, which is written as no bytes at
		// all.
		e.setExtensionData(h("05"));
		assertEquals(TSBSSLFragmentLength.flUnknown, e.getMaxLength());
		assertArrayEquals(new byte[0], e.getExtensionData());
		// clear restores the code 04 default.
		e.clear();
		assertArrayEquals(h("04"), e.getExtensionData());
	}

	@Test
	void userName()
	{
		TElUserNameSSLExtension e = new TElUserNameSSLExtension();
		e.setName("abc");
		assertEquals(6, e.getExtensionType());
		assertEquals("abc", e.getName());
		// One length byte, 03, then the three name bytes.
		assertArrayEquals(h("03 616263"), e.getExtensionData());
		TElUserNameSSLExtension p = new TElUserNameSSLExtension();
		p.setExtensionData(h("03 616263"));
		assertEquals("abc", p.getName());
		// The length byte says 3 but only 2 bytes follow, so the earlier "abc" is kept.
		p.setExtensionData(h("03 6162"));
		assertEquals("abc", p.getName());
	}

	@Test
	void ellipticCurves()
	{
		TElECCurveSSLExtension e = new TElECCurveSSLExtension();
		// An empty curve list is a 2-byte zero byte count.
		assertArrayEquals(h("0000"), e.getExtensionData());
		e.setCurves(23, true);
		e.setCurves(24, true);
		// Enabling 23 again adds no duplicate.
		e.setCurves(23, true);
		assertEquals(10, e.getExtensionType());
		// A byte count of 4 covers two 2-byte curve ids, 0x0017 = 23 and 0x0018 = 24.
		assertArrayEquals(h("0004 0017 0018"), e.getExtensionData());
		TElECCurveSSLExtension p = new TElECCurveSSLExtension();
		p.setExtensionData(h("0004 0017 0018"));
		assertEquals(2, p.getCurveCount());
		assertEquals(23, p.getCurve(0));
		assertEquals(24, p.getCurve(1));
		// Disabling removes the curve from the list, so the count falls to 2 bytes.
		p.setCurves(23, false);
		assertFalse(p.isCurveEnabled(23));
		assertTrue(p.isCurveEnabled(24));
		assertArrayEquals(h("0002 0018"), p.getExtensionData());
	}

	@Test
	void badLengthKeepsListOddLengthDropsByte()
	{
		TElECCurveSSLExtension e = new TElECCurveSSLExtension();
		e.setExtensionData(h("0004 0017 0018"));
		// A count of 6 with only 2 bytes following, and on the next line a buffer too short for
		// the count: both leave the earlier list in place.
		e.setExtensionData(h("0006 0019"));
		e.setExtensionData(h("00"));
		assertArrayEquals(h("0004 0017 0018"), e.getExtensionData());
		// The odd count 3 yields one whole curve, 0x19; the trailing byte is dropped, so it is
		// written back as "0002 0019".
		e.setExtensionData(h("0003 0019 00"));
		assertArrayEquals(h("0002 0019"), e.getExtensionData());
	}

	@Test
	void pointFormats()
	{
		TElECPointSSLExtension e = new TElECPointSSLExtension();
		e.setPointType((byte)0, true);
		e.setPointType((byte)1, true);
		e.setPointType((byte)1, true);
		assertEquals(11, e.getExtensionType());
		assertArrayEquals(h("02 00 01"), e.getExtensionData());
		TElECPointSSLExtension p = new TElECPointSSLExtension();
		p.setExtensionData(h("02 00 01"));
		assertTrue(p.getPointType((byte)0));
		assertTrue(p.getPointType((byte)1));
		// Only format 1 remains, so the count becomes 01.
		p.setPointType((byte)0, false);
		assertFalse(p.getPointType((byte)0));
		assertArrayEquals(h("01 01"), p.getExtensionData());
	}

	@Test
	void countMismatchKeepsList()
	{
		TElECPointSSLExtension e = new TElECPointSSLExtension();
		e.setExtensionData(h("02 00 01"));
		e.setExtensionData(h("03 02 01"));
		e.setExtensionData(h("01"));
		assertArrayEquals(h("02 00 01"), e.getExtensionData());
	}

	@Test
	void renegotiationInfo()
	{
		byte[] info = h("0102030405060708090A0B0C");
		TElRenegotiationInfoSSLExtension e = new TElRenegotiationInfoSSLExtension();
		assertEquals(0xFF01, e.getExtensionType());
		// Empty info is written as a single zero length byte.
		assertArrayEquals(h("00"), e.getExtensionData());
		e.setInfo(info);
		byte[] wire = e.getExtensionData();
		// The length prefix 0x0C = 12 matches the 12 info bytes.
		assertArrayEquals(h("0C 0102030405060708090A0B0C"), wire);
		TElRenegotiationInfoSSLExtension p = new TElRenegotiationInfoSSLExtension();
		p.setExtensionData(wire);
		assertArrayEquals(info, p.getInfo());
	}

	@Test
	void lengthMismatchEmptiesInfo()
	{
		TElRenegotiationInfoSSLExtension e = new TElRenegotiationInfoSSLExtension();
		// Each bad input follows a good 2-byte parse. A length of 3 with 2 bytes present, and
		// null, both empty the info; the curve and point lists keep their old data instead.
		for (byte[] bad : new byte[][] {h("03 0102"), null})
		{
			e.setExtensionData(h("02 0102"));
			e.setExtensionData(bad);
			assertEquals(0, e.getInfo().length);
			assertArrayEquals(h("00"), e.getExtensionData());
		}
	}

	@Test
	void heartbeatModes()
	{
		TElHeartbeatHelloSSLExtension e = new TElHeartbeatHelloSSLExtension();
		assertEquals(15, e.getExtensionType());
		// The default mode is 1.
		assertArrayEquals(h("01"), e.getExtensionData());
		e.setMode((byte)2);
		assertArrayEquals(h("02"), e.getExtensionData());
		TElHeartbeatHelloSSLExtension p = new TElHeartbeatHelloSSLExtension();
		p.setExtensionData(h("02"));
		assertEquals(2, p.getMode());
		p.setExtensionData(h("01"));
		assertEquals(1, p.getMode());
		// Modes outside 1 and 2 throw EElSSLError and leave the stored mode unchanged.
		assertThrows(EElSSLError.class, () -> p.setMode((byte)3));
		assertThrows(EElSSLError.class, () -> p.setMode((byte)0));
		assertEquals(1, p.getMode());
		// Empty data keeps the current mode.
		p.setExtensionData(new byte[0]);
		assertEquals(1, p.getMode());
	}

	@Test
	void signatureAlgorithms()
	{
		TElSignatureAlgorithmsSSLExtension e = new TElSignatureAlgorithmsSSLExtension();
		// setCount sizes the pair list before the per-index setters write into it.
		e.setCount(2);
		e.setHashAlgorithm(0, 4);
		e.setSigAlgorithm(0, 1);
		e.setHashAlgorithm(1, 2);
		e.setSigAlgorithm(1, 3);
		assertEquals(13, e.getExtensionType());
		// Each pair is written hash byte first, so (4,1) becomes 0401; the 2-byte length 4 counts
		// bytes, not pairs.
		assertArrayEquals(h("0004 0401 0203"), e.getExtensionData());
		TElSignatureAlgorithmsSSLExtension p = new TElSignatureAlgorithmsSSLExtension();
		p.setExtensionData(h("0004 0401 0203"));
		assertEquals(2, p.getCount());
		assertEquals(2, p.getHashAlgorithm(1));
		assertEquals(3, p.getSigAlgorithm(1));
		p.enableAllSupported();
		// enableAllSupported replaces the list with 14 pairs, i.e. 28 = 0x1C bytes, in the order
		// written below.
		assertEquals(14, p.getCount());
		assertArrayEquals(h("001C 0401 0402 0403 0201 0202 0203 0601 0603 0501 0503 0301 0302 0303 0101"),
			p.getExtensionData());
	}

	@Test
	void badListLengths()
	{
		TElSignatureAlgorithmsSSLExtension e = new TElSignatureAlgorithmsSSLExtension();
		// A length of 4 with 2 bytes following empties the list, whereas curves keep theirs.
		e.setExtensionData(h("0004 0401"));
		assertEquals(0, e.getCount());
		// The odd length 3 yields one pair, and the trailing byte is dropped.
		e.setExtensionData(h("0003 0401 02"));
		assertArrayEquals(h("0002 0401"), e.getExtensionData());
		e.setExtensionData(h("00"));
		assertEquals(0, e.getCount());
	}

	@Test
	void srpUserName()
	{
		TElSRPSSLExtension e = new TElSRPSSLExtension();
		// The é is written in UTF-8 as C3A9, so the length byte 03 counts bytes, not characters.
		e.setName("a\u00e9");
		assertEquals(12, e.getExtensionType());
		assertArrayEquals(h("03 61 C3A9"), e.getExtensionData());
		TElSRPSSLExtension p = new TElSRPSSLExtension();
		p.setExtensionData(h("03 61 C3A9"));
		assertEquals("a\u00e9", p.getName());
		// The length 5 exceeds the single byte that follows, so the previous name stays.
		p.setExtensionData(h("05 61"));
		assertEquals("a\u00e9", p.getName());
		// 300 bytes do not fit a one-byte length. The output is length 0xFF plus 255 bytes, 256 in
		// total.
		p.setName("x".repeat(300));
		byte[] wire = p.getExtensionData();
		assertEquals(256, wire.length);
		assertEquals((byte)0xFF, wire[0]);
	}

	@Test
	void fixedEmptyExtensions()
	{
		TElCustomSSLExtension[] exts = {new TElExtendedMasterSecretExtension(),
			new TElTruncatedHMACSSLExtension(), new TElClientCertURLsSSLExtension()};
		int[] types = {23, 4, 2};
		for (int i = 0; i < exts.length; i++)
		{
			exts[i].setExtensionType(99);
			exts[i].setExtensionData(h("0102"));
			assertEquals(types[i], exts[i].getExtensionType());
			assertArrayEquals(new byte[0], exts[i].getExtensionData());
		}
	}

	@Test
	void sessionTicket()
	{
		TElSessionTicketSSLExtension e = new TElSessionTicketSSLExtension();
		e.setTicket(h("AABBCC"));
		assertEquals(35, e.getExtensionType());
		// The ticket carries a 2-byte length prefix.
		assertArrayEquals(h("0003 AABBCC"), e.getExtensionData());
		TElSessionTicketSSLExtension p = new TElSessionTicketSSLExtension();
		p.setExtensionData(h("0003 AABBCC"));
		assertArrayEquals(h("AABBCC"), p.getTicket());
		TElSessionTicketSSLExtension c = new TElSessionTicketSSLExtension();
		c.assign(p);
		assertArrayEquals(h("AABBCC"), c.getTicket());
	}

	@Test
	void badLengthEmptiesTicket()
	{
		TElSessionTicketSSLExtension e = new TElSessionTicketSSLExtension();
		// A length of 4 with 3 bytes present, and a buffer too short for the length, both empty
		// the ticket. An empty ticket writes no bytes at all, unlike renegotiation info's single
		// zero.
		for (byte[] bad : new byte[][] {h("0004 AABBCC"), h("00")})
		{
			e.setTicket(h("AA"));
			e.setExtensionData(bad);
			assertEquals(0, e.getTicket().length);
			assertArrayEquals(new byte[0], e.getExtensionData());
		}
	}

	@Test
	void assignFromOtherClassThrowsEConvertError()
	{
		// Assigning from the plain base class must throw for each listed class. The simple class
		// name is the assertion message, so a failure names the class that did not throw.
		TElCustomSSLExtension[] exts = {new TElServerNameSSLExtension(), new TElMaxFragmentLengthSSLExtension(),
			new TElUserNameSSLExtension(), new TElECCurveSSLExtension(), new TElECPointSSLExtension(),
			new TElRenegotiationInfoSSLExtension(), new TElHeartbeatHelloSSLExtension(),
			new TElSignatureAlgorithmsSSLExtension(), new TElSRPSSLExtension(),
			new TElExtendedMasterSecretExtension(), new TElTruncatedHMACSSLExtension(),
			new TElClientCertURLsSSLExtension(), new TElSessionTicketSSLExtension()};
		TElCustomSSLExtension other = new TElCustomSSLExtension();
		for (TElCustomSSLExtension e : exts)
			assertThrows(EConvertError.class, () -> e.assign(other), e.getClass().getSimpleName());
	}

	/**
	 * The order is fixed, so all(src)[i] and all(dst)[i] are the same extension kind and can be
	 * compared pairwise. Some included extensions are never given data by filled.
	 */
	static TElCustomSSLExtension[] all(TElCustomSSLExtensions s)
	{
		return new TElCustomSSLExtension[] {s.getServerName(), s.getMaxFragmentLength(), s.getTrustedCAs(),
			s.getTruncatedHMAC(), s.getClientCertURLs(), s.getCertificateStatus(), s.getUserName(),
			s.getCertHashTypes(), s.getRenegotiationInfo(), s.getHeartbeat(), s.getSignatureAlgorithms(),
			s.getSRP(), s.getExtendedMasterSecret(), s.getECCurves(), s.getECPoints()};
	}

	/**
	 * Gives most built-ins data, enables every member of all, adds two other extensions and turns
	 * stateless TLS on. Other extension 0 is left as created, which
	 * setOtherCountShrinksFromEndAndGrowsEnabled shows is enabled. Other extension 1 gets type
	 * 0x1234 and data, and is disabled.
	 */
	static TElCustomSSLExtensions filled()
	{
		TElCustomSSLExtensions s = new TElCustomSSLExtensions();
		s.getServerName().getName(s.getServerName().add()).setName("ab");
		s.getMaxFragmentLength().setMaxLength(TSBSSLFragmentLength.fl1024);
		s.getUserName().setName("abc");
		s.getCertHashTypes().setExtensionData(h("0102"));
		s.getRenegotiationInfo().setInfo(h("0A0B"));
		s.getHeartbeat().setMode((byte)2);
		s.getSignatureAlgorithms().enableAllSupported();
		s.getSRP().setName("srp");
		s.getECCurves().setCurves(23, true);
		s.getECPoints().setPointType((byte)0, true);
		for (TElCustomSSLExtension e : all(s))
			e.setEnabled(true);
		s.setOtherCount(2);
		s.getOtherExtension(1).setExtensionType(0x1234);
		s.getOtherExtension(1).setExtensionData(h("CAFE"));
		s.getOtherExtension(1).setEnabled(false);
		s.setStatelessTLS(true);
		return s;
	}

	@Test
	void assignCopiesEveryExtension()
	{
		TElCustomSSLExtensions src = filled();
		TElCustomSSLExtensions dst = new TElCustomSSLExtensions();
		// dst starts with its own name, a full signature list and three others, so the test shows
		// that assign overwrites rather than merges.
		dst.getServerName().getName(dst.getServerName().add()).setName("zz");
		dst.getSignatureAlgorithms().enableAllSupported();
		dst.setOtherCount(3);
		// src is changed after filling, so the copied values differ from what filled set.
		src.getServerName().getName(0).setName("xyz");
		src.getSignatureAlgorithms().setCount(1);
		src.getOtherExtension(1).setExtensionData(h("BEEF"));
		dst.assign(src);
		TElCustomSSLExtension[] s = all(src), d = all(dst);
		for (int i = 0; i < s.length; i++)
		{
			assertTrue(d[i].getEnabled(), d[i].getClass().getSimpleName());
			assertArrayEquals(s[i].getExtensionData(), d[i].getExtensionData(), d[i].getClass().getSimpleName());
		}
		// The "zz" entry is replaced, not appended to.
		assertEquals(1, dst.getServerName().getCount());
		assertTrue(dst.getStatelessTLS());
		// The count is taken from src, so dst's third other extension is dropped.
		assertEquals(2, dst.getOtherCount());
		TElCustomSSLExtension o = dst.getOtherExtension(1);
		// Other extensions are copied into separate objects, not shared between containers.
		assertNotSame(src.getOtherExtension(1), o);
		assertFalse(o.getEnabled());
		assertEquals(0x1234, o.getExtensionType());
		assertArrayEquals(h("BEEF"), o.getExtensionData());
	}

	@Test
	void clearResetsAndFreesOthers()
	{
		TElCustomSSLExtensions s = filled();
		s.clear();
		assertEquals(0, s.getOtherCount());
		assertFalse(s.getStatelessTLS());
		assertFalse(s.getServerName().getEnabled());
		assertEquals(0, s.getServerName().getCount());
		assertFalse(s.getUserName().getEnabled());
		assertFalse(s.getECCurves().getEnabled());
		assertFalse(s.getECPoints().getEnabled());
		// clear restores the fl4096 default rather than keeping fl1024.
		assertEquals(TSBSSLFragmentLength.fl4096, s.getMaxFragmentLength().getMaxLength());
		assertEquals(0, s.getSignatureAlgorithms().getCount());
		assertEquals(0, s.getRenegotiationInfo().getInfo().length);
		// Raw data set with setExtensionData is emptied as well.
		assertArrayEquals(new byte[0], s.getCertHashTypes().getExtensionData());
	}

	@Test
	void disableAllKeepsData()
	{
		TElCustomSSLExtensions s = filled();
		// Other extension 1 is enabled first, so disableAll has both others to turn off.
		s.getOtherExtension(1).setEnabled(true);
		s.disableAll();
		TElCustomSSLExtension[] e = all(s);
		for (TElCustomSSLExtension x : e)
			assertFalse(x.getEnabled(), x.getClass().getSimpleName());
		assertFalse(s.getStatelessTLS());
		// disableAll changes only the enabled flags and stateless TLS; counts and data stay as
		// filled left them.
		assertEquals(2, s.getOtherCount());
		assertFalse(s.getOtherExtension(0).getEnabled());
		assertFalse(s.getOtherExtension(1).getEnabled());
		assertEquals(1, s.getServerName().getCount());
		assertArrayEquals(h("0A0B"), s.getRenegotiationInfo().getInfo());
		assertEquals(14, s.getSignatureAlgorithms().getCount());
	}

	@Test
	void setOtherCountShrinksFromEndAndGrowsEnabled()
	{
		TElCustomSSLExtensions s = new TElCustomSSLExtensions();
		// Newly created other extensions start enabled.
		s.setOtherCount(3);
		TElCustomSSLExtension first = s.getOtherExtension(0);
		for (int i = 0; i < 3; i++)
			assertTrue(s.getOtherExtension(i).getEnabled());
		// Setting the same count keeps the existing objects.
		s.setOtherCount(3);
		assertSame(first, s.getOtherExtension(0));
		// Shrinking drops entries from the end, so index 0 keeps its object.
		s.setOtherCount(1);
		assertEquals(1, s.getOtherCount());
		assertSame(first, s.getOtherExtension(0));
		// Growing appends a fresh, enabled object rather than reusing the dropped one.
		s.setOtherCount(2);
		assertNotSame(first, s.getOtherExtension(1));
		assertTrue(s.getOtherExtension(1).getEnabled());
	}
}
