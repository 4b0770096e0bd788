/*
 * Reads the active network from ConnectivityManager and reduces it to a map holding a "type" code
 * and a "status" flag (1 connected, 0 not), logging each decision through DebugLog.
 * getConnectionStatus builds on getNetworkStatus and returns only the status, while the
 * networkCode field keeps the type from the most recent call.
 */
package ru.quamebex.quamebex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class NetworkStatus {
    private final DebugLog logger = new DebugLog();
    /**
     * Stays 0 until the first getNetworkStatus call; every branch there overwrites it, so it
     * always holds the last computed type.
     */
    int networkCode = 0;

    public Map getNetworkStatus(Context context) {
        boolean isWiFi;
        boolean isMobile;
        boolean connected;
        // Starts as connected; only the disconnected branches lower it to 0, so mobile connected
        // keeps 1 without assigning it.
        int status = 1;
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            this.logger.logDebug("STATUS", "CONNECTION - FALSE");
        } else {
            this.logger.logDebug("STATUS", "CONNECTION - TRUE");
        }
        // With no active network the type falls back to the mobile type, so the result is type
        // 101 with status 0.
        int networkType = networkInfo != null ? networkInfo.getType() : ConnectivityManager.TYPE_MOBILE;
        isWiFi = networkType == ConnectivityManager.TYPE_WIFI;
        isMobile = networkType == ConnectivityManager.TYPE_MOBILE;
        if (networkInfo != null) {
            connected = networkInfo.isConnected();
        } else {
            connected = false;
        }
        // Network codes: 101 mobile, 102 Wi-Fi, 103 any other type
        if (isWiFi) {
            if (connected) {
                this.logger.logDebug("NETWORK", "Wi-Fi - CONNECTED");
                status = 1;
            } else {
                this.logger.logDebug("NETWORK", "Wi-Fi - DISCONNECTED");
                status = 0;
            }
            this.networkCode = 102;
        } else if (isMobile) {
            if (connected) {
                this.logger.logDebug("NETWORK", "Mobile - CONNECTED");
            } else {
                this.logger.logDebug("NETWORK", "Mobile - DISCONNECTED");
                status = 0;
            }
            this.networkCode = 101;
        } else {
            // networkInfo cannot be null here, because a null value yields the mobile type handled
            // above.
            if (connected) {
                this.logger.logDebug("NETWORK", networkInfo.getTypeName() + " - CONNECTED");
            } else {
                this.logger.logDebug("NETWORK", networkInfo.getTypeName() + " - DISCONNECTED");
                status = 0;
            }
            this.networkCode = 103;
        }
        // Returned as a raw Map, so callers must cast each value to Integer.
        Map<String, Integer> networkStatusMap = new HashMap<>();
        networkStatusMap.put("type", this.networkCode);
        networkStatusMap.put("status", status);
        return networkStatusMap;
    }

    public int getConnectionStatus(Context context) {
        Integer status = (Integer) getNetworkStatus(context).get("status");
        this.logger.logDebug("CONNECTION STATUS", String.valueOf(status));
        // Unboxing cannot meet null, since "status" is always put into the map.
        return status;
    }
}
