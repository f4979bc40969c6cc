/*
 * Runs the whole app once so its log can be read on the console; it checks nothing. The permission
 * request is answered as granted, twelve seconds pass for the splash and its follow-ups, and then
 * the reward and video methods are called by name.
 */
package com.sylelin.testMobgiads;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric plays Android, and this does the host's part. It launches MainActivity,
 * taps Allow on the permission request, launches each activity that the app starts, lets time pass,
 * then calls MainActivity as the Unity game does over JNI. The app's log goes to the console.
 * Run: mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The permissions are granted at application level before the callback, so checks made
        // inside it find them held.
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, and PERMISSION_GRANTED is 0, so every permission reads
        // as granted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        Host.runFor(main, 12000);

        Host.jni(main, "selectReward");
        System.out.println("hasReady: " + Host.jni(main, "hasReady"));
        Host.jni(main, "showVideo");
        // One more second lets the work the video queued run and log.
        Host.runFor(main, 1000);
    }
}
