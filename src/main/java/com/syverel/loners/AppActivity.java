/*
 * Hosts the game's engine activity and ties third-party services to its lifecycle. onCreate locks
 * the screen to landscape and starts the voice engine. It then caches the Wi-Fi IPv4 address in a
 * static field, initializes analytics, push, sharing, the channel SDK and crash reporting, and
 * finally tries for one location fix. Later lifecycle callbacks, new intents and activity results
 * are all forwarded to the SDKManager singleton. A connectivity receiver exists only between
 * onResume and onPause, and any resolved location is written into static fields of SyverelGame
 * rather than returned.
 */
package com.syverel.loners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.gunnergo.syverel.R;
import com.syverel.loners.sdk.SDKManager;
import com.syverel.loners.sdk.channel.ChannelSDK;
import com.mob.analysdk.AnalySDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.umeng.analytics.mobclick.game.MobClickCppHelper;
import com.umeng.message.PushAgent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Filled once in onCreate and read through the static getLocalIpAddress, so callers without an
     * activity reference can still get the address; until onCreate runs it keeps its initial
     * value.
     */
    static String hostIPAdress = "0.0.0.0";

    private BroadcastReceiver mNetReceiver = null;
    private LocationListener mLocationListener = null;

    @Override
    protected void onLoadNativeLibraries() {
        // The libraries load in this fixed order; an exception from one is only printed, and the
        // libraries after it in the list are then not loaded.
        try {
            System.loadLibrary("Bugly");
            System.loadLibrary("GCloudVoice");
            System.loadLibrary("cocos2dlua");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sensor landscape follows the device rotation between the two landscape directions but
        // never allows portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // 语音SDK初始化

        GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);

        // Read only here, so later network changes do not refresh hostIPAdress.
        hostIPAdress = getHostIpAddress();
        NetReceiver.tryGetNetworkType(this);
        // The analytics key comes from string resources and the channel name from ChannelSDK, so
        // each build channel reports under its own name.
        MobClickCppHelper.init(this, this.getString(R.string.umeng_key), ChannelSDK.CHANNEL_NAME);
        initPushSDK();
        initReyun();
        initShareSDK();
        initChannelSDK();
        initCrashReport();
        // Runs last and returns nothing; a location reaches SyverelGame either at once from a
        // cached fix or later from a listener callback.
        tryGetLocation();
    }

    private void initPushSDK() {
        PushAgent.getInstance(getContext()).onAppStart();
    }

    private void initReyun() {

    }

    private void initChannelSDK() {
        SDKManager.getInstance().initWithActivity(this);
    }

    private void initShareSDK() {
        ShareSDKUtils.initSDK(getString(R.string.sharesdk_app_key),
            getString(R.string.sharesdk_app_secret));
    }

    private void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // The callback adds a "lua_traceback" entry, read from SyverelGame at crash time, to each
        // crash report, so the script-side stack travels with the crash.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                    String errorStack) {
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("lua_traceback", SyverelGame.getLuaTraceback());
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                    String errorStack) {
                // Returning null attaches no extra binary payload to the report.
                return null;
            }
        });
        CrashReport.initCrashReport(getApplicationContext(), this.getString(R.string.bugly_app_id), false,
            strategy);
    }

    @Override
    protected void onDestroy() {
        // The location listener is removed before the SDK and the base class tear down, so no
        // request stays registered with the location service after the activity is gone.
        removeLocationListener();
        SDKManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start, resume and restart notify the SDK after super, while pause, stop and destroy
        // notify it before super, so the SDK acts while the activity is still in its live state.
        SDKManager.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerNetReceiver();
        MobClickCppHelper.onResume(this);
        SDKManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        unregisterNetReceiver();
        SDKManager.getInstance().onPause(this);
        MobClickCppHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SDKManager.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    public void finish() {
        // finish is hooked as well as onDestroy, so the SDK hears about finishing as soon as it is
        // requested.
        SDKManager.getInstance().onFinish(this);
        super.finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public String getHostIpAddress() {
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return ((ipAddress & 0xff) + "." + ((ipAddress >>>= 8) & 0xff) + "."
                + ((ipAddress >>>= 8) & 0xff) + "." + ((ipAddress >>>= 8) & 0xff));
    }

    public static String getLocalIpAddress() {
        return hostIPAdress;
    }

    public void registerNetReceiver() {
        // Unregistering first means a repeated call replaces the receiver instead of registering a
        // second one.
        unregisterNetReceiver();
        mNetReceiver = new NetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, filter);
    }

    public void unregisterNetReceiver() {
        if (mNetReceiver != null) {
            // Nulling the field makes a second call a no-op instead of letting the system throw
            // IllegalArgumentException for a receiver that is not registered.
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
    }

    private void removeLocationListener() {
        if (mLocationListener != null) {
            LocationManager locationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);
            if (locationManager != null) {
                locationManager.removeUpdates(mLocationListener);
                mLocationListener = null;
            }
        }
    }

    private void saveLocation(Location location) {
        try {
            // 保存经纬度
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            // 获取地理信息
            Geocoder gc = new Geocoder(this, Locale.getDefault());
            // Geocoder does a blocking lookup on the calling thread, which is the main thread
            // here. An empty result leaves the SyverelGame fields unchanged; errors are printed.
            List<Address> locationList = gc.getFromLocation(latitude, longitude, 1);
            if (locationList.size() > 0) {
                Address address = locationList.get(0);
                String province = address.getAdminArea();
                String city = address.getLocality();
                // Falls back to the province when the address has no locality, so an address with
                // admin area "X" and no locality sets both sProvince and sCity to "X".
                if (city == null) {
                    city = province;
                }

                // Coordinates reach the analytics SDK and SyverelGame only when geocoding produced
                // an address; a fix with no address is dropped.
                AnalySDK.setLocation(longitude, latitude);

                SyverelGame.sLongitude = longitude;
                SyverelGame.sLatitude = latitude;
                SyverelGame.sProvince = province;
                SyverelGame.sCity = city;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tryGetLocation() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // Only enabled providers are returned. GPS wins when both GPS and network are on,
                // and with neither enabled the method returns without any location.
                List<String> providers = locationManager.getProviders(true);
                if (providers != null) {
                    String locationProvider = null;
                    if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        locationProvider = LocationManager.GPS_PROVIDER;
                    } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        locationProvider = LocationManager.NETWORK_PROVIDER;
                    } else {
                        return;
                    }

                    // A cached fix is used at once, and a live request starts only when none
                    // exists.
                    Location location = locationManager.getLastKnownLocation(locationProvider);
                    if (location != null) {
                        saveLocation(location);
                    } else {
                        requestLocationUpdate(locationProvider);
                    }
                }
            }
        } catch (Exception e) {
            // A missing location permission surfaces as a SecurityException and lands here,
            // leaving the SyverelGame fields untouched.
            e.printStackTrace();
        }
    }

    private void requestLocationUpdate(String locationProvider) {
        // Stored in the field so removeLocationListener can later cancel exactly this request.
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    saveLocation(location);
                    // Only the first non-null fix is used; removing the listener here makes the
                    // request one-shot.
                    removeLocationListener();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        LocationManager locationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // Requests updates at most every 2000 ms with a 0 m distance threshold, so the first
            // fix qualifies. This overload delivers callbacks on the calling thread's Looper,
            // which here is the main thread.
            locationManager.requestLocationUpdates(locationProvider, 2000, 0, mLocationListener);
        }
    }
}
