/*
 * Callback for the promotion toggle item. Given the new checked state, it stores it as the
 * activity's all-checked flag, expands or collapses the group item to match, and asks the adapter
 * to redraw only that item's row. Because buildItems reads the flag on every rebuild, the chosen
 * state survives later LiveData updates.
 */
package com.telbevik.malltoc.ui.promotion;

import com.telbevik.malltoc.AdapterItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.telbevik.malltoc.PromotionGroupItem;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import java.util.List;

final class CheckChangeHandler extends Lambda implements Function1 {
   final List items;
   final PromotionGroupItem groupItem;
   final Ref.ObjectRef promotionTag;
   final StringBuilder promotionContent;
   final PromotionDetailActivity activity;
   final int stageSize;
   final boolean status;

   @Override
   public Object invoke(Object value) {
      // Unboxes the generic Function1 argument, which must be a Boolean, and returns Unit as
      // Kotlin function types require.
      invoke(((Boolean)value).booleanValue());
      return Unit.INSTANCE;
   }

   public final void invoke(boolean checked) {
      PromotionDetailActivity.access$setAllChecked$p(this.activity, checked);
      this.groupItem.setExpanded(checked);
      this.activity.getAdapter().notifyItemChanged(this.activity.getAdapter().getPosition((AdapterItem)this.groupItem));
   }

   CheckChangeHandler(PromotionGroupItem groupItem, PromotionDetailActivity activity, int stageSize, boolean status, List items, Ref.ObjectRef promotionTag, StringBuilder promotionContent) {
      super(1);
      this.groupItem = groupItem;
      this.activity = activity;
      this.stageSize = stageSize;
      this.status = status;
      this.items = items;
      this.promotionTag = promotionTag;
      this.promotionContent = promotionContent;
   }
}
