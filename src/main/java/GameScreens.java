/*
 * Runs the menu, help, settings and dialog screens of a board game on a MIDP canvas, with each
 * screen drawn and its key handled in one static method per screen. render dispatches on
 * currentScreen. Each handler reads GameFlags.keyCode, moves its own cursor field, may change
 * currentScreen or GameFlags.state, and then sets keyCode to -99 to consume the key. Moves between
 * screens that need different images go through screen 99, the loader. The loader is primed with
 * nextScreen (the destination) and nextArg (the screen being left), so it can load the
 * destination's images and null out the set that is no longer needed. All state is held in public
 * static fields shared with the game classes, so handlers depend on values left by earlier frames,
 * such as animation counters and the wrapped text buffer.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreens {
    /**
     * currentScreen picks what render draws. nextScreen is where the loader (screen 99) switches
     * once it is done. nextArg names the screen being left, so the loader knows which image group
     * to null out. For example, leaving the main menu for the mode menu sets nextArg 101 and
     * nextScreen 0.
     */
    public static int nextScreen, currentScreen, nextArg;
    /**
     * Each row holds four numbers. Only row 0 is read here: drawSoundDialog takes its third and
     * fourth values (113 and 124) as the box size used to centre the prompt.
     */
    public static int[][] menuRects = {{0,0,113,124},{124,1,63,122},{0,184,42,17},{0,166,51,17},{30,136,10,10},{43,136,10,10},
    {1,124,27,18},{80,175,43,5},{80,181,43,5},{82,149,43,19},{32,127,5,7},{126,122,63,121}};
    public static int[][] digitRects = {{1,17,23,14},{12,5,5,9},{21,3,3,12}};
    /**
     * drawResultBanner reads each row as two offsets, a width and a height within overImage.
     */
    public static int[][] bannerRects = {{0,66,60,33},{60,33,60,33},{121,0,58,28},{0,29,179,29},
    {0,33,30,33},{0,0,30,33},{30,33,30,33},{30,0,30,33},{60,0,60,33},{60,66,60,33}};
    /**
     * Each row lists three indices into bannerRects, all below 10, drawn as one banner. The idx
     * passed to drawResultBanner picks the row.
     */
    public static int[][] bannerRows = {{5,7,8},{4,7,8},{5,7,3},{4,7,3},{5,7,9},{4,7,9},{6,7,0},{5,7,1},
    {4,7,1},{5,7,2},{4,7,2}};
    /**
     * The small monospace font both measures text in wrapText and spaces the lines in
     * drawTextPage.
     */
    public static Font hanziFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static int hanziWidth = hanziFont.stringWidth("我");
    /**
     * Nine of these lines make one page in drawTextPage.
     */
    public static int lineHeight = hanziFont.getHeight();

    /**
     * loadAssets loads these images in groups for the screen about to be shown and sets a group
     * back to null when that screen is left. A field can therefore be null whenever its screen is
     * not current.
     */
    public static Image gameBg, dialogBg, overImage, modeBg, pie1Image, pie2Image, pie3Image, biImage, menuImage, moImage,
    modiImage, arrowImage, caoImage, dragonflyImage, helpBarImage, helpWordsImage, cloudImage, cloudStripImage, cornerImage,
    soundBgImage, soundPosImage, huaImage, butterflyImage, chooseImage, chooseWordsImage, optionImage, pieceSheetImage,
    textFrameImage, openCloseImage, ruleTitleImage, roundTitleImage, smallArrowImage, pauseWordsImage, pauseBgImage,
    askTitleImage, yesNoImage, exitWordsImage, duanluo1Image, duanluo2Image, duanluo3Image, digitImage, ziti4Image,
    tabIconImage, wenzi1Image, wenzi2Image, wenzi3Image, effectImage;

    /**
     * animFrame counts intro frames up to 57. Only after that does animTicks count, and the main
     * menu ignores keys until animTicks reaches 7.
     */
    public static int menuIndex = 0, modeIndex, animFrame = 0, animTicks = 0, textScroll, rankCursor, pageIndex;
    public static boolean puzzleMode = false, canOfferDraw = false;
    /**
     * maxRanks bounds rankCursor to 0..27 on the level screen. roundChoice cycles through 0..3 in
     * drawRules.
     */
    public static int maxRanks = 28, rulesCursor = 0, roundChoice, scrollLock, textPage;
    public static boolean effectsOn = true, boardVisible = true;
    /**
     * In each text below, '^' ends a line for wrapText and '^^' yields an empty line. Every text
     * ends in '^', so its last line is also stored.
     */
    public static String rulesText = "游戏简介^^本游戏为您提供了国际标准规则的五子棋游戏：人机对弈模式可以让你与电脑一决胜负；双人对决模式可以让你与朋友使用一台手机进行游戏，双人模式中不能进行求和；棋局挑战让你充分开动脑筋，体会连续冲四活三取胜的激烈，棋局模式不能求和；规则讲解则为你详细讲解国际规则。悔棋只能进行到第一步，不能全盘悔棋。在五手两打中若黑方未提供落子或白方未打子则不能呼出游戏菜单。比分表中前后数字分别表示先手和后手的比分。^", 
    operationText = "操作说明^^方向键及2468键：在棋盘上移动光标^5键：落下棋子^^确定键：选定选项落下棋子^左软键：进入下级菜单、呼出系统菜单^右软键：回到上级菜单。^",
    basicsText = "基础知识：五子棋盘纵横各有十五条线，执黑者先行，双方轮流行棋，下在纵横线的交汇处。任意一方棋子首先组成一个不间断的五子相连形状，就可以取得胜利。^国际规则：在形成五连之前，黑棋只要走出禁手点就算输棋，禁手包括双三、双四、长连。白棋没有任何禁手，故可以任意走双三双四棋形，走出长连也算取胜。无法分出胜负时按和棋处理。^双三禁手：^黑棋落下一子时，若同时形成两个或两个以上的活三，即形成双三禁手；注意依次形成的活三不算作禁手。^双四禁手：^黑棋落下一子时，若同时形成两个或两个以上的冲四，即形成双四禁手；注意依次形成的四不算作禁手。^长连禁手：^黑棋将六颗及六颗以上棋子横竖斜方向连成一线时，即形成长连禁手。^三手交换：^黑方落下第三颗子时，白方可根据自己的判断决定是否需要换棋：若要求换棋，此后由原黑方选手执白，原白方选手改为执黑。^五手两打：^黑方在第五手的时候应连续落下两枚黑子，此时白方需要判断形势去除其中的一枚，保留下一枚更利于己方的棋子，而后继续行棋。^",
    modeText = "棋局模式中黑棋需要连续冲四方可取得最终胜利.^", 
    aboutText = "游戏名称：五子棋（中国风版）^发行商：星河互动^提供商：蓝海科技^客服电话：^000-00000000^客服信箱：^service@studio.example^公司网站：^www.studio.example。^";
    
    /**
     * textDirty makes drawTextPage rewrap its text once. keepAssets is set when a settings or help
     * screen is opened from in-game; their back key then returns with GameFlags.state 2 instead of
     * going through the loader to the main menu.
     */
    public static boolean textDirty = true, keepAssets;
    /**
     * splashFrame and splashTicks animate the sound screen. yesNoCursor and soundAskCursor only
     * take 0 or 1. tabFrame is shared by every bottom bar drawer.
     */
    public static int splashFrame = 0, splashTicks = 0, yesNoCursor, soundAskCursor, tabFrame = 0;
    /**
     * Two rows of 13-by-13 cells in effectImage. drawAnimatedFrame steps across five cells of the
     * chosen row.
     */
    public static int[][] effectRects = {{0,0,13,13},{0,13,13,13}};
    /**
     * bannerDrop counts ten-pixel steps of the banner's descent. effectFrame cycles through 0..10.
     */
    public static int pauseCursor, swapCursor, bannerDrop, effectFrame;

    public static int textLineCount;
    /**
     * Holds the wrapped lines of the current text, up to 200, filled from textLineCount upward.
     * Callers therefore clear the array and zero the count before a new wrap.
     */
    public static String[] textLines = new String[200];

    /**
     * flashFrame cycles 0..7. flashTicks grows by one on each call to drawFlashTitle or
     * drawAboutPage.
     */
    public static int flashFrame = 0, flashTicks = 0, helpCursor = 0, difficultyCursor = 0;
    public static int loadingTicks = 0;
    /**
     * The loader switches to nextScreen only once assetsReady is true and loadingTicks has passed
     * 80.
     */
    public static boolean assetsReady = false;

    /**
     * Draws the current screen and handles its key in the same call. Screen 53 exits the game, and
     * 84 draws nothing but routes straight to the loader. An id with no case here draws nothing.
     */
    public static void render(Graphics g) {
        switch (currentScreen) {
            case 0:
                drawModeMenu(g);
                break;
            case 50:
                drawSoundSettings(g);
                break;
            case 51:
                drawHelpMenu(g);
                break;
            case 52:
                drawAboutPage(g);
                break;
            case 53:
                MIDlet1.exitGame();
                break;
            case 66:
                drawHelpPage(g);
                break;
            case 68:
                drawPauseMenu(g);
                break;
            case 80:
                drawRulesPage(g);
                break;
            case 81:
                drawOperationPage(g);
                break;
            case 82:
                drawBasicsPage(g);
                break;
            case 83:
                drawModePage(g);
                break;
            case 84:
                chooseTwoPlayer();
                break;
            case 85:
                drawDifficultyMenu(g);
                break;
            case 86:
                drawLevelSelect(g);
                break;
            case 99:
                loadAssets(g);
                break;
            case 101:
                drawMainMenu(g);
                break;
            case 200:
                drawSoundDialog(g);
                break;
            case 201:
                drawExitDialog(g);
                break;
        }
    }
    private static void drawMainMenu(Graphics g) {
        // Only the length of this array is used, to wrap menuIndex between 0 and 4.
        String[] mainItems = {"开始游戏","游戏设置","帮助信息","关      于"," 制 作 组"};

        g.setColor(0);
        // Clears the screen to black before the background, since gameBg may not cover the whole
        // screen.
        g.fillRect(0, 0, GameFlags.screenWidth, GameFlags.screenHeight);
        g.drawImage(gameBg, 0, 0, 0);
        drawLogoAnimation(g);
        // Drops any wrapped text so that a help page opened later starts from an empty buffer.
        for (int i = 0; i < textLineCount; i++) {
            textLines[i] = null;
        }
        textLineCount = 0;
        // Input is read only after the intro has run all 57 frames and 7 more have passed. The -99
        // reset sits inside this block, so a key pressed during the intro is not consumed here.
        if (animTicks >= 7) {
            // -3, KEY_NUM4, -1 and KEY_NUM2 move back one item, wrapping from 0 to 4. The opposite
            // group wraps from 4 to 0.
            if (GameFlags.keyCode == -3 || GameFlags.keyCode == Canvas.KEY_NUM4 || GameFlags.keyCode == -1 || GameFlags.keyCode == Canvas.KEY_NUM2) {
                if (menuIndex > 0) menuIndex--; else menuIndex = mainItems.length - 1;
            } else if (GameFlags.keyCode == -4 || GameFlags.keyCode == Canvas.KEY_NUM6 || GameFlags.keyCode == -2 || GameFlags.keyCode == Canvas.KEY_NUM8) {
                if (menuIndex < mainItems.length - 1) menuIndex++; else menuIndex = 0;
            } else if (GameFlags.keyCode == -6 || GameFlags.keyCode == -5 || GameFlags.keyCode == Canvas.KEY_NUM5) {
                // Indexes 0 to 3 go through the loader with nextArg 101, so the intro images are
                // released: 0 leads to the mode menu, 1 to screen 51, 2 to screen 50 and 3 to
                // screen 52. Index 4 exits through screen 53 without loading.
                if (menuIndex == 0) { nextArg = 101; nextScreen = 0; currentScreen = 99; }
                else if (menuIndex == 1) { nextArg = 101; nextScreen = 51; currentScreen = 99; }
                else if (menuIndex == 2) { nextArg = 101; nextScreen = 50; currentScreen = 99; }
                else if (menuIndex == 3) { nextArg = 101; nextScreen = 52; currentScreen = 99; }
                else if (menuIndex == 4) { currentScreen = 53; }
            }
            GameFlags.keyCode = -99;
        }
    }

    /**
     * Shows three mode cards and routes the chosen one to its setup screen.
     */
    private static void drawModeMenu(Graphics g) {
        int modeHalfW = chooseImage.getWidth() / 2, modeH = chooseImage.getHeight();
        int wordsWThird = chooseWordsImage.getWidth() / 3, wordsH = chooseWordsImage.getHeight();
        // Zeroed on every frame, so the pause, swap and main menus always open on their first item
        // after this screen.
        menuIndex = pauseCursor = scrollLock = swapCursor = 0;

        g.drawImage(modeBg, 0, 0, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < 3; i++) {
            // All three cards are drawn with the first half-width slice. The selected card is then
            // overdrawn with the slice at offset modeHalfW at x = 20 + 74 * modeIndex; for
            // example, modeIndex 2 gives x 168.
            GameFlags.drawRegion(g, chooseImage, 20 + 74 * i, 75, 0, 0, modeHalfW, modeH);
        }
        GameFlags.drawRegion(g, chooseImage, 20 + 74 * modeIndex, 75, modeHalfW, 0, modeHalfW, modeH);
        for (int i = 0; i < 3; i++) {
            GameFlags.drawRegion(g, chooseWordsImage, 30 + i * 74, 82, wordsWThird * i, 0, wordsWThird, wordsH);
            g.drawImage(pieceSheetImage, 20 + 68 * i, 160, Graphics.TOP | Graphics.LEFT);
        }
        drawBottomBar(g);
        drawCornerBar(g);
        g.setColor(0);
        for (int i = 0; i < textLineCount; i++) {
            textLines[i] = null;
        }
        textLineCount = 0;
        // The caption image under the cards follows modeIndex. The third caption sits 4 px further
        // left.
        if (modeIndex == 0) {
            g.drawImage(wenzi1Image, 96, 280, Graphics.TOP | Graphics.LEFT);
        } else if (modeIndex == 1) {
            g.drawImage(wenzi2Image, 96, 280, Graphics.TOP | Graphics.LEFT);
        } else if (modeIndex == 2) {
            g.drawImage(wenzi3Image, 92, 280, Graphics.TOP | Graphics.LEFT);
        }

        // Unlike the main menu, modeIndex is clamped to 0..2 rather than wrapped. Only -1 moves up
        // here, without KEY_NUM2.
        if (GameFlags.keyCode == -1) {
            if (modeIndex > 0) modeIndex--; else modeIndex = 0;
        } else if (GameFlags.keyCode == -2 || GameFlags.keyCode == Canvas.KEY_NUM8) {
            if (modeIndex < 2) modeIndex++; else modeIndex = 2;
        } else if (GameFlags.keyCode == -3 || GameFlags.keyCode == Canvas.KEY_NUM4) {
            if (modeIndex > 0) modeIndex--; else modeIndex = 0;
        }
        else if (GameFlags.keyCode == -4 || GameFlags.keyCode == Canvas.KEY_NUM6) {
            if (modeIndex < 2) modeIndex++; else modeIndex = 2;
        }
        else if (GameFlags.keyCode == -6 || GameFlags.keyCode == -5 || GameFlags.keyCode == Canvas.KEY_NUM5) {
            if (modeIndex == 0) currentScreen = 85;
            else if (modeIndex == 1) currentScreen = 84;
            else if (modeIndex == 2) { currentScreen = 86; puzzleMode = true; }
        }
        else if (GameFlags.keyCode == -7) {
            nextArg = 0; currentScreen = 99; nextScreen = 101;
        }
        GameFlags.keyCode = -99;
    }

    /**
     * animFrame advances before drawing, so the first drawn frame is 1. The pie images play as
     * strips in three phases and then stay still while biImage keeps moving.
     */
    private static void drawLogoAnimation(Graphics g) {
        if (animFrame < 57) animFrame++; else animTicks++;
        // Frames 1 to 6 play the pie1Image strip, and biImage slides right 5 px per frame from x
        // 80.
        if (animFrame <= 6) {
            GameFlags.drawAnimStrip(g, pie1Image, 99, 313, animFrame, 7, 0);
            g.drawImage(biImage, 75 + animFrame * 5, 273, Graphics.TOP | Graphics.LEFT);
        } else if (animFrame <= 13) {
            GameFlags.drawAnimStrip(g, pie2Image, 83, 308, animFrame - 6, 6, 1);
            g.drawImage(pie1Image, 99, 313, Graphics.TOP | Graphics.LEFT);
            g.drawImage(biImage, 82 - (animFrame - 6) * 5, 266, Graphics.TOP | Graphics.LEFT);
        } else if (animFrame <= 27) {
            GameFlags.drawAnimStrip(g, pie3Image, 104, 303, animFrame - 13, 7, 0);
            g.drawImage(pie1Image, 99, 313, Graphics.TOP | Graphics.LEFT);
            g.drawImage(pie2Image, 83, 308, Graphics.TOP | Graphics.LEFT);
            g.drawImage(biImage, 58 + (animFrame - 13) * 5, 262, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(pie1Image, 99, 313, Graphics.TOP | Graphics.LEFT);
            g.drawImage(pie2Image, 83, 308, Graphics.TOP | Graphics.LEFT);
            g.drawImage(pie3Image, 104, 303, Graphics.TOP | Graphics.LEFT);
            g.drawImage(biImage, 121 - (animFrame - 27) * 3, 262 - (animFrame - 27) / 2, Graphics.TOP | Graphics.LEFT);
        }
        // Frames 40 to 54 overlay moImage with row offsets 50, 25 and then 0 in five-frame steps.
        // The menu label uses column offset 62 until frame 50 and column 0 after that, with row
        // menuIndex * 17.
        if (animFrame >= 40 && animFrame < 45) {
            GameFlags.drawRegion(g, moImage, 84, 278, 0, 50, 70, 25);
            GameFlags.drawRegion(g, menuImage, 88, 283, 62, menuIndex * 17, 62, 17);
        } else if (animFrame >= 45 && animFrame < 50) {
            GameFlags.drawRegion(g, moImage, 84, 278, 0, 25, 70, 25);
            GameFlags.drawRegion(g, menuImage, 88, 283, 62, menuIndex * 17, 62, 17);
        } else if (animFrame >= 50 && animFrame < 55) {
            GameFlags.drawRegion(g, moImage, 84, 278, 0, 0, 70, 25);
            GameFlags.drawRegion(g, menuImage, 88, 283, 0, menuIndex * 17, 62, 17);
        } else if (animFrame >= 55) {
            GameFlags.drawRegion(g, menuImage, 88, 283, 0, menuIndex * 17, 62, 17);
        }
    }

    /**
     * Lists levels three at a time and keeps the cursor inside the visible window.
     */
    private static void drawLevelSelect(Graphics g) {
        int modeHalfW = chooseImage.getWidth() / 2, modeH = chooseImage.getHeight();
        int wordsWThird = chooseWordsImage.getWidth() / 3, wordsH = chooseWordsImage.getHeight();

        g.drawImage(modeBg, 0, 0, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < 3; i++) {
            GameFlags.drawRegion(g, chooseImage, 20 + 74 * i, 75, 0, 0, modeHalfW, modeH);
        }
        // The third card (x 168 = 20 + 74 * 2) is always the highlighted one on this screen.
        GameFlags.drawRegion(g, chooseImage, 168, 75, modeHalfW, 0, modeHalfW, modeH);
        for (int i = 0; i < 3; i++) {
            GameFlags.drawRegion(g, chooseWordsImage, 30 + i * 74, 82, wordsWThird * i, 0, wordsWThird, wordsH);
            g.drawImage(pieceSheetImage, 20 + 68 * i, 160, Graphics.TOP | Graphics.LEFT);
        }
        drawBottomBar(g);
        drawCornerBar(g);
        // The window ends at the cursor once it passes index 2. For rankCursor 5, startIdx is 3
        // and endIdx 6, so cells 3, 4 and 5 are drawn at x 52, 116 and 180, with 5 highlighted.
        // For rankCursor 0 the window is cells 0 to 2.
        int startIdx = rankCursor - 3 + 1 > 0 ? rankCursor - 3 + 1 : 0;
        int endIdx = startIdx + 3 > maxRanks ? maxRanks : startIdx + 3;
        for (int i = startIdx; i < endIdx; i++) {
            if (i == rankCursor) {
                GameFlags.drawCell(g, 52 + 64 * (i - startIdx), 160, i, 1);
            } else {
                GameFlags.drawCell(g, 52 + 64 * (i - startIdx), 160, i, 0);
            }
        }
        GameFlags.drawRegion(g, arrowImage, 4, 165, 0, 0, 19, 11);
        GameFlags.drawRegion(g, arrowImage, 217, 165, 19, 0, 19, 11);
        g.drawImage(wenzi3Image, 92, 280, Graphics.TOP | Graphics.LEFT);

        if (GameFlags.keyCode == -1 || GameFlags.keyCode == Canvas.KEY_NUM2) {
            // Up and down jump 4 levels and keep pageIndex in step. Down needs puzzleMode and
            // rankCursor + 4 < 27: from 22 the cursor moves to 26, but from 23 it does not move.
            if (rankCursor - 4 >= 0) {
                rankCursor -= 4; pageIndex--;
            }
        } else if (GameFlags.keyCode == -2 || GameFlags.keyCode == Canvas.KEY_NUM8) {
            if (puzzleMode && rankCursor + 4 < maxRanks - 1) {
                rankCursor += 4; pageIndex++;
            }
        } else if (GameFlags.keyCode == -3 || GameFlags.keyCode == Canvas.KEY_NUM4) {
            // Left and right move one level and recompute pageIndex from scratch; for example,
            // rankCursor 9 gives page 2.
            if (rankCursor > 0) rankCursor--;
            pageIndex = rankCursor / 4;
        } else if (GameFlags.keyCode == -4 || GameFlags.keyCode == Canvas.KEY_NUM6) {
            if (rankCursor < maxRanks - 1) rankCursor++;
            pageIndex = rankCursor / 4;
        }
        else if (GameFlags.keyCode == -7) {
            // Going back clears puzzleMode and the cursor, so the next visit starts at level 0 in
            // non-puzzle state.
            currentScreen = 0; puzzleMode = false; rankCursor = 0;
        } else if (GameFlags.keyCode == -6 || GameFlags.keyCode == -5 || GameFlags.keyCode == Canvas.KEY_NUM5) {
            // Loads the board images (group 97). The loader then sets state 2 and restarts the
            // board scene.
            currentScreen = 99; nextScreen = 97;
        }
        GameFlags.keyCode = -99;
    }

    /**
     * Has two rows: row 0 toggles the board effects and row 1 picks one of four round rules.
     * Confirming hands control back to the board with a restart.
     */
    public static void drawRules(Graphics g) {
        String[] rulesItems = {"国际规则","棋盘特效","设定游戏赛制"};

        g.drawImage(GameFlags.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(textFrameImage, GameFlags.screenWidth >> 1, GameFlags.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(ruleTitleImage, GameFlags.screenWidth >> 1, (GameFlags.screenHeight >> 1) - 12, Graphics.VCENTER | Graphics.HCENTER);
        // openCloseImage column 0 is used when effects are on and 30 when they are off. Its row is
        // 17 * (1 - rulesCursor) while the round row uses 17 * rulesCursor, so with rulesCursor 0
        // the first row is drawn from offset 17 and the second from 0.
        if (effectsOn) {
            GameFlags.drawRegion(g, openCloseImage, 103, 147, 0, 17 * (1 - rulesCursor), 30, 17);
        } else {
            GameFlags.drawRegion(g, openCloseImage, 103, 147, 30, 17 * (1 - rulesCursor), 30, 17);
        }
        GameFlags.drawRegion(g, roundTitleImage, 88, 189, 65 * roundChoice, 17 * rulesCursor, 65, 17);
        GameFlags.drawRegion(g, smallArrowImage, 93, 150, 0, 0, 6, 9);
        GameFlags.drawRegion(g, smallArrowImage, 140, 150, 6, 0, 6, 9);
        GameFlags.drawRegion(g, smallArrowImage, 80, 193, 0, 0, 6, 9);
        GameFlags.drawRegion(g, smallArrowImage, 157, 193, 6, 0, 6, 9);
        drawCloudEdge(g);

        // rulesCursor is clamped to 0..1, not wrapped.
        if (GameFlags.keyCode == -1 || GameFlags.keyCode == Canvas.KEY_NUM2) {
            if (rulesCursor > 0) rulesCursor--; else rulesCursor = 0;
        } else if (GameFlags.keyCode == -2 || GameFlags.keyCode == Canvas.KEY_NUM8) {
            if (rulesCursor < 1) rulesCursor++; else rulesCursor = 1;
        } else if (GameFlags.keyCode == -3 || GameFlags.keyCode == Canvas.KEY_NUM4) {
            if (rulesCursor == 1) {
                if (roundChoice > 0) roundChoice--; else roundChoice = 3;
            }
            if (rulesCursor == 0) effectsOn = !effectsOn;
        } else if (GameFlags.keyCode == -4 || GameFlags.keyCode == Canvas.KEY_NUM6) {
            if (rulesCursor == 1) {
                if (roundChoice < 3) roundChoice++; else roundChoice = 0;
            }
            if (rulesCursor == 0) effectsOn = !effectsOn;
        }
        else if (GameFlags.keyCode == -6 || GameFlags.keyCode == -5 || GameFlags.keyCode == Canvas.KEY_NUM5) {
            // Sets keepAssets so that screens opened from the game later return to it rather than
            // to the main menu.
            GameFlags.state = 2; BoardGame.nextScene = 101; BoardGame.restart = true; keepAssets = true;
        }

        GameFlags.keyCode = -99;
    }

    /**
     * Screen 66 shows the basics text without the help title bar.
     */
    private static void drawHelpPage(Graphics g) {
        drawTextPage(g, basicsText, false);
    }

    /**
     * Shows a wrapped text nine lines per page inside a clip, with up and down paging. When
     * centered is false the text is left-aligned at x 96; when it is true it is centred for the
     * about page.
     */
    private static void drawTextPage(Graphics g, String text, boolean centered) {
        // One page is nine lines tall; textPage scrolls the text up by whole pages.
        int lineSpan = 9 * lineHeight;
        drawCornerBar(g);
        g.setColor(0);
        // Each line is drawn at its own y, so the clip is what hides lines belonging to other
        // pages.
        if (centered) g.setClip(20, 65, 200, lineSpan);
        else g.setClip(96, 65, 132, lineSpan);
        // Wrapping happens only on the first frame after textDirty is set. Later frames reuse
        // textLines.
        if (textDirty) {
            wrapText(text, 132);
            textDirty = false;
        }
        for (int i = 0; i < textLineCount; i++) {
            if (centered) {
                int cx = GameFlags.screenWidth >> 1;
                g.drawString(textLines[i], cx, 65 + i * lineHeight - lineSpan * textPage, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString(textLines[i], 96, 65 + i * lineHeight - lineSpan * textPage, Graphics.TOP | Graphics.LEFT);
            }
        }
        int maxPage;
        // maxPage is the number of whole pages the lines fill. For 20 lines it is 20 / 9 = 2,
        // allowing pages 0 to 2. Fewer than nine lines give -1, so paging down never happens.
        if (textLineCount * lineHeight / lineSpan == 0) {
            maxPage = textLineCount * lineHeight / lineSpan - 1;
        } else {
            maxPage = textLineCount * lineHeight / lineSpan;
        }
        // Restores the full clip before the hint and for later drawing this frame.
        g.setClip(0, 0, GameFlags.screenWidth, GameFlags.screenHeight);
        g.drawString("按上下键翻页", GameFlags.screenWidth >> 1, GameFlags.screenHeight - 20, Graphics.TOP | Graphics.HCENTER);
        if (GameFlags.keyCode == -1 || GameFlags.keyCode == Canvas.KEY_NUM2) {
            // scrollLock values 5 and 6 freeze paging in both directions.
            if (scrollLock != 5 && scrollLock != 6 && textPage > 0) textPage--;
        } else if (GameFlags.keyCode == -2 || GameFlags.keyCode == Canvas.KEY_NUM8) {
            if (scrollLock != 5 && scrollLock != 6 && textPage < maxPage) textPage++;
        } else if (GameFlags.keyCode == -7) {
            textDirty = true; textPage = 0;
            for (int i = 0; i < textLineCount; i++) {
                textLines[i] = null;
            }
            textLineCount = 0;
            // The centred about page leaves through the loader with nextArg 51, which releases the
            // help images. Help text pages return straight to the help menu, whose images are
            // still loaded.
            if (centered) {
                nextArg = 51; nextScreen = 101; currentScreen = 99;
            } else {
                currentScreen = 51;
            }
            tabFrame = 0;
        }
        GameFlags.keyCode = -99;
    }

    private static void drawSoundSettings(Graphics g) {
        // splashFrame stops at 16, so the butterfly drifts 16 px up and left and then rests.
        // splashTicks repeats 0..20, and the flower frame switches at 10.
        if (splashFrame < 15) splashFrame++; else splashFrame = 16;
        if (splashTicks < 20) splashTicks++; else splashTicks = 0;
        int soundW = soundPosImage.getWidth() / 2, soundH = soundPosImage.getHeight();

        g.drawImage(soundBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The marker and cursor image move to the row of the current soundChoice.
        if (GameFlags.soundChoice == 0) {
            g.drawImage(modiImage, 85, 103, Graphics.TOP | Graphics.LEFT);
            GameFlags.drawRegion(g, soundPosImage, 94, 114, 0, 0, soundW, soundH);
        } else if (GameFlags.soundChoice == 1) {
            g.drawImage(modiImage, 110, 148, Graphics.TOP | Graphics.LEFT);
            GameFlags.drawRegion(g, soundPosImage, 119, 159, 19, 0, soundW, soundH);
        }
        g.drawImage(butterflyImage, 141 - splashFrame, 212 - splashFrame, Graphics.TOP | Graphics.LEFT);
        if (splashTicks < 10) {
            GameFlags.drawRegion(g, huaImage, 0, 201, 0, 64, 137, 64);
        } else {
            GameFlags.drawRegion(g, huaImage, 0, 201, 0, 0, 137, 64);
        }
        drawCornerBar(g);
        drawBottomBar(g);
        // Every direction key flips between the two choices, since there are only two.
        if (GameFlags.keyCode == -3 || GameFlags.keyCode == Canvas.KEY_NUM4 || GameFlags.keyCode == -1 || GameFlags.keyCode == Canvas.KEY_NUM2) {
            if (GameFlags.soundChoice == 0) GameFlags.soundChoice = 1; else GameFlags.soundChoice = 0;
        } else if (GameFlags.keyCode == -4 || GameFlags.keyCode == Canvas.KEY_NUM6 || GameFlags.keyCode == -2 || GameFlags.keyCode == Canvas.KEY_NUM8) {
            if (GameFlags.soundChoice == 0) GameFlags.soundChoice = 1; else GameFlags.soundChoice = 0;
        }
        else if (GameFlags.keyCode == -6) {
            if (GameFlags.soundChoice == 0) {
                GameFlags.soundEnabled = true;
                GameFlags.soundPlayer.start();
            } else if (GameFlags.soundChoice == 1) {
                GameFlags.soundEnabled = false;
                GameFlags.soundPlayer.stop();
            }
        }
        else if (GameFlags.keyCode == -7) {
            // Going back resets soundChoice to match soundEnabled, which discards a choice that
            // was never applied.
            if (GameFlags.soundEnabled) GameFlags.soundChoice = 0; else GameFlags.soundChoice = 1;
            // Opened from in-game (keepAssets), the screen frees its own images and resumes the
            // game. Otherwise it returns through the loader to the main menu.
            if (keepAssets) {
                modiImage = null; huaImage = null; butterflyImage = null; soundBgImage = null; soundPosImage = null;
                GameFlags.state = 2;
            } else { splashFrame = 0; nextArg = 50; nextScreen = 101; currentScreen = 99; }
        }

        GameFlags.keyCode = -99;
    }

    private static void drawExitDialog(Graphics g) {
        g.drawImage(GameFlags.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(textFrameImage, GameFlags.screenWidth >> 1, GameFlags.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(exitWordsImage, GameFlags.screenWidth >> 1, (GameFlags.screenHeight >> 1) - 20, Graphics.VCENTER | Graphics.HCENTER);
        // Both yesNoImage cells swap rows with the cursor: offsets 16 * (1 - cursor) and 16 *
        // cursor.
        GameFlags.drawRegion(g, yesNoImage, 84, 170, 0, 16 * (1 - yesNoCursor), 17, 16);
        GameFlags.drawRegion(g, yesNoImage, 131, 170, 17, 16 * yesNoCursor, 17, 16);

        if (GameFlags.keyCode == -3 || GameFlags.keyCode == Canvas.KEY_NUM4) {
            if (yesNoCursor == 0) yesNoCursor = 1; else yesNoCursor = 0;
        } else if (GameFlags.keyCode == -4 || GameFlags.keyCode == Canvas.KEY_NUM6) {
            if (yesNoCursor == 0) yesNoCursor = 1; else yesNoCursor = 0;
        }
        else if (GameFlags.keyCode == -6 || GameFlags.keyCode == Canvas.KEY_NUM5 || GameFlags.keyCode == -5) {
            // With cursor 1, if either side has reached winTarget the board scene restarts at
            // phase 0; otherwise play simply resumes.
            if (yesNoCursor == 1) {
                if (BoardGame.blackWins >= BoardGame.winTarget || BoardGame.whiteWins >= BoardGame.winTarget) {
                    GameFlags.boardPhase = 0; GameFlags.state = 2; BoardGame.nextScene = 101; BoardGame.restart = true;
                } else {
                    GameFlags.state = 2;
                }
            } else {
                // With cursor 0, returns to the main menu through the loader with nextArg 98,
                // releasing the board images. It also clears the in-game flags so the next game
                // starts from defaults.
                GameFlags.boardPhase = 0; canOfferDraw = false; puzzleMode = false; nextArg = 98; nextScreen = 101; currentScreen = 99; keepAssets = false;
            }
        }

        GameFlags.keyCode = -99;
    }

    private static void drawSoundDialog(Graphics g) {
        String prompt = "您确定开启声音吗？";
        // Centres a 113-by-124 box: on a 240-wide screen promptX is 120 - 56 = 64.
        int promptX = GameFlags.screenWidth / 2 - menuRects[0][2] / 2;
        int promptY = GameFlags.screenHeight / 2 - menuRects[0][3] / 2 + 15;

        g.drawImage(dialogBg, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawBottomBar(g);
        g.drawString(prompt, promptX + 4, promptY + 25, Graphics.TOP | Graphics.LEFT);
        // The selected answer is drawn in red. The colour goes back to black between the two
        // answers.
        if (soundAskCursor == 0) g.setColor(255, 0, 0);
        g.drawString("是", promptX + 24, promptY + 55, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        if (soundAskCursor == 1) g.setColor(255, 0, 0);
        g.drawString("否", promptX + 74, promptY + 55, Graphics.TOP | Graphics.LEFT);

        if (GameFlags.keyCode == -3 || GameFlags.keyCode == Canvas.KEY_NUM4) {
            if (soundAskCursor == 0) soundAskCursor = 1; else soundAskCursor = 0;
        } else if (GameFlags.keyCode == -4 || GameFlags.keyCode == Canvas.KEY_NUM6) {
            if (soundAskCursor == 0) soundAskCursor = 1; else soundAskCursor = 0;
        }
        else if (GameFlags.keyCode == -6 || GameFlags.keyCode == Canvas.KEY_NUM5 || GameFlags.keyCode == -5) {
            // soundChoice takes the cursor value (0 or 1), and the player is started only for 0.
            // This screen goes straight to the main menu without the loader.
            GameFlags.soundChoice = soundAskCursor;
            if (soundAskCursor == 0) { GameFlags.soundEnabled = true; GameFlags.soundPlayer.start(); }
            currentScreen = 101;
        }

        GameFlags.keyCode = -99;
    }

    /**
     * Draws the bottom-left cloud strip with the third tab icon. The three bar drawers below
     * follow the same pattern, differing only in the icon column or, for the corner bar, the
     * position.
     */
    private static void drawCloudEdge(Graphics g) {
        int tileW = cloudStripImage.getWidth() / 4, tileH = cloudStripImage.getHeight();
        int y = GameFlags.screenHeight - tileH;
        // tabFrame climbs to 7 and stays there, so tabFrame / 2 selects tiles 0 to 3. Every bar
        // drawn in a frame advances it, so screens that draw two bars finish the unfold twice as
        // fast.
        if (tabFrame > 6) tabFrame = 7; else tabFrame++;

        // For example, tabFrame 5 selects tile 2, at offset 2 * tileW.
        GameFlags.drawRegion(g, cloudStripImage, 0, y, tabFrame / 2 * tileW, 0, tileW, tileH);
        GameFlags.drawRegion(g, tabIconImage, 20, y + 6, 30, 0, 15, 36);
    }

    public static void drawBoardBar(Graphics g) {
        int tileW = cloudStripImage.getWidth() / 4, tileH = cloudStripImage.getHeight();
        int y = GameFlags.screenHeight - tileH;
        if (tabFrame > 6) tabFrame = 7; else tabFrame++;

        GameFlags.drawRegion(g, cloudStripImage, 0, y, tabFrame / 2 * tileW, 0, tileW, tileH);
        // Icon column 15 tells this bar apart from the cloud edge (30) and the bottom bar (0).
        GameFlags.drawRegion(g, tabIconImage, 20, y + 6, 15, 0, 15, 36);
    }

    public static void drawBottomBar(Graphics g) {
        int tileW = cloudStripImage.getWidth() / 4, tileH = cloudStripImage.getHeight();
        int y = GameFlags.screenHeight - tileH;
        if (tabFrame > 6) tabFrame = 7; else tabFrame++;

        GameFlags.drawRegion(g, cloudStripImage, 0, y, tabFrame / 2 * tileW, 0, tileW, tileH);
        GameFlags.drawRegion(g, tabIconImage, 20, y + 6, 0, 0, 15, 36);
    }

    private static void drawCornerBar(Graphics g) {
        int tileW = cloudStripImage.getWidth() / 4, tileH = cloudStripImage.getHeight();
        // Placed at the bottom-right, with x = screenWidth - tileW, so it mirrors the bottom bar.
        int x = GameFlags.screenWidth - tileW;
        int y = GameFlags.screenHeight - tileH;
        if (tabFrame > 6) tabFrame = 7; else tabFrame++;
        GameFlags.drawRegion(g, cloudStripImage, x, y, tabFrame / 2 * tileW, 0, tileW, tileH);
        g.drawImage(cornerImage, x + 20, y + 10, Graphics.TOP | Graphics.LEFT);
    }

    private static void drawPauseMenu(Graphics g) {
        g.drawImage(GameFlags.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Only the length (7) is used, as the upper bound of pauseCursor.
        String[] pauseItems = {"继续游戏","悔      棋","认      输","求      和","游戏设置","帮助信息 ","回主菜单"};

        g.drawImage(pauseBgImage, GameFlags.screenWidth >> 1, GameFlags.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
        GameFlags.drawRegion(g, pauseWordsImage, 52, 129, 0, 0, 133, 72);
        // The whole word strip is drawn dim first, then the 19 px column at 19 * pauseCursor is
        // overdrawn with its highlighted row.
        GameFlags.drawRegion(g, pauseWordsImage, 52 + 19 * pauseCursor, 129, 19 * pauseCursor, 72, 19, 72);
        drawBottomBar(g);
        if (GameFlags.keyCode == -1 || GameFlags.keyCode == Canvas.KEY_NUM2 || GameFlags.keyCode == -3 || GameFlags.keyCode == Canvas.KEY_NUM4) {
            // The cursor is clamped to 0..6. When canOfferDraw is false, item 3 is skipped: up
            // from 4 lands on 2 and down from 2 lands on 4.
            if (pauseCursor > 0) pauseCursor--;
            if (!canOfferDraw && pauseCursor == 3) pauseCursor = 2;
        } else if (GameFlags.keyCode == -2 || GameFlags.keyCode == Canvas.KEY_NUM8 || GameFlags.keyCode == -4 || GameFlags.keyCode == Canvas.KEY_NUM6) {
            if (pauseCursor < pauseItems.length - 1) pauseCursor++;
            if (!canOfferDraw && pauseCursor == 3) pauseCursor = 4;
        }
        else if (GameFlags.keyCode == -7) {
            GameFlags.state = 2;
        }
        else if (GameFlags.keyCode == -6 || GameFlags.keyCode == Canvas.KEY_NUM5 || GameFlags.keyCode == -5) {
            // Actions by item: 0 resumes; 1 requests undo; 2 resigns and picks banner row 5 or 4
            // by roundMode, moving to screen 63; 3 offers a draw with banner row 6; 4 and 5 open
            // sound settings or help with keepAssets so their back key returns here; 6 asks to
            // exit.
            if (pauseCursor == 0) GameFlags.state = 2;
            else if (pauseCursor == 1) { GameSettings.undoRequested = true; GameFlags.state = 2; }
            else if (pauseCursor == 2) { GameSettings.resignRequested = true; GameFlags.bannerRow = BoardGame.settings.roundMode == 1 ? 5 : 4; currentScreen = 63; }
            else if (pauseCursor == 3) { GameSettings.drawOffered = true; GameFlags.bannerRow = 6; }
            else if (pauseCursor == 4) { keepAssets = true; nextScreen = 50; currentScreen = 99; }
            else if (pauseCursor == 5) { keepAssets = true; nextScreen = 51; currentScreen = 99; }
            else if (pauseCursor == 6) { currentScreen = 201; keepAssets = false; }
        }
        GameFlags.keyCode = -99;
    }

    /**
     * Asks whether to swap sides. The answer is recorded only while GameFlags.state is 12, and the
     * game resumes with state 2.
     */
    public static void drawSwapQuestion(Graphics g) {
        g.drawImage(GameFlags.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(textFrameImage, GameFlags.screenWidth >> 1, GameFlags.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(askTitleImage, GameFlags.screenWidth >> 1, (GameFlags.screenHeight >> 1) - 20, Graphics.VCENTER | Graphics.HCENTER);
        GameFlags.drawRegion(g, yesNoImage, 84, 170, 0, 16 * (1 - swapCursor), 17, 16);
        GameFlags.drawRegion(g, yesNoImage, 131, 170, 17, 16 * swapCursor, 17, 16);

        if (GameFlags.keyCode == -3 || GameFlags.keyCode == Canvas.KEY_NUM4) {
            if (swapCursor == 0) swapCursor = 1; else swapCursor = 0;
        } else if (GameFlags.keyCode == -4 || GameFlags.keyCode == Canvas.KEY_NUM6) {
            if (swapCursor == 0) swapCursor = 1; else swapCursor = 0;
        }
        else if (GameFlags.keyCode == -6 || GameFlags.keyCode == Canvas.KEY_NUM5 || GameFlags.keyCode == -5) {
            // Cursor 0 records an accepted swap.
            if (swapCursor == 0) {
                if (GameFlags.state == 12) {
                    GameFlags.state = 2;
                    System.out.println("t=" + canOfferDraw);
                    GameSettings.swapAccepted = true;
                    GameSettings.swapAnswered = true;
                }
            } else {
                if (GameFlags.state == 12) {
                    GameSettings.swapAccepted = false;
                    GameSettings.swapAnswered = true;
                    GameFlags.state = 2;
                }
                // For cursor 1, play resumes whatever the state was.
                GameFlags.state = 2;
            }
        }

        GameFlags.keyCode = -99;
    }

    public static void clearKey() {
        GameFlags.keyCode = -99;
    }

    /**
     * Shows one of three message images and, on confirm, moves the game on according to
     * GameFlags.state.
     */
    public static void drawMessage(Graphics g, int index) {
        g.drawImage(GameFlags.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(textFrameImage, GameFlags.screenWidth >> 1, GameFlags.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
        // An index other than 0 to 2 shows only the frame.
        if (index == 0) g.drawImage(duanluo1Image, GameFlags.screenWidth >> 1, GameFlags.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
        else if (index == 1) g.drawImage(duanluo2Image, GameFlags.screenWidth >> 1, GameFlags.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
        else if (index == 2) g.drawImage(duanluo3Image, GameFlags.screenWidth >> 1, GameFlags.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);

        drawBottomBar(g);
        if (GameFlags.keyCode == -6 || GameFlags.keyCode == Canvas.KEY_NUM5 || GameFlags.keyCode == -5) {
            // Confirming from state 14 sets step 2 and resumes. From 15 it resets the slot and
            // counters and enters 16 with a removal pending.
            if (GameFlags.state == 14) { BoardGame.settings.step = 2; GameFlags.state = 2; }
            else if (GameFlags.state == 15) { GameFlags.slotIndex = 0; GameFlags.stepCounter = 0; GameFlags.bufferedKey = 0; GameFlags.state = 16; GameFlags.removalPending = true; }
            else if (GameFlags.state == 19 || GameFlags.state != 17) { }
            else GameFlags.state = 18;
            // Clears the wrapped text so a later help page starts from an empty buffer.
            for (int i = 0; i < textLineCount; i++) {
                textLines[i] = null;
            }
            textLineCount = 0;
        }

        GameFlags.keyCode = -99;
    }

    /**
     * Animates the dragonfly and grass, then shows the about text centred and paged.
     */
    private static void drawAboutPage(Graphics g) {
        // flashFrame cycles 0..7, so flashFrame / 2 walks through four poses that use grass rows
        // 0, 28, 56 and 28 at y 233, 234, 236 and 234 to make a bob.
        if (flashFrame > 6) flashFrame = 0; else flashFrame++;
        g.drawImage(dialogBg, 0, 0, Graphics.TOP | Graphics.LEFT);
        GameFlags.drawRegion(g, menuImage, 85, 12, 0, 51, 62, 17);
        flashTicks++;
        // For the first 25 ticks the dragonfly flies diagonally. At tick 25 it reaches x 159 - 25
        // = 134 and y 200 + 25 = 225, exactly the resting spot used afterwards.
        if (flashTicks < 26) {
            g.drawImage(dragonflyImage, 159 - flashTicks, 200 + flashTicks, Graphics.TOP | Graphics.LEFT);
            if (flashFrame / 2 == 0) GameFlags.drawRegion(g, caoImage, 77, 233, 0, 0, 81, 28);
            else if (flashFrame / 2 == 1) GameFlags.drawRegion(g, caoImage, 77, 234, 0, 28, 81, 28);
            else if (flashFrame / 2 == 2) GameFlags.drawRegion(g, caoImage, 77, 236, 0, 56, 81, 28);
            else if (flashFrame / 2 == 3) GameFlags.drawRegion(g, caoImage, 77, 234, 0, 28, 81, 28);
        } else {
            if (flashFrame / 2 == 0) {
                GameFlags.drawRegion(g, caoImage, 77, 233, 0, 0, 81, 28);
                g.drawImage(dragonflyImage, 134, 225, Graphics.TOP | Graphics.LEFT);
            } else if (flashFrame / 2 == 1) {
                GameFlags.drawRegion(g, caoImage, 77, 234, 0, 28, 81, 28);
                g.drawImage(dragonflyImage, 134, 226, Graphics.TOP | Graphics.LEFT);
            } else if (flashFrame / 2 == 2) {
                GameFlags.drawRegion(g, caoImage, 77, 236, 0, 56, 81, 28);
                g.drawImage(dragonflyImage, 134, 228, Graphics.TOP | Graphics.LEFT);
            } else if (flashFrame / 2 == 3) {
                GameFlags.drawRegion(g, caoImage, 77, 234, 0, 28, 81, 28);
                g.drawImage(dragonflyImage, 134, 226, Graphics.TOP | Graphics.LEFT);
            }
        }
        // drawTextPage handles the keys and consumes them. The corner bar is drawn again
        // afterwards so it stays on top of the text.
        drawTextPage(g, aboutText, true);
        drawCornerBar(g);
    }

    /**
     * Offers three difficulty levels before a game against the computer.
     */
    private static void drawDifficultyMenu(Graphics g) {
        int modeHalfW = chooseImage.getWidth() / 2, modeH = chooseImage.getHeight();
        int wordsWThird = chooseWordsImage.getWidth() / 3, wordsH = chooseWordsImage.getHeight();

        g.drawImage(modeBg, 0, 0, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < 3; i++) {
            GameFlags.drawRegion(g, chooseImage, 20 + 74 * i, 75, 0, 0, modeHalfW, modeH);
        }
        // The first card is always the highlighted one here.
        GameFlags.drawRegion(g, chooseImage, 20, 75, modeHalfW, 0, modeHalfW, modeH);
        for (int i = 0; i < 3; i++) {
            GameFlags.drawRegion(g, chooseWordsImage, 30 + i * 74, 82, wordsWThird * i, 0, wordsWThird, wordsH);
        }
        drawBottomBar(g);
        drawCornerBar(g);
        for (int i = 0; i < 3; i++) {
            // Each option is drawn from its 28 px column, row 0. The selected one is redrawn from
            // row 18.
            GameFlags.drawRegion(g, optionImage, 37 + 65 * i, 155, 28 * i, 0, 28, 18);
            g.drawImage(pieceSheetImage, 20 + 68 * i, 160, Graphics.TOP | Graphics.LEFT);
        }
        GameFlags.drawRegion(g, optionImage, 37 + 65 * difficultyCursor, 155, 28 * difficultyCursor, 18, 28, 18);
        g.drawImage(wenzi1Image, 96, 280, Graphics.TOP | Graphics.LEFT);
        // difficultyCursor wraps around 0..2 in both directions.
        if (GameFlags.keyCode == -1 || GameFlags.keyCode == Canvas.KEY_NUM2 || GameFlags.keyCode == -3 || GameFlags.keyCode == Canvas.KEY_NUM4) {
            if (difficultyCursor > 0) difficultyCursor--; else difficultyCursor = 2;
        } else if (GameFlags.keyCode == -2 || GameFlags.keyCode == Canvas.KEY_NUM8 || GameFlags.keyCode == -4 || GameFlags.keyCode == Canvas.KEY_NUM6) {
            if (difficultyCursor < 2) difficultyCursor++; else difficultyCursor = 0;
        }
        else if (GameFlags.keyCode == -6 || GameFlags.keyCode == -5 || GameFlags.keyCode == Canvas.KEY_NUM5) {
            // Every level sets canOfferDraw, which keeps the draw item in the pause menu. The
            // loader then loads the board images with nextArg 0, releasing the mode-menu images.
            if (difficultyCursor == 0) canOfferDraw = true;
            else if (difficultyCursor == 1) canOfferDraw = true;
            else if (difficultyCursor == 2) canOfferDraw = true;
            nextArg = 0; currentScreen = 99; nextScreen = 98; GameFlags.versusComputer = true;
        }
        else if (GameFlags.keyCode == -7) {
            // Going back returns to the mode menu directly, because its images are still loaded.
            currentScreen = 0;
        }
        GameFlags.keyCode = -99;
    }

    private static void chooseTwoPlayer() {
        // Same route as a computer game, but with versusComputer false and canOfferDraw left
        // unchanged.
        nextArg = 0; currentScreen = 99; nextScreen = 98; GameFlags.versusComputer = false;
        GameFlags.keyCode = -99;
    }

    /**
     * Screens 80 to 83 draw the help title and menu behind a paged text. drawTextPage handles the
     * keys.
     */
    private static void drawBasicsPage(Graphics g) {
        drawFlashTitle(g);
        drawTextPage(g, basicsText, false);
    }

    private static void drawOperationPage(Graphics g) {
        drawFlashTitle(g);
        drawTextPage(g, operationText, false);
    }

    private static void drawModePage(Graphics g) {
        drawFlashTitle(g);
        drawTextPage(g, modeText, false);
    }

    private static void drawRulesPage(Graphics g) {
        drawFlashTitle(g);
        drawTextPage(g, rulesText, false);
    }

    /**
     * Greedy wrap of text into textLines, starting at index textLineCount. Text after the last '^'
     * is not stored.
     */
    private static void wrapText(String text, int width) {
        int lineStart = 0, lineLen = 0;
        StringBuffer buf = new StringBuffer();
        while (lineStart + lineLen < text.length()) {
            // Measures the current line plus the next character. The character joins the line only
            // if it fits in width and is not a '^'.
            if (hanziFont.substringWidth(text, lineStart, lineLen + 1) <= width && text.charAt(lineStart + lineLen) != '^') {
                buf.append(text.charAt(lineStart + lineLen));
                lineLen++;
            } else {
                // A '^' ends the line and is skipped. "ab^^c^" yields "ab", "", "c".
                if (text.charAt(lineStart + lineLen) == '^') {
                    textLines[textLineCount++] = buf.toString();
                    buf.delete(0, buf.length());
                    lineLen++;
                    lineStart += lineLen;
                    lineLen = 0;
                } else {
                    // On overflow, the line is stored and the next one starts at the character
                    // that did not fit.
                    textLines[textLineCount++] = buf.toString();
                    buf.delete(0, buf.length());
                    lineStart += lineLen;
                    lineLen = 0;
                }
            }
        }
    }

    /**
     * Draws the help backdrop and the four-item help menu used by the help screens. The dragonfly
     * timing is the same as in drawAboutPage, with title row 17.
     */
    private static void drawFlashTitle(Graphics g) {
        if (flashFrame > 6) flashFrame = 0; else flashFrame++;
        g.drawImage(dialogBg, 0, 0, Graphics.TOP | Graphics.LEFT);
        GameFlags.drawRegion(g, menuImage, 85, 12, 0, 17, 62, 17);
        flashTicks++;
        if (flashTicks < 26) {
            g.drawImage(dragonflyImage, 159 - flashTicks, 200 + flashTicks, Graphics.TOP | Graphics.LEFT);
            if (flashFrame / 2 == 0) GameFlags.drawRegion(g, caoImage, 77, 233, 0, 0, 81, 28);
            else if (flashFrame / 2 == 1) GameFlags.drawRegion(g, caoImage, 77, 234, 0, 28, 81, 28);
            else if (flashFrame / 2 == 2) GameFlags.drawRegion(g, caoImage, 77, 236, 0, 56, 81, 28);
            else if (flashFrame / 2 == 3) GameFlags.drawRegion(g, caoImage, 77, 234, 0, 28, 81, 28);
        } else {
            if (flashFrame / 2 == 0) {
                GameFlags.drawRegion(g, caoImage, 77, 233, 0, 0, 81, 28);
                g.drawImage(dragonflyImage, 134, 225, Graphics.TOP | Graphics.LEFT);
            } else if (flashFrame / 2 == 1) {
                GameFlags.drawRegion(g, caoImage, 77, 234, 0, 28, 81, 28);
                g.drawImage(dragonflyImage, 134, 226, Graphics.TOP | Graphics.LEFT);
            } else if (flashFrame / 2 == 2) {
                GameFlags.drawRegion(g, caoImage, 77, 236, 0, 56, 81, 28);
                g.drawImage(dragonflyImage, 134, 228, Graphics.TOP | Graphics.LEFT);
            } else if (flashFrame / 2 == 3) {
                GameFlags.drawRegion(g, caoImage, 77, 234, 0, 28, 81, 28);
                g.drawImage(dragonflyImage, 134, 226, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The four bars are 40 px apart. The highlighted bar is redrawn over the one at
        // helpCursor, starting 1 px higher.
        for (int i = 0; i < 4; i++) {
            GameFlags.drawRegion(g, helpBarImage, 14, 65 + 40 * i, 0, 21, 72, 21);
            GameFlags.drawRegion(g, helpWordsImage, 20, 48 + 40 * i, 0, 18 * i, 63, 18);
        }
        GameFlags.drawRegion(g, helpBarImage, 14, 64 + 40 * helpCursor, 0, 0, 72, 20);
    }

    private static void drawHelpMenu(Graphics g) {
        drawFlashTitle(g);
        drawBottomBar(g);
        drawCornerBar(g);

        // helpCursor wraps around 0..3.
        if (GameFlags.keyCode == -1 || GameFlags.keyCode == Canvas.KEY_NUM2 || GameFlags.keyCode == -3 || GameFlags.keyCode == Canvas.KEY_NUM4) {
            if (helpCursor > 0) helpCursor--; else helpCursor = 3;
        } else if (GameFlags.keyCode == -2 || GameFlags.keyCode == Canvas.KEY_NUM8 || GameFlags.keyCode == -4 || GameFlags.keyCode == Canvas.KEY_NUM6) {
            if (helpCursor < 3) helpCursor++; else helpCursor = 0;
        }
        else if (GameFlags.keyCode == -6 || GameFlags.keyCode == -5 || GameFlags.keyCode == Canvas.KEY_NUM5) {
            // Help item n opens text screen 80 + n.
            switch (helpCursor) {
                case 0: currentScreen = 80; break;
                case 1: currentScreen = 81; break;
                case 2: currentScreen = 82; break;
                case 3: currentScreen = 83; break;
            }
        }

        else if (GameFlags.keyCode == -7) {
            // Opened from in-game, the screen frees its images and resumes the game. Otherwise it
            // goes through the loader with nextArg 51, which releases the same images.
            if (keepAssets) {
                dialogBg = null; caoImage = null; dragonflyImage = null; helpBarImage = null; helpWordsImage = null; menuImage = null;
                GameFlags.state = 2;
            } else {
                nextArg = 51; nextScreen = 101; currentScreen = 99;
            }
        }

        GameFlags.keyCode = -99;
    }

    /**
     * Drops a three-piece result banner from above the screen one ten-pixel step per call until it
     * is centred.
     */
    public static void drawResultBanner(Graphics g, int idx) {
        int startX;
        // Uses four times the width of piece 5 (30 px) as the span, so startX is screenWidth / 2 -
        // 60.
        startX = GameFlags.screenWidth / 2 - bannerRects[5][2] * 4 / 2;
        for (int i = 0; i < bannerRows[idx].length; i++) {
            if (i > 0) {
                // Pieces after the first are drawn at startX plus that piece's own width.
                GameFlags.drawRegion(g, overImage, startX + bannerRects[bannerRows[idx][i]][2], -35 + bannerDrop * 10,
                    bannerRects[bannerRows[idx][i]][0], bannerRects[bannerRows[idx][i]][1],
                    bannerRects[bannerRows[idx][i]][2], bannerRects[bannerRows[idx][i]][3]);
            } else {
                GameFlags.drawRegion(g, overImage, startX, -35 + bannerDrop * 10,
                    bannerRects[bannerRows[idx][i]][0], bannerRects[bannerRows[idx][i]][1],
                    bannerRects[bannerRows[idx][i]][2], bannerRects[bannerRows[idx][i]][3]);
            }
        }
        // With screenHeight 320 and row 0 (first piece 33 px high), the target is 160 - 16 = 144.
        // At bannerDrop 17, y is 135, so the count rises to 18; at y 145 it stops.
        if (-35 + bannerDrop * 10 < GameFlags.screenHeight / 2 - bannerRects[bannerRows[idx][0]][3] / 2) bannerDrop++;
    }

    /**
     * Draws one cell of the effect animation from row 0 when idx is 0 and row 1 otherwise. The
     * frame counter is shared by every caller.
     */
    public static void drawAnimatedFrame(Graphics g, int x, int y, int idx) {
        if (idx == 0) {
            // The cell is effectFrame % 5; for example, effectFrame 7 uses offset 2 * 13 = 26.
            GameFlags.drawRegion(g, effectImage, x, y, effectRects[0][0] + effectFrame % 5 * effectRects[0][2], effectRects[0][1], effectRects[0][2], effectRects[0][3]);
        } else {
            GameFlags.drawRegion(g, effectImage, x, y, effectRects[1][0] + effectFrame % 5 * effectRects[1][2], effectRects[1][1], effectRects[1][2], effectRects[1][3]);
        }
        if (effectFrame < 10) effectFrame++; else effectFrame = 0;
    }

    /**
     * Screen 99 shows a red dot loading animation while it loads the images for nextScreen and
     * nulls those of the screen named by nextArg. It switches once enough frames have passed.
     */
    private static void loadAssets(Graphics g) {
        // The switch waits for at least 81 frames and for the images. Destination 98 starts a new
        // game (state 3), and destination 97 restarts the board scene with state 2.
        if (loadingTicks > 80 && assetsReady) {
            if (nextScreen == 98) GameFlags.state = 3;
            else if (nextScreen == 97) { GameFlags.state = 2; BoardGame.nextScene = 101; BoardGame.restart = true; }
            loadingTicks = 0; assetsReady = false; currentScreen = nextScreen;
        } else {
            g.drawImage(GameFlags.fadeImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 0, 0);
            // Draws loadingTicks % 4 dots, 15 px apart, so the dots grow 0 to 3 and repeat. At
            // tick 5 one dot is drawn at y 153.
            for (int i = 0; i < loadingTicks % 4; i++) g.fillArc(36, 153 + 15 * i, 4, 4, 0, 360);
            loadingTicks++;
        }
        // Loads the image group for nextScreen while the current group is not yet marked ready.
        if (!assetsReady) {
            switch (nextScreen) {
                case 0:
                    chooseImage = GameFlags.loadImage("chose.png");
                    chooseWordsImage = GameFlags.loadImage("chosewords.png");
                    wenzi1Image = GameFlags.loadImage("wenzi1.png");
                    wenzi2Image = GameFlags.loadImage("wenzi2.png");
                    wenzi3Image = GameFlags.loadImage("wenzi3.png");
                    arrowImage = GameFlags.loadImage("jiantou2.png");
                    pieceSheetImage = GameFlags.loadImage("miji2.png");
                    modeBg = GameFlags.loadImage("modebg.png");
                    digitImage = GameFlags.loadImage("shuzi.png");
                    optionImage = GameFlags.loadImage("option.png");
                    // Coming from the main menu (nextArg 101), the intro images are released and
                    // the group is marked ready.
                    if (nextArg == 101) {
                        menuImage = null; gameBg = null; biImage = null; pie1Image = null; pie2Image = null; pie3Image = null;
                        moImage = null; assetsReady = true; return;
                    }
                    break;
                case 50:
                    modiImage = GameFlags.loadImage("modi.png");
                    huaImage = GameFlags.loadImage("hua.png");
                    butterflyImage = GameFlags.loadImage("butterfly.png");
                    soundBgImage = GameFlags.loadImage("soundbg.png");
                    soundPosImage = GameFlags.loadImage("soundpos.png");
                    // The intro images are released only when not entered from in-game, where
                    // keepAssets is set.
                    if (!keepAssets) { pie1Image = null; pie2Image = null; pie3Image = null; biImage = null; menuImage = null; moImage = null; gameBg = null; }
                    assetsReady = true;
                    break;
                case 51:
                // The help menu and the about page use the same images.
                case 52:
                    dialogBg = GameFlags.loadImage("uibg.png");
                    caoImage = GameFlags.loadImage("cao.png");
                    dragonflyImage = GameFlags.loadImage("dragonfly.png");
                    helpBarImage = GameFlags.loadImage("helpbar.png");
                    helpWordsImage = GameFlags.loadImage("helpwords.png");
                    menuImage = GameFlags.loadImage("menu.png");
                    if (!keepAssets) { gameBg = null; biImage = null; pie1Image = null; pie2Image = null; pie3Image = null; moImage = null; }
                    assetsReady = true; return;
                // The level route loads the board images, drops the mode-menu group and sets
                // keepAssets for the screens opened from the game.
                case 97:
                    GameFlags.backgroundImage = GameFlags.loadImage("bg.png");
                    GameFlags.pieceImage = GameFlags.loadImage("qizi.png");
                    effectImage = GameFlags.loadImage("effect.png");
                    cloudImage = GameFlags.loadImage("yun.png");
                    ruleTitleImage = GameFlags.loadImage("guizeshezhi.png"); // rules config
                    roundTitleImage = GameFlags.loadImage("jushuguize.png"); // round rules
                    smallArrowImage = GameFlags.loadImage("jiantou.png");
                    openCloseImage = GameFlags.loadImage("openclose.png");
                    pauseWordsImage = GameFlags.loadImage("zantingwenzi.png");
                    pauseBgImage = GameFlags.loadImage("zantingbg.png");
                    askTitleImage = GameFlags.loadImage("xunwenhuanqi.png");
                    yesNoImage = GameFlags.loadImage("yesno.png");
                    duanluo1Image = GameFlags.loadImage("duanluo1.png");
                    duanluo2Image = GameFlags.loadImage("duanluo2.png");
                    duanluo3Image = GameFlags.loadImage("duanluo3.png");
                    exitWordsImage = GameFlags.loadImage("xunwentuichu.png");
                    ziti4Image = GameFlags.loadImage("ziti4.png");
                    optionImage = GameFlags.loadImage("option.png");
                    textFrameImage = GameFlags.loadImage("xunwenkuang.png");
                    overImage = GameFlags.loadImage("over.png");
                    chooseImage = null; chooseWordsImage = null; wenzi1Image = null; wenzi2Image = null;
                    wenzi3Image = null; arrowImage = null; pieceSheetImage = null; modeBg = null; digitImage = null; optionImage = null;
                    keepAssets = true; assetsReady = true; return;
                // Like 97, but the mode-menu group is dropped only when leaving from a mode screen
                // (nextArg 0).
                case 98:
                    GameFlags.backgroundImage = GameFlags.loadImage("bg.png");
                    GameFlags.pieceImage = GameFlags.loadImage("qizi.png");
                    effectImage = GameFlags.loadImage("effect.png");
                    cloudImage = GameFlags.loadImage("yun.png");
                    ruleTitleImage = GameFlags.loadImage("guizeshezhi.png"); // rules config
                    roundTitleImage = GameFlags.loadImage("jushuguize.png"); // round rules
                    smallArrowImage = GameFlags.loadImage("jiantou.png");
                    openCloseImage = GameFlags.loadImage("openclose.png");
                    pauseWordsImage = GameFlags.loadImage("zantingwenzi.png");
                    pauseBgImage = GameFlags.loadImage("zantingbg.png");
                    askTitleImage = GameFlags.loadImage("xunwenhuanqi.png");
                    yesNoImage = GameFlags.loadImage("yesno.png");
                    duanluo1Image = GameFlags.loadImage("duanluo1.png");
                    duanluo2Image = GameFlags.loadImage("duanluo2.png");
                    duanluo3Image = GameFlags.loadImage("duanluo3.png");
                    exitWordsImage = GameFlags.loadImage("xunwentuichu.png");
                    ziti4Image = GameFlags.loadImage("ziti4.png");
                    textFrameImage = GameFlags.loadImage("xunwenkuang.png");
                    overImage = GameFlags.loadImage("over.png");
                    if (nextArg == 0) {
                        chooseImage = null; chooseWordsImage = null; wenzi1Image = null; wenzi2Image = null;
                        wenzi3Image = null; arrowImage = null; pieceSheetImage = null; modeBg = null; digitImage = null; optionImage = null;
                    }
                    assetsReady = true; return;
                // Back to the main menu: loads the intro images, then releases the group named by
                // nextArg: 0 for the mode menu, 98 for the board, 51 or 52 for help and about, or
                // 50 for sound.
                case 101:
                    pie1Image = GameFlags.loadImage("1pie.png");
                    pie2Image = GameFlags.loadImage("2pie.png");
                    pie3Image = GameFlags.loadImage("3pie.png");
                    biImage = GameFlags.loadImage("bi.png");
                    menuImage = GameFlags.loadImage("menu.png");
                    moImage = GameFlags.loadImage("mo.png");
                    gameBg = GameFlags.loadImage("ui0.png");
                    if (nextArg == 0) {
                        chooseImage = null; chooseWordsImage = null; wenzi1Image = null; wenzi2Image = null;
                        wenzi3Image = null; arrowImage = null; pieceSheetImage = null; modeBg = null; digitImage = null; optionImage = null;
                    } else if (nextArg == 98) {
                        GameFlags.backgroundImage = null; GameFlags.pieceImage = null; effectImage = null; cloudImage = null;
                        ruleTitleImage = null; roundTitleImage = null; smallArrowImage = null; openCloseImage = null;
                        pauseWordsImage = null; pauseBgImage = null; askTitleImage = null; yesNoImage = null; duanluo1Image = null; duanluo2Image = null;
                        duanluo3Image = null; exitWordsImage = null; ziti4Image = null; textFrameImage = null; overImage = null;
                    } else if (nextArg == 51 || nextArg == 52) {
                        dialogBg = null; caoImage = null; dragonflyImage = null; helpBarImage = null; helpWordsImage = null;
                    } else if (nextArg == 50) {
                        modiImage = null; huaImage = null; butterflyImage = null; soundBgImage = null; soundPosImage = null;
                    }
                    assetsReady = true; return;
            }
        }
    }
}
