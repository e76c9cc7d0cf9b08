/*
 * Decodes the image behind the launching intent's "uri" extra once, finishes when that fails, and
 * only then gives the ViewPager the adapter whose three tab fragments fetch their lists from
 * createList and the public adapters. Each TabListener callback stores the tapped index, has the
 * matching adapter underline that row and calls showEdits. showEdits draws original through the
 * joined filter and adjust matrices onto a new bitmap, stretches the picked frame over it and
 * shows the result.
 */
package com.fenvibex.latviaphotoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.fenvibex.latviaphotoeditor.R;
import com.fenvibex.latviaphotoeditor.adapter.BlurAdapter;
import com.fenvibex.latviaphotoeditor.adapter.CustomAdapter;
import com.fenvibex.latviaphotoeditor.adapter.EditorPagerAdapter;
import com.fenvibex.latviaphotoeditor.adapter.FilterAdapter;
import com.fenvibex.latviaphotoeditor.listener.TabListener;
import com.fenvibex.latviaphotoeditor.utils.Analytics;
import com.fenvibex.latviaphotoeditor.utils.EditorConstants;

import java.io.IOException;
import java.io.InputStream;

/**
 * The editor. It shows the cropped image of the extra "uri" with the filter, the adjustment and
 * the frame picked in the tabs, one of each at a time, always computed from the cropped image.
 */
public class MainActivity extends FragmentActivity implements TabListener {

    private final String tag = getClass().getSimpleName();

    // The tabs' fragments show these lists, so that a tap here can underline its row.
    public final FilterAdapter filterAdapter = new FilterAdapter(this, this);

    public final CustomAdapter customAdapter = new CustomAdapter(this, this);

    public final BlurAdapter blurAdapter = new BlurAdapter(this, this);

    private ImageView imageView;

    /**
     * Set once in onCreate and only read afterwards, so each redraw starts from unedited pixels.
     */
    private Bitmap original;

    // the picked row of each tab, NO_POSITION for none, as in the adapters
    private int filter = RecyclerView.NO_POSITION;

    private int adjust = RecyclerView.NO_POSITION;

    private int frame = RecyclerView.NO_POSITION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imageView = findViewById(R.id.image);

        Uri uri = getIntent().getParcelableExtra("uri");
        // An IOException is only logged, which leaves original null for the check below.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            original = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Analytics.logEvent(tag, "Exception:" + e.getMessage());
        }
        // decodeStream gives null for data it cannot decode. Finishing before the pager exists
        // means showEdits never runs without an image.
        if (original == null) {
            finish();
            return;
        }
        imageView.setImageBitmap(original);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new EditorPagerAdapter(getSupportFragmentManager(), this));
    }

    // A tab's horizontal list of the adapter's rows.
    public RecyclerView createList(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onPrimarySelected(int index) {
        // Stored before the redraw, which reads all three fields, so the adjust and frame picked
        // earlier stay applied.
        filter = index;
        filterAdapter.setSelectedIndex(index);
        showEdits();
    }

    @Override
    public void onSecondarySelected(int index) {
        adjust = index;
        customAdapter.setSelectedIndex(index);
        showEdits();
    }

    @Override
    public void onTertiarySelected(int index) {
        frame = index;
        blurAdapter.setSelectedIndex(index);
        showEdits();
    }

    private void showEdits() {
        ColorMatrix matrix = filterMatrix(filter);
        // postConcat runs the adjust matrix after the filter: Invert then Dark turns a red of 200
        // into 255 - 200 = 55, then 15. Because it is one matrix, channels are clamped to 0-255
        // only once, at the end.
        matrix.postConcat(adjustMatrix(adjust));
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));

        Bitmap edited = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(edited);
        canvas.drawBitmap(original, 0, 0, paint);
        // NO_POSITION is -1; any other value must index EditorConstants.frameDrawables, so it must
        // be 0 to 2.
        if (frame != RecyclerView.NO_POSITION) {
            Drawable drawable = ContextCompat.getDrawable(this, EditorConstants.frameDrawables[frame]);
            // The bounds span the whole image, so the drawable is stretched to the photo's size.
            drawable.setBounds(0, 0, edited.getWidth(), edited.getHeight());
            drawable.draw(canvas);
        }
        imageView.setImageBitmap(edited);
    }

    // by EditorConstants.filterNames: None, Grey, Sepia, Invert
    private static ColorMatrix filterMatrix(int index) {
        // NO_POSITION and any index not listed get the identity matrix, as None does.
        switch (index) {
            case 1:
                return saturation(0);
            case 2:
                // Grey first, then tinted: a grey of 200 becomes 200, 170, 130.
                ColorMatrix sepia = saturation(0);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1f, 0.85f, 0.65f, 1f);
                sepia.postConcat(tint);
                return sepia;
            case 3:
                // Each colour channel c becomes 255 - c; alpha is untouched.
                return scaled(-1, 255);
            default:
                return new ColorMatrix();
        }
    }

    // by EditorConstants.adjustNames: Bright, Dark, Contrast, Fade
    private static ColorMatrix adjustMatrix(int index) {
        switch (index) {
            case 0:
                // Bright and Dark shift each channel by 40, so 200 becomes 240 or 160.
                return scaled(1, 40);
            case 1:
                return scaled(1, -40);
            case 2:
                // Contrast keeps 128 fixed: 200 gives 1.5 * 200 - 64 = 236, and 60 gives 26.
                return scaled(1.5f, -64);
            case 3:
                return saturation(0.3f);
            default:
                return new ColorMatrix();
        }
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    // each colour channel times scale, plus shift
    private static ColorMatrix scaled(float scale, float shift) {
        // The rows are R, G, B, A. The fifth column adds shift in 0-255 units, and alpha passes
        // through.
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0});
    }
}
