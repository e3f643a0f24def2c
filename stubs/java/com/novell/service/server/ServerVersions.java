// Stand-in for the server's version value: the "ServerVersions" attribute of a stand-in server
// context (ServerDirContext), read from the server's "OS Version" and "OS Revision".
package com.novell.service.server;

public interface ServerVersions
{
	/** 4 for "OS Version: 4.11". */
	byte getMajorVersion();

	/** 11 for "OS Version: 4.11", 0 for "5.00". */
	byte getMinorVersion();

	/** The "OS Revision" value, 0 if none. */
	byte getRevision();
}
