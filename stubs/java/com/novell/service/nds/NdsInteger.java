// Stand-in for the directory-services integer value: the value of an integer attribute of a
// stand-in tree object (digits only in .attributes) or of a replica's "Type".
package com.novell.service.nds;

public class NdsInteger
{
	private int value;

	public NdsInteger(int value)
	{
		this.value = value;
	}

	public int getInteger()
	{
		return value;
	}

	public boolean equals(Object other)
	{
		return (other instanceof NdsInteger) && (((NdsInteger) other).value == value);
	}

	public int hashCode()
	{
		return value;
	}

	public String toString()
	{
		return Integer.toString(value);
	}
}
