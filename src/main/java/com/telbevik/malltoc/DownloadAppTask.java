package com.telbevik.malltoc;

/**
 * Download progress of the app update, posted on the "DownloadAppService" channel: a percentage,
 * -1 when the download failed, -2 when it finished.
 */
public class DownloadAppTask extends BusEvent<Integer> {
    private final int status;

    public DownloadAppTask(int status) {
        super("DownloadAppService", status);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
