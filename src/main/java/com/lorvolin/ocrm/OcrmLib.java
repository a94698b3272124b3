/*
 * Wraps the native ocrmlib library, which the static block loads when the class is first used. The
 * constructor runs the native initialize and keeps its status code, and the public methods forward
 * to native calls. The processing wrappers clear m_result, run the native work, copy getResult
 * into m_result and then call endProcess, in that order. The processing and cropping wrappers
 * catch Exception and print it instead of throwing, returning -1 or null when the native call
 * throws.
 */
package com.lorvolin.ocrm;

import android.app.Activity;

public class OcrmLib
{

    /**
     * Status code that the native initialize returned during construction.
     */
    public int m_retour_init;

    /**
     * Reset to empty at the start of each processing call, so a run that throws leaves no earlier
     * result behind.
     */
    public String m_result;

    public OcrmLib(
            Activity cur_activity,
            String ocrm_id_cfg,
            String ocrm_key_lic
    )
    {
        m_retour_init = initialize( cur_activity, ocrm_id_cfg, ocrm_key_lic );
    }

    private native int initialize(Activity cur_activity, String ocrm_id_cfg, String ocrm_key_lic);

    public int getRetourInit()
    {
        return m_retour_init;
    }

    private native int processWork(String cr_imagePath);

    public int process_image( String cr_imagePath )
    {
        // Stays -1 if processWork throws; if getResult or endProcess throws instead, the status
        // from processWork is returned.
        int retour = -1;
        try
        {
            m_result = "";

            retour = processWork(cr_imagePath);

            // The result is read before endProcess is called, the same order
            // process_image_with_data uses.
            m_result = getResult();

            endProcess();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return retour;
    }

    private native int processWorkWithdata(String cr_imagePath, int width, int height, int[] data);

    public int process_image_with_data( String cr_imagePath, int width, int height, int[] data )
    {
        int retour = -1;
        try
        {
            m_result = "";

            retour = processWorkWithdata(cr_imagePath, width, height, data);

            m_result = getResult();

            endProcess();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return retour;
    }

    public native String getCropingArea(String cr_imagePath);

    public String get_cropingArea(String cr_imagePath)
    {
        String res = null;

        try
        {
            res = getCropingArea(cr_imagePath);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return res;
    }

    public native String getCropingAreaFromData(int width, int height, int[] data, int angleRotate, String cr_imagePath);

    public String get_cropingArea_from_data(int width, int height, int[] data, int angleRotate, String cr_imagePath)
    {
        String res = null;

        try
        {
            res = getCropingAreaFromData(width, height, data, angleRotate, cr_imagePath);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return res;
    }

    public native String getCarPlateFromData(int width, int height, int[] data, String cr_imagePath);

    public String get_car_plate_from_data(int width, int height, int[] data, String cr_imagePath)
    {
        String res = null;

        try
        {
            res = getCarPlateFromData(width, height, data, cr_imagePath);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return res;
    }

    private native String getResult();

    private native void endProcess();

    public native String getUuid();

    public native int rotateImage(String cr_imagePath, int angleRotate);

    private native String getVersion();

    public String GetVersion()
    {
        return getVersion();
    }

    private native void sendData();

    public void SendData()
    {
        sendData();
    }

    static {
        // Runs once when the class loads, before any native method can be called; a missing
        // library raises UnsatisfiedLinkError, an Error that the catch (Exception) blocks do not
        // handle.
        System.loadLibrary("ocrmlib");
    }
}
