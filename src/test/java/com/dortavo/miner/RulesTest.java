/*
 * Checks the rules beneath the result, statistics and achievements screens: scoring, kept records,
 * statistics text, achievement weights and map storage. result fills the static Mines and Stats
 * fields the way a finished game does and sends the Continue click to the activity. It then
 * advances the clock sixty single seconds so the result screen can finish and store the game. The
 * other tests read the statistics lab, the achievements lab and the helper directly.
 */
package com.dortavo.miner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the result, statistics and achievements screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void framesOnlyWhenTimePasses() {
        // Else each frame moves the clock on by itself and the result screen's redraws never let
        // the looper go idle
        ShadowChoreographer.setPaused(true);
    }

    /** Hands a finished game to the result screen as GameFieldFragment.showResult does. */
    private void result(boolean victory, int multiplier, int defused, long time, int... rest) {
        MainActivity.sIsExpert = false;
        // In the tests below, multiplier 2 is filed as easy, 3 as normal and 5 as hard.
        Mines.setScoreMultiplier(multiplier);
        Stats.setMode(-1);
        Stats.setIsVictory(victory);
        Stats.setMinesDefused(defused);
        Stats.setGameTime(time);
        int[] r = rest.length > 0 ? rest : new int[8];
        Stats.setMinesNotDefused(r[0]);
        Stats.setWrongFlags(r[1]);
        Stats.setAngelsFound(r[2]);
        Stats.setAngelsUsed(r[3]);
        Stats.setAngelsRemained(r[4]);
        Stats.setArchangelsUsed(r[5]);
        Stats.setArchangelsRemained(r[6]);
        Stats.setScore(r[7]);
        app.activity.onGameFieldFragmentInteraction(R.id.game_field_button_continue);
        // Sixty one-second steps give the result screen time to finish and store the game before
        // anything is read.
        for (int i = 0; i < 60; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            app.idle();
        }
    }

    @Test
    public void resultTotalAddsEveryRowTimesTheMultiplier() {
        // Per unit this is 500 a defused mine, −1000 a missed one, −500 a wrong flag, +500 an
        // angel found, −1000 an angel used, +500 an angel remained, −500 an archangel used and
        // +500 an archangel remained.
        result(false, 3, 100, 1500, 2, 1, 2, 1, 1, 1, 3, 5000);
        // (50000 - 2000 - 500 + 1000 - 1000 + 1000 - 500 + 1500 + 5000) x 3
        assertEquals("163500", app.text(R.id.result_text_view_total_score_value));
        assertEquals(163500, MainActivity.sSharedPreferencesStats.getLong("total score", 0));
        assertEquals("Difficulty: normal", app.text(R.id.result_text_view_difficulty));

        // A configuration change recreates the screen: the game is not counted a second time.
        Bundle state = new Bundle();
        // Saving the state, destroying the activity and building a new one from that Bundle is
        // what a configuration change does to the screen.
        app.controller.saveInstanceState(state).pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup(state);
        app.idle();
        assertEquals(163500, MainActivity.sSharedPreferencesStats.getLong("total score", 0));
    }

    @Test
    public void fastestTimesAreKeptOnlyForWinsOfAtLeastAHundredMines() {
        SharedPreferences stats = MainActivity.sSharedPreferencesStats;
        result(true, 2, 99, 30000);
        result(false, 2, 100, 20000);
        // Neither a win with 99 mines nor a loss with 100 sets a record, so the key still reads
        // its default 0.
        assertEquals(0, stats.getLong("min game time per easy game", 0));
        result(true, 2, 100, 40000);
        assertEquals(40000, stats.getLong("min game time per easy game", 0));
        result(true, 2, 100, 50000);
        // A slower win leaves the record as it was.
        assertEquals(40000, stats.getLong("min game time per easy game", 0));
        result(true, 2, 100, 30999);
        // 30999 is stored as 30000, so a time is cut to whole seconds before it is compared and
        // kept.
        assertEquals(30000, stats.getLong("min game time per easy game", 0));
        result(true, 3, 100, 60000);
        result(true, 5, 100, 70000);
        assertEquals(30000, stats.getLong("min game time per easy game", 0));
        assertEquals(60000, stats.getLong("min game time per normal game", 0));
        assertEquals(70000, stats.getLong("min game time per hard game", 0));
        // The longest time is kept across all difficulties, so the 70000 hard game holds it.
        assertEquals(70000, stats.getLong("max game time per game", 0));
    }

    @Test
    public void statLabShowsADashForNoRecordAndZeroTimeAsClock() {
        // The premium flag is static, so it is cleared again right after the list is built and
        // does not carry into other tests.
        MainActivity.sIsPremium = true;
        List<String> values = new ArrayList<>();
        for (Stats row : new StatLab().getStats()) values.add(row.getStatValue());
        MainActivity.sIsPremium = false;
        // With nothing stored, a count reads "0", the total time reads as a clock and a record row
        // reads "-".
        assertEquals("0", values.get(2));
        assertEquals("-", values.get(15));
        assertEquals("00:00:00", values.get(16));
        assertEquals(List.of("-", "-", "-", "-"), List.of(values.get(17), values.get(19), values.get(20),
                values.get(21)));
    }

    @Test
    public void eachAchievementKeyOpensOneRowOfItsMedalAndCountsInTheProgress() {
        // Every key starts false, so in each loop turn exactly one key is true.
        AchievementsFragment.resetAchievements();
        SharedPreferences prefs = MainActivity.sSharedPreferencesAchievements;
        int[] weights = new int[3];
        for (String key : prefs.getAll().keySet()) {
            // commit writes at once, so the lab built on the next line already sees the key.
            prefs.edit().putBoolean(key, true).commit();
            List<Achievement> received = new ArrayList<>();
            for (Achievement a : new AchievementLab().getAchievements()) if (a.isReceived()) received.add(a);
            prefs.edit().putBoolean(key, false).commit();

            assertEquals(key, 1, received.size());
            // A key's first word is its medal: gold, silver or bronze.
            String medal = key.split(" ")[0];
            String name = app.activity.getResources().getResourceEntryName(received.get(0).getAchievementTitle());
            assertTrue(key + " opens " + name, name.startsWith("achievement_title_" + medal));
            assertEquals(key, "medal_" + medal,
                    app.activity.getResources().getResourceEntryName(received.get(0).getAchievementMedal()));
            int m = medal.equals("gold") ? 0 : medal.equals("silver") ? 1 : 2;
            weights[m]++;
            int[] counts = {AchievementLab.getGoldMedals(), AchievementLab.getSilverMedals(),
                    AchievementLab.getBronzeMedals()};
            assertEquals(key, 1, counts[m]);
            // Progress weighs gold 5, silver 3 and bronze 1 against 154 points and truncates: a
            // lone gold gives 500 / 154 = 3, a silver 1 and a bronze 0.
            assertEquals(key, new int[]{5, 3, 1}[m] * 100 / 154, AchievementLab.getMedalProgress());
        }
        assertEquals(52, prefs.getAll().size());
        // 18 × 5 + 15 × 3 + 19 × 1 = 154, the whole weight the progress divides by.
        assertEquals(List.of(18, 15, 19), List.of(weights[0], weights[1], weights[2]));
        for (String key : prefs.getAll().keySet()) prefs.edit().putBoolean(key, true).commit();
        // The medal counts are static and are refreshed by building a lab, so one is built before
        // the progress is read.
        new AchievementLab();
        assertEquals(100, AchievementLab.getMedalProgress());
    }

    @Test
    public void hashMapsSurviveTheRoundTripAndBadJsonOrNoValueGivesAnEmptyMap() {
        SharedPreferences prefs = MainActivity.sSharedPreferencesSavedGame;
        // Keys are cell ids as strings, and the values include -1, as a mine is stored.
        HashMap<String, Integer> cells = new HashMap<>(Map.of("1", -1, "2", 0, "37", 8));
        SharedPreferences.Editor editor = prefs.edit();
        SharedPreferencesHelper.saveHashMap(editor, "cells value", cells);
        editor.putString("broken", "{\"1\": ").commit();
        assertEquals(cells, SharedPreferencesHelper.loadHashMap(prefs, "cells value"));
        // Truncated JSON gives an empty map instead of an error, and so does a key that was never
        // written.
        assertEquals(new HashMap<String, Integer>(), SharedPreferencesHelper.loadHashMap(prefs, "broken"));
        assertEquals(new HashMap<String, Integer>(), SharedPreferencesHelper.loadHashMap(prefs, "never saved"));
    }
}
