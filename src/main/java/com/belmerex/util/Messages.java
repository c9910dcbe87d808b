package com.belmerex.util;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * BelmeRex message utility; this provide i18N support.
 * <p>
 * Messages are provided via standard java.util resource bundles,
 * with the <b>language_country.properties</b> naming convention.
 */
public class Messages {

  /**
   * The current locale.
   */
  protected static Locale currentLocale = null;
  /**
   * The current bundle.
   */
  protected static ResourceBundle bundle = null;
  /**
   * The bundle name.
   */
  protected static String bundleName = null;

  /**
   * The list of listeners for changes in the current locale
   * resource bundle.
   */
  protected static Vector<LocaleListener> listeners = null;

  /**
   * Add a new listener.
   *
   * @param listener the listener to add.
   */
  public static void addListener(LocaleListener listener) {
    if (listeners == null) {
      listeners = new Vector<>();
    }

    listeners.addElement(listener);
  }

  /**
   * Remove the listener.
   *
   * @param listener the listener to remove.
   */
  public static void removeListener(LocaleListener listener) {
    if (listeners != null) {
      listeners.removeElement(listener);
    }
  }

  /**
   * Notify listeners that the current locale has changed.
   */
  private static void notifyListeners() {
    if (listeners != null) {
      for (LocaleListener localeListener : listeners) {
        localeListener.onLocaleChanged(Messages.currentLocale);
      }
    }
  }

  /**
   * Set the current locale.
   *
   * @param locale the locale.
   */
  public static void setLocale(Locale locale) {
    Messages.currentLocale = locale;
    if (bundleName != null) {
      bundle = ResourceBundle.getBundle(Messages.bundleName, Messages.currentLocale);
      notifyListeners();
    }
  }

  /**
   * Return the current locale.
   *
   * @return the current locale.
   */
  public static Locale getLocale() {
    return Messages.currentLocale;
  }

  /**
   * Set the bundle name. This must be unqualified, such as
   *
   * <b>MyMessages</b>
   * 
   * and NOT "com.me.MyMessages_en_US" which would be invalid.
   *
   * @param bundleName the name of the bundle to use.
   */
  public static void setBundleName(String bundleName) {
    Messages.bundleName = bundleName;

    if (currentLocale != null) {
      bundle = ResourceBundle.getBundle(Messages.bundleName, currentLocale);
      notifyListeners();
    }
  }

  /**
   * Return the current bundle name.
   *
   * @return the current bundle name.
   */
  public static String getBundleName() {
    return Messages.bundleName;
  }

  /**
   * Lookup and return a string by its <b>localized</b> resource key.
   * If the token isn't found, the {@link java.util.MissingResourceException}
   * propagates to the caller.
   *
   * @param key the key to lookup.
   * @return the localized string; null if no bundle is loaded.
   */
  public static String getString(String key) {
    String value = null;

    if (bundle != null) {
      value = bundle.getString(key);
    }

    return value;
  }

  /**
   * Lookup and return a string by its <b>localized</b> resource key.
   * If the token isn't found, the exception is caught, printed and
   * the provided default value is returned.
   * This way at least something is returned even if the token couldn't be
   * resolved.
   *
   * @param key the key to lookup.
   * @param defaultValue the value to return if the key cannot be resolved.
   * @return the localized string; the default value if not found or if no
   * bundle is loaded.
   */
  public static String getStringOrDefault(String key, String defaultValue) {
    String value = defaultValue;

    if (bundle != null) {
      try {
        value = bundle.getString(key);
      } catch (Exception me) {
        me.printStackTrace();
      }
    }

    return value;
  }
}
