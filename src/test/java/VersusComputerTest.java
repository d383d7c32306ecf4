/*
 * Games against the computer, started without sound and run in NAME_ASCENDING order, since most
 * tests leave the board or menu for the next one. awaitReply holds a test until the computer's
 * answer is complete. firstEmpty and freeNeighbour choose points from the current board, because
 * the computer's stones decide which points are free. The tests cover cursor keys and search
 * levels, the pause menu, the computer's own swap and fifth-move choices, and how resigning,
 * drawing and match targets end games.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// 人机对局：落子与电脑的应手、暂停菜单、赛制、电脑的三手交换与五手两打
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VersusComputerTest extends Phone {

    @BeforeClass
    public static void startWithoutSound() throws Exception {
        // Unlike TwoPlayerTest, which starts with true and checks the music, these tests start
        // with false.
        start(false);
    }

    static void awaitReply(int stones) throws Exception {
        // A matching stone count alone is not enough: the computer must also have stopped thinking
        // and have no pending reply before the test goes on.
        waitFor("computer's answer", () -> BoardGame.moveCount == stones && !BoardGame.thinking && BoardGame.reply == 0);
    }

    @Test
    public void a_cursorKeysPlaceAStoneAndTheComputerAnswersAtTheChosenLevel() throws Exception {
        // Search levels for difficulties 0, 1 and 2, read from Gomoku.searchLevel after the
        // computer's first reply.
        int[] levels = {2, 4, 5};
        for (int difficulty = 0; difficulty < 3; difficulty++) {
            newMatch(0, difficulty, 0);
            if (difficulty == 0) {
                // NUM6 and NUM8 take the cursor to 909, then NUM4, NUM2 and the four arrows must
                // come back to 808, where NUM5 places the stone.
                press(Canvas.KEY_NUM6, Canvas.KEY_NUM8);
                assertEquals(909, BoardGame.cursorX * 100 + BoardGame.cursorY);
                press(Canvas.KEY_NUM4, Canvas.KEY_NUM2, LEFT, UP, RIGHT, DOWN);
                assertEquals(808, BoardGame.cursorX * 100 + BoardGame.cursorY);
                press(Canvas.KEY_NUM5);
            } else {
                // OK places the stone where the cursor starts, and the check on board[8][8] below
                // shows that this is 808.
                press(OK);
            }
            assertEquals(1, Gomoku.board[8][8]);
            awaitReply(2);
            assertEquals(2, BoardGame.moveColours[1]);
            assertEquals(levels[difficulty], Gomoku.searchLevel);
            assertEquals(100, Gomoku.progressScore);
            // OK again at 808, now taken, must leave two stones and black still to move.
            press(OK);
            assertEquals("an occupied point is refused", 2, BoardGame.moveCount);
            assertEquals(1, BoardGame.toMove);
            toMainMenu();
        }
    }

    @Test
    public void b_pauseMenuResumesUndoesTheReplyWithTheStoneAndReturnsFromSettingsAndHelp() throws Exception {
        newMatch(0, 0, 1);
        play(8, 8);
        awaitReply(2);
        // Pause items used here: 0 resumes, 1 undoes, 4 and 5 open screens 50 and 51, which SOFT2
        // leaves, and 6 asks a question on screen 201.
        pauseMenu(0);
        assertEquals(2, GameFlags.state);
        pauseMenu(1);
        // One undo removes both the computer's reply and the human stone, going from 2 stones to
        // 0.
        waitFor("undone", () -> BoardGame.moveCount == 0);
        assertEquals(1, BoardGame.toMove);
        assertEquals(0, Gomoku.board[8][8]);
        pauseMenu(4);
        screen(50);
        press(SOFT2);
        waitFor("board", () -> GameFlags.state == 2);
        pauseMenu(5);
        screen(51);
        press(SOFT2);
        waitFor("board", () -> GameFlags.state == 2);
        pauseMenu(6);
        screen(201);
        answer(false);
        waitFor("board", () -> GameFlags.state == 2);
        assertEquals(1, GameFlags.boardPhase);
        toMainMenu();
    }

    static int firstEmpty(int... points) {
        // Decodes each row*100 + column candidate and returns the first empty one, or 0 when all
        // are taken.
        for (int p : points) if (Gomoku.board[p / 100][p % 100] == 0) return p;
        return 0;
    }

    // 808 的邻点，两子所在的直线上前后四格没有白子
    static int freeNeighbour() {
        int[][] directions = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        for (int[] d : directions) {
            boolean free = true;
            // Rows and columns 4 to 12 are checked, so the lookup never leaves the board.
            for (int k = -4; k <= 4; k++) free &= Gomoku.board[8 + k * d[0]][8 + k * d[1]] != 2;
            // Returns 808 moved one step along the first clear line; for example, with only the
            // diagonal {1,-1} clear it gives 907.
            if (free) return (8 + d[0]) * 100 + 8 + d[1];
        }
        return 0;
    }

    @Test
    public void c_blacksSecondStoneNextToItsFirstMakesTheComputerSwapAndPlayTwoFifthStones() throws Exception {
        newMatch(0, 0, 1);
        play(8, 8);
        awaitReply(2);
        int near = freeNeighbour();
        // A second black stone next to 808, on a line with no white, is the case where the
        // computer swaps sides.
        play(near / 100, near % 100);
        assertEquals("the computer swaps: the human plays white", 2, BoardGame.humanColour);
        assertEquals(1, BoardGame.settings.roundMode);
        int fourth = firstEmpty(1313, 1312, 1213);
        play(fourth / 100, fourth % 100);
        waitFor("message 1", () -> GameFlags.state == 15);
        // Count: 808, the reply, the neighbour and the fourth stone make 4, and the computer's two
        // fifth stones make 6.
        assertEquals("the computer as black placed two stones", 6, BoardGame.moveCount);
        assertEquals(1, BoardGame.moveColours[5]);
        press(OK, RIGHT);
        // The test reads which stone slot 1 holds before OK removes it, so the removal can be
        // checked by point.
        int removed = BoardGame.fifthStones[GameFlags.slotIndex];
        press(OK);
        assertEquals(2, GameFlags.state);
        assertEquals(0, Gomoku.board[removed / 100][removed % 100]);
        assertEquals(5, BoardGame.moveCount);
        int white = firstEmpty(1314, 1214, 1313);
        play(white / 100, white % 100);
        awaitReply(7);
        assertEquals(1, BoardGame.moveColours[6]);
        toMainMenu();
    }

    @Test
    public void d_farSecondStoneKeepsTheSidesAndTheComputerRemovesTheFifthStoneThatLeavesAnOpenThree() throws Exception {
        // Plays the near and harmless fifth stones in both orders, so the computer must remove the
        // near one whichever order they come in.
        for (int nearFirst = 1; nearFirst >= 0; nearFirst--) {
            newMatch(0, 0, 1);
            play(8, 8);
            awaitReply(2);
            int far = firstEmpty(1403, 1503, 203);
            play(far / 100, far % 100);
            // A far second stone brings no swap, and the computer plays the fourth stone, making
            // 4.
            awaitReply(4);
            assertEquals("no swap", 1, BoardGame.humanColour);
            waitFor("message 0", () -> GameFlags.state == 14);
            press(OK);
            int near = freeNeighbour(), harmless = firstEmpty(1314, 214, 1315);
            int[] fifth = nearFirst == 1 ? new int[] {near, harmless} : new int[] {harmless, near};
            play(fifth[0] / 100, fifth[0] % 100);
            play(fifth[1] / 100, fifth[1] % 100);
            waitFor("message 2", () -> GameFlags.state == 17);
            assertEquals("the stone next to 808 is removed", 0, Gomoku.board[near / 100][near % 100]);
            assertEquals(1, Gomoku.board[harmless / 100][harmless % 100]);
            press(OK);
            // After the removal 5 stones remain, and the computer's white reply makes 6.
            awaitReply(6);
            assertEquals(2, GameFlags.state);
            assertEquals(2, BoardGame.moveColours[5]);
            // Only the first round leaves for the menu; the second keeps its game for the undo
            // checks that follow.
            if (nearFirst == 1) toMainMenu();
        }
        pauseMenu(1);
        waitFor("undone", () -> BoardGame.moveCount == 4);
        // A second undo before any new stone must leave the count at 4.
        pauseMenu(1);
        Thread.sleep(300);
        assertEquals("undo only once until a new stone", 4, BoardGame.moveCount);
        toMainMenu();
    }

    @Test
    public void e_resignAndDrawEndTheGameAndTheMatchEndsAtItsTarget() throws Exception {
        newMatch(0, 0, 1);
        pauseMenu(2);
        // Human resign gives result 4 and the last number 1; the draw (6) keeps it, and a second
        // resign takes it to 2, which ends the match.
        assertGameOver(4, 0, 1);
        nextGame();
        pauseMenu(3);
        assertGameOver(6, 0, 1);
        assertEquals(2, GameFlags.state);
        nextGame();
        pauseMenu(2);
        assertGameOver(4, 0, 2);
        press(OK);
        screen(201);
        answer(false);
        waitFor("new match", () -> GameFlags.state == 2 && GameFlags.boardPhase == 1);
        assertEquals(0, BoardGame.whiteWins);
        pauseMenu(2);
        assertGameOver(4, 0, 1);
        nextGame();
        pauseMenu(2);
        assertGameOver(4, 0, 2);
        press(OK);
        screen(201);
        answer(true);
        screen(101);
        assertEquals(0, GameFlags.boardPhase);
    }
}
