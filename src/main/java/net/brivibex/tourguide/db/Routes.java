/*
 * Reads tour routes, their ordered steps and the lookup tables they point to from SQLite, through
 * the database handle inherited from DatabaseAccess. getRoutesByFilter turns a RoutesFilter into
 * one SQL query over routes and their summary prices, and names each route's type through a map
 * from getRouteTypes. getPointTransferList first counts a route's steps, then loads its points and
 * its transfers into maps keyed by step ordinal and merges them per ordinal. Transfer types are
 * loaded once and kept in a field for later calls. The start and finish place methods turn the
 * object ids of routes' end points into Place objects through the application's Places.
 */
package net.brivibex.tourguide.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.entity.Currency;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.Point;
import net.brivibex.tourguide.db.entity.Price;
import net.brivibex.tourguide.db.entity.Route;
import net.brivibex.tourguide.db.entity.RouteType;
import net.brivibex.tourguide.db.entity.RoutesFilter;
import net.brivibex.tourguide.db.entity.Transfer;
import net.brivibex.tourguide.db.entity.TransferType;
import net.brivibex.tourguide.db.sys.DatabaseAccess;

public class Routes extends DatabaseAccess {

    private static Logger log = Logger.getLogger(Routes.class);
    
    /**
     * Loads every transfer type row; getTransferTypes runs it only to fill its cache.
     */
    private static String SELECT_TRANSFER_TYPES =
        "SELECT * FROM tg_rt_transfer_types;";
    
    /**
     * The single ? is the route id. Only steps that have a point, and whose point has a price row,
     * come back, in ascending ordinal order, so getPoints can key them by ordinal.
     */
    private static String SELECT_POINTS =
        "SELECT step.ordinal, point. *, price.comment_en, price.comment_ru, price.price, price.currency " +
        "FROM tg_rt_steps step, tg_rt_points point, tg_prices price " +
        "WHERE step.route_id = ? " +
        "AND   point.id = step.point_id " +
        "AND   price.id = point.price_id " +
        "ORDER BY step.ordinal ASC;";

    
    /**
     * Same shape as SELECT_POINTS, but joins each step to its transfer and the transfer's price
     * row; steps without a transfer are left out.
     */
    private static String SELECT_TRANSFERS =
        "SELECT step.ordinal, transfer. *, price.comment_en, price.comment_ru, price.price, price.currency " +
        "FROM tg_rt_steps step, tg_rt_transfers transfer, tg_prices price " +
        "WHERE step.route_id = ? " +
        "AND   transfer.id = step.transfer_id " +
        "AND   price.id = transfer.price_id " +
        "ORDER BY step.ordinal ASC;";


    /**
     * Returns one number, the count of step rows for the bound route id, read by getStepsCount.
     */
    private static String STEPS_COUNT =
        "select count(*) from tg_rt_steps where route_id = ?;";

    // key - id of tg_rt_transfer_types
    private Map<Long, TransferType> transferTypes;

    /**
     * The handle goes to DatabaseAccess; every query below runs on the database field that comes
     * from it.
     */
    public Routes(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Builds the route query from the filter. Null or zero fields add no condition. The day count
     * keeps routes of up to that many days, the other numeric bounds are strict (less than), and a
     * season mask keeps the routes that share a month with it. Each route joins to its summary
     * price row in tg_prices.
     */
    public List<Route> getRoutesByFilter(RoutesFilter filter) {
        List<Route> routes = new ArrayList<Route>();
        String selectPart =
            "select rt.*, p.price, p.currency from tg_rt_routes rt, tg_prices p";
        String endPart =
            ";";

        // Both flags start true and wherePart already holds the price join, so each filter
        // condition is appended after " AND ". For example, route type 3 and 5 days give " where
        // rt.sum_price_id = p.id  AND type_id = 3 AND days_count <= 5".
        boolean needWherePart = true;
        boolean needAndPart = true;
        String wherePart = " where rt.sum_price_id = p.id ";
        if (notZero(filter.getRouteTypeId())) {
            String sep = needAndPart ? " AND " : "";
            needWherePart = true;
            needAndPart = true;
            wherePart +=
                sep + "type_id = " + filter.getRouteTypeId();
        }
        if (notZero(filter.getDaysCount())) {
            String sep = needAndPart ? " AND " : "";
            needWherePart = true;
            needAndPart = true;
            wherePart +=
                sep + "days_count <= " + filter.getDaysCount();
        }
        if (notZero(filter.getSumPrice())) {
            String sep = needAndPart ? " AND " : "";
            needWherePart = true;
            needAndPart = true;
            wherePart +=
                sep + "p.price < " + filter.getSumPrice();
        }
        if (notZero(filter.getSumDistance_km())) {
            String sep = needAndPart ? " AND " : "";
            needWherePart = true;
            needAndPart = true;
            wherePart +=
                sep + "sum_distance_km < " + filter.getSumDistance_km();
        }
        if (notZero(filter.getSumInterval_h())) {
            String sep = needAndPart ? " AND " : "";
            needWherePart = true;
            needAndPart = true;
            // The filter holds hours while the column holds minutes, so a filter of 5 hours
            // becomes sum_interval_min < 300.
            wherePart +=
                sep + "sum_interval_min < " + (filter.getSumInterval_h().intValue() * 60);
        }
        // The season mask is the only value passed as a bound parameter, and it is the query's
        // only ?, so seasonArgs stays null when no season is set. For example, mask 6 keeps a
        // route with mask 4 because 4 & 6 = 4, but drops one with mask 1.
        String[] seasonArgs = null;
        if (filter.getSeasonBitmask() != null && filter.getSeasonBitmask() != 0) {
            String sep = needAndPart ? " AND " : "";
            needWherePart = true;
            needAndPart = true;
            wherePart +=
                sep + "(season_bitmask & ?) != 0";
            seasonArgs = new String[] {String.valueOf(filter.getSeasonBitmask())};
        }
        // Start and finish filters add aliased copies of tg_rt_points to the FROM list and match
        // their object_id to the filter place's entity id. Both set uses two aliases, spt and fpt;
        // one set uses a single alias pt joined to either the start or the finish column.
        if (filter.getStartPoint() != null ||
            filter.getFinishPoint() != null) {
            if (filter.getStartPoint() != null &&
                filter.getFinishPoint() != null) {
                String sep = needAndPart ? " AND " : "";
                selectPart +=
                    ", tg_rt_points spt, tg_rt_points fpt";
                wherePart +=
                    sep + "spt.id = rt.start_point_id AND fpt.id = rt.finish_point_id AND " +
                    			"spt.object_id = " + 
                          filter.getStartPoint().getEntityId() +
                    		" AND " +
                        "fpt.object_id = " + 
                        filter.getFinishPoint().getEntityId();
            } else if(
                filter.getStartPoint() != null &&
                filter.getFinishPoint() == null) {
                selectPart += ", tg_rt_points pt";
                String sep = needAndPart ? " AND " : "";
                wherePart +=
                    sep + 
                    "pt.id = rt.start_point_id AND pt.object_id = " + 
                    filter.getStartPoint().getEntityId();
            } else if(
                filter.getStartPoint() == null &&
                filter.getFinishPoint() != null) {
                selectPart += ", tg_rt_points pt";
                String sep = needAndPart ? " AND " : "";
                wherePart +=
                    sep + 
                    "pt.id = rt.finish_point_id AND pt.object_id = " + 
                    filter.getFinishPoint().getEntityId();
            }
        }
        String query = 
            selectPart +
            (needWherePart ? wherePart : "") +
            endPart;

        log.debug(String.format("query for routes from filter : '%s'", query));
        // The route types are read before the cursor is opened so that each row's type_id can be
        // resolved to English and Russian names. This costs one extra query per call, since
        // getRouteTypes does not cache.
        Map<Long, RouteType> routeTypes =
            getRouteTypes();

        Cursor rc = database.rawQuery(query, seasonArgs);
        CursorWrapper cw = new CursorWrapper(rc);
        while(cw.moveToNext()) {
            Route route = new Route();
            route.setId(cw.getLong("id"));
            route.setName_ru(cw.getString("name_ru"));
            route.setName_en(cw.getString("name_en"));
            route.setDescr_ru(cw.getString("description_ru"));
            route.setDescr_en(cw.getString("description_en"));
            route.setDistance(cw.getInt("sum_distance_km"));
            route.setInterval(cw.getInt("sum_interval_min"));
            // This price comes from the tg_prices row joined through sum_price_id, the route's
            // summary price.
            route.setPrice(cw.getBigDecimal("price"));
            route.setDaysCount(cw.getInt("days_count"));
            RouteType rt =
                routeTypes.get(cw.getLong("type_id"));
            route.setType_en(rt.getName_en());
            route.setType_ru(rt.getName_ru());

            log.debug("route: " + route);

            routes.add(route);
        }
        rc.close();


        return routes;
    }

    /**
     * Null and zero both mean that the filter field adds no condition.
     */
    private boolean notZero(Long val) {
        return val != null && val != 0;
    }
    private boolean notZero(Integer val) {
        // longValue gives a primitive long that can only be boxed to Long, so this calls the Long
        // overload above.
        return val != null && notZero(val.longValue());
    }
    
    private Route createDebugRoute() {
        Route route = new Route();
        route.setName_en("Отдых на тропических островах.");
        route.setDescr_ru("Несколько дней в Бангкоке, пляж Чавенг на Самуи и Half Moon Party на Пангане. Один человек. ");
        route.setType_ru("Туристический");
        route.setInterval(4);
        route.setPrice(new BigDecimal(73434.328125));
        route.setDistance(123453);
        route.setDaysCount(10);
        route.setId(4960L);

        return route;
    }
    
    /**
     * Scans the entries in the map's iteration order and returns the key of the first value that
     * equals the given one, or null if none matches.
     */
    private Object getKeyByValue(Map<?, ?> map, Object value) {
        for (Map.Entry<?, ?> ent : map.entrySet()) {
            if (ent.getValue().equals(value)) {
                return ent.getKey();
            }
        }
        return null;
    }

    /**
     * Builds a new map keyed by tg_rt_route_types id on every call; nothing is cached here, unlike
     * transfer types.
     */
    public Map<Long, RouteType> getRouteTypes() {
        Map<Long, RouteType> routeTypes =
            new HashMap<Long, RouteType>();
        Cursor c = database.rawQuery("select * from tg_rt_route_types", null);
        CursorWrapper cw = new CursorWrapper(c);
        while(cw.moveToNext()) {
            RouteType rt =
                new RouteType();
            Long id = cw.getLong("id");
            rt.setId(id);
            rt.setName_en(cw.getString("name_en"));
            rt.setName_ru(cw.getString("name_ru"));
            rt.setDescr_en(cw.getString("description_en"));
            rt.setDescr_ru(cw.getString("description_ru"));

            routeTypes.put(id, rt);
        }
        c.close();

        return routeTypes;
    }

    
    /**
     * Fills the map from the database on the first call and returns the same map afterwards.
     * getTransfers calls this once per row, so the cache keeps that to a single query.
     */
    public Map<Long, TransferType> getTransferTypes() {
        if (transferTypes == null) {
            transferTypes =
                new HashMap<Long, TransferType>();
            CursorWrapper cw =
                new CursorWrapper(
                    database.rawQuery(SELECT_TRANSFER_TYPES, null));
            while (cw.moveToNext()) {
                long id = cw.getLong("id");
                
                TransferType transferType = 
                    new TransferType();
                transferType.setId(id);
                transferType.setName_en(cw.getString("name_en"));
                transferType.setName_ru(cw.getString("name_ru"));
                transferType.setDescription_en(cw.getString("description_en"));
                transferType.setDescription_ru(cw.getString("description_ru"));

                transferTypes.put(id, transferType);

            }
            cw.close();
        }
        return transferTypes;
    }

    /**
     * longForQuery binds the route id to the compiled statement and returns the first column of
     * the single result row; the statement is closed right after.
     */
    private Long getStepsCount(Route route) {
        SQLiteStatement stmnt = database.compileStatement(STEPS_COUNT);
        Long stepsCount =
            DatabaseUtils.longForQuery(
                stmnt, 
                new String[] {String.valueOf(route.getId())});
        stmnt.close();
        log.debug(String.format("for route[%s] steps count '%s'", route.getId(), stepsCount));

        return stepsCount;
    }

    /**
     * The result maps each ordinal from 0 to stepsCount - 1 to a list holding that step's point,
     * then its transfer, either of which may be missing. For example, three steps with points at 0
     * and 2 and a transfer at 1 give {0:[point], 1:[transfer], 2:[point]}. Ordinals outside that
     * range are not read.
     */
    public Map<Integer, List<Object>> getPointTransferList(Route route) {
        Map<Integer, List<Object>> pointTransfers =
            new HashMap<Integer, List<Object>>();
        Long stepsCount = getStepsCount(route);
        log.info("step count = " + stepsCount);
        // A route with no steps returns an empty map without running the point and transfer joins.
        if (stepsCount == null || stepsCount == 0) {
            return pointTransfers;
        }
        
        Map<Integer, Point> points =
            getPoints(route);
        Map<Integer, Transfer> transfers =
            getTransfers(route);
        // The steps count bounds the loop, so a step with neither a point nor a transfer still
        // gets an empty list.
        for(int ordinal = 0; ordinal < stepsCount; ordinal ++) {
            Point point = points.get(ordinal);
            Transfer transfer = transfers.get(ordinal);

            List<Object> list =
                new ArrayList<Object>();
            if (point != null) {
                list.add(point);
            }
            if (transfer != null) {
                list.add(transfer);
            }
            pointTransfers.put(ordinal, list);
        }

        return pointTransfers;
    }

    /**
     * Keyed by step ordinal; if two rows share an ordinal, the later row replaces the earlier one
     * in the map.
     */
    private Map<Integer, Point> getPoints(Route route) {
        Map<Integer, Point> points =
            new HashMap<Integer, Point>();
        Cursor c =
            database.rawQuery(SELECT_POINTS, new String[] {String.valueOf(route.getId())});
        CursorWrapper cw = new CursorWrapper(c);
        
        while(cw.moveToNext()) {
            int ordinal = cw.getInt("ordinal");
            
            Price price = new Price();
            // price_id comes from the point's own columns, because the query takes only comment,
            // price and currency from tg_prices.
            price.setId(cw.getLong("price_id"));
            price.setPrice(cw.getBigDecimal("price"));
            price.setCurrency(Currency.valueOf(cw.getString("currency")));
            price.setComment_en(cw.getString("comment_en"));
            price.setComment_ru(cw.getString("comment_ru"));

            Point point = new Point();
            point.setId(cw.getLong("id"));
            point.setObjectId(cw.getLong("object_id"));
            point.setObjectType(cw.getString("object_type"));
            point.setName_en(cw.getString("name_en"));
            point.setName_ru(cw.getString("name_ru"));
            point.setDescription_en(cw.getString("description_en"));
            point.setDescription_ru(cw.getString("description_ru"));
            point.setLatitude(cw.getFloat("latitude"));
            point.setLongitude(cw.getFloat("longtitude"));
            point.setOvernight(cw.getBoolean("is_overnight"));
            point.setPrice(price);
            points.put(ordinal, point);
        }
        c.close();
        
        return points;
    }

    private Map<Integer, Transfer> getTransfers(Route route) {
        Map<Integer, Transfer> transfers =
            new HashMap<Integer, Transfer>();

        Cursor c =
            database.rawQuery(SELECT_TRANSFERS, new String[] {String.valueOf(route.getId())});
        CursorWrapper cw = new CursorWrapper(c);
        
        while (cw.moveToNext()) {
            // The ordinal is the key that getPointTransferList uses to pair this transfer with the
            // point of the same step.
            int ordinal = cw.getInt("ordinal");

            Transfer transfer = new Transfer();
            transfer.setId(cw.getLong("id"));
            
            transfer.setDescription_en(cw.getString("description_en"));
            transfer.setDescription_ru(cw.getString("description_ru"));
            
            transfer.setDistance_km(cw.getFloat("distance_km"));
            transfer.setInterval_min(cw.getShort("interal_min"));
            
            transfer.setOvernight(cw.getBoolean("is_overnight"));
            
            // price
            Price price = new Price();
            price.setId(cw.getLong("price_id"));
            price.setPrice(cw.getBigDecimal("price"));
            price.setCurrency(Currency.valueOf(cw.getString("currency")));
            price.setComment_en(cw.getString("comment_en"));
            price.setComment_ru(cw.getString("comment_ru"));

            transfer.setPrice(price);

            // The type is looked up in the cached transfer types by id; an id absent from that map
            // leaves the type null.
            transfer.setType(getTransferTypes().get(cw.getLong("transfer_type_id")));

            transfers.put(ordinal, transfer);
        }
        c.close();
        
        return transfers;
    }

    /**
     * Collects the place at which each route starts. Routes that share a start place add it once,
     * as far as Place's equals and hashCode treat the objects as equal.
     */
    public Set<Place> getRoutesStartPlaces() {
        Places places = ApplicationState.getState().getPlaces();
        Set<Place> startPlaces = new HashSet<Place>();
        
        String SELECT_START_ROUTE_POINTS = 
            "SELECT p.object_id, p.object_type FROM " +
            "tg_rt_points p, tg_rt_routes rt WHERE p.id = rt.start_point_id;";
        CursorWrapper cw = new CursorWrapper(
            database.rawQuery(SELECT_START_ROUTE_POINTS, null));
        while(cw.moveToNext()) {
            long objectId = cw.getLong("object_id");
            // An object_id of 0 marks a start point with no linked place, so no lookup is made for
            // it.
            if (objectId == 0) {
                continue;
            }
            String type = cw.getString("object_type");
            startPlaces.add(places.getPlaceById(type, objectId));
        }
        cw.close();

        return startPlaces;
    }

    /**
     * Works like getRoutesStartPlaces, but joins on finish_point_id, so it collects the places
     * where routes end.
     */
    public Set<Place> getRoutesFinishPlaces() {
        Places places = ApplicationState.getState().getPlaces();
        Set<Place> finishPlaces = new HashSet<Place>();
        
        String SELECT_FINISH_ROUTE_POINTS = 
            "SELECT p.object_id, p.object_type FROM " +
            "tg_rt_points p, tg_rt_routes rt WHERE p.id = rt.finish_point_id;";
        CursorWrapper cw = new CursorWrapper(
            database.rawQuery(SELECT_FINISH_ROUTE_POINTS, null));
        while(cw.moveToNext()) {
            long objectId = cw.getLong("object_id");
            // An object_id of 0 marks a finish point with no linked place, so it is skipped.
            if (objectId == 0) {
                continue;
            }
            String type = cw.getString("object_type");
            finishPlaces.add(places.getPlaceById(type, objectId));
        }
        cw.close();

        return finishPlaces;
    }

}
