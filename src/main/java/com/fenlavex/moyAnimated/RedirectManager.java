package com.fenlavex.moyAnimated;

/**
 * Holds the promo redirect's downloader, which starts the download when created.
 */
public class RedirectManager {

    RedirectDownloader downloader;
    /**
     * False until setRedirectReady reports the image loaded.
     */
    boolean redirectReady;

    RedirectManager(Main m) {
        downloader = new RedirectDownloader(m, this);
    }

    /**
     * Whether the promo image is loaded.
     */
    void setRedirectReady(boolean redirectReady) {
        this.redirectReady = redirectReady;
    }
}
