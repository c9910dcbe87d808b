/*
 * Immutable holder of a text value with flags marking it enabled and required.
 */
package com.belmerex.util;

public final class TextOption {

	public final boolean enabled;
	public final boolean required;
	public final String text;
	
	public TextOption(final boolean enabled, final boolean required, final String text) {
		super();
		this.enabled = enabled;
		this.required = required;
		this.text = text;
	}
	
}
