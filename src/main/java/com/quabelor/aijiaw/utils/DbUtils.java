/*
 * Loads location rows from the first sheet of an Excel workbook into a local SQLite database
 * managed by xUtils. One shared instance is created on the first getInstance call. Its constructor
 * opens "location.db" in FileConstant.DATA_PATH at version 1, and read2DB then saves one
 * LocationModel per spreadsheet row through that manager.
 */
package com.quabelor.aijiaw.utils;

import android.content.Context;

import com.quabelor.aijiaw.constant.FileConstant;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.log.Logger;

import java.io.File;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * sqlite数据库工具
 *
 */
public class DbUtils
{

    private static DbUtils sDbUtils;
    private Context mContext;
    private DbManager mDbManager;
    private DbManager.DaoConfig mDaoConfig;

    private DbUtils(Context context)
    {
        mContext = context;

        //创建 数据库
        mDaoConfig = new DbManager.DaoConfig()
                .setDbName("location.db")
                .setDbDir(new File(FileConstant.DATA_PATH))
                .setDbVersion(1);
        try
        {
            // If opening fails, the exception is printed and mDbManager stays null, so
            // getDbManager returns null and read2DB returns false at its first save.
            mDbManager = x.getDb(mDaoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public static DbUtils getInstance(Context context)
    {
        // The Context from the first call is kept for the life of the instance; later arguments
        // are ignored.
        if (sDbUtils == null) {
            sDbUtils = new DbUtils(context);
        }
        return sDbUtils;
    }

    public void setDaoConfig(DbManager.DaoConfig daoConfig)
    {
        // This only replaces the stored config; the manager opened in the constructor keeps the
        // original one.
        mDaoConfig = daoConfig;
    }

    public DbManager getDbManager()
    {
        return mDbManager;
    }

    public boolean read2DB(File file)
    {
        boolean success = false;
        Workbook book = null;

        try
        {
            book = Workbook.getWorkbook(file);
            Sheet sheet = book.getSheet(0);//获得第一个工作表对象

            // The loop starts at row 1, so row 0 is treated as a header and never imported.
            for (int i = 1; i < sheet.getRows(); i++)
            {
                LocationModel lm = new LocationModel();
                for (int j = 0; j < sheet.getColumns(); j++)
                {
                    Cell cell = sheet.getCell(j, i);//第j列,第i行
                    // Column order is fixed as id, name, parentId, config, isExistChild, domian,
                    // isHot, orderTag and hotOrderNo; columns past index 8 are ignored.
                    switch (j){
                        case 0:
                            // A non-numeric cell makes Integer.valueOf throw, which ends the
                            // import and returns false.
                            lm.setId(Integer.valueOf(cell.getContents()));
                            break;
                        case 1:
                            lm.setName(cell.getContents());
                            break;
                        case 2:
                            lm.setParentId(Integer.valueOf(cell.getContents()));
                            break;
                        case 3:
                            lm.setConfig(cell.getContents());
                            break;
                        case 4:
                            lm.setIsExistChild(Integer.valueOf(cell.getContents()));
                            break;
                        case 5:
                            lm.setDomian(cell.getContents());
                            break;
                        case 6:
                            lm.setIsHot(Integer.valueOf(cell.getContents()));
                            break;
                        case 7:
                            lm.setOrderTag(cell.getContents());
                            break;
                        case 8:
                            lm.setHotOrderNo(Integer.valueOf(cell.getContents()));
                            break;
                    }
                }

                // Each row is saved as soon as it is read, so rows saved before a failure stay in
                // the database.
                mDbManager.save(lm);

                Logger.e("Aye", lm.toString());
            }

            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The workbook is closed whether or not every row was saved.
            if (book != null) {
                book.close();
            }
        }

        return success;
    }

}
