package unnamed;

public interface TickListener {

    /**
     * elapsedMs is the time since the ticker last fired, or since it was made.
     */
    public void onTick(int id, long elapsedMs, Object ref);
}
