package com.belmerex.util;

/**
 * Defines a general exception used if an error occurs during
 * automated browser detection/opening.
 */
public class BrowserException extends ApplicationException
{
	static final long serialVersionUID = 1;
	
	public BrowserException(final String a_message)
	{
		super(a_message);
	}

	public BrowserException(final Throwable a_exc)
	{
		super(a_exc);
	}
}
