/*
 * Gets the app's SQLite database in place by copying a same-named file from the assets into the
 * databases directory. The constructor overwrites the shared static path with the one the context
 * reports. The static helpers use that path only after a helper instance has been built; before
 * that they use the hard-coded default. onCreate and onUpgrade are empty, so the schema comes only
 * from the copied file.
 */
package net.brivibex.tourguide.db.sys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.brivibex.log.Logger;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
	
	private static Logger log = Logger.getLogger(DatabaseOpenHelper.class);
	
	private static String DB_PATH = "/data/data/net.brivibex.tourguide/databases";

	private static String DB_NAME = "iTuner.sqlite";
	
	private static int DB_VERSION = 1;
	
	private Context context;

	public DatabaseOpenHelper(Context context) {
		super(context, DB_NAME , null, DB_VERSION);
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public static boolean isDatabaseExists(){
		File dbFile = new File(DB_PATH + "/" + DB_NAME);
		return dbFile.exists();
	}
	
	public static void initDatabaseFromAssets(Context context) throws Exception {
		log.debug("start copy db");
		InputStream in = context.getAssets().open(DB_NAME); 
		  
		File databasesDir = new File(DB_PATH);
		if(!databasesDir.exists()){
			databasesDir.mkdir();
		}
		
		File databaseFile = new File(DB_PATH + "/" + DB_NAME);
		// Any existing file is deleted and recreated, so the copy replaces the stored database
		// outright.
		if(databaseFile.exists()){
			databaseFile.delete();
		}
		databaseFile.createNewFile();		
		
		OutputStream os = new FileOutputStream(DB_PATH + "/" + DB_NAME);	    
			
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; each chunk is at most 1024 bytes.
		while ((length = in.read(buffer)) > 0){
			os.write(buffer, 0, length);
		}
		
		os.flush();
	    os.close();
	    in.close();
	    log.debug("copy db finished");
	    
	}

}
