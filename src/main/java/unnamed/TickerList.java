package unnamed;

import java.util.Vector;

/**
 * The running tickers. A ticker cancelled while the list runs, even by its own listener, does not
 * fire again; while the list is paused none fires, and the paused time does not count.
 */
public final class TickerList {

    private Vector tickers = new Vector();
    // 0 while running
    private long pausedAt = 0;

    public final synchronized void schedule(Ticker ticker) {
        tickers.addElement(ticker);
    }

    public final synchronized void cancel(int id) {
        for (int i = tickers.size() - 1; i >= 0; i--) {
            if (((Ticker) tickers.elementAt(i)).getId() == id) {
                tickers.removeElementAt(i);
            }
        }
    }

    public final synchronized void runTickers() {
        if (pausedAt != 0) {
            return;
        }
        long now = System.currentTimeMillis();
        Ticker[] running = new Ticker[tickers.size()];
        tickers.copyInto(running);
        for (int i = 0; i < running.length; i++) {
            if (tickers.contains(running[i]) && !running[i].run(now)) {
                tickers.removeElement(running[i]);
            }
        }
    }

    public final synchronized void pause() {
        if (pausedAt == 0) {
            pausedAt = System.currentTimeMillis();
        }
    }

    public final synchronized void resume() {
        if (pausedAt != 0) {
            long paused = System.currentTimeMillis() - pausedAt;
            for (int i = tickers.size() - 1; i >= 0; i--) {
                ((Ticker) tickers.elementAt(i)).last += paused;
            }
            pausedAt = 0;
        }
    }
}
