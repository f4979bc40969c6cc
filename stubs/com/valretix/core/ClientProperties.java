package com.valretix.core;

import android.content.Context;

/**
 * Stand-in for the Valretix SDK's client state (an ad service outside this project), set by init.
 */
public class ClientProperties {
    public static String sAppKey;
    public static Context sApplicationContext;
}
