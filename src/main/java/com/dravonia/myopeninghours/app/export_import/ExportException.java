/*
 * Checked exception for export failures that records which step failed as a Type. The constructors
 * differ only in the message and cause they pass to Exception, and toString shows just the type.
 */
package com.dravonia.myopeninghours.app.export_import;

import com.dravonia.myopeninghours.app.various.TypedException;

public class ExportException extends Exception implements TypedException<ExportException.Type> {
	/**
	 * IO_EXCEPTION comes from serializer errors in DataToXmlConverter; WRITE_ERROR and
	 * RENAME_ERROR come from ExporterImporter.exportData.
	 */
	public enum Type {
		RENAME_ERROR,
		IO_EXCEPTION,
		CONVERTER_EXCEPTION,
		WRITE_ERROR
	}

	private final Type exceptionType;

	public ExportException(Type type) {
		super();

		exceptionType = type;
	}

	public ExportException(Type type, String detailMessage) {
		super(detailMessage);

		exceptionType = type;
	}

	public ExportException(Type type, Throwable throwable, String detailMessage) {
		super(detailMessage, throwable);

		exceptionType = type;
	}

	public ExportException(Type type, Throwable throwable) {
		super(throwable);

		exceptionType = type;
	}

	@Override
	public Type getExceptionType() {
		return exceptionType;
	}

	@Override
	public String toString() {
		return "ExportException{" +
				"exceptionType=" + exceptionType +
				'}';
	}
}
