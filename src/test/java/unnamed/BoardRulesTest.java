package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

import start.core.EventListener;
import start.core.Rect;

/**
 * The board's rules on a Board of its own, placing pieces through its own methods. Its clears run
 * on the canvas loop's tickers.
 */
public class BoardRulesTest extends GameHarness {

    private final Vector clears = new Vector();

    /**
     * A seed for Resources.SHARED_RANDOM after which a board of that many colours spawns pieces of
     * these colours (6 the wildcard), while 10 flowers or fewer stand and nothing clears.
     */
    static long seedFor(int colourCount, int[] colours) {
        for (long seed = 0; ; seed++) {
            Random random = new Random(seed);
            int[] spawned = new int[colours.length];
            for (int i = 0; i < spawned.length; i++) {
                spawned[i] = spawn(random, colourCount);
            }
            if (Arrays.equals(spawned, colours)) {
                return seed;
            }
        }
    }

    /** Draws as Board.spawnPiece and Flower.create do, and gives the flower's colour. */
    private static int spawn(Random random, int colourCount) {
        int slot = random.nextInt(colourCount + 1);
        random.nextInt(colourCount);
        random.nextInt(4);
        return slot == colourCount ? 6 : slot;
    }

    private Board board(Level level, long seed) {
        canvas();
        Resources.SHARED_RANDOM.setSeed(seed);
        Board board = new Board(new Rect(0, 0, 240, 290));
        board.listener = new EventListener() {
            public void onEvent(Object sender, int eventType, Object eventData) {
                if (eventType == Board.ACTION_SCORE) {
                    clears.addElement(eventData);
                }
            }
        };
        board.setLevel(level);
        board.advance();
        return board;
    }

    private static void place(Board board, int cell) {
        board.selectAt(cell % 8 * 30 + 15, cell / 8 * 30 + 15 + 50);
    }

    private void waitForClear() {
        waitFor("a clear", new Condition() {
            public boolean holds() {
                return !clears.isEmpty();
            }
        });
    }

    @Test
    public void runOfKindClearsAndScoresThreeAFlowerAShorterRunDoesNot() {
        Level level = new Level(Level.TYPE_NORMAL, 1);
        assertEquals(4, level.getRunLength());
        Board board = board(level, seedFor(3, new int[] { 0, 0, 0, 0 }));
        place(board, 0);
        place(board, 1);
        place(board, 2);
        place(board, 3);
        waitForClear();
        assertEquals(new Integer(12), clears.elementAt(0));
        assertEquals(12, board.getScore());
    }

    @Test
    public void wildcardFlowerJoinsARun() {
        Board board = board(new Level(0, 1), seedFor(3, new int[] { 0, 6, 0 }));
        place(board, 8);
        place(board, 9);
        place(board, 10);
        waitForClear();
        assertEquals(9, board.getScore());
    }

    @Test
    public void filledCellAndStoneRefuseAFlower() {
        // level 5 has a stone on cell 20; the fourth piece is of another colour
        Board board = board(new Level(0, 5), seedFor(3, new int[] { 0, 0, 0, 1 }));
        place(board, 0);
        place(board, 0);
        place(board, 20);
        place(board, 1);
        place(board, 2);
        waitForClear();
        assertEquals(9, board.getScore());
    }

    @Test
    public void axeTurnsAStoneCellBack() {
        // level 8: three colours, one axe, a stone on cell 25 (column 1, row 3)
        long seed = 0;
        while (true) {
            Random random = new Random(seed);
            for (int i = 0; i < 13; i++) {
                spawn(random, 3);
            }
            // with more than 10 flowers standing, a special piece: the last of the slots is the axe
            if (random.nextInt(7) == 0 && random.nextInt(5) == 4) {
                break;
            }
            seed++;
        }
        Board board = board(new Level(0, 8), seed);
        int[] apart = { 0, 2, 4, 6, 16, 18, 20, 22, 32, 34, 36, 38, 48 };
        for (int i = 0; i < apart.length; i++) {
            place(board, apart[i]);
        }
        assertEquals(2, board.cells[25].getType());
        place(board, 25);
        assertEquals(0, board.cells[25].getType());
        assertEquals(0, clears.size());
    }

    @Test
    public void aTapBelowOrBesideTheGridOfALargerScreenPlacesNothing() throws Exception {
        canvas();
        Board board = new Board(new Rect(0, 0, 320, 400));
        board.setLevel(new Level(0, 1));
        board.advance();
        // below column 0, then right of row 0
        board.selectAt(15, 50 + 8 * 30 + 15);
        board.selectAt(8 * 30 + 15, 50 + 15);
        Field field = Board.class.getDeclaredField("gridFlower");
        field.setAccessible(true);
        Object[] flowers = (Object[]) field.get(board);
        for (int i = 0; i < flowers.length; i++) {
            assertNull("cell " + i, flowers[i]);
        }
    }

    @Test
    public void levelReadsItsFileAndTheCustomTypeNeedsNone() {
        // level/01.xml: time="120" point="15" type="3" axe="0" stone=""
        Level first = new Level(0, 1);
        assertEquals(1, first.getLevelNumber());
        assertEquals(120000, first.getTimeLimit());
        assertEquals(15, first.getPointTarget());
        assertEquals(3, first.getRunLength());
        assertEquals(4, first.getSlots().length);
        assertEquals(0, first.getAxeCount());
        assertEquals(0, first.getStones().length);
        // level/12.xml: stone="35,53", axe="1"; hard runs are 5 long
        Level twelfth = new Level(Level.TYPE_HARD, 12);
        assertEquals(5, twelfth.getRunLength());
        assertEquals(1, twelfth.getAxeCount());
        assertEquals(35, twelfth.getStones()[0]);
        assertEquals(53, twelfth.getStones()[1]);
        Level custom = new Level(Level.TYPE_CUSTOM, 99);
        assertEquals(0, custom.getLevelNumber());
        assertEquals(300000, custom.getTimeLimit());
        assertEquals(-1, custom.getPointTarget());
        assertEquals(4, custom.getRunLength());
        assertEquals(7, custom.getSlots().length);
        assertEquals(0, custom.getStones().length);
    }
}
