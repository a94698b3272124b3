/*
 * Runs licence-plate OCR on camera frames and decides when one reading has repeated often enough
 * to end the scan. submitScanTask starts a ScanTask on a cached thread pool only when no task is
 * active and the pool is not shut down. The task scales the frame, calls the native reader and
 * queues plates scoring above 50. isStable counts repeats in that queue, and drawResult paints the
 * count as a bar. Once a plate repeats enough times, the frame is JPEG-encoded and flushResult
 * passes it to the PictureTaker, shuts the pool down, vibrates and notifies listeners. restart, or
 * initScanVideo, must run before scanning again.
 */
package com.lorvolin.ocrm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.TextureView;

import androidx.camera.view.PreviewView;

import com.lorvolin.ocrprocess.JsonInput;
import com.lorvolin.ocrprocesssdk.ProcessSdk;
import com.lorvolin.picturetaker.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanProcess
{
    /**
     * Caps the accepted-plate queue at 25 entries; when it is full, the oldest entry is dropped
     * before a new one is added.
     */
    private static final int NB_MAX_SCAN = 25;
    private static int SKIP_IMAGE = 0;
    private static final String TAG = "ScanProcess";
    /**
     * A plate's score must be strictly greater than this to count toward stability, so a score of
     * exactly 50 is treated as a miss.
     */
    private final int FINAL_GRADIENT = 50;
    /**
     * Milliseconds that flushScanWithTimer waits, while the plate must stay stable, before it
     * flushes.
     */
    private final int WAIT_UNTIL_FLUSH = 500;
    private final int END_COLOR = Color.GREEN;
    private final int START_COLOR = Color.BLUE;
    class PlateResult{
        public String result = "";
        public int score = 0;
    }

    private int skippedImage = 0;
    private PictureTaker m_taker = null;
    private TextureView m_texture_result = null;
    private Activity m_activity = null;
    private OcrmLib m_ocrm = null;
    private double m_ratio_scan = 1.0d;
    private CountDownTimer countDownTimer;
    private Bitmap checkBitmap;
    private boolean stop = true;
    private boolean flushed = false;
    /**
     * Elapsed fraction of the flush timer, from 0 to 1; it is reset to 0 when stability is lost or
     * on restart.
     */
    private float m_flushTimeRatio = 0;
    /**
     * Repeats needed to call a plate stable; the constructor overwrites it with the taker's
     * setting. m_nb_good_current holds the highest repeat count from the last isStable call and
     * drives the progress bar.
     */
    private Integer m_nb_good_to_valid = 3;
    private Integer m_nb_good_current = 0;
    private boolean m_show_progress_bar = true;

    private LinkedBlockingQueue<String> resultsQueue;
    /**
     * Plates scored above FINAL_GRADIENT, oldest first. Each low-score read removes the oldest
     * entry, so plates that stop appearing fade out.
     */
    private LinkedBlockingQueue<PlateResult> goodResultsQueue;
    private LinkedList<Integer> nbActiveThreads;
    private ThreadPoolExecutor threadPool;
    /**
     * Holds either the raw JSON of the last accepted read or the averaged JSON built by isStable;
     * goodResultString holds the plate that isStable last found stable.
     */
    private String resultString;
    private String goodResultString;
    private List<ResultListener> listeners;
	/* View */
	protected TextureView m_texture_view;
	protected PreviewView m_preview_view;

    public ScanProcess(PictureTaker taker, Activity activity,
                       TextureView texture_view, PreviewView preview_view){
        m_texture_view = texture_view;
        m_preview_view = preview_view;
        m_activity = activity;
        m_taker = taker;
        // The picture process must be a ProcessSdk, or this cast throws ClassCastException.
        m_ocrm = ((ProcessSdk)m_taker.getPictureProcess()).getLibNatif();
        resultsQueue = new LinkedBlockingQueue<String>();
        goodResultsQueue = new LinkedBlockingQueue<PlateResult>();
        nbActiveThreads = new LinkedList<Integer>();
        threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        listeners = new LinkedList<ResultListener>();
        // The overlay is looked up only when the taker is ready. setOpaque(false) keeps the camera
        // preview visible under the progress bar.
        if(m_taker.isReady()) {
            m_texture_result = ((TextureView) m_activity.findViewById(R.id.TextureViewCrop));
            if(m_texture_result!=null)
                m_texture_result.setOpaque(false);
        }
        // The taker's settings replace the field defaults of 3 repeats and a visible bar.
        m_nb_good_to_valid = m_taker.getVideoScanCountToValid();
        m_show_progress_bar = m_taker.getVideoScanShowProgressBar();
    }

    public void addListener(ResultListener resultListener) {
        listeners.add(resultListener);
    }

    public void removeListener(ResultListener resultListener) {
        listeners.remove(resultListener);
    }

    /**
     * Repeats the overlay lookup so that a taker which became ready after construction still gets
     * the bar, then resets the queues and the pool through restart.
     */
    public void initScanVideo() {
        if(m_taker.isReady()) {
            m_texture_result = ((TextureView) m_activity.findViewById(R.id.TextureViewCrop));
            if(m_texture_result!=null)
                m_texture_result.setOpaque(false);
        }
        restart();
    }

    /**
     * Builds a licence-check task from the taker's country, language and support id, unlike
     * flushData, which uses fixed values.
     */
    public void validOcrmScanResult() {
        JsonInput arg = new JsonInput();
        arg.m_task_type = JsonInput.OCRM_TASK_TYPE.CHECK_LICENSE;
        arg.m_country = m_taker.getCountry();
        arg.m_language = m_taker.getLanguage();
        arg.m_support_id = m_taker.getSupportId();
        ((ProcessSdk) m_taker.getPictureProcess()).processCheckLicense(arg);
    }

    public void GetNewResult(Bitmap bitmap, int rotationAngle){
        int l_width  = bitmap.getWidth();
        int l_height = bitmap.getHeight();
        int target_size = 800;
        // Scales the shorter side to 800 pixels. For a 1920x1080 frame the ratio is min(1080/800,
        // 1920/800) = 1.35, giving 1422x800; frames smaller than 800 are scaled up.
        m_ratio_scan = Math.min((double) l_height / (double) target_size, (double) l_width / (double) target_size);
        l_width  = (int) ( (double) bitmap.getWidth()  / m_ratio_scan);
        l_height = (int) ( (double) bitmap.getHeight() / m_ratio_scan);
        Bitmap res = Bitmap.createScaledBitmap(bitmap, l_width, l_height, true);
        // Rotation happens after scaling, so width and height are read again; a 90 degree turn
        // swaps them before the pixel buffer is sized.
        if (rotationAngle > 0) {
            res = rotate(res, rotationAngle);
            l_width  = res.getWidth();
            l_height = res.getHeight();
        }
        int [] buffer = new int[l_width * l_height];
        res.getPixels(buffer, 0, l_width, 0, 0, l_width, l_height);
        // The country passed to the native reader is fixed at "FR", whatever the taker's country
        // is.
        String result = m_ocrm.get_car_plate_from_data(l_width, l_height, buffer, "FR");
        String plate = "";
        Integer score = 0;
        // Accepts three reply shapes: data.plate.value with its score, a top-level plate and
        // score, or anything else used whole as the plate text with score 0.
        try {
            JSONObject resultObject = new JSONObject(result);
            if(resultObject.has("data")){
                plate = resultObject.getJSONObject("data").getJSONObject("plate").getString("value");
                score = resultObject.getJSONObject("data").getJSONObject("plate").getInt("score");
            }
            else if(resultObject.has("plate")){
                plate = resultObject.getString("plate");
                score = resultObject.getInt("score");
            }
            else {
                plate = resultObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG,"\t\tnew Result : "+plate);
        if(score > FINAL_GRADIENT){
            resultString = result;
            pushGoodResult(plate, score);
        }
        else{
            // A miss removes the oldest accepted plate instead of adding one, so repeated misses
            // reset progress.
            goodResultsQueue.poll();
        }
        // Because of short-circuit order, isStable runs first and refreshes goodResultString
        // before the comparison. The flush therefore happens only on a frame whose own read
        // matches the stable plate.
        if(this.isStable() && plate.equals(goodResultString)){
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The original frame is encoded, not the scaled or rotated copy, so rotationAngle is
            // passed along for the consumer to apply.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            flushResult(bitmap.getWidth(), bitmap.getHeight(), byteArray, rotationAngle);
        } else {
            fireResultChange(plate);
        }
    }

    private boolean checkResult(String result){
        return (!goodResultsQueue.isEmpty() && result.equals(goodResultsQueue.peek()))?true:false;
    }

    public void drawResult()
    {
        if ( m_show_progress_bar ) {
            Canvas canvas = m_texture_result.lockCanvas();

            if (canvas != null) {
                // Clearing the canvas on each call means that when no plate is counted the overlay
                // is empty, not left with an old bar.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                Paint paint = new Paint();
                // The bar is 4% of the canvas height, drawn along the bottom edge.
                int bar_height = (int) (canvas.getHeight() * 0.04);

                if (m_nb_good_current > 0) {
                    // isStable never sets m_nb_good_current above m_nb_good_to_valid, so the ratio
                    // stays within 0 to 1 and the bar never exceeds the canvas width.
                    float ratio_progress_bar = (float) m_nb_good_current / (float) m_nb_good_to_valid;
                    int backProgress = (int) (ratio_progress_bar * canvas.getWidth());
                    Rect rectProgress = new Rect(0, canvas.getHeight() - bar_height, backProgress, canvas.getHeight() - 1);
                    // Fades from red to green as progress grows. At 2 of 3 repeats, red is
                    // (1/3)*255 = 85 and green is (2/3)*255 = 170; setAlpha(150) then replaces the
                    // opaque alpha.
                    paint.setColor(0xff000000 | (((int) ((1.0f - ratio_progress_bar) * 255.0f) & 0xff) << 16) | (((int) (ratio_progress_bar * 255.0f) & 0xff) << 8));
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAlpha(150);
                    canvas.drawRect(rectProgress, paint);
                }
                m_texture_result.unlockCanvasAndPost(canvas);
            }
        }
    }

    public boolean isFlushed(){
        return flushed;
    }

    public void submitScanTask(Bitmap bitmap, int rotationAngle){
        // Calls alternate between recording one sample of the pool's active count and evaluating
        // the stored sample, which adjusts the static SKIP_IMAGE and clears the list.
        if(nbActiveThreads.size() >= 1){
            int mean = 0;
            for(Integer i : nbActiveThreads){
                mean += i-mean;
            }
            mean = mean - nbActiveThreads.getFirst();
            if(mean>1){
                SKIP_IMAGE++;
            }
            else if (mean < -1 && SKIP_IMAGE > 0){
                SKIP_IMAGE--;
            }
            nbActiveThreads.clear();
        } else {
            nbActiveThreads.add(threadPool.getActiveCount());
        }
        // Run the OCR if all threads are free
        if(threadPool.getActiveCount() == 0 && !threadPool.isShutdown()){
            stop = false;
            // Frames that arrive while a scan is running are dropped, not queued. After stop the
            // pool reports shutdown, so nothing is submitted until restart replaces it.
            threadPool.submit(new ScanTask(this, bitmap, rotationAngle));
        }

    }

    /**
     * Runs one OCR pass on the pool thread, so GetNewResult, listener callbacks and a possible
     * flush all run off the UI thread.
     */
    class ScanTask implements Runnable{
        private Bitmap m_bitmap = null;
        private int m_rotation = 0;
        private ScanProcess scanProcess;
        public ScanTask(ScanProcess scanProcess, Bitmap bitmap, int rotationAngle){
            this.scanProcess = scanProcess;
            m_bitmap = bitmap;
            m_rotation = rotationAngle;
        }

        @Override
        public void run() {
            // A null bitmap means the current frame is grabbed here, from the PreviewView if one
            // was given, otherwise from the TextureView.
            if(m_bitmap == null) {
                if (m_preview_view != null)
                    m_bitmap = scanProcess.m_preview_view.getBitmap();
                else if( m_texture_view !=null)
                    m_bitmap = scanProcess.m_texture_view.getBitmap();
            }
            if(m_bitmap != null )
                scanProcess.GetNewResult(m_bitmap, m_rotation);
            // Drops the bitmap reference once the pass is done.
            m_bitmap = null;
        }
    }

    /**
     * Filtered rotation; the result is the bounding box of the rotated image, so 90 or 270 degrees
     * swap width and height.
     */
    public Bitmap rotate(Bitmap bitmap, int degree) {
        Matrix mat = new Matrix();
        mat.postRotate(degree);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), mat, true);
    }

    /**
     * The flushed flag stops a second timer from starting while one is counting down.
     */
    public void flushScanWithTimer(final byte[] data, final int rotationAngle){
        if (!flushed) {
            countDownTimer =
                    new CountDownTimer(WAIT_UNTIL_FLUSH, 1) {
                        public void onTick(long millisUntilFinished) {
                            // Stability is rechecked on every tick. If it is lost, the flag and
                            // the ratio are reset and the timer is cancelled, so onFinish never
                            // runs.
                            if(!isStable()){
                                flushed = false;
                                countDownTimer.cancel();
                                m_flushTimeRatio = 0;
                                return;
                            }
                            // With 200 ms left, the ratio is 1 - 200/500 = 0.6.
                            m_flushTimeRatio = 1 - (millisUntilFinished / (float)WAIT_UNTIL_FLUSH);
                        }

                        public void onFinish() {
                            // The JPEG is decoded only to read its size for flushResult.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            int l_height = bitmap.getHeight();
                            int l_width = bitmap.getWidth();
                            flushResult(l_width, l_height, data, rotationAngle);
                        }
                    }.start();
            flushed = true;
        }
    }

    /**
     * Passes the data to the taker, shuts the pool down, gives a 500 ms vibration, then notifies
     * listeners, in that order.
     */
    public void flushResult(int width, int height, byte[] data, int rotationAngle){
        flushData(getResultString(), data, rotationAngle);
        stop();
        Vibrator v = (Vibrator) m_activity.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26; older devices use the long-duration overload.
        if (Build.VERSION.SDK_INT >= 26) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }
        fireResultFlushed();
    }

    /**
     * Resets the taker and selects the front side before it receives the result, the picture, the
     * angle and the end-of-scan call.
     */
    private void flushData(String result, byte[]data, int rotationAngle) {
        m_taker.cleanValues();
        m_taker.nextProcess(PictureTaker.DocumentSideFront);

        JsonInput input = new JsonInput();
        // Support id, country and language are fixed here, unlike the values used in
        // validOcrmScanResult.
        input.m_support_id = 100;
        input.m_country = "FR";
        input.m_language = "FR";
        input.m_task_type = JsonInput.OCRM_TASK_TYPE.SCAN;
        input.addInput("tmp.jpg", data, 0, PictureTaker.DocumentSideFront);
        String inputStr = input.ToJsonInputStr(true);
        m_taker.addDataInputAndResultToMakeEndTask(result, inputStr);
        m_taker.setPictureData(data);
        m_taker.setRotateAngle(rotationAngle);
        m_taker.onScanEnd(m_taker.getCurrentProcessid());
    }

    private void savePic(){

    }

    /**
     * shutdownNow also interrupts a task that is still running; the pool cannot be reused, so
     * restart builds a new one.
     */
    public void stop(){
        threadPool.shutdownNow();
        stop = true;
    }

    /**
     * Clearing both queues makes stability count from zero again, and the new pool lets
     * submitScanTask accept frames.
     */
    public void restart(){
        threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        resultsQueue.clear();
        goodResultsQueue.clear();
        stop = false;
        flushed = false;
        m_flushTimeRatio = 0.0f;
    }

    public boolean isStopped(){
        return stop;
    }

    /**
     * Counts repeats per plate and stops at the first plate that reaches m_nb_good_to_valid. A
     * plate's first read already counts toward max, so a setting of one is met by a single
     * read. Example with 3 needed: the sequence A, B, A, A becomes stable on the fourth read.
     * This also updates m_nb_good_current, resultString and goodResultString.
     */
    public boolean isStable(){
        Map<String, Integer> candidates = new HashMap<String, Integer>();
        String max_string= "";
        int max = 0;
        for(PlateResult result : goodResultsQueue){
            Integer count = 1;
            if (candidates.containsKey(result.result)) {
                count += candidates.get(result.result);
            }
            if(count > max){
                max = count;
            }
            if(count >= m_nb_good_to_valid) {
                max_string = result.result;
                break;
            }
            candidates.put(result.result, count);
        }
        m_nb_good_current = max;
        boolean stable = max_string == "" ? false:true;
        if(stable){
            // nb_result is at least 1, because max_string was taken from an entry in this queue.
            int nb_result = 0, total_score = 0;
            for(PlateResult result : goodResultsQueue)
                if(max_string.equals(result.result)){
                    total_score += result.score;
                    nb_result++;
                }
            // The score is an integer average of the matching reads; scores 60, 70 and 81 give
            // 211/3 = 70.
            resultString = "{\"data\":{\"plate\":{\"value\":\""+max_string+"\",\"score\":"+ Integer.toString(total_score/nb_result)+"}}}";
            goodResultString = max_string;
        }
        if(stable)
            Log.i(TAG,"is stable with : "+resultString);
        else
            Log.i(TAG,"is not stable ");
        return stable;
    }

    public String getResultString(){
        return resultString;
    }

    private void pushResult(String result){
        if(resultsQueue.size() >= NB_MAX_SCAN)
            popResult();
        try {
            resultsQueue.put(result);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The queue is unbounded, so put does not wait; the size check alone keeps it at 25.
     */
    private void pushGoodResult(String result, int score){
        if(goodResultsQueue.size() >= NB_MAX_SCAN)
            goodResultsQueue.poll();
        try {
            PlateResult plate = new PlateResult();
            plate.result = result;
            plate.score = score;
            goodResultsQueue.put(plate);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private String popResult(){
        return resultsQueue.poll();
    }

    private Point getCentroid(Point[] polygon){
        Point centroid = new Point();
        for(int i=0; i<polygon.length; i++){
            centroid.x += polygon[i].x / polygon.length;
            centroid.y += polygon[i].y / polygon.length;
        }
        return centroid;
    }

    /**
     * Runs on whichever thread called GetNewResult, usually a pool thread, so listeners that touch
     * views must switch to the UI thread.
     */
    private void fireResultChange(String result){
        for(ResultListener listener: listeners){
            listener.resultChange(result);
        }
    }

    /**
     * Marks the scan as flushed after listeners have run, then starts the licence check.
     */
    private void fireResultFlushed() {
        for(ResultListener listener: listeners){
            listener.resultFlushed();
        }
        flushed = true;
        validOcrmScanResult();
    }

    public interface ResultListener{
        void resultChange(String result);
        void resultFlushed();
    }
}
