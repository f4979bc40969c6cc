package com.valretix;

/**
 * Stand-in for the Valretix SDK's error codes (an ad service outside this project).
 */
public enum ValretixAdsError {
    INVALID_ARGUMENT,
    CONFIG_ERROR,
    THIRD_PARTY_ERROR
}
