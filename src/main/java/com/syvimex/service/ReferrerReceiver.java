/*
 * Stores the latest install referrer so it survives until init reads it.
 */
package com.syvimex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Hears com.android.vending.INSTALL_REFERRER and keeps the broadcast's referrer in the preference
 * file SyvimexReferrer, key Referrer. SyvimexPlatform.init reports it with the open pingback and
 * then removes it.
 */
public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        // Without a referrer extra nothing is written, and an earlier stored value stays.
        if (referrer == null) {
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor editor = context.getSharedPreferences("SyvimexReferrer", 0).edit();
        editor.putString("Referrer", referrer);
        // commit writes before onReceive returns, rather than in the background as apply would.
        editor.commit();
    }

}
