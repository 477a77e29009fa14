/*
 * Finds, creates and deletes backup files in the "backup" folder that Folders resolves. list wraps
 * each file name found there in a Backup. doBackup creates the folder when it is missing, then
 * creates a new empty file named from the current local date and time. removeBackup deletes the
 * file a Backup points at.
 */
package com.fentebex.todopro.backup;

import android.content.Context;
import android.text.format.DateFormat;

import com.fentebex.todopro.model.TodoList;
import com.fentebex.todopro.repository.Folders;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class BackupProvider {

	/**
	 * Returns one Backup per folder entry in the order File.list gives them, which is not
	 * guaranteed and is not sorted here. When the folder can't be listed, the result is an empty
	 * array.
	 */
	public static Backup[] list() {
		File folder = Folders.getFolder("backup");

		String[] fileNames = folder.list();
		if (fileNames == null) {
			// No backup folder yet, so there are no backups.
			fileNames = new String[0];
		}

		ArrayList<Backup> backup = new ArrayList<Backup>();
		for (String fileName : fileNames) {
			backup.add(new Backup(new File(folder, fileName), fileName));
		}

		return backup.toArray(new Backup[backup.size()]);
	}

	public static Backup doBackup(Context context,
			Collection<TodoList> taskLists) throws IOException {
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
		java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);

		File file = Folders.getFolder("backup");

		if (!file.exists()) {
			// mkdirs also creates missing parent folders. Failure here throws an unchecked
			// RuntimeException, not the declared IOException.
			if(!file.mkdirs())
			{
				throw new RuntimeException("Unable to create folders: "+file);
			}
		}

		Date now = new Date();
		// Each non-digit character in the localized date and time text becomes an underscore, so
		// separators and spaces never reach the file name. For example, the time text "12:05 PM"
		// becomes "12_05___".
		String fileName = "Backup_" + dateFormat.format(now).replaceAll("\\D", "_") + "_"
				+ timeFormat.format(now).replaceAll("\\D", "_");

		file = Folders.getFile("backup", fileName);
		
		// createNewFile returns false when a file with this name already exists, which happens
		// when two backups format to the same date and time text.
		boolean isCreated = (file.createNewFile());
		if(!isCreated)
		{
			throw new IOException("Unable to create file: "+ file.getAbsolutePath());
		}

		return new Backup(file, fileName);
	}

	public static boolean removeBackup(Backup backup) {
		return backup.getFile().delete();
	}
}
