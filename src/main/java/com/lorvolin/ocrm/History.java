/*
 * Keeps an on-disk history of processing runs under the app's files directory. Each run appends a
 * timestamp:filepath:json line to an inputs file and to an outputs file, and writes its image as
 * images/<timestamp>.jpg. addLogProcessEntry is the entry point: it reloads the input lines into
 * m_input_lines and, once the limit is reached, trims the oldest runs through removeOldLogs. It
 * then writes the input, image and output through addLogEntry, in that order. getLogEntries reads
 * everything back into LogEntry objects keyed by timestamp, newest first, while splitLines and
 * joinLines convert between line lists and timestamp-keyed maps so files can be rewritten.
 */
package com.lorvolin.ocrm;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class History {
    public static final String TAG = "History";
    private static final String m_log_inputs_file = "jsonInputs.txt";
    private static final String m_log_outputs_file = "jsonOutputs.txt";
    private File m_history_folder;
    private File m_images_folder;
    /**
     * Maximum number of lines kept in the inputs file; with 20, a call that finds 20 lines removes
     * one before appending, so the count returns to 20 after the write.
     */
    private int m_log_count_limit = 20;
    /**
     * Lines of the inputs file as last loaded by addLogProcessEntry; removeOldLogs works on this
     * list rather than rereading the file, so it must be loaded before that call.
     */
    private List<String> m_input_lines = new ArrayList<String>();
    private Context m_ctx = null;

    public History(Context ctx){
        m_ctx = ctx;
        m_history_folder = new File(m_ctx.getFilesDir(), "logs");
        m_images_folder = new File(m_ctx.getFilesDir(), "logs/images");

        // mkdirs also creates the parent logs folder, so both folders exist after construction,
        // and getLogEntries lists both.
        if(!m_images_folder.exists()) {
            m_images_folder.mkdirs();
        }

    }

    /**
     * Copies in 1024-byte chunks; a missing input or any read/write error is logged and swallowed,
     * so callers get no failure signal and the output may be partial or absent.
     */
    public static void copy_file(String inputPath, String outputPath) {
        File out = new File(outputPath);
        File in = new File(inputPath);

        Log.i(TAG, "File copy start.");
        Log.i(TAG, "Input: " + inputPath);
        Log.i(TAG, "Output: " + outputPath);

        try (InputStream inputStream = new FileInputStream(in); OutputStream outputStream = new FileOutputStream(out);) {

            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }

            Log.i(TAG, "File copy done.");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i(TAG, "File not found." );
        } catch (IOException e2) {
            e2.printStackTrace();
            Log.i(TAG, "File error during read time: " + e2.getMessage() );

        }
    }

    /**
     * A missing inputs file counts as zero, because getLinesFromFile then returns an empty list.
     */
    private int getNumberOfLogs(){
        File fileInput = new File(m_history_folder, m_log_inputs_file);
        return getLinesFromFile(fileInput).size();
    }

    /**
     * Returns every line without its terminator; any exception, including a missing file, ends
     * reading and returns the lines gathered so far, so the result is never null.
     */
    private List<String> getLinesFromFile(File file) {
        List<String> lines = new ArrayList<String>();
        BufferedReader br = null;
        String line = "";

        try {

            br = new BufferedReader(new FileReader(file));

            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (br != null) {
                try {
                    br.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return lines;
    }

    /**
     * Splits at the first separator: "007:a.jpg:{}" with ":" gives ["7", "a.jpg:{}"], since the
     * timestamp passes through Long and loses leading zeros; a line without the separator or with
     * a non-numeric prefix throws from substring or parseLong.
     */
    public String[] splitLine(String line, String separator){
        String timestamp_str;
        int timestamp_end = line.indexOf(separator);

        long timestamp = Long.parseLong(line.substring(0, timestamp_end));


        String content = "";

        if(line.length() >= timestamp_end) {
            content = line.substring(timestamp_end + 1);
        }

        String[] res = new String[2];

        timestamp_str = timestamp + "";

        res[0] = timestamp_str;
        res[1] = content;

        return res;
    }

    /**
     * Builds an ascending TreeMap from timestamp to the rest of the line; when two lines share a
     * timestamp, the later one replaces the earlier.
     */
    public Map<Long, String> splitLines(List<String> lines, String separator){
        Map<Long, String> res = new TreeMap<Long, String>();

        for(String line : lines){
            String[] values = splitLine(line, separator);
            res.put(Long.parseLong(values[0]), values[1]);
        }

        return res;
    }

    /**
     * Rebuilds key+separator+value lines in the map's iteration order, ascending for the TreeMap
     * from splitLines, so a split/join round trip restores the lines except for collapsed
     * duplicates and dropped leading zeros.
     */
    public List<String> joinLines(Map<Long, String> lines, String separator){
        List<String> res = new ArrayList<String>();

        for(Long key : lines.keySet()){
            res.add(key + separator + lines.get(key));
        }

        return res;
    }

    /**
     * The timestamp is the key that ties the input line, the output line and the image file
     * together.
     */
    public void addLogProcessEntry(long timestamp, String filepath, String jsonInput, byte[] imgArray, String jsonOutput){

        File fileInput = new File(m_history_folder, m_log_inputs_file);
        // Kept in the field because removeOldLogs reads m_input_lines, not the file.
        m_input_lines = getLinesFromFile(fileInput);

        if(m_input_lines.size() >= m_log_count_limit){

            // Removes enough to leave room for the new entry: 20 lines with limit 20 gives 1,
            // leaving 19; 25 lines gives 6.
            int remove_limit = m_input_lines.size() + 1 - m_log_count_limit;

            removeOldLogs(remove_limit);

            Log.i(TAG, "Too many logs, removed " + remove_limit + " of them.");
        }

        // addLogEntry swallows its IOExceptions, so file growth is the only sign the input line
        // was written; addLogEntry closes its writer in finally, which flushes the line before
        // this comparison.
        long input_length = fileInput.length();
        addLogEntry(timestamp, filepath, "input", jsonInput);
        if(fileInput.length() <= input_length){
            Log.e(TAG, "Input entry for " + timestamp + " was not stored, image and output skipped.");
            return;
        }
        addLogEntry(timestamp, filepath, "image", imgArray);
        addLogEntry(timestamp, filepath, "output", jsonOutput);

    }

    /**
     * The type selects the target: "input" and "output" append timestamp:filepath:content to their
     * text file, and "image" writes content, which must be a byte[], to images/<timestamp>.jpg;
     * any other type writes nothing.
     */
    private void addLogEntry(long timestamp, String filepath, String type, Object content) {
        FileOutputStream fos = null;
        OutputStreamWriter outputStreamWriter = null;

        try{
            File file;
            switch (type){
                case "input":
                    file = new File(m_history_folder, m_log_inputs_file);
                    if(!file.exists()){
                        file.createNewFile();
                    }
                    // Append mode keeps earlier entries; the text stays buffered in the writer
                    // until the finally block closes it.
                    fos = new FileOutputStream(file, true);
                    outputStreamWriter = new OutputStreamWriter(fos);
                    outputStreamWriter.append(timestamp + ":" + filepath + ":" + content + "\n");
                    return;

                case "output":
                    file = new File(m_history_folder, m_log_outputs_file);
                    if(!file.exists()){
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file, true);
                    outputStreamWriter = new OutputStreamWriter(fos);
                    outputStreamWriter.append(timestamp + ":" + filepath + ":" + content + "\n");
                    return;

                case "image":

                    file = new File(m_images_folder, timestamp + ".jpg");

                    // A content that is not a byte[] throws ClassCastException, which the
                    // IOException handler does not catch.
                    byte[] imgByte = (byte[]) content;

                    // createNewFile returns false when the file already exists, so an image for a
                    // timestamp that already has one is left unchanged.
                    if(file.createNewFile()){
                        // Use a FileOutputStream to write bytes directly to the file
                        fos = new FileOutputStream(file.getAbsolutePath());
                        fos.write(imgByte);
                        return;
                    }

                    return;
            }


        }
        catch(IOException e){
            e.printStackTrace();

        }finally {
            try {
                // The returns inside the switch still pass through here; closing the writer first
                // flushes its buffer into fos.
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }
                if(fos != null){
                    fos.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Error while trying to close the fileWrite/Read.");
            }
        }

    }

    /**
     * Drops the count oldest timestamps from m_input_lines and from the outputs file, deletes
     * their images, rewrites both files and returns the removed timestamps oldest first; a count
     * above the number of distinct timestamps makes remove(0) throw IndexOutOfBoundsException.
     */
    public List<Long> removeOldLogs(int count){
        File log_input, log_output;

        log_input = new File(m_history_folder, m_log_inputs_file);
        log_output = new File(m_history_folder, m_log_outputs_file);

        List<Long> removed_timestamp = new ArrayList<Long>();

        Map<Long, String> map_input, map_output;

        map_input = splitLines(m_input_lines, ":");
        map_output = splitLines(getLinesFromFile(log_output), ":");

        List<Long> inputs_timestamp = new ArrayList<Long>(map_input.keySet());

        Collections.sort(inputs_timestamp, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o1.compareTo(o2);
            }
        });

        for(int i=0; i< count; i++){
            removed_timestamp.add(inputs_timestamp.remove(0));
        }

        for(Long timestamp : removed_timestamp){
            map_input.remove(timestamp);
            map_output.remove(timestamp);

            // Delete the associated image...
            File imgFile = new File(m_images_folder, timestamp + ".jpg");
            if(imgFile.exists()){
                imgFile.delete();
            }
        }

        // Rewriting through the maps also collapses duplicate timestamps to their last line.
        writeLinesInFile(joinLines(map_input, ":"), log_input);
        writeLinesInFile(joinLines(map_output, ":"), log_output);

        return removed_timestamp;

    }

    /**
     * Replaces the contents: deleting and recreating the file before opening it in append mode
     * leaves only the given lines, each ending in a newline; an empty list leaves an empty file.
     */
    public void writeLinesInFile(List<String> lines, File file){
        FileOutputStream fos = null;
        OutputStreamWriter outputStreamWriter = null;

        try {
            if(file.exists()){
                file.delete();
            }

            file.createNewFile();

        }catch (IOException e){
            e.printStackTrace();
        }

        try {
            fos = new FileOutputStream(file, true);
            outputStreamWriter = new OutputStreamWriter(fos);

            outputStreamWriter.write("");
            for(String line : lines){
                outputStreamWriter.append(line + "\n");
            }

        } catch(IOException e){
            e.printStackTrace();
        }finally {
            try {
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }
                if(fos != null){
                    fos.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Error while trying to close the fileWrite/Read.");
            }
        }
    }

    public TreeMap<Long, LogEntry> getLogEntries(){

        // Reversing the Long order makes iteration yield the newest timestamp first.
        TreeMap<Long, LogEntry> logs = new TreeMap<Long, LogEntry>(new Comparator<Long>(){
            @Override
            public int compare(Long t1, Long t2) {
                return t2.compareTo(t1);
            }
        });

        List<String> inputs = new ArrayList<String>();
        List<String> outputs = new ArrayList<String>();
        List<String> filenames = new ArrayList<String>();

        File[] filesLog = m_history_folder.listFiles();
        File[] filesImg = m_images_folder.listFiles();

        String filename;

        File currentFile;
        String currentLine;

        for(int i=0; i < filesLog.length; i++){
            currentFile = filesLog[i];
            // The images subfolder is skipped here; a regular file whose name has no dot makes
            // parseFileName throw.
            if(currentFile.isFile()){
                filename = parseFileName(currentFile.getName()).get("name");
                Log.i("HistoryView", "Filename : " + filename);

                try {
                    BufferedReader br = new BufferedReader(new FileReader(currentFile));

                    while ((currentLine = br.readLine()) != null) {
                        // Files are matched by their name without extension, and lines of any
                        // other file are ignored; continue moves on to the next line of the while
                        // loop.
                        switch (filename) {
                            case "jsonInputs":
                                inputs.add(currentLine);
                                continue;

                            case "jsonOutputs":
                                outputs.add(currentLine);
                                continue;

                        }
                    }

                    br.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        // We'll prepare the structure of the data that will be merged with the images later...
        for(String line : inputs){

            // Splits at the first two colons: "42:/a.jpg:{"k":1}" gives timestamp 42, the second
            // field "/a.jpg" (the filepath addLogEntry wrote) stored as type, and {"k":1} as
            // jsonInput, so the JSON may itself contain colons.
            int next_sep_index = line.indexOf(":");
            long timestamp = Long.parseLong(line.substring(0, next_sep_index));
            String str_after_ = line.substring(next_sep_index + 1);

            next_sep_index = str_after_.indexOf(":");
            String type = str_after_.substring(0, next_sep_index);
            String jsonInput = str_after_.substring(next_sep_index + 1);

            LogEntry entry = new LogEntry();
            entry.jsonInput = jsonInput;
            entry.type = type;

            logs.put(timestamp, entry);
        }

        for(String line : outputs){

            int next_sep_index = line.indexOf(":");
            long timestamp = Long.parseLong(line.substring(0, next_sep_index));
            String str_after_ = line.substring(next_sep_index + 1);

            next_sep_index = str_after_.indexOf(":");
            String type = str_after_.substring(0, next_sep_index);
            String jsonOutput = str_after_.substring(next_sep_index + 1);

            try{
                // Outputs attach only to existing input entries, so the inputs decide which
                // timestamps appear in the result.
                if(logs.get(timestamp) != null){
                    logs.get(timestamp).jsonOutput = jsonOutput;
                }else{
                    Log.e(TAG, "Timestamp of output: " + timestamp + " doesn't exist in inputs.");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // Examines at most as many image files as there are entries, in whatever order listFiles
        // returns them; each name must parse as a timestamp and is attached to the entry with that
        // key.
        for(int i=0; i < filesImg.length && i < logs.size() ; i++){

            if(filesImg[i].isFile()){
                long timestamp_img = Long.parseLong(parseFileName(filesImg[i].getName()).get("name"));
                logs.get(timestamp_img).image = filesImg[i];
            }
        }
        return logs;
    }

    /**
     * Splits at the last dot: "123.jpg" gives name "123" and ext "jpg", and "a.b.txt" gives "a.b"
     * and "txt"; a name without a dot throws StringIndexOutOfBoundsException.
     */
    public Map<String, String> parseFileName(String filename){
        String name = "";
        String ext = "";
        Map<String, String> res = new HashMap<String, String>();


        int sep_index = filename.lastIndexOf(".");

        name = filename.substring(0, sep_index);
        ext = filename.substring(sep_index + 1);

        res.put("name", name);
        res.put("ext", ext);

        return res;
    }



}
