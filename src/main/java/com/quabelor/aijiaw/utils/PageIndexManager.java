/*
 * Tracks a 1-based item range for paged loading, with start and end positions derived from a page
 * size and a page counter. reset returns to the first page, and each nextPage advances the counter
 * and recomputes both ends.
 */
package com.quabelor.aijiaw.utils;

import com.quabelor.log.Logger;

/**
 * 页索引管理
 */
public class PageIndexManager
{

    private int mStartPage; //开始页
    private int mEndPage;   //结束页
    private int mPageSize;  //页大小
    private int mPageIndex; //页索引

    public PageIndexManager(int pageSize)
    {
        mPageSize = pageSize;
        this.reset();
    }

    public int getStartPage()
    {
        return mStartPage;
    }

    public void setStartPage(int startPage)
    {
        mStartPage = startPage;
    }

    public int getEndPage()
    {
        return mEndPage;
    }

    public void setEndPage(int endPage)
    {
        mEndPage = endPage;
    }

    public void nextPage()
    {
        // Uses the index before incrementing it; with page size 10, after reset (1..10) the first
        // call gives 11..20 and the next gives 21..30.
        mStartPage = mPageSize * mPageIndex + 1;
        ++mPageIndex;
        mEndPage = mPageSize * mPageIndex;
        Logger.e("Aye", "nextPage StartPage " + mStartPage + " EndPage " + mEndPage);
    }

    public void reset()
    {
        mStartPage = 1;
        mPageIndex = 1;
        mEndPage = mPageSize * mPageIndex;
    }

    @Override
    public String toString()
    {
        return "PageIndexManager{" +
                "mStartPage=" + mStartPage +
                ", mEndPage=" + mEndPage +
                ", mPageSize=" + mPageSize +
                ", mPageIndex=" + mPageIndex +
                '}';
    }
}
