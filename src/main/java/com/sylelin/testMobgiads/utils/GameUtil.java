package com.sylelin.testMobgiads.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sylelin.testMobgiads.MainActivity;
import com.sylelin.testMobgiads.MobaiadsManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Holds the settings read from assets/valretix_config.json and this launch's run count. Every getter
 * reads the static jsonObject, so initConfig must have completed first; before that jsonObject is
 * null.
 */
public class GameUtil {
    private static JSONObject jsonObject;
    private static String TAG = MobaiadsManager.TAG;
    private static int runNum;

    public static String channelId = "unknown";
    public static int TYPE_VIDEO = 1;
    public static int TYPE_INTER = 2;

    /**
     * 初始化配置信息
     * @param activity
     */
    public static String initConfig(MainActivity activity){

        Log.d(TAG, "loadConfig: ");
        try{
            // 读取assets/valretix_config.json配置文件
            InputStream is = activity.getAssets().open("valretix_config.json");
            if (is != null){
                // 构造BufferedReader， 读取配置文件内容
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                while (reader.ready()){
                    // Lines are joined without their line breaks. This is fine for JSON, since its
                    // string values cannot contain raw newlines.
                    builder.append(reader.readLine());
                }
                reader.close();
                String data = builder.toString();
                Log.d(TAG, "initConfig: " + data);

                // 将配置文件的信息转换成Json
                jsonObject = new JSONObject(data);
                // If the file cannot be opened or parsed, this line is never reached and channelId
                // stays "unknown". If the file parses but has no "appName" key, optString yields
                // an empty string.
                channelId =  jsonObject.optString("appName");
            }
        }catch (Exception e){
            // A failure is only logged and initConfig carries on. jsonObject keeps its earlier
            // value; on the first call it becomes empty, so every setting reads as 0 or "".
            e.printStackTrace();
            if(jsonObject == null){
                jsonObject = new JSONObject();
            }
        }
        // Only this logging is guarded. The run counter and the Umeng setup below run either way,
        // and getUMengId needs jsonObject to be non-null.
        if(jsonObject != null){
            Log.d(TAG, "initConfig: now hour:---------"+ TimeUtil.getNowHour());
            Log.d(TAG, "initConfig: umengId"+jsonObject.optString("umengId"));
        }

        // 读取应用运行次数，并添加1
        setRunNum(activity);

        // 初始化Umeng
        UMConfigure.init(activity, getUMengId(),"Umeng",UMConfigure.DEVICE_TYPE_PHONE,null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // 返回渠道Id
        return channelId;
    }

    /**
     * 提示信息，目前固定返回"h"
     * @return
     */
    public static String isShowTips(){
        return "h";
    }

    public static JSONObject getJsonObject(){
        return jsonObject;
    }

    /**
     * 插屏广告配置
     * 插屏调用数量
     * @return
     */
    public static int getInterLimitNum(){
        // optInt yields 0 when a key is missing or not numeric. The same holds for every int
        // getter here, so an absent limit, delay or run count reads as 0.
        return jsonObject.optInt("interactionPopNum");
    }

    /**
     * 插屏广告配置
     * 插屏弹出周期
     * @return
     */
    public static int getInterInterval(){
        return jsonObject.optInt("interactionInterval");
    }

    /**
     * 插屏广告配置
     * 插屏首次弹出的延迟时间
     * @return
     */
    public static int getInterStartTime(){
        return jsonObject.optInt("interactionStartTime");
    }

    /**
     * 插屏广告配置
     * 插屏开始弹出的游戏启动次数
     * @return
     */
    public static int getInterRunNum(){
        return jsonObject.optInt("interactionRunNum");
    }

    /**
     * 开屏广告配置
     * 开屏启动页要第n次启动弹出
     * @return
     */
    public static int getSplashRunNum(){
        return jsonObject.optInt("splashRunNum");
    }

    /**
     * 横幅广告配置
     * 横幅调用数量
     * @return
     */
    public static int getBannerLimitNum(){
        return jsonObject.optInt("bannerPopNum");
    }

    /**
     * 横幅广告配置
     * 横幅弹出周期
     * @return
     */
    public static int getBannerInterval(){
        return jsonObject.optInt("bannerInterval");
    }

    /**
     * 横幅广告配置
     * 横幅首次弹出的延迟时间
     * @return
     */
    public static int getBannerStartTime(){
        return jsonObject.optInt("bannerStartTime");
    }

    /**
     * 横幅广告配置
     * 横幅开始弹出的游戏启动次数
     * @return
     */
    public static int getBannerRunNum(){
        return jsonObject.optInt("bannerRunNum");
    }

    /**
     * 横幅广告配置
     * 横幅显示的位置 是否在顶部
     * @return
     */
    public static boolean bannerIsShowTop(){
        // Only the value 1 places the banner at the top. Any other value, or a missing key, places
        // it at the bottom.
        return jsonObject.optInt("bannerDirIsTop") ==1 ? true : false;
    }


    public static String getName(){
        return jsonObject.optString("appName");
    }

    /**
     * 游戏基本配置
     * appId
     * @return
     */
    public static String getAppId(){
        // optString yields an empty string when the key is missing. The same holds for the other
        // id getters.
        return jsonObject.optString("appId");
    }

    /**
     * 游戏配置
     * 友盟Id
     * @return
     */
    public static String getUMengId(){
        return jsonObject.optString("umengId");
    }

    /**
     * 横幅广告ID
     * @return
     */
    public static String getBannerId() {
        return jsonObject.optString("bannerId");
    }

    /**
     * 开屏启动页广告ID
     * @return
     */
    public static String getSplashId(){
        return jsonObject.optString("splashId");
    }

    /**
     * 插屏全屏页广告ID
     * @return
     */
    public static String getInteractionId(){
        return jsonObject.optString("interactionId");
    }

    /**
     * 视频广告ID
     * @return
     */
    public static String getVideoId(){
        // The config key is spelled "vidioId". It must match the key in valretix_config.json exactly
        // as written.
        return jsonObject.optString("vidioId");
    }

    /**
     * 视频广告开始弹出的游戏启动次数
     * @return
     */
    public static int getVidioRunNum() {
        return jsonObject.optInt("vidioRunNum");
    }

    /**
     * 视频广告开始弹出的时间（小时）
     * @return
     */
    public static int getVidioStartHour() {
        return jsonObject.optInt("vidioStartHour");
    }

    /**
     * 视频广告终止弹出的时间（小时）
     * @return
     */
    public static int getVidioEndHour() {
        return jsonObject.optInt("vidioEndHour");
    }

    /**
     * 视频广告调用数量
     * @return
     */
    public static int getVidioLimitNum() {
        return jsonObject.optInt("vidioPopNum");
    }

    /**
     * 是否使用插屏广告
     * @return
     */
    public static boolean isShowInter(){
        // Only 1 enables interstitials; 0, other values or a missing key disable them.
        return jsonObject.optInt("showInteraction")==1 ? true : false;
    }

    /**
     * 获取游戏次数
     * @return
     */
    public static int getRunNum() {
        // This is the count for the current launch, set by initConfig. It is 0 until initConfig
        // has run.
        return runNum;
    }

    /**
     * 设置游戏运行次数（读取sp，+1后，再保存到sp）
     * @param activity
     */
    private static void setRunNum(MainActivity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("gameConf", Context.MODE_PRIVATE);
        // Starts from 0, so the first launch gives 1. A stored 4 becomes 5.
        runNum = sharedPreferences.getInt("runNum", 0);
        runNum++;
        // commit() writes synchronously, so the new count is on disk before initConfig continues.
        sharedPreferences.edit().putInt("runNum", runNum).commit();
    }

}
