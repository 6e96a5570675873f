/*
 * Lets the user pick one coupon for a settlement, or none, and returns the choice as the activity
 * result. onCreate sets up the views and then reads the cart snapshot id and the preselected
 * coupon id from the intent. It creates a presenter that loads coupons and reports back through
 * the SettlementCouponsView callbacks, and showCoupons turns the loaded list into adapter rows.
 * Row taps change selectedCouponId in place, and finish returns whatever id is held at that
 * moment.
 */
package com.telbevik.malltoc.ui.settlement

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telbevik.malltoc.AdapterItem
import com.telbevik.malltoc.AnalysisPageInfo
import com.telbevik.malltoc.ChooseCouponItem
import com.telbevik.malltoc.SettlementCoupon
import com.telbevik.malltoc.CouponResponse
import com.telbevik.malltoc.DoubleBackExitActivity
import com.telbevik.malltoc.FlexibleSpaceDelegate
import com.telbevik.malltoc.ItemAdapter
import com.telbevik.malltoc.LoadingUtils
import com.telbevik.malltoc.R
import com.telbevik.malltoc.SpaceConfig
import com.telbevik.malltoc.UnuseCouponItem
import com.telbevik.malltoc.ViewHelper
import com.telbevik.malltoc.SettlementCouponsParams
import com.telbevik.malltoc.SettlementCouponsPresenter
import com.telbevik.malltoc.SettlementCouponsView
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup
/**
 * Both view accessors call findViewById on every use instead of caching the view.
 */
private val ChooseCouponActivity.swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
private val ChooseCouponActivity.bottom_button: View get() = findViewById(R.id.bottom_button)

@AnalysisPageInfo(pageId = 686, pageUrl = "http://shop.example/choose_coupon")
class ChooseCouponActivity : DoubleBackExitActivity(),
                             View.OnClickListener,
                             SettlementCouponsView {
    // Holds the rows that showCoupons replaces and updateSelection changes in place.
    private val adapter = ItemAdapter<AdapterItem<*>>(null)
    private var leftIcon: TextView? = null
    private var centerTitle: TextView? = null
    private var recyclerView: RecyclerView? = null
    var presenter: SettlementCouponsPresenter? = null
        private set
    // Set from the intent, changed by row taps, and returned to the caller by finish.
    private var selectedCouponId: String? = null
    var cartSnapshotId: String? = null
        private set
    private var exceptionView: Mall2cExceptionViewGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settlement_choose_coupon)
        initViews()
        initData()
    }

    override fun showLoading() {
        LoadingUtils.show(this)
    }

    override fun hideLoading() {
        LoadingUtils.dismiss()
        // Also stops the pull-to-refresh spinner, which is shown when the user swipes to reload.
        swipeRefreshLayout
                .isRefreshing = false
    }

    override fun showCoupons(response: CouponResponse?) {
        val coupons = response?.coupons
        // INVISIBLE, not GONE, keeps the button's space in the layout while there is no coupon to
        // choose.
        if (coupons.isNullOrEmpty()) {
            bottom_button
                    .visibility = View.INVISIBLE
        } else {
            bottom_button
                    .visibility = View.VISIBLE
        }
        adapter.updateDataSet(buildItems(coupons))
    }

    // Three coupons give five rows: the no-coupon row, three coupon rows and a 50-unit spacer. An
    // empty or null list gives no rows at all, not even the no-coupon row.
    private fun buildItems(coupons: List<SettlementCoupon>?): List<AdapterItem<*>> {
        if (coupons.isNullOrEmpty()) {
            return emptyList()
        }
        val items = ArrayList<AdapterItem<*>>()
        // Each row captures the selection when it is built. Later changes reach it only through
        // updateSelection.
        items.add(UnuseCouponItem(selectedCouponId) { clearSelection() })
        coupons.forEach { coupon ->
            items.add(ChooseCouponItem(coupon, selectedCouponId) { selectCoupon(coupon) })
        }
        items.add(FlexibleSpaceDelegate(SpaceConfig(50)))
        return items
    }

    private fun selectCoupon(coupon: SettlementCoupon) {
        updateSelection(coupon.id)
    }

    private fun clearSelection() {
        // An empty id marks the no-coupon choice, and finish returns that value.
        updateSelection("")
    }

    // Writes the new id into every existing row instead of rebuilding the list, then redraws all
    // rows.
    private fun updateSelection(couponId: String) {
        selectedCouponId = couponId
        adapter.currentItems.forEach { item ->
            when (item) {
                is UnuseCouponItem -> item.setSelectedCouponId(selectedCouponId)
                is ChooseCouponItem -> item.setSelectedCouponId(selectedCouponId)
                is FlexibleSpaceDelegate -> {
                    // Spacer items have no selection state
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun initViews() {
        // Swiping and the error view's retry buttons reload with the same cart snapshot id. The id
        // is read only when a listener fires, after initData has set it.
        swipeRefreshLayout.setOnRefreshListener {
            presenter?.loadCoupons(SettlementCouponsParams(cartSnapshotId))
        }
        ViewHelper.setRefreshColors(swipeRefreshLayout)
        exceptionView = findViewById(R.id.exceptionVG)
        exceptionView?.also {
            val buttonListener = View.OnClickListener {
                presenter?.loadCoupons(SettlementCouponsParams(cartSnapshotId))
            }
            it.getNetErrorStatus()?.buttonListener = buttonListener
            it.getApiErrorStatus()?.buttonListener = buttonListener
            it.getEmptyStatus()?.iconRes = R.mipmap.img_default_coupon
            it.getEmptyStatus()?.subtitle = "暂无优惠券"
        }
        leftIcon = findViewById(R.id.left_icon)
        leftIcon!!.visibility = View.VISIBLE
        leftIcon!!.setText(R.string.icon_font_arrow_left_l)
        centerTitle = findViewById(R.id.center_title)
        centerTitle!!.setText(R.string.settlement_choose_coupon)
        recyclerView = findViewById(R.id.rv_settlement_choose_coupon)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.adapter = adapter
    }

    private fun initData() {
        selectedCouponId = this.intent.extras.get("selectCouponId") as String
        cartSnapshotId = this.intent.extras.get("cart_snapshot_id") as String
        presenter = SettlementCouponsPresenter(this)
        // initViews must run first, because this binds the loader to the exception view that
        // initViews looked up.
        presenter?.couponsLoader?.bindView(exceptionView!!)
        presenter?.loadCoupons(SettlementCouponsParams(cartSnapshotId))
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.bottom_button ->
                finish()
            R.id.left_icon -> finish()
        }
    }

    // The bottom button and the back arrow both end here, so each of those exits reports the
    // current selection under the same key that initData reads.
    override fun finish() {
        val intent = Intent()
        intent.putExtra("selectCouponId", selectedCouponId)
        this.setResult(121, intent)
        super.finish()
    }

    override fun showError(throwable: Throwable?) {}
}
