/*
 * Drives the apply-certification screen through its photo flows and its submit under Robolectric,
 * with the test standing in for the gallery, camera and crop tool. choose taps a photo view and a
 * dialog button and returns the intent the screen started. Replying to that intent with
 * receiveResult makes the screen start a crop intent. cropTo must write the crop's output file
 * before the OK reply, so the screen has a real 40-pixel-wide image to show. The first test
 * submits as a seeded member and expects success; the second uses an unknown member and expects
 * the login prompt.
 */
package com.weldevan.HouseSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldevan.HouseSale.activity.ApplyCertification_Activity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Apply certification, a cropped photo's result and the submit. */
public class CertificationTest extends AppTestBase {

	/** Taps the photo view, then a button of the photo dialog; returns the intent started. */
	private static Intent choose(ApplyCertification_Activity screen, int photoView, int button) {
		screen.findViewById(photoView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
		// getNextStartedActivity hands back the next unread started intent, so each call must
		// follow exactly one launch from the dialog.
		return shadowOf(screen).getNextStartedActivity();
	}

	/** The crop tool's part: writes a real 40x50 JPEG where the crop intent asked for its output. */
	private static void cropTo(Intent crop) throws Exception {
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The output location is read from the crop intent itself, so the test writes wherever the
		// screen will later read.
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40 by 50 image gives a width that shownWidth can check afterwards.
		ImageIO.write(new BufferedImage(40, 50, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
	}

	private static int shownWidth(ApplyCertification_Activity screen, int id) {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
		return bitmap.getWidth();
	}

	@Test
	public void croppedPhotoIsShownAndSubmitted() throws Exception {
		logIn(1001);
		ApplyCertification_Activity screen = Robolectric.setupActivity(ApplyCertification_Activity.class);
		screen.findViewById(R.id.confirm_imageview).performClick();
		// With no photo chosen yet, the submit must show this toast instead of succeeding.
		assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());

		Intent pick = choose(screen, R.id.image1, R.id.item_popupwindows_Photo);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked content URI has no file behind it; the test only checks that it is passed on
		// as the crop intent's data.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		cropTo(crop);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// A width of 40 shows that the view holds the cropped file.
		assertEquals(40, shownWidth(screen, R.id.image1));

		// the photo alone is enough to submit
		screen.findViewById(R.id.confirm_imageview).performClick();
		waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void cameraPhotoGoesToTheCardAndFailuresAreShown() throws Exception {
		logIn(4242); // a stored member the server doesn't know
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ApplyCertification_Activity screen = Robolectric.setupActivity(ApplyCertification_Activity.class);
		Intent camera = choose(screen, R.id.add_imageview, R.id.item_popupwindows_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertEquals("截取图片失败", ShadowToast.getTextOfLatestToast());

		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(screen).getNextStartedActivity();
		// On the camera path, the crop's input is the file the capture intent asked the camera to
		// write.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		shadowOf(screen).receiveResult(crop, Activity.RESULT_CANCELED, null);
		// A cancelled crop must leave the card view empty.
		assertEquals(null, ((ImageView) screen.findViewById(R.id.mingpian_imageview)).getDrawable());
		cropTo(crop);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertEquals(40, shownWidth(screen, R.id.mingpian_imageview));

		screen.findViewById(R.id.confirm_imageview).performClick();
		// The server refuses the unknown member, and the screen answers with a dialog instead of
		// finishing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title);
		assertEquals("请先登录", message.getText().toString());
		assertFalse(screen.isFinishing());
	}
}
