/*
 * Hosts the app's home screen. It starts the ad modules and requests the notification permission,
 * then binds the settings toggles, which read back the value stored in LockScreenSetting before
 * redrawing their on/off image. A horizontal RecyclerView previews the saved lock screens.
 * onResume and the back-stack listener refill it from LockScreenHelper, because editors open
 * either as fragments through BaseFragment.add or as CustomWidgetActivity. Every runtime
 * permission request is kept in the single mRequestObject field, which onRequestPermissionsResult
 * forwards to, so only the most recently started request receives results.
 */
package com.seldavio.lockscreenios16.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.Task;
import com.seldavio.lockscreenios16.adapters.LockScreenAdapter;
import com.seldavio.lockscreenios16.ads.BannerAds;
import com.seldavio.lockscreenios16.ads.Callback;
import com.seldavio.lockscreenios16.ads.InterAds;
import com.seldavio.lockscreenios16.ads.OpenAds;
import com.seldavio.lockscreenios16.fragments.BackgroundFragment;
import com.seldavio.lockscreenios16.fragments.BaseFragment;
import com.seldavio.lockscreenios16.fragments.LocationPickerFragment;
import com.seldavio.lockscreenios16.fragments.MoreLockScreenFragment;
import com.seldavio.lockscreenios16.fragments.PasscodeFragment;
import com.seldavio.lockscreenios16.fragments.WallpaperFragment;
import com.seldavio.lockscreenios16.helpers.LockScreenHelper;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;
import com.seldavio.lockscreenios16.helpers.weather.LocationHelper;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.utils.RateUtils;
import com.seldavio.lockscreenios16.utils.UiUtils;
import com.seldavio.lockscreenios16.utils.permission.Func;
import com.seldavio.lockscreenios16.utils.permission.PermissionUtil;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Starting another request replaces this reference, so results are then forwarded only to the
     * newer request object.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;

    /**
     * A result with no data does nothing. Otherwise the top fragment is popped before the editor
     * opens, so the background chooser is closed. The editor receives the picked URI string
     * wrapped in a new Background and serialized to JSON with Gson.
     */
    public final ActivityResultLauncher<Intent> chooseBg = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result != null && result.getData() != null) {
            String path = result.getData().getDataString();
            getSupportFragmentManager().popBackStack();
            CustomWidgetActivity.start(this, new Gson().toJson(Background.newBackground(path)));

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Ads are initialised before any button handler can call InterAds.showAdsBreak. OpenAds
        // gets no completion callback here, unlike in SplashActivity.
        InterAds.initInterAds(this, null);
        BannerAds.initBannerAds(this);
        OpenAds.initOpenAds(this, null);
        // On Android 13 and later this asks for POST_NOTIFICATIONS, while older versions report
        // granted at once. A denial is only reported with a toast.
        requestNotification(granted -> {
            if (granted) {
                App.get().startLockScreenService();
            } else {
                Toast.makeText(this, "Please enable Notification Permission!", Toast.LENGTH_SHORT).show();
            }
        });
        // Order matters: loadLockScreenPreview must create lockScreenAdapter before the back-stack
        // listener below or onResume can use it. The adapter starts empty, and onResume fills it.
        initMenu();
        initButton();
        loadLockScreenPreview();
        // Screens that BaseFragment.add shows close without resuming this activity, so the row is
        // refilled as onResume does, and its "In use" mark redrawn, once they are all popped.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                lockScreenAdapter.setLockScreens(LockScreenHelper.getLockScreens());
                lockScreenAdapter.notifyDataSetChanged();
            }
        });
        // Asks for the draw-over-other-apps permission, which the enable toggle checks again on
        // every tap.
        UiUtils.checkOverlayPermission(this);
    }

    /**
     * Suggests setting the system lock screen to none or swipe. On OK it tries the
     * SET_NEW_PASSWORD action and, if starting it throws (for example when no activity handles
     * it), opens security settings instead. The button is recolored after show() because
     * AlertDialog.getButton returns null until the dialog is shown.
     */
    public void askLockSystem(){
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("Disable Lock Screen System");
        ab.setMessage("Set none or swipe to avoid double lockscreen. Disable it now?");
        ab.setPositiveButton("OK", (dialogInterface, i) -> {
            Toast.makeText(this, "Please Skip Default Lock Screen!", Toast.LENGTH_SHORT).show();
            try {
                Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
            }
        });
        AlertDialog dialog = ab.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * Binds each home-screen control and sets its first on/off image from stored settings.
     * Handlers that open another screen go through InterAds.showAdsBreak and open it only in the
     * ad callback.
     */
    private void initButton() {
        findViewById(R.id.bt_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.bt_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterAds.showAdsBreak(MainActivity.this, new Callback() {
                    @Override
                    public void callback() {
                        BaseFragment.add(MainActivity.this, WallpaperFragment.newInstance());
                    }
                });

            }
        });
        ImageView imgEnable = findViewById(R.id.img_enable);
        // The toggle shows on only when all three conditions hold: enabled in settings, overlay
        // permission granted, and at least one saved lock screen. The same test is repeated after
        // each tap and in onResume.
        imgEnable.setImageResource(LockScreenSetting.isEnable() && UiUtils.canDrawOverlays(this) && LockScreenHelper.getLockScreens().size() > 0 ? R.drawable.on_button : R.drawable.off_button);
        imgEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The setting is flipped only when overlay permission and a saved lock screen both
                // exist. Without permission the permission is requested instead. With permission
                // but an empty list, the background picker opens. In neither case does this
                // handler change the stored value.
                if (UiUtils.canDrawOverlays(MainActivity.this) && LockScreenHelper.getLockScreens().size() > 0) {
                    LockScreenSetting.setEnable(!LockScreenSetting.isEnable());
                    if (LockScreenSetting.isEnable() && UiUtils.canDrawOverlays(MainActivity.this) && LockScreenHelper.getLockScreens().size() > 0) {
                        imgEnable.setImageResource(R.drawable.on_button);
                        // The system lock screen prompt appears once, because the flag is set
                        // right after the first prompt whether or not the user presses OK.
                        if (!LockScreenSetting.isAskLockSystem()) {
                            askLockSystem();
                            LockScreenSetting.setAskLockSystem();
                        }
                    } else {
                        imgEnable.setImageResource(R.drawable.off_button);
                    }

                } else if (!UiUtils.canDrawOverlays(MainActivity.this)) {
                    UiUtils.checkOverlayPermission(MainActivity.this);
                } else {
                    if (LockScreenHelper.getLockScreens().size() == 0) {
                        BaseFragment.add(MainActivity.this, BackgroundFragment.newInstance());
                    }

                }
            }
        });
        findViewById(R.id.bt_more_lock_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterAds.showAdsBreak(MainActivity.this, new Callback() {
                    @Override
                    public void callback() {
                        BaseFragment.add(MainActivity.this, MoreLockScreenFragment.newInstance());
                    }
                });
            }
        });
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterAds.showAdsBreak(MainActivity.this, new Callback() {
                    @Override
                    public void callback() {
                        BaseFragment.add(MainActivity.this, BackgroundFragment.newInstance());
                    }
                });

            }
        });
        findViewById(R.id.bt_disable_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "Please Skip Default Lock Screen!", Toast.LENGTH_SHORT).show();
                try {
                    Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                }
            }
        });
        ImageView imgPass = findViewById(R.id.img_pass);
        // The passcode screen reports back through its Task callback. The image is redrawn from
        // the stored setting rather than from the Boolean it receives.
        imgPass.setImageResource(LockScreenSetting.isPassCodeEnable() ? R.drawable.on_button : R.drawable.off_button);
        imgPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterAds.showAdsBreak(MainActivity.this, new Callback() {
                    @Override
                    public void callback() {
                        BaseFragment.add(MainActivity.this, PasscodeFragment.newInstance().setCallback(new Task<Boolean>() {
                            @Override
                            public void callback(Boolean d) {
                                imgPass.setImageResource(LockScreenSetting.isPassCodeEnable() ? R.drawable.on_button : R.drawable.off_button);

                            }
                        }));
                    }
                });


            }
        });
        TextView tvUnit = findViewById(R.id.tv_unit);
        tvUnit.setText(LockScreenSetting.isCelsius() ? "°C" : "°F");
        // Celsius is stored as a Boolean, so picking °F stores false and the label is redrawn from
        // the stored value. Returning false reports the click as not consumed.
        findViewById(R.id.bt_unit).setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(this, tvUnit);
            popupMenu.getMenu().add("°C");
            popupMenu.getMenu().add("°F");
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                LockScreenSetting.setCelsius(menuItem.getTitle().equals("°C"));
                tvUnit.setText(!LockScreenSetting.isCelsius() ? "°F" : "°C");
                return false;
            });
        });

        ImageView imgNoti=findViewById(R.id.img_noti);
        // Notifications show as on only when the stored type is non-zero and the permission is
        // granted. A stored type of 1 still shows off while the permission is missing.
        if(LockScreenSetting.getNotiType()!=0&&UiUtils.isNotificationPermission(this)){
            imgNoti.setImageResource(R.drawable.on_button);
        }else {
            imgNoti.setImageResource(R.drawable.off_button);
        }
        imgNoti.setOnClickListener(v->{
            // Without permission, the type is set to 1 before the permission dialog, so onResume
            // shows on once permission is granted. With permission, a tap maps 0 to 1 and any
            // non-zero type to 0, then redraws.
            if(!UiUtils.isNotificationPermission(this)){
                LockScreenSetting.setNotiType(1);
                UiUtils.showNotificationPermissionDialog(this);
            }else {
                LockScreenSetting.setNotiType( LockScreenSetting.getNotiType()==0?1:0);
                if(LockScreenSetting.getNotiType()!=0&&UiUtils.isNotificationPermission(this)){
                    imgNoti.setImageResource(R.drawable.on_button);
                }else {
                    imgNoti.setImageResource(R.drawable.off_button);
                }
            }

        });
        ImageView imgNotiHide=findViewById(R.id.img_noti_content);
        imgNotiHide.setImageResource(LockScreenSetting.isShowOnlyNotificationClearable()?R.drawable.on_button:R.drawable.off_button);
        imgNotiHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips whether only clearable notifications are shown, then redraws from the
                // stored value.
                LockScreenSetting.setShowOnlyNotificationClearable(!LockScreenSetting.isShowOnlyNotificationClearable());
                imgNotiHide.setImageResource(LockScreenSetting.isShowOnlyNotificationClearable()?R.drawable.on_button:R.drawable.off_button);
            }
        });
        TextView tvLocation=findViewById(R.id.tv_location);
        // Uses a fixed label when the current location is selected, otherwise the city of the
        // stored weather location. The picker callback below repeats this choice.
        if(LocationHelper.isCurrentLocation()){
            tvLocation.setText("Placeholder");
        }else {
            tvLocation.setText(LocationHelper.getWeatherLocation().getCity());
        }
        findViewById(R.id.bt_location).setOnClickListener(v -> {
            // Both location permissions are requested first, and the picker opens from the
            // onAllGranted callback. A null result from the picker keeps the stored location, but
            // the label is refreshed either way.
            mRequestObject = PermissionUtil.with(this)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .onAllGranted(new Func() {
                        @Override
                        protected void call() {
                            BaseFragment.add(MainActivity.this, LocationPickerFragment.newInstance()
                                    .setLocationTask(weatherLocation -> {
                                        if(weatherLocation!=null){
                                            LocationHelper.setWeatherLocation(weatherLocation);
                                        }
                                        if(LocationHelper.isCurrentLocation()){
                                            tvLocation.setText("Placeholder");
                                        }else {
                                            tvLocation.setText(LocationHelper.getWeatherLocation().getCity());
                                        }
                                    }));
                        }
                    })
                    .ask(12);

        });
        ImageView imgHideOnCall=findViewById(R.id.img_hide_on_call);
        imgHideOnCall.setImageResource(LockScreenSetting.isHideOnCall()?R.drawable.on_button:R.drawable.off_button);
        imgHideOnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The setting flips only inside the granted callback, so a tap whose permission
                // request is denied leaves it and its image unchanged.
                mRequestObject = PermissionUtil.with(MainActivity.this).request(Manifest.permission.READ_PHONE_STATE)
                        .onAllGranted(new Func() {
                            @Override
                            protected void call() {
                                LockScreenSetting.setHideOnCall(!LockScreenSetting.isHideOnCall());
                                imgHideOnCall.setImageResource(LockScreenSetting.isHideOnCall()?R.drawable.on_button:R.drawable.off_button);
                            }
                        })
                        .ask(12);
            }
        });
    }

    /**
     * Created in loadLockScreenPreview, which onCreate calls before adding the back-stack listener
     * and before onResume, the two other places that use it.
     */
    private LockScreenAdapter lockScreenAdapter;

    /**
     * The adapter starts with an empty list and is filled by onResume. Its anonymous subclass
     * handles three item actions: open the editor, delete, and choose the active lock screen.
     */
    private void loadLockScreenPreview() {
        RecyclerView rcvLockScreen = findViewById(R.id.rcv_lock_screen);
        rcvLockScreen.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rcvLockScreen.setAdapter(lockScreenAdapter = new LockScreenAdapter(this, new ArrayList<>()) {
            @Override
            public void OnItemClick(int position) {
                InterAds.showAdsBreak(MainActivity.this, new Callback() {
                    @Override
                    public void callback() {
                        // Passes the LockScreen object itself, unlike chooseBg, which passes a
                        // JSON string.
                        CustomWidgetActivity.start(MainActivity.this, getLockScreens().get(position));

                    }
                });
            }

            @Override
            public void OnRemove(int position) {
                // At least one lock screen always remains, because removal is ignored when fewer
                // than two exist. The stored record and its image file are deleted by id before
                // the in-memory list and the view are updated.
                if (getLockScreens().size() < 2) {
                    return;
                }
                LockScreen lockScreen = getLockScreens().get(position);
                LockScreenHelper.deleteLockScreen(lockScreen.getId());
                UiUtils.deleteImageFileFromId(lockScreen.getId());
                getLockScreens().remove(lockScreen);
                notifyItemRemoved(position);
                // With one item left, row 0 is rebound as well, since that is the count at which
                // further removals are refused.
                if (getLockScreens().size() == 1) {
                    notifyItemChanged(0);
                }
            }

            @Override
            public void OnHome(int position) {
                // Resets every tracked row to the plain check mark and hides its current label,
                // then stores the chosen id as the last lock screen and marks only that row. Both
                // maps are keyed by lock-screen id, and a lookup for an id with no entry returns
                // null, hence the checks.
                for (Long i : getMapCheck().keySet()) {
                    ImageView imgCheck = getMapCheck().get(i);
                    if (imgCheck != null) {
                        imgCheck.setImageResource(R.drawable.ic_check_mark);
                    }
                }
                for (Long i : getMapCurrent().keySet()) {
                    TextView tvCurrent = getMapCurrent().get(i);
                    if (tvCurrent != null) {
                        tvCurrent.setVisibility(View.INVISIBLE);
                    }
                }
                LockScreen lockScreen = getLockScreens().get(position);
                LockScreenSetting.setLastLockScreen(lockScreen.getId());
                ImageView imgCheck = getMapCheck().get(lockScreen.getId());
                TextView tvCurrent = getMapCurrent().get(lockScreen.getId());
                if (imgCheck != null) {
                    imgCheck.setImageResource(R.drawable.ic_accept);
                }
                if (tvCurrent != null) {
                    tvCurrent.setVisibility(View.VISIBLE);
                }

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The enable and notification images depend on permissions that are granted in other
        // screens, so both are recomputed on every resume. The one-time lock-system prompt can
        // also appear here once the enable toggle reads as on.
        App.get().sendTracker(getClass().getSimpleName());
        ImageView imgEnable = findViewById(R.id.img_enable);
        if (LockScreenSetting.isEnable() && UiUtils.canDrawOverlays(this) && LockScreenHelper.getLockScreens().size() > 0) {
            imgEnable.setImageResource(R.drawable.on_button);
            if (!LockScreenSetting.isAskLockSystem()) {
                askLockSystem();
                LockScreenSetting.setAskLockSystem();
            }
        }else {
            imgEnable.setImageResource(R.drawable.off_button);
        }
        ImageView imgNoti=findViewById(R.id.img_noti);
        if(LockScreenSetting.getNotiType()!=0&&UiUtils.isNotificationPermission(this)){
            imgNoti.setImageResource(R.drawable.on_button);
        }else {
            imgNoti.setImageResource(R.drawable.off_button);
        }
        // Replaced on each resume to pick up lock screens saved or changed in
        // CustomWidgetActivity.
        lockScreenAdapter.setLockScreens(LockScreenHelper.getLockScreens());

    }

    //load menu

    private DrawerLayout mDrawerLayout;

    /**
     * The drawer's buttons live in its header view. Each one closes an open drawer first, and the
     * home button does nothing else.
     */
    private void initMenu() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        findViewById(R.id.bt_menu).setOnClickListener(view -> mDrawerLayout.openDrawer(GravityCompat.START));
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerMenu = navigationView.getHeaderView(0);
        headerMenu.findViewById(R.id.bt_home).setOnClickListener(view -> {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) mDrawerLayout.closeDrawer(GravityCompat.START);
        });
        headerMenu.findViewById(R.id.bt_rate).setOnClickListener(view -> {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) mDrawerLayout.closeDrawer(GravityCompat.START);
            RateUtils.goToStore(this);
        });
        headerMenu.findViewById(R.id.bt_share_friend).setOnClickListener(view -> {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) mDrawerLayout.closeDrawer(GravityCompat.START);
            RateUtils.ShareApp(this);
        });

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing is forwarded while no request has been started. For example, below Android 13
        // this holds until the first location or hide-on-call tap.
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * True for 3000 ms after a first back press at the root. A second press within that window
     * finishes the activity.
     */
    private Boolean isExit = false;
    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then pops fragment screens, and only at the root does it
        // use the double-press exit.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            if (isExit) {
                finish();
                return;
            }

            Toast.makeText(this, "Press again to exit!", Toast.LENGTH_SHORT).show();

            isExit = true;

            // Presses at 0 s and 2 s exit. Presses at 0 s and 4 s show the toast twice, because
            // the reset ran at 3 s.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 3000L);
        }
    }

    /**
     * On Android 13 (TIRAMISU) and later, the outcome comes from the permission callbacks. Earlier
     * versions report true at once, since the permission is not requested at runtime there.
     */
    private void requestNotification(Task<Boolean> task) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mRequestObject = PermissionUtil.with(this).request(Manifest.permission.POST_NOTIFICATIONS)
                    .onAllGranted(new Func() {
                        @Override
                        protected void call() {
                            task.callback(true);

                        }
                    }).onAnyDenied(new Func() {
                        @Override
                        protected void call() {
                            task.callback(false);
                        }
                    }).ask(12);
        } else {
            task.callback(true);
        }
    }

}
