// Stand-in for the client library's ping answer: facts about a server of the stand-in network,
// read from its "DS Build" and "OS Version" attributes.
package novell.jclient;

public class JCPingInfo
{
	public int buildNumber;
	public int osMajorVersion;
	public int osMinorVersion;
}
