/*
 * IOException that records a URL; its localized message is "url=" followed by that URL.
 */
package com.telbevik.malltoc;

import java.io.IOException;

public class BusyException extends IOException {

    public final String url;

    public BusyException(String url) {
        this.url = url;
    }

    @Override
    public String getLocalizedMessage() {
        return "url=" + url;
    }
}
