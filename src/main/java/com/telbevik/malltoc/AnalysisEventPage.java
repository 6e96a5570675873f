/*
 * Holds a page's pageId, url and referrer and turns them into AnalysisEvent builders already
 * filled with that identity. enterBuilder sets type 1 and exitBuilder sets type 2. toEventBuilder
 * leaves type at 0, so its caller must call setType before send succeeds.
 */
package com.telbevik.malltoc;

public class AnalysisEventPage {
    public final int pageId;
    public final String url;
    /**
     * Unlike pageId and url, this field is not final, so the referrer can be replaced after
     * construction.
     */
    public String referrer;

    public AnalysisEventPage(int pageId, String url) {
        this(pageId, url, null);
    }

    public AnalysisEventPage(int pageId, String url, String referrer) {
        this.pageId = pageId;
        this.url = url;
        this.referrer = referrer;
    }

    public AnalysisEvent.Builder toEventBuilder() {
        return new AnalysisEvent.Builder()
                .setPageId(pageId)
                .setUrl(url)
                .setReferrer(referrer);
    }

    public AnalysisEvent.Builder enterBuilder() {
        return createEvent(1);
    }

    public AnalysisEvent.Builder exitBuilder() {
        return createEvent(2);
    }

    private AnalysisEvent.Builder createEvent(int type) {
        return new AnalysisEvent.Builder()
                .setPageId(pageId)
                .setUrl(url)
                .setReferrer(referrer)
                .setType(type);
    }

    @Override
    public String toString() {
        return "MCAnalysisEventPage{" +
                "pageId=" + pageId +
                ", url='" + url + '\'' +
                ", referrer='" + referrer + '\'' +
                '}';
    }
}
