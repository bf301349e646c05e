/*
 * Robolectric tests for the achievement checks, using both direct calls with an inflated toast
 * layout and whole games played through AppDriver. The tests expect to start with an archangel
 * stock of 0 and no medal received. The assertions then follow the stock as medals pay out: bronze
 * adds 1, silver 3 and gold 5. Toasts are read back through ShadowToast, and delayed work is
 * advanced by idling the main looper.
 */
package com.dortavo.miner;

import static com.dortavo.miner.SharedPreferencesConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AchievementsChecksTest {

    private AppDriver app;
    private SharedPreferences stats, achievements;

    @Before
    public void start() {
        app = new AppDriver();
        // The stores are the static fields on MainActivity, taken once the driver has been built.
        stats = MainActivity.sSharedPreferencesStats;
        achievements = MainActivity.sSharedPreferencesAchievements;
    }

    /**
     * The title shown by the latest toast, read from the achievement layout it carries.
     */
    private String toastTitle() {
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_achievement_text_view_title)).getText().toString();
    }

    private int stock() {
        return stats.getInt(TOTAL_ARCHANGELS_REMAINED, 0);
    }

    private void newGame() {
        app.click(1);
        app.click(R.id.settings_button_new_game);
    }

    @Test
    public void aFinishedGameEarnsItsAchievementsOneAfterAnother() throws Exception {
        // Every tier is received but two, so exactly these two are earned by this game.
        SharedPreferences.Editor editor = achievements.edit();
        // Each static field whose name ends in _RECEIVED holds a key string, read with
        // field.get(null). Setting them all to true leaves only the two reopened just below to be
        // earned.
        for (Field field : SharedPreferencesConstants.class.getDeclaredFields()) {
            if (field.getName().endsWith("_RECEIVED")) editor.putBoolean((String) field.get(null), true);
        }
        editor.putBoolean(BRONZE_TOTAL_SCORE_RECEIVED, false).putBoolean(BRONZE_TOTAL_GAMES_RECEIVED, false).commit();
        // 100000 is exactly the bronze total score limit, and 9 defeats plus this game make 10,
        // the bronze total games limit.
        stats.edit().putLong(TOTAL_SCORE, 100000).putInt(TOTAL_DEFEATS, 9).commit();

        // Custom settings put no angel on the field, so the first mine ends the game.
        app.click(1);
        app.click(R.id.settings_radiobutton_custom);
        app.click(R.id.settings_button_new_game);
        ViewGroup grid = app.view(R.id.grid_layout);
        String ended = app.activity.getString(R.string.result_text_view_defeat)
                + app.activity.getString(R.string.result_text_view_victory);
        // Clicks enabled cells one at a time until the bonus text equals the defeat or the victory
        // text, which contains catches in the joined string. Idling after each click lets the
        // posted UI work run.
        for (int i = 0; i < grid.getChildCount() && !ended.contains(app.text(R.id.game_field_text_view_bonus)); i++) {
            if (grid.getChildAt(i).isEnabled()) grid.getChildAt(i).performClick();
            app.idle();
        }
        // Lets the end-of-game delays finish before the toast count is taken as the baseline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int toasts = ShadowToast.shownToastCount();
        app.click(R.id.game_field_button_continue);

        // First pass: the total score tier, the buttons hidden while the chain runs.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.activity.getString(R.string.achievement_title_bronze_total_score), toastTitle());
        assertTrue(achievements.getBoolean(BRONZE_TOTAL_SCORE_RECEIVED, false));
        assertFalse(achievements.getBoolean(BRONZE_TOTAL_GAMES_RECEIVED, true));
        // One bronze pays 1 archangel.
        assertEquals(1, stock());
        assertEquals(View.INVISIBLE, app.view(R.id.result_button_main_menu).getVisibility());

        // 2.5 s later: the tenth game gives the total games tier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(app.activity.getString(R.string.achievement_title_bronze_total_games), toastTitle());
        assertTrue(achievements.getBoolean(BRONZE_TOTAL_GAMES_RECEIVED, false));
        // The second bronze: a stock of 1 plus 1.
        assertEquals(2, stock());
        assertEquals(View.INVISIBLE, app.view(R.id.result_button_restart).getVisibility());

        // A pass with nothing left ends the chain and brings the buttons back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Only two toasts in all: the third pass granted nothing, so it showed none.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, app.view(R.id.result_button_main_menu).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.result_button_new_game).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.result_button_restart).getVisibility());
    }

    @Test
    public void theFirstFieldGivesTheFirstTimeAchievementOnce() {
        newGame();
        // Starting the first field grants the first-time medal right away.
        assertEquals(app.activity.getString(R.string.achievement_title_bronze_first_time), toastTitle());
        assertTrue(achievements.getBoolean(BRONZE_FIRST_TIME_RECEIVED, false));
        assertEquals(1, stock());
        // The in-game archangel button shows the stock just paid.
        assertEquals("1", app.text(R.id.game_field_button_archangel));

        int toasts = ShadowToast.shownToastCount();
        app.click(R.id.game_field_button_menu);
        app.click(R.id.pause_menu_button_restart);
        // Restarting opens a new field, but the received flag prevents a second grant, so neither
        // the toast count nor the stock changes.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(1, stock());
    }

    @Test
    public void tiersAreReachedAtTheirEdgesOneAtATimeBronzeFirst() {
        View toast = LayoutInflater.from(app.activity).inflate(R.layout.toast_achievement, null);
        stats.edit().putLong(TOTAL_SCORE, 99999).commit();
        // 99999 is one under bronze, so nothing is granted or stored.
        assertFalse(AchievementsChecks.sTotalScoreAchievement(app.activity, toast));
        assertEquals(0, stock());
        assertFalse(achievements.getBoolean(BRONZE_TOTAL_SCORE_RECEIVED, false));

        stats.edit().putLong(TOTAL_SCORE, 100000).commit();
        assertTrue(AchievementsChecks.sTotalScoreAchievement(app.activity, toast));
        // Calling again with the same value finds bronze received and silver not reached, so it
        // returns false.
        assertFalse(AchievementsChecks.sTotalScoreAchievement(app.activity, toast));
        assertEquals(1, stock());

        // Far past gold: silver comes first, then gold (3 + 5 archangels), then nothing.
        stats.edit().putLong(TOTAL_SCORE, 20000000).commit();
        // 20000000 passes all three limits, yet one call grants only silver, because bronze is
        // already received.
        assertTrue(AchievementsChecks.sTotalScoreAchievement(app.activity, toast));
        assertTrue(achievements.getBoolean(SILVER_TOTAL_SCORE_RECEIVED, false));
        assertFalse(achievements.getBoolean(GOLD_TOTAL_SCORE_RECEIVED, false));
        assertEquals(4, stock());
        assertTrue(AchievementsChecks.sTotalScoreAchievement(app.activity, toast));
        assertEquals(app.activity.getString(R.string.achievement_title_gold_total_score), toastTitle());
        assertFalse(AchievementsChecks.sTotalScoreAchievement(app.activity, toast));
        // A stock of 1 + 3 + 5.
        assertEquals(9, stock());
    }

    @Test
    public void efficiencyCountsFromAHundredMinesMet() {
        assertEquals(0, AchievementsChecks.sMinesDefuseEfficiency(0, 0));
        // 1 of 3 is truncated to 33, and 7 defused with none missed gives 100.
        assertEquals(33, AchievementsChecks.sMinesDefuseEfficiency(1, 2));
        assertEquals(100, AchievementsChecks.sMinesDefuseEfficiency(7, 0));

        View toast = LayoutInflater.from(app.activity).inflate(R.layout.toast_achievement, null);
        stats.edit().putInt(TOTAL_MINES_DEFUSED, 99).putInt(TOTAL_MINES_NOT_DEFUSED, 0).commit();
        // 99 mines met, all defused, still count as 0 efficiency because fewer than 100 mines were
        // met.
        assertFalse(AchievementsChecks.sTotalMinesDefuseEfficiencyAchievement(app.activity, toast));
        stats.edit().putInt(TOTAL_MINES_DEFUSED, 49).putInt(TOTAL_MINES_NOT_DEFUSED, 51).commit();
        // 49 percent is one under the bronze limit of 50.
        assertFalse(AchievementsChecks.sTotalMinesDefuseEfficiencyAchievement(app.activity, toast));
        stats.edit().putInt(TOTAL_MINES_DEFUSED, 50).putInt(TOTAL_MINES_NOT_DEFUSED, 50).commit();
        assertTrue(AchievementsChecks.sTotalMinesDefuseEfficiencyAchievement(app.activity, toast));
        assertTrue(achievements.getBoolean(BRONZE_TOTAL_MINES_DEFUSE_EFFICIENCY_RECEIVED, false));
        assertFalse(AchievementsChecks.sTotalMinesDefuseEfficiencyAchievement(app.activity, toast));
    }

    @Test
    public void theDifficultyPicksTheTierOfAFastVictory() {
        View toast = LayoutInflater.from(app.activity).inflate(R.layout.toast_achievement, null);
        long tenMinutes = 10 * 60 * 1000;
        // Each call breaks one condition: one second over ten minutes, 99 mines, a defeat, and a
        // difficulty with no tier.
        assertFalse(AchievementsChecks.sFastVictoryAchievements(app.activity, toast, true, "HARD", 100, tenMinutes + 1000));
        assertFalse(AchievementsChecks.sFastVictoryAchievements(app.activity, toast, true, "HARD", 99, tenMinutes));
        assertFalse(AchievementsChecks.sFastVictoryAchievements(app.activity, toast, false, "HARD", 100, tenMinutes));
        assertFalse(AchievementsChecks.sFastVictoryAchievements(app.activity, toast, true, "VERY HARD", 100, tenMinutes));
        assertEquals(0, stock());

        // A hard win gives gold at once, with no bronze or silver.
        assertTrue(AchievementsChecks.sFastVictoryAchievements(app.activity, toast, true, "HARD", 100, tenMinutes));
        assertTrue(achievements.getBoolean(GOLD_FAST_HARD_VICTORY_RECEIVED, false));
        assertFalse(achievements.getBoolean(BRONZE_FAST_EASY_VICTORY_RECEIVED, false));
        assertEquals(5, stock());
        // An easy win still gives bronze afterwards because each difficulty has its own key. A
        // gameTime of 0 is within the time limit, and the stock goes from 5 to 6.
        assertTrue(AchievementsChecks.sFastVictoryAchievements(app.activity, toast, true, "EASY", 100, 0));
        assertEquals(6, stock());
    }
}
