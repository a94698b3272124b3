/*
 * Shows a photo held by the shared PictureTaker, scaled down to fit the display and turned to
 * portrait, and lets the user adjust a cropping frame drawn by a DrawSurfaceView. The crop points
 * come from one of three sources: default points, a background crop process that is sent a
 * further-reduced JPEG, or external points. waitCropProcessEnd polls the taker until an area or an
 * error appears. Points move between full-picture, display-bitmap and small-picture scales through
 * m_ratio_small and m_ratio_cloud_crop. On validation they are scaled back to full-picture size
 * and stored on the taker with the rotation angle. Buttons stay disabled and touches stay blocked
 * until the points are shown.
 */
package com.lorvolin.ocrm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvolin.picturetaker.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Activity that runs the crop screen; it talks to the rest of the program only through the
 * PictureTaker singleton and its activity result.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CropView extends Activity
{
	
	//LOGGER
	private String TAG="CropView";

	//PICTURE GETTED FROM CAMERA
	private Bitmap m_bitmap_photo=null;

	//RATIOS
	private double m_ratio_small;
	/**
	 * Divisor used by createSmallPicture. It starts at 1 so that, when no small picture is made,
	 * showCroppingPoints leaves the points unscaled.
	 */
	private double m_ratio_cloud_crop=1;

	//ROTATION ANGLE
	private int m_rotate_angle=0;

	//CROPPING AREA, USE TO SHOW THE CADRE
	public		CroppingArea 	        m_cropping_area		=null;

	//BITMAP IMAGEVIEW
	private 	Bitmap 			    m_bitmap_image		=null;

	//FRAME FOR CADRE AND EXTERNAL SURFACEVIEW
	private	    FrameLayout 			m_frameImgCadre;
	private 	DrawSurfaceView 		surfaceViewCadre;

	//WAIT LOADING PANEL
	private RelativeLayout 		    m_loading_panel_crop_view;

	//BUTTON
	private Button 					m_valid_crop_button;
	private Button 					m_back_button;
	private ImageButton 			m_rot_button;

	//IMAGEVIEW
	private ImageView 				m_image_view_crop;
	private ImageView 				m_image_view_crop_zoom;
	private ImageView 				m_image_view_crop_zoom_target;

	//CLASS
	private PictureTaker 			taker=null;

	//TO KNOW IF NO CHECK PROCESS IS USED
	private boolean 				use_default_points_for_crop=false;
	private boolean 				use_external_cropping_points=false;

	/**
	 * Compresses a bitmap into a stream as a quality-100 JPEG; onCreate runs it on a thread and
	 * then waits for it.
	 */
	public class MyRunnable implements Runnable {
		private Bitmap image;
		private ByteArrayOutputStream stream;

		public MyRunnable(Bitmap image, ByteArrayOutputStream stream) {
			this.image = image;
			this.stream = stream;
		}

		@Override
		public void run() {
			image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		}
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_layout);
		// Registers stopProcess as the taker's stop callback, so the taker can close this screen
		// from outside.
		taker = PictureTaker.getInstance();
		taker.setFunctionStopProcess(new Callable<Integer>() {
			@Override
			public Integer call()
			{
				stopProcess();
				return 0;
			}
		});
		// Initial angle from the taker; create_and_rotate_bitmap overwrites it.
		m_rotate_angle = taker.getRotateAngle();
		m_loading_panel_crop_view=(RelativeLayout) findViewById(R.id.loadingPanelCropView);

		surfaceViewCadre    = (DrawSurfaceView) findViewById(R.id.surfaceViewCadre);
		surfaceViewCadre.init_surface();
		// Keeps the frame's surface drawn above the image view under it.
		surfaceViewCadre.setZOrderOnTop(true);
		surfaceViewCadre.setVisibility(View.INVISIBLE);
		m_frameImgCadre=(FrameLayout) findViewById(R.id.frameImgCadre);
		m_frameImgCadre.setVisibility(View.INVISIBLE);
		m_image_view_crop		=(ImageView)	findViewById(R.id.imageViewCrop);
		// Full-resolution picture; m_bitmap_photo keeps this size, and create_bitmap derives the
		// display bitmap from it.
		m_bitmap_photo=BitmapFactory.decodeByteArray(taker.getPictureData(), 0, taker.getPictureData().length);
		m_image_view_crop.setImageBitmap(m_bitmap_photo);
		m_image_view_crop.setVisibility(View.VISIBLE);
		m_image_view_crop.setBackgroundColor(0xff000000);

		m_image_view_crop_zoom		=(ImageView)	findViewById(R.id.imgZoom);
		m_image_view_crop_zoom			.setVisibility(View.INVISIBLE);
		m_image_view_crop_zoom_target		=(ImageView)	findViewById(R.id.imgTarget);
		m_image_view_crop_zoom_target.setVisibility(View.INVISIBLE);
		m_image_view_crop_zoom_target.bringToFront();
		m_image_view_crop_zoom_target.invalidate();

		m_rot_button	=(ImageButton)	findViewById(R.id.rotButton);
		m_rot_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				rotButtonPressed();
			}
		});
		// The rotate, back and validate buttons stay disabled until cropping points are on screen.
		m_rot_button.setEnabled(false);

		m_back_button	=(Button)	findViewById(R.id.backButton);
		m_back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		m_back_button.setEnabled(false);

		m_valid_crop_button	=(Button)	findViewById(R.id.validCropButton);
		m_valid_crop_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				validCropButtonPressed();
			}
		});
		m_valid_crop_button.setEnabled(false);

		if (taker.custom.backButtonVisible)
		{
			if( !(taker.custom.backButtonText==null || taker.custom.backButtonText=="") )
				m_back_button.setText(R.string.back_button_text);
			if(taker.custom.backButtonTextClolor !=null)
				m_back_button.setTextColor(taker.custom.backButtonTextClolor);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
				if(taker.custom.backButtonBackground != null)
					m_back_button.setBackground(taker.custom.backButtonBackground);
		}
		else
			m_back_button.setVisibility(View.INVISIBLE);

		if(taker.custom.rotButtonSrc !=null)
			m_rot_button.setImageDrawable(taker.custom.rotButtonSrc);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
			if(taker.custom.rotButtonBackground != null)
				m_rot_button.setBackground(taker.custom.rotButtonBackground);

		if( !(taker.custom.validButtonText==null || taker.custom.validButtonText=="") )
			m_valid_crop_button.setText(R.string.valid_crop_button_text);
		if(taker.custom.validButtonTextClolor !=null)
			m_valid_crop_button.setTextColor(taker.custom.validButtonTextClolor);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
			if(taker.custom.validButtonBackground != null)
				m_valid_crop_button.setBackground(taker.custom.validButtonBackground);

		// Shows the wait panel and blocks touches; showCroppingPoints removes both.
		loadingCV(true);
		// Clears any earlier area so the polling below only sees a result produced for this
		// picture.
		taker.setCroppingArea(null);
		// Must run before any use of m_ratio_small, because create_bitmap sets that ratio here.
		m_bitmap_image=create_and_rotate_bitmap();
		use_external_cropping_points=taker.getUseExternalCroppingPts();

		// With no process configured, default points are used and no crop request is sent.
		use_default_points_for_crop=(taker.getProcessUse()==PictureTakerUse.None);
		if(!use_external_cropping_points)
		{
			if(use_default_points_for_crop)
			{
				// showCroppingPoints then divides these points by m_ratio_small to bring them to
				// display-bitmap scale.
				m_cropping_area=taker.getDefaultCroppingArea(m_bitmap_image.getWidth(),m_bitmap_image.getHeight(),m_ratio_small);
				showCroppingPoints();
				m_rot_button.setEnabled(true);
				m_back_button.setEnabled(true);
				m_valid_crop_button.setEnabled(true);
			}
			else
			{
				// The thread is joined at once, so the JPEG bytes are complete, or the
				// interruption has been logged, before they are read.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				Runnable runnable = new MyRunnable(createSmallPicture(), stream);
				Thread thread = new Thread(runnable);
				thread.start();
				try {
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				final byte[] image_rslt = stream.toByteArray();
				// The result is not returned here; waitCropProcessEnd collects it from the taker
				// later.
				taker.processCrop(image_rslt);
				waitCropProcessEnd();
			}
		}
		else
			waitCropProcessEnd();
	}


	/**
	 * Called through the taker's stop callback; closes the screen without setting a result.
	 */
	private void stopProcess()
	{
		finish();
	}

	private void waitCropProcessEnd()
	{
		// The handler is created on the UI thread, so each poll runs there. The first poll runs at
		// once, and later polls are posted every 100 ms.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				try {
					if (!taker.IsStopped()) {
						m_cropping_area = taker.getCroppingArea();
						// Polling continues only while there is no area and the error text is
						// empty; any non-empty error text ends it.
						if (m_cropping_area == null && taker.getBackgroundProcessOkWithError().equals(""))
							handler.postDelayed(this, 100);
						else
						{
							if(m_cropping_area!=null)
							{
								// A default-points flag replaces the returned area entirely, while
								// external points are only rescaled by m_ratio_small.
								if(taker.getUseDefaultCropPoints())
									m_cropping_area = taker.getDefaultCroppingArea(m_bitmap_image.getWidth(), m_bitmap_image.getHeight(), m_ratio_small);
								else if(taker.getUseExternalCroppingPts()==true)
									m_cropping_area.applySmallRatio(m_ratio_small);
								showCroppingPoints();
								m_back_button.setEnabled(true);
								m_rot_button.setEnabled(true);
								m_valid_crop_button.setEnabled(true);
							}
							else
							{
								// A finished process with no area cancels the screen; a stopped
								// taker instead finishes it with no result set.
								setResult(RESULT_CANCELED);
								m_rot_button.setEnabled(false);
								m_valid_crop_button.setEnabled(false);
								Log.e(TAG, "Exception : Error during crop process. Check ocrm process.");
								finish();
							}
						}
					} else
						finish();
				}
				catch (Exception e)
				{
					// Polling is not re-posted after an exception, so the loop ends here with the
					// panel hidden.
					Log.e(TAG, "Exception : " + e.getMessage());
					loadingCV(false);
					e.printStackTrace();
				}
			}
		}, 0);
	}

	/**
	 * Finds a power-of-two shrink factor that fits the photo to the display. A landscape photo is
	 * compared with the swapped display sides because it is later turned to portrait. Example:
	 * photo 4000x3000 on a 1080x1920 display gives max(4000/1920, 3000/1080), which is 2.78,
	 * rounded to 3, then raised to 4, giving a 1000x750 bitmap.
	 */
	private Bitmap create_bitmap()
	{
		int height		= m_bitmap_photo.getHeight();
		int width		= m_bitmap_photo.getWidth();
		Point size = new Point();
		Display display = getWindowManager().getDefaultDisplay();
		display.getSize(size);
		int view_height = size.y;
		int view_width	= size.x;
		m_ratio_small=1.0;
		if(height>view_height || width>view_width)
		{
			if (width > height)
				m_ratio_small=Math.round(Math.max((float)width / (float)view_height,(float)height / (float)view_width));
			else
				m_ratio_small=Math.round(Math.max((float)height / (float)view_height,(float)width / (float)view_width));
			// smallest power of two not below the ratio
			int j=1;
			while(j<(int)Math.ceil(m_ratio_small))
				j*=2;
			m_ratio_small=j;
		}
		// Integer division truncates, so 4001/4 also gives 1000.
		int dstWidth 	= width/(int)m_ratio_small;
		int dstHeight 	= height/(int)m_ratio_small;
		Bitmap tmpBmp	=Bitmap.createScaledBitmap(m_bitmap_photo, dstWidth,dstHeight, false);
		// The surface view needs the same ratio to map the frame onto the photo.
		surfaceViewCadre.m_ratio_preview=m_ratio_small;
		return tmpBmp;
	}




	/*
	On dimensionne l'image pour l'afficher
	*/
	private Bitmap create_and_rotate_bitmap()
	{
		// Always returns a portrait bitmap and stores the resulting angle on the taker, so it can
		// later be applied to the full picture.
		Bitmap tmpBmp=create_bitmap();

		if (tmpBmp==null)
		{
			return null;
		}
		if(tmpBmp.getHeight() < tmpBmp.getWidth())
		{
			tmpBmp=taker.rotate_image(tmpBmp, 90);
			// Assignment, not addition, so the angle read from the taker in onCreate is discarded
			// here.
			m_rotate_angle=90;
		}
		if(taker.isPhoto())
		{
			// The photo flag is consumed, so the extra turn below happens once per photo.
			taker.setIsPhoto(false);
			// On one specific device model, photos get an extra half turn.
			if(Build.MODEL.equals("Nexus 5X"))
			{
				tmpBmp = taker.rotate_image(tmpBmp, 180);
				m_rotate_angle += 180;
			}
		}
		taker.setRotateAngle(m_rotate_angle);
		surfaceViewCadre.m_ratio_preview=m_ratio_small;
		m_image_view_crop.setImageBitmap(tmpBmp);
		m_image_view_crop.setVisibility(View.VISIBLE);
		m_frameImgCadre.setVisibility(View.VISIBLE);
		m_image_view_crop.setBackgroundColor(0xff000000);
		Log.i(TAG,  "validation_photo ok ");

		return tmpBmp;
	}
	/*

	//METHODS TO CROP PICTURE
	*/
	/**
	 * Create a small picture to crop
	 */
	public Bitmap createSmallPicture()
	{
		// Fits the display bitmap into 600x800 when portrait or 800x600 when landscape, using the
		// larger of the two ratios so both sides fit. Example: 540x960 gives max(960/800,
		// 540/600), which is 1.2, so the result is 450x800. A bitmap smaller than the box gets a
		// ratio below 1 and is enlarged. Returns null when no bitmap exists.
		Bitmap tmpBmp = null;

		if(m_bitmap_image!=null)
		{
			if(m_bitmap_image.getHeight()>m_bitmap_image.getWidth())
			{
				double ratio16_9= m_bitmap_image.getHeight() /800.0;
				double ratio4_3= m_bitmap_image.getWidth() /600.0;

				if(ratio16_9>ratio4_3)
					m_ratio_cloud_crop=ratio16_9;
				else
					m_ratio_cloud_crop=ratio4_3;
			}
			else
			{
				double ratio16_9= m_bitmap_image.getHeight() /600.0;
				double ratio4_3= m_bitmap_image.getWidth() /800.0;

				if(ratio16_9>ratio4_3)
					m_ratio_cloud_crop=ratio16_9;
				else
					m_ratio_cloud_crop=ratio4_3;
			}

			int dstHeight 	= (int) (m_bitmap_image.getHeight()/ m_ratio_cloud_crop);
			int dstWidth 	= (int) (m_bitmap_image.getWidth()/ m_ratio_cloud_crop);

			tmpBmp	=Bitmap.createScaledBitmap(m_bitmap_image, dstWidth, dstHeight, false);

			System.out.println("createSmallPictureToCrop Done");
		}
		else
		{
			Log.e(TAG,  "Exception : input picture is null");

		}
		return tmpBmp;
	}

	/**
	 * Create a small cropped picture and save it in temporary directory
	 * @return File path
	 */
	public String createAndGetSmallPictureToCropFilePath()
	{
		// Returns the empty string when there is no bitmap. Once the path is set, it is returned
		// even if creating or writing the file fails.
		String 		filename="";
		try {
			if(m_bitmap_image!=null)
			{
				// Fixed file under external storage, replaced on each call.
				filename= Environment.getExternalStorageDirectory() + "/temp";
				File dir = new File(filename);
				if(!dir.exists())
					dir.mkdirs();
				filename=filename+"/crop.jpg";

				File mFile=new File(filename);
				if (mFile.exists()) {
					Log.i(TAG, "File for crop in path " +  filename + " exists. Deleting...");
					boolean deleted = mFile.delete();
					Log.i(TAG, "Deleting " + (deleted ? "success" : "failed"));
				}
				boolean created = mFile.createNewFile();
				Log.i(TAG, "Creating crop file in path " +  filename + (created ? " is a success" : " failed"));

				// Create bytes out
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Bitmap tmpBmp 	= createSmallPicture();
				tmpBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				byte[] bytes = baos.toByteArray();
				// The scaled copy is released after its bytes are taken; m_bitmap_image is not
				// affected.
				tmpBmp.recycle();
				// End

				// Save short picture
				OutputStream output = null;
				try{
					output = new FileOutputStream(new File(filename));
					output.write(bytes);
				}
				catch (Exception e)
				{
					System.out.println("Exception "+e.getMessage());
				}
				finally
				{
					if (output != null)
					{
						try{output.close();}catch (Exception e){Log.i(TAG, "Exception output is null : " + e.getMessage());}
					}
					Log.i(TAG, "save small picture done");
				}
				// End
				System.out.println("createSmallPictureToCrop Done");
			}
			else
			{
				Log.e(TAG,  "Exception : input picture is null");
			}
		} catch (IOException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
			e.printStackTrace();
		}
		return filename;
	}

	/**
	 * Accepts the taker's area only when it is present and the error text is empty; otherwise it
	 * cancels and closes the screen. It does nothing once the taker is stopped.
	 */
	protected void ocrmCropEnd() 
	{
		if(taker!=null)
		{
			if(!taker.IsStopped())
			{
				m_cropping_area=taker.getCroppingArea();
				if(m_cropping_area != null && taker.getBackgroundProcessOkWithError().equals(""))
					Log.i(TAG,"Result OK");
				else
				{
					setResult(RESULT_CANCELED);
					Log.e(TAG, "Error : " + taker.getBackgroundProcessOkWithError());
					finish();
				}
			}
		}
	}

	/**
	 * Converts m_cropping_area in place to display-bitmap scale, so it must run only once per
	 * area. Default points are divided by m_ratio_small; process points are multiplied by
	 * m_ratio_cloud_crop. Example: with a ratio of 1.2, (100,200) becomes (120,240). With external
	 * points the cloud ratio is still 1, so they are left as applySmallRatio set them.
	 */
	private void showCroppingPoints()
	{
		loadingCV(false);
		if(use_default_points_for_crop || taker.getUseDefaultCropPoints()==true)
		{
			if(m_ratio_small>1)
			{
				for(int i=0;i< m_cropping_area.m_nb_pts;i++)
				{
					m_cropping_area.m_pts[i].x= (int) (m_cropping_area.m_pts[i].x/m_ratio_small);
					m_cropping_area.m_pts[i].y= (int) (m_cropping_area.m_pts[i].y/m_ratio_small);
				}
			}
		}
		else
		{
			if(m_ratio_cloud_crop!=1)
			{

				for(int i=0;i< m_cropping_area.m_nb_pts;i++)
				{
					m_cropping_area.m_pts[i].x=(int)((double) m_cropping_area.m_pts[i].x  *m_ratio_cloud_crop);
					m_cropping_area.m_pts[i].y=(int)((double) m_cropping_area.m_pts[i].y  *m_ratio_cloud_crop);
				}
			}
		}
		if(surfaceViewCadre.getVisibility()==View.INVISIBLE)
			surfaceViewCadre.setVisibility(View.VISIBLE);
		surfaceViewCadre.m_ratio_preview=m_ratio_small;
		// The frame is given the display bitmap's size and the image and zoom views, so it can
		// place itself and the magnifier.
		surfaceViewCadre.set_coords(m_cropping_area, m_bitmap_image.getWidth(),m_bitmap_image.getHeight(),
				m_image_view_crop,m_image_view_crop_zoom,m_image_view_crop_zoom_target);
		surfaceViewCadre.resume();
	}

	

	/*
	//BUTTONS CLICK
	 */
	//rot button
	public void rotButtonPressed()
	{
		// Cycles the angle 0, 90, 180, 270 and back to 0.
		m_rotate_angle=m_rotate_angle+90;
		if(m_rotate_angle==360)
			m_rotate_angle=0;
		// Only the display bitmap turns; the frame's points are turned to match by rotate_coords.
		m_bitmap_image= taker.rotate_image(m_bitmap_image, 90);
		m_image_view_crop.setImageBitmap(m_bitmap_image);
		m_image_view_crop.invalidate();
		surfaceViewCadre.rotate_coords();
	}

	//valid button
	public void validCropButtonPressed() 
	{
		// Pausing the surface keeps it from drawing while its points are rescaled in place.
		surfaceViewCadre.pause();
		try
		{
			// Scales display-bitmap points back to full-picture size. Example: with a ratio of 4,
			// (250,300) becomes (1000,1200).
			for(int i=0;i< m_cropping_area.m_nb_pts;i++)
			{
				m_cropping_area.m_pts[i].x=(int)((double)m_cropping_area.m_pts[i].x *m_ratio_small);
				m_cropping_area.m_pts[i].y=(int)((double)m_cropping_area.m_pts[i].y *m_ratio_small);
			}
			taker.setCroppingArea(m_cropping_area);
			taker.setRotateAngle(m_rotate_angle);
		}
		catch (Exception e)
		{
			Log.e(TAG, "Error : " + e.getMessage());
			loadingCV(false);
			e.printStackTrace();
		}
		finally
		{
			// RESULT_OK is set even when scaling failed, because this runs in finally.
			setResult(RESULT_OK);
			finish();
		}
	}

	/*
	//METHODS TO SHOW/HIDE WAIT LOADING PANNEL
	 */
	//LOADING
	public void loadingCV(boolean launch)
	{
		// Applies to this screen's own wait panel and window.
		loading(launch, m_loading_panel_crop_view,getWindow());
	}

	public void loading(final Boolean launch, final RelativeLayout panel_loading, final 	Window window )
	{
		try
		{
			final Handler handler = new Handler();
			// Posted with no delay so the visibility change happens on the handler's thread after
			// the current callback returns. FLAG_NOT_TOUCHABLE makes the whole window ignore
			// touches while the panel is shown.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					System.out.println((launch?"Loading added":"Loading removed"));
					panel_loading.setVisibility((launch?View.VISIBLE:View.INVISIBLE));
					panel_loading.bringToFront();
					panel_loading.invalidate();
					if(launch)
						window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					else
						window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
			}, 0);
		}
		catch (Exception e)
		{
			Log.i(TAG, "Exception : " + e.getMessage());
		}
	}




}
