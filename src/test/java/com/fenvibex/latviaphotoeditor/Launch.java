/*
 * Resolves the MAIN/LAUNCHER intent for the app's own package, so it starts whatever activity the
 * manifest marks as the launcher, and builds that class by name under Robolectric. setup() takes
 * it through create, start and resume. The laid-out decor view is then drawn into a bitmap and
 * saved as a PNG.
 */
package com.fenvibex.latviaphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start here (mvn -q test -Dtest=Launch, outside the normal test run): runs the
 * manifest's launcher activity under Robolectric and writes its screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // This is null when the manifest declares no launcher activity, and the next line then
        // throws NullPointerException.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();

        View screen = activity.getWindow().getDecorView();
        // A decor view that is still 0 wide or 0 high makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; a missing target folder makes this throw.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.activityInfo.name + "; its screen: target/home.png");
    }
}
