/*
 * Static facade that forwards every call to one shared LogPrinter; calls are dropped while none is
 * set, and setLogger(null) turns logging off.
 */
package com.sylemex.bianlitong.util2;

public class Logger
{
	private static LogPrinter logger = null;
	
	public static void setLogger(LogPrinter printer)
	{
		logger = printer;
	}
	
	public static void log(String message)
	{
		if (logger != null)
			logger.log(message);
	}
	
	public static void log(String message, String object)
	{
		if (logger != null)
			logger.log(message, object);
	}
	
	public static void logThrowable(Throwable value)
	{
		if (logger != null)
			logger.logThrowable(value);
	}	

}
