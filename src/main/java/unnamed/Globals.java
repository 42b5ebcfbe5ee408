package unnamed;

import start.core.Registry;
import start.core.Renderer;

/**
 * Shared static registry, renderer and ticker list; null until assigned.
 */
public class Globals {

    public static Registry registry;
    public static Renderer renderer;
    public static TickerList audio;
}
