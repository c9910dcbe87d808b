/*
 * Holds public string constants used as labels. Most values repeat the constant's name without the
 * _STR suffix, so the value, not the Java name, is what any comparison or lookup sees. The class
 * has no methods or state beyond these constants.
 */
package com.belmerex.util;

/**
 * A collection of string labels.
 */
 
public class CommandStrings {

   //---------------------------------------------------------------------
   // GENERAL
   //---------------------------------------------------------------------
            
   public static final String SAVE_AS_STR      = "SAVE_AS";
   public static final String YES_STR          = "YES";
   public static final String NO_STR           = "NO";
   public static final String COPY_STR         = "COPY";
   public static final String CANCEL_STR       = "CANCEL";
   public static final String PERMISSION_STR   = "PERMISSION";
   public static final String ACCEPT_STR       = "ACCEPT";
   public static final String REJECT_STR       = "REJECT";
   public static final String UNKNOWN_STR      = "UNKNOWN";
   public static final String EXIT_STR         = "EXIT";
   /**
    * EMAIL and EMPTY_STRING drop the _STR suffix, and EMPTY_STRING's value is the empty string,
    * not a label name.
    */
   public static final String EMAIL            = "EMAIL";
   public static final String EMPTY_STRING     = "";
   /**
    * Same value as AdClickHandler's BLANK_TARGET, the window target that class passes to
    * showDocument.
    */
   public static final String _BLANK           = "_blank";
   /**
    * A punctuation value rather than a label name.
    */
   public static final String COLON_STR        = ":";
   public static final String CLEAR_STR        = "CLEAR";
   public static final String NONE_STR         = "NONE";
   public static final String SUBMIT_STR       = "SUBMIT";
   public static final String LANGUAGE_STR     = "LANGUAGE";
   public static final String ENGLISH_STR      = "ENGLISH";
   public static final String GERMAN_STR       = "GERMAN";
   public static final String DUTCH_STR        = "DUTCH";
   public static final String SPANISH_STR      = "SPANISH";
   public static final String FRENCH_STR       = "FRENCH";
   public static final String SWEEDISH_STR     = "SWEEDISH";
   public static final String   RUSSIAN_STR    = "RUSSIAN";
   public static final String DANISH_STR       = "DANISH"; 
   public static final String LOAD_STR         = "LOAD";
   public static final String SAVE_STR         = "SAVE";
   public static final String HELP_STR         = "HELP";
   /**
    * Here the value, OKAY, differs from the constant's name, so code comparing against the literal
    * OK will not match it.
    */
   public static final String OK_STR           = "OKAY";
   public static final String QUIT_STR         = "QUIT";
   public static final String OFF_STR          = "OFF";
   public static final String DELETE_STR       = "DELETE";
   public static final String REPLY_STR        = "REPLY";
   /**
    * Long names are wrapped onto a second line, and the value still equals the name minus _STR.
    */
   public static final String SORT_ALPHABETICALLY_STR 
                                               = "SORT_ALPHABETICALLY";
   public static final String CURRENCY_SYMBOL_STR
                                               = "CURRENCY_SYMBOL";
   public static final String MAIN_STR         = "MAIN";
   public static final String ATTEMPTING_TO_RECONNECT_STR    
                                               = "ATTEMPTING_TO_RECONNECT";
   public static final String SECONDS_ABBRV_STR
                                               = "SECONDS_ABBRV";
   public static final String MINUTES_STR      = "MINUTES";
   public static final String CLICK_ACCEPT_OR_REJECT_STR
                                               = "CLICK_ACCEPT_OR_REJECT";
   public static final String WAITING_FOR_RESPONSE_STR
                                               = "WAITING_FOR_RESPONSE";
   public static final String TIME_STR         = "TIME";
   public static final String CONTROLS_STR     = "CONTROLS";  
   public static final String TIMEREMAINING_STR= "TIMEREMAINING";
   public static final String ABOUT_STR        = "ABOUT";
   public static final String PROGRAM_NAME_STR = "PROGRAM_NAME";
   
   /**
    * VERSION and BUILD follow the same naming rule as the labels above.
    */
   public static final String VERSION_STR      = "VERSION";
   public static final String BUILD_STR    = "BUILD";

}
