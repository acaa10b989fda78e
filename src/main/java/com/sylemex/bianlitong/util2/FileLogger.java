/*
 * Writes log entries to an appended UTF-8 file, to Android logcat, or to both, gated by a severity
 * level and two switches that both start off. File output needs a successful setLogFile call
 * first, because that call creates the date format and the print stream the write methods check;
 * until then file writes are skipped. setLevel maps any integer to a level from 1 (Error) to 5
 * (Debug), and that level both gates the public log methods and picks the logcat call. Every write
 * catches its own exceptions, so logging never throws to the caller.
 */
package com.sylemex.bianlitong.util2;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileLogger implements LogPrinter
{
	private String tag = "trace";
	private PrintStream printStream = null;
	private FileOutputStream fileStream = null;
	private SimpleDateFormat dateFormat = null;
	
	/**
	 * Starts at 1 to match levelName "Error"; setLevel keeps the pair in step.
	 */
	private int level = 1;
	private String levelName = "Error";
	
	private boolean logcatEnabled;
	private boolean fileEnabled;
	
	private void writeThrowable(Throwable value)
	{
		if (fileEnabled == true)
		{
			if (printStream != null)
			{
				try
				{
					Calendar now = Calendar.getInstance();
					String dateStr = dateFormat.format(now.getTime());
					String temp;
					// A file entry is a header of level name, timestamp in yyyy-MM-dd
					// HH:mm:ss.SSS, exception class and message, then one indented line per stack
					// frame and a blank separator.
					temp = "[" + levelName + "]-[" + dateStr + "]-[" + value.getClass().getName() + "]: " + value.getMessage();
					printStream.println(temp);
					StackTraceElement[] trace = value.getStackTrace();
					for (int i=0; i<trace.length; i++)
					{
						temp = "        " + trace[i].toString();
						printStream.println(temp);
					}
					printStream.println();
					printStream.flush();
				}
				catch (Exception ex) {}
			}
		}
		
		if (logcatEnabled == true)
		{
			try
			{
				// The logcat method follows the configured level, not the entry: 5 uses Log.d, 4
				// Log.v, 3 Log.i, 2 Log.w and 1 Log.e.
				if (level == 5)
					Log.d(tag, value.getMessage(), value);
				else if (level == 4)
					Log.v(tag, value.getMessage(), value);
				else if (level == 3)
					Log.i(tag, value.getMessage(), value);
				else if (level == 2)
					Log.w(tag, value.getMessage(), value);
				else if (level == 1)
					Log.e(tag, value.getMessage(), value);
			}
			catch (Exception ex) {}			
		}
	}
	
	private void writeMessage(String value)
	{
		if (fileEnabled == true)
		{		
			if (printStream != null)
			{
				try
				{
					Calendar now = Calendar.getInstance();
					String dateStr = dateFormat.format(now.getTime());
					String temp;
					temp = "[" + levelName + "]-[" + dateStr + "]: " + value;
					printStream.println(temp);
					printStream.println();
					printStream.flush();
				}
				catch (Exception ex) {}
			}
		}
		
		if (logcatEnabled == true)
		{
			try
			{
				if (level == 5)
					Log.d(tag, value);
				else if (level == 4)
					Log.v(tag, value);
				else if (level == 3)
					Log.i(tag, value);
				else if (level == 2)
					Log.w(tag, value);
				else if (level == 1)
					Log.e(tag, value);
			}
			catch (Exception ex) {}
		}
	}	

	private void writeMessageWithObject(String value, String data)
	{
		if (fileEnabled == true)
		{		
			if (printStream != null)
			{
				try
				{
					Calendar now = Calendar.getInstance();
					String dateStr = dateFormat.format(now.getTime());
					String temp;
					temp = "[" + levelName + "]-[" + dateStr + "]: " + value;
					printStream.println(temp);
					// In the file the object text goes on its own indented line, but for logcat it
					// is joined to the message with a colon.
					temp = "        [Object]:" + data;
					printStream.println(temp);				
					printStream.println();
					printStream.flush();
				}
				catch (Exception ex) {}
			}
		}
		
		if (logcatEnabled == true)
		{
			try
			{
				if (level == 5)
					Log.d(tag, value + ":" + data);
				else if (level == 4)
					Log.v(tag, value + ":" + data);
				else if (level == 3)
					Log.i(tag, value + ":" + data);
				else if (level == 2)
					Log.w(tag, value + ":" + data);
				else if (level == 1)
					Log.e(tag, value + ":" + data);
			}
			catch (Exception ex) {}
		}
	}	
	
	public FileLogger()
	{	
	}
		
	public void setLevel(int value)
	{
		//1-error, 2-warning, 3-info, 4-verbose, 5-debug - 1 lowest 5 highest
		if (value >= 5)
		{
			level = 5;
			levelName = "Debug";
		}
		else if (value == 4)
		{
			level = 4;
			levelName = "Verbose";
		}
		else if (value == 3)
		{
			level = 3;
			levelName = "Info";
		}
		else if (value == 2)
		{
			level = 2;
			levelName = "Warning";
		}
		else
		{
			level = 1;
			levelName = "Error";
		}
	}
	
	@Override
	public void log(String message)
	{
		// Plain messages are written only at level 5; since setLevel never stores a level below 1,
		// the other two log methods pass at every level.
		if (level >= 5)
		{
			if (message == null)
				writeMessage("null");
			else
				writeMessage(message);
		}
	}

	@Override
	public void log(String message, String objectData)
	{
		if (level >= 1)
		{
			if (message == null)
				writeMessageWithObject("null", objectData);
			else
				writeMessageWithObject(message, objectData);
		}
	}

	@Override
	public void logThrowable(Throwable value)
	{
		if (level >= 1)
		{
			writeThrowable(value);		
		}
	}
	
	public void setFileEnabled(boolean value)
	{
		fileEnabled = value;
	}
	
	public void setTag(String value)
	{
		if (value != null)
			tag = value;
	}
	
	public void setLogFile(String folderPath, String fileName)
	{
		// A null argument returns early and leaves any open stream in place.
		if (folderPath == null)
			return;
		if (fileName == null)
			return;
		// Closes any previous file before opening the new one, so each call replaces the target.
		if (printStream != null)
		{
			try
			{
				printStream.close();
			}
			catch (Exception ex) {}
			printStream = null;
		}
		if (fileStream != null)
		{
			try
			{
				fileStream.close();
			}
			catch (Exception ex) {}
			fileStream = null;
		}		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		folderPath = folderPath.trim();
		fileName = fileName.trim();
		File outFile = null;
		File f = new File(folderPath);
		if (!f.exists())
			f.mkdirs();
		String filePath = null;
		// Joins with a single slash: "logs" or "logs/" with "app.txt" both give "logs/app.txt".
		if (folderPath.endsWith("/"))
			filePath = folderPath + fileName;
		else
			filePath = folderPath + "/" + fileName;
		
		outFile = new File(filePath);
		if (!outFile.exists())
		{
			try
			{
				outFile.createNewFile();
			}
			catch (Exception ex) {}
		}
		if (outFile.exists())
		{
			try
			{
				// true opens the file in append mode, keeping earlier entries.
				fileStream = new FileOutputStream(outFile, true);
			}
			catch (Exception ex) 
			{
				fileStream = null;
			}
		}		
		else
		{
			fileStream = null;
		}
		if (fileStream != null)
		{
			try
			{
				// Auto-flush is on and text is encoded as UTF-8; if this fails, both streams end
				// null and file output is skipped.
				printStream = new PrintStream(fileStream, true, "UTF-8");
			}
			catch (Exception ex)
			{
				try
				{
					fileStream.close();
				}
				catch (Exception exx) {}
				fileStream = null;
				printStream = null;
			}
		}
		else
		{
			printStream = null;
		}
	}
	
	public void setLogcatEnabled(boolean value)
	{
		logcatEnabled = value;
	}
	
}
