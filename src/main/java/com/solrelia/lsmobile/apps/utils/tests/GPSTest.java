/*
 * Appends GPS diagnostics to two size-capped logs in a Logs/GPS folder on external storage:
 * editLogFile writes a readable block per reading, and editLogFileCarto writes one coordinate line
 * per reading. Both methods format the text, make sure the folder exists, and get or create the
 * current file. When that file exceeds MAX_SIZE_BYTE, they rename it to its _old name, replacing
 * any earlier one, and start a fresh file. Failures are caught and printed, so a failed write just
 * loses that entry.
 */
package com.solrelia.lsmobile.apps.utils.tests;

import android.location.LocationProvider;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GPSTest {

    private static final String PATH_GPS = Environment.getExternalStorageDirectory() + "/Documents/Logitud/Logs/GPS";

    private static final String GPS_CARTO = "GPS_Carto.log";
    private static final String GPS_CARTO_OLD = "GPS_Carto_old.log";

    private static final String LOG_GPS = "GPS.log";
    private static final String LOG_GPS_OLD = "GPS_old.log";

    /**
     * Checked before writing, so a file can pass this limit by one entry: a log at 499,900 bytes
     * still gets its text appended and is rotated on the next call.
     */
    private static final int MAX_SIZE_BYTE = 500000;

    /**
     * A new formatter per call keeps SimpleDateFormat instances unshared between callers; it uses
     * the default locale and time zone and gives an empty string if formatting throws.
     */
    private static String dateToString(Date aDate) {
        String dateString = "";
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");

        try {
            dateString = df.format(aDate);
        } catch(Exception ex) {

        }

        return dateString;
    }

    private static String dateToHours(Date aDate) {
        String dateString = "";
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

        try {
            dateString = df.format(aDate);
        } catch(Exception ex) {

        }

        return dateString;
    }

    public static void editLogFile(GPSTestsInfos aInfos) {

        try {
            String date = dateToString(new Date());
            String textDate = "Date : " + date + "\r\n";

            // time holds epoch milliseconds as a double; the cast drops any fraction, e.g. 1234.9
            // becomes 1234 ms.
            Date myDate = new Date((long)aInfos.time);
            String textTime = "Last Received GPS : " + dateToString(myDate) + "\r\n";

            // Default-locale formatting, so these values may carry a comma decimal separator; only
            // the map log converts it to a dot.
            String longi = String.format("Longitude : %.6f\r\n", aInfos.longitude);
            String lati = String.format("Latitude : %.6f\r\n", aInfos.latitude);
            String alti = String.format("Altitude : %.6f\r\n", aInfos.altitude);

            String textGpsStatus = String.format("GPS Enabled : %s\r\n", isEnabled(aInfos.isGpsEnabled));
            String textNetworkStatus = String.format("Network Enabled : %s\r\n", isEnabled(aInfos.isNetEnabled));

            // textNetStatus holds the GPS provider's state and textGpsState the network's, so the
            // GPS state line is written before the network one.
            String textNetStatus = String.format("GPS State : %s\r\n", getState(aInfos.gpsStatus));
            String textGpsState = String.format("Network State : %s\r\n", getState(aInfos.netStatus));

            String provider = String.format("Provider : %s\r\n", aInfos.provider);

            // Without the folder, createNewFile throws, createNewLogFile returns null and nothing
            // is written.
            checkLogsDir();
            File fileName = createNewLogFile(LOG_GPS);
            if (fileName == null)
                return;

            // The full file becomes GPS_old.log and writing resumes in a new empty GPS.log.
            if(fileName.length() > MAX_SIZE_BYTE) {
                createNewOldLogFile(LOG_GPS, LOG_GPS_OLD);
                fileName = createNewLogFile(LOG_GPS);
            }

            FileOutputStream fOut = new FileOutputStream(fileName, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

            myOutWriter.append("-----------------------------------------------\r\n");
            myOutWriter.append(textDate);
            myOutWriter.append(textTime);
            myOutWriter.append(longi);
            myOutWriter.append(lati);
            myOutWriter.append(alti);
            myOutWriter.append(textGpsStatus);
            myOutWriter.append(textNetworkStatus);
            myOutWriter.append(textNetStatus);
            myOutWriter.append(textGpsState);
            myOutWriter.append(provider);

            myOutWriter.append("\r\n");

            myOutWriter.close();

            fOut.close();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes one line per reading with time, latitude, longitude, then 1, e.g. ['14:03:27',
     * 45.500000, 3.250000, 1], ending in a comma so consecutive lines form a comma-separated
     * sequence.
     */
    public static void editLogFileCarto(GPSTestsInfos aInfos) {
        try {
            Date myDate = new Date((long)aInfos.time);
            String time = dateToHours(myDate);
            String latitude = String.format("%.6f", aInfos.latitude);
            String longitude = String.format("%.6f", aInfos.longitude);
            // Turns locale output such as 45,500000 into 45.500000, leaving commas only between
            // fields.
            String final_text = String.format("['%s', %s, %s, 1],\r\n", time, latitude.replace(",", "."), longitude.replace(",", "."));

            checkLogsDir();
            File fileName = createNewLogFile(GPS_CARTO);
            if (fileName == null)
                return;

            if(fileName.length() > MAX_SIZE_BYTE) {
                createNewOldLogFile(GPS_CARTO, GPS_CARTO_OLD);
                fileName = createNewLogFile(GPS_CARTO);
            }

            FileOutputStream fOut = new FileOutputStream(fileName, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

            myOutWriter.append(final_text);

            myOutWriter.close();

            fOut.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the file empty if it is absent; returns null only when an exception is thrown, which
     * both callers treat as skipping the write.
     */
    private static File createNewLogFile(String fileName) {
        try {
            File newFile = new File(PATH_GPS + "/" + fileName);

            if (!newFile.exists())
                newFile.createNewFile();

            return newFile;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Deleting the previous old file frees the rename target; the results of delete and renameTo
     * are unchecked, so after a failed rename the caller just reopens the current file.
     */
    private static void createNewOldLogFile(String fileName, String oldFileName) {
        try {
            File fileToMove = new File(PATH_GPS + "/" + fileName);
            File oldFileToCreate = new File(PATH_GPS + "/" + oldFileName);

            if (!fileToMove.exists())
                return;

            if (oldFileToCreate.exists())
                oldFileToCreate.delete();

            fileToMove.renameTo(oldFileToCreate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void checkLogsDir() {
        // Create the directories if needed
        File pathFolder = new File(PATH_GPS);

        if(!pathFolder.exists())
            pathFolder.mkdirs();
    }

    /**
     * Any value other than the three LocationProvider constants gives an empty label, leaving a
     * line such as "GPS State : ".
     */
    private static String getState(int state) {
        if(state == LocationProvider.AVAILABLE) {
            return "Provider Available";
        } else if(state == LocationProvider.OUT_OF_SERVICE) {
            return "Provider Out of Service";
        } else if(state == LocationProvider.TEMPORARILY_UNAVAILABLE) {
            return "Provider Temporary Unavailable";
        }

        return "";
    }

    private static String isEnabled(boolean state) {
        if(state)
            return "Yes";

        return "No";
    }
}
