package com.solrelia.lsmobile.utils.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solrelia.lsmobile.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

/**
 * Writes never replace an existing file silently: writeFile refuses it and the message variants
 * ask first. The context must be able to show dialogs.
 */
public class FilesManagement {

	/**
	 * Constants for writing files
	 */
	public static final int FILE_ALREADY_EXISTS = -1;
	public static final int FILE_ERROR = -2;
	public static final int FILE_WRITE_OK = 1;

	/**
	 * Listener events
	 */
	private OnItemRemovalFinished mOnItemRemovalFinished;
	private OnItemCreationFinished mOnItemCreationFinished;

	private Context mContext;

	public FilesManagement(Context context) {
		mContext = context;
	}

	/**
	 * Write a text file to file system with messages pop-ups
	 * 
	 * @param filepath
	 * @param content
	 */
	public void writeFileWithMsg(String filepath, final String content) {
		// Null and empty content are both rejected with the same message, and nothing is written.
		try {
			if (content == null) {
				showMessage(mContext.getString(R.string.file_content_empty));
				return;
			}
			
			if (content.isEmpty()) {
				showMessage(mContext.getString(R.string.file_content_empty));
				return;
			}
			
			final File file = new File(filepath);

			int result = writeTxtFile(file, content);

			if (result == FILE_WRITE_OK) {
				showMessage(mContext.getString(R.string.file_created_success, file.getName()));

				// Inform calling classes about this event
				if (mOnItemCreationFinished != null) {
					mOnItemCreationFinished.onCreationFinished();
				}

			} else if (result == FILE_ERROR) {
				showMessage(mContext.getString(R.string.file_not_created, file.getName()));
			} else if (result == FILE_ALREADY_EXISTS) {
				// On yes the file is deleted and rewritten. On no nothing changes and no listener
				// is called.
				new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.information))
						.setMessage(mContext.getString(R.string.file_existing, file.getName()))
						.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								rewriteFileMsg(file, content);
							}
						}).setNegativeButton(mContext.getString(R.string.no), null).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			showMessage(mContext.getString(R.string.unknown_error));
		}
	}

	/**
	 * Deletes the file and writes it again, with messages available
	 * 
	 * @param file
	 * @param content
	 */
	private void rewriteFileMsg(File file, String content) {
		try {
			// A failed delete is reported but the write is still tried. It then returns
			// FILE_ALREADY_EXISTS and shows the "not created" message.
			if (!file.delete()) {
				showMessage(mContext.getString(R.string.file_not_deleted, file.getName()));
			}
			int result2 = writeTxtFile(file, content);
			if (result2 == FILE_WRITE_OK) {
				showMessage(mContext.getString(R.string.file_created_success, file.getName()));

				// Inform calling classes about this event
				if (mOnItemCreationFinished != null) {
					mOnItemCreationFinished.onCreationFinished();
				}

			} else {
				showMessage(mContext.getString(R.string.file_not_created, file.getName()));
			}

		} catch (Exception e) {
			// Exceptions here are only logged and no message is shown.
			e.printStackTrace();
		}
	}

	/**
	 * Write a string representation of a file to file system
	 * 
	 * @param filePath
	 * @param content
	 * @return
	 */
	public int writeTxtFile(String filePath, String content) {
		// A null or empty path returns FILE_ERROR without touching the file system.
		if (filePath == null || filePath.isEmpty()) {
			return FILE_ERROR;
		} else {
			return writeTxtFile(new File(filePath), content);
		}
	}

	/**
	 * Write a file in the file system
	 * 
	 * @param filePath
	 * @param content
	 * @return
	 */
	public int writeFile(String filePath, byte[] content) {
		if (filePath == null || filePath.isEmpty()) {
			return FILE_ERROR;
		} else {
			return writeFile(new File(filePath), content);
		}
	}

	/**
	 * Write a string representation of a file to file system
	 * 
	 * @param file
	 * @param content
	 * @return
	 */
	public int writeTxtFile(File file, String content) {
		// Content must not be null. It is encoded with the platform default charset.
		return writeFile(file, content.getBytes());
	}

	/**
	 * Write a Java {@link File} to the file system
	 * 
	 * @param file
	 * @param content
	 * @return
	 */
	public int writeFile(File file, byte[] content) {
		if (file == null) {
			return FILE_ERROR;
		}

		// An existing file is never opened, so append mode only ever writes into a new, empty
		// file.
		if (file.exists()) {
			return FILE_ALREADY_EXISTS;
		}

		try (FileOutputStream stream = new FileOutputStream(file.getPath(), true)) {
			stream.write(content);
			// Same value as FILE_WRITE_OK.
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return FILE_ERROR;
		}
	}

	/**
	 * Read a text file from the file system applying pop-up messages
	 * 
	 * @param filePath
	 * @return
	 */
	public String readFileWithMsg(String filePath) {
		try {
			File file = new File(filePath);

			// A missing file and a failure both return "", so callers cannot tell them apart from
			// an empty file.
			if (file.exists()) {
				return readFile(file);
			} else {
				showMessage(mContext.getString(R.string.file_not_existing, file.getName()));
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Read a text file from the file system
	 * 
	 * @param file
	 * @return
	 */
	public String readFile(File file) {
		if (file == null) {
			return "";
		}

		if (!file.exists()) {
			return "";
		}

		StringBuilder text = new StringBuilder();
		// Every line gets '\n' appended, so "a\r\nb" reads back as "a\nb\n". On a read error, the
		// text read so far is returned.
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return text.toString();
	}

	/**
	 * Removes a Java {@link File} from the file system with pop-up messages to users
	 * 
	 * @param filepath
	 */
	public void deleteFileWithMsg(final String filepath) {
		try {
			final File file = new File(filepath);

			new androidx.appcompat.app.AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.deleting))
					.setMessage(mContext.getString(R.string.are_you_sure_delete_file, file.getName()))
					.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String fileType;

							// File.delete only removes empty directories, so the directory is
							// emptied first. That is one level deep only, so a non-empty
							// subdirectory leaves the directory in place.
							if (file.isDirectory()) {
								deleteDirContent(filepath);
								fileType = mContext.getString(R.string.directory);
							} else {
								fileType = mContext.getString(R.string.file);
							}

							if (file.delete()) {
								showMessage(mContext.getString(R.string.file_deleted_success, fileType,
										file.getName()));
							} else {
								showMessage(mContext.getString(R.string.file_or_dir_not_deleted, fileType,
										file.getName()));
							}

							// Called whether or not the deletion succeeded.
							if (mOnItemRemovalFinished != null) {
								mOnItemRemovalFinished.onRemovalFinished();
							}
						}
					}).setNegativeButton(mContext.getString(R.string.no), null).show();
		} catch (Exception e) {
			e.printStackTrace();
			showMessage(mContext.getString(R.string.unknown_error));
		}
	}

	/**
	 * Removes all content from a directory with pop-up messages for users
	 * 
	 * @param dirpath
	 */
	public void deleteDirContentWithMsg(String dirpath) {
		try {
			File dir = new File(dirpath);
			// listFiles returns null for a non-directory or an I/O error. The loop then throws,
			// and this method only logs it.
			File[] children = dir.listFiles();
			for (File child : children) {
				if (!child.delete()) {
					showMessage(mContext.getString(R.string.file_not_deleted, child.getName()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes a content from a directory
	 * 
	 * @param dirpath
	 * @return
	 */
	public boolean deleteDirContent(String dirpath) {
		boolean status = true;

		try {
			File dir = new File(dirpath);
			// Only direct children are removed, so a non-empty subdirectory sets status to false.
			File[] children = dir.listFiles();
			for (File child : children) {
				if (!child.delete()) {
					status = false;
				}
			}
		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Removes all the directory content recursively
	 * 
	 * @param dirpath
	 * @return
	 */
	public boolean deleteDirRecursive(String dirpath) {
		boolean status = true;

		try {
			File dir = new File(dirpath);
			File[] files = dir.listFiles();

			// A non-directory or unreadable path returns false and deletes nothing.
			if (files == null) {
				return false;
			}

			for (File file : files) {
				if (file.isDirectory()) {
					// The recursive result is ignored. A failure below shows up only because this
					// directory then cannot be deleted.
					deleteDirRecursive(file.getPath());
				} else {
					if (!file.delete()) {
						status = false;
					}
				}
			}

			File currDir = new File(dirpath);

			// Short-circuit: if any file failed, this directory is not attempted.
			status = status && currDir.delete();
		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Renames a file with pop-up messages for users
	 * 
	 * @param oldFilePath
	 * @param newFilePath
	 */
	public void renameFileWithMsg(String oldFilePath, String newFilePath) {
		try {
			File oldfile = new File(oldFilePath);
			File newfile = new File(newFilePath);

			if (oldfile.renameTo(newfile)) {
				String fileType;

				// The type is checked on the new path. After a failed rename, that is "file"
				// unless the target is an existing directory.
				if (newfile.isDirectory()) {
					fileType = mContext.getString(R.string.directory);
				} else {
					fileType = mContext.getString(R.string.file);
				}

				showMessage(mContext.getString(R.string.file_renamed_success, fileType));

				// Inform calling classes about this event
				if (mOnItemCreationFinished != null) {
					// Renames are reported through the creation listener, not the removal one.
					mOnItemCreationFinished.onCreationFinished();
				}

			} else {
				String fileType;

				if (newfile.isDirectory()) {
					fileType = mContext.getString(R.string.directory);
				} else {
					fileType = mContext.getString(R.string.file);
				}

				showMessage(mContext.getString(R.string.file_not_renamed, fileType));
			}

		} catch (Exception e) {
			e.printStackTrace();
			showMessage(mContext.getString(R.string.unknown_error));
		}
	}

	/**
	 * Show pop-up messages
	 * 
	 * @param message
	 */
	private void showMessage(String message) {
		// Each call opens its own dialog, so repeated failures stack one dialog per message.
		new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.information)).setMessage(message)
				.setPositiveButton(mContext.getString(R.string.ok), null).show();
	}

	/**
	 * Set a listener to inform on removal operations
	 * 
	 * @param onItemRemovalFinished
	 */
	public void setOnItemRemovalFinished(OnItemRemovalFinished onItemRemovalFinished) {
		mOnItemRemovalFinished = onItemRemovalFinished;
	}

	/**
	 * Set a listener to inform on creation operations
	 * 
	 * @param onItemCreationFinished
	 */
	public void setOnItemCreationFinished(OnItemCreationFinished onItemCreationFinished) {
		mOnItemCreationFinished = onItemCreationFinished;
	}

	/**
	 * Interface used by calling classes
	 */
	public interface OnItemRemovalFinished {
		void onRemovalFinished();
	}

	/**
	 * Interface used by calling classes
	 */
	public interface OnItemCreationFinished {
		void onCreationFinished();
	}

}
