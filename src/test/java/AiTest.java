/*
 * Unit tests that drive Gomoku.computeMove and ThreatScanner.evaluatePosition directly on
 * Gomoku.board, which is emptied before each test. Points are written as x * 100 + y, as in the
 * game. They check that levels 1 to 5 each answer an empty point on the board, take their own five
 * and block the other side's four. They also check that a five scores 2, that black's overline,
 * double three and double four score 1, and that a white overline still wins.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

// 电脑的五个难度与国际规则的判定
public class AiTest {

    @Before
    public void emptyBoard() {
        Gomoku.clearAiState();
    }

    static void stones(int colour, int... points) {
        for (int p : points) Gomoku.board[p / 100][p % 100] = colour;
    }

    static int move(int colour, int level) {
        int[] x = new int[1], y = new int[1];
        Gomoku.computeMove(x, y, colour, level);
        return x[0] * 100 + y[0];
    }

    @Test
    public void everyLevelAnswersAnEmptyPoint() {
        for (int level = 1; level <= 5; level++) {
            // Each level starts from the same position.
            emptyBoard();
            stones(1, 112, 209, 308, 311, 312, 408, 413, 507, 509, 510, 511, 607, 608, 609, 613, 707, 712, 808, 906);
            stones(2, 211, 310, 313, 407, 409, 410, 411, 412, 508, 512, 513, 514, 606, 610, 612, 708, 709, 806, 807);
            int p = move(1, level);
            assertTrue("level " + level + ": " + p, p / 100 >= 1 && p / 100 <= 15 && p % 100 >= 1 && p % 100 <= 15);
            assertEquals("level " + level, 0, Gomoku.board[p / 100][p % 100]);
        }
    }

    @Test
    public void everyLevelTakesItsOwnFive() {
        // White's four 305..308 is closed at 304, so 309 is its only five; black's stones
        // elsewhere must not distract any level.
        stones(2, 305, 306, 307, 308);
        stones(1, 304, 1010, 1011, 1012, 909);
        for (int level = 1; level <= 5; level++) {
            assertEquals("level " + level, 309, move(2, level));
        }
    }

    @Test
    public void everyLevelBlocksTheOtherSidesFour() {
        // Black's diagonal four 606..909 is closed at 505, so 1010 is the only block.
        stones(1, 606, 707, 808, 909);
        stones(2, 505, 610, 611, 1112);
        for (int level = 1; level <= 5; level++) {
            assertEquals("level " + level, 1010, move(2, level));
        }
    }

    static int judge(int colour, int x, int y) {
        // The stone goes on the board first, because the judge reads the position with it in
        // place.
        Gomoku.board[x][y] = colour;
        return ThreatScanner.evaluatePosition(x, y, colour);
    }

    @Test
    public void fivesWinAndAPlainStoneIsNeither() {
        stones(1, 802, 803, 804, 805);
        assertEquals(2, judge(1, 8, 6));
        stones(2, 1010, 1111, 1212, 1313);
        assertEquals(2, judge(2, 14, 14));
        assertEquals(0, judge(1, 3, 12));
        // A lone white stone gives -1, and a lone black stone gives 0; neither is a win.
        assertEquals(-1, judge(2, 12, 3));
    }

    @Test
    public void blacksOverlineDoubleThreeAndDoubleFourAreForbidden() {
        // 305 joins 302..307 into six in a row.
        stones(1, 302, 303, 304, 306, 307);
        assertEquals("overline", 1, judge(1, 3, 5));
        emptyBoard();
        // 709 makes the threes 707..709 and 709, 809, 909.
        stones(1, 707, 708, 809, 909);
        assertEquals("double three", 1, judge(1, 7, 9));
        emptyBoard();
        // 1006 makes the split four 1002, 1003, 1004, _, 1006 and the four 1006..1306, which white
        // closes at 1406.
        stones(1, 1002, 1003, 1004, 1106, 1206, 1306);
        stones(2, 1406);
        assertEquals("double four", 1, judge(1, 10, 6));
    }

    @Test
    public void whitesOverlineWins() {
        stones(2, 1202, 1203, 1204, 1206, 1207);
        assertEquals(2, judge(2, 12, 5));
    }
}
