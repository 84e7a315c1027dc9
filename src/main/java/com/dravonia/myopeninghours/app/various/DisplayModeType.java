/*
 * Two display modes, full and compact, with no data attached.
 */
package com.dravonia.myopeninghours.app.various;

public enum DisplayModeType{
	FULL,
	COMPACT,
}
