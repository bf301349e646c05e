/*
 * Tests where each button of the game menu leads: the settings in bomb, heart or expert mode, the
 * achievements, the angels screen, and the continue button that appears only once a game is saved.
 * Each test gets a new driver, since JUnit creates a new test object for each test. Game mode and
 * expert flags are statics, read right after the click.
 */
package com.dortavo.miner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameMenuFragmentTest {

    private final AppDriver app = new AppDriver();

    private Fragment shown() {
        return app.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void bombsOpensTheSettingsInBombMode() {
        // Set to 0 first, so the switch to -1 by the button can be seen.
        Mines.setGameMode(0);
        app.click(1);
        assertTrue(shown() instanceof SettingsFragment);
        assertEquals(-1, Mines.getGameMode());
        assertFalse(MainActivity.sIsExpert);
    }

    @Test
    public void heartsOpensTheSettingsInHeartMode() {
        app.click(2);
        assertTrue(shown() instanceof SettingsFragment);
        assertEquals(0, Mines.getGameMode());
        assertFalse(MainActivity.sIsExpert);
    }

    @Test
    public void secretOpensTheExpertSettings() {
        app.click(3);
        assertTrue(shown() instanceof SettingsFragment);
        assertTrue(MainActivity.sIsExpert);
        assertEquals(View.INVISIBLE, app.view(R.id.settings_radiobutton_easy).getVisibility());
    }

    @Test
    public void trophiesOpensTheAchievements() {
        app.click(4);
        assertTrue(shown() instanceof AchievementsFragment);
        assertNotNull(app.view(R.id.achievements_text_view_progress));
    }

    @Test
    public void angelsOpensTheAngelsScreenFromTheMenu() {
        // Preset to FROM_GAME, so the test shows the menu button resets the origin to FROM_MENU.
        MainActivity.sAngelsFragmentFromWhat = MainActivity.FROM_GAME;
        app.click(6);
        assertTrue(shown() instanceof AngelsFragment);
        assertEquals(MainActivity.FROM_MENU, MainActivity.sAngelsFragmentFromWhat);
    }

    @Test
    public void continueShowsOnlyWithASavedGameAndRestoresIt() {
        // Without a saved game the menu has no view with id 7.
        assertNull(app.activity.findViewById(7));

        app.click(1);
        app.click(R.id.settings_button_new_game);
        ViewGroup grid = app.view(R.id.grid_layout);
        // Tapping cell 1 starts the game and scores, so the score label is no longer "0".
        grid.findViewById(1).performClick();
        app.idle();
        String score = app.text(R.id.game_field_text_view_score);
        assertNotEquals("0", score);
        Fragment played = shown();

        app.click(R.id.game_field_button_menu);
        app.click(R.id.pause_menu_button_main_menu);
        assertTrue(shown() instanceof GameMenuFragment);
        // After leaving a game from the pause menu, view id 7 continues it in a new fragment
        // instance with the same score.
        app.click(7);

        assertTrue(shown() instanceof GameFieldFragment);
        assertNotEquals(played, shown());
        assertEquals(score, app.text(R.id.game_field_text_view_score));
    }
}
