/*
 * The two methods run in order. upgradeConvert5 yields one char per password byte, each from 0 to
 * 255, and upgradeConvert6 spells each of those chars as two hex digits, so the result is twice as
 * long as the password's UTF-8 byte count.
 */
package com.novell.application.install.server.rupgrade;

import java.nio.charset.StandardCharsets;

/**
 * Makes the AUTH value that the upgrade is given for its login: the password is mixed with the
 * user name (upgradeConvert5), then written as hexadecimal digits (upgradeConvert6).
 */
public class UpgradeLib
{
	/**
	 * Each byte of the password (UTF-8), exclusive-or the byte of the upper-case user name at
	 * the same place, the name repeated as needed; one char per byte.
	 */
	public String upgradeConvert5(String user, String password)
	{
		byte[] key = user.toUpperCase().getBytes(StandardCharsets.UTF_8);
		byte[] text = password.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < text.length; i++)
			text[i] ^= key[i % key.length];
		// ISO-8859-1 maps each byte to the char of the same value, so no byte is lost before the
		// hex step.
		return new String(text, StandardCharsets.ISO_8859_1);
	}

	/**
	 * Two upper-case hexadecimal digits per char (its low byte).
	 */
	public String upgradeConvert6(String text)
	{
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
			hex.append(String.format("%02X", text.charAt(i) & 0xFF));
		return hex.toString();
	}
}
