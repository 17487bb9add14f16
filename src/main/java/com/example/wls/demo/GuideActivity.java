/*
 * Shows a three-page swipeable introduction built from layouts inflated once into pages.
 * GuidePagerAdapter adds and removes those same views as the ViewPager asks for them. The last
 * page's close button gets closeListener, a GuideCloseListener built with this activity.
 * markGuideShown stores the string "false" under guide_activity in the private my_pref
 * preferences.
 */
package com.example.wls.demo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import myview.StatusBarHelper;

public class GuideActivity extends AppCompatActivity {

    /**
     * The index in this list is the page position. The adapter returns these very views as its
     * page keys.
     */
    public ArrayList<View> pages;
    public ViewPager viewPager;
    private static final String PREF_NAME = "my_pref";
    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";

    private View.OnClickListener closeListener = new GuideCloseListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, R.color.transparent);
        setContentView(R.layout.activity_guide);
        LayoutInflater inflater = LayoutInflater.from(this);

        //初始化pages列表
        pages = new ArrayList<>();
        pages.add(inflater.inflate(R.layout.guide_fragment_0,null));
        pages.add(inflater.inflate(R.layout.guide_fragment_1,null));
        pages.add(inflater.inflate(R.layout.guide_fragment_2,null));

        viewPager = (ViewPager) findViewById(R.id.guide_viewpage);

        viewPager.setAdapter(new GuidePagerAdapter());
    }

    /**
     * commit writes synchronously and returns only after the write, unlike apply.
     */
    final void markGuideShown() {
        SharedPreferences.Editor sharedPref = getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit();
        sharedPref.putString(KEY_GUIDE_ACTIVITY, "false");
        sharedPref.commit();
    }

    class GuidePagerAdapter extends PagerAdapter {
        //销毁position位置的界面
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(pages.get(position));

        }
        //显示position位置的界面
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            // Position 2 is fixed as the last page, so adding or removing pages means changing
            // this index. The lookup runs on the whole pager, which finds the button inside the
            // page just added.
            if (position == 2) {
                ImageView btn = (ImageView) container.findViewById(R.id.btn_close_guide);
                btn.setOnClickListener(closeListener);
            }
            return pages.get(position);
        }
        //判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a view matches its key by identity.
            return view == object;
        }
        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {

        }
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);

        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no adapter state, and restoreState ignores whatever it is
            // given.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }


}
