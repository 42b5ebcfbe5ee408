/*
 * Builds one labelled button per soft key and draws a dark fill behind them. setLabels only
 * changes the label texts, and it needs onShow to have run first, because labels is null until
 * then.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

/**
 * The bar of the left, centre and right soft keys, as buttons named cmdLeft, cmdCenter and
 * cmdRight.
 */
public final class SoftKeyBar extends LayoutPanel {

    private TextBlock[] labels;

    public SoftKeyBar(String name, Rect bounds) {
        super(name, bounds, (byte) LAYOUT_FLOW);
    }

    public final void onShow() {
        // The order sets the label indexes: 0 is left, 1 is right and 2 is centre, which is why
        // setLabels writes index 2 for the centre.
        String[] names = { "cmdLeft", "cmdRight", "cmdCenter" };
        // docked left, docked right, then the middle fills what is left
        byte[] edges = { 4, 5, 6 };
        int[] anchors = { Graphics.LEFT | Graphics.VCENTER, Graphics.RIGHT | Graphics.VCENTER,
                Graphics.HCENTER | Graphics.VCENTER };
        labels = new TextBlock[3];
        for (int i = 0; i < 3; i++) {
            // Each button starts a third of the width wide; its edge and layoutChildren decide
            // where it finally sits.
            Button button = new Button(names[i], new Rect(0, 0, bounds.width / 3, bounds.height), (byte) LAYOUT_FLOW);
            labels[i] = new TextBlock("lbl" + names[i], new Rect(0, 0, bounds.width / 3, bounds.height), MainCanvas.largeFont);
            labels[i].setPadding((byte) 0, (byte) 4, (byte) 0, (byte) 4);
            // The keys stay blank until setLabels fills them.
            labels[i].setText("", anchors[i]);
            button.setLabel(labels[i], (byte) 6);
            addChild(button, edges[i]);
        }
        layoutChildren();
    }

    public final void setLabels(String left, String center, String right) {
        labels[0].setText(left, Graphics.LEFT | Graphics.VCENTER);
        labels[2].setText(center, Graphics.HCENTER | Graphics.VCENTER);
        labels[1].setText(right, Graphics.RIGHT | Graphics.VCENTER);
    }

    public final void draw(Graphics g) {
        // The fill comes first so the buttons are drawn over it.
        g.setColor(0x202020);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        super.draw(g);
    }
}
