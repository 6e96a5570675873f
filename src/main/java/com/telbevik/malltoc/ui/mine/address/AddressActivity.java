/*
 * Lists the user's saved addresses from AddressListViewModel and, when opened through the
 * /addressListSelect path, lets the user pick one and return it to the caller. handleIntent runs
 * before the layout and views are set up, so selectMode and selectedAddressId are fixed before any
 * row is built. Each emission of the address list rebuilds the adapter from scratch. In select
 * mode, a click on a row checks the address, packs it into the result Intent and finishes the
 * activity.
 */
package com.telbevik.malltoc.ui.mine.address;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbevik.malltoc.AddressBindingBase;
import com.telbevik.malltoc.AddressInfo;
import com.telbevik.malltoc.AddressListItem;
import com.telbevik.malltoc.AddressListViewModel;
import com.telbevik.malltoc.AddressSource;
import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.AnalysisPageInfo;
import androidx.databinding.DataBindingUtil;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.AppLogger;
import androidx.lifecycle.Observer;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ToastUtils;
import androidx.lifecycle.ViewModelProviders;
import com.telbevik.malltoc.R;

import java.util.List;

@AnalysisPageInfo(pageId = 674, pageUrl = "http://shop.example/address_management")
public class AddressActivity extends DoubleBackExitActivity {
    /**
     * Starts empty and is refilled by the list observer; the click listener reads rows from this
     * same adapter by position.
     */
    private ItemAdapter<AdapterItem> adapter = new ItemAdapter<>(null);
    /**
     * Only handleIntent changes this; each AddressListItem receives it when built.
     */
    private boolean selectMode = false;
    /**
     * The receive id passed by the caller in the "selectAddressId" extra; it stays null outside
     * select mode.
     */
    private String selectedAddressId = null;
    private AddressBindingBase binding;
    private AddressListViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        binding = DataBindingUtil.setContentView(this, R.layout.activity_address);
        initViews();
        viewModel = ViewModelProviders.of(this).get(AddressListViewModel.class);
        viewModel.getAddressList().observe(this, new Observer<List<AddressInfo>>() {
            @Override
            public void onChanged(List<AddressInfo> addresses) {
                refreshAddressList(addresses);
            }
            void refreshAddressList(List<AddressInfo> addresses) {
                // The add button shows while fewer than 10 addresses exist or the list is null,
                // e.g. 9 addresses show it and 10 hide it.
                if (addresses == null || addresses.size() < 10) {
                    binding.tvAddAddress.setVisibility(View.VISIBLE);
                } else {
                    binding.tvAddAddress.setVisibility(View.GONE);
                }
                adapter.clear();
                if (addresses != null) {
                    for (AddressInfo address : addresses) {
                        adapter.add(new AddressListItem(address, selectMode));
                    }
                }
                // Drops the row whose receive id equals selectedAddressId, so the address the
                // caller passed in is not listed.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    AdapterItem item = adapter.getItem(i);
                    if (item instanceof AddressListItem
                            && selectedAddressId != null
                            && selectedAddressId.equals(((AddressListItem) item).getAddressInfo().getReceiveId())) {
                        adapter.removeItem(i);
                    }
                }
                // One full refresh after clearing, adding and removing, since the individual
                // changes above are not notified one by one.
                adapter.notifyDataSetChanged();
            }
        });
        viewModel.observeAddresses(this, binding.exceptionView);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String path = data.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Only the exact path "/addressListSelect" turns select mode on; any other non-empty path
        // leaves it off and the selected id null.
        switch (path) {
            case "/addressListSelect":
                selectMode = true;
                selectedAddressId = intent.getStringExtra("selectAddressId");
                break;
            default:
                selectMode = false;
                break;
        }
    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void initViews() {
        binding.tvBack.setOnClickListener(view -> onBackClick(view));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setMode(ItemAdapter.Mode.SINGLE);
        adapter.setItemClickListener(new ItemAdapter.ItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                AdapterItem item = adapter.getItem(position);
                if (!(item instanceof AddressListItem)) {
                    return false;
                }
                // In browse mode a click is consumed but does nothing; in select mode a valid
                // address sets the result and finishes before the row is removed.
                if (selectMode && validateAddress(((AddressListItem) item).getAddressInfo())) {
                    adapter.removeItem(position);
                }
                return true;
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.tvAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.open(view.getContext(), "mall2c:///addressCreate");
            }
        });
    }

    private boolean validateAddress(AddressInfo addr) {
        // An address with an empty location gets a toast and no result, and the screen stays open.
        if (TextUtils.isEmpty(addr.getLocation())) {
            ToastUtils.show(this, "所选地址已不在配送区，可在“收货地址”中修改");
            return false;
        } else {
            // Copies address, detail, lat, lng, receiveId and location, in that order, into the
            // object handed back to the caller.
            returnSelection(new AddressSource.Address(addr.getAddress(), addr.getDetail(), addr.getLat(), addr.getLng(), addr.getReceiveId(), addr.getLocation()));
        }
        return true;
    }

    private void returnSelection(AddressSource.Address address) {
        AppLogger.logDebug("select address");
        Intent data = new Intent();
        // The caller reads the choice under the key "address" together with RESULT_OK.
        data.putExtra("address", address);
        setResult(RESULT_OK, data);
        finish();
    }

}
