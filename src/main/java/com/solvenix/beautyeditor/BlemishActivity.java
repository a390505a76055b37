/*
 * Lets the user remove skin blemishes from one picture, either automatically by denoising the
 * whole image or manually by tapping single spots, and then returns the edited picture to the
 * caller. onCreate decodes the file named by the "imagePath" extra into bitmap and copies it into
 * the OpenCV matrix mRgba, which both modes read from. Each manual tap cuts a small region around
 * the tap out of mRgba and blurs it into a round patch. It then appends one entry to each of four
 * parallel lists that the image view redraws from, and undo pops the last entry of each list. The
 * auto task denoises mRgba in place, clears those lists and caches its result, and the done button
 * saves a snapshot of the layout and finishes.
 */
package com.solvenix.beautyeditor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.R;
import com.solvenix.beautylib.CVHelper;
import com.solvenix.beautylib.CircleView;
import com.solvenix.beautylib.ImageViewSpotSingleTap;
import com.solvenix.beautylib.ImageViewSpotSingleTap.OnTapListener;
import com.solvenix.beautylib.ImageViewSpotSingleTap.TouchMode;
import com.solvenix.beautylib.ResizeImage;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BlemishActivity extends Activity implements OnClickListener,OnTapListener,OnTouchListener
{
	/**
	 * Both native libraries load once, when the class initialises, so they are present before
	 * onCreate builds any Mat or calls an OpenCV routine.
	 */
	static 
	{ 
	    System.loadLibrary("opencv_java3"); 
	    System.loadLibrary("people_det");
	}
	/**
	 * Passed to setResult in place of RESULT_OK, so the calling activity has to match on 300 to
	 * pick up the returned picture.
	 */
	private int BLEMISH_RESULT_CODE =300;
	
	private RelativeLayout layout,zoomLayout;
	private TextView txtAuto,txtManual,txtBlemishDone;
	private ImageView blemishDone,undoLayout,zoomView,back;
	private LinearLayout sizeLayout,sizeLayout1,sizeLayout2,sizeLayout3,sizeLayout4,beforeAfterLayout;
	private CircleView sizeView1,sizeView2,sizeView3,sizeView4;
	private Drawable zoomDrawable;
    private int activeColor,deactiveColor;
    ImageViewSpotSingleTap faceDetectionImageView ;
    /**
     * Set once the auto task has finished. Later auto requests then return the cached resultBitmap
     * instead of denoising mRgba a second time.
     */
    private boolean IsBlemished = false;
    /**
     * Debounce flag for the Auto button. It is cleared 1000 ms after a press by
     * ClearClickedRunnable, so repeated taps inside that window start no second task.
     */
    private boolean IsClicked = false;
    private boolean IsDone = false;
    /**
     * Taps are turned into patches only while this is true. Manual mode and the zoom toggle set
     * it, and Auto clears it.
     */
    private boolean IsManual = false;
    Mat mRgba;
    Bitmap bitmap=null;
    private Point point;
    private Mode mode;
    /**
     * paths, coPoints, blemishSpots and brushSizes are kept the same length, with one entry per
     * accepted tap at the same index. applyBlemish appends to all four, undo removes the last of
     * all four, and clearBlemishFilters empties all four, so any new edit must touch every list.
     */
    private ArrayList<Path> paths;
    private ArrayList<Bitmap> blemishSpots = new ArrayList<Bitmap>();
    private int brushSize = 0;
    private ArrayList<Integer> brushSizes = new ArrayList<Integer>();
    private ArrayList<Point> coPoints = new ArrayList<Point>();
    private ProgressDialog loading;
    public static final int progress_type=0;
    private Path path;
    private Bitmap scaledBitmap;
    /**
     * Counts zoom button presses. Its parity selects the zoom state, and while it is still 0,
     * switching to manual resets the brush.
     */
    int zoomCount = 0;	
    private static final int REQUEST_EXTERNAL_STORAGE =1;
	 private static String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
             Manifest.permission.WRITE_EXTERNAL_STORAGE };
	 Context context;
	 private Bitmap resultBitmap = null;
	 /**
	  * Handed to the view after an auto run. This changes only the view's brush size and leaves
	  * the brushSize field, which manual patches use, untouched.
	  */
	 private int resetBrushSize = 0;
     @Override
     protected void onCreate(Bundle savedInstanceState) 
     {
    	 super.onCreate(savedInstanceState);
    	 setContentView(R.layout.blemish_activity);
    	 context =this;
    	 CVHelper.init(context);
    	 paths = new ArrayList<Path>();
    	 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    	 try
		 {
			// The source file path comes from the "imagePath" intent extra. A missing extra, an
			// unreadable file or an undecodable image lands in the catch, which shows a toast,
			// finishes and sets up nothing more.
			InputStream stream = new FileInputStream(new File(getIntent().getStringExtra("imagePath")));
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			// bitmapToMat copies the pixels, so the later in-place denoising of mRgba leaves
			// bitmap as the unedited original that the before/after view shows.
			mRgba = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
			org.opencv.android.Utils.bitmapToMat(bitmap, mRgba);
			resultBitmap = bitmap;
		}
		catch (Exception e) 
		{
			Toast.makeText(getApplicationContext(), "Image not supported ", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
    	 
    	zoomDrawable = getResources().getDrawable(R.drawable.zoom_unpresed);
    	activeColor = getResources().getColor(R.color.active);
		deactiveColor = getResources().getColor(R.color.deactive);
		mode = Mode.MULTIPLY;
		
    	sizeView1 = findViewById(R.id.sizeView1);
    	sizeView2 = findViewById(R.id.sizeView2);
    	back=findViewById(R.id.imageViback);
    	sizeView3 = findViewById(R.id.sizeView3);
    	sizeView4 = findViewById(R.id.sizeView4);
    	
    	sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
    	sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
    	sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
    	sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
    	
    	layout = findViewById(R.id.layout);
    	faceDetectionImageView = findViewById(R.id.faceDetection);
    	ViewGroup.LayoutParams layoutparams = faceDetectionImageView.getLayoutParams();
    	// The image view is sized to the picture's pixel dimensions, matching the column and row
    	// bounds that applyBlemish checks tap coordinates against.
    	layoutparams.width = mRgba.cols();
    	layoutparams.height = mRgba.rows();
    	faceDetectionImageView.setLayoutParams(layoutparams);
    	faceDetectionImageView.setBrushSize(brushSize);
    	faceDetectionImageView.setOnTapListener(this);
    	faceDetectionImageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
    	faceDetectionImageView.setImageBitmap(resultBitmap);
    	zoomLayout = findViewById(R.id.zoomLayout);
    	sizeLayout = findViewById(R.id.sizeLayout);
    	sizeLayout1 = findViewById(R.id.sizeLayou1);
    	sizeLayout2 = findViewById(R.id.sizeLayou2);
    	sizeLayout3 = findViewById(R.id.sizeLayou3);
    	sizeLayout4 = findViewById(R.id.sizeLayou4);
    	undoLayout = findViewById(R.id.undoLayout);
    	beforeAfterLayout = findViewById(R.id.beforeAfterLayout); 
    	beforeAfterLayout.setOnTouchListener(this);
    	blemishDone = findViewById(R.id.blemishDone);
    	
    	blemishDone.setOnClickListener(this);
    	undoLayout.setOnClickListener(this);
    	sizeLayout1.setOnClickListener(this);
    	sizeLayout2.setOnClickListener(this);
    	sizeLayout3.setOnClickListener(this);
    	sizeLayout4.setOnClickListener(this);
    	back.setOnClickListener(this);
    	txtAuto = findViewById(R.id.txtAuto);
    	txtAuto.setOnClickListener(this);
    	txtManual = findViewById(R.id.txtManual);
    	txtManual.setOnClickListener(this);
    	txtBlemishDone = findViewById(R.id.txt_blemishEdit);
    	zoomView = findViewById(R.id.zoomView);
    	zoomView.setOnClickListener(this);
      }
     
     AdRequestHandler adhandler;
     String intrestialid;
     @Override
     protected void onResume() {
     super.onResume();
     intrestialid= getResources().getString(R.string.admob_intrestial);
     // A new handler is built on every resume. It is the one the done button later uses to show
     // the interstitial.
     adhandler=new AdRequestHandler(intrestialid,BlemishActivity.this,this);         
     adhandler.requestIntrestial_handler(BlemishActivity.this);
     
     }
 	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.imageViback:
			onBackPressed();
			break;
			
		case R.id.blemishDone:
			IsDone = true;
			// The view first gets IsDone set to true and its matrix reset. Only then is the
			// layout's drawing cache captured, so the saved snapshot shows the finished edits in
			// the reset view.
			adhandler.showInterstitial();
			faceDetectionImageView.removeBlemish(IsDone, paths, coPoints, blemishSpots,brushSizes);
			faceDetectionImageView.resetMatrix();
  			layout.setDrawingCacheEnabled(true);
  			String resultPath = new ResizeImage().saveBitmap(context,Utils.TEMP_FOLDER_NAME, layout.getDrawingCache());
  			layout.destroyDrawingCache();
  			Intent sendintent = new Intent();
  			sendintent.setData(Uri.fromFile(new File(resultPath)));
  			// The saved file comes back as a file Uri in the intent data.
  			setResult(BLEMISH_RESULT_CODE,sendintent);
			finish();
			break;
		// Auto blemish
		case R.id.txtAuto:
			txtAuto.setTextColor(activeColor);
			txtManual.setTextColor(deactiveColor);
			zoomDrawable.setColorFilter(deactiveColor,mode);
			zoomLayout.setVisibility(View.INVISIBLE);
			IsManual = false;
			if (!IsClicked) 
			{
				IsClicked = true;
				v.postDelayed(new ClearClickedRunnable(), 1000);
				// Runs on the thread pool so the slow denoising stays off the UI thread. The
				// progress dialog blocks input until onPostExecute.
				new AutoBlemishAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
			
		case R.id.txtManual:
			txtAuto.setTextColor(deactiveColor);
			txtManual.setTextColor(activeColor);
			// zoomCount stays 0 until the zoom button is first pressed. Until then, every switch to
			// manual resets the brush to 20, the same size as sizeLayou3.
			if (zoomCount == 0) 
			{
				zoomDrawable.setColorFilter(deactiveColor,mode);
				brushSize = 20;
			}
			
			faceDetectionImageView.setBrushSize(brushSize);
			zoomLayout.setVisibility(View.VISIBLE);
			IsManual = true;
			break;
			
		case R.id.undoLayout:
			undo();
			break;
			
		// Brush size small
		case R.id.sizeLayou1:
			activeSize1();
			brushSize = 10;
			faceDetectionImageView.setBrushSize(brushSize);
			break;

		// Brush size medium
		case R.id.sizeLayou2:
			activeSize2();
			brushSize = 15;
			faceDetectionImageView.setBrushSize(brushSize);
			break;

			// Brush size large
		case R.id.sizeLayou3:
			activeSize3();
			brushSize = 20;
			faceDetectionImageView.setBrushSize(brushSize);
			break;
			
			// Brush size extra large
		case R.id.sizeLayou4:
			activeSize4();
			brushSize = 25;
			faceDetectionImageView.setBrushSize(brushSize);
			break;
			
		case R.id.zoomView:

			zoomCount++;
			// The zoom button toggles on each press. An odd zoomCount shows the zoom icon as active
			// and hides the size bar, and an even one reverses that. Both branches flip the draw
			// mode between IMAGE and DRAW.
			if (zoomCount % 2 == 0) 
			{
				txtAuto.setTextColor(deactiveColor);
				txtManual.setTextColor(activeColor);
				zoomDrawable.setColorFilter(deactiveColor,mode);
				sizeLayout.setVisibility(View.VISIBLE);
				setSelectedTool(faceDetectionImageView.getDrawMode() == TouchMode.IMAGE ? TouchMode.DRAW: TouchMode.IMAGE);
				IsManual = true;
			} 
			else 
			{
				  txtAuto.setTextColor(deactiveColor);
				  txtManual.setTextColor(activeColor);
				  zoomDrawable.setColorFilter(activeColor, mode);
				  sizeLayout.setVisibility(View.INVISIBLE);
				  setSelectedTool(faceDetectionImageView.getDrawMode() == TouchMode.DRAW ? TouchMode.IMAGE : TouchMode.DRAW);
				  IsManual = true;
			}
		default:
			break;
		}
	
	}
	
	/**
	 * Marks the extra-large size circle in the app colour and the other three in the separator
	 * colour, then redraws all four. The three sibling methods do the same for their own circle.
	 */
	private void activeSize4()
	{
		sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
		sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
		sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
		sizeView4.paint.setColor(getResources().getColor(R.color.app_color));
		invalidate();
	}
	
	private void invalidate() 
	{
     	sizeView1.invalidate();
     	sizeView2.invalidate();
     	sizeView3.invalidate();
     	sizeView4.invalidate();
	}

	@Override
    public void onBackPressed() 
    {
    super.onBackPressed();
    finish();
    }
    
	private void activeSize3() 
	{
		sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeView3.paint.setColor(getResources().getColor(R.color.app_color));
        sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
       	invalidate();
	}

	private void activeSize2() 
	{
		sizeView1.paint.setColor(getResources().getColor(R.color.seperator));
    	sizeView2.paint.setColor(getResources().getColor(R.color.app_color));
    	sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
    	sizeView4.paint.setColor(getResources().getColor(R.color.seperator));	
    	invalidate();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		switch (id)
		{
			case progress_type:
				// Built the first time showDialog is called with progress_type. onPostExecute
				// closes it through both dismissDialog and loading.dismiss.
				loading = new ProgressDialog(BlemishActivity.this);
				loading.setMessage("Loading");
				loading.setProgress(2);
				loading.setMax(100);
				loading.setProgressStyle(3);
				loading.setCancelable(false);
				loading.setCanceledOnTouchOutside(false);
				loading.getVolumeControlStream();
				loading.show();
				return loading;
			
			default :
				break;
		}
		
		return null;
	}
	
	private void activeSize1() 
	{
		sizeView1.paint.setColor(getResources().getColor(R.color.app_color));
	    sizeView2.paint.setColor(getResources().getColor(R.color.seperator));
	    sizeView3.paint.setColor(getResources().getColor(R.color.seperator));
	    sizeView4.paint.setColor(getResources().getColor(R.color.seperator));
	    invalidate();
	}
	
	class ClearClickedRunnable implements Runnable 
	{
		public void run()
		{
			IsClicked = false;
		}
	}
	
	private void setSelectedTool(TouchMode which) 
	{
		faceDetectionImageView.setDrawMode(which);
	}
	
		private class AutoBlemishAsync extends AsyncTask<Void,String,Bitmap>
		{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			showDialog(progress_type);
		}
		
		/**
		 * The first run clears all manual patches and denoises mRgba in place with strength 5 for
		 * luminance and colour and windows of 21. After that, manual patches sample from the
		 * denoised pixels. Later runs see IsBlemished and return the same bitmap without
		 * reprocessing.
		 */
		@Override
		protected Bitmap doInBackground(Void... params) 
		{
			if (IsBlemished)
			{
				return resultBitmap;
			}
			else
			{
				clearBlemishFilters();
				Photo.fastNlMeansDenoisingColored(mRgba, mRgba, 5, 5, 21, 21);
				resultBitmap = Bitmap.createBitmap(mRgba.cols(),mRgba.rows(),Bitmap.Config.ARGB_8888);
		     	org.opencv.android.Utils.matToBitmap(mRgba, resultBitmap);
		     	return resultBitmap;
			}
		}
		
		private void clearBlemishFilters()
		{
			paths.clear();
	 		coPoints.clear();
	 		blemishSpots.clear();
	 		brushSizes.clear();
		}
		
		@Override
		protected void onPostExecute(Bitmap result) 
		{
			super.onPostExecute(result);
			dismissDialog(progress_type);
			loading.dismiss();
			IsBlemished = true;
			faceDetectionImageView.setImageBitmap(resultBitmap);
			faceDetectionImageView.setBrushSize(resetBrushSize);
		}
	}
 
	
	
		@Override
		public void onTap(float[] points,float percent)
		{
			if (IsManual) 
			{
				applyBlemish(points,percent);
			}
			
		}
	
	/**
	 * Turns one tap into a blurred round patch and records it in the four parallel lists. It then
	 * has the view redraw every recorded patch, not just the new one.
	 */
	private void applyBlemish(float[] points,float percent)
        {
		  int cols = mRgba.cols();
          int rows = mRgba.rows();
          Rect touchedRect = new Rect();
          int x = (int) points[0];
          int y = (int) points[1];
          path = new Path();
          path.reset();
          point = new Point();
          point.x = x;
          point.y = y;
          // Taps outside the image return before anything is added, so the four lists stay the
          // same length.
          if ( (x < 0) || (y < 0) || (x > cols) || (y > rows) ) return;
          coPoints.add(point);
          // Clamps a box of about 4 pixels on each side of the tap to the image. For x=2, y=100 on
          // a 500x800 image, the box is x=0, y=96, width 6, height 8. For x=498 the width becomes
          // 500-494=6, and a tap away from the edges gives 8x8.
          touchedRect.x = (x>4) ? x-4 : 0;
          touchedRect.y = (y>4) ? y-4 : 0;
          touchedRect.width = (x+4 < cols) ? x + 4 - touchedRect.x : cols - touchedRect.x;
          touchedRect.height = (y+4 < rows) ? y + 4 - touchedRect.y : rows - touchedRect.y;
          path.moveTo(x ,y);
          paths.add(path);
          
          Mat touchedRegionRgba = mRgba.submat(touchedRect);
          // The region is at most 8x8 and brush sizes run from 10 to 25, so the target size always
          // differs. OpenCV then allocates a new brushSize-square buffer for touchedRegionRgba,
          // and the blur below changes that copy, not mRgba.
          Imgproc.resize(touchedRegionRgba, touchedRegionRgba,new Size(brushSize, brushSize));
          // A zero kernel size lets OpenCV derive the kernel from sigmas of 10 and 15, which
          // smears the few sampled pixels into an even skin-coloured patch.
          Imgproc.GaussianBlur(touchedRegionRgba, touchedRegionRgba, new Size(0, 0), 10, 15);
          scaledBitmap = Bitmap.createBitmap(touchedRegionRgba.cols(),touchedRegionRgba.rows(),Bitmap.Config.ARGB_8888);
          org.opencv.android.Utils.matToBitmap(touchedRegionRgba, scaledBitmap);
          touchedRegionRgba.release();
          
          scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, scaledBitmap.getWidth(), scaledBitmap.getHeight(), false);
          scaledBitmap = getCroppedBitmap(scaledBitmap);
          // The brush size and the patch are appended in the same order as paths and coPoints
          // above, which keeps index i pointing at the same tap in all four lists.
          brushSizes.add(brushSize);
          blemishSpots.add(scaledBitmap);
          faceDetectionImageView.removeBlemish(IsDone,paths, coPoints, blemishSpots,brushSizes); 
         
    }
        
 	/**
 	 * Does nothing when there are no patches. Otherwise it drops the newest entry from each list
 	 * and lets the view redraw from what remains. An auto run clears every list, so undo cannot
 	 * reach patches made before it.
 	 */
 	private void undo()
 	{
 		if (paths.size() > 0)
 		{
 			paths.remove(paths.size()-1);
 			coPoints.remove(coPoints.size()-1);
 			blemishSpots.remove(blemishSpots.size() - 1);
 			brushSizes.remove(brushSizes.size()-1);
 			faceDetectionImageView.removeBlemish(IsDone,paths, coPoints, blemishSpots,brushSizes); 
 		}
 	
 	 }
 	/**
 	 * First a filled white circle is drawn on a transparent canvas of the same size. With SRC_IN,
 	 * the bitmap is then kept only where that circle is opaque, leaving a round patch. For a 20x20
 	 * patch the circle is centred at 10.7 with radius 10.1.
 	 */
 	private Bitmap getCroppedBitmap(Bitmap bmp) 
 	{
 		Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),Bitmap.Config.ARGB_8888);
 		Canvas canvas = new Canvas(output);
 		final Paint paint = new Paint();
 		final android.graphics.Rect rect = new android.graphics.Rect(0, 0, bmp.getWidth(), bmp.getHeight());
 		paint.setAntiAlias(true);
 		canvas.drawARGB(0, 0, 0, 0);
 		paint.setColor(Color.WHITE);
 		canvas.drawCircle(bmp.getWidth()/2 + 0.7f,bmp.getHeight()/2 + 0.7f,bmp.getWidth()/2 + 0.1f,paint);
 		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
 		paint.setAntiAlias(true);
 		paint.setStyle(Style.STROKE);
 		paint.setStrokeJoin(Join.ROUND);
 		paint.setStrokeCap(Paint.Cap.ROUND);
 		paint.setStrokeWidth(10f);
 		paint.setFilterBitmap(false);
 		canvas.drawBitmap(bmp, rect, rect, paint);
 		return output;
 	}

	/**
	 * Holding the before/after button shows the original bitmap, and releasing it switches back.
	 * Returning true keeps the gesture's move and up events coming to this listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			faceDetectionImageView.isBeforeAndAfter(true,bitmap);
			break;
			
		case MotionEvent.ACTION_UP: 
			faceDetectionImageView.isBeforeAndAfter(false,bitmap);
			break;

		case MotionEvent.ACTION_MOVE: 
			faceDetectionImageView.isBeforeAndAfter(true,bitmap);
			break;
		default:
			break;
		}
		
		return true;
	}
}
