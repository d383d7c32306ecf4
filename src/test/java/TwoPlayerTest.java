/*
 * Two-player tests that share one running game through the static fields of GameFlags, BoardGame
 * and Gomoku, so NAME_ASCENDING order is required: b and c start matches, d continues c's
 * position, and e and f call nextGame first. The opening helper plays a fixed six-move opening in
 * which white answers the swap question, then black places two fifth stones and white removes one.
 * Later tests build their positions on top of that opening.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// 双人对局：轮流落子、三手交换、五手两打、胜负与和棋、棋盘特效
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TwoPlayerTest extends Phone {

    @BeforeClass
    public static void startWithSound() throws Exception {
        // Starts the game with true; test a then checks that sound is enabled and the music player
        // is running.
        start(true);
    }

    @Test
    public void a_yesToTheSoundQuestionStartsTheMusic() throws Exception {
        screen(101);
        assertTrue(GameFlags.soundEnabled);
        // STARTED is the MIDP media Player state for playback in progress, so this checks that the
        // music is really playing.
        assertEquals(javax.microedition.media.Player.STARTED, GameFlags.soundPlayer.player.getState());
    }

    // 开局到第六手：黑 808、809，白 807、707，第五手黑下 810 与 1313，白打掉 1313
    static void opening(boolean swap) throws Exception {
        play(8, 8);
        // Colour 1 is black and 2 is white; after black's first stone white moves and roundMode is
        // 1, and white's reply sets it back to 0.
        assertEquals(2, BoardGame.toMove);
        assertEquals(1, BoardGame.settings.roundMode);
        play(8, 7);
        assertEquals(1, BoardGame.toMove);
        assertEquals(0, BoardGame.settings.roundMode);
        play(8, 9);
        // Black's third stone (the second black stone) raises the swap question, state 12, which
        // white answers.
        waitFor("swap question", () -> GameFlags.state == 12);
        answer(swap);
        waitFor("board", () -> GameFlags.state == 2);
        // A yes makes the human colour 2, a no keeps it 1, but white plays the fourth stone either
        // way.
        assertEquals(swap ? 2 : 1, BoardGame.humanColour);
        assertEquals(2, BoardGame.toMove);
        play(7, 7);
        assertEquals("white plays the fourth stone", 2, Gomoku.board[7][7]);
        waitFor("message 0", () -> GameFlags.state == 14);
        press(OK);
        assertEquals(2, BoardGame.settings.step);
        play(8, 10);
        // Black still has the move after 810 because the fifth move is two stones; 1313 is the
        // second.
        assertEquals("black places a second stone", 1, BoardGame.toMove);
        press(SOFT1);
        assertEquals("left soft key opens no menu", 2, GameFlags.state);
        play(13, 13);
        waitFor("message 1", () -> GameFlags.state == 15);
        press(OK);
        // State 16 is white choosing which of the two fifth stones to remove, and RIGHT moves the
        // choice to slot 1.
        assertEquals(16, GameFlags.state);
        press(SOFT1);
        assertEquals("left soft key opens no menu", 16, GameFlags.state);
        press(RIGHT);
        assertEquals(1, GameFlags.slotIndex);
        // LEFT then RIGHT comes back to slot 1, and OK removes 1313, which test c confirms by
        // keeping 810.
        press(LEFT, RIGHT, OK);
        assertEquals(2, GameFlags.state);
    }

    @Test
    public void b_whiteIsAskedToSwapAfterTheThirdStoneAndYesSwapsTheSides() throws Exception {
        newMatch(1, 0, 3);
        opening(true);
    }

    @Test
    public void c_noKeepsTheSidesAndTheFifthMoveIsTwoStonesOfWhichWhiteRemovesOne() throws Exception {
        // Test b left its game open, so the menu is reached first.
        toMainMenu();
        newMatch(1, 0, 3);
        opening(false);
        assertEquals(0, Gomoku.board[13][13]);
        assertEquals(1, Gomoku.board[8][10]);
        assertEquals(5, BoardGame.moveCount);
        assertEquals(2, BoardGame.toMove);
    }

    @Test
    public void d_fiveWinsAndItsCountGoesUp() throws Exception {
        // From c's position white plays 1212 and 1213, while black adds 811 and 812 to 808, 809
        // and 810, making five on row 8.
        play(12, 12);
        play(8, 11);
        play(12, 13);
        play(8, 12);
        // In assertGameOver the last two numbers go 1,0 here, 1,1 after e's white win and stay 1,1
        // after f's draw, following black's and white's wins.
        assertGameOver(0, 1, 0);
        // With a 320-pixel screen the banner top must reach 160 - 16 = 144, so bannerDrop has to
        // reach 18, since -35 + 180 = 145.
        waitFor("banner in the middle", () -> -35 + GameScreens.bannerDrop * 10 >= GameFlags.screenHeight / 2 - 33 / 2);
        // Draws each banner row onto an off-screen 240 by 320 image, so the test fails only if
        // drawing throws.
        javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
        for (int row = 0; row < GameScreens.bannerRows.length; row++) GameScreens.drawResultBanner(g, row);
    }

    @Test
    public void e_blacksDoubleThreeLoses() throws Exception {
        nextGame();
        opening(false);
        // Each number is row*100 + column; white gets 1212, 1214, 1012, 1010 and 1110, while black
        // gets 412, 512, 613 and 614.
        int[] moves = {1212, 412, 1214, 512, 1012, 613, 1010, 614, 1110};
        for (int p : moves) play(p / 100, p % 100);
        // Black at 612 makes 412-512-612 and 612-613-614 at once, a double three, which ends the
        // game with result 2.
        play(6, 12);
        assertGameOver(2, 1, 1);
    }

    @Test
    public void f_aFullBoardIsADraw() throws Exception {
        nextGame();
        // 摆满棋盘（同色最多两子相连），只留 (8,8) 给黑方
        int n = 0;
        for (int x = 1; x <= 15; x++) {
            for (int y = 1; y <= 15; y++) {
                if (x == 8 && y == 8) continue;
                // Along x the colours run in pairs (x = 1..4 with y = 1 gives 3, 0, 1, 2: white,
                // black, black, white), along y they alternate, and both diagonals change by 3 or
                // by -1, so no line holds three of one colour.
                int colour = (x + 2 * y) % 4 < 2 ? 1 : 2;
                Gomoku.board[x][y] = colour;
                // Filling the move history to match the board leaves moveCount at 224, so 808 is
                // the 225th and last point.
                BoardGame.movePoints[n] = x * 100 + y;
                BoardGame.moveColours[n++] = colour;
            }
        }
        BoardGame.moveCount = n;
        // The pattern puts black at 808 ((8 + 16) % 4 = 0), so the last stone still makes no line
        // and the full board ends in a draw, result 6.
        play(8, 8);
        assertGameOver(6, 1, 1);
    }

    @Test
    public void g_boardEffectShowsAtTheLastStoneOnlyWhenOn() throws Exception {
        nextGame();
        toMainMenu();
        // The fourth argument switches the board effect; with it on, effectFrame must change
        // within 300 ms of a stone, and with it off it must stay put.
        newMatch(1, 0, 0, true);
        play(8, 8);
        int frame = GameScreens.effectFrame;
        Thread.sleep(300);
        assertNotEquals(frame, GameScreens.effectFrame);
        toMainMenu();
        newMatch(1, 0, 0, false);
        play(8, 8);
        frame = GameScreens.effectFrame;
        Thread.sleep(300);
        assertEquals(frame, GameScreens.effectFrame);
    }
}
