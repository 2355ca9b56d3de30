package com.melrerel.internal.integration;

import android.content.Context;
import android.content.Intent;

import com.melrerel.MappIntelligenceListener;

/**
 * Answers the intelligence side with broadcasts to the app's own package.
 */
public class IntelligenceEvent {

    /**
     * Broadcasts the alias (may be null) with type SET_ALIAS.
     */
    public static void setAlias(Context context, String alias) {
        Intent intent = new Intent(MappIntelligenceListener.MappToWebtrekk);
        // The type only tells this broadcast apart. The alias itself rides in the extra.
        intent.setType(MappIntelligenceListener.SET_ALIAS);
        intent.putExtra(MappIntelligenceListener.INTELLIGENCE_DATA, alias);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
