/*
 * Base for data-access classes holding one SQLite database handle for subclasses.
 */
package net.brivibex.tourguide.db.sys;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseAccess {
	
	protected SQLiteDatabase database;
	
	public DatabaseAccess(SQLiteDatabase database) {
		this.database = database;
	}

}
