/*
 * Holds the point values and difficulty multipliers that ResultFragment uses to build the total,
 * named threshold, bonus and action constants, and a small running-score accumulator.
 * openCellScore adds bonus × 100 for each numbered cell to the score given to the constructor and
 * returns the new value.
 */
package com.dortavo.miner;

/**
 * Работа с очками
 */

class Score {

    // типы очков
    static final int MINE_DEFUSED = 500;
    /**
     * Negative values subtract points; ResultFragment multiplies each one by its count and by the
     * difficulty multiplier.
     */
    static final int MINE_NOT_DEFUSED = -1000;
    static final int ANGEL_FOUND = 500;
    static final int ANGEL_USED = -1000;
    static final int ANGEL_REMAINED = 1000;
    static final int ARCHANGEL_USED = -500;
    static final int ARCHANGEL_REMAINED = 500;
    static final int WRONG_FLAG = -500;

    // множители сложности
    static final int SCORE_MULTIPLIER_VERY_EASY = 1;
    /**
     * The values must stay distinct, because ResultFragment tells difficulties apart by switching
     * on them.
     */
    static final int SCORE_MULTIPLIER_EASY = 2;
    static final int SCORE_MULTIPLIER_NORMAL = 3;
    static final int SCORE_MULTIPLIER_HARD = 5;
    static final int SCORE_MULTIPLIER_VERY_HARD = 10;
    static final int SCORE_MULTIPLIER_EXPERT = 20;

    // пороговые значения бонусов
    static final int THRESHOLD_1_EASY = 30;
    static final int THRESHOLD_2_EASY = 45;
    static final int THRESHOLD_3_EASY = 55;
    static final int THRESHOLD_1_NORMAL = 25;
    static final int THRESHOLD_2_NORMAL = 40;
    static final int THRESHOLD_3_NORMAL = 50;
    static final int THRESHOLD_1_HARD = 15;
    static final int THRESHOLD_2_HARD = 30;
    static final int THRESHOLD_3_HARD = 45;

    // множители бонусов
    static final int BONUS_1 = 1;
    static final int BONUS_2 = 2;
    static final int BONUS_3 = 3;
    static final int BONUS_4 = 5;

    // действия
    static final int ACTION_DECREMENT = 0;
    static final int ACTION_INCREMENT = 1;
    static final int ACTION_LOAD_GAME = 2;
    static final int ACTION_RESET = 3;

    static final int BONUS_INCREMENT_EASY = 2;
    static final int BONUS_INCREMENT_NORMAL = 3;
    static final int BONUS_INCREMENT_HARD = 3;
    static final int BONUS_DECREMENT = 1;

    private static final int ZERO_CELL_SCORE = 0;
    private static final int NUMBER_CELL_SCORE = 100;

    /**
     * Starts at the value passed to the constructor and only grows through openCellScore.
     */
    private int mCountScore;

    Score(int countScore) {
        mCountScore = countScore;
    }

    int getScore() {
        return mCountScore;
    }

    /**
     * Adds to the running score and returns it. Zero cells add nothing and numbered cells add
     * bonus x 100, so bonus 3 gives +300. Negative cell types leave the score unchanged.
     */
    int openCellScore(int cellType, int bonus) {

        if (cellType == 0) {
            mCountScore += bonus * ZERO_CELL_SCORE;
        }

        if (cellType > 0) {
            mCountScore += bonus * NUMBER_CELL_SCORE;
        }

        return mCountScore;
    }

}
