/*
 * Feeds location updates into SalesPromotionActivity. Each new fix is stored in the static
 * lastLocation and then passed to formatLocation. Disabling the provider passes null to
 * formatLocation and leaves lastLocation unchanged. Provider-enabled and status events are
 * ignored.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class SalesPromotionLocationListener implements LocationListener

{

    final SalesPromotionActivity activity;



    SalesPromotionLocationListener(SalesPromotionActivity pActivity) {

        this.activity = pActivity;

    }



    @Override

    public void onLocationChanged(Location location) {

        // 如果GPS 发布了位置变化的事件，先更新全局的位置变量，再格式化位置的文本显示

        SalesPromotionActivity.lastLocation = location;

        activity.formatLocation(location);

    }



    @Override

    public void onProviderDisabled(String provider) {

        // 如果GPS Provider被禁用

        activity.formatLocation((Location) null);

    }



    @Override

    public void onProviderEnabled(String provider) {



    }



    @Override

    public void onStatusChanged(String provider, int status, Bundle extras) {



    }

}
