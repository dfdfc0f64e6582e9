/*
 * Receives location fixes for the repair capture screen. It copies latitude and longitude into
 * static fields of CaptureforRepairCardActivity, bumps a static update counter and prints a text
 * summary of the fix. Null fixes are ignored.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 位置监听器
 */
class RepairLocationListener implements BDLocationListener {

    final CaptureforRepairCardActivity activity;
    RepairLocationListener(CaptureforRepairCardActivity a) { activity = a; }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("Time : ");
            sb.append(location.getTime());
            sb.append("\nError code : ");
            sb.append(location.getLocType());
            sb.append("\nLatitude : ");
            sb.append(location.getLatitude());
            // Latitude, longitude and scanCount are the only state this listener changes; the
            // built text is only printed.
            CaptureforRepairCardActivity.latitude = location.getLatitude();
            sb.append("\nLontitude : ");
            sb.append(location.getLongitude());
            CaptureforRepairCardActivity.longitude = location.getLongitude();
            sb.append("\nRadius : ");
            sb.append(location.getRadius());
            // Type 61 adds speed and satellite count, and type 161 adds the address string. Other
            // types print only the common fields.
            if (location.getLocType() == 61) {
                sb.append("\nSpeed : ");
                sb.append(location.getSpeed());
                sb.append("\nSatellite : ");
                sb.append(location.getSatelliteNumber());
            } else if (location.getLocType() == 161) {
                sb.append("\nAddress : ");
                sb.append(location.getAddrStr());
            }
            // Counts every non-null fix, so the third fix prints 3.
            CaptureforRepairCardActivity.scanCount++;
            sb.append("\n检查位置更新次数：").append(String.valueOf(CaptureforRepairCardActivity.scanCount));
            System.out.println(sb.toString());
        }
    }

    /**
     * POI callbacks are accepted and do nothing.
     */
    @Override
    public void onReceivePoi(BDLocation location) {
    }
}
