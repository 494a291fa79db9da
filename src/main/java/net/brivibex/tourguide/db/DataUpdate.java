/*
 * Runs as an Android service that pulls changed tour data from a SOAP service and writes it into
 * the local SQLite database on a background thread. onStartCommand starts a worker only while
 * isRunning is false and shows a progress notification. When the worker finishes, it clears the
 * flag, hides the notification and stops the service. update() writes image thumbnails first, then
 * places, then the remaining tables (routes, points, prices, galleries and so on), each batch in
 * its own transaction. It moves the last-update timestamp forward only when no step threw.
 */
package net.brivibex.tourguide.db;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.StartupActivity;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.application.TourGuideApplication;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.PlaceTypes;
import net.brivibex.tourguide.i18n.I18n;
import net.brivibex.tourguide.util.PreferenceStore;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DataUpdate extends Service {

	/**
	 * Set by update() on the worker thread; every writer below goes through this field and assumes
	 * it is already open.
	 */
	private SQLiteDatabase database;
	private Logger log = Logger.getLogger(DataUpdate.class);
	/**
	 * Guards against starting a second worker: true from thread start until the worker resets it
	 * at the end of its run.
	 */
	private Boolean isRunning = new Boolean(false);
	/**
	 * Used both as the PendingIntent request code and as the notification id, so showNotification
	 * and hideNotification address the same notification.
	 */
	int NOTI_ID = 5123;
	/**
	 * INSERT OR REPLACE replaces a row that clashes on a unique key, so an item the server sends
	 * again overwrites its old row instead of failing.
	 */
	private String INSERT_IMAGE_THUMB = "INSERT OR REPLACE INTO tg_image_thumbnails (image_id,bin_data_128,bin_data_256,bin_data_512,mime_type) VALUES (?,?,?,?,?);";
	private String INSERT_OBJECT_TO_IMAGE_GALLERIES = "INSERT OR REPLACE INTO tg_object_to_image_galleries (entity_id,image_gallery_id) VALUES (?,?);";
	private String INSERT_IMAGE_GALLERIES = "INSERT OR REPLACE INTO tg_image_gallery (image_gallery_id,title_en,title_ru) VALUES (?,?,?);";
	private String INSERT_GALLERY_TO_IMAGES = "INSERT OR REPLACE INTO tg_gallery_to_images (image_id,image_gallery_id) VALUES (?,?);";

	private String INSERT_OBJECT_TO_PRICES = "INSERT OR REPLACE INTO tg_object_to_prices (entity_id,ordinal,price_id) VALUES (?,?,?);";
	private String INSERT_PRICES = "INSERT OR REPLACE INTO tg_prices(id,comment_en,comment_ru,currency,price) VALUES (?,?,?,?,?);";
	private String INSERT_TRANSFER_TYPES = "INSERT OR REPLACE INTO tg_rt_transfer_types (id,def_avg_speed_kmh,name_en,name_ru,description_en,description_ru) VALUES (?,?,?,?,?,?);";
	private String INSERT_ROUTE_TYPES = "INSERT OR REPLACE INTO tg_rt_route_types (id,name_en,name_ru,description_en,description_ru) VALUES (?,?,?,?,?);";
	private String INSERT_STEPS = "INSERT OR REPLACE INTO tg_rt_steps (step_id,ordinal,point_id,route_id,transfer_id) VALUES (?,?,?,?,?);";
	private String INSERT_TRANSFERS = "INSERT OR REPLACE INTO tg_rt_transfers (id,avg_speed_kmh,description_en,description_ru,distance_km,interal_min,is_overnight,price_id,transfer_type_id) VALUES (?,?,?,?,?,?,?,?,?);";
	private String INSERT_POINTS = "INSERT OR REPLACE INTO tg_rt_points (id,name_en,name_ru,description_en,description_ru,latitude,longtitude,object_id,object_type,is_overnight,price_id) VALUES (?,?,?,?,?,?,?,?,?,?,?);";
	private String INSERT_ROUTES = "INSERT OR REPLACE INTO tg_rt_routes (id,name_en,name_ru,description_en,description_ru,type_id,season_bitmask,icon_image_id,last_touched,create_timestamp,days_count,sum_distance_km,sum_interval_min,sum_price_id,start_point_id,finish_point_id) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		synchronized (isRunning) {
			// A start request arriving while an update is running only returns; it does not queue
			// a second run.
			if (!isRunning) {
				showNotification();
				Thread updateThread = new Thread(new Runnable() {

					@Override
					public void run() {
						// Background priority keeps the download and inserts from competing with
						// the UI thread.
						android.os.Process
								.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
						update();
						// The flag is cleared before stopSelf, so a later start request launches a
						// fresh worker.
						synchronized (isRunning) {
							isRunning = false;
							hideNotification();
							stopSelf();
						}
					}
				});
				updateThread.start();

				isRunning = true;
			}
			return START_STICKY_COMPATIBILITY;
		}
	}

	public void showNotification() {
		Intent intent = new Intent(this, StartupActivity.class);
		// Tapping the notification opens StartupActivity.
		PendingIntent pIntent = PendingIntent.getActivity(this, NOTI_ID, intent,
				0);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// setProgress(0, 0, true) shows an indeterminate bar, because the amount of work is not
		// known up front.
		Notification noti = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setProgress(0, 0, true)
				.setContentTitle("TourGuide")
				.setContentText(I18n.getString(R.string.data_update))
				.setContentIntent(pIntent).build();
		// FLAG_AUTO_CANCEL removes the notification when the user taps it; otherwise
		// hideNotification removes it when the worker ends.
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(NOTI_ID, noti);

	}

	public void hideNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTI_ID);
	}

	private void update() {
		Context context = TourGuideApplication.context;
		PreferenceStore prefs = PreferenceStore.instance(context);
		// No update runs until the bundled database has been set up, and none without an account,
		// since every service call is keyed by the account name.
		if (!prefs.isDatabaseFromAssetsInited()) {
			return;
		}
		String account = prefs.getAccountName();
		if (account == null || account.isEmpty()) {
			return;
		}
		log.debug("starting update");
		try {
			ApplicationState state = ApplicationState.getState();
			database = state.getDatabaseOpenHelper().getWritableDatabase();
			// lastUpdate bounds all three fetches below, so only items touched since then come
			// back.
			Date lastUpdate = prefs.getLastUpdatedData();

			DataUpdateService updateService = new DataUpdateService();
			// A throw from any of these calls jumps straight to the catch below, skipping the
			// remaining steps.
			updateImages(updateService, account, lastUpdate);
			updatePlaces(updateService, account, lastUpdate);

			Object response = updateService.getTouchedData(account, lastUpdate);
			// A response of any other shape, null included, writes nothing but still counts as
			// success and moves the timestamp forward.
			if (response instanceof SoapObject) {
				database.beginTransaction();
				updateData((SoapObject) response);
				database.setTransactionSuccessful();
				database.endTransaction();
			}
			// Reached only when none of the steps above threw. Image failures are logged inside
			// updateImages and thrown on, so they also keep the timestamp where it was.
			prefs.setLastUpdatedData(new Date());
			log.info("update completed");
		} catch (Exception e) {
			log.error("can't update data", e);
		} finally {
			// Ends a transaction that a failed step left open without marking it successful, which
			// rolls back that step's uncommitted writes.
			if (database != null && database.inTransaction()) {
				database.endTransaction();
			}
		}

	}

	private void removeTemp() {
		database.execSQL("delete from tg_object_to_image_galleries;");
		database.execSQL("delete from tg_image_gallery;");
		database.execSQL("delete from tg_gallery_to_images;");
		database.execSQL("delete from tg_object_to_prices;");
		database.execSQL("delete from tg_prices;");
	}

	/**
	 * Downloads the touched thumbnails page by page and writes them inside one transaction.
	 * yieldIfContendedSafely may commit the rows written so far when another thread waits, so a
	 * later failure rolls back only the rows since the last yield.
	 */
	private void updateImages(DataUpdateService updateService, String email,
			Date lastTouchedFrom) throws Exception {
		int imagesCount;
		try {
			imagesCount = updateService.getTouchedImagesCount(email,
					lastTouchedFrom);
			// Zero images returns before any transaction is opened.
			if (imagesCount == 0) {
				return;
			}
		} catch (Exception e) {
			log.error("", e);
			throw e;
		}
		log.debug("images = " + imagesCount);

		// The page count is imagesCount / pageSize + 1. For 5 images that is 3 pages at offsets 0,
		// 2 and 4. For 4 images it is also 3, and the last page starts at offset 4, past the final
		// image.
		int pageSize = 2;
		database.beginTransaction();
		for (int i = 0; i < (imagesCount / pageSize + 1); i++) {
			try {
				Object response = updateService.getTouchedImages(email,
						lastTouchedFrom, i * pageSize, pageSize);
				if (response instanceof Vector<?>) {
					@SuppressWarnings("unchecked")
					Vector<SoapObject> vector = (Vector<SoapObject>) response;
					for (SoapObject soapObject : vector) {
						updateImageThumb(soapObject);
						// Lets another thread waiting on the database run between rows.
						database.yieldIfContendedSafely();
					}
				} else if (response instanceof SoapObject) {
					// A page holding one image comes back as that image alone.
					updateImageThumb((SoapObject) response);
				}
			} catch (Exception e) {
				log.error("unable to load images", e);
				throw e;
			}
			log.debug("updated " + i * pageSize + " images");
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		log.debug("images update completed");
	}

	private void updateImageThumb(SoapObject prop) {
		// Compiles a fresh statement for each image. Only the 128 and 512 sizes are decoded from
		// Base64; bin_data_256 always gets an empty blob.
		SQLiteStatement stmnt = database.compileStatement(INSERT_IMAGE_THUMB);
		stmnt.bindString(1, String.valueOf(prop.getProperty("imageId")));
		stmnt.bindBlob(2,
				Base64.decode(String.valueOf(prop.getProperty("binData128"))));
		stmnt.bindBlob(3, new byte[0]);
		stmnt.bindBlob(4,
				Base64.decode(String.valueOf(prop.getProperty("binData512"))));
		stmnt.bindString(5, String.valueOf(prop.getProperty("mimeType")));
		stmnt.executeInsert();
	}

	/**
	 * Each child of the response is named after the kind of row it holds; the name picks the
	 * writer, and unknown names are skipped. Every child is cast to SoapObject before its name is
	 * checked. A primitive child of any name therefore throws ClassCastException, which update()
	 * catches, rolling back the whole batch.
	 */
	private void updateData(SoapObject data) {
		int count = data.getPropertyCount();
		for (int i = 0; i < count; i++) {
			SoapObject prop = (SoapObject) data.getProperty(i);
			PropertyInfo pi = new PropertyInfo();
			data.getPropertyInfo(i, pi);
			String name = pi.getName();
			if (name.equals("routes")) {
				updateRoutes(prop);
			} else if (name.equals("transfers")) {
				updateTransfers(prop);
			} else if (name.equals("points")) {
				updatePoints(prop);
			} else if (name.equals("steps")) {
				updateSteps(prop);
			} else if (name.equals("routeTypes")) {
				updateRouteTypes(prop);
			} else if (name.equals("prices")) {
				updatePrices(prop);
			} else if (name.equals("transferTypes")) {
				updateTransferTypes(prop);
			} else if (name.equals("objectToPrices")) {
				updateObjectToPrices(prop);
			} else if (name.equals("galleryToImages")) {
				updateGalleryToImages(prop);
			} else if (name.equals("imageGalleries")) {
				updateImageGalleries(prop);
			} else if (name.equals("objectToImageGalleries")) {
				updateObjectToImageGalleries(prop);
			}
		}
	}

	/**
	 * Values read with getProperty throw when the field is absent. The *Safely* variants return a
	 * string or a default instead, so only those fields may be missing.
	 */
	private void updateObjectToImageGalleries(SoapObject prop) {
		SQLiteStatement stmnt = database
				.compileStatement(INSERT_OBJECT_TO_IMAGE_GALLERIES);
		stmnt.bindString(1, String.valueOf(prop.getProperty("objectId")));
		stmnt.bindString(2,
				String.valueOf(prop
						.getPrimitivePropertySafelyAsString("imageGalleryId")));
		stmnt.executeInsert();
	}

	private void updateImageGalleries(SoapObject prop) {
		SQLiteStatement stmnt = database
				.compileStatement(INSERT_IMAGE_GALLERIES);
		stmnt.bindString(1, String.valueOf(prop.getProperty("id")));
		stmnt.bindString(
				2,
				String.valueOf(prop.getPrimitivePropertySafelyAsString(
						"title_en")));
		stmnt.bindString(
				3,
				String.valueOf(prop.getPrimitivePropertySafelyAsString(
						"title_ru")));
		stmnt.executeInsert();
	}

	private void updateGalleryToImages(SoapObject prop) {
		SQLiteStatement stmnt = database
				.compileStatement(INSERT_GALLERY_TO_IMAGES);
		stmnt.bindString(1, String.valueOf(prop.getProperty("imageId")));
		stmnt.bindString(2, String.valueOf(prop.getProperty("imageGalleryId")));
		stmnt.executeInsert();
	}

	private void updateObjectToPrices(SoapObject prop) {
		SQLiteStatement stmnt = database
				.compileStatement(INSERT_OBJECT_TO_PRICES);
		stmnt.bindString(1, String.valueOf(prop.getProperty("entityId")));
		stmnt.bindString(2, String.valueOf(prop.getProperty("ordinal")));
		stmnt.bindString(3, String.valueOf(prop.getProperty("priceId")));
		stmnt.executeInsert();
	}

	/**
	 * The price goes in as text through String.valueOf; the comments and currency are optional
	 * text.
	 */
	private void updatePrices(SoapObject prop) {
		SQLiteStatement stmnt = database.compileStatement(INSERT_PRICES);
		stmnt.bindString(1, String.valueOf(prop.getProperty("id")));
		stmnt.bindString(2,
				prop.getPrimitivePropertySafelyAsString("comment_en"));
		stmnt.bindString(3,
				prop.getPrimitivePropertySafelyAsString("comment_ru"));
		stmnt.bindString(4,
				prop.getPrimitivePropertySafelyAsString("currency"));
		stmnt.bindString(5, String.valueOf(prop.getProperty("price")));
		stmnt.executeInsert();
	}

	/**
	 * Maps the server's defAvgSpeed_kmh to def_avg_speed_kmh; names and descriptions are optional
	 * text.
	 */
	private void updateTransferTypes(SoapObject prop) {
		SQLiteStatement stmnt = database
				.compileStatement(INSERT_TRANSFER_TYPES);
		stmnt.bindString(1, String.valueOf(prop.getProperty("id")));
		stmnt.bindString(2,
				String.valueOf(prop.getProperty("defAvgSpeed_kmh")));
		stmnt.bindString(3, prop.getPrimitivePropertySafelyAsString("name_en"));
		stmnt.bindString(4, prop.getPrimitivePropertySafelyAsString("name_ru"));
		stmnt.bindString(5,
				prop.getPrimitivePropertySafelyAsString("description_en"));
		stmnt.bindString(6,
				prop.getPrimitivePropertySafelyAsString("description_ru"));
		stmnt.executeInsert();
	}

	private void updateRouteTypes(SoapObject prop) {
		SQLiteStatement stmnt = database.compileStatement(INSERT_ROUTE_TYPES);
		stmnt.bindString(1, String.valueOf(prop.getProperty("id")));
		stmnt.bindString(2, prop.getPrimitivePropertySafelyAsString("name_en"));
		stmnt.bindString(3, prop.getPrimitivePropertySafelyAsString("name_ru"));
		stmnt.bindString(4,
				prop.getPrimitivePropertySafelyAsString("description_en"));
		stmnt.bindString(5,
				prop.getPrimitivePropertySafelyAsString("description_ru"));
		stmnt.executeInsert();
	}

	/**
	 * A missing pointId or transferId comes back as null, and String.valueOf turns that into the
	 * text null rather than SQL NULL.
	 */
	private void updateSteps(SoapObject prop) {
		SQLiteStatement stmnt = database.compileStatement(INSERT_STEPS);
		stmnt.bindString(1, String.valueOf(prop.getProperty("id")));
		stmnt.bindString(2, String.valueOf(prop.getProperty("ordinal")));
		stmnt.bindString(3,
				String.valueOf(prop.getPropertySafely("pointId", null)));
		stmnt.bindString(4, String.valueOf(prop.getProperty("routeId")));
		stmnt.bindString(5,
				String.valueOf(prop.getPropertySafely("transferId", null)));
		stmnt.executeInsert();
	}

	/**
	 * The server's interval_min goes into column interal_min, as named in INSERT_TRANSFERS.
	 */
	private void updateTransfers(SoapObject prop) {
		SQLiteStatement stmnt = database.compileStatement(INSERT_TRANSFERS);
		stmnt.bindString(1, String.valueOf(prop.getProperty("id")));
		stmnt.bindString(2, String.valueOf(prop.getProperty("avgSpeed_kmh")));
		stmnt.bindString(3,
				prop.getPrimitivePropertySafelyAsString("description_en"));
		stmnt.bindString(4,
				prop.getPrimitivePropertySafelyAsString("description_ru"));
		stmnt.bindString(5, String.valueOf(prop.getProperty("distance_km")));
		stmnt.bindString(6, String.valueOf(prop.getProperty("interval_min")));
		// Stored as 1 or 0, as CursorWrapper.getBoolean reads it.
		stmnt.bindLong(7, Boolean.parseBoolean(String.valueOf(prop.getProperty("overnight"))) ? 1 : 0);
		stmnt.bindString(8, String.valueOf(prop.getProperty("priceId")));
		stmnt.bindString(9, String.valueOf(prop.getProperty("transferTypeId")));
		stmnt.executeInsert();
	}

	/**
	 * The server's longitude goes into column longtitude; overnight is stored as 1 or 0, as in
	 * updateTransfers.
	 */
	private void updatePoints(SoapObject prop) {
		SQLiteStatement stmnt = database.compileStatement(INSERT_POINTS);
		stmnt.bindString(1, String.valueOf(prop.getProperty("id")));
		stmnt.bindString(2, prop.getPrimitivePropertySafelyAsString("name_en"));
		stmnt.bindString(3, prop.getPrimitivePropertySafelyAsString("name_ru"));
		stmnt.bindString(4,
				prop.getPrimitivePropertySafelyAsString("description_en"));
		stmnt.bindString(5,
				prop.getPrimitivePropertySafelyAsString("description_ru"));
		stmnt.bindString(6, String.valueOf(prop.getProperty("latitude")));
		stmnt.bindString(7, String.valueOf(prop.getProperty("longitude")));
		stmnt.bindString(8, String.valueOf(prop.getProperty("objectId")));
		stmnt.bindString(9, String.valueOf(prop.getProperty("objectType")));
		stmnt.bindLong(10, Boolean.parseBoolean(String.valueOf(prop.getProperty("overnight"))) ? 1 : 0);
		stmnt.bindString(11, String.valueOf(prop.getProperty("priceId")));
		stmnt.executeInsert();
	}

	/**
	 * Binds the sixteen INSERT_ROUTES columns in order. The start and finish point ids are read
	 * with getPropertySafelyAsString, so they may be absent.
	 */
	private void updateRoutes(SoapObject prop) {
		SQLiteStatement stmnt = database.compileStatement(INSERT_ROUTES);
		stmnt.bindString(1, String.valueOf(prop.getProperty("id")));
		stmnt.bindString(2, prop.getPrimitivePropertySafelyAsString("name_en"));
		stmnt.bindString(3, prop.getPrimitivePropertySafelyAsString("name_ru"));
		stmnt.bindString(4,
				prop.getPrimitivePropertySafelyAsString("description_en"));
		stmnt.bindString(5,
				prop.getPrimitivePropertySafelyAsString("description_ru"));
		stmnt.bindString(6, String.valueOf(prop.getProperty("routeTypeId")));
		stmnt.bindString(7,
				String.valueOf(prop.getProperty("season_bitmask")));
		stmnt.bindString(8, String.valueOf(prop.getProperty("iconId")));
		stmnt.bindString(9, String.valueOf(prop.getProperty("lastTouched")));
		stmnt.bindString(10,
				String.valueOf(prop.getProperty("createTimestamp")));
		stmnt.bindString(11, String.valueOf(prop.getProperty("daysCount")));
		stmnt.bindString(12,
				String.valueOf(prop.getProperty("sumDistance_km")));
		stmnt.bindString(13,
				String.valueOf(prop.getProperty("sumInterval_min")));
		stmnt.bindString(14, String.valueOf(prop.getProperty("sumPriceId")));
		stmnt.bindString(15,
				prop.getPropertySafelyAsString("startPointId"));
		stmnt.bindString(16,
				prop.getPropertySafelyAsString("finishPointId"));
		stmnt.executeInsert();
	}

	/**
	 * Fetches places changed since lastTouched. A null response, or one that parses to no places,
	 * opens no transaction.
	 */
	public void updatePlaces(DataUpdateService service, String account,
			Date lastTouched) throws Exception {
		Object resp = service.getTouchedPlaces(account, lastTouched);
		if (resp != null) {
			List<Place> places = parseResponse(resp);
			if (places != null && !places.isEmpty()) {
				updatePlaces(places);
			}
		}
	}

	/**
	 * A place with a type goes to its own table by entity id; one without a type is treated as a
	 * city and matched by English name. Yields and rollbacks work as in updateImages.
	 */
	private void updatePlaces(List<Place> places) throws Exception {
		database.beginTransaction();
		for (Place place : places) {
			PlaceTypes.PlaceType objectType = place.getType();
			if (objectType != null) {
				updatePlace(objectType, place);
			} else {
				updateCity(place);
			}
			database.yieldIfContendedSafely();
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		log.debug(String.format("updated %s places", places.size()));
	}

	/**
	 * Finds the city row by name_en, or inserts one with name_en NULL through the null-column
	 * hack, then overwrites every prop column on that id. Example: props {a=x, b=null} become
	 * update it_cities set "a" = ?, "b" = ? where id = 7, with args [x, ""].
	 */
	private void updateCity(Place place) {
		String name_en = place.getName_en();
		// String.valueOf turns a null name into the text null for the lookup.
		String[] nameArgs = new String[] { String.valueOf(name_en) };
		long id;
		if (DatabaseUtils.queryNumEntries(database, "it_cities",
				"name_en = ?", nameArgs) == 0) {
			id = database.insert("it_cities", "name_en", null);
		} else {
			id = DatabaseUtils
					.longForQuery(database,
							"select id from it_cities where name_en = ?",
							nameArgs);
		}
		String query = "update it_cities set ";
		String setPart = "";
		List<Object> args = new ArrayList<Object>();
		Map<String, String> props = place.getProps();
		List<Map.Entry<String, String>> keys = new ArrayList<Map.Entry<String, String>>(
				props.entrySet());
		for (int i = 0; i < keys.size(); i++) {
			Map.Entry<String, String> ent = keys.get(i);
			String value = ent.getValue();
			setPart += quoteIdentifier(ent.getKey()) + " = ?";
			// A null value is stored as an empty string, not SQL NULL.
			args.add(value != null ? value : "");
			// A comma follows every assignment except the last.
			if (i != keys.size() - 1) {
				setPart += ", ";
			}
		}
		query += setPart + " where id = " + id;

		database.execSQL(query, args.toArray());
	}

	/**
	 * Wraps a column name in double quotes and doubles any quote inside, so a"b becomes "a""b" and
	 * a key from the server is read only as a column name.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Makes sure a row with this entity id exists, then sets every prop except entity_id. The id
	 * goes into the where clause, not the set list.
	 */
	private void updatePlace(PlaceTypes.PlaceType objectType, Place place) {
		Map<String, String> props = place.getProps();
		String table = place.getTargetTable();
		if (table.equals("tg_pl_hotels")) {
			hotelsCounter++;
		}
		Long entityId = place.getEntityId();
		// Creates a bare row first so the following UPDATE always has a row to change.
		if (!idExistsInTable(table, entityId)) {
			createRecord(table, entityId);
		}

		String query = "update " + table + " set ";
		String setPart = "";
		List<Object> args = new ArrayList<Object>();
		List<Map.Entry<String, String>> keys = new ArrayList<Map.Entry<String, String>>(
				props.entrySet());
		for (int i = 0; i < keys.size(); i++) {
			Map.Entry<String, String> ent = keys.get(i);
			if (!ent.getKey().equals("entity_id")) {
				String value = ent.getValue();
				// separator goes before every assignment except the first
				if (!setPart.isEmpty()) {
					setPart += ", ";
				}
				setPart += quoteIdentifier(ent.getKey()) + " = ?";
				args.add(value != null ? value : "");
			}
		}
		query += setPart + " where entity_id = " + entityId;

		database.execSQL(query, args.toArray());

	}

	int hotelsCounter = 0;

	/**
	 * Writes a row holding only entity_id. Here it is called only after idExistsInTable found no
	 * row, so it does not replace a filled row.
	 */
	private void createRecord(String table, long id) {
		String query = String.format("insert or replace into %s (entity_id) values (%s)",
				table, id);
		database.execSQL(query);
	}

	/**
	 * True when one or more rows carry this entity_id.
	 */
	private boolean idExistsInTable(String table, Long id) {
		return DatabaseUtils.queryNumEntries(database, table, "entity_id = "
				+ id) > 0;
	}

	/**
	 * Accepts a list of place objects or a lone place object; any other response yields null,
	 * which updatePlaces treats as nothing to do. Each place carries a props list of key/value
	 * entries and a type name.
	 */
	@SuppressWarnings("unchecked")
	private List<Place> parseResponse(Object resp) throws Exception {
		List<SoapObject> soPlaces = null;
		if (resp != null && resp instanceof List) {
			soPlaces = (List<SoapObject>) resp;
		} else if (resp != null && resp instanceof SoapObject) {
			soPlaces = new ArrayList<SoapObject>();
			soPlaces.add((SoapObject) resp);
		}

		List<Place> places = null;
		if (soPlaces != null) {
			places = new ArrayList<Place>();
			for (SoapObject so : soPlaces) {
				Place place = new Place();
				SoapObject propsSO = (SoapObject) so.getProperty("props");
				Map<String, String> props = new HashMap<String, String>();
				for (int i = 0; i < propsSO.getPropertyCount(); i++) {
					SoapObject entrySO = (SoapObject) propsSO.getProperty(i);

					try {
						SoapPrimitive keySP = (SoapPrimitive) entrySO.getProperty("key");
						Object valueObj = entrySO.getProperty("value");
						// A value that arrives as a SoapObject is kept as a null prop, later
						// written as an empty string. Values of any other kind are left out.
						if (valueObj instanceof SoapObject) {
							props.put(keySP.toString(), null);
						} else if (valueObj instanceof SoapPrimitive) {
							SoapPrimitive valueSP = (SoapPrimitive) valueObj;
							props.put(keySP.toString(), valueSP.toString());
						}
					} catch (Throwable e) {
						log.error(String.format("can't parse map.entry [%s]",
								String.valueOf(entrySO)), e);
					}
					
				}
				place.setProps(props);

				SoapPrimitive typeSP = (SoapPrimitive) so.getProperty("type");
				// The type name picks both the PlaceType and the target table. A null type sends
				// the place down the city path in updatePlaces(List).
				place.setType(PlaceTypes.getTypeByTypeName(typeSP.toString()));
				place.setTargetTable(PlaceTypes.getTargetTable(typeSP.toString()));
				places.add(place);
			}
		}
		return places;
	}
}
