/*
 * Opens MainActivity on a 60x60 PNG filled with PHOTO, moves the pager to a tab, taps a row of its
 * list and reads the centre pixel (30, 30) of the bitmap the image view shows. Idling the main
 * looper after each step lets the pager attach its fragments and the lists lay out their rows
 * before they are read.
 */
package com.fenvibex.latviaphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fenvibex.latviaphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * rgb(200, 120, 60); the tests' expected colours are worked out from it.
     */
    private static final int PHOTO = Color.rgb(200, 120, 60);

    private MainActivity editor;

    private ViewPager pager;

    @Before
    public void open() throws Exception {
        // PNG is lossless, so the decoded pixels equal PHOTO exactly, as the assertions need.
        File file = File.createTempFile("cropped", ".png");
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("uri", Uri.fromFile(file))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pager = editor.findViewById(R.id.pager);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    private RecyclerView tab(int page) {
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is the one FragmentPagerAdapter gives its pages, so this relies on
        // EditorPagerAdapter using it; the fragment's view is the list from createList.
        return (RecyclerView) editor.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
    }

    // taps the view with the given id in the row, then checks that this row alone is underlined
    private void tap(RecyclerView list, int row, int viewId) {
        // findViewHolderForAdapterPosition is null for a row that is not laid out, so only early
        // rows can be tapped.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the rows laid out at this moment are checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View line = list.getChildAt(i).findViewById(R.id.line);
            assertEquals(list.getChildAdapterPosition(list.getChildAt(i)) == row, line.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void opensWithThePhotoAndThreeTabs() {
        assertEquals(PHOTO, shown().getPixel(30, 30));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Filter", pager.getAdapter().getPageTitle(0));
        assertEquals("Custom", pager.getAdapter().getPageTitle(1));
        assertEquals("Frame", pager.getAdapter().getPageTitle(2));
        assertTrue(tab(0).getChildCount() > 1);
    }

    @Test
    public void greyFilterMakesEveryChannelEqual() {
        // Grey is row 1; saturation 0 sets every channel to the same weighted sum.
        tap(tab(0), 1, R.id.container);
        int pixel = shown().getPixel(30, 30);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        // Row 0, None, gives the identity matrix, and every edit starts from original, so PHOTO
        // comes back.
        tap(tab(0), 0, R.id.container);
        assertEquals(PHOTO, shown().getPixel(30, 30));
    }

    @Test
    public void darkAdjustmentLowersEveryChannelOnTopOfTheFilter() {
        tap(tab(0), 3, R.id.container);
        // Invert (filter row 3), then Dark (adjust row 1): red 255 - 200 = 55, then 15; green 135,
        // then 95; blue 195, then 155.
        tap(tab(1), 1, R.id.gpuimage);
        assertEquals(Color.rgb(255 - 200 - 40, 255 - 120 - 40, 255 - 60 - 40), shown().getPixel(30, 30));
    }

    @Test
    public void frameIsDrawnOverTheBorderOnly() {
        // The centre check needs the frame drawable to be transparent inside its border.
        tap(tab(2), 0, R.id.gpuimage);
        int corner = shown().getPixel(0, 0);
        assertTrue(Color.red(corner) > 200 && Color.green(corner) < 60 && Color.blue(corner) < 60);
        assertEquals(PHOTO, shown().getPixel(30, 30));
    }
}
