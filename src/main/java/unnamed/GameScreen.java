/*
 * Hosts one level. onShow builds the Level from canvas values, resets the board and starts tick 7,
 * which fills the time bar and ends the game when the limit passes. Keys and presses go straight
 * to the board. The board's score and win events come back through onEvent to update the score
 * text, give time back on timed levels, or start tick 6, which records the next level and switches
 * to the win scene.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import start.core.EventListener;
import start.core.Rect;

public final class GameScreen extends Element implements TickListener, EventListener {
    private Hashtable texts;
    private Board board;
    private Level level;
    private TextBlock scoreText;
    private TextBlock levelText;
    private TextBlock targetText;
    private ColorRect progressBar;
    /**
     * Milliseconds used on the time bar; tick 7 adds to it, and scores on timed levels take from
     * it.
     */
    private long elapsedTime;
    
    public GameScreen(Rect bounds) {
        super("gameControl", bounds);
        texts = Globals.strings.getStrings("game");
        board = new Board(new Rect(0, 0, bounds.width, bounds.height));
        board.listener = this;
        int halfWidth = (this.bounds.width / 2);
        elapsedTime = 0;
        scoreText = new TextBlock("score", new Rect(0, 0, halfWidth, 50), MainCanvas.smallFont);
        levelText = new TextBlock("level", new Rect(halfWidth, 0, halfWidth, 50), MainCanvas.smallFont);
        // Time bar along the bottom 3 px of the 50 px header, starting 1 px wide.
        progressBar = new ColorRect(new Rect(0, 47, 1, 3), 0x8800FF);
    }
    
    public final void onShow() {
        MainCanvas mainCanvas = (MainCanvas)BaseCanvas.instance;
        // Level takes the canvas's getLevel as its level type and getScore as its level number;
        // tick 6 later stores the next level number through setScore.
        level = new Level(mainCanvas.getLevel(), mainCanvas.getScore());
        if (level.getPointTarget() > 0) {
            int padding = MainCanvas.smallFont.getPaddingTop();
            // The target line is made only for levels with a point target.
            targetText = new TextBlock("target", new Rect(0, padding, bounds.width / 2, 50 - padding), MainCanvas.smallFont);
        }
        elapsedTime = 0;
        scoreText.setText((String) texts.get("score") + 0, 20);
        levelText.setText((String) texts.get("level") + level.getLevelNumber(), 24);
        if (targetText != null) {
            targetText.setText((String) texts.get("target") + level.getPointTarget(), 20);
        }
        board.setLevel(level);
        // setLevel must run before advance, which fills the board's piece queue.
        board.advance();
        
        Globals.tickers.schedule(Ticker.create(7, 100, null, this));
    }
    
    public final void restartLevel() {
        // Tick 7 is cancelled first, since onShow schedules it again.
        Globals.tickers.cancel(7);
        onShow();
    }
    
    /**
     * Key types map to board actions: fire places the piece, and the arrows move the cursor.
     * Other types are ignored.
     */
    public final Element findTarget(int keyCode, int type) {
        if (type == Canvas.FIRE) {
            board.placeSelected();
        } else if (type == Canvas.DOWN) {
            board.moveDown();
        } else if (type == Canvas.UP) {
            board.moveUp();
        } else if (type == Canvas.LEFT) {
            board.moveLeft();
        } else if (type == Canvas.RIGHT) {
            board.moveRight();
        }
        return this;
    }
    
    public final Element findFocusTarget(int x, int y) {
        return this;
    }
    
    public final Element findPressTarget(int x, int y) {
        // Presses go to the board with unchanged coordinates; selectAt removes the header height
        // itself.
        board.selectAt(x, y);
        return null;
    }
    
    public final Element findDragTarget(int x, int y) {
        return null;
    }
    
    public final Element findReleaseTarget(int x, int y) {
        return null;
    }
    
    public final void draw(Graphics graphics) {
        // save parent
        int cX = graphics.getClipX();
        int cY = graphics.getClipY();
        int cW = graphics.getClipWidth();
        int cH = graphics.getClipHeight();
        graphics.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        // Clip and translate so children draw from this screen's top left; both are undone in
        // reverse order at the end.
        graphics.translate(bounds.x, bounds.y);
        // draw
        super.draw(graphics);
        board.draw(graphics);
        levelText.draw(graphics);
        scoreText.draw(graphics);
        if (targetText != null) {
            targetText.draw(graphics);
        }
        progressBar.draw(graphics);
        // set parent state
        graphics.translate(-bounds.x, -bounds.y);
        graphics.setClip(cX, cY, cW, cH);
    }
    
    public final void onEvent(Object sender, int eventType, Object eventData) {
        if (eventType == Board.ACTION_GAME_WIN) {
            // A win waits 2 seconds on tick 6 before the scene changes, so the last clear can
            // finish showing. The time bar stops, so the wait cannot run out the time.
            Globals.tickers.cancel(7);
            Globals.tickers.schedule(Ticker.create(6, 2000, null, this));
        } else if(eventType == Board.ACTION_SCORE) {
            scoreText.setText((String) texts.get("score") + board.getScore(), 20);
            // Levels without a point target run on time alone, and each point won takes 200 ms off
            // the bar: a 9 point clear takes off 1800 ms, never going below 0.
            if (level.getPointTarget() <= 0) {
                int value = ((Integer)eventData).intValue();
                elapsedTime -= (value * 200);
                if (elapsedTime < 0) {
                    elapsedTime = 0;
                }
            }
        }
    }
    
    public final void onTick(int id, long elapsedMs, Object ref) {
        if (id == 7) {
            elapsedTime += elapsedMs;
            Rect target = progressBar.getBounds();
            // Bar width is the elapsed fraction of the limit times the screen width: with a 240 px
            // screen and a 60000 ms limit, 30000 ms gives 120. The width never drops below 1 px.
            target.width = (int)((float)(elapsedTime * bounds.width) / level.getTimeLimit());
            if (target.width == 0) {
                target.width = 1;
            }
            if (elapsedTime >= level.getTimeLimit()) {
                BaseCanvas.instance.nextScene = "game_over";
                return;
            }
        } else if (id == 6) {
            // Tick 6 runs once, cancelling itself before the scene changes.
            Globals.tickers.cancel(6);
            int levelNumber = level.getLevelNumber();
            ((MainCanvas)BaseCanvas.instance).setScore(levelNumber + 1);
            BaseCanvas.instance.nextScene = "game_win";
        }
    }
}
