/*
 * Checks the puzzles in qiju.txt, one per line with black points, '|' and white points. A pure
 * board search finds, for every puzzle, a first black stone that wins by a chain of fours within
 * eight moves. The remaining tests play through the UI in name order; c carries on the level 5
 * puzzle that b started, and d loses level 28 and restarts it.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// 棋局挑战：28 个棋局都能以连续冲四取胜；选关、解题与失败
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PuzzleTest extends Phone {
    /**
     * Horizontal, vertical and the two diagonals.
     */
    static final int[][] LINES = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};

    @BeforeClass
    public static void startWithoutSound() throws Exception {
        start(false);
    }

    static List<String> puzzles() throws Exception {
        List<String> lines = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(PuzzleTest.class.getResourceAsStream("/qiju.txt"), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) lines.add(line);
        return lines;
    }

    static void setUp(String puzzle) {
        Gomoku.clearAiState();
        int colour = 1;
        // Tokens are split on whitespace, so '|' must stand on its own here.
        for (String token : puzzle.trim().split("\\s+")) {
            if (token.equals("|")) colour = 2;
            else Gomoku.board[Integer.parseInt(token) / 100][Integer.parseInt(token) % 100] = colour;
        }
    }

    // 五格中 colour 方已有 least 子且没有对方子时，其中的空点
    static List<Integer> points(int colour, int least) {
        List<Integer> out = new ArrayList<>();
        for (int[] d : LINES) {
            for (int x = 1; x <= 15; x++) {
                for (int y = 1; y <= 15; y++) {
                    // Each start point opens one five-cell window per direction; windows that run
                    // off the board are skipped.
                    int ex = x + 4 * d[0], ey = y + 4 * d[1], own = 0, other = 0;
                    if (ex < 1 || ex > 15 || ey < 1 || ey > 15) continue;
                    for (int i = 0; i < 5; i++) {
                        int c = Gomoku.board[x + i * d[0]][y + i * d[1]];
                        if (c == colour) own++;
                        else if (c != 0) other++;
                    }
                    // A window adds its empty cells only if it holds at least least own stones and
                    // no opposing stone; the list has no duplicates. least 4 finds cells that make
                    // five, least 3 finds cells that make a four.
                    for (int i = 0; i < 5 && own >= least && other == 0; i++) {
                        int p = (x + i * d[0]) * 100 + y + i * d[1];
                        if (Gomoku.board[p / 100][p % 100] == 0 && !out.contains(p)) out.add(p);
                    }
                }
            }
        }
        return out;
    }

    // colour 方下一手即成五的点（黑方的长连不算）
    static List<Integer> fivePoints(int colour) {
        List<Integer> out = new ArrayList<>();
        for (int p : points(colour, 4)) {
            Gomoku.board[p / 100][p % 100] = colour;
            // Black's cell counts only when the judge scores it 2, which excludes overlines and
            // forbidden stones; any white five counts.
            if (colour == 2 || ThreatScanner.evaluatePosition(p / 100, p % 100, 1) == 2) out.add(p);
            Gomoku.board[p / 100][p % 100] = 0;
        }
        return out;
    }

    // 黑方在 depth 手内以连续冲四取胜的第一手，没有时为 0。
    // 黑方冲四后白方只有挡住唯一的成五点这一种应法，其余应法都让黑方下一手成五。
    static int winningFour(int depth) {
        // Depth 0 searches nothing and returns 0.
        for (int p : depth > 0 ? points(1, 3) : new ArrayList<Integer>()) {
            int x = p / 100, y = p % 100;
            Gomoku.board[x][y] = 1;
            int result = ThreatScanner.evaluatePosition(x, y, 1);
            boolean win = result == 2;
            // A stone that neither wins nor is forbidden counts only if it makes a four and white
            // has no five of its own. White then blocks the first five point; two five points
            // cannot both be blocked, so that is a win, and otherwise the search goes one level
            // deeper.
            if (result == 0 && depth > 1) {
                List<Integer> fives = fivePoints(1);
                if (!fives.isEmpty() && fivePoints(2).isEmpty()) {
                    int q = fives.get(0);
                    Gomoku.board[q / 100][q % 100] = 2;
                    win = fives.size() > 1 || winningFour(depth - 1) != 0;
                    Gomoku.board[q / 100][q % 100] = 0;
                }
            }
            // Both trial stones are taken back before the next candidate, so the board is
            // unchanged on return.
            Gomoku.board[x][y] = 0;
            if (win) return p;
        }
        return 0;
    }

    @Test
    public void a_everyPositionIsWonByContinuousFoursAgainstEveryDefence() throws Exception {
        List<String> puzzles = puzzles();
        // One puzzle per level on the level list.
        assertEquals(GameScreens.maxRanks, puzzles.size());
        for (int i = 0; i < puzzles.size(); i++) {
            setUp(puzzles.get(i));
            // With no white five, each black four must be answered by a block.
            assertTrue("level " + (i + 1) + " has no five for white", fivePoints(2).isEmpty());
            assertNotEquals("level " + (i + 1), 0, winningFour(8));
        }
        Gomoku.clearAiState();
    }

    // 从主菜单选第 level 关
    static void choose(int level) throws Exception {
        chooseMode(2);
        screen(86);
        pressUntil(() -> GameScreens.rankCursor >= level - 1, RIGHT);
        pressUntil(() -> GameScreens.rankCursor <= level - 1, LEFT);
        press(OK);
        waitFor("puzzle", () -> GameFlags.state == 2 && GameFlags.boardPhase == 1);
    }

    static void assertPuzzle(int level) throws Exception {
        // Every listed point must hold its colour, the history must hold exactly these stones, and
        // black must be to move.
        String[] sides = puzzles().get(level - 1).split("\\|");
        int stones = 0;
        for (int colour = 1; colour <= 2; colour++) {
            for (String token : sides[colour - 1].trim().split("\\s+")) {
                int p = Integer.parseInt(token);
                assertEquals("level " + level + " at " + p, colour, Gomoku.board[p / 100][p % 100]);
                stones++;
            }
        }
        assertEquals(stones, BoardGame.moveCount);
        assertEquals(1, BoardGame.toMove);
    }

    @Test
    public void b_choosingALevelStartsItsPuzzle() throws Exception {
        choose(5);
        assertPuzzle(5);
        assertEquals(1, BoardGame.winTarget);
    }

    @Test
    public void c_solvingByFoursWinsThePuzzle() throws Exception {
        // Uses the board left by b and searches again from the live board after each white reply.
        while (GameFlags.boardPhase == 1) {
            int p = winningFour(8);
            play(p / 100, p % 100);
            waitFor("white's answer", () -> GameFlags.boardPhase == 2 || BoardGame.toMove == 1 && BoardGame.reply == 0 && !BoardGame.thinking);
        }
        // Black wins with banner row 0, 1 to 0; at winTarget 1 the next key opens the quit
        // question 201.
        assertGameOver(0, 1, 0);
        press(OK);
        screen(201);
        answer(true);
        screen(101);
    }

    @Test
    public void d_aStoneThatMakesNoFourLosesAndNoPlaysThePuzzleAgain() throws Exception {
        choose(28);
        // 1,1 makes no four, so white wins with banner row 1.
        play(1, 1);
        assertGameOver(1, 0, 1);
        press(OK);
        screen(201);
        // Answering no restarts the same level as a new match, so the win counts are reset.
        answer(false);
        waitFor("puzzle again", () -> GameFlags.state == 2 && GameFlags.boardPhase == 1);
        assertPuzzle(28);
        assertEquals(0, BoardGame.whiteWins);
    }
}
