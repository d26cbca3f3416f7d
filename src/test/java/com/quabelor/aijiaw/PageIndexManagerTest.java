/*
 * Checks that PageIndexManager steps through pages of a fixed size and that reset returns it to
 * the first page.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;

import com.quabelor.aijiaw.utils.PageIndexManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageIndexManagerTest {

    /** StartIndex and EndIndex are 1-based, inclusive item positions of consecutive pages. */
    @Test
    public void pagesAreOneBasedAndInclusive() {
        // With a page size of 8, page n spans (n-1)*8+1 to n*8, so pages 1, 2 and 3 give 1–8, 9–16
        // and 17–24.
        PageIndexManager pages = new PageIndexManager(8);
        assertPage(pages, 1, 8);
        pages.nextPage();
        assertPage(pages, 9, 16);
        pages.nextPage();
        assertPage(pages, 17, 24);
        pages.reset();
        assertPage(pages, 1, 8);
    }

    private static void assertPage(PageIndexManager pages, int start, int end) {
        assertEquals(start, pages.getStartPage());
        assertEquals(end, pages.getEndPage());
    }
}
