/*
 * Keeps a lock-screen overlay running as a foreground service. A receiver reports screen-off and
 * screen-on; on screen-off the service inflates the lock layout, configures it from the saved
 * LockScreen and adds it to WindowManager as a full-screen overlay window. setup wires the parts
 * of that layout: the background (image, blurred copy or looping video), clock styling, the widget
 * row, the swipe slider, the theme pager and the passcode pad. Unlocking runs from the slider or
 * the key pad through input and check to closeLock, which slides the overlay off screen and then
 * calls hideLockScreen to remove it. The fields overlayView, videoView, passCode and intentOpen
 * are shared by these callbacks and rebuilt on every showLockScreen.
 */
package com.seldavio.lockscreenios16.services;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.Callback;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.activities.MainActivity;
import com.seldavio.lockscreenios16.adapters.CardPagerAdapter;
import com.seldavio.lockscreenios16.adapters.KeyInputAdapter;
import com.seldavio.lockscreenios16.helpers.EventUtils;
import com.seldavio.lockscreenios16.helpers.Flash;
import com.seldavio.lockscreenios16.helpers.LockScreenHelper;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;
import com.seldavio.lockscreenios16.helpers.QuoteData;
import com.seldavio.lockscreenios16.helpers.weather.Weather;
import com.seldavio.lockscreenios16.helpers.weather.WeatherHelper;
import com.seldavio.lockscreenios16.helpers.weather.WeatherIconMap;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.models.Key;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.models.Widget;
import com.seldavio.lockscreenios16.utils.BlurBuilder;
import com.seldavio.lockscreenios16.utils.ColorTransparentUtils;
import com.seldavio.lockscreenios16.utils.NotificationUtils;
import com.seldavio.lockscreenios16.utils.UiUtils;
import com.seldavio.lockscreenios16.views.ArcProgress;
import com.seldavio.lockscreenios16.views.BackgroundWidgetImageView;
import com.seldavio.lockscreenios16.views.StatusBar;
import com.seldavio.lockscreenios16.views.cardviews.ShadowTransformer;
import com.seldavio.lockscreenios16.views.notifications.NotificationViews;
import com.seldavio.lockscreenios16.views.slideLayout.Direction;
import com.seldavio.lockscreenios16.views.slideLayout.ISlideChangeListener;
import com.seldavio.lockscreenios16.views.slideLayout.SlideLayout;
import com.seldavio.lockscreenios16.views.slideLayout.TranslateRenderer;
import com.seldavio.lockscreenios16.views.slideLayout.VerticalSlider;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

/**
 * Implements LockReceiver.Callback, so the receiver field drives ScreenOFF and ScreenON. onCreate
 * registers the instance with App, so other components can reach it for methods such as
 * startPending, updateWidget and hideLockOnCall.
 */
public class LockScreenService extends Service implements LockReceiver.Callback {
    /**
     * Starts listening in onCreate and stops in onDestroy, so screen callbacks arrive only while
     * the service exists.
     */
    private final LockReceiver receiver = new LockReceiver();
    /**
     * Set true only after showLockScreen passes its empty-list check, and set false by
     * hideLockScreen; isShowLock() exposes it.
     */
    private boolean isShowLock = false;
    /**
     * Non-null only while an .m4v background is set up, between its creation in setup and
     * clearVideo, which releases it and sets it back to null.
     */
    private ScalableVideoView videoView;
    private StatusBar statusBar;
    public NotificationViews notificationViews;
    private WindowManager mWindowManager;
    /**
     * Root of the overlay window, replaced on every showLockScreen; it stays referenced after the
     * window is removed, so updateTime and updateWidget still act on the detached view.
     */
    public View overlayView;
    private View viewLock, viewPass;
    private ImageView viewPassBg;
    private TextView tvCancel;
    private View viewIn;
    /**
     * Digits entered on the key pad so far; input stops appending at four, and setup and
     * clearIndicator replace it with an empty buffer.
     */
    private StringBuffer passCode;
    private KeyInputAdapter keyInputAdapter;
    /**
     * Activity to open after a correct passcode; set by startPending, sent in check, and cleared
     * by viewPassCodeStop and viewPassSetup so a cancelled attempt never fires it later.
     */
    private PendingIntent intentOpen;

    public boolean isShowLock() {
        return isShowLock;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only as a started service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Posts the foreground notification on every start request as well. START_STICKY asks the
        // system to recreate the service after it is killed, which runs onCreate and re-registers
        // the receiver.
        NotificationUtils.showForegroundNotificationLockScreen(this);
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The foreground notification comes first; then App gets the reference, and only then is
        // the receiver registered, so callbacks start only once the service is reachable.
        NotificationUtils.showForegroundNotificationLockScreen(this);
        App.get().setLockScreenService(this);
        receiver.listen(this, this);
    }

    @Override
    public void ScreenOFF() {
        // Builds the overlay when the screen turns off, so it is already in place on wake. It
        // skips this when the lock is disabled in settings or the overlay permission is missing,
        // because addView would fail without it.
        if (LockScreenSetting.isEnable() && UiUtils.canDrawOverlays(this)) {
            showLockScreen();
        }
    }

    @Override
    public void ScreenON() {
        // On wake, redraws the clock texts and resumes any video background that prepareAsync left
        // unstarted while the screen was off.
        updateTime();
        playVideo();
    }

    public void showLockScreen() {
        // Removes any previous overlay first, so repeated screen-off events replace the window
        // instead of stacking a second one; this also sets isShowLock false.
        hideLockScreen();

        // With no saved lock screens there is nothing to render, and getCurrentLockScreen would
        // fail on get(0), so it returns with no overlay and isShowLock left false.
        if (LockScreenHelper.getLockScreens().size() == 0) {
            App.get().sendTracker("Show lock 0");
            return;
        } else {
            App.get().sendTracker("Show lock 1");
        }

        isShowLock = true;
        // setup view
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the window LayoutParams passed to addView below decide the
        // size.
        this.overlayView = inflater.inflate(R.layout.layout_lock_screen, null, false);
        statusBar = overlayView.findViewById(R.id.layout_bar_status);
        notificationViews = overlayView.findViewById(R.id.notification_view);

        // The status bar must be initialised before start; hideLockScreen and hideLockOnCall call
        // stop.
        statusBar.init();
        statusBar.start();

        // The notification list is shown only when notification access is granted and the
        // notification service instance is running; otherwise the button that opens it is hidden.
        if (UiUtils.isNotificationPermission(this) && App.get().getNotificationService() != null) {
            notificationViews.init(App.get().getNotificationService(), this);
            notificationViews.start();
        } else {
            overlayView.findViewById(R.id.btn_notification).setVisibility(View.GONE);
        }
        // All views are configured before the window is added, so the overlay shows fully built.
        this.setup(getCurrentLockScreen(), overlayView);

        // window params
        final WindowManager.LayoutParams lp;
        // Below API 26 the window uses TYPE_SYSTEM_ERROR. From O on, apps can only add overlays as
        // TYPE_APPLICATION_OVERLAY. Both need the overlay permission that ScreenOFF checks through
        // UiUtils.canDrawOverlays.
        lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN, PixelFormat.TRANSLUCENT);
        // Cutout mode exists only above API 28 (P); from R on, ALWAYS lets the overlay draw into
        // the cutout on every edge, and on Q SHORT_EDGES covers the short edges only.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            } else {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        // view
        overlayView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // add
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The window stays until hideLockScreen or hideLockOnCall removes it with
        // removeViewImmediate.
        mWindowManager.addView(overlayView, lp);

        // When weather arrives, the widget row is rebuilt for the current lock screen, so weather
        // widgets drawn earlier with placeholders get real values.
        App.get().getWeather(weather -> addWidget(getCurrentLockScreen()));

        ImageView imgFlash = overlayView.findViewById(R.id.imgFlash);
        // The icon state starts from the system torch state; after play it is read back, so it
        // stays unselected if the torch did not turn on.
        imgFlash.setSelected(Flash.get().isFlashSystemOn());
        overlayView.findViewById(R.id.bt_flash).setOnClickListener(view -> {
            if (imgFlash.isSelected()) {
                Flash.get().stop();
                imgFlash.setSelected(false);
            } else {
                Flash.get().play();
                imgFlash.setSelected(Flash.get().isFlashSystemOn());
            }
        });

        overlayView.findViewById(R.id.bt_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The secure capture action opens a camera that can run over the keyguard.
                    // NEW_TASK is needed because a Service has no task of its own, and any failure
                    // to start it is caught and printed.
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(cameraIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the lock screen whose id matches the saved last choice, or the first in the list
     * when none matches. It needs a non-empty list, since get(0) throws on an empty one.
     */
    private LockScreen getCurrentLockScreen() {
        long lockId = LockScreenSetting.getLastLockScreen();
        for (LockScreen lockScreen : LockScreenHelper.getLockScreens()) {
            if (lockScreen.getId() == lockId) return lockScreen;
        }
        return LockScreenHelper.getLockScreens().get(0);
    }

    /**
     * Forces both TextClocks to redraw after the screen comes back on. refreshTime exists only
     * from API 30, so older versions get just a layout pass.
     */
    public void updateTime() {
        if (this.overlayView != null) {
            TextClock tvTime = overlayView.findViewById(R.id.tv_time);
            TextClock tvDate = overlayView.findViewById(R.id.tv_date);
            tvTime.requestLayout();
            tvDate.requestLayout();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                tvTime.refreshTime();
                tvDate.refreshTime();
            }
        }
    }

    /**
     * Does nothing when no video background exists; errors from the player are caught and printed.
     */
    private void playVideo() {
        try {
            if (videoView != null) {
                videoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls videoView after release, so a later playVideo does nothing.
     */
    private void clearVideo() {
        try {
            if (videoView != null) {
                if (videoView.isPlaying()) videoView.stop();
                videoView.release();
                videoView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"NewApi", "CheckResult"})
    private void setup(LockScreen lockScreen, View overlayView) {
        // The previous player is released before the new background is read, so switching lock
        // screens never leaves two players running.
        clearVideo();
        // Every setup starts with an empty passcode.
        this.passCode = new StringBuffer();
        viewLock = overlayView.findViewById(R.id.viewLock);
        viewPass = overlayView.findViewById(R.id.viewPass);
        viewPassBg = overlayView.findViewById(R.id.imgPass);
        // This view's visibility doubles as the "passcode pad is showing" flag: the slide listener
        // and the background long-press both test it.
        viewPassBg.setVisibility(View.GONE);
        tvCancel = overlayView.findViewById(R.id.tvCancel);
        viewIn = overlayView.findViewById(R.id.viewIn);
        // A new key adapter is built on each setup and kept in keyInputAdapter, which the
        // pass-code methods animate.
        setupKeyInput();
        this.setupKeyButton();

        Background background = lockScreen.getBackground();
        ImageView bg = overlayView.findViewById(R.id.bg);
        FrameLayout vdBg = overlayView.findViewById(R.id.vd_wallpaper);
        // Type 0 uses a bundled drawable chosen by position through UiUtils.getBackgroundInt. The
        // same resource is decoded again and blurred to form the passcode-pad background.
        if (background.getBgType() == 0) {
            int bgInt = background.getBgPosition();

            Glide.with(this).load(UiUtils.getBackgroundInt(bgInt)).transition(DrawableTransitionOptions.withCrossFade())
                    .format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL).into(bg);

            Glide.with(this).load(BlurBuilder.blur(this, BitmapFactory.decodeResource(getResources(), UiUtils.getBackgroundInt(bgInt))))
                    .into(viewPassBg);

            vdBg.setVisibility(View.GONE);
        } else if (background.getBgType() == 1) {
            String uri = background.getBgUri();
            if (uri.endsWith(".m4v")) {
                vdBg.setVisibility(View.VISIBLE);
                // The same URI is also loaded into the still image view, which stays under the
                // video while the video fades in.
                Glide.with(this).load(uri)
                        .format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL).transition(DrawableTransitionOptions.withCrossFade()).into(bg);

                try {
                    videoView = new ScalableVideoView(this);
                    // Starts invisible; the prepare callback fades it to full opacity over 800 ms.
                    videoView.setAlpha(0);
                    videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    // Clears any video view left in the container by an earlier setup before
                    // adding the new one.
                    vdBg.removeAllViews();
                    vdBg.addView(videoView);

                    videoView.setDataSource(uri);
                    videoView.setLooping(true);
                    videoView.prepareAsync(mediaPlayer -> {
                        // Playback starts only if the screen is on. Otherwise ScreenON starts it
                        // through playVideo.
                        if (UiUtils.isScreenON()) videoView.start();
                        videoView.animate().alpha(1).setDuration(800).start();
                    });
                    // Any failure while setting up the player is caught and printed; the still
                    // image loaded above stays as the background.
                    videoView.setScalableType(ScalableType.CENTER_CROP);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                vdBg.setVisibility(View.GONE);
                // Still-image path: loaded as a Bitmap so the listener can hand the decoded pixels
                // to BlurBuilder for the passcode background without decoding the URI again.
                Glide.with(this).asBitmap().load(uri).transition(BitmapTransitionOptions.withCrossFade())
                        .format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @SuppressLint("CheckResult")
                            @Override
                            public boolean onResourceReady(@NonNull Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    // A blur failure is caught, so the pad then opens without its
                                    // blurred background.
                                    Glide.with(LockScreenService.this).load(BlurBuilder.blur(LockScreenService.this, resource))
                                            .into(viewPassBg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Returning false in both callbacks lets Glide continue its normal
                                // handling, so the bitmap is still set into bg.
                                return false;
                            }
                        }).into(bg);
            }
        }


        TextClock tvTime = overlayView.findViewById(R.id.tv_time);
        TextClock tvDate = overlayView.findViewById(R.id.tv_date);
        tvTime.setTextColor(lockScreen.getColor());
        tvDate.setTextColor(lockScreen.getColor());
        // The top-widget index chooses both the 12-hour and 24-hour date pattern from
        // UiUtils.formatDate, so the date looks the same in both clock modes. An index outside
        // that array throws.
        tvDate.setFormat12Hour(UiUtils.formatDate[lockScreen.getTopWidget()]);
        tvDate.setFormat24Hour(UiUtils.formatDate[lockScreen.getTopWidget()]);
        // The font index chooses a font resource from UiUtils.fonts; like the date index, it must
        // be within that array.
        tvTime.setTypeface(ResourcesCompat.getFont(this, UiUtils.fonts[lockScreen.getFont()]));

        // Colours whatever is in the widget row now; addWidget at the end of setup rebuilds the
        // row and colours it again.
        setColor(lockScreen, overlayView.findViewById(R.id.frame_widget));

        CardView cardFlash = overlayView.findViewById(R.id.bt_flash);
        CardView cardCame = overlayView.findViewById(R.id.bt_camera);
        View btnNoti = overlayView.findViewById(R.id.btn_notification);

        // Uses the lock colour with the transparency value 30 from ColorTransparentUtils, the same
        // value used for progress tracks in setColor.
        cardFlash.setCardBackgroundColor(ColorTransparentUtils.transparentColor(lockScreen.getColor(), 30));
        cardCame.setCardBackgroundColor(ColorTransparentUtils.transparentColor(lockScreen.getColor(), 30));
        btnNoti.getBackground().setColorFilter(lockScreen.getColor(), PorterDuff.Mode.SRC_IN);


        SlideLayout slide = overlayView.findViewById(R.id.slideLayout);
        CardView btnHomeCard = overlayView.findViewById(R.id.btnHomeCard);

        // Configures a vertical slider in the inverse direction over the viewHomeClick child; its
        // callbacks drive unlocking.
        slide.setRenderer(new TranslateRenderer());
        slide.setSlider(new VerticalSlider(Direction.INVERSE));
        slide.setChildId(R.id.viewHomeClick);
        slide.addSlideChangeListener(new ISlideChangeListener() {
            @Override
            public void onSlideChanged(SlideLayout view, float percent) {
                // The home card fades as the slide advances: at percent 0.25 its alpha is 0.75,
                // and at 1 it is gone.
                btnHomeCard.setAlpha(1 - percent);
            }

            @Override
            public void onSlideStart(SlideLayout view) {
            }

            @Override
            public void onSlideFinished(SlideLayout view, boolean direction) {
                // A slide that finishes with direction false does nothing; only a completed slide
                // unlocks or toggles the pad.
                if (!direction) {
                    return;
                }

                // With a passcode, the slide toggles the pad instead of unlocking: if the blurred
                // background is visible the pad is hidden and the lock view returns, otherwise the
                // pad opens with a vibration. reset() puts the slider back each time. Without a
                // passcode the slide closes the lock directly.
                if (LockScreenSetting.isPassCodeEnable()) {
                    if (viewPassBg.getVisibility() == View.VISIBLE) {
                        viewPassCodeStop((integer, integer2) -> {
                            viewPass.setVisibility(View.GONE);
                            viewLock.setVisibility(View.VISIBLE);
                        });
                    } else {
                        viewPass.setVisibility(View.VISIBLE);
                        viewLock.setVisibility(View.GONE);
                        viewPassCodeStart();
                        UiUtils.vibrate(LockScreenService.this);
                    }
                    view.reset();
                } else {
                    closeLock();
                }
            }
        });

        View lockScreensPager = overlayView.findViewById(R.id.pager_lock_screen);
        ArrayList<LockScreen> lockScreens = LockScreenHelper.getLockScreens();
        ViewPager viewPager = overlayView.findViewById(R.id.pager_theme);
        // Theme pager over all saved lock screens; picking one stores its id first, because
        // showLockScreen and getCurrentLockScreen read that saved id.
        CardPagerAdapter adapter = new CardPagerAdapter(lockScreens) {
            @Override
            public void OnItemClick(LockScreen lockScreen) {
                LockScreenSetting.setLastLockScreen(lockScreen.getId());
                // With a passcode the whole overlay is rebuilt through showLockScreen, a new
                // window; without one, setup reconfigures the existing views in place.
                if (LockScreenSetting.isPassCodeEnable()) {
                    showLockScreen();
                } else {
                    setup(lockScreen, overlayView);
                }
                // The zero-duration fade only serves to run the end action that hides the pager.
                lockScreensPager.animate().alpha(0).setDuration(0).withEndAction(() -> lockScreensPager.setVisibility(View.GONE)).start();
            }
        };

        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false, new ShadowTransformer(viewPager, adapter));

        // A long press on the background opens the theme pager only while the passcode pad is
        // hidden, positioned without animation on the current lock screen.
        bg.setOnLongClickListener(view -> {
            if (this.viewPassBg.getVisibility() == View.GONE) {
                UiUtils.vibrate(this);
                viewPager.setCurrentItem(getCurrentItem(lockScreen, adapter.getLockScreens()), false);
                lockScreensPager.setVisibility(View.VISIBLE);
                lockScreensPager.animate().alpha(1).setDuration(300).start();
            }
            // Returning false leaves the long press unconsumed, so other handlers for the view can
            // still run.
            return false;
        });


        // With a passcode, MainActivity is wrapped in a one-shot, immutable PendingIntent and held
        // in intentOpen until check accepts the code. Without a passcode it starts right away with
        // NEW_TASK, which a Service needs, and the lock closes.
        overlayView.findViewById(R.id.bt_customise).setOnClickListener(view -> {
            if (LockScreenSetting.isPassCodeEnable()) {
                startPending(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT));
                lockScreensPager.animate().alpha(0).setDuration(0).withEndAction(() -> lockScreensPager.setVisibility(View.GONE)).start();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                closeLock();
            }
        });

        // Same behaviour as the customise button, for the add-lock-screen button.
        overlayView.findViewById(R.id.bt_add_lock_screen).setOnClickListener(view -> {
            if (LockScreenSetting.isPassCodeEnable()) {
                startPending(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT));
                lockScreensPager.animate().alpha(0).setDuration(0).withEndAction(() -> lockScreensPager.setVisibility(View.GONE)).start();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                closeLock();
            }
        });

        // The widget row is drawn last, after the other views are set. Each battery change from
        // the status bar redraws it, so the battery widget stays current.
        addWidget(lockScreen);
        statusBar.setBatteryCallback(integer -> updateWidget());
    }

    /**
     * Rebuilds the widget row only while an overlay has been created; before the first
     * showLockScreen, overlayView is null.
     */
    public void updateWidget() {
        if (overlayView != null) {
            addWidget(getCurrentLockScreen());
        }
    }

    /**
     * Shows the blurred background over 500 ms. The zero-duration alpha step exists to chain a 666
     * ms slide of the pad from its offset back to translationY 0. It also starts the key
     * animations and hides the notification check button.
     */
    private void viewPassCodeStart() {
        viewPassBg.setVisibility(View.VISIBLE);
        viewPassBg.animate().alpha(1).setDuration(500).start();
        viewPass.animate().alpha(1).setDuration(0).withEndAction(() -> viewPass.animate().translationY(0).setDuration(666).start()).start();
        keyInputAdapter.startAnimation();
        overlayView.findViewById(R.id.bt_notification_check_hide).setVisibility(View.GONE);
    }

    /**
     * Reverse of viewPassCodeStart: it drops any pending intent, fades the background and pad over
     * 666 ms, and then moves the pad back up 250 px. onHidden runs only after that fade, so
     * callers swap the visible views once the pad is gone.
     */
    private void viewPassCodeStop(Callback onHidden) {
        intentOpen = null;
        keyInputAdapter.stopAnimation();
        viewPassBg.animate().alpha(0).setDuration(666).withEndAction(() -> viewPassBg.setVisibility(View.GONE)).start();
        viewPass.animate().alpha(0.1f).setDuration(666).withEndAction(() -> {
            viewPass.animate().translationY(-250).setDuration(0).start();
            if (onHidden != null) onHidden.callback(0, 0);
        }).start();

        overlayView.findViewById(R.id.bt_notification_check_hide).setVisibility(View.VISIBLE);
    }

    /**
     * Instant form of the stop, with no animation or callback, called through the key adapter's
     * ViewPassSetup. It leaves the pad GONE at the offset that viewPassCodeStart animates from.
     */
    public void viewPassSetup() {
        intentOpen = null;
        viewPassBg.animate().alpha(0).setDuration(0).start();
        viewPass.animate().alpha(0.1f).setDuration(0).withEndAction(() -> viewPass.animate().translationY(-250).setDuration(0).start()).start();
        keyInputAdapter.stopAnimationNow();
        viewPass.setVisibility(View.GONE);
    }

    /**
     * The pad's lower button begins as Cancel; input swaps it to Delete once a digit is entered.
     */
    private void setupKeyButton() {
        tvCancel.setOnClickListener(onCancelListen);
    }

    /**
     * Closes the pad and returns to the lock view without clearing the typed digits; the dots stay
     * as they are.
     */
    private final View.OnClickListener onCancelListen = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            viewPassCodeStop((integer, integer2) -> {
                viewPass.setVisibility(View.GONE);
                viewLock.setVisibility(View.VISIBLE);
            });
        }
    };

    private void setupKeyInput() {
        // Twelve labels for a 3-column grid, so four rows. Each label goes through
        // Integer.parseInt when tapped, so every label must be numeric.
        ArrayList<Key> keys = new ArrayList<>();
        keys.add(new Key("1", ""));
        keys.add(new Key("2", "ABC"));
        keys.add(new Key("3", "DEF"));
        keys.add(new Key("4", "GHI"));
        keys.add(new Key("5", "JKL"));
        keys.add(new Key("6", "MNO"));
        keys.add(new Key("7", "PQRS"));
        keys.add(new Key("8", "TUV"));
        keys.add(new Key("9", "WXYZ"));
        keys.add(new Key("10", ""));
        keys.add(new Key("0", ""));
        keys.add(new Key("10", ""));

        RecyclerView recyclerView = overlayView.findViewById(R.id.rcvKeyInput);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.keyInputAdapter = new KeyInputAdapter(this, keys) {
            @Override
            public void OnItemClick(String key) {
                input(Integer.parseInt(key));
            }

            @Override
            public void ViewPassSetup() {
                LockScreenService.this.viewPassSetup();
            }
        };
        recyclerView.setAdapter(keyInputAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Appends a digit only while fewer than four are stored, and lights the dot matching the new
     * length. For example, with "12" stored, tapping 5 gives "125" and lights the third dot. The
     * fourth digit lights the last dot and immediately calls check.
     */
    private void input(int key) {
        if (passCode.length() < 4) {
            passCode.append(key);
            if (passCode.length() == 1) {
                overlayView.findViewById(R.id.imgIn1).setSelected(true);
            } else if (passCode.length() == 2) {
                overlayView.findViewById(R.id.imgIn2).setSelected(true);
            } else if (passCode.length() == 3) {
                overlayView.findViewById(R.id.imgIn3).setSelected(true);
            } else {
                overlayView.findViewById(R.id.imgIn4).setSelected(true);
                overlayView.findViewById(R.id.imgIn4).requestLayout();
                check();
            }

            // After any digit the button becomes Delete, with the delete listener attached.
            if (passCode.length() > 0) {
                tvCancel.setText(getString(R.string.delete));
                tvCancel.setOnClickListener(onDeleteListen);
            }

            viewIn.requestLayout();
        }
    }

    /**
     * Turns off the highest lit dot, checking from the fourth down, and removes the last stored
     * digit. When only the first dot is left, the button returns to Cancel. On an empty buffer it
     * only resets the button, because of the length guard.
     */
    private final View.OnClickListener onDeleteListen = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (overlayView.findViewById(R.id.imgIn4).isSelected()) {
                overlayView.findViewById(R.id.imgIn4).setSelected(false);
            } else if (overlayView.findViewById(R.id.imgIn3).isSelected()) {
                overlayView.findViewById(R.id.imgIn3).setSelected(false);
            } else if (overlayView.findViewById(R.id.imgIn2).isSelected()) {
                overlayView.findViewById(R.id.imgIn2).setSelected(false);
            } else {
                tvCancel.setText(getString(R.string.cancel));
                tvCancel.setOnClickListener(onCancelListen);
                overlayView.findViewById(R.id.imgIn1).setSelected(false);
            }
            if (passCode.length() > 0) {
                passCode.replace(passCode.length() - 1, passCode.length(), "");
            }
            viewIn.requestLayout();
        }
    };

    /**
     * Compares the four digits with the stored passcode. A match sends any pending intent, with
     * cancellation caught, and then closes the lock. A mismatch vibrates and shakes the dots, and
     * the entry is cleared after the shake.
     */
    private void check() {
        if (passCode.toString().equals(LockScreenSetting.getPassCode())) {
            if (intentOpen != null) {
                try {
                    intentOpen.send();

                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
            closeLock();
        } else {
            UiUtils.vibrate(this);
            startAnimationError();
        }
    }

    /**
     * Shakes the dot row with seven chained horizontal moves (100, -100, 70, -70, 50, -25, then
     * back to 0 px), 400 ms in total. clearIndicator runs only at the end, so the four lit dots
     * stay visible during the shake.
     */
    private void startAnimationError() {
        viewIn.animate().translationX(100).setDuration(50).withEndAction(() ->
                viewIn.animate().translationX(-100).setDuration(100).withEndAction(() ->
                        viewIn.animate().translationX(70).setDuration(50).withEndAction(() ->
                                viewIn.animate().translationX(-70).setDuration(50).withEndAction(() ->
                                        viewIn.animate().translationX(50).setDuration(50).withEndAction(() ->
                                                viewIn.animate().translationX(-25).setDuration(50).withEndAction(() ->
                                                        viewIn.animate().translationX(0).setDuration(50).withEndAction(() ->
                                                                clearIndicator()).start()).start()).start()).start()).start()).start()).start();
    }

    /**
     * Empties the buffer and unlights all four dots. It does not touch the Delete button; a later
     * delete on the empty buffer falls to its last branch and restores Cancel.
     */
    private void clearIndicator() {
        passCode = new StringBuffer();
        overlayView.findViewById(R.id.imgIn1).setSelected(false);
        overlayView.findViewById(R.id.imgIn2).setSelected(false);
        overlayView.findViewById(R.id.imgIn3).setSelected(false);
        overlayView.findViewById(R.id.imgIn4).setSelected(false);
        viewIn.requestLayout();
    }

    /**
     * Called with an activity to open once the passcode is accepted. It shows the pad at once, and
     * check sends the intent on a correct entry; Cancel clears it through viewPassCodeStop.
     */
    public void startPending(PendingIntent pi) {
        this.intentOpen = pi;
        viewPass.setVisibility(View.VISIBLE);
        viewLock.setVisibility(View.GONE);
        viewPassCodeStart();
    }

    /**
     * Rebuilds the bottom row from scratch: old views are removed, then at most the first four
     * widgets are added in order, and any further entries are ignored. Only the first has no left
     * margin; each later one gets 10 dp, which spaces them apart. The whole row is then
     * recoloured.
     */
    private void addWidget(LockScreen lockScreen) {
        ArrayList<Widget> lw = lockScreen.getBottomWidget();
        LinearLayout layoutWidget = overlayView.findViewById(R.id.frame_widget);
        layoutWidget.removeAllViews();

        if (lw.size() >= 1) {
            addLayout(layoutWidget, lw.get(0), false);
        }

        if (lw.size() >= 2) {
            addLayout(layoutWidget, lw.get(1), true);
        }

        if (lw.size() >= 3) {
            addLayout(layoutWidget, lw.get(2), true);
        }

        if (lw.size() >= 4) {
            addLayout(layoutWidget, lw.get(3), true);
        }
        setColor(lockScreen, layoutWidget);
    }

    @SuppressLint({"SetTextI18n", "RtlHardcoded"})
    private void addLayout(LinearLayout myLayout, Widget widgetLockScreen, boolean isMarginLeft) {
        // The last stored weather may be null, for example before any fetch; every weather case
        // below then shows placeholder text.
        Weather weather = WeatherHelper.get().getLastWeather(0L);
        // The widget id picks the layout. Each case adds the view first so that it gets
        // LinearLayout params, then sets width 0 so the weight alone shares the row: a 1.05 widget
        // beside two 0.5 widgets takes about 1.05/2.05, roughly 51%.
        if (widgetLockScreen.getId() == 101) {
            View view1 = LayoutInflater.from(this).inflate(R.layout.widget_calendar1, null);
            myLayout.addView(view1);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view1.getLayoutParams();
            layoutParams.weight = 1.05f;
            layoutParams.width = 0;
            view1.setLayoutParams(layoutParams);
            if (isMarginLeft) {
                layoutParams.leftMargin = (int) UiUtils.dpToPx(10);
            }

            TextView tv_calendar1_text1 = view1.findViewById(R.id.tv_calendar1_text1);
            TextView tv_calendar1_text2 = view1.findViewById(R.id.tv_calendar1_text2);
            TextView tv_calendar1_text3 = view1.findViewById(R.id.tv_calendar1_text3);
            // "EEEE" gives the full weekday name and "dd" the two-digit day of the month, both in
            // the default locale; the third line shows today's event from EventUtils.
            SimpleDateFormat formatDay = new SimpleDateFormat("EEEE", Locale.getDefault());
            tv_calendar1_text1.setText(formatDay.format(new Date()));
            formatDay = new SimpleDateFormat("dd", Locale.getDefault());
            tv_calendar1_text2.setText(formatDay.format(new Date()));
            tv_calendar1_text3.setText(EventUtils.getTodayEvent());

        } else if (widgetLockScreen.getId() == 102) {
            View view2 = LayoutInflater.from(this).inflate(R.layout.widget_calendar2, null);
            myLayout.addView(view2);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) view2.getLayoutParams();
            layoutParams2.weight = 0.5f;
            layoutParams2.width = 0;
            view2.setLayoutParams(layoutParams2);
            if (isMarginLeft) {
                layoutParams2.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tv_calendar2_text1 = view2.findViewById(R.id.tv_calendar2_text1);
            TextView tv_calendar2_text2 = view2.findViewById(R.id.tv_calendar2_text2);
            tv_calendar2_text1.setText(new SimpleDateFormat("EE", Locale.getDefault()).format(new Date()));
            tv_calendar2_text2.setText(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()));
        } else if (widgetLockScreen.getId() == 103) {
            View view3 = LayoutInflater.from(this).inflate(R.layout.widget_calendar3, null);
            myLayout.addView(view3);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) view3.getLayoutParams();
            layoutParams3.weight = 0.5f;
            layoutParams3.width = 0;
            view3.setLayoutParams(layoutParams3);
            if (isMarginLeft) {
                layoutParams3.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tv_calendar3_text1 = view3.findViewById(R.id.tv_calendar3_text1);
            // The week number follows the default locale's Calendar rules for the first day of the
            // week and for week one.
            tv_calendar3_text1.setText(String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)));

        } else if (widgetLockScreen.getId() == 104) {
            View view4 = LayoutInflater.from(this).inflate(R.layout.widget_calendar4, null);
            myLayout.addView(view4);
            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) view4.getLayoutParams();
            layoutParams4.weight = 0.5f;
            layoutParams4.width = 0;
            view4.setLayoutParams(layoutParams4);
            if (isMarginLeft) {
                layoutParams4.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tv_calendar4_text1 = view4.findViewById(R.id.tv_calendar4_text1);
            // A missing system value becomes an empty string through Objects.toString. Spaces
            // become line breaks, so "7:00 AM" shows on two lines, and an empty value hides the
            // text.
            String nextAlarm = Objects.toString(Settings.System.getString(getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED), "");
            tv_calendar4_text1.setText(nextAlarm.replace(" ", "\n"));
            if (TextUtils.isEmpty(nextAlarm)) {
                tv_calendar4_text1.setVisibility(View.GONE);
            }

        } else if (widgetLockScreen.getId() == 105) {
            View view5 = LayoutInflater.from(this).inflate(R.layout.widget_calendar5, null);
            myLayout.addView(view5);
            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) view5.getLayoutParams();
            layoutParams5.weight = 0.5f;
            layoutParams5.width = 0;
            view5.setLayoutParams(layoutParams5);
            if (isMarginLeft) {
                layoutParams5.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tv_calendar5_text1 = view5.findViewById(R.id.tv_calendar5_text1);
            TextView tv_calendar5_text2 = view5.findViewById(R.id.tv_calendar5_text2);
            tv_calendar5_text1.setText(new SimpleDateFormat("EE", Locale.getDefault()).format(new Date()));
            tv_calendar5_text2.setText(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()));

        } else if (widgetLockScreen.getId() == 106) {
            View view6 = LayoutInflater.from(this).inflate(R.layout.widget_calendar6, null);
            myLayout.addView(view6);
            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) view6.getLayoutParams();
            layoutParams6.weight = 0.5f;
            layoutParams6.width = 0;
            view6.setLayoutParams(layoutParams6);
            if (isMarginLeft) {
                layoutParams6.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tv_calendar6_text1 = view6.findViewById(R.id.tv_calendar6_text1);
            tv_calendar6_text1.setText(String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)));

        } else if (widgetLockScreen.getId() == 107) {
            View view7 = LayoutInflater.from(this).inflate(R.layout.widget_calendar7, null);
            myLayout.addView(view7);
            LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) view7.getLayoutParams();
            layoutParams7.weight = 0.5f;
            layoutParams7.width = 0;
            view7.setLayoutParams(layoutParams7);
            if (isMarginLeft) {
                layoutParams7.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tv_calendar7_text1 = view7.findViewById(R.id.tv_calendar7_text1);
            // Same next-alarm handling as id 104, in the layout of id 107.
            String nextAlarm = Objects.toString(Settings.System.getString(getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED), "");
            tv_calendar7_text1.setText(nextAlarm.replace(" ", "\n"));
            if (TextUtils.isEmpty(nextAlarm)) {
                tv_calendar7_text1.setVisibility(View.GONE);
            }

        } else if (widgetLockScreen.getId() == 1) {
            View view8 = LayoutInflater.from(this).inflate(R.layout.widget_weather1, null);
            myLayout.addView(view8);
            LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) view8.getLayoutParams();
            layoutParams8.weight = 1.05f;
            layoutParams8.width = 0;
            view8.setLayoutParams(layoutParams8);
            if (isMarginLeft) {
                layoutParams8.leftMargin = (int) UiUtils.dpToPx(10);
            }
            ImageView imgWeather = view8.findViewById(R.id.img_weather);
            TextView tvTemp = view8.findViewById(R.id.tv_temp);
            TextView tvTempMinMax = view8.findViewById(R.id.tv_min_max);
            TextView tvTempWeatherType = view8.findViewById(R.id.tv_type);
            // Without weather, dashes stand in for the temperature, range and description.
            if (weather == null) {
                tvTemp.setText("--");
                tvTempMinMax.setText("----");
                tvTempWeatherType.setText("------");
            } else {
                imgWeather.setImageResource(WeatherIconMap.getIcon(weather.getCurrent().getWeather().get(0).getIcon()));
                tvTempWeatherType.setText(weather.getCurrent().getWeather().get(0).getDescription());

                // Values are rounded before conversion. For 20.4 °C the code rounds to 20 and
                // shows 68 °F, since 20 × 1.8 + 32 = 68; the high and low use the same formula.
                long temp = Math.round(weather.getCurrent().getTemp());
                long minTemp = Math.round(weather.getDaily().get(0).getTemp().getMin());
                long maxTemp = Math.round(weather.getDaily().get(0).getTemp().getMax());
                if (LockScreenSetting.isCelsius()) {
                    tvTemp.setText(temp + "°C");
                    tvTempMinMax.setText("H:" + maxTemp + "° L:" + minTemp + "°");
                } else {
                    tvTemp.setText(Math.round(temp * 1.8 + 32) + "°F");
                    tvTempMinMax.setText("H:" + Math.round(maxTemp * 1.8 + 32) + "° L:" + Math.round(minTemp * 1.8 + 32) + "°");
                }
            }

        } else if (widgetLockScreen.getId() == 2) {
            View view9 = LayoutInflater.from(this).inflate(R.layout.widget_weather2, null);
            myLayout.addView(view9);
            LinearLayout.LayoutParams layoutParams9 = (LinearLayout.LayoutParams) view9.getLayoutParams();
            layoutParams9.weight = 0.5f;
            layoutParams9.width = 0;
            view9.setLayoutParams(layoutParams9);
            if (isMarginLeft) {
                layoutParams9.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tv_weather = view9.findViewById(R.id.tv_weather);
            ImageView img_weather = view9.findViewById(R.id.img_weather);

            // Falls back to the sunrise icon and a dash time when the weather or either sun time
            // is missing.
            if (weather == null || weather.getCurrent().getSunrise() == null || weather.getCurrent().getSunset() == null) {
                img_weather.setImageResource(R.drawable.ic_sunrise);
                tv_weather.setText("-:--\nAM");
            } else {
                // The sun times are multiplied by 1000, from seconds to milliseconds for
                // SimpleDateFormat. They are formatted in the weather's own time zone, so the time
                // is local to the forecast place.
                long sn = weather.getCurrent().getSunrise() * 1000L;
                long ss = weather.getCurrent().getSunset() * 1000L;

                SimpleDateFormat sdf = new SimpleDateFormat("h:mm\na", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone(weather.getTimezone()));

                // Once the current time is past sunrise, the sunset time is shown; before sunrise,
                // the sunrise time is shown. The pattern splits time and AM/PM onto two lines,
                // such as "6:42\nAM".
                if (System.currentTimeMillis() - sn > 0) {
                    img_weather.setImageResource(R.drawable.ic_sunset);
                    tv_weather.setText(sdf.format(ss));
                } else {
                    img_weather.setImageResource(R.drawable.ic_sunrise);
                    tv_weather.setText(sdf.format(sn));
                }
            }

        } else if (widgetLockScreen.getId() == 3) {
            View view10 = LayoutInflater.from(this).inflate(R.layout.widget_weather3, null);
            myLayout.addView(view10);
            LinearLayout.LayoutParams layoutParams10 = (LinearLayout.LayoutParams) view10.getLayoutParams();
            layoutParams10.weight = 0.5f;
            layoutParams10.width = 0;
            view10.setLayoutParams(layoutParams10);
            if (isMarginLeft) {
                layoutParams10.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tv_wind = view10.findViewById(R.id.tv_wind);
            if (weather == null) {
                tv_wind.setText("-" + "\n" + "MPH");
            } else {
                // The weather is fetched in metric units, so the wind comes in m/s; shown in mph.
                tv_wind.setText(Math.round(weather.getCurrent().getWindSpeed() * 2.23694) + "\n" + "MPH");

            }

        } else if (widgetLockScreen.getId() == 204) {
            View view11 = LayoutInflater.from(this).inflate(R.layout.widget_weather4, null);
            myLayout.addView(view11);
            LinearLayout.LayoutParams layoutParams11 = (LinearLayout.LayoutParams) view11.getLayoutParams();
            layoutParams11.weight = 1.05f;
            layoutParams11.width = 0;
            view11.setLayoutParams(layoutParams11);
            if (isMarginLeft) {
                layoutParams11.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tv_weather4_text1 = view11.findViewById(R.id.tv_weather4_text1);
            TextView tv_weather4_text2 = view11.findViewById(R.id.tv_weather4_text2);
            TextView tv_weather4_text3 = view11.findViewById(R.id.tv_weather4_text3);

            if (weather == null) {
                tv_weather4_text1.setText("---");
                tv_weather4_text2.setText("---");
                tv_weather4_text3.setText("---");
            } else {

                long temp = Math.round(weather.getCurrent().getTemp());
                if (LockScreenSetting.isCelsius()) {
                    tv_weather4_text1.setText(temp + "°C");
                } else {
                    tv_weather4_text1.setText(Math.round(temp * 1.8 + 32) + "°F");
                }

                // The UV index is turned into display text by WeatherHelper.getUVValue, and
                // humidity is rounded and shown as a percentage.
                tv_weather4_text2.setText(WeatherHelper.get().getUVValue(weather.getCurrent().getUvi()));
                tv_weather4_text3.setText(Math.round(weather.getCurrent().getHumidity()) + "%");

            }

        } else if (widgetLockScreen.getId() == 205) {
            View view12 = LayoutInflater.from(this).inflate(R.layout.widget_weather5, null);
            myLayout.addView(view12);
            LinearLayout.LayoutParams layoutParams12 = (LinearLayout.LayoutParams) view12.getLayoutParams();
            layoutParams12.weight = 0.5f;
            layoutParams12.width = 0;
            view12.setLayoutParams(layoutParams12);
            if (isMarginLeft) {
                layoutParams12.leftMargin = (int) UiUtils.dpToPx(10);
            }

            TextView tv_weather5_text1 = view12.findViewById(R.id.tv_weather5_text1);
            TextView tv_weather5_text2 = view12.findViewById(R.id.tv_weather5_text2);
            ArcProgress ar_weather5 = view12.findViewById(R.id.ar_weather5);

            if (weather == null) {
                tv_weather5_text1.setText("--°");
                tv_weather5_text2.setText("--/--°");

            } else {
                long temp = Math.round(weather.getCurrent().getTemp());
                long min = Math.round(weather.getDaily().get(0).getTemp().getMin());
                long max = Math.round(weather.getDaily().get(0).getTemp().getMax());
                // The arc spans the day's low-to-high range, with the current temperature as
                // progress. For a low of 12, a high of 20 and a current 15, max is 8 and progress
                // is 3. Both are absolute values; if either call throws, the arc shows 50 of 100.
                int maxPb = (int) (max - min);
                try {
                    ar_weather5.setMax(Math.abs(maxPb));
                    ar_weather5.setProgress(Math.abs(temp - min));
                } catch (Exception e) {
                    ar_weather5.setMax(100);
                    ar_weather5.setProgress(50f);
                }

                if (LockScreenSetting.isCelsius()) {
                    tv_weather5_text1.setText(temp + "°");
                    tv_weather5_text2.setText(min + "/" + max + "°");

                } else {
                    tv_weather5_text1.setText(Math.round(temp * 1.8 + 32) + "°");
                    tv_weather5_text2.setText(Math.round(min * 1.8 + 32) + "/" + Math.round(max * 1.8 + 32) + "°");
                }
            }

        } else if (widgetLockScreen.getId() == 206) {
            View view13 = LayoutInflater.from(this).inflate(R.layout.widget_weather6, null);
            myLayout.addView(view13);
            LinearLayout.LayoutParams layoutParams13 = (LinearLayout.LayoutParams) view13.getLayoutParams();
            layoutParams13.weight = 0.5f;
            layoutParams13.width = 0;
            view13.setLayoutParams(layoutParams13);
            if (isMarginLeft) {
                layoutParams13.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tv_weather6_text1 = view13.findViewById(R.id.tv_weather6_text1);
            ArcProgress ar_weather6 = view13.findViewById(R.id.ar_weather6);


            if (weather == null) {
                tv_weather6_text1.setText("--%");
            } else {
                // Cloud cover is rounded and used both as the percentage text and as the arc
                // progress.
                tv_weather6_text1.setText(Math.round(weather.getCurrent().getClouds()) + "%");
                ar_weather6.setProgress(Math.round(weather.getCurrent().getClouds()));
            }

        } else if (widgetLockScreen.getId() == 207) {
            View view14 = LayoutInflater.from(this).inflate(R.layout.widget_weather7, null);
            myLayout.addView(view14);
            LinearLayout.LayoutParams layoutParams14 = (LinearLayout.LayoutParams) view14.getLayoutParams();
            layoutParams14.weight = 1.05f;
            layoutParams14.width = 0;
            view14.setLayoutParams(layoutParams14);
            if (isMarginLeft) {
                layoutParams14.leftMargin = (int) UiUtils.dpToPx(10);
            }
            ImageView img_weather = view14.findViewById(R.id.img_weather);
            TextView tv_temp = view14.findViewById(R.id.tv_temp);
            if (weather == null) {
                tv_temp.setText("--");
            } else {
                img_weather.setImageResource(WeatherIconMap.getIcon(weather.getCurrent().getWeather().get(0).getIcon()));

                long temp = Math.round(weather.getCurrent().getTemp());
                if (LockScreenSetting.isCelsius()) {
                    tv_temp.setText(temp + "°C");
                } else {
                    tv_temp.setText(Math.round(temp * 1.8 + 32) + "°F");
                }
            }

        } else if (widgetLockScreen.getId() == 208) {
            View view15 = LayoutInflater.from(this).inflate(R.layout.widget_weather8, null);
            myLayout.addView(view15);
            LinearLayout.LayoutParams layoutParams15 = (LinearLayout.LayoutParams) view15.getLayoutParams();
            layoutParams15.weight = 0.5f;
            layoutParams15.width = 0;
            view15.setLayoutParams(layoutParams15);
            if (isMarginLeft) {
                layoutParams15.leftMargin = (int) UiUtils.dpToPx(10);
            }
            ImageView img_weather = view15.findViewById(R.id.img_weather);
            // Without weather this widget keeps the image from its layout.
            if (weather != null) {
                img_weather.setImageResource(WeatherIconMap.getIcon(weather.getCurrent().getWeather().get(0).getIcon()));
            }


        } else if (widgetLockScreen.getId() == 209) {
            View view16 = LayoutInflater.from(this).inflate(R.layout.widget_weather9, null);
            myLayout.addView(view16);
            LinearLayout.LayoutParams layoutParams16 = (LinearLayout.LayoutParams) view16.getLayoutParams();
            layoutParams16.weight = 0.5f;
            layoutParams16.width = 0;
            view16.setLayoutParams(layoutParams16);
            if (isMarginLeft) {
                layoutParams16.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tv_temp = view16.findViewById(R.id.tv_temp);
            if (weather == null) {
                tv_temp.setText("--");
            } else {
                long temp = Math.round(weather.getCurrent().getTemp());
                if (LockScreenSetting.isCelsius()) {
                    tv_temp.setText(temp + "°C");
                } else {
                    tv_temp.setText(Math.round(temp * 1.8 + 32) + "°F");
                }
            }


        } else if (widgetLockScreen.getId() == 4) {
            View view17 = LayoutInflater.from(this).inflate(R.layout.widget_device1, null);
            myLayout.addView(view17);
            LinearLayout.LayoutParams layoutParams17 = (LinearLayout.LayoutParams) view17.getLayoutParams();
            layoutParams17.weight = 1.05f;
            layoutParams17.width = 0;
            view17.setLayoutParams(layoutParams17);
            if (isMarginLeft) {
                layoutParams17.leftMargin = (int) UiUtils.dpToPx(10);
            }
            // A battery level of 0 from the status bar is treated as "not yet known", and UiUtils
            // supplies the value instead.
            int batteryLevel = statusBar.getBatteryLevel();
            if (batteryLevel == 0) {
                batteryLevel = UiUtils.getBatteryLevel();
            }

            TextView tvBattery = view17.findViewById(R.id.tv_battery);
            TextView tvNamePhone = view17.findViewById(R.id.tv_phone_name);
            RoundCornerProgressBar progressBar = view17.findViewById(R.id.pb_battery);

            tvNamePhone.setText(Build.MODEL);
            tvBattery.setText(batteryLevel + "%");
            progressBar.setProgress(batteryLevel);

        } else if (widgetLockScreen.getId() == 5) {
            View view18 = LayoutInflater.from(this).inflate(R.layout.widget_device2, null);
            myLayout.addView(view18);
            LinearLayout.LayoutParams layoutParams18 = (LinearLayout.LayoutParams) view18.getLayoutParams();
            layoutParams18.weight = 0.5f;
            layoutParams18.width = 0;
            view18.setLayoutParams(layoutParams18);
            if (isMarginLeft) {
                layoutParams18.leftMargin = (int) UiUtils.dpToPx(10);
            }
            // Memory and storage use come from UiUtils as percentages for the text and the arc.
            int ramLevel = UiUtils.getRamLevel();
            TextView tvRam = view18.findViewById(R.id.tv_ram);
            ArcProgress pb_ram = view18.findViewById(R.id.pb_ram);

            tvRam.setText(ramLevel + "%");
            pb_ram.setProgress(ramLevel);

        } else if (widgetLockScreen.getId() == 6) {
            View view19 = LayoutInflater.from(this).inflate(R.layout.widget_device3, null);
            myLayout.addView(view19);
            LinearLayout.LayoutParams layoutParams19 = (LinearLayout.LayoutParams) view19.getLayoutParams();
            layoutParams19.weight = 0.5f;
            layoutParams19.width = 0;
            view19.setLayoutParams(layoutParams19);
            if (isMarginLeft) {
                layoutParams19.leftMargin = (int) UiUtils.dpToPx(10);
            }
            int storageLevel = UiUtils.getStorageLevel();
            TextView tv_storage = view19.findViewById(R.id.tv_storage);
            ArcProgress pb_storage = view19.findViewById(R.id.pb_storage);
            tv_storage.setText(storageLevel + "%");
            pb_storage.setProgress(storageLevel);

        } else if (widgetLockScreen.getId() == 7) {
            View view20 = LayoutInflater.from(this).inflate(R.layout.widget_more1, null);
            myLayout.addView(view20);
            LinearLayout.LayoutParams layoutParams20 = (LinearLayout.LayoutParams) view20.getLayoutParams();
            layoutParams20.weight = 1.05f;
            layoutParams20.width = 0;
            view20.setLayoutParams(layoutParams20);
            if (isMarginLeft) {
                layoutParams20.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tvText = view20.findViewById(R.id.tv_text);
            // The concatenation with an empty string turns a null text into the word "null"
            // instead of failing.
            tvText.setText("" + widgetLockScreen.getText());

        } else if (widgetLockScreen.getId() == 8) {
            View view21 = LayoutInflater.from(this).inflate(R.layout.widget_more2, null);
            myLayout.addView(view21);
            LinearLayout.LayoutParams layoutParams21 = (LinearLayout.LayoutParams) view21.getLayoutParams();
            layoutParams21.weight = 0.5f;
            layoutParams21.width = 0;
            view21.setLayoutParams(layoutParams21);
            if (isMarginLeft) {
                layoutParams21.leftMargin = (int) UiUtils.dpToPx(10);
            }

            TextView tvText = view21.findViewById(R.id.tv_text);
            tvText.setText("" + widgetLockScreen.getText());
        } else if (widgetLockScreen.getId() == 9) {
            View view22 = LayoutInflater.from(this).inflate(R.layout.widget_more3, null);
            myLayout.addView(view22);
            LinearLayout.LayoutParams layoutParams22 = (LinearLayout.LayoutParams) view22.getLayoutParams();
            layoutParams22.weight = 1.05f;
            layoutParams22.width = 0;
            view22.setLayoutParams(layoutParams22);
            if (isMarginLeft) {
                layoutParams22.leftMargin = (int) UiUtils.dpToPx(10);
            }
            TextView tvText = view22.findViewById(R.id.tv_text);
            tvText.setText("" + widgetLockScreen.getText());
            // The stored text set on the line above is replaced at once by a random quote. The
            // quote list must not be empty, because Random.nextInt(0) throws.
            tvText.setText(QuoteData.get().getQuotes().get(new Random().nextInt(QuoteData.get().getQuotes().size())).getQuote());

        }
    }


    /**
     * Vibrates, then slides the overlay up by the full screen height over 400 ms; the window is
     * removed only when the animation ends.
     */
    public void closeLock() {
        UiUtils.vibrate(this);
        this.overlayView.animate().translationY(-this.getResources().getDisplayMetrics().heightPixels).setDuration(400).withEndAction(new Runnable() {
            @Override
            public void run() {
                hideLockScreen();
            }
        }).start();
    }

    /**
     * Returns the position of the lock screen with the same id, or 0 when none matches, so the
     * pager opens on the first page.
     */
    private int getCurrentItem(LockScreen lockScreen, ArrayList<LockScreen> lockScreens) {
        for (int i = 0; i < lockScreens.size(); i++) {
            if (lockScreen.getId() == lockScreens.get(i).getId()) return i;
        }
        return 0;
    }

    /**
     * Walks the view tree recursively and tints each leaf by type with the lock colour, using the
     * transparent variant for progress tracks. The branch order matters: a view is handled by the
     * first type it matches, so the progress-bar check runs before the ViewGroup case. Each call
     * has its own try block, so a failure on one child is caught in that child's call and its
     * siblings are still coloured.
     */
    private void setColor(LockScreen lockScreen, View view) {
        try {
            if (view instanceof RoundCornerProgressBar) {
                ((RoundCornerProgressBar) view).setProgressBackgroundColor(ColorTransparentUtils.transparentColor(lockScreen.getColor(), 30));
                ((RoundCornerProgressBar) view).setProgressColor(lockScreen.getColor());

            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setColor(lockScreen, viewGroup.getChildAt(i));
                }
            } else if (view instanceof BackgroundWidgetImageView) {
                view.getBackground().setColorFilter(lockScreen.getColor(), PorterDuff.Mode.SRC_IN);

            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(lockScreen.getColor());

            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(lockScreen.getColor());

            } else if (view instanceof ArcProgress) {
                ((ArcProgress) view).setFinishedStrokeColor(lockScreen.getColor());
                ((ArcProgress) view).setUnfinishedStrokeColor(ColorTransparentUtils.transparentColor(lockScreen.getColor(), 30));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the overlay and stops the status bar and notification list, like hideLockScreen, but
     * leaves isShowLock unchanged.
     */
    public void hideLockOnCall() {
        if (statusBar != null) statusBar.stop();
        if (notificationViews != null) notificationViews.stop();
        try {
            if (this.overlayView != null && mWindowManager != null)
                mWindowManager.removeViewImmediate(this.overlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works both when no overlay was ever shown and when the window is already removed: the null
     * checks skip missing parts, and an exception from removeViewImmediate is caught and printed.
     */
    public void hideLockScreen() {
        this.isShowLock = false;
        if (statusBar != null) statusBar.stop();
        if (notificationViews != null) notificationViews.stop();
        try {
            if (this.overlayView != null && mWindowManager != null)
                mWindowManager.removeViewImmediate(this.overlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears App's reference before unregistering, so other code stops reaching a destroyed
        // service.
        App.get().setLockScreenService(null);
        receiver.unListen(this);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // When the app's task is swiped away, a one-shot PendingIntent is scheduled to restart
        // this service.
        Intent restartService = new Intent(getApplicationContext(), this.getClass());
        restartService.setPackage(getPackageName());
        PendingIntent restartServicePending = PendingIntent.getService(getApplicationContext(), 1, restartService, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME fires 1 s later by the uptime clock and does not wake the device to do
        // so; without an AlarmManager no restart is scheduled.
        if (alarmService != null)
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePending);
        super.onTaskRemoved(rootIntent);
    }
}
