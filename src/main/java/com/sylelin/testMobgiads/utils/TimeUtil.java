/*
 * Reads the device's local hour and checks it against the video window held in GameUtil's config.
 */
package com.sylelin.testMobgiads.utils;

import java.util.Calendar;

public class TimeUtil {

    /**
     * 当前的小时（0-23）
     * @return
     */
    public static int getNowHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 当前时间是否在视频广告的弹出时间内：开始小时（含）到终止小时（不含）
     * @return
     */
    public static boolean canShowVidioAd() {
        int hour = getNowHour();
        // The window is half-open, so equal hours such as 9 and 9 give an empty window and never
        // show a video.
        return hour >= GameUtil.getVidioStartHour() && hour < GameUtil.getVidioEndHour();
    }
}
