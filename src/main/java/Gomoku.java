/*
 * Chooses a Gomoku move on a 15 by 15 board for player 1 or 2 by matching fixed line templates
 * through a cell in the four line directions, each template tried forward and mirrored.
 * computeMove stores the level in searchLevel. Levels 1, 3 and 5 run a ladder of finders, from
 * completing five down to a scored fallback, and stop at the first stage that yields cells; levels
 * 2 and 4 hand off to ThreatScanner. Cells travel between methods as shorts coded x*100+y, with a
 * one-element int array as the count and 0 marking an unused slot. All state is static: finders
 * write trial stones into board and erase them again, and several pass results through
 * defenseMode, winFound, searchLevel and recursionGuard, so calls from more than one thread at
 * once would see each other's trial stones.
 */
import java.util.Random;

/**
 * Coordinates run from 1 to 15 on both axes; row and column 0 of the 16-wide arrays are never
 * scanned, and cellValue and cellStateAt report any offset outside 1..15 as -1. Player ids are 1
 * and 2, 0 is an empty cell, and the other side is computed as pid == 1 ? 2 : 1 throughout.
 */
public class Gomoku {

	/**
	 * Rough progress of the current search. Each choose method sets it to 0 and adds a fixed step
	 * after each stage that finds nothing: 16 at level 1, 8 at level 3 and 2 at level 5. It is set
	 * to 100 when a move is chosen or a five already stands; chooseMoveExpert also caps it at 60
	 * partway through.
	 */
	public static int progressScore = 0;
	/**
	 * debugEnabled makes printIf print every message it receives. quietMode mutes the messages
	 * whose printLog flag is set. recursionGuard stops findRushFourMoves from running isLowThreat
	 * again inside its own nested call. winFound is cleared by the caller and set by probeDefense
	 * when the side to move is found to have no defence.
	 */
	public static boolean debugEnabled, recursionGuard = false, quietMode = false, winFound;

	/**
	 * Difficulty of the running search, written by computeMove. Several finders run extra rush and
	 * undefendable-jump checks only when it equals 5. replaceWithCounterMoves lowers it to 4 for
	 * the length of a probe to switch those checks off.
	 */
	public static int searchLevel;

	/**
	 * When true, matchesShape and matchesLongShape print the index of each lineShapes row that
	 * matches, together with the centre cell.
	 */
	public static boolean printDebug = false;

	/**
	 * Shared result flag of the block finders and canBlock methods. Each sets it to false on
	 * entry, and sets it to true when the threat it checks is absent or when it records a block.
	 * chooseMoveExpert and probeDefense read it right after such calls. Because probeDefense and
	 * the canBlock methods also write it, nested searches can change the value a caller sees.
	 */
	public static boolean defenseMode;

	/**
	 * Arrays are sized 16 so indices 1 to 15 can be used directly. Most loops hard-code 15 instead
	 * of reading this field.
	 */
	public static int boardSize = 16;

	/**
	 * Per-cell heuristic totals written by addScore. clearScores and clearAiState reset them by
	 * replacing each row with a zeroed array. findBestScoreMoves and pickScoredMove read them
	 * right after scoring.
	 */
	public static int[][] evalScores = new int[boardSize][boardSize];
	/**
	 * board[x][y] holds 0 for empty or 1 or 2 for a player's stone, with x and y in 1..15. Search
	 * methods write trial stones here and must set the cell back before returning; otherwise later
	 * scans count a stone that was never played.
	 */
	public static int[][] board = new int[boardSize][boardSize];

	/**
	 * Nine-cell templates read by isAttackPoint. Entry 4 is the candidate cell; it holds 2 and is
	 * never checked. Entry k lies k - 4 steps away along the direction. Here 0 accepts an empty
	 * cell or an own stone, 1 needs an own stone and -1 is ignored. The other nine-cell tables use
	 * the same layout, but 0 means strictly empty; threeShapes also uses 3 for an opponent stone.
	 * openTwoShapes, and the eleven-cell lineShapes centred on entry 5, are read through
	 * cellStateAt, where 3 means an own stone.
	 */
	public static int[][] attackShapes = {

			{ -1, -1, 0, 1, 2, 0, 0, 0, -1 }, { -1, 0, 0, 1, 2, 0, 0, -1, -1 }, { 0, 0, 0, 1, 2, 0, -1, -1, -1 },
			{ 0, 0, 1, 0, 2, 0, -1, -1, -1 }, { -1, 0, 1, 0, 2, 0, 0, -1, -1 }, { 0, 1, 0, 0, 2, 0, -1, -1, -1 },

			{ 0, 1, 1, 1, 2, -1, -1, -1, -1 }, { 1, 0, 1, 1, 2, -1, -1, -1, -1 }, { 1, 1, 0, 1, 2, -1, -1, -1, -1 },
			{ 1, 1, 1, 0, 2, -1, -1, -1, -1 }, { -1, 1, 1, 1, 2, 0, -1, -1, -1 }, { -1, 0, 1, 1, 2, 1, -1, -1, -1 },
			{ -1, 1, 0, 1, 2, 1, -1, -1, -1 }, { -1, 1, 1, 0, 2, 1, -1, -1, -1 },

			{ -1, -1, 1, 1, 2, 0, 1, -1, -1 }, { -1, -1, 1, 1, 2, 1, 0, -1, -1 }, { -1, 0, 1, 1, 2, 0, 0, -1, -1 },
			{ 0, 1, 0, 1, 2, 0, -1, -1, -1 }, { 0, 1, 1, 0, 2, 0, -1, -1, -1 }, { 0, 0, 1, 1, 2, 0, -1, -1, -1 },

			{ -1, -1, 0, 1, 2, 1, 0, 0, -1 },
			{ -1, -1, 0, 1, 2, 0, 1, 0, -1 },

	};

	// #region threatShapes (9 数字模式, 17种)

	public static int[][] threatShapes = {

			{ 0, 1, 1, 1, 2, -1, -1, -1, -1 }, { 1, 0, 1, 1, 2, -1, -1, -1, -1 }, { 1, 1, 0, 1, 2, -1, -1, -1, -1 },
			{ 1, 1, 1, 0, 2, -1, -1, -1, -1 },

			{ -1, 1, 1, 1, 2, 0, -1, -1, -1 }, { -1, 0, 1, 1, 2, 1, -1, -1, -1 }, { -1, 1, 0, 1, 2, 1, -1, -1, -1 },
			{ -1, 1, 1, 0, 2, 1, -1, -1, -1 }, { -1, -1, 1, 1, 2, 0, 1, -1, -1 }, { -1, -1, 1, 1, 2, 1, 0, -1, -1 },

			{ 0, 0, 1, 1, 2, 0, -1, -1, -1 },
			{ 0, 1, 0, 1, 2, 0, -1, -1, -1 },
			{ 0, 1, 1, 0, 2, 0, -1, -1, -1 },
			{ -1, 0, 1, 1, 2, 0, 0, -1, -1 },
			{ -1, 0, 0, 1, 2, 1, 0, -1, -1 },
			{ -1, 0, 1, 0, 2, 1, 0, -1, -1 },
			{ -1, -1, 0, 1, 2, 0, 1, 0, -1 },

	};

	// #endregion

	// #region lineShapes (11 数字模式, 47种)

	public static int[][] lineShapes = {

			{ -1, 0, 0, 1, 1, 2, 0, -1, -1, -1, -1 }, { -1, -1, 0, 1, 1, 2, 0, 0, -1, -1, -1 },
			{ -1, 0, 1, 0, 1, 2, 0, -1, -1, -1, -1 }, { -1, 0, 1, 1, 0, 2, 0, -1, -1, -1, -1 },
			{ -1, -1, 0, 1, 0, 2, 1, 0, -1, -1, -1 }, { -1, -1, 0, 0, 1, 2, 1, 0, -1, -1, -1 },
			{ -1, -1, 0, 1, 1, 2, 1, 0, -1, -1, -1 },
			{ -1, -1, -1, -1, 0, 2, 1, 1, 1, 0, -1 },

			{ -1, 6, 1, 0, 1, 2, 1, 0, -1, -1, -1 }, { -1, -1, -1, -1, 6, 2, 0, 1, 1, 1, 0 },
			{ -1, -1, 6, 1, 0, 2, 1, 1, 0, -1, -1 },

			{ 6, 1, 0, 1, 1, 2, 0, -1, -1, -1, -1 }, { -1, -1, -1, -1, 6, 2, 1, 1, 0, 1, 0 },
			{ -1, -1, -1, 6, 1, 2, 1, 0, 1, 0, -1 }, { -1, -1, 6, 1, 1, 2, 0, 1, 0, -1, -1 },
			{ 6, 1, 1, 1, 0, 2, 0, -1, -1, -1, -1 }, { -1, 6, 1, 1, 0, 2, 1, 6, -1, -1, -1 },
			{ 6, 1, 1, 0, 1, 2, 6, -1, -1, -1, -1 },

			{ -1, -1, 0, 1, 1, 2, 3, 4, -1, -1, -1 }, { -1, -1, 4, 1, 1, 2, 3, 0, 7, -1, -1 },

			{ -1, 6, 1, 0, 1, 2, 3, 6, 7, -1, -1 }, { -1, 6, 1, 1, 0, 2, 3, 6, -1, -1, -1 },
			{ -1, -1, 6, 1, 1, 2, 0, 3, 7, -1, -1 },

			{ -1, -1, 4, 1, 3, 2, 1, 0, 7, -1, -1 }, { -1, 7, 0, 1, 3, 2, 1, 4, -1, -1, -1 },
			{ -1, 6, 1, 0, 3, 2, 1, 6, 7, -1, -1 },

			{ -1, 6, 1, 3, 0, 2, 1, 6, -1, -1, -1 }, { -1, 7, 6, 1, 3, 2, 0, 1, 6, -1, -1 },
			{ -1, 7, 0, 3, 1, 2, 1, 4, -1, -1, -1 },

			{ -1, 7, 3, 0, 1, 2, 1, 0, -1, -1, -1 }, { -1, 6, 3, 1, 0, 2, 1, 6, -1, -1, -1 },
			{ -1, 7, 6, 3, 1, 2, 0, 1, 6, -1, -1 },

			{ -1, -1, 4, 3, 1, 2, 1, 0, -1, -1, -1 }, { -1, 0, 3, 1, 1, 2, 4, -1, -1, -1, -1 },
			{ -1, 3, 0, 1, 1, 2, 6, -1, -1, -1, -1 }, { 6, 3, 1, 0, 1, 2, 6, -1, -1, -1, -1 },
			{ -1, 4, 3, 1, 1, 2, 0, -1, -1, -1, -1 },

			{ -1, 0, 1, 3, 1, 2, 4, -1, -1, -1, -1 }, { 6, 1, 0, 3, 1, 2, 6, 7, -1, -1, -1 },
			{ 6, 1, 3, 0, 1, 2, 6, -1, -1, -1, -1 }, { 6, 1, 3, 1, 0, 2, 6, -1, -1, -1, -1 },
			{ -1, 4, 1, 3, 1, 2, 0, 7, -1, -1, -1 },

			{ -1, 0, 1, 1, 3, 2, 4, -1, -1, -1, -1 }, { 6, 1, 0, 1, 3, 2, 6, 7, -1, -1, -1 },
			{ 0, 1, 1, 0, 3, 2, 6, -1, -1, -1, -1 }, { 6, 1, 1, 3, 0, 2, 6, -1, -1, -1, -1 },
			{ -1, 4, 1, 1, 3, 2, 0, 7, -1, -1, -1 },

	};

	// #endregion

	// #region fiveShapes (9 数字模式, 3种)

	public static int[][] fiveShapes = { { -1, -1, 1, 1, 2, 1, 1, -1, -1 },
			{ -1, -1, -1, 1, 2, 1, 1, 1, -1 },
			{ -1, -1, -1, -1, 2, 1, 1, 1, 1 },

	};

	// #endregion

	// #region sixShapes (9 数字模式, 2种)

	public static int[][] sixShapes = { { -1, -1, 0, 1, 2, 1, 1, 0, -1 },
			{ -1, -1, -1, 0, 2, 1, 1, 1, 0 },

	};

	// #endregion

	// #region openTwoShapes (9 数字模式, 6种)

	public static int[][] openTwoShapes = {

			{ -1, 0, 0, 3, 2, 0, 0, -1, -1 },
			{ -1, -1, 0, 3, 2, 0, 0, 0, -1 },
			{ 0, 0, 0, 3, 2, 0, -1, -1, -1 },
			{ 0, 0, 3, 0, 2, 0, -1, -1, -1 },
			{ -1, 0, 3, 0, 2, 0, 0, -1, -1 },
			{ -1, -1, 3, 0, 2, 0, 0, 0, -1 },

	};

	// #endregion

	// #region threeShapes (9 数字模式, 38种)

	public static int[][] threeShapes = {

			{ -1, 3, 1, 0, 2, 0, -1, -1, -1 }, { -1, 0, 1, 0, 2, 3, -1, -1, -1 }, { -1, 0, 1, 0, 2, 0, -1, -1, -1 },

			{ -1, -1, 3, 1, 2, 0, -1, -1, -1 }, { -1, -1, 0, 1, 2, 3, -1, -1, -1 }, { -1, -1, 0, 1, 2, 0, -1, -1, -1 },

			{ 3, 1, 0, 1, 2, 0, -1, -1, -1 }, { 3, 1, 1, 0, 2, 0, -1, -1, -1 }, { -1, 3, 1, 0, 2, 1, 0, -1, -1 },
			{ 0, 1, 0, 1, 2, 3, -1, -1, -1 }, { 0, 1, 1, 0, 2, 3, -1, -1, -1 }, { -1, 0, 1, 0, 2, 1, 3, -1, -1 },

			{ -1, 3, 1, 1, 2, 0, -1, -1, -1 },

			{ -1, -1, 3, 1, 2, 1, 0, -1, -1 }, { -1, 0, 1, 1, 2, 3, -1, -1, -1 }, { 3, 0, 1, 1, 2, 0, 3, -1, -1 },
			{ -1, 3, 0, 1, 2, 1, 0, 3, -1 }, { 0, 1, 0, 1, 2, 0, -1, -1, -1 }, { 0, 1, 1, 0, 2, 0, -1, -1, -1 },

			{ -1, 0, 1, 0, 2, 1, 0, -1, -1 }, { -1, 0, 0, 1, 2, 1, 0, -1, -1 }, { 0, 0, 1, 1, 2, 0, -1, -1, -1 },

			{ -1, 0, 1, 1, 2, 0, 0, -1, -1 }, { -1, -1, 1, 0, 2, 1, 1, -1, -1 }, { -1, -1, -1, 1, 2, 0, 1, 1, -1 },
			{ -1, -1, -1, 1, 2, 1, 0, 1, -1 }, { -1, -1, -1, -1, 2, 0, 1, 1, 1 },

			{ -1, -1, -1, -1, 2, 1, 0, 1, 1 }, { -1, -1, -1, -1, 2, 1, 1, 0, 1 },

			{ -1, -1, 0, 1, 2, 1, 1, 3, -1 }, { -1, -1, 3, 1, 2, 1, 1, 0, -1 }, { -1, -1, -1, 0, 2, 1, 1, 1, 3 },
			{ -1, -1, -1, 3, 2, 1, 1, 1, 0 }, { -1, -1, 0, 1, 2, 1, 1, 0, -1 }, { -1, -1, -1, 0, 2, 1, 1, 1, 0 },

			{ -1, -1, 1, 1, 2, 1, 1, -1, -1 }, { -1, -1, -1, 1, 2, 1, 1, 1, -1 }, { -1, -1, -1, -1, 2, 1, 1, 1, 1 },

	};

	// #endregion

	public static Random random = new Random();

	/**
	 * Reseeds the shared Random with the current time. It then replaces every row of board and
	 * evalScores with a fresh zeroed array, which removes all stones and scores before a new game.
	 */
	public static void clearAiState() {
		random.setSeed(System.currentTimeMillis());

		for (int i = 0; i < boardSize; i++) {
			evalScores[i] = new int[boardSize];
			board[i] = new int[boardSize];
		}
	}

	// #region 判断能否在落一子后即成五连

	// 是否已经成五
	public static boolean hasWinningMove(int pid) {

		// Detects a five already on the board. Each of pid's stones is lifted in turn, and
		// isWinningPlacement is asked whether putting it back would complete five. That holds
		// exactly when the stone already sits in a line of five or more.
		for (int x = 1; x <= 15; x++) {
			for (int y = 1; y <= 15; y++) {
				if (board[x][y] == pid) {

					// isWinningPlacement rejects occupied cells, so the stone is lifted first. It
					// is restored on both the returning path and the continuing path, so the board
					// ends unchanged.
					board[x][y] = 0;

					if (isWinningPlacement(pid, x, y)) {
						board[x][y] = pid;
						return true;
					}

					board[x][y] = pid;
				}
			}
		}

		return false;

	}

	/**
	 * Returns whether a pid stone on the empty cell (px, py) would make five in a line. For each
	 * of the four directions it tries the three fiveShapes rows forward and mirrored; together
	 * these cover all five positions the cell can take within five consecutive cells. Only cells
	 * marked 1 are checked, so a longer run through the cell also matches.
	 */
	private static boolean isWinningPlacement(int pid, int px, int py) {

		if (board[px][py] != 0)
			return false;

		// idx is the direction index passed to cellValue: 0 steps along x, 1 along y, 2 along (1,
		// -1) and 3 along (1, 1).
		for (int idx = 0; idx < 4; idx++) {

			for (int ll2 = 0; ll2 < 3; ll2++) {
				boolean ok = true;

				// 对比当前模式

				for (int i = 0; i < 9; i++) {
					int e;

					// Template entry i is read i - 4 steps from the cell, so entry 4 is the cell
					// itself and entries 0 and 8 are four steps away on either side. Values other
					// than 0 and 1 (2 and -1 here) are not checked.
					if ((e = fiveShapes[ll2][i]) == 0) {

						if (cellValue(px, idx, i - 4, py) != 0) {
							ok = false;
							break;
						}

					} else if (e == 1) {

						if (cellValue(px, idx, i - 4, py) != pid) {
							ok = false;
							break;
						}

					}

				}

				if (ok)
					return true;

				// ok must be reset before the mirrored pass, or a failure from the forward pass
				// would carry over into it.
				ok = true;

				// 对比镜像模式

				for (int i = 0; i < 9; i++) {
					int e;

					if ((e = fiveShapes[ll2][i]) == 0) {

						// The mirrored pass reads entry i at 4 - i steps. This flips the template,
						// so a row written with stones on one side also matches stones on the
						// other side.
						if (cellValue(px, idx, 4 - i, py) != 0) {
							ok = false;
							break;
						}

					} else if (e == 1) {

						if (cellValue(px, idx, 4 - i, py) != pid) {
							ok = false;
							break;
						}

					}

				}

				if (ok)
					return true;

			}
		}

		return false;

	}

	/**
	 * Reads the cell offset steps from (px, py) along direction dir; offsets may be negative, and
	 * note the argument order (px, dir, offset, py). Off-board cells return -1, which differs from
	 * 0, 1 and 2. So a template cell that must be empty or occupied fails at the edge, while a -1
	 * template entry ignores it. Example: px 2, dir 0, offset -3 gives nx = -1, so -1 is returned.
	 */
	private static int cellValue(int px, int dir, int offset, int py)

	{
		byte[][] vectors = {

				{ 1, 0 }, { 0, 1 }, { 1, -1 }, { 1, 1 } };
		int nx = px + offset * vectors[dir][0];
		int ny = py + offset * vectors[dir][1];

		if (nx < 1 || nx > 15 || ny < 1 || ny > 15) {
			return -1;
		}

		return board[nx][ny];

	}
	// #endregion

	// 落子后是否形成活四
	private static boolean isFourThreatAt(int x, int y, int player) {
		// Returns whether a player stone on the empty cell (x, y) would make four in a row with an
		// empty cell at both ends, using the two sixShapes rows forward and mirrored in every
		// direction. Example: row { -1, -1, 0, 1, 2, 1, 1, 0, -1 } needs empty at -2, stones at
		// -1, +1 and +2, and empty at +3. Placing at the centre then joins four stones with both
		// ends open.
		if (board[x][y] != 0)
			return false;

		for (int dx = 0; dx < 4; dx++) {
			for (int shape = 0; shape < 2; shape++) {
				boolean matched = true;
				for (int k = 0; k < 9; k++) {
					if (sixShapes[shape][k] == 0) {
						if (cellValue(x, dx, k - 4, y) != 0) {
							matched = false;
							break;
						}
					} else if (sixShapes[shape][k] == 1) {
						if (cellValue(x, dx, k - 4, y) != player) {
							matched = false;
							break;
						}
					}
				}
				if (matched)
					return true;

				// The flag is reset before the mirrored pass so the forward result cannot leak
				// into it.
				matched = true;
				for (int k = 0; k < 9; k++) {
					if (sixShapes[shape][k] == 0) {
						if (cellValue(x, dx, 4 - k, y) != 0) {
							matched = false;
							break;
						}
					} else if (sixShapes[shape][k] == 1) {
						if (cellValue(x, dx, 4 - k, y) != player) {
							matched = false;
							break;
						}
					}
				}
				if (matched)
					return true;
			}
		}

		return false;
	}

	// 候选点与给定点、已有棋子是否构成活二模式
	private static boolean matchesPatternAt(int pid, int px, int py, short[] stonePositions, int stoneCount) {

		// Matches openTwoShapes around the empty cell through cellStateAt. Template 3 needs an own
		// stone already on the board, 0 an empty cell that is not in stonePositions, and 1 a
		// listed cell. The rows contain only 0, 2, 3 and -1, so a match needs one own stone next
		// to the cell or one gap away, with the other marked cells empty and unlisted. A listed
		// cell where 0 is required makes the row fail.
		if (board[px][py] != 0)
			return false;

		for (int idx = 0; idx < 4; idx++) {

			for (int ll = 0; ll < 6; ll++) {
				boolean ok;

				ok = true;

				// 对比当前模式

				for (int ll2 = 0; ll2 < 9; ll2++) {
					int e;

					if ((e = openTwoShapes[ll][ll2]) == 0) {

						if (cellStateAt(pid, px, py, idx, ll2 - 4, stonePositions, stoneCount) != 0) {
							ok = false;
							break;
						}

					} else if (e == 1) {

						if (cellStateAt(pid, px, py, idx, ll2 - 4, stonePositions, stoneCount) != 1) {
							ok = false;
							break;
						}

					} else if (e == 3) {
						if (cellStateAt(pid, px, py, idx, ll2 - 4, stonePositions, stoneCount) != 3) {
							ok = false;
							break;

						}

					}
				}

				if (ok)
					return true;

				ok = true;

				// 对比镜像模式

				for (int ll2 = 0; ll2 < 9; ll2++) {
					int e;

					if ((e = openTwoShapes[ll][ll2]) == 0) {

						if (cellStateAt(pid, px, py, idx, 4 - ll2, stonePositions, stoneCount) != 0) {

							ok = false;
							break;

						}

					} else if (e == 1) {

						if (cellStateAt(pid, px, py, idx, 4 - ll2, stonePositions, stoneCount) != 1) {

							ok = false;
							break;

						}

					} else if (e == 3) {

						if (cellStateAt(pid, px, py, idx, 4 - ll2, stonePositions, stoneCount) != 3) {
							ok = false;
							break;

						}

					}
				}

				if (ok)
					return true;

			}
		}

		return false;

	}

	/**
	 * Classifies the cell l steps from (px, py) along direction idx. It returns -1 off the board
	 * and 1 if the cell's x*100+y code is among the first stoneCount entries of stonePositions.
	 * Otherwise it returns 0 for empty, 3 for a pid stone and 4 for the other player's stone. The
	 * list is searched before the board, so a listed cell reads as 1 whatever it holds. Example:
	 * (7, 7), idx 1, l 2 looks at (7, 9) and compares each entry with 709.
	 */
	private static int cellStateAt(int pid, int px, int py, int idx, int l, short[] stonePositions, int stoneCount)

	{

		byte[][] vectors = {

				{ 1, 0 }, { 0, 1 }, { 1, -1 }, { 1, 1 }

		};

		int nx = px + l * vectors[idx][0];

		int ny = py + l * vectors[idx][1];

		if (nx < 1 || nx > 15 || ny < 1 || ny > 15) {

			// 边界之外

			return -1;

		}

		// 判断该点是否待测

		for (int i = 0; i < stoneCount; i++) {
			short p;

			if ((p = stonePositions[i]) / 100 == nx && p % 100 == ny) {
				return 1;
			}

		}
		if (board[nx][ny] == 0) {

			return 0;

		}

		if (board[nx][ny] == pid) {

			return 3;

		} else {

			return 4;

		}

	}

	// 是否存在活四
	public static boolean findFourMoves(int pid, int[] out_count, short[] out_moves) {

		// Lists pid's candidate cells where isFourThreatAt holds, in candidate order. Passing null
		// for both out_count and out_moves turns it into an existence test that returns at the
		// first hit. Otherwise both must be non-null, because hits are stored through
		// out_count[0]. At most 225 cells can be listed, since the candidates are distinct cells.
		if (out_count != null) {
			out_count[0] = 0;
		}

		boolean hasLevelFour = false;

		// 225 = 15 * 15, room for every cell on the board.
		short inline_moves[] = new short[225];

		int inline_count[] = new int[1];

		collectCandidates(pid, inline_count, inline_moves);

		int inline_len = inline_count[0];

		for (int i = 0; i < inline_len; i++) {
			short p;
			int px, py;

			// Real cells have x from 1 to 15, so a code whose x is 0 can only be an unused slot.
			if ((px = (p = inline_moves[i]) / 100) == 0) {
				continue;
			}

			py = p % 100;

			if (isFourThreatAt(px, py, pid)) {

				// Both outputs null means the caller only wants a yes or no.
				if (out_moves == null && out_count == null) {
					return true;
				}

				out_moves[out_count[0]++] = p;

				hasLevelFour = true;

			}
		}

		return hasLevelFour;

	}

	// 收集候选点
	private static void collectCandidates(int pid, int[] out_count, short[] out_moves)

	{

		// Builds pid's candidate cells in two rings. First it takes the empty cells that
		// collectNearbyEmpty finds around each pid stone. Then it treats each of those as if pid
		// had played there and adds the empty cells found around it. mergeMoves keeps each cell
		// once, so out_moves never needs more than 225 slots. Example: a lone stone at (8, 8)
		// yields its eight neighbours, then cells two steps away through them.
		out_count[0] = 0;

		short inline_moves[] = new short[8];

		short inline_moves2[] = new short[8];

		for (int x = 1; x <= 15; x++) {
			for (int y = 1; y <= 15; y++) {
				int e;
				if ((e = board[x][y]) == pid) {
					collectNearbyEmpty(x, y, pid, inline_moves);

					mergeMoves(out_moves, out_count, inline_moves, 8);

					for (int i2 = 0; i2 < 8; i2++) {
						short p;

						int px, py;

						if ((px = (p = inline_moves[i2]) / 100) == 0) {
							continue;
						}

						py = p % 100;

						// Trial stone, so the second ring is measured from this cell as if pid had
						// played it. It is cleared right after, before the next neighbour is
						// tried.
						board[px][py] = pid;

						collectNearbyEmpty(px, py, pid, inline_moves2);

						mergeMoves(out_moves, out_count, inline_moves2, 8);
						board[px][py] = 0;

					}

				}

			}
		}

	}

	// 收集当前候选点
	private static void collectNearbyEmpty(int x, int y, int pid, short[] out_moves) {

		// Fills the 8 slots of out_moves with, for each of the eight rays from (x, y), the first
		// cell that is empty and has a pid stone among its eight neighbours. Occupied cells, and
		// empty cells with no such neighbour, are walked past up to the board edge. Rays that find
		// nothing leave their slot 0, because the array is cleared first. When (x, y) holds a pid
		// stone, an empty cell right next to it is taken at once.
		int count = 0;
		for (int i = 0; i < 8; i++) {

			out_moves[i] = 0;

		}
		for (int vx = -1; vx <= 1; vx++) {

			for (int vy = -1; vy <= 1; vy++) {
				int step;
				int px, py;
				if (vx == 0 && vy == 0) {
					continue;
				}
				step = 1;
				px = x + step * vx;
				py = y + step * vy;
				while (px >= 1 && px <= 15 && py >= 1 && py <= 15) {
					if (board[px][py] == 0 && hasAdjacentStone(px, py, pid)) {

						out_moves[count++] = (short) (px * 100 + py);

						break;

					}
					step++;
					px += vx;
					py += vy;
				}

			}

		}

	}

	/**
	 * True when any of the eight neighbours holds pid. Each of the four directions is read one
	 * step back and one step forward.
	 */
	private static boolean hasAdjacentStone(int px, int py, int pid) {
		for (int i3 = 0; i3 < 4; i3++) {

			if (cellValue(px, i3, -1, py) == pid) {

				return true;

			}

			if (cellValue(px, i3, 1, py) == pid) {

				return true;

			}
		}
		return false;
	}

	// 合并落子点
	public static void mergeMoves(short[] out_moves, int[] out_count, short[] inline_moves, int inline_len) {

		// Appends each non-zero code from the first inline_len entries of inline_moves that is not
		// already among the first out_count[0] entries of out_moves, raising the count. The check
		// runs against the growing output, so duplicates inside inline_moves are dropped too. Cost
		// is the product of the two lengths.
		for (int i2 = 0; i2 < inline_len; i2++) {
			short p;
			int px, py;
			if ((px = (p = inline_moves[i2]) / 100) == 0) {
				continue;
			}

			py = p % 100;
			boolean flag = true;
			for (int i = 0; i < out_count[0]; i++) {
				short p2;
				int px2, py2;
				px2 = (p2 = out_moves[i]) / 100;
				py2 = p2 % 100;
				if (px2 == px && py2 == py) {
					flag = false;
					break;
				}
			}
			if (flag) {

				out_moves[out_count[0]++] = p;

			}
		}
	}

	// 找五连
	public static boolean findFiveWin(int pid, int[] win_x, int[] win_y) {
		// Returns the first of pid's candidate cells, in collectCandidates order, where a pid
		// stone would complete five. That cell is written to win_x[0] and win_y[0] when both
		// arrays are non-null. When nothing is found the outputs are left untouched, so callers
		// that pass fresh arrays read (0, 0).
		short inline_moves[] = new short[225];

		int inline_count[] = new int[1];
		collectCandidates(pid, inline_count, inline_moves);

		int inline_len = inline_count[0];

		for (int i2 = 0; i2 < inline_len; i2++) {
			short p;
			int px, py;
			if ((px = (p = inline_moves[i2]) / 100) == 0) {
				continue;
			}
			py = p % 100;

			if (isWinningPlacement(pid, px, py)) {

				if (win_x != null && win_y != null) {

					win_x[0] = px;
					win_y[0] = py;

				}

				return true;

			}

		}

		return false;

	}

	/**
	 * Level 1 ladder: stop if a five already stands, complete an own five, block the other side's
	 * five, make an own open four, take the cell where the other side would make one, else play a
	 * random empty cell near any stone. Each stage returns as soon as it fills win_x and win_y.
	 * Exceptions are printed and leave the result as far as it was set.
	 */
	private static void chooseBestMove(int[] win_x, int[] win_y, int pid, boolean printLog) {
		progressScore = 0;

		short inline_moves[] = new short[225];
		int inline_count[] = new int[1];

		// i2 is the other player.
		int i2 = pid == 1 ? 2 : 1;

		// (0, 0) is the answer when a five already stands or a stage throws, since no playable
		// cell has x = 0.
		win_x[0] = 0;
		win_y[0] = 0;
		try {
			// A five of either colour ends the search before any move is chosen.
			if (hasWinningMove(1) || hasWinningMove(2)) {
				progressScore = 100;

				return;

			}
			progressScore += 16;
			long ts = System.currentTimeMillis();

			// findFiveWin writes the winning cell straight into win_x and win_y.
			if (findFiveWin(pid, win_x, win_y)) {
				System.out.println(new StringBuffer().append("计算机可以连成5子! debug:").append(printLog).append(" time:").append(ts).toString());
				progressScore = 100;

				return;

			}

			System.out.println(new StringBuffer().append("can_five1:").append(ts).toString());

			progressScore += 16;

			// The other side's five cell is written as this side's move, so it is occupied first.
			if (findFiveWin(i2, win_x, win_y)) {

				System.out.println("人可以连成5子!");

				progressScore = 100;

				return;

			}

			System.out.println(new StringBuffer().append("can_five2:").append(ts).toString());

			progressScore += 16;

			// 存在一阶活子

			if (findFourMoves(pid, inline_count, inline_moves)) {
				short p;

				// One of the open-four cells is chosen at random; the count is at least 1 because
				// the finder returned true.
				p = inline_moves[randomInRange(0, inline_count[0] - 1)];

				win_x[0] = p / 100;

				win_y[0] = p % 100;

				System.out.println("计算机找到一阶活子!");

				progressScore = 100;

				return;

			}

			System.out.println(new StringBuffer().append("has_alive:").append(ts).toString());

			progressScore += 16;

			// 阻止对方形成一阶活子

			if (findFourMoves(i2, inline_count, inline_moves)) {
				short p;

				p = inline_moves[randomInRange(0, inline_count[0] - 1)];

				win_x[0] = p / 100;

				win_y[0] = p % 100;

				System.out.println("找到人的一阶活子!");

				progressScore = 100;

				return;

			}

			System.out.println(new StringBuffer().append("has_alive2:").append(ts).toString());

			progressScore += 16;

			// 在棋子附近的空位中随机走子

			collectStoneCells(inline_count, inline_moves);

			// With no stones on the board the list is empty, and randomInRange(0, -1) takes a
			// modulo by zero. The resulting ArithmeticException lands in the catch below, leaving
			// (0, 0).
			short p = inline_moves[randomInRange(0, inline_count[0] - 1)];

			win_x[0] = p / 100;

			win_y[0] = p % 100;

			System.out.println("=随机算法!");

			progressScore = 100;

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	// 随机
	public static int randomInRange(int min, int max) {
		// Maps the absolute value of a random int into min..max by taking it modulo the range
		// size. For min 0 and max 4 the size is 5, so the result is 0 to 4. max must be at least
		// min; a size of 0 throws ArithmeticException.
		return min + Math.abs(random.nextInt()) % (max - min + 1);
	}

	/**
	 * Lists the empty cells near every stone of either colour. For a stone of colour e,
	 * collectNearbyEmpty keeps cells that touch colour e, and mergeMoves drops repeats. This is
	 * the general move pool for the random and scored fallbacks.
	 */
	public static void collectStoneCells(int[] out_count, short[] out_moves) {

		out_count[0] = 0;

		short inline_moves[] = new short[8];

		for (int i = 1; i <= 15; i++) {

			for (int j = 1; j <= 15; j++) {

				int e;

				if ((e = board[i][j]) == 1 || e == 2) {

					collectNearbyEmpty(i, j, e, inline_moves);

					mergeMoves(out_moves, out_count, inline_moves, 8);

				}

			}

		}

	}

	/**
	 * Counts the directions in which a pid stone on the empty cell matches one of seven
	 * three-making templates, forward or mirrored. It returns true when two or more directions
	 * match. Each direction counts at most once, because the shape loop breaks on the first match.
	 * Example: { 0, 0, 1, 1, 2, 0, ... } needs empties at -4, -3 and +1 and stones at -2 and -1,
	 * so playing the centre makes three with room on both sides.
	 */
	private static boolean isDoubleThreat(int px, int py, int pid) {
		if (board[px][py] != 0)
			return false;
		int[][] twoThreatShapes = {
				{ 0, 0, 1, 1, 2, 0, -1, -1, -1 }, { 0, 1, 0, 1, 2, 0, -1, -1, -1 }, { 0, 1, 1, 0, 2, 0, -1, -1, -1 },
				{ -1, 0, 1, 1, 2, 0, 0, -1, -1 }, { -1, 0, 0, 1, 2, 1, 0, -1, -1 }, { -1, 0, 1, 0, 2, 1, 0, -1, -1 },
				{ -1, -1, 0, 1, 2, 0, 1, 0, -1 } };
		int threatCount = 0;
		for (int idx = 0; idx < 4; idx++) {
			for (int s = 0; s < twoThreatShapes.length; s++) {
				boolean matched = true;
				for (int k = 0; k < 9; k++) {
					if (twoThreatShapes[s][k] == 0) {
						if (cellValue(px, idx, k - 4, py) != 0) {
							matched = false;
							break;
						}
					} else if (twoThreatShapes[s][k] == 1) {
						if (cellValue(px, idx, k - 4, py) != pid) {
							matched = false;
							break;
						}
					}
				}
				// break leaves the shape loop, so the next direction starts fresh and one
				// direction cannot count twice.
				if (matched) {
					threatCount++;
					break;
				}
				matched = true;
				for (int k = 0; k < 9; k++) {
					if (twoThreatShapes[s][k] == 0) {
						if (cellValue(px, idx, 4 - k, py) != 0) {
							matched = false;
							break;
						}
					} else if (twoThreatShapes[s][k] == 1) {
						if (cellValue(px, idx, 4 - k, py) != pid) {
							matched = false;
							break;
						}
					}
				}
				if (matched) {
					threatCount++;
					break;
				}
			}
		}
		return threatCount >= 2;
	}

	// 是否能至少形成双威胁
	public static boolean findThreeMoves(int pid, int[] win_count, short[] win_moves) {
		// Same shape as findFourMoves but tests isDoubleThreat. Null for both outputs gives an
		// early-exit existence test; otherwise both must be non-null.
		if (win_count != null) {
			win_count[0] = 0;
		}
		boolean found = false;
		short[] inline_moves = new short[225];
		int[] inline_count = new int[1];
		collectCandidates(pid, inline_count, inline_moves);
		int inline_len = inline_count[0];
		for (int i = 0; i < inline_len; i++) {
			short p = inline_moves[i];
			int px = p / 100;
			int py = p % 100;
			if (px == 0)
				continue;
			if (isDoubleThreat(px, py, pid)) {
				if (win_moves == null && win_count == null) {
					return true;
				}
				win_moves[win_count[0]++] = p;
				found = true;
			}
		}
		return found;
	}

	/**
	 * Level 3 ladder, returning at the first stage with results. Order: existing five, own five,
	 * block five, own open four, own findOpenThrees cell, the other side's open four and
	 * findOpenThrees cell, own double threat, own four-threat match, the other side's double
	 * threat and four-threat match, then the best heuristic score. All list stages pass pid to
	 * pickMoveFromCandidates, so blocking cells are also ranked from this side's point of view.
	 */
	private static void chooseMoveHard(int[] win_x, int[] win_y, int pid, boolean printLog) {
		progressScore = 0;
		short inline_moves[] = new short[225];
		int inline_count[] = new int[1];
		int i2 = pid == 1 ? 2 : 1;
		win_x[0] = 0;
		win_y[0] = 0;
		try {
			if (hasWinningMove(1) || hasWinningMove(2)) {
				progressScore = 100;
				return;
			}
			progressScore += 8;
			long ts = System.currentTimeMillis();
			if (findFiveWin(pid, win_x, win_y)) {
				logWithElapsed("计算机可以连成5子!", printLog, ts);
				progressScore = 100;
				return;
			}
			// Unlike the other stage logs this one goes straight to System.out, ignoring printLog
			// and quietMode.
			System.out.println(new StringBuffer().append("can_five1:").append(elapsedSince(ts)).toString());
			progressScore += 8;
			if (findFiveWin(i2, win_x, win_y)) {
				logWithElapsed("人可以连成5子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("can_five2:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 8;
			if (findFourMoves(pid, inline_count, inline_moves)) {
				pickMoveFromCandidates(pid, win_x, win_y, inline_moves, inline_count[0]);
				logWithElapsed("计算机找到一阶活子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_alive:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 8;
			if (findOpenThrees(pid, inline_count, inline_moves)) {
				pickMoveFromCandidates(pid, win_x, win_y, inline_moves, inline_count[0]);
				logWithElapsed("计算机找到强二阶活子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_twolevel_four:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 8;
			if (findFourMoves(i2, inline_count, inline_moves)) {
				pickMoveFromCandidates(pid, win_x, win_y, inline_moves, inline_count[0]);
				logWithElapsed("找到人的一阶活子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_alive:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 8;
			if (findOpenThrees(i2, inline_count, inline_moves)) {
				pickMoveFromCandidates(pid, win_x, win_y, inline_moves, inline_count[0]);
				logWithElapsed("找到人的强二阶活子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_twolevel_four:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 8;
			if (findThreeMoves(pid, inline_count, inline_moves)) {
				pickMoveFromCandidates(pid, win_x, win_y, inline_moves, inline_count[0]);
				logWithElapsed("计算机找到二阶活子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_twolevel:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 8;
			if (findFourThreats(pid, inline_count, inline_moves, false)) {
				pickMoveFromCandidates(pid, win_x, win_y, inline_moves, inline_count[0]);
				logWithElapsed("计算机三个牵制子匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_qianmodel:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 8;
			if (findDoubleThreatMoves(i2, inline_count, inline_moves)) {
				pickMoveFromCandidates(pid, win_x, win_y, inline_moves, inline_count[0]);
				logWithElapsed("找到人的二阶活子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_twolevel:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 8;
			if (findFourThreats(i2, inline_count, inline_moves, false)) {
				pickMoveFromCandidates(pid, win_x, win_y, inline_moves, inline_count[0]);
				logWithElapsed("人三个牵制子匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_qianmodel2:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 8;
			// Fallback over both colours' heuristic scores. An empty list would make randomInRange
			// throw, which the catch below absorbs.
			findBestScoreMoves(inline_count, inline_moves);
			short p = inline_moves[randomInRange(0, inline_count[0] - 1)];
			win_x[0] = p / 100;
			win_y[0] = p % 100;
			logWithElapsed("赋值算法!", printLog, ts);
			progressScore = 100;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 能形成双威胁、且对方在成五点上无法反击的落子点
	public static boolean findOpenThrees(int pid, int[] out_count, short[] out_moves) {
		// For each of pid's candidates where isOpenThree holds, it plays a trial stone and finds
		// the cell that would then complete five. The move is kept only if the other side placing
		// on that cell would not give it an open four, or four stones in five cells, of its own.
		// The trial stone is removed each time. out_count must not be null, since it is written
		// unconditionally.
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean win = false;
		short[] inline_moves = new short[225];
		int[] inline_count = new int[1];
		collectCandidates(pid, inline_count, inline_moves);
		int move_count = inline_count[0];
		for (int i = 0; i < move_count; i++) {
			short p = inline_moves[i];
			int px = p / 100;
			int py = p % 100;
			if (px == 0) {
				continue;
			} else if (isOpenThree(px, py, pid)) {
				board[px][py] = pid;
				int[] five_x = new int[1];
				int[] five_y = new int[1];
				// Only the first five-completing cell is examined, taken as the block the other
				// side would play.
				findFiveWin(pid, five_x, five_y);
				int bx = five_x[0];
				int by = five_y[0];
				if (!isFourThreatAt(bx, by, opponent_id) && !isSplitThreat(opponent_id, bx, by)) {
					win = true;
					out_moves[out_count[0]++] = p;
				}
				board[px][py] = 0;
			}
		}
		return win;

	}

	/**
	 * Counts the directions where the cell matches one of the 17 threatShapes rows, forward or
	 * mirrored, with each direction counted once. Rows 0 to 9 put four own stones in five cells
	 * through the cell and set isActive; rows 10 to 16 make a three with open room. The result is
	 * true only for two or more directions with at least one row from 0 to 9. Example: row 2
	 * vertically and row 11 horizontally give count 2 with isActive, so true; two row-11 matches
	 * give false.
	 */
	private static boolean isOpenThree(int px, int py, int pid) {
		if (board[px][py] != 0)
			return false;
		int threatCount = 0;
		boolean isActive = false;
		for (int idx = 0; idx < 4; idx++) {
			for (int s = 0; s < threatShapes.length; s++) {
				boolean matched = true;
				for (int k = 0; k < 9; k++) {
					if (threatShapes[s][k] == 0) {
						if (cellValue(px, idx, k - 4, py) != 0) {
							matched = false;
							break;
						}
					} else if (threatShapes[s][k] == 1) {
						if (cellValue(px, idx, k - 4, py) != pid) {
							matched = false;
							break;
						}
					}
				}
				if (matched) {
					threatCount++;
					// Rows 0 to 9 are the four-making rows of threatShapes; moving rows in that
					// table changes which matches count as active.
					if (s <= 9) {
						isActive = true;
					}
					break;
				}
				matched = true;
				for (int k = 0; k < 9; k++) {
					if (threatShapes[s][k] == 0) {
						if (cellValue(px, idx, 4 - k, py) != 0) {
							matched = false;
							break;
						}
					} else if (threatShapes[s][k] == 1) {
						if (cellValue(px, idx, 4 - k, py) != pid) {
							matched = false;
							break;
						}
					}
				}
				if (matched) {
					threatCount++;
					if (s <= 9) {
						isActive = true;
					}
					break;
				}
			}
		}
		if (threatCount >= 2) {
			return isActive;
		}
		return false;
	}

	/**
	 * Clears evalScores and fills it with addScore for each of pid's candidate cells, so after
	 * this call the table holds only pid's view.
	 */
	private static void evaluateBoard(int pid) {
		clearScores();
		short[] candidates = new short[225];
		int[] candidateCount = new int[1];
		collectCandidates(pid, candidateCount, candidates);
		int size = candidateCount[0];
		for (int i = 0; i < size; i++) {
			short p = candidates[i];
			if (p == 0)
				continue;
			int x = p / 100;
			int y = p % 100;
			addScore(x, y, pid);
		}
	}

	/**
	 * Scores pid 1's candidates, then pid 2's, and keeps the cells that share the highest
	 * single-side score across both passes; it returns that score. evaluateBoard clears the table
	 * each pass, but bestScore carries over, so a pid 2 cell must equal or beat pid 1's best to be
	 * kept. A cell that ties in both passes is listed twice, which doubles its chance in a random
	 * pick. bestScore starts at 0, so zero-score cells are kept when nothing scores higher.
	 */
	public static int findBestScoreMoves(int[] best_count, short[] best_moves) {
		best_count[0] = 0;
		int bestScore = 0;
		for (int pid = 1; pid <= 2; pid++) {
			evaluateBoard(pid);
			short[] candidates = new short[225];
			int[] candidateCount = new int[1];
			collectCandidates(pid, candidateCount, candidates);
			int size = candidateCount[0];
			for (int i = 0; i < size; i++) {
				short p = candidates[i];
				int x = p / 100;
				int y = p % 100;
				if (x == 0)
					continue;
				if (board[x][y] != 0)
					continue;
				// A higher score restarts the list at one entry; an equal score appends.
				if (evalScores[x][y] > bestScore) {
					bestScore = evalScores[x][y];
					best_moves[0] = p;
					best_count[0] = 1;
				} else if (evalScores[x][y] == bestScore) {
					best_moves[best_count[0]++] = p;
				}
			}
		}
		return bestScore;
	}

	/**
	 * Prints message, with the milliseconds since ts appended when printLog is set. Either way it
	 * goes to printIf with printLog true, so it appears unless quietMode is set and debugEnabled
	 * is not. Example: message "x" with ts 250 ms ago and printLog true prints "x250".
	 */
	public static void logWithElapsed(String message, boolean printLog, long ts) {

		if (printLog) {

			printIf(new StringBuffer().append(message).append(elapsedSince(ts)).toString(), true);

		} else {

			printIf(message, true);

		}

	}

	private static void printIf(String message, boolean printLog) {

		// debugEnabled overrides quietMode; a message with printLog false appears only under
		// debugEnabled.
		if ((printLog && !quietMode) || debugEnabled) {

			System.out.println(message);

		}

	}

	public static long elapsedSince(long ts) {

		return System.currentTimeMillis() - ts;

	}

	// 候选点中是否存在牵制子匹配

	public static boolean findFourThreats(int pid, int[] out_count, short[] out_moves, boolean requireStrong) {

		// Builds pid's threat candidate list with collectThreatCandidates. It keeps each candidate
		// that matches a lineShapes row through matchesShape, with the whole list passed as the
		// cells that read as 1. requireStrong selects matchesShape's stricter split-threat test.
		// Null for both outputs makes it an existence test.
		if (out_count != null) {
			out_count[0] = 0;
		}
		int[] candidateCount = new int[1];
		short[] candidates = new short[225];
		boolean found = false;
		if (collectThreatCandidates(pid, candidateCount, candidates)) {
			int count = candidateCount[0];
			for (int i = 0; i < count; i++) {
				if (matchesShape(pid, candidates[i] / 100, candidates[i] % 100, candidates, candidateCount[0], requireStrong)) {
					found = true;
					if (out_moves == null && out_count == null) {
						return true;
					}
					out_moves[out_count[0]] = candidates[i];
					out_count[0]++;
				}
			}
		}
		return found;
	}

	// 落子后是否新形成牵制子匹配
	private static boolean wouldBlockTwice(int pid, int px, int py) {

		// True only when pid has no four-threat match now and has one after a trial stone at (px,
		// py). The stone is removed before returning.
		if (findFourThreats(pid, null, null, false))

			return false;

		boolean blocked = false;

		board[px][py] = pid;

		if (findFourThreats(pid, null, null, false)) {

			blocked = true;

		}

		board[px][py] = 0;

		return blocked;

	}

	private static void pickMoveFromCandidates(int player_id, int[] win_x, int[] win_y, short[] candidates, int count) {

		// A single candidate is taken directly, skipping the threat tests.
		if (count == 1) {

			win_x[0] = candidates[0] / 100;

			win_y[0] = candidates[0] % 100;

			return;

		}

		short[] reduced_moves = new short[225];

		int reduced_count = 0;

		boolean changed = false;

		for (int i2 = 0; i2 < count; i2++) {

			short p;

			int px, py;

			px = (p = candidates[i2]) / 100;

			py = p % 100;

			// 优先选择能形成威胁或新牵制子匹配的点
			if (isGameWon(player_id, px, py) || wouldBlockTwice(player_id, px, py)) {
				reduced_moves[reduced_count++] = p;
				changed = true;
			}
		}

		if (!changed) {
			pickBestMove(player_id, win_x, win_y, candidates, count);
			return;
		}
		pickBestMove(player_id, win_x, win_y, reduced_moves, reduced_count);
	}

	// 选出落子后对方威胁点最少的点
	public static void pickBestMove(int pid, int[] out_x, int[] out_y, short[] moves, int move_count) {
		// Tries each move for pid and counts the other side's threats with collectThreats, keeping
		// the moves that leave the fewest. min_score starts at 225, above any possible count. The
		// survivors go to pickScoredMove at depth 2, with deepSearch on only when pid is 1.
		// Example: counts 3, 1, 1 keep the second and third moves.
		if (move_count == 1) {
			out_x[0] = moves[0] / 100;
			out_y[0] = moves[0] % 100;
			return;
		}
		int filtered_count = 0;
		short[] filtered_moves = new short[225];
		int min_score = 225;
		int target_pid = pid == 1 ? 2 : 1;

		for (int i = 0; i < move_count; i++) {
			short p;
			int px = (p = moves[i]) / 100;
			int py = p % 100;

			board[px][py] = pid;
			int[] out_count = new int[1];

			// Only the count matters here; the list itself is thrown away.
			collectThreats(target_pid, out_count, new short[225]);

			if (out_count[0] < min_score) {
				filtered_moves[0] = p;
				filtered_count = 1;
				min_score = out_count[0];
			} else if (out_count[0] == min_score) {
				filtered_moves[filtered_count++] = moves[i];
			}
			// The trial stone is cleared before the next move is tried, so each move is judged
			// alone.
			board[px][py] = 0;
		}

		if (pid == 1) {
			pickScoredMove(pid, out_x, out_y, filtered_moves, filtered_count, true, 2);
			return;
		}
		pickScoredMove(pid, out_x, out_y, filtered_moves, filtered_count, false, 2);
	}

	/**
	 * Counts pid's threat candidates that also match openTwoShapes through matchesPatternAt, with
	 * the candidate list as the marked set, and stores the matching cells. Returns whether any
	 * matched. out_count is reset first.
	 */
	static boolean collectThreats(int pid, int[] out_count, short[] out_moves) {

		out_count[0] = 0;
		int[] candidate_count = new int[1];
		short[] candidate_moves = new short[225];
		boolean hasLevelThree = false;

		if (collectThreatCandidates(pid, candidate_count, candidate_moves)) {
			int count = candidate_count[0];
			for (int i = 0; i < count; i++) {
				short m = candidate_moves[i];
				if (matchesPatternAt(pid, m / 100, m % 100, candidate_moves, count)) {
					out_moves[out_count[0]++] = m;
					hasLevelThree = true;
				}
			}
		}

		return hasLevelThree;
	}

	// 汇总活四、双威胁、冲四、冲三候选点
	public static boolean collectThreatCandidates(int pid, int[] out_count, short[] out_moves) {
		// Union of four finders for pid: open-four cells, double-threat cells, rush-four cells and
		// findSplitMoves cells, merged in that order without repeats. found_count and found_moves
		// are reused across the four calls, which works because each finder resets the count on
		// entry. Returns false when the union is empty.
		out_count[0] = 0;
		short[] found_moves = new short[225];
		int[] found_count = new int[1];
		if (findFourMoves(pid, found_count, found_moves)) {
			mergeMoves(out_moves, out_count, found_moves, found_count[0]);
		}
		if (findDoubleThreatMoves(pid, found_count, found_moves)) {
			mergeMoves(out_moves, out_count, found_moves, found_count[0]);
		}
		if (findRushFourMoves(pid, found_count, found_moves)) {
			mergeMoves(out_moves, out_count, found_moves, found_count[0]);
		}
		if (findSplitMoves(pid, found_count, found_moves)) {
			mergeMoves(out_moves, out_count, found_moves, found_count[0]);
		}
		if (out_count[0] == 0) {
			return false;
		}
		return true;
	}

	// 冲四点: 对方在成五点上无法反击
	public static boolean findRushFourMoves(int pid, int[] out_count, short[] out_moves) {
		// Keeps pid's candidates where isSplitThreat holds, i.e. a stone there puts four pid
		// stones in five cells. After the trial stone, the first five-completing cell is the
		// forced reply. The move is kept only if that reply would not give the other side an open
		// four, a four, a double threat, extra open-four cells, a beat point or extra
		// double-threat cells. Finally isLowThreat must be false for the reply cell.
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		short[] candidates = new short[225];
		int[] candidate_count = new int[1];
		collectCandidates(pid, candidate_count, candidates);
		int size = candidate_count[0];
		for (int i = 0; i < size; i++) {
			short p = candidates[i];
			int px = p / 100;
			int py = p % 100;
			if (px != 0 && isSplitThreat(pid, px, py)) {
				board[px][py] = pid;
				int[] five_x = new int[1];
				int[] five_y = new int[1];
				findFiveWin(pid, five_x, five_y);
				int bx = five_x[0];
				int by = five_y[0];
				if (!isFourThreatAt(bx, by, opponent_id) && !isSplitThreat(opponent_id, bx, by)
						&& !isDoubleFourThree(bx, by, opponent_id) && !addsOpenFours(bx, by, opponent_id)
						&& !isBeatPoint(opponent_id, bx, by) && !increasesDoubleThreats(bx, by, opponent_id)) {
					// isLowThreat calls collectThreatCandidates, which calls this method again.
					// The flag makes that inner call accept without the isLowThreat test, so the
					// recursion stops one level down. The flag is cleared right after, ready for
					// the next candidate.
					boolean accept = false;
					// 防止 isLowThreat 递归进入本方法
					if (!recursionGuard) {
						recursionGuard = true;
						if (!isLowThreat(opponent_id, bx, by)) {
							accept = true;
						}
						recursionGuard = false;
					} else {
						accept = true;
					}
					if (accept) {
						found = true;
						out_moves[out_count[0]++] = p;
					}
				}
				board[px][py] = 0;
			}
		}
		return found;
	}

	/**
	 * Counts pid's double-threat cells before and after a trial pid stone at (px, py) and reports
	 * whether the count grew. The stone is removed before the comparison.
	 */
	private static boolean increasesDoubleThreats(int px, int py, int pid) {
		short[] before_moves = new short[225];
		int[] before_count = new int[1];
		findDoubleThreatMoves(pid, before_count, before_moves);
		board[px][py] = pid;
		short[] after_moves = new short[225];
		int[] after_count = new int[1];
		findDoubleThreatMoves(pid, after_count, after_moves);
		board[px][py] = 0;
		if (after_count[0] > before_count[0]) {
			return true;
		}
		return false;
	}

	/**
	 * Reports whether a trial pid stone at (px, py) adds open-four cells for pid. No increase
	 * gives false, and a single new cell also stays false. Three or more gives true. Exactly two
	 * gives true unless the two cells are four apart on one line. The stone is cleared on every
	 * path, including the early return.
	 */
	private static boolean addsOpenFours(int px, int py, int pid) {
		short[] after_moves = new short[225];
		short[] before_moves = new short[225];
		int[] after_count = new int[1];
		int[] before_count = new int[1];
		boolean result = false;
		findFourMoves(pid, before_count, before_moves);
		board[px][py] = pid;
		if (findFourMoves(pid, after_count, after_moves)) {
			int count = after_count[0];
			if (count <= before_count[0]) {
				board[px][py] = 0;
				return false;
			}
			if (count > 2) {
				result = true;
			} else if (count == 2) {
				result = true;
				short p1 = after_moves[0];
				short p2 = after_moves[1];
				int dx = p1 / 100 - p2 / 100;
				if (dx < 0) {
					dx = -dx;
				}
				int dy = p1 % 100 - p2 % 100;
				if (dy < 0) {
					dy = -dy;
				}
				// 两点同在一条线上相隔四格时不算
				if (dx == 0 && dy == 4 || dy == 0 && dx == 4 || dx == dy && dy == 4) {
					result = false;
				}
			}
		}
		board[px][py] = 0;
		return result;
	}

	/**
	 * Lists pid's candidate cells where isDoubleFourThree holds. Null for both outputs gives an
	 * early-exit existence test.
	 */
	public static boolean findDoubleThreatMoves(int pid, int[] out_count, short[] out_moves) {
		if (out_count != null) {
			out_count[0] = 0;
		}
		boolean found = false;
		short[] candidates = new short[225];
		int[] candidate_count = new int[1];
		collectCandidates(pid, candidate_count, candidates);
		int size = candidate_count[0];
		for (int i = 0; i < size; i++) {
			short p = candidates[i];
			int px = p / 100;
			int py = p % 100;
			if (px != 0 && isDoubleFourThree(px, py, pid)) {
				if (out_moves == null && out_count == null) {
					return true;
				}
				found = true;
				out_moves[out_count[0]++] = p;
			}
		}
		return found;
	}

	// 过滤
	private static void keepUniqueMoves(short[] moves, int[] out_count, short[] add_moves, int add_count) {

		// Removes from the first out_count[0] entries of moves every code that also appears in
		// add_moves. Zero slots are dropped too, and the rest is compacted in order with the new
		// count written back. Example: moves {305, 406, 507} minus {406} leaves {305, 507} with
		// count 2.
		short inline_moves[] = new short[225];
		int c = 0;
		int count = out_count[0];
		for (int i = 0; i < count; i++) {
			short p;
			int px, py;

			if ((px = (p = moves[i]) / 100) == 0) {
				continue;
			}

			py = p % 100;

			boolean flag = true;

			for (int j = 0; j < add_count; j++) {
				short p2;

				int px2, py2;

				px2 = (p2 = add_moves[j]) / 100;

				py2 = p2 % 100;

				if (px2 == px && py2 == py) {
					flag = false;
					break;
				}

			}

			if (flag) {

				inline_moves[c++] = p;

			}

		}

		count = c;

		System.arraycopy(inline_moves, 0, moves, 0, count);

		out_count[0] = count;

	}

	/**
	 * Requires that pid can make an open-room three at the cell (isJumpThreat) and already has a
	 * double-threat cell somewhere. After a trial stone it lists pid's open-four cells and
	 * double-threat cells, then removes the stone. It returns true when no open-four cell is also
	 * a double-threat cell; an empty open-four list also gives true. Example: fours {305, 309}
	 * with doubles {406} keep count 2, so true; doubles {305} drop it to 1, so false.
	 */
	private static boolean isBeatPoint(int pid, int px, int py) {

		if (!isJumpThreat(px, py, pid)) {
			return false;
		}

		if (!findDoubleThreatMoves(pid, null, null)) {
			return false;
		}

		// 落子
		board[px][py] = pid;
		short inline_moves[] = new short[225];
		int inline_count[] = new int[1];
		findFourMoves(pid, inline_count, inline_moves);
		short inline2[] = new short[225];
		int old_count[] = new int[1];

		findDoubleThreatMoves(pid, old_count, inline2);

		// 归零
		board[px][py] = 0;

		// 差集检测
		int count = inline_count[0];

		// keepUniqueMoves rewrites inline_count, so the original count saved above is what the
		// comparison needs.
		keepUniqueMoves(inline_moves, inline_count, inline2, old_count[0]);

		// 是否有变化
		if (count == inline_count[0]) {

			return true;

		}
		return false;
	}

	/**
	 * Only cells where isGameWon holds for pid can qualify. With pid's threat candidates as the
	 * marked set, it returns true when the cell itself matches a lineShapes row (matchesShape).
	 * Failing that, it returns true when any pid stone's matchesLongShape output includes the
	 * cell. No threat candidates means false.
	 */
	private static boolean isLowThreat(int pid, int x, int y) {
		if (!isGameWon(pid, x, y)) {
			return false;
		}

		short[] stone_moves = new short[225];
		int[] count = new int[1];
		collectThreatCandidates(pid, count, stone_moves);
		int stone_count = count[0];
		if (stone_count > 0) {
			if (matchesShape(pid, x, y, stone_moves, stone_count, false)) {
				return true;
			}
		} else {
			return false;
		}

		short[] out = new short[225];
		int[] out_count = new int[1];
		// 遍历棋盘
		for (int i = 1; i <= 15; i++)
			for (int j = 1; j <= 15; j++) {
				// Each own stone is tried as the centre, and the cell must be among the listed
				// cells that stone's match produced.
				if (board[i][j] == pid && matchesLongShape(pid, i, j, stone_moves, stone_count, out_count, out, false)) {
					int count2 = out_count[0];
					for (int k = 0; k < count2; k++) {
						if (out[k] / 100 == x && out[k] % 100 == y) {
							return true;
						}
					}
				}
			}
		return false;
	}

	/**
	 * Matches the 47 eleven-cell lineShapes rows centred on an existing stone in each direction,
	 * forward and mirrored; entry 5 holds 2 and is not checked. Cells are read through
	 * cellStateAt: 0 empty and unlisted, 1 listed, 3 own stone, 4 other stone, 6 anything but own
	 * or listed, 7 anything but own. In each direction the first matching row ends the search. Its
	 * 1 cells are appended as codes unless the strong test rejects them. out_count is reset first,
	 * and repeats across directions are kept.
	 */
	public static boolean matchesLongShape(int pid, int px, int py, short[] existing_moves, int existing_count, int[] out_count, short[] out_moves, boolean requireStrongForm) {
		// inline_ids is the caller's out_count array itself, so every write through it updates the
		// caller's count.
		int[] inline_ids = out_count;
		inline_ids[0] = 0;
		int[][] directions = {
				{ 1, 0 },
				{ 0, 1 },
				{ 1, -1 },
				{ 1, 1 }
		};
		int s = 0;
		int i8 = 0;
		for (int i9 = 0; i9 < 4; i9++) {
			for (int i10 = 0; i10 < 47; i10++) {
				boolean match = true;
				for (int i11 = 0; i11 < 11; i11++) {
					if ((s = lineShapes[i10][i11]) == 0) {
						if (cellStateAt(pid, px, py, i9, i11 - 5, existing_moves, existing_count) != 0) {
							match = false;
							break;
						}
					} else if (s == 1) {
						if (cellStateAt(pid, px, py, i9, i11 - 5, existing_moves, existing_count) != 1) {
							match = false;

							break;

						}
					} else if (s == 3) {
						if (cellStateAt(pid, px, py, i9, i11 - 5, existing_moves, existing_count) != 3) {
							match = false;

							break;

						}
					} else if (s == 4) {
						if (cellStateAt(pid, px, py, i9, i11 - 5, existing_moves, existing_count) != 4) {
							match = false;

							break;

						}
					} else if (s == 6) {
						if (cellStateAt(pid, px, py, i9, i11 - 5, existing_moves, existing_count) == 3) {
							match = false;

							break;

						}
						if (cellStateAt(pid, px, py, i9, i11 - 5, existing_moves, existing_count) == 1) {
							match = false;

							break;

						}
					} else if (s == 7 && cellStateAt(pid, px, py, i9, i11 - 5, existing_moves, existing_count) == 3) {
						match = false;

						break;
					}
				}

				if (match) {
					if (printDebug) {
						System.out.println(new StringBuffer().append("front:").append(i10).append(",").append(px).append(",").append(py).toString());
					}

					if (!requireStrongForm) {
						i8 = inline_ids[0];
						for (int i12 = 0; i12 < 11; i12++) {
							if (lineShapes[i10][i12] == 1) {
								// Converts entry i12 back to a board code. Example: centre (7, 7),
								// direction 0, i12 = 3 gives (7 - 2) * 100 + 7 = 507.
								out_moves[i8] = (short) ((px + (i12 - 5) * directions[i9][0]) * 100 + (py + (i12 - 5) * directions[i9][1]));
								i8++;
								inline_ids[0] = i8;
							}
						}
					} else {
						// With requireStrongForm each listed cell must also be an isSplitThreat
						// cell for pid. Rows 6 and above tolerate one listed cell that is not;
						// rows 0 to 5 tolerate none.
						boolean flag4 = true;
						int i14 = 0;
						for (int i15 = 0; i15 < 11; i15++) {
							if (lineShapes[i10][i15] == 1 && !isSplitThreat(pid, px + (i15 - 5) * directions[i9][0], py + (i15 - 5) * directions[i9][1])) {
								if (i10 >= 6) {
									if (i14 >= 1) {
										flag4 = false;
										break;
									} else {
										i14++;
									}
								} else {
									flag4 = false;
									break;
								}
							}
						}
						if (flag4) {
							i8 = inline_ids[0];
							for (int i16 = 0; i16 < 11; i16++) {
								if (lineShapes[i10][i16] == 1) {
									out_moves[i8] = (short) ((px + (i16 - 5) * directions[i9][0]) * 100 + (py + (i16 - 5) * directions[i9][1]));
									i8++;
									inline_ids[0] = i8;
								}
							}
						}
					}
					// The first matching row ends this direction even when the strong test
					// rejected its cells.
					break;
				}
				match = true;

				// Mirrored pass: entry i11 is read 5 - i11 steps away, so a row written towards
				// one side also matches towards the other.
				for (int i11 = 0; i11 < 11; i11++) {
					if ((s = lineShapes[i10][i11]) == 0) {
						if (cellStateAt(pid, px, py, i9, 5 - i11, existing_moves, existing_count) != 0) {
							match = false;

							break;

						}
					} else if (s == 1) {
						if (cellStateAt(pid, px, py, i9, 5 - i11, existing_moves, existing_count) != 1) {
							match = false;

							break;

						}
					} else if (s == 3) {
						if (cellStateAt(pid, px, py, i9, 5 - i11, existing_moves, existing_count) != 3) {
							match = false;

							break;

						}
					} else if (s == 4) {
						if (cellStateAt(pid, px, py, i9, 5 - i11, existing_moves, existing_count) != 4) {
							match = false;

							break;

						}
					} else if (s == 6) {
						if (cellStateAt(pid, px, py, i9, 5 - i11, existing_moves, existing_count) == 3) {
							match = false;

							break;

						}
						if (cellStateAt(pid, px, py, i9, 5 - i11, existing_moves, existing_count) == 1) {
							match = false;

							break;

						}
					} else if (s == 7 && cellStateAt(pid, px, py, i9, 5 - i11, existing_moves, existing_count) == 3) {
						match = false;

						break;
					}
				}

				if (match) {
					if (printDebug) {
						System.out.println(new StringBuffer().append("front:").append(i10).append(",").append(px).append(",").append(py).toString());
					}

					if (!requireStrongForm) {
						i8 = inline_ids[0];
						for (int i12 = 0; i12 < 11; i12++) {
							if (lineShapes[i10][i12] == 1) {
								// Mirrored code conversion. Example: centre (7, 7), direction 0,
								// i12 = 3 gives (7 + 2) * 100 + 7 = 907.
								out_moves[i8] = (short) ((px + (5 - i12) * directions[i9][0]) * 100 + (py + (5 - i12) * directions[i9][1]));
								i8++;
								inline_ids[0] = i8;
							}
						}
					} else {
						boolean flag4 = true;
						int i14 = 0;
						for (int i15 = 0; i15 < 11; i15++) {
							if (lineShapes[i10][i15] == 1 && !isSplitThreat(pid, px + (5 - i15) * directions[i9][0], py + (5 - i15) * directions[i9][1])) {
								if (i10 >= 6) {
									if (i14 >= 1) {
										flag4 = false;
										break;
									} else {
										i14++;
									}
								} else {
									flag4 = false;
									break;
								}
							}
						}
						if (flag4) {
							i8 = inline_ids[0];
							for (int i16 = 0; i16 < 11; i16++) {
								if (lineShapes[i10][i16] == 1) {
									out_moves[i8] = (short) ((px + (5 - i16) * directions[i9][0]) * 100 + (py + (5 - i16) * directions[i9][1]));
									i8++;
									inline_ids[0] = i8;
								}
							}
						}
					}
					break;
				}
			}
		}
		if (inline_ids[0] == 0) {
			return false;
		}
		return true;

	}

	// 判棋形 引用lineShapes
	private static boolean matchesShape
												(int pid, int px, int py, short[] existing_moves, int existing_count, boolean requireStrongForm) {
		// Same lineShapes matching as matchesLongShape, but centred on the candidate cell and
		// returning true at the first acceptable match. With requireStrongForm the cell itself
		// must first be an isSplitThreat cell, and a match must also pass the listed-cell split
		// test, with one exception allowed for rows 6 and up. Only template codes 0, 1, 3, 4 and 6
		// are checked; any other value, -1 included, is skipped.
		if (requireStrongForm && !isSplitThreat(pid, px, py)) {
			return false;
		}
		int s = 0;
		int[][] directions = {
				{ 1, 0 },
				{ 0, 1 },
				{ 1, -1 },
				{ 1, 1 }
		};
		for (int i2 = 0; i2 < 4; i2++) {
			for (int i3 = 0; i3 < 47; i3++) {
				boolean match = true;

				for (int i4 = 0; i4 < 11; i4++) {
					if ((s = lineShapes[i3][i4]) == 0) {
						if (cellStateAt(pid, px, py, i2, i4 - 5, existing_moves, existing_count) != 0) {
							match = false;
							break;
						}
					} else if (s == 1) {
						if (cellStateAt(pid, px, py, i2, i4 - 5, existing_moves, existing_count) != 1) {
							match = false;
							break;
						}
					} else if (s == 3) {
						if (cellStateAt(pid, px, py, i2, i4 - 5, existing_moves, existing_count) != 3) {
							match = false;
							break;
						}
					} else if (s == 4) {
						if (cellStateAt(pid, px, py, i2, i4 - 5, existing_moves, existing_count) != 4) {
							match = false;
							break;
						}
					} else if (s == 6) {
						if (cellStateAt(pid, px, py, i2, i4 - 5, existing_moves, existing_count) == 3) {
							match = false;
							break;
						}
						if (cellStateAt(pid, px, py, i2, i4 - 5, existing_moves, existing_count) == 1) {
							match = false;
							break;
						}
					}
				}

				if (match) {
					if (printDebug) {
						System.out.println(new StringBuffer().append("front:").append(i3).append(",").append(px).append(",").append(py).toString());
					}
					if (!requireStrongForm) {
						return true;
					}
					// A match that fails the strong test does not end the search; the mirrored
					// pass and later rows are still tried.
					boolean match2 = true;
					int matchedCount = 0;
					for (int i5 = 0; i5 < 11; i5++) {
						if (lineShapes[i3][i5] == 1 && !isSplitThreat(pid, px + (i5 - 5) * directions[i2][0], py + (i5 - 5) * directions[i2][1])) {
							if (i3 >= 6) {
								if (matchedCount >= 1) {
									match2 = false;
									break;
								}
								matchedCount++;
							} else {
								match2 = false;
								break;
							}
						}
					}
					if (match2) {
						return true;
					}
				}
				match = true;
				for (int i4 = 0; i4 < 11; i4++) {
					if ((s = lineShapes[i3][i4]) == 0) {
						if (cellStateAt(pid, px, py, i2, 5 - i4, existing_moves, existing_count) != 0) {
							match = false;
							break;
						}
					} else if (s == 1) {
						if (cellStateAt(pid, px, py, i2, 5 - i4, existing_moves, existing_count) != 1) {
							match = false;
							break;
						}
					} else if (s == 3) {
						if (cellStateAt(pid, px, py, i2, 5 - i4, existing_moves, existing_count) != 3) {
							match = false;
							break;
						}
					} else if (s == 4) {
						if (cellStateAt(pid, px, py, i2, 5 - i4, existing_moves, existing_count) != 4) {
							match = false;
							break;
						}
					} else if (s == 6) {
						if (cellStateAt(pid, px, py, i2, 5 - i4, existing_moves, existing_count) == 3) {
							match = false;
							break;
						}
						if (cellStateAt(pid, px, py, i2, 5 - i4, existing_moves, existing_count) == 1) {
							match = false;
							break;
						}
					}
				}
				if (match) {
					if (printDebug) {
						System.out.println(new StringBuffer().append("front:").append(i3).append(",").append(px).append(",").append(py).toString());
					}
					if (!requireStrongForm) {
						return true;
					}
					boolean match2 = true;
					int matchedCount = 0;
					for (int i5 = 0; i5 < 11; i5++) {
						if (lineShapes[i3][i5] == 1 && !isSplitThreat(pid, px + (5 - i5) * directions[i2][0], py + (5 - i5) * directions[i2][1])) {
							if (i3 >= 6) {
								if (matchedCount >= 1) {
									match2 = false;
									break;
								}
								matchedCount++;
							} else {
								match2 = false;
								break;
							}
						}
					}
					if (match2) {
						return true;
					}
				}
			}
		}
		return false;

	}

	/**
	 * True when a pid stone on the cell would make any direct threat: an open four, threats in two
	 * directions, four stones in a five-cell window, or a three with open room. Each helper
	 * rejects occupied cells, so an occupied cell gives false.
	 */
	public static boolean isGameWon(int pid, int px, int py) {
		if (isFourThreatAt(px, py, pid)) {
			return true;
		}
		if (isDoubleFourThree(px, py, pid)) {
			return true;
		}
		if (isSplitThreat(pid, px, py)) {
			return true;
		}
		if (isJumpThreat(px, py, pid)) {
			return true;
		}
		return false;
	}

	// 落子后是否同时形成两个四或三
	private static boolean isDoubleFourThree(int px, int py, int pid) {
		// Same direction count as isOpenThree, over a local copy of the 17 threatShapes rows, but
		// any two matching directions suffice; two threes count just as a four and a three do.
		if (board[px][py] != 0) {
			return false;
		}
		int[][] shapes = {
				{ 0, 1, 1, 1, 2, -1, -1, -1, -1 }, { 1, 0, 1, 1, 2, -1, -1, -1, -1 }, { 1, 1, 0, 1, 2, -1, -1, -1, -1 },
				{ 1, 1, 1, 0, 2, -1, -1, -1, -1 }, { -1, 1, 1, 1, 2, 0, -1, -1, -1 }, { -1, 0, 1, 1, 2, 1, -1, -1, -1 },
				{ -1, 1, 0, 1, 2, 1, -1, -1, -1 }, { -1, 1, 1, 0, 2, 1, -1, -1, -1 }, { -1, -1, 1, 1, 2, 0, 1, -1, -1 },
				{ -1, -1, 1, 1, 2, 1, 0, -1, -1 }, { 0, 0, 1, 1, 2, 0, -1, -1, -1 }, { 0, 1, 0, 1, 2, 0, -1, -1, -1 },
				{ 0, 1, 1, 0, 2, 0, -1, -1, -1 }, { -1, 0, 1, 1, 2, 0, 0, -1, -1 }, { -1, 0, 0, 1, 2, 1, 0, -1, -1 },
				{ -1, 0, 1, 0, 2, 1, 0, -1, -1 }, { -1, -1, 0, 1, 2, 0, 1, 0, -1 } };
		int threatCount = 0;
		for (int idx = 0; idx < 4; idx++) {
			for (int s = 0; s < shapes.length; s++) {
				boolean matched = true;
				for (int k = 0; k < 9; k++) {
					if (shapes[s][k] == 0) {
						if (cellValue(px, idx, k - 4, py) != 0) {
							matched = false;
							break;
						}
					} else if (shapes[s][k] == 1) {
						if (cellValue(px, idx, k - 4, py) != pid) {
							matched = false;
							break;
						}
					}
				}
				if (matched) {
					threatCount++;
					break;
				}
				matched = true;
				for (int k = 0; k < 9; k++) {
					if (shapes[s][k] == 0) {
						if (cellValue(px, idx, 4 - k, py) != 0) {
							matched = false;
							break;
						}
					} else if (shapes[s][k] == 1) {
						if (cellValue(px, idx, 4 - k, py) != pid) {
							matched = false;
							break;
						}
					}
				}
				if (matched) {
					threatCount++;
					break;
				}
			}
		}
		return threatCount >= 2;
	}

	/**
	 * Returns whether a pid stone on the empty cell completes five (last three rows) or joins
	 * three pid stones into an unbroken four with empty room after it (first three rows). It uses
	 * eleven-cell rows centred at entry 5, forward and mirrored in every direction. Block finders
	 * use these cells as the places where a four must be answered.
	 */
	private
	static boolean isChainThreat
	(int pid, int px, int py) {
		if (board[px][py] != 0) {
			return false;
		}
		int[][] shapes = {
				{ -1, -1, -1, 0, 1, 2, 1, 1, 0, -1, -1 },
				{ -1, -1, -1, -1, 0, 2, 1, 1, 1, 0, -1 },
				{ -1, -1, -1, -1, -1, 2, 1, 1, 1, 0, 0 },
				{ -1, -1, -1, -1, -1, 2, 1, 1, 1, 1, -1 },
				{ -1, -1, -1, -1, 1, 2, 1, 1, 1, -1, -1 },
				{ -1, -1, -1, 1, 1, 2, 1, 1, -1, -1, -1 }
		};
		for (int i3 = 0; i3 < 4; i3++) {
			for (int i4 = 0; i4 < 6; i4++) {
				boolean match = true;
				for (int i5 = 0; i5 < 11; i5++) {
					if (shapes[i4][i5] == 0) {
						if (cellValue(px, i3, i5 - 5, py) != 0) {
							match = false;
							break;
						}
					} else if (shapes[i4][i5] == 1) {
						if (cellValue(px, i3, i5 - 5, py) != pid) {
							match = false;
							break;
						}
					}
				}
				if (match) {
					return true;
				}
				match = true;
				for (int i5 = 0; i5 < 11; i5++) {
					if (shapes[i4][i5] == 0) {
						if (cellValue(px, i3, 5 - i5, py) != 0) {
							match = false;
							break;
						}
					} else if (shapes[i4][i5] == 1) {
						if (cellValue(px, i3, 5 - i5, py) != pid) {
							match = false;
							break;
						}
					}
				}
				if (match) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * True when a pid stone on the empty cell leaves four pid stones and one empty cell in some
	 * five-cell window through it, so one more stone makes five. The ten rows and their mirrors
	 * give twenty cases. They cover every window through the cell and every position of the gap
	 * within it.
	 */
	private static boolean isSplitThreat(int pid, int px, int py) {
		if (board[px][py] != 0) {
			return false;
		}
		int[][] shapes = {
				{ -1, -1, 0, 1, 2, 1, 1, -1, -1 },
				{ -1, -1, -1, 1, 2, 1, 1, 0, -1 },
				{ -1, -1, 1, 0, 2, 1, 1, -1, -1 },
				{ -1, -1, -1, 1, 2, 0, 1, 1, -1 },
				{ -1, -1, -1, 1, 2, 1, 0, 1, -1 },
				{ -1, -1, -1, 0, 2, 1, 1, 1, -1 },
				{ -1, -1, -1, -1, 2, 1, 1, 1, 0 },
				{ -1, -1, -1, -1, 2, 0, 1, 1, 1 },
				{ -1, -1, -1, -1, 2, 1, 0, 1, 1 },
				{ -1, -1, -1, -1, 2, 1, 1, 0, 1 }
		};
		for (int i2 = 0; i2 < 4; i2++) {
			for (int i3 = 0; i3 < 10; i3++) {
				boolean match = true;
				for (int i4 = 0; i4 < 9; i4++) {
					if (shapes[i3][i4] == 0) {
						if (cellValue(px, i2, i4 - 4, py) != 0) {
							match = false;
							break;
						}
					} else if (shapes[i3][i4] == 1) {
						if (cellValue(px, i2, i4 - 4, py) != pid) {
							match = false;
							break;
						}
					}
				}
				if (match) {
					return true;
				}
				match = true;
				for (int i4 = 0; i4 < 9; i4++) {
					if (shapes[i3][i4] == 0) {
						if (cellValue(px, i2, 4 - i4, py) != 0) {
							match = false;
							break;
						}
					} else if (shapes[i3][i4] == 1) {
						if (cellValue(px, i2, 4 - i4, py) != pid) {
							match = false;
							break;
						}
					}
				}
				if (match) {
					return true;
				}
			}
		}
		return false;
	}

	// 冲三点
	static boolean findSplitMoves(int pid, int[] win_count, short[] win_moves) {
		// Lists pid's candidate cells where isJumpThreat holds. Both output arrays must be
		// non-null.
		win_count[0] = 0;
		boolean win = false;
		short[] candidates = new short[225];
		int[] candidateCount = new int[1];
		collectCandidates(pid, candidateCount, candidates);
		int size = candidateCount[0];
		for (int i = 0; i < size; i++) {
			short id = candidates[i];
			int x = id / 100;
			int y = id % 100;
			if (x == 0)
				continue;
			if (isJumpThreat(x, y, pid)) {
				win_moves[win_count[0]++] = id;
				win = true;
			}
		}
		return win;
	}

	/**
	 * True when a pid stone on the empty cell makes three pid stones within four cells, with the
	 * marked cells around them empty, forward or mirrored in some direction. Example: { 0, 0, 1,
	 * 1, 2, 0, ... } needs empties at -4, -3 and +1 and stones at -2 and -1.
	 */
	private static boolean isJumpThreat(int px, int py, int pid) {
		if (board[px][py] != 0) {
			return false;
		}
		int[][] shapes = {
				{ 0, 0, 1, 1, 2, 0, -1, -1, -1 },
				{ -1, 0, 1, 1, 2, 0, 0, -1, -1 },
				{ 0, 1, 0, 1, 2, 0, -1, -1, -1 },
				{ 0, 1, 1, 0, 2, 0, -1, -1, -1 },
				{ -1, 0, 1, 0, 2, 1, 0, -1, -1 },
				{ -1, 0, 0, 1, 2, 1, 0, -1, -1 }
		};
		for (int i2 = 0; i2 < 4; i2++) {
			for (int i3 = 0; i3 < 6; i3++) {
				boolean match = true;
				for (int i4 = 0; i4 < 9; i4++) {
					if (shapes[i3][i4] == 0) {
						if (cellValue(px, i2, i4 - 4, py) != 0) {
							match = false;
							break;
						}
					} else if (shapes[i3][i4] == 1) {
						if (cellValue(px, i2, i4 - 4, py) != pid) {
							match = false;
							break;
						}
					}
				}
				if (match) {
					return true;
				}
				match = true;
				for (int i4 = 0; i4 < 9; i4++) {
					if (shapes[i3][i4] == 0) {
						if (cellValue(px, i2, 4 - i4, py) != 0) {
							match = false;
							break;
						}
					} else if (shapes[i3][i4] == 1) {
						if (cellValue(px, i2, 4 - i4, py) != pid) {
							match = false;
							break;
						}
					}
				}
				if (match) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Chooses among moves by accumulated heuristic score. evalScores is cleared once. Each level
	 * adds addScore for every move from the current side's view and updates the best list; the
	 * side then flips for the next level. With deepSearch, maxScore becomes maxScore * 2 + 10
	 * after each level, so a later level changes the pick only by reaching that bar. Example: a
	 * best of 40 becomes 90; a total of 100 then replaces the list and 90 is appended.
	 */
	private static void pickScoredMove(int pid, int[] win_x, int[] win_y, short[] moves, int move_count, boolean deepSearch, int depth) {
		if (move_count == 1) {
			// A single move is taken without scoring.
			short m = moves[0];
			win_x[0] = m / 100;
			win_y[0] = m % 100;
			return;
		}
		short[] best = new short[225];
		int bestCount = 0;
		int maxScore = 0;
		clearScores();
		for (int level = 1; level <= depth; level++) {
			for (int i = 0; i < move_count; i++) {
				short m = moves[i];
				int x = m / 100;
				int y = m % 100;
				// Scores are added on top of the previous level's, so level 2 ranks by the sum of
				// both sides' views.
				addScore(x, y, pid);
			}
			for (int i = 0; i < move_count; i++) {
				short m = moves[i];
				int x = m / 100;
				int y = m % 100;
				if (evalScores[x][y] > maxScore) {
					best[0] = m;
					bestCount = 1;
					maxScore = evalScores[x][y];
				} else if (evalScores[x][y] == maxScore) {
					// Ties append, so a move that ties at two levels appears twice and is twice as
					// likely to be drawn.
					best[bestCount++] = m;
				}
			}
			if (deepSearch) {
				maxScore = maxScore * 2 + 10;
			}
			// Flips the side for the next level; the caller's pid is not affected.
			pid = (pid == 1) ? 2 : 1;
		}
		short m = best[randomInRange(0, bestCount - 1)];
		win_x[0] = m / 100;
		win_y[0] = m % 100;
	}

	private static void clearScores() {
		for (int i = 0; i < boardSize; i++) {
			evalScores[i] = new int[boardSize];
		}
	}

	/**
	 * Adds one score per direction to evalScores[px][py]. threeShapes rows are scanned from 37
	 * down to 0, and the first row matching forward or mirrored sets the score from the tier
	 * table. Tiers rise with the row index, so the highest tier present wins. Here 1 is a pid
	 * stone, 3 a stone of the other side and 0 an empty cell. Example: rows 35 to 37 place four
	 * pid stones in line with the cell and score 640.
	 */
	private static void addScore(int px, int py, int pid) {
		int opponent_id = (pid == 1) ? 2 : 1;
		for (int i = 0; i < 4; i++) {
			int score = 0;
			boolean found = false;
			// found is tested at the top of the loop, so after a forward match the mirrored check
			// of the same row still runs; it can only set the same tier.
			for (int ll = 37; !found && ll >= 0; ll--) {
				boolean match = true;
				for (int i2 = 0; i2 < 9; i2++) {
					int e;
					if ((e = threeShapes[ll][i2]) == 0) {
						if (cellValue(px, i, i2 - 4, py) != 0) {
							match = false;
							break;
						}
					} else if (e == 1) {
						if (cellValue(px, i, i2 - 4, py) != pid) {
							match = false;
							break;
						}
					} else if (e == 3) {
						if (cellValue(px, i, i2 - 4, py) != opponent_id) {
							match = false;
							break;
						}
					}
				}
				if (match) {
					found = true;
					if (ll == 0 || ll == 1) {
						score = 5;
					} else if (ll >= 2 && ll <= 4) {
						score = 10;
					} else if (ll == 5) {
						score = 20;
					} else if (ll >= 6 && ll <= 11) {
						score = 40;
					} else if (ll >= 12 && ll <= 16) {
						score = 50;
					} else if (ll >= 17 && ll <= 19) {
						score = 80;
					} else if (ll >= 20 && ll <= 22) {
						score = 90;
					} else if (ll >= 23 && ll <= 28) {
						score = 100;
					} else if (ll >= 29 && ll <= 32) {
						score = 160;
					} else if (ll >= 33 && ll <= 34) {
						score = 320;
					} else if (ll >= 35 && ll <= 37) {
						score = 640;
					}
				}
				match = true;
				for (int i2 = 0; i2 < 9; i2++) {
					int e;
					if ((e = threeShapes[ll][i2]) == 0) {
						if (cellValue(px, i, 4 - i2, py) != 0) {
							match = false;
							break;
						}
					} else if (e == 1) {
						if (cellValue(px, i, 4 - i2, py) != pid) {
							match = false;
							break;
						}
					} else if (e == 3) {
						if (cellValue(px, i, 4 - i2, py) != opponent_id) {
							match = false;
							break;
						}
					}
				}
				if (match) {
					found = true;
					if (ll == 0 || ll == 1) {
						if (score < 5) {
							score = 5;
						}
					} else if (ll >= 2 && ll <= 4) {
						if (score < 10) {
							score = 10;
						}
					} else if (ll == 5) {
						if (score < 20) {
							score = 20;
						}
					} else if (ll >= 6 && ll <= 11) {
						if (score < 40) {
							score = 40;
						}
					} else if (ll >= 12 && ll <= 16) {
						if (score < 50) {
							score = 50;
						}
					} else if (ll >= 17 && ll <= 19) {
						if (score < 80) {
							score = 80;
						}
					} else if (ll >= 20 && ll <= 22) {
						if (score < 90) {
							score = 90;
						}
					} else if (ll >= 23 && ll <= 28) {
						if (score < 100) {
							score = 100;
						}
					} else if (ll >= 29 && ll <= 32) {
						if (score < 160) {
							score = 160;
						}
					} else if (ll >= 33 && ll <= 34) {
						if (score < 320) {
							score = 320;
						}
					} else if (ll >= 35 && ll <= 37) {
						if (score < 640) {
							score = 640;
						}
					}
				}
			}
			// The four directions add independently; e.g. 100 horizontally and 40 vertically give
			// 140.
			evalScores[px][py] += score;
		}
	}

	// 冲四后对方挡住仍能继续进攻的点
	private static boolean findTwoLevelRushMoves(int pid, int[] out_count, short[] out_moves) {
		// For each of pid's rush-four cells, plays it and puts the other side's stone on the first
		// cell that would complete five, as the forced block. The rush is kept if pid still has a
		// five, an open four, a hasOpenThree cell, or a strong four-threat or anchored match. Both
		// trial stones are removed, block first. If no five cell is found, bx and by stay 0 and
		// the block goes to board[0][0], outside the 1..15 range the scans read.
		if (out_count != null) {
			out_count[0] = 0;
		}
		int opponent_id = pid == 1 ? 2 : 1;
		int[] rush_count = new int[1];
		short[] rush_moves = new short[225];
		boolean found = false;
		if (findRushFourMoves(pid, rush_count, rush_moves)) {
			int count = rush_count[0];
			for (int i = 0; i < count; i++) {
				short p = rush_moves[i];
				int px = p / 100;
				int py = p % 100;
				board[px][py] = pid;
				int[] five_x = new int[1];
				int[] five_y = new int[1];
				findFiveWin(pid, five_x, five_y);
				int bx = five_x[0];
				int by = five_y[0];
				board[bx][by] = opponent_id;
				if (findFiveWin(pid, null, null) || findFourMoves(pid, null, null) || hasOpenThree(pid)
						|| findFourThreats(pid, null, null, true) || findAnchoredFourThreats(pid, null, null, true)) {
					if (out_count != null && out_moves != null) {
						out_moves[out_count[0]++] = p;
					}
					found = true;
				}
				board[bx][by] = 0;
				board[px][py] = 0;
			}
		}
		return found;
	}

	/**
	 * Boolean form of findTwoLevelRushMoves. It stops at the first qualifying rush and clears both
	 * trial stones before returning.
	 */
	private static boolean hasTwoLevelRush(int pid) {
		int opponent_id = pid == 1 ? 2 : 1;
		int[] rush_count = new int[1];
		short[] rush_moves = new short[225];
		if (findRushFourMoves(pid, rush_count, rush_moves)) {
			int count = rush_count[0];
			for (int i = 0; i < count; i++) {
				short p = rush_moves[i];
				int px = p / 100;
				int py = p % 100;
				board[px][py] = pid;
				int[] five_x = new int[1];
				int[] five_y = new int[1];
				findFiveWin(pid, five_x, five_y);
				int bx = five_x[0];
				int by = five_y[0];
				board[bx][by] = opponent_id;
				if (findFiveWin(pid, null, null) || findFourMoves(pid, null, null) || hasOpenThree(pid)
						|| findFourThreats(pid, null, null, true) || findAnchoredFourThreats(pid, null, null, true)) {
					board[bx][by] = 0;
					board[px][py] = 0;
					return true;
				}
				board[bx][by] = 0;
				board[px][py] = 0;
			}
		}
		return false;
	}

	/**
	 * Returns the first rush-four cell after which, with the forced block in place, pid still has
	 * a two-level rush. At most one cell is written, and both trial stones are cleared on every
	 * path.
	 */
	private static boolean findThreeLevelRushMoves(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		int[] rush_count = new int[1];
		short[] rush_moves = new short[225];
		if (findRushFourMoves(pid, rush_count, rush_moves)) {
			int count = rush_count[0];
			for (int i = 0; i < count; i++) {
				short p = rush_moves[i];
				int px = p / 100;
				int py = p % 100;
				board[px][py] = pid;
				int[] five_x = new int[1];
				int[] five_y = new int[1];
				findFiveWin(pid, five_x, five_y);
				int bx = five_x[0];
				int by = five_y[0];
				board[bx][by] = opponent_id;
				if (hasTwoLevelRush(pid)) {
					out_moves[out_count[0]++] = p;
					board[bx][by] = 0;
					board[px][py] = 0;
					return true;
				}
				board[bx][by] = 0;
				board[px][py] = 0;
			}
		}
		return false;
	}

	/**
	 * Level 5 ladder, returning at the first stage with results. First come own fives, open fours,
	 * strong threat matches and rushes. Then blocks against the other side's threats, strongest
	 * first, interleaved with own rush fours and jump threes. Last come quieter own attacks and a
	 * scored fallback. Own attacks go to pickMoveExpert with defending false, blocks with true.
	 * Stages guarded by !defenseMode read the flag as the preceding calls left it.
	 */
	private static void chooseMoveExpert(int[] win_x, int[] win_y, int pid, boolean printLog) {
		progressScore = 0;
		short inline_moves[] = new short[225];
		int inline_count[] = new int[1];
		int i2 = pid == 1 ? 2 : 1;
		win_x[0] = 0;
		win_y[0] = 0;
		try {
			if (hasWinningMove(1) || hasWinningMove(2)) {
				progressScore = 100;
				return;
			}
			progressScore += 2;
			long ts = System.currentTimeMillis();
			if (findFiveWin(pid, win_x, win_y)) {
				logWithElapsed("计算机可以连成5子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("can_five1:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (findFiveWin(i2, win_x, win_y)) {
				logWithElapsed("人可以连成5子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("can_five2:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (findFourMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机找到一阶活子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_alive:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (findOpenThrees(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机找到强二阶活子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_twolevel_four:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			// Strong matches anchored on an existing stone come before the pure candidate matches
			// below.
			if (findAnchoredFourThreats(pid, inline_count, inline_moves, true)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机两个牵制子和一个已下子强匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_qianmodel_addone_qiang:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (findFourThreats(pid, inline_count, inline_moves, true)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机三个牵制子强匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_qianmodel_qiang:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			// Rushes whose forced block still leaves pid a winning continuation, then the deeper
			// three-level version.
			if (findTwoLevelRushMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机二阶牵制子强匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_twolevelqianmodel_qiang:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (findThreeLevelRushMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机三阶牵制子强匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_threelevelqianmodel_qiang:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			// findFourBlocks leaves defenseMode false when the other side has an open four and no
			// cell was recorded. In that case the guarded stages below can answer with an own rush
			// four or a weaker block list.
			if (findFourBlocks(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("找到人的一阶活子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_alive_defent:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findRushFourMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲四!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_canfour:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findFourBlocksLow(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("找到人的一阶活子low!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_alive_defent_low2:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findFourMoves(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("找到人的一阶活子2!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_alive2:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			// Same pattern as the open-four block: strong list first, then rush four, low list and
			// raw threat cells when defenseMode is false.
			if (findOpenThreeBlocks(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("找到人的强二阶活子!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_twolevel_four_defent:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findRushFourMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲四!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_canfour:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findOpenThreeBlocksLow(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("找到人的强二阶活子low!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_twolevel_four_defent_low2:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findOpenThrees(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("找到人的强二阶活子2!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_twolevel_four2:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (findAnchoredBlocks(i2, inline_count, inline_moves, true)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人两个牵制子和一个已下子强匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_qianmodel_addone_defent_qiang:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findRushFourMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲四!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_canfour:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findAnchoredBlocksLow(i2, inline_count, inline_moves, true)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人两个牵制子和一个已下子强匹配low!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_qianmodel_addone_defent_qiang_low2:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findAnchoredFourThreats(i2, inline_count, inline_moves, true)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人两个牵制子和一个已下子强匹配2!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_qianmodel_addone_qiang2:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (findFourThreatBlocks(i2, inline_count, inline_moves, true)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人三个牵制子强匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_qianmodel_defent_qiang:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findRushFourMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲四!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_canfour:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findFourThreatBlocksLow(i2, inline_count, inline_moves, true)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人三个牵制子强匹配low!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_qianmodel_qiang_defent_low2:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findFourThreats(i2, inline_count, inline_moves, true)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人三个牵制子强匹配2!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_qianmodel_qiang2:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (findTwoLevelRushBlocks(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人二阶牵制子强匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_twolevelqianmodel_qiang_defent:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findRushFourMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲四!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_canfour:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findTwoLevelRushBlocksLow(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人二阶牵制子强匹配low!", printLog, ts);
				progressScore = 100;
				return;
			}
			printIf(new StringBuffer().append("has_twolevelqianmodel_qiang_defent_low:").append(elapsedSince(ts)).toString(), printLog);
			progressScore += 2;
			if (!defenseMode && findTwoLevelRushMoves(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人二阶牵制子强匹配2!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_twolevelqianmodel_qiang2:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			// From here the own attacking stages are quieter threats that do not force an
			// immediate reply.
			if (findThreeMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机找到二阶活子!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_twolevel:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (findAnchoredFourThreats(pid, inline_count, inline_moves, false)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机两个牵制子和一个已下子匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_qianmodel_addone:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (findFourThreats(pid, inline_count, inline_moves, false)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机三个牵制子匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_qianmodel:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (findTwoLevelThreatMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机二阶牵制子!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_twolevel_qianmodel:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (findThreeLevelThreatMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机三阶牵制子!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_threelevel_qianmodel:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			// findBeatMoves runs probeDefense, which rewrites defenseMode, so the next block
			// finder resets it before it is read again.
			if (findBeatMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机打击子!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_beatpoints1:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (findDoubleThreatBlocks(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("找到人的二阶活子!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_twolevel_defent:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findRushFourMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲四!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_canfour:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findSplitMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲三!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("make_alive:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findDoubleThreatBlocksLow(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("找到人的二阶活子low!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_twolevel_defent_low2:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findDoubleThreatMoves(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("找到人的二阶活子2!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_twolevel2:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			// The remaining stages add 2 each from at most 60.
			if (progressScore > 60) {
				progressScore = 60;
			}
			// Player 1 plays these attacks at once; player 2 waits until at least 20 stones of
			// either colour are on the board.
			if ((pid == 1 || countStones() >= 20) && findSplitMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机冲三(好)!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("make_alive(good):").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if ((pid == 1 || countStones() >= 20) && findRushFourMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机冲四(好)!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_canfour(good):").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (findAnchoredBlocks(i2, inline_count, inline_moves, false)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人两个牵制子和一个已下子匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_qianmodel_addone_defent:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findRushFourMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲四!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_canfour:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findSplitMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲三!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("make_alive:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findAnchoredBlocksLow(i2, inline_count, inline_moves, false)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人两个牵制子和一个已下子匹配low!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_qianmodel_addone_defent_low2:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findAnchoredFourThreats(i2, inline_count, inline_moves, false)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人两个牵制子和一个已下子匹配2!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_qianmodel_addone2:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (findFourThreatBlocks(i2, inline_count, inline_moves, false)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人三个牵制子匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_qianmodel_defent:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findRushFourMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲四!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_canfour:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findSplitMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲三!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("make_alive:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findFourThreatBlocksLow(i2, inline_count, inline_moves, false)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人三个牵制子匹配low!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_qianmodel_defent_low2:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findFourThreats(i2, inline_count, inline_moves, false)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人三个牵制子匹配2!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_qianmodel2:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (findTwoLevelThreatBlocks(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人二阶牵制子!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_twolevel_qianmodel_defent:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findRushFourMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲四!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_canfour:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findSplitMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("计算机冲三!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("make_alive:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findTwoLevelThreatBlocksLow(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人二阶牵制子low!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_twolevel_qianmodel_defent_low2:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if (!defenseMode && findTwoLevelThreatMoves(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人二阶牵制子2!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_twolevel_qianmodel2:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			// The other side's beat points are answered only while fewer than 50 stones are down.
			if (countStones() < 50 && findBeatMoves(i2, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, true);
				logWithElapsed("人打击子!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_beatpoints2:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			// Player 2 starts two-stone attacks and threat making only from 10 stones on.
			if ((pid == 1 || countStones() >= 10) && findAttackMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机冲二子!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("has_chongtwo:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			if ((pid == 1 || countStones() >= 10) && findThreatMakingMoves(pid, inline_count, inline_moves)) {
				pickMoveExpert(pid, win_x, win_y, inline_moves, inline_count, false);
				logWithElapsed("计算机制造牵制子匹配!", printLog, ts);
				progressScore = 100;
				return;
			}
			logDebug(new StringBuffer().append("make_qianmodel:").append(elapsedSince(ts)).toString());
			progressScore += 2;
			// Player 1 scores every empty cell near a stone with two-level deep scoring. Player 2
			// picks at random among the top cells of findBestScoreMoves.
			if (pid == 1) {
				collectStoneCells(inline_count, inline_moves);
				pickScoredMove(pid, win_x, win_y, inline_moves, inline_count[0], true, 2);
			} else {
				findBestScoreMoves(inline_count, inline_moves);
				int idx = randomInRange(0, inline_count[0] - 1);
				win_x[0] = inline_moves[idx] / 100;
				win_y[0] = inline_moves[idx] % 100;
			}
			logWithElapsed("赋值算法!", printLog, ts);
			progressScore = 100;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pid is the side whose threat is blocked and opponent_id the defender, since chooseMoveExpert
	 * passes its opponent. If pid has a hasOpenThree cell, each cell of collectOpenThreeArea gets
	 * a trial defender stone. The cell is kept when pid is then left with no five, open four or
	 * double threat. defenseMode is set true when a cell is kept or when pid has no such threat.
	 */
	public static boolean findOpenThreeBlocksLow(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (hasOpenThree(pid)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectOpenThreeArea(pid, area_count, area_moves);
			for (int i = 0; i < area_count[0]; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					board[px][py] = opponent_id;
					if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !findDoubleThreatMoves(pid, null, null)) {
						out_moves[out_count[0]++] = p;
						found = true;
						defenseMode = true;
					}
					board[px][py] = 0;
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * True when pid has a candidate passing isOpenThree whose follow-up five cell the other side
	 * cannot use for an open four, or four in five cells, of its own. It is the same test
	 * findOpenThrees applies. The trial stone is cleared on both paths.
	 */
	private static boolean hasOpenThree(int pid) {
		int opponent_id = pid == 1 ? 2 : 1;
		short[] candidates = new short[225];
		int[] candidate_count = new int[1];
		collectCandidates(pid, candidate_count, candidates);
		int size = candidate_count[0];
		for (int i = 0; i < size; i++) {
			short p = candidates[i];
			int px = p / 100;
			int py = p % 100;
			if (px != 0 && isOpenThree(px, py, pid)) {
				board[px][py] = pid;
				int[] five_x = new int[1];
				int[] five_y = new int[1];
				findFiveWin(pid, five_x, five_y);
				int bx = five_x[0];
				int by = five_y[0];
				if (!isFourThreatAt(bx, by, opponent_id) && !isSplitThreat(opponent_id, bx, by)) {
					board[px][py] = 0;
					return true;
				}
				board[px][py] = 0;
			}
		}
		return false;
	}

	/**
	 * Defence area around pid's findOpenThrees cells: the cells themselves plus what
	 * collectNearbyEmpty finds around each, keeping only cells that touch a pid stone, without
	 * repeats. The centres are empty cells, so each ray is walked until it reaches an empty cell
	 * touching a pid stone.
	 */
	private static void collectOpenThreeArea(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		short[] nearby = new short[8];
		short[] found_moves = new short[225];
		int[] found_count = new int[1];
		findOpenThrees(pid, found_count, found_moves);
		int count = found_count[0];
		mergeAdjacentMoves(out_moves, out_count, found_moves, count, pid);
		for (int i = 0; i < count; i++) {
			collectNearbyEmpty(found_moves[i] / 100, found_moves[i] % 100, pid, nearby);
			mergeAdjacentMoves(out_moves, out_count, nearby, 8, pid);
		}
	}

	/**
	 * Block finder against pid's open four, using pid's chain-threat cells as the area. A cell
	 * where the defender would also make a threat is a strong block if pid is then left without
	 * five, open four or a hasOpenThree cell, and at level 5 without a two- or three-level rush.
	 * The first strong block replaces the list and later ones append. Other cells are checked by
	 * the wider test below.
	 */
	public static boolean findFourBlocks(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (findFourMoves(pid, null, null)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			findChainThreatMoves(pid, area_count, area_moves);
			boolean strongFound = false;
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					if (isGameWon(opponent_id, px, py)) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !hasOpenThree(pid)) {
							// At level 5 a block that still leaves pid a deeper rush is skipped;
							// the trial stone is cleared before continue so the board is restored.
							if (searchLevel == 5 && (hasTwoLevelRush(pid) || hasThreeLevelRush(pid))) {
								board[px][py] = 0;
								continue;
							}
							// The first strong block overwrites anything a weaker check recorded
							// earlier.
							if (strongFound) {
								out_moves[out_count[0]++] = p;
							} else {
								out_moves[0] = p;
								out_count[0] = 1;
							}
							strongFound = true;
							found = true;
							defenseMode = true;
						}
						board[px][py] = 0;
					} else if (!strongFound) {
						board[px][py] = opponent_id;
					}
					// Wider test: pid must have no five, open four, double threat, four-threat or
					// anchored match, or two-level threat; at level 5, no two- or three-level rush
					// either.
					if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !findDoubleThreatMoves(pid, null, null)
							&& !findFourThreats(pid, null, null, false) && !findAnchoredFourThreats(pid, null, null, false)
							&& !findTwoLevelThreatMoves(pid, null, null)) {
						if (searchLevel == 5) {
							if (!hasTwoLevelRush(pid) && !hasThreeLevelRush(pid)) {
								out_moves[out_count[0]++] = p;
								found = true;
								defenseMode = true;
							}
						} else {
							out_moves[out_count[0]++] = p;
							found = true;
							defenseMode = true;
						}
					}
					board[px][py] = 0;
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * Boolean form of findThreeLevelRushMoves; both trial stones are cleared before each return.
	 */
	private static boolean hasThreeLevelRush(int pid) {
		int opponent_id = pid == 1 ? 2 : 1;
		int[] rush_count = new int[1];
		short[] rush_moves = new short[225];
		if (findRushFourMoves(pid, rush_count, rush_moves)) {
			int count = rush_count[0];
			for (int i = 0; i < count; i++) {
				short p = rush_moves[i];
				int px = p / 100;
				int py = p % 100;
				board[px][py] = pid;
				int[] five_x = new int[1];
				int[] five_y = new int[1];
				findFiveWin(pid, five_x, five_y);
				int bx = five_x[0];
				int by = five_y[0];
				board[bx][by] = opponent_id;
				if (hasTwoLevelRush(pid)) {
					board[bx][by] = 0;
					board[px][py] = 0;
					return true;
				}
				board[bx][by] = 0;
				board[px][py] = 0;
			}
		}
		return false;
	}

	// 冲三点若让对方有无法防守的跳三, 换成对方的该点
	private static void replaceWithCounterMoves(int pid, short[] moves, int[] move_count) {
		// For each move that makes a three (isJumpThreat) but not a four (isSplitThreat), it plays
		// the move and lists pid's chain-threat cells, where the other side would answer. If the
		// other side would have an undefendable jump on one of those cells, that cell replaces the
		// move; otherwise the move stays. The list and count are rewritten in place.
		short[] result = new short[225];
		int result_count = 0;
		short[] chain_moves = new short[225];
		int[] chain_count = new int[1];
		int opponent_id = pid == 1 ? 2 : 1;
		int count = move_count[0];
		for (int i = 0; i < count; i++) {
			boolean keep = true;
			short p = moves[i];
			int px = p / 100;
			int py = p % 100;
			if (isJumpThreat(px, py, pid) && !isSplitThreat(pid, px, py)) {
				board[px][py] = pid;
				findChainThreatMoves(pid, chain_count, chain_moves);
				// searchLevel 4 makes the nested finders skip their level-5-only checks, including
				// the nested isUndefendableJump calls inside findTwoLevelThreatMoves, which would
				// otherwise recurse. It is set back to 5, the level of the only path that reaches
				// this method.
				searchLevel = 4;
				int chain_len = chain_count[0];
				for (int j = 0; j < chain_len; j++) {
					short p2 = chain_moves[j];
					if (isUndefendableJump(opponent_id, p2 / 100, p2 % 100)) {
						result[result_count++] = p2;
						keep = false;
						break;
					}
				}
				searchLevel = 5;
				board[px][py] = 0;
			}
			if (keep) {
				result[result_count++] = p;
			}
		}
		System.arraycopy(result, 0, moves, 0, result_count);
		move_count[0] = result_count;
	}

	/**
	 * Level-5 selector. For attacking lists, replaceWithCounterMoves may first swap moves for
	 * counter cells. A single move is taken directly. Otherwise preferred moves make a direct
	 * threat, create a double threat or four-threat where none existed, add open fours, are beat
	 * points, or create a two-level threat. pickAttackMove chooses among them, or among all moves
	 * when none qualify.
	 */
	private static void pickMoveExpert(int pid, int[] win_x, int[] win_y, short[] moves, int[] move_count, boolean defending) {
		if (!defending) {
			replaceWithCounterMoves(pid, moves, move_count);
		}
		if (move_count[0] == 1) {
			win_x[0] = moves[0] / 100;
			win_y[0] = moves[0] % 100;
			return;
		}
		short[] reduced_moves = new short[225];
		int reduced_count = 0;
		boolean changed = false;
		int count = move_count[0];
		for (int i = 0; i < count; i++) {
			short p = moves[i];
			int px = p / 100;
			int py = p % 100;
			if (isGameWon(pid, px, py) || createsDoubleThreat(pid, px, py) || addsOpenFours(px, py, pid)
					|| isBeatPoint(pid, px, py) || createsFourThreat(pid, px, py) || createsTwoLevelThreat(pid, px, py)) {
				reduced_moves[reduced_count++] = p;
				changed = true;
			}
		}
		if (!changed) {
			pickAttackMove(pid, win_x, win_y, moves, count);
			return;
		}
		pickAttackMove(pid, win_x, win_y, reduced_moves, reduced_count);
	}

	/**
	 * Plain block against pid's open four: every chain-threat cell where a defender stone leaves
	 * pid no five, open four or double threat is kept. No strong tier and no level-5 rush checks
	 * apply. defenseMode is set true when a cell is kept or pid has no open four.
	 */
	public static boolean findFourBlocksLow(int pid, int[] out_count, short[] out_moves) {
		if (out_count != null) {
			out_count[0] = 0;
		}
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (findFourMoves(pid, null, null)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			findChainThreatMoves(pid, area_count, area_moves);
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					board[px][py] = opponent_id;
					if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !findDoubleThreatMoves(pid, null, null)) {
						out_moves[out_count[0]++] = p;
						found = true;
						defenseMode = true;
					}
					board[px][py] = 0;
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * True when the cell is not itself a direct threat, creates neither a double threat nor a
	 * four-threat, pid has no two-level threat yet, and a trial stone there gives one. The trial
	 * stone is cleared before returning.
	 */
	public static boolean createsTwoLevelThreat(int pid, int px, int py) {
		if (isGameWon(pid, px, py)) {
			return false;
		}
		boolean result = false;
		if (!createsDoubleThreat(pid, px, py) && !createsFourThreat(pid, px, py)) {
			if (findTwoLevelThreatMoves(pid, null, null)) {
				return false;
			}
			board[px][py] = pid;
			if (findTwoLevelThreatMoves(pid, null, null)) {
				result = true;
			}
			board[px][py] = 0;
			return result;
		}
		return false;
	}

	/**
	 * Lists pid's candidate cells where isChainThreat holds; out_count must be non-null.
	 */
	private static boolean findChainThreatMoves(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		boolean found = false;
		short[] candidates = new short[225];
		int[] candidate_count = new int[1];
		collectCandidates(pid, candidate_count, candidates);
		int size = candidate_count[0];
		for (int i = 0; i < size; i++) {
			short p = candidates[i];
			int px = p / 100;
			int py = p % 100;
			if (px != 0 && isChainThreat(pid, px, py)) {
				out_moves[out_count[0]++] = p;
				found = true;
			}
		}
		return found;
	}

	// 二阶牵制子: 落子后对方的每个挡点都挡不住
	public static boolean findTwoLevelThreatMoves(int pid, int[] out_count, short[] out_moves) {
		// A threat candidate is forced when, after a trial pid stone, every chain-threat cell the
		// defender could take still leaves pid a five, open four, double threat, four-threat or
		// anchored match. At level 5 a candidate also fails if the defender would have an
		// undefendable jump on such a cell. With no chain cells the loop is skipped and the
		// candidate counts as forced. Null outputs only report existence, though the search still
		// runs to the end.
		int opponent_id = pid == 1 ? 2 : 1;
		if (out_count != null) {
			out_count[0] = 0;
		}
		boolean found = false;
		short[] candidates = new short[225];
		int[] candidate_count = new int[1];
		collectThreatCandidates(pid, candidate_count, candidates);
		int size = candidate_count[0];
		for (int i = 0; i < size; i++) {
			short p = candidates[i];
			int px = p / 100;
			int py = p % 100;
			if (px != 0) {
				board[px][py] = pid;
				boolean forced = true;
				short[] chain_moves = new short[225];
				int[] chain_count = new int[1];
				findChainThreatMoves(pid, chain_count, chain_moves);
				int chain_len = chain_count[0];
				for (int j = 0; j < chain_len; j++) {
					short p2 = chain_moves[j];
					int px2 = p2 / 100;
					int py2 = p2 % 100;
					if (px2 != 0) {
						if (searchLevel == 5 && isUndefendableJump(opponent_id, px2, py2)) {
							forced = false;
							break;
						}
						board[px2][py2] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null) && !findFourThreats(pid, null, null, false)
								&& !findAnchoredFourThreats(pid, null, null, false)) {
							// The block stone is cleared before break, since the cleanup at the
							// end of the loop body is skipped.
							board[px2][py2] = 0;
							forced = false;
							break;
						}
						board[px2][py2] = 0;
					}
				}
				if (forced) {
					if (out_count != null && out_moves != null) {
						out_moves[out_count[0]++] = p;
					}
					found = true;
				}
				board[px][py] = 0;
			}
		}
		return found;
	}

	/**
	 * Plays a trial pid stone on a jump-three cell, clears winFound and runs probeDefense for the
	 * other side. It returns true if no defence was found, clearing the trial stone on both paths.
	 */
	private static boolean isUndefendableJump(int pid, int px, int py) {
		if (board[px][py] != 0) {
			return false;
		}
		if (!isJumpThreat(px, py, pid)) {
			return false;
		}
		int opponent_id = pid == 1 ? 2 : 1;
		board[px][py] = pid;
		winFound = false;
		probeDefense(opponent_id);
		if (winFound) {
			board[px][py] = 0;
			return true;
		}
		board[px][py] = 0;
		return false;
	}

	// 轮到 pid 走时, 找不到防守手段则置 winFound
	private static void probeDefense(int pid) {
		// pid is the side to move after the other side's trial threat. A five already on the board
		// ends the probe with winFound unchanged, and so does a five for either side, an open four
		// for pid or a hasOpenThree cell for pid. Next it asks whether pid can block the other
		// side's open four and then its four-with-threat. If a canBlock call returns false with
		// defenseMode left false, the threat exists with no block and winFound is set. Before the
		// last block test, pid's own double threat or threat matches also end the probe.
		int opponent_id = pid == 1 ? 2 : 1;
		if (!hasWinningMove(1) && !hasWinningMove(2)) {
			int[] win_x = new int[1];
			int[] win_y = new int[1];
			if (findFiveWin(pid, win_x, win_y)) {
				return;
			}
			if (findFiveWin(opponent_id, win_x, win_y)) {
				return;
			}
			if (findFourMoves(pid, null, null)) {
				return;
			}
			if (hasOpenThree(pid)) {
				return;
			}
			if (canBlockFour(opponent_id)) {
				return;
			}
			if (!defenseMode) {
				winFound = true;
				return;
			}
			if (canBlockOpenThree(opponent_id)) {
				return;
			}
			if (!defenseMode) {
				winFound = true;
				return;
			}
			if (findThreeMoves(pid, null, null)) {
				return;
			}
			if (findAnchoredFourThreats(pid, null, null, false)) {
				return;
			}
			if (findFourThreats(pid, null, null, false)) {
				return;
			}
			if (canBlockDoubleThreat(opponent_id)) {
				return;
			}
			if (!defenseMode) {
				winFound = true;
			}
		}
	}

	/**
	 * Returns true at the first chain-threat cell where a defender stone stops pid's open four. A
	 * cell where the defender also makes a threat must leave pid without five, open four or a
	 * hasOpenThree cell; other cells use the wider six-test check. The trial stone is cleared
	 * before each return. defenseMode is set true on success or when pid has no open four.
	 */
	private static boolean canBlockFour(int pid) {
		int opponent_id = pid == 1 ? 2 : 1;
		defenseMode = false;
		if (findFourMoves(pid, null, null)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			findChainThreatMoves(pid, area_count, area_moves);
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					if (isGameWon(opponent_id, px, py)) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !hasOpenThree(pid)) {
							defenseMode = true;
							board[px][py] = 0;
							return true;
						}
						board[px][py] = 0;
					} else {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null) && !findFourThreats(pid, null, null, false)
								&& !findAnchoredFourThreats(pid, null, null, false) && !findTwoLevelThreatMoves(pid, null, null)) {
							defenseMode = true;
							board[px][py] = 0;
							return true;
						}
						board[px][py] = 0;
					}
				}
			}
		} else {
			defenseMode = true;
		}
		return false;
	}

	/**
	 * Same as canBlockFour, but for pid's hasOpenThree threat over the collectOpenThreeArea cells.
	 */
	private static boolean canBlockOpenThree(int pid) {
		int opponent_id = pid == 1 ? 2 : 1;
		defenseMode = false;
		if (hasOpenThree(pid)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectOpenThreeArea(pid, area_count, area_moves);
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					if (isGameWon(opponent_id, px, py)) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !hasOpenThree(pid)) {
							defenseMode = true;
							board[px][py] = 0;
							return true;
						}
						board[px][py] = 0;
					} else {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null) && !findFourThreats(pid, null, null, false)
								&& !findAnchoredFourThreats(pid, null, null, false) && !findTwoLevelThreatMoves(pid, null, null)) {
							defenseMode = true;
							board[px][py] = 0;
							return true;
						}
						board[px][py] = 0;
					}
				}
			}
		} else {
			defenseMode = true;
		}
		return false;
	}

	/**
	 * Defence area around pid's double-threat cells: the cells plus what collectNearbyEmpty finds
	 * around each, keeping only cells that touch a pid stone, without repeats.
	 */
	private static void collectDoubleThreatArea(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		short[] nearby = new short[8];
		short[] found_moves = new short[225];
		int[] found_count = new int[1];
		findDoubleThreatMoves(pid, found_count, found_moves);
		int count = found_count[0];
		mergeAdjacentMoves(out_moves, out_count, found_moves, count, pid);
		for (int i = 0; i < count; i++) {
			collectNearbyEmpty(found_moves[i] / 100, found_moves[i] % 100, pid, nearby);
			mergeAdjacentMoves(out_moves, out_count, nearby, 8, pid);
		}
	}

	// 合并与 pid 棋子相邻的落子点
	private static void mergeAdjacentMoves(short[] out_moves, int[] out_count, short[] add_moves, int add_count, int pid) {
		// Like mergeMoves, but it appends only non-zero, unseen cells that also touch a pid stone.
		// The count is reread for each added cell and written back after each append.
		for (int i = 0; i < add_count; i++) {
			short p = add_moves[i];
			int px = p / 100;
			int py = p % 100;
			if (px != 0) {
				boolean flag = true;
				int count = out_count[0];
				for (int j = 0; j < count; j++) {
					short p2 = out_moves[j];
					int px2 = p2 / 100;
					int py2 = p2 % 100;
					if (px2 == px && py2 == py) {
						flag = false;
						break;
					}
				}
				if (flag && hasAdjacentStone(px, py, pid)) {
					out_moves[count] = p;
					count++;
					out_count[0] = count;
				}
			}
		}
	}

	/**
	 * Same as canBlockFour for pid's double threat over collectDoubleThreatArea. The threat-cell
	 * test here checks five, open four and double threat; it does not use hasOpenThree.
	 */
	private static boolean canBlockDoubleThreat(int pid) {
		int opponent_id = pid == 1 ? 2 : 1;
		defenseMode = false;
		if (findDoubleThreatMoves(pid, null, null)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectDoubleThreatArea(pid, area_count, area_moves);
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					if (isGameWon(opponent_id, px, py)) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null)) {
							defenseMode = true;
							board[px][py] = 0;
							return true;
						}
						board[px][py] = 0;
					} else {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null) && !findFourThreats(pid, null, null, false)
								&& !findAnchoredFourThreats(pid, null, null, false) && !findTwoLevelThreatMoves(pid, null, null)) {
							defenseMode = true;
							board[px][py] = 0;
							return true;
						}
						board[px][py] = 0;
					}
				}
			}
		} else {
			defenseMode = true;
		}
		return false;
	}

	/**
	 * True when the cell is not itself a direct threat, pid has no four-threat or anchored match
	 * now, and a trial stone there gives one. The trial stone is cleared before returning.
	 */
	public static boolean createsFourThreat(int pid, int px, int py) {
		if (isGameWon(pid, px, py)) {
			return false;
		}
		if (!findFourThreats(pid, null, null, false) && !findAnchoredFourThreats(pid, null, null, false)) {
			boolean result = false;
			board[px][py] = pid;
			if (findFourThreats(pid, null, null, false) || findAnchoredFourThreats(pid, null, null, false)) {
				result = true;
			}
			board[px][py] = 0;
			return result;
		}
		return false;
	}

	// 以已下棋子为中心匹配 lineShapes
	private static boolean findAnchoredFourThreats(int pid, int[] out_count, short[] out_moves, boolean requireStrong) {
		// With pid's threat candidates as the marked set, runs matchesLongShape centred on every
		// pid stone and merges the listed cells it reports. Null for both outputs returns at the
		// first match.
		if (out_count != null) {
			out_count[0] = 0;
		}
		int[] candidate_count = new int[1];
		short[] candidates = new short[225];
		int[] shape_count = new int[1];
		short[] shape_moves = new short[225];
		boolean found = false;
		if (collectThreatCandidates(pid, candidate_count, candidates)) {
			int count = candidate_count[0];
			for (int x = 1; x <= 15; x++) {
				for (int y = 1; y <= 15; y++) {
					// shape_count and shape_moves are reused for each stone because
					// matchesLongShape resets the count; mergeMoves drops cells already reported
					// by an earlier stone.
					if (board[x][y] == pid && matchesLongShape(pid, x, y, candidates, count, shape_count, shape_moves, requireStrong)) {
						if (out_moves == null && out_count == null) {
							return true;
						}
						mergeMoves(out_moves, out_count, shape_moves, shape_count[0]);
						found = true;
					}
				}
			}
		}
		return found;
	}

	/**
	 * True when pid has no double-threat cell now and has one after a trial stone at (px, py). The
	 * stone is cleared before returning.
	 */
	private static boolean createsDoubleThreat(int pid, int px, int py) {
		if (findDoubleThreatMoves(pid, null, null)) {
			return false;
		}
		boolean result = false;
		board[px][py] = pid;
		if (findDoubleThreatMoves(pid, null, null)) {
			result = true;
		}
		board[px][py] = 0;
		return result;
	}

	/**
	 * Keeps the moves that isAttackPoint accepts and lets pickBestMove choose among them, or among
	 * all moves when none qualify; a single move is taken directly.
	 */
	private static void pickAttackMove(int pid, int[] win_x, int[] win_y, short[] moves, int move_count) {
		if (move_count == 1) {
			win_x[0] = moves[0] / 100;
			win_y[0] = moves[0] % 100;
			return;
		}
		short[] reduced_moves = new short[225];
		int reduced_count = 0;
		boolean changed = false;
		for (int i = 0; i < move_count; i++) {
			short p = moves[i];
			if (isAttackPoint(pid, p / 100, p % 100)) {
				reduced_moves[reduced_count++] = p;
				changed = true;
			}
		}
		if (!changed) {
			pickBestMove(pid, win_x, win_y, moves, move_count);
			return;
		}
		pickBestMove(pid, win_x, win_y, reduced_moves, reduced_count);
	}

	/**
	 * Counts the directions where the cell matches one of the 22 attackShapes rows, forward or
	 * mirrored, and returns true for two or more. A 0 entry accepts an empty cell or a pid stone
	 * but rejects an off-board cell. Example: row { -1, -1, 0, 1, 2, 0, 0, 0, -1 } needs a stone
	 * at -1 and no opposing stone or edge from -2 to +3.
	 */
	private static boolean isAttackPoint(int pid, int px, int py) {
		if (board[px][py] != 0) {
			return false;
		}
		int threatCount = 0;
		for (int idx = 0; idx < 4; idx++) {
			for (int s = 0; s < 22; s++) {
				boolean matched = true;
				for (int k = 0; k < 9; k++) {
					if (attackShapes[s][k] == 0) {
						if (cellValue(px, idx, k - 4, py) != pid && cellValue(px, idx, k - 4, py) != 0) {
							matched = false;
							break;
						}
					} else if (attackShapes[s][k] == 1) {
						if (cellValue(px, idx, k - 4, py) != pid) {
							matched = false;
							break;
						}
					}
				}
				if (matched) {
					threatCount++;
					break;
				}
				matched = true;
				for (int k = 0; k < 9; k++) {
					if (attackShapes[s][k] == 0) {
						if (cellValue(px, idx, 4 - k, py) != pid && cellValue(px, idx, 4 - k, py) != 0) {
							matched = false;
							break;
						}
					} else if (attackShapes[s][k] == 1) {
						if (cellValue(px, idx, 4 - k, py) != pid) {
							matched = false;
							break;
						}
					}
				}
				if (matched) {
					threatCount++;
					break;
				}
			}
		}
		return threatCount >= 2;
	}

	/**
	 * Same tiers as findFourBlocks against pid's hasOpenThree threat over the collectOpenThreeArea
	 * cells. Here the wider test runs only while no strong block has been found, so once one
	 * exists only strong blocks are added.
	 */
	public static boolean findOpenThreeBlocks(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (hasOpenThree(pid)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectOpenThreeArea(pid, area_count, area_moves);
			boolean strongFound = false;
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					if (isGameWon(opponent_id, px, py)) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !hasOpenThree(pid)) {
							if (searchLevel == 5 && (hasTwoLevelRush(pid) || hasThreeLevelRush(pid))) {
								board[px][py] = 0;
								continue;
							}
							if (strongFound) {
								out_moves[out_count[0]++] = p;
							} else {
								out_moves[0] = p;
								out_count[0] = 1;
							}
							strongFound = true;
							found = true;
							defenseMode = true;
						}
						board[px][py] = 0;
					} else if (!strongFound) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null) && !findFourThreats(pid, null, null, false)
								&& !findAnchoredFourThreats(pid, null, null, false) && !findTwoLevelThreatMoves(pid, null, null)) {
							if (searchLevel == 5) {
								if (!hasTwoLevelRush(pid) && !hasThreeLevelRush(pid)) {
									out_moves[out_count[0]++] = p;
									found = true;
									defenseMode = true;
								}
							} else {
								out_moves[out_count[0]++] = p;
								found = true;
								defenseMode = true;
							}
						}
						board[px][py] = 0;
					}
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * Block finder against pid's anchored four-threat matches over collectAnchoredArea. It uses
	 * the same strong and wide tiers as findOpenThreeBlocks, and the strong test also requires the
	 * anchored match to disappear. It returns as soon as three cells are recorded.
	 */
	private static boolean findAnchoredBlocks(int pid, int[] out_count, short[] out_moves, boolean requireStrong) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (findAnchoredFourThreats(pid, null, null, requireStrong)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectAnchoredArea(pid, area_count, area_moves, requireStrong);
			boolean strongFound = false;
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					if (isGameWon(opponent_id, px, py)) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !hasOpenThree(pid)
								&& !findAnchoredFourThreats(pid, null, null, requireStrong)) {
							if (searchLevel == 5 && (hasTwoLevelRush(pid) || hasThreeLevelRush(pid))) {
								board[px][py] = 0;
								continue;
							}
							if (strongFound) {
								out_moves[out_count[0]++] = p;
							} else {
								out_moves[0] = p;
								out_count[0] = 1;
							}
							strongFound = true;
							found = true;
							defenseMode = true;
							// Three recorded cells are enough; the trial stone is cleared before
							// the early return.
							if (out_count[0] == 3) {
								board[px][py] = 0;
								return true;
							}
						}
						board[px][py] = 0;
					} else if (!strongFound) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null) && !findFourThreats(pid, null, null, false)
								&& !findAnchoredFourThreats(pid, null, null, false) && !findTwoLevelThreatMoves(pid, null, null)) {
							if (searchLevel == 5) {
								if (!hasTwoLevelRush(pid) && !hasThreeLevelRush(pid)) {
									out_moves[out_count[0]++] = p;
									found = true;
									defenseMode = true;
									if (out_count[0] == 3) {
										board[px][py] = 0;
										return true;
									}
								}
							} else {
								out_moves[out_count[0]++] = p;
								found = true;
								defenseMode = true;
								if (out_count[0] == 3) {
									board[px][py] = 0;
									return true;
								}
							}
						}
						board[px][py] = 0;
					}
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * Defence area around pid's anchored match cells: the cells plus what collectNearbyEmpty finds
	 * around each, keeping only cells that touch a pid stone, without repeats.
	 */
	private static void collectAnchoredArea(int pid, int[] out_count, short[] out_moves, boolean requireStrong) {
		out_count[0] = 0;
		short[] nearby = new short[8];
		short[] found_moves = new short[225];
		int[] found_count = new int[1];
		findAnchoredFourThreats(pid, found_count, found_moves, requireStrong);
		int count = found_count[0];
		mergeAdjacentMoves(out_moves, out_count, found_moves, found_count[0], pid);
		for (int i = 0; i < count; i++) {
			collectNearbyEmpty(found_moves[i] / 100, found_moves[i] % 100, pid, nearby);
			mergeAdjacentMoves(out_moves, out_count, nearby, 8, pid);
		}
	}

	/**
	 * Plain block against pid's four-threat matches. A cell of collectFourThreatArea is kept when
	 * a defender stone leaves pid no five, open four, double threat, four-threat or anchored
	 * match.
	 */
	private static boolean findFourThreatBlocksLow(int pid, int[] out_count, short[] out_moves, boolean requireStrong) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (findFourThreats(pid, null, null, requireStrong)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectFourThreatArea(pid, area_count, area_moves, requireStrong);
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					board[px][py] = opponent_id;
					if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !findDoubleThreatMoves(pid, null, null)
							&& !findFourThreats(pid, null, null, false) && !findAnchoredFourThreats(pid, null, null, false)) {
						out_moves[out_count[0]++] = p;
						found = true;
						defenseMode = true;
					}
					board[px][py] = 0;
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * Defence area around pid's four-threat match cells, built the same way as
	 * collectAnchoredArea.
	 */
	private static void collectFourThreatArea(int pid, int[] out_count, short[] out_moves, boolean requireStrong) {
		out_count[0] = 0;
		short[] nearby = new short[8];
		short[] found_moves = new short[225];
		int[] found_count = new int[1];
		findFourThreats(pid, found_count, found_moves, requireStrong);
		int count = found_count[0];
		mergeAdjacentMoves(out_moves, out_count, found_moves, count, pid);
		for (int i = 0; i < count; i++) {
			collectNearbyEmpty(found_moves[i] / 100, found_moves[i] % 100, pid, nearby);
			mergeAdjacentMoves(out_moves, out_count, nearby, 8, pid);
		}
	}

	/**
	 * Plain block against pid's anchored matches, with the same five tests as
	 * findFourThreatBlocksLow over the collectAnchoredArea cells.
	 */
	private static boolean findAnchoredBlocksLow(int pid, int[] out_count, short[] out_moves, boolean requireStrong) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (findAnchoredFourThreats(pid, null, null, requireStrong)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectAnchoredArea(pid, area_count, area_moves, requireStrong);
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					board[px][py] = opponent_id;
					if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !findDoubleThreatMoves(pid, null, null)
							&& !findFourThreats(pid, null, null, false) && !findAnchoredFourThreats(pid, null, null, false)) {
						out_moves[out_count[0]++] = p;
						found = true;
						defenseMode = true;
					}
					board[px][py] = 0;
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * Tiered block finder against pid's four-threat matches over collectFourThreatArea. The strong
	 * test requires the four-threat match to disappear, and the search stops at three recorded
	 * cells.
	 */
	private static boolean findFourThreatBlocks(int pid, int[] out_count, short[] out_moves, boolean requireStrong) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (findFourThreats(pid, null, null, requireStrong)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectFourThreatArea(pid, area_count, area_moves, requireStrong);
			boolean strongFound = false;
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					if (isGameWon(opponent_id, px, py)) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !hasOpenThree(pid)
								&& !findFourThreats(pid, null, null, requireStrong)) {
							if (searchLevel == 5 && (hasTwoLevelRush(pid) || hasThreeLevelRush(pid))) {
								board[px][py] = 0;
								continue;
							}
							if (strongFound) {
								out_moves[out_count[0]++] = p;
							} else {
								out_moves[0] = p;
								out_count[0] = 1;
							}
							strongFound = true;
							found = true;
							defenseMode = true;
							if (out_count[0] == 3) {
								board[px][py] = 0;
								return true;
							}
						}
						board[px][py] = 0;
					} else if (!strongFound) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null) && !findFourThreats(pid, null, null, false)
								&& !findAnchoredFourThreats(pid, null, null, false) && !findTwoLevelThreatMoves(pid, null, null)) {
							if (searchLevel == 5) {
								if (!hasTwoLevelRush(pid) && !hasThreeLevelRush(pid)) {
									out_moves[out_count[0]++] = p;
									found = true;
									defenseMode = true;
									if (out_count[0] == 3) {
										board[px][py] = 0;
										return true;
									}
								}
							} else {
								out_moves[out_count[0]++] = p;
								found = true;
								defenseMode = true;
								if (out_count[0] == 3) {
									board[px][py] = 0;
									return true;
								}
							}
						}
						board[px][py] = 0;
					}
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * Tiered block finder against pid's two-level rush, over the collectTwoLevelRushArea cells,
	 * stopping at three recorded cells.
	 */
	private static boolean findTwoLevelRushBlocks(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (hasTwoLevelRush(pid)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectTwoLevelRushArea(pid, area_count, area_moves);
			boolean strongFound = false;
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					if (isGameWon(opponent_id, px, py)) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !hasOpenThree(pid)) {
							if (searchLevel == 5 && (hasTwoLevelRush(pid) || hasThreeLevelRush(pid))) {
								board[px][py] = 0;
								continue;
							}
							if (strongFound) {
								out_moves[out_count[0]++] = p;
							} else {
								out_moves[0] = p;
								out_count[0] = 1;
							}
							strongFound = true;
							found = true;
							defenseMode = true;
							if (out_count[0] == 3) {
								board[px][py] = 0;
								return true;
							}
						}
						board[px][py] = 0;
					} else if (!strongFound) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null) && !findFourThreats(pid, null, null, false)
								&& !findAnchoredFourThreats(pid, null, null, false) && !findTwoLevelThreatMoves(pid, null, null)) {
							if (searchLevel == 5) {
								if (!hasTwoLevelRush(pid) && !hasThreeLevelRush(pid)) {
									out_moves[out_count[0]++] = p;
									found = true;
									defenseMode = true;
									if (out_count[0] == 3) {
										board[px][py] = 0;
										return true;
									}
								}
							} else {
								out_moves[out_count[0]++] = p;
								found = true;
								defenseMode = true;
								if (out_count[0] == 3) {
									board[px][py] = 0;
									return true;
								}
							}
						}
						board[px][py] = 0;
					}
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * Plain block against pid's two-level rush. The area is every empty cell near any stone. A
	 * cell is kept when a defender stone leaves pid no five, open four, double threat or two-level
	 * rush.
	 */
	private static boolean findTwoLevelRushBlocksLow(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (hasTwoLevelRush(pid)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectStoneCells(area_count, area_moves);
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					board[px][py] = opponent_id;
					if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !findDoubleThreatMoves(pid, null, null)
							&& !findTwoLevelRushMoves(pid, null, null)) {
						out_moves[out_count[0]++] = p;
						found = true;
						defenseMode = true;
					}
					board[px][py] = 0;
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * Like findTwoLevelThreatMoves, except a block counts as failing only if pid is also left with
	 * no two-level threat. It returns right after recording the first forced candidate. The trial
	 * stone is cleared before forced is checked, so the board is restored on both paths.
	 */
	private static boolean findThreeLevelThreatMoves(int pid, int[] out_count, short[] out_moves) {
		int opponent_id = pid == 1 ? 2 : 1;
		out_count[0] = 0;
		short[] candidates = new short[225];
		int[] candidate_count = new int[1];
		collectThreatCandidates(pid, candidate_count, candidates);
		int size = candidate_count[0];
		for (int i = 0; i < size; i++) {
			short p = candidates[i];
			int px = p / 100;
			int py = p % 100;
			if (px != 0) {
				board[px][py] = pid;
				boolean forced = true;
				short[] chain_moves = new short[225];
				int[] chain_count = new int[1];
				findChainThreatMoves(pid, chain_count, chain_moves);
				int chain_len = chain_count[0];
				for (int j = 0; j < chain_len; j++) {
					short p2 = chain_moves[j];
					int px2 = p2 / 100;
					int py2 = p2 % 100;
					if (px2 != 0) {
						if (searchLevel == 5 && isUndefendableJump(opponent_id, px2, py2)) {
							forced = false;
							break;
						}
						board[px2][py2] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null) && !findFourThreats(pid, null, null, false)
								&& !findAnchoredFourThreats(pid, null, null, false) && !findTwoLevelThreatMoves(pid, null, null)) {
							board[px2][py2] = 0;
							forced = false;
							break;
						}
						board[px2][py2] = 0;
					}
				}
				board[px][py] = 0;
				if (forced) {
					out_moves[out_count[0]++] = p;
					return true;
				}
			}
		}
		return false;
	}

	// 冲三后对方无法防守的点
	private static boolean findBeatMoves(int pid, int[] out_count, short[] out_moves) {
		// Tries pid's jump-three cells in order. After a trial stone, probeDefense runs for the
		// other side, and the first cell it finds no defence against is recorded and returned.
		// probeDefense also rewrites defenseMode as a side effect.
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		int[] split_count = new int[1];
		short[] split_moves = new short[225];
		findSplitMoves(pid, split_count, split_moves);
		int count = split_count[0];
		for (int i = 0; i < count; i++) {
			short p = split_moves[i];
			int px = p / 100;
			int py = p % 100;
			if (px != 0) {
				board[px][py] = pid;
				winFound = false;
				probeDefense(opponent_id);
				if (winFound) {
					out_moves[out_count[0]++] = p;
					board[px][py] = 0;
					return true;
				}
				board[px][py] = 0;
			}
		}
		return false;
	}

	/**
	 * Tiered block finder against pid's double threat over collectDoubleThreatArea. The strong
	 * test checks five, open four and double threat, and the wide test runs only while no strong
	 * block exists.
	 */
	public static boolean findDoubleThreatBlocks(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (findDoubleThreatMoves(pid, null, null)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectDoubleThreatArea(pid, area_count, area_moves);
			boolean strongFound = false;
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					if (isGameWon(opponent_id, px, py)) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null)) {
							if (searchLevel == 5 && (hasTwoLevelRush(pid) || hasThreeLevelRush(pid))) {
								board[px][py] = 0;
								continue;
							}
							if (strongFound) {
								out_moves[out_count[0]++] = p;
							} else {
								out_moves[0] = p;
								out_count[0] = 1;
							}
							strongFound = true;
							found = true;
							defenseMode = true;
						}
						board[px][py] = 0;
					} else if (!strongFound) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null) && !findFourThreats(pid, null, null, false)
								&& !findAnchoredFourThreats(pid, null, null, false) && !findTwoLevelThreatMoves(pid, null, null)) {
							if (searchLevel == 5) {
								if (!hasTwoLevelRush(pid) && !hasThreeLevelRush(pid)) {
									out_moves[out_count[0]++] = p;
									found = true;
									defenseMode = true;
								}
							} else {
								out_moves[out_count[0]++] = p;
								found = true;
								defenseMode = true;
							}
						}
						board[px][py] = 0;
					}
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * Plain block against pid's double threat: every collectDoubleThreatArea cell where a defender
	 * stone leaves pid no five, open four or double threat is kept.
	 */
	public static boolean findDoubleThreatBlocksLow(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (findDoubleThreatMoves(pid, null, null)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectDoubleThreatArea(pid, area_count, area_moves);
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					board[px][py] = opponent_id;
					if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !findDoubleThreatMoves(pid, null, null)) {
						out_moves[out_count[0]++] = p;
						found = true;
						defenseMode = true;
					}
					board[px][py] = 0;
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * Counts stones of both colours on the 15 by 15 area; the level 5 ladder uses it to gate
	 * stages by game phase.
	 */
	private static int countStones() {
		int count = 0;
		for (int x = 1; x <= 15; x++) {
			for (int y = 1; y <= 15; y++) {
				if (board[x][y] != 0) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Tiered block finder against pid's two-level threat over collectTwoLevelThreatArea. The
	 * strong test requires the two-level threat to disappear, and the search stops at three
	 * recorded cells.
	 */
	private static boolean findTwoLevelThreatBlocks(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (findTwoLevelThreatMoves(pid, null, null)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectTwoLevelThreatArea(pid, area_count, area_moves);
			boolean strongFound = false;
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					if (isGameWon(opponent_id, px, py)) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !hasOpenThree(pid)
								&& !findTwoLevelThreatMoves(pid, null, null)) {
							if (searchLevel == 5 && (hasTwoLevelRush(pid) || hasThreeLevelRush(pid))) {
								board[px][py] = 0;
								continue;
							}
							if (strongFound) {
								out_moves[out_count[0]++] = p;
							} else {
								out_moves[0] = p;
								out_count[0] = 1;
							}
							strongFound = true;
							found = true;
							defenseMode = true;
							if (out_count[0] == 3) {
								board[px][py] = 0;
								return true;
							}
						}
						board[px][py] = 0;
					} else if (!strongFound) {
						board[px][py] = opponent_id;
						if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null)
								&& !findDoubleThreatMoves(pid, null, null) && !findFourThreats(pid, null, null, false)
								&& !findAnchoredFourThreats(pid, null, null, false) && !findTwoLevelThreatMoves(pid, null, null)) {
							if (searchLevel == 5) {
								if (!hasTwoLevelRush(pid) && !hasThreeLevelRush(pid)) {
									out_moves[out_count[0]++] = p;
									found = true;
									defenseMode = true;
									if (out_count[0] == 3) {
										board[px][py] = 0;
										return true;
									}
								}
							} else {
								out_moves[out_count[0]++] = p;
								found = true;
								defenseMode = true;
								if (out_count[0] == 3) {
									board[px][py] = 0;
									return true;
								}
							}
						}
						board[px][py] = 0;
					}
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	/**
	 * Defence area around pid's two-level threat cells: the cells plus what collectNearbyEmpty
	 * finds around each, keeping only cells that touch a pid stone.
	 */
	private static void collectTwoLevelThreatArea(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		short[] nearby = new short[8];
		short[] found_moves = new short[225];
		int[] found_count = new int[1];
		findTwoLevelThreatMoves(pid, found_count, found_moves);
		mergeAdjacentMoves(out_moves, out_count, found_moves, found_count[0], pid);
		for (int i = 0; i < found_count[0]; i++) {
			short p = found_moves[i];
			collectNearbyEmpty(p / 100, p % 100, pid, nearby);
			mergeAdjacentMoves(out_moves, out_count, nearby, 8, pid);
		}
	}

	/**
	 * Plain block against pid's two-level threat: a cell is kept when a defender stone leaves pid
	 * no five, open four, double threat or two-level threat.
	 */
	private static boolean findTwoLevelThreatBlocksLow(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		int opponent_id = pid == 1 ? 2 : 1;
		boolean found = false;
		defenseMode = false;
		if (findTwoLevelThreatMoves(pid, null, null)) {
			int[] area_count = new int[1];
			short[] area_moves = new short[225];
			collectTwoLevelThreatArea(pid, area_count, area_moves);
			int count = area_count[0];
			for (int i = 0; i < count; i++) {
				short p = area_moves[i];
				int px = p / 100;
				int py = p % 100;
				if (px != 0) {
					board[px][py] = opponent_id;
					if (!findFiveWin(pid, null, null) && !findFourMoves(pid, null, null) && !findDoubleThreatMoves(pid, null, null)
							&& !findTwoLevelThreatMoves(pid, null, null)) {
						out_moves[out_count[0]++] = p;
						found = true;
						defenseMode = true;
					}
					board[px][py] = 0;
				}
			}
		} else {
			defenseMode = true;
		}
		return found;
	}

	// 冲二点
	private static boolean findAttackMoves(int pid, int[] out_count, short[] out_moves) {
		// Lists pid's candidate cells where isAttackPoint holds.
		out_count[0] = 0;
		boolean found = false;
		short[] candidates = new short[225];
		int[] candidate_count = new int[1];
		collectCandidates(pid, candidate_count, candidates);
		int size = candidate_count[0];
		for (int i = 0; i < size; i++) {
			short p = candidates[i];
			int px = p / 100;
			int py = p % 100;
			if (px != 0 && isAttackPoint(pid, px, py)) {
				out_moves[out_count[0]++] = p;
				found = true;
			}
		}
		return found;
	}

	// 落子后能制造牵制子匹配的点
	public static boolean findThreatMakingMoves(int pid, int[] out_count, short[] out_moves) {
		// Among quiet cells, meaning cells near stones that are not threat candidates, it keeps
		// those that create no double threat but give pid a four-threat or anchored match after a
		// trial stone. Below level 5 it returns after the first such cell, clearing the stone
		// first.
		out_count[0] = 0;
		boolean found = false;
		short[] candidates = new short[225];
		int[] candidate_count = new int[1];
		collectQuietMoves(pid, candidate_count, candidates);
		int size = candidate_count[0];
		for (int i = 0; i < size; i++) {
			short p = candidates[i];
			int px = p / 100;
			int py = p % 100;
			if (px != 0 && !createsDoubleThreat(pid, px, py)) {
				board[px][py] = pid;
				if (findFourThreats(pid, null, null, false) || findAnchoredFourThreats(pid, null, null, false)) {
					out_moves[out_count[0]++] = p;
					found = true;
					if (searchLevel < 5) {
						board[px][py] = 0;
						return true;
					}
				}
				board[px][py] = 0;
			}
		}
		return found;
	}

	// 棋子附近的空位中去掉威胁候选点
	private static void collectQuietMoves(int pid, int[] out_count, short[] out_moves) {
		// Empty cells near any stone, minus pid's threat candidates. collectStoneCells also resets
		// the count, so the first line here is redundant but harmless.
		out_count[0] = 0;
		collectStoneCells(out_count, out_moves);
		short[] threat_moves = new short[225];
		int[] threat_count = new int[1];
		if (collectThreatCandidates(pid, threat_count, threat_moves)) {
			keepUniqueMoves(out_moves, out_count, threat_moves, threat_count[0]);
		}
	}

	/**
	 * Defence area around pid's two-level rush cells, built the same way as the other area
	 * collectors.
	 */
	private static void collectTwoLevelRushArea(int pid, int[] out_count, short[] out_moves) {
		out_count[0] = 0;
		short[] nearby = new short[8];
		short[] found_moves = new short[225];
		int[] found_count = new int[1];
		findTwoLevelRushMoves(pid, found_count, found_moves);
		int count = found_count[0];
		mergeAdjacentMoves(out_moves, out_count, found_moves, count, pid);
		for (int i = 0; i < count; i++) {
			short p = found_moves[i];
			collectNearbyEmpty(p / 100, p % 100, pid, nearby);
			mergeAdjacentMoves(out_moves, out_count, nearby, 8, pid);
		}
	}

	// 按难度 1-5 计算落子
	public static void computeMove(int[] win_x, int[] win_y, int pid, int level) {
		// Stores level in searchLevel, which the finders read, then runs the matching strategy
		// with logging off. Level 1 uses chooseBestMove, 3 chooseMoveHard, 5 chooseMoveExpert, and
		// 2 and 4 the ThreatScanner searches. Any other level leaves win_x and win_y untouched.
		searchLevel = level;
		switch (level) {
			case 1:
				chooseBestMove(win_x, win_y, pid, false);
				return;
			case 2:
				chooseMoveLevel2(win_x, win_y, pid, false);
				return;
			case 3:
				chooseMoveHard(win_x, win_y, pid, false);
				return;
			case 4:
				chooseMoveLevel4(win_x, win_y, pid, false);
				return;
			case 5:
				chooseMoveExpert(win_x, win_y, pid, false);
				break;
			default:
				break;
		}
	}

	public static void chooseMoveLevel4(int[] win_x, int[] win_y, int pid, boolean printLog) {
		// Level 4 passes its arguments straight to ThreatScanner.searchAttack.
		ThreatScanner.searchAttack(win_x, win_y, pid, printLog);
	}

	public static void chooseMoveLevel2(int[] win_x, int[] win_y, int pid, boolean printLog) {
		// Level 2 passes its arguments straight to ThreatScanner.searchDefense.
		ThreatScanner.searchDefense(win_x, win_y, pid, printLog);
	}

	public static void logDebug(String message) {
		// printLog false means the message prints only when debugEnabled is set.
		printIf(message, false);
	}
}
