/*
 * Holds the board settings as static state shared by every caller and builds a fresh minefield
 * from them. Calling get() re-applies the preset size and mine count for the current difficulty,
 * and a null difficulty becomes normal first, while custom keeps whatever the setters stored.
 * generateMines then reads row, column, minesCount and difficulty to scatter mines away from the
 * tapped cell, add angel cells and return a grid of cell codes. Score multiplier and game mode are
 * only stored and returned here.
 */
package com.dortavo.miner;

import android.util.Log;

import java.util.Random;

class Mines {
    static final int COLUMNS_EASY = 10;
    static final int ROWS_EASY = 10;
    static final int COLUMNS_NORMAL = 10;
    static final int ROWS_NORMAL = 10;
    static final int COLUMNS_HARD = 10;
    static final int ROWS_HARD = 10;

    static final int MINES_COUNT_EASY = 10;
    private static final int ANGELS_EASY = 1;
    static final int MINES_COUNT_NORMAL = 15;
    private static final int ANGELS_NORMAL = 2;
    static final int MINES_COUNT_HARD = 20;
    private static final int ANGELS_HARD = 3;

    static final int MIN_COLUMN_AMOUNT = 10;
    static final int MAX_COLUMN_AMOUNT = 32;
    static final int MIN_ROW_AMOUNT = 10;
    static final int MAX_ROW_AMOUNT = 32;
    static final int MIN_MINES_AMOUNT = 5;

    static final float RATIO_VERY_EASY = 10;
    static final float RATIO_EASY = 6.6666665f;
    static final float RATIO_NORMAL = 5;
    static final float RATIO_HARD = 4;
    static final float RATIO_VERY_HARD = 3.3333333f;

    /**
     * Static, so every instance and every static method share one board size; the constructor and
     * the setters overwrite it.
     */
    private static int column, row;
    private static int minesCount;

    /**
     * Null until set or until get() runs; it picks both the preset board in the constructor and
     * the angel count in generateMines.
     */
    private static String difficulty;
    private static int scoreMultiplier;
    private static int gameMode;

    /**
     * Each call builds a new instance only to run the constructor, which writes the difficulty
     * preset into the shared static fields.
     */
    static Mines get() {
        return new Mines();
    }

    private Mines() {
        if (difficulty == null)
            difficulty = "normal";
        // Custom and any unmatched string change nothing, so values stored earlier through
        // setColumn, setRow and setMinesCount stay in force.
        switch (difficulty) {
            case "easy":
                column = COLUMNS_EASY;
                row = ROWS_EASY;
                minesCount = MINES_COUNT_EASY;
                break;
            case "normal":
                column = COLUMNS_NORMAL;
                row = ROWS_NORMAL;
                minesCount = MINES_COUNT_NORMAL;
                break;
            case "hard":
                column = COLUMNS_HARD;
                row = ROWS_HARD;
                minesCount = MINES_COUNT_HARD;
                break;
            case "custom":
                break;
        }
    }

    /**
     * Takes the tapped cell as a 1-based row-major index and returns a row-by-column grid where -1
     * marks a mine, 0 to 8 count adjacent mines, and 10 to 18 mark an angel cell plus its count.
     */
    static int[][] generateMines(int tappedCellIndex) {
        // Converts to 0-based so it matches the flat index r * column + c used when the flat
        // arrays are copied into rows; with 10 columns, passing 13 excludes flat cell 12, which is
        // row 1, column 2.
        tappedCellIndex--;
        int[][] outMine = new int[row][column];
        int[][] field = new int[row][column];
        int[][] fieldAngels = new int[row][column];

        for (int r = 0; r < row; r++) {
            for (int c = 0; c < column; c++) {
                field[r][c] = 0;
                outMine[r][c] = 0;
            }
        }
        Random rnd = new Random();
        int k;
        int mineTmp = minesCount;
        int[] fieldTmp = new int[row * column];
        int[] angelsTemp = new int[row * column];
        k = 0;
        // Draws random flat indices until minesCount distinct cells, none of them the tapped one,
        // hold -1; repeat hits are retried, and k counts every draw for the log.
        while (mineTmp != 0) {
            k++;
            int rr = rnd.nextInt(fieldTmp.length);
            if ((fieldTmp[rr] == 0) && rr != tappedCellIndex) {
                fieldTmp[rr] = -1;
                // Mines are also marked in the angel array so the angel loop below never places an
                // angel on a mine.
                angelsTemp[rr] = -1;
                mineTmp--;
            }
        }
        Log.d("TAG", minesCount + " mines was generated in " + k + " iterations");
        // Custom or any other unlisted difficulty yields zero angels, so the loop is skipped.
        int angelsCount = getFieldAngelAmount(getDifficulty());
        while (angelsCount != 0) {
            int rr = rnd.nextInt(angelsTemp.length);
            // Only mines block a cell here, so an angel may land on the tapped cell.
            if (angelsTemp[rr] == 0) {
                angelsTemp[rr] = 10;
                Log.d("TAG", "angel set at " + rr);
                angelsCount--;
            }
        }
        k = 0;
        for (int r = 0; r < row; r++) {
            for (int c = 0; c < column; c++) {
                field[r][c] = fieldTmp[k];
                fieldAngels[r][c] = angelsTemp[k];
                k++;
            }
        }
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                // Every neighbour that is a mine adds -1, so the sum is minus the number of
                // adjacent mines; neighbours outside the grid throw and are skipped, which covers
                // edges and corners.
                if (field[i][j] != -1) {
                    try {
                        outMine[i][j] += field[i - 1][j];
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                    }
                    try {
                        outMine[i][j] += field[i + 1][j];
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                    }
                    try {
                        outMine[i][j] += field[i - 1][j - 1];
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                    }
                    try {
                        outMine[i][j] += field[i][j - 1];
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                    }
                    try {
                        outMine[i][j] += field[i + 1][j - 1];
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                    }
                    try {
                        outMine[i][j] += field[i - 1][j + 1];
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                    }
                    try {
                        outMine[i][j] += field[i][j + 1];
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                    }
                    try {
                        outMine[i][j] += field[i + 1][j + 1];
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                    }
                    // Turns the negative sum into a count: three adjacent mines give -3 and then
                    // 3.
                    outMine[i][j] = Math.abs(outMine[i][j]);
                } else {
                    outMine[i][j] = field[i][j];
                }
            }
        }
        for (int r = 0; r < row; r++) {
            for (int c = 0; c < column; c++) {
                // Mine cells are skipped; every other cell adds 0 or the angel value 10, so an
                // angel cell next to 2 mines ends as 12.
                if (outMine[r][c] != -1) {
                    outMine[r][c] += fieldAngels[r][c];
                }
            }
        }
        return outMine;
    }

    /**
     * Maps a difficulty string to the number of angel cells, returning 0 for custom and any other
     * value; the argument must not be null, since a string switch on null throws.
     */
    private static int getFieldAngelAmount(String difficulty) {
        int angelsCount = 0;
        switch (difficulty) {
            case "easy":
                angelsCount = ANGELS_EASY;
                break;
            case "normal":
                angelsCount = ANGELS_NORMAL;
                break;
            case "hard":
                angelsCount = ANGELS_HARD;
                break;
        }
        return angelsCount;
    }

    static int getColumn() {
        return column;
    }

    static void setColumn(int column) {
        Mines.column = column;
    }

    static int getRow() {
        return row;
    }

    static void setRow(int row) {
        Mines.row = row;
    }

    static int getMinesCount() {
        return minesCount;
    }

    static void setMinesCount(int minesCount) {
        Mines.minesCount = minesCount;
    }

    static String getDifficulty() {
        return difficulty;
    }

    static void setDifficulty(String difficulty) {
        Mines.difficulty = difficulty;
    }

    static int getScoreMultiplier() {
        return scoreMultiplier;
    }

    static int getGameMode() {
        return gameMode;
    }

    static void setGameMode(int gameMode) {
        Mines.gameMode = gameMode;
    }

    static void setScoreMultiplier(int scoreMultiplier) {
        Mines.scoreMultiplier = scoreMultiplier;
    }
}
