/*
 * A full-screen canvas that owns the game loop and the program's shared static state. Its run loop
 * calls BoardGame.update, requests a repaint and waits in serviceRepaints for paint to finish
 * before sleeping 50 ms, so update and paint take turns. keyPressed only records the latest key;
 * the screen drawn by paint reads and clears it. paint chooses what to draw from state: menu
 * screens, the board, the rules, the swap question or a message. drawRegion draws one rectangle of
 * a sprite sheet by clipping, and the strip and level-cell helpers build on it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 全屏游戏画布：主循环、按键与按 state 分发的绘制
public final class GameFlags extends Canvas implements Runnable {
    /**
     * state selects what paint draws. keyCode is -99 while no key is waiting. boardPhase is 1
     * during play and 2 after a game ends. slotIndex picks one of the two fifth stones, and
     * stepCounter drives its blinking.
     */
    public static int state, keyCode = -99, screenWidth, screenHeight, boardPhase, bannerRow, slotIndex, stepCounter, bufferedKey, soundChoice;
    /**
     * running keeps the loop going; destroyApp clears it.
     */
    public static boolean removalPending, soundEnabled, versusComputer, evaluated, running;
    public static SoundPlayer soundPlayer = new SoundPlayer();
    public static Image backgroundImage, pieceImage, fadeImage;

    public GameFlags() {
        // Full-screen mode is set before the size is read, so screenWidth and screenHeight are the
        // full-screen size.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // 没有画面负责加载的图片，以及画面 200、101 的图片
        GameScreens.cloudStripImage = loadImage("yuntiao.png");
        GameScreens.tabIconImage = loadImage("tubiao.png");
        GameScreens.cornerImage = loadImage("jiao.png");
        fadeImage = loadImage("jiazai.png");
        GameScreens.dialogBg = loadImage("uibg.png");
        GameScreens.pie1Image = loadImage("1pie.png");
        GameScreens.pie2Image = loadImage("2pie.png");
        GameScreens.pie3Image = loadImage("3pie.png");
        GameScreens.biImage = loadImage("bi.png");
        GameScreens.menuImage = loadImage("menu.png");
        GameScreens.moImage = loadImage("mo.png");
        GameScreens.gameBg = loadImage("ui0.png");
        // The program starts on menu screen 200, the sound question; MIDlet1 starts the loop
        // thread after this constructor returns.
        state = 1;
        GameScreens.currentScreen = 200;
        running = true;
    }

    public void run() {
        while (running) {
            BoardGame.update();
            repaint();
            // Blocks until paint, and with it the key handling, has finished before the loop
            // sleeps.
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void keyPressed(int key) {
        // Only the latest key is kept: a second press before a frame uses the first one replaces
        // it.
        keyCode = key;
    }

    protected void paint(Graphics g) {
        switch (state) {
            case 1:
                GameScreens.render(g);
                break;
            case 2:
            case 16:
            case 18:
                BoardGame.draw(g);
                break;
            case 3:
                GameScreens.drawRules(g);
                break;
            case 12:
                GameScreens.drawSwapQuestion(g);
                break;
            case 14:
                GameScreens.drawMessage(g, 0);
                break;
            case 15:
                GameScreens.drawMessage(g, 1);
                break;
            case 17:
                GameScreens.drawMessage(g, 2);
                break;
        }
    }

    // 把 img 中 (srcX, srcY, w, h) 的部分画在 (x, y)
    public static void drawRegion(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h) {
        // The clip is saved, narrowed to the target rectangle, and then restored. The whole image
        // is drawn shifted so only the source rectangle shows: srcX 26 with w 13 draws the image
        // at x - 26, and only 13 px stay visible.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(x, y, w, h);
        g.drawImage(img, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
        g.setClip(cx, cy, cw, ch);
    }

    // 画 frames 等分的图条中的第 frame 帧，vertical 为 1 时竖向排列
    public static void drawAnimStrip(Graphics g, Image img, int x, int y, int frame, int frames, int vertical) {
        if (vertical == 1) {
            int h = img.getHeight() / frames;
            // frame % frames wraps: 4 frames with frame 6 draw frame 2.
            drawRegion(g, img, x, y, 0, frame % frames * h, img.getWidth(), h);
        } else {
            int w = img.getWidth() / frames;
            drawRegion(g, img, x, y, frame % frames * w, 0, w, img.getHeight());
        }
    }

    // 关卡格：底框、关卡号 index + 1，selected 为 1 时高亮
    public static void drawCell(Graphics g, int x, int y, int index, int selected) {
        // Each digitRects row is {x, y, w, h} within digitImage. The cell frame has a second
        // variant one width to the right, which selected = 1 picks.
        int[] frame = GameScreens.digitRects[0], digit = GameScreens.digitRects[1], mark = GameScreens.digitRects[2];
        drawRegion(g, GameScreens.digitImage, x, y, frame[0] + frame[2] * selected, frame[1], frame[2], frame[3]);
        // Two digit cells are centred in the frame, tens then units, so numbers run from 01 to 99.
        int number = index + 1, dx = x + (frame[2] - 2 * digit[2]) / 2;
        drawRegion(g, GameScreens.digitImage, dx, y + 2, digit[0] + number / 10 * digit[2], digit[1], digit[2], digit[3]);
        drawRegion(g, GameScreens.digitImage, dx + digit[2], y + 2, digit[0] + number % 10 * digit[2], digit[1], digit[2], digit[3]);
        if (selected == 1) drawRegion(g, GameScreens.digitImage, x - mark[2] - 1, y + 1, mark[0], mark[1], mark[2], mark[3]);
    }

    public static Image loadImage(String name) {
        try {
            // Names resolve from the root of the resources; on failure the caller gets null.
            return Image.createImage("/" + name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
