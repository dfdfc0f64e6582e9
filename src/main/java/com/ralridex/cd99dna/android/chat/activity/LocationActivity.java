/*
 * Base activity that, each time it resumes, either asks the user to enable GPS or starts location
 * updates, and stops them on pause. When GPS is off and the "Gps_Show" preference is not true, it
 * shows a GpsDialog whose buttons and checkbox get listener objects bound to this activity. When
 * GPS is on, updates come from the network provider if present, else from GPS, every 1000 ms with
 * no minimum distance. A result for request code 9 re-checks GPS and warns if it is still off.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;
import com.ralridex.cd99dna.android.chy.view.GpsDialog;

public class LocationActivity extends MyIdentifyActivity {
    /**
     * Request code matched in onActivityResult.
     */
    private final int gpsRequestCode = 9;
    /**
     * Preference key read as a Boolean with default false. When it is true, the GPS dialog is not
     * shown.
     */
    private final String gpsShowPrefKey = "Gps_Show";
    public String latitude;
    public String longitude;
    public String address;


    public LocationManager locationManager;

    /**
     * At most one of the two listeners is registered at a time; checkGpsAndStartLocation chooses
     * which.
     */
    public final LocationListener gpsListener = new LocationGpsLocationListener(this);

    final LocationListener networkListener = new LocationNetworkLocationListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        checkGpsAndStartLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both listeners are removed, whichever one checkGpsAndStartLocation registered.
        if (networkListener != null) {
            locationManager.removeUpdates(networkListener);
        }
        if (gpsListener != null) {
            locationManager.removeUpdates(gpsListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case gpsRequestCode:
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(this, "请开启GPS导航", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    private void checkGpsAndStartLocation() {
        // gps没有打开,弹出对话框去开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Logger.log("位置服务拒绝打开");

            if (!(Boolean) SharedPrefsUtil.getValue(this, gpsShowPrefKey, false)) {
                GpsDialog gpsDialog = new GpsDialog(this);
                gpsDialog.setOkListener(new LocationSettingsListener(this, gpsDialog));
                gpsDialog.setCancelListener(new LocationDismissListener(this, gpsDialog));
                gpsDialog.setCheckedListener(new GpsSwitchListener(this));
                gpsDialog.setTitle("GPS提示");
                gpsDialog.show();
            }
        } else {
            // GPS must be enabled even when the network provider ends up used. With GPS on and a
            // network provider present, networkListener is registered and gpsListener is not.
            if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
               locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        1000, 0, networkListener);
            } else if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                 locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        1000, 0, gpsListener);
            } else {
                Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
