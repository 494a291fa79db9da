/*
 * Reads places from local SQLite, where each PlaceType owns one or more tables. Every row becomes
 * a Place holding all its columns as strings in a property map, tagged with the type whose table
 * it came from. Prices linked to a place are read through a join table and ordered by their
 * ordinal.
 */
package net.brivibex.tourguide.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.application.TourGuideApplication;
import net.brivibex.tourguide.db.entity.Currency;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.PlaceTypes;
import net.brivibex.tourguide.db.entity.PlaceTypes.PlaceType;
import net.brivibex.tourguide.db.entity.Price;
import net.brivibex.tourguide.db.sys.DatabaseAccess;

public class Places extends DatabaseAccess {
	
	public static final String XML_VERSION_TAG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

	public static final String NAMESPACE = "http://tourguide.brivibex.net/";
	
	public static final String METHOD_NAME = "getTouchedPlaces";
	
	public static final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
	
	public static final String URL = TourGuideApplication.SERVER + "/TourGuideEJB/PublicPlacesService";
	
	public static final String TOUCHED_FROM_ARG_NAME = "touchedFrom";
	
	private Logger log = Logger.getLogger(this.getClass());
		
	public Places(SQLiteDatabase database) {
		super(database);
	}
	
	/**
	 * Table names are formatted straight into the SQL, so they must come from the PlaceType
	 * definitions. Results follow the order of the given types, then of each type's tables.
	 */
	public List<Place> getPlacesByObjectTypes(List<PlaceType> objectTypes) {
		List<Place> places = new ArrayList<Place>();
		Cursor c = null;
		for(PlaceType ot : objectTypes) {
			for(String table_name : ot.table_names) {
				c = database.rawQuery(String.format("select * from %1$s;", table_name), null);
				if(c != null && c.moveToFirst()) {
					do {
						Place p = extractPlace(c);
						p.setType(ot);
						places.add(p);
					} while(c.moveToNext());
				}				
				c.close();
			}
		}
		log.debug(String.format("for types %s found %s places", objectTypes, places.size()));
		return places;
	}	

	/**
	 * Closes the database handle passed to the constructor, after which any query through this
	 * instance fails.
	 */
	public void close() {
		database.close();
	}

	/**
	 * Every column is read as text, so numbers become their string form and SQL NULL becomes a
	 * null value in the map.
	 */
	private Place extractPlace(Cursor c) {
		Map<String, String> props = new HashMap<String, String>();
		final int colCount = c.getColumnCount();
		for(int i = 0; i < colCount; i++) {
			props.put(c.getColumnName(i), c.getString(i));
		}
		Place p = new Place();
		p.setProps(props);
		return p;
	}

	public List<Place> getTemples() {
		List<PlaceType> filterObjectTypes = new ArrayList<PlaceType>();
		filterObjectTypes.add(PlaceTypes.getTemples());
		return getPlacesByObjectTypes(filterObjectTypes);	
	}

	/**
	 * Tries the type's tables in order and returns the first row whose entity_id matches, or null
	 * when no table has it.
	 */
	public Place getPlaceById(String type, long objectId) {
		Place p = null;
		PlaceType pt = PlaceTypes.getTypeByTypeName(type);
		for(String tableName : pt.table_names) {
			Cursor c = database.rawQuery(String.format("select * from %1$s where entity_id = %2$s;", tableName, objectId), null);
			if(c != null && c.moveToFirst()) {
				p = extractPlace(c);
				p.setType(pt);
				c.close();
				return p;
			}
			c.close();
		}
		return p;
	}

	private static final String SELECT_PRICES_SQL = "select p.*, otp.ordinal from tg_object_to_prices otp, tg_prices p where otp.entity_id = ? and otp.price_id = p.id order by otp.ordinal asc";
	/**
	 * Each price is inserted at its ordinal index, which ArrayList allows only between 0 and the
	 * current size, so ordinals must run 0, 1, 2 and so on; ordinals 0, 1, 2 fill the list in
	 * order, while a first ordinal of 1 throws IndexOutOfBoundsException.
	 */
	public List<Price> getPricesForPlace(Place place) {
		List<Price> prices = new ArrayList<Price>();
		Cursor c = database.rawQuery(SELECT_PRICES_SQL, new String[] {String.valueOf(place.getEntityId())}); 
		if(c != null && c.moveToFirst()) {
			CursorWrapper cw = new CursorWrapper(c);
			do {
				Price price = new Price();
				price.setId(cw.getLong("id"));
				price.setComment_en(cw.getString("comment_en"));
				price.setComment_ru(cw.getString("comment_ru"));
				price.setCurrency(Currency.valueOf(cw.getString("currency")));
				price.setPrice(cw.getBigDecimal("price"));
				int ordinal = cw.getInt("ordinal");
				prices.add(ordinal, price);
			} while(cw.moveToNext());
		}
		c.close();
		return prices;
	}

	/**
	 * Reads every table of every registered type, in the iteration order of PLACE_TYPES_MAP.
	 */
	public List<Place> getAllPlaces() {
		List<Place> places = new ArrayList<Place>();
		for(PlaceType pt : PlaceTypes.PLACE_TYPES_MAP.values()) {
			for(String table : pt.table_names) {
				Cursor c = database.rawQuery("select * from " + table + ";", null);
				if(c != null && c.moveToFirst()) {
					do {
						Place place = extractPlace(c);
						place.setType(pt);
						places.add(place);
					} while(c.moveToNext());
				}
				c.close();				
			}
		}
		return places;
	}	
}
