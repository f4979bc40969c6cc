/*
 * Static glue between the Unity activity, the ad SDK and the ad views. initManager stores the
 * activity and, when ValretixAds.isSupported, checks runtime permissions; once they are granted,
 * either at once or later through onRequestPermissionsResult, initSdk starts the SDK, and its
 * success opens SplashActivity, which loads the video, banner and interstitial ads. Every video
 * show passes through checkShowVideo. showVideoAd stores the ad id, type and Unity event, and on
 * completion sends a JSON array to Unity's MoPubManager object. Interstitial and banner shows are
 * counted and stop once past their configured limits.
 */
package com.sylelin.testMobgiads;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.sylelin.testMobgiads.callback.VideoCallBack;
import com.sylelin.testMobgiads.utils.GameUtil;
import com.sylelin.testMobgiads.utils.TimeUtil;
import com.sylelin.testMobgiads.view.BannerAd;
import com.sylelin.testMobgiads.view.InteractionAd;
import com.sylelin.testMobgiads.view.VideoAd;
import com.valretix.ValretixAds;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is static and lives for the process. It holds the activity from the initManager call
 * that took effect.
 */
public class MobaiadsManager {

	public static String TAG = "MxAdManager----";
	private static MainActivity mActivity;
	private static Context mContext;

	/**
	 * 请求运行时权限
	 */
	public static final int REQUEST_PERMISSIONS_CODE = 100;
	/**
	 * Collects the permissions found not granted, in the order checked; checkAndRequestPermissions
	 * turns it into the request array.
	 */
	private static List<String> mNeedRequestPMSList = new ArrayList<>();

	private static String nowAdId = "";
	//是插屏或者视频
	private static int nowAdType = GameUtil.TYPE_VIDEO;
	//是插屏或者视频对应的事件
	private static String nowEvent = "";

	/**
	 * Per-process counters compared with the GameUtil limits; the interstitial and banner ones
	 * grow only while no video ad is showing.
	 */
	private static int vidioTimes = 0;
	private static int interactionTimes = 0;
	private static int bannerTimes = 0;

	/**
	 * Both start at 0, so the first timed call always passes the interval check.
	 */
	private static long lastVidelTime = 0;
	private static long lastInterTime = 0;


	/**
	 * 是否已经初始化Manager
	 */
	private static boolean hasInitMgr = false;
	/**
	 * @param activity MainActivity
	 */
	public static void initManager(MainActivity activity) {
		// The flag is set before the ValretixAds.isSupported check. A later call therefore does not
		// retry the permission request or SDK init, unless the permissions were denied.
		if (hasInitMgr) {
			return;
		}
		hasInitMgr = true;

		mActivity = activity;
		mContext = mActivity.getApplicationContext();
		if (ValretixAds.isSupported()) {
			checkAndRequestPermissions();
		}
	}

	/**
	 * Config is loaded before the SDK init, ahead of the GameUtil.getAppId call.
	 */
	private static void initSdk() {
		GameUtil.initConfig(mActivity);

		//初始化sdk
		ValretixAds.init(mActivity, GameUtil.getAppId(), new ValretixAds.InitCallback() {
			@Override
			public void onSuccess() {
				//初始化成功回调
				Log.d(TAG, "onSuccess: ");
				//加载启动页
				startSplashAd(200);
			}

			// Only logs; no splash opens, so the video, banner and interstitial loading that
			// SplashActivity starts does not happen.
			@Override
			public void onError(Throwable throwable) {
				//初始化失败回调
				Log.d(TAG, "onError: ");
			}
		});
	}


	/**
	 * 显示启动页广告
	 */
	public static void startSplashAd(int startTime) {
		// Started from the stored activity, so the splash opens on top of the Unity activity.
		Intent it = new Intent(mActivity,SplashActivity.class);

		mActivity.startActivity(it);
	}


	/**
	 * load interaction
	 * @param start start
	 */
	public static void showInteraction(int start) {

		// Example with a limit of 3: the first three counted calls show, and the fourth makes the
		// count 4, which is above 3, so it returns. A call made while a video ad shows is not
		// counted but still loads if under the limit.
		if(!VideoAd.hasShowAd){
			 interactionTimes ++;
		}

		if(interactionTimes > GameUtil.getInterLimitNum()) {
			return;
		}

		Log.d(TAG,"showInteraction: " + start + "后继续显示插屏，次数" + interactionTimes);
		InteractionAd.initAd(mActivity,mContext,start);

	}

	/**
	 * load banner
	 */
	public static void showBannerAd(int start) {
		if(!VideoAd.hasShowAd){
			bannerTimes ++;
		}

		if(bannerTimes > GameUtil.getBannerLimitNum()) {
			return;
		}

		Log.d(TAG,"showBannerAd: " +start + "后继续显示banner，次数" + bannerTimes);

		BannerAd.initAd(mActivity,mContext,start);
	}

	/**
	 * load vidio,自己控制展示
	 */
	public static void initVidioAd() {

		VideoAd.initAd(mActivity);

	}


	/**
	 * Checks run in order: no video showing, video ready, run count reached, time window allowed,
	 * probability, then the count limit. Only a call that gets past the probability check adds to
	 * vidioTimes.
	 */
	private static boolean checkShowVideo() {
		if(VideoAd.hasShowAd) {
			return false;
		}

		if(!VideoAd.hasReady) {
			Log.d(TAG,"showVideoAd: VideoAd.hasReady == false");
			return false;
		}

		//此处加开始次数要第多少次，再播放视频
		if(GameUtil.getRunNum() < GameUtil.getVidioRunNum()){

			Log.d(TAG,"showVideoAd: 要第N次才弹出" + GameUtil.getVidioRunNum() + "----" + GameUtil.getRunNum());
			return false;
		}

		if(!TimeUtil.canShowVidioAd()){
			Log.d(TAG,"showVideoAd: 时间不对");
			return false;
		}

		// The first video skips the roll. After that rm is 0..99 and a roll above prob rejects, so
		// prob 30 lets rm 0..30 through, 31 in 100.
		if(vidioTimes > 0 ){

			int prob = GameUtil.getJsonObject().optInt("vidioProb");
			int rm = (int)(Math.random() * 100);
			Log.d(TAG,"showVideoAd: 机率---"+prob+"--------"+rm);
			if(rm > prob) {
				return false;
			}

		}

		// The count rises before the limit test, so with a limit of 2 the third passing call makes
		// it 3 and is refused, and later ones keep raising it.
		vidioTimes ++;
		if(vidioTimes > GameUtil.getVidioLimitNum()) {
			Log.d(TAG,"showVideoAd: 超过次数");
			return false;
		}

		Log.d(TAG,"showVidioAd: ，次数" + vidioTimes);
		return true;

	}

	/**
	 * Shares the gating and counter with showVideoAd but leaves the stored ad id, type, event and
	 * reward alone.
	 */
	public static void showVideoAdByUnityAds(IUnityAdsListener unityListener
											,String type) {
		if(!checkShowVideo()) {
			return;
		}
		Log.d(TAG,"showVideoAdByUnityAds: " + type);

		VideoAd.showVideoAdByUnityAds(unityListener,type);
	}

	private static int rewardNum = 0;
	private static String rewardLabel = "";
	public static void setNowReward(String label, int num) {
		Log.d(TAG,"setNowReward: " + label + "----" + num);
		rewardLabel = label;
		rewardNum = num;
	}

	/**
	 * A type equal to GameUtil.TYPE_VIDEO maps to the rewarded-video event and any other value to
	 * the interstitial one; Unity receives Emit plus that name plus Event.
	 */
	public static void showVideoAd(String adId, int adType){

		if(!checkShowVideo()) {
			return;
		}

		Log.d(TAG,"showVideoAd: adId-------" +adId );

		nowAdId = adId;
		nowAdType = adType;

		if(nowAdType == GameUtil.TYPE_VIDEO) {
			nowEvent = "RewardedVideoReceivedReward";
		} else {
			nowEvent = "InterstitialDismissed";
		}

		// The callback reads nowAdId, nowAdType, nowEvent and the reward fields when playback ends,
		// not when it starts. A later showVideoAd or setNowReward call before then changes what
		// Unity receives.
		VideoAd.showVideoAd(new VideoCallBack() {
			@Override
			public void onComplete(String adId,boolean canReward) {
				// A video that was not watched to its reward sends no reward.
				if(nowAdType == GameUtil.TYPE_VIDEO && !canReward) {
					return;
				}
				//视频完成后，调unity视频奖励方法
				JsonArray jsonArray = new JsonArray();
				// The array is [stored ad id, label, num]; with MainActivity's calls that is
				// ["adid","",1].
				jsonArray.add(nowAdId);
				jsonArray.add(rewardLabel);
				jsonArray.add(rewardNum);

				String data = jsonArray.toString();

				Log.d(TAG,"finish,onComplete: " + data);
				UnityPlayer.UnitySendMessage("MoPubManager", "Emit"+nowEvent+"Event",  data );
			}
		});

		return;
	}

	/**
	 * True only means the 60-second throttle let the call through; showVideoAd may still refuse.
	 * The timestamp is set before the attempt, so a refused attempt still starts a new 60-second
	 * wait. With checkTime false there is no throttle and no timestamp update.
	 */
	public static boolean showVideoByTime(boolean checkTime,String adId, int adType){
		if(checkTime) {
			long now = System.currentTimeMillis();
			if(now - lastVidelTime < 60000L) {
				Log.d(TAG,"showVideoByTime: 时间不够");
				return false;
			}
			lastVidelTime = System.currentTimeMillis();
		}


		showVideoAd(adId,adType);

		return true;
	}

	/**
	 * Refuses until BannerAd.hasLoaded, then applies the configured interval the same way
	 * showVideoByTime applies its fixed 60 seconds.
	 */
	public static boolean showInterByTime(boolean checkTime){

		if(!BannerAd.hasLoaded){
			Log.d(TAG,"showInterByTime: banner 还没显示");
			return false;
		}

		if(checkTime) {
			long now = System.currentTimeMillis();
			if(now - lastInterTime < GameUtil.getInterInterval()) {
				Log.d(TAG,"showInterByTime: 时间不够");
				return false;
			}
			lastInterTime = System.currentTimeMillis();
		}

		showInteraction(GameUtil.getInterStartTime());

		return true;
	}
	/**
	 * 权限；检测当前需要的运行时权限，筛选到未授予过的权限
	 */

	private static void checkAndRequestPermissions() {

		// Three permissions are checked here, but hasNecessaryPMSGranted requires only the first
		// two, so a denied ACCESS_WIFI_STATE alone still lets initSdk run.
		Log.d(TAG, "checkAndRequestPermissions: 1");
		// 调sdk之前先检测权限：READ_PHONE_STATE权限
		int pmsCheckPhoneState = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
		if (pmsCheckPhoneState != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
		}

		// 调sdk之前先检测权限：WRITE_EXTERNAL_STORAGE权限
		int pmsCheckExternalStorage = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (pmsCheckExternalStorage != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		// 调sdk之前先检测权限：ACCESS_WIFI权限
		int pmsCheckWIFI = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_WIFI_STATE);
		if (pmsCheckWIFI != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.ACCESS_WIFI_STATE);
		}
		Log.d(TAG, "checkAndRequestPermissions: 2" + mNeedRequestPMSList.size());
		// 大于0，说明有需要授权的必要权限；否则说明权限早已授权
		if (mNeedRequestPMSList.size() != 0) {
			String[] permissions = new String[mNeedRequestPMSList.size()];
			mNeedRequestPMSList.toArray(permissions);
			ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_PERMISSIONS_CODE);
		} else {
			// 权限都已经授予，无需申请运行时权限，直接调用sdk初始化方法
			initSdk();
		}
	}

	/**
	 * Other request codes are ignored. grantResults is not read; the permissions are checked
	 * again.
	 */
	public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == REQUEST_PERMISSIONS_CODE) {
			if (hasNecessaryPMSGranted()) {
				initSdk();
			} else {
				Toast.makeText(mActivity, "应用缺少SDK运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。",
						Toast.LENGTH_LONG).show();
				// On denial, the app-settings screen is opened and this activity finishes without
				// initializing the SDK. The next MainActivity starts over.
				Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.parse("package:" + mActivity.getPackageName());
				mIntent.setData(uri);
				mActivity.startActivity(mIntent);
				hasInitMgr = false;
				mActivity.finish();
			}
		}
	}

	private static boolean hasNecessaryPMSGranted() {
		int pmsCheckPhoneState = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
		int pmsCheckExternalStorage = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return pmsCheckPhoneState == PackageManager.PERMISSION_GRANTED
				&& pmsCheckExternalStorage == PackageManager.PERMISSION_GRANTED;
	}

	public static void onAppExit() {
		//应用被销毁时调用
		ValretixAds.onAppExit();
	}
}
