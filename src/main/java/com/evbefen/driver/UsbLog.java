/*
 * Static logging gate shared by the driver: nothing is written unless enableLog is set, and file
 * writes must also pass the logLevel bitmask. Each accepted message is appended as one line,
 * prefixed with the time of day, to a per-day file under the external storage directory.
 */
package com.evbefen.driver;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;

public class UsbLog {
	
	private static final String LOG_PATH = "/evbefen/logs/";
	public static final String TAG = "USB Controller";
	public static final int LEVEL_DRIVER = 0x00000001;
	public static final int LEVEL_FIRMWARE = 0x00000002;
	public static final int LEVEL_IDDK = 0x00000004;
	public static final int LEVEL_APPLICATION = 0x00000008;
	/**
	 * Zero acts as a wildcard in writeToFile rather than as a bit.
	 */
	public static final int LEVEL_ALL = 0x00000000;
	public static boolean enableLog = false;
	/**
	 * With this default, LEVEL_DRIVER messages fail the mask check (8 & 1 is 0) and are dropped
	 * unless logLevel changes.
	 */
	static int logLevel = LEVEL_APPLICATION; 
	
	public static void writeToLogCat(Object o) {
		if (enableLog) {
			Log.d(TAG, "-->" + o + "<--");
		}
	}
	
	public static void writeToFile(Object o, int level) {
		if (enableLog) {
			if (logLevel == LEVEL_ALL || (logLevel & level) != 0) {
				 
				Calendar c = Calendar.getInstance();
				int date = c.get(Calendar.DATE);
				// Calendar months are zero-based, so the month in the file name is one less than
				// the calendar month.
				int month = c.get(Calendar.MONTH);
				int year = c.get(Calendar.YEAR);
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				int second = c.get(Calendar.SECOND);

				String logPath = Environment.getExternalStorageDirectory().getPath() + LOG_PATH;
				String fileName = logPath + "Log_" + date + "_" + month + "_" + year + ".txt";
				File file = new File(logPath);

				// check if the folder existed
				if (!file.exists()) {
					writeToLogCat("LOG_PATH not existed !");
					// If the directory cannot be created, the message is dropped.
					if (!file.mkdirs()) {
						writeToLogCat("Failed to create log directory !");
						return;
					} else {
						writeToLogCat("Create log directory ok !");
					}
				}
				try { 
					File logFile = new File(fileName);
					if (!logFile.exists()) {
						if (!logFile.createNewFile()) {
							writeToLogCat("Cannot reate file!");
						}
					}
					// Opened in append mode, so each call adds one line and closes the file again.
					FileOutputStream fOut = new FileOutputStream(logFile, true);
					OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
					try {
						// Time fields are not zero-padded, so 9:05:03 is written as 9:5:3.
						myOutWriter.append(hour + ":" + minute + ":" + second + ":" + String.valueOf(o) + "\n");
						myOutWriter.close();
					} finally {
						fOut.close();
					}
				} catch (Exception e) {
					writeToLogCat("Failed to create log file !"); 
				}
			}
		}
	}
	
	/**
	 * Truncates today's file only when both the directory and the file already exist; it never
	 * creates either.
	 */
	public static void clearFile() {
		if (enableLog) {
			//get current date
			Calendar c = Calendar.getInstance();
			int date = c.get(Calendar.DATE);
			int month = c.get(Calendar.MONTH);
			int year = c.get(Calendar.YEAR);
			
			String logPath = Environment.getExternalStorageDirectory().getPath() + LOG_PATH;
			String fileName = logPath + "Log_" + date + "_" + month + "_" + year + ".txt";
			File file = new File(logPath);
			
			writeToLogCat(logPath);
			if (file.exists()) {
				try { 
					File logFile = new File(fileName);
					writeToLogCat(fileName);
					if (logFile.exists()) {
						// Opening without append truncates the file to zero length.
						FileOutputStream fOut = new FileOutputStream(logFile, false);
						OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
						myOutWriter.close();
						fOut.close();
						writeToLogCat("Clear log file successfully!");
					}
				} catch (Exception e) {
					writeToLogCat("Failed to clear log file !");
				}
			}
		}
	}
	
	public static void disableLog() {
		enableLog = false;
	}
	
	public static void enableLog() {
		enableLog = true;
	}
}
