package com.dortavo.miner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: starts MainActivity as Android does, clicks its views and idles the main looper. */
class AppDriver {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** Starts MainActivity (create, start, resume, visible); its bitmap task runs inline. */
    AppDriver() {
        launch();
    }

    /** A new start of the app: a new activity, as after the process was ended. Statics stay. */
    MainActivity launch() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Leaves the app and ends this activity, then starts a new one. */
    MainActivity relaunch() {
        controller.pause().stop().destroy();
        return launch();
    }

    /** The user leaves the app (onPause, onStop). */
    void pause() {
        controller.pause().stop();
        idle();
    }

    /** The user comes back (onRestart, onStart, onResume). */
    void resume() {
        controller.restart().resume();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T view(int id) {
        T view = activity.findViewById(id);
        assertNotNull("no view with id " + id, view);
        return view;
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
