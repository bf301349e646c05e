/*
 * Checks that the app opens on the game menu with its buttons shown, and that a key in the
 * settings preferences is wiped at the first launch but kept after a relaunch.
 */
package com.dortavo.miner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheMenuAndWipesThePreferencesOnlyAtTheFirstLaunch() {
        SharedPreferences settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.dortavo.miner.settings", Context.MODE_PRIVATE);
        // An unrelated key, written synchronously, shows whether a launch wipes the file.
        settings.edit().putInt("seeded", 5).commit();

        AppDriver app = new AppDriver();
        Fragment shown = app.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof GameMenuFragment);
        // Ids 1, 2, 3, 4 and 6 must be shown.
        for (int id : new int[] {1, 2, 3, 4, 6}) {
            assertTrue("button " + id, shown.getView().findViewById(id).isShown());
        }
        assertFalse(settings.contains("seeded"));

        // Written again, and after the relaunch it is still there.
        settings.edit().putInt("seeded", 5).commit();
        app.relaunch();
        assertEquals(5, settings.getInt("seeded", 0));
    }
}
