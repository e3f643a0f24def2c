// Stand-in for the server's version value: the "ServerVersions" attribute of a stand-in server
// context (ServerDirContext), read from the server's "OS Version" and "OS Revision".
package com.novell.service.server;

public class ServerVersionsImpl implements ServerVersions
{
	private byte major;
	private byte minor;
	private byte revision;

	public ServerVersionsImpl(int major, int minor, int revision)
	{
		this.major = (byte) major;
		this.minor = (byte) minor;
		this.revision = (byte) revision;
	}

	/**
	 * Reads a version such as "4.11" or "5.00" and a revision such as "2" (null for 0). Anything
	 * but digits in a part is skipped, so "4.11a" is 4.11. Throws NumberFormatException when the
	 * major or minor part has no digits.
	 */
	public static ServerVersionsImpl parse(String version, String revision)
	{
		int dot = version.indexOf('.');
		String majorPart = (dot == -1) ? version : version.substring(0, dot);
		String minorPart = (dot == -1) ? "0" : version.substring(dot + 1);
		return new ServerVersionsImpl(number(majorPart), number(minorPart),
			(revision == null) ? 0 : number(revision));
	}

	private static int number(String text)
	{
		return Integer.parseInt(text.replaceAll("\\D", ""));
	}

	public byte getMajorVersion()
	{
		return major;
	}

	public byte getMinorVersion()
	{
		return minor;
	}

	public byte getRevision()
	{
		return revision;
	}

	/**
	 * "4.11", "5.00"; a revision above 0 is added after a dot: "4.11.2".
	 */
	public String toString()
	{
		return major + "." + ((minor < 10) ? "0" : "") + minor + ((revision > 0) ? "." + revision : "");
	}
}
