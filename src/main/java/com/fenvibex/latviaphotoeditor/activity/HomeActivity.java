/*
 * Home screen that gets a source image from the camera or the gallery, crops it to a fixed 1:1
 * square and opens MainActivity with the cropped image's Uri in the "uri" extra. Each tap logs a
 * "source_file" analytics event. If any required permission is missing, the tap is remembered in
 * pendingAction and permissions are requested one at a time, and onRequestPermissionsResult
 * repeats the tap. A pick result (request code 1 or 2) is copied into fields. If an interstitial
 * is loaded, the ad is shown and the crop starts from its close callback; otherwise the crop
 * starts at once.
 */
package com.fenvibex.latviaphotoeditor.activity;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvibex.latviaphotoeditor.R;
import com.fenvibex.latviaphotoeditor.utils.Analytics;
import com.fenvibex.latviaphotoeditor.utils.ImageUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.HashSet;
import java.util.Set;

public class HomeActivity extends Activity {

    /**
     * Filled in onCreate with storage read, storage write and camera. Both click handlers check
     * the whole set, so one missing permission blocks the gallery as well as the camera.
     */
    private Set<String> permissions;

    // 4: camera, 5: gallery
    private int pendingAction;

    /**
     * Passed as the first argument to Analytics.logEvent when launching the camera throws.
     */
    private final String tag = getClass().getSimpleName();

    private TextView titleView;

    private NativeExpressAdView adView;

    private InterstitialAd interstitialAd;

    private FirebaseAnalytics analytics;

    /**
     * requestCode, resultCode and resultData hold the last pick result from onActivityResult so
     * that the ad listener can act on it after the interstitial closes. Only photoUri is written
     * to the saved state; these three fields are not.
     */
    private int requestCode;

    private int resultCode;

    private Intent resultData;

    /**
     * Output file given to the camera intent. The camera case crops from this Uri, not from the
     * result Intent, so it is kept in the saved instance state.
     */
    private Uri photoUri;

    /**
     * Builds a new InterstitialAd on each call, replacing the old instance, and starts loading it.
     * The listener reads the shared result fields rather than captured values, so it acts on
     * whichever pick result was stored last.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adunit_intersial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // continue with the picked image once the ad is gone
                switch (requestCode) {
                    // Gallery result: the crop source is the Uri in the result Intent. Camera
                    // result: the crop source is photoUri, because the camera wrote to that file.
                    // A request code other than 1 or 2, or a result other than RESULT_OK, starts
                    // no crop.
                    case 1:
                        if (resultCode == Activity.RESULT_OK) {
                            CropImage.activity(resultData.getData())
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setAspectRatio(1, 1)
                                    .b(R.color.colorPrimaryDark)
                                    .setFixAspectRatio(true)
                                    .start(HomeActivity.this);
                        }
                        break;
                    case 2:
                        if (resultCode == Activity.RESULT_OK) {
                            CropImage.activity(photoUri)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setAspectRatio(1, 1)
                                    .b(R.color.colorPrimaryDark)
                                    .setFixAspectRatio(true)
                                    .start(HomeActivity.this);
                        }
                        break;
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Requests only the first ungranted permission, under request code 3, then returns. HashSet
     * iteration order is not defined, so which permission is asked first is not fixed. Any
     * permissions still missing are asked in later rounds, when the tap is repeated.
     */
    public void requestMissingPermission() {
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        3);
                return;
            }
        }
    }

    public boolean isPermissionGranted(String permission) {
        // Below Android M (API 23), permissions are granted at install time, so every permission
        // counts as granted here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // true when running with runtime permissions and at least one of them is not granted yet
    public boolean hasMissingPermission(Set<String> requiredPermissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : requiredPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 1: gallery, 2: camera
            case 2:
            case 1:
                this.requestCode = requestCode;
                this.resultCode = resultCode;
                this.resultData = data;

                // With an ad ready, the crop is deferred to onAdClosed, which uses the fields
                // stored just above. Without one, the crop starts here. In both paths a cancelled
                // pick starts nothing.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (requestCode == 1 &&
                            resultCode == Activity.RESULT_OK) {
                        CropImage.activity(data.getData())
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setAspectRatio(1, 1)
                                .a(R.color.background)
                                .setFixAspectRatio(true)
                                .start(this);
                    } else if (requestCode == 2 &&
                            resultCode == Activity.RESULT_OK) {
                        CropImage.activity(photoUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setAspectRatio(1, 1)
                                .a(R.color.background)
                                .setFixAspectRatio(true)
                                .start(this);
                    }
                }
                break;
            // On success, opens MainActivity with the cropped Uri. On the library's error code,
            // only the stack trace is printed. Any other result, such as a cancel, does nothing.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    startActivity(new Intent(HomeActivity.this, MainActivity.class)
                            .putExtra("uri", result.getUri()));
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError().printStackTrace();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Also called with a null view from onRequestPermissionsResult, so the view is not used. A
     * retry logs the analytics event again.
     */
    public void onClickCamera(View view) {
        Bundle params = new Bundle();
        params.putString("source", "camera");
        analytics.logEvent("source_file", params);

        if (hasMissingPermission(permissions)) {
            pendingAction = 4;
            requestMissingPermission();
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app handles image capture, the tap does nothing and no message is shown.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // photoUri is set before the launch because the result handler crops from it. A
                // null Uri shows a toast instead of starting the camera.
                photoUri = ImageUtils.getOutputMediaUri();
                try {
                    if (photoUri != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(takePictureIntent, 2);
                    } else Toast.makeText(this, "Failed to make output picture file", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // Any exception is only reported through Analytics, and the camera is not
                    // started.
                    Analytics.logEvent(tag, "Exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Opens a picker for any image type with request code 1. As with the camera, a null view is
     * allowed because permission retries pass null.
     */
    public void onClickGallery(View view) {
        Bundle params = new Bundle();
        params.putString("source", "gallery");
        analytics.logEvent("source_file", params);

        if (hasMissingPermission(permissions)) {
            pendingAction = 5;
            requestMissingPermission();
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 1);
        }
    }

    public void onClickSeeAppMore(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Restores the camera output Uri, so a camera result that arrives after the activity was
        // recreated can still be cropped.
        if (savedInstanceState != null) photoUri = savedInstanceState.getParcelable("photoUri");

        analytics = FirebaseAnalytics.getInstance(this);

        MobileAds.initialize(this, getString(R.string.app_id));

        adView = findViewById(R.id.ads);
        titleView = findViewById(R.id.title);

        permissions = new HashSet<>();
        permissions.add(permission.READ_EXTERNAL_STORAGE);
        permissions.add(permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(permission.CAMERA);

        Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/ShadedLarch.ttf");
        titleView.setTypeface(titleFont);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Loaded here so that an ad can be ready by the time the first pick returns.
        loadInterstitialAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // retry the pending action once the permission is granted; it asks for the next missing
        // permission if there is one
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        // Example: a gallery tap with camera and storage permissions missing requests one
        // permission. Granting it calls onClickGallery again, which requests the next one, until
        // all are granted and the picker opens. A denial at any step stops the chain.
        if (pendingAction == 5) onClickGallery(null);
        else if (pendingAction == 4) onClickCamera(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output file across recreation, because the camera result does not carry
        // it.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the foreground without a loaded ad creates and loads a new interstitial,
        // replacing the previous instance.
        if (!interstitialAd.isLoaded()) {
            loadInterstitialAd();
        }
    }

}
