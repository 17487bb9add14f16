package imagelib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.wls.demo.R;

import java.util.Arrays;

/**
 * Full-screen pages of pictures with an "n/m" indicator.
 */
public class ImagePagerActivity extends FragmentActivity {
    private static final String EXTRA_URLS = "image_urls";
    private static final String EXTRA_POSITION = "image_index";

    ViewPager viewPager;
    TextView indicator;

    public static void startImagePagerActivity(Context context, int position, String[] urls) {
        context.startActivity(new Intent(context, ImagePagerActivity.class)
                .putExtra(EXTRA_URLS, urls)
                .putExtra(EXTRA_POSITION, position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagelib_image_pager);
        String[] urls = getIntent().getStringArrayExtra(EXTRA_URLS);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        viewPager = (ViewPager) findViewById(R.id.imagelib_pager);
        indicator = (TextView) findViewById(R.id.imagelib_indicator);
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), Arrays.asList(urls)));
        viewPager.addOnPageChangeListener(new PageIndicatorListener(this));
        indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.length));
        viewPager.setCurrentItem(position);
    }
}
