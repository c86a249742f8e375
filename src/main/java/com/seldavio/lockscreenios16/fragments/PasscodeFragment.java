/*
 * Reads a four-digit passcode from an on-screen keypad and either turns the passcode on or off,
 * depending on the stored setting when the view was created. If the passcode is off, the user
 * types a code twice and a match saves and enables it. If the passcode is on, one entry is
 * compared with the stored code and a match disables it. Each digit appends to a buffer and lights
 * the next of four indicators, and the fourth digit triggers check(). The result goes to the Task
 * callback, which must be set with setCallback before a code is completed or the fragment stops,
 * because check() and onStop() call it without a null check.
 */
package com.seldavio.lockscreenios16.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.Task;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;
import com.seldavio.lockscreenios16.utils.UiUtils;

public class PasscodeFragment extends BaseFragment {
    private TextView tvInput, tvTitlePassCode;
    private View viewIn;
    private ImageView imgIn1, imgIn2, imgIn3, imgIn4;
    /**
     * Receives true when a passcode was enabled and false when it was removed, and receives the
     * stored state again on every stop.
     */
    private Task<Boolean> callback;
    /**
     * True means set mode, where the passcode is currently off. False means remove mode. It is
     * fixed once in onViewCreated.
     */
    private Boolean isEnable;

    public PasscodeFragment setCallback(Task<Boolean> callback) {
        this.callback = callback;
        return this;
    }

    public static PasscodeFragment newInstance() {
        Bundle args = new Bundle();
        PasscodeFragment fragment = new PasscodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pass_code;
    }

    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        isEnable= !LockScreenSetting.isPassCodeEnable();
        initPasscodeInput();
    }

    private void initPasscodeInput() {
        tvInput = view.findViewById(R.id.tvInput);
        tvTitlePassCode = view.findViewById(R.id.tvTitlePassCode);
        viewIn = view.findViewById(R.id.viewKey);
        imgIn1 = view.findViewById(R.id.imgIn1);
        imgIn2 = view.findViewById(R.id.imgIn2);
        imgIn3 = view.findViewById(R.id.imgIn3);
        imgIn4 = view.findViewById(R.id.imgIn4);
        View btnOne = view.findViewById(R.id.btnOne);
        View btnTwo = view.findViewById(R.id.btnTwo);
        View btnThree = view.findViewById(R.id.btnThree);
        View btnFour = view.findViewById(R.id.btnFour);
        View btnFive = view.findViewById(R.id.btnFive);
        View btnSix = view.findViewById(R.id.btnSix);
        View btnSeven = view.findViewById(R.id.btnSeven);
        View btnEight = view.findViewById(R.id.btnEight);
        View btnNine = view.findViewById(R.id.btnNine);
        View btnZero = view.findViewById(R.id.btnOld);
        View btnDelete = view.findViewById(R.id.btnDelete);
        btnOne.setOnClickListener(v -> input(1));
        btnTwo.setOnClickListener(v -> input(2));
        btnThree.setOnClickListener(v -> input(3));
        btnFour.setOnClickListener(v -> input(4));
        btnFive.setOnClickListener(v -> input(5));
        btnSix.setOnClickListener(v -> input(6));
        btnSeven.setOnClickListener(v -> input(7));
        btnEight.setOnClickListener(v -> input(8));
        btnNine.setOnClickListener(v -> input(9));
        btnZero.setOnClickListener(v -> input(0));
        btnDelete.setOnClickListener(v -> {
            // Clears the highest lit indicator. With nothing lit it falls through to imgIn1, which
            // is already clear. For example, after entering "12" this clears imgIn2 and leaves "1"
            // in the buffer.
            if (imgIn4.isSelected()) {
                imgIn4.setSelected(false);
            } else if (imgIn3.isSelected()) {
                imgIn3.setSelected(false);
            } else if (imgIn2.isSelected()) {
                imgIn2.setSelected(false);
            } else {
                imgIn1.setSelected(false);
            }
            // An empty buffer is left unchanged, so pressing delete with nothing entered has no
            // effect.
            if (passCode.length() > 0) {
                passCode.replace(passCode.length() - 1, passCode.length(), "");
            }
            viewIn.requestLayout();
        });

        // The prompt and title follow the mode chosen in onViewCreated.
        if(this.isEnable){
            tvInput.setText(getString(R.string.input_passcode));
            tvTitlePassCode.setText(getString(R.string.turn_pass_on));
        }else{
            tvInput.setText(getString(R.string.input_passcode_remove));
            tvTitlePassCode.setText(getString(R.string.turn_pass_off));
        }
    }

    /**
     * Holds the digits typed so far, never more than four, and is cleared by clearIndicator.
     */
    private StringBuffer passCode = new StringBuffer();

    private void input(int key) {
        // Digits after the fourth are ignored. The fourth digit lights imgIn4 and runs check()
        // straight away.
        if (passCode.length() < 4) {
            passCode.append(key);
            if (passCode.length() == 1) {
                imgIn1.setSelected(true);
            } else if (passCode.length() == 2) {
                imgIn2.setSelected(true);
            } else if (passCode.length() == 3) {
                imgIn3.setSelected(true);
            } else {
                imgIn4.setSelected(true);
                imgIn4.requestLayout();
                check();
            }
            viewIn.requestLayout();
        }
    }

    /**
     * Holds the first entry in set mode while the confirmation is awaited. It is null before the
     * first entry and after a mismatch.
     */
    private String passCodeCheck;

    private void check() {
        // Remove mode compares against the stored passcode. On success it disables the passcode,
        // reports false and closes the screen. On failure it clears the input and vibrates.
        if (!isEnable) {
            if (passCode.toString().equals(LockScreenSetting.getPassCode())) {
                Toast.makeText(activity, "Remove Passcode success!", Toast.LENGTH_SHORT).show();
                LockScreenSetting.enablePassCode(false);
                callback.callback(false);
                activity.onBackPressed();
            } else {
                clearIndicator();
                UiUtils.vibrate(activity);
                Toast.makeText(activity, "Passcodes did not match. Try again", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A non-null first entry means this is the confirmation. Only a match enables and stores
        // the passcode.
        if (passCodeCheck != null) {
            if (passCode.toString().equals(passCodeCheck)) {
                Toast.makeText(activity, "Success!", Toast.LENGTH_SHORT).show();
                LockScreenSetting.enablePassCode(true);
                LockScreenSetting.putPassCode(passCodeCheck);
                callback.callback(true);
                activity.onBackPressed();
            } else {
                clearIndicator();
                UiUtils.vibrate(activity);
                tvInput.setText(getString(R.string.input_passcode));
                // A mismatched confirmation discards the first entry too, so the user starts again
                // from the first prompt.
                passCodeCheck = null;
                Toast.makeText(activity, "Passcodes did not match. Try again!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The first entry is kept and the indicators are cleared so the same four dots can be
            // reused for the confirmation.
            passCodeCheck = passCode.toString();
            clearIndicator();
            tvInput.setText(getString(R.string.input_passcode_again));
        }
    }

    private void clearIndicator() {
        // Replaces the buffer rather than trimming it, and turns off all four indicators.
        passCode = new StringBuffer();
        imgIn1.setSelected(false);
        imgIn2.setSelected(false);
        imgIn3.setSelected(false);
        imgIn4.setSelected(false);
        viewIn.requestLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the stored state on every stop, so leaving without finishing reports it
        // unchanged.
        callback.callback(LockScreenSetting.isPassCodeEnable());
    }
}
