/*
 * Checks MainActivity's launch. With permissions held, it sets up the SDK, loads the config asset,
 * counts the run in the gameConf preferences and starts SplashActivity. Without them, it requests
 * the permissions, and its result handler acts only on MobaiadsManager's request code. On a denial
 * it shows a toast, opens the app's settings page and finishes. Other tests cover a package
 * without the config asset, only the two required permissions being granted, and the SDK's exit
 * hook on destroy.
 */
package com.sylelin.testMobgiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Looper;
import android.provider.Settings;

import com.sylelin.testMobgiads.utils.GameUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Launch, the permission answer, config and run count, app exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void assertSplashStarted(MainActivity main) {
        Intent started = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // start.
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void launchWithPermissionsSetsUpSdkReadsConfigAndCountsRuns() {
        MainActivity main = Host.launch(true).get();

        assertNull(shadowOf(main).getLastRequestedPermission());
        assertSplashStarted(main);
        assertEquals("valretix-app-id", GameUtil.getAppId());
        // The first launch gives a run count of 1, and the same count is stored under runNum.
        assertEquals(1, GameUtil.getRunNum());
        assertEquals(1, main.getSharedPreferences("gameConf", Context.MODE_PRIVATE).getInt("runNum", 0));

        // A second launch in the same test reads the stored 1 and raises it to 2.
        Host.launch(true);
        assertEquals(2, GameUtil.getRunNum());
    }

    @Test
    public void launchWithoutPermissionsRequestsThemAndAnswersOnlyItsOwnCode() {
        MainActivity main = Host.launch(false).get();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(MobaiadsManager.REQUEST_PERMISSIONS_CODE, request.requestCode);
        assertEquals(Arrays.asList(Host.PERMISSIONS), Arrays.asList(request.requestedPermissions));

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // 7 is not the app's request code, so the result is ignored: nothing starts and the
        // activity stays open.
        main.onRequestPermissionsResult(7, Host.PERMISSIONS, denied);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        main.onRequestPermissionsResult(MobaiadsManager.REQUEST_PERMISSIONS_CODE, Host.PERMISSIONS, denied);
        // The toast text names the missing permission.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("READ_PHONE_STATE"));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertTrue(main.isFinishing());

        // Reopened after the user granted them in the settings screen.
        shadowOf(main.getApplication()).grantPermissions(Host.PERMISSIONS);
        // This activity is built directly, not through Host.launch, so MobaiadsManager's statics
        // are not reset first.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MobaiadsManager.REQUEST_PERMISSIONS_CODE, shadowOf(reopened).getLastRequestedPermission().requestCode);
        reopened.onRequestPermissionsResult(MobaiadsManager.REQUEST_PERMISSIONS_CODE, Host.PERMISSIONS, new int[3]); // granted already: no dialog
        shadowOf(Looper.getMainLooper()).idle();
        assertSplashStarted(reopened);
    }

    /** A package without the config asset. */
    public static class NoConfigActivity extends MainActivity {
        /**
         * Returning the system AssetManager hides the app's own assets, so the config file is not
         * found.
         */
        @Override
        public AssetManager getAssets() {
            return AssetManager.getSystem();
        }
    }

    @Test
    public void firstLaunchWithoutConfigStartsWithEverySettingEmpty() {
        // Clearing the loaded config makes this launch load it from scratch.
        Host.set(GameUtil.class, "jsonObject", null);
        MainActivity main = Host.launch(NoConfigActivity.class, true).get();

        // With no config, string settings read as empty, number settings read as 0, and no splash
        // is started.
        assertEquals("", GameUtil.getAppId());
        assertEquals(0, GameUtil.getBannerLimitNum());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theTwoRequiredPermissionsGrantedSetUpSdk() {
        MainActivity main = Host.launch(false).get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The third permission is denied, yet the splash still starts, so only the first two are
        // required.
        main.onRequestPermissionsResult(MobaiadsManager.REQUEST_PERMISSIONS_CODE, Host.PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertSplashStarted(main);
    }

    @Test
    public void onDestroyTellsSdkTheAppExits() {
        ActivityController<MainActivity> controller = Host.launch(true);
        controller.destroy();

        // The SDK logs onAppExit under its ValretixAds tag when destroy reaches it.
        assertTrue(ShadowLog.getLogsForTag("ValretixAds").stream().anyMatch(log -> log.msg.equals("onAppExit")));
    }
}
