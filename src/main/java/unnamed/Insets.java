/*
 * Mutable edge distances; the constructor takes top, left, bottom, right in that order.
 */
package unnamed;

public final class Insets {

    public int top, left, bottom, right;

    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
