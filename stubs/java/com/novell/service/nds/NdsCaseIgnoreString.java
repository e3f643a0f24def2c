// Stand-in for the directory-services case-ignore string value: the value of a string attribute
// of a stand-in tree object, such as a volume's "Host Resource Name".
package com.novell.service.nds;

public class NdsCaseIgnoreString
{
	private String value;

	public NdsCaseIgnoreString(String value)
	{
		this.value = value;
	}

	public String getCaseIgnoreString()
	{
		return value;
	}

	public boolean equals(Object other)
	{
		return (other instanceof NdsCaseIgnoreString) && ((NdsCaseIgnoreString) other).value.equalsIgnoreCase(value);
	}

	public int hashCode()
	{
		return value.toUpperCase().hashCode();
	}

	public String toString()
	{
		return value;
	}
}
