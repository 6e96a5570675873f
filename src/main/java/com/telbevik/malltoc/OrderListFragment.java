/*
 * Shows the orders for one status tab. newInstance stores the status in the arguments, and
 * onCreateView reads it back to build an OrderListViewModel, binds it, and then starts the first
 * load with the blocking indicator. The view model's loading LiveData drives both the loading
 * dialog and the pull-to-refresh spinner. The error views' retry buttons reload with the
 * indicator, while pull-to-refresh and refreshData reload without it.
 */
package com.telbevik.malltoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

public class OrderListFragment extends BaseTrackedFragment {

    private OrderListViewModel viewModel;

    public static OrderListFragment newInstance(String status){
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString("STATUS", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentOrdersBinding binding = (FragmentOrdersBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_orders, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
        // Requires the fragment to be created through newInstance, because the status comes only
        // from the arguments it sets.
        String status = getArguments().getString("STATUS");

        // A fresh view model is built on every view creation, so a recreated view starts again
        // from page 1.
        viewModel = new OrderListViewModel(status);
        binding.setViewModel(viewModel);
        // Observing with the view lifecycle stops callbacks once the view is destroyed, even if
        // the fragment itself lives on.
        viewModel.loading.observe(getViewLifecycleOwner(), loading -> showLoading(binding, loading));

        ViewHelper.setRefreshColors(binding.refreshLayout);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);

        CouponItemDecoration divider = new CouponItemDecoration().putSpacing(2, getActivity().getResources().getDimensionPixelSize(R.dimen.mc8dp));
        binding.recyclerView.addItemDecoration(divider);

        Mall2cExceptionViewGroup exceptionVG = binding.exceptionView;
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.reload(true);
            }
        };
        // The network-error and API-error states share one retry listener that reloads from page 1
        // with the dialog.
        exceptionVG.getNetErrorStatus().buttonListener = retryListener;
        exceptionVG.getApiErrorStatus().buttonListener = retryListener;

        viewModel.loader.bindView(exceptionVG);

        viewModel.reload(true);
        return binding.getRoot();
    }

    /**
     * Null is ignored. False both stops the pull spinner and dismisses the dialog, so a single
     * false value ends either kind of load.
     */
    private void showLoading(FragmentOrdersBinding binding, Boolean loading){
        if (loading != null) {
            if(loading){
                LoadingUtils.show(getActivity());
            } else {
                binding.refreshLayout.setRefreshing(false);
                LoadingUtils.dismiss();
            }
        }
    }

    private void onRefresh(){
        viewModel.reload(false);
    }

    public void refreshData() {
        // Before onCreateView has run there is no view model, and the call does nothing.
        if(viewModel != null){
            viewModel.reload(false);
        }
    }
}
