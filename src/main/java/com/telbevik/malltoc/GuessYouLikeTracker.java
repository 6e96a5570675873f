/*
 * A single shared callback that puts a fixed label and a slash in front of each built view event's
 * existing tag.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.Intrinsics;

final class GuessYouLikeTracker implements ViewEventCallback {

    public static final GuessYouLikeTracker INSTANCE = new GuessYouLikeTracker();

    @Override
    public final void onEventBuilt(ViewEventBuilder eventBuilder) {
        Intrinsics.checkNotNullParameter(eventBuilder, "eventBuilder");
        eventBuilder.setTag("猜你喜欢/" + eventBuilder.getTag());
    }
}
