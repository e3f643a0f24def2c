package com.novell.application.install.updatends;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 
 * 
 *         Profile is a helper class. It holds the NetInfo Object.
 *  
 */
public class Profile
{

	private Profile()
	{
		return;
	}

	/**
	 * One instance is shared by all callers and counted by useCount.
	 */
	protected static NetInfo	myNetInfo	= null;
	private static int			useCount;

	/**
	 * Every call must be paired with closeNetInfo. The first call reads updatends.dat from the
	 * working directory; an IOException starts an empty NetInfo instead. ClassNotFoundException
	 * leaves the result null and the count unchanged.
	 */
	public static NetInfo getNetInfo()
	{
		if (myNetInfo == null)
		{
			try
			{
				FileInputStream fis = new FileInputStream("updatends.dat");
				ObjectInputStream o_fis = new ObjectInputStream(fis);
				myNetInfo = (NetInfo) o_fis.readObject();
				o_fis.close();
				useCount = 1;
			}
			catch (IOException e)
			{
				myNetInfo = new NetInfo();
				useCount = 1;
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		else
			// myNetInfo already initialized from file, so increase our use
			// count
			useCount++;
		return myNetInfo;
	}

	/**
	 * The data is written back when the count reaches zero. myNetInfo stays cached, so a later
	 * getNetInfo raises the count from 0 to 1 without reading the file again.
	 */
	public static void closeNetInfo()
	{
		// Our use count is decreasing. If not longer used, write out data.
		useCount--;
		if (useCount == 0)
		{
			try
			{
				FileOutputStream fos = new FileOutputStream("updatends.dat");
				ObjectOutputStream o_fos = new ObjectOutputStream(fos);
				o_fos.writeObject(myNetInfo);
				o_fos.flush();
				o_fos.close();
			}
			catch (IOException noInputFileException)
			{
				noInputFileException.printStackTrace();
			}
		}
		return;
	}
}
