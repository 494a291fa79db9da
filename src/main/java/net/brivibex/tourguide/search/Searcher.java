/*
 * Runs a text search over places and routes in the local SQLite database. find loads every row of
 * every place table and keeps the places whose combined English and Russian names and descriptions
 * contain all query words. It then gathers routes two ways: those with a step at a matching place,
 * and those whose own text contains all the words. Places come first in the results, then routes.
 */
package net.brivibex.tourguide.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.CursorWrapper;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.PlaceTypes;
import net.brivibex.tourguide.db.entity.Route;
import net.brivibex.tourguide.db.entity.RouteType;
import net.brivibex.tourguide.db.sys.DatabaseAccess;

public class Searcher extends DatabaseAccess
{
	private Logger log = Logger.getLogger(getClass());
	public Searcher(SQLiteDatabase sqLiteDatabase)
	{
		super(sqLiteDatabase);
	}

	/**
	 * Copies each column of the current cursor row into a string map keyed by column name. Place
	 * tables with different columns therefore all map to one class.
	 */
	private Place extractPlace(Cursor c)
	{
		Map<String, String> props = new HashMap<>();
		int colCount = c.getColumnCount();
		for (int i = 0; i < colCount; ++i)
		{
			props.put(c.getColumnName(i), c.getString(i));
		}
		Place p = new Place();
		p.setProps(props);
		return p;
	}

	public List<SearchResultItem> find(String query)
	{
		log.debug(String.format("start search for: '%s'", query));
		long start = System.currentTimeMillis();
		List<SearchResultItem> results = new ArrayList<>();
		// Words are split on single spaces after lowercasing, so "Old Temple" gives the tokens old
		// and temple. Two spaces in a row produce an empty token, which every text contains, so
		// that token filters nothing.
		String[] tokens = query.toLowerCase().split(" ");
		
		List<Place> places = new ArrayList<>();
		//первый проход - выбираем все записи из всех таблиц
		
		Cursor c;
		// Each place table of each place type is read in full, and every place remembers the type
		// it came from.
		for (PlaceTypes.PlaceType pt: PlaceTypes.PLACE_TYPES_MAP.values())
		{
			for (String table: pt.table_names)
			{
				String sql = "select * from " + table + ";";
				c = database.rawQuery(sql, null);
				if (c != null && c.moveToFirst())
				{
					do
					{
						Place p = extractPlace(c);
						p.setType(pt);
						places.add(p);
					}
					while(c.moveToNext());
				}
				c.close();
			}
		}
		//второй проход - фильтруем через Iterator.remove()
		
		for (int i = 0; i < tokens.length; ++i)
		{
			String token = tokens[i];
			Iterator<Place> placesIt = places.iterator();
			while(placesIt.hasNext())
			{
				Place pl = placesIt.next();
				// Every token must appear somewhere in the lowercased concatenation. A place is
				// dropped at the first token it lacks, so only places matching all words remain.
				String text = (pl.getName_en() + pl.getName_ru() + pl.getDescription_en() + pl.getDescription_ru()).toLowerCase();
				if (!text.contains(token))
				{
					placesIt.remove();
				}
			}
		}
		
		for (Place p: places)
		{
			results.add(new SearchResultItem(p));
		}
		Set<Route> routes = new HashSet<>();

		Map<Long, RouteType> routeTypes = ApplicationState.getState().getRoutes().getRouteTypes();

		//дополнительно, если были найдены какие-нибудь точки, загрузим те маршруты
		//в состав которых они входят
		
		if (!places.isEmpty())
		{

			// Joins points whose object_id is among the matched place ids, through route steps, to
			// their routes and prices. DISTINCT collapses the repeated rows a route yields when
			// several of its steps match.
			String queryFormat = "SELECT DISTINCT route.*, price.price FROM tg_rt_routes route, tg_rt_steps step, tg_prices price, tg_rt_points point " + 
					"WHERE point.object_id in (%s) AND step.point_id = point.id AND route.id = step.route_id AND price.id = route.sum_price_id;";
			// The id list is built only when places is non-empty, so the IN clause never receives
			// an empty list.
			c = database.rawQuery(String.format(queryFormat, getCommaDelimitedIdsString(places)), null);
			if (c != null && c.moveToFirst())
			{
				CursorWrapper cw = new CursorWrapper(c);
				do 
				{
					Route route = new Route();
					route.setId(cw.getLong("id"));
					route.setName_ru(cw.getString("name_ru"));
					route.setName_en(cw.getString("name_en"));
					route.setDescr_ru(cw.getString("description_ru"));
					route.setDescr_en(cw.getString("description_en"));
					route.setDistance(cw.getInt("sum_distance_km"));
					route.setInterval(cw.getInt("sum_interval_min"));
					route.setPrice(cw.getBigDecimal("price"));
					route.setDaysCount(cw.getInt("days_count"));
					// The type id must be present in the route types held by the application
					// state, since its names are read directly from the lookup result.
					RouteType rt = routeTypes.get(cw.getLong("type_id"));
					route.setType_en(rt.getName_en());
					route.setType_ru(rt.getName_ru());
					routes.add(route);
				} 
				while (cw.moveToNext());
			}
			if (c != null)
			{
				c.close();
			}
		}

		List<Route> allRoutes = new ArrayList<>();
		// Every route is loaded with its price, then filtered below by the same all-words rule
		// used for places.
		c = database.rawQuery("select rt.*, p.price from tg_rt_routes rt, tg_prices p where rt.sum_price_id = p.id;", null);
		if (c != null && c.moveToFirst())
		{
			CursorWrapper cw = new CursorWrapper(c);
			do 
			{
				Route route = new Route();
				route.setId(cw.getLong("id"));
				route.setName_ru(cw.getString("name_ru"));
				route.setName_en(cw.getString("name_en"));
				route.setDescr_ru(cw.getString("description_ru"));
				route.setDescr_en(cw.getString("description_en"));
				route.setDistance(cw.getInt("sum_distance_km"));
				route.setInterval(cw.getInt("sum_interval_min"));
				route.setPrice(cw.getBigDecimal("price"));
				route.setDaysCount(cw.getInt("days_count"));
				RouteType rt = routeTypes.get(cw.getLong("type_id"));
				route.setType_en(rt.getName_en());
				route.setType_ru(rt.getName_ru());
				allRoutes.add(route);
			} 
			while (cw.moveToNext());
			
			
		}
		c.close();
		
		for (int i = 0; i < tokens.length; ++i)
		{
			String token = tokens[i];
			Iterator<Route> routesIt = allRoutes.iterator();
			while(routesIt.hasNext())
			{
				Route rt = routesIt.next();
				String rtext = rt.getName_en() + rt.getName_ru() + rt.getDescr_en() + rt.getDescr_ru();
				if (!rtext.toLowerCase().contains(token))
				{
					routesIt.remove();
				}
			}
		}
		// Routes matched through places and routes matched by text are merged in a HashSet, whose
		// iteration order is unspecified.
		routes.addAll(allRoutes);
		for (Route route: routes)
		{
			results.add(new SearchResultItem(route));
		}
		
		log.debug(String.format("search finished in %s ms. found %s results",
				(System.currentTimeMillis() - start), results.size()));
		return results;
	}

	/**
	 * Joins the places' entity ids with a comma and a space, so ids 5, 9 and 12 give "5, 9, 12".
	 */
	private String getCommaDelimitedIdsString(List<Place> places)
	{
		StringBuilder sb = new StringBuilder();
		int size = places.size();
		for (int i = 0; i < size; ++i)
		{
			sb.append(places.get(i).getEntityId());
			if (i != size - 1)
			{
				sb.append(", ");
			}
		}
		return sb.toString();
	}
}
