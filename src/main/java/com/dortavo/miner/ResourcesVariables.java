/*
 * Translates asset codes into drawable or colour resource ids and into preloaded bitmaps, choosing
 * the bomb set or the heart set from the mode given at construction. BOMB_MODE selects the bomb
 * assets, and in most cases any other mode, HEART_MODE included, selects the heart ones. Bitmaps
 * are not loaded here but read from static fields of MainActivity on each call, and the archangel
 * buttons also depend on MainActivity.sIsPremium. getResourceId serves background, panel, flag,
 * button and colour codes, while getBitmap serves cell codes.
 */
package com.dortavo.miner;

import android.graphics.Bitmap;

class ResourcesVariables {
    /**
     * Fixed at construction and compared with BOMB_MODE or HEART_MODE on every lookup.
     */
    private int mMode;

    ResourcesVariables(int mode) {
        mMode = mode;
    }

    /**
     * HEART_MODE and BOMB_MODE are constructor arguments, not asset codes; the constants from
     * NUMBER_1 on are the codes the two lookup methods accept.
     */
    static final int HEART_MODE = 0;
    static final int BOMB_MODE = -1;
    /**
     * NUMBER_1 to NUMBER_8 are cell codes for getBitmap; getResourceId returns them unchanged.
     */
    static final int NUMBER_1 = 1;
    static final int NUMBER_2 = 2;
    static final int NUMBER_3 = 3;
    static final int NUMBER_4 = 4;
    static final int NUMBER_5 = 5;
    static final int NUMBER_6 = 6;
    static final int NUMBER_7 = 7;
    static final int NUMBER_8 = 8;
    static final int MINE = 9;
    static final int FLAG_ON_CELL = 10;
    static final int FLAG_BROKEN = 11;
    static final int QUESTION = 12;
    static final int MINE_DEFEAT = 13;
    static final int MINE_SAVED = 14;
    static final int CELL_CLOSED = 15;
    /**
     * BACKGROUND through COLOR_X1 are handled by getResourceId, and getBitmap returns null for
     * them. No constant uses 16.
     */
    static final int BACKGROUND = 17;
    static final int FLAG = 18;
    static final int BORDER = 19;
    static final int PANEL_OUT = 20;
    static final int PANEL_IN = 21;
    static final int PANEL_GRADIENT = 22;
    static final int BUTTON_ARCHANGEL_ON = 23;
    static final int BUTTON_ARCHANGEL_OFF = 24;
    static final int BUTTON_PAUSE = 25;
    static final int COLOR_X1 = 26;

    /**
     * Returns the resource id for a listed code, or the argument itself for any code it does not
     * list. For example BORDER gives R.drawable.border in BOMB_MODE and R.drawable.border_heart in
     * any other mode.
     */
    int getResourceId(int id) {
        switch (id) {
            case BACKGROUND:
                if (mMode == BOMB_MODE) id = R.drawable.fon_underwater;
                else id = R.drawable.fon_heart;
                break;
            case FLAG:
                if (mMode == BOMB_MODE) id = R.drawable.flag;
                else id = R.drawable.camomile;
                break;
            case BORDER:
                if (mMode == BOMB_MODE) id = R.drawable.border;
                else id = R.drawable.border_heart;
                break;
            case PANEL_OUT:
                if (mMode == BOMB_MODE) id = R.drawable.panel_out;
                else id = R.drawable.panel_out_heart;
                break;
            case PANEL_IN:
                if (mMode == BOMB_MODE) id = R.drawable.panel_in;
                else id = R.drawable.panel_in_heart;
                break;
            case PANEL_GRADIENT:
                if (mMode == BOMB_MODE) id = R.drawable.game_field_panel;
                else id = R.drawable.game_field_panel_h;
                break;
            case BUTTON_ARCHANGEL_ON:
                // Unlike the other cases, this one matches only BOMB_MODE and HEART_MODE, so any
                // other mode gets 23 back unchanged; premium picks the infinity image.
                switch (mMode) {
                    case BOMB_MODE:
                        if (MainActivity.sIsPremium) id = R.drawable.button_archangel_on_infinity;
                        else id = R.drawable.button_archangel_on;
                        break;
                    case HEART_MODE:
                        if (MainActivity.sIsPremium) id = R.drawable.button_archangel_on_heart_infinity;
                        else id = R.drawable.button_archangel_on_heart;
                        break;
                }
                break;
            case BUTTON_ARCHANGEL_OFF:
                // Follows the same rule as the on-state button: other modes get 24 back unchanged,
                // and premium picks the infinity image.
                switch (mMode) {
                    case BOMB_MODE:
                        if (MainActivity.sIsPremium) id = R.drawable.button_archangel_off_infinity;
                        else id = R.drawable.button_archangel_off;
                        break;
                    case HEART_MODE:
                        if (MainActivity.sIsPremium) id = R.drawable.button_archangel_off_heart_infinity;
                        else id = R.drawable.button_archangel_off_heart;
                        break;
                }
                break;
            case BUTTON_PAUSE:
                if (mMode == BOMB_MODE) id = R.drawable.button_pause_selector;
                else id = R.drawable.button_pause_selector_heart;
                break;
            case COLOR_X1:
                // Gives a colour resource rather than a drawable, so callers must resolve the
                // result as a colour.
                if (mMode == BOMB_MODE) id = R.color.greenPrimary;
                else id = R.color.bluePrimary;
                break;
        }
        return id;
    }

    /**
     * Returns the bitmap MainActivity holds for a cell code, or null for any code not listed,
     * including BACKGROUND and the mode values. The static fields are read at call time, so the
     * result is whatever the field holds at that moment.
     */
    Bitmap getBitmap(int cellId) {
        Bitmap bitmap = null;
        switch (cellId) {
            case ResourcesVariables.NUMBER_1:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapNum1;
                else bitmap = MainActivity.sBitmapNum1H;
                break;
            case ResourcesVariables.NUMBER_2:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapNum2;
                else bitmap = MainActivity.sBitmapNum2H;
                break;
            case ResourcesVariables.NUMBER_3:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapNum3;
                else bitmap = MainActivity.sBitmapNum3H;
                break;
            case ResourcesVariables.NUMBER_4:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapNum4;
                else bitmap = MainActivity.sBitmapNum4H;
                break;
            case ResourcesVariables.NUMBER_5:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapNum5;
                else bitmap = MainActivity.sBitmapNum5H;
                break;
            case ResourcesVariables.NUMBER_6:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapNum6;
                else bitmap = MainActivity.sBitmapNum6H;
                break;
            case ResourcesVariables.NUMBER_7:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapNum7;
                else bitmap = MainActivity.sBitmapNum7H;
                break;
            case ResourcesVariables.NUMBER_8:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapNum8;
                else bitmap = MainActivity.sBitmapNum8H;
                break;
            case ResourcesVariables.MINE:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapBomb;
                else bitmap = MainActivity.sBitmapHeart;
                break;
            case ResourcesVariables.FLAG_ON_CELL:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapFlagOnCell;
                else bitmap = MainActivity.sBitmapFlagOnCellH;
                break;
            case ResourcesVariables.FLAG_BROKEN:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapBrokenFlag;
                else bitmap = MainActivity.sBitmapBrokenFlagH;
                break;
            case ResourcesVariables.QUESTION:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapQuestionOnCell;
                else bitmap = MainActivity.sBitmapQuestionOnCellH;
                break;
            case ResourcesVariables.MINE_DEFEAT:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapBombDefeat;
                else bitmap = MainActivity.sBitmapHeartDefeat;
                break;
            case ResourcesVariables.MINE_SAVED:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapMineSaved;
                else bitmap = MainActivity.sBitmapHeartSaved;
                break;
            case ResourcesVariables.CELL_CLOSED:
                if (mMode == BOMB_MODE) bitmap = MainActivity.sBitmapClosed;
                else bitmap = MainActivity.sBitmapClosedH;
                break;
        }
        return bitmap;
    }
}
