/*
 * Groups ten DotLight sprites around one point as a match effect; Board advances every swarm on
 * tick 9 and drops them all once advance returns false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Point;

public final class LightSwarm extends Drawable {
    private byte count;
    private DotLight[] lights;
    
    public final boolean advance() {
        boolean hasMore = false;
        // process each light
        for (int i = (lights.length - 1); i >= 0; i--) {
            DotLight light = lights[i];
            boolean didMove = false;
            // Each light steps until its frame reaches stepPattern.length, where DotLight stops
            // drawing it; advance returns true while any light still stepped.
            if (light.frame < Resources.stepPattern.length) {
                didMove = true;
                light.frame++;
            }
            if (didMove) {
                hasMore = true;
            }
        }
        return hasMore;
    }
    
    public final void draw(Graphics graphics) {
        // draw lights
        for (int i = (lights.length - 1); i >= 0; i--) {
            lights[i].draw(graphics);
        }
    }
    
    // the swarm always has 10 lights spread by 15 pixels
    public static LightSwarm create(int count, Point position, int spread) {
        LightSwarm lightSwarm = new LightSwarm();
        // setup state
        lightSwarm.position = position;
        lightSwarm.count = (byte)10;
        lightSwarm.lights = new DotLight[lightSwarm.count];
        // create lights
        for (int i = (lightSwarm.count - 1); i >= 0; i--) {
            // Offsets run from -14 to +15 px on each axis, and a start frame of 0 to -3 delays a
            // light by up to three ticks.
            Point lightPosition = new Point(lightSwarm.position.x - Resources.SHARED_RANDOM.nextInt(15 << 1) + 15, lightSwarm.position.y - Resources.SHARED_RANDOM.nextInt(15 << 1) + 15);
            int z = -Resources.SHARED_RANDOM.nextInt(4);
            lightSwarm.lights[i] = DotLight.create(lightPosition, z);
        }
        return lightSwarm;
    }
}
