package com.dravonia.myopeninghours.app.processor;

public class Constants {
	/**
	 * 64 KiB times 1024 bytes per KiB gives 65536 bytes for STACK_SIZE_B.
	 */
	private static final int STACK_SIZE_KIB = 64;
	private static final int BYTES_IN_KIB = 1024;
	/**
	 * Stack size of the JavaScript interpreter.
	 */
	public static final int STACK_SIZE_B = STACK_SIZE_KIB * BYTES_IN_KIB;
}
