/*
 * Checks mine placement and cell scoring, both driven through static state. generate sets the
 * difficulty, size and mine count, then places the mines around a tapped cell. The tapped cell's
 * 1-based index n sits at row (n-1)/columns, column (n-1)%columns. In the field a mine is -1; any
 * other cell holds its count of adjacent mines, plus 10 when it carries an angel.
 */
package com.dortavo.miner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinesTest {

    /**
     * generateMines takes only the tapped index, so the board shape and mine count come from the
     * values set just before it.
     */
    private static int[][] generate(String difficulty, int rows, int columns, int mines, int tapped) {
        Mines.setDifficulty(difficulty);
        Mines.setRow(rows);
        Mines.setColumn(columns);
        Mines.setMinesCount(mines);
        return Mines.generateMines(tapped);
    }

    @Test
    public void fullBoardLeavesOnlyTheTappedCornerWithItsAngel() {
        // 99 mines on 10x10: the one free cell is the tapped one, so easy's angel lands there too
        int[][] field = generate("easy", 10, 10, 99, 1);
        // The corner's three neighbours are all mined, so its count is 3, and the angel's 10 makes
        // 13.
        assertEquals(13, field[0][0]);
        for (int r = 0; r < 10; r++)
            for (int c = 0; c < 10; c++)
                if (r + c > 0) assertEquals(-1, field[r][c]);
    }

    @Test
    public void countsNeighboursAndPlacesAngelsByDifficulty() {
        String[] difficulties = {"easy", "normal", "hard", "custom"};
        // Angels expected per difficulty, by index: easy 1, normal 2, hard 3, custom none; the 20
        // rounds run each difficulty five times.
        int[] angels = {1, 2, 3, 0};
        for (int round = 0; round < 20; round++) {
            int d = round % 4;
            // 8 rows of 12: tapped index 30 is row 2, column 5
            int[][] field = generate(difficulties[d], 8, 12, 40, 30);
            int mines = 0, angelCells = 0;
            for (int r = 0; r < 8; r++) {
                for (int c = 0; c < 12; c++) {
                    if (field[r][c] == -1) {
                        mines++;
                        continue;
                    }
                    int near = 0;
                    for (int i = r - 1; i <= r + 1; i++)
                        for (int j = c - 1; j <= c + 1; j++)
                            if (i >= 0 && i < 8 && j >= 0 && j < 12 && field[i][j] == -1) near++;
                    if (field[r][c] >= 10) angelCells++;
                    // The remainder by 10 drops an angel's 10, so an angel cell with two mines
                    // near (12) still matches near = 2.
                    assertEquals(near, field[r][c] % 10);
                }
            }
            assertEquals(40, mines);
            assertEquals(angels[d], angelCells);
            // The tapped cell is never mined.
            assertNotEquals(-1, field[2][5]);
        }
    }

    @Test
    public void openCellScoreAddsBonusTimesHundredForNumbersOnly() {
        Score score = new Score(50);
        assertEquals(50, score.openCellScore(0, 3));
        // Any nonzero value, even -1, adds bonus × 100 to the base: 50 + 3 × 100 = 350, while a 0
        // cell gives the base 50 alone.
        assertEquals(350, score.openCellScore(2, 3));
        assertEquals(350, score.openCellScore(-1, 3));
        assertEquals(850, score.openCellScore(8, 5));
    }
}
