/*
 * Drives the lock screen's notification area: a list of all notifications, a single-notification
 * card, a notification count button, a clear-all button and two music player panels. init binds
 * the views, stores the two services and applies the saved display mode, and it has to run before
 * any notification reply or music call arrives, because those paths use the fields it fills. start
 * sends an in-package request for the current notifications and registers a receiver. When the
 * ACTION_SEND_CURRENT_NOTIFICATION reply arrives, setupList passes the stored
 * StatusBarNotifications to NotificationHelper, whose callbacks post the list, card and count
 * updates. The music panels read song, art and playback state from NotificationContainService, and
 * a one-second handler loop refreshes their progress while they are shown; the isShowMusic flag
 * keeps the single card hidden during playback.
 */
package com.seldavio.lockscreenios16.views.notifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadata;
import android.os.CountDownTimer;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.NLCallback;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.adapters.NotificationAdapter;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;
import com.seldavio.lockscreenios16.helpers.NotificationContain;
import com.seldavio.lockscreenios16.helpers.NotificationHelper;
import com.seldavio.lockscreenios16.models.Notification;
import com.seldavio.lockscreenios16.services.LockScreenService;
import com.seldavio.lockscreenios16.services.NotificationContainService;
import com.seldavio.lockscreenios16.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DurationFormatUtils;

public class NotificationViews extends RelativeLayout {
    public static final String TAG ="NotificationViews";
    /**
     * Source of song, art and playback state for the music panels; stays null until init, and both
     * music update methods check for null first.
     */
    private NotificationContainService notificationContainService;
    /**
     * Provides overlayView, where the count button lives, the context for Glide and app icons, and
     * the startPending and closeLock calls used when a notification is opened.
     */
    private LockScreenService lockScreenService;
    private RecyclerView rcvNotifications;

    public NotificationViews(Context context) {
        super(context);
    }

    public NotificationViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registered in start and unregistered in stop; every intent it gets is passed to setupList,
     * which does the action filtering.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setupList(intent);
        }
    };

    /**
     * Must be called after the layout is inflated, since every view comes from findViewById, and
     * lockService must already have its overlayView. The saved mode is applied here without
     * animation.
     */
    public void init(NotificationContainService containService, LockScreenService lockService) {
        notificationContainService = containService;
        lockScreenService = lockService;
        cvClose = findViewById(R.id.cvClose);
        imgClose = findViewById(R.id.imgClose);
        tvClose = findViewById(R.id.tvClose);

        rcvNotifications = findViewById(R.id.rcv_notification);
        rcvNotifications.setSelected(false);
        rcvNotifications.setLayoutManager(new LinearLayoutManager(getContext()));
        setupCloseNotification();

        View notificationOneView = findViewById(R.id.notification_one_view);
        View btnNotification = lockScreenService.overlayView.findViewById(R.id.btn_notification);
        View notificationAllView = findViewById(R.id.notification_all_view);
        // Mode 0 hides both views, mode 1 shows only the single card, and any other value shows
        // the full list. Alpha is set together with visibility so the later fade animations start
        // from a matching alpha.
        if(type == 0) {
            notificationOneView.setVisibility(GONE);
            notificationOneView.setAlpha(0F);
            notificationAllView.setVisibility(GONE);
            notificationAllView.setAlpha(0F);
        }else if(type == 1) {
            notificationOneView.setVisibility(VISIBLE);
            notificationOneView.setAlpha(1F);
            notificationAllView.setVisibility(GONE);
            notificationAllView.setAlpha(0F);
        }else {
            notificationOneView.setVisibility(GONE);
            notificationOneView.setAlpha(0F);
            notificationAllView.setVisibility(VISIBLE);
            notificationAllView.setAlpha(1F);
        }

        // Cycles the notification display mode: hidden -> single -> all
        btnNotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap moves to the next mode in a loop (for example 2 goes to 0) and saves it
                // through LockScreenSetting, so the next init starts in the same mode.
                if (type == 0){
                    type = 1;
                    LockScreenSetting.setNotiType(1);
                }else if (type == 1){
                    type = 2;
                    LockScreenSetting.setNotiType(2);
                }else {
                    type = 0;
                    LockScreenSetting.setNotiType(0);
                }
                updateAnimNotification();
            }

            // Views being shown are made VISIBLE before they fade in over 260 ms. Views being
            // hidden are set to GONE only in withEndAction, so they stay laid out until the fade
            // ends. In mode 0 the single card is hidden at once and only the list fades.
            private void updateAnimNotification() {
                if (type == 0){
                    notificationOneView.setVisibility(GONE);
                    notificationOneView.setAlpha(0F);
                    notificationAllView.animate().setDuration(260).alpha(0F).withEndAction(
                            new Runnable() {
                                @Override
                                public void run() {
                                    notificationAllView.setVisibility(GONE);
                                }
                            }).start();

                }else if (type == 1){
                    notificationOneView.setVisibility(VISIBLE);
                    notificationOneView.animate().setDuration(260).alpha(1F).start();
                    notificationAllView.animate().setDuration(260).alpha(0F).withEndAction(
                            new Runnable() {
                                @Override
                                public void run() {
                                    notificationAllView.setVisibility(GONE);
                                }
                            }).start();
                }else {
                    notificationOneView.animate().setDuration(260).alpha(0F).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            notificationOneView.setVisibility(GONE);
                        }
                    }).start();
                    notificationAllView.setVisibility(VISIBLE);
                    notificationAllView.animate().setDuration(260).alpha(1F).start();
                }
            }
        });
        // Runs after the views are bound, so the music refresh it asks the app's notification
        // service for has views to update.
        App.get().getNotificationService().updateMusic();
    }

    /**
     * The request and the receiver are both limited to this package, and the receiver is
     * registered as not exported, so only this app's broadcasts reach setupList. Any failure here
     * is printed and then ignored.
     */
    public void start() {
        try {
            getContext().sendBroadcast(new Intent().setAction("ACTION_GET_CURRENT_NOTIFICATION")
                    .setPackage(getContext().getPackageName()));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_SEND_CURRENT_NOTIFICATION");
            intentFilter.addAction("ACTION_SEND_CURRENT_NOTIFICATION");
            ContextCompat.registerReceiver(getContext(), receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unregisterReceiver throws if the receiver isn't registered; that is caught, so calling stop
     * twice or before start only prints a stack trace.
     */
    public void stop() {
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from the saved setting when the view is built and then updated by the mode button;
     * values other than 0 and 1 are handled as the full-list mode.
     */
    private int type = LockScreenSetting.getNotiType();

    /**
     * Ignores intents with a null or different action. The helper reports back through three
     * callbacks, and each one wraps its view work in post so it runs on the view's UI thread
     * whichever thread delivers it.
     */
    private void setupList(Intent intent) {
        if (intent.getAction() != null) {
            if (intent.getAction().equals("ACTION_SEND_CURRENT_NOTIFICATION")) {
                ArrayList<StatusBarNotification> statusBarNotifications = NotificationContain.getStatusBarNotifications();
                NotificationHelper.get().getNotification(statusBarNotifications, new NLCallback() {
                    @Override
                    public void onGetNL(List<Notification> notifications) {
                        // A null or empty result hides the whole notification container; otherwise
                        // a new adapter is set on every reply rather than updating the old one.
                        if (notifications != null && notifications.size() > 0) {
                            post(() -> {
                                NotificationViews.this.findViewById(R.id.notification).setVisibility(VISIBLE);
                                rcvNotifications.setAdapter(new NotificationAdapter(notifications, lockScreenService));
                            });
                        } else {
                            post(() -> {
                                NotificationViews.this.findViewById(R.id.notification).setVisibility(GONE);
                            });
                        }
                    }

                    // Fills the single-notification card from one StatusBarNotification, and a
                    // null one hides the card. While music is showing, the card is still filled
                    // but kept GONE, so it is ready once music is hidden.
                    @Override
                    public void onPost(StatusBarNotification st) {
                        post(() -> {
                            View oneView = NotificationViews.this.findViewById(R.id.one_view);
                            if (st == null) {
                                oneView.setVisibility(GONE);
                                return;
                            }

                            if (isShowMusic) oneView.setVisibility(GONE);
                            else oneView.setVisibility(VISIBLE);

                            ImageView imgIcon = oneView.findViewById(R.id.imgIcon);
                            TextView tvTime = oneView.findViewById(R.id.tvTime);
                            TextView tvTitle = oneView.findViewById(R.id.tvTitle);
                            TextView tvBody = oneView.findViewById(R.id.tvBody);

                            Glide.with(lockScreenService)
                                    .load(UiUtils.getIconFromPkgName(lockScreenService, st.getPackageName()))
                                    .override(128, 128)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(imgIcon);

                            // A gap under one minute shows "now". For example, a post 30 s ago
                            // gives a diff of 30000, which is below 60000. A post 5 minutes ago
                            // uses the relative span string instead. The gap is taken with abs, so
                            // post times slightly in the future also show "now".
                            String timeago = DateUtils.getRelativeTimeSpanString(st.getPostTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString();
                            long diff = Math.abs(st.getPostTime() - System.currentTimeMillis());
                            if (diff < DateUtils.MINUTE_IN_MILLIS) tvTime.setText("now");
                            else tvTime.setText(timeago);

                            android.app.Notification notification = st.getNotification();
                            CharSequence title = notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE);
                            CharSequence text = notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);

                            // Falls back to the app name when EXTRA_TITLE is missing or empty. The
                            // body is hidden when the text is null or empty, because a null text
                            // leaves the TextView with "".
                            tvTitle.setText(!TextUtils.isEmpty(title) ? title : UiUtils.getAppNameFromPkgName(lockScreenService, st.getPackageName()));
                            tvBody.setText(text);
                            tvBody.setVisibility(TextUtils.isEmpty(tvBody.getText().toString()) ? GONE : VISIBLE);

                            // With a passcode set, the content intent is handed to the service's
                            // startPending. Otherwise it is sent at once, then the notification is
                            // cleared and the lock closed. If send throws, the clear and close
                            // steps are skipped.
                            oneView.findViewById(R.id.btnOpen).setOnClickListener(v -> {
                                PendingIntent intentAction = st.getNotification().contentIntent;
                                if (LockScreenSetting.isPassCodeEnable()){
                                    lockScreenService.startPending(intentAction);
                                }else {
                                    try {
                                        intentAction.send();
                                        clearOneNotification(st);
                                        lockScreenService.closeLock();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Tapping anywhere on the card reuses the open button's handler
                            // through performClick.
                            oneView.findViewById(R.id.itemClick).setOnClickListener(v -> {
                                oneView.findViewById(R.id.btnOpen).performClick();
                            });

                            oneView.findViewById(R.id.btnDelete).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clearOneNotification(st);
                                }
                            });

                            // Asks for every notification to be cleared through the same
                            // in-package broadcast that clearClick sends.
                            oneView.findViewById(R.id.btnClearAll).setOnClickListener(v -> {
                                App.get().sendBroadcast(new Intent("ACTION_CLEAR_NOTIFICATION_ALL")
                                        .setPackage(App.get().getPackageName()));
                            });

                        });
                    }


                    // A size of -1 or lower hides the count button. Otherwise the label is
                    // pluralized for any size except 1: 1 gives "● 1 Notification", while 0 or 3
                    // give "● 0 Notifications" or "● 3 Notifications".
                    @Override
                    public void onSize(int size) {
                        post(() -> {
                            if (size > -1) {
                                lockScreenService.overlayView.findViewById(R.id.btn_notification).setVisibility(VISIBLE);
                                ((TextView) lockScreenService.overlayView.findViewById(R.id.tv_notification))
                                        .setText("● " + size + " Notification" + (size != 1 ? "s" : ""));
                            } else lockScreenService.overlayView.findViewById(R.id.btn_notification).setVisibility(GONE);
                        });
                    }

                });
            }
        }
    }

    /**
     * Sends an in-package ACTION_CLEAR_NOTIFICATION broadcast. Note that the "tag" extra carries
     * the notification key from getKey, not its tag, along with the package name and id.
     */
    private void clearOneNotification(StatusBarNotification st) {
        Intent intent = new Intent("ACTION_CLEAR_NOTIFICATION");
        String tag = st.getKey();
        String pkg = st.getPackageName();
        int id = st.getId();
        intent.putExtra("tag", tag);
        intent.putExtra("pkg", pkg);
        intent.putExtra("id", id);
        intent.setPackage(App.get().getPackageName());
        App.get().sendBroadcast(intent);
    }

    private View imgClose;
    private View tvClose;
    private CardView cvClose;
    /**
     * Pixels added to cvClose by the current widening run, kept so clearClick can shrink the
     * button back by the same amount.
     */
    private int addedWidth;
    /**
     * The running widening timer; it stays null until the close button is first tapped.
     */
    private CountDownTimer cdtAnimClear;

    /**
     * The button starts collapsed: the first tap runs closeClick to expand it and show the label,
     * and the next tap runs clearClick to clear everything and collapse it.
     */
    private void setupCloseNotification() {
        cvClose.setOnClickListener(closeClick);
    }

    /**
     * Stops any widening still in progress before restoring the width, so the timer can't add more
     * after the subtraction. The listener is switched back so the next tap expands again, and the
     * label and icon alpha snap back with no animation.
     */
    private final OnClickListener clearClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            App.get().sendBroadcast(new Intent("ACTION_CLEAR_NOTIFICATION_ALL")
                    .setPackage(App.get().getPackageName()));
            if (cdtAnimClear != null){
                cdtAnimClear.cancel();
            }
            cvClose.setOnClickListener(closeClick);
            tvClose.animate().alpha(0f).setDuration(0).start();
            imgClose.animate().alpha(1F).setDuration(0).start();
            // addedWidth holds exactly what closeClick's timer has added so far, so subtracting it
            // restores the starting width even when the timer is cancelled part way.
            cvClose.getLayoutParams().width -= addedWidth;
            cvClose.requestLayout();
        }
    };

    /**
     * The step is one seventeenth of the current width, using integer division. For example, 170
     * px gives 10 px per tick, and a WRAP_CONTENT or MATCH_PARENT width (-2 or -1) gives 0, so the
     * button doesn't grow. The number of ticks depends on how often the 250 ms timer really fires
     * at its 5 ms interval, so the final width isn't fixed.
     */
    private final OnClickListener closeClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            cvClose.setOnClickListener(clearClick);
            tvClose.animate().alpha(1f).setDuration(250).start();
            imgClose.animate().alpha(0F).setDuration(250).start();
            // Reset before each run so clearClick subtracts only what this run adds.
            addedWidth = 0;
            int wItem = cvClose.getLayoutParams().width / 17;
            // Widens the close button step by step, tracking the total added width in addedWidth
            cdtAnimClear = new CountDownTimer(250, 5) {
                @Override
                public void onTick(long l) {
                    cvClose.getLayoutParams().width += wItem;
                    addedWidth += wItem;
                    cvClose.requestLayout();
                }

                @Override
                public void onFinish() {
                }
            };
            cdtAnimClear.start();
        }
    };

    /**
     * Sets isShowMusic so later onPost calls keep the single card hidden, hides the card now, and
     * starts the one-second progress loop through the handler.
     */
    public void showMusicView() {
        View musicView = findViewById(R.id.music_view);
        View musicView2 = findViewById(R.id.music_view2);
        musicView.setVisibility(VISIBLE);
        musicView2.setVisibility(VISIBLE);
        handler.postDelayed(runTime, 1000);
        isShowMusic = true;
        findViewById(R.id.one_view).setVisibility(GONE);
    }

    /**
     * Returns early unless metadata and a controller exist and something is playing, so the
     * progress display stays still while paused. If reading the playback position fails, the
     * position shows as 0.
     */
    private void updateMusicTime() {
        if (notificationContainService == null || notificationContainService.meta == null
                || notificationContainService.mediaController == null || ! notificationContainService.currentlyPlaying) return;
        ProgressBar pbTime = findViewById(R.id.pb_music_time);
        ProgressBar pbTime2 = findViewById(R.id.pb_music_time2);
        TextView tvDuration = findViewById(R.id.tv_music_duration);
        TextView tvDuration2 = findViewById(R.id.tv_music_duration2);
        TextView tvPosition = findViewById(R.id.tv_music_position);
        TextView tvPosition2 = findViewById(R.id.tv_music_position2);
        long duration = notificationContainService.meta.getLong(MediaMetadata.METADATA_KEY_DURATION);
        long curr = 0;
        try {
            curr = notificationContainService.mediaController.getPlaybackState().getPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each panel is updated in its own try block, so a failure in the first one doesn't stop
        // the second.
        try {
            // The max and the duration label change only when the duration differs. Durations over
            // an hour use H:mm:ss, so 3725000 ms shows as "1:02:05". Shorter ones use mm:ss, so
            // 185000 ms shows as "03:05", and exactly one hour shows "60:00" because the minutes
            // absorb the hours when there is no H token.
            if (pbTime.getMax() != duration){
                pbTime.setMax((int) duration);
                tvDuration.setText(DurationFormatUtils.formatDuration(
                        duration,
                        duration > DateUtils.HOUR_IN_MILLIS ? "H:mm:ss" : "mm:ss",
                        true));
            }
            pbTime.setProgress((int) curr);
            tvPosition.setText(DurationFormatUtils.formatDuration(
                    curr,
                    curr > DateUtils.HOUR_IN_MILLIS ? "H:mm:ss" : "mm:ss" ,
                    true));

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (pbTime2.getMax() != duration) {
                pbTime2.setMax((int) duration);
                tvDuration2.setText(DurationFormatUtils.formatDuration(duration, duration > DateUtils.HOUR_IN_MILLIS ? "H:mm:ss" : "mm:ss", true));
            }
            pbTime2.setProgress((int) curr);
            tvPosition2.setText(DurationFormatUtils.formatDuration(
                    curr,
                    curr > DateUtils.HOUR_IN_MILLIS ? "H:mm:ss" : "mm:ss",
                    true));

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this view.
     */
    private final Handler handler = new Handler();
    /**
     * Refreshes the progress and then schedules itself again one second later, so it keeps going
     * until hideMusicView removes it.
     */
    private final Runnable runTime = new Runnable() {
        @Override
        public void run() {
            updateMusicTime();
            handler.postDelayed(runTime, 1000);
        }
    };

    /**
     * Clears the flag and removes every pending callback and message on the handler, which stops
     * the progress loop.
     */
    public void hideMusicView() {
        isShowMusic = false;
        View musicView = findViewById(R.id.music_view);
        View musicView2 = findViewById(R.id.music_view2);
        musicView.setVisibility(GONE);
        musicView2.setVisibility(GONE);
        handler.removeCallbacks(runTime);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the music panels when there is no service. Otherwise both panels get the same play or
     * pause icon from currentlyPlaying, and the button listeners are replaced on each call: play
     * sends 0, next sends 1 and previous sends 2 to the service's click method.
     */
    public void updateMusicView() {
        if (notificationContainService == null) {
            hideMusicView();
            return;
        }

        View musicView = findViewById(R.id.music_view);
        View musicView2 = findViewById(R.id.music_view2);
        TextView tvName = musicView.findViewById(R.id.tv_music_name);
        TextView tvName2 = musicView2.findViewById(R.id.tv_music_name2);
        TextView tvArtist = musicView.findViewById(R.id.tv_music_album);
        TextView tvArtist2 = musicView2.findViewById(R.id.tv_music_album2);
        ImageView imgAlbum = musicView.findViewById(R.id.img_album);
        ImageView imgAlbum2 = musicView2.findViewById(R.id.img_album2);
        ImageView btnPlay = musicView.findViewById(R.id.bt_music_play);
        ImageView btnPlay2 = musicView2.findViewById(R.id.bt_music_play2);
        ImageView btnPrevious = musicView.findViewById(R.id.bt_music_previous);
        ImageView btnPrevious2 = musicView2.findViewById(R.id.bt_music_previous2);
        ImageView btnNext = musicView.findViewById(R.id.bt_music_next);
        ImageView btnNext2 = musicView2.findViewById(R.id.bt_music_next2);

        if (notificationContainService.currentlyPlaying) {
            btnPlay.setImageResource(R.drawable.music_pause);
            btnPlay2.setImageResource(R.drawable.music_pause);
        } else {
            btnPlay.setImageResource(R.drawable.music_play);
            btnPlay2.setImageResource(R.drawable.music_play);
        }

        btnPlay.setOnClickListener(v -> notificationContainService.click(0));
        btnPlay2.setOnClickListener(v -> notificationContainService.click(0));
        btnNext.setOnClickListener(v -> notificationContainService.click(1));
        btnNext2.setOnClickListener(v -> notificationContainService.click(1));
        btnPrevious.setOnClickListener(v -> notificationContainService.click(2));
        btnPrevious2.setOnClickListener(v -> notificationContainService.click(2));

        // String concatenation turns a null song or artist into the text "null". Both panels are
        // updated only when the first panel's text differs, so an unchanged song leaves the text
        // as it is.
        String cName = "" + notificationContainService.currentSong;
        String cArtist = "" + notificationContainService.currentArtist;
        if (!tvName.getText().toString().equals(cName)){
            tvName.setText(cName);
            tvName2.setText(cName);
        }
        if (!tvArtist.getText().toString().equals(cArtist)){
            tvArtist.setText(cArtist);
            tvArtist2.setText(cArtist);
        }

        // Both album views load the same art, sized to 128 px, center-cropped, with corners
        // rounded by 25 px and a cross-fade.
        Glide.with(this).load(notificationContainService.currentArt)
                .override(128)
                .transform(new CenterCrop(), new RoundedCorners(25))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgAlbum);

        Glide.with(this).load(notificationContainService.currentArt).override(128)
                .transform(new CenterCrop(), new RoundedCorners(25))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgAlbum2);
    }
    /**
     * Set by showMusicView and hideMusicView, and read by onPost to keep the single card hidden
     * while music is shown.
     */
    private boolean isShowMusic = false;
}
