/*
 * Builds a bottom-sheet dialog holding a RecyclerView list with title, close and done buttons,
 * configured through setters that each return this for chaining. The constructor inflates the
 * layout, rounds the sheet's background and makes both buttons simply dismiss. onDone and onClose
 * replace those listeners with ones that first run the callback on the list and adapter. show()
 * then sets the sheet's peek height to its laid-out height.
 */
package com.telbevik.malltoc

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.math.min

class PromotionDialog(private val context: Context) {
    private val dialog = BottomSheetDialog(context)
    private val adapter = ItemAdapter<AdapterItem<*>>(null)
    private val recyclerView: RecyclerView

    fun getDecorView(): View {
        // Throws if the dialog has no window.
        return dialog.window!!.decorView
    }

    init {
        dialog.setContentView(R.layout.mall2c_promotion_dialog)
        setDoneText("完成")
        dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!.apply {
            val gradientDrawable = GradientDrawable()
            // This is 4 dp in pixels, for example 12 px at density 3.
            val radius = 4 * context.resources.displayMetrics.density

            gradientDrawable.cornerRadius = radius
            gradientDrawable.setColor(0xFFFFFFFF.toInt())
            background = gradientDrawable

        }
        // Assigned here rather than at declaration because the view exists only after
        // setContentView above.
        recyclerView = dialog.findViewById<RecyclerView>(R.id.rv)!!
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PromotionDialog.adapter
        }
        dialog.findViewById<View>(R.id.close)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.done)?.setOnClickListener {
            dialog.dismiss()
        }
    }

    fun setTitle(title: String): PromotionDialog {
        dialog.findViewById<TextView>(R.id.title)?.text = title
        return this
    }

    fun setDoneText(text: String): PromotionDialog {
        dialog.findViewById<TextView>(R.id.done)?.text = text
        return this
    }

    fun setWidth(width: Int): PromotionDialog {
        // Because setSize caps height at the smaller of height and width, this limits the list to
        // at most 50 dp high.
        setSize(width, 50)
        return this
    }

    fun setSize(width: Int, height: Int): PromotionDialog {
        val layoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
        val density = context.resources.displayMetrics.density
        layoutParams.constrainedHeight = true
        layoutParams.matchConstraintMaxWidth = (width * density).toInt()
        // Height is limited by width too: setSize(300, 400) at density 2 gives a max width of 600
        // px and a max height of 600 px.
        layoutParams.matchConstraintMaxHeight = (min(height, width) * density).toInt()
        recyclerView.layoutParams = layoutParams
        return this
    }

    fun fillRecyclerView(fill: (RecyclerView) -> Unit): PromotionDialog {
        fill(recyclerView)
        return this
    }

    fun fillAdapter(fill: (ItemAdapter<AdapterItem<*>>) -> Unit): PromotionDialog {
        fill(adapter)
        return this
    }

    fun onDone(onDone: (RecyclerView, ItemAdapter<AdapterItem<*>>) -> Unit): PromotionDialog {
        // Replaces the dismiss-only listener from init; the callback runs before the dialog
        // closes.
        dialog.findViewById<View>(R.id.done)?.setOnClickListener {
            onDone(recyclerView, adapter)
            dialog.dismiss()
        }
        return this
    }

    fun onClose(onClose: (RecyclerView, ItemAdapter<AdapterItem<*>>) -> Unit): PromotionDialog {
        dialog.findViewById<View>(R.id.close)?.setOnClickListener {
            onClose(recyclerView, adapter)
            dialog.dismiss()
        }
        return this
    }

    fun setOnDismissListener(disMissListener : DialogInterface.OnDismissListener) : PromotionDialog {
        dialog.setOnDismissListener(disMissListener)
        return this
    }

    fun setItems(items: List<AdapterItem<*>>): PromotionDialog {
        adapter.setItems(items)
        return this
    }

    fun show() {
        dialog.show()
        // Posted so it runs after layout, when the sheet's height is known. A peek height equal to
        // that height shows the whole sheet.
        recyclerView.post {
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            with(BottomSheetBehavior.from(bottomSheet!!)) {
                setPeekHeight(bottomSheet.height)
            }
        }
    }
}
