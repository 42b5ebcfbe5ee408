package unnamed;

/**
 * The "game_win" page: the left soft key starts the next level, which MainCanvas already holds;
 * after the last of the 50 levels it shows the "game_end" page.
 */
public final class LevelCompleteScreen extends GameOverScreen {

    public LevelCompleteScreen(String name) {
        super(name);
    }

    protected String nextGame() {
        return ((MainCanvas) BaseCanvas.instance).getScore() > 50 ? "game_end" : "game";
    }
}
