// 暂停菜单与询问画面交给棋盘的标志，以及每盘的回合设置
public final class GameSettings {
    /**
     * Each flag is read, then cleared, by BoardGame.update on its next tick.
     */
    public static boolean undoRequested, resignRequested, drawOffered, swapAccepted, swapAnswered;
    // roundMode：0 持键一方执黑，1 执白；step：五手两打中黑方还要落的子数
    public int roundMode, step;
}
