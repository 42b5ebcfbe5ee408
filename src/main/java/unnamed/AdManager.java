/*
 * Cycles through a list of ad providers, loading one at a time and keeping the last one that
 * succeeded. start or selectNextProvider picks a provider and sets state 1. run, called over and
 * over by the owner's task loop, moves state 1 to 2 and calls load. Providers report back through
 * onEvent, with type 3 for failure and 4 for success. A failure passes the turn to the next
 * provider in the array. Success, or a failure from the last provider, returns state to 0 and is
 * passed on to the listener.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

import start.core.EventListener;
import start.core.MidletBase;

public final class AdManager implements Runnable, EventListener {
    private BaseLoader[] adProviders;
    private BaseLoader currentProvider;
    private EventListener listener;
    /**
     * 0 means idle, 1 means a provider is chosen and waiting for run, and 2 means a load is under
     * way.
     */
    private int state;
    /**
     * Set only by a success event and never cleared by a failure, so getImage and onClick keep
     * serving the last good ad.
     */
    private BaseLoader loadedProvider;
    /**
     * The odds for triggerPending: nextInt(adChance) == 0 gives 1 chance in adChance, so 4 means
     * one in four; zero or less never rerolls it.
     */
    private int adChance;
    // set at random; makes the next run trigger the loaded ad
    private boolean triggerPending;

    public AdManager(MidletBase midlet, int adChance, int[] nids) {
        this.triggerPending = false;
        this.state = 0;
        this.adChance = adChance;
        // Codes 1, 2 and 0 pick ItemLoader, ImeiAdProvider and ListAdProvider, in the order given;
        // any other code leaves that slot null. A null or empty nids gives all three in a default
        // order.
        if (nids != null && nids.length != 0) {
            this.adProviders = new BaseLoader[nids.length];
            for (int i = 0; i != nids.length; ++i) {
                if (nids[i] == 1) {
                    this.adProviders[i] = new ItemLoader(midlet, this);
                }
                else if (nids[i] == 2) {
                    this.adProviders[i] = new ImeiAdProvider(midlet, this);
                }
                else if (nids[i] == 0) {
                    this.adProviders[i] = new ListAdProvider(midlet, this);
                }
            }
        }
        else {
            this.adProviders = new BaseLoader[] { new ItemLoader(midlet, this), new ImeiAdProvider(midlet, this), new ListAdProvider(midlet, this) };
        }
        this.loadedProvider = null;
    }

    public final Image getImage() {
        if (this.loadedProvider != null) {
            return this.loadedProvider.getImage();
        }
        return null;
    }

    public final boolean isAdAvailable() {
        // Both providers shown answer trigger(false) by calling ensureReady.
        return this.loadedProvider != null && this.loadedProvider.trigger(false);
    }

    public final boolean hasLoadedProvider() {
        return this.loadedProvider != null;
    }

    /**
     * Opens the loaded ad's link through the host.
     */
    public final void onClick() {
        if (this.loadedProvider != null) {
            BaseCanvas.instance.openUrl(this.loadedProvider.getClickUrl());
        }
    }

    public final void setListener(final EventListener listener) {
        this.listener = listener;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Acts only while idle. It rerolls triggerPending and moves currentProvider one slot on,
     * wrapping from the last to index 0; with three providers, index 2 becomes index 0. A
     * currentProvider not found in the array is left as it is.
     */
    public final void selectNextProvider() {
        if (this.state == 0) {
            if (this.adChance > 0) {
                final Random random = new Random();
                this.triggerPending = (random.nextInt(this.adChance) == 0);
            }
            if (this.currentProvider != null) {
                final int length = this.adProviders.length;
                int i = 0;
                while (i < length) {
                    if (this.currentProvider == this.adProviders[i]) {
                        this.currentProvider = this.adProviders[(i == length - 1) ? 0 : (i + 1)];
                        break;
                    }
                    ++i;
                }
            }
            else {
                this.currentProvider = this.adProviders[0];
            }
            this.state = 1;
        }
    }

    /**
     * Rerolls triggerPending on every call but resets to the first provider only when idle, so a
     * call during a load does not restart the chain.
     */
    public final void start() {
        if (this.adChance > 0) {
            final Random random = new Random();
            this.triggerPending = (random.nextInt(this.adChance) == 0);
        }
        if (this.state == 0) {
            this.currentProvider = this.adProviders[0];
            this.state = 1;
        }
    }

    public final void run() {
        // A pending trigger fires at most once, on the first run after it was set while a provider
        // is loaded.
        if (this.triggerPending && this.loadedProvider != null) {
            this.triggerPending = false;
            this.loadedProvider.trigger(true);
        }
        switch (this.state) {
            case 1: {
                // State moves to 2 before load, so later runs skip this case and cannot start a
                // second load of the same provider.
                this.state = 2;
                try {
                    this.currentProvider.load();
                    break;
                }
                catch (Exception ex) {
                    // An exception from load is handled just like a reported failure and moves on
                    // to the next provider.
                    this.onEvent(this.currentProvider, 3, null);
                    break;
                }
            }
        }
    }

    public final void onEvent(final Object source, final int type, final Object data) {
        // With three providers, a failure from index 0 sets state 1 and current to index 1, which
        // the next run loads; a failure from index 2 sets state 0 and sends type 3 on. A source
        // not in the array changes nothing.
        if (type == 3) {
            // the failed provider hands over to the next one, the last one reports failure
            for (int i = 0; i < this.adProviders.length; ++i) {
                if (source == this.adProviders[i]) {
                    if (i < this.adProviders.length - 1) {
                        this.state = 1;
                        this.currentProvider = this.adProviders[i + 1];
                        break;
                    }
                    this.state = 0;
                    if (this.listener != null) {
                        this.listener.onEvent(this, 3, null);
                        break;
                    }
                    break;
                }
            }
            return;
        }
        // Success ends the chain: state returns to idle and the sender becomes the provider that
        // getImage, onClick and isAdAvailable use.
        if (type == 4) {
            this.state = 0;
            this.loadedProvider = (BaseLoader)source;
            if (this.listener != null) {
                this.listener.onEvent(this, 4, null);
            }
        }
    }

}
