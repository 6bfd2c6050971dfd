/*
 * Builds server-name, EC curve, EC point and signature-algorithm extensions from the command-line
 * hosts, then serializes each enabled one to bytes and prints them in hex. The same bytes are
 * loaded into the matching extension of a second, empty set. Host names, curves and signature
 * pairs are then read back from that second set.
 */
import ObnoRix.SSLCommon.TElCustomSSLExtension;
import ObnoRix.SSLCommon.TElCustomSSLExtensions;
import ObnoRix.SSLCommon.TElServerNameSSLExtension;
import ObnoRix.SSLCommon.TElSignatureAlgorithmsSSLExtension;

/**
 * Builds a client's hello extensions, prints them in hex, then parses the bytes back into a second
 * extension set and prints what came back.
 */
public class ExtensionsExample
{
	public static void main(String[] args)
	{
		if (args.length == 0)
		{
			System.err.println("usage: java -cp target/classes examples/ExtensionsExample.java HOST [HOST...]");
			// Exit status 2 marks a usage error when no host is given.
			System.exit(2);
		}
		TElCustomSSLExtensions client = new TElCustomSSLExtensions();
		TElServerNameSSLExtension names = client.getServerName();
		// Each argument becomes one server-name entry, in argument order.
		for (String host : args)
			names.getName(names.add()).setName(host);
		names.setEnabled(true);
		client.getECCurves().setCurves(23, true);
		client.getECCurves().setCurves(24, true);
		client.getECCurves().setEnabled(true);
		client.getECPoints().setPointType((byte)0, true);
		client.getECPoints().setEnabled(true);
		client.getSignatureAlgorithms().enableAllSupported();
		client.getSignatureAlgorithms().setEnabled(true);

		TElCustomSSLExtension[] sent = { names, client.getECCurves(), client.getECPoints(), client.getSignatureAlgorithms() };
		TElCustomSSLExtensions parsed = new TElCustomSSLExtensions();
		// Kept in the same order as sent, so index i pairs each extension with the one that parses
		// its bytes.
		TElCustomSSLExtension[] received = { parsed.getServerName(), parsed.getECCurves(), parsed.getECPoints(), parsed.getSignatureAlgorithms() };
		for (int i = 0; i < sent.length; i++)
		{
			// A disabled extension is neither printed nor loaded, so its parsed counterpart stays
			// empty.
			if (!sent[i].getEnabled())
				continue;
			byte[] data = sent[i].getExtensionData();
			StringBuilder hex = new StringBuilder();
			for (byte b : data)
				hex.append(String.format("%02x", b & 0xFF));
			System.out.println("extension " + sent[i].getExtensionType() + ": " + hex);
			received[i].setExtensionData(data);
		}

		for (int i = 0; i < parsed.getServerName().getCount(); i++)
			System.out.println("host name: " + parsed.getServerName().getName(i).getName());
		for (int i = 0; i < parsed.getECCurves().getCurveCount(); i++)
			System.out.println("curve: " + parsed.getECCurves().getCurve(i));
		TElSignatureAlgorithmsSSLExtension sigs = parsed.getSignatureAlgorithms();
		for (int i = 0; i < sigs.getCount(); i++)
			System.out.println("signature pair: hash " + sigs.getHashAlgorithm(i) + ", signature " + sigs.getSigAlgorithm(i));
	}
}
