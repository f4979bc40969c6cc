package com.valretix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Valretix SDK's context helper (an ad service outside this project): a device
 * UUID made once and kept in SharedPreferences.
 */
public class ContextUtil {
    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("valretix", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
