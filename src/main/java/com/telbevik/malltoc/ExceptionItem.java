/*
 * Shows an error or empty state as a single list row. The constructor takes a non-null
 * ListItemModel, and bindViewHolder copies it into the row's ExceptionView. The model's item type
 * becomes the image resource id, its content the button text, its title the main text and its
 * subtitle the secondary text.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;
import android.view.View;

import com.telbevik.malltoc.component.excep.ExceptionView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 *
 * 页面错误异常
 */
public final class ExceptionItem extends BaseBindingItem<ContainerViewHolder> {

    private ListItemModel errorInfo;


    public ExceptionItem(ListItemModel mcErrorInfo) {
        // Throws at once on a null model, so bindViewHolder never has to check errorInfo.
        Intrinsics.checkParameterIsNotNull(mcErrorInfo, "mcErrorInfo");
        this.errorInfo = mcErrorInfo;
    }



    @Override
    public ContainerViewHolder createViewHolder(View view, ItemAdapter adapter) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        return new ContainerViewHolder(view, adapter, false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_exception;
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, ContainerViewHolder viewHolder, int position, List payloads) {
        if (viewHolder != null){

            ((ExceptionView) viewHolder._$_findCachedViewById(ViewIds.ContentIds.exceptionView)).setImageResId(errorInfo.getItemType());
            // Each text is set on both branches, with an empty or null string mapped to null, so a
            // recycled holder never keeps text from an earlier model.
            if (!TextUtils.isEmpty(errorInfo.getContent())){
                ((ExceptionView) viewHolder._$_findCachedViewById(ViewIds.ContentIds.exceptionView)).setButtonText(errorInfo.getContent());
            }else {
                ((ExceptionView) viewHolder._$_findCachedViewById(ViewIds.ContentIds.exceptionView)).setButtonText(null);
            }
            if (!TextUtils.isEmpty(errorInfo.getTitle())){
                ((ExceptionView) viewHolder._$_findCachedViewById(ViewIds.ContentIds.exceptionView)).setMainText(errorInfo.getTitle());

            }else {
                ((ExceptionView) viewHolder._$_findCachedViewById(ViewIds.ContentIds.exceptionView)).setMainText(null);
            }
            if (!TextUtils.isEmpty(errorInfo.getSubtitle())){
                ((ExceptionView) viewHolder._$_findCachedViewById(ViewIds.ContentIds.exceptionView)).setSecondText(errorInfo.getSubtitle());

            }else {
                ((ExceptionView) viewHolder._$_findCachedViewById(ViewIds.ContentIds.exceptionView)).setSecondText(null);
            }

        }
    }



    @Override
    public boolean equals(Object o) {
        // Two items are equal only when they wrap the same model instance; hashCode uses that
        // model's own hashCode, which stays consistent because identical references hash alike.
        if (this == o) return true;
        if (!(o instanceof ExceptionItem)) return false;
        ExceptionItem it = (ExceptionItem) o;
        return it.errorInfo == this.errorInfo;
    }

    @Override
    public int hashCode() {
        ListItemModel info = this.errorInfo;
        return info != null ? info.hashCode() : 0;
    }
}
