/*
 * Exposes the Windows BlockInput call through JNA, loading the User32 library on first use and
 * keeping the proxy in a static field for later calls.
 */
package com.ats.framework.util.nativo;

import com.sun.jna.Native;
import com.sun.jna.win32.StdCallLibrary;

public class Win32Native
{
	private static User32 user32;

	private Win32Native()
	{
	}

	public static boolean blockInput(boolean bloqueia)
	{
		return getUser32().BlockInput(bloqueia);
	}

	private static User32 getUser32()
	{
		if (user32 == null)
		{
			user32 = Native.loadLibrary("User32", User32.class);
		}
		return user32;
	}

	protected interface User32 extends StdCallLibrary
	{
		public boolean BlockInput(boolean bloqueia);
	}
}
