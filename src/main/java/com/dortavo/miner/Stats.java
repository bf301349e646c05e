/*
 * Serves two roles. An instance is one display row, holding a title string resource id and a
 * preformatted value, as StatLab builds them. The static fields hold the figures of one game, such
 * as mode, outcome, mine counts, time, score and angel counts, through static getters and setters.
 * There is one copy per process, so each set replaces the previous value and any reader sees the
 * latest one.
 */
package com.dortavo.miner;

class Stats {

    /**
     * A string resource id such as R.string.stats_text_view_total_score, not display text.
     */
    private int mStatTitle;
    /**
     * Already formatted by StatLab; an empty string is used for the title-only rows.
     */
    private String mStatValue;

    /**
     * Until set, these hold the defaults false and 0, so a read before the first set sees no
     * victory, no score and zero time.
     */
    private static boolean sGameFinished;
    private static int sMode;
    private static boolean sIsVictory;
    private static int sMinesDefused;
    private static int sMinesNotDefused;
    private static int sWrongFlags;
    private static long sGameTime;
    private static int sScore;
    private static int sAngelsAmount;
    private static int sArchangelsAmount;
    private static int sAngelsRemained;
    private static int sArchangelsRemained;
    private static int sAngelsUsed;
    private static int sArchangelsUsed;
    private static int sAngelsFound;

    void setStatTitle(int statTitle) {
        this.mStatTitle = statTitle;
    }

    int getStatTitle() {
        return mStatTitle;
    }

    void setStatValue(String statValue) {
        this.mStatValue = statValue;
    }

    String getStatValue() {
        return mStatValue;
    }

    /**
     * One of three public accessors here; the rest are package-private.
     */
    public static boolean isGameFinished() {
        return sGameFinished;
    }

    static void setGameFinished(boolean mGameFinished) {
        sGameFinished = mGameFinished;
    }

    static boolean isVictory() {
        return sIsVictory;
    }

    static void setIsVictory(boolean isVictory) {
        Stats.sIsVictory = isVictory;
    }

    static int getMinesDefused() {
        return sMinesDefused;
    }

    static void setMinesDefused(int mMinesDefused) {
        sMinesDefused = mMinesDefused;
    }

    static int getMinesNotDefused() {
        return sMinesNotDefused;
    }

    static void setMinesNotDefused(int mMinesNotDefused) {
        sMinesNotDefused = mMinesNotDefused;
    }

    static int getWrongFlags() {
        return sWrongFlags;
    }

    static void setWrongFlags(int mWrongFlags) {
        Stats.sWrongFlags = mWrongFlags;
    }

    static long getGameTime() {
        return sGameTime;
    }

    static void setGameTime(long mGameTime) {
        Stats.sGameTime = mGameTime;
    }

    static int getScore() {
        return sScore;
    }

    static void setScore(int mScore) {
        Stats.sScore = mScore;
    }

    static int getAngelsAmount() {
        return sAngelsAmount;
    }

    static void setAngelsAmount(int mAngelsAmount) {
        Stats.sAngelsAmount = mAngelsAmount;
    }

    static int getArchangelsAmount() {
        return sArchangelsAmount;
    }

    static void setArchangelsAmount(int mArchangelsAmount) {
        Stats.sArchangelsAmount = mArchangelsAmount;
    }

    static int getAngelsRemained() {
        return sAngelsRemained;
    }

    static void setAngelsRemained(int mAngelsRemained) {
        Stats.sAngelsRemained = mAngelsRemained;
    }

    static int getArchangelsRemained() {
        return sArchangelsRemained;
    }

    static void setArchangelsRemained(int mArchangelsRemained) {
        Stats.sArchangelsRemained = mArchangelsRemained;
    }

    static int getAngelsUsed() {
        return sAngelsUsed;
    }

    static void setAngelsUsed(int mAngelsUsed) {
        Stats.sAngelsUsed = mAngelsUsed;
    }

    static int getArchangelsUsed() {
        return sArchangelsUsed;
    }

    static void setArchangelsUsed(int mArchangelsUsed) {
        Stats.sArchangelsUsed = mArchangelsUsed;
    }

    static int getAngelsFound() {
        return sAngelsFound;
    }

    static void setAngelsFound(int mAngelsFound) {
        Stats.sAngelsFound = mAngelsFound;
    }

    public static int getMode() {
        return sMode;
    }

    public static void setMode(int mMode) {
        sMode = mMode;
    }
}
