/*
 * Appends XML open tags, close tags and simple elements to a caller's StringBuilder, returning the
 * same builder for chaining. Names and values are appended exactly as given, with no escaping.
 */
package com.belmerex.util;

public final class XmlTagWriter
{
   /**
    * The private constructor means only the static methods are used.
    */
   private XmlTagWriter()	{}
   
   public static StringBuilder appendOpenTag(final StringBuilder document, final String name)
   {
      return appendTag(document, name, false);
   }
   
   public static StringBuilder appendCloseTag(final StringBuilder document, final String name)
   {
      return appendTag(document, name, true);
   }
   
   public static StringBuilder appendElement(final StringBuilder document, final String name, final String value)
   {
      return appendElement(document, name, value, false);
   }
   
   public static StringBuilder appendElement(final StringBuilder document, final String name,
       final String value, final boolean forceIncludeEmpty)
   {
      appendOpenTag(document, name);
      // A null value gives "<a></a>" whether or not forceIncludeEmpty is set, since either nothing
      // or an empty string is appended.
      if (value != null || forceIncludeEmpty)
      {
         document.append(value != null ? value : "");
      }
      return appendCloseTag(document, name);
   }
   
   private static StringBuilder appendTag(final StringBuilder document, final String name, final boolean isClosing)
   {
      document.append("<");
      if (isClosing)
      {
         document.append("/");
      }
      document.append(name);
      document.append(">");
      return document;
   }
}
