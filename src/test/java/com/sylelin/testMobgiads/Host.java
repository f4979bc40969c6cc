/*
 * Helper that does Android's part around the app for the tests. A launch first clears
 * MobaiadsManager's init flag and pending permission list, so every launch acts like a fresh
 * process. Time then moves by sleeping the real thread and idling the main looper by the same
 * amount, so both java.util.Timer threads and posted work run, and any activity the app starts
 * along the way is built too. Tests also use it to call MainActivity methods by name, find views
 * by their text and read or write static fields by reflection.
 */
package com.sylelin.testMobgiads;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/**
 * Plays Android's part around the app, for the start and the tests, and reaches the app's static
 * state by reflection where a test needs it fresh.
 */
public class Host {
    /**
     * The three permissions the tests grant and compare against MainActivity's request.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE};

    /** Launches MainActivity as a new process would find MobaiadsManager, with or without the permissions. */
    static ActivityController<MainActivity> launch(boolean granted) {
        return launch(MainActivity.class, granted);
    }

    /**
     * The class parameter lets a test launch a subclass of MainActivity, such as one without the
     * config asset.
     */
    static <T extends MainActivity> ActivityController<T> launch(Class<T> activity, boolean granted) {
        set(MobaiadsManager.class, "hasInitMgr", false);
        ((List<?>) get(MobaiadsManager.class, "mNeedRequestPMSList")).clear();
        if (granted) {
            // Granting before setup means MainActivity finds the permissions already held and
            // never asks for them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        ActivityController<T> controller = Robolectric.buildActivity(activity).setup();
        // Runs what creation posted to the main looper, which does not run on its own here.
        shadowOf(Looper.getMainLooper()).idle();
        if (!granted) {
            // Takes the permission dialog's start out of the queue, so the test's next
            // getNextStartedActivity call sees the app's own starts.
            shadowOf(controller.get()).getNextStartedActivity(); // the permission dialog
        }
        return controller;
    }

    /** Lets real time pass for the app's Timers, the same on the main looper, and launches what the app starts. */
    static void runFor(Activity main, long millis) throws Exception {
        // Works in 100 ms steps, so a time that isn't a multiple of 100 rounds up: 1700 gives 17
        // steps and 1750 gives 18.
        for (long t = 0; t < millis; t += 100) {
            // Sleeping lets Timer threads fire in real time, and idleFor then moves the looper
            // clock by the same 100 ms so posted delays keep pace.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(main).getNextStartedActivity();
            // Takes at most one started intent per step, and only explicit intents that name a
            // component are built; any other intent is dropped.
            if (started != null && started.getComponent() != null) {
                Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup();
            }
        }
    }

    /** Calls one of MainActivity's methods by name, as the Unity game does over JNI. */
    static Object jni(MainActivity main, String name, Object... args) throws Exception {
        // The first declared method with that name is called, whatever its parameters; with
        // overloads any one may be picked, and invoke throws if the arguments don't fit.
        for (Method method : MainActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(main, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The first TextView under root that shows the word, or null. */
    static TextView text(View root, String word) {
        // contentEquals compares against any CharSequence text. The search goes depth-first in
        // child order and returns the first match.
        if (root instanceof TextView && word.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Object get(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            // A null target reads a static field; reflection failures become an AssertionError
            // carrying the cause, so the test fails at that point.
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
