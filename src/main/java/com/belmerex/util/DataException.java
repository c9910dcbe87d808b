package com.belmerex.util;

/**
 * Exception for invalid data errors.
 *
 */
public class DataException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	DataException(String msg) {
		super(msg);
	}
}
