package com.novell.application.install;

/**
 * Where a product is installed: what the wizard hands to preInstallValidate and install.
 */
public interface InstallLocationProxy
{
}
