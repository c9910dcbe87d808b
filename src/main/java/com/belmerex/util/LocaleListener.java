package com.belmerex.util;

import java.util.Locale;

/**
 * Interface that handles locale changes.
 */

public interface LocaleListener {

  /**
   * Fired when the locale changes
   */
   public void onLocaleChanged(Locale locale);   
}
