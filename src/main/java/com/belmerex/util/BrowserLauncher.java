package com.belmerex.util;

import java.io.IOException;
import java.lang.reflect.Method;

public class BrowserLauncher extends Thread
{
	private Process process;
	private String command;
	private boolean waitForExit;

	/**
	 * Attempts to open a URL in the default web browser.
	 * Any platform and/or environment check is performed.
	 * 
	 * @param a_url valid URL (can be local or Web) to open
	 * @throws BrowserException thrown if error occurs
	 */
	public static void openURL(final String a_url) throws BrowserException {
		launchBrowser(a_url, false);
	}
	
	/**
	 * Attempts to open a URL in the default web browser.
	 * Any platform and/or environment check is performed.
	 * 
	 * @param a_url valid URL (can be local or Web) to open
	 * @param a_wait true to wait for browser to terminate
	 * @throws BrowserException thrown if error occurs
	 */
	public static void launchBrowser(final String a_url, final boolean a_wait) throws BrowserException {
		Process p = null;
		// detect OS and use that OS best practice
		if (OsCheck.isMac()) {
			try {
				Class<?> fileMgr = Class.forName("com.apple.eio.FileManager");
				Method openURL = fileMgr.getDeclaredMethod("openURL", String.class);
				openURL.invoke(null, a_url);
			} catch(Exception e) {
				throw new BrowserException(e);
			}
		} else if (OsCheck.isWindows()) {
			try {
				// pass the URL as a single argument so it cannot add further arguments
				p = Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", a_url});
			} catch (IOException e) {
				throw new BrowserException(e);
			}
		} else {
			// assume *nix
			// try common *nix browsers
			final String[] browsers = {
				"firefox", "mozilla", "netscape", "opera", "konqueror", "epiphany" };
			String browser = null;
			for (int i = 0; i < browsers.length && browser == null; i++) {
				try {
					if (Runtime.getRuntime().exec(new String[] {"which", browsers[i]}).waitFor() == 0) {
						browser = browsers[i];
					}
				} catch (IOException e) {
					throw new BrowserException(e);
				} catch (InterruptedException e) {
					throw new BrowserException(e);
				}
			}
			if (browser == null) {
				throw new BrowserException("Could not find web browser");
			} else {
				try {
					p = Runtime.getRuntime().exec(new String[] {browser, a_url});
				} catch (IOException e) {
					throw new BrowserException(e);
				}
			}
		}
		if (a_wait && p != null)
		{
			try
			{
				p.waitFor();
			}
			catch (InterruptedException e) 
			{
				throw new BrowserException(e);
			}
		}
	}

	public BrowserLauncher(String browserPath, String url, boolean waitForExit)
	{
		this.waitForExit = waitForExit;
		command = browserPath + " " + url;
		start();
	}

	public BrowserLauncher(String browserPath)
	{
		this.command = browserPath;
		this.waitForExit = false;
		start();
	}

	public void destroyProcess()
	{
		process.destroy();
	}

	@Override
	public void run()
	{
		try
		{
			process = Runtime.getRuntime().exec(command);
			if (waitForExit)
			{
				try
				{
					process.waitFor();
				}
				catch (InterruptedException e)
				{
					System.out.println("Error starting browser.");
					process.destroy();
				}
			}
		}
		catch (IOException e){}
	}
}
