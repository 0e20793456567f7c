/*
 * Runs the app's startup chain inside Robolectric, building one activity per intent and following
 * each one to the next until no further activity is started. The final activity's decor view is
 * then used twice: walked recursively to print its texts, and drawn into an ARGB bitmap that is
 * written out as a PNG. BackendServer.start runs before any activity is built.
 */
package com.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, with the stand-in server up: builds the manifest's launcher
 * activity, follows the activities it starts, prints the last screen's texts and saves its
 * screenshot as target/launch.png. Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity. If the package
        // has none it returns null, so the loop body is skipped and activity stays null.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The intent's component class is loaded by name; asSubclass throws ClassCastException
            // when that class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Started " + type.getSimpleName());
            // setup() drives create, start, postCreate, resume and visible, so the activity is
            // showing before the intents it started are read.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs tasks already due on the main looper, so an activity that starts the next one
            // from posted work has done so before the check below.
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity pops the oldest recorded intent, or returns null, which ends
            // the loop. Only the first intent each activity starts is followed.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // createBitmap rejects a zero width or height, so this depends on visible() having laid
        // out the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the JVM's working directory, and FileOutputStream throws if the
        // target folder does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }

    /**
     * Visits views depth first, parent before children. A view that is not VISIBLE is skipped
     * together with its whole subtree, even when a child is itself visible.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint in brackets: an empty field hinted Mobile prints
            // [Mobile], and a missing hint prints [null].
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "[" + textView.getHint() + "]";
            System.out.println("  " + text);
        }
        // Buttons and EditTexts are TextViews and print above. A ViewGroup is descended whether or
        // not it also printed.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
