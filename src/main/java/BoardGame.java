/*
 * Runs a gomoku match on a 15 by 15 board, with all state in static fields shared by the canvas
 * loop, the paint path and a worker thread. GameFlags.run calls update every tick: it acts on
 * flags left by menus (restart, resign, draw, undo, swap), then either plays a finished computer
 * reply or starts a worker that calls Gomoku.computeMove and posts the point in reply. draw paints
 * the board and then calls handleKeys, so human moves are made during paint. Human and computer
 * stones both go through place, which judges the stone and runs the swap after the third move and
 * the two-stone fifth move. Points are packed as x * 100 + y.
 */
import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// 棋盘：人机、双人与棋局挑战的对局（国际规则，三手交换，五手两打）
public final class BoardGame implements Runnable {
    /**
     * nextScene gates restart in update; winTarget is the number of won games that ends the match,
     * set in newMatch.
     */
    public static int nextScene, blackWins, whiteWins, winTarget;
    /**
     * Consumed by update, which starts a new match only while nextScene is 101.
     */
    public static boolean restart;
    public static GameSettings settings = new GameSettings();

    // 第 1 路交叉点在 (left, top)，格距 cell
    public static int left = 15, top = 62, cell = 15;
    // 初级、中级、高级的电脑难度
    public static int[] levels = {2, 4, 5};
    /**
     * The cursor is kept within 1..15 by handleKeys. presetCount counts the stones a puzzle starts
     * with, and undo never removes below it.
     */
    public static int cursorX = 8, cursorY = 8, toMove, humanColour, moveCount, presetCount;
    // 落子记录：点为 x * 100 + y，颜色 1 黑 2 白
    public static int[] movePoints = new int[225], moveColours = new int[225], fifthStones = new int[2];
    /**
     * Set by undo and cleared only when a human places by key, so one undo is allowed per new
     * stone.
     */
    public static boolean undoUsed;
    /**
     * Set by update before the worker starts and cleared by the worker after it writes reply, so a
     * second worker is never started while one runs.
     */
    public static volatile boolean thinking;
    /**
     * Zero means no computer move is waiting; nonzero is a packed point for update to play.
     */
    public static volatile int reply;

    // 棋盘的循环：接手菜单的标志与电脑的落子
    public static synchronized void update() {
        // Both update and handleKeys are static synchronized, so a placement from the loop and one
        // from a key never interleave.
        if (restart && nextScene == 101) {
            restart = false;
            newMatch();
        }
        // The resigning side is the key holder, so the other colour wins: roundMode 0 (holder
        // plays black) gives the win to white (2). The banner row is left as it was.
        if (GameSettings.resignRequested) {
            GameSettings.resignRequested = false;
            GameFlags.state = 2;
            endGame(settings.roundMode == 1 ? 1 : 2, GameFlags.bannerRow);
        }
        // A draw changes neither win count; banner row 6.
        if (GameSettings.drawOffered) {
            GameSettings.drawOffered = false;
            GameFlags.state = 2;
            endGame(0, 6);
        }
        if (GameSettings.undoRequested) {
            GameSettings.undoRequested = false;
            undo();
        }
        if (GameSettings.swapAnswered) {
            GameSettings.swapAnswered = false;
            if (GameSettings.swapAccepted) swapSides();
        }
        // State 18 is drawn as the board by paint; here it returns to normal play.
        if (GameFlags.state == 18) GameFlags.state = 2;
        // Computer moves happen only in normal play with no worker running; a finished reply is
        // placed on this loop thread, not by the worker.
        if (GameFlags.state == 2 && GameFlags.boardPhase == 1 && !thinking) {
            if (reply != 0) {
                int p = reply;
                reply = 0;
                place(p / 100, p % 100);
            } else if (!isHuman(toMove)) {
                thinking = true;
                new Thread(new BoardGame()).start();
            }
        }
    }

    // 电脑思考，结果交给 update
    public void run() {
        // One-element arrays act as out parameters for computeMove.
        int[] x = new int[1], y = new int[1];
        // Puzzles always use level 5; otherwise the difficulty cursor 0..2 picks 2, 4 or 5 from
        // levels.
        Gomoku.computeMove(x, y, toMove, GameScreens.puzzleMode ? 5 : levels[GameScreens.difficultyCursor]);
        // reply is written before thinking is cleared, so update never sees thinking false with
        // the reply missing.
        reply = x[0] * 100 + y[0];
        thinking = false;
    }

    // 与画面一样在绘制时处理按键
    private static synchronized void handleKeys() {
        // -99 is the no-key value, the same as keyCode's initial value in GameFlags.
        int k = GameFlags.keyCode;
        // Both the -1..-5 codes and keypad 2, 4, 5, 6, 8 are accepted. This local left hides the
        // board origin field of the same name inside this method.
        boolean left = k == -3 || k == Canvas.KEY_NUM4, right = k == -4 || k == Canvas.KEY_NUM6;
        boolean up = k == -1 || k == Canvas.KEY_NUM2, down = k == -2 || k == Canvas.KEY_NUM8;
        boolean ok = k == -5 || k == Canvas.KEY_NUM5;
        // Keys pressed while the computer thinks are not acted on, yet they are still cleared
        // below and so are lost.
        if (k == -99 || thinking) {
            // 没有按键，或电脑在思考
        } else if (GameFlags.boardPhase == 2) {
            // 一局结束：按键开始下一局，或在一方达到赛制的胜局数时询问
            if (blackWins >= winTarget || whiteWins >= winTarget) {
                GameFlags.state = 1;
                GameScreens.currentScreen = 201;
            } else {
                newGame();
            }
        } else if (GameFlags.state == 16) {
            // 白方在两个黑子中选一个打掉
            if (left || right || up || down) {
                // Any arrow switches between the two candidate stones, slotIndex 0 and 1.
                GameFlags.slotIndex = 1 - GameFlags.slotIndex;
            } else if (ok) {
                removeStone(fifthStones[GameFlags.slotIndex]);
                GameFlags.removalPending = false;
                GameFlags.state = 2;
            }
        } else if (GameFlags.boardPhase == 1 && isHuman(toMove)) {
            if (left) {
                if (cursorX > 1) cursorX--;
            } else if (right) {
                if (cursorX < 15) cursorX++;
            } else if (up) {
                if (cursorY > 1) cursorY--;
            } else if (down) {
                if (cursorY < 15) cursorY++;
            } else if (ok) {
                // Occupied points are ignored.
                if (Gomoku.board[cursorX][cursorY] == 0) {
                    undoUsed = false;
                    place(cursorX, cursorY);
                }
            } else if (k == -6 && settings.step == 0) {
                GameFlags.state = 1;
                GameScreens.currentScreen = 68;
            }
        }
        // The key is cleared every frame whether or not it was used.
        GameScreens.clearKey();
    }

    private static boolean computerPlays() {
        return GameScreens.puzzleMode || GameFlags.versusComputer;
    }

    private static boolean isHuman(int colour) {
        return !computerPlays() || colour == humanColour;
    }

    // 人机时为人的颜色，双人时为该走的一方
    private static void setRoundMode() {
        // Example: versus the computer with the human on white gives 1; in two-player mode with
        // white to move it also gives 1.
        settings.roundMode = (computerPlays() ? humanColour : toMove) - 1;
    }

    private static void place(int x, int y) {
        // The colour is kept here because toMove is changed further down.
        int colour = toMove;
        addStone(x * 100 + y, colour);
        // Per AiTest, 2 means five (a win) and 1 means a forbidden black stone; any other result
        // lets play continue.
        int result = ThreatScanner.evaluatePosition(x, y, colour);
        if (result == 2) {
            // The banner row is 0 for a black win and 1 for a white win.
            endGame(colour, colour - 1);
        } else if (result == 1) {
            // A forbidden black stone gives the game to white, banner row 2.
            endGame(2, 2);
        } else if (GameScreens.puzzleMode && colour == 1 && !Gomoku.findFiveWin(1, null, null)) {
            // 棋局中黑方每一子都要冲四
            endGame(2, 1);
        } else if (moveCount == 225) {
            endGame(0, 6);
        } else if (settings.step > 0) {
            // 五手两打：黑方连落两子，白方打掉一子
            fifthStones[2 - settings.step] = x * 100 + y;
            if (--settings.step == 0) {
                toMove = 2;
                if (isHuman(2)) {
                    GameFlags.state = 15;
                } else {
                    // The computer removes the stone that leaves black weaker. If keeping slot 0
                    // scores no more than keeping slot 1, slot 1 is removed; for example scores
                    // 256 and 3 remove slot 0.
                    removeStone(fifthStones[threatsKeeping(0) <= threatsKeeping(1) ? 1 : 0]);
                    GameFlags.state = 17;
                }
            }
        } else {
            toMove = 3 - colour;
            // Both opening rules are skipped in puzzles. moveCount 3 means white is about to play
            // the fourth stone; moveCount 4 means black is about to play the fifth.
            if (!GameScreens.puzzleMode && moveCount == 3) {
                // 三手交换：白方决定是否换棋
                if (isHuman(2)) GameFlags.state = 12;
                else if (Gomoku.findSplitMoves(1, new int[1], new short[225])) swapSides();
            } else if (!GameScreens.puzzleMode && moveCount == 4) {
                // For a computer black, setting step to 2 sends its next two stones through the
                // fifth-stone branch above.
                if (isHuman(1)) GameFlags.state = 14;
                else settings.step = 2;
            }
        }
        // roundMode is refreshed after every stone, including one that ends the game.
        setRoundMode();
    }

    // 只保留第 keep 个黑子时黑方的活四点数，其次活三点数
    private static int threatsKeeping(int keep) {
        // The other fifth stone is lifted off the board while counting and put back as black
        // afterwards. The count for fours is weighted by 256 so fours dominate: 1 four and 3
        // threes gives 259, which beats 0 fours and 10 threes (10).
        int p = fifthStones[1 - keep];
        int[] fours = new int[1], threes = new int[1];
        Gomoku.board[p / 100][p % 100] = 0;
        Gomoku.findFourMoves(1, fours, new short[225]);
        Gomoku.findSplitMoves(1, threes, new short[225]);
        Gomoku.board[p / 100][p % 100] = 1;
        return fours[0] * 256 + threes[0];
    }

    private static void swapSides() {
        // Only the sides change; the stones stay. In two-player mode isHuman ignores humanColour.
        humanColour = 3 - humanColour;
        setRoundMode();
    }

    /**
     * Board and history change together. The game ends at 225 stones, before the arrays could
     * overflow.
     */
    private static void addStone(int p, int colour) {
        Gomoku.board[p / 100][p % 100] = colour;
        movePoints[moveCount] = p;
        moveColours[moveCount++] = colour;
    }

    private static void removeStone(int p) {
        Gomoku.board[p / 100][p % 100] = 0;
        int i = 0;
        while (movePoints[i] != p) i++;
        moveCount--;
        // Entries after i shift down by one. Example: with 5 stones, removing index 2 leaves
        // moveCount 4 and copies the 2 entries at 3..4 to 2..3.
        System.arraycopy(movePoints, i + 1, movePoints, i, moveCount - i);
        System.arraycopy(moveColours, i + 1, moveColours, i, moveCount - i);
    }

    // 悔棋：退回持键一方的上一子，人机时连同电脑的应手；落新子前只能一次
    private static void undo() {
        // Undo works only during play and once per new stone.
        if (undoUsed || GameFlags.boardPhase != 1) return;
        // Trailing computer stones are stripped first, then one human stone is taken, so the human
        // gets their last move back. In two-player mode the loop never runs and only the last
        // stone is removed.
        while (moveCount > presetCount && !isHuman(moveColours[moveCount - 1])) {
            removeStone(movePoints[moveCount - 1]);
        }
        if (moveCount > presetCount) {
            // The side whose stone was taken moves again.
            toMove = moveColours[moveCount - 1];
            removeStone(movePoints[moveCount - 1]);
            undoUsed = true;
        }
        setRoundMode();
    }

    // colour 方胜（0 为和棋），banner 为结果横幅的行
    private static void endGame(int colour, int banner) {
        if (colour == 1) blackWins++;
        else if (colour == 2) whiteWins++;
        GameFlags.bannerRow = banner;
        // bannerDrop is reset to 0 for each new result; phase 2 makes the next key start a game or
        // ask about the match.
        GameScreens.bannerDrop = 0;
        GameFlags.boardPhase = 2;
    }

    private static void newMatch() {
        blackWins = whiteWins = 0;
        // Example: roundChoice 1 needs 2 wins; a puzzle is a single game.
        winTarget = GameScreens.puzzleMode ? 1 : GameScreens.roundChoice + 1;
        newGame();
    }

    private static void newGame() {
        // The tests also call Gomoku.clearAiState to empty the board.
        Gomoku.clearAiState();
        moveCount = presetCount = 0;
        // Black always starts and the human is black again, which undoes any swap from the
        // previous game.
        toMove = humanColour = 1;
        cursorX = cursorY = 8;
        settings.step = settings.roundMode = 0;
        undoUsed = false;
        // Drops a reply still waiting from the previous game.
        reply = 0;
        if (GameScreens.puzzleMode) loadPuzzle(GameScreens.rankCursor);
        // Puzzle stones count as preset, so undo cannot remove them.
        presetCount = moveCount;
        GameFlags.boardPhase = 1;
    }

    // 读入第 level 个棋局：一行一局，黑子与白子的点以 | 分开
    private static void loadPuzzle(int level) {
        try {
            InputStream in = BoardGame.class.getResourceAsStream("/qiju.txt");
            int c, line = 0, colour = 1, value = 0;
            // Digits on the wanted line build up a number, and any other byte there ends it as a
            // stone; '|' switches to white. Example: "808 809 | 708" gives black 808 and 809 and
            // white 708. Reading stops at the newline after that line.
            while ((c = in.read()) != -1 && line <= level) {
                if (line == level && c >= '0' && c <= '9') {
                    value = value * 10 + c - '0';
                    continue;
                }
                // value > 0 skips empty tokens, such as a second space in a row.
                if (value > 0) addStone(value, colour);
                value = 0;
                if (line == level && c == '|') colour = 2;
                if (c == '\n') line++;
            }
            // Places the last number when the file ends without a newline.
            if (value > 0) addStone(value, colour);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void draw(Graphics g) {
        g.drawImage(GameFlags.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(GameScreens.cloudImage, GameFlags.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
        // ziti4Image holds ten equal digit cells side by side, so a win count selects its cell by
        // x offset.
        int digitW = GameScreens.ziti4Image.getWidth() / 10, digitH = GameScreens.ziti4Image.getHeight();
        GameFlags.drawRegion(g, GameScreens.ziti4Image, 20, 20, blackWins * digitW, 0, digitW, digitH);
        GameFlags.drawRegion(g, GameScreens.ziti4Image, GameFlags.screenWidth - 20 - digitW, 20, whiteWins * digitW, 0, digitW, digitH);
        for (int i = 0; i < moveCount; i++) {
            drawPiece(g, movePoints[i], moveColours[i] - 1);
        }
        if (GameScreens.effectsOn && moveCount > 0) {
            int p = movePoints[moveCount - 1];
            // The -6 offset centres a 13-pixel sprite on the intersection: point 8,8 draws at 15 +
            // 7 * 15 - 6 = 114 on both axes.
            GameScreens.drawAnimatedFrame(g, left + (p / 100 - 1) * cell - 6, top + (p % 100 - 1) * cell - 6, moveColours[moveCount - 1] - 1);
        }
        if (GameFlags.state == 16) {
            // The candidate stone blinks: the cursor frame is drawn on 3 of every 6 frames.
            if (GameFlags.stepCounter++ % 6 < 3) drawPiece(g, fifthStones[GameFlags.slotIndex], 2);
        } else if (GameFlags.boardPhase == 1 && !thinking) {
            drawPiece(g, cursorX * 100 + cursorY, 2);
        }
        if (thinking) {
            g.setColor(255, 0, 0);
            // Width is progressScore percent of 14 cells, the distance from the first line to the
            // fifteenth: 100 gives 210 px, 50 gives 105 px.
            g.fillRect(left, top - 14, Gomoku.progressScore * cell * 14 / 100, 4);
        }
        GameScreens.drawBoardBar(g);
        if (GameFlags.boardPhase == 2) GameScreens.drawResultBanner(g, GameFlags.bannerRow);
        // Keys are handled after drawing, on the paint call.
        handleKeys();
    }

    // 从 pieceImage 画一格：0 黑子，1 白子，2 光标
    private static void drawPiece(Graphics g, int p, int frame) {
        GameFlags.drawRegion(g, GameFlags.pieceImage, left + (p / 100 - 1) * cell - 6, top + (p % 100 - 1) * cell - 6, frame * 13, 0, 13, 13);
    }
}
