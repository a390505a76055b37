/*
 * Loads the image named by the "imagePath" extra, scales it against the screen width, saves a
 * working copy and shows it as the picture every beauty tool starts from. A background task then
 * runs face detection on that bitmap and writes the face box and landmark points into public
 * static fields. Each tool row tints its icon and starts a child activity with the current
 * imagePath. A returned image then replaces the shown bitmap and its path. Back recycles the
 * bitmap, clears the landmarks and deletes the temporary folder together with matching gallery
 * entries.
 */
package com.solvenix.beautyeditor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvenix.R;
import com.solvenix.beautylib.Landmark;
import com.solvenix.beautylib.ResizeImage;
import com.tzutalin.dlib.FaceLandmark;
import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The working image is shared state across the whole class: onCreate sets originalBmp and
 * imagePath, every tool launch reads imagePath at click time, and getResultImage replaces both
 * after a tool returns.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressWarnings({ "deprecation"})
public class FaceTuneEditor extends Activity
{	
	private static final String TAG = "FaceTuneEditor";

	// Each tool has a clickable row and an icon inside it. Each active helper tints exactly one of
	// the seven icons with activeColor and the other six with deactiveColor.
	private LinearLayout layoutBlemish, layoutEyes, layoutLips, layoutFoundation, layoutBlur, layoutBlush, layoutWhitten;
	private ImageView	imgBlemish, imgLips, imgBlush, imgEye, imgWhitten,
						imgFoundation,imgBlur;
	ImageView back;
	private ImageView editor_done;

	private int activeColor;
	private int deactiveColor;

	// Created only inside onCreateDialog, so it stays null until FaceDetectTask.onPreExecute has
	// shown the progress dialog.
	private ProgressDialog loading;
	
	private ImageView editorImageview;	
	
	// Starts as the intent extra, is replaced by the saved working copy in onCreate, and is
	// replaced again by the result Uri's path in getResultImage.
	private String imagePath;
	private Bitmap originalBmp;

	private Context context;

	// Used as request codes when launching tools and compared against resultCode on return. Lips,
	// blush and foundation all open LipColorActivity and so share LIPS_RESULT_CODE.
	private int BLEMISH_RESULT_CODE = 300, BLUR_RESULT_CODE = 400, EYE_RESULT_CODE = 100,
			LIPS_RESULT_CODE = 200, WHITTEN_RESULT_CODE = 500;
	
	
	// Holds SDK_INT and is handed to ScanFile.refreshGallery when a deleted file had no media
	// store row.
	public int currentapiVersion ;
	

	// face landmarks
	public static List<Landmark> faceLandmarks = null;
	// faceRects holds left, top, right, bottom of the last face in the detection results, and rect
	// mirrors those four values. faceLandmarks collects the points of every detected face.
	public static int[] faceRects = null;

	// rectangle of face
	public static Rect rect = null;

	// Dialog id shared by showDialog, onCreateDialog and dismissDialog.
	public static final int progress_type = 0;
	
	// Sent to LipColorActivity under the "isBlushChecked" extra to pick which of its three modes
	// opens.
	public enum Options{LIPCOLOR, BLUSH, FOUNDATION};
	
	public Uri imageuri = null;
	String intrestialid;
	
	AdRequestHandler adhandler;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facetune_editor);
		
		
		context = this;
		
		// initialiszing face arrays
		faceLandmarks = new ArrayList<>();
		// Fresh containers on each create, so the detection task appends landmarks to an empty
		// list rather than to the points of an earlier image.
		faceRects = new int[4];
		rect = new Rect();

		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Both lookups need the layout set just above. The listeners below and the active helpers
		// dereference these views.
		findbyID();
		init();
		
		// The display width in pixels is the only size handed to ResizeImage for scaling the
		// picture.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		currentapiVersion=android.os.Build.VERSION.SDK_INT;

		ResizeImage resize=new ResizeImage();
		imagePath = getIntent().getStringExtra("imagePath");
		try {
			originalBmp = resize.getScaledBitmap(imagePath ,displaymetrics.widthPixels);
			// The scaled copy is saved with Utils.TEMP_FOLDER_NAME, the folder onBackPressed later
			// deletes. From here on every tool receives the copy's path, not the caller's.
			imagePath=resize.saveBitmap(context, Utils.TEMP_FOLDER_NAME, originalBmp);

			
			
			editorImageview.setImageBitmap(originalBmp);
			// Kept in step with originalBmp here and at the end of onActivityResult.
			Utils.edit_bitmap = originalBmp;

			layoutBlemish.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					activeBlemish();
				
					// adhandler is built in onResume, which runs before any click can reach this
					// listener.
					adhandler.showInterstitial();
					Intent blemishIntent = new Intent(getApplicationContext(),
							BlemishActivity.class);
					blemishIntent.putExtra("imagePath", imagePath);
					startActivityForResult(blemishIntent, BLEMISH_RESULT_CODE);
				}
			});

			layoutBlur.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					activeBlur();
					Intent blurIntent = new Intent(getApplicationContext(),BlurActivity.class);
					blurIntent.putExtra("imagePath", imagePath);
					startActivityForResult(blurIntent, BLUR_RESULT_CODE);
				}
			});

		
			layoutBlush.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					activeBlush();
					// Options is an enum and therefore Serializable, so putExtra stores it as a
					// serializable extra.
					Intent blushIntent = new Intent(getApplicationContext(),LipColorActivity.class);
					blushIntent.putExtra("imagePath", imagePath);
					blushIntent.putExtra("isBlushChecked", Options.BLUSH);
					startActivityForResult(blushIntent, LIPS_RESULT_CODE);

				}
			});


			layoutEyes.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					activeEyes();
					Intent eyeColorIntent = new Intent(getApplicationContext(),EyeColorActivity.class);
					eyeColorIntent.putExtra("imagePath", imagePath);
					startActivityForResult(eyeColorIntent, EYE_RESULT_CODE);
				}
			});

			
			layoutFoundation.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					activeFoundation();
					adhandler.showInterstitial();
					Intent lipColorIntent = new Intent(getApplicationContext(),LipColorActivity.class);
					lipColorIntent.putExtra("imagePath", imagePath);
					lipColorIntent.putExtra("isBlushChecked", Options.FOUNDATION);
					startActivityForResult(lipColorIntent, LIPS_RESULT_CODE);
				}
			});

			
			back.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					onBackPressed();
				}
			});
			
			
			
			
			layoutLips.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					activeLips();
					adhandler.showInterstitial();
					Intent lipColorIntent = new Intent(getApplicationContext(),LipColorActivity.class);
					lipColorIntent.putExtra("imagePath", imagePath);
					lipColorIntent.putExtra("isBlushChecked", Options.LIPCOLOR);
					startActivityForResult(lipColorIntent, LIPS_RESULT_CODE);
				}
			});

			
			layoutWhitten.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					activeWhitten();
					Intent whittenIntent = new Intent(getApplicationContext(),WhittenTeethActivity.class);
					whittenIntent.putExtra("imagePath", imagePath);
					startActivityForResult(whittenIntent, WHITTEN_RESULT_CODE);
				}
			});

			
			editor_done.setOnClickListener(new OnClickListener()
			{
							
				@Override
				public void onClick(View arg0)
				{
					// No extras are attached, and this activity is not finished, so it stays on
					// the back stack.
					Intent shareAndEdit = new Intent(FaceTuneEditor.this, SaveActivity.class);
					startActivity(shareAndEdit);
				}
			});
			
			// From Honeycomb on, execute() runs tasks one after another on a shared serial
			// executor. The thread pool lets detection start without waiting behind other queued
			// tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new FaceDetectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
				
			} else {
				new FaceDetectTask().execute();
				
			}
			
			
		} catch (Exception e1) {
			  // Reached when scaling, saving or wiring fails. Detection is never started in that
			  // case.
			  Toast.makeText(this.getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
			  finish();
		}		
		
	}

	
	
	@Override
	protected void onResume() 
	{
		// The handler is rebuilt on every resume, so it is requested again each time the user
		// comes back from a tool.
		intrestialid = getResources().getString(R.string.admob_intrestial);
		adhandler= new AdRequestHandler(intrestialid, this, FaceTuneEditor.this);
		adhandler.requestIntrestial_handler(this);
		adhandler.show_banner();
		
		super.onResume();
	}

	private String saveImage(Bitmap bit) {

		String file_path = Utils.TEMP_FOLDER_NAME;
		File dir = new File(file_path);
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(dir, "Image_"
				+ String.format(Locale.US, "%05d", Utils.imgCount) + ".png");
		if (file.exists())
			file.delete();
		Utils.imgCount++;
		try {
			FileOutputStream fOut = new FileOutputStream(file);
			bit.compress(Bitmap.CompressFormat.PNG, 70, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return file.getAbsolutePath();
	}
	
	
	private void findbyID()
	{	
		back=findViewById(R.id.imageV1);
		
		editorImageview = findViewById(R.id.editor_image_view);
		editor_done = findViewById(R.id.facetuneditor_done_btn);
		
		layoutBlemish = findViewById(R.id.layoutBlemish);
		layoutLips = findViewById(R.id.layoutLips);
		layoutEyes = findViewById(R.id.layoutEyes);
		layoutBlush = findViewById(R.id.layoutBlush);
		layoutWhitten = findViewById(R.id.layoutWhitten);
		layoutBlur=findViewById(R.id.layoutBlur);
		layoutFoundation=findViewById(R.id.layoutFoundation);
	}

	private Bitmap convertDrawableToBitmap(Drawable d) {

		Bitmap bit = null;

		if (d instanceof BitmapDrawable) {
			bit = ((BitmapDrawable) d).getBitmap();
		} else {
			bit = Bitmap.createBitmap(d.getIntrinsicWidth(),
					d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bit);
			d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			d.draw(canvas);
		}

		return bit;
	}

	// Only progress_type produces a dialog, and other ids return null. The dialog is shown here
	// and kept in loading so the task can dismiss it.
	@Override
	protected Dialog onCreateDialog(int type)
	{
		Dialog dialog = null;
		switch (type) {
		case progress_type:
			loading = new ProgressDialog(this);
			loading.setMessage("Loading");
			loading.setProgress(2);
			loading.setMax(100);
			loading.setProgressStyle(3);
			loading.setCancelable(false);
			loading.setCanceledOnTouchOutside(false);
			loading.getVolumeControlStream();
			loading.show();
			dialog = loading;
			break;
		default:
			break;
		}
		return dialog;
	}

	// Must run before any active helper, which tint these icons with the two colors loaded here.
	private void init() {
		activeColor = getResources().getColor(R.color.drawable_active);
		deactiveColor = getResources().getColor(R.color.drawable_deactive);

		imgBlemish = findViewById(R.id.img_blemish);
		imgEye = findViewById(R.id.img_eyes);
		imgLips = findViewById(R.id.img_lips);
		imgBlush = findViewById(R.id.img_blush);
		imgBlur = findViewById(R.id.img_blur);
		imgWhitten = findViewById(R.id.img_whitten);
		
		imgFoundation=findViewById(R.id.img_foundation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// The child editors report back through resultCode, so all five constants are matched
		// against resultCode; requestCode is only handed on to getResultImage.
		if (resultCode == BLEMISH_RESULT_CODE || resultCode==BLUR_RESULT_CODE
				|| resultCode == LIPS_RESULT_CODE
				|| resultCode == EYE_RESULT_CODE
				|| resultCode == WHITTEN_RESULT_CODE) 
		{
			

			// The old bitmap is freed before the result is decoded, so two full-size images are
			// not held at once.
			if (originalBmp != null && !originalBmp.isRecycled())
			{
				originalBmp.recycle();
				originalBmp = null;
				
				System.gc();
			}
			
			// getResultImage returns null when the result carries no Uri or loading fails. The
			// view is then cleared and edit_bitmap below becomes null.
			originalBmp=getResultImage(data, resultCode, requestCode);
			editorImageview.setImageBitmap(originalBmp);

		} 
		// A tool left without a result gives RESULT_CANCELED, and the current bitmap is shown again.
		if (resultCode == RESULT_CANCELED) 
		{
			
			editorImageview.setImageBitmap(originalBmp);
		}
		// Runs for every result, including codes that matched neither branch above.
		Utils.edit_bitmap=originalBmp;
		
	}

	@Override
	public void onBackPressed() 
	{	
		// The activity is finished first. Cleanup errors are swallowed so they cannot stop the
		// user leaving.
		super.onBackPressed();
	
		try 
		{		
			faceLandmarks.clear();
			
			if(originalBmp != null && !originalBmp.isRecycled())
			{
				originalBmp.recycle();
				originalBmp = null;
				System.gc();
			}
			
			// Deleting the whole temp folder removes the scaled copy made in onCreate along with
			// anything else saved there.
			File tempFolder=new File(Utils.TEMP_FOLDER_NAME);
			if (tempFolder.exists()) {
				
			    DeleteRecursive(tempFolder);
			}
			
		}
		catch (Exception e) 
		{
			
		}
		
	}

	
	
	// Depth-first: a directory's children are handled before the directory itself, because
	// File.delete only removes empty directories. Each child's path is also passed to
	// deleteFromGallery.
	void DeleteRecursive(File fileOrDirectory) {
		
		currentapiVersion=android.os.Build.VERSION.SDK_INT;
		if (fileOrDirectory.isDirectory())
		for (File child : fileOrDirectory.listFiles()){
			DeleteRecursive(child);
		deleteFromGallery(child.getPath());	
		}

		fileOrDirectory.delete();
	}

	
	
	// Looks up the media store row whose DATA column equals the given path and deletes through its
	// content Uri. When no row exists, the file is deleted directly and the gallery is asked to
	// rescan that path.
	private void deleteFromGallery(String imagePath){
		String[] projection = { MediaStore.Images.Media._ID };

		// Match on the file path
		String selection = MediaStore.Images.Media.DATA + " = ?";
		String[] selectionArgs = new String[] { imagePath };

		// Query for the ID of the media matching the file path
		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = getContentResolver();
		Cursor c = contentResolver.query(queryUri, projection, selection,
				selectionArgs, null);
		if (c.moveToFirst()) {
			// We found the ID. Deleting the item via the content provider will
			// also remove the file
			long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
		} else {
			// File not found in media store DB
			File deletefile=new File(imagePath);
			deletefile.delete();
			
			new ScanFile().refreshGallery(FaceTuneEditor.this, imagePath, currentapiVersion);
			
		}
		c.close();
		
	}
	
	
	
// Decodes the image at the returned Uri and makes it the current one by updating imageuri and
// imagePath, so the next tool opens the result. Any exception, including a null data intent,
// yields null.
private Bitmap getResultImage(Intent data,int resultcode,int requestcode){
	
	Bitmap image=null;
		
	try {
		Uri resultUri = data.getData();
		if(resultUri!=null){
			image = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
			imageuri=resultUri;
			imagePath=imageuri.getPath();
			
		}
	} catch (Exception e) {
	image=null;	
	}
	return image;		
}
	
	

	// Called by the row listeners just before launching a tool. Nothing resets the tint when the
	// tool returns, so the last chosen tool stays highlighted.
	private void activeWhitten() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(activeColor);
		imgEye.setColorFilter(deactiveColor);
	}

	private void activeBlur() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(activeColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);
	}

	
	private void activeEyes() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(activeColor);
	}

	private void activeBlush() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(activeColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);
	}

	 private void activeLips() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(activeColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);
	}

	private void activeBlemish() {
		imgBlemish.setColorFilter(activeColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);
	}

	
	
	private void activeFoundation() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(activeColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);
	}
	
	
	
	// Shows the progress dialog on the UI thread, runs detection off it, and hides the dialog in
	// onPostExecute.
	private class FaceDetectTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The first call builds the dialog through onCreateDialog and assigns loading.
			showDialog(progress_type);
		}

		@Override
		protected Void doInBackground(Void... arg0) 
		{
			try {
				
					
					 // The field must be set here, before copyDatToFilesDir, which writes to this
					 // same path. The model is copied into internal storage only when the file is
					 // not there yet.
					 datFilePath = new File(FaceTuneEditor.this.getFilesDir().getAbsolutePath()
								+ "/" + "shape_detector.dat").toString();
					File datFile = new File(datFilePath);
					
					if (!datFile.exists())
					{
						
						Log.e(TAG, "copying the face model");
						copyDatToFilesDir();
						
					}
				
				final PeopleDet peopleDet = new PeopleDet();
				// Detection runs on originalBmp, the scaled image set in onCreate, using the model
				// file at datFilePath.
				final List<VisionDetRet> results = peopleDet.detBitmapFace(
						originalBmp, datFilePath);
				// Each detection overwrites faceRects and rect, so after the loop they describe
				// the last face only. Landmarks accumulate instead: two faces of n points each
				// give 2n entries, with indices 0 to n-1 appearing twice.
				for (final VisionDetRet ret : results)
				{
					FaceTuneEditor.faceRects[0] = ret.getLeft();
					FaceTuneEditor.faceRects[1] = ret.getTop();
					FaceTuneEditor.faceRects[2] = ret.getRight();
					FaceTuneEditor.faceRects[3] = ret.getBottom();

					FaceTuneEditor.rect.left = FaceTuneEditor.faceRects[0];
					FaceTuneEditor.rect.top = FaceTuneEditor.faceRects[1];
					FaceTuneEditor.rect.right = FaceTuneEditor.faceRects[2];
					FaceTuneEditor.rect.bottom = FaceTuneEditor.faceRects[3];

					// Collect the landmark points of this face
					final FaceLandmark faceLandmark = ret.getFaceLandmark();
					// The loop index is stored in each Landmark as the point's position within its
					// face.
					for (int i = 0; i != faceLandmark.getLandmarkPointSize(); i++)
					{
						PointF point = new PointF();
						point.set(faceLandmark.getLandmarkPoint(i).x, faceLandmark
								.getLandmarkPoint(i).y);
						FaceTuneEditor.faceLandmarks.add(new Landmark(point, i));
					}
				}
			} catch (final Exception e)
			{
				e.printStackTrace();
				// Toast and dialog calls must run on the UI thread, so the failure path posts them
				// there from the background thread.
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() {
						Toast.makeText(context, "Could not find face...",
								Toast.LENGTH_SHORT).show();
						dismissDialog(progress_type);
						loading.dismiss();
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			dismissDialog(progress_type);
			loading.dismiss();
		}
	}
	
	
	
	// Written in doInBackground before copyDatToFilesDir reads it as its output path.
	String datFilePath;
	// Copies the raw face model resource into datFilePath, reading and writing in 4096-byte chunks
	// until read reports the end of the stream. The outer catch covers failure to open the output
	// file, and the inner catches close both streams on a failed copy.
	private void copyDatToFilesDir() 
	{
		InputStream in = null;
		FileOutputStream out = null;
		in = getResources().openRawResource(
				R.raw.shape_predictor_68_face_landmarks);
		try
		{

			out = new FileOutputStream(datFilePath);
			try
			{
				byte[] buff = new byte[1024 * 4];
				int read = 0;
				while ((read = in.read(buff)) > 0)
				{
					out.write(buff, 0, read);
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e(TAG, e.toString());
						e.printStackTrace();
						return;
					}
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				Log.e(TAG, "copying the face model failed");
				e.printStackTrace();
				// A partial copy is removed, so the next detection copies the model again.
				new File(datFilePath).delete();
				if (in != null) {
					try {
						in.close();
					} catch (IOException e2) {
						Log.e(TAG, e2.toString());
						e2.printStackTrace();
						return;
					}
				}
				if (out != null) {
					out.close();
				}
			} catch (Throwable th) {
				Log.e(TAG, "copying the face model failed");
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				Log.e(TAG, "face model streams closed");
				th.printStackTrace();
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot write the face model");
			e.printStackTrace();
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					Log.e(TAG, "closing the face model copy failed");
					e1.printStackTrace();
				}
			}
		}
	}
	
}
