package com.telbevik.malltoc;

import android.text.Spanned;
import android.text.SpannableStringBuilder;

/**
 * Builds the agreement line of the login screen: plain parts and linked parts, each linked part
 * carrying the spans given for it. The result is in text.
 */
public class AgreementTextBuilder {
    public final SpannableStringBuilder text = new SpannableStringBuilder();

    public AgreementTextBuilder append(CharSequence part) {
        text.append(part);
        return this;
    }

    public AgreementTextBuilder appendLink(CharSequence part, Object... spans) {
        int start = text.length();
        text.append(part);
        for (Object span : spans) {
            text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
