package com.belmerex.util;

import java.util.logging.Logger;

/**
 * Centralized logger factory. All BelmeRex classes should obtain
 * their logger through this factory rather than calling
 * {@link Logger#getLogger(String)} directly.
 *
 * <h3>Usage</h3>
 * <pre>
 *   // In a static context (where Class.this is unavailable):
 *   public static final Logger logger = LoggerFactory.getLogger(MyClass.class);
 *
 *   // In an instance context:
 *   private final Logger logger = LoggerFactory.getLoggerFor(this);
 * </pre>
 */
public class LoggerFactory {

    /**
     * Return a logger named after the given class.
     *
     * @param clazz the class to create a logger for.
     * @return the logger.
     */
    public static Logger getLogger(Class<?> clazz) {
        return Logger.getLogger(clazz.getName());
    }

    /**
     * Convenience method: return a logger for the class of
     * the given object. Use this in instance fields or
     * constructors where <b>this</b> is available.
     *
     * @param obj the object whose class determines the logger name.
     * @return the logger.
     */
    public static Logger getLoggerFor(Object obj) {
        return getLogger(obj.getClass());
    }
}
