/*
 * Serves as the start screen: camera and gallery taps obtain a photo, a my-images tap opens
 * Gallery_GridActivity, and a rate tap opens the app's store page. Camera and gallery taps show an
 * interstitial and record the button in lastButton. When storage permission is missing on API 23
 * and up, they request it, and onRequestPermissionsResult resumes the recorded action.
 * onActivityResult turns the capture or pick into a file path, and verifyImagePath starts
 * FaceTuneEditor only for a non-null, non-GIF path whose bounds decode. onDestroy removes the
 * temporary and bichooser folders and clears their MediaStore rows.
 */
package com.solvenix.beautyeditor;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvenix.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LaunchActivity extends Activity
{
	/**
	 * Request code for the capture; it differs from RESULT_FROM_GALLERY so onActivityResult can
	 * tell the two results apart.
	 */
	private int CAMERA_PIC_REQUEST = 15;
	private ImageView cameraButton;
	private ImageView galleryButton;
	/**
	 * Set on a camera tap and cleared 1000 ms later by ResetClickRunnable, so repeated taps in
	 * that window do not start the permission request or camera twice.
	 */
	private Boolean isClicked = false;
	private int width;
	ImageView myimg;
	private static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE = 100;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };
	/**
	 * Last tapped button, 1 for gallery and 2 for camera; it is static and so outlives this
	 * instance, and onRequestPermissionsResult reads it to resume that action.
	 */
	private static int lastButton = -1;
	public static final int RESULT_FROM_GALLERY = 1;
	private ImageView rate;
	Context context;
	public int currentapiVersion;
	String intrestialid;
	private int chooserType;
	private String filePath;
	private String selectedImagePath;
	AdRequestHandler adhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_activity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics displaymetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		myimg = findViewById(R.id.imagemyimg);

		context = this;

		currentapiVersion = Build.VERSION.SDK_INT;

		Display display = getWindowManager().getDefaultDisplay();

		width = display.getWidth();

		cameraButton = findViewById(R.id.img_camera);

		galleryButton = findViewById(R.id.img_gallery);

		rate = findViewById(R.id.imagerate);





		cameraButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// adhandler is created in onResume, which runs before any tap can reach this
				// listener.
				adhandler.showInterstitial();
				lastButton = 2;
				// Only the permission request or capture is guarded; the interstitial and the
				// lastButton update above run on every tap.
				if (!isClicked)
				{
					isClicked = true;
					v.postDelayed(new ResetClickRunnable(), 1000);
					// Only the first permission, write access, is checked; the request asks for
					// both, and the capture then resumes from onRequestPermissionsResult.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
							&& !hasPermission(PERMISSIONS_STORAGE[0]))
					{
						ActivityCompat
								.requestPermissions(LaunchActivity.this,
										PERMISSIONS_STORAGE,
										PERMISSIONS_WRITE_EXTERNAL_STORAGE);
					}
					else
					{
						takeCameraPic();
					}
				}
			}
		});
		galleryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{

				adhandler.showInterstitial();
				lastButton = 1;
				// Without storage permission the picked file cannot be read: it is asked for
				// first, and the pick starts from onRequestPermissionsResult once granted.
				if (!hasPermission(PERMISSIONS_STORAGE[0]))
				{
					chooseImage();
					return;
				}
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				i.setType("image/*");
				startActivityForResult(i, RESULT_FROM_GALLERY);
			}
		});

		myimg.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				adhandler.showInterstitial();
				Intent g = new Intent(getApplicationContext(),
						Gallery_GridActivity.class);
				startActivity(g);
			}
		});

		rate.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Uri uri = Uri.parse("market://details?id="
						+ getApplicationContext().getPackageName());
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
				// MULTIPLE_TASK open it in a task of its own.
				myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try
				{
					startActivity(myAppLinkToMarket);
				}
				catch (ActivityNotFoundException e)
				{
					// When no app handles the market scheme, the same store page is opened as a
					// web address.
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ getApplicationContext()
											.getPackageName())));
				}
			}

		});

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		intrestialid = getResources().getString(R.string.admob_intrestial);
		// A new handler is built on every resume, so the interstitial is requested again each time
		// the screen returns to the foreground.
		adhandler = new AdRequestHandler(intrestialid, this, this);
		adhandler.requestIntrestial_handler(this);
		adhandler.show_banner();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			event.getRepeatCount();
		}
		// Back events go on to the default handling like every other key.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set by takeCameraPic and read in onActivityResult, since the photo is written to the
	 * location passed in EXTRA_OUTPUT.
	 */
	Uri outputFileUri = null;

	private void takeCameraPic()
	{
		Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The file sits in the external storage root and is named by the current time in
		// milliseconds, which gives each capture a new name.
		File file = new File(Environment.getExternalStorageDirectory(),
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		outputFileUri = Uri.fromFile(file);
		camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		startActivityForResult(camera_intent, CAMERA_PIC_REQUEST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Requires RESULT_OK and a non-null Intent, so a cancelled pick does nothing.
		if (requestCode == RESULT_FROM_GALLERY && resultCode == RESULT_OK
				&& null != data)
		{

			Uri selectedImage = data.getData();
			String[] filePathColumn =
			{ MediaStore.Images.Media.DATA };

			// This resolves the picked content URI to a filesystem path through its DATA column. A
			// null path, also when there is no cursor, row or column, is rejected later in
			// verifyImagePath.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null)
			{
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex >= 0)
				{
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}

			try
			{
				BitmapController.getCorrectlyOrientedImage(
						getApplicationContext(), selectedImage, screenHeight);

			}
			catch (IOException e)
			{

				e.printStackTrace();
			}
			// Stored so that onError can tell whether any image was chosen.
			selectedImagePath = selectedImage.toString();

			// Receives the DATA-column path rather than the content URI, since the later checks
			// open it as a file.
			verifyImagePath(picturePath);

		}

		if (resultCode == RESULT_OK && requestCode == CAMERA_PIC_REQUEST)
		{
			// Check which request we're responding to
			switch (resultCode)
			{
			case Activity.RESULT_OK:
				// Make sure the request was successful

				if (outputFileUri != null)
				{
					// getPath turns the file URI back into the filesystem path the camera wrote
					// to.
					selectedImagePath = outputFileUri.getPath();
					verifyImagePath(selectedImagePath);

					try
					{
						File file = new File(outputFileUri.getPath());

						if (file.exists())
						{
							// The new photo is passed to the media scanner so it gets a MediaStore
							// entry; the completion callback does nothing.
							MediaScannerConnection.scanFile(LaunchActivity.this,
									new String[] { file.getPath() }, null,
									new MediaScannerConnection.OnScanCompletedListener()
									{
										public void onScanCompleted(
												String path,
												Uri uri)
										{
										}
									});
						}
					}
					catch (Exception e)
					{
					}

				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Opens the URI only while some network is connected; otherwise a toast asks the user to check
	 * the connection. A failure to start the view is ignored.
	 */
	private void actionView(String s)
	{
		if (isConnectedToInternet())
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(s));
				startActivity(intent);
			}
			catch (Exception ex)
			{
			}
		}
		else
		{
			Toast.makeText(LaunchActivity.this,
					"Please Check Internet Connection..", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED; a missing service,
	 * a null array or any exception yields false.
	 */
	private boolean isConnectedToInternet()
	{
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null)
			{
				NetworkInfo networkInfos[] = connectivityManager
						.getAllNetworkInfo();
				if (networkInfos != null)
				{
					for (int i = 0; i < networkInfos.length; i++)
					{
						if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
							return true;
					}

				}
			}
		}
		catch (Exception exception)
		{
		}
		return false;
	}

	/**
	 * Screen size in pixels, set in onCreate from the display metrics; screenHeight is passed to
	 * BitmapController for picked images.
	 */
	int screenWidth;
	int screenHeight;

	/**
	 * Three checks run in order. A null path and a path ending in .gif or .GIF each show the
	 * format toast. Only a file whose bounds decode starts FaceTuneEditor, with the path as the
	 * imagePath extra, and a file that fails this last check gets no message. runOnUiThread runs
	 * the toast at once when already on the UI thread, as it is from onActivityResult.
	 */
	private void verifyImagePath(String imagePath)
	{

		if (imagePath == null)
		{

			this.runOnUiThread(new Runnable()
			{
				public void run()
				{

					Toast.makeText(LaunchActivity.this,
							"Image format not supported..", Toast.LENGTH_SHORT)
							.show();
				}
			});
		}

		else if (dontaccept(imagePath))
		{
			this.runOnUiThread(new Runnable()
			{
				public void run()
				{

					Toast.makeText(LaunchActivity.this,
							"Image format not supported..", Toast.LENGTH_SHORT)
							.show();
				}
			});
		}

		else if (verifyImageHeightAndWidth(imagePath))
		{
			Intent i = new Intent(LaunchActivity.this, FaceTuneEditor.class);
			i.putExtra("imagePath", imagePath);
			startActivity(i);
		}

	}

	/**
	 * The match is on the suffix and only on these two spellings, so photo.gif and photo.GIF are
	 * refused while photo.Gif is not.
	 */
	public boolean dontaccept(String filename)
	{
		if (filename.endsWith(".GIF") || filename.endsWith(".gif"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Decodes only the bounds, which reads the header without allocating pixels, and accepts the
	 * file when neither reported dimension is 0.
	 */
	private boolean verifyImageHeightAndWidth(String imagePath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		FileInputStream inputStream = null;
		try
		{
			inputStream = new FileInputStream(imagePath);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		BitmapFactory.decodeStream(inputStream, null, options);
		try
		{
			if (inputStream != null)
				inputStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (options.outWidth == 0 || options.outHeight == 0)
		{
			return false;
		}

		else

			return true;
	}

	/**
	 * Dismisses any progress dialog, then shows "Please select the image" when no image was chosen
	 * and "Image not supported" otherwise.
	 */
	public void onError(String error_code)
	{
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismissDialog();
				if (selectedImagePath == null)
				{
					Toast.makeText(LaunchActivity.this,
							"Please select the image", Toast.LENGTH_LONG)
							.show();
				}
				else
				{
					Toast.makeText(LaunchActivity.this, "Image not supported",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	ProgressDialog dialog;

	private void dismissDialog()
	{
		try
		{
			// Any exception is swallowed, including when showDialog never ran and dialog is still
			// null.
			dialog.dismiss();
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * The dialog cannot be cancelled by back or by a touch outside, so only dismissDialog closes
	 * it.
	 */
	private void showDialog()
	{
		dialog = new ProgressDialog(context);
		dialog.setTitle("Downloading file");
		dialog.setMessage("please wait.");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void chooseImage()
	{
		// The result of this request arrives in onRequestPermissionsResult under
		// PERMISSIONS_WRITE_EXTERNAL_STORAGE.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !hasPermission(PERMISSIONS_STORAGE[0]))
		{
			ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
					PERMISSIONS_WRITE_EXTERNAL_STORAGE);
		}
	}

	private boolean hasPermission(String permission)
	{
		// Before API 23, permissions are granted at install time, so this returns true without
		// asking.
		if (isAboveLollipop())
		{
			return (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
		}
		else
		{
			return true;
		}
	}

	private boolean isAboveLollipop()
	{
		// Strictly above LOLLIPOP_MR1, which means API 23 and up.
		return (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
		case PERMISSIONS_WRITE_EXTERNAL_STORAGE:

			// Only the first result, write access, decides; a denial leaves the tap without
			// effect.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				// After a grant, the action of the last tap resumes.
				if (lastButton == 1)
				{
					Intent i = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					i.setType("image/*");
					startActivityForResult(i, RESULT_FROM_GALLERY);
				}
				else if (lastButton == 2)
				{
					takeCameraPic();
				}

			}
			break;

		}
	}

	private class ResetClickRunnable implements Runnable
	{
		@Override
		public void run()
		{
			isClicked = false;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		try
		{

			// File.delete removes a directory only when it is empty, so this folder is removed
			// only if nothing is left inside it.
			File tempFolder = new File(Utils.TEMP_FOLDER_NAME);

			if (tempFolder.exists())
			{

				tempFolder.delete();

			}

			// The bichooser folder is emptied depth-first by DeleteRecursive; any exception during
			// cleanup is ignored.
			File bichooserFolder = new File(Utils.BICHOOSER_FOLDER);

			if (bichooserFolder.exists())
			{

				DeleteRecursive(bichooserFolder);

			}

		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Deletes children before their parent, because a directory must be empty to be deleted, and
	 * after each child also drops its MediaStore row through deleteFromGallery. currentapiVersion
	 * is refreshed here for the gallery refresh in deleteFromGallery.
	 */
	void DeleteRecursive(File fileOrDirectory)
	{
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (fileOrDirectory.isDirectory())
		{
			for (File child : fileOrDirectory.listFiles())
			{
				DeleteRecursive(child);
				deleteFromGallery(child.getPath());
			}
		}

		fileOrDirectory.delete();
	}

	/**
	 * Looks up the MediaStore row whose DATA equals the path. When a row is found it is deleted by
	 * its id URI; otherwise the file is deleted and ScanFile is asked to refresh the gallery for
	 * that path.
	 */
	private void deleteFromGallery(String path)
	{
		String[] projection = { MediaStore.Images.Media._ID };
		String[] selectionArgs = new String[1];
		selectionArgs[0] = path;
		String whereStatement = MediaStore.Images.Media.DATA + " = ?";
		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(queryUri, projection,
				whereStatement, selectionArgs, null);
		if (cursor.moveToFirst())
		{
			Uri deleteUri = ContentUris
					.withAppendedId(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							cursor.getLong(cursor
									.getColumnIndexOrThrow(projection[0])));
			contentResolver.delete(deleteUri, null, null);
		}
		else
		{
			File file = new File(path);
			file.delete();

			new ScanFile().refreshGallery(this, path,
					currentapiVersion);
		}
		cursor.close();

	}

}
