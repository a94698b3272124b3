/*
 * Record that getLogEntries fills per timestamp: input and output JSON text, the second line field
 * as type, and the image file, defaulting to empty strings and null.
 */
package com.lorvolin.ocrm;

import java.io.File;

public class LogEntry {
    public String jsonInput = "";
    public String jsonOutput = "";
    public String type = "";
    public File image = null;

    public LogEntry(){
        type = "";
        jsonInput = "";
        jsonOutput = "";
        image = null;
    }

    public LogEntry(String type, String jsonInput, String jsonOutput, File image){
        this.type = type;
        this.jsonInput = jsonInput;
        this.jsonOutput = jsonOutput;
        this.image = image;
    }
}
