/*
 * Shows the order list of OrderListViewModel in its "unevaluate" mode inside a data-bound layout,
 * with pull-to-refresh and an exception view for empty and error states. onCreate inflates the
 * binding, then initView sets up the title bar, list, listeners and view model, binds the view
 * model's loader to the exception view and starts the first reload. The view model's loading
 * LiveData drives a global loading dialog and stops the refresh spinner when loading ends.
 */
package com.telbevik.malltoc.ui.orderevaluate.evaluatecomplete;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.databinding.DataBindingUtil;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.OrderListViewModel;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.SpaceItemDecoration;
import com.telbevik.malltoc.StatusBarHelper;
import com.telbevik.malltoc.ActivityEvaluateCompleteBinding;
import com.telbevik.malltoc.ViewHelper;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

public class EvaluateCompleteActivity extends DoubleBackExitActivity {

    private ActivityEvaluateCompleteBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before initView, which reaches every view through it.
        binding = (ActivityEvaluateCompleteBinding) DataBindingUtil.setContentView(this, R.layout.activity_evaluate_complete);
        initView();
    }

    private void initView() {
        StatusBarHelper.setupTitleBar(this, binding.flTillBar);
        ViewHelper.setRefreshColors(binding.swipeRefreshLayout);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration()
                .setSpace(2, getResources().getDimensionPixelSize(R.dimen.mc8dp));
        binding.recyclerView.addItemDecoration(itemDecoration);
        // Pull-to-refresh passes false to reload, while the first load and the error-view retry
        // button pass true.
        final OrderListViewModel viewModel = new OrderListViewModel("unevaluate", true);
        binding.setViewModel(viewModel);

        binding.tvBack.setOnClickListener(this::onBackClick);

        // Observed with the activity as lifecycle owner, so updates stop once the activity is
        // destroyed.
        viewModel.loading.observe(this, this::onLoadingChanged);
        binding.swipeRefreshLayout.setOnRefreshListener(() -> updateLoading(viewModel));

        Mall2cExceptionViewGroup exceptionVG = binding.exceptionVG;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.reload(true);
            }
        };

        exceptionVG.getNetErrorStatus().buttonListener = onClickListener;
        exceptionVG.getApiErrorStatus().buttonListener = onClickListener;

        // The loader is bound to the exception view before the first reload is started.
        viewModel.loader.bindView(exceptionVG);
        viewModel.reload(true);
    }

    private static void updateLoading(OrderListViewModel viewModel) {
        viewModel.reload(false);
    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void onLoadingChanged(Boolean loading) {
        // A null value is ignored; false also clears the swipe spinner that a pull may have
        // started.
        if (loading != null) {
            if (loading) {
                LoadingUtils.show(this);
            } else {
                binding.swipeRefreshLayout.setRefreshing(false);
                LoadingUtils.dismiss();
            }
        }
    }
}
