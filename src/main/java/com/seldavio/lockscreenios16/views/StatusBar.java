/*
 * Keeps a status row up to date: the carrier name and cellular signal icon come from a
 * PhoneStateListener, the battery icon and percentage from battery broadcasts, and the Wi‑Fi icon
 * from network state broadcasts. init() must run first, because it finds the child views that
 * start() and the three inner listeners write into. start() clears any earlier registrations
 * through stop() and then registers the listener and both receivers, and stop() undoes them. The
 * inner classes share the outer view's image fields, and BatteryState also updates batteryLevel
 * and calls batteryCallback.
 */
package com.seldavio.lockscreenios16.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.Task;

public class StatusBar extends RelativeLayout {
    /**
     * One listener instance is kept for the view's life, so stop() can pass listen() the same
     * object with LISTEN_NONE that start() registered.
     */
    private PhoneState phoneState = new PhoneState();
    private TextView tvCellular;
    private ImageView imgCellular;
    private ImageView imgWifi;
    private ImageView imgBattery;
    /**
     * Both receivers are fields so that unregisterReceiver in stop() receives the same instances
     * that start() registered.
     */
    private BatteryState batteryState = new BatteryState();
    private WifiState wifiState = new WifiState();
    /**
     * Percentage from the most recent battery broadcast that was drawn; it stays 0 until the first
     * one arrives after init().
     */
    private int batteryLevel = 0;
    private Task<Integer> batteryCallback;

    public StatusBar(Context context) {
        super(context);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Optional, and it may be set before or after start(); passing null turns the reports off,
     * because BatteryState checks for null before each call.
     */
    public void setBatteryCallback(Task<Integer> batteryCallback) {
        this.batteryCallback = batteryCallback;
    }

    public void start() {
        // Unregisters first so that calling start() twice does not register the listener and the
        // receivers twice. On the first call nothing is registered yet, and that exception is
        // caught in stop().
        stop();
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        try{
            // A failure here is only logged, so the carrier name and the two receivers below are
            // still set up.
            telephonyManager.listen(phoneState, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }catch (Exception e){
            e.printStackTrace();
        }
        // tvCellular is read here without a null check, so init() has to have run before start().
        tvCellular.setText(telephonyManager.getNetworkOperatorName());
        // Both registrations share one try, so if the battery registration throws, the Wi‑Fi
        // receiver is not registered either.
        try {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // state at once and the battery icon is drawn without waiting for a change.
            getContext().registerReceiver(batteryState,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            getContext().registerReceiver(wifiState,new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The three unregister calls share one try, and unregisterReceiver throws for a receiver that
     * is not registered; once a call throws, the calls after it are skipped.
     */
    public void stop(){
        try {
            ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneState, PhoneStateListener.LISTEN_NONE);
            getContext().unregisterReceiver(batteryState);
            getContext().unregisterReceiver(wifiState);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The views stay null until this runs. Before then PhoneState and BatteryState return early,
     * and start() would throw on tvCellular.
     */
    public void init() {
        tvCellular = findViewById(R.id.tvCellular);
        imgCellular = findViewById(R.id.imgCellular);
        imgWifi = findViewById(R.id.imgWifi);
        imgBattery = findViewById(R.id.imgBattery);
    }



    public class PhoneState extends PhoneStateListener{
        /**
         * Holds the last reading even when it cannot be drawn yet.
         */
        private int gsmSignalStrength = 0;
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // GSM strength is 0–31 asu, or 99 when unknown.
            gsmSignalStrength=signalStrength.getGsmSignalStrength();
            // Readings that arrive before init() are stored but not shown.
            if(imgCellular==null){
                return;
            }
            // The ranges meet at 3, 20 and 30; only the unknown value 99 falls through to
            // ic_signal_1.
            if (gsmSignalStrength > 30 && gsmSignalStrength != 99) {
                // Worked: 31 picks this icon, 25 gives ic_signal_4, 10 gives ic_signal_3 and 0
                // gives ic_signal_2.
                imgCellular.setImageResource(R.drawable.ic_signal_5);
            } else if (gsmSignalStrength >= 20 && gsmSignalStrength <= 30) {
                imgCellular.setImageResource(R.drawable.ic_signal_4);
            } else if (gsmSignalStrength < 20 && gsmSignalStrength >= 3) {
                imgCellular.setImageResource(R.drawable.ic_signal_3);
            } else if (gsmSignalStrength < 3) {
                imgCellular.setImageResource(R.drawable.ic_signal_2);
            } else {
                imgCellular.setImageResource(R.drawable.ic_signal_1);
            }
        }
    }

    /**
     * On each battery broadcast this recomputes the percentage and the charging state, reports the
     * percentage, and then picks a charging or non‑charging icon in bands ten points wide.
     */
    public class BatteryState extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before init() the broadcast is dropped entirely, so batteryLevel and the callback
            // are not updated either.
            if(imgBattery==null){
                return;
            }
            // Registering a null receiver only returns the current sticky battery intent, and the
            // code reads that rather than the intent passed in; the result is null when no such
            // broadcast is held.
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if(batteryIntent == null){
                return;
            }
            // The default of -1 matches none of the plug constants, so a missing extra counts as
            // not charging.
            int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // AC, USB and wireless count as charging.
            boolean isCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            // The level is turned into a percentage of the battery's scale.
            batteryLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // The percentage is rounded down by integer division: a level of 2 on a scale of 3
            // gives 200 / 3 = 66. The callback receives it before the icon is chosen.
            if(batteryCallback!=null){
                batteryCallback.callback(batteryLevel);
            }
            // Everything under 30 shares the lowest icon, and each later band is ten wide. For
            // example, 29 shows ic_battery_20, 45 shows ic_battery_40 and 99 shows ic_battery_90,
            // or the charging variant of each when plugged in.
            if (batteryLevel < 30) {
                if (!isCharging) {
                    imgBattery.setImageResource(R.drawable.ic_battery_20);
                } else {
                    imgBattery.setImageResource(R.drawable.ic_battery_charging_20);
                }
            } else if (batteryLevel < 40) {
                if (!isCharging) {
                    imgBattery.setImageResource(R.drawable.ic_battery_30);
                } else {
                    imgBattery.setImageResource(R.drawable.ic_battery_charging_30);
                }
            } else if (batteryLevel < 50) {
                if (!isCharging) {
                    imgBattery.setImageResource(R.drawable.ic_battery_40);
                } else {
                    imgBattery.setImageResource(R.drawable.ic_battery_charging_40);
                }
            } else if (batteryLevel < 60) {
                if (!isCharging) {
                    imgBattery.setImageResource(R.drawable.ic_battery_50);
                } else {
                    imgBattery.setImageResource(R.drawable.ic_battery_charging_50);
                }
            }else if (batteryLevel < 70) {
                if (!isCharging) {
                    imgBattery.setImageResource(R.drawable.ic_battery_60);
                } else {
                    imgBattery.setImageResource(R.drawable.ic_battery_charging_60);
                }
            }else if (batteryLevel < 80) {
                if (!isCharging) {
                    imgBattery.setImageResource(R.drawable.ic_battery_70);
                } else {
                    imgBattery.setImageResource(R.drawable.ic_battery_charging_70);
                }
            } else if (batteryLevel < 90) {
                if (!isCharging) {
                    imgBattery.setImageResource(R.drawable.ic_battery_80);
                } else {
                    imgBattery.setImageResource(R.drawable.ic_battery_charging_80);
                }
            } else if (batteryLevel < 100) {
                if (!isCharging) {
                    imgBattery.setImageResource(R.drawable.ic_battery_90);
                } else {
                    imgBattery.setImageResource(R.drawable.ic_battery_charging_90);
                }
            }else if(batteryLevel==100){
                if(!isCharging){
                    imgBattery.setImageResource(R.drawable.ic_battery_100);
                }else{
                    imgBattery.setImageResource(R.drawable.ic_battery_charging_100);
                }
            }
        }
    }

    /**
     * True only when an active network exists, is connected and is of type TYPE_WIFI. A connection
     * over mobile data gives false.
     */
    public boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Returns the active network's info, which is null when there is no active network; both
     * callers check for that.
     */
    public NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Buckets the current RSSI into five levels, 0 to 4. Each call reads the connection info
     * again, so the receiver's repeated calls each query WifiManager.
     */
    public int getLevelWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
    }

    /**
     * On each network state broadcast, this hides the Wi‑Fi icon when nothing is connected or the
     * connection is not Wi‑Fi. Otherwise it shows the icon and picks its image from getLevelWifi.
     */
    public class WifiState extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the active network at the moment the broadcast arrives, rather than the
            // broadcast's extras.
            NetworkInfo info = getNetworkInfo(context);
            if (info == null || !info.isConnected()) {
                /// Not connected
                imgWifi.setVisibility(View.GONE);
            } else {
                imgWifi.setVisibility(View.VISIBLE);
                if (imgWifi == null) {
                    return;
                } else {
                    /// Wifi connected
                    if (isConnectedWifi(context)) {
                        imgWifi.setVisibility(View.VISIBLE);
                        if (getLevelWifi(context) == 1) { ///level of signal wifi
                            imgWifi.setImageResource(R.drawable.ic_wifi_1);
                        } else if (getLevelWifi(context) == 2) {
                            imgWifi.setImageResource(R.drawable.ic_wifi_2);
                        } else if (getLevelWifi(context) == 3) {
                            imgWifi.setImageResource(R.drawable.ic_wifi_3);
                        }
                    } else {
                        // A connection that is not Wi‑Fi, such as mobile data, also hides the
                        // icon.
                        imgWifi.setVisibility(View.GONE);
                    }

                    // This runs after the block above and sets the image again, so its mapping is
                    // what shows: levels 0 to 3 each have their icon, and level 4 shows ic_wifi_3.
                    if (isConnectedWifi(context)) {
                        imgWifi.setVisibility(View.VISIBLE);
                        if (getLevelWifi(context) == 0) { ///level of signal wifi
                            imgWifi.setImageResource(R.drawable.ic_wifi_0);
                        } else if (getLevelWifi(context) == 1) {
                            imgWifi.setImageResource(R.drawable.ic_wifi_1);
                        } else if (getLevelWifi(context) == 2) {
                            imgWifi.setImageResource(R.drawable.ic_wifi_2);
                        } else if (getLevelWifi(context) == 3) {
                            imgWifi.setImageResource(R.drawable.ic_wifi_3);
                        } else if(getLevelWifi(context)==4){
                            imgWifi.setImageResource(R.drawable.ic_wifi_3);
                        }
                    } else {
                        imgWifi.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
