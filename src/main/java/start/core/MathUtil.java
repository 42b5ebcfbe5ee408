package start.core;

public final class MathUtil {

    /**
     * Rounds half up, so 2.5 gives 3 and -2.5 gives -2.
     */
    public static int round(float value) {
        return (int) Math.floor(value + 0.5F);
    }
}
