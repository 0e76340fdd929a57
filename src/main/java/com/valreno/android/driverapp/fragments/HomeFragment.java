package com.valreno.android.driverapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valreno.android.driverapp.R;

/**
 * The driver's home screen inside MainActivity.
 */
public class HomeFragment extends Fragment {

    public interface OnLineListener {
        void onLineDriver();
    }

    public interface OffLineListener {
        void offLineDriver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
