/*
 * Copies a bundled SQLite database of cities from the app's raw resources into the package data
 * folder on first use, then opens it. Callers construct it with a Context, call openDatabase(11),
 * get the handle with getDatabase and release it with closeDatabase. getDatabase returns null
 * until an open succeeds. Failures while copying or opening are logged, reported through
 * MobclickAgent and leave the handle null.
 */
package com.android.rabit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.android.rabit.android_paimai.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
	

    private final int BUFFER_SIZE = 1024;
    public static final String PACKAGE_NAME = "com.android.rabit.android_paimai";
    public static final String DB_NAME = "city.s3db"; //保存的数据库文件名
    public static final String DB_NAME_bank = "bankinfo";
    /**
     * With a data directory of /data, this resolves to
     * /data/data/com.android.rabit.android_paimai.
     */
    public static final String DB_PATH = "/data"
                      + Environment.getDataDirectory().getAbsolutePath()
                      + "/" + PACKAGE_NAME;  //在手机里存放数据库的位置
    public static final String DB_CARINFO = "carinfo";
    private SQLiteDatabase database ;
    private File file = null;

    private Context context;

    public DBManager(final Context context) {
     Log.e("cc","DBManager");
     this.context = context;
    }

    /**
        * 打开数据库
        */
    public void openDatabase(final int style) {
    	Log.e("cc","openDatabase()");
    	// Only style 11, the city database, is handled; any other value leaves the current handle
    	// unchanged.
    	switch(style){
    	case 11:
    		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME,style);
    		break;
    	}
    }

    /**
        * 获取数据库
        */
    public SQLiteDatabase getDatabase() {
    	Log.e("cc","getDatabase()");
     return this.database;
    }

    /**
        * 打开数据库
        * @param dbfile 打开的数据库名称
        * @param style  标志符号,用于区分打开那个数据库
        * @return  SQLiteDatabase
        */
    private SQLiteDatabase openDatabase(final String dbfile,int style) {
      try {
       this.file = new File(dbfile);
       // The resource is copied only when the file is absent, so an existing copy is reused and is
       // not refreshed from the resource.
       if (!file.exists()) {
    	    Log.e("cc", "file");
        InputStream is = null;
        switch(style){
        case 11:
            is = this.context.getResources().openRawResource(R.raw.city);
        	break;
        }
        if(is != null){
        	Log.e("cc","is null");
        }
        // The copy is written to a temporary file that becomes dbfile only once complete, so a
        // copy that fails partway is made again on the next open.
        FileOutputStream fos = new FileOutputStream(dbfile + ".tmp");
        if(is != null){
        	Log.e("cc","fosnull");
        }
              // Copies in 1024-byte chunks until read returns 0 or -1; both streams are closed
              // even when a read or write fails.
              byte[] buffer = new byte[BUFFER_SIZE];
              int count = 0;
              try {
                  while ((count = is.read(buffer)) > 0) {
            	  fos.write(buffer, 0, count);
            	  
            	  Log.e("cc","while");
            	  fos.flush();
                  }
              } finally {
                  fos.close();
                  is.close();
              }
              new File(dbfile + ".tmp").renameTo(file);
       }
       // Opens the copied file, or creates an empty database at that path if the file is still
       // absent.
       this.database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
       return this.database;
      } catch (FileNotFoundException e){
    	  Log.e("cc", "File not found");
    	  MobclickAgent.reportError(context, e);
      } catch (IOException e) { 
    	  Log.e("cc", "IO exception");
    	  MobclickAgent.reportError(context, e);
      } catch(Exception e){
    		MobclickAgent.reportError(context, e);
    	  Log.e("cc", "exception "+e.toString());
      }
      return null;
    }

    /**
        * 关闭数据库
        */
	public void closeDatabase() {
    	Log.e("cc", "closeDatabase()");
     if(this.database!=null) 
    	 this.database.close();
    }

}
