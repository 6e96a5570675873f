/*
 * A CheckedTextView, built on a wrapped theme context, that hands drawable tinting and text
 * appearance updates to a TextViewHelper. The check mark is read from the checkMark attribute
 * during construction, and resource ids are resolved through ResourceCompat. Input connections and
 * selection action-mode callbacks are wrapped before the framework receives them.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CheckedTextView;

public class CheckableTextView extends CheckedTextView {

	private static final int[] CHECK_MARK_ATTRS = new int[] { android.R.attr.checkMark };
	private final TextViewHelper textHelper;

	/**
	 * Inflation from XML arrives here and uses the platform checkedTextViewStyle as the default
	 * style.
	 */
	public CheckableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkedTextViewStyle);
	}

	public CheckableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(ThemeContextWrapper.wrap(context), attrs, defStyleAttr);
		this.textHelper = new TextViewHelper(this);
		this.textHelper.loadFromAttributes(attrs, defStyleAttr);
		this.textHelper.applyDrawableTints();
		// Uses the same defStyleAttr as the helper, so the check mark follows the view's style.
		StyledAttributes styledAttributes = StyledAttributes.obtain(this.getContext(), attrs, CHECK_MARK_ATTRS, defStyleAttr, 0);
		this.setCheckMarkDrawable(styledAttributes.getDrawable(0));
		styledAttributes.recycle();
	}

	@Override
	public void setCheckMarkDrawable(int resid) {
		this.setCheckMarkDrawable(ResourceCompat.getDrawable(this.getContext(), resid));
	}

	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		// Overridable methods like this one can run from the super constructor before the final
		// textHelper is assigned. The null check skips the helper in that window.
		if (this.textHelper != null) {
			this.textHelper.onSetTextAppearance(context, resid);
		}

	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (this.textHelper != null) {
			this.textHelper.applyDrawableTints();
		}

	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection ic = super.onCreateInputConnection(outAttrs);
		return InputConnectionHelper.wrap(ic, outAttrs, this);
	}

	@Override
	public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
		super.setCustomSelectionActionModeCallback(ActionModeCallbackWrapper.wrap(this, actionModeCallback));
	}
}
