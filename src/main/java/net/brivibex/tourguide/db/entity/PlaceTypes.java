/*
 * Keeps a static registry of place categories that init fills once into PLACE_TYPES_MAP, keyed by
 * each category's name. Each PlaceType has one or more alias type names, Russian and English
 * titles, a table array parallel to the aliases, and resource and marker names. getTableByType
 * looks up by map key and returns the first table. getTypeByTypeName and getTargetTable resolve by
 * alias instead. Every lookup treats "Cities" as a special case outside the map. init must run
 * before any lookup, because until then the map is empty and the lookups throw.
 */
package net.brivibex.tourguide.db.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.brivibex.tourguide.filter.TableNotFoundException;
import net.brivibex.tourguide.i18n.I18n;

public final class PlaceTypes {

	/**
	 * Set only after every type has been put, so later calls to init skip re-registering.
	 */
	private static boolean inited;
	/**
	 * Keyed by PlaceType.name; filled by createPlaceType and public, so code outside this class
	 * can also change it.
	 */
	public static final Map<String, PlaceType > PLACE_TYPES_MAP = new HashMap<>();

	public static void init() {
		if (!inited) {
			PlaceType pt;

			// resOn and resOff hold paired resource names that differ by the _on suffix; marker is
			// the base name that getMarker turns into markers/<marker>.png.
			pt = createPlaceType("Park", "Parks", "Парки", "tg_pl_parks");
			pt.resOn = "park_on"; pt.resOff = "park"; pt.marker = "park";

			pt = createPlaceType("Monument", "Monuments", "Памятники", "tg_pl_monuments");
			pt.resOn = "monument_on"; pt.resOff = "monument"; pt.marker = "monument";

			pt = createPlaceType("Museum", "Museums", "Музеи", "tg_pl_museums");
			pt.resOn = "museum_on"; pt.resOff = "museum"; pt.marker = "teatr";

			pt = createPlaceType("Theater", "Theaters", "Театры", "tg_pl_theaters");
			pt.resOn = "teatr_on"; pt.resOff = "teatr"; pt.marker = "teatre";

			pt = createPlaceType("WaterPark", "WaterParks", "Аквапарки", "tg_pl_waterparks");
			pt.resOn = "swim_on"; pt.resOff = "swim"; pt.marker = "swim";

			pt = createPlaceType("Beach", "Beaches", "Пляжи", "tg_pl_beaches");
			pt.resOn = "beath_on"; pt.resOff = "beath"; pt.marker = "beach";

			pt = createPlaceType("Stadium", "Stadiums", "Стадионы", "tg_pl_stadiums");
			pt.resOn = "stadium_on"; pt.resOff = "stadium"; pt.marker = "stadium";

			pt = createPlaceType("Feed", "Feeds", "Точки питания", "tg_pl_feeds");
			pt.resOn = "food_on"; pt.resOff = "food"; pt.marker = "food";

			pt = createPlaceType("Subway", "Subway", "Метро", "tg_pl_subway");
			pt.resOn = "metro_on"; pt.resOff = "metro"; pt.marker = "metro";

			pt = createPlaceType("Hospital", "Hospitals", "Больницы", "tg_pl_hospitals");
			pt.resOn = "health_on"; pt.resOff = "health"; pt.marker = "medical";

			pt = createPlaceType("Pond", "Ponds", "Водоемы", "tg_pl_ponds");
			pt.resOn = "pond_on"; pt.resOff = "pond"; pt.marker = "pond";

			pt = createPlaceType("Sight", "Sights", "Места", "tg_pl_sights");
			pt.resOn = "place_on"; pt.resOff = "place"; pt.marker = "place";

			pt = createPlaceType("Hotel", "Hotels", "Отели", "tg_pl_hotels");
			pt.resOn = "hotel_on"; pt.resOff = "hotel"; pt.marker = "hotel";

			pt = createPlaceType("Temple", "Temples", "Храмы", "tg_pl_temples");
			pt.resOn = "temple_on"; pt.resOff = "temple"; pt.marker = "temple";

			pt = createPlaceType("Market", "Markets", "Торговые точки", "tg_pl_markets");
			pt.resOn = "shop_on"; pt.resOff = "shop"; pt.marker = "shop";

			pt = createPlaceType("Airport", "Airports", "Аэропорты", "tg_pl_airports");
			pt.resOn = "airport_on"; pt.resOff = "airport"; pt.marker = "airport";

			pt = createPlaceType("BusStation", "Bus stations", "Автовокзалы", "tg_pl_bus_stations");
			pt.resOn = "station_on"; pt.resOff = "station"; pt.marker = "bus";

			pt = createPlaceType("RailwayStation", "Railway Stations", "Вокзалы", "tg_pl_railway_stations");
			pt.resOn = "trainstation_on"; pt.resOff = "trainstation"; pt.marker = "train";

			// Only Port has several aliases: Port, Marina and Pier map by position to tg_pl_ports,
			// tg_pl_marinas and tg_pl_piers, and getTargetTable relies on that order.
			pt = createPlaceType("Port", new String[] {"Port", "Marina", "Pier"}, "Ports", "Порты", 
					new String[] {"tg_pl_ports", "tg_pl_marinas", "tg_pl_piers"});
			pt.resOn = "seaport_on"; pt.resOff = "seaport"; pt.marker = "seaport";
			
			pt = createPlaceType("Bazaar", "Bazaars", "Рынок", "tg_pl_bazaars");
			pt.resOn = "market_on"; pt.resOff = "market"; pt.marker = "market";

			pt = createPlaceType("Police", "Police", "Полиция", "tg_pl_police");
			pt.resOn = "police_on"; pt.resOff = "police"; pt.marker = "police";
			
			pt = createPlaceType("Resort", "Resorts", "Курорты", "tg_pl_resorts");
			pt.resOn = "beath_on"; pt.resOff = "beath"; pt.marker = "kurort";

			inited = true;
		}
	}
	
	private static PlaceType createPlaceType(String name, String[] type_names, String name_en, String name_ru, String[] table_names) {
		PlaceType pt = new PlaceType(name, type_names, name_en, name_ru, table_names);
		// A repeated name replaces the earlier entry in the map.
		PLACE_TYPES_MAP.put(name, pt);
		return pt;
	}

	private static PlaceType createPlaceType(String name, String name_en, String name_ru, String table_name) {
		// Single-alias form: the name is its own only alias, and the table array has one entry.
		return createPlaceType(name, new String[] {name}, name_en, name_ru, new String[] {table_name});
	}
	
	/**
	 * Looks up by map key, not by alias, so "Port" gives tg_pl_ports while "Marina" throws
	 * TableNotFoundException; "Cities" is answered without the map, and a null type throws
	 * NullPointerException.
	 */
	public static String getTableByType(String type) throws Exception {
		String s;
		if (type.equals("Cities")) {
			s = "it_cities";
		} else {
			if (PLACE_TYPES_MAP.get(type) == null)
				throw new TableNotFoundException(String.format("type '%s' not defined", type));
			s = PLACE_TYPES_MAP.get(type).table_names[0];
		}
		return s;
	}

	/**
	 * Scans every alias of every registered type. If two types shared an alias, HashMap iteration
	 * order would decide which one wins. An unknown name throws RuntimeException, except "Cities",
	 * which returns null.
	 */
	public static PlaceType getTypeByTypeName(String type) {
		for (PlaceType pt : PLACE_TYPES_MAP.values()) {
			for (String type_name : pt.type_names) {
				if (type_name.equals(type)) {
					return pt;
				}
			}
		}
		if (!type.equals("Cities")) {
			throw new RuntimeException("unable to find type = " + type);
		}
		return null;
	}
	
	public static PlaceType getTemples() {
		return getTypeByTypeName("Temple");
	}
	
	/**
	 * For example, a Place of type Beach gives markers/beach.png; a Place whose type was never set
	 * throws NullPointerException.
	 */
	public static String getMarker(Place place) {
		return "markers/" + place.getType().marker + ".png";
	}

	/**
	 * The private constructor means instances come only from createPlaceType; init assigns resOn,
	 * resOff and marker after construction.
	 */
	public static class PlaceType implements Serializable {
		private static final long serialVersionUID = -7240446025827001899L;

		public String name;
		/**
		 * Parallel to table_names: the alias at index i belongs to the table at index i.
		 */
		public String[] type_names;
		public String name_en;
		public String name_ru;
		public String[] table_names;

		public String resOn;
		public String resOff;
		public String marker;
		
		private PlaceType(String name, String[] type_names, String name_en, String name_ru, String[] table_names) {
			this.name = name;
			this.type_names = type_names;
			this.name_en = name_en;
			this.name_ru = name_ru;
			this.table_names = table_names;
		}
		
		public String getName() {
			return I18n.isRu() ? name_ru : name_en;
		}

		@Override
		public String toString() {
			return "PlaceType [table_name=" + Arrays.toString(table_names) + "]";
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Only the two titles and the tables count for equality; name, aliases and resource
			// fields do not affect equals or hashCode.
			result = prime * result + ((name_en == null) ? 0 : name_en.hashCode());
			result = prime * result + ((name_ru == null) ? 0 : name_ru.hashCode());
			result = prime * result + Arrays.hashCode(table_names);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PlaceType other = (PlaceType) obj;
			if (name_en == null) {
				if (other.name_en != null)
					return false;
			} else if (!name_en.equals(other.name_en))
				return false;
			if (name_ru == null) {
				if (other.name_ru != null)
					return false;
			} else if (!name_ru.equals(other.name_ru))
				return false;
			if (!Arrays.equals(table_names, other.table_names))
				return false;
			return true;
		}
	}

	/**
	 * "Cities" maps to null here, although getTableByType gives it_cities for the same input.
	 */
	public static String getTargetTable(String type) {
		if (type.equals("Cities")) {
			return null;
		} else {
			PlaceType placeType = getTypeByTypeName(type);
			// Finds the alias's index within its type, for example Pier at index 2 of Port, which
			// gives tg_pl_piers.
			int idx = 0;
			while(idx < placeType.type_names.length) {
				String tt = placeType.type_names[idx];
				if (tt.equals(type)) {
					break;
				}
				idx++;
			}
			// getTypeByTypeName matched this alias, so the loop breaks before idx passes the last
			// index.
			return placeType.table_names[idx];
		}
	}
}
