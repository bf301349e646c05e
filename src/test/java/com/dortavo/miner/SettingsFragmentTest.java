/*
 * Drives the settings screen the way a user does and checks the mine, row, column and multiplier
 * labels it shows. Presets set fixed values and lock the size bars. Custom unlocks the bars and
 * recomputes the multiplier and its colour from the mines per cell. Moving one bar can resize the
 * field or cut the mines so their ratio stays in range. Menu view 1 opens the normal settings and
 * view 3 the expert ones.
 */
package com.dortavo.miner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private static final int MINES = R.id.settings_seekBar_countmines;
    private static final int ROWS = R.id.settings_seekBar_rows;
    private static final int COLUMNS = R.id.settings_seekBar_columns;

    private final AppDriver app = new AppDriver();

    /** Moves a bar as the user does (fromUser true); false when the bar takes no input. */
    private boolean drag(int id, int progress) {
        Bundle args = new Bundle();
        args.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, progress);
        // The action's result is the bar's own answer; it is refused while the bar is disabled
        // under a preset.
        boolean moved = app.view(id).performAccessibilityAction(android.R.id.accessibilityActionSetProgress, args);
        app.idle();
        return moved;
    }

    /** Mines, rows and columns labels, then the multiplier label. */
    private void assertShows(int mines, int rows, int columns, int multiplier, int color) {
        assertEquals(mines + " " + rows + " " + columns, app.text(R.id.settings_value_countmines) + " "
                + app.text(R.id.settings_value_rows) + " " + app.text(R.id.settings_value_columns));
        // The expected text is built from the same format string the screen uses, so only the
        // number itself is compared.
        assertEquals(app.activity.getString(R.string.settings_text_view_score_multiplier_value, multiplier),
                app.text(R.id.settings_text_view_score_multiplier));
        assertEquals(app.activity.getResources().getColor(color),
                ((TextView) app.view(R.id.settings_text_view_score_multiplier)).getCurrentTextColor());
    }

    @Test
    public void difficultyMovesTheBarsToPresetsAndCustomUnlocksTheField() {
        app.click(1);
        // The screen opens on normal: 15 mines on 10 × 10 at x3.
        assertShows(15, 10, 10, 3, R.color.colorNormal);
        app.click(R.id.settings_radiobutton_hard);
        assertShows(20, 10, 10, 5, R.color.colorHard);
        // Under a preset the size bars refuse input.
        assertFalse(drag(ROWS, 20));
        app.click(R.id.settings_radiobutton_custom);
        assertTrue(drag(ROWS, 20) && drag(COLUMNS, 12));
        // 20 mines on 240 cells is one mine per 12 cells, sparser than easy's one per 10, so the
        // multiplier falls to 1.
        assertShows(20, 20, 12, 1, R.color.colorVeryEasy);
        app.click(R.id.settings_radiobutton_easy);
        assertShows(10, 10, 10, 2, R.color.colorEasy);
        // Going back to a preset locks the bars again.
        assertFalse(app.view(COLUMNS).isEnabled());
    }

    @Test
    public void customBarsKeepTheRatioAndSetTheMultiplierBand() {
        app.click(1);
        app.click(R.id.settings_radiobutton_custom);
        drag(MINES, 0);
        // Progress 0 still gives 5 mines. On 100 cells the bands run 5 mines x1, 10 x2, 15 x3, 20
        // x5 and 30 x10.
        assertShows(5, 10, 10, 1, R.color.colorVeryEasy);
        drag(MINES, 10);
        assertShows(10, 10, 10, 2, R.color.colorEasy);
        drag(MINES, 15);
        assertShows(15, 10, 10, 3, R.color.colorNormal);
        drag(MINES, 20);
        assertShows(20, 10, 10, 5, R.color.colorHard);
        drag(MINES, 30);
        assertShows(30, 10, 10, 10, R.color.colorVeryHard);
        // too many mines for the field: it grows to a square of at least 10/3 cells a mine
        drag(MINES, 100);
        // For 100 mines, 19 × 19 = 361 cells is the first square with at least 10/3 cells a mine
        // (3.61, where 18 × 18 gives 3.24). For 307 mines, 32 × 32 = 1024 gives 3.34.
        assertShows(100, 19, 19, 10, R.color.colorVeryHard);
        drag(MINES, 307);
        assertShows(307, 32, 32, 10, R.color.colorVeryHard);
        // a smaller field cuts the mines to 30 % of its cells
        drag(ROWS, 10);
        drag(COLUMNS, 10);
        // 30 % of 100 cells leaves 30 mines, and the mine bar itself is moved back to match.
        assertShows(30, 10, 10, 10, R.color.colorVeryHard);
        assertEquals(30, ((SeekBar) app.view(MINES)).getProgress());
    }

    @Test
    public void presetMineBarResizesASquareFieldInsideTheBand() {
        app.click(1);
        drag(MINES, 30);
        // On normal, 30 mines make the square field grow to 14 × 14, while the multiplier stays at
        // 3.
        assertShows(30, 14, 14, 3, R.color.colorNormal);
        app.click(R.id.settings_radiobutton_hard);
        drag(MINES, 300);
        // The side stops at 32, so hard's 300 mines are cut to 255 on the 1024 cells.
        assertShows(255, 32, 32, 5, R.color.colorHard);
        app.click(R.id.settings_radiobutton_easy);
        drag(MINES, 5);
        // Easy keeps at least its preset 10 mines on 10 × 10.
        assertShows(10, 10, 10, 2, R.color.colorEasy);
    }

    @Test
    public void cellSizeBarRedrawsThePreview() {
        app.click(2);
        ViewGroup preview = app.view(R.id.settings_grid_cell_dimen);
        // The preview holds four cells, which start at the default size.
        assertEquals(MainActivity.sCellDimenDefault, preview.getChildAt(3).getLayoutParams().width);
        drag(R.id.settings_seekBar_cell_dimen, 2);
        assertEquals(app.activity.getString(R.string.settings_text_view_value_cell_dimen_xlarge), app.text(R.id.settings_value_cell_dimen));
        assertEquals(4, preview.getChildCount());
        // Progress 2 gives 1.5 times the default size and progress 1 gives 1.25 times, each cast
        // down to whole pixels.
        assertEquals((int) (MainActivity.sCellDimenDefault * 1.5), preview.getChildAt(3).getLayoutParams().width);
        drag(R.id.settings_seekBar_cell_dimen, 1);
        assertEquals(app.activity.getString(R.string.settings_text_view_value_cell_dimen_large), app.text(R.id.settings_value_cell_dimen));
        assertEquals((int) (MainActivity.sCellDimenDefault * 1.25), preview.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void backReturnsToTheMenuAndNewGameStoresTheSettings() {
        app.click(1);
        app.click(R.id.settings_button_back);
        // Menu view 3 being shown means the menu is back.
        assertTrue(app.view(3).isShown());
        app.click(1);
        app.click(R.id.settings_radiobutton_hard);
        drag(R.id.settings_seekBar_cell_dimen, 1);
        app.click(R.id.settings_button_new_game);
        SharedPreferences settings = MainActivity.sSharedPreferencesSettings;
        assertEquals("hard", settings.getString("settings difficulty", null));
        assertEquals(20, settings.getInt("settings mines amount", 0));
        assertEquals(5, settings.getInt("settings score multiplier", 0));
        // The stored cell size is the scaled pixel value, not the bar's progress.
        assertEquals((int) (MainActivity.sCellDimenDefault * 1.25), settings.getInt("settings cell dimension", 0));
        // The new game lays out one child per cell: 10 × 10 = 100.
        assertEquals(100, ((ViewGroup) app.view(R.id.grid_layout)).getChildCount());
    }

    @Test
    public void expertIsX20WithBarsTo100MinesInTensAndSides32To100() {
        app.click(3);
        // Expert opens at 1000 mines on 100 × 100 at x20, with custom hidden.
        assertShows(1000, 100, 100, 20, R.color.colorVeryHard);
        assertEquals(View.INVISIBLE, app.view(R.id.settings_radiobutton_custom).getVisibility());
        assertEquals(100, ((SeekBar) app.view(MINES)).getMax());
        drag(MINES, 0);
        assertShows(100, 32, 32, 20, R.color.colorVeryHard);
        drag(MINES, 25);
        // The mine bar counts in tens: progress 25 gives 250 mines, and the square grows to 36 ×
        // 36 = 1296 cells, about 5.2 a mine. Progress 0 gives 100 mines on the least side, 32.
        assertShows(250, 36, 36, 20, R.color.colorVeryHard);
        // the side never drops below 32; mines follow to 5..10 cells a mine, in tens
        drag(ROWS, 5);
        assertShows(240, 32, 36, 20, R.color.colorVeryHard);
        // a field that is not square stays so while the mines keep 5..10 cells a mine
        drag(COLUMNS, 100);
        // 32 × 100 = 3200 cells take 320 mines, 10 cells a mine.
        assertShows(320, 32, 100, 20, R.color.colorVeryHard);
        drag(MINES, 40);
        assertShows(400, 32, 100, 20, R.color.colorVeryHard);
    }
}
