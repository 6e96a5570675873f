/*
 * Request body with one Gson-serialized field, goods_list, holding the chosen activities. equals
 * and hashCode compare that list, and Companion.create builds a body holding a single choice.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

/**
 * Parameter wrapper for activity choosing request.
 */
public final class ChooseActivityParam {

    /**
     * Shared instance through which create is called; its marker constructor only delegates to the
     * private one.
     */
    public static final Companion Companion = new Companion(null);

    @SerializedName("goods_list")
    private final List<ChooseActivity> goodsList;

    /**
     * @param goodsList selected goods and their activities
     */
    public ChooseActivityParam(List<ChooseActivity> goodsList) {
        // Throws when goodsList is null, so the field is set only to a non-null list.
        Intrinsics.checkNotNullParameter(goodsList, "goodsList");
        this.goodsList = goodsList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ChooseActivityParam) {
            ChooseActivityParam other = (ChooseActivityParam) o;
            // Intrinsics.areEqual treats two null lists as equal and otherwise uses the list's own
            // equals.
            return Intrinsics.areEqual(goodsList, other.goodsList);
        }
        return false;
    }

    @Override
    public int hashCode() {
        List<ChooseActivity> goodsList = this.goodsList;
        // Uses the list's hashCode, so equal lists give equal hashes, consistent with equals.
        return goodsList != null ? goodsList.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ChooseActivityParam(goodsList=" + goodsList + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Create a single item parameter helper.
         */
        public final ChooseActivityParam create(ChooseActivity chooseActivity) {
            // Builds a request from one choice, wrapping it with CollectionsKt.listOf before passing it to the
            // constructor.
            Intrinsics.checkNotNullParameter(chooseActivity, "chooseActivity");
            return new ChooseActivityParam(
                    CollectionsKt.listOf(chooseActivity)
            );
        }
    }
}
