/*
 * Shows a form for creating or editing a shipping address, prefilled from an optional "address"
 * extra and backed by AddressEditViewModel. Edits to the view model's observable fields re-check
 * isValid() to enable saving. The city row opens a map screen with request code 3000, and
 * onActivityResult writes the chosen coordinates and place back into the view model. The save and
 * delete actions show a blocking loader that the saveResult and detailResult observers dismiss,
 * and a non-null result finishes the screen.
 */
package com.telbevik.malltoc.ui.address.create

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.mapapi.model.LatLng
import com.telbevik.malltoc.AddressEditViewModel
import com.telbevik.malltoc.AddressInfo
import com.telbevik.malltoc.AddressSource
import com.telbevik.malltoc.AnalysisPageInfo
import com.telbevik.malltoc.BaseBinding
import androidx.databinding.DataBindingUtil
import com.telbevik.malltoc.DialogBuilder
import com.telbevik.malltoc.DoubleBackExitActivity
import com.telbevik.malltoc.KeyboardVisibilityObserver
import com.telbevik.malltoc.LoadingUtils
import com.telbevik.malltoc.AppLogger
import androidx.databinding.Observable
import androidx.lifecycle.Observer
import com.telbevik.malltoc.R
import com.telbevik.malltoc.Router
import com.telbevik.malltoc.TextStyles
import androidx.lifecycle.ViewModelProviders

@AnalysisPageInfo(pageId = 675, pageUrl = "http://mall.example/modify_address")
class AddressCreateActivity : DoubleBackExitActivity() {

    private val viewModel: AddressEditViewModel by lazy {
        ViewModelProviders.of(this).get(AddressEditViewModel::class.java)
    }

    /**
     * Lazy, so setContentView runs the first time binding is touched, which is the title
     * assignment in onCreate after super.onCreate.
     */
    private val binding: BaseBinding by lazy {
        DataBindingUtil.setContentView<BaseBinding>(this, R.layout.mall2c_address_create_activity)
    }

    private var keyboardWatcher: KeyboardVisibilityObserver? = null
    /**
     * Screen bounds of the bottom bar, re-measured after each keyboard change.
     */
    private val screenRect = Rect()
    private var validityCallback: Observable.OnPropertyChangedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val address: AddressInfo? = intent.getParcelableExtra("address")
        binding.title.text = if (address == null) "新增收货地址" else "编辑收货地址"

        // A missing address or id gives an empty id, the create case.
        viewModel.setAddressId(address?.receiveId ?: "")
        address?.personName?.let {
            viewModel.name.set(it)
            binding.name.setText(it)
            binding.name.setSelection(it.length)
        }
        viewModel.phone.set(address?.phone)
        viewModel.city.set(address?.address)
        viewModel.detail.set(address?.detail)
        // Only isDefault == 1 counts as default; a missing address gives false.
        viewModel.defaultFlag.set(address?.isDefault == 1)
        viewModel.setLatitude(address?.lat ?: 0.0)
        viewModel.setLongitude(address?.lng ?: 0.0)
        viewModel.setTag(address?.tag)
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no id to
        // delete.
        binding.delete.visibility = if (address?.receiveId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        binding.delete.setOnClickListener {
            DialogBuilder.with(it.context)
                .setTitle(TextStyles.createTitleStyle().setText("确定删除此地址?"))
                .addButton(TextStyles.createDarkTextStyle().setText("取消"))
                .addButton(TextStyles.createRedPriceStyle().setText("确定")
                .setOnClickListener({_, _ ->
                    LoadingUtils.showNotCancelable(this)
                    // The loader shown just before this call is dismissed by the detailResult
                    // observer below.
                    viewModel.loadDetail()
                }))
                .show()
        }

        // One shared callback for all five fields, so any edit recomputes whether save is enabled.
        val propertyCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                binding.save.isEnabled = viewModel.isValid()
            }
        }
        viewModel.name.addOnPropertyChangedCallback(propertyCallback)
        viewModel.phone.addOnPropertyChangedCallback(propertyCallback)
        viewModel.city.addOnPropertyChangedCallback(propertyCallback)
        viewModel.detail.addOnPropertyChangedCallback(propertyCallback)
        viewModel.tagSelection.addOnPropertyChangedCallback(propertyCallback)
        // Kept so onDestroy can detach the same instance from the view model.
        validityCallback = propertyCallback
        binding.viewModel = viewModel

        binding.back.setOnClickListener {
            finish()
        }
        binding.city.setOnClickListener {
            val intent = Router.open(it.context, "mall2c:///addressMap")
                .requestCode(3000)
            // Coordinates are passed only when both are positive; a new address starts at 0.0,
            // 0.0, so the map opens without a preset location.
            if (viewModel.latitude > 0 && viewModel.longitude > 0) {
                intent.withParcelable("latLng", LatLng(viewModel.latitude, viewModel.longitude))
            }
            intent.start()
        }
        binding.save.setOnClickListener {
            LoadingUtils.showNotCancelable(this)
            viewModel.save()
        }

        // A null result only dismisses the loader and leaves the form open for another try.
        viewModel.saveResult.observe(this, Observer {
            LoadingUtils.dismiss()
            if (it != null) {
                finish()
            }
        })
        viewModel.detailResult.observe(this, Observer {
            LoadingUtils.dismiss()
            if (it != null) {
                finish()
            }
        })

        keyboardWatcher = KeyboardVisibilityObserver(binding.root, object : KeyboardVisibilityObserver.OnKeyboardVisibilityListener {
            override fun onKeyboardVisibilityChanged(isKeyboardShow: Boolean, toParentTop: Int) {
                AppLogger.logVerbose("KeyboardListener", "isKeyboardShow=$isKeyboardShow,toParentTop=$toParentTop")
                val rootView = binding.root
                // Space below toParentTop, used as the bar's bottom margin; for example, a root
                // height of 1920 and toParentTop of 1200 give a margin of 720.
                val emptyHeight = rootView.height - toParentTop

                val layoutParams = binding.bottom.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = emptyHeight
                binding.bottom.layoutParams = layoutParams
                // Posted so the bar is measured after the new margin has been laid out.
                binding.bottom.post {
                    val location = IntArray(2)
                    binding.bottom.getLocationOnScreen(location)
                    screenRect.set(location[0], location[1], location[0] + binding.bottom.width,
                        location[1] + binding.bottom.height)
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so keyboard changes are watched only while the screen
        // is visible.
        keyboardWatcher?.register()
    }

    override fun onStop() {
        super.onStop()
        keyboardWatcher?.unregister()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model can outlive this activity, so the callback is removed to stop it from
        // holding this activity's binding.
        validityCallback?.let {
            viewModel.name.removeOnPropertyChangedCallback(it)
            viewModel.phone.removeOnPropertyChangedCallback(it)
            viewModel.city.removeOnPropertyChangedCallback(it)
            viewModel.detail.removeOnPropertyChangedCallback(it)
            viewModel.tagSelection.removeOnPropertyChangedCallback(it)
        }
        validityCallback = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only a successful map result for request 3000; an OK result without an address
        // extra changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 3000) {
            val address: AddressSource.Address? = data?.getParcelableExtra("address")
            if (address != null) {
                viewModel.setLatitude(address.latitude)
                viewModel.setLongitude(address.longitude)
                viewModel.city.set(address.addressHead)
            }
        } else {
            // Any other request or result code goes to the superclass.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
