/*
 * Sends a one-off install report: initBIReport stores the endpoint, device id and channel in
 * static fields, and install posts them as form parameters, together with the IMEI, OS release and
 * device model, through an asynchronous HTTP client.
 */
package com.garrania.support;

import android.os.Build;

import com.hireal.utils.Util;
import com.garrania.plugin.Bridge;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class BIReport {
    private static String deviceId = "";
    private static String channel = "";
    private static String hostUrl = "";

    public static void initBIReport(String hostUrl, String deviceId, String channel){
        BIReport.deviceId = deviceId;
        BIReport.channel = channel;
        BIReport.hostUrl = hostUrl;
    }

    /**
     * Must follow initBIReport, since it reads the fields that method sets; the post returns at
     * once, only a successful JSON reply is logged, and errors thrown while building the request
     * are printed and dropped.
     */
    public static void install()
    {
        try{
            AsyncHttpClient client = new AsyncHttpClient();

            RequestParams params = new RequestParams();

            params.put("channel", channel);
            params.put("deviceId", deviceId);
            params.put("udid", Bridge.getIMEI());
            params.put("buildVersion", android.os.Build.VERSION.RELEASE);
            params.put("buildModel", android.os.Build.MODEL);

            client.post(hostUrl, params, new JsonHttpResponseHandler(){
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Util.logI("BIReport", "install report -> onSuccess");
                }
            });
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
