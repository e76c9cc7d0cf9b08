/*
 * Gives the adjust tab its page: the list that MainActivity.createList builds around the
 * activity's shared customAdapter, so the underlined row is kept in that adapter and outlasts this
 * fragment's view.
 */
package com.fenvibex.latviaphotoeditor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvibex.latviaphotoeditor.activity.MainActivity;

/**
 * The editor's adjust tab: a row of each of EditorConstants.adjustNames, in a horizontal list.
 */
public class CustomFragment extends Fragment {

    public static CustomFragment newInstance() {
        return new CustomFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the fragment is hosted outside MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        return activity.createList(activity.customAdapter);
    }
}
