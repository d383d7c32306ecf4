// 分析指定位置周围的棋形，并按优先级搜索落子点。
public final class ThreatScanner extends Gomoku {

  public static short candidateCells[] = null;

  // 假设在 (y,x) 落下 color 的子，统计四个方向上两端为空的跳三数量，并记录相关位置（data[4] 为 (y,x)）。
  private static int countBrokenThrees(int y, int x, int color, short results[]) {
    // Each of the four directions is read into a nine-cell line through (y,x), then six fixed
    // patterns are tested on it. Each pattern is a six-cell window with both ends empty, holding
    // two of the player's stones, one empty cell and the assumed stone. The board cell at (y,x)
    // itself is never read, so the caller does not have to place the stone first.
    int i, j, k, l, m, res_count, three_count;
    short data[]; // 扫描结果

    // Slot k holds the cell at offset k-4 along the current direction, so (y,x) is always data[4].
    // Every slot is rewritten for each direction because k restarts at 0 and the fill loop always
    // runs nine times.
    data = new short[9];
    res_count = 0;
    three_count = 0;
    // Directions: 0 is the row, 1 the column, 2 the diagonal where row and column both grow, 3 the
    // one where the row grows and the column shrinks. res_count is not reset per direction, so
    // results accumulates matches from all four.
    for (l = 0; l < 4; ++l) {
      k = 0;
      switch (l) {
      case 0: // 从当前点往左右各挪 4 格，中间的检测
        // Worked example for y=7, x=2: i runs from -2 to 6, giving data =
        // 0,0,0,701,702,703,704,705,706, with the centre 702 at data[4].
        for (i = x - 4, j = x + 4 + 1; i < j; ++i) {
          if (i < 1) {
            // An off-board slot is stored as 0, so the later lookups board[0/100][0%100] read
            // board[0][0]. Pattern tests near the edge therefore depend on what that entry holds.
            data[k++] = 0;
          } else if (i > 15) {
            data[k++] = 0;
          } else {
            // Position code is row*100+column, e.g. (7,12) gives 712. The largest, 1515, fits in a
            // short, and /100 and %100 split it back into row and column.
            data[k++] = (short) ((y * 100) + i);
          }
        }
        break;
      case 1: // 从当前点往上下各挪 4 格，中间的检测
        // Same fill as the row case, but the row varies and the column stays x, so the code is
        // i*100+x.
        for (i = y - 4, j = y + 4 + 1; i < j; ++i) {
          if (i < 1) {
            data[k++] = 0;
          } else if (i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((i * 100) + x);
          }
        }
        break;

      case 2: // 对角线方向
        // m (row) and i (column) advance together from (y-4,x-4). A slot becomes 0 when either
        // coordinate leaves 1..15.
        for (m = y - 4, j = y + 4 + 1, i = x - 4; m < j; ++m, ++i) {
          if (m < 1 || i < 1) {
            data[k++] = 0;
          } else if (m > 15 || i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((m * 100) + i);
          }
        }
        break;
      case 3: // 对角线方向
        // The column starts at x+4 and steps down while the row steps up, so data[0] is (y-4,x+4)
        // and data[8] is (y+4,x-4). The centre still lands at data[4].
        for (m = y - 4, j = y + 4 + 1, i = x + 4; m < j; ++m, --i) {
          if (m < 1 || i < 1) {
            data[k++] = 0;
          } else if (m > 15 || i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((m * 100) + i);
          }
        }
        break;
      }

      // 以下形状中 x 表示 (y,x)，o 为己子，. 为空位
      if (Gomoku.board[data[0] / 100][data[0] % 100] == 0) {
        // The first two patterns share the window data[0]..data[5], whose outer cells data[0] and
        // data[5] must both be empty. data[5] is the cell just after (y,x).
        if (Gomoku.board[data[5] / 100][data[5] % 100] == 0) {
          // .oo.x. 形状
          if (Gomoku.board[data[1] / 100][data[1] % 100] == color && Gomoku.board[data[2] / 100][data[2] % 100] == color) {
            if (Gomoku.board[data[3] / 100][data[3] % 100] == 0) {
              // For each match, the three stones of the three are recorded (here data[1], data[2]
              // and the assumed stone data[4]), never the gap. results grows by three entries per
              // match.
              three_count++;
              results[res_count++] = data[1];
              results[res_count++] = data[2];
              results[res_count++] = data[4];
            }
          }
          // .o.ox. 形状
          if (Gomoku.board[data[1] / 100][data[1] % 100] == color && Gomoku.board[data[2] / 100][data[2] % 100] == 0) {
            // Here the gap sits between the two existing stones, at data[2], and data[3] holds the
            // second stone.
            if (Gomoku.board[data[3] / 100][data[3] % 100] == color) {
              three_count++;
              results[res_count++] = data[1];
              results[res_count++] = data[3];
              results[res_count++] = data[4];
            }
          }
        }
      }
      // This pattern uses the window data[1]..data[6], with data[1] and data[6] as its empty ends.
      // (y,x) sits at the fourth of its six cells.
      if (Gomoku.board[data[1] / 100][data[1] % 100] == 0 && Gomoku.board[data[6] / 100][data[6] % 100] == 0) {
        // .o.xo. 形状
        if (Gomoku.board[data[2] / 100][data[2] % 100] == color && Gomoku.board[data[3] / 100][data[3] % 100] == 0 && Gomoku.board[data[5] / 100][data[5] % 100] == color) {
          three_count++;
          results[res_count++] = data[2];
          results[res_count++] = data[4];
          results[res_count++] = data[5];
        }
      }
      // The window shifts one more cell right, to data[2]..data[7]. The gap is at data[5],
      // directly after (y,x).
      if (Gomoku.board[data[2] / 100][data[2] % 100] == 0 && Gomoku.board[data[7] / 100][data[7] % 100] == 0) {
        // .ox.o. 形状
        if (Gomoku.board[data[3] / 100][data[3] % 100] == color && Gomoku.board[data[5] / 100][data[5] % 100] == 0 && Gomoku.board[data[6] / 100][data[6] % 100] == color) {
          three_count++;
          results[res_count++] = data[3];
          results[res_count++] = data[4];
          results[res_count++] = data[6];
        }
      }
      // The last window, data[3]..data[8], puts (y,x) second. Both of its patterns need data[3]
      // and data[8] empty.
      if (Gomoku.board[data[3] / 100][data[3] % 100] == 0 && Gomoku.board[data[8] / 100][data[8] % 100] == 0) {
        // .x.oo. 形状
        if (Gomoku.board[data[5] / 100][data[5] % 100] == 0 && Gomoku.board[data[6] / 100][data[6] % 100] == color && Gomoku.board[data[7] / 100][data[7] % 100] == color) {
          three_count++;
          results[res_count++] = data[4];
          results[res_count++] = data[6];
          results[res_count++] = data[7];
        }
        // .xo.o. 形状
        if (Gomoku.board[data[5] / 100][data[5] % 100] == color && Gomoku.board[data[6] / 100][data[6] % 100] == 0 && Gomoku.board[data[7] / 100][data[7] % 100] == color) {
          three_count++;
          results[res_count++] = data[4];
          results[res_count++] = data[5];
          results[res_count++] = data[7];
        }
      }
    }
    // The total over all directions, with results holding 3*count codes. For example, one .oo.x.
    // in the row and one .xo.o. in the column return 2, with six codes in results. The caller must
    // give results room for every match.
    return three_count;
  }

  // 假设在 (y,x) 落下 color 的子，统计四个方向上两端都不是己子的连续四子数量，并记录相关位置。
  private static int countConnectedFours(int y, int x, int color, short results[]) {
    // The same nine-cell line as countBrokenThrees is built per direction. Then each of the four
    // windows of four consecutive cells that contain (y,x) is tested for three existing stones
    // plus the assumed one. Each such window counts only when the cells just outside it are not
    // the player's colour, so a longer run is not counted here.
    int i, j, k, l, m, res_count, chongsi_count;
    short data[]; // 扫描结果

    // As in countBrokenThrees: nine slots, offset k-4, centre at data[4], and off-board cells
    // stored as 0.
    data = new short[9];
    res_count = 0;
    chongsi_count = 0;
    // res_count carries across directions, so the four codes per match from every direction end up
    // side by side in results.
    for (l = 0; l < 4; ++l) {
      k = 0;
      switch (l) {
      case 0: // 从当前点往左右各挪 4 格，中间的检测
        for (i = x - 4, j = x + 4 + 1; i < j; ++i) {
          if (i < 1) {
            data[k++] = 0;
          } else if (i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((y * 100) + i);
          }
        }
        break;
      case 1: // 从当前点往上下各挪 4 格，中间的检测
        for (i = y - 4, j = y + 4 + 1; i < j; ++i) {
          if (i < 1) {
            data[k++] = 0;
          } else if (i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((i * 100) + x);
          }
        }
        break;
      case 2: // 对角线方向
        for (m = y - 4, j = y + 4 + 1, i = x - 4; m < j; ++m, ++i) {
          if (m < 1 || i < 1) {
            data[k++] = 0;
          } else if (m > 15 || i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((m * 100) + i);
          }
        }
        break;
      case 3: // 对角线方向
        for (m = y - 4, j = y + 4 + 1, i = x + 4; m < j; ++m, --i) {
          if (m < 1 || i < 1) {
            data[k++] = 0;
          } else if (m > 15 || i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((m * 100) + i);
          }
        }
        break;
      }

      // data[0] / data[5] 都不是己子，data[1] ~ data[4] 为 ooox
      if (Gomoku.board[data[0] / 100][data[0] % 100] != color && Gomoku.board[data[5] / 100][data[5] % 100] != color) {
        // The test at the outer cells is != color, so an empty cell, an opponent stone or an
        // off-board slot all pass. A four blocked on one or both sides is still counted.
        if (Gomoku.board[data[1] / 100][data[1] % 100] == color && Gomoku.board[data[2] / 100][data[2] % 100] == color && Gomoku.board[data[3] / 100][data[3] % 100] == color) {
          // For the leftmost window data[1]..data[4], the four codes recorded are the three stones
          // and the assumed stone at data[4].
          chongsi_count++;
          results[res_count++] = data[1];
          results[res_count++] = data[2];
          results[res_count++] = data[3];
          results[res_count++] = data[4];
        }
      }
      // data[1] / data[6] 都不是己子，data[2] ~ data[5] 为 ooxo
      if (Gomoku.board[data[1] / 100][data[1] % 100] != color && Gomoku.board[data[6] / 100][data[6] % 100] != color) {
        // The window data[2]..data[5], with outer cells data[1] and data[6]. (y,x) is the third of
        // the four stones.
        if (Gomoku.board[data[2] / 100][data[2] % 100] == color && Gomoku.board[data[3] / 100][data[3] % 100] == color && Gomoku.board[data[5] / 100][data[5] % 100] == color) {
          chongsi_count++;
          results[res_count++] = data[2];
          results[res_count++] = data[3];
          results[res_count++] = data[4];
          results[res_count++] = data[5];
        }
      }
      // data[2] / data[7] 都不是己子，data[3] ~ data[6] 为 oxoo
      if (Gomoku.board[data[2] / 100][data[2] % 100] != color && Gomoku.board[data[7] / 100][data[7] % 100] != color) {
        // The window data[3]..data[6], with outer cells data[2] and data[7]. (y,x) is the second
        // stone.
        if (Gomoku.board[data[3] / 100][data[3] % 100] == color && Gomoku.board[data[5] / 100][data[5] % 100] == color && Gomoku.board[data[6] / 100][data[6] % 100] == color) {
          chongsi_count++;
          results[res_count++] = data[3];
          results[res_count++] = data[4];
          results[res_count++] = data[5];
          results[res_count++] = data[6];
        }
      }
      // data[3] / data[8] 都不是己子，data[4] ~ data[7] 为 xooo
      if (Gomoku.board[data[3] / 100][data[3] % 100] != color && Gomoku.board[data[8] / 100][data[8] % 100] != color) {
        // The window data[4]..data[7], with outer cells data[3] and data[8]. (y,x) opens the run.
        if (Gomoku.board[data[5] / 100][data[5] % 100] == color && Gomoku.board[data[6] / 100][data[6] % 100] == color && Gomoku.board[data[7] / 100][data[7] % 100] == color) {
          chongsi_count++;
          results[res_count++] = data[4];
          results[res_count++] = data[5];
          results[res_count++] = data[6];
          results[res_count++] = data[7];
        }
      }
    }
    // Each counted four adds exactly four codes to results, so results ends with 4*count entries.
    return chongsi_count;
  }

  // 假设在 (y,x) 落下 color 的子，统计四个方向上五格内带一个空位、两端都不是己子的四子数量，并记录相关位置。
  private static int countBrokenFours(int y, int x, int color, short results[]) {
    // An eleven-cell line per direction, centred on (y,x), is scanned for five-cell windows
    // holding four of the player's stones (the assumed one included) and one empty cell. Each
    // window is accepted only if the two cells just outside it are not the player's colour. Gaps
    // at a window's end are not tested, because they would leave four in a row, which
    // countConnectedFours handles.
    int i, j, k, l, m, res_count, chongsi_count;
    short data[]; // 扫描结果

    // Eleven slots, so offsets run from -5 to +5 and (y,x) is always data[5].
    data = new short[11];
    res_count = 0;
    chongsi_count = 0;
    for (l = 0; l < 4; ++l) {
      k = 0;
      switch (l) {
      case 0: // 从当前点往左右各挪 5 格，中间的检测
        // Worked example for x=13: i runs from 8 to 18, so data[0..7] hold columns 8 to 15 and
        // data[8..10] are 0 for the off-board columns 16, 17 and 18.
        for (i = x - 5, j = x + 5 + 1; i < j; ++i) {
          if (i < 1) {
            data[k++] = 0;
          } else if (i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((y * 100) + i);
          }
        }
        break;
      case 1: // 从当前点往上下各挪 5 格，中间的检测
        for (i = y - 5, j = y + 5 + 1; i < j; ++i) {
          if (i < 1) {
            data[k++] = 0;
          } else if (i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((i * 100) + x);
          }
        }
        break;
      case 2: // 对角线方向
        for (m = y - 5, j = y + 5 + 1, i = x - 5; m < j; ++m, ++i) {
          if (m < 1 || i < 1) {
            data[k++] = 0;
          } else if (m > 15 || i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((m * 100) + i);
          }
        }
        break;
      case 3: // 对角线方向
        for (m = y - 5, j = y + 5 + 1, i = x + 5; m < j; ++m, --i) {
          if (m < 1 || i < 1) {
            data[k++] = 0;
          } else if (m > 15 || i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((m * 100) + i);
          }
        }
        break;
      }

      // 以下形状中 x 表示 (y,x)，o 为己子，. 为空位；每组先要求五格两端外侧都不是己子
      if (Gomoku.board[data[0] / 100][data[0] % 100] != color && Gomoku.board[data[6] / 100][data[6] % 100] != color) {
        // ooo.x 形状
        if (Gomoku.board[data[1] / 100][data[1] % 100] == color && Gomoku.board[data[2] / 100][data[2] % 100] == color && Gomoku.board[data[3] / 100][data[3] % 100] == color
            && Gomoku.board[data[4] / 100][data[4] % 100] == 0) {
          // The four recorded codes are the stones, including (y,x) at data[5]. The empty gap
          // (here data[4]) is left out.
          chongsi_count++;
          results[res_count++] = data[1];
          results[res_count++] = data[2];
          results[res_count++] = data[3];
          results[res_count++] = data[5];
        }
        // oo.ox 形状
        if (Gomoku.board[data[1] / 100][data[1] % 100] == color && Gomoku.board[data[2] / 100][data[2] % 100] == color && Gomoku.board[data[3] / 100][data[3] % 100] == 0
            && Gomoku.board[data[4] / 100][data[4] % 100] == color) {
          chongsi_count++;
          results[res_count++] = data[1];
          results[res_count++] = data[2];
          results[res_count++] = data[4];
          results[res_count++] = data[5];
        }
        // o.oox 形状
        if (Gomoku.board[data[1] / 100][data[1] % 100] == color && Gomoku.board[data[2] / 100][data[2] % 100] == 0 && Gomoku.board[data[3] / 100][data[3] % 100] == color
            && Gomoku.board[data[4] / 100][data[4] % 100] == color) {
          chongsi_count++;
          results[res_count++] = data[1];
          results[res_count++] = data[3];
          results[res_count++] = data[4];
          results[res_count++] = data[5];
        }
      }

      // The window data[2]..data[6] has outer cells data[1] and data[7]. Only gaps at data[3] or
      // data[4] are tested, since a gap at data[2] or data[6] would leave four consecutive stones.
      if (Gomoku.board[data[1] / 100][data[1] % 100] != color && Gomoku.board[data[7] / 100][data[7] % 100] != color) {
        if (Gomoku.board[data[2] / 100][data[2] % 100] == color && Gomoku.board[data[3] / 100][data[3] % 100] == 0 && Gomoku.board[data[4] / 100][data[4] % 100] == color
            && Gomoku.board[data[6] / 100][data[6] % 100] == color) {
          // o.oxo 形状
          chongsi_count++;
          results[res_count++] = data[2];
          results[res_count++] = data[4];
          results[res_count++] = data[5];
          results[res_count++] = data[6];
        }
        if (Gomoku.board[data[2] / 100][data[2] % 100] == color && Gomoku.board[data[3] / 100][data[3] % 100] == color && Gomoku.board[data[4] / 100][data[4] % 100] == 0
            && Gomoku.board[data[6] / 100][data[6] % 100] == color) {
          // oo.xo 形状
          chongsi_count++;
          results[res_count++] = data[2];
          results[res_count++] = data[3];
          results[res_count++] = data[5];
          results[res_count++] = data[6];
        }
      }

      // The window data[3]..data[7] has outer cells data[2] and data[8]. Its gap can be data[4] or
      // data[6], on either side of (y,x).
      if (Gomoku.board[data[2] / 100][data[2] % 100] != color && Gomoku.board[data[8] / 100][data[8] % 100] != color) {
        if (Gomoku.board[data[3] / 100][data[3] % 100] == color && Gomoku.board[data[4] / 100][data[4] % 100] == color && Gomoku.board[data[6] / 100][data[6] % 100] == 0
            && Gomoku.board[data[7] / 100][data[7] % 100] == color) {
          // oox.o 形状
          chongsi_count++;
          results[res_count++] = data[3];
          results[res_count++] = data[4];
          results[res_count++] = data[5];
          results[res_count++] = data[7];
        }
        if (Gomoku.board[data[3] / 100][data[3] % 100] == color && Gomoku.board[data[4] / 100][data[4] % 100] == 0 && Gomoku.board[data[6] / 100][data[6] % 100] == color
            && Gomoku.board[data[7] / 100][data[7] % 100] == color) {
          // o.xoo 形状
          chongsi_count++;
          results[res_count++] = data[3];
          results[res_count++] = data[5];
          results[res_count++] = data[6];
          results[res_count++] = data[7];
        }
      }

      // The window data[4]..data[8] has outer cells data[3] and data[9]. (y,x) is second in the
      // window, and the gap is at data[6] or data[7].
      if (Gomoku.board[data[3] / 100][data[3] % 100] != color && Gomoku.board[data[9] / 100][data[9] % 100] != color) {
        if (Gomoku.board[data[4] / 100][data[4] % 100] == color && Gomoku.board[data[6] / 100][data[6] % 100] == 0 && Gomoku.board[data[7] / 100][data[7] % 100] == color
            && Gomoku.board[data[8] / 100][data[8] % 100] == color) {
          // ox.oo 形状
          chongsi_count++;
          results[res_count++] = data[4];
          results[res_count++] = data[5];
          results[res_count++] = data[7];
          results[res_count++] = data[8];
        }
        if (Gomoku.board[data[4] / 100][data[4] % 100] == color && Gomoku.board[data[6] / 100][data[6] % 100] == color && Gomoku.board[data[7] / 100][data[7] % 100] == 0
            && Gomoku.board[data[8] / 100][data[8] % 100] == color) {
          // oxo.o 形状
          chongsi_count++;
          results[res_count++] = data[4];
          results[res_count++] = data[5];
          results[res_count++] = data[6];
          results[res_count++] = data[8];
        }
      }

      // The window data[5]..data[9] starts at (y,x) and has outer cells data[4] and data[10]. It
      // has three gap choices, data[6], data[7] or data[8].
      if (Gomoku.board[data[4] / 100][data[4] % 100] != color && Gomoku.board[data[10] / 100][data[10] % 100] != color) {
        if (Gomoku.board[data[6] / 100][data[6] % 100] == 0 && Gomoku.board[data[7] / 100][data[7] % 100] == color && Gomoku.board[data[8] / 100][data[8] % 100] == color
            && Gomoku.board[data[9] / 100][data[9] % 100] == color) {
          // x.ooo 形状
          chongsi_count++;
          results[res_count++] = data[5];
          results[res_count++] = data[7];
          results[res_count++] = data[8];
          results[res_count++] = data[9];
        }
        if (Gomoku.board[data[6] / 100][data[6] % 100] == color && Gomoku.board[data[7] / 100][data[7] % 100] == 0 && Gomoku.board[data[8] / 100][data[8] % 100] == color
            && Gomoku.board[data[9] / 100][data[9] % 100] == color) {
          // xo.oo 形状
          chongsi_count++;
          results[res_count++] = data[5];
          results[res_count++] = data[6];
          results[res_count++] = data[8];
          results[res_count++] = data[9];
        }
        if (Gomoku.board[data[6] / 100][data[6] % 100] == color && Gomoku.board[data[7] / 100][data[7] % 100] == color && Gomoku.board[data[8] / 100][data[8] % 100] == 0
            && Gomoku.board[data[9] / 100][data[9] % 100] == color) {
          // xoo.o 形状
          chongsi_count++;
          results[res_count++] = data[5];
          results[res_count++] = data[6];
          results[res_count++] = data[7];
          results[res_count++] = data[9];
        }
      }
    }
    // results holds four codes per counted window. Two windows in the same direction can both
    // match, so one line may contribute more than once.
    return chongsi_count;
  }

  // 假设在 (y,x) 落下 color 的子，统计四个方向上两端为空的连三数量，并记录相关位置。
  private static int countOpenThrees(int y, int x, int color, short results[]) {
    // A seven-cell line per direction is tested for three consecutive stones, the assumed one
    // included, with an empty cell at each end. This is done once for each of the three places
    // (y,x) can take within the three.
    int i, j, k, l, m, res_count, three_count;
    short data[]; // 扫描结果

    // Seven slots, offsets -3 to +3, so (y,x) is always data[3].
    data = new short[7];
    res_count = 0;
    three_count = 0;
    for (l = 0; l < 4; ++l) {
      k = 0;
      switch (l) {
      case 0: // 从当前点往左右各挪 3 格，中间的检测
        for (i = x - 3, j = x + 3 + 1; i < j; ++i) {
          if (i < 1) {
            data[k++] = 0;
          } else if (i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((y * 100) + i);
          }
        }
        break;
      case 1: // 从当前点往上下各挪 3 格，中间的检测
        for (i = y - 3, j = y + 3 + 1; i < j; ++i) {
          if (i < 1) {
            data[k++] = 0;
          } else if (i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((i * 100) + x);
          }
        }
        break;
      case 2: // 对角线方向
        for (m = y - 3, j = y + 3 + 1, i = x - 3; m < j; ++m, ++i) {
          if (m < 1 || i < 1) {
            data[k++] = 0;
          } else if (m > 15 || i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((m * 100) + i);
          }
        }
        break;
      case 3: // 对角线方向，注意这里需要让 i 从高值向低值扫描，才能保证处于对角线方向上
        for (m = y - 3, j = y + 3 + 1, i = x + 3; m < j; ++m, --i) {
          if (m < 1 || i < 1) {
            data[k++] = 0;
          } else if (m > 15 || i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((m * 100) + i);
          }
        }
        break;
      }

      // Shape .oox.: data[0] and data[4] are the empty ends, and data[1] and data[2] are the
      // player's stones.
      if (Gomoku.board[data[0] / 100][data[0] % 100] == 0) {
        if (Gomoku.board[data[1] / 100][data[1] % 100] == color && Gomoku.board[data[2] / 100][data[2] % 100] == color) {
          if (Gomoku.board[data[4] / 100][data[4] % 100] == 0) {
            // .oox. 形状（x 为 (y,x)）
            three_count++;
            // The three recorded codes are the stones, the centre data[3] included, not the empty
            // ends.
            results[res_count++] = data[1];
            results[res_count++] = data[2];
            results[res_count++] = data[3];
          }
        }
      }
      // Shape .oxo.: (y,x) is the middle stone, flanked by stones at data[2] and data[4], with
      // data[1] and data[5] empty.
      if (Gomoku.board[data[1] / 100][data[1] % 100] == 0 && Gomoku.board[data[5] / 100][data[5] % 100] == 0) {
        if (Gomoku.board[data[2] / 100][data[2] % 100] == color && Gomoku.board[data[4] / 100][data[4] % 100] == color) {
          // .oxo. 形状
          three_count++;
          results[res_count++] = data[2];
          results[res_count++] = data[3];
          results[res_count++] = data[4];
        }
      }
      // Shape .xoo.: (y,x) starts the three, with data[2] and data[6] as the empty ends.
      if (Gomoku.board[data[2] / 100][data[2] % 100] == 0 && Gomoku.board[data[6] / 100][data[6] % 100] == 0) {
        if (Gomoku.board[data[4] / 100][data[4] % 100] == color && Gomoku.board[data[5] / 100][data[5] % 100] == color) {
          // .xoo. 形状
          three_count++;
          results[res_count++] = data[3];
          results[res_count++] = data[4];
          results[res_count++] = data[5];
        }
      }
    }
    // One count per matching shape per direction, with results holding three codes per count.
    return three_count;
  }

  // 假设在 (y,x) 落下 color 的子，统计五连数量（五连两端外侧都不是己子）与超过五子的长连数量，返回 五连数 * 100 + 长连数
  private static int countFives(int y, int x, int color, short results[]) {
    // Over an eleven-cell line per direction with (y,x) at data[5], each of the five windows of
    // five cells containing (y,x) is tested for four existing stones. When both cells just outside
    // the window are not the player's colour it counts as a five and its five codes are recorded.
    // Otherwise it counts as an overline and nothing is recorded.
    int i, j, k, l, m, res_count, five_count, overline_count;
    short data[]; // 扫描结果

    // Eleven slots, so the outer neighbour of every five-cell window, up to data[0] and data[10],
    // is in the array.
    data = new short[11];
    res_count = 0;
    five_count = 0;
    overline_count = 0;
    for (l = 0; l < 4; ++l) {
      k = 0;
      switch (l) {
      case 0: // 从当前点往左右各挪 5 格，中间的检测
        for (i = x - 5, j = x + 5 + 1; i < j; ++i) {
          if (i < 1) {
            data[k++] = 0;
          } else if (i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((y * 100) + i);
          }
        }
        break;
      case 1: // 从当前点往上下各挪 5 格，中间的检测
        for (i = y - 5, j = y + 5 + 1; i < j; ++i) {
          if (i < 1) {
            data[k++] = 0;
          } else if (i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((i * 100) + x);
          }
        }
        break;
      case 2: // 对角线方向
        for (m = y - 5, j = y + 5 + 1, i = x - 5; m < j; ++m, ++i) {
          if (m < 1 || i < 1) {
            data[k++] = 0;
          } else if (m > 15 || i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((m * 100) + i);
          }
        }
        break;
      case 3: // 对角线方向
        for (m = y - 5, j = y + 5 + 1, i = x + 5; m < j; ++m, --i) {
          if (m < 1 || i < 1) {
            data[k++] = 0;
          } else if (m > 15 || i > 15) {
            data[k++] = 0;
          } else {
            data[k++] = (short) ((m * 100) + i);
          }
        }
        break;
      }
      // data[2] ~ data[6] 为 oooxo
      if (Gomoku.board[data[2] / 100][data[2] % 100] == color && Gomoku.board[data[3] / 100][data[3] % 100] == color && Gomoku.board[data[4] / 100][data[4] % 100] == color
          && Gomoku.board[data[6] / 100][data[6] % 100] == color) {
        // Worked example for seven stones at data[1]..data[7]: windows 1-5, 2-6 and 3-7 each find
        // a neighbour of the player's colour, so one line adds 3 to overline_count and nothing to
        // five_count.
        if (Gomoku.board[data[1] / 100][data[1] % 100] != color && Gomoku.board[data[7] / 100][data[7] % 100] != color) {
          five_count++;
          results[res_count++] = data[2];
          results[res_count++] = data[3];
          results[res_count++] = data[4];
          results[res_count++] = data[5];
          results[res_count++] = data[6];
        } else {
          // 记录长连的数量
          overline_count++;
        }
      }
      // data[1] ~ data[5] 为 oooox
      if (Gomoku.board[data[1] / 100][data[1] % 100] == color && Gomoku.board[data[2] / 100][data[2] % 100] == color && Gomoku.board[data[3] / 100][data[3] % 100] == color
          && Gomoku.board[data[4] / 100][data[4] % 100] == color) {
        // The window data[1]..data[5] ends at (y,x). Its outer cells are data[0] and data[6].
        if (Gomoku.board[data[0] / 100][data[0] % 100] != color && Gomoku.board[data[6] / 100][data[6] % 100] != color) {
          five_count++;
          results[res_count++] = data[1];
          results[res_count++] = data[2];
          results[res_count++] = data[3];
          results[res_count++] = data[4];
          results[res_count++] = data[5];

        } else {
          // 记录长连的数量
          overline_count++;
        }
      }
      // data[3] ~ data[7] 为 ooxoo
      if (Gomoku.board[data[3] / 100][data[3] % 100] == color && Gomoku.board[data[4] / 100][data[4] % 100] == color && Gomoku.board[data[6] / 100][data[6] % 100] == color
          && Gomoku.board[data[7] / 100][data[7] % 100] == color) {
        // The window data[3]..data[7] has (y,x) in the middle. Its outer cells are data[2] and
        // data[8].
        if (Gomoku.board[data[2] / 100][data[2] % 100] != color && Gomoku.board[data[8] / 100][data[8] % 100] != color) {
          five_count++;
          results[res_count++] = data[3];
          results[res_count++] = data[4];
          results[res_count++] = data[5];
          results[res_count++] = data[6];
          results[res_count++] = data[7];
        } else {
          // 记录长连的数量
          overline_count++;
        }
      }
      // data[4] ~ data[8] 为 oxooo
      if (Gomoku.board[data[4] / 100][data[4] % 100] == color && Gomoku.board[data[6] / 100][data[6] % 100] == color && Gomoku.board[data[7] / 100][data[7] % 100] == color
          && Gomoku.board[data[8] / 100][data[8] % 100] == color) {
        // The window data[4]..data[8] has outer cells data[3] and data[9].
        if (Gomoku.board[data[3] / 100][data[3] % 100] != color && Gomoku.board[data[9] / 100][data[9] % 100] != color) {
          five_count++;
          results[res_count++] = data[4];
          results[res_count++] = data[5];
          results[res_count++] = data[6];
          results[res_count++] = data[7];
          results[res_count++] = data[8];
        } else {
          // 记录长连的数量
          overline_count++;
        }
      }
      // data[5] ~ data[9] 为 xoooo
      if (Gomoku.board[data[6] / 100][data[6] % 100] == color && Gomoku.board[data[7] / 100][data[7] % 100] == color && Gomoku.board[data[8] / 100][data[8] % 100] == color
          && Gomoku.board[data[9] / 100][data[9] % 100] == color) {
        // The window data[5]..data[9] starts at (y,x). Its outer cells are data[4] and data[10].
        if (Gomoku.board[data[4] / 100][data[4] % 100] != color && Gomoku.board[data[10] / 100][data[10] % 100] != color) {
          five_count++;
          results[res_count++] = data[5];
          results[res_count++] = data[6];
          results[res_count++] = data[7];
          results[res_count++] = data[8];
          results[res_count++] = data[9];
        } else {
          // 记录长连的数量
          overline_count++;
        }
      }
    }
    // Two counts are packed into one int, for example 1 five and 2 overlines give 102. Unpacking
    // with /100 and %100 is exact because overline_count is at most 20 (five windows times four
    // directions).
    return 100 * five_count + overline_count;
  }

  // 假设在 (y,x) 落下 color 的子，统计各方向棋形，并把相关位置记入 candidateCells。
  // 返回 2：形成五连，或 color == 2 时出现长连；color == 1 时按三、四的数量与长连返回 1 或 0；其余情况返回 -1。
  public static int evaluatePosition(int y, int x, int color) {
    // A fresh 100-slot array replaces candidateCells on every call, so its contents describe only
    // the most recent evaluation.
    candidateCells = null;
    candidateCells = new short[100];
    int i, j, k, wi, wj, open_three_count, broken_three_count, broken_four_count, connected_four_count, overline_count, five_count;
    short data[][]; // 扫描结果
    short s;
    int ret = -1;

    // One 20-slot list per scanner, in this order: open threes, broken threes, connected fours,
    // broken fours, fives. Five lists of 20 fit exactly into the 100 slots of candidateCells.
    data = new short[5][];
    for (wi = 0; wi < data.length; ++wi) {
      data[wi] = null;
      data[wi] = new short[20];
    }

    open_three_count = countOpenThrees(y, x, color, data[0]);
    broken_three_count = countBrokenThrees(y, x, color, data[1]);
    connected_four_count = countConnectedFours(y, x, color, data[2]);

    broken_four_count = countBrokenFours(y, x, color, data[3]);

    // j holds the packed value from countFives. For example, 102 splits below into five_count 1
    // and overline_count 2.
    j = countFives(y, x, color, data[4]);
    // i is the number of open threes minus the number of broken fours, and it is used only in the
    // colour-1 test below.
    i = open_three_count - broken_four_count;
    five_count = j / 100;
    overline_count = j % 100;

    // k counts merged codes. Lists are copied in order, so, for example, 3 open-three codes
    // followed by 4 connected-four codes land in candidateCells[0..6].
    k = 0;
    // 构建合并好的寻找结果
    for (wi = 0; wi < data.length; ++wi) {
      for (wj = 0; wj < data[wi].length; ++wj) {
        s = data[wi][wj];
        // Every on-board code is at least 101, and the lists start zero-filled, so the first 0 in
        // a list marks where its recorded codes end.
        if (s != 0) {
          candidateCells[k] = s;
          ++k;
        } else {
          break;
        }
      }
    }
    // Slots past the merged codes are set to 0, so a reader can stop at the first 0, as with the
    // per-scanner lists.
    for (wj = k; wj < candidateCells.length; ++wj) {
      candidateCells[wj] = 0;
    }

    // For colour 2 an overline returns 2 at once. This is before the five check, and
    // GameFlags.evaluated is left untouched on this path.
    if (color == 2 && overline_count > 0) {
      return 2;
    }
    if (color == 1) {
      // Worked example for colour 1: two open threes with no fours give i=2, and 2+0 is not below
      // 2, so 1 is returned. One open three plus one broken four gives i=0 and a four count of 1,
      // so 0 is returned.
      if ((i + broken_three_count) < 2 && (connected_four_count + broken_four_count) < 2 && overline_count == 0) {
        ret = 0;
      } else {
        ret = 1;
      }
    }
    // A five overrides both the colour-1 result and the default -1.
    if (five_count > 0) {
      ret = 2;
    }
    // This flag is set on every path that gets past the colour-2 overline return.
    GameFlags.evaluated = true;
    return ret;
  }

  // 按优先级依次搜索落子点（较少的检查项）
  public static void searchDefense(int win_x[], int win_y[], int color, boolean debug) {
    // Ordered stages, each a search for candidate moves. The first stage that finds one writes it
    // to win_x[0]/win_y[0], sets progressScore to 100 and returns. progressScore rises by 10 per
    // stage, reaching 90 before the fallback.
    Gomoku.progressScore = 0;
    int move_count[] = new int[1];
    short moves[] = new short[225];
    short move;
    int opponent_color;
    if (color == 1) {
      opponent_color = 2;
    } else {
      opponent_color = 1;
    }
    // The outputs start at 0,0, which is what the caller gets when the next check ends the search
    // without choosing a move.
    win_x[0] = 0;
    win_y[0] = 0;
    // hasWinningMove is checked for both colours 1 and 2, whichever colour is searching.
    if (Gomoku.hasWinningMove(1) || Gomoku.hasWinningMove(2)) {
      Gomoku.progressScore = 100;
      return;
    } else {
      Gomoku.progressScore += 10;
      // start_time is taken once, so every later log reports the time since this point, not the
      // time per stage.
      long start_time = System.currentTimeMillis();
      // findFiveWin writes its move straight into win_x/win_y, so this stage and the next skip the
      // random pick.
      if (Gomoku.findFiveWin(color, win_x, win_y)) {
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u54c4\u5f72\u6d60\u30e8\u7e5b\u951f\u7d53uFFFD5\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("can_five1:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 10;
      if (Gomoku.findFiveWin(opponent_color, win_x, win_y)) {
        Gomoku.logWithElapsed("\u6d5c\u54c4\u5f72\u6d60\u30e8\u7e5b\u951f\u7d53uFFFD5\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("can_five2:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 10;
      if (Gomoku.findFourMoves(color, move_count, moves)) {
        // move_count[0] is filled by the finder, and randomInRange picks an index among its first
        // move_count[0] entries.
        move = moves[Gomoku.randomInRange(0, move_count[0] - 1)];
        // win_x receives the hundreds part of the code and win_y the remainder, for example 812
        // gives 8 and 12.
        win_x[0] = move / 100;
        win_y[0] = move % 100;
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u70d8\u58d8\u9352\u9881\u7af4\u95c3\u8235\u693f\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_alive:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 10;
      if (Gomoku.findOpenThrees(color, move_count, moves)) {
        move = moves[Gomoku.randomInRange(0, move_count[0] - 1)];
        win_x[0] = move / 100;
        win_y[0] = move % 100;
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u70d8\u58d8\u9352\u677f\u5df1\u6d5c\u5c84\u6a01\u5a32\u8bf2\u74d9!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel_four:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 10;
      // The same finder as the stage before the open-three search, now run for the opponent's
      // colour.
      if (Gomoku.findFourMoves(opponent_color, move_count, moves)) {
        move = moves[Gomoku.randomInRange(0, move_count[0] - 1)];
        win_x[0] = move / 100;
        win_y[0] = move % 100;
        Gomoku.logWithElapsed("\u93b5\u60e7\u57cc\u6d5c\u8679\u6b91\u951f\u7d53uFFFD\u95c3\u8235\u693f\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_alive:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 10;
      if (Gomoku.findOpenThrees(opponent_color, move_count, moves)) {
        move = moves[Gomoku.randomInRange(0, move_count[0] - 1)];
        win_x[0] = move / 100;
        win_y[0] = move % 100;
        Gomoku.logWithElapsed("\u93b5\u60e7\u57cc\u6d5c\u8679\u6b91\u5bee\u8f70\u7c29\u95c3\u8235\u693f\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel_four:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 10;
      if (Gomoku.findThreeMoves(color, move_count, moves)) {
        move = moves[Gomoku.randomInRange(0, move_count[0] - 1)];
        win_x[0] = move / 100;
        win_y[0] = move % 100;
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u70d8\u58d8\u9352\u9881\u7c29\u95c3\u8235\u693f\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 10;
      // The last targeted stage searches with the opponent's colour. If it fails, the method falls
      // back below.
      if (Gomoku.findDoubleThreatMoves(opponent_color, move_count, moves)) {
        move = moves[Gomoku.randomInRange(0, move_count[0] - 1)];
        win_x[0] = move / 100;
        win_y[0] = move % 100;
        Gomoku.logWithElapsed("\u93b5\u60e7\u57cc\u6d5c\u8679\u6b91\u6d5c\u5c84\u6a01\u5a32\u8bf2\u74d9!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 10;
      // The fallback takes no test, so a move is always picked here from whatever
      // collectStoneCells puts in moves.
      Gomoku.collectStoneCells(move_count, moves);
      move = moves[Gomoku.randomInRange(0, move_count[0] - 1)];
      win_x[0] = move / 100;
      win_y[0] = move % 100;
      Gomoku.logWithElapsed("\u95c5\u5fd4\u6e80\u7ee0\u6941\u7876!", debug, start_time);
      Gomoku.progressScore = 100;
      return;
    }
  }

  // 搜索可以落子的位置
  public static void searchAttack(int win_x[], int win_y[], int color, boolean debug) {
    // The same stage-by-stage search as searchDefense, with more stages. The steps of 4 total 100
    // over the 25 stages, so progressScore is already 100 at the fallback. Except for the five-win
    // stages, every found list goes through pickMoveFromCandidates with the searcher's own colour,
    // even lists found for the opponent.
    Gomoku.progressScore = 0;
    int move_count[] = new int[1];
    short moves[] = new short[225];
    short move;
    int opponent_color;

    if (color == 1) {
      opponent_color = 2;
    } else {
      opponent_color = 1;
    }
    win_x[0] = 0;
    win_y[0] = 0;
    // Returns at once with the 0,0 outputs set above when either colour has a winning move.
    if (Gomoku.hasWinningMove(1) || Gomoku.hasWinningMove(2)) {
      Gomoku.progressScore = 100;
      return;
    } else {
      Gomoku.progressScore += 4;
      long start_time = System.currentTimeMillis();
      if (Gomoku.findFiveWin(color, win_x, win_y)) {
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u54c4\u5f72\u6d60\u30e8\u7e5b\u951f\u7d53uFFFD5\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("can_five1:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (Gomoku.findFiveWin(opponent_color, win_x, win_y)) {
        Gomoku.logWithElapsed("\u6d5c\u54c4\u5f72\u6d60\u30e8\u7e5b\u951f\u7d53uFFFD5\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("can_five2:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      // Unlike searchDefense, candidates are filtered and chosen by pickMoveFromCandidates instead
      // of a uniform random pick.
      if (Gomoku.findFourMoves(color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u70d8\u58d8\u9352\u9881\u7af4\u95c3\u8235\u693f\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_alive:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (Gomoku.findOpenThrees(color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u70d8\u58d8\u9352\u677f\u5df1\u6d5c\u5c84\u6a01\u5a32\u8bf2\u74d9!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel_four:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      // Runs before the searcher's own rush-four stage, so this opponent-colour list is considered
      // first.
      if (Gomoku.findFourBlocks(opponent_color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u93b5\u60e7\u57cc\u6d5c\u8679\u6b91\u951f\u7d53uFFFD\u95c3\u8235\u693f\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_alive_defent:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      // Stages guarded by defenseMode are skipped entirely when it is set. When they do fire, they
      // are the only stages that also set Gomoku.winFound.
      if (!Gomoku.defenseMode && Gomoku.findRushFourMoves(color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u54c4\u557f\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.winFound = true;
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_canfour:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (!Gomoku.defenseMode && Gomoku.findFourBlocksLow(opponent_color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u93b5\u60e7\u57cc\u6d5c\u8679\u6b91\u951f\u7d53uFFFD\u95c3\u8235\u693f\u701b\u6056ow!", debug, start_time);
        Gomoku.winFound = true;
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_alive_defent_low2:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (!Gomoku.defenseMode && Gomoku.findFourMoves(opponent_color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u93b5\u60e7\u57cc\u6d5c\u8679\u6b91\u951f\u7d53uFFFD\u95c3\u8235\u693f\u951f\u7d53uFFFD2!", debug, start_time);
        Gomoku.winFound = true;
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_alive2:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (Gomoku.findOpenThreeBlocks(opponent_color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u93b5\u60e7\u57cc\u6d5c\u8679\u6b91\u5bee\u8f70\u7c29\u95c3\u8235\u693f\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel_four_defent:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      // The same guarded findRushFourMoves call appears again here and at a later stage, each time
      // with a different set of stages before it.
      if (!Gomoku.defenseMode && Gomoku.findRushFourMoves(color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u54c4\u557f\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.winFound = true;
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_canfour:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (!Gomoku.defenseMode && Gomoku.findOpenThreeBlocksLow(opponent_color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u93b5\u60e7\u57cc\u6d5c\u8679\u6b91\u5bee\u8f70\u7c29\u95c3\u8235\u693f\u701b\u6056ow!", debug, start_time);
        Gomoku.winFound = true;
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel_four_defent_low2:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (!Gomoku.defenseMode && Gomoku.findOpenThrees(opponent_color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u93b5\u60e7\u57cc\u6d5c\u8679\u6b91\u5bee\u8f70\u7c29\u95c3\u8235\u693f\u951f\u7d53uFFFD2!", debug, start_time);
        Gomoku.winFound = true;
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel_four2:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      // From here on the stages carry no defenseMode guard and do not touch winFound.
      if (Gomoku.findThreeMoves(color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u70d8\u58d8\u9352\u9881\u7c29\u95c3\u8235\u693f\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      // The local two-stone search runs first for the searcher's colour. The same search for the
      // opponent comes after the double-threat stages.
      if (findTwoStoneMoves(color, move_count, moves, false)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u8f70\u88b1\u6d93\ue046\u58cd\u9352\u8dfa\u74d9\u935c\u5c7c\u7af4\u6d93\ue044\u51e1\u6d93\u5b2a\u74d9\u9356\u5f52\u53a4!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_qianmodel_addone:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (Gomoku.findFourThreats(color, move_count, moves, false)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u8f70\u7b01\u6d93\ue046\u58cd\u9352\u8dfa\u74d9\u9356\u5f52\u53a4!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_qianmodel:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (Gomoku.findTwoLevelThreatMoves(color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u8f70\u7c29\u95c3\u5241\u58cd\u9352\u8dfa\u74d9!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel_qianmodel:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      // This opponent-colour stage has no defenseMode guard, unlike its Low variant two stages
      // later.
      if (Gomoku.findDoubleThreatBlocks(opponent_color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u93b5\u60e7\u57cc\u6d5c\u8679\u6b91\u6d5c\u5c84\u6a01\u5a32\u8bf2\u74d9!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel_defent:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (!Gomoku.defenseMode && Gomoku.findRushFourMoves(color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u54c4\u557f\u951f\u7d53uFFFD!", debug, start_time);
        Gomoku.winFound = true;
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_canfour:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (!Gomoku.defenseMode && Gomoku.findDoubleThreatBlocksLow(opponent_color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u93b5\u60e7\u57cc\u6d5c\u8679\u6b91\u6d5c\u5c84\u6a01\u5a32\u8bf2\u74d9low!", debug, start_time);
        Gomoku.winFound = true;
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel_defent_low2:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (!Gomoku.defenseMode && Gomoku.findDoubleThreatMoves(opponent_color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u93b5\u60e7\u57cc\u6d5c\u8679\u6b91\u6d5c\u5c84\u6a01\u5a32\u8bf2\u74d92!", debug, start_time);
        Gomoku.winFound = true;
        Gomoku.progressScore = 100;
        return;
      }

      Gomoku.logDebug("has_twolevel2:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (findTwoStoneMoves(opponent_color, move_count, moves, false)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u6d5c\u8f70\u88b1\u6d93\ue046\u58cd\u9352\u8dfa\u74d9\u935c\u5c7c\u7af4\u6d93\ue044\u51e1\u6d93\u5b2a\u74d9\u9356\u5f52\u53a4!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_qianmodel_addone2:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (Gomoku.findFourThreats(opponent_color, move_count, moves, false)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u6d5c\u8f70\u7b01\u6d93\ue046\u58cd\u9352\u8dfa\u74d9\u9356\u5f52\u53a4!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_qianmodel2:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      if (Gomoku.findTwoLevelThreatMoves(opponent_color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u6d5c\u8f70\u7c29\u95c3\u5241\u58cd\u9352\u8dfa\u74d9!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("has_twolevel_qianmodel2:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      // The last targeted stage. After it, a move is always chosen.
      if (Gomoku.findThreatMakingMoves(color, move_count, moves)) {
        pickMoveFromCandidates(color, win_x, win_y, moves, move_count[0]);
        Gomoku.logWithElapsed("\u7481\uff04\u757b\u93c8\u54c4\u57d7\u95ab\u72b5\u58cd\u9352\u8dfa\u74d9\u9356\u5f52\u53a4!", debug, start_time);
        Gomoku.progressScore = 100;
        return;
      }
      Gomoku.logDebug("make_qianmodel:" + Gomoku.elapsedSince(start_time));
      Gomoku.progressScore += 4;
      // The fallback fills moves without a test, and the pick is a uniform random one rather than
      // pickMoveFromCandidates.
      Gomoku.findBestScoreMoves(move_count, moves);
      move = moves[Gomoku.randomInRange(0, move_count[0] - 1)];
      win_x[0] = move / 100;
      win_y[0] = move % 100;
      Gomoku.logWithElapsed("\u74a7\u5b36\u62f7\ufffd\u951f\u754c\u757b\u951f\u7d53uFFFD!", debug, start_time);
      Gomoku.progressScore = 100;
      return;
    }
  }

  // 从候选点中选出落子位置，优先考虑满足任一检查条件的点
  private static void pickMoveFromCandidates(int color, int win_x[], int win_y[], short candidates[], int count) {
    // A single candidate is decoded directly, without any checks or pickBestMove.
    if (count == 1) {
      win_x[0] = candidates[0] / 100;
      win_y[0] = candidates[0] % 100;
      return;
    }

    // 225 slots match the size of the move arrays passed in by the search methods, so even if
    // every candidate passes, preferred has room.
    short preferred[] = new short[225];
    int preferred_count = 0;
    boolean hasPreferred = false;
    for (int i = 0; i < count; ++i) {
      short move = candidates[i];
      int y = move / 100;
      int x = move % 100;
      // Codes are decoded as row = code/100 and column = code%100. The || stops at the first check
      // that passes, so later checks are skipped for that move.
      if (Gomoku.isGameWon(color, y, x) || Gomoku.createsFourThreat(color, y, x) || Gomoku.createsTwoLevelThreat(color, y, x)) {
        preferred[preferred_count++] = move;
        hasPreferred = true;
      }
    }
    // When no candidate passes any check, pickBestMove chooses among all of them. Otherwise it
    // chooses only among those that passed, in their original order.
    if (!hasPreferred) {
      Gomoku.pickBestMove(color, win_x, win_y, candidates, count);
    } else {
      Gomoku.pickBestMove(color, win_x, win_y, preferred, preferred_count);
    }
  }

  // 对 color 的每个棋子，结合 collectThreats 找到的点检查棋形，把得到的落子点并入 moves
  // 返回真，表明找到了所需内容，否则没找到
  private static boolean findTwoStoneMoves(int color, int move_count[], short moves[], boolean debug) {
    // move_count is reset first, so a caller sees 0 merged moves when collectThreats fails or no
    // stone matches.
    move_count[0] = 0;
    int threat_count[] = new int[1];
    short threat_moves[] = new short[225];
    int sub_count[] = new int[1];
    short sub_moves[] = new short[225];
    boolean is_found = false;

    // The threat list from collectThreats is computed once and reused for every stone in the scan
    // below.
    if (Gomoku.collectThreats(color, threat_count, threat_moves)) {
      for (int y = 1; y <= 15; ++y) {
        for (int x = 1; x <= 15; ++x) {
          // Only the searched colour's own stones are examined, across the full 15x15 board in
          // row-major order.
          if (Gomoku.board[y][x] == color) {
            // sub_count and sub_moves are shared by all stones in the scan.
            if (Gomoku.matchesLongShape(color, y, x, threat_moves, threat_count[0], sub_count, sub_moves, debug)) {
              // With moves null, the method only reports whether a match exists and merges
              // nothing.
              if (moves != null) {
                Gomoku.mergeMoves(moves, move_count, sub_moves, sub_count[0]);
              }
              // Set on any match, even when nothing is merged because moves is null.
              is_found = true;
            }
          }
        }
      }
    }
    // True when at least one stone matched. moves and move_count then hold the merged results from
    // every matching stone.
    return is_found;
  }

}
