package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Point;
import start.core.Rect;

public class Board2 extends Widget {
  
	 protected Level rules;
	 protected Cell[] cells = new Cell[64];

	 private ImageView header;

	public Board2(Rect rect) {
		super(rect);
	}

	// 8x8 grid of 30px cells below a 50px header
	public final void initCells(int[] cellTypes) {
		this.header = new ImageView(new Rect(0, 0, bounds.width, 50), "/header.png");
		
		int cellIndex = 0;
		
		// Cells start 15 px in and 15 px below the header, at their centres. Row 2 sits at y +
		// 125.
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

	public final int indexAt(int x, int y) {
		if (bounds.contains(x, y) && (y >= 0) && (x < 8 * 30) && (y < 8 * 30)) {
			
			// Uses absolute coordinates with no header offset, inside the 8x8 grid. For example,
			// (75, 40) maps to index 9.
			int cellX = x / 30;
			int cellY = y / 30;

			int cellIndex = (cellY << 3) + cellX;

			return cellIndex;
		}
		return -1;
	}

	public static Point cellPosition(int index) {
		// Index 10 gives column 2, row 1.
		return new Point(index % 8, index / 8);
	}
	
	public final Point cellCenter(int index) {
		Point pos = cellPosition(index);
		
		// Index 10 is centred at (75, 45), relative to the board's top-left.
		Point point = new Point(pos.x * 30 + 15, pos.y * 30 + 15);
		return point;
	}
	

	
	public void draw(Graphics g) {
		this.header.draw(g);

		int count = cells.length;

		// Drawn from the last cell to the first, so lower-index cells end up on top.
		for (int i = count - 1; i >= 0; --i) {
			Cell cell = cells[i];
			if (cell != null) {
				cell.draw(g);
			}
		}
	}
}
