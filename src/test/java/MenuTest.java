/*
 * UI tests run in the emulator with the sound answered no, in name order; each test starts on main
 * menu 101, where the previous one left off, and z runs last because it ends the MIDlet. They
 * cover the five main menu entries, help pages 80..83, the sound screen 50, about 52, the modes
 * screen 0 with its difficulty (85) and puzzle list (86), and the rules screen.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// 启动、声音询问（否）、主菜单与它打开的各画面
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends Phone {

    @BeforeClass
    public static void startWithoutSound() throws Exception {
        start(false);
    }

    @Test
    public void a_noToTheSoundQuestionLeavesTheMusicOffAndOpensTheMainMenu() throws Exception {
        // With no sound chosen, no player object is ever created.
        screen(101);
        assertFalse(GameFlags.soundEnabled);
        assertNull(GameFlags.soundPlayer.player);
    }

    @Test
    public void b_eachMainMenuEntryOpensItsScreenAndGoesBack() throws Exception {
        // Entries 0..3 open screens 0, 51, 50 and 52. The cursor stays on 3 after the loop, so one
        // DOWN gives 4 (exit) and the next wraps to 0.
        int[] screens = {0, 51, 50, 52};
        for (int i = 0; i < screens.length; i++) {
            mainMenu(i);
            screen(screens[i]);
            press(SOFT2);
            screen(101);
        }
        press(DOWN);
        assertEquals(4, GameScreens.menuIndex);
        press(DOWN);
        assertEquals("five entries, wrapping", 0, GameScreens.menuIndex);
    }

    @Test
    public void c_helpPagesPageUpAndDownAndGoBack() throws Exception {
        mainMenu(1);
        screen(51);
        for (int page = 0; page < 4; page++) {
            if (page > 0) press(DOWN);
            assertEquals(page, GameScreens.helpCursor);
            press(OK);
            screen(80 + page);
            assertEquals(0, GameScreens.textPage);
            if (page == 0) {
                press(DOWN);
                assertEquals(1, GameScreens.textPage);
                // Two UPs from text page 1 stop at page 0.
                press(UP, UP);
                assertEquals(0, GameScreens.textPage);
            }
            press(SOFT2);
            screen(51);
        }
        press(SOFT2);
        screen(101);
    }

    @Test
    public void d_aboutPageGoesBackToTheMainMenu() throws Exception {
        mainMenu(3);
        screen(52);
        press(SOFT2);
        screen(101);
    }

    @Test
    public void e_soundScreenStartsAndStopsTheMusic() throws Exception {
        mainMenu(2);
        screen(50);
        // soundChoice 0 turns the music on and 1 turns it off; SOFT1 applies the choice.
        pressUntil(() -> GameFlags.soundChoice == 0, DOWN);
        press(SOFT1);
        assertTrue(GameFlags.soundEnabled);
        assertEquals(Player.STARTED, GameFlags.soundPlayer.player.getState());
        press(DOWN, SOFT1);
        assertFalse(GameFlags.soundEnabled);
        assertNotEquals(Player.STARTED, GameFlags.soundPlayer.player.getState());
        press(SOFT2);
        screen(101);
    }

    @Test
    public void f_modesLeadToTheBoardThroughTheRulesScreen() throws Exception {
        // Versus the computer at difficulty 2 with roundChoice 0 gives winTarget 1; leaving the
        // board sets boardPhase back to 0.
        newMatch(0, 2, 0);
        assertTrue(GameFlags.versusComputer);
        assertTrue(GameScreens.canOfferDraw);
        assertEquals(1, BoardGame.winTarget);
        toMainMenu();
        assertEquals(0, GameFlags.boardPhase);
        newMatch(1, 0, 1);
        assertFalse(GameFlags.versusComputer);
        assertEquals(2, BoardGame.winTarget);
        toMainMenu();
    }

    @Test
    public void g_levelListMovesWithinItsLevelsAndGoesBack() throws Exception {
        chooseMode(2);
        screen(86);
        assertTrue(GameScreens.puzzleMode);
        // LEFT stops at 0. RIGHT then DOWN reaches 5, so rows hold four levels, and RIGHT stops at
        // 27.
        press(LEFT);
        assertEquals(0, GameScreens.rankCursor);
        press(RIGHT, DOWN);
        assertEquals(5, GameScreens.rankCursor);
        press(UP);
        assertEquals(1, GameScreens.rankCursor);
        pressUntil(() -> GameScreens.rankCursor == 27, RIGHT);
        press(RIGHT);
        assertEquals("28 levels", 27, GameScreens.rankCursor);
        // Going back from the list turns puzzle mode off.
        press(SOFT2);
        screen(0);
        assertFalse(GameScreens.puzzleMode);
        pressUntil(() -> GameScreens.modeIndex == 2, RIGHT);
        press(OK);
        screen(86);
        press(RIGHT, OK);
        waitFor("puzzle board", () -> GameFlags.state == 2 && GameFlags.boardPhase == 1);
        assertEquals(1, BoardGame.winTarget);
        // A puzzle starts with stones already placed.
        assertTrue(BoardGame.moveCount > 0);
        toMainMenu();
    }

    @Test
    public void h_rulesScreenTogglesTheEffectAndCyclesTheMatchLength() throws Exception {
        chooseMode(1);
        waitFor("rules screen", () -> GameFlags.state == 3);
        // UP selects the effect row, where RIGHT and LEFT toggle it; on the round row RIGHT steps
        // roundChoice modulo 4 and LEFT steps back.
        press(UP);
        boolean effect = GameScreens.effectsOn;
        press(RIGHT);
        assertEquals(!effect, GameScreens.effectsOn);
        press(LEFT);
        assertEquals(effect, GameScreens.effectsOn);
        press(DOWN);
        int round = GameScreens.roundChoice;
        for (int i = 1; i <= 4; i++) {
            press(RIGHT);
            assertEquals((round + i) % 4, GameScreens.roundChoice);
        }
        press(LEFT);
        assertEquals((round + 3) % 4, GameScreens.roundChoice);
        press(OK);
        waitFor("board", () -> GameFlags.state == 2 && GameFlags.boardPhase == 1);
        assertEquals(GameScreens.roundChoice + 1, BoardGame.winTarget);
        toMainMenu();
    }

    @Test
    public void z_exitEndsTheMidlet() throws Exception {
        mainMenu(4);
        // Entry 4 exits; the emulator no longer holds MIDlet1 and the loop flag is off.
        waitFor("MIDlet ended", () -> !(MIDletBridge.getCurrentMIDlet() instanceof MIDlet1));
        assertFalse(GameFlags.running);
    }
}
