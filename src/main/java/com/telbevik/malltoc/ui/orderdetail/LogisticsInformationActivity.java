/*
 * Shows up to six tracking steps for one order, using an order id taken from a serializable intent
 * extra. Without that extra the page shows its empty state and nothing else is set up, so the view
 * fields and the service stay null. With the extra, onCreate finds the views, hides all six step
 * rows, wires retry, and calls loadLogistics. loadLogistics shows a loading dialog and passes this
 * activity as the LogisticsCallback. onLoaded or onError then dismisses the dialog and chooses the
 * exception view state, and onLoaded fills the rows in list order.
 */
package com.telbevik.malltoc.ui.orderdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.AppLogger;
import com.telbevik.malltoc.LogisticsCallback;
import com.telbevik.malltoc.LogisticsParam;
import com.telbevik.malltoc.OrderRequest;
import com.telbevik.malltoc.OrderService;
import com.telbevik.malltoc.OrderTraceResponse;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

import java.util.List;

/**
 * 物流信息
 */
@AnalysisPageInfo(pageId = 693, pageUrl = "http://shop.example/logistics_activity")
public class LogisticsInformationActivity extends DoubleBackExitActivity implements LogisticsCallback {
    /**
     * Every view field below is assigned only inside the extra-present branch of onCreate.
     */
    private TextView titleView;
    private ImageView rightIcon;

    private TextView stepOneTitle; // 物流信息状态 1 文字
    private TextView stepOneTime;  // 物流信息时间 1

    private TextView stepTwoTitle; // 物流信息状态 2 文字
    private TextView stepTwoTime; // 物流信息时间 2

    private TextView stepThreeTitle; // 物流信息状态 3 文字
    private TextView stepThreeTime; // 物流信息时间 3

    private TextView stepFourTitle; // 物流信息状态 4 文字
    private TextView stepFourTime; // 物流信息时间 4


    private TextView stepFiveTitle; // 物流信息状态 5 文字
    private TextView stepFiveTime; // 物流信息时间 5

    private TextView stepSixTitle; // 物流信息状态 6 文字
    private TextView stepSixTime; // 物流信息时间 6

    // 第一层布局
    private LinearLayout stepOneLayout;
    // 第二层布局
    private LinearLayout stepTwoLayout;
    // 第三层布局
    private LinearLayout stepThreeLayout;
    // 第四层布局
    private LinearLayout stepFourLayout;
    // 第五层布局
    private LinearLayout stepFiveLayout;
    // 第六层布局
    private LinearLayout stepSixLayout;


    private OrderService requestManager;
    /**
     * Taken from the LogisticsParam extra and sent with every request made by loadLogistics,
     * including retries.
     */
    private String orderId;  // 订单ID

    private Mall2cExceptionViewGroup exceptionView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_information);
        exceptionView = (Mall2cExceptionViewGroup) findViewById(R.id.exceptionVG);

        // Each link of the chain is checked, so a missing intent, missing extras or a missing key
        // all fall through to the empty state instead of a cast of null.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("logisticsInformation")!= null) {
            LogisticsParam param = (LogisticsParam) getIntent().getExtras().getSerializable("logisticsInformation");
            orderId = param.getOrderId();
            AppLogger.logError("orderId:" + orderId);

            titleView = (TextView) findViewById(R.id.tv_center);
            rightIcon  = (ImageView) findViewById(R.id.right_icon);

            // 第一层
            stepOneTitle = (TextView) findViewById(R.id.tv_wl_title_one);
            stepOneTime = (TextView) findViewById(R.id.tv_wl_title_time_one);

            // 第二层
            stepTwoTitle = (TextView) findViewById(R.id.tv_wl_title_two);
            stepTwoTime = (TextView) findViewById(R.id.tv_wl_title_time_two);

            // 第三层
            stepThreeTitle = (TextView) findViewById(R.id.tv_wl_title_three);
            stepThreeTime = (TextView) findViewById(R.id.tv_wl_title_time_three);

            // 第四层
            stepFourTitle = (TextView) findViewById(R.id.tv_wl_title_four);
            stepFourTime = (TextView) findViewById(R.id.tv_wl_title_time_four);

            // 第五层
            stepFiveTitle = (TextView) findViewById(R.id.tv_wl_title_five);
            stepFiveTime = (TextView) findViewById(R.id.tv_wl_title_time_five);

            // 第六层
            stepSixTitle = (TextView) findViewById(R.id.tv_wl_title_six);
            stepSixTime = (TextView) findViewById(R.id.tv_wl_title_time_six);



            // 布局
            stepOneLayout = (LinearLayout) findViewById(R.id.ll_wl_one_layout);
            stepTwoLayout = (LinearLayout) findViewById(R.id.ll_wl_two_layout);
            stepThreeLayout = (LinearLayout) findViewById(R.id.ll_wl_three_layout);
            stepFourLayout = (LinearLayout) findViewById(R.id.ll_wl_four_layout);
            stepFiveLayout = (LinearLayout) findViewById(R.id.ll_wl_five_layout);
            stepSixLayout = (LinearLayout) findViewById(R.id.ll_wl_six_layout);

            //设置文字
            titleView.setText("物流信息");

            //隐藏右边按钮
            rightIcon.setVisibility(View.INVISIBLE);
            //布局
            stepOneLayout.setVisibility(View.GONE);
            // All rows start hidden so that only steps with data appear. onLoaded only ever makes
            // rows visible, so a row shown by an earlier load stays shown.
            stepTwoLayout.setVisibility(View.GONE);
            stepThreeLayout.setVisibility(View.GONE);
            stepFourLayout.setVisibility(View.GONE);
            stepFiveLayout.setVisibility(View.GONE);
            stepSixLayout.setVisibility(View.GONE);

            // The service returned by init() is kept for loadLogistics. Because it is set only in
            // this branch, loadLogistics requires the extra to have been present.
            requestManager = OrderService.getInstance().init();

            // Both the network and API error states retry with the same request for the same
            // orderId.
            View.OnClickListener retryListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadLogistics();

                }
            };
            exceptionView.getNetErrorStatus().buttonListener = retryListener;
            exceptionView.getApiErrorStatus().buttonListener = retryListener;
            loadLogistics();
        } else {
            exceptionView.showEmpty();
        }





    }
    //请求物流信息
    private void  loadLogistics(){
        // The dialog is shown before the request goes out, and both callback paths, onLoaded and
        // onError, dismiss it.
        LoadingUtils.show(this);
        requestManager.loadLogistics(new OrderRequest(orderId),this);
    }

    //点击事件
    public void onClick(View v) {
        // Only the left icon is handled, and it closes the screen. Any other view id does nothing.
        if (v.getId() == R.id.left_icon) {
            finish();
        }
    }

    @Override
    public void onLoaded(List<OrderTraceResponse.TraceItem> response) {
        LoadingUtils.dismiss();
        // A null list is treated as an API error and an empty list as the empty state, and only a
        // non-empty list shows the content.
        if(response == null) {
            exceptionView.showApiError();
           return;
        }

        if(response.size() == 0) {
            exceptionView.showEmpty();
            return;
        }
        exceptionView.showContent();
       // Item i fills row i + 1, in the order the response lists them. Items from index 6 on match
       // no case and are not shown, so with 8 items rows one to six are filled and the last two
       // items are dropped.
       for (int i = 0; i < response.size(); i++) {
            OrderTraceResponse.TraceItem item = response.get(i);
            switch (i) {
                case 0:
                    stepOneTitle.setText(item.getNote());
                    stepOneTime.setText(item.getDatetime());
                    // 显示第一层
                    stepOneLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    stepTwoTitle.setText(item.getNote());
                    stepTwoTime.setText(item.getDatetime());
                    // 显示第二层
                    stepTwoLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    stepThreeTitle.setText(item.getNote());
                    stepThreeTime.setText(item.getDatetime());
                    // 显示第三层
                    stepThreeLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    stepFourTitle.setText(item.getNote());
                    stepFourTime.setText(item.getDatetime());
                    // 显示第四层
                    stepFourLayout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    stepFiveTitle.setText(item.getNote());
                    stepFiveTime.setText(item.getDatetime());
                    // 显示第五层
                    stepFiveLayout.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    stepSixTitle.setText(item.getNote());
                    stepSixTime.setText(item.getDatetime());
                    // 显示第六层
                    stepSixLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onError(String message) {
        // Every failure is shown as a network error, and the message is not displayed.
        LoadingUtils.dismiss();
        exceptionView.showNetError();
    }
}
