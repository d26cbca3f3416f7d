package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.utils.DbUtils;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

@RunWith(RobolectricTestRunner.class)
public class AreaImportTest {

    /** The app imports the bundled area sheet on its first start, and never again. */
    @Test
    public void areaSheetIsImportedOnFirstRunOnly() throws Exception {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        DbManager db = DbUtils.getInstance(app).getDbManager();
        Sheet sheet = Workbook.getWorkbook(app.getAssets().open("area.xls")).getSheet(0);
        assertEquals(sheet.getRows() - 1, db.selector(LocationModel.class).count());
        assertEquals("北京市", db.findById(LocationModel.class, 1).getName());

        // Keep only the sheet's last row: a second import would add the rows before it again.
        int lastId = Integer.parseInt(sheet.getCell(0, sheet.getRows() - 1).getContents());
        db.delete(LocationModel.class, WhereBuilder.b("id", "!=", lastId));
        try {
            app.onCreate();
            assertEquals(1, db.selector(LocationModel.class).count());
            assertNull(db.findById(LocationModel.class, 1));
            assertNotNull(db.findById(LocationModel.class, lastId));
        } finally {
            // The database outlives this test in the JVM: leave it whole for the screens' tests.
            db.delete(LocationModel.class);
            app.onCreate();
        }
    }
}
