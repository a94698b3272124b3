/*
 * Finds a document's outline in camera preview frames, smooths it over recent frames and decides
 * when to capture. Each frame goes through submitCropTask to a cached thread pool. There a
 * CropTask calls GetNewCrop, which shrinks the frame, asks the native library for corner points as
 * JSON and maps them back into preview coordinates. GetNewCrop then pushes them into a rolling
 * window of at most six areas. The window is averaged by smoothCrop after detectSpike damps
 * outliers, and checkCrop decides whether the result is centred and well sized. Passing results
 * collect in goodCroppingAreaQueue, which isStable examines while flushCropWithTimer counts down
 * 500 ms. After that, flushCrop rescales the result to the captured picture, hands it to
 * PictureTaker, stops the pool and notifies listeners.
 */
package com.lorvolin.ocrm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.TextureView;

import com.lorvolin.ocrprocesssdk.ProcessSdk;
import com.lorvolin.picturetaker.R;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class CropProcess {
	private static final String TAG = "CropProcess";

	// Size for crop detection
	private double ratio_crop = 1f;

	/**
	 * One detection job for the pool. Without a bitmap, it reads whatever frame the preview view
	 * holds at the moment it runs.
	 */
	class CropTask implements Runnable {
		private Bitmap m_bitmap = null;
		private CropProcess cropProcess = null;

		public CropTask(CropProcess p, Bitmap b) {
			cropProcess = p;
			m_bitmap = b;
		}

		@Override
		public void run() {
			if (m_bitmap != null)
				cropProcess.GetNewCrop(m_bitmap);
			else
				cropProcess.GetNewCrop(cropProcess.m_texture_view.getBitmap());

			// GetNewCrop has already recycled the bitmap, so only the reference is dropped here.
			m_bitmap = null;
		}
	}

	// CountDown to flush
	private final int FINAL_GRADIENT = 50;
	/**
	 * Countdown length in milliseconds. isStable compares FINAL_GRADIENT, scaled by ratio_crop,
	 * against a per-corner variance.
	 */
	private final int WAIT_UNTIL_FLUSH = 500;
	private final int END_COLOR = 0xFF00FF00;
	private final int START_COLOR = 0xFF0000FF;
	/**
	 * Size of the rolling window kept in croppingAreaQueue.
	 */
	private static final int NB_MAX_CROP = 6;

	// flush the picture too much is useless
	private static int SKIP_IMAGE = 0;
	/**
	 * Frames dropped since the last submission. submitCropTask compares it with the static
	 * SKIP_IMAGE, which is shared by every instance.
	 */
	private int skippedImage = 0;

	// References
	private PictureTaker m_taker = null;

	/**
	 * Preview view. Its left and top offsets move detected points into overlay coordinates.
	 * CropTask reads it directly.
	 */
	protected TextureView m_texture_view = null;
	/**
	 * Transparent overlay that drawCrop paints on. It is only looked up when the taker reports
	 * ready.
	 */
	private TextureView m_texture_crop = null;

	private OcrmLib m_ocrm;

	// Thread Process
	private ThreadPoolExecutor threadPool;
	/**
	 * Last detections in preview coordinates, oldest at the head.
	 */
	private LinkedBlockingQueue<CroppingArea> croppingAreaQueue;
	/**
	 * Smoothed results that passed checkCrop. Any failing frame clears it, so it holds only an
	 * unbroken run of good results, and isStable needs more than five of them.
	 */
	private LinkedBlockingQueue<CroppingArea> goodCroppingAreaQueue;
	/**
	 * Latest smoothed area. drawCrop and flushCrop both read it, so nothing may draw or flush
	 * before one GetNewCrop has run.
	 */
	private CroppingArea resultCroppingArea;
	/**
	 * Samples of the pool's active thread count, used to adapt SKIP_IMAGE.
	 */
	private LinkedList<Integer> nbActiveThreads;

	// State
	private boolean flushed = false;
	private boolean stop = true;
	/**
	 * Countdown progress from 0 to 1. It drives the outline colour, the fill and the check icon.
	 */
	private float m_flushTimeRatio = 0f;

	// CountDownTimer
	private CountDownTimer countDownTimer;

	// Context
	private Activity m_activity;

	private Bitmap checkBitmap;

	// CroppingArea listener
	public interface CropListener {
		/**
		 * Receives the raw area of each frame, not the smoothed one.
		 */
		void cropChange(CroppingArea croppingArea);

		void cropFlushed();
	}

	/**
	 * Plain list without locking. fireCropChange iterates it from pool threads.
	 */
	private List<CropListener> listeners;

	public void addListener(CropListener controller) {
		listeners.add(controller);
	}

	public void removeListener(CropListener controller) {
		listeners.remove(controller);
	}


	public CropProcess(PictureTaker pictureTaker, Activity activity, TextureView textureView) {
		m_texture_view = textureView;
		m_activity = activity;
		m_taker = pictureTaker;
		// Native detector taken from the picture process, which must be a ProcessSdk.
		m_ocrm = ((ProcessSdk) pictureTaker.getPictureProcess()).getLibNatif();

		// Thread Process
		croppingAreaQueue = new LinkedBlockingQueue<CroppingArea>();
		goodCroppingAreaQueue = new LinkedBlockingQueue<CroppingArea>();
		nbActiveThreads = new LinkedList<>();
		threadPool = (ThreadPoolExecutor)Executors.newCachedThreadPool();

		// CropListener
		listeners = new LinkedList<CropListener>();

		// Load view
		if (m_taker.isReady()) {
			// If the taker is not ready yet, initCropAuto repeats this lookup later.
			m_texture_crop = (TextureView) m_activity.findViewById(R.id.TextureViewCrop);
			if (m_texture_crop != null)
				m_texture_crop.setOpaque(false);
		}

		//load draw
		Drawable check = m_activity.getResources().getDrawable(R.drawable.ic_check_24dp);
		// Icon canvas is ten times the drawable's intrinsic size, since ratio_crop is 1 at this
		// point.
		checkBitmap = Bitmap.createBitmap((int)(check.getIntrinsicWidth()*ratio_crop*10), (int)(check.getIntrinsicHeight()*ratio_crop*10), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(checkBitmap);
		check.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		check.draw(canvas);
	}

	public void initCropAuto() {
		if (m_taker.isReady()) {
			m_texture_crop = (TextureView) m_activity.findViewById(R.id.TextureViewCrop);
			if (m_texture_crop != null)
				m_texture_crop.setOpaque(false);
		}
	}

	/**
	 * Synchronized so concurrent tasks update ratio_crop, the queues and resultCroppingArea one at
	 * a time.
	 */
	public synchronized void GetNewCrop(Bitmap bitmap) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// Fits the frame inside 300×400 keeping its aspect. For 1080×1920, ratioH is 4.8 and
		// ratioW is 3.6, so ratio 4.8 gives a 225×400 image.
		double ratioH = (double) bitmapHeight / 400;
		double ratioW = (double) bitmapWidth / 300;
		ratio_crop = Math.max(ratioH, ratioW);
		int bitmapWidth_res = (int) ((double) bitmapWidth / ratio_crop);
		int bitmapHeight_res = (int) ((double) bitmapHeight / ratio_crop);
		Bitmap bitmap_scaled = Bitmap.createScaledBitmap(bitmap, bitmapWidth_res, bitmapHeight_res, true);
		int[] pixel_data = new int[bitmapWidth_res * bitmapHeight_res];
		bitmap_scaled.getPixels(pixel_data, 0, bitmapWidth_res, 0, 0, bitmapWidth_res, bitmapHeight_res);
		// Pixels were already copied into pixel_data, so the scaled copy can be freed.
		bitmap_scaled.recycle();
		String result;

		result = m_ocrm.getCropingAreaFromData(bitmapWidth_res, bitmapHeight_res, pixel_data, m_taker.getSupportId(), m_taker.getCountry());

		CroppingArea croppingArea = new CroppingArea();
		int offsetChange_x = m_texture_view.getLeft();
		int offsetChange_y = m_texture_view.getTop();
		try {
			JSONObject jsonObject = new JSONObject(result);

			// New Doc Limit Pts
			if (jsonObject.has("processInfo") && jsonObject.has("data")) {
				croppingArea.SetPts(jsonObject.getJSONObject("data"));
			} else if (jsonObject.has("croppingArea")){
					croppingArea.SetPts(jsonObject.getJSONObject("croppingArea"));
			} else {
					croppingArea.SetPts(jsonObject);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Point pts[] = croppingArea.GetPts();
		for (int i = 0; i < pts.length; i++) {
			// Undoes the downscale and adds the preview offset. With ratio 4.8 and left 0, x=100
			// becomes 480.
			pts[i].x = (int) ((double) pts[i].x * ratio_crop + (double)offsetChange_x);
			pts[i].y = (int) ((double) pts[i].y * ratio_crop + (double)offsetChange_y);
		}

		// Smoothing detection
		pushCroppingArea(croppingArea);
		resultCroppingArea = smoothCrop();
		// A passing result extends the good run, and a failing one resets it, which restarts
		// isStable's count.
		if (checkCrop(resultCroppingArea)) {
			try {
				goodCroppingAreaQueue.put(resultCroppingArea);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			goodCroppingAreaQueue.clear();
		}

		// Listeners get the unsmoothed area. The caller's bitmap is recycled here and must not be
		// reused.
		fireCropChange(croppingArea);
		bitmap.recycle();
		return ;
	}

	/**
	 * Averages each corner over the whole window after spike removal. The point count comes from
	 * the oldest entry, and sums are kept in float before truncating to int.
	 */
	private CroppingArea smoothCrop() {
		int nbPoints = croppingAreaQueue.peek().m_nb_pts;
		Point resultPoint[] = new Point[nbPoints];
		float resultPointF[] = new float[nbPoints * 2];

		final int pointSize = croppingAreaQueue.size();
		Point pivotPts[][] = detectSpike();

		// Count average
		for(int i=0; i<pivotPts[0].length; i++) {
			for(int j=0; j<pivotPts.length; j++) {
				resultPointF[i] += (float) pivotPts[j][i].x / (float) pointSize;
				resultPointF[i+nbPoints] += (float) pivotPts[j][i].y / (float) pointSize;
			}
		}

		// Convert to PointI
		for(int i=0; i<nbPoints; i++) {
			resultPoint[i] = new Point((int)resultPointF[i], (int)resultPointF[i+nbPoints]);
		}

		CroppingArea result = new CroppingArea();
		result.SetPts(resultPoint);

		return result;
	}

	/**
	 * Per corner and axis, computes mean and standard deviation across the window. Each term is
	 * divided separately, so truncation applies. An interior frame whose value is more than one
	 * deviation from both neighbours is replaced by their average. Example: x values 100, 160, 102
	 * give mean 120 and deviation 28, and 160 is 60 and 58 away, so it becomes 101. The first and
	 * last frames are never changed, and windows under three frames pass through untouched.
	 */
	private Point[][] detectSpike() {
		int nbImage = croppingAreaQueue.size();
		int nbOldImage = croppingAreaQueue.size();
		int nbPoints = croppingAreaQueue.peek().m_nb_pts;

		Point[] meanPoints = new Point[nbPoints];
		Point[] sumPoints = new Point[nbPoints];
		Point[] transitPoints = new Point[nbPoints];
		Point[] croppingAreaResult[] = new Point[nbImage][];

		// Init Point
		for (int i=0; i<nbPoints; i++) {
			meanPoints[i] = new Point();
			sumPoints[i] = new Point();
			transitPoints[i] = new Point();
		}

		// Save Point and calculate mean
		int counter = 0;
		for (CroppingArea crop : croppingAreaQueue) {
			Point pivotPoints[] = crop.GetPts();
			croppingAreaResult[counter] = pivotPoints;

			for (int i=0; i<pivotPoints.length; i++) {
				meanPoints[i].x += pivotPoints[i].x / nbImage;
				meanPoints[i].y += pivotPoints[i].y / nbImage;
			}
			counter ++;
		}

		// calculate sum
		for (int j=0; j< nbImage; j++) {
			for (int i=0; i<croppingAreaResult[j].length; i++) {
				int x_diff = croppingAreaResult[j][i].x - meanPoints[i].x;
				int y_diff = croppingAreaResult[j][i].y - meanPoints[i].y;
				sumPoints[i].x += (x_diff * x_diff) / nbOldImage;
				sumPoints[i].y += (y_diff * y_diff) / nbOldImage;
			}
		}

		// calculate standar deviation
		for (int i=0; i<nbPoints; i++) {
			transitPoints[i].x = (int) Math.round(Math.sqrt(sumPoints[i].x));
			transitPoints[i].y = (int) Math.round(Math.sqrt(sumPoints[i].y));
		}

		// transition
		for (int j=0; j<nbPoints; j++) {
			for (int i=1; i<nbImage-1; i++) {
				// Diff between current point at [] and next/previous point lower than transitPoints[]
				int prev_x = croppingAreaResult[i-1][j].x - croppingAreaResult[i][j].x;
				int prev_y = croppingAreaResult[i-1][j].y - croppingAreaResult[i][j].y;
				int next_x = croppingAreaResult[i+1][j].x - croppingAreaResult[i][j].x;
				int next_y = croppingAreaResult[i+1][j].y - croppingAreaResult[i][j].y;

				if (Math.abs(prev_x) > transitPoints[j].x && Math.abs(next_x) > transitPoints[j].x) {
					croppingAreaResult[i][j].x = (croppingAreaResult[i+1][j].x + croppingAreaResult[i-1][j].x) / 2;
				}

				if (Math.abs(prev_y) > transitPoints[j].y && Math.abs(next_y) > transitPoints[j].y) {
					croppingAreaResult[i][j].y = (croppingAreaResult[i+1][j].y + croppingAreaResult[i-1][j].y) / 2;
				}
			}
		}

		return croppingAreaResult;
	}

	/**
	 * Accepts the area if its centroid lies within a square of ±40×ratio_crop px around the
	 * preview's centre. It also needs height (last minus first point y) times width (second minus
	 * first point x) to be 20% to 95% of the preview area. Example: 800×1000 over 1080×1440 gives
	 * about 0.51, which is accepted.
	 */
	private boolean checkCrop(CroppingArea croppingArea) {
		Point pivotPts[] = croppingArea.GetPts();
		Point pivotPtsF = new Point();
		boolean isGood = false;

		// Position acceptable radius = 40px scaled by the crop ratio
		int radius = (int)(ratio_crop * 40);
		int minX = (m_texture_view.getWidth() / 2) + m_texture_view.getLeft() - radius;
		int minY = (m_texture_view.getHeight() / 2) + m_texture_view.getTop() - radius;
		int maxX = (m_texture_view.getWidth() / 2) + m_texture_view.getLeft() + radius;
		int maxY = (m_texture_view.getHeight() / 2) + m_texture_view.getTop() + radius;
		int heightPivots = pivotPts[pivotPts.length-1].y - pivotPts[0].y;
		int widthPivots = pivotPts[1].x - pivotPts[0].x;

		// Area acceptable ( previewArea - cropArea <= tolerance )
		float croppedHeight = (m_texture_view.getHeight() - m_texture_view.getTop()) - (m_texture_view.getHeight() - m_texture_view.getBottom());
		// Both expressions reduce to bottom−top and right−left, i.e. the preview's own size.
		float croppedWidth = (m_texture_view.getWidth() - m_texture_view.getLeft()) - (m_texture_view.getWidth() - m_texture_view.getRight());
		float pictureRatio = heightPivots * widthPivots;
		float frameRatio = (croppedHeight*croppedWidth);

		float ratio = pictureRatio/frameRatio;

		for (int i=0; i<pivotPts.length; i++) {
			// Each term is divided before summing, so the centroid is truncated per point.
			pivotPtsF.x += pivotPts[i].x/pivotPts.length;
			pivotPtsF.y += pivotPts[i].y/pivotPts.length;
		}

		if (pivotPtsF.x >= minX && pivotPtsF.x <= maxX && pivotPtsF.y >= minY && pivotPtsF.y <= maxY
			&& !(ratio > 0.95) && !(ratio < 0.20)) {
			isGood = true;
		}

		return isGood;
	}

	/**
	 * Draw the model of document
	 *
	 */
	public void drawCrop()
	{
		Point pivotPoints[] = resultCroppingArea.GetPts();
		int nbPivots = pivotPoints.length;
		Canvas canvas = m_texture_crop.lockCanvas();

		if (canvas == null)
			return;

		// Clears the previous overlay frame before redrawing.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		Paint cropPaint = new Paint();
		cropPaint.setAlpha(200);

		//Compute color
		int red = (int)((float)0*m_flushTimeRatio + (float)0x00 * (1f - m_flushTimeRatio));
		int green = (int)((float)0xff*m_flushTimeRatio + (float)0x00 * (1f - m_flushTimeRatio));
		int blue = (int)((float)0*m_flushTimeRatio + (float)0xff * (1f - m_flushTimeRatio));
		int opacity = (int)((float)0xff*m_flushTimeRatio + (float)0xff * (1f - m_flushTimeRatio));
		// Packs ARGB. setColor replaces the alpha of 200 set above with full opacity.
		int color = (opacity << 24) | (blue) | (green << 8) | (red << 16);
		cropPaint.setColor(color);
		// The cast applies before multiplying, so ratio 4.8 gives 4×5 = 20 px.
		cropPaint.setStrokeWidth( (int)ratio_crop * 5);

		// RightSide
		if (checkCrop(resultCroppingArea)) {
			canvas.drawLine(pivotPoints[nbPivots-1].x, pivotPoints[nbPivots-1].y, pivotPoints[0].x, pivotPoints[0].y, cropPaint);

			for (int i=1; i<resultCroppingArea.m_nb_pts; i++) {
				canvas.drawLine(pivotPoints[i-1].x, pivotPoints[i-1].y, pivotPoints[i].x, pivotPoints[i].y, cropPaint);
			}

		} else {
			// WrongSide
			canvas.drawLine(m_texture_view.getLeft(), m_texture_view.getBottom(), m_texture_view.getLeft(), m_texture_view.getTop(), cropPaint);
			canvas.drawLine(m_texture_view.getLeft(), m_texture_view.getTop(), m_texture_view.getRight(), m_texture_view.getTop(), cropPaint);
			canvas.drawLine(m_texture_view.getRight(), m_texture_view.getTop(), m_texture_view.getRight(), m_texture_view.getBottom(), cropPaint);
			canvas.drawLine(m_texture_view.getRight(), m_texture_view.getBottom(), m_texture_view.getLeft(), m_texture_view.getBottom(), cropPaint);
		}

		// During a countdown, fills the area with alpha rising to 50.
		if (flushed) {
			Path tapisPath = new Path();
			cropPaint.setAlpha((int)(50 * m_flushTimeRatio));
			tapisPath.moveTo(pivotPoints[0].x, pivotPoints[0].y);
			for (int i=1; i<resultCroppingArea.m_nb_pts; i++) {
				tapisPath.lineTo(pivotPoints[i].x, pivotPoints[i].y);
			}
			tapisPath.lineTo(pivotPoints[0].x, pivotPoints[0].y);
			cropPaint.setStyle(Paint.Style.FILL);
			canvas.drawPath(tapisPath, cropPaint);
		}

		// Shows the check icon at the centroid for the last tenth of the countdown.
		if (m_flushTimeRatio >= 0.9) {
			cropPaint.setColor(0xFFffffff);
			Point centroid = getCentroid(pivotPoints);
			canvas.drawBitmap(checkBitmap, centroid.x-checkBitmap.getWidth()/2, centroid.y-checkBitmap.getHeight()/2, cropPaint);
		}

		m_texture_crop.unlockCanvasAndPost(canvas);
	}

	/**
	 * Throttles detection. Five calls each record the pool's active count, and the sixth compares
	 * the last sample with the first. For samples 1,2,2,3,4 the difference is 3, so SKIP_IMAGE
	 * rises. A difference below −1 lowers it. With SKIP_IMAGE at 2, two frames are dropped and the
	 * third submitted.
	 */
	public void submitCropTask(Bitmap b) {
		int activeCount = 0;

		if (nbActiveThreads.size() >= 5) {
			// Take the latest active thread count
			for (int i : nbActiveThreads){
				// Each step sets activeCount to i, so it ends as the last sample.
				activeCount += (i-activeCount);
			}
			// Compare to the first
			activeCount = activeCount - nbActiveThreads.getFirst();
			if (activeCount > 1) {
				SKIP_IMAGE++;
			} else if (activeCount < -1 && SKIP_IMAGE > 0) {
				SKIP_IMAGE--;
			}
			nbActiveThreads.clear();

		} else {
			nbActiveThreads.add(threadPool.getActiveCount());
		}

		// reduce threadPool overload by skipping frames between two computations
		if (SKIP_IMAGE > skippedImage) {
			skippedImage++;
			return;
		} else {
			skippedImage = 0;
		}

		// After stop() the pool is shut down, and frames are ignored until restart().
		if (!threadPool.isShutdown()) {

			stop = false;
			threadPool.submit(new CropTask(this, b));
		}
	}

	/**
	 * Starts at most one countdown, guarded by flushed being set right after start. Any tick where
	 * isStable fails cancels it and clears flushed, so a later call can begin again. Ticks are
	 * requested every millisecond.
	 */
	public void flushCropWithTimer (final byte[] data) {
		if(! flushed) {
			countDownTimer = new CountDownTimer(WAIT_UNTIL_FLUSH, 1) {
				@Override
				public void onTick(long l) {
					if (! isStable()) {
						flushed = false;
						countDownTimer.cancel();
						m_flushTimeRatio = 0f;
					} else {
						// Remaining 250 ms gives a ratio of 0.5.
						m_flushTimeRatio = 1f - (float)l/ (float) WAIT_UNTIL_FLUSH;
					}
				}

				@Override
				public void onFinish() {
					boolean landscape;
					// Decodes the capture only to learn its size. Wider than tall counts as
					// landscape.
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					int imageHeight = bitmap.getHeight();
					int imageWidth = bitmap.getWidth();
					landscape = imageHeight < imageWidth;

					flushCrop(imageWidth, imageHeight, data, landscape);
				}
			}.start();

			flushed = true;
		}
	}

	/**
	 * Converts resultCroppingArea from preview to picture coordinates. In landscape the preview's
	 * width and height are swapped. x is scaled without removing the left offset, while y has the
	 * top offset removed first. Example: a 1080×1440 preview with top 100 and a 3024×4032 picture
	 * gives ratio 2.8, so y=500 becomes 1120.
	 */
	public void flushCrop(int bitmapWidth, int bitmapHeight, byte[] data, boolean isLandscape) {
		int frameWidth = (isLandscape)? m_texture_view.getHeight(): m_texture_view.getWidth();
		int frameHeight = (isLandscape)? m_texture_view.getWidth(): m_texture_view.getHeight();
		float ratioW = (float)bitmapWidth/(float)frameWidth;
		float ratioH = (float)bitmapHeight/(float)frameHeight;

		for (int i=0; i<getResultCroppingArea().GetPts().length; i++) {
			getResultCroppingArea().GetPts()[i].x = (int)((float)getResultCroppingArea().GetPts()[i].x*ratioW);
			getResultCroppingArea().GetPts()[i].y -= m_texture_view.getTop();
			getResultCroppingArea().GetPts()[i].y = (int)((float)getResultCroppingArea().GetPts()[i].y*ratioH);
		}

		flushData(getResultCroppingArea(), data, isLandscape);

		// Shuts down the pool so no later frame overwrites the flushed area.
		stop();

		Vibrator v = (Vibrator) m_activity.getSystemService(Context.VIBRATOR_SERVICE);
		// API 26 and later need a VibrationEffect, and older versions take a duration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
		} else {
			v.vibrate(500);
		}
		fireCropFlushed();
	}

	/**
	 * Hands area and image to the taker, rotates landscape captures by 90, and only starts the
	 * scan itself when multi-crop is set.
	 */
	private void flushData(CroppingArea c, byte[] data, boolean isLandscape) {
		m_taker.nextProcess(PictureTaker.DocumentSideFront);
		m_taker.setCroppingArea(c);
		m_taker.setPictureData(data);

		if (isLandscape) { m_taker.setRotateAngle(90); }

		if (m_taker.getMultiCrop()) {
			m_taker.processScan();
		}
	}

	/**
	 * shutdownNow also interrupts running tasks, and the pool cannot be reused without restart().
	 */
	public void stop() {
		threadPool.shutdownNow();
		stop = true;
	}

	/**
	 * Fresh pool and empty windows. SKIP_IMAGE and the thread-count samples keep their values.
	 */
	public void restart() {
		threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
		croppingAreaQueue.clear();
		goodCroppingAreaQueue.clear();
		stop = false;
		flushed = false;
		m_flushTimeRatio = 0f;
	}

	public boolean isStopped() {
		return stop;
	}

	/**
	 * Per corner, computes the variance (no square root) over the good run and requires it below
	 * 50×ratio_crop. At ratio 4.8 that is 240, about 15 px of spread. Only four corners are
	 * checked. An empty run gives zero variance, but the size test still returns false.
	 */
	public boolean isStable() {
		Point deviation[] = new Point[4];
		Point mean[] = new Point[4];
		boolean stable = true;

		for (int i=0; i<4; i++) {
			deviation[i] = new Point();
			mean[i] = new Point();
		}

		for (CroppingArea c: goodCroppingAreaQueue) {
			Point pivotPts[] = c.GetPts();

			for (int i=0; i<pivotPts.length; i++) {
				mean[i].x += pivotPts[i].x/goodCroppingAreaQueue.size();
				mean[i].y += pivotPts[i].y/goodCroppingAreaQueue.size();
			}
		}

		for (CroppingArea c: goodCroppingAreaQueue) {
			for (int i=0; i<4; i++) {
				deviation[i].x += (c.GetPts()[i].x - mean[i].x) * (c.GetPts()[i].x - mean[i].x) / goodCroppingAreaQueue.size();
				deviation[i].y += (c.GetPts()[i].y - mean[i].y) * (c.GetPts()[i].y - mean[i].y) / goodCroppingAreaQueue.size();
			}
		}

		for (int i=0; i<4; i++) {
			// Once one corner fails, stable stays false for the remaining corners.
			if (	stable == true
					&& deviation[i].x < FINAL_GRADIENT*ratio_crop
					&& deviation[i].y < FINAL_GRADIENT*ratio_crop) {
				stable = true;
			} else {
				stable = false;
			}
		}

		// Extra: match tolerance and more than 5 images
		if (goodCroppingAreaQueue.size() > 5 && stable == true) {
			return true;
		}

		return false;
	}

	public CroppingArea getResultCroppingArea() { return resultCroppingArea; }

	private void pushCroppingArea(CroppingArea c)
	{
		// Drops the oldest entry first, so the window never exceeds NB_MAX_CROP.
		if (croppingAreaQueue.size() >= NB_MAX_CROP) {
			popCroppingArea();
		}

		try {
			croppingAreaQueue.put(c);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private CroppingArea popCroppingArea()
	{
		return croppingAreaQueue.poll();
	}

	/**
	 * Per-point division truncates. Four points at x=101 give a centroid x of 100.
	 */
	private Point getCentroid(Point[] pts) {
		Point centroid = new Point();
		for (int i=0; i<pts.length; i++) {
			centroid.x += pts[i].x/pts.length;
			centroid.y += pts[i].y/pts.length;
		}
		return centroid;
	}

	/** listeners **/
	private void fireCropChange (CroppingArea c) {
		// Runs on the pool thread that executed GetNewCrop, so listeners must move UI work to the
		// main thread themselves.
		for (CropListener l: listeners) {
			l.cropChange(c);
		}
	}

	private void fireCropFlushed () {
		// Called from flushCrop, which runs from the countdown's onFinish.
		for (CropListener l: listeners) {
			l.cropFlushed();
		}
	}

	private void savePic() {}
}
