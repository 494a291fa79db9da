/*
 * Wraps a Cursor so values are read by column name instead of index. The column names are captured
 * once in the constructor, and each getter resolves its index before delegating to the cursor.
 * Floats and BigDecimals are parsed from the column's text, and booleans come from the integer
 * value. Cursor movement and closing are passed straight through.
 */
package net.brivibex.tourguide.db;

import android.database.Cursor;

import java.math.BigDecimal;

public class CursorWrapper {
	private Cursor cursor;
	private String[] cols;

	public CursorWrapper(final Cursor cursor) {
		this.cursor = cursor;
		this.cols = cursor.getColumnNames();
	}

	public String getString(final String col) {
		return cursor.getString(colIdx(col));
	}
	
	public Long getLong(String col) {
		return cursor.getLong(colIdx(col));
	}
	
	public Integer getInt(String col) {
		return cursor.getInt(colIdx(col));
	}
	
	public BigDecimal getBigDecimal(String col) {
		// Parses the column's text, so a value that is not a decimal number throws
		// NumberFormatException.
		return new BigDecimal(cursor.getString(colIdx(col))); 
	}
	
	/**
	 * Linear, case-sensitive search on every call; an unknown name throws instead of returning -1.
	 */
	private int colIdx(String col) {
		for (int i=0; i<cols.length; i++) {
			if (cols[i].equals(col)) {
				return i;
			}
		}
		throw new RuntimeException(String.format("can't define index for col '%s' ", col));
	}
	
	public boolean moveToNext() {
		return cursor.moveToNext();
	}

	public Float getFloat(String col) {
		return Float.valueOf(getString(col));
	}

	public boolean getBoolean(String col) {
		// Any positive value counts as true, while 0 and negative values count as false.
		return getInt(col) > 0;
	}

	public short getShort(String col) {
		return cursor.getShort(colIdx(col));
	}

	public void close() {
		cursor.close();
	}

	public boolean moveToFirst() {
		return cursor.moveToFirst();
	}

	public byte[] getBlob(String col) {
		return cursor.getBlob(colIdx(col));
	}
}
