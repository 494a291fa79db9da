/*
 * Reads image thumbnails stored as blobs in the local SQLite database and decodes them into
 * Bitmaps. An object's images are found by joining its entity_id through its galleries to the
 * images they contain, while a route's icon is found through the route's icon_image_id. Each
 * method runs one query on the inherited database, decodes the blob or blobs, and closes the
 * cursor.
 */
package net.brivibex.tourguide.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.Route;
import net.brivibex.tourguide.db.sys.DatabaseAccess;

public class Images extends DatabaseAccess {
	
	/**
	 * These sizes match the bin_data_<size> columns, e.g. 128 selects bin_data_128 in
	 * getImagesByObjectId.
	 */
	public static final int SIZE_128 = 128;
	public static final int SIZE_256 = 256;
	public static final int SIZE_512 = 512;	

	/**
	 * Selects every column of each matching thumbnail so that any size column can be read
	 * afterwards.
	 */
	private static final String SELECT_IMAGES_BY_PLACE_ID = 
		"SELECT img.* FROM tg_image_thumbnails img, tg_gallery_to_images gal_to_imgs, tg_object_to_image_galleries obj_to_gals WHERE obj_to_gals.entity_id = ? AND img.image_id = gal_to_imgs.image_id AND gal_to_imgs.image_gallery_id = obj_to_gals.image_gallery_id;";

	/**
	 * LIMIT 1 keeps a single row; with no ORDER BY, which image counts as first is whatever row
	 * SQLite returns first.
	 */
	private static final String SELECT_FIRST_IMAGE_128_BY_PLACE_ID = 
		"SELECT img.bin_data_128 FROM tg_image_thumbnails img, tg_gallery_to_images gal_to_imgs, tg_object_to_image_galleries obj_to_gals WHERE obj_to_gals.entity_id = ? AND gal_to_imgs.image_gallery_id = obj_to_gals.image_gallery_id AND img.image_id = gal_to_imgs.image_id LIMIT 1;";

	private static final String SELECT_FIRST_IMAGE_512_BY_PLACE_ID = 
		"SELECT img.bin_data_512 FROM tg_image_thumbnails img, tg_gallery_to_images gal_to_imgs, tg_object_to_image_galleries obj_to_gals WHERE obj_to_gals.entity_id = ? AND gal_to_imgs.image_gallery_id = obj_to_gals.image_gallery_id AND img.image_id = gal_to_imgs.image_id LIMIT 1;";
	
	private static final String SELECT_ROUTE_ICON_IMAGE_128_BY_ROUTE_ID = 
		"SELECT img.bin_data_128 FROM tg_rt_routes rt, tg_image_thumbnails img WHERE img.image_id = rt.icon_image_id AND rt.id = ?;";

	private Logger log = Logger.getLogger(this.getClass());
	
	public Images(SQLiteDatabase database) {
		super(database);
	}
	
	/**
	 * Returns null when the object has no image; LIMIT 1 means the loop decodes at most one blob.
	 */
	public Bitmap getFirstImage512ByObjectId(Long id) {
		Bitmap image = null;
		Cursor c = database.rawQuery(SELECT_FIRST_IMAGE_512_BY_PLACE_ID, new String[] {String.valueOf(id)});
		while(c.moveToNext()) {
			byte[] bin_data = c.getBlob(0);
			image = BitmapFactory.decodeByteArray(bin_data, 0, bin_data.length);
		}
		c.close();
		return image;		
	}
	
	/**
	 * Delegates with the place's entity id, the key that the gallery join matches on.
	 */
	public Bitmap getFirstImage128ByPlace(Place place) {
		return getFirstImage128ByObjectId(place.getEntityId());
	}

	public Bitmap getFirstImage128ByObjectId(Long id) {
		Bitmap image = null;
		Cursor c = database.rawQuery(SELECT_FIRST_IMAGE_128_BY_PLACE_ID, new String[] {String.valueOf(id)});
		while(c.moveToNext()) {
			byte[] bin_data = c.getBlob(0);
			image = BitmapFactory.decodeByteArray(bin_data, 0, bin_data.length);
		}
		c.close();
		return image;
	}

	/**
	 * Uses the route's id rather than an entity id, and reads the icon linked directly from the
	 * route row.
	 */
	public Bitmap getFirstImage128ByRoute(Route route) {
		Bitmap image = null;
		Cursor c = database.rawQuery(SELECT_ROUTE_ICON_IMAGE_128_BY_ROUTE_ID, new String[] {String.valueOf(route.getId())});
		while(c.moveToNext()) {
			byte[] bin_data = c.getBlob(0);
			image = BitmapFactory.decodeByteArray(bin_data, 0, bin_data.length);
		}
		c.close();
		return image;
	}

	/**
	 * size_param picks the column bin_data_<size_param>, e.g. 512 reads bin_data_512. The result
	 * keeps cursor order and is empty when nothing matches.
	 */
	public List<Bitmap> getImagesByObjectId(Long id, int size_param) {
		List<Bitmap> images = new ArrayList<Bitmap>();
		Cursor c = database.rawQuery(SELECT_IMAGES_BY_PLACE_ID, new String[] {String.valueOf(id)});
		if(c != null && c.moveToFirst()) {
			CursorWrapper cw = new CursorWrapper(c);
			do {
				byte[] bin_data = cw.getBlob("bin_data_" + size_param);
				Bitmap image = BitmapFactory.decodeByteArray(bin_data, 0, bin_data.length);
				images.add(image);
			} while(cw.moveToNext());
		}
		c.close();
		return images;
	}

}
