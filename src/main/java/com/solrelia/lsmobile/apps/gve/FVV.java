/*
 * Checks plates against a set of plate hashes kept in private preferences. update stores the
 * received bytes as one string. isStolenCar hashes the plate and searches that string for the
 * hash, so before any update each lookup sees "" and returns false.
 */
package com.solrelia.lsmobile.apps.gve;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.solrelia.lsmobile.global.LSMobileApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FVV {

    public static void update(byte[] data) throws Exception {
        Context context = LSMobileApplication.getContext();
        SharedPreferences prefs = context.getSharedPreferences("FVV", Context.MODE_PRIVATE);
        // commit writes synchronously, so a check made right after update sees the new set.
        prefs.edit().putString("set", new String(data)).commit();
    }

    public static boolean isStolenCar(String plate) throws NoSuchAlgorithmException {
        Context context = LSMobileApplication.getContext();
        SharedPreferences prefs = context.getSharedPreferences("FVV", Context.MODE_PRIVATE);
        String set = prefs.getString("set", "");

        String hash = getPlateHash(plate);
        // A substring test: the 10-character hash only has to appear somewhere in the stored text.
        return set.contains(hash);
    }

    private static String salt = "d9cY4";

    // Salted SHA-1 of the normalized plate, Base64-encoded and truncated to 10 characters
    public static String getPlateHash(String plate) throws NoSuchAlgorithmException {
        // For example, "ab-12 cd" becomes "AB12CD" before the salt is prefixed, so case, spaces
        // and dashes don't change the hash.
        plate = salt + plate.toUpperCase().replaceAll("[^0-9A-Z]+", "");
        byte[] bytes = Base64.encode(MessageDigest.getInstance("SHA-1").digest(plate.getBytes()), 0);
        // SHA-1 yields 20 bytes, which Base64 turns into 28 characters; the first 10 are kept.
        return new String(bytes).substring(0, 10);
    }
}
