/*
 * Checks that DbUtils.read2DB turns the rows of an .xls sheet into LocationModel rows of the app
 * database. Each test writes a sheet with jxl into a temporary folder: a header row, then its data
 * rows. It imports the sheet, then reads the rows back by id through the same DbManager. Every
 * test row uses an id of 900001 or more, so the cleanup can remove exactly these rows. The cleanup
 * runs both before and after each test, so rows left by a run that stopped halfway cannot change
 * the next result.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.utils.DbUtils;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    /**
     * Written as row 0 of every sheet; writeSheet places each data value under the header of the
     * same index, so the data arrays must keep this column order.
     */
    private static final String[] HEADER = {"id", "name", "parentId", "config", "isExistChild", "domian", "isHot", "orderTag", "hotOrderNo"};

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private DbUtils mDbUtils;

    @Before
    public void setUp() throws Exception {
        // One shared instance bound to the Robolectric application, so the test and the importer
        // read and write the same database.
        mDbUtils = DbUtils.getInstance(RuntimeEnvironment.getApplication());
        // Runs the cleanup first as well, since a crashed earlier run may have skipped the @After.
        deleteTestRows();
    }

    /** The ids lie far above the app's own areas, which stay in location.db. */
    @After
    public void deleteTestRows() throws Exception {
        mDbUtils.getDbManager().delete(LocationModel.class, WhereBuilder.b("id", ">=", 900001));
    }

    @Test
    public void sheetRowsAfterTheHeaderAreImported() throws Exception {
        File sheet = writeSheet(new String[][]{
                {"900001", "测试省", "0", "", "1", "sheng", "0", "C", "0"},
                {"900002", "测试市", "900001", "cfg", "0", "shi", "1", "C", "3"}});

        // True means every data row was stored.
        assertTrue(mDbUtils.read2DB(sheet));

        DbManager db = mDbUtils.getDbManager();
        LocationModel city = db.findById(LocationModel.class, 900002);
        assertEquals("测试市", city.getName());
        // The parentId text "900001" comes back as an int, linking the city to the province row
        // above it.
        assertEquals(900001, city.getParentId());
        assertEquals("cfg", city.getConfig());
        assertEquals(0, city.getIsExistChild());
        assertEquals("shi", city.getDomian());
        assertEquals(1, city.isHot());
        assertEquals("C", city.getOrderTag());
        assertEquals(3, city.getHotOrderNo());
        // The province's isExistChild of 1 is read from the fifth column of the first data row.
        assertEquals(1, db.findById(LocationModel.class, 900001).getIsExistChild());
    }

    @Test
    public void aBadRowEndsTheImportKeepingTheRowsBefore() throws Exception {
        File sheet = writeSheet(new String[][]{
                {"900001", "测试省", "0", "", "1", "sheng", "0", "C", "0"},
                {"900002", "测试市", "", "", "0", "shi", "0", "C", "0"},
                {"900003", "测试区", "900001", "", "0", "qu", "0", "C", "0"}});

        // The second row's parentId is empty, so the import reports false; the checks below show
        // the first row stays stored, while neither the failing row nor the valid row after it is
        // stored.
        assertFalse(mDbUtils.read2DB(sheet));

        DbManager db = mDbUtils.getDbManager();
        assertEquals("测试省", db.findById(LocationModel.class, 900001).getName());
        assertNull(db.findById(LocationModel.class, 900002));
        assertNull(db.findById(LocationModel.class, 900003));
    }

    private File writeSheet(String[][] rows) throws Exception {
        // newFile fails if the name already exists; the rule gives each test a fresh folder, so
        // one call per test works.
        File file = mFolder.newFile("area.xls");
        WritableWorkbook book = Workbook.createWorkbook(file);
        WritableSheet sheet = book.createSheet("area", 0);
        for (int column = 0; column < HEADER.length; column++) {
            sheet.addCell(new Label(column, 0, HEADER[column]));
        }
        for (int row = 0; row < rows.length; row++) {
            for (int column = 0; column < HEADER.length; column++) {
                // Data rows start at sheet row 1 because row 0 holds the header; each given row
                // needs at least HEADER.length values or the indexing throws.
                sheet.addCell(new Label(column, row + 1, rows[row][column]));
            }
        }
        // The cells reach the file only on write(); close() then releases the workbook before
        // read2DB opens the file.
        book.write();
        book.close();
        return file;
    }
}
