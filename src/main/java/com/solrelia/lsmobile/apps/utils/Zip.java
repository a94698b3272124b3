/*
 * Extracts a zip archive into a destination folder, dropping the first path segment of each entry
 * name. Each resolved path is checked against the canonical destination before directories are
 * created and the entry is streamed out in 1024-byte chunks. Returns true when every entry is
 * written and false on any exception, after printing its stack trace.
 */
package com.solrelia.lsmobile.apps.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Zip {

	public static boolean unzip(String sourceFile, String destinationFolder) {
		Log.i("Unzip", "Start unzipping file " + sourceFile + "...");
		try (ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourceFile)))) {
			String destinationPath = new File(destinationFolder).getCanonicalPath();

			ZipEntry zipEntry;
			while ((zipEntry = zipStream.getNextEntry()) != null) {
				String entryName = zipEntry.getName();
				// indexOf gives -1 when there is no slash, so the whole name is kept;
				// "root/a/b.txt" becomes "a/b.txt" and "root/" becomes "", which resolves to the
				// destination itself.
				entryName = entryName.substring(entryName.indexOf("/") + 1); // Remove the root folder
				// Build the unzipping destination
				File file = new File(destinationFolder, entryName);

				// Reject entries that would be written outside the destination folder
				String filePath = file.getCanonicalPath();
				// The equals test lets an entry that resolves to the destination folder itself,
				// such as the stripped root, pass the check.
				if (!filePath.equals(destinationPath) && !filePath.startsWith(destinationPath + File.separator)) {
					throw new FileNotFoundException("Invalid path: " + file.getAbsolutePath());
				}

				File dir = file;
				if (!zipEntry.isDirectory()) {
					dir = file.getParentFile();
				}
				if (!dir.isDirectory() && !dir.mkdirs()) {
					throw new FileNotFoundException("Invalid path: " + dir.getAbsolutePath());
				}
				if (zipEntry.isDirectory()) {
					continue;
				}

				// Unzipping instructions
				FileOutputStream fout = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[1024];
					int count;

					// Save the element in the folder
					while ((count = zipStream.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
					}
				} finally {
					fout.close();
				}
			}
			Log.i("Unzip", "Finish unzipping file " + sourceFile + " with success");
			return true;
		} catch (Exception ex) {
			// Files already extracted before a failure stay on disk, even though false is
			// returned.
			ex.printStackTrace();
			return false;
		}
	}
}
