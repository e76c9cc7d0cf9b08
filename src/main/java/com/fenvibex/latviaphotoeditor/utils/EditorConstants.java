/*
 * Parallel arrays indexed by a tab row's position, the same index that MainActivity's switches and
 * its frameDrawables lookup use.
 */
package com.fenvibex.latviaphotoeditor.utils;

import com.fenvibex.latviaphotoeditor.R;

/**
 * The rows of the editor's tabs. MainActivity applies the filter, adjustment or frame of the
 * tapped row's index.
 */
public class EditorConstants {

    /**
     * The order must match filterMatrix's cases; swapping entries would show one name and apply
     * another.
     */
    public static final String[] filterNames = {"None", "Grey", "Sepia", "Invert"};

    /**
     * One colour resource per filter, in filterNames order.
     */
    public static final int[] filterColors = {R.color.filter_none, R.color.filter_grey,
            R.color.filter_sepia, R.color.filter_invert};

    public static final String[] adjustNames = {"Bright", "Dark", "Contrast", "Fade"};

    public static final int[] adjustIcons = {R.drawable.adjust_bright, R.drawable.adjust_dark,
            R.drawable.adjust_contrast, R.drawable.adjust_fade};

    public static final int[] frameDrawables = {R.drawable.frame_red, R.drawable.frame_green,
            R.drawable.frame_blue};
}
