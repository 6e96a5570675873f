/*
 * View callbacks through which the presenter hands over loaded data and submit results, and asks
 * for progress to be hidden.
 */
package com.telbevik.malltoc;

public interface EvaluateContract {
    interface EvaluateCallback {
        void onEvaluateLoaded(DetailResponse data);
        void onEvaluateSubmitted(EvaluateMessageResponse  messageResponse);

        void hideProgress();
    }
}
