/*
 * Shows a read-only list of the settlement goods passed in the intent's "goods" extra, and the
 * back arrow closes the screen. initViews connects the list to the adapter before initData fills
 * it.
 */
package com.telbevik.malltoc.ui.settlement

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telbevik.malltoc.AdapterItem
import com.telbevik.malltoc.AnalysisPageInfo
import com.telbevik.malltoc.DoubleBackExitActivity
import com.telbevik.malltoc.FlexibleSpaceDelegate
import com.telbevik.malltoc.ItemAdapter
import com.telbevik.malltoc.R
import com.telbevik.malltoc.SettlementGoodsInfo
import com.telbevik.malltoc.SettlementGoodsItem
import com.telbevik.malltoc.SpaceConfig

@AnalysisPageInfo(pageId = 688, pageUrl = "http://shop.example/settlement_goods")
class SettlementGoodsListActivity : DoubleBackExitActivity(), View.OnClickListener {

    /**
     * Filled once by initData and never cleared.
     */
    private val adapter = ItemAdapter<AdapterItem<*>>(null)
    private var leftIcon: TextView? = null
    private var centerTitle: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Comes only from the intent, and the screen never changes it.
     */
    private var goods: List<SettlementGoodsInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settlement_goods_list)
        initViews()
        initData()
    }

    private fun initViews() {
        leftIcon = findViewById(R.id.left_icon)
        leftIcon!!.visibility = View.VISIBLE
        leftIcon!!.setText(R.string.icon_font_arrow_left_l)
        centerTitle = findViewById(R.id.center_title)
        centerTitle!!.setText(R.string.settlement_goods_list)
        recyclerView = findViewById(R.id.rv_settlement_goods_list)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.adapter = adapter
    }

    /**
     * Rows keep the extra's order between a 10-unit top spacer and a 50-unit bottom spacer, so two
     * goods give four adapter items.
     */
    private fun initData() {
        goods = intent.extras.get("goods") as List<SettlementGoodsInfo>
        adapter.addItem(FlexibleSpaceDelegate(SpaceConfig(10)))
        goods?.forEach { adapter.addItem(SettlementGoodsItem(it)) }
        adapter.addItem(FlexibleSpaceDelegate(SpaceConfig(50)))
    }

    /**
     * Only the back arrow is handled, and other clicks do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.left_icon -> finish()
        }
    }

}
