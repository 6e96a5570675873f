/*
 * Screen for one promotion. It shows a header group item with the promotion's stages, a toggle to
 * expand them when there are two or more, a spacer, then the promotion's goods two per row, with
 * paging, pull-to-refresh, error retry, a scroll-dependent title bar and a cart badge. onCreate
 * wires the listeners and the error view, then passes the activity_id and ssu_id extras to a
 * lazily created view model and refreshes. The promotion and goods LiveData streams each trigger a
 * full rebuild through buildItems, which reads both current values, so either may arrive first.
 * The allChecked field carries the toggle state across rebuilds.
 */
package com.telbevik.malltoc.ui.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.ActivityInfo;
import com.telbevik.malltoc.PromotionInfo;
import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.AddCartEvent;
import com.telbevik.malltoc.AddCartHelper;
import com.telbevik.malltoc.AddCartResult;
import com.telbevik.malltoc.AnalysisEventPage;
import com.telbevik.malltoc.Analytics;
import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.FlexibleSpaceDelegate;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.telbevik.malltoc.GoodsItem;
import com.telbevik.malltoc.GuessYouLikeDelegate;
import kotlin.jvm.internal.Intrinsics;
import com.telbevik.malltoc.ItemAdapter;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import com.telbevik.malltoc.LiveDataBus;
import androidx.lifecycle.Observer;
import com.telbevik.malltoc.PresenterContract;
import com.telbevik.malltoc.PagedListViewModel;
import com.telbevik.malltoc.PromotionGroupItem;
import com.telbevik.malltoc.PromotionToggleItem;
import kotlin.jvm.internal.PropertyReference1Impl;
import com.telbevik.malltoc.R;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import com.telbevik.malltoc.SpaceConfig;
import com.telbevik.malltoc.SpannableTextBuilder;
import com.telbevik.malltoc.ViewIds;
import androidx.lifecycle.ViewModelProviders;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PromotionDetailActivity extends DoubleBackExitActivity {
   /**
    * Holds the reflected viewModel property, filled in the static block; getViewModel reads index
    * 0.
    */
   static final KProperty[] $$delegatedProperties;
   /**
    * Whether the toggle item is on; written only through access$setAllChecked$p by
    * CheckChangeHandler and passed into each buildItems call, so the expanded state survives data
    * refreshes.
    */
   private boolean allChecked;
   /**
    * Lazily created map from view id to looked-up view, used by _$_findCachedViewById.
    */
   private HashMap viewCache;
   /**
    * Page event built in onStart and passed to each goods row that buildItems creates.
    */
   private AnalysisEventPage pageTracker;
   /**
    * Lazy holder for the view model, created on the first getViewModel call by ViewModelProviders
    * and scoped to this activity.
    */
   private final Lazy viewModel$delegate;
   /**
    * One adapter for the whole list; updateItems replaces its contents on each rebuild.
    */
   private final ItemAdapter<AdapterItem<?>> adapter;

   public final ItemAdapter<AdapterItem<?>> getAdapter() {
      return this.adapter;
   }

   /**
    * Order matters: initListeners registers the observers and initErrorView binds the view model
    * to the error view before setSearchParams and refresh start loading, so the first results and
    * errors reach the screen.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.mall2c_promotion_detail_activity);
      this.initListeners();
      this.initErrorView();
      // The layout manager is captured by the paging listener below to find the last visible row.
      final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.id.rv);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv");
      recyclerView.setLayoutManager((RecyclerView.LayoutManager)layoutManager);
      recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.id.rv);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv");
      recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
      // Loads the next page once the last item is reached
      ((RecyclerView)this._$_findCachedViewById(ViewIds.id.rv)).addOnScrollListener((RecyclerView.OnScrollListener)(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            super.onScrolled(recyclerView, dx, dy);
            // Example: with 20 items, once position 19 is visible loadMore is called; this runs on
            // every scroll callback while the last row stays visible.
            if (layoutManager.findLastVisibleItemPosition() >= PromotionDetailActivity.this.getAdapter().getItemCount() - 1) {
               PromotionDetailActivity.access$getViewModel$p(PromotionDetailActivity.this).loadMore();
            }
         }
      }));
      // Search params come from the launching intent's extras; getStringExtra yields null for any
      // extra the caller did not set.
      this.getViewModel().setSearchParams(this.getIntent().getStringExtra("activity_id"), this.getIntent().getStringExtra("ssu_id"));
      this.getViewModel().refresh();
   }

   private final void initErrorView() {
      // The API-error and network-error states share one retry listener that simply refreshes the
      // view model.
      Mall2cExceptionViewGroup exceptionViewGroup = (Mall2cExceptionViewGroup)this.findViewById(R.id.exceptionVG);
      View.OnClickListener listener = new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            PromotionDetailActivity.access$getViewModel$p(PromotionDetailActivity.this).refresh();
         }
      };
      Intrinsics.checkExpressionValueIsNotNull(exceptionViewGroup, "exceptionViewGroup");
      exceptionViewGroup.getApiErrorStatus().buttonListener = listener;
      exceptionViewGroup.getNetErrorStatus().buttonListener = listener;
      // bindView lets the view model drive this exception view group as its state view.
      this.getViewModel().bindView((PresenterContract.StateView)exceptionViewGroup);
   }

   /**
    * Registers the click, refresh and scroll listeners plus the LiveData observers; the observers
    * are tied to this activity's lifecycle.
    */
   private final void initListeners() {
      ((SwipeRefreshLayout)this._$_findCachedViewById(ViewIds.id.srl)).setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            PromotionDetailActivity.access$getViewModel$p(PromotionDetailActivity.this).refresh();
         }
      }));
      ((TextView)this._$_findCachedViewById(ViewIds.id.close)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            PromotionDetailActivity.this.finish();
         }
      });
      ((ImageView)this._$_findCachedViewById(ViewIds.id.toCart)).setOnClickListener(CartClickListener.INSTANCE);
      ((ConstraintLayout)this._$_findCachedViewById(ViewIds.id.toTop)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ((RecyclerView)PromotionDetailActivity.this._$_findCachedViewById(ViewIds.id.rv)).smoothScrollToPosition(0);
         }
      });
      // Shows the promotion title bar and the back-to-top button depending on the scroll offset
      ((RecyclerView)this._$_findCachedViewById(ViewIds.id.rv)).addOnScrollListener((RecyclerView.OnScrollListener)(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            TextView tagView = (TextView)PromotionDetailActivity.this._$_findCachedViewById(ViewIds.id.promotionTag);
            Intrinsics.checkExpressionValueIsNotNull(tagView, "promotionTag");
            CharSequence tagText = tagView.getText();
            ConstraintLayout titleLayout;
            // The title bar can show only if the first stage's tag or the joined stage text is
            // non-empty, and then only past a vertical scroll offset of 1000; e.g. offset 1200
            // shows it, 800 hides it.
            if (tagText == null || tagText.length() == 0) {
               TextView contentView = (TextView)PromotionDetailActivity.this._$_findCachedViewById(ViewIds.id.promotionContent);
               Intrinsics.checkExpressionValueIsNotNull(contentView, "promotionContent");
               CharSequence contentText = contentView.getText();
               if (contentText == null || contentText.length() == 0) {
                  ConstraintLayout hiddenTitle = (ConstraintLayout)PromotionDetailActivity.this._$_findCachedViewById(ViewIds.id.promotionTitle);
                  Intrinsics.checkExpressionValueIsNotNull(hiddenTitle, "promotionTitle");
                  // INVISIBLE hides the bar but keeps its layout space.
                  hiddenTitle.setVisibility(View.INVISIBLE);
               } else {
                  titleLayout = (ConstraintLayout)PromotionDetailActivity.this._$_findCachedViewById(ViewIds.id.promotionTitle);
                  Intrinsics.checkExpressionValueIsNotNull(titleLayout, "promotionTitle");
                  titleLayout.setVisibility(recyclerView.computeVerticalScrollOffset() > 1000 ? View.VISIBLE : View.INVISIBLE);
               }
            } else {
               titleLayout = (ConstraintLayout)PromotionDetailActivity.this._$_findCachedViewById(ViewIds.id.promotionTitle);
               Intrinsics.checkExpressionValueIsNotNull(titleLayout, "promotionTitle");
               titleLayout.setVisibility(recyclerView.computeVerticalScrollOffset() > 1000 ? View.VISIBLE : View.INVISIBLE);
            }
            ConstraintLayout toTop = (ConstraintLayout)PromotionDetailActivity.this._$_findCachedViewById(ViewIds.id.toTop);
            Intrinsics.checkExpressionValueIsNotNull(toTop, "toTop");
            // The back-to-top button appears only beyond an offset of 2000: 2001 shows it, exactly
            // 2000 hides it.
            toTop.setVisibility(recyclerView.computeVerticalScrollOffset() <= 2000 ? View.INVISIBLE : View.VISIBLE);
         }
      }));
      LiveData<Boolean> refreshingLiveData = this.getViewModel().getRefreshingLiveData();
      LifecycleOwner owner = this;
      refreshingLiveData.observe(owner, new Observer() {
         @Override
         public void onChanged(Object value) {
            onRefreshingChanged((Boolean)value);
         }

         public final void onRefreshingChanged(Boolean refreshing) {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)PromotionDetailActivity.this._$_findCachedViewById(ViewIds.id.srl);
            Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "srl");
            // Comparing against true treats a null value as not refreshing, so the spinner stops.
            refreshLayout.setRefreshing(Intrinsics.areEqual(refreshing, Boolean.valueOf(true)));
         }
      });
      this.getViewModel().getResultLiveData().observe(owner, new Observer() {
         @Override
         public void onChanged(Object value) {
            onPromotionChanged((PromotionInfo)value);
         }

         // Both this and the goods observer rebuild the whole list from the current values of both
         // LiveData, so each arrival refreshes header and goods together.
         public final void onPromotionChanged(PromotionInfo promotion) {
            PromotionDetailActivity.this.getAdapter().updateItems(PromotionDetailActivity.access$buildItems(PromotionDetailActivity.this,
                    PromotionDetailActivity.access$isAllChecked$p(PromotionDetailActivity.this)));
         }
      });
      this.getViewModel().getListLiveData().observe(owner, new Observer() {
         @Override
         public void onChanged(Object value) {
            onGoodsChanged((List)value);
         }

         public final void onGoodsChanged(List<? extends GoodsItem> goods) {
            PromotionDetailActivity.this.getAdapter().updateItems(PromotionDetailActivity.access$buildItems(PromotionDetailActivity.this,
                    PromotionDetailActivity.access$isAllChecked$p(PromotionDetailActivity.this)));
         }
      });
      // Listens on the bus channel keyed by AddCartEvent's simple class name; a missing event,
      // result or count is treated as 0.
      LiveDataBus.getInstance().observe2(owner, AddCartEvent.class.getSimpleName(), new Observer() {
         @Override
         public void onChanged(Object value) {
            onCartChanged((AddCartEvent)value);
         }

         public final void onCartChanged(AddCartEvent event) {
            TextView badgeView = (TextView)PromotionDetailActivity.this._$_findCachedViewById(ViewIds.id.badge);
            AddCartResult result;
            Integer count;
            int num;
            if (event != null && (result = event.getResult()) != null && (count = result.getCount()) != null) {
               num = count;
            } else {
               num = 0;
            }
            // Zero hides the badge; counts above 99 show as 99+, e.g. 150 shows 99+ while 42 shows
            // 42.
            if (num == 0) {
               // findViewById returns null when the layout has no such view, hence these null
               // checks.
               if (badgeView != null) {
                  badgeView.setVisibility(View.INVISIBLE);
               }
            } else {
               if (badgeView != null) {
                  badgeView.setVisibility(View.VISIBLE);
               }

               if (badgeView != null) {
                  badgeView.setText(num > 99 ? "99+" : String.valueOf(num));
               }
            }
         }
      });
      AddCartHelper.Companion.getInstance().addCartFromList(this);
   }

   @Override
   public void onStart() {
      super.onStart();
      Analytics analytics = Analytics.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(analytics, "MCAnalysis.getInstance()");
      // Rebuilt on every onStart, so the tracker follows the latest start of this page.
      this.pageTracker = analytics.getSessionTracker().buildPageEvent(this);
   }

   /**
    * Builds the full adapter list from scratch and, as a side effect, writes the first stage's tag
    * and the joined stage text into the title bar views.
    */
   private final List<AdapterItem<?>> buildItems(boolean allChecked) {
      List list = (List)(new ArrayList<>());
      PromotionInfo promotion = (PromotionInfo)this.getViewModel().getResultLiveData().getValue();
      List<PromotionInfo.Stage> stageList;
      if (promotion != null) {
         stageList = promotion.getStageList();
      } else {
         stageList = null;
      }
      // A missing promotion or stage list counts as zero stages.
      int stageSize = (stageList == null ? CollectionsKt.emptyList() : stageList).size();
      Ref.ObjectRef promotionTag = new Ref.ObjectRef<>();
      promotionTag.element = "";
      StringBuilder promotionContent = new StringBuilder();

      if (promotion != null) {
         // With exactly one stage the group is always expanded, since no toggle is added to
         // collapse it; otherwise it follows allChecked.
         PromotionGroupItem groupItem = new PromotionGroupItem(stageSize == 1 ? true : allChecked, promotion);
         list.add(groupItem);
         List<PromotionInfo.Stage> stages = promotion.getStageList();
         if (stages != null) {
            int index = 0;
            for (Object item : stages) {
               int nextIndex = index + 1;
               // Throws if the index has overflowed, i.e. the list has more than Integer.MAX_VALUE
               // items.
               if (index < 0) {
                  CollectionsKt.throwIndexOverflow();
               }

               PromotionInfo.Stage stage = (PromotionInfo.Stage)item;
               // Only the first stage supplies the tag shown in the title bar.
               if (index == 0) {
                  Intrinsics.checkExpressionValueIsNotNull(stage, "stageListInfo");
                  String tag = stage.getTag();
                  Intrinsics.checkExpressionValueIsNotNull(tag, "stageListInfo.tag");
                  promotionTag.element = tag;
               }

               Intrinsics.checkExpressionValueIsNotNull(stage, "stageListInfo");
               CharSequence stageText;
               // A non-empty desc is used as is; otherwise the title list is turned into styled
               // text colored with the color_333333 resource.
               if (!TextUtils.isEmpty(stage.getDesc())) {
                  stageText = stage.getDesc();
               } else {
                  List descList = stage.getTitle();
                  TextView contentView = (TextView)this._$_findCachedViewById(ViewIds.id.promotionContent);
                  Intrinsics.checkExpressionValueIsNotNull(contentView, "promotionContent");
                  stageText = SpannableTextBuilder.buildSpannableList(descList,
                          ContextCompat.getColor(contentView.getContext(), R.color.color_333333));
               }

               promotionContent.append(stageText);
               // A separator goes between stages but not after the last, so three stages get two
               // separators.
               if (index < stageSize - 1) {
                  promotionContent.append("\uff1b");
               }
               index = nextIndex;
            }
         }

         // The toggle appears only with two or more stages; its handler captures the group item so
         // it can expand it and redraw that row.
         if (stageSize > 1) {
            list.add(new PromotionToggleItem(allChecked, (Function1)(new CheckChangeHandler(groupItem, this, stageSize, allChecked, list, promotionTag, promotionContent))));
         }
      }

      TextView tagView = (TextView)this._$_findCachedViewById(ViewIds.id.promotionTag);
      Intrinsics.checkExpressionValueIsNotNull(tagView, "promotionTag");
      // Set even when there is no promotion, leaving empty text that the scroll listener reads to
      // keep the title bar hidden.
      tagView.setText((String)promotionTag.element);
      TextView contentView = (TextView)this._$_findCachedViewById(ViewIds.id.promotionContent);
      Intrinsics.checkExpressionValueIsNotNull(contentView, "promotionContent");
      contentView.setText(promotionContent);

      // Spacer between the promotion section and the goods; added even when there is no promotion.
      list.add(new FlexibleSpaceDelegate(new SpaceConfig(10, 0, 2, null)));
      List<GoodsItem> goods = (List)this.getViewModel().getListLiveData().getValue();
      if (goods != null) {
         // Two goods per row
         for (int i = 0; i < goods.size(); i++) {
            GoodsItem[] rowItems = new GoodsItem[2];
            rowItems[0] = goods.get(i);
            i++;
            if (i < goods.size()) {
               rowItems[1] = goods.get(i);
            }

            // Each row gets the page tracker built in onStart.
            list.add(new GuessYouLikeDelegate(rowItems, "", 0, this.pageTracker));
         }
      }

      return list;
   }

   /**
    * Reading the Lazy creates the view model on first use and returns the same instance
    * afterwards.
    */
   private final PagedListViewModel getViewModel() {
      Lazy lazy = this.viewModel$delegate;
      KProperty property = $$delegatedProperties[0];
      return (PagedListViewModel)lazy.getValue();
   }

   /**
    * Caches each looked-up view by id; a null lookup is stored too, but since get then returns
    * null again, findViewById is retried on the next call.
    */
   @Override
   public View _$_findCachedViewById(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = (View)this.viewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   /**
    * Creates only the lazy view model holder and an empty adapter; views are not touched here
    * because the layout is set in onCreate.
    */
   public PromotionDetailActivity() {
      final class ViewModelInitializer extends Lambda<PagedListViewModel> implements Function0<PagedListViewModel> {
         @Override
         public final PagedListViewModel invoke() {
            return ViewModelProviders.of(PromotionDetailActivity.this).get(PagedListViewModel.class);
         }

         ViewModelInitializer() {
            super(0);
         }
      }
      this.viewModel$delegate = LazyKt.lazy((Function0)(new ViewModelInitializer()));
      this.adapter = new ItemAdapter<>(null);
   }

   /**
    * These static accessors let the anonymous listeners and CheckChangeHandler reach private
    * members of this activity.
    */
   public static final PagedListViewModel access$getViewModel$p(PromotionDetailActivity $this) {
      return $this.getViewModel();
   }

   public static final List access$buildItems(PromotionDetailActivity $this, boolean checked) {
      return $this.buildItems(checked);
   }

   public static final void access$setAllChecked$p(PromotionDetailActivity $this, boolean checked) {
      $this.allChecked = checked;
   }

   public static final boolean access$isAllChecked$p(PromotionDetailActivity $this) {
      return $this.allChecked;
   }

   static {
      // Records the viewModel property reference at index 0, which getViewModel reads.
      $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PromotionDetailActivity.class), "viewModel", "getViewModel()Lcom/telbevik/malltoc/PagedListViewModel;"))};
   }
}
