/*
 * Contract for a log sink: a plain message, a message with object text, or a throwable.
 */
package com.sylemex.bianlitong.util2;

public interface LogPrinter
{
	public void log(String message);
	public void log(String message, String object);
	public void logThrowable(Throwable value);			
}
