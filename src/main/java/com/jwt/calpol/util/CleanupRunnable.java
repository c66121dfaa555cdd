package com.jwt.calpol.util;

/**
 * Clears the image loader's caches once it has been idle for a while.
 */
final class CleanupRunnable implements Runnable {
    private final ImageLoader owner;

    CleanupRunnable(ImageLoader owner) {
        this.owner = owner;
    }

    /**
     * Keeps no state of its own; each run clears the owner's caches again.
     */
    @Override
    public final void run() {
        owner.clearCache();
    }
}
