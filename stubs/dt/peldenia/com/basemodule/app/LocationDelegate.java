// Stand-in for the maker's base module LocationDelegate, which no registry serves. It prepares location for
// its activity: asks for the location permission when it is missing, and once it is held starts a Baidu
// LocationClient (the location service is not rebuilt: its stand-in reports one city) and logs the first
// city it gets, then stops. stop() ends a location still running.
package dt.peldenia.com.basemodule.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import dt.peldenia.com.basemodule.util.LogDebug;

public class LocationDelegate {
    private static final int REQUEST_LOCATION = 0x7101;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Activity activity;
    private LocationClient locationClient;

    public LocationDelegate(Activity activity) {
        this.activity = activity;
    }

    public void initBaiduMapPre() {
        if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_LOCATION);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    private void startLocation() {
        locationClient = new LocationClient(activity.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LogDebug.d("location city: " + location.getCity() + " " + location.getCityCode());
                stop();
            }
        });
        locationClient.start();
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
