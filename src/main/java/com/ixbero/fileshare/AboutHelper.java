package com.ixbero.fileshare;

/**
 * Helper that the about screen builds with itself.
 */
final class AboutHelper {

    /**
     * Back reference to the about screen that builds this helper.
     */
    final AboutActivity activity;

    AboutHelper(AboutActivity activity) {
        this.activity = activity;
    }
}
