/*
 * Builders and fakes shared by the Robolectric tests: face() and save() make repeatable image
 * files, openEditor() starts FaceTuneEditor with its background work run inline, and
 * MediaStoreFake answers media store calls from an in-memory map of ids to paths. Tests call
 * mediaStore() before building activities that resolve media Uris, so the fake is registered when
 * those lookups happen.
 */
package com.solvenix.beautyeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * What the tests share: images of their own making, Android's media store played by a small
 * provider, the editor opened as LaunchActivity opens it, taps and screen captures.
 */
class TestSupport
{
	/** Skin-coloured noise, so that smoothing and blurring show. */
	static Bitmap face(int width, int height)
	{
		// Seed 1 gives every call of the same size identical pixels, so two calls compare equal
		// with sameAs; red stays within 200 to 239, green 150 to 189, blue 90 to 129.
		Random random = new Random(1);
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = Color.rgb(200 + random.nextInt(40), 150 + random.nextInt(40),
					90 + random.nextInt(40));
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	static File save(Bitmap bitmap, File file) throws IOException
	{
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// Names ending .jpg are written as lossy JPEG, anything else as PNG, which decodes
			// back to exactly the same pixels.
			bitmap.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG
					: Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static void delete(File file)
	{
		// listFiles returns null for a plain or missing file, which ends the recursion; failed
		// deletes are ignored.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		file.delete();
	}

	static Bitmap shown(ImageView view)
	{
		// Returns the drawable's bitmap instance itself, so tests can check identity with
		// assertSame.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static Bitmap render(View view)
	{
		// The view must already be laid out, since createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void tap(View view, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Background work runs at once, and its result is delivered before this returns. */
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ActivityController<FaceTuneEditor> openEditor(String imagePath)
	{
		// AsyncTask work runs on the calling thread and the main looper is then idled, so the
		// editor's background work and its results are done before the caller continues.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<FaceTuneEditor> controller = Robolectric.buildActivity(
				FaceTuneEditor.class, new Intent().putExtra("imagePath", imagePath)).setup();
		idle();
		return controller;
	}

	/** The editor, open on a face image of the given size made for the test. */
	static FaceTuneEditor openEditorOnFace(int width, int height) throws IOException
	{
		File photo = File.createTempFile("photo", ".png");
		return openEditor(save(face(width, height), photo).getPath()).get();
	}

	static MediaStoreFake mediaStore()
	{
		return Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
	}

	/**
	 * Android's media store: one row of _id and _data a file; deleting a row deletes its file,
	 * as Android's does.
	 */
	static class MediaStoreFake extends ContentProvider
	{
		/**
		 * Insertion order is kept so queries return rows in the order they were added; ids start
		 * at 1 and are never reused.
		 */
		final Map<Long, String> rows = new LinkedHashMap<>();
		private long nextId = 1;

		Uri add(String path)
		{
			rows.put(nextId, path);
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					nextId++);
		}

		private List<Long> ids(Uri uri, String[] args)
		{
			List<Long> ids = new ArrayList<>();
			// A numeric last segment selects that id; otherwise the first selection argument is
			// matched against each path, and no arguments selects every row, whatever the
			// selection string says.
			String last = uri.getLastPathSegment();
			for (Map.Entry<Long, String> row : rows.entrySet())
				if (last.matches("\\d+") ? Long.parseLong(last) == row.getKey()
						: args == null || args[0].equals(row.getValue()))
					ids.add(row.getKey());
			return ids;
		}

		/** The camera's file Uri is handed on as a media store Uri, as Android does. */
		@Override
		public Bundle call(String method, String arg, Bundle extras)
		{
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(arg));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String sortOrder)
		{
			MatrixCursor cursor = new MatrixCursor(projection);
			for (long id : ids(uri, args))
			{
				Object[] values = new Object[projection.length];
				for (int c = 0; c < projection.length; c++)
					values[c] = projection[c].equals(MediaStore.Images.Media._ID) ? id
							: rows.get(id);
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			List<Long> ids = ids(uri, args);
			// Removing a row also deletes its file; the count returned is the number of rows
			// matched.
			for (long id : ids)
				new File(rows.remove(id)).delete();
			return ids.size();
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
		{
			// Opens the row's file read-only, whatever mode is asked for.
			return ParcelFileDescriptor.open(new File(String.valueOf(rows.get(ContentUris.parseId(uri)))),
					ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return add(values.getAsString(MediaStore.Images.Media.DATA));
		}

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}
}
