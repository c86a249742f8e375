package com.seldavio.lockscreenios16.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.seldavio.lockscreenios16.activities.MainActivity;

/**
 * A screen of MainActivity: inflates getLayoutId() into view and keeps the host in activity.
 */
public abstract class BaseFragment extends Fragment {
    protected MainActivity activity;
    protected View view;

    protected abstract int getLayoutId();

    /**
     * Shows the fragment over the main screen; back pops it.
     */
    public static void add(MainActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    /**
     * The root is made clickable so touches do not reach the screen underneath.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        view.setClickable(true);
        return view;
    }
}
