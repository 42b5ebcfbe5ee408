/*
 * Runs the 8x8 flower-placing board. setLevel builds the cells and an empty flower grid, and
 * advance fills the three-piece queue. The cursor moves, or a press picks a cell, and then
 * placeSelected puts the front queued piece there. Placing sets busy and starts resolveMatches,
 * which waits on tick 12 for new flowers to bloom and then marks cells that form a run. Ticks 9
 * and 10 animate those cells until they clear, after which score is added and busy is released.
 * Ticks arrive through onTick, and score and win events go to listener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.core.EventListener;
import start.core.Point;
import start.core.Rect;

public final class Board extends Widget implements TickListener, EventListener {
    /**
     * Event types sent to listener from onTick: ACTION_SCORE carries the points just won as an
     * Integer, and ACTION_GAME_WIN carries null.
     */
    public static final byte ACTION_SCORE = 10;
    public static final byte ACTION_GAME_WIN = 3;
    /**
     * Cell type of a stone; plain cells hold 0 or 1 in a checkerboard, and neither flowers nor
     * basic or swap effects go on a stone.
     */
    private static final byte STONE_CELL = 2;
    /**
     * Width and height of the focus image region drawn over the cursor cell.
     */
    private static final int SELECTOR_SIZE = 30;
    protected Level rules;
    protected Cell[] cells = new Cell[64];
    private ImageView header;
    protected EventListener listener;
    /**
     * Flower at each cell index, row * 8 + column, or null for an empty cell; only flowers whose
     * isGrowing is true count for matching.
     */
    private Flower[] gridFlower;
    /**
     * Queue of upcoming pieces: index 0 is the piece placeSelected uses, and spawnPiece shifts the
     * rest toward it and fills the last slot.
     */
    private Drawable[] waiting;
    /**
     * Set while blooms or clears animate; placeSelected does nothing until resolveMatches or
     * onTick 10 clears it.
     */
    private boolean busy;
    private int score;
    /**
     * Axe pieces still allowed to spawn; spawnPiece lowers it each time it queues slot 7.
     */
    private int axes;
    /**
     * Cell index 0 to 63 of the focus; setLevel starts it at 32, which is column 0 of row 4.
     */
    private int cursor;
    private Image focusImage;
    /**
     * LightSwarm effects of the current clear, stepped on tick 9.
     */
    private Vector effects;
    /**
     * DropStone flashes from broken stones, stepped on tick 11.
     */
    private Vector flashes;
    /**
     * Integer cell indices of flowers being cleared; onTick 10 removes each one once its flower's
     * tick returns false.
     */
    private Vector pendingMatches;
    
    public Board(Rect rect) {
        super(rect);
    }

    // 8x8 grid of 30px cells below a 50px header
    public final void initCells(int[] cellTypes) {
        this.header = new ImageView(new Rect(0, 0, bounds.width, 50), "/header.png");
        
        int cellIndex = 0;
        
        // Cell positions are centers: the first cell sits 15 px into the grid plus the 50 px
        // header, so row 1 column 2 lands at bounds.x + 75, bounds.y + 95. cellTypes needs at
        // least 64 entries in row-major order.
        int y = bounds.y + 15 + 50;
        for (int row = 0; row < 8; ++row) {
            int colX = bounds.x + 15;
            
            for (int col = 0; col < 8; ++col) {
                int cellType = cellTypes[cellIndex];
                this.cells[cellIndex] = Cell.create(cellType, new Point(colX,y));
                colX += 30;
                cellIndex++;
            }
            
            y += 30;
        }
    }

    public final int getCellIndex(Point point) {
        return indexAt(point.x, point.y);
    }

    /**
     * Takes grid-relative coordinates, so callers drop the header height first; points outside
     * bounds or past the 240 px square give -1.
     */
    public final int indexAt(int x, int y) {
        if (bounds.contains(x, y) && (y >= 0) && (x < 8 * 30) && (y < 8 * 30)) {
            
            // Coordinates are relative to the grid, below the header. For example, (75, 40) maps
            // to index 10.
            int cellX = x / 30;
            int cellY = y / 30;

            // cellY << 3 is cellY * 8, matching the row-major layout of cells and gridFlower.
            return (cellY << 3) + cellX;
        }
        return -1;
    }

    /**
     * Turns a cell index into column and row; for example 37 gives (5, 4).
     */
    public static Point cellPosition(int index) {
        return new Point(index % 8, index / 8);
    }
    
    /**
     * Center of a cell relative to the grid's top left, without the header: index 37 gives (165,
     * 135). Flowers use these coordinates, and draw shifts them down by 50.
     */
    public final Point cellCenter(int index) {
        Point pos = cellPosition(index);
        
        return new Point(pos.x * 30 + 15, pos.y * 30 + 15);
    }
    
    /**
     * The header and the cells, under everything else the board draws.
     */
    private void drawGrid(Graphics g) {
        this.header.draw(g);

        int count = cells.length;

        for (int i = count - 1; i >= 0; --i) {
            Cell cell = cells[i];
            if (cell != null) {
                cell.draw(g);
            }
        }
    }
    
    /**
     * Resets all per-level state and must run before advance, draw or onTick, since it creates the
     * queue, the flower grid and the effect lists they use.
     */
    public final void setLevel(Level rules) {
        this.rules = rules;
        score = 0;
        axes = this.rules.getAxeCount();
        busy = false;
        focusImage = ImageCache.loadImage("/focus.gif");
        cursor = 32;
        pendingMatches = new Vector();
        // init checkerboard cells
        int[] stone = new int[64];
        int slot = 0;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                byte key = 0;
                // (i + j) % 2 alternates 0 and 1, so neighbouring cells differ; row 0 column 1
                // gets 1.
                key = (byte)((i + j) % 2);
                stone[slot] = key;
                slot++;
            }
        }
        // add stones
        int[] stones = this.rules.getStones();
        // Each stone index overwrites the checkerboard value with STONE_CELL, so the indices must
        // lie in 0 to 63.
        for (int i = 0; i < stones.length; i++) {
            byte key = Board.STONE_CELL;
            stone[stones[i]] = key;
        }
        // push them to board serialized grid
        initCells(stone);
        // allocate bucket grid
        gridFlower = new Flower[(8 * 8)];
        // allocate waiting pieces
        waiting = new Drawable[3];
        // allocate effects
        effects = new Vector();
        flashes = new Vector();
    }
    
    public final int getScore() {
        return score;
    }
    
    /**
     * One spawn per queue slot, so after three calls every slot holds a piece and waiting[0] is
     * ready to place.
     */
    public final void advance() {
        for (int i = 0; i < waiting.length; i++) {
            spawnPiece();
        }
    }
    
    /**
     * Cursor moves wrap around: moving down from row 7 returns to row 0 in the same column, so
     * cursor 60 becomes 4.
     */
    public final void moveDown() {
        Point position = cellPosition(cursor);
        position.y++;
        if (position.y >= 8) {
            position.y = 0;
        }
        cursor = ((position.y << 3) + position.x);
    }
    
    public final void moveUp() {
        Point position = cellPosition(cursor);
        position.y--;
        if (position.y < 0) {
            position.y = 7;
        }
        cursor = ((position.y << 3) + position.x);
    }
    
    public final void moveLeft() {
        Point position = cellPosition(cursor);
        position.x--;
        if (position.x < 0) {
            position.x = 7;
        }
        cursor = ((position.y << 3) + position.x);
    }
    
    public final void moveRight() {
        Point position = cellPosition(cursor);
        position.x++;
        if (position.x >= 8) {
            position.x = 0;
        }
        cursor = ((position.y << 3) + position.x);
    }
    
    /**
     * Screen presses include the header, so 50 is taken off y before indexAt; a press on the
     * header gives a negative y and is ignored.
     */
    public final void selectAt(int x, int y) {
        y -= 50;
        int slot = indexAt(x, y);
        if (slot >= 0) {
            cursor = slot;
            placeSelected();
        }
    }
    
    /**
     * Each queued piece moves one slot forward and 15 px left. The last slot keeps its old
     * reference until the new piece replaces it.
     */
    private void spawnPiece() {
        // move the waiting pieces 1 step left
        for (int i = 1; i < waiting.length; i++) {
            Drawable waitingPiece = waiting[i];
            if (waitingPiece != null) {
                waitingPiece.position = new Point(waitingPiece.position.x - 15, waitingPiece.position.y);
            }
            waiting[i - 1] = waitingPiece;
        }
        // New pieces appear at half the width plus 15, 25 px down in the header, so the three
        // queued pieces sit at w/2 + 15, w/2 and w/2 - 15.
        int centerX = bounds.width >> 1;
        centerX += 15;
        // count the settled flowers on the board
        int flowerCount = 0;
        for (int i = (gridFlower.length - 1); i >= 0; i--) {
            Flower flower = gridFlower[i];
            // check if is a flower
            if (flower != null) {
                if (flower.isGrowing()) {
                    flowerCount++;
                }
            }
        }
        // bonus pieces only appear when more than 10 flowers are on the board
        if (flowerCount > 10) {
            int chance = Resources.SHARED_RANDOM.nextInt(7);
            // nextInt(7) is 0 one time in 7, and only then is an Effect queued. getSlotsWithExtra
            // ends in 6 and 7, and with no axes left the bound drops by one so 7 can't be picked.
            // With type 6, the list is 0 to 5, 6, 7 and the bound is 8 or 7.
            if (chance == 0) {
                // load slots for this session
                int[] slots = rules.getSlotsWithExtra();
                // don't use axe if user has no more
                int slotIndex = Resources.SHARED_RANDOM.nextInt((this.axes > 0 ? slots.length : (slots.length - 1)));
                // Picking 7 uses up one axe.
                if (slots[slotIndex] == 7) {
                    this.axes--;
                }
                waiting[(waiting.length - 1)] = Effect.create(slots[slotIndex], new Point(centerX, 25));
                return;
            }
        }
        // slotIndex runs from 0 to type over getSlots, which lists 0 to type - 1 and then 6, so
        // each of the type + 1 slot values is equally likely. flowerType is drawn separately, from
        // 0 to type - 1.
        int slotIndex = Resources.SHARED_RANDOM.nextInt(rules.type + 1);
        // random color
        int flowerType = Resources.SHARED_RANDOM.nextInt(rules.type);
        // spawn a piece
        waiting[(waiting.length - 1)] = Flower.create(rules.getSlots()[slotIndex], flowerType,
        new Point(centerX, 25));
    }
    
    /**
     * Returns early without spawnPiece when the piece can't go on the cursor cell, which leaves
     * the queue unchanged. The swap also returns early, because it refills waiting[0] itself.
     */
    public final void placeSelected() {
        // guard
        if (busy) { return; }
        Drawable waitingPiece = waiting[0];
        int index = cursor;
        Cell cell = cells[index];
        if (waitingPiece instanceof Flower && cell.getType() != STONE_CELL) {
            // find the flower in array
            Flower flower = gridFlower[index];
            // A cell holding a growing flower refuses a new one; an empty cell, or a flower that
            // isn't growing, is replaced.
            if (flower != null && flower.isGrowing()) { return; }
            // put the piece to where the player put
            waitingPiece.position = cellCenter(index);
            gridFlower[index] = (Flower) waitingPiece;
            busy = true;
            // resolveMatches runs before the spawnPiece below, so the queue shifts while the bloom
            // animates.
            resolveMatches();
        } else if (waitingPiece instanceof Effect) {
            Effect effect = (Effect) waitingPiece;
            // A basic effect changes the type of the flower on a non-stone cell, then checks for
            // matches as a placement does.
            if (effect.isBasic() && gridFlower[index] != null && cell.getType() != STONE_CELL) {
                gridFlower[index].setType(effect.getType());
                busy = true;
                resolveMatches();
            } else if (effect.isSwap() && gridFlower[index] != null && cell.getType() != STONE_CELL) {
                // return waiting piece back to waiting list
                Point currPosition = waiting[0].position;
                // The effect is dropped: the board flower takes its queue slot and screen
                // position, and its cell becomes empty.
                waiting[0] = gridFlower[index];
                waiting[0].position = currPosition;
                // unset grid piece
                gridFlower[index] = null;
                return;
            } else if (!effect.isAxe()) {
                // A basic or swap effect aimed at an empty or stone cell, or any other non-axe
                // effect, stays queued.
                return;
            }
            // An axe turns a stone back into its checkerboard type, so row 2 column 3 becomes 1,
            // and plays a DropStone flash on tick 11. On a plain cell the axe falls through to
            // spawnPiece and is used up with no change.
            if (cell.getType() == STONE_CELL) {
                // restore the checkerboard type of the cell
                Point g1 = cellPosition(index);
                int type = (g1.x + g1.y) % 2;
                cell.setType((byte)type);
                DropStone effectItem = DropStone.create(cellCenter(index));
                flashes.addElement(effectItem);
                Globals.tickers.schedule(Ticker.create(11, 100, null, this));
            }
        } else {
            // canceled?
            return;
        }
        spawnPiece();
    }
    
    /**
     * Runs in two passes: newly placed flowers bloom first, and runs are checked only when none is
     * left blooming, since canClear counts only growing flowers.
     */
    private void resolveMatches() {
        Vector activeFlowerList = new Vector();
        // bloom every newly placed flower
        for (int i = (gridFlower.length - 1); i >= 0; i--) {
            Flower flower = gridFlower[i];
            if (flower != null && !flower.isGrowing()) {
                // must bloom
                flower.bloom();
                activeFlowerList.addElement(flower);
            }
        }
        // some flowers are still blooming, wait for them
        if (activeFlowerList.size() > 0) {
            // Tick 12 steps the bloom every 100 ms, and removeDone calls resolveMatches again once
            // every listed flower is done.
            Globals.tickers.schedule(Ticker.create(12, 100, activeFlowerList, this));
            return;
        }
        // get currently maturing flowers
        for (int i = (gridFlower.length - 1); i >= 0; i--) {
            Flower flower = gridFlower[i];
            // Each flower of a run passes canClear on its own, so all of its cells are added.
            if (flower != null && flower.isGrowing() && canClear(flower)) {
                pendingMatches.addElement(new Integer(i));
            }
        }
        if (pendingMatches.size() > 0) {
            for (int i = (pendingMatches.size() - 1); i >= 0; i--) {
                int index = ((Integer) pendingMatches.elementAt(i)).intValue(); // match index
                Flower flower = gridFlower[index];
                // One swarm per matched cell, at the flower's position.
                effects.addElement(LightSwarm.create(10, flower.position, 15));
            }
            Globals.sounds.playSound("/effect.wav", (byte) 2);
            // Tick 9 steps the lights every 50 ms, and tick 10 ticks the matched flowers every 100
            // ms until they finish.
            Globals.tickers.schedule(Ticker.create(9, 50, null, this));
            Globals.tickers.schedule(Ticker.create(10, 100, null, this));
        } else {
            // unset state
            busy = false;
        }
    }
    
    /**
     * A clear needs run length - 1 matching neighbours in a straight line through the flower. For
     * example, with a run length of 4, a flower needs 3 neighbours in a row or a column.
     */
    private boolean canClear(Flower flower) {
        byte type = flower.getType();
        Point position = cellPosition(getCellIndex(flower.position));
        // Type 6 matches any type. From a type 6 flower, each side adopts the first type below 6
        // it meets, then accepts only that type or 6; any other type ends that side.
        if (type == 6) {
            Point g2 = position;
            // scan to the left
            int peek = 1;
            byte lastKnownType = -1;
            Flower p = null;
            int count = 0;
            // Takes at most runLength - 1 steps per side; an empty, non-growing or off-board cell
            // (pieceAt returns null) ends the scan.
            for (int pos = rules.getRunLength(); peek < pos && (p = pieceAt(g2.x - peek, g2.y)) != null; peek++) {
                if (lastKnownType == -1 && p.getType() < 6) {
                    lastKnownType = p.getType();
                } else if (lastKnownType == p.getType() || p.getType() == 6) {} else {
                    break;
                }
                count++;
            }
            if (count >= (rules.getRunLength() - 1)) {
                return true;
            }
            // scan to the right
            peek = 1;
            int count2 = 0;
            byte rlastKnownType = -1;
            p = null;
            for (int pos = rules.getRunLength(); peek < pos && (p = pieceAt(g2.x + peek, g2.y)) != null; peek++) {
                if (rlastKnownType == -1 && p.getType() < 6) {
                    rlastKnownType = p.getType();
                } else if (rlastKnownType == p.getType() || p.getType() == 6) {} else {
                    break;
                }
                count2++;
            }
            // same or type 6
            if (count2 >= (rules.getRunLength() - 1)) {
                return true;
            } else if (lastKnownType == rlastKnownType || lastKnownType == -1 || rlastKnownType == -1) {
                // yes
                if (count + count2 >= (rules.getRunLength() - 1)) {
                    return true;
                }
            }
            // scan upwards
            peek = 1;
            // The vertical pass reuses the same variables, so each is reset first.
            count = 0;
            lastKnownType = -1;
            p = null;
            for (int pos = rules.getRunLength(); peek < pos && (p = pieceAt(g2.x, g2.y - peek)) != null; peek++) {
                if (lastKnownType == -1 && p.getType() < 6) {
                    lastKnownType = p.getType();
                } else if (lastKnownType == p.getType() || p.getType() == 6) {} else {
                    break;
                }
                count++;
            }
            if (count >= (rules.getRunLength() - 1)) {
                return true;
            }
            // scan downwards
            peek = 1;
            count2 = 0;
            rlastKnownType = -1;
            p = null;
            for (int pos = rules.getRunLength(); peek < pos && (p = pieceAt(g2.x, g2.y + peek)) != null; peek++) {
                if (rlastKnownType == -1 && p.getType() < 6) {
                    rlastKnownType = p.getType();
                } else if (rlastKnownType == p.getType() || p.getType() == 6) {} else {
                    break;
                }
                count2++;
            }
            // same or type 6
            if (count2 >= (rules.getRunLength() - 1)) {
                return true;
            } else if (lastKnownType == rlastKnownType || lastKnownType == -1 || rlastKnownType == -1) {
                // yes
                if (count + count2 >= (rules.getRunLength() - 1)) {
                    return true;
                }
            }
            return false;
        }
        // count matches horizontanlly
        int count = 0;
        // For other types, isMatch accepts the same type or 6, and each side stops at its first
        // miss. With run length 3, a red flower with red on its left and type 6 on its right
        // counts 2 and clears.
        for (int peek = 1, pos = rules.getRunLength(); peek < pos; peek++) {
            if (isMatch(type, position.x - peek, position.y)) {
                count++;
            } else {
                break;
            }
        }
        // other side
        for (int peek = 1, pos = rules.getRunLength(); peek < pos; peek++) {
            if (isMatch(type, position.x + peek, position.y)) {
                count++;
            } else {
                break;
            }
        }
        // if found return true
        if (count >= (rules.getRunLength() - 1)) {
            return true;
        }
        // count matches vertically
        count = 0;
        for (int peek = 1, pos = rules.getRunLength(); peek < pos; peek++) {
            if (isMatch(type, position.x, position.y - peek)) {
                count++;
            } else {
                break;
            }
        }
        // other side
        for (int peek = 1, pos = rules.getRunLength(); peek < pos; peek++) {
            if (isMatch(type, position.x, position.y + peek)) {
                count++;
            } else {
                break;
            }
        }
        // if found return true
        if (count >= (rules.getRunLength() - 1)) {
            return true;
        }
        // no matches
        return false;
    }
    
    /**
     * Off-board coordinates, empty cells and flowers not yet growing never match.
     */
    private boolean isMatch(int type, int column, int row) {
        if ((column >= 0 && column < 8) && (row >= 0 && row < 8)) {
            int index = ((row << 3) + column);
            Flower piece = gridFlower[index];
            if (piece != null && piece.isGrowing() && (piece.getType() == type || piece.getType() == 6)) { return true; }
        }
        return false;
    }
    
    /**
     * Like isMatch without the type test: returns the growing flower at a column and row, or null,
     * which the type 6 scans in canClear treat as the end of a line.
     */
    private Flower pieceAt(int column, int row) {
        if ((column >= 0 && column < 8) && (row >= 0 && row < 8)) {
            int index = ((row << 3) + column);
            Flower piece = gridFlower[index];
            if (piece != null && piece.isGrowing()) { return piece; }
        }
        return null;
    }
    
    /**
     * Draws back to front. The grid and the queue use screen coordinates. Flowers, focus, swarms
     * and flashes are shifted down by the 50 px header, since their positions come from
     * cellCenter. The final translate must undo the one before.
     */
    public final void draw(Graphics graphics) {
        drawGrid(graphics);
        // draw waiting pieces
        for (int i = (waiting.length - 1); i >= 0; i--) {
            Drawable drawable = waiting[i];
            if (drawable != null) {
                drawable.draw(graphics);
            }
        }
        // moving graphics context position
        graphics.translate(0, 50);
        // draw occupying board grid
        for (int i = (gridFlower.length - 1); i >= 0; i--) {
            Drawable drawable = gridFlower[i];
            if (drawable != null) {
                drawable.draw(graphics);
            }
        }
        // draw focus item
        if (focusImage != null) {
            Point origin = cellCenter(cursor);
            // The top-left SELECTOR_SIZE square of the focus image is centered on the cursor cell.
            graphics.drawRegion(focusImage, 0, 0, SELECTOR_SIZE, SELECTOR_SIZE,
            Sprite.TRANS_NONE, origin.x,
            origin.y, (Graphics.HCENTER
            | Graphics.VCENTER));
        }
        // draw effects
        for (int i = (effects.size() - 1); i >= 0; i--) {
            ((LightSwarm) effects.elementAt(i)).draw(graphics);
        }
        // draw blink effects
        for (int i = (flashes.size() - 1); i >= 0; i--) {
            ((Drawable) flashes.elementAt(i)).draw(graphics);
        }
        // restore
        graphics.translate(0, -50);
    }
    
    /**
     * Handles four tick ids: 9 for lights, 10 for clears, 11 for stone flashes and 12 for blooms;
     * any other id is ignored.
     */
    public final void onTick(int id, long elapsedMs, Object ref) {
        if (id == 9) {
            boolean active = false;
            // for each light gorup
            for (int i = (effects.size() - 1); i >= 0; i--) {
                LightSwarm lightSwarm = (LightSwarm) effects.elementAt(i);
                // if at least one active
                if (lightSwarm.advance()) {
                    active = true;
                }
            }
            // Tick 9 stops once no swarm advanced.
            if (!active) {
                // all lights status deactived
                effects.removeAllElements();
                Globals.tickers.cancel(9);
            }
        } else if (id == 10) {
            int count = 0;
            // Walks backwards so removeElementAt doesn't skip the next index.
            for (int i = (pendingMatches.size() - 1); i >= 0; i--) {
                int index = ((Integer) pendingMatches.elementAt(i)).intValue(); // match index
                Flower flower = gridFlower[index];
                if (flower == null) { continue; }
                // Once tick returns false, the flower scores 3 points, so three flowers finishing
                // on the same tick add 9.
                boolean present = flower.tick();
                if (!present) {
                    // add score
                    count += 3;
                    pendingMatches.removeElementAt(i); // remove pending
                    // A flower with a pistil stays on its cell and is wilted instead of removed.
                    if (!flower.hasPistil()) { // clear matched cell
                        gridFlower[index] = null;
                    } else {
                        flower.wilt((byte) 2);
                    }
                }
            }
            if (count > 0) {
                score += count;
                if (listener != null) {
                    listener.onEvent(this, Board.ACTION_SCORE, new Integer(count));
                }
                // A point target of 0 or less never wins, and the win check runs only on ticks
                // that scored.
                if ((rules.getPointTarget() > 0 && score >= rules.getPointTarget()) && listener != null) {
                    listener.onEvent(this, Board.ACTION_GAME_WIN, null);
                }
            }
            // busy clears only after every pending flower is done.
            if (pendingMatches.size() <= 0) {
                // clear state
                Globals.tickers.cancel(10);
                busy = false;
            }
        } else if (id == 11) {
            updateFlashes();
        } else if (id == 12) {
            removeDone((Vector) ref);
        }
    }
    
    /**
     * Each tick adds 1 to a flash's frame while it is below 3, and a flash already at 3 is
     * removed; tick 11 stops when no flash was below 3.
     */
    private void updateFlashes() {
        boolean isActive = false;
        for (int i = (flashes.size() - 1); i >= 0; i--) {
            boolean stillActive = false;
            DropStone dropStone = (DropStone) flashes.elementAt(i);
            if (dropStone.frame < 3) {
                stillActive = true;
                dropStone.frame++;
            }
            if (stillActive) {
                isActive = true;
            } else {
                flashes.removeElementAt(i);
            }
        }
        if (!isActive) {
            Globals.tickers.cancel(11);
        }
    }
    
    /**
     * blossoms is the list resolveMatches scheduled with tick 12. Flowers leave it when tick
     * returns false, and an empty list stops tick 12 and resumes resolveMatches.
     */
    private void removeDone(Vector blossoms) {
        for (int i = (blossoms.size() - 1); i >= 0; i--) {
            Flower flower = (Flower) blossoms.elementAt(i);
            if (!flower.tick()) {
                blossoms.removeElementAt(i);
            }
        }
        if (blossoms.size() == 0) {
            Globals.tickers.cancel(12);
            resolveMatches();
        }
    }
    
    /**
     * The sender must be an Element, or the cast throws. Only a sender named dlgIronGears is
     * handled, with the name compared by reference using ==. Event types 8, -5, -6 and -7 each
     * close the scene's popup, and other types are ignored.
     */
    public final void onEvent(Object sender, int eventType, Object eventData) {
        Element element = (Element) sender;
        String id = element.getName();
        if (id == "dlgIronGears") {
            if (eventType == 8 || eventType == -5 || eventType == -6) {
                BaseCanvas.instance.getScene().clearPopup();
            } else if (eventType == -7) {
                BaseCanvas.instance.getScene().clearPopup();
            }
        }
    }
}
