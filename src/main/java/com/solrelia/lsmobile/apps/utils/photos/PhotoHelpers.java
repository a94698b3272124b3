/*
 * Computes SHA-256 hex digests of files or byte arrays, shrinks images while decoding them, scales
 * signature bitmaps to a fixed size and creates uniquely named image files in the shared Pictures
 * directory. The file and path hash overloads read the whole file into memory through
 * openFileAsByteArray and then hand the bytes to the byte-array overload. A read failure gives an
 * empty string, not an exception. Image decoding takes two passes over the file: the first reads
 * only the dimensions, calculateInSampleSize picks a power-of-two reduction, and the second
 * decodes the pixels at that reduction.
 */
package com.solrelia.lsmobile.apps.utils.photos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoHelpers {

    /////////////////////////////////////////////////////////////////////////////
    ///
    /// Hashing (SHA-2)
    ///
    /////////////////////////////////////////////////////////////////////////////

    //##########
    //  Hashing (SHA-2)
    //##########
    public static String getSha256(String filePath) {
        // Hashes the file's bytes as read into memory; returns an empty string when reading fails.
        byte[] bytes = openFileAsByteArray(filePath);
        return bytes == null ? "" : getSha256(bytes);
    }

    /**
     * Same as the path overload, but starts from an existing File instead of building one from a
     * string.
     */
    public static String getSha256(File file) {
        byte[] bytes = openFileAsByteArray(file);
        return bytes == null ? "" : getSha256(bytes);
    }

    /**
     * If the platform has no SHA-256 provider, the stack trace is printed and the empty initial
     * value is returned instead of a digest.
     */
    public static String getSha256(byte[] bitmapArray) {
        String hex = "";
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(bitmapArray);
            byte[] digest = sha256.digest();
            hex = bin2hex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex;
    }

    private static String bin2hex(byte[] data) {
        // The signum of 1 makes BigInteger read the bytes as an unsigned positive number. The
        // width of two characters per byte zero-pads the result so leading zero bytes are kept.
        // For example, {0x00, 0x0A} gives "000A", and a 32-byte digest always gives 64 uppercase
        // hex characters.
        return String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));
    }

    private static byte[] openFileAsByteArray(String filePath) {
        return openFileAsByteArray(new File(filePath));
    }

    private static byte[] openFileAsByteArray(File file) {
        // The buffer is sized from file.length() cast to int. If opening or reading throws, the
        // exception is printed and null is returned.
        byte[] imageByteArray = new byte[(int) file.length()];
        try {
            FileInputStream fis = new FileInputStream(file);
            fis.read(imageByteArray);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imageByteArray;
    }

    /////////////////////////////////////////////////////////////////////////////
    ///
    /// Images Modifications
    ///
    /////////////////////////////////////////////////////////////////////////////

    //##########
    //  Signature Bitmap Resize
    //##########
    @SuppressWarnings("SuspiciousNameCombination")
    public static Bitmap resizeSignature(Bitmap bmp) {
        // Scales to exactly 230 by 110 pixels whatever the source aspect ratio, with filtering
        // enabled.
        return Bitmap.createScaledBitmap(bmp, 230, 110, true);
    }

    //##########
    //  Resample ok image
    //##########
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels. It must be cleared again before the second call, or that call would also
        // return no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, still exceed the
     * request, so the decoded image stays at least as large as requested on both sides. Example:
     * 4000x3000 requested at 1000x750 gives halves of 2000x1500; at 1 both exceed the request, so
     * the size becomes 2; 2000/2 = 1000 is not above 1000, so the result is 2 and the decode is
     * 2000x1500. If bounds decoding failed and the outputs are 0, the result is 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int bmpHeight = options.outHeight;
        final int bmpWidth = options.outWidth;
        int inSampleSize = 1;

        if (bmpHeight > reqHeight || bmpWidth > reqWidth) {

            final int halfHeight = bmpHeight / 2;
            final int halfWidth = bmpWidth / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /////////////////////////////////////////////////////////////////////////////
    ///
    /// Images Creation
    ///
    /////////////////////////////////////////////////////////////////////////////

    //##########
    //  Create image file
    //##########
    public static File createPngFile() throws IOException {
        return createImageFile("png");
    }

    public static File createJpegFile() throws IOException {
        return createImageFile("jpg");
    }

    /**
     * The name prefix is the current second plus "_". createTempFile inserts generated characters
     * between prefix and suffix and creates the empty file on disk, so two calls in the same
     * second still get distinct files. The mkdirs result is ignored, because it is false when the
     * directory already exists.
     */
    protected static File createImageFile(String extension) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        storageDir.mkdirs();
        return File.createTempFile(imageFileName,
                "." + extension,
                storageDir
        );
    }
}
