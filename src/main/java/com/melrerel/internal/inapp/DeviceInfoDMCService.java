/*
 * Asks the server for the DMC record of this device. It builds a GetDeviceInfoDMC command from
 * Device.collectDeviceInfo and sends it. On an answer, it copies the non-null entries of
 * payload.dmcDeviceInfo as strings into a map saved through SharedPreferenceUtil. Errors at each
 * step are logged and leave the stored map unchanged.
 */
package com.melrerel.internal.inapp;

import android.content.Context;

import com.melrerel.internal.api.command.GetDeviceInfoDMC;
import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.model.Device;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.network.exception.NoNetworkException;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.util.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * DMC call to copy device info: sends the device's information and stores the DMC record the
 * server answers, read back by SharedPreferenceUtil.getDMCDeviceInfoMapfromSP().
 */
public class DeviceInfoDMCService {
    private final Logger devLog = LoggerFactory.getDevLogger();

    /**
     * Set only by the five-argument constructor; both the command and the preference write use it.
     */
    private Context context;
    SSLSocketFactory sslSocketFactory;
    NetworkManager networkManager;
    NetworkRequestFactoryProducer networkRequestProducer;
    EventBus eventBus;

    /**
     * For member injection through InAppComponent.
     */
    public DeviceInfoDMCService() {
    }

    /**
     * Takes the Melrerel device producer and stores it in the general producer field.
     */
    public DeviceInfoDMCService(Context context, EventBus eventBus, NetworkManager networkManager,
                                MelrerelDeviceRequestFactoryProducer networkRequestProducer,
                                SSLSocketFactory sslSocketFactory) {
        this.context = context;
        this.eventBus = eventBus;
        this.networkManager = networkManager;
        this.networkRequestProducer = networkRequestProducer;
        this.sslSocketFactory = sslSocketFactory;
    }

    public void getDeviceInfoDMC() {
        GetDeviceInfoDMC command = new GetDeviceInfoDMC(Device.collectDeviceInfo(context));
        // The producer picks the request factory that matches the command.
        NetworkRequest networkRequest = networkRequestProducer.getNetworkRequestFactory(command).createNetworkRequest(command);
        try {
            // A failed request is only logged; no retry is scheduled and nothing is stored.
            networkManager.sendRequest(networkRequest, new EventListener<NetworkResponse>() {
                @Override
                public void onEvent(String key, NetworkResponse response) {
                    try {
                        // An unreadable answer keeps whatever map was stored before.
                        storeDeviceInfo(response.getBody());
                    } catch (JSONException e) {
                        devLog.e(e, "Cannot read DMC device info");
                    }
                }

                @Override
                public void onException(String key, Exception exception) {
                    devLog.e(exception, "DMC device info request failed");
                }
            }, sslSocketFactory);
        } catch (NoNetworkException e) {
            devLog.d("Cannot get DMC device info, no network");
        }
    }

    private void storeDeviceInfo(String body) throws JSONException {
        // Both "payload" and "dmcDeviceInfo" must be objects, otherwise JSONException reaches the
        // callback above.
        JSONObject info = new JSONObject(body).getJSONObject("payload").getJSONObject("dmcDeviceInfo");
        Map<String, String> deviceInfo = new HashMap<>();
        Iterator<String> keys = info.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Null values are left out, so {"a":"x","b":null} stores only a → x.
            if (!info.isNull(key)) {
                deviceInfo.put(key, info.getString(key));
            }
        }
        // Saves the whole map at once; an empty dmcDeviceInfo object saves an empty map.
        SharedPreferenceUtil.getInstance(context).setDMCDeviceInfoMap(deviceInfo);
        devLog.d("DMC device info stored", deviceInfo);
    }
}
