package unnamed;

import javax.microedition.lcdui.Canvas;

import start.core.Rect;

/**
 * Popup wrapping a carousel menu; a choice reaches the owner through onPopupEvent with code -5.
 */
public final class MenuPopup extends Popup {

    private CarouselPanel menu;

    public MenuPopup(Screen owner, String name, Rect rect) {
        super(owner, name, rect, (byte) 1);
    }

    public final void onShow() {
        menu = new CarouselPanel("menu", new Rect(0, 0, bounds.width, bounds.height));
        menu.onShow();
        addChildAndSelect(menu, (byte) 6, true);
        layoutChildren();
    }

    public final CarouselPanel getMenu() {
        return menu;
    }

    public final Element findTarget(int gestureId, int direction) {
        Element target;

        // Only fire reports a choice; other keys move inside the menu and return this, so
        // the popup keeps focus.
        if ((target = menu.findTarget(gestureId, direction)) != null) {
            if (direction == Canvas.FIRE) {
                owner.onPopupEvent(this, -5, target);
                return target;
            }
        }
        return this;
    }

    // LEFT-CLICKS while menu is open...
    public final Element findAndSelectTarget(int screenX, int screenY) {

        Element target;
        if (bounds.contains(screenX, screenY)) {

            // Forward the event to the menu
            int itemX = screenX - bounds.x;
            int itemY = screenY - bounds.y;
            if ((target = menu.findAndSelectTarget(itemX, itemY)) != null) {
                owner.onPopupEvent(this, -5, target);
                return target;

                // Nothing hit: notify the owner without a target
            } else {
                // target is null here; the owner is still told, so a click on empty menu area is
                // reported.
                owner.onPopupEvent(this, -5, target);
                return this;
            }
        } else {
            // Clicks outside the popup return null.
            return null;
        }
    }
}
