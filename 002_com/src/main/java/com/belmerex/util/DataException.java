package com.belmerex.util;

/**
 *  DataException
 *
 *  Indicates that a value was bad.
 * 
 */
public class DataException extends AppException
{

    private static final long serialVersionUID = 1L;

    DataException (String msg)
    {
        super(msg);
    }
}
