/*
 * Shows four onboarding images in a swipeable pager and reveals a start button only as the last
 * page comes into view. onCreate builds the page ImageViews first, then initDots, which creates
 * the page dots and attaches the adapter and page listener. onPageScrolled fades the button in
 * while swiping from the third page to the fourth. onPageSelected enables the button's click only
 * on the last page. Tapping it opens the home route, clears the first-open flag and finishes.
 */
package com.telbevik.malltoc.ui.startup;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ImageTransform;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.ImagePagerAdapter;
import com.telbevik.malltoc.PrefsFactory;
import com.telbevik.malltoc.prefs.UserSp;

import java.util.ArrayList;

public class GuideActivity extends DoubleBackExitActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Pages appear in this order, and dots are sized from this array's length; onPageScrolled uses
     * fixed positions 2 and 3, which are the last two pages only while there are four entries.
     */
    private static int[] guideImages = {
            R.drawable.guide_1,
            R.drawable.guide_2,
            R.drawable.guide_3,
            R.drawable.guide_4
    };
    private ArrayList<ImageView> imageViews;
    private ViewPager viewPager;
    private ImageView[] dots; // 引导游的小圆点
    private UserSp userSp;
    private TextView btnStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        userSp = PrefsFactory.get(this, UserSp.class);
        viewPager = findViewById(R.id.guide_ViewPager);
        btnStart = findViewById(R.id.btn_start);
        // The button starts with zero alpha and no listener, so it is invisible and ignores taps
        // until scrolling reaches the last pages.
        btnStart.getBackground().setAlpha(0); //设置背景透明度
        btnStart.setTextColor(Color.argb(0, 0xff, 0x55, 0x55));
        btnStart.setOnClickListener(null);
        // initPages must run first, because initDots loops over imageViews and passes that list to
        // the pager adapter.
        initPages();
        initDots();
    }

    private void initPages() {
        ViewPager.LayoutParams mParams = new ViewPager.LayoutParams();
        imageViews = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            // Glide loads each image asynchronously through ImageTransform, and the view joins the
            // list at once, so pages can show before their bitmap arrives.
            Glide.with(this).load(guideImages[i])
                    .apply(new RequestOptions().transform(new ImageTransform()))
                    .into(iv);
            imageViews.add(iv);
        }
    }

    private void initDots() {
        LinearLayout linearLayout = findViewById(R.id.dot_Layout);
        // The dot container is hidden, but onPageSelected still keeps the dots' selected states in
        // step with the page.
        linearLayout.setVisibility(View.GONE);
        // These sizes are in pixels: 20x20 dots with 10 px on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        params.setMargins(10, 0, 10, 0);
        dots = new ImageView[guideImages.length];
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView mImage = new ImageView(this);
            mImage.setLayoutParams(params);
            mImage.setImageResource(R.drawable.selector_dot);
            if (i == 0) {//默认选中第一张图片
                mImage.setSelected(true);
            } else {
                mImage.setSelected(false);
            }
            dots[i] = mImage;
            linearLayout.addView(mImage);
        }
        viewPager.setAdapter(new ImagePagerAdapter(imageViews));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the page on the left. Settled on the last page, the offset is
        // 0, so the alpha is (1 - 0) * 255 = 255 and the button is fully opaque.
        if (position == 3) {
            Drawable background = btnStart.getBackground();
            int alpha = (int) ((1 - positionOffset) * 255);
            background.setAlpha(alpha);//设置背景透明度
            btnStart.setTextColor(Color.argb(alpha, 0xff, 0x55, 0x55));
        } else if (position == 2) {
            Drawable background = btnStart.getBackground();
            // As the fourth page slides in from page 2, the offset rises from 0 to 1. For example,
            // 0.5 * 255 = 127.5 truncates to alpha 127.
            int alpha = (int) (positionOffset * 255);
            background.setAlpha(alpha);//设置背景透明度
            btnStart.setTextColor(Color.argb(alpha, 0xff, 0x55, 0x55));
        } else {
            // On any earlier page the button stays fully transparent.
            btnStart.getBackground().setAlpha(0); //设置背景透明度
            btnStart.setTextColor(Color.argb(0, 0xff, 0x55, 0x55));
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the dot whose index equals the selected page is marked selected.
        for (int j = 0; j < dots.length; j++) {
            if (position == j) {
                dots[j].setSelected(true);
            } else {
                dots[j].setSelected(false);
            }
        }
        // The click listener exists only while the last page (index 3) is selected. Leaving that
        // page removes it again, so taps on the faded button do nothing.
        if (position == dots.length - 1) {
            btnStart.setOnClickListener(this::onClick);
        } else {
            btnStart.setOnClickListener(null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // The listener is attached only to btnStart, but the id is still checked before acting.
        if (v.getId() == R.id.btn_start) {
            Router.open(this, "mall2c:///HOME");
            // StartupActivity.navigateNext reads this flag with a default of true to decide
            // whether to open the guide route, so clearing it stops the guide from showing on
            // later launches.
            userSp.isFirstOpen().set(false);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is handed to handleExit from the base class instead of closing this screen
        // directly.
        handleExit();
    }
}
