/*
 * Plain checked exception with the four standard constructors for message and cause, adding no
 * fields or behaviour of its own.
 */
package com.dravonia.myopeninghours.app.various;

public class ProcessingException extends Exception{

	public ProcessingException(){
	}

	public ProcessingException(String detailMessage){
		super(detailMessage);
	}

	public ProcessingException(String detailMessage, Throwable throwable){
		super(detailMessage, throwable);
	}

	public ProcessingException(Throwable throwable){
		super(throwable);
	}
}
