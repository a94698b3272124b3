/*
 * Groups file helpers: choosing and creating storage folders, fixing photo orientation from EXIF
 * data, and saving or deleting images. Each helper stands alone and shares no state; callers pass
 * the bitmap, path or Uri each time.
 */
package com.solrelia.lsmobile.utils.misc

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.solrelia.lsmobile.R
import com.solrelia.lsmobile.global.LSMobileApplication

import java.io.File
import java.io.FileOutputStream

/**
 * Classe dédiée à contenir des fonctions globales de manipulation de fichiers
 */
object FilesUtils {

    /**
     * Retourne le dossier où enregistrer les fichiers
     * selon si des stockage externe sont disponibles
     * Sinon renvoie le repertoire interne de l'application
     *
     * @param activity l'activité requérante
     *
     * @return le stockage où enregistrer les fichiers
     */
    fun getOutputDirectory(activity: Activity, folder : String): File {
        // The folder text is appended to the app name with no separator, so folder must begin with
        // a path separator to form a subfolder.
        val mediaDir = activity.externalMediaDirs.firstOrNull()?.let {
            File(it, activity.resources.getString(R.string.app_name) + folder).apply { mkdirs() }
        }

        // Vérifie si un dossier est accessible, sinon renvoie le repertoire interne
        return if (mediaDir != null && mediaDir.exists())
                    // When this branch is not taken, folder is ignored and filesDir itself is
                    // returned.
                    mediaDir
                else
                    activity.filesDir
    }

    fun createNewExternalFolder(folder : String) : File {
        // Created under the app's internal filesDir; an existing folder is reused as it is.
        val myDir = File(LSMobileApplication.getContext().filesDir, folder)
        if (!myDir.exists()) myDir.mkdirs()
        return myDir
    }

    fun rotateImageIfRequired(bitmap: Bitmap, photoPath: String): Bitmap {
        val ei = ExifInterface(photoPath)
        val orientation: Int = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
        )
        // Only the three rotation values are handled; mirrored, transposed or undefined
        // orientations return the original bitmap unchanged.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> TransformationUtils.rotateImage(bitmap, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> TransformationUtils.rotateImage(bitmap, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> TransformationUtils.rotateImage(bitmap, 270)
            else -> bitmap
        }
    }

    fun saveBitmap(bitmap: Bitmap, path: String): Uri? {
        val photo = File(path)
        // Any existing file at the path is removed first, so the new JPEG replaces it.
        if (photo.exists()) {
            photo.delete()
        }
        var uri : Uri?
        try {
            // Width and height are halved by integer division, so 4001x3000 becomes 2000x1500,
            // which is then written as JPEG at quality 70.
            FileOutputStream(photo).use { out ->
                val resized = Bitmap.createScaledBitmap(bitmap, (bitmap.width/2), (bitmap.height/2), true)
                resized.compress(Bitmap.CompressFormat.JPEG, 70, out)
                out.flush()
            }
            uri = Uri.fromFile(photo)

        } catch (e: Exception) {
            // On any write failure the method returns null instead of throwing.
            uri = null
            e.printStackTrace()
        }
        return uri
    }

    fun deleteFile(uri: Uri) {
        val fdelete = File(uri.path)
        // A missing file is silently ignored; the outcome of the delete is only printed.
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                println("file Deleted :" + uri.path)
            } else {
                println("file not Deleted :" + uri.path)
            }
        }
    }

}
