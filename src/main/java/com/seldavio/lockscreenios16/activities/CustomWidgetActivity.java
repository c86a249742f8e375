/*
 * Edits one lock-screen design on a live preview and saves it. onCreate builds a LockScreen model
 * in one of two ways: as a new design around a background passed as JSON in the "bg" extra, or by
 * decoding an existing design from "lock_json". It then wires three slide-up setting panels, one
 * each for the time, the date and a row of bottom widgets. Every panel action changes the shared
 * lockScreen field and then redraws the affected views, and updateColor and setColor push the
 * single colour through the whole widget tree. Saving hides all editing aids, snapshots the
 * preview, stores the model through LockScreenHelper and closes the screen.
 */
package com.seldavio.lockscreenios16.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.Task;
import com.seldavio.lockscreenios16.adapters.ColorAdapter;
import com.seldavio.lockscreenios16.adapters.FontAdapter;
import com.seldavio.lockscreenios16.ads.BannerAds;
import com.seldavio.lockscreenios16.helpers.LockScreenHelper;
import com.seldavio.lockscreenios16.helpers.QuoteData;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.models.Widget;
import com.seldavio.lockscreenios16.utils.ColorTransparentUtils;
import com.seldavio.lockscreenios16.utils.UiUtils;
import com.seldavio.lockscreenios16.utils.permission.Func;
import com.seldavio.lockscreenios16.utils.permission.PermissionUtil;
import com.seldavio.lockscreenios16.views.ArcProgress;
import com.seldavio.lockscreenios16.views.BackgroundWidgetImageView;
import com.seldavio.lockscreenios16.views.FrameBackground;
import com.seldavio.lockscreenios16.views.RemoveImageView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.gson.Gson;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.util.ArrayList;
import java.util.Random;

public class CustomWidgetActivity extends AppCompatActivity {
    /**
     * The model being edited. Every setting handler writes into it, and saveLockScreen hands this
     * same object to LockScreenHelper. It stays null only when neither intent extra decodes, and
     * then onCreate stops before any view is wired.
     */
    private LockScreen lockScreen;
    private TextClock tvDate, tvTime;
    /**
     * frameWidget holds the inflated bottom-widget previews. addLayout casts each child's params
     * to LinearLayout.LayoutParams, so this group has to be a LinearLayout.
     */
    private ViewGroup frameDate, frameTime, frameWidget;
    private View frameWidget2, topEdit;
    /**
     * Bottom panels that slide in with translationY 0 and slide out with a translationY equal to
     * their own height.
     */
    private View settingTimeView, settingDateView, settingWidgetView;
    /**
     * Visible only while a panel is open. Each show method replaces its click listener, so a tap
     * closes whichever panel was opened last.
     */
    private View btFixWidget;

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the simple class name to the app-wide tracker each time the screen comes to the
        // front.
        App.get().sendTracker(getClass().getSimpleName());
    }

    /**
     * Entry point for a new design. src is a Background serialised as JSON, which getBackground
     * reads back.
     */
    public static void start(Activity mActivity, String src) {
        Intent intent = new Intent(mActivity, CustomWidgetActivity.class);
        intent.putExtra("bg", src);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    public static void start(Activity mActivity, LockScreen lockScreen) {
        Intent intent = new Intent(mActivity, CustomWidgetActivity.class);
        // Entry point for editing. The whole model travels as Gson JSON and getLockScreen decodes
        // it, so this screen edits a freshly built object and never the caller's instance.
        intent.putExtra("lock_json", new Gson().toJson(lockScreen));
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.fullScreen(this);
        setContentView(R.layout.activity_custom_widget);
        // Must run first, because everything below reads lockScreen. With no lock screen to edit,
        // newLock has finished the screen and nothing else is set up.
        newLock();
        if (lockScreen == null) {
            return;
        }
        initTopClick();

        frameDate = findViewById(R.id.frame_date);
        frameTime = findViewById(R.id.frame_time);
        frameWidget = findViewById(R.id.frame_widget);
        frameWidget2 = findViewById(R.id.frame_widget2);
        settingTimeView = findViewById(R.id.setting_time_view);
        settingDateView = findViewById(R.id.setting_date_view);
        settingWidgetView = findViewById(R.id.setting_widget_view);
        btFixWidget = findViewById(R.id.bt_fix_widget);
        tvTime = findViewById(R.id.tv_time);
        tvDate = findViewById(R.id.tv_date);
        topEdit = findViewById(R.id.top_edit);

        updateBackground();

        // Each setup call also posts a close of its own panel, so all three panels start hidden
        // once layout has measured them.
        setUpTimeSetting();
        setUpDateSetting();
        setUpWidgetSetting();

        frameClick();
        updateColor();

        // updateTopWidget applies the stored date format and reloadWidgets draws any saved bottom
        // widgets, so an edited design opens looking as it was saved.
        updateTopWidget();
        reloadWidgets();
        BannerAds.initBannerAds(this);

        TextView tvDone = findViewById(R.id.tv_done);
        // The button reads "Done" when LockScreenHelper already holds this design and "Add" for a
        // new one.
        if (lockScreen != null && LockScreenHelper.containLockScreen(lockScreen)) {
            tvDone.setText("Done");
        } else {
            tvDone.setText("Add");
        }
    }

    private void updateTopWidget() {
        // getTopWidget is used as an index into UiUtils.formatDate, so it must stay inside that
        // array; the date panel only ever sets 0 through 5. The 12-hour and 24-hour formats get
        // the same pattern, so the date looks the same whatever the device's 24-hour setting is.
        tvDate.setFormat12Hour(UiUtils.formatDate[lockScreen.getTopWidget()]);
        tvDate.setFormat24Hour(UiUtils.formatDate[lockScreen.getTopWidget()]);
    }

    private void frameClick() {
        frameTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSetting();
            }
        });
        frameDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateSetting();
            }
        });
        frameWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWidgetSetting();
            }
        });
    }

    private void newLock() {
        // The "bg" extra is checked first. If both extras were present, a new design would be
        // built and "lock_json" ignored.
        Background bg = getBackground();
        if (bg == null) {
            lockScreen = getLockScreen();
            // finish does not stop this method. The caller's own null check is what ends setup.
            if (lockScreen == null) {
                finish();
            }
        } else {
            lockScreen = new LockScreen();
            // The current time in milliseconds becomes the new design's id.
            lockScreen.setId(System.currentTimeMillis());
            lockScreen.setBackground(bg);
            // A new design takes the second palette entry as its colour and starts with date
            // format 0. It also gets an empty bottom list, which addWidget appends to.
            lockScreen.setColor(Color.parseColor(UiUtils.colors[1]));
            lockScreen.setTopWidget(0);
            lockScreen.setBottomWidget(new ArrayList<>());
        }
    }

    private Background getBackground() {
        // Gson returns null for a null string, so a missing extra yields null. Malformed JSON
        // throws, and the catch turns that into null too.
        String json = getIntent().getStringExtra("bg");
        try {
            return new Gson().fromJson(json, Background.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private LockScreen getLockScreen() {
        // Same decoding pattern as getBackground, applied to the "lock_json" extra.
        String json = getIntent().getStringExtra("lock_json");
        try {
            return new Gson().fromJson(json, LockScreen.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initTopClick() {
        // Cancel only goes back. Nothing is stored, so edits to the decoded model are dropped.
        findViewById(R.id.bt_cancel).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.bt_done).setOnClickListener(v -> saveLockScreen());
    }

    private void saveLockScreen() {
        // The preview is taken from the views as they are on screen. So every editing aid is
        // hidden first: the ad banner, the video layer, the empty-row placeholder, the frame
        // highlights, the remove buttons and the top edit bar.
        findViewById(R.id.banner_ad).setVisibility(View.GONE);
        findViewById(R.id.vd_wallpaper).setVisibility(View.GONE);

        findViewById(R.id.add).setVisibility(View.GONE);

        frameWidget2.setBackgroundResource(0);
        frameTime.setBackgroundResource(0);
        frameDate.setBackgroundResource(0);

        hideRemoveButton(frameWidget);
        topEdit.setVisibility(View.INVISIBLE);

        // Runs only after all the hiding above, so the captured view_lock_screen holds just the
        // finished design. The model is stored after this call.
        UiUtils.saveLockPreviewFromView(lockScreen, findViewById(R.id.view_lock_screen));
        LockScreenHelper.addLockScreen(lockScreen);
        // onBackPressed closes the screen with the exit animation. timeSave is stamped with the
        // current time once that call returns.
        onBackPressed();
        App.get().timeSave = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same animation pair that start uses when opening the screen.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    private void updateBackground() {
        // bgType 0 is a built-in drawable chosen by position and 1 is a file path. Any other type
        // leaves the background views untouched.
        if (lockScreen.getBackground().getBgType() == 0) {
            // Drawable
            int position = lockScreen.getBackground().getBgPosition();
            // SIZE_ORIGINAL and PREFER_ARGB_8888 ask Glide for the full-size, full-colour image
            // rather than one scaled down to the view.
            Glide.with(this)
                    .load(UiUtils.getBackgroundInt(position))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(Target.SIZE_ORIGINAL)
                    .into((ImageView) findViewById(R.id.img_background));
            findViewById(R.id.vd_wallpaper).setVisibility(View.GONE);
        } else if (lockScreen.getBackground().getBgType() == 1) {
            // Picture In sdcard
            String path = lockScreen.getBackground().getBgUri();
            // The path goes into the image view in both the still case and the video case.
            Glide.with(this)
                    .load(path)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(Target.SIZE_ORIGINAL)
                    .into((ImageView) findViewById(R.id.img_background));
            // A path ending in ".m4v" also gets a looping video layer drawn on top. Any other path
            // hides that layer.
            if (path.endsWith(".m4v")) {
                findViewById(R.id.vd_wallpaper).setVisibility(View.VISIBLE);
                try {
                    FrameLayout vdView = findViewById(R.id.vd_wallpaper);
                    ScalableVideoView videoView = new ScalableVideoView(CustomWidgetActivity.this);
                    videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Clearing the container first keeps repeated calls from stacking several
                    // video views.
                    vdView.removeAllViews();
                    vdView.addView(videoView);
                    videoView.setDataSource(path);
                    videoView.setLooping(true);
                    // start is called from the prepared callback, only after asynchronous
                    // preparation of the data source has finished.
                    videoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            videoView.start();
                        }
                    });
                    videoView.setScalableType(ScalableType.CENTER_CROP);
                } catch (Exception e) {
                    // Any failure while building the video layer is printed, and the still image
                    // stays as the background.
                    e.printStackTrace();
                }
            } else {
                findViewById(R.id.vd_wallpaper).setVisibility(View.GONE);
            }
        }
    }

    private void setUpWidgetSetting() {
        findViewById(R.id.bt_close_setting_widget).setOnClickListener(v -> {
            closeSettingWidget();
        });
        // Posted so it runs after layout. Before layout getHeight is 0, and the slide-out
        // translation would leave the panel where it is.
        settingWidgetView.post(() -> closeSettingWidget());

        // Each tile passes a widget id. addLayout needs a branch for that id and isWide must
        // classify it, or the preview is not drawn or the slots are miscounted.
        findViewById(R.id.widget_calendar1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile goes through the calendar permission request before the widget is
                // added.
                addCalendar(101);
            }
        });

        findViewById(R.id.widget_calendar2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWidget(102);
            }
        });

        findViewById(R.id.widget_calendar3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWidget(103);
            }
        });

        findViewById(R.id.widget_calendar4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWidget(104);
            }
        });

        findViewById(R.id.widget_calendar5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWidget(105);
            }
        });

        findViewById(R.id.widget_calendar6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWidget(106);
            }
        });

        findViewById(R.id.widget_calendar7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWidget(107);
            }
        });

        findViewById(R.id.widget_weather1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weather tiles go through the location permission request. Their ids are 1 to 3
                // and 204 to 209.
                addWeather(1);
            }
        });

        findViewById(R.id.widget_weather2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeather(2);
            }
        });

        findViewById(R.id.widget_weather3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeather(3);
            }
        });

        findViewById(R.id.widget_weather4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeather(204);
            }
        });

        findViewById(R.id.widget_weather5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeather(205);
            }
        });

        findViewById(R.id.widget_weather6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeather(206);
            }
        });

        findViewById(R.id.widget_weather7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeather(207);
            }
        });

        findViewById(R.id.widget_weather8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeather(208);
            }
        });

        findViewById(R.id.widget_weather9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeather(209);
            }
        });

        findViewById(R.id.widget_device1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Device and extra tiles call addWidget directly. Ids 7 and 8 then prompt for text
                // inside addWidget.
                addWidget(4);
            }
        });

        findViewById(R.id.widget_device2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWidget(5);
            }
        });

        findViewById(R.id.widget_device3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWidget(6);
            }
        });

        findViewById(R.id.widget_more1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWidget(7);
            }
        });

        findViewById(R.id.widget_more2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWidget(8);
            }
        });

        findViewById(R.id.widget_more3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWidget(9);
            }
        });
    }

    private void addWeather(int i) {
        // Asks for both location permissions under request code 12. Only when all are granted is
        // the widget added and App's getWeather called with null. The returned request object is
        // kept so onRequestPermissionsResult can hand the result back to it.
        mRequestObject = PermissionUtil.with(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onAllGranted(new Func() {
                    @Override
                    protected void call() {
                        addWidget(i);
                        App.get().getWeather(null);
                    }
                })
                .ask(12);
    }

    private void addCalendar(int id) {
        // Same flow for the calendar permission, also under code 12. Storing the object replaces
        // any earlier pending request.
        mRequestObject = PermissionUtil.with(this)
                .request(Manifest.permission.READ_CALENDAR)
                .onAllGranted(new Func() {
                    @Override
                    protected void call() {
                        addWidget(id);
                    }
                })
                .ask(12);
    }

    /**
     * Adds one bottom widget if it fits. Wide ids (see isWide) take 2 of the 4 slots and all
     * others take 1. Ids 7 and 8 first ask for text, and the widget is added only when the
     * dialog's OK is pressed.
     */
    private void addWidget(int id) {
        // Counts occupied slots. For example, the list [101, 2] gives 2 + 1 = 3. A wide 204 is
        // then refused because 3 > 2, while a narrow 5 fits and fills all four slots. Any later
        // add sees 4 > 3 and is refused.
        int sum = 0;
        for (Widget k : lockScreen.getBottomWidget()) {
            sum += isWide(k.getId()) ? 2 : 1;
        }
        // This sets the placeholder from the list as it was before the add. reloadWidgets sets it
        // again from the updated list.
        if (lockScreen.getBottomWidget().size() == 0) {
            findViewById(R.id.add).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.add).setVisibility(View.GONE);
        }
        if (sum > 3) {
            Toast.makeText(this, "There is no more space!", Toast.LENGTH_SHORT).show();
        } else if (sum > 2 && isWide(id)) {
            Toast.makeText(this, "There is no more space!", Toast.LENGTH_SHORT).show();
        } else if (id == 7 || id == 8) {
            showInputText(txt -> {
                lockScreen.getBottomWidget().add(new Widget(id, txt));
                reloadWidgets();
            });
        } else {
            lockScreen.getBottomWidget().add(new Widget(id, ""));
            reloadWidgets();
        }
    }

    // Wide widgets take two of the four bottom slots
    private boolean isWide(int id) {
        // The same ids get weight 1.05 in addLayout and all others 0.5, so a wide preview is drawn
        // about twice as wide as a narrow one.
        return id == 101 || id == 204 || id == 207 || id == 1 || id == 4 || id == 7 || id == 9;
    }

    private void showInputText(Task<String> task) {
        // Inflated without a parent because the dialog takes the view through setView.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_input_text, null);
        EditText edtInput = v.findViewById(R.id.edt_input);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(v)
                .setPositiveButton("OK", (dialogInterface, i) -> {
                    task.callback(edtInput.getText().toString());
                }).create();
        dialog.show();
        // The dialog creates its buttons when shown, so getButton is called only after show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * Redraws the whole bottom row from lockScreen's list without changing the list;
     * addWidget(int) is the one that adds.
     */
    private void reloadWidgets() {
        if (lockScreen.getBottomWidget().size() == 0) {
            findViewById(R.id.add).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.add).setVisibility(View.GONE);
        }
        ArrayList<Widget> widgets = lockScreen.getBottomWidget();
        // All previews are removed and rebuilt from the list. This keeps each remove listener's
        // captured index in step with the list.
        frameWidget.removeAllViews();
        // Only the first four entries are drawn, matching the four slots addWidget allows. Only
        // position 0 is drawn without a left margin.
        if (widgets.size() > 0) {
            addLayout(0, widgets.get(0), false);
        }
        if (widgets.size() > 1) {
            addLayout(1, widgets.get(1), true);
        }
        if (widgets.size() > 2) {
            addLayout(2, widgets.get(2), true);
        }
        if (widgets.size() > 3) {
            addLayout(3, widgets.get(3), true);
        }
        // New previews come with their layout's own colours, so the current lock colour is applied
        // to the fresh tree here.
        setColor(frameWidget);
    }

    private void addLayout(int i, Widget widget, boolean isMarginLeft) {
        // Each branch inflates the preview layout for one id, appends it to frameWidget and sizes
        // it by weight. An id with no branch adds nothing to the row.
        if (widget.getId() == 101) {
            // Inflating with a null parent drops the layout root's own layout attributes. addView
            // then gives the view default params from frameWidget, which is why the cast to
            // LinearLayout.LayoutParams below holds.
            View widgetCalendar1 = LayoutInflater.from(this).inflate(R.layout.widget_calendar1_preview, null);
            frameWidget.addView(widgetCalendar1);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetCalendar1.getLayoutParams();
            // With width 0, the LinearLayout splits the remaining width by weight. Example: one
            // wide preview at 1.05 and two narrow ones at 0.5 total 2.05, so the wide one gets
            // about 51% and each narrow one about 24% of the width left after margins.
            params.weight = 1.05f;
            params.width = 0;
            widgetCalendar1.setLayoutParams(params);
            if (isMarginLeft) {
                // The margin is written to the same params object already passed to
                // setLayoutParams, so it still applies at the next layout pass. isMarginLeft is
                // false only for position 0, so the row has no leading gap.
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            // i is the list position captured when the row was built. It stays correct because
            // every removal calls reloadWidgets(), which rebuilds all rows with fresh positions.
            widgetCalendar1.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 102) {
            View widgetCalendar2 = LayoutInflater.from(this).inflate(R.layout.widget_calendar2_preview, null);
            frameWidget.addView(widgetCalendar2);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetCalendar2.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetCalendar2.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetCalendar2.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 103) {
            View widgetCalendar3 = LayoutInflater.from(this).inflate(R.layout.widget_calendar3_preview, null);
            frameWidget.addView(widgetCalendar3);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetCalendar3.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetCalendar3.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetCalendar3.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 104) {
            View widgetCalendar4 = LayoutInflater.from(this).inflate(R.layout.widget_calendar4_preview, null);
            frameWidget.addView(widgetCalendar4);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetCalendar4.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetCalendar4.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetCalendar4.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 105) {
            View widgetCalendar5 = LayoutInflater.from(this).inflate(R.layout.widget_calendar5_preview, null);
            frameWidget.addView(widgetCalendar5);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetCalendar5.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetCalendar5.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetCalendar5.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 106) {
            View widgetCalendar6 = LayoutInflater.from(this).inflate(R.layout.widget_calendar6_preview, null);
            frameWidget.addView(widgetCalendar6);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetCalendar6.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetCalendar6.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetCalendar6.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 107) {
            View widgetCalendar7 = LayoutInflater.from(this).inflate(R.layout.widget_calendar7_preview, null);
            frameWidget.addView(widgetCalendar7);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetCalendar7.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetCalendar7.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetCalendar7.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 1) {
            View widgetWeather1 = LayoutInflater.from(this).inflate(R.layout.widget_weather1_preview, null);
            frameWidget.addView(widgetWeather1);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetWeather1.getLayoutParams();
            params.weight = 1.05f;
            params.width = 0;
            widgetWeather1.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetWeather1.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 2) {
            View widgetWeather2 = LayoutInflater.from(this).inflate(R.layout.widget_weather2_preview, null);
            frameWidget.addView(widgetWeather2);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetWeather2.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetWeather2.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetWeather2.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 3) {
            View widgetWeather3 = LayoutInflater.from(this).inflate(R.layout.widget_weather3_preview, null);
            frameWidget.addView(widgetWeather3);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetWeather3.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetWeather3.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetWeather3.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 204) {
            View widgetWeather4 = LayoutInflater.from(this).inflate(R.layout.widget_weather4_preview, null);
            frameWidget.addView(widgetWeather4);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetWeather4.getLayoutParams();
            params.weight = 1.05f;
            params.width = 0;
            widgetWeather4.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetWeather4.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 205) {
            View widgetWeather5 = LayoutInflater.from(this).inflate(R.layout.widget_weather5_preview, null);
            frameWidget.addView(widgetWeather5);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetWeather5.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetWeather5.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetWeather5.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 206) {
            View widgetWeather6 = LayoutInflater.from(this).inflate(R.layout.widget_weather6_preview, null);
            frameWidget.addView(widgetWeather6);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetWeather6.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetWeather6.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetWeather6.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 207) {
            View widgetWeather7 = LayoutInflater.from(this).inflate(R.layout.widget_weather7_preview, null);
            frameWidget.addView(widgetWeather7);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetWeather7.getLayoutParams();
            params.weight = 1.05f;
            params.width = 0;
            widgetWeather7.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetWeather7.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 208) {
            View widgetWeather8 = LayoutInflater.from(this).inflate(R.layout.widget_weather8_preview, null);
            frameWidget.addView(widgetWeather8);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetWeather8.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetWeather8.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetWeather8.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 209) {
            View widgetWeather9 = LayoutInflater.from(this).inflate(R.layout.widget_weather9_preview, null);
            frameWidget.addView(widgetWeather9);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetWeather9.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetWeather9.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetWeather9.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 4) {
            View widgetDevice1 = LayoutInflater.from(this).inflate(R.layout.widget_device1_preview, null);
            frameWidget.addView(widgetDevice1);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetDevice1.getLayoutParams();
            params.weight = 1.05f;
            params.width = 0;
            widgetDevice1.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetDevice1.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 5) {
            View widgetDevice2 = LayoutInflater.from(this).inflate(R.layout.widget_device2_preview, null);
            frameWidget.addView(widgetDevice2);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetDevice2.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetDevice2.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetDevice2.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 6) {
            View widgetDevice3 = LayoutInflater.from(this).inflate(R.layout.widget_device3_preview, null);
            frameWidget.addView(widgetDevice3);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetDevice3.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetDevice3.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            widgetDevice3.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 7) {
            View widgetMore1 = LayoutInflater.from(this).inflate(R.layout.widget_more1_preview, null);
            frameWidget.addView(widgetMore1);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetMore1.getLayoutParams();
            params.weight = 1.05f;
            params.width = 0;
            widgetMore1.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            // Widget 7 shows the text typed in showInputText. Concatenating with "" turns the
            // stored value into a String for setText.
            TextView tv = widgetMore1.findViewById(R.id.tv_text);
            tv.setText("" + widget.getText());
            widgetMore1.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 8) {
            View widgetMore2 = LayoutInflater.from(this).inflate(R.layout.widget_more2_preview, null);
            frameWidget.addView(widgetMore2);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetMore2.getLayoutParams();
            params.weight = 0.5f;
            params.width = 0;
            widgetMore2.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            // Widget 8 shows its typed text the same way.
            TextView tv = widgetMore2.findViewById(R.id.tv_text);
            tv.setText("" + widget.getText());
            widgetMore2.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        } else if (widget.getId() == 9) {
            View widgetMore3 = LayoutInflater.from(this).inflate(R.layout.widget_more3_preview, null);
            frameWidget.addView(widgetMore3);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetMore3.getLayoutParams();
            params.weight = 1.05f;
            params.width = 0;
            widgetMore3.setLayoutParams(params);
            if (isMarginLeft) {
                params.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tv = widgetMore3.findViewById(R.id.tv_text);
            tv.setText("" + widget.getText());
            // The visible text ends up as a quote picked at random from QuoteData. It is picked
            // again on every rebuild, so it can change after any add or remove.
            tv.setText(QuoteData.get().getQuotes().get(new Random().nextInt(QuoteData.get().getQuotes().size())).getQuote());
            widgetMore3.findViewById(R.id.bt_remove).setOnClickListener(view -> {
                lockScreen.getBottomWidget().remove(i);
                reloadWidgets();
            });
        }
    }

    private void setUpDateSetting() {
        findViewById(R.id.bt_close_setting_date).setOnClickListener(v -> {
            closeSettingDate();
        });
        settingDateView.post(() -> closeSettingDate());

        // The six tiles map to format indices 0 through 5. The choice is written to the model and
        // the date view updates at once.
        findViewById(R.id.top_widget1).setOnClickListener(view -> {
            lockScreen.setTopWidget(0);
            updateTopWidget();
        });

        findViewById(R.id.top_widget2).setOnClickListener(view -> {
            lockScreen.setTopWidget(1);
            updateTopWidget();
        });

        findViewById(R.id.top_widget3).setOnClickListener(view -> {
            lockScreen.setTopWidget(2);
            updateTopWidget();
        });

        findViewById(R.id.top_widget4).setOnClickListener(view -> {
            lockScreen.setTopWidget(3);
            updateTopWidget();
        });

        findViewById(R.id.top_widget5).setOnClickListener(view -> {
            lockScreen.setTopWidget(4);
            updateTopWidget();
        });

        findViewById(R.id.top_widget6).setOnClickListener(view -> {
            lockScreen.setTopWidget(5);
            updateTopWidget();
        });
    }

    private void setUpTimeSetting() {
        findViewById(R.id.bt_close_setting_time).setOnClickListener(v -> {
            closeSettingTime();
        });
        settingTimeView.post(() -> closeSettingTime());

        // getFont is an index into UiUtils.fonts. It is applied here at startup so an edited
        // design shows its saved font.
        tvTime.setTypeface(ResourcesCompat.getFont(this, UiUtils.fonts[lockScreen.getFont()]));

        RecyclerView rcvFont = findViewById(R.id.rcv_font);
        // Fonts are laid out in a three-column grid and colours in one horizontal row.
        rcvFont.setLayoutManager(new GridLayoutManager(this, 3));
        FontAdapter fontAdapter = new FontAdapter(this, lockScreen.getFont()) {
            @Override
            public void OnItemClick(int i) {
                // The font is stored as an index into UiUtils.fonts. setSelectedIndex then moves the
                // adapter's highlight to that index.
                CustomWidgetActivity.this.lockScreen.setFont(i);
                CustomWidgetActivity.this.tvTime.setTypeface(ResourcesCompat.getFont(CustomWidgetActivity.this,
                        UiUtils.fonts[CustomWidgetActivity.this.lockScreen.getFont()]));
                this.setSelectedIndex(CustomWidgetActivity.this.lockScreen.getFont());
            }
        };
        rcvFont.setAdapter(fontAdapter);

        RecyclerView rcvColor = findViewById(R.id.rcv_color);
        rcvColor.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The colour adapter is built with a colour value, not an index, and setSelectedColor below
        // is passed the colour value too.
        ColorAdapter colorAdapter = new ColorAdapter(this, lockScreen.getColor()) {
            @Override
            public void OnItemClick(int i) {
                // Adapter position i is an index into UiUtils.colors. The entry "-1" opens the
                // free colour picker instead of being parsed as a colour.
                String color = UiUtils.colors[i];
                if (color.equals("-1")) {
                    CustomWidgetActivity.this.showPickColor();
                    return;
                }
                CustomWidgetActivity.this.lockScreen.setColor(Color.parseColor(color));
                CustomWidgetActivity.this.updateColor();
                this.setSelectedColor(CustomWidgetActivity.this.lockScreen.getColor());
            }
        };
        rcvColor.setAdapter(colorAdapter);
    }

    private void updateColor() {
        // One colour drives the time, the date and every bottom-widget preview.
        tvTime.setTextColor(lockScreen.getColor());
        tvDate.setTextColor(lockScreen.getColor());
        setColor(frameWidget);
    }

    private void hideRemoveButton(View v) {
        // Walks the tree depth first. FrameBackground groups lose their background, and
        // RemoveImageView leaves are hidden; RemoveImageView is checked only on views that are not
        // ViewGroups. Each recursive call has its own try, so a failure in one child is printed
        // and the walk goes on with its siblings.
        try {
            if (v instanceof ViewGroup) {
                if (v instanceof FrameBackground) {
                    v.setBackgroundResource(0);
                }

                ViewGroup viewGroup = (ViewGroup) v;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    hideRemoveButton(viewGroup.getChildAt(i));
                }
            } else if (v instanceof RemoveImageView) {
                v.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setColor(View v) {
        try {
            // Progress bars are tested before the ViewGroup branch, so they get their own two
            // colours and any children they have are not visited. The track uses the lock colour
            // passed through ColorTransparentUtils with 30, and the filled part uses the plain
            // colour.
            if (v instanceof RoundCornerProgressBar) {
                ((RoundCornerProgressBar) v).setProgressBackgroundColor(ColorTransparentUtils.transparentColor(lockScreen.getColor(), 30));
                ((RoundCornerProgressBar) v).setProgressColor(lockScreen.getColor());
            } else if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setColor(viewGroup.getChildAt(i));
                }
            } else if (!(v instanceof RemoveImageView)) {
                // BackgroundWidgetImageView is tested before TextView and ImageView, so it only
                // gets its background tinted. SRC_IN keeps the drawable's shape and replaces its
                // colours with the lock colour.
                if (v instanceof BackgroundWidgetImageView) {
                    v.getBackground().setColorFilter(lockScreen.getColor(), PorterDuff.Mode.SRC_IN);
                } else if (v instanceof TextView) {
                    ((TextView) v).setTextColor(lockScreen.getColor());
                } else if (v instanceof ImageView) {
                    ((ImageView) v).setColorFilter(lockScreen.getColor());
                } else if (v instanceof ArcProgress) {
                    ((ArcProgress) v).setFinishedStrokeColor(lockScreen.getColor());
                    ((ArcProgress) v).setUnfinishedStrokeColor(ColorTransparentUtils.transparentColor(lockScreen.getColor(), 30));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showPickColor() {
        ColorPickerDialogBuilder
                .with(this, R.style.Dialog95)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .setOnColorChangedListener(selectedColor -> {
                    // The colour is applied live as the wheel moves, and again when OK is pressed.
                    lockScreen.setColor(selectedColor);
                    updateColor();
                })
                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                    lockScreen.setColor(selectedColor);
                    updateColor();
                })
                .density(12)
                .build()
                .show();
    }

    private void closeSettingWidget() {
        // Slides the panel down by its own height, out of view. It then restores the highlight
        // frames on all three editable areas and shows the top edit bar again.
        settingWidgetView.animate().translationY(settingWidgetView.getHeight());
        frameDate.setBackgroundResource(R.drawable.button_frame_edit_lockscreen);
        frameWidget2.setBackgroundResource(R.drawable.button_frame_edit_lockscreen);
        frameTime.setBackgroundResource(R.drawable.button_frame_edit_lockscreen);
        topEdit.setVisibility(View.VISIBLE);
        btFixWidget.setVisibility(View.GONE);
    }

    private void closeSettingDate() {
        // Same steps as closeSettingWidget, for the date panel.
        settingDateView.animate().translationY(settingDateView.getHeight());
        frameDate.setBackgroundResource(R.drawable.button_frame_edit_lockscreen);
        frameWidget2.setBackgroundResource(R.drawable.button_frame_edit_lockscreen);
        frameTime.setBackgroundResource(R.drawable.button_frame_edit_lockscreen);
        topEdit.setVisibility(View.VISIBLE);
        btFixWidget.setVisibility(View.GONE);
    }

    private void closeSettingTime() {
        // Same steps as closeSettingWidget, for the time panel.
        settingTimeView.animate().translationY(settingTimeView.getHeight());
        frameDate.setBackgroundResource(R.drawable.button_frame_edit_lockscreen);
        frameWidget2.setBackgroundResource(R.drawable.button_frame_edit_lockscreen);
        frameTime.setBackgroundResource(R.drawable.button_frame_edit_lockscreen);
        topEdit.setVisibility(View.VISIBLE);
        btFixWidget.setVisibility(View.GONE);
    }

    private void showWidgetSetting() {
        // Moves the panel back to its resting place. Only the widget area keeps its frame, so the
        // user can see what is being edited.
        settingWidgetView.animate().translationY(0);
        frameDate.setBackgroundResource(0);
        frameWidget2.setBackgroundResource(R.drawable.button_frame_edit_lockscreen);
        frameTime.setBackgroundResource(0);
        topEdit.setVisibility(View.INVISIBLE);
        btFixWidget.setVisibility(View.VISIBLE);
        // The listener is replaced on each show, so btFixWidget closes this panel.
        btFixWidget.setOnClickListener(view -> {
            closeSettingWidget();
        });
    }

    private void showDateSetting() {
        // Same as showWidgetSetting, but the date frame keeps the highlight and btFixWidget closes
        // the date panel.
        settingDateView.animate().translationY(0);
        frameDate.setBackgroundResource(R.drawable.button_frame_edit_lockscreen);
        frameWidget2.setBackgroundResource(0);
        frameTime.setBackgroundResource(0);
        topEdit.setVisibility(View.INVISIBLE);
        btFixWidget.setVisibility(View.VISIBLE);
        btFixWidget.setOnClickListener(view -> {
            closeSettingDate();
        });
    }

    private void showTimeSetting() {
        // Same as showWidgetSetting, but the time frame keeps the highlight and btFixWidget closes
        // the time panel.
        settingTimeView.animate().translationY(0);
        frameDate.setBackgroundResource(0);
        frameWidget2.setBackgroundResource(0);
        frameTime.setBackgroundResource(R.drawable.button_frame_edit_lockscreen);
        topEdit.setVisibility(View.INVISIBLE);
        btFixWidget.setVisibility(View.VISIBLE);
        btFixWidget.setOnClickListener(view -> {
            closeSettingTime();
        });
    }

    /**
     * Holds the most recent permission request from addWeather or addCalendar. A newer request
     * overwrites it.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so the stored request can run its onAllGranted callback. The
        // field is null until the first request, which is why it is checked.
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
