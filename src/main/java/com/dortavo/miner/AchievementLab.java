/*
 * Builds the list of achievement entries from parallel resource tables and flags stored in shared
 * preferences, and counts how many medals of each kind the player holds. The constructor goes
 * index by index through the medal, title and description arrays, pairs each index with a stored
 * boolean, and creates one Achievement per index. As it goes, it counts received medals into
 * static fields and turns them into a weighted percentage. Those static counters are reset and
 * recomputed on every construction, so the static getters report what the most recently built
 * instance saw, and return 0 before any instance exists.
 */
package com.dortavo.miner;

import java.util.ArrayList;
import java.util.List;

// A class that contains the data relevant to all achievements
class AchievementLab {

    /**
     * Counts of received gold, silver and bronze medals. They are static, so every instance shares
     * them, and each new constructor run overwrites them rather than adding to them.
     */
    private static int sGoldMedals;
    private static int sSilverMedals;
    private static int sBronzeMedals;
    /**
     * Weighted completion percentage from 0 to 100, set at the end of the constructor from the
     * three counters above and the weights below.
     */
    private static int sMedalProgress;

    /**
     * Holds one Achievement per table index, in array order, so position i in this list matches
     * position i in every table.
     */
    private List<Achievement> mAchievements;

    /**
     * Medal picture for each achievement. Its value at index i decides which medal group the
     * achievement is counted in and, through Achievement, the angel count it carries (bronze 1,
     * silver 3, gold 5). An entry whose value is none of the three medal resources is still added
     * to the list but is counted in no tally and not in the progress denominator.
     */
    private final static int[] ARRAY_MEDAL = {
            // The achievements with medals info
            // If the order changes, the associated dependent methods and data must be changed
            // (for example, SharedPreferences fields)
            R.drawable.medal_bronze,    //0
            R.drawable.medal_gold,      //1
            R.drawable.medal_silver,    //2
            R.drawable.medal_bronze,    //3
            R.drawable.medal_gold,      //4
            R.drawable.medal_silver,    //5
            R.drawable.medal_bronze,    //6
            R.drawable.medal_gold,      //7
            R.drawable.medal_silver,    //8
            R.drawable.medal_bronze,    //9
            R.drawable.medal_gold,      //10
            R.drawable.medal_silver,    //11
            R.drawable.medal_bronze,    //12
            R.drawable.medal_gold,      //13
            R.drawable.medal_silver,    //14
            R.drawable.medal_bronze,    //15
            R.drawable.medal_gold,      //16
            R.drawable.medal_silver,    //17
            R.drawable.medal_bronze,    //18
            R.drawable.medal_bronze,    //19
            R.drawable.medal_gold,      //20
            R.drawable.medal_silver,    //21
            R.drawable.medal_bronze,    //22
            R.drawable.medal_gold,      //23
            R.drawable.medal_silver,    //24
            R.drawable.medal_bronze,    //25
            R.drawable.medal_gold,      //26
            R.drawable.medal_silver,    //27
            R.drawable.medal_bronze,    //28
            R.drawable.medal_gold,      //29
            R.drawable.medal_silver,    //30
            R.drawable.medal_bronze,    //31
            R.drawable.medal_gold,      //32
            R.drawable.medal_silver,    //33
            R.drawable.medal_bronze,    //34
            R.drawable.medal_gold,      //35
            R.drawable.medal_silver,    //36
            R.drawable.medal_bronze,    //37
            R.drawable.medal_gold,      //38
            R.drawable.medal_silver,    //39
            R.drawable.medal_bronze,    //40
            R.drawable.medal_bronze,    //41
            R.drawable.medal_gold,      //42
            R.drawable.medal_silver,    //43
            R.drawable.medal_bronze,    //44
            R.drawable.medal_gold,      //45
            R.drawable.medal_bronze,    //46
            R.drawable.medal_gold,      //47
            R.drawable.medal_silver,    //48
            R.drawable.medal_bronze,    //49
            R.drawable.medal_gold,      //50
            R.drawable.medal_gold       //51
    };

    /**
     * String resources for titles, indexed exactly as the medal table. Its length sets the loop
     * bound in the constructor, so the medal, description and preference-flag arrays must each
     * hold at least as many entries, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private final static int[] ARRAY_TITLE = {
            // The achievements with titles
            R.string.achievement_title_bronze_first_time,
            R.string.achievement_title_gold_total_score,
            R.string.achievement_title_silver_total_score,
            R.string.achievement_title_bronze_total_score,
            R.string.achievement_title_gold_best_score,
            R.string.achievement_title_silver_best_score,
            R.string.achievement_title_bronze_best_score,
            R.string.achievement_title_gold_total_games,
            R.string.achievement_title_silver_total_games,
            R.string.achievement_title_bronze_total_games,
            R.string.achievement_title_gold_total_victories,
            R.string.achievement_title_silver_total_victories,
            R.string.achievement_title_bronze_total_victories,
            R.string.achievement_title_gold_total_mines_defused,
            R.string.achievement_title_silver_total_mines_defused,
            R.string.achievement_title_bronze_total_mines_defused,
            R.string.achievement_title_gold_mines_defuse_efficiency,
            R.string.achievement_title_silver_mines_defuse_efficiency,
            R.string.achievement_title_bronze_mines_defuse_efficiency,
            R.string.achievement_title_bronze_wrong_flags,
            R.string.achievement_title_gold_found_angels,
            R.string.achievement_title_silver_found_angels,
            R.string.achievement_title_bronze_found_angels,
            R.string.achievement_title_gold_use_angels,
            R.string.achievement_title_silver_use_angels,
            R.string.achievement_title_bronze_use_angels,
            R.string.achievement_title_gold_save_angels,
            R.string.achievement_title_silver_save_angels,
            R.string.achievement_title_bronze_save_angels,
            R.string.achievement_title_gold_use_archangels,
            R.string.achievement_title_silver_use_archangels,
            R.string.achievement_title_bronze_use_archangels,
            R.string.achievement_title_gold_remain_archangels,
            R.string.achievement_title_silver_remain_archangels,
            R.string.achievement_title_bronze_remain_archangels,
            R.string.achievement_title_gold_total_game_time,
            R.string.achievement_title_silver_total_game_time,
            R.string.achievement_title_bronze_total_game_time,
            R.string.achievement_title_gold_long_game_time,
            R.string.achievement_title_silver_long_game_time,
            R.string.achievement_title_bronze_long_game_time,
            R.string.achievement_title_bronze_long_game_defeat,
            R.string.achievement_title_gold_fast_hard_victory,
            R.string.achievement_title_silver_fast_normal_victory,
            R.string.achievement_title_bronze_fast_easy_victory,
            R.string.achievement_title_gold_very_hard_victory,
            R.string.achievement_title_bronze_very_easy_victory,
            R.string.achievement_title_gold_hard_no_angels,
            R.string.achievement_title_silver_normal_no_angels,
            R.string.achievement_title_bronze_easy_no_angels,
            R.string.achievement_title_gold_each_mode,
            R.string.achievement_title_gold_long_max_bonus
    };

    /**
     * Description resources, parallel to the title table. A missing or shifted entry would pair a
     * description with the wrong title and medal without raising any error.
     */
    private final static int[] ARRAY_DESCRIPTION = {
            // The achievements with descriptions
            R.string.achievement_description_bronze_first_time,
            R.string.achievement_description_gold_total_score,
            R.string.achievement_description_silver_total_score,
            R.string.achievement_description_bronze_total_score,
            R.string.achievement_description_gold_best_score,
            R.string.achievement_description_silver_best_score,
            R.string.achievement_description_bronze_best_score,
            R.string.achievement_description_gold_total_games,
            R.string.achievement_description_silver_total_games,
            R.string.achievement_description_bronze_total_games,
            R.string.achievement_description_gold_total_victories,
            R.string.achievement_description_silver_total_victories,
            R.string.achievement_description_bronze_total_victories,
            R.string.achievement_description_gold_total_mines_defused,
            R.string.achievement_description_silver_total_mines_defused,
            R.string.achievement_description_bronze_total_mines_defused,
            R.string.achievement_description_gold_mines_defused_efficiency,
            R.string.achievement_description_silver_mines_defused_efficiency,
            R.string.achievement_description_bronze_mines_defused_efficiency,
            R.string.achievement_description_bronze_wrong_flags,
            R.string.achievement_description_gold_found_angels,
            R.string.achievement_description_silver_found_angels,
            R.string.achievement_description_bronze_found_angels,
            R.string.achievement_description_gold_use_angels,
            R.string.achievement_description_silver_use_angels,
            R.string.achievement_description_bronze_use_angels,
            R.string.achievement_description_gold_save_angels,
            R.string.achievement_description_silver_save_angels,
            R.string.achievement_description_bronze_save_angels,
            R.string.achievement_description_gold_use_archangels,
            R.string.achievement_description_silver_use_archangels,
            R.string.achievement_description_bronze_use_archangels,
            R.string.achievement_description_gold_remain_archangels,
            R.string.achievement_description_silver_remain_archangels,
            R.string.achievement_description_bronze_remain_archangels,
            R.string.achievement_description_gold_total_game_time,
            R.string.achievement_description_silver_total_game_time,
            R.string.achievement_description_bronze_total_game_time,
            R.string.achievement_description_gold_long_game_time,
            R.string.achievement_description_silver_long_game_time,
            R.string.achievement_description_bronze_long_game_time,
            R.string.achievement_description_bronze_long_game_defeat,
            R.string.achievement_description_gold_fast_hard_victory,
            R.string.achievement_description_silver_fast_normal_victory,
            R.string.achievement_description_bronze_fast_easy_victory,
            R.string.achievement_description_gold_very_hard_victory,
            R.string.achievement_description_bronze_very_easy_victory,
            R.string.achievement_description_gold_hard_no_angels,
            R.string.achievement_description_silver_normal_no_angels,
            R.string.achievement_description_bronze_easy_no_angels,
            R.string.achievement_description_gold_each_mode,
            R.string.achievement_description_gold_long_max_bonus
    };

    // Weight of each type of medal (for calculating achievement progress)
    private static final int WEIGHT_GOLD = 5;
    /**
     * Weights apply to both received and available medals, so a gold achievement moves progress
     * five times as much as a bronze one. They equal the angel counts Achievement derives for each
     * medal.
     */
    private static final int WEIGHT_SILVER = 3;
    private static final int WEIGHT_BRONZE = 1;


    /**
     * Reads the stored flags, builds the achievement list and recomputes all static tallies. It
     * needs MainActivity.sSharedPreferencesAchievements to be initialised already, because every
     * flag is read through it.
     */
    AchievementLab() {

        // Each instance gets a fresh list, while the medal counters are static and shared across
        // instances.
        mAchievements = new ArrayList<>();

        // Initialize medals counts
        sGoldMedals = 0;
        // All three counters (gold just above, bronze just below) are reset because the static
        // fields keep values from any earlier construction. Without this, building the lab twice
        // would double every tally.
        sSilverMedals = 0;
        sBronzeMedals = 0;

        // If the order of the achievements changes, you have to just change the associated data
        final boolean[] arrayIsOpen = {
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze first time", false),                     //0
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold total score", false),                      //1
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver total score", false),                    //2
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze total score", false),                    //3
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold best score", false),                       //4
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver best score", false),                     //5
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze best score", false),                     //6
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold total games", false),                      //7
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver total games", false),                    //8
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze total games", false),                    //9
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold total victories", false),                  //10
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver total victories", false),                //11
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze total victories", false),                //12
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold total mines defused", false),              //13
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver total mines defused", false),            //14
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze total mines defused", false),            //15
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold total mines defused efficiency", false),   //16
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver total mines defused efficiency", false), //17
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze total mines defused efficiency", false), //18
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze wrong flags", false),                             //19
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold collect x angels", false),                 //20
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver collect x angels", false),               //21
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze collect x angels", false),               //22
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold use x angels", false),                     //23
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver use x angels", false),                   //24
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze use x angels", false),                   //25
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold save x angels", false),                    //26
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver save x angels", false),                  //27
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze save x angels", false),                  //28
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold use x archangels", false),                 //29
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver use x archangels", false),               //30
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze use x archangels", false),               //31
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold remain x archangels", false),              //32
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver remain x archangels", false),            //33
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze remain x archangels", false),            //34
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold total game time", false),                  //35
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver total game time", false),                //36
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze total game time", false),                //37
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold long game time", false),                   //38
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver long game time", false),                 //39
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze long game time", false),                 //40
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze long game defeat", false),               //41
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold fast game time", false),                   //42
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver fast game time", false),                 //43
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze fast game time", false),                 //44
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold very hard victory", false),                //45
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze very easy victory", false),              //46
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold no angels victory", false),                //47
                MainActivity.sSharedPreferencesAchievements.getBoolean("silver no angels victory", false),              //48
                MainActivity.sSharedPreferencesAchievements.getBoolean("bronze no angels victory", false),              //49
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold each mode",false),                         //50
                MainActivity.sSharedPreferencesAchievements.getBoolean("gold long max bonus",false)                     //51
        };

        // Initialize medals counts
        int achievementsGold = 0;
        // Totals of available achievements per medal kind, received or not. They form the
        // denominator, so progress stays correct if entries are added to the tables.
        int achievementsSilver = 0;
        int achievementsBronze = 0;

        // Put achievements into the achievement array
        for (int i = 0; i < ARRAY_TITLE.length; i++) {
            // The angel count and the angels-received flag are not set here. The angel count is
            // derived from the medal whenever it is read, and the flag stays at its default false.
            Achievement achievement = new Achievement();
            achievement.setAchievementMedal(ARRAY_MEDAL[i]);
            achievement.setAchievementTitle(ARRAY_TITLE[i]);
            achievement.setAchievementDescription(ARRAY_DESCRIPTION[i]);
            // The flag comes from the preference key at the same index. A key that was never
            // written reads as false, so a newly added achievement starts as not received.
            achievement.setReceived(arrayIsOpen[i]);

            // The entry is added before the tally, so every achievement appears in the list even
            // when its medal value matches no case below.
            mAchievements.add(achievement);

            // Each index adds one to the available total for its medal kind and, only when its
            // flag is true, one to the received count. Example: index 19 is bronze, so it raises
            // achievementsBronze by one, and raises sBronzeMedals by one if "bronze wrong flags"
            // is stored as true.
            switch (ARRAY_MEDAL[i]) {
                // Bronze entries weigh 1 in both sums below.
                case R.drawable.medal_bronze:
                    achievementsBronze++;
                    if (arrayIsOpen[i]) {
                        sBronzeMedals++;
                    }
                    break;
                // Silver entries weigh 3 in both sums below.
                case R.drawable.medal_silver:
                    achievementsSilver++;
                    if (arrayIsOpen[i]) {
                        sSilverMedals++;
                    }
                    break;
                // Gold entries weigh 5 in both sums below.
                case R.drawable.medal_gold:
                    achievementsGold++;
                    if (arrayIsOpen[i]) {
                        sGoldMedals++;
                    }
                    break;
            }
        }
        // The numerator is the weighted sum of received medals. With 2 gold, 1 silver and 3 bronze
        // received it is 5*2 + 3*1 + 1*3 = 16. The int products are computed first and then
        // widened to double.
        double numerator = WEIGHT_GOLD * sGoldMedals + WEIGHT_SILVER * sSilverMedals
                + WEIGHT_BRONZE * sBronzeMedals;
        // The denominator is the weighted sum of all medals in the table. The current medal table
        // holds 18 gold, 15 silver and 19 bronze entries, giving 5*18 + 3*15 + 1*19 = 154.
        double denominator = WEIGHT_GOLD * achievementsGold + WEIGHT_SILVER * achievementsSilver
                + WEIGHT_BRONZE * achievementsBronze;

        // The percentage is floored, not rounded: 16 * 100 / 154 is about 10.39 and is stored as
        // 10, and only receiving every achievement reaches 100. The multiplication by 100 happens
        // in double, so nothing is truncated before the division. If no entry matched a medal
        // case, 0 / 0 gives NaN, Math.floor keeps NaN, and the int cast turns it into 0.
        sMedalProgress = (int) Math.floor(numerator * 100 / denominator);
    }

    /**
     * Gets the array of achievement objects
     * @return The array of achievements {@link Achievement}
     */
    List<Achievement> getAchievements() {
        // Returns the list instance itself, not a copy, so any change a caller makes to it is seen
        // by this lab. The order matches the table indexes.
        return mAchievements;
    }

    /**
     * Gets the count of gold medals of the achievement objects
     * @return The count of gold medals
     */
    static int getGoldMedals() {
        // Static, so it reflects the last constructed AchievementLab, and it is 0 if none has been
        // built yet.
        return sGoldMedals;
    }

    /**
     * Gets the count of silver medals of the achievement objects
     * @return The count of silver medals
     */
    static int getSilverMedals() {
        // Same rule as the gold count: the value comes from the most recent constructor run.
        return sSilverMedals;
    }

    /**
     * Gets the count of bronze medals of the achievement objects
     * @return The count of bronze medals
     */
    static int getBronzeMedals() {
        // Same rule as the gold count: the value comes from the most recent constructor run.
        return sBronzeMedals;
    }

    /**
     * Gets the medals progress in total
     * @return The int of medals progress in total
     */
    static int getMedalProgress() {
        // A value from 0 to 100 computed by the last constructor run. Unlike the counts, it is not
        // reset at the start of construction, but it is always overwritten at the end.
        return sMedalProgress;
    }
}
