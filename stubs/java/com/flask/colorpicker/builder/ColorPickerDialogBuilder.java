package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;

/**
 * Stand-in for the colour picker library (com.github.QuadFlask:colorpicker): builds an
 * AlertDialog holding a {@link ColorPickerView}; the positive button hands over its colour.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private final int theme;
    private OnColorChangedListener onColorChangedListener;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private int density = 10;

    private ColorPickerDialogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    /** The wheel is always drawn as {@link ColorPickerView.WHEEL_TYPE#FLOWER}, the only type. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /** Number of dot rings from the centre to the rim. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public AlertDialog build() {
        ColorPickerView view = new ColorPickerView(context, density, onColorChangedListener);
        return new AlertDialog.Builder(context, theme)
                .setView(view)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (positiveListener != null) {
                        int color = view.getSelectedColor();
                        positiveListener.onClick(dialog, color, new Integer[]{color});
                    }
                })
                .create();
    }
}
