/*
 * Shows one tab of coupons. newInstance stores a state code in the arguments, and onCreateView
 * builds a CouponListViewModel from it, binds it to the layout, and wires pull-to-refresh, the
 * retry buttons and the empty view to it. Only after all of that does it start the first refresh.
 * The refresh spinner follows the view model's refreshing LiveData.
 */
package com.telbevik.malltoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import androidx.lifecycle.Observer;
import androidx.databinding.DataBindingUtil;

public class CouponListFragment extends BaseTrackedFragment {

    /**
     * The state becomes the list type in CouponListViewModel. onCreateView reads getArguments
     * without a null check, so the fragment must be created here.
     */
    public static CouponListFragment newInstance(int state) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putInt("STATE", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupons, container, false);
        // The cast needs fragment_coupons to produce a binding of type
        // ExceptionRecyclerBindingBase.
        ExceptionRecyclerBindingBase binding = (ExceptionRecyclerBindingBase) DataBindingUtil.bind(view);
        int state = getArguments().getInt("STATE");
        // The view model is built with new, so each call to onCreateView starts a fresh list.
        CouponListViewModel viewModel = new CouponListViewModel(state);
        binding.setViewModel(viewModel);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Spacing is mc12dp on top and mc14dp on the left and right, with no bottom. The first
        // row's top therefore stays at mc12dp, and the last row also gets an mc12dp bottom gap.
        CouponItemDecoration itemDecoration = new CouponItemDecoration()
                .putSpacing(2, getActivity().getResources().getDimensionPixelSize(R.dimen.mc12dp))
                .putSpacing(1, getActivity().getResources().getDimensionPixelSize(R.dimen.mc14dp))
                .putSpacing(3, getActivity().getResources().getDimensionPixelSize(R.dimen.mc14dp));
        binding.recyclerView.addItemDecoration(itemDecoration);
        ViewHelper.setRefreshColors(binding.swipeRefreshLayout);
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.refresh();
            }
        });
        viewModel.refreshing.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refreshing) {
                // A null value is treated as not refreshing.
                if (refreshing != null && refreshing) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else {
                    binding.swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        Mall2cExceptionViewGroup mall2cExceptionVG = binding.exceptionVG;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.refresh();
            }
        };
        // The network-error and API-error buttons both retry through refresh.
        mall2cExceptionVG.getNetErrorStatus().buttonListener = (onClickListener);
        mall2cExceptionVG.getApiErrorStatus().buttonListener = (onClickListener);
        mall2cExceptionVG.getEmptyStatus().subtitle = "暂无优惠券";
        mall2cExceptionVG.getEmptyStatus().iconRes = R.mipmap.img_default_coupon;

        // The exception view goes to pagingHelper before the first request, so that request's
        // result has a view to show error or empty states in.
        viewModel.pagingHelper.bindView(mall2cExceptionVG);
        viewModel.refresh();
        return view;
    }
}
