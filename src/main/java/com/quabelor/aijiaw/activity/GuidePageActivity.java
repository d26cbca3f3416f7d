/*
 * Shows a swipeable guide, either the bundled images or the image files in the guide directory,
 * chosen by the OPEN_TYPE extra, with a row of dots marking the current page. onCreate reads the
 * extra, then builds one adapter over the chosen list with a matching holder and sets the matching
 * CacheService flag. The dot row is resized to the page count, and a page listener moves the
 * highlight and watches scrolling. Dragging past the last page, so that the pager goes back to
 * idle without moving, opens MainActivity and finishes this screen.
 */
package com.quabelor.aijiaw.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.CBPageLimitedAdapter;
import com.quabelor.aijiaw.constant.FileConstant;
import com.quabelor.aijiaw.service.CacheService;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guild_page)
public class GuidePageActivity extends BaseActivity {

    @ViewInject(R.id.vp_guild_page)
    private ViewPager mViewPager;
    @ViewInject(R.id.ll_tag_layout)
    private LinearLayout mTagLayout;

    private CBPageLimitedAdapter mPagerAdapter;

    public static final String OPEN_TYPE = "com.quabelor.aijiaw.activity.guide.type";

    public static final int LOCAL_PIC = 0;
    public static final int NET_PIC = 1;

    private int mType;

    /**
     * Bundled guide images in page order; in LOCAL_PIC mode their count is the page count.
     */
    private Integer[] mResIds = {
            R.mipmap.guild_1,
            R.mipmap.guild_2,
            R.mipmap.guild_3,
            R.mipmap.guild_4,
            R.mipmap.guild_5,
    };

    /**
     * Index of the highlighted dot; it starts at 0, the pager's first page, so the first selection
     * greys dot 0.
     */
    private int mLastPos;
    /**
     * Previous scroll state, kept so onPageScrollStateChanged can spot a drag that went straight
     * to idle.
     */
    private int mLastState;
    /**
     * True only while the last page rests at offset 0; onPageScrolled recomputes it on each scroll
     * callback.
     */
    private boolean mIsReady2Go;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentExtra();
        initViewPager();
    }

    private void getIntentExtra() {
        // A missing extra reads as LOCAL_PIC; any other value, not only NET_PIC, takes the
        // directory branch in initViewPager.
        mType = getIntent().getIntExtra(OPEN_TYPE, LOCAL_PIC);
    }

    private void initViewPager() {
        if (mType == LOCAL_PIC) {
            List<Integer> resList = Arrays.asList(mResIds);

            mPagerAdapter = new CBPageLimitedAdapter(new CBViewHolderCreator<ResViewHolder>() {
                @Override
                public ResViewHolder createHolder() {
                    return new ResViewHolder();
                }
            }, resList);

            // 设置第一次打开标志
            CacheService.setFirstOpen(this, false);
        } else {
            // Pages are the files found in the guide directory, one page per file, shown in the
            // order of their names' orderBy (1.png, 2.png, ...). A directory that is gone or can't
            // be listed gives no pages.
            File file = new File(FileConstant.GUIDE_PAGE_PATH);
            if (file != null) {
                File[] list = file.listFiles();
                if (list == null) {
                    list = new File[0];
                }
                Arrays.sort(list, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        // Compares the integer before the first dot, so 2.png sorts before 10.png,
                        // where plain name order would put 10.png first. A name whose part before
                        // the dot is not an integer makes Integer.valueOf throw
                        // NumberFormatException out of the sort.
                        return Integer.valueOf(lhs.getName().split("\\.")[0]).compareTo(Integer.valueOf(rhs.getName().split("\\.")[0]));
                    }
                });
                List<File> fileList = Arrays.asList(list);

                mPagerAdapter = new CBPageLimitedAdapter(new CBViewHolderCreator<BitmapViewHolder>() {
                    @Override
                    public BitmapViewHolder createHolder() {
                        return new BitmapViewHolder();
                    }
                }, fileList);
                // 设置引导页是否打开标志
                CacheService.setIsGuidePageOk(this, false);
            }
        }

        mViewPager.setAdapter(mPagerAdapter);
        // One dot per page: the layout's five are cut to a shorter guide's pages, and a longer
        // guide gets more grey dots like them.
        while (mTagLayout.getChildCount() > mPagerAdapter.getCount()) {
            mTagLayout.removeViewAt(mTagLayout.getChildCount() - 1);
        }
        while (mTagLayout.getChildCount() < mPagerAdapter.getCount()) {
            ImageView tag = new ImageView(this);
            tag.setImageDrawable(getResources().getDrawable(R.drawable.oval_grey_view_pager_tag));
            // New dots copy the first dot's layout params, so their size and margins match the
            // layout's own dots.
            mTagLayout.addView(tag, new LinearLayout.LayoutParams((LinearLayout.LayoutParams) getTagImageView(0).getLayoutParams()));
        }
        // Keeps two pages on each side of the current one alive, so at most five page views are
        // held at once.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On the last page (index 4 of 5, for example) offset 0 means it is fully settled
                // and sets the flag; any partial scroll clears it.
                if (position == GuidePageActivity.this.mViewPager.getAdapter().getCount() - 1
                        && positionOffset == 0) {
                    mIsReady2Go = true;
                } else {
                    mIsReady2Go = false;
                }
            }

            // The old dot is found through mLastPos before that field is updated, so the highlight
            // follows the selected page.
            @Override
            public void onPageSelected(int position) {
                ((ImageView) GuidePageActivity.this.mTagLayout.getChildAt(position))
                        .setImageDrawable(getResources().getDrawable(R.drawable.oval_selected_view_pager_tag));

                ((ImageView) GuidePageActivity.this.mTagLayout.getChildAt(mLastPos))
                        .setImageDrawable(getResources().getDrawable(R.drawable.oval_grey_view_pager_tag));

                mLastPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a drag that ends without moving, while the last page is settled, passes
                // this test, which is an overscroll beyond the last page.
                if (mIsReady2Go && mLastState == ViewPager.SCROLL_STATE_DRAGGING
                        && state == ViewPager.SCROLL_STATE_IDLE) {
                    Intent i = new Intent(GuidePageActivity.this, MainActivity.class);
                    startActivity(i);
                    // finish takes the guide off the back stack, so Back from MainActivity does
                    // not return here.
                    finish();
                }
                // Stored after the check. A drag that moves goes DRAGGING, SETTLING, IDLE, so it
                // never matches the DRAGGING-then-IDLE pair.
                mLastState = state;
            }
        });
    }

    private ImageView getTagImageView(int i) {
        return (ImageView) mTagLayout.getChildAt(i);
    }

    /**
     * Shows one guide file per page. createView inflates the page layout and keeps its ImageView
     * for UpdateUI to fill.
     */
    static class BitmapViewHolder implements Holder<File> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.viewpage_guild, null, false);
            imageView = (ImageView) rl.findViewById(R.id.iv_guild_page);

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            return rl;
        }

        @Override
        public void UpdateUI(Context context, int position, File data) {
            // Decodes the whole file on each update; BitmapFactory returns null for a file it
            // can't decode, which leaves the page blank.
            imageView.setImageBitmap(BitmapFactory.decodeFile(data.getPath()));
        }
    }

    /**
     * Uses the same page layout as BitmapViewHolder, but fills it from a drawable resource id.
     */
    static class ResViewHolder implements Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.viewpage_guild, null, false);
            imageView = (ImageView) rl.findViewById(R.id.iv_guild_page);

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            return rl;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }
}
