package unnamed;

/**
 * Fires its listener every period, with the time since its last firing. A TickerList runs it.
 */
public class Ticker {

    protected int id;
    protected long period;
    protected Object ref;
    protected TickListener listener;
    /** When the ticker last fired, or was made */
    protected long last;

    public static Ticker create(int id, long periodMs, Object ref, TickListener listener) {
        return init(new Ticker(), id, periodMs, ref, listener);
    }

    protected static Ticker init(Ticker ticker, int id, long periodMs, Object ref, TickListener listener) {
        ticker.id = id;
        ticker.period = periodMs;
        ticker.ref = ref;
        ticker.listener = listener;
        ticker.last = System.currentTimeMillis();
        return ticker;
    }

    public final int getId() {
        return id;
    }

    /**
     * Returns false once the ticker has finished and may be dropped.
     */
    protected boolean run(long now) {
        if (now - last >= period) {
            long elapsed = now - last;
            last = now;
            listener.onTick(id, elapsed, ref);
        }
        return true;
    }
}
