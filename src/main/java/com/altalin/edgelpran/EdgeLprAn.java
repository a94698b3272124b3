/*
 * Wraps a native plate-reading library for an Android application and exposes it through JNI
 * methods. Most engine calls take a license or instance number and pass configuration, frame
 * buffers and FrameInf or PlateOut objects to native code.
 */
package com.altalin.edgelpran;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

public class EdgeLprAn extends Application 
{
	static 
	{
        // Runs once, when the class is first initialized; if the library cannot be found, an
        // UnsatisfiedLinkError is thrown and the class cannot be used.
        java.lang.System.loadLibrary("EdgeLprAn"); 	  
	}

	public String EdgeGetAndroidID() 
	{
		String strAndroidID;
					 
		// Reads the device's ANDROID_ID secure setting through the application context's content
		// resolver.
		strAndroidID = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
	    return strAndroidID;
	}

	public native String EdgeGetDllVer();
	
	public native String EdgeGetCfgFileVer();
	
	public native long EdgeGetLicNumber();
	
	public native String EdgeGetLicExpDate(Context cntx);
	
	public native long EdgeDllInit(Context cntx);
	
	public native String EdgeGetAuthor();
	
	public native long EdgeDllTerminate();
	
	/**
	 * UserEdgeCfg supplies values such as frame width, height, language and the maximum number of
	 * frames.
	 */
	public native long EdgeInitInstance(long ulNumLic, final UserEdgeCfg UserCfg, final UserEdgeCfgAd UserCfgAd); 
	
	public native long EdgeTerminateInstance(long ulNumLic);
	
	public native long EdgeImageAnalysis(long ulNumLic, byte[] SensorBuffer, FrameInf pFrameInf);
	
	public native long EdgeImageBlEnd(long ulNumLic);
	
	public native long EdgeGetPlate(long ulNumLic, PlateOut pPlateOut);	   		    

	public native long EdgeSaveRaster(byte[] SensorBuffer, long w, long h, long wBytes, String strFileFullPath);
	
	public native long EdgeGetErr(); 
	
	public native long EdgeSetErr(long nErrCode); 
	
	/**
	 * These two overloads differ from the versions above only by their extra parameters.
	 */
	public native long EdgeGetErr(long nErrCod);
	
	public native long EdgeSetErr(long nErrCod, long nMethSt);
	
	public native long EdgeSetResetLpr(long ulNumLic);
	
	public native long EdgeEscaleImageHalf(byte SensorBufferIn[], long w, long h, byte SensorBufferOut[]);

	public native long EdgeRotate90Right(byte ImageIn[], long width, long height, byte ImageOut[]);
	
	public native long EdgeRotate90Left(byte ImageIn[], long width, long height, byte ImageOut[]);
	
	public native long EdgeGetLprCurrSt(long ulNumLic);
	
	public native long EdgeSetLprPath(String stringPath);
		
	wsLincenseManager m_swsLincenseManager; 		
	
	public int UpdateLicense(String strSN, String strUser, String strPass, int nCheckLic, String strMail, String strLang)
	{
		int nResReg=0;
		
		return nResReg;		
	}	
}
