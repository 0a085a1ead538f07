// Stand-in for Baidu's location callback, which no registry serves (the location service is not rebuilt).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
