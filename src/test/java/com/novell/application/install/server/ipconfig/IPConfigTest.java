/*
 * Runs the IP configuration product on a server IPFS built under a temporary folder, then reads
 * back the startup, hosts, resolver and attribute files and the response file. buildNetwork lays
 * out the server before each test; start() writes a one-product profile and launches the Driver;
 * configure() fills the first card and the DNS page, then waits for the end. Tests read and reset
 * IPConfigNode's static cardvector and numcards directly. restore() cancels any open wizard and
 * closes the server proxy, so the next test starts clean.
 */
package com.novell.application.install.server.ipconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.Driver;
import com.novell.application.install.Gui;
import com.novell.application.install.PanelManager;
import com.novell.application.install.server.cobra.ServerProxy;
import com.novell.application.install.util.ResponseFile;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;


/**
 * The IP configuration, as the wizard runs it on a profile like deploy/data/ipconfig.profile, on
 * a server IPFS with one detected network card. The server is this test's own, so that its
 * login, asked once per run, is asked here.
 */
public class IPConfigTest
{
	/**
	 * The startup file every test begins with; tests that expect no change compare against its
	 * lines.
	 */
	private static final String AUTOEXEC = "FILE SERVER NAME IPFS\nMOUNT ALL\nLOAD TCPIP\n";
	/**
	 * The detected card's Ethernet II load line, whose name CE1000_1_EII is the one the binding
	 * uses.
	 */
	private static final String LOAD = "LOAD CE1000 SLOT=2 FRAME=ETHERNET_II NAME=CE1000_1_EII";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File network;
	/**
	 * Read when the test object is built, so restore() can put user.dir back and remove "c:" only
	 * if it was absent before.
	 */
	private String userDir = System.getProperty("user.dir");
	private boolean hadDriveC = new File("c:").exists();
	private PanelManager pm;

	/** The login to IPFS the product's file locations ask for. */
	@BeforeClass
	public static void login() throws Exception
	{
		Gui.login("IPFS");
	}

	@Before
	public void buildNetwork() throws Exception
	{
		network = folder.newFolder("network");
		System.setProperty("netware.root", network.getPath());
		write("SERVERS/IPFS/.attributes", "IP Address: 127.0.0.21\nStartup Directory: C:\\NWSERVER\nEnding Module: HDETECT.NLM\n");
		write("SERVERS/IPFS/FILESYSTEM/SYS/SYSTEM/AUTOEXEC.NCF", AUTOEXEC);
		write("SERVERS/IPFS/FILESYSTEM/SYS/ETC/HOSTS", "127.0.0.1 localhost\n127.0.0.21 IPFS\n");
		write("SERVERS/IPFS/FILESYSTEM/SYS/ETC/RESOLV.CFG", "domain old.example\nnameserver 127.0.0.1\n");
		// NETINFO false by default, which puts the binding into AUTOEXEC.NCF, as
		// configuresTheDetectedCard asserts.
		detected("false");
		// The product copies the detection modules from \..\source, beside the current folder.
		folder.newFolder("source");
		folder.newFile("source/nwihw.nlm");
		folder.newFile("source/hdetect.nlm");
		// user.dir moves into a data folder that sits beside "source", so the product's relative
		// copy finds the two empty modules.
		System.setProperty("user.dir", folder.newFolder("data").getPath());
	}

	@After
	public void restore() throws Exception
	{
		// A wizard left open is cancelled, and the server's proxy closed as the finish does.
		if (pm != null)
			Gui.run(() -> pm.cancel());
		// Runs even when pm is null, so a test that failed in start() still releases the proxy.
		ServerProxy.close("IPFS");
		System.setProperty("user.dir", userDir);
		// Without TEMP or TMP the product puts its copy of response.sav in "c:".
		if (!hadDriveC)
			new File("c:").delete();
	}

	private void write(String path, String text) throws Exception
	{
		File file = new File(network, path);
		// Parent folders are made first, so one call writes a deep path such as
		// SERVERS/IPFS/DOS/C/NWSERVER.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	private List<String> read(String path) throws Exception
	{
		return Files.readAllLines(new File(network, path).toPath());
	}

	/** The response.sav hardware detection leaves on the server: one card, two frames. */
	private void detected(String netinfo) throws Exception
	{
		// The 802.2 frame is listed first, yet the asserted binding uses frame 2, ETHERNET_II.
		write("SERVERS/IPFS/DOS/C/NWSERVER/RESPONSE.SAV", "[NWI:Network Adapter 1]\n"
			+ "Frame Type 1=ETHERNET_802.2\nLoad Line 1=LOAD CE1000 SLOT=2 FRAME=ETHERNET_802.2 NAME=CE1000_1_E82\n"
			+ "Frame Type 2=ETHERNET_II\nLoad Line 2=" + LOAD + "\n"
			+ "[NWI:NCF Load Line Info]\nNETINFO=" + netinfo + "\n");
	}

	private ResponseFile start() throws Exception
	{
		String response = new File(folder.getRoot(), "response.txt").getPath();
		// newFile fails if the file already exists, so start() can run only once per test.
		File profile = folder.newFile("ipconfig.profile");
		Files.write(profile.toPath(), ("[Profile]\nProduct=" + IPConfigNode.class.getName()
			+ "\nName=IP Configuration\nDestination=netware://Servers/IPFS/FileSystem/SYS\n").getBytes());
		new Driver(profile.getPath(), response).start();
		pm = Driver.getInstance().getPM();
		return new ResponseFile(response);
	}

	/**
	 * Binds IP to the card on the IP page, then gives the host, domain and name servers (with
	 * none, goes on without them).
	 */
	private void configure(String... servers) throws Exception
	{
		// Only card 0 is filled in; with no detected card elementAt throws, so configure() needs
		// at least one card.
		IPCardStruct card = (IPCardStruct) IPConfigNode.cardvector.elementAt(0);
		Gui.run(() -> {
			card.enabledcb.doClick();
			card.ipaddrtf.setText("192.0.2.10");
			card.masktf.setText("255.255.255.0");
			card.gatewaytf.setText("192.0.2.1");
			// Next runs in the same block, after the fields are set, so the page reads the new
			// values.
			pm.next();
		});
		// The cast holds only if Next left the IP page for the DNS host page.
		DNSHostPage page = (DNSHostPage) pm.getCurrentPanel();
		Gui.run(() -> {
			page.host.setText("fs1");
			page.domain.setText("example.com");
			for (int i = 0; i < servers.length; i++)
				page.nameservers[i].setText(servers[i]);
			// With no name servers a box opens during Next, so its answer is set up before the
			// press.
			if (servers.length == 0)
				Gui.answer("OK");
			pm.next();
		});
		Gui.waitForEnd();
	}

	@Test
	public void configuresTheDetectedCard() throws Exception
	{
		ResponseFile response = start();
		assertEquals(1, IPConfigNode.numcards);
		assertTrue(pm.getCurrentPanel() instanceof IPConfigPage);
		configure("192.0.2.53", "198.51.100.53");

		// The card's load line and then the BIND line are added after the old lines, which stay as
		// they were.
		assertEquals(Arrays.asList("FILE SERVER NAME IPFS", "MOUNT ALL", "LOAD TCPIP", LOAD,
			"BIND IP CE1000_1_EII ADDR=192.0.2.10 MASK=255.255.255.0 GATE=192.0.2.1"),
			read("SERVERS/IPFS/FILESYSTEM/SYS/SYSTEM/AUTOEXEC.NCF"));
		assertEquals(Arrays.asList("127.0.0.1 localhost", "192.0.2.10   fs1.example.com  IPFS"),
			read("SERVERS/IPFS/FILESYSTEM/SYS/ETC/HOSTS"));
		assertEquals(Arrays.asList("domain example.com", "nameserver 192.0.2.53", "nameserver 198.51.100.53"),
			read("SERVERS/IPFS/FILESYSTEM/SYS/ETC/RESOLV.CFG"));
		assertTrue(read("SERVERS/IPFS/.attributes").contains("IP Binding: CE1000_1_EII 192.0.2.10 255.255.255.0 192.0.2.1"));
		// The detection module must not be left in SYSTEM after the run.
		assertFalse(new File(network, "SERVERS/IPFS/FILESYSTEM/SYS/SYSTEM/HDETECT.NLM").exists());

		response.initialize(false, true);
		assertEquals("CE1000_1_EII", response.getString("NWI:TCPIP", "Logical Name 1"));
		assertEquals("192.0.2.10", response.getString("NWI:TCPIP", "IP Address 1"));
		assertEquals("255.255.255.0", response.getString("NWI:TCPIP", "Subnet Mask 1"));
		assertEquals("192.0.2.1", response.getString("NWI:TCPIP", "Gateway 1"));
		assertEquals("fs1", response.getString("NWI:DNS", "Host"));
		assertEquals("example.com", response.getString("NWI:DNS", "Domain"));
		// The name servers are stored in the response file as one value, joined by ", ".
		assertEquals("192.0.2.53, 198.51.100.53", response.getString("NWI:DNS", "Nameservers"));
	}

	@Test
	public void netInfoKeepsTheCardInTheProtocolSettings() throws Exception
	{
		// NETINFO true moves the card into the server's protocol attributes, so AUTOEXEC.NCF stays
		// unchanged.
		detected("true");
		write("SERVERS/IPFS/.attributes", "IP Address: 127.0.0.21\nStartup Directory: C:\\NWSERVER\n"
			+ "Ending Module: HDETECT.NLM\nTCPIP Command: SET TCP IP DEBUG=0\n");
		start();
		configure("192.0.2.53", "198.51.100.53");

		assertEquals(Arrays.asList(AUTOEXEC.split("\n")), read("SERVERS/IPFS/FILESYSTEM/SYS/SYSTEM/AUTOEXEC.NCF"));
		List<String> server = read("SERVERS/IPFS/.attributes");
		assertTrue(server.contains("Logical Board: CE1000_1 " + LOAD));
		// The bind line is stored with ";" and the address after it.
		assertTrue(server.contains("TCPIP Bind: BIND IP CE1000_1_EII ADDR=192.0.2.10 MASK=255.255.255.0 GATE=192.0.2.1 ;192.0.2.10"));
		assertTrue(server.contains("TCPIP Command: " + IPConfigNode.TCPIPLOAD));
		assertTrue(server.contains("TCPIP Status: 2"));
	}

	@Test
	public void aServerWithoutIPGetsNoIPPages() throws Exception
	{
		// Without an "IP Address" line the wizard shows no page and ends by itself.
		write("SERVERS/IPFS/.attributes", "Startup Directory: C:\\NWSERVER\nEnding Module: HDETECT.NLM\n");
		ResponseFile response = start();
		Gui.waitForEnd();
		assertNull(pm.getCurrentPanel());
		assertEquals(Arrays.asList(AUTOEXEC.split("\n")), read("SERVERS/IPFS/FILESYSTEM/SYS/SYSTEM/AUTOEXEC.NCF"));
		response.initialize(false, true);
		assertNull(response.getFirstEntry("NWI:TCPIP"));
	}

	@Test
	public void missingResolverAndHostsFiles() throws Exception
	{
		new File(network, "SERVERS/IPFS/FILESYSTEM/SYS/ETC/RESOLV.CFG").delete();
		new File(network, "SERVERS/IPFS/FILESYSTEM/SYS/ETC/HOSTS").delete();
		ResponseFile response = start();
		// No servers given, so configure() answers the box about having none.
		configure();
		// The hosts file is created and holds only the new line.
		assertEquals(Arrays.asList("192.0.2.10   fs1.example.com  IPFS"), read("SERVERS/IPFS/FILESYSTEM/SYS/ETC/HOSTS"));
		response.initialize(false, true);
		// The key is written with an empty value, not left out.
		assertEquals("", response.getString("NWI:DNS", "Nameservers"));
	}

	@Test
	public void aServerWithoutCardsShowsItsOwnRow() throws Exception
	{
		// Only the NCF section is written, with no adapter section, so no card is detected.
		write("SERVERS/IPFS/DOS/C/NWSERVER/RESPONSE.SAV", "[NWI:NCF Load Line Info]\nNETINFO=false\n");
		start();
		assertEquals(0, IPConfigNode.numcards);
		// With no cards, the tree's selection starts at row 0, the server's own row.
		assertEquals(0, ((IPConfigPage) pm.getCurrentPanel()).tree.getMinSelectionRow());
		Gui.answer("OK");
		Gui.run(() -> pm.next());
		Gui.waitForEnd();
		assertEquals(Arrays.asList(AUTOEXEC.split("\n")), read("SERVERS/IPFS/FILESYSTEM/SYS/SYSTEM/AUTOEXEC.NCF"));
	}

	@Test
	public void theDomainPageNeedsNoHostEntries() throws Exception
	{
		start();
		DNSPage page = ((IPConfigPage) pm.getCurrentPanel()).nwip.dnspage;
		// A one-element array lets the lambda pass onNext's result back out.
		boolean[] next = new boolean[1];
		Gui.run(() -> {
			page.domain.setText("example.com");
			page.nameservers[0].setText("192.0.2.53");
			next[0] = page.onNext();
		});
		assertTrue(next[0]);
	}

	/** No host name, no name servers read (no domain line) and a card's unset values. */
	@Test
	public void unsetValuesAreNotUsed() throws Exception
	{
		// No domain line, so no domain is read, while a name server still is.
		write("SERVERS/IPFS/FILESYSTEM/SYS/ETC/RESOLV.CFG", "nameserver 127.0.0.1\n");
		start();
		IPConfigNode node = ((IPConfigPage) pm.getCurrentPanel()).nwip;
		Gui.run(() -> {
			node.setHostName();
			node.saveDNSInfo();
		});
		for (String line : read("SERVERS/IPFS/.attributes"))
			assertFalse(line, line.startsWith("Host Entry"));
		// A card with only an address set reports no change after saveOrigInfo.
		IPCardStruct card = new IPCardStruct();
		card.ipaddr = "192.0.2.10";
		card.saveOrigInfo();
		assertFalse(card.hasChanged());
	}

	@Test
	public void validateIPGivesACodeForEachFault() throws Exception
	{
		// Clears cards left by earlier tests, so the duplicate check sees none until the loop
		// below adds two.
		IPConfigNode.cardvector = new Vector();
		IPConfigNode.numcards = 0;
		String mask = "255.255.255.0";
		assertEquals(0, IPConfigNode.validateIP("192.0.2.10", mask, "192.0.2.1", false));
		// With the last argument true, a null mask and gateway give 0.
		assertEquals(0, IPConfigNode.validateIP("192.0.2.10", null, null, true));

		int[] address = { 1, 2, 3, 3, 4, 5, 6 };
		String[] addresses = { null, "192.0.x.10", "127.0.0.1", "224.0.0.1", "192.0.256.1", "192.0.2", "192.0.2.10.1" };
		for (int i = 0; i < addresses.length; i++)
			assertEquals(addresses[i], address[i], IPConfigNode.validateIP(addresses[i], mask, null, false));

		int[] gateway = { 7, 8, 9, 10, 11 };
		String[] gateways = { "192.0.x.1", "225.0.2.1", "192.0.2.256", "192.0.2", "192.0.2.1.1" };
		for (int i = 0; i < gateways.length; i++)
			assertEquals(gateways[i], gateway[i], IPConfigNode.validateIP("192.0.2.10", mask, gateways[i], false));

		// An empty gateway passes here, while a null mask gives 22.
		int[] masks = { 12, 13, 14, 15, 16, 17, 18, 22 };
		String[] maskTexts = { "255.255.x.0", "255.255.256.0", "255.255.0.0", "255.255.255", "255.255.255.0.0",
			"255.255.255.255", "255.255.255.64", null };
		for (int i = 0; i < maskTexts.length; i++)
			assertEquals(maskTexts[i], masks[i], IPConfigNode.validateIP("192.0.2.10", maskTexts[i], "", false));

		assertEquals(19, IPConfigNode.validateIP("192.0.2.0", mask, null, false));
		assertEquals(20, IPConfigNode.validateIP("192.0.2.255", mask, null, false));

		// Code 21: two enabled cards with the same address.
		for (int i = 0; i < 2; i++)
		{
			IPCardStruct card = new IPCardStruct();
			card.enabled = true;
			card.ipaddr = "192.0.2.10";
			IPConfigNode.cardvector.add(card);
		}
		// numcards is kept equal to the two cards added above.
		IPConfigNode.numcards = 2;
		assertEquals(21, IPConfigNode.validateIP("192.0.2.10", mask, null, false));
	}
}
