/*
 * Reads and writes plain-text log files in the app's internal files directory, and creates image
 * files in external storage. writeOCRInLog formats an OCR result as a multi-line entry and appends
 * it through writeIntoLogFile, and readLogFile returns a log file's whole text. The two image
 * methods handle their own failures by returning null or Uri.EMPTY.
 */
package com.solrelia.lsmobile.utils.files

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.solrelia.lsmobile.apps.fps.utils.dataclass.NumberplateData
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.UUID

class FileManager {
    companion object {
        fun create(): FileManager {
            return FileManager()
        }
    }

    fun writeIntoLogFile(ctx: Context, nameFile: String, newLine: String) {
        val file = File(ctx.filesDir, nameFile)

        println(newLine)
        // createNewFile does nothing if the file exists, and appendText adds no line break, so
        // each entry must end with its own.
        file.createNewFile()
        file.appendText(newLine)
    }
    fun writeOCRInLog(ctx: Context, nameFile: String, ocrResult: NumberplateData) {
        var processStatus = "success"
        // An entry counts as failed when the plate value is null or empty.
        if (ocrResult.data.plate.value.isNullOrEmpty()) {
            processStatus = "failed"
        }
        var newLog = "OCR Process : $processStatus"
        // Integer division truncates, so a treatDuration of 2500 logs 2 sec.
        newLog += "\nduration : ${ocrResult.processInfo.treatDuration.toInt() / 1000} sec."
        newLog += "\nfinish time : ${Calendar.getInstance().time}"
        newLog += "\nplate : ${ocrResult.data.plate.value}\n"

        writeIntoLogFile(ctx, nameFile, newLog)
    }

    fun readLogFile(ctx: Context, nameFile: String): String {
        val file = File(ctx.filesDir, nameFile)
        // Throws FileNotFoundException if the file was never written; use closes the reader.
        return FileInputStream(file).bufferedReader().use { it.readText() }
    }

    @Throws(IOException::class)
    fun createImageFile(ctx: Context): File? {
        val timeStamp = Calendar.getInstance().time
        // The prefix embeds Date.toString, and createTempFile adds a unique number before .jpg in
        // the app-specific Pictures directory.
        val imageFileName = "GVS_" + timeStamp + "_"
        var fileCreated: File? = null
        try {
            fileCreated = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",  /* suffix */
                ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES) /* directory */
            )

            Log.d("OCR", "createImageFile: ${fileCreated.absolutePath}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fileCreated
    }

    fun saveImageToExternalStorage(bitmap: Bitmap): Uri {
        val externalStorageDirectory = Environment.getExternalStorageDirectory().toString()
        // The file is named by a random UUID and placed at the root of shared external storage.
        val imageFile = File(externalStorageDirectory, UUID.randomUUID().toString() + ".jpg")

        try {
            FileOutputStream(imageFile).use { outputStream ->
                val quality = 100
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                outputStream.flush()
            }

            Log.d("FileManager", "Image saved successful : \n${imageFile.absolutePath}")
        } catch (e: IOException) {
            e.printStackTrace()
            Log.d("FileManager", "Error to save image")
            return Uri.EMPTY
        }
        // Parsed from a bare path, so the Uri has no scheme.
        return Uri.parse(imageFile.absolutePath);
    }
}
