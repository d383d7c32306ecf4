/*
 * Test base class that boots MIDlet1 in MicroEmulator's headless mode inside the test's JVM, so
 * tests read the game's static fields directly. press sends keys through the emulator's event
 * queue and waits until the game has used them. waitFor, screen and pressUntil poll those fields
 * with time and press limits. The navigation helpers (menus, modes, rules, moves, answers) are
 * built only from these.
 */
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;

// 测试用的手机：在 MicroEmulator 的 Headless 模式里启动 MIDlet1，像玩家一样按键并等候画面
public abstract class Phone {
    /**
     * These are the codes handleKeys checks: -1..-4 arrows, -5 OK, -6 opens the pause screen, -7
     * goes back.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, SOFT1 = -6, SOFT2 = -7;

    // 启动并回答声音询问
    public static void start(boolean sound) throws Exception {
        // The tests read the game's static fields, which needs the game classes loaded by the same
        // class loader as the test.
        Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml", "MIDlet1"});
        waitFor("sound question", () -> GameFlags.state == 1 && GameScreens.currentScreen == 200);
        // RIGHT moves the sound question to no; OK answers it.
        if (!sound) press(RIGHT);
        press(OK);
    }

    // 按键经模拟器的事件队列送到画布，等画面用掉它
    public static void press(int... keys) throws Exception {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
            CountDownLatch delivered = new CountDownLatch(1);
            // callSerially runs after the events already queued, so when the latch opens
            // keyPressed has run. A 5 s timeout is left to the waitFor that follows.
            Display.getDisplay(MIDlet1.instance).callSerially(delivered::countDown);
            delivered.await(5, TimeUnit.SECONDS);
            // -99 means the screen has read and cleared the key; the 120 ms pause that follows
            // lets its effects settle.
            waitFor("key " + key + " taken", () -> GameFlags.keyCode == -99);
            Thread.sleep(120);
        }
    }

    // 按 key 直到 done 成立
    public static void pressUntil(BooleanSupplier done, int key) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            // 40 presses is enough to cross 28 puzzle levels.
            if (i == 40) throw new AssertionError("key " + key + " does not get there");
            press(key);
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Polls every 20 ms for up to 60 s, long enough for the computer's search.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    public static void screen(int number) throws Exception {
        waitFor("screen " + number, () -> GameFlags.state == 1 && GameScreens.currentScreen == number);
    }

    // 主菜单选第 index 项
    public static void mainMenu(int index) throws Exception {
        screen(101);
        pressUntil(() -> GameScreens.menuIndex == index, DOWN);
        press(OK);
    }

    // 从主菜单进入模式画面选第 mode 项：0 人机、1 双人、2 棋局挑战
    public static void chooseMode(int mode) throws Exception {
        mainMenu(0);
        screen(0);
        // Going right until at or past the mode, then left until at or before it, lands on the
        // mode from either side.
        pressUntil(() -> GameScreens.modeIndex >= mode, RIGHT);
        pressUntil(() -> GameScreens.modeIndex <= mode, LEFT);
        press(OK);
    }

    // 从主菜单进入对局：mode 0 人机、1 双人；人机时 difficulty 0..2；赛制 roundChoice；棋盘特效开关
    public static void newMatch(int mode, int difficulty, int roundChoice) throws Exception {
        newMatch(mode, difficulty, roundChoice, true);
    }

    public static void newMatch(int mode, int difficulty, int roundChoice, boolean effect) throws Exception {
        chooseMode(mode);
        // Only the versus-computer mode shows the difficulty screen 85.
        if (mode == 0) {
            screen(85);
            pressUntil(() -> GameScreens.difficultyCursor == difficulty, RIGHT);
            press(OK);
        }
        waitFor("rules screen", () -> GameFlags.state == 3);
        // rulesCursor 1 is the round row; UP moves to the effect row so the toggle hits the
        // effect.
        if (GameScreens.rulesCursor == 1) press(UP);
        if (GameScreens.effectsOn != effect) press(RIGHT);
        press(DOWN);
        pressUntil(() -> GameScreens.roundChoice == roundChoice, RIGHT);
        press(OK);
        waitFor("board", () -> GameFlags.state == 2 && GameFlags.boardPhase == 1);
    }

    // 把光标移到 (x, y) 落子
    public static void play(int x, int y) throws Exception {
        // A human turn needs the board state with no computer search running and no reply waiting.
        waitFor("turn", () -> GameFlags.state == 2 && !BoardGame.thinking && BoardGame.reply == 0);
        for (int i = 0; i < 30 && (BoardGame.cursorX != x || BoardGame.cursorY != y); i++) {
            // The cursor moves along x first, then along y, capped at 30 presses before the
            // assert.
            press(BoardGame.cursorX < x ? RIGHT : BoardGame.cursorX > x ? LEFT : BoardGame.cursorY < y ? DOWN : UP);
        }
        assertEquals("cursor", x * 100 + y, BoardGame.cursorX * 100 + BoardGame.cursorY);
        press(OK);
    }

    // 一局结束：结果横幅的行与双方的胜局数
    public static void assertGameOver(int banner, int blackWins, int whiteWins) throws Exception {
        waitFor("game over", () -> GameFlags.boardPhase == 2);
        assertEquals("banner", banner, GameFlags.bannerRow);
        assertEquals("black's count", blackWins, BoardGame.blackWins);
        assertEquals("white's count", whiteWins, BoardGame.whiteWins);
    }

    // 一局结束后按键开始下一局
    public static void nextGame() throws Exception {
        press(OK);
        // The new game is ready when only preset stones remain.
        waitFor("next game", () -> GameFlags.boardPhase == 1 && BoardGame.moveCount == BoardGame.presetCount);
    }

    // 回答询问画面（换棋、退出）：是或否
    public static void answer(boolean yes) throws Exception {
        // The swap question (state 12) has its own cursor; in both cursors, 0 is yes and 1 is no.
        boolean swap = GameFlags.state == 12;
        pressUntil(() -> (swap ? GameScreens.swapCursor : GameScreens.yesNoCursor) == (yes ? 0 : 1), RIGHT);
        press(OK);
    }

    // 回主菜单：暂停菜单的最后一项，询问时答是
    public static void toMainMenu() throws Exception {
        // Entry 6 of the pause menu leads to the quit question 201.
        pauseMenu(6);
        screen(201);
        answer(true);
        screen(101);
    }

    // 暂停菜单选第 index 项
    public static void pauseMenu(int index) throws Exception {
        press(SOFT1);
        screen(68);
        pressUntil(() -> GameScreens.pauseCursor <= index, UP);
        pressUntil(() -> GameScreens.pauseCursor >= index, DOWN);
        press(OK);
    }
}
