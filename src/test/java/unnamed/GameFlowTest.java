package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The game's jobs from the difficulty choice to the end of a game, driven by keys and taps on the
 * running canvas.
 */
public class GameFlowTest extends GameHarness {

    /** Sets the game type and level number as the menus do and shows the "game" scene. */
    private static GameScreen startGame(int type, int levelNumber) {
        canvas().setLevel(type);
        canvas().setScore(levelNumber);
        goTo("game", PlayScreen.class);
        return game();
    }

    private static GameScreen game() {
        return (GameScreen) ((PlayScreen) scene()).getSelectedChild();
    }

    private static void waitForScene(final Class sceneClass, final String name) {
        waitFor(name, new Condition() {
            public boolean holds() {
                Screen scene = scene();
                return scene != null && scene.getClass() == sceneClass && name.equals(scene.getName())
                        && canvas().nextScene == null;
            }
        });
    }

    private static ListPane levelGrid() {
        return (ListPane) ((LevelSelectScreen) menuScreen()).getSelectedChild();
    }

    /** Moves the grid's cursor with the arrows from the first cell to that one, or back. */
    private static void move(int cell, boolean back) {
        BaseWidget[] cells = ((LayoutPanel) levelGrid().content).children;
        int columns = 0;
        while (cells[columns].getBounds().y == cells[0].getBounds().y) {
            columns++;
        }
        for (int i = 0; i < cell / columns; i++) {
            key(back ? UP : DOWN);
        }
        for (int i = 0; i < cell % columns; i++) {
            key(back ? LEFT : RIGHT);
        }
        final int at = back ? 0 : cell;
        waitFor("cell " + at, new Condition() {
            public boolean holds() {
                return levelGrid().getCursor() == at;
            }
        });
    }

    @Test
    public void difficultyOpensTheLevelGridOfItsTypeAndActionStartsAGame() {
        // level 4 of easy was asked for before
        canvas().setLevel(0);
        canvas().setScore(4);
        home();
        key(FIRE);
        waitForScreen(DifficultyScreen.class);
        for (int type = 0; type <= 2; type++) {
            for (int i = 0; i < type; i++) {
                key(DOWN);
            }
            key(FIRE);
            waitForScreen(LevelSelectScreen.class);
            assertEquals(type, canvas().getLevel());
            key(SOFT_RIGHT);
            waitForScreen(DifficultyScreen.class);
        }
        key(SOFT_RIGHT);
        waitForScreen(MainMenuScreen.class);
        key(FIRE);
        waitForScreen(DifficultyScreen.class);
        key(DOWN);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitForScene(PlayScreen.class, "game");
        assertEquals(Level.TYPE_CUSTOM, canvas().getLevel());
    }

    @Test
    public void levelGridOpensTheUnlockedLevelsOnly() {
        home();
        key(FIRE);
        waitForScreen(DifficultyScreen.class);
        key(FIRE);
        waitForScreen(LevelSelectScreen.class);
        Screen manager = scene();
        int unlocked = MainCanvas.settings.getBestScore(0);
        BaseWidget[] cells = ((LayoutPanel) levelGrid().content).children;
        assertEquals(50, cells.length);
        for (int i = 0; i < cells.length; i++) {
            // an open cell carries its number
            assertEquals("cell " + i, i < unlocked ? 1 : 0, ((LayoutPanel) cells[i]).children.length);
        }
        // the first locked cell starts nothing
        move(unlocked, false);
        key(FIRE);
        move(unlocked, true);
        assertNull(canvas().nextScene);
        assertSame(manager, scene());
        key(FIRE);
        waitForScene(PlayScreen.class, "game");
        assertEquals(1, canvas().getScore());
    }

    @Test
    public void arrowsAndATapPlaceTheWaitingPiecesIntoAClearThatWins() {
        canvas();
        // five pieces of one colour; level 1 of easy clears runs of 3 and wins at 15 points
        Resources.SHARED_RANDOM.setSeed(BoardRulesTest.seedFor(3, new int[] { 0, 0, 0, 0, 0 }));
        startGame(0, 1);
        // the cursor starts on row 4, column 0; column 1 gets rows 2, 3, 5 and 6
        key(LEFT);
        key(RIGHT);
        key(RIGHT);
        key(UP);
        key(UP);
        key(FIRE);
        key(DOWN);
        key(FIRE);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        key(DOWN);
        key(FIRE);
        // row 4 joins them into a run of five: 5 flowers, 3 points each
        tap(45, 50 + 4 * 30 + 15);
        waitForScene(LevelCompleteScreen.class, "game_win");
    }

    @Test
    public void winShowsTheWinPageAfterTwoSecondsAndItsNextKeyTheNextLevel() {
        // level 50 of hard won (its game is behind the network page here)
        canvas().setLevel(Level.TYPE_HARD);
        canvas().setScore(51);
        goTo("game_win", LevelCompleteScreen.class);
        key(SOFT_LEFT);
        waitForScene(TextInfoScreen.class, "game_end");
        // progress back to the start, as the settings reset does
        boolean rated = MainCanvas.settings.isRated();
        MainCanvas.settings.reset();
        if (rated) {
            MainCanvas.settings.markRated(true);
        }
        GameScreen game = startGame(Level.TYPE_NORMAL, 1);
        // won with half a second left: the two seconds' wait uses none of it
        game.onTick(7, new Level(Level.TYPE_NORMAL, 1).getTimeLimit() - 500, null);
        long start = System.currentTimeMillis();
        game.onEvent(null, Board.ACTION_GAME_WIN, null);
        waitForScene(LevelCompleteScreen.class, "game_win");
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(2, canvas().getScore());
        assertEquals(2, MainCanvas.settings.getBestScore(Level.TYPE_NORMAL));
        key(SOFT_LEFT);
        waitForScene(PlayScreen.class, "game");
        assertEquals(2, canvas().getScore());
    }

    @Test
    public void timeRunningOutShowsGameOverWithRetryAndMenu() {
        startGame(0, 1).onTick(7, 120000, null);
        waitForScene(GameOverScreen.class, "game_over");
        key(SOFT_LEFT);
        waitForScene(PlayScreen.class, "game");
        assertEquals(1, canvas().getScore());
        game().onTick(7, 120000, null);
        waitForScene(GameOverScreen.class, "game_over");
        key(SOFT_RIGHT);
        waitForScene(GameScreenManager.class, "mainscreen");
        waitForScreen(MainMenuScreen.class);
    }

    @Test
    public void actionModeRunsFiveMinutesAndAClearGivesTimeBack() {
        // the clock stands still from the start: only these calls move the game's time
        home();
        Globals.tickers.pause();
        GameScreen game = startGame(Level.TYPE_CUSTOM, 0);
        Screen scene = scene();
        game.onTick(7, 299999, null);
        game.onEvent(null, Board.ACTION_SCORE, new Integer(3));
        game.onTick(7, 600, null);
        assertNull(canvas().nextScene);
        assertSame(scene, scene());
        game.onTick(7, 1, null);
        waitForScene(GameOverScreen.class, "game_over");
    }

    @Test
    public void leftSoftKeyPausesIntoTheMenuOfResumeRestartAndMainMenu() {
        GameScreen game = startGame(0, 1);
        final Screen scene = scene();
        final int[] ticks = new int[1];
        Globals.tickers.schedule(Ticker.create(99, 0, null, new TickListener() {
            public void onTick(int id, long elapsedMs, Object ref) {
                ticks[0]++;
            }
        }));
        key(SOFT_LEFT);
        waitFor("the menu", new Condition() {
            public boolean holds() {
                return scene.getPopup() instanceof MenuPopup;
            }
        });
        ticks[0] = 0;
        Globals.tickers.runTickers();
        assertEquals(0, ticks[0]);
        key(FIRE);
        waitFor("the game going on", new Condition() {
            public boolean holds() {
                return scene.getPopup() == null && ticks[0] > 0;
            }
        });
        Globals.tickers.cancel(99);
        // restart: the time used before it no longer counts
        game.onTick(7, 110000, null);
        key(SOFT_LEFT);
        waitFor("the menu", new Condition() {
            public boolean holds() {
                return scene.getPopup() instanceof MenuPopup;
            }
        });
        key(DOWN);
        key(FIRE);
        waitFor("the menu closed", new Condition() {
            public boolean holds() {
                return scene.getPopup() == null;
            }
        });
        game.onTick(7, 110000, null);
        assertNull(canvas().nextScene);
        assertSame(scene, scene());
        key(SOFT_LEFT);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitForScene(GameScreenManager.class, "mainscreen");
        waitForScreen(MainMenuScreen.class);
    }

    @Test
    public void levelFourAndUpLeadToTheNetworkPage() {
        canvas();
        // levels 1 to 4 of easy open
        MainCanvas.settings.updateBestScore(0, 4);
        home();
        key(FIRE);
        waitForScreen(DifficultyScreen.class);
        key(FIRE);
        waitForScreen(LevelSelectScreen.class);
        move(3, false);
        key(FIRE);
        waitForScene(TextInfoScreen.class, "opennetwork");
        key(SOFT_RIGHT);
        waitForScene(GameScreenManager.class, "mainscreen");
        waitForScreen(MainMenuScreen.class);
    }
}
