package com.belmerex.util;

/**
 * Exception for an invalid width and height.
 *
 */
public class InvalidDimensionException extends ApplicationException {
	private static final long serialVersionUID = 1L;

	InvalidDimensionException(String msg) {
		super(msg);
	}
	
	InvalidDimensionException(int width, int height) {
		super("Invalid Dimension exception: " + width + "," + height);
	}
}
