package com.fentebex.android.storage;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Files live in <external storage>/<application data folder>/<folder>/<name>.
 */
public abstract class StorageProvider {

	public abstract String getApplicationDataFolder();

	/**
	 * The folder is created when missing; StorageException if that fails.
	 */
	public File getStorageFile(String folder, String name) {
		return new File(getStorageFolder(folder), name);
	}

	public File[] listFiles(String folder) {
		return getStorageFolder(folder).listFiles();
	}

	/**
	 * A name from the current date and time, e.g. 20240131_235959.csv.
	 */
	public static String generateDefaultName(String extension) {
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "." + extension;
	}

	private File getStorageFolder(String folder) {
		File storageFolder = new File(new File(Environment.getExternalStorageDirectory(), getApplicationDataFolder()), folder);
		if (!storageFolder.isDirectory() && !storageFolder.mkdirs()) {
			throw new StorageException("Unable to create folder " + storageFolder.getAbsolutePath());
		}
		return storageFolder;
	}
}
