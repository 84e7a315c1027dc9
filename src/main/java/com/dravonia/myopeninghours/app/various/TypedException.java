package com.dravonia.myopeninghours.app.various;

/**
 * Represents exception that contains its type so it can be given some custom meaning
 */
public interface TypedException<ExceptionTypeType>{
	/**
	 * Lets callers branch on a type value rather than on message text.
	 */
	public abstract ExceptionTypeType getExceptionType();
}
