/*
 * Plays whole games through the real screens and checks the result screen, the stored statistics
 * and where the result buttons lead. The simulated clock moves only when idleSeconds advances it
 * one second at a time, so game time and the result screen's timed chain both rest on how many
 * seconds each step lets pass. Cells are found in the grid by their ids. The mines are read by
 * reflection from the field fragment once the first tap has placed them.
 */
package com.dortavo.miner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The result screen after games played through the menu, the settings and the field. */
@RunWith(RobolectricTestRunner.class)
public class ResultFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void framesOnlyWhenTimePasses() {
        // Else each frame moves the clock on by itself and the field's clock and redraws never let
        // the looper go idle; so every step below lets one second pass
        ShadowChoreographer.setPaused(true);
    }

    private Fragment shown() {
        return app.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Each second is added to the clock and then the looper is drained, so the callbacks due
     * within that second run before the next second begins.
     */
    private void idleSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            app.idle();
        }
    }

    /**
     * The second after every click gives the screen time to react before the next step looks at
     * it.
     */
    private void press(View view) {
        view.performClick();
        idleSeconds(1);
    }

    /** Cell ids overlap the combo bar's, so cells are found in the grid. */
    private View cell(int id) {
        return app.view(R.id.grid_layout).findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Integer> board(String name) throws Exception {
        Field field = GameFieldFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<String, Integer>) field.get(app.activity.mGameFieldFragment);
    }

    /** Opens cell 1 (which places the mines) and gives the mined cells. */
    private List<Integer> firstTap() throws Exception {
        press(cell(1));
        List<Integer> mines = new ArrayList<>();
        for (Map.Entry<String, Integer> cell : board("mCellValueMap").entrySet()) {
            if (cell.getValue() == -1) mines.add(Integer.parseInt(cell.getKey()));
        }
        return mines;
    }

    /** Taps the mine, then Continue, and waits for the result's achievement chain. */
    private void loseOn(int mine) {
        press(cell(mine));
        idleSeconds(4);
        press(app.view(R.id.game_field_button_continue));
        assertTrue(shown() instanceof ResultFragment);
        // After Continue, sixty seconds are given for the result's chain; the restart button
        // turning visible is what shows the chain has finished.
        idleSeconds(60);
        assertEquals(View.VISIBLE, app.view(R.id.result_button_restart).getVisibility());
    }

    private String row(String name) {
        // The view id is looked up by resource name, so each row name must match its layout id
        // after the prefix.
        return app.text(app.activity.getResources().getIdentifier("result_text_view_" + name, "id",
                app.activity.getPackageName()));
    }

    @Test
    public void showsEveryRowAddsTheTotalsAndLeadsOn() throws Exception {
        press(app.view(1));
        press(app.view(R.id.settings_radiobutton_easy));
        press(app.view(R.id.settings_button_new_game));
        List<Integer> mines = firstTap();
        // Lets a minute of game time pass before the flags are set.
        idleSeconds(60);
        // 8 flags on mines, 1 on a closed safe cell, the first-time archangel saves the 9th mine
        for (int i = 0; i < 8; i++) cell(mines.get(i)).performLongClick();
        Map<String, Integer> opened = board("mCellOpenedMap");
        // Searches from id 2 upward for the first closed cell that is not a mine, to put the one
        // wrong flag on it; cell 1 is skipped because the first tap opened it.
        for (int id = 2; ; id++) {
            if (!mines.contains(id) && opened.get("" + id) == 0) {
                cell(id).performLongClick();
                break;
            }
        }
        press(cell(mines.get(8)));
        idleSeconds(3);
        // The score is read after the archangel's save, so it holds everything the game awarded up
        // to this point.
        int score = Integer.parseInt(app.text(R.id.game_field_text_view_score));
        loseOn(mines.get(9));

        // Row scores already carry the x2. The 9 defused mines give 9 × 500 × 2 = 9000. The
        // unflagged mine gives −1000 × 2 = −2000. The wrong flag and the archangel each give −500
        // × 2 = −1000.
        String[] rows = {"mines_defused", "9", "9000", "mines_not_defused", "1", "-2000", "wrong_flags", "1", "-1000",
                "angels_found", "0", "0", "angels_used", "0", "0", "angels_saved", "0", "0",
                "archangels_used", "1", "-1000", "archangels_remained", "0", "0"};
        for (int i = 0; i < rows.length; i += 3) {
            assertEquals(rows[i], rows[i + 1], row(rows[i] + "_value"));
            assertEquals(rows[i], rows[i + 2], row(rows[i] + "_score"));
        }
        assertEquals("Defeat", row("title"));
        assertEquals("" + score * 2, row("game_score_value"));
        assertEquals("x2", row("score_multiplier_value"));
        assertEquals("Difficulty: easy", row("difficulty"));
        assertEquals("00:01:05", row("game_time_value"));
        // The same rows before the multiplier, plus the game score: (4500 − 1000 − 500 − 500 +
        // score) × 2.
        long total = (9 * 500 - 1000 - 500 - 500 + score) * 2;
        assertEquals("" + total, row("total_score_value"));

        SharedPreferences stats = MainActivity.sSharedPreferencesStats;
        assertEquals(total, stats.getLong("total score", 0));
        assertEquals(total, stats.getInt("max score per game", 0));
        // Game time is stored in milliseconds: 65000 for the 00:01:05 shown.
        assertEquals(65000, stats.getLong("total game time", 0));
        assertEquals(1, stats.getInt("total defeats", 0));
        assertEquals(1, stats.getInt("total games bomb mode", 0));
        assertEquals(9, stats.getInt("total mines defused", 0));
        assertEquals(1, stats.getInt("total archangels used", 0));

        // Restart: the same easy board again; losing at once clamps the total at 0
        press(app.view(R.id.result_button_restart));
        assertTrue(shown() instanceof GameFieldFragment);
        mines = firstTap();
        assertEquals(10, mines.size());
        loseOn(mines.get(0));
        // All ten mines are unflagged: 10 × −1000 × 2 = −20000. The negative total is shown as 0
        // and adds nothing to the stored total score.
        assertEquals("-20000", row("mines_not_defused_score"));
        assertEquals("0", row("total_score_value"));
        assertEquals(total, stats.getLong("total score", 0));
        assertEquals(2, stats.getInt("total defeats", 0));
        // One missed mine from the first game plus ten from this one.
        assertEquals(11, stats.getInt("total mines not defused", 0));

        // New game goes back to the settings, whose own new game starts another field; main menu
        // then returns to the game menu.
        press(app.view(R.id.result_button_new_game));
        assertTrue(shown() instanceof SettingsFragment);
        press(app.view(R.id.settings_button_new_game));
        loseOn(firstTap().get(0));
        press(app.view(R.id.result_button_main_menu));
        assertTrue(shown() instanceof GameMenuFragment);
    }
}
