/*
 * Maps an arbitrary page or route object to its AnalysisEventPage identity.
 */
package com.telbevik.malltoc;

public interface  EventConverter {
    public AnalysisEventPage convert(Object uri);
}
