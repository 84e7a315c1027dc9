/*
 * A checked exception that can carry an int type code alongside the usual message and cause;
 * getExceptionType returns that code.
 */
package com.dravonia.myopeninghours.app.various;

/**
 * General exception with the type of exception
 */
public class MyException extends Exception{

	/**
	 * Stays 0 for the constructors that take no type, so it cannot be told apart from an explicit
	 * 0.
	 */
	private int exceptionType;

	public MyException(){
		super();
	}

	public MyException(String detailMessage){
		super(detailMessage);
	}

	public MyException(Throwable throwable){
		super(throwable);
	}

	public MyException(String detailMessage, Throwable throwable){
		super(detailMessage, throwable);
	}

	public MyException(int exceptionType){
		this.exceptionType = exceptionType;
	}

	public MyException(int exceptionType, Throwable throwable){
		super(throwable);
		this.exceptionType = exceptionType;
	}

	public MyException(int exceptionType, String detailMessage){
		super(detailMessage);
		this.exceptionType = exceptionType;
	}

	public int getExceptionType(){
		return exceptionType;
	}
}
