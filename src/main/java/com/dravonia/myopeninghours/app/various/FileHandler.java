/*
 * Opens, renames and reads files located by a directory path plus a file name, turning file system
 * failures into FileHandlerException values that carry a Type. openFileForWriting and renameFile
 * create the directory when it is missing, while getInputStreamForFile and fileExists only look.
 * Callers own the returned streams and must close them.
 */
package com.dravonia.myopeninghours.app.various;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static com.dravonia.myopeninghours.app.various.Constants.FS;
import static com.dravonia.myopeninghours.app.various.FileHandler.FileHandlerException.Type.DIRECTORY_CREATE_WRITE_ERROR;
import static com.dravonia.myopeninghours.app.various.FileHandler.FileHandlerException.Type.DIRECTORY_READ_ERROR;
import static com.dravonia.myopeninghours.app.various.FileHandler.FileHandlerException.Type.FILE_CREATE_ERROR;
import static com.dravonia.myopeninghours.app.various.FileHandler.FileHandlerException.Type.FILE_NOT_FOUND;
import static com.dravonia.myopeninghours.app.various.FileHandler.FileHandlerException.Type.RENAME_ERROR;
import static com.dravonia.myopeninghours.app.various.FileHandler.FileHandlerException.Type.WRITE_ERROR;
import static java.lang.String.format;

/**
 * Helper class for writing/reading files
 */
public final class FileHandler{

	/**
	 * Will create the directory and file along with it
	 */
	public static OutputStream openFileForWriting(String dirPath, String fileName) throws FileHandlerException{

		// mkdir creates only the last directory level, and its result is ignored. The checks below
		// decide the outcome: an already existing directory passes, and a missing parent fails
		// with DIRECTORY_CREATE_WRITE_ERROR.
		File dir = new File(dirPath);
		dir.mkdir();

		if (!dir.exists() || !dir.canWrite()){
			throw new FileHandlerException(DIRECTORY_CREATE_WRITE_ERROR);
		}

		File file = new File(dirPath + FS + fileName);
		try{
			//noinspection ResultOfMethodCallIgnored
			file.createNewFile(); //existing file won't be overwritten tho
		}catch (IOException ex){
			throw new FileHandlerException(FILE_CREATE_ERROR);
		}

		if (!file.exists() || !file.canWrite()){
			throw new FileHandlerException(FILE_CREATE_ERROR);
		}

		// FileOutputStream opens without append, so any existing content is truncated.
		try{
			return new FileOutputStream(file);
		}catch (FileNotFoundException e){
			throw new FileHandlerException(WRITE_ERROR);
		}
	}

	/**
	 * Moves the current newFileName aside to bakFileName, then renames fileName to newFileName.
	 * For example, with tmp, export and bak names, an existing export becomes bak and tmp becomes
	 * export. If the second step fails, the former file stays under the backup name and
	 * newFileName is absent. Whether renameTo replaces an existing backup depends on the platform.
	 */
	public static void renameFile(String dirPath, String fileName, String newFileName, String bakFileName) throws FileHandlerException{

		File dir = new File(dirPath);
		dir.mkdir();

		if (!dir.exists() || !dir.canWrite()){
			throw new FileHandlerException(RENAME_ERROR, "Directory doesn't exist or is not writable");
		}

		File file = new File(dirPath + FS + fileName);
		File newFile = new File(dirPath + FS + newFileName);
		File bakFile = new File(dirPath + FS + bakFileName);

		if (newFile.exists() && !newFile.renameTo(bakFile)){ //tries to rename but has no effect if newFile doesn't exist
			throw new FileHandlerException(RENAME_ERROR, format("The file \"%s\" either doesn't exist or renaming to \"%s\" failed", newFile.getAbsolutePath(), bakFile.getAbsolutePath()));
		}

		if (!file.renameTo(newFile)){
			throw new FileHandlerException(RENAME_ERROR, format("Renaming \"%s\" to \"%s\" failed", file.getAbsolutePath(), newFile.getAbsolutePath()));
		}
	}

	public static InputStream getInputStreamForFile(String dirPath, String fileName) throws FileHandlerException{

		File dir = new File(dirPath);
		File file = new File(dirPath + FS + fileName);

		// The directory is checked but never created here; a missing file surfaces as
		// FILE_NOT_FOUND from the stream constructor.
		if (!dir.exists() || !dir.canRead()){
			throw new FileHandlerException(DIRECTORY_READ_ERROR);
		}

		try{
			return new BufferedInputStream(new FileInputStream(file));
		}catch (FileNotFoundException ex){
			throw new FileHandlerException(FILE_NOT_FOUND);
		}
	}

	public static boolean fileExists(String dirPath, String fileName){
		File file = new File(dirPath + FS + fileName);
		// A directory carrying that name returns false.
		return file.exists() && file.isFile();
	}

	public static class FileHandlerException extends Exception implements TypedException<FileHandlerException.Type>{
		/**
		 * Every constructor sets this once, so getExceptionType never changes for an instance.
		 */
		private final Type exceptionType;

		public FileHandlerException(Type exceptionType){
			this.exceptionType = exceptionType;
		}

		public FileHandlerException(Type exceptionType, String detailMessage){
			super(detailMessage);
			this.exceptionType = exceptionType;
		}

		public FileHandlerException(Type exceptionType, Throwable throwable, String detailMessage){
			super(detailMessage, throwable);
			this.exceptionType = exceptionType;
		}

		public FileHandlerException(Type exceptionType, Throwable throwable){
			super(throwable);
			this.exceptionType = exceptionType;
		}

		@Override
		public Type getExceptionType(){
			return exceptionType;
		}

		public enum Type{
			DIRECTORY_CREATE_WRITE_ERROR,
			FILE_CREATE_ERROR,
			FILE_CREATE_WRITE_ERROR,
			WRITE_ERROR,
			RENAME_ERROR, DIRECTORY_READ_ERROR, FILE_NOT_FOUND,
		}
	}
}
