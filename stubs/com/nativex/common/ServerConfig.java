/* Stand-in for the NativeX SDK (see Request): joins a service path to the server's base address. */
package com.nativex.common;

public class ServerConfig
{
	/** The server's base address, a setting; it points at this machine unless set otherwise. */
	public static String baseAddress = "https://localhost/";

	public static String applyConfiguration(String path)
	{
		return baseAddress + path;
	}
}
