package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

/**
 * Panel that holds a label; its content is drawn over its decoration while it has the focus.
 */
public class Button extends LayoutPanel {

    public BaseWidget content;

    public Button(String name, Rect bounds, byte layout) {
        super(name, bounds, layout);
    }

    public final void setLabel(TextBlock label, byte flags) {
        addChild(label, flags);
    }

    protected void paintChild(Graphics g) {
        super.paintChild(g);
        if (focused && content != null) {
            content.draw(g);
        }
    }
}
