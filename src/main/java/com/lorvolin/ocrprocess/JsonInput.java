/*
 * Collects OCR request settings and a list of image inputs, then turns them into a JSON request
 * string. Callers set the public fields, append one JsInput per image through an addInput
 * overload, and call ToJsonInputStr. Inputs are emitted as the sources array in the order they
 * were added. Country, language, taxes, support id and task type feed the output, while
 * m_keep_file_for_scan, m_filename, m_picture_data and m_use_crop are stored but not read here.
 */
package com.lorvolin.ocrprocess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonInput {
		public int m_process_data_id = -1;
		public String m_country = "FR";
		public String m_language = "FR";
		public int m_support_id = 1;
		/**
		 * Arrays.asList gives a fixed-size list, so adding or removing entries throws, though the
		 * field itself can be reassigned; it mixes Double and Integer values.
		 */
		public List<? extends Number> m_taxes = Arrays.asList(new Number[] {2.1,5.5 ,10, 20});
		public List<JsInput> m_inputs = new ArrayList<JsInput>();
		public boolean m_keep_file_for_scan = true;

		/**
		 * Only CROP and SCAN add a task key to the JSON; NONE and CHECK_LICENSE leave it out.
		 */
		public enum OCRM_TASK_TYPE	{
			NONE,
			CROP,
			SCAN,
			CHECK_LICENSE
		}
		
		 public enum OCRM_INPUT_FILE_TYPE	{
			IMG,
			PDF,
			JSON
		}
		    
		/**
		 * Non-static inner class, so each instance is tied to an enclosing JsonInput; the addInput
		 * overloads create and append them.
		 */
		public class JsInput
		{
			public boolean m_use_crop = true;
			/**
			 * Stays null unless a cropping-area overload sets it; org.json drops a key put with a
			 * null value, so such sources carry no croppingArea.
			 */
			public  JSONObject m_cropping_area_json_string = null;
			public String m_filename = "";
			public String m_type = "img";
			public String m_file_path = "";
			public byte[] m_picture_data = null;
			public int m_rotate_angle = 0;
			public String m_document_side = "front";
		}

		public OCRM_TASK_TYPE m_task_type = OCRM_TASK_TYPE.NONE;
			
	    private String TAG = "JsonInput";

		/**
		 * Each overload builds a fresh JsInput and appends it, so adding the same file twice
		 * yields two sources; path overloads leave m_picture_data null and data overloads leave
		 * m_file_path empty.
		 */
		public void addInput(boolean use_crop, JSONObject json_cropping_area_data, String file_name,String file_path,  int rotate_angle, String document_side)
		{
			JsInput js_input = new JsInput();
			js_input.m_use_crop = use_crop;
			js_input.m_cropping_area_json_string = json_cropping_area_data;
			js_input.m_filename = file_name;
			js_input.m_file_path = file_path;
			js_input.m_rotate_angle = rotate_angle;
		    js_input.m_document_side = document_side;
			m_inputs.add(js_input);
		}
		
		public void addInput(boolean use_crop,JSONObject json_cropping_area_data, String file_name, byte[] picture_data, int rotate_angle, String document_side)
		{
			JsInput js_input = new JsInput();
			js_input.m_use_crop = use_crop;
			js_input.m_cropping_area_json_string = json_cropping_area_data;
			js_input.m_filename = file_name;
			js_input.m_picture_data = picture_data;
			js_input.m_rotate_angle = rotate_angle;
		    js_input.m_document_side = document_side;
			m_inputs.add(js_input);
		}
		
		public void addInput(boolean use_crop, String file_name,  String file_path,  int rotate_angle, String document_side)
		{
			JsInput js_input = new JsInput();
			js_input.m_use_crop = use_crop;
			js_input.m_filename = file_name;
			js_input.m_file_path = file_path;
			js_input.m_rotate_angle = rotate_angle;
		    js_input.m_document_side = document_side;
			m_inputs.add(js_input);
		}
		public void addInput(boolean use_crop, String file_name, byte[] picture_data, int rotate_angle, String document_side)
		{
			JsInput js_input = new JsInput();
			js_input.m_use_crop = use_crop;
			js_input.m_filename = file_name;
			js_input.m_picture_data = picture_data;
			js_input.m_rotate_angle = rotate_angle;
		    js_input.m_document_side = document_side;
			m_inputs.add(js_input);
		}
		/**
		 * Overloads without a use_crop argument store false.
		 */
		public void addInput(String file_name, String file_path,  int rotate_angle,  String document_side)
		{
			JsInput js_input = new JsInput();
			js_input.m_use_crop =false;
			js_input.m_filename = file_name;
			js_input.m_file_path = file_path;
			js_input.m_rotate_angle = rotate_angle;
		    js_input.m_document_side = document_side;
			m_inputs.add(js_input);
		}
		public void addInput(String file_name, byte[] picture_data, int rotate_angle, String document_side)
		{
			JsInput js_input = new JsInput();
			js_input.m_use_crop =false;
			js_input.m_filename = file_name;
			js_input.m_picture_data = picture_data;
			js_input.m_rotate_angle = rotate_angle;
		    js_input.m_document_side = document_side;
			m_inputs.add(js_input);
		}

		/**
		 * With use_data true each source is typed imgData with a fileData flag and no path;
		 * otherwise it carries the stored file path typed img. A JSONException is printed and
		 * whatever was built up to that point is still returned.
		 */
		public String ToJsonInputStr(boolean use_data)  
		{  
		    JSONObject j_obj = new JSONObject();
		  
			JSONArray js_taxes = new JSONArray();
			List<? extends Number> lt = m_taxes;
			// A null m_taxes yields an empty taxes array rather than a missing key.
			if (lt != null)
			{
				for (Number element : lt) {
					js_taxes.put(element);
				}
			}
	        try {
	    		j_obj.put("supportId", m_support_id);
	    		// categoryId is fixed at 1 here, unlike supportId which comes from the field.
	    		j_obj.put("categoryId", 1);
	            
	            j_obj.put("taxes", js_taxes);
				if (m_task_type == OCRM_TASK_TYPE.CROP)
				{
		            j_obj.put("task", "crop");                    
				}
				else if (m_task_type == OCRM_TASK_TYPE.SCAN)
				{
		            j_obj.put("task", "scan");                    
				}
	            j_obj.put("language", m_language);
	            j_obj.put("country", m_country);
	            // Written as 1 no matter how many inputs exist; two inputs give srcCount 1 with
	            // two entries in sources.
	            j_obj.put("srcCount", 1);
				JSONArray js_sources = new JSONArray();
				for (int i = 0; i < m_inputs.size(); i++) {
					JSONObject js_src = new JSONObject();
					if(use_data)
					{
				        js_src.put("type", "imgData");
				        js_src.put("fileData", true);
					}
					else
					{
						// Inputs added with picture data have an empty path here.
						js_src.put("file", m_inputs.get(i).m_file_path);
						js_src.put("type","img");
					}
                    
                    // Written as true for every source; m_use_crop is not consulted.
                    js_src.put("useCrop", true);
                    js_src.put("rotate", m_inputs.get(i).m_rotate_angle);
                    js_src.put("croppingArea", m_inputs.get(i).m_cropping_area_json_string);
                    js_src.put("documentSide", m_inputs.get(i).m_document_side);
                    js_sources.put(js_src);
				}	
				j_obj.put("sources", js_sources);
	        } catch (JSONException e) {
	    	                e.printStackTrace();
	    	            }
			
			return j_obj.toString();

		}        	
}
