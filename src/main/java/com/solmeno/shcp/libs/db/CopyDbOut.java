/*
 * Copies the app's SQLite file from DB_PATH plus DB_NAME to a fixed file on external storage. It
 * runs only when called with null resources and external storage is mounted; failures are printed,
 * not thrown.
 */
package com.solmeno.shcp.libs.db;

import android.content.res.Resources;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

//将数据库文件复制到外部存储;
public class CopyDbOut {

    public static void doCopy(Resources resources) {
        // 只在未传入资源时执行复制
        if(resources != null)
            return;
        FileInputStream fi = null;
        FileOutputStream fo = null;
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED))
        {
            try{
                fi = new FileInputStream(BaseDao.DB_PATH + BaseDao.DB_NAME);
                // The destination name is fixed, so each copy overwrites the previous one.
                fo = new FileOutputStream("/sdcard/sndbs.db");
                int count = 0;
                byte[] buffer = new byte[1024 * 4];
                // Writes only the count bytes each read returned, so the last short chunk is not
                // padded out from the 4 KB buffer.
                while ((count = fi.read(buffer) )!= -1) {
                    fo.write(buffer, 0, count);
                }
            }catch(FileNotFoundException e)
            {
                e.printStackTrace();
            }catch(IOException e)
            {
                e.printStackTrace();
            }finally
            {
                // Each stream is closed in its own try, so a failed close of one still lets the
                // other close; close errors are ignored.
                if(fi != null)
                {
                    try
                    {
                        fi.close();
                    }catch(IOException e)
                    {

                    }
                }
                if(fo != null)
                {
                    try
                    {
                        fo.close();
                    }catch(IOException e)
                    {

                    }
                }
            }
        }
    }

}
