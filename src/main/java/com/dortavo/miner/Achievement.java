package com.dortavo.miner;

/**
 * The class which describes achievement
 */
public class Achievement {

    /**
     * Holds a drawable resource id, which getAchievementAngels compares against the three medal
     * drawables.
     */
    private int mAchievementMedal;
    private int mAchievementTitle;
    private int mAchievementDescription;
    private int mAchievementAngels;
    private boolean mIsReceived;
    /**
     * Kept apart from mIsReceived, so an achievement can be received while its angels are not yet
     * given; nothing in this class links the two flags.
     */
    private boolean mIsAngelsReceived;

    /**
     * Gets the achievement medal
     * @return The int of resource id of the achievement medal picture
     */
    public int getAchievementMedal() {
        return mAchievementMedal;
    }

    /**
     * Sets the achievement medal
     * @param achievementMedal The int of resource id of the achievement medal picture
     */
    public void setAchievementMedal(int achievementMedal) {
        this.mAchievementMedal = achievementMedal;
    }

    /**
     * Gets the achievement title
     * @return The int of resource id of the achievement title
     */
    public int getAchievementTitle() {
        return mAchievementTitle;
    }

    /**
     * Sets the achievement title
     * @param achievementTitle The int of resource id of the achievement title
     */
    public void setAchievementTitle(int achievementTitle) {
        this.mAchievementTitle = achievementTitle;
    }

    /**
     * Gets the achievement description
     * @return The int of resource id of the achievement description
     */
    public int getAchievementDescription() {
        return mAchievementDescription;
    }

    /**
     * Sets the achievement description
     * @param achievementDescription The int of resource id of the achievement description
     */
    public void setAchievementDescription(int achievementDescription) {
        this.mAchievementDescription = achievementDescription;
    }

    /**
     * Checks if the achievement {@link Achievement} is received
     * @return The boolean value which indicates if the achievement is received
     */
    public boolean isReceived() {
        return mIsReceived;
    }

    /**
     * Sets the boolean value which indicates if the achievement is received
     * @param received The boolean value which indicates if the achievement is received
     */
    public void setReceived(boolean received) {
        this.mIsReceived = received;
    }

    /**
     * Checks if the special burst for the achievement {@link Achievement} is received
     * @return The boolean value which indicates if the special burst for the
     * achievement is received
     */
    public boolean isAngelsReceived() {
        return mIsAngelsReceived;
    }

    /**
     * Sets the boolean value which indicates if the special burst for the achievement is received
     * @param angelsReceived The boolean value which indicates
     *                       if the special burst for the achievement is received
     */
    public void setAngelsReceived(boolean angelsReceived) {
        this.mIsAngelsReceived = angelsReceived;
    }

    /**
     * Gets the count of special burst (by default, angels) associated with the achievement
     * @return The count of special burst (angels) associated with the achievement
     */
    public int getAchievementAngels() {
        // The stored count is replaced by the medal's fixed value on every read: bronze gives 1,
        // silver 3 and gold 5. For any other medal id the value from setAchievementAngels is
        // returned, or 0 if it was never set.
        switch (getAchievementMedal()) {
            case R.drawable.medal_bronze:
                mAchievementAngels = 1;
                break;
            case R.drawable.medal_silver:
                mAchievementAngels = 3;
                break;
            case R.drawable.medal_gold:
                mAchievementAngels = 5;
                break;
        }
        return mAchievementAngels;
    }

    /**
     * Sets the count of special burst (by default, angels) associated with the achievement
     * @param angels The count of special burst (angels) associated with the achievement
     */
    public void setAchievementAngels(int angels) {
        // For bronze, silver and gold medals the next call to getAchievementAngels overwrites this
        // value, so it only lasts for other medal ids.
        this.mAchievementAngels = angels;
    }
}
