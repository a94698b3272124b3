/*
 * Wraps a native OCR library (OcrmLib) for an Android activity. init copies the bundled asset
 * configuration into the app's files directory on a background task, then builds the OcrmLib and
 * records whether its init code was 0. Crop and scan requests are turned into a JSON job string
 * handed to the base class through setProcessJson. A background ProcessTask or ProcessQuickCrop
 * then runs sdkProcess, which calls the library and stores the result, status flags and error text
 * in fields inherited from PictureProcess. Processing is refused while m_init_ok is false, so
 * callers wait for init's callback; raw pixel input travels through the quick* fields, which
 * sdkProcess resets after use.
 */
package com.lorvolin.ocrprocesssdk;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorvolin.ocrm.OcrmLib;
import com.lorvolin.ocrprocess.JsonInput;
import com.lorvolin.ocrprocess.PictureProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessSdk extends PictureProcess {
    public static String TAG = "ProcessSdk";

    /**
     * Root of the copied configuration: set in init to the config folder, then narrowed to its
     * lorvolin subfolder once copying has finished.
     */
    private String m_conf_path = "";
    private String m_conf_file_path = "";
    private String m_process_path = "";
    /**
     * The request last passed to processCrop(JsonInput) or processScan; sdkProcess reads its task
     * type, and the end callbacks receive its m_process_data_id.
     */
    private JsonInput m_current_input = null;

    /**
     * Return code of OcrmLib construction; 0 means success and sets m_init_ok.
     */
    private int m_res_init = 0;
    private OcrmLib m_ocrm = null;
    private Activity m_activity = null;

    /**
     * Parameters for pixel-buffer processing: processCrop(int...) fills all five, processScan
     * fills size and data from decoded picture bytes, and sdkProcess restores these defaults (with
     * width and height 0) after consuming a buffer.
     */
    private int quickSupportId = 1;
    private String quickCountryCode = "FR";
    private int quickImgW = 1;
    private int quickImgH = 1;
    private int quickImgData[] = null;

    /**
     * The base class gets the application context, while the activity itself is kept for assets,
     * the files dir, package info and the permission request; READ_PHONE_STATE is requested with
     * code 12 and the constructor does not wait for the user's answer.
     */
    public ProcessSdk(Activity activity) {
        super(activity.getApplicationContext());
        m_activity = activity;

        if (ContextCompat.checkSelfPermission(m_activity, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(m_activity, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 12);
        }
    }

    /**
     * Reads a text file line by line and ends every line, the last included, with '\n', so a file
     * holding "1.0" with no newline comes back as "1.0\n". Returns null if the file cannot be
     * opened or read.
     */
    public static String readFile(String folderPath, String fileName) {
        try {
            File folder = new File(folderPath);

            FileInputStream inputStream = new FileInputStream(new File(folder, fileName));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            bufferedReader.close();

            return builder.toString();
        } catch (FileNotFoundException e) {
            Log.e("ERROR", e.toString());
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Same line joining as the file variant, but on a caller-owned stream that this method does
     * not close; the caller closes it. Returns null on read failure.
     */
    public static String readFile(InputStream inputStream) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line).append('\n');
            }

            return builder.toString();
        } catch (FileNotFoundException e) {
            Log.e("ERROR", e.toString());
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Creates the folder chain if needed and writes data in the platform default charset,
     * overwriting any existing file; if mkdirs fails nothing is written and nothing is reported.
     */
    private void writeFile(String folderPath, String fileName, String data) {
        try {
            File folder = new File(folderPath);

            boolean success = folder.exists();
            if (!success) {
                success = folder.mkdirs();
            }

            if (success) {
                FileOutputStream stream = new FileOutputStream(new File(folder, fileName));
                stream.write(data.getBytes());
                stream.close();
            }
        } catch (FileNotFoundException e) {
            Log.e("ERROR", e.toString());
        } catch (IOException e) {
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Only schedules work and returns at once; the OcrmLib instance and m_init_ok are set later,
     * on the main thread, when CheckConfigFiles calls back.
     */
    @Override
    public void init() {
        // m_conf_path starts as ".../ocrm/config/" so asset paths copied by checkConfFiles land
        // under it. For example, asset "lorvolin/params.json" becomes
        // ".../ocrm/config/lorvolin/params.json", which is m_conf_file_path. The callback then
        // narrows m_conf_path to the lorvolin folder for OcrmLib.
        String folder_name = File.separator + "ocrm/config/";
        final String strDir = m_activity.getFilesDir().getAbsolutePath();
        m_conf_path = strDir + folder_name;
        m_process_path = strDir + File.separator + "ocrm/data/process/";
        m_conf_file_path = strDir + File.separator + "ocrm/config/lorvolin/params.json";

        // The callback runs from onPostExecute, so only after checkConfFiles has completed on the
        // background thread.
        CheckConfigFiles check_files = new CheckConfigFiles(this, new Callable() {
            @Override
            public Object call() throws Exception {
                m_conf_path = strDir + File.separator + "ocrm/config/lorvolin/";

                File confFile = new File(m_conf_file_path);
                if (confFile.exists()) {
                    Log.d(TAG, "ConfFile exists.");
                } else {
                    Log.d(TAG, "ConfFile not exists.");
                }

                // OcrmLib receives the lorvolin folder and the params.json path; its
                // m_retour_init, read right after, holds the init status.
                m_ocrm = new OcrmLib(m_activity, m_conf_path, m_conf_file_path);

                m_res_init = m_ocrm.m_retour_init;

                Log.i(TAG, "Init finished.");
                // Any nonzero code leaves m_init_ok false, which blocks every later processTask
                // call; the error text carries the code, so a return of -1 gives "Init error :
                // -1".
                m_init_ok = m_res_init == 0;
                if (!m_init_ok) {
                    m_background_process_ok_with_error = "Init error : " + m_res_init;
                }

                if (m_func_end_init != null) {
                    try {
                        m_func_end_init.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
        check_files.execute();
    }

    /**
     * Recursively walks the APK assets under path and returns a pre-order list of pairs, 0 marking
     * a folder and 1 a leaf. An entry counts as a folder only if listing it yields children, so an
     * empty asset folder is reported as a file. Any entry named images, in any letter case, is
     * skipped with its contents. For example, the asset lorvolin/a/b.txt gives (0, "lorvolin/a")
     * then (1, "lorvolin/a/b.txt").
     */
    private ArrayList<Pair<Integer, String>> listAssetFiles(String path) {

        ArrayList<Pair<Integer, String>> result = new ArrayList<Pair<Integer, String>>();
        // Avoids a leading slash when listing from the asset root, where path is empty.
        String subPath = path + ((path.isEmpty()) ? "" : "/");
        String[] list;
        try {
            list = m_activity.getAssets().list(path);
            if (list != null && list.length > 0) {
                for (String file_name : list) {
                    if (!file_name.equalsIgnoreCase("images")) {
                        ArrayList<Pair<Integer, String>> files;
                        if ((files = listAssetFiles(subPath + file_name)).isEmpty()) {
                            result.add(new Pair<Integer, String>(1, subPath + file_name));
                        } else {
                            result.add(new Pair<Integer, String>(0, subPath + file_name));
                            result.addAll(files);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs on the CheckConfigFiles background thread: ensures the config and process folders
     * exist, mirrors every listed lorvolin asset into m_conf_path, then writes the app version
     * name into m_conf_path/version.txt, which move_conf_file reads on the next run.
     */
    public void checkConfFiles() {
        Log.i(TAG, "Checking rn files...");

        String[] folderPaths = {m_conf_path, m_process_path};
        for (String path : folderPaths) {
            Log.i(TAG, "Folder path is : " + path);

            File file = new File(path);
            if (!file.exists()) {
                boolean success = file.mkdirs();
                Log.i(TAG, path + " doesn't exists. " + (success ? " Created." : " Not created."));
            } else {
                Log.i(TAG, path + " already exists.");
            }
        }

        File parent_folder = new File(m_conf_path);
        // Makes the config root writable for all users, not only the owner, since ownerOnly is
        // false.
        parent_folder.setWritable(true, false);

        // Listing starts at "lorvolin", so each entry already carries that prefix and everything
        // is recreated under m_conf_path/lorvolin/.
        ArrayList<Pair<Integer, String>> file_list = listAssetFiles("lorvolin");

        // Folders come before their contents in the list, so parent directories exist before files
        // inside them are written.
        for (Pair<Integer, String> file_name : file_list) {
            if (file_name.first == 0) {
                // Verify existence of folder
                File file = new File(m_conf_path + file_name.second);
                if (!file.exists()) {
                    boolean success = file.mkdirs();
                    Log.i(TAG, m_conf_path + file_name.second + " doesn't exists. " + (success ? " Created." : " Not created."));
                } else {
                    Log.i(TAG, m_conf_path + file_name.second + " already exists.");
                }
            } else if (file_name.first == 1) {
                // File
                if (file_name.second.contains("params.json")) {
                    move_conf_file(m_conf_path, file_name.second, true);
                } else {
                    move_conf_file(m_conf_path, file_name.second, false);
                }
            }
        }

        // Written after the copy loop, so the files above were checked against the version
        // recorded by the previous run; failures here are only printed.
        File file = new File(m_conf_path + "version.txt");
        PackageInfo pInfo = null;
        FileWriter out;
        try {
            pInfo = m_activity.getPackageManager().getPackageInfo(m_activity.getPackageName(), 0);
            String version = pInfo.versionName;
            out = new FileWriter(file);
            out.write(version);
            out.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Log.i(TAG, "Checking OK.");
    }

    /**
     * Copies asset fileName into path when the target is absent; with delete_old_file true an
     * existing copy is removed first, so the asset always replaces it. The asset name doubles as
     * the relative target path, so "lorvolin/params.json" lands at path + "lorvolin/params.json".
     */
    public void move_conf_file(String path, String fileName, boolean delete_old_file) {
        Log.i(TAG, "Checking " + fileName + " file");

        boolean update_file = false;

        File src_config_folder = new File(path);
        File file = new File(src_config_folder, "version.txt");
        if (file.exists()) {

            PackageInfo pInfo = null;
            try {
                pInfo = m_activity.getPackageManager().getPackageInfo(m_activity.getPackageName(), 0);
                String version = pInfo.versionName;

                String data = readFile(file.getParent(), file.getName());

                if (!data.equals(version)) {
                    update_file = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File file_params = new File(src_config_folder, fileName);

        String data = null;
        boolean success = false;
        if (delete_old_file) {
            if (file_params.exists()) {
                success = file_params.delete();
            }
            Log.i(TAG, "File : " + path + fileName + " " + ((success) ? "deleted." : "not deleted."));
        }
        if (!file_params.exists()) {
            try {
                InputStream assetStream = m_activity.getAssets().open(fileName);
                data = readFile(assetStream);
                assetStream.close();

                // An empty or unreadable asset produces no file, so the next run tries to copy it
                // again.
                if (data != null && data.length() > 0) {
                    writeFile(file_params.getParent(), file_params.getName(), data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pixel-buffer crop: stores the frame and its parameters in the quick* fields before checking
     * m_init_ok, then runs ProcessQuickCrop, whose sdkProcess(true) asks OcrmLib for a cropping
     * area. The array is kept by reference, not copied, so the caller should not reuse it until
     * the task ends.
     */
    public void processCrop(int w, int h, int[] data, int supportId, String country_code) {

        quickImgH = h;
        quickImgW = w;
        quickCountryCode = country_code;
        quickSupportId = supportId;

        quickImgData = data;

        if (!m_init_ok) {
            Log.e(TAG, "Try process with not correct initialized library.");
            return;
        }

        ProcessQuickCrop task = new ProcessQuickCrop(this);
        task.execute(0);
    }

    /**
     * File-based crop of the first input only: when it has no file path, its picture bytes are
     * written to a temporary file through the base class and that path is stored back into the
     * input. A "crop" job JSON is then built, with srcCount fixed at 1, and run through
     * processTask.
     */
    @Override
    public void processCrop(JsonInput input) {

        if (!input.m_inputs.get(0).m_file_path.isEmpty()) {
            setFilePath(input.m_inputs.get(0).m_file_path);
        } else {
            input.m_inputs.get(0).m_file_path = SavePictureDataToTempFile(input.m_inputs.get(0).m_picture_data);
            setFilePath(input.m_inputs.get(0).m_file_path);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("supportId", input.m_support_id);
            jsonObject.put("task", "crop");

            // A null tax list becomes an empty array rather than a missing key.
            JSONArray taxesArray = new JSONArray();
            if (input.m_taxes != null) {
                for (Number taxe : input.m_taxes) {
                    taxesArray.put(taxe);
                }
            }

            jsonObject.put("taxes", taxesArray);
            jsonObject.put("language", input.m_language);
            jsonObject.put("country", input.m_country);
            jsonObject.put("file", input.m_inputs.get(0).m_file_path);
            jsonObject.put("type", input.m_inputs.get(0).m_type);
            jsonObject.put("srcCount", 1);
            jsonObject.put("documentSide", input.m_inputs.get(0).m_document_side);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json_toprocess = jsonObject.toString();

        // Recorded before the task starts so sdkProcess and the end callbacks see this request.
        m_current_input = input;

        Log.i(TAG, "processJson Crop: " + json_toprocess);
        setProcessJson(json_toprocess);

        processTask();
    }

    /**
     * Builds a "scan" job with one sources entry per input. The file route is used only when the
     * first input has a path and no picture bytes; otherwise every source is marked imgData, and
     * the first input's bytes are decoded into quickImgData for process_image_with_data.
     */
    @Override
    public void processScan(JsonInput input) {
        // Clears any leftover buffer so a file-based scan goes through process_image instead of
        // reusing old pixels.
        quickImgData = null;

        boolean useFile = true;
        if (!input.m_inputs.get(0).m_file_path.isEmpty() && input.m_inputs.get(0).m_picture_data == null) {
            setFilePath(input.m_inputs.get(0).m_file_path);
            useFile = true;
        } else {
            useFile = false;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("supportId", input.m_support_id);
            jsonObject.put("categoryId", 1);

            JSONArray taxesArray = new JSONArray();
            if (input.m_taxes != null) {
                for (Number taxe : input.m_taxes) {
                    taxesArray.put(taxe);
                }
            }

            jsonObject.put("taxes", taxesArray);

            jsonObject.put("task", "scan");
            jsonObject.put("language", input.m_language);
            jsonObject.put("country", input.m_country);
            jsonObject.put("srcCount", 1);

            JSONArray sourcesArray = new JSONArray();

            for (int i = 0; i < input.m_inputs.size(); i++) {
                JSONObject file = new JSONObject();

                if (!useFile) {
                    file.put("type", "imgData");
                    file.put("fileData", true);

                    // Decodes the first input's bytes into one int per pixel with a row stride
                    // equal to the width, so a 640x480 image gives 307200 entries; the bitmap is
                    // recycled at once because only the int copy is kept.
                    Bitmap bmp = BitmapFactory.decodeByteArray(input.m_inputs.get(0).m_picture_data, 0, input.m_inputs.get(0).m_picture_data.length);
                    quickImgW = bmp.getWidth();
                    quickImgH = bmp.getHeight();

                    quickImgData = new int[quickImgW * quickImgH];
                    bmp.getPixels(quickImgData, 0, quickImgW, 0, 0, quickImgW, quickImgH);
                    bmp.recycle();
                    bmp = null;
                } else {

                    file.put("file", input.m_inputs.get(i).m_file_path);
                    file.put("type", "img");
                }

                // Every source asks for cropping, with that input's rotation, cropping area string
                // and document side.
                file.put("useCrop", true);
                file.put("rotate", input.m_inputs.get(i).m_rotate_angle);
                file.put("croppingArea", input.m_inputs.get(i).m_cropping_area_json_string);
                file.put("documentSide", input.m_inputs.get(i).m_document_side);

                sourcesArray.put(file);
            }

            jsonObject.put("sources", sourcesArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        m_current_input = input;

        String json_toprocess = jsonObject.toString();
        if (!json_toprocess.equals("")) {
            Log.i(TAG, "processJson Scan : " + json_toprocess);
            setProcessJson(json_toprocess);

            processTask();
        }
    }

    /**
     * Runs a "checkLicense" job synchronously on the calling thread, without the m_init_ok check
     * or a background task, and only logs the result code. m_ocrm must already exist, so call it
     * only after init's callback has run.
     */
    public void processCheckLicense(JsonInput input) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("supportId", input.m_support_id);
            jsonObject.put("task", "checkLicense");
            jsonObject.put("language", input.m_language);
            jsonObject.put("country", input.m_country);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json_toprocess = jsonObject.toString();

        int res = m_ocrm.process_image(json_toprocess);

        if (res != 0) {
            String error = "Error during checkLicense process : " + res;
            Log.e(TAG, error);
        } else {
            Log.i(TAG, "CheckLicense process OK");
        }
    }


    /**
     * Entry point for JSON jobs already set with setProcessJson; if init failed or has not
     * finished it only logs, and no end callback fires.
     */
    public void processTask() {
        if (!m_init_ok) {
            Log.e(TAG, "Try process with not correct initialized library.");
            return;
        }

        ProcessTask task = new ProcessTask(this);
        task.execute(0);
    }

    /**
     * Runs on the AsyncTask worker thread. With isQuickProcess true it takes the pixel crop path
     * using the quick* fields; with false it sends the JSON job in m_process_json, together with
     * the pixel buffer when one is set. It fills m_result, m_background_process_ok and
     * m_background_process_ok_with_error, then calls the crop or scan end callback.
     */
    private void sdkProcess(boolean isQuickProcess) {
        JsonInput.OCRM_TASK_TYPE task_type = JsonInput.OCRM_TASK_TYPE.NONE;
        // The buffer is captured once, so the reset below clears the quick* fields only if they
        // still hold the array this call used and not one a newer request stored meanwhile.
        int[] usedImgData = quickImgData;
        try {
            int errorCode = 0;
            String errorMessage = "";

            if (isQuickProcess) {
                task_type = JsonInput.OCRM_TASK_TYPE.CROP;
                Log.i(TAG, "sdkProcess " + task_type + "...");

                // Quick crops leave errorCode at 0, so they are reported as successful unless the
                // call throws.
                m_result = m_ocrm.get_cropingArea_from_data(quickImgW, quickImgH, usedImgData, quickSupportId, quickCountryCode);
            } else {
                task_type = m_current_input.m_task_type;

                Log.i(TAG, "sdkProcess " + task_type + "...");
                if (usedImgData == null) {
                    errorCode = m_ocrm.process_image(m_process_json);
                } else {
                    errorCode = m_ocrm.process_image_with_data(m_process_json, quickImgW, quickImgH, usedImgData);
                }
                m_result = m_ocrm.m_result;
            }

            if (usedImgData != null && quickImgData == usedImgData) {
                quickImgData = null;
                quickImgW = 0;
                quickImgH = 0;
                quickCountryCode = "FR";
                quickSupportId = 1;
            }

            // Turns the library code into the message stored for the caller: -3 gives "Error code
            // -3 : BAD_ID_AUTH", an unlisted 7 gives "Error code 7", and 0 leaves the message
            // empty.
            switch (errorCode) {
                case -1:
                    errorMessage = "Error before process start.";
                    break;
                case -2:
                case -3:
                    errorMessage = "Error code " + errorCode + " : BAD_ID_AUTH";
                    break;
                case -4:
                    errorMessage = "Error code " + errorCode + " : BAD_NAMESPACE";
                    break;
                case 0:
                    // No error
                    break;
                case 20101:
                case 1010011:
                    errorMessage = "Too long offline execution (More than 7 days)";
                    break;
                default:
                    errorMessage = "Error code " + errorCode;
                    break;
            }

            if (errorCode != 0) {
                Log.e(TAG, errorMessage);
                m_background_process_ok = false;
            } else {
                m_background_process_ok = true;
                Log.i(TAG, "sdk " + task_type + " result : " + m_result);
                Log.i(TAG, "sdkProcess" + task_type + " OK");
            }
            // Set on both branches, so success replaces any earlier text with an empty string.
            m_background_process_ok_with_error = errorMessage;

        } catch (Exception ex) {
            m_background_process_ok = false;
            m_background_process_ok_with_error = "Error : " + ex.getMessage();
            Log.e(TAG, "Error : " + ex.getMessage());
            ex.printStackTrace();

            // After an exception, the file at the inherited m_path is removed if it exists, and
            // the outcome is logged.
            File file = new File(m_path);
            boolean success = false;
            if (file.exists()) {
                success = file.delete();
            }
            Log.i(TAG, "File in " + file.getAbsolutePath() + " " + ((success) ? "is deleted." : "is not deleted."));
        }

        // Quick crops are left out here because ProcessQuickCrop calls m_func_end_crop itself in
        // onPostExecute; task types other than CROP and SCAN trigger no callback. These callbacks
        // run on the worker thread.
        if (task_type == JsonInput.OCRM_TASK_TYPE.CROP && !isQuickProcess && m_func_end_crop != null) {
            try {
                m_func_end_crop.call(m_current_input.m_process_data_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (task_type == JsonInput.OCRM_TASK_TYPE.SCAN && m_func_end_scan != null) {
            try {
                m_func_end_scan.call(m_current_input.m_process_data_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs checkConfFiles off the main thread, then invokes the callback on the main thread; the
     * sdk is held weakly so the task does not keep it reachable.
     */
    private static class CheckConfigFiles extends AsyncTask<Void, Void, Integer> {

        private WeakReference<ProcessSdk> activityReference;
        private Callable callback;

        // only retain a weak reference to the sdk
        public CheckConfigFiles(ProcessSdk context, Callable _callback) {
            activityReference = new WeakReference<>(context);
            callback = _callback;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            activityReference.get().checkConfFiles();
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            try {
                callback.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Background wrapper for the pixel crop: resets status on the main thread, runs
     * sdkProcess(true) on the worker, then calls m_func_end_crop with the id of m_current_input,
     * the last JsonInput request, since the pixel path stores no input of its own.
     */
    private static class ProcessQuickCrop extends AsyncTask<Integer, Integer, Integer> {

        private WeakReference<ProcessSdk> activityReference;

        ProcessQuickCrop(ProcessSdk context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProcessSdk activity = activityReference.get();

            // Clearing the status before work starts means a caller polling the flags never sees
            // the previous job's outcome while this one runs.
            activity.m_background_process_ok = false;
            activity.m_background_process_ok_with_error = "";

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            activityReference.get().sdkProcess(true);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            Log.i(TAG, "ProcessTask finished.");

            ProcessSdk activity = activityReference.get();

            if (activity.m_func_end_crop != null) {
                try {
                    activity.m_func_end_crop.call(activity.m_current_input.m_process_data_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same reset-then-run shape for JSON jobs; completion is reported by sdkProcess itself on the
     * worker thread, so onPostExecute only logs.
     */
    private static class ProcessTask extends AsyncTask<Integer, Integer, Integer> {

        private WeakReference<ProcessSdk> activityReference;

        // only retain a weak reference to the sdk
        public ProcessTask(ProcessSdk context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProcessSdk activity = activityReference.get();

            activity.m_background_process_ok = false;
            activity.m_background_process_ok_with_error = "";

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            activityReference.get().sdkProcess(false);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            Log.i(TAG, "ProcessTask finished.");
        }
    }

    /**
     * Exposes the native wrapper; null until init's callback has run.
     */
    public OcrmLib getLibNatif() {
        return m_ocrm;
    }

    /**
     * Forwards to OcrmLib, so m_ocrm must already exist.
     */
    public void SendData() {
        m_ocrm.SendData();
    }

    /**
     * Returns an empty string until init has succeeded, so the library is never asked while
     * missing or failed.
     */
    public String GetUUID() {
        String result = "";
        if (m_init_ok) {
            result = m_ocrm.getUuid();
        }
        return result;
    }
}
