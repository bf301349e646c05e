/*
 * Tests the game field end to end through AppDriver: mines placed at the first tap, flags, the
 * combo bar and its score bands, the zero flood, field angels and archangels, defeat, victory, the
 * pause menu, and saving and restoring a game. Most tests begin with startNewGame, which seeds the
 * archangel stock and marks the first-time achievement received, so starting a field pays no
 * archangel. Field state is read by reflection from the fragment's maps, keyed by the cell number
 * as a string, where a value of -1 marks a mine and an entry of 1 means set. Time passes only when
 * a test idles the paused main looper, so clock ticks and bar decay happen in those steps alone.
 */
package com.dortavo.miner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The field, its angels, archangels, the end of a game, the pause overlay and save/restore.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFieldFragmentTest {
    /**
     * The cell tapped first in each game; mines are laid at that tap, and the first test checks
     * this cell holds none.
     */
    private static final int FIRST = 45;
    /**
     * Each test creates its own driver, through startNewGame or directly.
     */
    private AppDriver app;

    @Test
    public void firstTapNumbersFlagCycleComboBandsAndZeroFlood() {
        // Hard difficulty; the count below expects 20 mines.
        startNewGame(R.id.settings_radiobutton_hard, 0);
        // Read before the first tap, so the later check shows that the tap started the clock.
        String clock = text(R.id.game_field_chronometer_total_time);
        tap(FIRST);
        int mines = 0;
        // Counts the cells holding -1, which shows the mines are laid once the first tap is done.
        for (int i = 1; i <= cells(); i++) if (value(i) == -1) mines++;
        assertEquals(20, mines);
        assertNotEquals(-1, value(FIRST));
        // Three seconds of looper time must change the clock text.
        idle(3);
        assertNotEquals(clock, text(R.id.game_field_chronometer_total_time));

        // A long press cycles flag, question mark, plain; the label counts flags.
        int c = cellWhere(i -> !opened(i));
        // One flag drops the mines-left label from 20 to 19; the second long press turns the flag
        // into a question mark and gives the count back.
        assertTrue(cell(c).performLongClick());
        assertEquals("19", text(R.id.game_field_text_view_mines_left));
        assertSame(MainActivity.sBitmapFlagOnCell, bitmap(c));
        cell(c).performLongClick();
        assertEquals("20", text(R.id.game_field_text_view_mines_left));
        assertSame(MainActivity.sBitmapQuestionOnCell, bitmap(c));
        cell(c).performLongClick();
        assertSame(MainActivity.sBitmapClosed, bitmap(c));

        // Numbers score 100 x the bonus shown; each opening lights 3 bars (hard); bands x1 x2 x3 x5;
        // each tick of the clock takes a bar.
        int expected = Integer.parseInt(text(R.id.game_field_text_view_score));
        // Records each new bonus label in order and stops at the fourth band. Each round adds 100
        // x the bonus shown before the tap, and the bar must grow by 3 but stay at most 60, so 58
        // lit bars become 60, not 61.
        List<String> bands = new ArrayList<>();
        while (true) {
            String bonus = text(R.id.game_field_text_view_bonus);
            if (bands.isEmpty() || !bands.get(bands.size() - 1).equals(bonus)) bands.add(bonus);
            if (bands.size() == 4) break;
            int lit = lit();
            expected += tapNumber();
            assertEquals(Math.min(60, lit + 3), lit());
        }
        assertEquals(Arrays.asList("x1", "x2", "x3", "x5"), bands);

        int lit = lit();
        idle(3);
        // Three seconds take at least one bar and at most six.
        assertTrue(lit() < lit && lit() >= lit - 6);
        // Idling changes the bars but not the score.
        assertEquals(expected, Integer.parseInt(text(R.id.game_field_text_view_score)));

        // A zero opens all its neighbours.
        for (int i = 1; i <= cells(); i++) if (value(i) == 0 && !opened(i)) { tap(i); break; }
        int zeros = 0;
        // Every opened zero, including any opened earlier, must have all its neighbours opened.
        for (int i = 1; i <= cells(); i++) {
            if (value(i) != 0 || !opened(i)) continue;
            zeros++;
            for (int n : neighbours(i)) assertTrue(opened(n));
        }
        assertTrue(zeros > 0);
    }

    @Test
    public void aMinuteInTheTopBandEarnsTheLongMaxBonusAchievement() {
        startNewGame(R.id.settings_radiobutton_hard, 0);
        // The loop fills the bar to 60; then each round idles 3 seconds and taps a number, and the
        // check allows at most 20 rounds for the achievement to appear.
        tap(FIRST);
        while (lit() < 60) tapNumber();
        // Three ticks take the three bars one opening gives, so the combo stays in the top band.
        for (int k = 0; k < 20 && !received(SharedPreferencesConstants.GOLD_LONG_MAX_BONUS_RECEIVED); k++) {
            idle(3);
            tapNumber();
        }
        assertTrue(received(SharedPreferencesConstants.GOLD_LONG_MAX_BONUS_RECEIVED));
        assertEquals(app.activity.getString(R.string.achievement_title_gold_long_max_bonus),
                toastText(R.id.toast_achievement_text_view_title));
        // The stock was seeded at 0, so the game ends with 5.
        assertEquals(5, MainActivity.sSharedPreferencesStats.getInt("total archangels remained", 0));
    }

    /**
     * Achievement flags default to false when absent.
     */
    private boolean received(String key) {
        return MainActivity.sSharedPreferencesAchievements.getBoolean(key, false);
    }

    @Test
    public void fieldAngelIsCollectedThenSavesFromAMine() {
        // Difficulty 0 keeps the default settings; the stock is 3.
        startNewGame(0, 3);
        tap(FIRST);
        // The lowest cell with a field angel. If it is still closed, the first tap opens it and
        // the second tap collects it, which disables the cell and clears its map entry.
        int angel = cellWhere(i -> map("mCellWithFieldAngelMap").get("" + i) == 1);
        if (!opened(angel)) tap(angel);
        tap(angel);
        assertFalse(cell(angel).isEnabled());
        assertEquals(0, (int) map("mCellWithFieldAngelMap").get("" + angel));

        // Tapping a mine with an angel held saves it: the mine is marked saved and disabled, the
        // mines-left label drops to 14 and the bar empties.
        int mine = cellWhere(i -> value(i) == -1);
        tap(mine);
        assertEquals(1, (int) map("mCellWithMineSavedMap").get("" + mine));
        assertFalse(cell(mine).isEnabled());
        assertEquals("14", text(R.id.game_field_text_view_mines_left));
        assertEquals(0, lit());
        assertEquals(app.activity.getString(R.string.game_field_message_no_more_angel),
                toastText(R.id.toast_game_field_save_text_view_title));
        // The stored angel is spent before an archangel.
        assertEquals(3, MainActivity.sSharedPreferencesStats.getInt("total archangels remained", 0));
        // After 3 more seconds the continue button is still not shown, so the saved mine did not
        // end the game.
        idle(3);
        assertNotEquals(View.VISIBLE, app.view(R.id.game_field_button_continue).getVisibility());
    }

    @Test
    public void archangelToggleSaveStockAndTheAngelsScreenAtZero() {
        // A stock of 1, which the archangel button shows as "1".
        startNewGame(0, 1);
        TextView button = app.view(R.id.game_field_button_archangel);
        assertEquals("1", button.getText().toString());
        tap(FIRST);
        // Each click toggles the button between its off and on backgrounds, compared through their
        // constant states.
        button.performClick();
        assertSame(background(R.drawable.button_archangel_off), button.getBackground().getConstantState());
        button.performClick();
        assertSame(background(R.drawable.button_archangel_on), button.getBackground().getConstantState());

        // All 15 flags placed (on safe cells): no flag is left.
        for (int f = 0; f < 15; f++) cell(cellWhere(i -> !opened(i) && value(i) != -1 && !flagged(i))).performLongClick();
        assertEquals("0", text(R.id.game_field_text_view_mines_left));
        int spare = cellWhere(i -> !opened(i) && !flagged(i));
        cell(spare).performLongClick();
        assertFalse(flagged(spare));
        assertEquals(app.activity.getString(R.string.game_field_message_no_more_flags),
                toastText(R.id.toast_game_field_save_text_view_title));

        // With every flag on a safe cell, the tapped mine is unflagged. The archangel saves it:
        // the cell is disabled, the label shows the wrong-flag text, the button shows "!" and the
        // stock falls to 0.
        int mine = cellWhere(i -> value(i) == -1 && !flagged(i));
        tap(mine);
        assertFalse(cell(mine).isEnabled());
        assertEquals(app.activity.getString(R.string.game_field_text_view_wrong_flag),
                text(R.id.game_field_text_view_mines_left));
        assertEquals("!", button.getText().toString());
        assertEquals(0, MainActivity.sSharedPreferencesStats.getInt("total archangels remained", -1));
        assertEquals(app.activity.getString(R.string.game_field_message_no_more_archangel),
                toastText(R.id.toast_game_field_save_text_view_title));

        // With no stock left the button opens the angels screen. The stock is set to 150 while it
        // is open, and on return the button caps its label at "99+"; the saved-mine entry shows
        // the field kept its state.
        app.click(R.id.game_field_button_archangel);
        assertTrue(shown() instanceof AngelsFragment);
        MainActivity.sSharedPreferencesStats.edit().putInt("total archangels remained", 150).apply();
        app.click(R.id.buttonCloudBackId);
        assertEquals("99+", app.text(R.id.game_field_button_archangel));
        assertEquals(1, (int) map("mCellWithMineSavedMap").get("" + mine));
    }

    @Test
    public void defeatShowsMinesAndWrongFlagsThenContinueOpensTheResult() {
        // No archangels, so tapping a mine ends the game.
        startNewGame(0, 0);
        tap(FIRST);
        // A closed safe cell and a mine, both flagged next, so both kinds of flag can be checked
        // after the defeat.
        int wrong = cellWhere(i -> !opened(i) && value(i) != -1);
        int flaggedMine = cellWhere(i -> value(i) == -1);
        cell(wrong).performLongClick();
        cell(flaggedMine).performLongClick();
        int mine = cellWhere(i -> value(i) == -1 && i != flaggedMine);
        tap(mine);
        // After the defeat every other mine shows a bomb, the wrong flag is broken, the correct
        // flag stays and the tapped mine shows the defeat bitmap.
        for (int i = 1; i <= cells(); i++) {
            if (value(i) == -1 && i != mine && i != flaggedMine) assertSame(MainActivity.sBitmapBomb, bitmap(i));
        }
        assertSame(MainActivity.sBitmapBrokenFlag, bitmap(wrong));
        assertSame(MainActivity.sBitmapFlagOnCell, bitmap(flaggedMine));
        assertSame(MainActivity.sBitmapBombDefeat, bitmap(mine));
        // The clock stops at defeat: 3 seconds later its text is the same.
        String clock = text(R.id.game_field_chronometer_total_time);
        idle(3);
        assertEquals(clock, text(R.id.game_field_chronometer_total_time));
        assertEquals(app.activity.getString(R.string.result_text_view_defeat), text(R.id.game_field_text_view_bonus));
        // The continue button leads to the result screen.
        app.click(R.id.game_field_button_continue);
        assertTrue(shown() instanceof ResultFragment);
    }

    @Test
    public void allSafeCellsOpenAndAllMinesFlaggedIsVictory() {
        // Opens every safe cell, then flags every mine.
        startNewGame(0, 0);
        tap(FIRST);
        for (int i = 1; i <= cells(); i++) if (value(i) != -1 && !opened(i)) tap(i);
        for (int i = 1; i <= cells(); i++) if (value(i) == -1) cell(i).performLongClick();
        idle(3);
        assertEquals(View.VISIBLE, app.view(R.id.game_field_button_continue).getVisibility());
        assertEquals(app.activity.getString(R.string.result_text_view_victory), text(R.id.game_field_text_view_bonus));
        // The default is true, so the assertion passes only if the game-in-progress flag was
        // written as false.
        assertFalse(MainActivity.sSharedPreferencesSavedGame.getBoolean("game in progress", true));
    }

    @Test
    public void pauseBackRestartNewGameAndMainMenu() {
        // While the pause overlay is shown the clock stops; Back removes the overlay from the view
        // tree and the clock runs again.
        startNewGame(0, 0);
        tap(FIRST);
        app.click(R.id.game_field_button_menu);
        assertTrue(app.activity.findViewById(R.id.pause_menu_layout).isShown());
        String clock = text(R.id.game_field_chronometer_total_time);
        idle(3);
        assertEquals(clock, text(R.id.game_field_chronometer_total_time));
        app.click(R.id.pause_menu_button_back);
        assertTrue(app.activity.findViewById(R.id.pause_menu_layout) == null);
        idle(3);
        assertNotEquals(clock, text(R.id.game_field_chronometer_total_time));

        // Restart must replace the field fragment with a new instance whose cells are all closed.
        GameFieldFragment old = app.activity.mGameFieldFragment;
        app.click(R.id.game_field_button_menu);
        app.click(R.id.pause_menu_button_restart);
        assertNotSame(old, shown());
        assertTrue(shown() instanceof GameFieldFragment);
        for (int i = 1; i <= cells(); i++) assertFalse(opened(i));

        // New game leads to the settings, and main menu leads to the game menu.
        app.click(R.id.game_field_button_menu);
        app.click(R.id.pause_menu_button_new_game);
        assertTrue(shown() instanceof SettingsFragment);
        app.click(R.id.settings_button_new_game);
        app.click(R.id.game_field_button_menu);
        app.click(R.id.pause_menu_button_main_menu);
        assertTrue(shown() instanceof GameMenuFragment);
    }

    @Test
    public void leavingMidGameSavesAndContinueRestoresIt() {
        // Builds a state to save: an opened angel, one flag, four scored numbers and some elapsed
        // time.
        startNewGame(0, 0);
        tap(FIRST);
        int angel = cellWhere(i -> map("mCellWithFieldAngelMap").get("" + i) == 1);
        if (!opened(angel)) tap(angel);
        cell(cellWhere(i -> !opened(i))).performLongClick();
        for (int k = 0; k < 4; k++) tapNumber();
        idle(3);
        int lit = lit();
        // Snapshots of the maps, the clock and three labels, copied so later changes cannot alter
        // them.
        Map<String, Integer> values = new HashMap<>(map("mCellValueMap"));
        Map<String, Integer> openedCells = new HashMap<>(map("mCellOpenedMap"));
        Map<String, Integer> flags = new HashMap<>(map("mCellWithFlagMap"));
        int seconds = seconds();
        int[] ids = {R.id.game_field_text_view_mines_left, R.id.game_field_text_view_score,
                R.id.game_field_button_archangel};
        List<String> labels = new ArrayList<>();
        for (int id : ids) labels.add(text(id));

        // Leaving the app saves the game, shows a toast and leaves the pause menu in the
        // container.
        app.pause();
        assertEquals(app.activity.getString(R.string.game_field_message_game_saved),
                toastText(R.id.toast_game_field_save_text_view_title));
        assertTrue(shown() instanceof PauseMenuFragment);
        // Destroys the activity and starts a new one, with statics kept; view id 7 on the menu
        // then continues the saved game.
        app.controller.destroy();
        app.launch();
        idle(5);
        app.click(7);
        assertEquals(values, map("mCellValueMap"));
        assertEquals(openedCells, map("mCellOpenedMap"));
        assertEquals(flags, map("mCellWithFlagMap"));
        for (int k = 0; k < ids.length; k++) assertEquals(labels.get(k), text(ids[k]));
        // The restored clock may differ from the saved one by one second.
        assertTrue(Math.abs(seconds() - seconds) <= 1);
        // The restored bar is lit but holds no more bars than before leaving.
        assertTrue(lit() > 0 && lit() <= lit); // the clock's start takes a bar or more

        // The restored angel cell takes no flag, and a tap still collects its angel.
        cell(angel).performLongClick();
        assertFalse(flagged(angel));
        tap(angel);
        assertEquals(0, (int) map("mCellWithFieldAngelMap").get("" + angel));
    }

    @Test
    public void aFieldOpenedBeforeTheBitmapsAreDecodedStillDrawsItsCells() {
        // A normal driver first, so the app's statics exist; then the closed-cell bitmap is
        // cleared and each background task is made to run on a new thread one second later.
        app = new AppDriver();
        MainActivity.sBitmapClosed = null;
        // A slow device: the bitmaps are decoded a second after the start.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            task.run();
        }).start());
        // Set up directly rather than through launch, which would put the inline executor back.
        app.controller = Robolectric.buildActivity(MainActivity.class).setup();
        app.activity = app.controller.get();
        app.click(1);
        app.click(R.id.settings_button_new_game);
        // The field opens before decoding ends, yet cell 1 gets a bitmap, the same object as the
        // static.
        assertNotNull(bitmap(1));
        assertSame(MainActivity.sBitmapClosed, bitmap(1));
    }

    // The clock shown, MM:SS, in seconds.
    private int seconds() {
        // Splits "MM:SS"; "01:05" gives 1 x 60 + 5 = 65.
        String[] t = text(R.id.game_field_chronometer_total_time).split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    // Starts the app, stores the archangel stock (the first-time achievement already received),
    // then opens bomb-mode settings, picks a difficulty (0: as shown) and starts the field.
    private void startNewGame(int difficulty, int archangels) {
        // Both preferences are written before the menu click, so the field reads them when it
        // starts.
        app = new AppDriver();
        MainActivity.sSharedPreferencesAchievements.edit().putBoolean("bronze first time", true).apply();
        MainActivity.sSharedPreferencesStats.edit().putInt("total archangels remained", archangels).apply();
        app.click(1);
        // The difficulty is a radio button id, clicked only when it is not 0.
        if (difficulty != 0) app.click(difficulty);
        app.click(R.id.settings_button_new_game);
    }

    private Fragment shown() {
        return app.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Map<String, Integer> map(String name) {
        // Reads a private field by name from the current field fragment.
        return ReflectionHelpers.getField(app.activity.mGameFieldFragment, name);
    }

    // Cells are looked up in the grid: the combo bars use the ids 1..60 as well.
    private View cell(int i) {
        // Searching the whole activity could return a combo bar with the same id in place of the
        // cell.
        return app.activity.mGameFieldFragment.getView().findViewById(R.id.grid_layout).findViewById(i);
    }

    private int cells() {
        // Cells are numbered 1 to the number of children in the grid.
        return ((ViewGroup) app.view(R.id.grid_layout)).getChildCount();
    }

    private void tap(int i) {
        // Fails at once on a disabled cell instead of clicking it without effect.
        assertTrue(cell(i).isEnabled());
        cell(i).performClick();
    }

    private int value(int i) {
        // Unboxing throws if the cell has no entry.
        return map("mCellValueMap").get("" + i);
    }

    private boolean opened(int i) {
        return map("mCellOpenedMap").get("" + i) == 1;
    }

    private boolean flagged(int i) {
        return map("mCellWithFlagMap").get("" + i) == 1;
    }

    /**
     * Returns the lowest-numbered cell that matches; the return after fail is never reached, since
     * fail throws.
     */
    private int cellWhere(IntPredicate p) {
        for (int i = 1; i <= cells(); i++) if (p.test(i)) return i;
        fail("no such cell");
        return 0;
    }

    // Taps a closed number cell and returns what it should score: 100 x the bonus shown.
    private int tapNumber() {
        // The label is read before the tap, so "x3" gives 3 and the tap should score 300.
        int bonus = Integer.parseInt(text(R.id.game_field_text_view_bonus).substring(1));
        tap(cellWhere(i -> !opened(i) && value(i) > 0 && !flagged(i)));
        return 100 * bonus;
    }

    private List<Integer> neighbours(int i) {
        // Cells run row by row from 1. With 9 columns, cell 10 is row 1, column 0, and corner cell
        // 1 has only 3 neighbours.
        int columns = Mines.getColumn(), r = (i - 1) / columns, c = (i - 1) % columns;
        List<Integer> out = new ArrayList<>();
        for (int dr = -1; dr <= 1; dr++) {
            for (int dc = -1; dc <= 1; dc++) {
                int rr = r + dr, cc = c + dc;
                if ((dr != 0 || dc != 0) && rr >= 0 && cc >= 0 && rr < Mines.getRow() && cc < columns) {
                    out.add(rr * columns + cc + 1);
                }
            }
        }
        return out;
    }

    private Object background(int drawable) {
        // Drawables from the same resource share a constant state, so comparing the states by
        // identity tells which background is set.
        return app.activity.getResources().getDrawable(drawable).getConstantState();
    }

    private Object bitmap(int i) {
        // The bitmap behind a cell's image; cells are expected to hold a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) cell(i)).getDrawable()).getBitmap();
    }

    // Lit bars of the combo bar.
    private int lit() {
        // A bar counts as lit only at an alpha of exactly 1.
        ViewGroup bars = app.view(R.id.game_field_layout_progress_bar_custom);
        int lit = 0;
        for (int i = 0; i < bars.getChildCount(); i++) if (bars.getChildAt(i).getAlpha() == 1f) lit++;
        return lit;
    }

    private String text(int id) {
        return app.text(id);
    }

    private String toastText(int id) {
        // Reads a text view from the custom view of the most recent toast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
    }

    private void idle(int seconds) {
        // Moves the looper clock on and runs every message that becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
