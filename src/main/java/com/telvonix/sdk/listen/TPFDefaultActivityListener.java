/*
 * No-op base; a subclass registered with setActivityListener overrides the hooks it needs.
 */
package com.telvonix.sdk.listen;

/**
 * Follows the game's main activity: TPFSdk calls these from its own onCreate and onDestroy.
 */
public class TPFDefaultActivityListener {

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
