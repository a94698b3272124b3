/*
 * Writes a string to a file under a directory, creating the directory tree first. In append mode
 * it writes to the fixed name "test" joined directly onto the directory string, and puts a "name :
 * content" line before the content.
 */
package com.solrelia.lsmobile.utils.files;

import java.io.File;
import java.io.FileOutputStream;

public class ToolsFile {
    private static void writeToFile(String repertoire, String nomFichier, String contenu, boolean append){
        // Label line used only in append mode, ending in a newline.
        String aWrite = nomFichier+" : "+contenu+"\n";
        File dir = new File(repertoire);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File fic;
        if(append){
            fic = new File(repertoire + "test");
        }else {
            fic = new File(repertoire + nomFichier);
        }
        try {
            // The stream is opened for appending in both branches, so existing file content is
            // kept, not overwritten.
            FileOutputStream fos = new FileOutputStream(fic, true);
            try {
                if(append){
                    fos.write(aWrite.getBytes("UTF-8"));
                }
                fos.write(contenu.getBytes("UTF-8"));
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
