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
        start(false);
    }

    static void awaitReply(int stones) throws Exception {
        waitFor("computer's answer", () -> BoardGame.moveCount == stones && !BoardGame.thinking && BoardGame.reply == 0);
    }

    @Test
    public void a_cursorKeysPlaceAStoneAndTheComputerAnswersAtTheChosenLevel() throws Exception {
        int[] levels = {2, 4, 5};
        for (int difficulty = 0; difficulty < 3; difficulty++) {
            newMatch(0, difficulty, 0);
            if (difficulty == 0) {
                press(Canvas.KEY_NUM6, Canvas.KEY_NUM8);
                assertEquals(909, BoardGame.cursorX * 100 + BoardGame.cursorY);
                press(Canvas.KEY_NUM4, Canvas.KEY_NUM2, LEFT, UP, RIGHT, DOWN);
                assertEquals(808, BoardGame.cursorX * 100 + BoardGame.cursorY);
                press(Canvas.KEY_NUM5);
            } else {
                press(OK);
            }
            assertEquals(1, Gomoku.board[8][8]);
            awaitReply(2);
            assertEquals(2, BoardGame.moveColours[1]);
            assertEquals(levels[difficulty], Gomoku.searchLevel);
            assertEquals(100, Gomoku.progressScore);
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
        pauseMenu(0);
        assertEquals(2, GameFlags.state);
        pauseMenu(1);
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
        for (int p : points) if (Gomoku.board[p / 100][p % 100] == 0) return p;
        return 0;
    }

    // 只留下黑子 keep、去掉 other 时黑方的双威胁点数
    static int threatsKeeping(int keep, int other) {
        int[] count = new int[1];
        Gomoku.board[other / 100][other % 100] = 0;
        Gomoku.board[keep / 100][keep % 100] = 1;
        Gomoku.findThreeMoves(1, count, new short[225]);
        return count[0];
    }

    @Test
    public void c_computerAsWhiteDecidesTheSwapRemovesOneFifthStoneByTheRuleAndPlays() throws Exception {
        newMatch(0, 0, 1);
        play(8, 8);
        awaitReply(2);
        int third = firstEmpty(1008, 1009, 1010, 608);
        play(third / 100, third % 100);
        awaitReply(4);
        assertEquals("two black stones show no double threat: no swap", 1, BoardGame.humanColour);
        waitFor("message 0", () -> GameFlags.state == 14);
        press(OK);
        int near = firstEmpty(908, 909, 708, 709, 807, 810);
        play(1, 15);
        play(near / 100, near % 100);
        waitFor("message 2", () -> GameFlags.state == 17);
        int kept = Gomoku.board[1][15] == 1 ? 115 : near, removed = kept == 115 ? near : 115;
        assertEquals("one of the two is removed", 0, Gomoku.board[removed / 100][removed % 100]);
        int keptThreats = threatsKeeping(kept, removed), otherThreats = threatsKeeping(removed, kept);
        threatsKeeping(kept, removed);
        assertTrue("the stone kept leaves black no more double threats", keptThreats <= otherThreats);
        press(OK);
        awaitReply(6);
        assertEquals(2, GameFlags.state);
        assertEquals(2, BoardGame.moveColours[5]);
        pauseMenu(1);
        waitFor("undone", () -> BoardGame.moveCount == 4);
        pauseMenu(1);
        Thread.sleep(300);
        assertEquals("undo only once until a new stone", 4, BoardGame.moveCount);
        toMainMenu();
    }

    @Test
    public void d_resignAndDrawEndTheGameAndTheMatchEndsAtItsTarget() throws Exception {
        newMatch(0, 0, 1);
        pauseMenu(2);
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
