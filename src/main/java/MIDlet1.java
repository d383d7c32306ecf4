/*
 * Creates the game canvas on the first startApp, shows it and starts its loop thread; later
 * startApp calls, as after a pause, change nothing. destroyApp stops the loop and the music
 * player, and exitGame uses it to end the program once.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// 程序入口：显示游戏画布并启动主循环
public final class MIDlet1 extends MIDlet {
    public static MIDlet1 instance;
    public static GameFlags canvas;

    protected void startApp() {
        instance = this;
        // Prevents a second canvas and loop thread after a resume.
        if (canvas == null) {
            canvas = new GameFlags();
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameFlags.running = false;
        GameFlags.soundPlayer.stop();
        if (GameFlags.soundPlayer.player != null) GameFlags.soundPlayer.player.close();
    }

    // 退出游戏（画面 53）
    public static void exitGame() {
        // destroyApp clears running, so repeated calls do nothing.
        if (GameFlags.running) {
            instance.destroyApp(true);
            instance.notifyDestroyed();
        }
    }
}
