/*
 * Drives HomeActivity under Robolectric by tapping its views by their text and feeding results
 * back through its ShadowActivity. It checks what HomeActivity starts: the gallery pick (request
 * 1), the camera capture (2), permission dialogs (3), the crop and then MainActivity. The helpers
 * chain in the order the app runs: gallery grants the permissions and taps, pick returns a file
 * Uri from the gallery, and crop runs CropImageActivity on the crop request and returns its
 * result. Each getNext call removes what it returns, so later calls see only newer starts.
 */
package com.fenvibex.latviaphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.fenvibex.latviaphotoeditor.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Granting all three up front lets a tap skip the permission dialogs and act at once.
     */
    private static final String[] PERMISSIONS = {permission.READ_EXTERNAL_STORAGE,
            permission.WRITE_EXTERNAL_STORAGE, permission.CAMERA};

    private ActivityController<HomeActivity> controller;

    private HomeActivity home;

    private ShadowActivity shadow;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        shadow = shadowOf(home);
    }

    private View button(String text) {
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any text containing the word, ignoring case. get(0) throws
        // IndexOutOfBoundsException when no view has it, so a renamed button fails here.
        return found.get(0);
    }

    private void tap(String text) {
        button(text).performClick();
    }

    // the gallery tap with the permissions granted: what it sends
    private IntentForResult gallery() {
        shadowOf(home.getApplication()).grantPermissions(PERMISSIONS);
        tap("Gallery");
        return shadow.getNextStartedActivityForResult();
    }

    private IntentForResult pick(File image) {
        IntentForResult gallery = gallery();
        // RESULT_OK with the image's file Uri as data plays the gallery returning that image; the
        // crop request should follow.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return shadow.getNextStartedActivityForResult();
    }

    // runs the crop on what HomeActivity sent and hands its result back
    private Activity crop(IntentForResult request) {
        // create() alone is enough, since CropImageActivity crops in onCreate, sets its result and
        // finishes there.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).create().get();
        // After this, the getNextStartedActivity calls see only what HomeActivity starts after the
        // crop result.
        shadow.clearNextStartedActivities();
        // Passing the request's own intent lets the shadow find its request code and deliver
        // onActivityResult.
        shadow.receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return cropper;
    }

    // the permission dialog's answer for the permissions it asked for
    private void answer(IntentForResult dialog, int result) {
        // Returns the dialog's own permission names with one result, the form of the system's
        // reply; a single int fits because each dialog asks for one permission.
        shadow.receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, dialog.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private static File image(int width, int height) throws Exception {
        // A blank, transparent PNG; only its size matters to the crop.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void opensWithTitleInAssetFontAdAndButtons() {
        Typeface font = ((TextView) home.findViewById(R.id.title)).getTypeface();
        // This only checks that a typeface is set and differs from Typeface.DEFAULT.
        assertTrue(font != null && font != Typeface.DEFAULT);
        assertEquals("Ad", ((TextView) home.findViewById(R.id.ads)).getText().toString());
        assertTrue(button("Camera").hasOnClickListeners());
        assertTrue(button("Gallery").hasOnClickListeners());
        assertTrue(button("More apps").hasOnClickListeners());
    }

    @Test
    public void galleryAsksForAnImage() {
        IntentForResult sent = gallery();
        assertEquals(1, sent.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, sent.intent.getAction());
        assertEquals("image/*", sent.intent.getType());
    }

    @Test
    public void cameraWritesToPicturesAndItsPhotoIsCropped() {
        shadowOf(home.getApplication()).grantPermissions(PERMISSIONS);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        // Robolectric's package manager knows no camera app unless one is added, so a capture
        // intent would otherwise resolve to nothing.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap("Camera");
        IntentForResult sent = shadow.getNextStartedActivityForResult();
        assertEquals(2, sent.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sent.intent.getAction());
        Uri output = sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file", output.getScheme());
        // Matches what ImageUtils.getOutputMediaUri builds: a file Uri of a new .jpg under
        // Pictures.
        assertTrue(output.getPath().contains("/Pictures/") && output.getPath().endsWith(".jpg"));

        // the system recreates this screen while the camera is in front
        home = controller.recreate().get();
        shadow = shadowOf(home);

        // A capture given EXTRA_OUTPUT returns no data, so the recreated HomeActivity must have
        // kept output itself; the crop's data below checks that it was passed on.
        shadow.receiveResult(sent.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        assertEquals(output, crop.intent.getData());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        tap("More apps");
        Intent sent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertTrue(sent.getDataString().contains("developer"));
    }

    @Test
    public void pickIsCroppedSquareAfterTheAdAndOpensTheEditor() throws Exception {
        // The crop takes the largest centred square: width min(300, 200 * 1 / 1) = 200, height
        // 200, and an x offset of (300 - 200) / 2 = 50.
        crop(pick(image(300, 200)));
        // InterstitialAd.show() calls onAdClosed at once, so an editor start made when the ad
        // closes is already recorded.
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        Bitmap cropped = BitmapFactory.decodeFile(((Uri) editor.getParcelableExtra("uri")).getPath());
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }

    @Test
    public void undecodableImageGivesCropErrorAndStaysHere() throws Exception {
        File text = File.createTempFile("photo", ".png");
        // An empty file decodes to null, which CropImageActivity turns into
        // CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the exception as an extra.
        new FileOutputStream(text).close();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(crop(pick(text))).getResultCode());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void missingPermissionsAreAskedOneByOneThenTheActionRuns() {
        // Nothing is granted in this test, so the tap raises the first dialog.
        tap("Gallery");
        for (int asked = 0; asked < PERMISSIONS.length; asked++) {
            // the permission dialog, answered as a user granting it
            IntentForResult dialog = shadow.getNextStartedActivityForResult();
            assertEquals(3, dialog.requestCode);
            String[] permissions = dialog.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // One permission per dialog, so the loop expects exactly one dialog for each entry of
            // PERMISSIONS.
            assertEquals(1, permissions.length);
            // Granted in the shadow as well, as the system would, so later checks of this
            // permission pass.
            shadowOf(home.getApplication()).grantPermissions(permissions);
            answer(dialog, PackageManager.PERMISSION_GRANTED);
        }
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void deniedPermissionIsNotAskedAgain() {
        tap("Gallery");
        answer(shadow.getNextStartedActivityForResult(), PackageManager.PERMISSION_DENIED);
        // One denial ends the chain: there is no second dialog and no gallery request.
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void cancelledPickStartsNothing() {
        // Cancelled with no data, so no crop or any other request may follow.
        shadow.receiveResult(gallery().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
