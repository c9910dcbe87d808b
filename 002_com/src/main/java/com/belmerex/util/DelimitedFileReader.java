package com.belmerex.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DelimitedFileReader 
{
  protected ArrayList<LineListener> listeners = new ArrayList<LineListener>();
  protected String delimiter;
  protected boolean trimFields;
  protected RegexReplacement<String,String> replacer;

  //Lets just have a simple ctor for this guy
  public DelimitedFileReader (String delim)
  {
      this (delim, true);
  }

  public DelimitedFileReader (String delim, boolean trim)
  {
    delimiter = delim;
    setTrimFields(trim);
  }

  public void setTrimFields (boolean doTrim)
  {
      trimFields = doTrim;
  }

  public void setReplacer (RegexReplacement<String,String> replace)
  {
      replacer = replace;
  }


  public boolean getTrimFields ()
  {
      return trimFields;
  }

  //Reads the file line by line, splits each line on the delimiter and
  //notifies the listeners
  public void readFile (String filePath) throws IOException
  {
    Object rdr = null;
    FileInputStream in;
    try
    {
        in = new FileInputStream (filePath);
    }
    catch (FileNotFoundException e)
    {
	notifyError (e,-1);
        throw e;
    }

   BufferedReader freader= new BufferedReader( new InputStreamReader(in));
   int lineNo  = 0;
   try
   {
   String line;
   do
   {    //create a row handler and send info and line number
	    line= freader.readLine();
            lineNo++;
	    if ( !StringUtils.isNullOrEmpty(line) )
	    {
                if (null != replacer)
                {
                    line = line.replaceAll(replacer.getPattern(), replacer.getReplacement());
                }

                String fields[] = line.split(delimiter);

                if (null != fields  && fields.length > 0 )
                {
                  if (trimFields)
                  {
                      for (int i=0; i < fields.length; i++ )
                        fields[i] = fields[i].trim();
                  }
		  notifyRecord(fields, lineNo);
                }
	    }
  }
   while (null!=line);

   notifyEnd (lineNo);
   }
   catch (IOException e)
   {
	notifyError (e,lineNo);
	throw e;
   }
   finally
   {
     try
     {
	freader.close();
     }
     catch (IOException ce)
     {
        //NOP
     }
   }
  }

  public void addListener (LineListener li)
  {
      if (null != li)
      {
          listeners.add(li);
      }
  }

  public void removeListener (LineListener li)
  {
      if (null != li)
      {
          listeners.remove(li);
      }
  }

  protected void notifyRecord (String row[], int lineNo)
  {
      try
      {
        for (LineListener l: listeners)
        {
            l.onLine(row, lineNo);
        }
      }
      catch (Throwable t)
      {
          t.printStackTrace();
      }
  }


  protected void notifyError (IOException e, int lineNo)
  {
      try
      {
        for (LineListener l: listeners)
        {
            l.onError(e, lineNo);
        }
      }
      catch (Throwable t)
      {
        t.printStackTrace();
      }
   }

  protected void notifyEnd (int lineNo)
  {

      try
      {
        for (LineListener l: listeners)
        {
            l.onEnd(lineNo);
        }
      }
      catch (Throwable t)
      {
          t.printStackTrace();
      }

  }

  
}
