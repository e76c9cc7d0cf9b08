package com.fenvibex.latviaphotoeditor.listener;

/**
 * Told of a tapped row of the editor's tabs, by its index.
 */
public interface TabListener {

    // a row of the filter tab
    void onPrimarySelected(int index);

    // a row of the adjust (custom) tab
    void onSecondarySelected(int index);

    // a row of the frame tab
    void onTertiarySelected(int index);
}
