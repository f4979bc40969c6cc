package com.valretix.platform.core;

/**
 * Stand-in for the Valretix SDK's log messages (an ad service outside this project).
 */
public class LogMsgConstants {
    public static String getParameterEmptyLogger(String name) {
        return "Parameter " + name + " is empty";
    }
}
