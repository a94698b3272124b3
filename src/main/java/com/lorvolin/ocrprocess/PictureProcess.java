/*
 * Base for an OCR picture processor: subclasses implement init, processCrop and processScan, and
 * signal completion or errors through callbacks registered with the setters before those calls.
 * Shared state, including the process JSON, id, file path or picture bytes, result text and status
 * flags, sits in protected fields that subclasses fill and callers read through getters.
 * SavePictureDataToTempFile writes raw bytes to a fixed file in app storage and returns its path.
 */
package com.lorvolin.ocrprocess;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public abstract class PictureProcess
{
	protected String m_process_json = "";
	protected String m_result;
	protected boolean m_init_ok = false;
	protected boolean m_background_process_ok = false;
	/**
	 * Empty by default; nothing in this class sets it after construction.
	 */
	protected String m_background_process_ok_with_error = "";
	protected int m_process_id = 0;
	protected String m_path = "";
	protected Context m_context = null;
	protected byte[] m_picture_data = null;
	
	/**
	 * All four callbacks start null, so code invoking them needs a null check when a setter was
	 * not called.
	 */
	protected Callable m_func_end_init;
	protected CallBack<Integer> m_func_end_crop;
	protected CallBack<Integer> m_func_end_scan;
	protected CallBack<ErrorObject> m_func_fallback_error;

	/**
	 * Static nested, so it can be subclassed without a PictureProcess instance.
	 */
	public static abstract class CallBack<T> {      
        public abstract void call(T argument);        
	}

	
	/**
	 * The context is later used for getFilesDir, so a null context makes SavePictureDataToTempFile
	 * throw.
	 */
	public PictureProcess(Context context)
	{		
		m_context = context;		
		m_func_end_init = null;
		m_func_end_crop = null;
		m_func_end_scan = null;
		m_func_fallback_error = null;
		m_background_process_ok = false;
		m_background_process_ok_with_error = "";
	};
	
	public void setFilePath(String path)
	{
		m_path = path;
	};
	
	public void setPictureData(byte[] picture_data)
	{
		m_picture_data = picture_data;
	};
	
	public int getProcessId()
	{
		return m_process_id;
	};
	
	public void setProcessId(int process_id)
	{
		m_process_id = process_id;
	};
	
	public String getProcessJson()
	{
		return m_process_json;
	};
	
	public void setProcessJson(String json_process)
	{
		m_process_json = json_process;
	};
	
	public String getBackgroundProcessOkWithError()
	{
		return m_background_process_ok_with_error;
	};
	
	public String getResult()
	{
		return m_result;		
	}
	
	public boolean isBackgroundProcessOk()
	{
		return m_background_process_ok;
	}
	
	public boolean isInitOk()
	{
		return m_init_ok;
	}   

	public void setFuncEndInit(Callable cb)
	{
		m_func_end_init = cb;		
	}
	
	public void setFuncFallbackError(CallBack<ErrorObject> cb)
	{
			m_func_fallback_error = cb;		
	}
	public void setFuncEndCrop(CallBack<Integer> cb)
	{
		m_func_end_crop = cb;		
	}
	 
	public void setFuncEndScan(CallBack<Integer> cb)
	{
		m_func_end_scan = cb;		
	}
	
	public abstract void init();         
	public abstract void processCrop(JsonInput json_input);
	public abstract void processScan(JsonInput json_input);
	
	/**
	 * Writes the bytes to tmp.jpg in the app's files directory. The name is the same on every
	 * call, so each call overwrites the previous file. A null array throws NullPointerException,
	 * which the IOException handler does not catch. A write error returns an empty path.
	 */
	public String SavePictureDataToTempFile(byte[] picture_data)
	{
		String file_name = m_context.getFilesDir() + "/tmp.jpg";
		File imageFile = new File(file_name);		
		String dest_image_file_path = imageFile.getAbsolutePath();			
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imageFile);
			fos.write(picture_data);
		} 
		catch(IOException ioe){ 
			ioe.printStackTrace();      
			// Returning inside the catch still runs the finally block, so the stream is closed
			// before the empty path is returned.
			return "";
		}
		finally{
			try{
				if (null != fos){
					fos.close();
				}
			}catch(IOException ioe){
				ioe.printStackTrace();
			}
		}
		// Reached only when the write succeeded.
		Log.i("ContentValues", "save ok");
		Log.i("ContentValues", "Image saved at : " + dest_image_file_path);
		return dest_image_file_path;
	}
}
