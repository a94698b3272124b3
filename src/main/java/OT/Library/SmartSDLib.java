/*
 * Java bindings to the native "SPISmartSDLib" library for smart SD card operations, plus a helper
 * that holds or releases a partial wake lock. Each constructor loads the library before any native
 * method can be called. The wake lock helper needs a Context, set either by the one-argument
 * constructor or by the two-argument overload.
 */
package OT.Library;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class SmartSDLib {

	/**
	 * Stays null after the no-argument constructor, so the wake lock helper then fails and returns
	 * false unless a context is passed in.
	 */
	Context mContext = null;
	// ---------------- Native Method List -------------------
	public native char OT_SmartSDCard_Initialization(String Path);
	public native char OT_SmartSDCard_SearchCard(Context context,  char[] ReturnATR, int[] ReturnATRLen);
	public native char OT_SmartSDCard_EnableFixedDataCommand(int Flag, char[] DataCommand);
	public native char OT_SmartSDCard_EnableFixedDataLengthCommand(int Length,  char[] DataCommand, char ClearDataByte);
	public native char OT_SmartSDCard_SendData(char[] Data);
	public native char OT_SmartSDCard_GetData(char[] Data);
	public native char OT_SmartSDCard_Reset(int[] ATRLen, char[] ATR);
	public native char OT_SmartSDCard_Endtransmission();
	public native char OT_SmartSDCard_DetectCard(char[] ReturnATR, int[] ReturnATRLen);
	public native char OT_SmartSDCard_SendPPSCommand(int ModeFlag, char[] Speed, int NumberOfProtocols);
	public native char OT_SmartSDCard_AccessAPDUCommand(int SAMNumber, char[] Command, int[] RLen, char[] Response, int PPS);
	public native char OT_SmartSDCard_SendAPDUCommand(int SAMNumber, char[] Command);
	public native char OT_SmartSDCard_GetAPDUCommand (int[] RLen, char[] Response);
	public native char OT_SmartSDCard_GetAPDUCommand_Block (int[] RLen, char[] Response, int SAMNumber);
	public native char OT_SmartSDCard_SetSPICLK(int Clock);
	public native void OT_SmartSDCard_GetDLLVersion(char[] Version);
	public native char OT_SmartSDCard_SetupAPDUReturnStatus(int Flag);
	public native char OT_SmartSDCard_GetCID(char [] CID); 
	public native char OT_SmartSDCard_GetCardVersion(char [] CardVersion);
	public native char OT_SmartSDCard_Format();
	
    // ----------------PowerManager Setting ------------------
	PowerManager mPowerManager = null;
	/**
	 * Non-null exactly while this object holds the lock, which guards against acquiring or
	 * releasing it twice.
	 */
	PowerManager.WakeLock mWakeLock = null;
   
	// Load Library
	public SmartSDLib()
	{
		// Throws UnsatisfiedLinkError if the library cannot be found.
		System.loadLibrary("SPISmartSDLib");		
   	}

	public SmartSDLib(Context context)
	{
		System.loadLibrary("SPISmartSDLib");
		mContext = context;
   	}

	// ---------------- public Method ------------------    
	public boolean OT_SmartSDCard_EnableCPUSleep(boolean Flag)
	{
    	try 
    	{
    		// The flag is inverted: false keeps the CPU awake and true lets it sleep again.
    		if(Flag==false) {  // for Power_ON case	
    			// When a lock is already held, a repeated false call does nothing.
    			if (mWakeLock == null) { 
    	          mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
    			  mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Power"); 
    			  mWakeLock.acquire(); //prevent Andro phone goto sleep
    			}
    		}else { // for Power_OFF case
    			if (mWakeLock != null){
      		      mWakeLock.release(); 
      		      // Clearing the field lets a later false call acquire a fresh lock.
      		      mWakeLock = null; 
                }                
    	    }
    		return true;
    	} 
    	catch(Exception e)
    	{
    		Log.d("SmartSD Card",e.toString());
    		return false;
    	} 
    }
	
	public boolean OT_SmartSDCard_EnableCPUSleep(boolean Flag, Context context)
	{
		// The context is kept for later single-argument calls too.
		mContext = context;
		return OT_SmartSDCard_EnableCPUSleep(Flag);
    }
	
}
