/*
 * Receives broadcasts from the intelligence side and dispatches on the intent's type. A GET_ALIAS
 * request is answered with the current alias, and a PAGE event forwards its INTELLIGENCE_DATA
 * payload to the in-app trigger on the most recent activity.
 */
package com.melrerel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melrerel.internal.integration.IntelligenceEvent;

public class MappIntelligenceListener extends BroadcastReceiver{

    public static final String WebtrekkToMapp = "webtrekk.to.mapp.event";
    public static final String MappToWebtrekk = "mapp.to.webtrekk.event";
    public static final String INTELLIGENCE_DATA = "INTELLIGENCE_DATA";
    //Actions
    public static final String SET_ALIAS ="SET_ALIAS";
    public static final String GET_ALIAS = "GET_ALIAS";

    //Events
    public static final String CRASH = "CRASH";
    public static final String EVENT = "EVENT";
    public static final String MEDIA = "MEDIA";
    public static final String PAGE = "PAGE";
    public static final String FORM = "FORM";


    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("MappListener", intent.getType()+intent.getStringExtra(INTELLIGENCE_DATA));

        // Melrerel.instance() throws IllegalStateException when engage() has not run, so both
        // branches need the SDK to be started first.
        if(intent.getType().equals(GET_ALIAS)) {
            IntelligenceEvent.setAlias(context, Melrerel.instance().getAlias());
        }

        if(intent.getType().equals(PAGE)){
            Activity activity = Melrerel.instance().getLastActivity();
            // With no tracked activity there is nowhere to show an in-app, so the PAGE event is
            // dropped.
            if(activity == null){
                return ;
            }
            Melrerel.instance().triggerDMCCallInApp(activity,intent.getExtras().getString(INTELLIGENCE_DATA));
        }

    }
}
