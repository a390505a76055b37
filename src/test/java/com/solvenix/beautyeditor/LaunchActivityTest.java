/*
 * Checks LaunchActivity's four entry points: camera and gallery each ask for storage permission
 * before starting their intent, then hand the resulting file path to FaceTuneEditor, while My
 * Images opens the grid and rate opens a store page. setUp registers the fake media store before
 * building the activity so its Uri lookups reach the fake. The helpers consume started intents in
 * order, so each assertion sees the next intent the activity fired.
 */
package com.solvenix.beautyeditor;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.solvenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest
{
	private TestSupport.MediaStoreFake media;
	private ActivityController<LaunchActivity> controller;
	private LaunchActivity activity;
	private ShadowActivity shadow;

	@Before
	public void setUp()
	{
		media = TestSupport.mediaStore();
		controller = Robolectric.buildActivity(LaunchActivity.class).setup();
		activity = controller.get();
		shadow = shadowOf(activity);
	}

	private Intent editorStartedWith(String imagePath)
	{
		Intent editor = shadow.getNextStartedActivity();
		assertEquals(FaceTuneEditor.class.getName(), editor.getComponent().getClassName());
		assertEquals(imagePath, editor.getStringExtra("imagePath"));
		return editor;
	}

	/** The storage request that a tap made, granted: what starts then. */
	private Intent granted()
	{
		// Both permissions must be requested together and in this order; the request also shows up
		// as a started ACTION_REQUEST_PERMISSIONS intent, which is taken off the queue here so the
		// value returned is what starts after the grant.
		PermissionsRequest request = shadow.getLastRequestedPermission();
		assertArrayEquals(new String[] { WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE },
				request.requestedPermissions);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
				shadow.getNextStartedActivity().getAction());

		// Granting in the shadow application first keeps the activity's later permission checks
		// passing.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE,
				READ_EXTERNAL_STORAGE);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		return shadow.getNextStartedActivity();
	}

	@Test
	public void cameraAsksForStorageThenOpensThePhotoInTheEditor() throws Exception
	{
		activity.findViewById(R.id.img_camera).performClick();
		Intent camera = granted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// EXTRA_OUTPUT must be a media store Uri whose row in the fake names a numbered .jpg in
		// external storage.
		File photo = new File(media.rows.get(ContentUris.parseId(
				(Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
		assertEquals(Environment.getExternalStorageDirectory(), photo.getParentFile());
		assertTrue(photo.getName().matches("\\d+\\.jpg"));

		// A real image is written there before the result arrives; the result intent is empty, so
		// the activity must have kept the path itself.
		TestSupport.save(TestSupport.face(64, 48), photo);
		shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
		editorStartedWith(photo.getPath());
	}

	@Test
	public void cameraStartsAtOnceWhenStorageIsGranted()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE,
				READ_EXTERNAL_STORAGE);
		activity.findViewById(R.id.img_camera).performClick();
		assertNull(shadow.getLastRequestedPermission());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivity().getAction());
	}

	@Test
	public void galleryAsksForStorageThenOpensTheMediaStorePathInTheEditor() throws Exception
	{
		activity.findViewById(R.id.img_gallery).performClick();
		Intent pick = granted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());

		File photo = TestSupport.save(TestSupport.face(64, 48),
				new File(Environment.getExternalStorageDirectory(), "picked.jpg"));
		// The picked Uri is a fake row; the editor must get that row's file path, not the Uri.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(media.add(photo.getPath())));
		editorStartedWith(photo.getPath());
	}

	@Test
	public void aGifOrNoPathIsRefused()
	{
		activity.findViewById(R.id.img_gallery).performClick();
		Intent pick = granted();
		// Three refusals: a row with a .gif path, a row with no path, and a file Uri the store
		// does not know.
		for (Uri uri : new Uri[] { media.add("/sdcard/anim.gif"), media.add(null),
				Uri.parse("file:///none") })
		{
			// Clearing toasts each round stops a toast from an earlier Uri from passing the check.
			ShadowToast.reset();
			shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
			assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
			assertNull(shadow.getNextStartedActivity());
		}
	}

	@Test
	public void myImagesOpensTheGrid()
	{
		activity.findViewById(R.id.imagemyimg).performClick();
		assertEquals(Gallery_GridActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateOpensTheMarketOrElseTheWebStore()
	{
		activity.findViewById(R.id.imagerate).performClick();
		assertEquals("market://details?id=com.solvenix",
				shadow.getNextStartedActivity().getDataString());

		// With no app for market: links, only the browser takes the store page.
		String web = "http://play.google.com/store/apps/details?id=com.solvenix";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// With checkActivities on, a start fails unless an activity resolves, and only the web
		// intent has one, so the second tap must fall back to it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.imagerate).performClick();
		assertEquals(web, shadow.getNextStartedActivity().getDataString());
	}

	@Test
	public void leavingRemovesTheBichooserFolderAndItsMediaRows() throws Exception
	{
		File folder = new File(Utils.BICHOOSER_FOLDER);
		// Only a.jpg gets a media row; b.jpg shows that the whole folder goes, not only files the
		// store knows.
		File known = TestSupport.save(TestSupport.face(8, 8), new File(folder, "a.jpg"));
		TestSupport.save(TestSupport.face(8, 8), new File(folder, "b.jpg"));
		media.add(known.getPath());

		controller.pause().stop().destroy();
		assertFalse(folder.exists());
		assertFalse(media.rows.containsValue(known.getPath()));
	}
}
