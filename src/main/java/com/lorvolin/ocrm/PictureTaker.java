/*
 * Coordinates document capture and OCR through one shared instance that keeps a list of
 * ProcessData records, one per captured side, with m_current pointing at the newest. Most
 * per-record accessors come in two forms: one forwards to m_current, the other picks a record by
 * its index in m_datas. init binds an activity, loads the default support, country and language
 * tables, and picks a PictureProcess backend for the cloud API or the mobile SDK, or none in
 * External mode. It wires that backend's init, crop, scan and error callbacks back into onInitEnd,
 * onCropEnd, onScanEnd and onFallbackError. Crop and scan requests are built as JsonInput objects,
 * and queued scans run one at a time under an in-scan flag. Results land on the matching record,
 * are optionally logged to History, and are reported through caller-registered callbacks, so init
 * must run before any record method and nextProcess before any m_current-based call.
 */
package com.lorvolin.ocrm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

import com.lorvolin.ocrprocess.ErrorObject;
import com.lorvolin.ocrprocess.JsonInput;
import com.lorvolin.ocrprocess.PictureProcess;
import com.lorvolin.ocrprocessapicloud.ProcessCloud;
import com.lorvolin.ocrprocessapicloud.api.AuthCloud;
import com.lorvolin.ocrprocesssdk.ProcessSdk;
import com.lorvolin.picturetaker.R;

import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureTaker {
	/**
	 * The JVM initializes this holder class only on the first getInstance call, so the single
	 * instance is created lazily, and class loading makes that creation thread-safe.
	 */
	private static class OcrmLibHolder { 
		private final static PictureTaker instance = new PictureTaker();
	}

	public static PictureTaker getInstance() {

		return OcrmLibHolder.instance;
	}

	private final String TAG = "PictureTaker";
	/**
	 * Only onInitEnd (backend init ok, or External mode) and cleanValues set this to true;
	 * processCrop, processScan and processScanWithoutCrop refuse to send work while it is false.
	 */
	private boolean m_ready = false;
	/**
	 * stopProcess sets this and cleanValues clears it; within this class it is only read back
	 * through IsStopped.
	 */
	private boolean m_stopped = false;
	private boolean m_use_two_sides = false;
	private boolean m_use_external_scan = false;
	private boolean m_use_external_cropping_pts = false;
	/**
	 * Starts false; onCropEnd sets it to true when the backend's crop result has every point at
	 * (0,0), and to false otherwise.
	 */
	private boolean m_use_default_crop_points;
	private ProcessCloud processCloud;

	public PictureProcess getPictureProcess() {
		return m_process_pict;
	}
	private PictureProcess m_process_pict = null;
	private boolean m_use_history = false;

	private AuthCloud m_auth_cloud = null;
	/**
	 * Row 0 holds display names and row 1 the matching support ids as strings, at the same index;
	 * the array stays empty until init fills it.
	 */
	private String m_support_list[][] = new String[0][];
	/**
	 * Entry i belongs to the support at index i of m_support_list and is a pair of arrays: country
	 * names at [0], country codes at [1] at the same positions.
	 */
	private String m_country_list[][][] = new String[0][][];
	/**
	 * Each row starts with a two-letter code; getEnabledLanguageFromCountry matches rows against
	 * that first element.
	 */
	private String m_language_list[][] = new String[0][];
	/**
	 * Assigning here does not recompute m_no_crop, which only setSupportId derives; the default 3
	 * is not one of the no-crop ids, so both agree at start.
	 */
	private int m_support_id = 3;
	/**
	 * Upper bounds that resizeBitmapData scales the current picture down to; the setters change
	 * them for later resizes only.
	 */
	private int m_max_resolution_height = 2448;
	private int m_max_resolution_width = 3270;
	private String m_country = "FR";
	private String m_language = "FR";


	private ProcessSdk processSdk;
	private PictureTakerActivity m_picturetaker_activity = null;
	/**
	 * An empty string means no backend error. onInitEnd, onCropEnd and onScanEnd copy it from the
	 * backend, and init, cleanValues and setExternalScanResult reset it to empty.
	 */
	private String m_background_process_ok_with_error = "";
	private boolean m_no_crop = false;
	/**
	 * Null until init or cleanValues loads four default rates; scan requests pass this list as
	 * JsonInput.m_taxes.
	 */
	private List<Number> m_taxes_rates = null;

	public static String DocumentSideFront = "front";
	public static String DocumentSideBack = "back";

	/**
	 * Counts the records created by nextProcess; m_datas only exists after init, so init must have
	 * run first.
	 */
	public int getNbProcess()
	{
		return m_datas.size();
	}

	public int getMaxResolutionHeight() {
		return m_max_resolution_height;
	}

	public void setMaxResolutionHeight(int max_resolution_height) {
		this.m_max_resolution_height = max_resolution_height;
	}

	public int getMaxResolutionWidth() {
		return m_max_resolution_width;
	}

	public void setMaxResolutionWidth(int max_resolution_width) {
		this.m_max_resolution_width = max_resolution_width;
	}

	public List<Number> getTaxesRates()
	{
		return m_taxes_rates;
	}

	public void setTaxesRates(List<Number> taxes_rates)
	{
		m_taxes_rates = taxes_rates;
	}

	/**
	 * Returns -1 when there is no current record. nextProcess uses the list size as the id, so a
	 * valid id is also the record's index in m_datas.
	 */
	public int getCurrentProcessid()
	{
		if(m_current!=null)
		{
			return m_current.getProcessDataId();
		}

		return -1;
	}

	public String getScanResult()
	{
		if(m_current!=null)
		{
			return m_current.getScanResult();
		}
		return "";
	}

	/**
	 * identifier is an index into m_datas; an index past the end yields an empty string instead of
	 * throwing.
	 */
	public String getScanResult(int identifier)
	{
		if(identifier < m_datas.size()) {
			return m_datas.get(identifier).getScanResult();
		}
		return "";
	}

	public long getCropProcessId()
	{
		if(m_current!=null)
		{
			return m_current.getCropProcessId();
		}

		return 0;
	}

	/**
	 * Does nothing when there is no current record, like the other m_current setters in this
	 * class.
	 */
	public void setCropProcessId(long blocked_crop_process_id)
	{
		if(m_current!=null)
		{
			m_current.setCropProcessId(blocked_crop_process_id);
		}
	}

	public long getCropProcessId(int identifier)
	{
		if(identifier < m_datas.size()) {
			return m_datas.get(identifier).getCropProcessId();
		}
		return 0;
	}


	public long getScanProcessId()
	{
		if(m_current!=null)
		{
			return m_current.getScanProcessId();
		}

		return 0;
	}

	public void setScanProcessId(long blocked_scan_process_id)
	{
		if(m_current!=null)
		{
			m_current.setScanProcessId(blocked_scan_process_id);
		}
	}

	public void useDefaultCropPoints(boolean bUseDefaultPoints) {
		m_use_default_crop_points=bUseDefaultPoints;
	}
	public boolean getUseDefaultCropPoints() {
		return m_use_default_crop_points;
	}
	public long getScanProcessId(int identifier)
	{
		if(identifier < m_datas.size()) {
			return m_datas.get(identifier).getScanProcessId();
		}
		return 0;
	}


	public CroppingArea getCroppingArea()
	{
		if(m_current!=null)
		{
			return m_current.getCroppingArea();
		}

		return null;
	}

	public void setCroppingArea(CroppingArea croppingArea)
	{
		if(m_current!=null)
		{
			m_current.setCroppingArea(croppingArea);
		}

	}

	/**
	 * Appends a new front-side record and stores a result and input JSON produced elsewhere on it,
	 * so outside data shows up as an ordinary record in m_datas.
	 */
	public void addDataInputAndResultToMakeEndTask(String data, String scanInputJson)
	{
		nextProcess(PictureTaker.DocumentSideFront);
		if(m_current!=null)
		{
			m_current.setScanInputJson(scanInputJson);
			m_current.setScanResult(data);

		}
	}

	public CroppingArea getCroppingArea(int identifier)
	{
		if(identifier < m_datas.size()) {
			return m_datas.get(identifier).getCroppingArea();
		}
		return null;
	}

	/**
	 * Unlike most index getters, this one also rejects negative indexes; it returns an empty
	 * string when the index is out of range or the record has no area. History logging of crops
	 * uses it.
	 */
	public String getCroppingAreaJsonString(int identifier)
	{
		CroppingArea cropping_area = null;
		if (identifier >= 0 && identifier < m_datas.size())
		{
			cropping_area = m_datas.get(identifier).getCroppingArea();
		}

		if(cropping_area!=null)
		{
			return cropping_area.toJson().toString();
		}

		return "";
	}

	/**
	 * True when there is no current record, or when the current record holds no picture bytes.
	 */
	public boolean isPictureDataEmpty()
	{
		return m_current == null || m_current.m_picture_data == null;
	}

	public boolean isPictureDataEmpty(int identifier)
	{
		return identifier >= m_datas.size() || m_datas.get(identifier).m_picture_data == null;
	}

	public byte[] getPictureData()
	{
		if(m_current!=null)
		{
			return m_current.m_picture_data;
		}

		return null;
	}

	/**
	 * pictureData must decode as an image, because the logging below dereferences the decoded
	 * bitmap; the bytes are then stored exactly as given, not re-encoded.
	 */
	public void setPictureData( byte[] pictureData)
	{
		if(m_current!=null)
		{

			Bitmap bitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);

			Log.d(TAG, "data  Width: " + bitmap.getWidth() + ", Height: " + bitmap.getHeight());

			if (bitmap.getWidth() < bitmap.getHeight())
			{
				Log.d(TAG, "Height superior");
			}
			m_current.m_picture_data = pictureData;
		}
	}

	public byte[] getPictureData(int identifier)
	{
		if(identifier < m_datas.size() && identifier >= 0) {
			return m_datas.get(identifier).m_picture_data;
		}
		return null;
	}

	/**
	 * The path is stored on the record before the record is told to load, so the load goes through
	 * the record that now holds this path.
	 */
	public void loadPictureDataFromFile(String filePath)
	{
		if(m_current!=null)
		{
			m_current.setFilePath(filePath) ;
			m_current.loadPictureToData();
		}
	}


	public void savePictureDataToFile(String filePath)
	{
		if(m_current!=null)
		{
			m_current.setFilePath(filePath) ;
			m_current.saveDataToPicture();
		}

	}

	public String getCropInputJson()
	{
		if(m_current!=null)
		{
			return m_current.getCropInputJson() ;
		}
		return null;
	}

	public String getCropInputJson(int identifier)
	{
		if(identifier < m_datas.size()) {
			return m_datas.get(identifier).getCropInputJson();
		}
		return null;
	}

	public String getScanInputJson()
	{
		if(m_current!=null)
		{
			return m_current.getScanInputJson() ;
		}
		return null;
	}

	/**
	 * Builds a scan request JSON. Taxes become an array, which stays empty when m_taxes is null,
	 * and each input becomes one source object. With bWithoutCrop true, sources are marked as
	 * inline image data; with false, they refer to each input's file path. Every source gets
	 * useCrop true plus the input's rotation, cropping area and side. If a JSONException is
	 * thrown, the trace is printed and whatever was built so far is returned.
	 */
	public String getProcessJsonFromJsonInput(JsonInput json_input, boolean bWithoutCrop)
	{
		JSONArray jsonArray;
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonScanSourceObject;
		try {
			jsonObject.put("supportId", json_input.m_support_id);
			jsonObject.put("categoryId", 1);
			jsonArray = new JSONArray();
			if(json_input.m_taxes!=null)
			{
				for(Number rate : json_input.m_taxes)
				{
					jsonArray.put(rate);
				}
			}
			jsonObject.put("taxes", jsonArray);

			jsonObject.put("task", "scan");
			jsonObject.put("language", json_input.m_language);
			jsonObject.put("country", json_input.m_country);

			jsonObject.put("srcCount", 1);
			jsonArray = new JSONArray();
			for(int inputNb=0; inputNb < json_input.m_inputs.size(); inputNb++)
			{
				jsonScanSourceObject = new JSONObject();
				if(bWithoutCrop)
				{
					jsonScanSourceObject.put("type", "imgData");
					jsonScanSourceObject.put("fileData", true);

				}
				else {
					jsonScanSourceObject.put("file", json_input.m_inputs.get(inputNb).m_file_path);
					jsonScanSourceObject.put("type", "img");
				}
				jsonScanSourceObject.put("useCrop", true);
				jsonScanSourceObject.put("rotate", json_input.m_inputs.get(inputNb).m_rotate_angle);
				jsonScanSourceObject.put("croppingArea", json_input.m_inputs.get(inputNb).m_cropping_area_json_string);
				jsonScanSourceObject.put("documentSide", json_input.m_inputs.get(inputNb).m_document_side);
				jsonArray.put(jsonScanSourceObject);
			}

			jsonObject.put("sources", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return jsonObject.toString();
	}

	public String getScanInputJson(int identifier)
	{
		if(identifier < m_datas.size()) {
			return m_datas.get(identifier).getScanInputJson();
		}
		return null;
	}

	public int getRotateAngle()
	{
		if(m_current!=null)
		{
			return m_current.getRotateAngle() ;
		}
		return 0;
	}

	public void setRotateAngle(int rotateAngle)
	{
		if(m_current!=null)
		{
			m_current.setRotateAngle(rotateAngle);
		}
	}

	public int getRotateAngle(int identifier)
	{
		if(identifier < m_datas.size()) {
			return m_datas.get(identifier).getRotateAngle();
		}
		return 0;
	}

	/**
	 * Defaults to true when there is no current record; the index form also returns true for an
	 * index past the end.
	 */
	public boolean isPhoto()
	{
		if(m_current!=null)
		{
			return m_current.isPhoto() ;
		}
		return true;
	}

	public boolean isPhoto(int identifier)
	{
		if(identifier < m_datas.size()) {
			return m_datas.get(identifier).isPhoto();
		}
		return true;
	}



	public void setIsPhoto(boolean size)
	{
		if(m_current!=null)
		{
			m_current.setIsPhoto(size);
		}
	}

	/**
	 * Without a current record this reports the front side; the index form below returns null for
	 * an out-of-range index instead.
	 */
	public String getDocumentSide(){
		String document_side = PictureTaker.DocumentSideFront;
		if(m_current!=null)
		{
			return m_current.getDocumentSide();
		}

		return  document_side;
	}
	public void setDocumentSide(String DocumentSide){

		if(m_current!=null)
		{
			m_current.setDocumentSide(DocumentSide);
		}
	}

	public String getDocumentSide(int identifier){
		if(identifier < 0 || identifier >= m_datas.size())
		{
			return null;
		}
		return m_datas.get(identifier).getDocumentSide();
	}


	public long getTimestamp()
	{
		if(m_current!=null)
		{
			return m_current.getTimestamp() ;
		}
		return 0;
	}

	public long getTimestamp(int identifier)
	{
		if(identifier < m_datas.size()) {
			return m_datas.get(identifier).getTimestamp();
		}
		return 0;
	}

	private ProcessData m_current = null;
	private List<ProcessData> m_datas = null;

	/**
	 * m_auth_cloud is only set by init or by the two-argument setProcessToUse, so these four
	 * setters must be called after one of those.
	 */
	public void setApiCloudUrl(String newUrl) throws URISyntaxException {
		m_auth_cloud.setApiCloudUrl(newUrl);
	}

	public void setApiCloudKey1(String newKey1) {
		m_auth_cloud.setApiCloudKey1(newKey1);
	}

	public void setApiCloudKey2(String newKey2) {
		m_auth_cloud.setApiCloudKey2(newKey2);
	}

	public void setApiCloudBasicAuthString(String newBasicAuthString) {
		m_auth_cloud.setApiCloudBasicAuthString(newBasicAuthString);
	}

	public boolean useHistory() {
		return m_use_history;
	}

	public void setUseHistory(boolean use_history) {
		m_use_history = use_history;
	}

	public String getBackgroundProcessOkWithError() {
		return m_background_process_ok_with_error;
	}

	public boolean isReady() {
		return m_ready;
	}

	public int getSupportId()
	{
		return m_support_id;
	}

	/**
	 * m_no_crop is recomputed on every call: setSupportId(8) makes it true, setSupportId(3) makes
	 * it false. Only ids 7, 8 and 100 turn it on.
	 */
	public void setSupportId(int support_id)
	{
		m_support_id = support_id;
		m_no_crop = (m_support_id==7) || (m_support_id==8) || (m_support_id==100);
	}

	public boolean getNoCrop()
	{
		return m_no_crop;
	}

	public String getCountry()
	{
		return m_country;
	}

	public void setCountry(String code)
	{
		m_country = code;
	}

	public String getLanguage()
	{
		return m_language;
	}

	public void setLanguage(String code)
	{
		m_language = code;
	}

	public boolean useTowSides()
	{
		return m_use_two_sides;
	}

	public void setUseTowSides(boolean use_two_sides)
	{
		m_use_two_sides = use_two_sides;
	}

	public boolean getUseExternalScan()
	{
		return m_use_external_scan;
	}

	public void setUseExternalScan(boolean use_external_scan)
	{
		m_use_external_scan = use_external_scan;
	}

	public boolean getUseExternalCroppingPts()
	{
		return m_use_external_cropping_pts;
	}

	public void setUseExternalCroppingPts(boolean use_external_cropping_pts)
	{
		m_use_external_cropping_pts = use_external_cropping_pts;
	}

	/**
	 * Every caller callback below is optional, and a null one is skipped. The Callable ones are
	 * invoked with their exceptions caught and printed.
	 */
	private Callable m_func_end_init = null;
	private Callable m_func_stop_process = null;
	private CallBack<Integer> m_func_end_input = null;
	private CallBack<Integer> m_func_end_crop = null;
	private CallBack<Integer> m_func_end_crop_ui = null;
	private CallBack<Integer> m_func_end_ext_crop = null;
	private CallBack<Integer> m_func_valid_crop = null;
	private CallBack<Integer> m_func_end_scan = null;

	/**
	 * Set the function executed when the init ends.
	 * @param functionToCall Function to call.
	 */
	public void setFunctionEndInit(Callable functionToCall)
	{
		m_func_end_init = functionToCall;
	}

	/**
	 * Set the function executed when the process is stopped.
	 * @param functionToCall Function to call.
	 */
	public void setFunctionStopProcess(Callable functionToCall)
	{
		m_func_stop_process = functionToCall;
	}

	/**
	 * Set the end input function.
	 * @param functionToCall Function to call with the process data id.
	 */
	public void setFunctionEndInput(CallBack<Integer> functionToCall)
	{
		m_func_end_input = functionToCall;
	}
	/**
	 * Set the function executed when a crop ends.
	 * @param functionToCall Function to call with the process data id.
	 */
	public void setFunctionEndCrop(CallBack<Integer> functionToCall)
	{
		m_func_end_crop = functionToCall;
	}

	/**
	 * Set the function executed when an external crop result has been applied.
	 * @param functionToCall Function to call with the process data id.
	 */
	public void setFunctionEndExtCrop(CallBack<Integer> functionToCall)
	{
		m_func_end_ext_crop = functionToCall;
	}

	/**
	 * Set the function executed to update the UI when a crop ends.
	 * @param functionToCall Function to call with the process data id.
	 */
	public void setFunctionEndCropUI(CallBack<Integer> functionToCall)
	{
		m_func_end_crop_ui = functionToCall;
	}


	/**
	 * Set the crop validation function.
	 * @param functionToCall Function to call with the process data id.
	 */
	public void setFunctionValidCrop(CallBack<Integer> functionToCall)
	{
		m_func_valid_crop = functionToCall;
	}

	/**
	 * Set the function executed when a scan ends.
	 * @param functionToCall Function to call with the process data id.
	 */
	public void setFunctionEndScan(CallBack<Integer> functionToCall)
	{
		m_func_end_scan = functionToCall;
	}

	private CallBack<ErrorObject> m_func_fallback_error = null;

	/**
	 * Set the function executed when the picture process reports a fallback error.
	 * @param functionToCall Function to call with the error.
	 */
	public void setFunctionFallbackError(CallBack<ErrorObject> functionToCall)
	{
		m_func_fallback_error = functionToCall;
	}

	private Drawable m_tooltip_drawable = null;

	public Drawable getTooltipDrawable()
	{
		return m_tooltip_drawable;
	}

	public void setTooltipDrawable(Drawable tooltip_drawable)
	{
		m_tooltip_drawable = tooltip_drawable;
	}

	private PictureTakerUse m_process_use = PictureTakerUse.None;
	public PictureTakerUse getProcessUse()
	{
		return m_process_use;
	}

	public void setProcessToUse(PictureTakerUse process_use)
	{
		m_process_use = process_use;
	}

	public CustomUI custom = new CustomUI();
	private boolean m_auto_crop = false;
	public boolean getAutoCrop()
	{
		return m_auto_crop;
	}

	public void setAutoCrop(boolean auto_crop)
	{ m_auto_crop = auto_crop; }

	private boolean m_video_scan = false;
	/**
	 * Defaults to 3. setVideoScan sets it together with the two other video fields, and only its
	 * getter reads it.
	 */
	private int m_video_scan_nb_succes_to_valid = 3;
	private boolean m_video_scan_show_progress_bar = true;
	public boolean getVideoScan()
	{
		return m_video_scan;
	}

	public int getVideoScanCountToValid()
	{
		return m_video_scan_nb_succes_to_valid;
	}

	public boolean getVideoScanShowProgressBar()
	{
		return m_video_scan_show_progress_bar;
	}

	/**
	 * All three video settings are replaced together, so a caller that changes one must pass the
	 * other two again.
	 */
	public void setVideoScan(boolean video_scan, int nb_succes_to_valid, boolean show_progress_bar)
	{
		m_video_scan = video_scan;
		m_video_scan_nb_succes_to_valid = nb_succes_to_valid;
		m_video_scan_show_progress_bar = show_progress_bar;
	}

	private boolean m_auto_scan = false;

	public boolean getAutoScan()
	{
		return m_auto_scan;
	}

	public void setAutoScan(boolean auto_scan)
	{ m_auto_scan = auto_scan; }

	private boolean m_multi_crop = false;
	public boolean getMultiCrop()
	{
		return m_multi_crop;
	}

	public void setMultiCrop(boolean multi_crop)
	{ m_multi_crop = multi_crop; }

	public History m_history = null;


	/**
	 * Callback type for the caller-registered hooks; it is distinct from PictureProcess.CallBack,
	 * which wires the backend to this class.
	 */
	public abstract static class CallBack<TArg> {
		public abstract void call(TArg argument);
	}

	/**
	 * Rotates around the image centre: the matrix moves the centre to the origin, rotates, then
	 * moves it back. createBitmap sizes the output to the rotated bounds, so 90 degrees on a
	 * 400x300 bitmap gives 300x400. The input bitmap is recycled, so the caller must use only the
	 * returned one afterwards.
	 */
	public Bitmap rotate_image(Bitmap bitmap, int rotateAngle) {
		Bitmap out_bitmap = null;
		Log.d(TAG,"rotate_image");
		Matrix matrix = new android.graphics.Matrix();
		matrix.preTranslate(-bitmap.getWidth()/2, -bitmap.getHeight()/2);

		matrix.postRotate(rotateAngle);
		matrix.postTranslate( bitmap.getWidth()/2,  bitmap.getHeight()/2);
		out_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		bitmap.recycle();
		return out_bitmap;
	}

	/**
	 * FIFO of pending jobs; each private helper below locks the list itself for its one operation.
	 */
	private final LinkedList<JsonInput> m_queue = new LinkedList<JsonInput>();
	private void addProcessToQueue(JsonInput json_input)
	{
		synchronized(m_queue)
		{
			m_queue.addLast(json_input);
		}
	}

	private JsonInput removeFirst()
	{
		synchronized(m_queue)
		{
			return  m_queue.removeFirst();
		}
	}

	/**
	 * Returns the live list. The lock only covers handing out the reference, so a caller that
	 * iterates it must synchronize on it too.
	 */
	public LinkedList<JsonInput> getQueue()
	{
		synchronized(m_queue)
		{
			return  m_queue;
		}
	}

	private  boolean isQueueEmpty()
	{
		synchronized(m_queue)
		{
			return  m_queue.isEmpty();
		}
	}

	/**
	 * getFirst throws on an empty list, which is why checkQueue tests isQueueEmpty before calling
	 * this.
	 */
	private  JsonInput getFirstQueue()
	{
		synchronized(m_queue)
		{
			return m_queue.getFirst();
		}
	}

	/**
	 * onScanEnd appends one timestamp for each finished scan that resolved a record; cleanValues
	 * empties it, and the getter hands out this same list.
	 */
	private final ArrayList<Long> m_timestamp_result= new  ArrayList<Long>();
	public  ArrayList<Long> getTimestampResults()
	{
		return  m_timestamp_result;
	}

	/**
	 * checkQueue sets this flag when it dispatches a job, and the finally block of onScanEnd
	 * clears it. It has its own lock, separate from the queue's.
	 */
	private boolean inScan=false;
	final private Object inScanLock = new Object();
	public boolean inScan()
	{
		synchronized(inScanLock)
		{
			return  inScan;
		}
	}

	private void setInScan(boolean bState)
	{
		synchronized(inScanLock)
		{
			 inScan=bState;
		}
	}

	/**
	 * Private so that only the holder class creates the instance.
	 */
	private PictureTaker() {
	}

	/**
	 * init later overwrites m_auth_cloud with AuthCloud.getInstance, so an auth object passed here
	 * only lasts until the next init call.
	 */
	public void setProcessToUse(PictureTakerUse process_use, AuthCloud auth_cloud)
	{
		m_process_use = process_use;
		m_auth_cloud = auth_cloud;
	}

	public PictureTakerActivity getTakerActivity()
	{
		return m_picturetaker_activity;
	}

	public void init(PictureTakerActivity picturetaker_activity)
	{
		// Stays false until onInitEnd confirms the backend, or External mode, is usable.
		m_ready = false;
		// A fresh list replaces the old one, so records from an earlier session can no longer be
		// reached by index.
		m_datas = new ArrayList<ProcessData>();
		m_picturetaker_activity = picturetaker_activity;

		m_background_process_ok_with_error = "";

		m_auth_cloud = AuthCloud.getInstance(m_picturetaker_activity);

		m_history = new History(m_picturetaker_activity.getApplicationContext());

		// Four default tax rates are loaded in this order; cleanValues restores the same list.
		m_taxes_rates = new ArrayList<Number>();
		m_taxes_rates.add(2.1);
		m_taxes_rates.add(5.5);
		m_taxes_rates.add(10.0);
		m_taxes_rates.add(20.0);

		// In MobileSDK mode only four supports are offered, in other modes eight; each support
		// index has one country entry, French with code FR.
		if (getProcessUse().equals(PictureTakerUse.MobileSDK))
		{
			m_support_list = new String[][]{
					{m_picturetaker_activity.getString(R.string.id_card_name), m_picturetaker_activity.getString(R.string.passport_name), m_picturetaker_activity.getString(R.string.driver_license_name), m_picturetaker_activity.getString(R.string.car_plate)},
					{"7", "8", "9", "100"}};

			m_country_list = new String[][][]{
					{{"French"}, {"FR"}},
					{{"French"}, {"FR"}},
					{{"French"}, {"FR"}},
					{{"French"}, {"FR"}}
			};
		}
		else
		{
			m_support_list = new String[][]{
					{m_picturetaker_activity.getString(R.string.receipt_name), m_picturetaker_activity.getString(R.string.invoice_name), m_picturetaker_activity.getString(R.string.car_title_name), m_picturetaker_activity.getString(R.string.bank_details_name), m_picturetaker_activity.getString(R.string.id_card_name), m_picturetaker_activity.getString(R.string.passport_name), "Driver License", m_picturetaker_activity.getString(R.string.car_plate)},
					{"1", "2", "3", "5", "7", "8", "9", "100"}};

			m_country_list = new String[][][]{
					{{"French"}, {"FR"}},
					{{"French"}, {"FR"}},
					{{"French"}, {"FR"}},
					{{"French"}, {"FR"}},
					{{"French"}, {"FR"}},
					{{"French"}, {"FR"}},
					{{"French"}, {"FR"}},
					{{"French"}, {"FR"}}
			};

		}

		m_language_list = new String[][]{
				{"FR"},
				{"DE"},
				{"ES"},
				{"IT"},
				{"GB"},
				{"BE"},
				{"LU"},
				{"PL"},
				{"PT"},
				{"AT"},
				{"CH"},
				{"NL"}};


		// The backend is cleared here and chosen below from m_process_use, so a mode change
		// between init calls takes effect.
		m_process_pict = null;

		// External mode uses no backend: scanning and cropping points come from outside, and init
		// finishes at once, where onInitEnd marks the instance ready.
		if (m_process_use.equals(PictureTakerUse.External))
		{
			setUseExternalScan(true);
			setUseExternalCroppingPts(true);
			onInitEnd();
		}
		else
		{
			if (m_process_use.equals(PictureTakerUse.CloudAPI)) {
				// Backend objects are created once and reused by later init calls; the cloud
				// backend gets the current auth object each time.
				if(processCloud == null){
					processCloud= new ProcessCloud(m_picturetaker_activity);
				}
				processCloud.setAuthCloud(m_auth_cloud);
				m_process_pict = processCloud;

			}

			if (m_process_use.equals(PictureTakerUse.MobileSDK))
			{
				if(processSdk==null){
					processSdk=new ProcessSdk(m_picturetaker_activity);
				}
				m_process_pict = processSdk;
			}

			if (m_process_pict != null)
			{
				// Backend events are routed into this class's handlers, which then update records
				// and call the caller's hooks.
				m_process_pict.setFuncEndInit(() -> {
					onInitEnd();
					return 0;
				});

				m_process_pict.setFuncEndCrop(new PictureProcess.CallBack<Integer>() {
					@Override
					public void call(Integer argument) {
						onCropEnd(argument);
					}
				});
				m_process_pict.setFuncEndScan(new PictureProcess.CallBack<Integer>() {
					@Override
					public void call(Integer argument) {
						onScanEnd(argument);
					}
				});
				m_process_pict.setFuncFallbackError(new PictureProcess.CallBack<ErrorObject>() {
					@Override
					public void call(ErrorObject argument) {
						onFallbackError(argument);
					}
				});

				// init ocr library process
				if(!m_process_pict.isInitOk()) {
					// If the backend is already initialized, init finishes now; otherwise the
					// backend's own init is expected to call back into onInitEnd through the hook
					// wired above.
					m_process_pict.init();
				}else{
					onInitEnd();
				}
			}
			else {
				// Reached when the use is neither External nor a known backend; onInitEnd then
				// leaves m_ready false.
				onInitEnd();
			}
		}

	}

	private void onFallbackError(ErrorObject error_object) {
		if (m_func_fallback_error != null)
			m_func_fallback_error.call(error_object);
	}

	/**
	 * Resets the session state (records, queue, timestamps, tax rates, error string) but keeps the
	 * backend and settings. It ends with m_ready true whatever the backend state is, and it
	 * requires init to have created m_datas.
	 */
	public void cleanValues()
	{
		m_ready = false;
		m_background_process_ok_with_error = "";
		m_taxes_rates = new ArrayList<Number>();
		m_taxes_rates.add(2.1);
		m_taxes_rates.add(5.5);
		m_taxes_rates.add(10.0);
		m_taxes_rates.add(20.0);
		m_datas.clear();
		m_queue.clear();
		m_timestamp_result.clear();
		m_current = null;
		m_tooltip_drawable = null;
		m_ready = true;
		m_stopped = false;
	}

	public boolean IsStopped()
	{
		return m_stopped;
	}

	/**
	 * The flag is set before the caller's stop hook runs; an exception from the hook is printed
	 * and not rethrown.
	 */
	public void stopProcess()
	{
		m_stopped = true;
		if (m_func_stop_process != null)
		{
			try {
				m_func_stop_process.call();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String[][] getEnabledSupports()
	{
		return m_support_list;
	}

	/**
	 * Scans the id row, parsing each id, and keeps the last match; it returns null when no support
	 * has this id. Example: after a non-SDK init, id 7 sits at index 4, so the result is
	 * m_country_list[4], which is French/FR.
	 */
	public String[][] getEnabledCountryFromSupportID(int support_id)
	{
		String[][] support_country = null;
		int support_tab_index = 0;
		while (support_tab_index < m_support_list[1].length)
		{
			if (Integer.parseInt(m_support_list[1][support_tab_index]) == support_id)
			{
				support_country = m_country_list[support_tab_index];
			}
			support_tab_index++;
		}

		return support_country;
	}

	/**
	 * Matches names with endsWith and keeps the last hit, falling back to FR. Example: "French"
	 * gives FR, and so does "nch", because it is a suffix of "French".
	 */
	public String getCountryCodeFromCountry(String country_name)
	{
		String country_code = "FR";
		for(int support_tab_index=0;support_tab_index<m_country_list.length;support_tab_index++)
		{
			for(int country_tab_index=0; country_tab_index<m_country_list[support_tab_index][0].length; country_tab_index++)
			{
				if(m_country_list[support_tab_index][0][country_tab_index].endsWith(country_name))
				{
					country_code = m_country_list[support_tab_index][1][country_tab_index];
				}
			}
		}

		return country_code;
	}

	/**
	 * Returns the whole row whose first code ends with the argument, keeping the last match, or
	 * null if none matches. Example: "E" matches DE and then BE, so the result is {"BE"}.
	 */
	public String[] getEnabledLanguageFromCountry(String country)
	{
		String[] languages = null;
		int support_tab_index = 0;
		while (support_tab_index < m_language_list.length) {
			if (m_language_list[support_tab_index][0].endsWith(country)) {
				languages = m_language_list[support_tab_index];
			}
			support_tab_index++;
		}

		return languages;
	}

	/**
	 * True only for support 3 combined with BE, NL or PT as the country, compared
	 * case-insensitively.
	 */
	public boolean isTwoSideDocument()
	{
		return (m_support_id==3 && ( m_country.equalsIgnoreCase("BE") || m_country.equalsIgnoreCase("NL")|| m_country.equalsIgnoreCase("PT")));
	}

	/**
	 * Reached either from the backend's init hook or straight from init. With a backend, ready
	 * follows the backend's init status, and a failure copies its error string. Without a backend,
	 * only External mode becomes ready. The caller's end-init hook runs in every case.
	 */
	public void onInitEnd()
	{
		if(m_process_pict != null)
		{
			if (m_process_pict.isInitOk())
			{
				m_ready = true;
			}
			else
			{
				m_background_process_ok_with_error = m_process_pict.getBackgroundProcessOkWithError();
			}
		}
		else {
			if(m_process_use == PictureTakerUse.External){
				m_ready = true;
			}
		}

		if(m_func_end_init!= null)
		{
			try {

				m_func_end_init.call();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			Log.d(TAG,"No callback found for m_func_end_init");
		}
	}


	/**
	 * The old cropping area is cleared before anything is checked, so a stale area never outlives
	 * a new crop attempt. The request goes straight to the backend with rotation 0, not through
	 * the queue.
	 */
	public void processCrop(byte[] pictureData)
	{
		if(m_current!=null)
		{
			m_current.setCroppingArea(null);

			if (m_ready)
			{
				if ((m_process_pict != null) && (m_process_pict.isInitOk()))
				{
					JsonInput json_input = new JsonInput();
					json_input.m_country = m_country;
					json_input.m_language = m_language;
					json_input.m_support_id = m_support_id;
					json_input.m_task_type = JsonInput.OCRM_TASK_TYPE.CROP;
					json_input.m_process_data_id = m_current.getProcessDataId();
					json_input.addInput("crop.jpg", pictureData, 0, m_current.getDocumentSide());
					m_process_pict.processCrop(json_input);
				}
				else
				{
					Log.e(TAG, "PictureProcess not correctly initialized.");
				}
			}
			else
			{
				Log.e(TAG, "PictureProcess not ready to process.");
			}
		}
		else
		{
			Log.e(TAG, "Current process is null.");
		}
	}

	/**
	 * Only the mobile SDK accepts raw frames; every other mode ignores this call. Note that height
	 * and width are passed on in the order width, height.
	 */
	public void processCrop(int height, int width, int[] yuv, int format, String filepath)
	{
		if(m_process_use == PictureTakerUse.MobileSDK)
		{
			((ProcessSdk) m_process_pict).processCrop(width, height, yuv, m_support_id, filepath);
		}
	}

	/**
	 * True as soon as one point is not (0,0); all-zero points or an empty list give false.
	 * Example: points (0,0),(0,0),(12,5),(0,0) give true.
	 */
	private boolean haveModifiedPoints(CroppingArea cropping_area) {
		for (Point point : cropping_area.m_pts) {
			if (point.x != 0 || point.y != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The backend result can take three shapes: points under "data" when "processInfo" is also
	 * present, points under "croppingArea", or points at the top level. The area goes to m_current
	 * when the id matches, and otherwise to the record at that index. History logging and both
	 * crop hooks run even when the backend reported an error, and they look the record up by
	 * index.
	 */
	public void onCropEnd(int process_data_id)
	{
		CroppingArea cropping_area;
		if(m_process_pict != null)
		{
			m_background_process_ok_with_error = m_process_pict.getBackgroundProcessOkWithError();
			if(m_background_process_ok_with_error.equals(""))
			{
				if(m_process_pict.isBackgroundProcessOk())
				{

					try {
						JSONObject json_output = new JSONObject(m_process_pict.getResult());
						cropping_area = new CroppingArea();
						if (json_output.has("processInfo") && json_output.has("data"))
						{
							cropping_area.SetPts(json_output.getJSONObject("data"));
						}
						else if(json_output.has("croppingArea"))
						{
							cropping_area.SetPts(json_output.getJSONObject("croppingArea"));
						}
						else
						{
							cropping_area.SetPts(json_output);
						}
						useDefaultCropPoints(!haveModifiedPoints(cropping_area));
						if(m_current.getProcessDataId() == process_data_id)
						{
							m_current.setCroppingArea(cropping_area);
							m_current.setCropInputJson(m_process_pict.getProcessJson());
						}
						else if(process_data_id < m_datas.size())
						{
							m_datas.get(process_data_id).setCroppingArea(cropping_area);
							m_datas.get(process_data_id).setCropInputJson(m_process_pict.getProcessJson());
						}


					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			else
			{
				Log.e(TAG,"Error : " + m_background_process_ok_with_error);
			}
		}

		// Renewing the timestamp first gives the history entry the time of this crop.
		if(m_use_history)
		{
			m_datas.get(process_data_id).renewTimestamp();
			m_history.addLogProcessEntry(getTimestamp(process_data_id), "crop", getCropInputJson(process_data_id), getPictureData(process_data_id), getCroppingAreaJsonString(process_data_id));
		}

		if (m_func_end_crop != null)
		{
			try {
				m_func_end_crop.call(process_data_id);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The UI hook runs after the logic hook; each one's exceptions are caught separately, so
		// one failing does not skip the other.
		if (m_func_end_crop_ui != null)
		{
			try {
				m_func_end_crop_ui.call(process_data_id);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Accepts the same three JSON shapes as onCropEnd but stores the area by index only, returning
	 * true when the index was in range. A parse failure leaves the result false. The crop input
	 * JSON of m_current is cleared in every case, both crop hooks always run, and the
	 * external-crop hook runs only when the area was stored.
	 */
	public boolean setExternalCropResult(String external_cropping_points, int process_data_id)
	{
		boolean bFound=false;
		JSONObject json_output;
		try {
			json_output = new JSONObject(external_cropping_points);
			CroppingArea cropping_area = new CroppingArea();
			if (json_output.has("processInfo") && json_output.has("data"))
			{
				cropping_area.SetPts(json_output.getJSONObject("data"));
			}
			else if(json_output.has("croppingArea"))
			{
				cropping_area.SetPts(json_output.getJSONObject("croppingArea"));
			}
			else
			{
				cropping_area.SetPts(json_output);
			}

			if(process_data_id < m_datas.size()) {
				m_datas.get(process_data_id).setCroppingArea(cropping_area);
				bFound=true;
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
		m_current.setCropInputJson("");

		if(m_use_history)
		{
			m_datas.get(process_data_id).renewTimestamp();
			m_history.addLogProcessEntry(getTimestamp(process_data_id), "crop", getCropInputJson(process_data_id), getPictureData(process_data_id), getCroppingAreaJsonString(process_data_id));
		}

		if (m_func_end_crop != null)
		{
			try {
				m_func_end_crop.call(process_data_id);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (m_func_end_crop_ui != null)
		{
			try {
				m_func_end_crop_ui.call(process_data_id);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(bFound)
		{
			onCropExtEnd(process_data_id);
		}

		return bFound;
	}


	public void onCropExtEnd(int process_data_id)
	{
		if (m_func_end_ext_crop != null)
		{
			try {
				m_func_end_ext_crop.call(process_data_id);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only support 3 picks a ratio, orientation and type per country code; any other support, and
	 * any unlisted country, gets ratio 4/3, type 1 and horizontal orientation. Example: DE gives
	 * ratio 0.5, "V" and type 3. The UI hook is also fired with the current record's id, so
	 * m_current must exist whenever that hook is set.
	 */
	public CroppingArea getDefaultCroppingArea(int imageWidth, int imageHeight, double imageRotateAngle)
	{
		float ratio;
		int type;
		String orientation = "H";

		if (m_support_id == 3)
		{
			switch (m_country)
			{
				case "AT": // Austria
					ratio = 2.8433292f;
					type = 1;
					break;
				case "BE": // Belgium
				case "ES": // Spain
					ratio = 0.70671225f;
					orientation = "V";
					type = 2;
					break;
				case "CH": // Switzerland
					ratio = 0.7015259f;
					orientation = "V";
					type = 2;
					break;
				case "DE": // Germany
					ratio = 0.5f;
					orientation = "V";
					type = 3;
					break;
				case "FR": // France
					ratio = 2.1164384f;
					type = 3;
					break;
				case "GB": // U.K
					ratio = 1.4150031f;
					type = 2;
					break;
				case "IT": // Italy
					ratio = 1.4358975f;
					orientation = "V";
					type = 2;
					break;
				case "LU": // Luxembourg
					ratio = 0.46889165f;
					orientation = "V";
					type = 2;
					break;
				case "NL": // Netherlands
					ratio = 0.6351567f;
					type = 1;
					break;
				case "PL": // Poland
					ratio = 0.49010476f;
					type = 3;
					break;
				case "PT": // Portugal
					ratio = 4f/3f;
					orientation = "V";
					type = 1;
					break;
				case "TR": // Turkey
					ratio = 2f/3f;
					orientation = "V";
					type = 2;
					break;
				default :
					ratio = 4f/3f;
					type = 1;
					break;
			}

		}
		else
		{
			ratio = 4f/3f;
			type = 1;
		}
		CroppingArea default_cropping_area = new CroppingArea(type,orientation,imageWidth,imageHeight, imageRotateAngle, ratio);
		if(m_func_end_crop_ui != null) {
			try {
				m_func_end_crop_ui.call(m_current.getProcessDataId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return default_cropping_area;

	}
	/**
	 * Applies only to support ids above 2, and only when there is a current record. Oversized
	 * pictures are scaled to fit both limits with the aspect kept, then re-encoded as JPEG at
	 * quality 100. Example: 4000x3000 against 3270x2448 gives ratios 0.8175 and 0.816; 0.816 wins,
	 * giving 3264x2448. Pictures within the limits keep their original bytes.
	 */
	public void resizeBitmapData() {
		if (m_support_id > 2 && m_current != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(m_current.m_picture_data, 0, m_current.m_picture_data.length);

			int nWidth = bitmap.getWidth();
			int nHeight = bitmap.getHeight();
			if (nWidth > m_max_resolution_width || nHeight > m_max_resolution_height) {
				double ratio;
				double ratioWidth = ((double) m_max_resolution_width) / ((double) nWidth);
				double ratioHeight = ((double) m_max_resolution_height) / ((double) nHeight);
				// Keep the smaller ratio so that both dimensions fit within the maximum resolution
				if (ratioHeight < ratioWidth) {
					ratio = ratioHeight;
				} else {
					ratio = ratioWidth;
				}
				Bitmap resized_bitmap = Bitmap.createScaledBitmap(bitmap, (int) (nWidth * ratio), (int) (nHeight * ratio), true);

				bitmap.recycle();

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				resized_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

				m_current.m_picture_data = stream.toByteArray();
				resized_bitmap.recycle();
			} else {
				// Release the decoded bitmap
				bitmap.recycle();
			}
		}

	}


	/**
	 * Records that are not photos are first loaded from their file and resized. The old result is
	 * cleared before the readiness check, so it is gone even if nothing is sent. The job goes
	 * straight to the backend, bypassing the queue and the in-scan flag.
	 */
	public void processScanWithoutCrop()
	{
		if(m_current!=null)
		{
			if(!m_current.isPhoto()) {
				m_current.loadPictureToData();
				resizeBitmapData();
			}
			m_current.setScanResult("");
			if (m_ready && m_process_pict != null)
			{
				JsonInput json_input = new JsonInput();
				json_input.m_country = m_country;
				json_input.m_language = m_language;
				json_input.m_support_id = m_support_id;
				json_input.m_task_type = JsonInput.OCRM_TASK_TYPE.SCAN;
				json_input.m_process_data_id = m_current.getProcessDataId();
				json_input.m_taxes = m_taxes_rates;

				if(m_support_id==100) // Car Plate -> set default rotation of 90°
				{
					// Support 100 overwrites any earlier rotation with 90 before the input is
					// built.
					m_current.setRotateAngle(90);
				}

				// Inline picture bytes are preferred; the file path is sent only when the record
				// holds no bytes.
				if(m_current.m_picture_data!=null)
				{
					json_input.addInput(false, "scan.jpg", m_current.m_picture_data, m_current.getRotateAngle(), m_current.getDocumentSide());
				}
				else
				{
					json_input.addInput(false, "scan.jpg", m_current.getFilePath(), m_current.getRotateAngle(), m_current.getDocumentSide());
				}
				m_process_pict.processScan(json_input);
			}
			else
			{
				Log.e(TAG, "PictureProcess not correctly initialized.");
			}
		}
		else
		{
			Log.e(TAG, "Current process is null.");
		}
	}

	/**
	 * With external scanning on, this only clears the current result and sends nothing. Otherwise
	 * the job carries the cropping area when one exists and is queued; if a scan is already
	 * running, it waits until onScanEnd drains the queue.
	 */
	public void processScan()
	{
		if(m_current != null)
		{
			m_current.setScanResult("");
		}
		if (!m_use_external_scan)
		{
			if(m_current != null)
			{
				Bitmap cropped_bitmap = m_current.m_picture_data == null ? null : BitmapFactory.decodeByteArray(m_current.m_picture_data, 0, m_current.m_picture_data.length);
				if (m_ready && m_process_pict != null)
				{
					JsonInput json_input = new JsonInput();
					json_input.m_process_data_id = m_current.getProcessDataId();
					json_input.m_country = m_country;
					json_input.m_language = m_language;
					json_input.m_support_id = m_support_id;
					json_input.m_task_type = JsonInput.OCRM_TASK_TYPE.SCAN;
					json_input.m_process_data_id = m_current.getProcessDataId();
					json_input.m_taxes = m_taxes_rates;
					if(m_current.m_picture_data!=null) {

						if(m_current.getCroppingArea()!=null)
						{
							json_input.addInput(true, m_current.getCroppingArea().toJson(), "scan.jpg", m_current.m_picture_data, m_current.getRotateAngle(), m_current.getDocumentSide());
						}
						else {
							json_input.addInput(true, "scan.jpg", m_current.m_picture_data, m_current.getRotateAngle(), m_current.getDocumentSide());
						}
					}
					else
					{
						if(m_current.getCroppingArea()!=null)
						{
							json_input.addInput(true,m_current.getCroppingArea().toJson(), "scan.jpg", m_current.getFilePath(), m_current.getRotateAngle(),m_current.getDocumentSide());
						}
						else {
							json_input.addInput(true, "scan.jpg", m_current.getFilePath(), m_current.getRotateAngle(), m_current.getDocumentSide());
						}
					}

					addProcessToQueue(json_input);

					checkQueue();
				}
				else
				{
					Log.e(TAG, "PictureProcess not correctly initialized.");
				}
			}
			else
			{
				Log.e(TAG, "Current process is null.");
			}
		}
	}

	/**
	 * Starts at most one job, and only when none is running; the head job's task type decides
	 * whether the backend crops or scans it.
	 */
	private void checkQueue()
	{
		if(!isQueueEmpty() && !inScan())
		{
			setInScan(true);
			if (getFirstQueue().m_task_type == JsonInput.OCRM_TASK_TYPE.CROP) {

				m_process_pict.processCrop(removeFirst());
			} else {
				m_process_pict.processScan(removeFirst());
			}

		}
	}

	/**
	 * Resolves the finished job to m_current when the ids match, otherwise to m_datas by index. In
	 * video scan mode the stored result and input JSON are left unchanged, and a failed background
	 * run still records a timestamp for m_current. The body sits in one try, so an exception
	 * thrown by the scan callback is only printed, and the next queued job still starts.
	 */
	public void onScanEnd(int process_data_id)
	{
		ProcessData process_data = null;
		try {

			if(m_process_pict != null)
			{
				m_background_process_ok_with_error = m_process_pict.getBackgroundProcessOkWithError();
				if(m_background_process_ok_with_error.equals(""))
				{
					if(m_process_pict.isBackgroundProcessOk())
					{

						if(m_current.getProcessDataId() == process_data_id)
						{
							process_data = m_current;
						}
						else if(process_data_id < m_datas.size() && m_datas.size()>0)
						{
							process_data = m_datas.get(process_data_id);
						}
						else
						{
							Log.e(TAG,"Error : No data found for the process id : " + process_data_id);
							// The throw lands in the catch below, so for an unknown id neither the
							// timestamp nor the caller's scan hook is recorded, while the finally
							// block still runs.
							throw new NullPointerException("Process Data is null");
						}
						// if not in video scan mode update result
						if(!m_video_scan)
						{
							process_data.setScanResult(m_process_pict.getResult());
							process_data.setScanInputJson(m_process_pict.getProcessJson());
						}
					}
					else
					{
						if(m_video_scan)
						{
							process_data = m_current;
						}
						else{
							Log.e(TAG,"Background process not ok");
						}
					}

				}
				else
				{
					Log.e(TAG,"Error : " + m_background_process_ok_with_error);
				}

			}

			// Each resolved job adds one timestamp to m_timestamp_result; the history entry reads
			// the timestamp by index through getTimestamp.
			if (process_data != null) {
				if (m_use_history) {
					process_data.renewTimestamp();
					m_history.addLogProcessEntry(getTimestamp(process_data_id), "scan", process_data.getScanInputJson(), process_data.m_picture_data, process_data.getScanResult());
				}

				m_timestamp_result.add(process_data.getTimestamp());

			}

			if (m_func_end_scan != null) {
				m_func_end_scan.call(process_data_id);
			}

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
			// Clearing the flag and then re-checking the queue is what drains queued jobs one
			// after another, also when the job had no data or the scan callback threw.
			setInScan(false);

			checkQueue();
		}
	}

	/**
	 * The result goes to m_current when the id matches, otherwise to the record at that index; an
	 * empty input JSON marks it as externally produced. The error string is cleared, and the scan
	 * hook is called without a catch, so its exceptions reach the caller.
	 */
	public void setExternalScanResult(String external_scan_result, int process_data_id)
	{
		if(m_current.getProcessDataId() == process_data_id) {
			m_current.setScanResult(external_scan_result);
			m_current.setScanInputJson("");
		}
		else if(process_data_id < m_datas.size())
		{
			m_datas.get(process_data_id).setScanResult(external_scan_result);
			m_datas.get(process_data_id).setScanInputJson("");
		}

		if(m_use_history)
		{
			m_datas.get(process_data_id).renewTimestamp();
			m_history.addLogProcessEntry(getTimestamp(process_data_id), "scan", getScanInputJson(process_data_id), getPictureData(process_data_id), getScanResult(process_data_id));
		}

		m_background_process_ok_with_error = "";

		if (m_func_end_scan != null)
		{
			m_func_end_scan.call(process_data_id);
		}
	}

	/**
	 * The new record's id is the current list size, so ids equal indexes: with two records
	 * present, the new id is 2. The new record also becomes m_current.
	 */
	public int nextProcess(String documentSide)
	{
		m_current = new ProcessData(m_datas.size());
		m_current.setDocumentSide(documentSide);
		m_datas.add(m_current);
		return m_current.getProcessDataId();
	}

	/**
	 * Checks only the first camera id. The result is true only for the FULL and LEVEL_3 hardware
	 * levels; LEGACY, LIMITED, unknown levels and any exception, such as an empty camera list,
	 * give false.
	 */
	public boolean hardwareLevelSupported(CameraManager manager) {
		String cameraId;
		try {
			cameraId = manager.getCameraIdList()[0];
			if (cameraId == null) {
				return false;
			}
			boolean camera_limited = false;
			CameraCharacteristics mCharacteristics = manager.getCameraCharacteristics(cameraId);
			int hardware_level = mCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
			switch (hardware_level) {
				case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
					Log.i(TAG, "Camera support level: INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY");
					break;
				case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
					Log.i(TAG, "Camera support level: INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED");
					break;
				case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
					Log.i(TAG, "Camera support level: INFO_SUPPORTED_HARDWARE_LEVEL_FULL");
					camera_limited = true;
					break;
				case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3:
					Log.i(TAG, "Camera support level: INFO_SUPPORTED_HARDWARE_LEVEL_3");
					camera_limited = true;
					break;
				default:
					Log.i(TAG, "Unknown INFO_SUPPORTED_HARDWARE_LEVEL: " + hardware_level);
					break;
			}
			return camera_limited;
		}
		catch (Exception e)
		{
			Log.e(TAG, "Camera support level : Error" + e.getMessage());
		}
		return false;
	}

	/**
	 * Only the mobile SDK backend supplies a value; every other mode returns an empty string.
	 */
	public String GetUUID() {
		if (m_process_use == PictureTakerUse.MobileSDK)
		{
			return ((ProcessSdk)m_process_pict).GetUUID();
		}
		return "";
	}


}
