/*
 * Converts search, geocoding and bus-routing replies from the protocol parse models into the SDK's
 * public result types, and turns SDK search options and points back into request form. Reply
 * coordinates are integers that are multiplied by 3.6 and then divided by 3600000 in coordinate,
 * which also rounds to six decimals; convertLatLngInput and the convertLatlng2* methods run the
 * other way. The large converters are built from the small point, node, shape and POI helpers, so
 * a change to coordinate or convertPoi2Info reaches bus lines, POIs, geocodes and shapes alike.
 * The methods keep no state of their own, but several rewrite their arguments in place. For null
 * input many return an empty object, while convertGeoItem2Info returns null.
 */
package com.belbetra.mapapi.search;

import android.text.TextUtils;

import com.belbetra.mapapi.model.GeoInfo;
import com.belbetra.mapapi.model.GeoShape;
import com.belbetra.mapapi.model.GeoShapes;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.app.api.CldPoiCitySearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiSearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiSmartSearchOption;
import com.belbetra.mapapi.search.app.model.CldBuslineResult;
import com.belbetra.mapapi.search.app.model.CldPoiDetailResult;
import com.belbetra.mapapi.search.app.model.CldProtSearch.CldRoutingLocation;
import com.belbetra.mapapi.search.app.model.CldProtSearch.CldRoutingResult;
import com.belbetra.mapapi.search.app.model.CldProtSearch.CldSearchInfo;
import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldGeoInfo;
import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldGeoNode;
import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldRGeoItem;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldBusLine;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldBusStation;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldSubPois;
import com.belbetra.mapapi.search.busline.BusPlanResult;
import com.belbetra.mapapi.search.busline.BusStation;
import com.belbetra.mapapi.search.busline.Busline;
import com.belbetra.mapapi.search.busline.OptionPath;
import com.belbetra.mapapi.search.busline.PassStationLine;
import com.belbetra.mapapi.search.busline.TransferPlan;
import com.belbetra.mapapi.search.busline.TransferSegment;
import com.belbetra.mapapi.search.busline.WalkSegment;
import com.belbetra.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belbetra.mapapi.search.poi.PoiBoundSearchOption;
import com.belbetra.mapapi.search.poi.PoiCitySearchOption;
import com.belbetra.mapapi.search.poi.PoiDetailResult;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldChangeSegment;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldPassPath;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldPtsChangeScheme;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldSegPath;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldStation;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldWalkSegment;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtCommon.GeoPoint;
import com.belbetra.ols.module.search.parse.ProtCommon.PCD;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoItem;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoLevel;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoNode;
import com.belbetra.ols.module.search.parse.ProtGeo.RGeoItem;
import com.belbetra.ols.module.search.parse.ProtSearch.FilterMenu;
import com.belbetra.ols.module.search.parse.ProtSearch.RoutingLocation;
import com.belbetra.ols.module.search.parse.ProtSearch.RoutingResult;
import com.belbetra.ols.module.search.parse.ProtSearch.SearchInfo;
import com.belbetra.ols.module.search.parse.ProtSearch.SearchResult;
import com.belbetra.ols.module.search.parse.ProtSpec.BusLineSpec;
import com.belbetra.ols.module.search.parse.ProtSpec.BusPlatformSpec;
import com.belbetra.ols.module.search.parse.ProtSpec.BusPlatforms;
import com.belbetra.ols.module.search.parse.ProtSpec.PoiSpec;
import com.belbetra.ols.tools.CldShapeCoords;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only static methods, so callers use it without creating an instance.
 */
public class CldModelUtil {
    
    public static final boolean SEARCH_FOR_SDK = true;

    /**
     * Applies only the 3.6 factor, so the result is still in the intermediate scale; the division
     * by 3600000 and the rounding happen later in coordinate, which callers must apply themselves.
     * A null point yields a freshly constructed LatLng.
     */
    private static LatLng convertGeoPoint2LatLng(GeoPoint geoPoint) {
        LatLng latLng = new LatLng();
        if (geoPoint != null) {
            latLng.latitude = geoPoint.y * 3.6;
            latLng.longitude = geoPoint.x * 3.6;

        }
        return latLng;
    }
    
    /**
     * The node's xy goes through convertGeoPoint2LatLng alone, so it stays in the 3.6-scaled form
     * without the coordinate step.
     */
    private static CldGeoNode convertGeoNode2CldGeoNode(GeoNode geoNode) {
        CldGeoNode node = new CldGeoNode();
        if (geoNode != null) {
            node.level = geoNode.level;
            node.name = geoNode.name;
            node.xy = convertGeoPoint2LatLng(geoNode.xy);
        }
        return node;
    } 
    
    /**
     * Maps the points one to one, so a null element becomes a default LatLng instead of being
     * dropped; a null list gives an empty list.
     */
    private static List<LatLng> convertGeoPoints2LatLngs(
            List<GeoPoint> geoPoints) {
        List<LatLng> latlngs = new ArrayList<LatLng>();
        if (geoPoints != null) {
            for (GeoPoint gp : geoPoints) {
                LatLng latLng = convertGeoPoint2LatLng(gp);
                latlngs.add(latLng);
            }
        }
        return latlngs;
    }
 
    /**
     * Each non-null spec is converted with the same parent, so when a parent is given every entry
     * takes the parent's address and province/city/district. convertPoi2Info always creates a
     * CldPoiInfo, so the instanceof check passes for every converted spec and only null specs are
     * left out.
     */
    private static List<CldPoiInfo> convertPois2CldPoiInfos(
            List<PoiSpec> list, PoiSpec parent) {
        List<CldPoiInfo> infos = new ArrayList<CldPoiInfo>();
        if (list != null) {
            PoiInfo pi = null;
            for (PoiSpec spec : list) {
                if (spec != null) {
                    pi = convertPoi2Info(spec, parent);
                    if (pi != null && pi instanceof CldPoiInfo) {
                        infos.add((CldPoiInfo) pi);
                    }

                }
            }
        } 
        return infos;
    }
    
    /**
     * Null nodes are not skipped: convertGeoNode2CldGeoNode turns each into an empty CldGeoNode,
     * so the output has the same length as the input.
     */
    private static List<CldGeoNode> convertGeoNodes2CldGeoNodes(
            List<GeoNode> geoNode) {
        List<CldGeoNode> nodes = new ArrayList<CldGeoNode>();
        if (geoNode != null) {
            CldGeoNode node = null;
            for (GeoNode gn : geoNode) {
                node = convertGeoNode2CldGeoNode(gn);
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Builds a request option from a bound search. Paging and keyword are always copied and city
     * is set empty, while the search area comes from the bounds. If the bounds or either corner is
     * null, no area is set.
     */
    public static CldPoiSearchOption convertBoundOptin2PoiOption(
            PoiBoundSearchOption option) {
        CldPoiSearchOption searchOption = new CldPoiSearchOption();
        if (option != null) {
            searchOption.pageCapacity = option.pageCapacity;
            searchOption.pageNum = option.pageNum;
            searchOption.keyword = option.keyword;
            searchOption.city = "";
            if (option.latLngBounds != null
                    && option.latLngBounds.northeast != null
                    && option.latLngBounds.southwest != null) {
                // A smart option keeps its rectangle as latLngBounds, with both corners and the
                // location scaled through convertLatLngInput, and also carries its category list,
                // pattern, key-value filters and menu.
                if (option instanceof CldPoiSmartSearchOption) {
                    CldPoiSmartSearchOption smart = (CldPoiSmartSearchOption) option;
                    if (smart.latLngBounds != null) {
                        searchOption.latLngBounds.northeast = convertLatLngInput(smart.latLngBounds.northeast);
                        searchOption.latLngBounds.southwest = convertLatLngInput(smart.latLngBounds.southwest);
                    }
                    searchOption.noJump = smart.noJump;
                    searchOption.lstOfCatgory = smart.lstOfCatgory;
                    searchOption.searchPattern = smart.searchPattern;
                    searchOption.searchFrom = smart.searchFrom;
                    searchOption.isAutoExpand = smart.isAutoExpand;
                    searchOption.isRoutEnd = smart.isRoutEnd;
                    searchOption.isHorizontal = smart.isHorizontal;
                    searchOption.location = convertLatLngInput(smart.location);
                    searchOption.lstOfKv = smart.lstOfKv;
                    searchOption.menu = smart.menu;
                } else {
                    // A plain bound option becomes a four-point ring in lstOfLatLng: the northeast
                    // corner, a point with the northeast latitude and southwest longitude, the
                    // southwest corner, then a point with the southwest latitude and northeast
                    // longitude. Bounds from (30,114) to (31,115) give (31,115), (31,114),
                    // (30,114), (30,115), each then scaled by convertLatLngInput.
                    LatLng ne = new LatLng(option.latLngBounds.northeast.latitude, option.latLngBounds.southwest.longitude);
                    searchOption.lstOfLatLng.add(convertLatLngInput(option.latLngBounds.northeast));
                    searchOption.lstOfLatLng.add(convertLatLngInput(ne));
                    LatLng sw = new LatLng(option.latLngBounds.southwest.latitude, option.latLngBounds.northeast.longitude);
                    searchOption.lstOfLatLng.add(convertLatLngInput(option.latLngBounds.southwest));
                    searchOption.lstOfLatLng.add(convertLatLngInput(sw));
                    searchOption.noJump = true;
                }
            }
        }
        return searchOption;
    }

    /**
     * Builds the Cld form of a bus line. It follows convertBusLineSpec2Info, but also fills
     * platforms.platforms next to addBusStation, copies each station's subways, and formats the
     * times as strings with SearchUtils.formTime instead of building Date objects.
     */
    public static CldBusLine convertBusLineSpec2CldBusLine(BusLineSpec spec) {
        CldBusLine cldBusline = new CldBusLine();
        if (spec != null) {
            BusPlatforms platform = spec.platforms;
            cldBusline.type = spec.type;
            if (platform != null) {
                if (platform.platforms != null) {
                    int size = platform.platforms.size();
                    for (int i = 0; i < size; i++) {
                        CldBusStation cldBusStation = new CldBusStation();
                        BusPlatformSpec stationSpec = platform.platforms.get(i);
                        // The raw station point is multiplied by 3.6 and then passed through
                        // coordinate, giving the same final scale as other converted points.
                        // stationSpec.xy is read without a null check.
                        cldBusStation.location.latitude = stationSpec.xy.y * 3.6;
                        cldBusStation.location.longitude = stationSpec.xy.x * 3.6;
                        cldBusStation.location = coordinate(cldBusStation.location);
                        cldBusStation.id = stationSpec.id;
                        cldBusStation.name = stationSpec.name;
                        cldBusStation.address = stationSpec.address;
                        // Every station takes the line's type parsed as an integer. If the line
                        // type is not a number, the exception is printed and the station keeps its
                        // default type.
                        try {
                            cldBusStation.type = Integer
                                    .parseInt(cldBusline.type);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        // The station's address holds line names separated by semicolons, and each
                        // piece becomes a PassStationLine that carries only a name. For "1;5;12"
                        // the station gets three entries.
                        if (!TextUtils.isEmpty(stationSpec.address)) {
                            String[] passLineNames = stationSpec.address
                                    .split(";");
                            if (passLineNames != null) {
                                for (String lineName : passLineNames) {
                                    PassStationLine psl = new PassStationLine();
                                    psl.name = lineName;
                                    cldBusStation.passStationLines.add(psl);
                                }
                            }
                        }
                        cldBusStation.location = cldBusStation.location;
                        cldBusStation.id = cldBusStation.id;
                        cldBusStation.name = cldBusStation.name;
                        cldBusStation.passStationLines = cldBusStation.passStationLines;
                        cldBusStation.subways = stationSpec.subways;
                        cldBusline.platforms.platforms.add(cldBusStation);
                        cldBusline.addBusStation(cldBusStation);
                    }
                }
            }
            // Times are formatted by SearchUtils.formTime here, while the public Busline converter
            // builds Date objects from the same fields.
            cldBusline.startTime = SearchUtils.formTime(spec.start_time);
            cldBusline.endTime = SearchUtils.formTime(spec.end_time);
            cldBusline.setWayPoints (convertGeoShape2LatLngs(spec.shape));
            if (spec.city != null) {
                String adcode = String.valueOf(spec.city.adcode);
                // If the adcode's decimal text has five digits or starts with "85", the province
                // name is used as the city; otherwise the city name is used. An adcode of 12345 or
                // 851234 picks the province, and 123456 picks the city.
                if (!(adcode.length() == 5 || adcode.indexOf("85") == 0)) {
                    cldBusline.city = spec.city.city;
                } else {
                    cldBusline.city = spec.city.province;
                }
            }
            cldBusline.name = spec.name;
            // An empty length string leaves the line's default length in place.
            if (!TextUtils.isEmpty(spec.length)) {
                cldBusline.length = spec.length;
            }
            cldBusline.type = spec.type;
            cldBusline.id = spec.id;
        }
        return cldBusline;
    }
    
    /**
     * Converts a protocol bus line into the public Busline. Stations are built like those of the
     * Cld variant, and the start and end times become Date objects.
     */
    public static Busline convertBusLineSpec2Info(BusLineSpec spec) {
        Busline busline = new Busline();
        if (spec != null) {
            BusPlatforms platform = spec.platforms;
            busline.type = spec.type;
            if (platform != null) {
                if (platform.platforms != null) {
                    int size = platform.platforms.size();
                    for (int i = 0; i < size; i++) {
                        BusStation busStation = new BusStation();
                        BusPlatformSpec stationSpec = platform.platforms.get(i);
                        busStation.location.latitude = stationSpec.xy.y * 3.6;
                        busStation.location.longitude = stationSpec.xy.x * 3.6;
                        busStation.location = coordinate(busStation.location);
                        busStation.id = stationSpec.id;
                        busStation.name = stationSpec.name;
                        busStation.address = stationSpec.address;
                        // As in the Cld variant, a non-numeric line type is printed and the
                        // station keeps its default type.
                        try {
                            busStation.type = Integer.parseInt(busline.type);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        if (!TextUtils.isEmpty(stationSpec.address)) {
                            String[] passLineNames = stationSpec.address
                                    .split(";");
                            if (passLineNames != null) {
                                for (String lineName : passLineNames) {
                                    PassStationLine psl = new PassStationLine();
                                    psl.name = lineName;
                                    busStation.passStationLines.add(psl);
                                }
                            }
                        }
                        busline.addBusStation(busStation);
                    }
                }
            }
            // The start and end fields are read as counts of minutes: hours are value / 60 and
            // minutes are value % 60, so "450" gives 7:30. The date, seconds and milliseconds
            // remain those of the moment of conversion, and a missing or non-numeric value leaves
            // the current time unchanged.
            busline.startTime = new Date();
            if (!TextUtils.isEmpty(spec.start_time)
                    && SearchUtils.isNumeric(spec.start_time)) {
                int st = Integer.parseInt(spec.start_time);
                busline.startTime.setHours(st / 60);
                busline.startTime.setMinutes(st % 60);
            }
            busline.endTime = new Date();
            if (!TextUtils.isEmpty(spec.end_time)
                    && SearchUtils.isNumeric(spec.end_time)) {
                int st1 = Integer.parseInt(spec.end_time);
                busline.endTime.setHours(st1 / 60);
                busline.endTime.setMinutes(st1 % 60);
            }
            // Waypoints come from the delta-encoded shape, decoded and scaled by
            // convertGeoShape2LatLngs.
            busline.setWayPoints (convertGeoShape2LatLngs(spec.shape));
            // The same adcode rule as the Cld variant chooses between the city and province names.
            if (spec.city != null) {
                String adcode = String.valueOf(spec.city.adcode);
                if (!(adcode.length() == 5 || adcode.indexOf("85") == 0)) {
                    busline.city = spec.city.city;
                } else {
                    busline.city = spec.city.province;
                }
            }
            busline.name = spec.name;
            if (!TextUtils.isEmpty(spec.length)) {
                busline.length = spec.length;
            }
            busline.type = spec.type;
            busline.id = spec.id;
        }
        return busline;

    }
    
    /**
     * Produces one Busline per spec. Null specs are kept and come back as empty Busline objects,
     * so list positions match.
     */
    public static List<Busline> convertBusLineSpec2Info(
            List<BusLineSpec> lstBusLineSpec) {
        List<Busline> result = new ArrayList<Busline>();
        if (lstBusLineSpec != null) {
            int size = lstBusLineSpec.size();
            for (int i = 0; i < size; i++) {
                BusLineSpec spec = lstBusLineSpec.get(i);
                result.add(convertBusLineSpec2Info(spec));
            }
        }
        return result;
    }
    
    /**
     * Builds one TransferPlan per non-null change scheme, and st and et become the start and
     * destination address of every plan. Each plan gathers ride segments with their candidate
     * paths, shape points and stations, then the walking segments and the totals.
     */
    public static BusPlanResult convertChangeScheme2TransPlan (List<CldPtsChangeScheme> changeSchemes, String st, String et) {
        BusPlanResult busPlanResult = new BusPlanResult();
        if(changeSchemes != null && changeSchemes.size() > 0) {
            for(CldPtsChangeScheme cldPtsChangeScheme : changeSchemes) {
                if(cldPtsChangeScheme != null) {
                    TransferPlan transferPlan = new TransferPlan();
                    if(cldPtsChangeScheme.getDestP() != null) {
                        // Scheme, station and shape points come from getX/getY and go straight
                        // into coordinate without the 3.6 factor that the GeoPoint-based
                        // converters apply.
                        transferPlan.destLocation.latitude = cldPtsChangeScheme.getDestP().getY();
                        transferPlan.destLocation.longitude = cldPtsChangeScheme.getDestP().getX();
                        transferPlan.destLocation = coordinate(transferPlan.destLocation);
                    }
                    transferPlan.label = cldPtsChangeScheme.getLabel();
                    transferPlan.price = cldPtsChangeScheme.getPrice();
                    if(cldPtsChangeScheme.getListOfCScheme() != null) {
                        for(CldChangeSegment cldChangeSegment : cldPtsChangeScheme.getListOfCScheme()) {
                            if(cldChangeSegment != null) {
                                TransferSegment transferSegment = new TransferSegment();
                                // Each ride segment copies its direction, distance, path ID,
                                // names, type and time as given; only the time values of the
                                // candidate paths and pass lines below are converted.
                                transferSegment.direction = cldChangeSegment.getStrDirection();
                                transferSegment.distance = cldChangeSegment.getDistance();
                                transferSegment.pathLineId = cldChangeSegment.getPathID();
                                transferSegment.pathLineName = cldChangeSegment.getPathLineName();
                                transferSegment.pathName = cldChangeSegment.getPathName();
                                transferSegment.type = cldChangeSegment.getType();
                                transferSegment.time = cldChangeSegment.getTime();
                                if(cldChangeSegment.getListOfSegPath() != null) {
                                    for(CldSegPath cldSegPath : cldChangeSegment.getListOfSegPath()) {
                                        if(cldSegPath != null) {
                                            OptionPath optionPath = new OptionPath();
                                            optionPath.pathId = cldSegPath.getPathID();
                                            optionPath.pathName = cldSegPath.getPathName();
                                            optionPath.type = cldSegPath.getType();
                                            // Candidate path times are counts of minutes split
                                            // into hours and minutes on today's date: an sTime of
                                            // 1085 gives 18:05.
                                            optionPath.startTime = new Date();
                                            optionPath.startTime.setHours(cldSegPath.getsTime() / 60);
                                            optionPath.startTime.setMinutes(cldSegPath.getsTime() % 60);
                                            optionPath.endTime = new Date();
                                            optionPath.endTime.setHours(cldSegPath.geteTime() / 60);
                                            optionPath.endTime.setMinutes(cldSegPath.geteTime() % 60);
                                            transferSegment.optionPaths.add(optionPath);
                                        }
                                    }
                                }
                                
                                if(cldChangeSegment.getListOfShapeCoords() != null) {
                                    CldShapeCoords shangPoint = null;
                                    LatLng latLng = null;
                                    for(CldShapeCoords cldShapeCoords : cldChangeSegment.getListOfShapeCoords()) {
                                        // Null shape entries are skipped, so the segment's shape
                                        // list can be shorter than the source list.
                                        if (cldShapeCoords != null) {
                                            shangPoint = cldShapeCoords;
                                            latLng = new LatLng(shangPoint.getY(),
                                                    shangPoint.getX());
                                            LatLng coor = coordinate(latLng);
                                            transferSegment.shapeCoords.add(coor);
                                        }
                                    }
                                }
                                
                                if(cldChangeSegment.getListOfStation() != null) {
                                    BusStation busStation = null;
                                    PassStationLine passStationLine = null;
                                    for(CldStation cldStation : cldChangeSegment.getListOfStation()) {
                                        busStation = new BusStation();
                                        // The numeric station ID becomes a string by concatenation
                                        // onto an empty string.
                                        busStation.id = "" + cldStation.getID();
                                        busStation.location.latitude = cldStation.getY();
                                        busStation.location.longitude = cldStation.getX();
                                        busStation.location = coordinate(busStation.location);
                                        busStation.name = cldStation.getName();
                                        busStation.type = cldStation.getType();
                                        // Each pass line copies its distance, name and station
                                        // count, and its times use the same minutes split as the
                                        // candidate paths.
                                        if(cldStation.getListOfPassPath() != null) {
                                            for(CldPassPath cldPassPath : cldStation.getListOfPassPath()) {
                                                if(cldPassPath != null) {
                                                    passStationLine =  new PassStationLine();
                                                    passStationLine.distance = cldPassPath.getDistance();
                                                    passStationLine.endTime = new Date();
                                                    passStationLine.endTime.setHours(cldPassPath.geteTime() / 60);
                                                    passStationLine.endTime.setMinutes(cldPassPath.geteTime() % 60);
                                                    passStationLine.startTime = new Date();
                                                    passStationLine.startTime.setHours(cldPassPath.getsTime() / 60);
                                                    passStationLine.startTime.setMinutes(cldPassPath.getsTime() % 60);
                                                    passStationLine.name = cldPassPath.getPathName();
                                                    passStationLine.stationCount = cldPassPath.getNumOfStation();
                                                    busStation.passStationLines.add(passStationLine);
                                                }
                                            }
                                        }
                                        transferSegment.passStations.add(busStation);
                                    }
                                }
                                // Segments are added in source order, so ridePlan keeps the order
                                // the scheme lists them in.
                                transferPlan.ridePlan.add(transferSegment);
                            }
                        }
                    }
                    if(cldPtsChangeScheme.getListOfWScheme() != null) {
                        WalkSegment walkSegment = null;
                        for(CldWalkSegment cldWalkSegment : cldPtsChangeScheme.getListOfWScheme()){
                            if(cldWalkSegment != null) {
                                walkSegment = new WalkSegment();
                                walkSegment.distance = cldWalkSegment.getDistance();
                                if(cldWalkSegment.getListOfShapeCoords() != null) {
                                    LatLng       latLng      =   null;
                                    for(CldShapeCoords cldShapeCoords : cldWalkSegment.getListOfShapeCoords()) {
                                        latLng = new LatLng(cldShapeCoords.getY(), cldShapeCoords.getX());
                                        walkSegment.shapeCoords.add(coordinate(latLng));
                                    } 
                                }
                                walkSegment.time = cldWalkSegment.getTime();
                                // minutes to seconds
                                walkSegment.time = walkSegment.time * 60;
                                
                                transferPlan.walkPlan.add(walkSegment);
                            }
                        }
                    }
                    
                    if (cldPtsChangeScheme.getStartP() != null) {
                        transferPlan.startLocation.latitude = cldPtsChangeScheme.getStartP().getY(); 
                        transferPlan.startLocation.longitude = cldPtsChangeScheme.getStartP().getX(); 
                        transferPlan.startLocation = coordinate(transferPlan.startLocation);
                    }
                    // Total time is multiplied by 60 in the same way as walking time, so 25
                    // becomes 1500; distances are copied unchanged.
                    transferPlan.totalDis = cldPtsChangeScheme.getTotalDis();
                    transferPlan.totalTime = cldPtsChangeScheme.getTotalTime();
                    transferPlan.totalTime = transferPlan.totalTime * 60;
                    transferPlan.totalWalkDis = cldPtsChangeScheme.getTotalWalkDis();
                    transferPlan.startAddress = st;
                    transferPlan.destAddress = et;
                    busPlanResult.addTransferPlans(transferPlan);
                }
            }
        }
        
        return busPlanResult;
    }
    
    /**
     * Copies a city search option, including its own noJump. The Cld subclass adds categories,
     * pattern, source, expansion and routing flags, location, key-value filters and menu, with the
     * location copied as it is.
     */
    public static CldPoiSearchOption convertCityOptin2PoiOption(PoiCitySearchOption option) {
        CldPoiSearchOption searchOption = new CldPoiSearchOption();
        if (option != null) {
            searchOption.city = option.city;
            searchOption.pageCapacity = option.pageCapacity;
            searchOption.pageNum = option.pageNum;
            searchOption.keyword = option.keyword;
            searchOption.noJump = option.noJump;
            if (option instanceof CldPoiCitySearchOption) {
                CldPoiCitySearchOption cldOption = (CldPoiCitySearchOption) option;
                searchOption.lstOfCatgory = cldOption.lstOfCatgory;
                searchOption.searchPattern = cldOption.searchPattern;
                searchOption.searchFrom = cldOption.searchFrom;
                searchOption.isAutoExpand = cldOption.isAutoExpand;
                searchOption.isRoutEnd = cldOption.isRoutEnd;
                searchOption.isHorizontal = cldOption.isHorizontal;
                searchOption.location = cldOption.location;
                searchOption.lstOfKv = cldOption.lstOfKv;
                searchOption.menu = cldOption.menu;
            }
        }
        return searchOption;
    }

    /**
     * Copies paging, type and total count, and adds each non-null POI. coordinate rewrites each
     * POI's location inside the input result, so passing the same result through a second time
     * would divide those coordinates by 3600000 again.
     */
    public static PoiResult convertCldSearchResult2PoiResult(CldSearchResult result) {
        PoiResult poiResult = new PoiResult();
        if (result != null) {
            poiResult.pageCapacity = result.pageCapacity;
            poiResult.resultType = result.resultType;
            poiResult.totalCount = result.totalCount;
            poiResult.pageNum = result.pageNum;
            if (result.pois != null && result.pois.size() > 0) {
                for (CldPoiInfo poi : result.pois) {
                    if (poi != null) {
                        poi.location = coordinate(poi.location);
                        poiResult.addPoiInfo(poi);
                    }
                }
            }
        }
        return poiResult;
    }
    
    /**
     * Returns null for a null item, unlike most converters here. The address is province, city and
     * district, followed by the road name and house number, or by the POI name when neither road
     * nor number was matched.
     */
    public static GeoInfo convertGeoItem2Info(GeoItem geoItem) {
        GeoInfo geoInfo = null;
        if (geoItem != null) {
            geoInfo = new GeoInfo();
            // detail address
            String detail_address = "";
            GeoNode city = null;
            if (geoItem.matched != null && geoItem.matched.size() > 0) {
                GeoNode roadtahao = null;
                GeoNode road = null;
                GeoNode poi = null;
                GeoNode currentNode = null;
                int size = geoItem.matched.size();
                // For each level the last matching node wins, so when two road nodes are present
                // the later name is used.
                for (int np = 0; np < size; np++) {
                    currentNode = geoItem.matched.get(np);
                    if (currentNode.level == GeoLevel.GEO_NUMBER)
                        roadtahao = currentNode;
                    if (currentNode.level == GeoLevel.GEO_ROAD)
                        road = currentNode;
                    if (currentNode.level == GeoLevel.GEO_POI)
                        poi = currentNode;
                    if (currentNode.level == GeoLevel.GEO_COUNTRY)
                        city = currentNode;
                }
                // The road name comes before the house number, so road "D" with number "5" yields
                // "D5".
                if (road != null && road.level == GeoLevel.GEO_ROAD)
                    detail_address += road.name;
                if (roadtahao != null
                        && roadtahao.level == GeoLevel.GEO_NUMBER)
                    detail_address += roadtahao.name;

                if (TextUtils.isEmpty(detail_address)) {
                    if (poi != null)
                        detail_address = poi.name;
                }
            }

            // province, city and district
            String compose_name = "";
            if (geoItem.pcd != null) {
                PCD pcd = geoItem.pcd;
                // The three parts are joined by string concatenation: province "A", city "B" and
                // district "C", with road "D" and number "5", give the address "ABCD5". Without a
                // pcd only the road-and-number part is used.
                compose_name = pcd.province + pcd.city + pcd.district;
                // When the three parts join to an empty string, a matched country-level node
                // supplies the name instead, and that name is also written into the item's own
                // pcd.province.
                if (TextUtils.isEmpty(compose_name) && city != null) {
                    pcd.province = city.name;
                    compose_name = pcd.province;
                }
            }

            compose_name = compose_name + detail_address;
            geoInfo.address = compose_name;
            // The point is multiplied by 3.6 and then passed through coordinate; without p the
            // location keeps its default value.
            if (geoItem.p != null) {
                geoInfo.location.latitude = geoItem.p.y * 3.6;
                geoInfo.location.longitude = geoItem.p.x * 3.6;
                geoInfo.location = coordinate(geoInfo.location);
            }
        }
        return geoInfo;
    }
    
    /**
     * Results that are not already CldGeoInfo are wrapped with the CldGeoInfo copy constructor, so
     * every element has the Cld type.
     */
    public static List<CldGeoInfo> convertGeoItems2Infos(
            List<GeoItem> geoItems) {
        List<CldGeoInfo> geoInfos = new ArrayList<CldGeoInfo>();
        if (geoItems != null) {
            GeoInfo geoInfo = null;
            for (GeoItem item : geoItems) {
                geoInfo = convertGeoItem2Info(item);
                if (geoInfo instanceof CldGeoInfo) {
                    geoInfos.add((CldGeoInfo) geoInfo);
                } else {
                    geoInfos.add(new CldGeoInfo(geoInfo));
                }
            }
        }
        return geoInfos;
    }
    
    /**
     * Decodes a delta-encoded shape. If x_diff and y_diff differ in length the list stays empty,
     * not even holding the base point.
     */
    public static List<LatLng> convertGeoShape2LatLngs(ProtCommon.GeoShape shape) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        if(shape != null) {
            if(shape.x_diff.length == shape.y_diff.length){
                LatLng base = convertGeoPoint2LatLng(shape.base);
                // The base is copied into a new LatLng before coordinate because coordinate
                // rewrites its argument, and base must stay in the scaled form to seed the running
                // sum.
                LatLng latLng = new LatLng(base.latitude, base.longitude);
                latLng = coordinate(latLng);
                latLngs.add(latLng);
                
                // the shape is stored as a base point followed by offsets
                double longitude = base.longitude;
                double latitude = base.latitude;
                // Offsets are added in the 3.6-scaled space before each point is divided and
                // rounded: a base x of 1000 with x diffs 10 and -5 gives scaled longitudes 3600,
                // 3636 and 3618, and each is then divided by 3600000.
                for (int i = 0; i < shape.x_diff.length; i ++) {
                    longitude = longitude + shape.x_diff[i] * 3.6;
                    latitude = latitude + shape.y_diff[i] * 3.6;
                   
                    latLng = new LatLng(latitude, longitude);
                    latLng = coordinate(latLng);
                    latLngs.add(latLng);
                }

            }
            
        }
        return latLngs;
    }
    
    /**
     * Produces one GeoShape per protocol shape. A null or mismatched shape still adds an empty
     * GeoShape, so list positions follow the input.
     */
    public static GeoShapes convertGeoShapes2CldGeoShapes(ProtCommon.GeoShapes geoShapes) {
        GeoShapes shapes = new GeoShapes();
        if(geoShapes != null && geoShapes.shapes != null) {
            GeoShape geoShape = null;
            for(ProtCommon.GeoShape workShape : geoShapes.shapes) {
                geoShape = new GeoShape();
                List<LatLng> latLngs = convertGeoShape2LatLngs(workShape);
                geoShape.latLngs.addAll(latLngs);
                
                shapes.shapes.add(geoShape);
            }
            
        }
        return shapes;
    }
    
    /**
     * Multiplies both values by 3600000 only when the point lies strictly inside latitude 0.8293
     * to 56.8271 and longitude 71.0040 to 138.8347; anything else, including values already
     * scaled, is copied unchanged. (30.5, 114.2) becomes about (109800000, 411120000), while a
     * point already at that scale passes through again unchanged. A new object is always returned.
     */
    public static LatLng convertLatLngInput(LatLng latLng){
        LatLng returnLatlon = new LatLng();
        if(latLng != null){
            if(latLng.latitude > 0.8293 && latLng.latitude < 56.8271 && latLng.longitude > 71.0040 && latLng.longitude < 138.8347){
                returnLatlon.latitude = latLng.latitude * 3600000;
                returnLatlon.longitude = latLng.longitude * 3600000;
            } else {
                returnLatlon.latitude = latLng.latitude;
                returnLatlon.longitude = latLng.longitude;
            }
        } else {
            returnLatlon = new LatLng();
        }
        return returnLatlon;
    }
    
    /**
     * Produces one GeoPoint per LatLng, and a null element becomes a default GeoPoint.
     */
    public static List<GeoPoint> convertLatLon2Points (List<LatLng> shape) {
        List<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
        if(shape != null) {
            GeoPoint geoPoint = null;
            for(LatLng latLon : shape) {
                geoPoint = convertLatlng2Shape(latLon);
                geoPoints.add(geoPoint);
            }
            
        }
        return geoPoints;
    }
    
    /**
     * Scales through convertLatLngInput, divides by 3.6 and truncates to int, so (30.5, 114.2)
     * ends near x 114200000, y 30500000. Because the cast truncates, a quotient just under a whole
     * number loses one unit. convertGeoPoint2LatLng followed by coordinate maps these values back.
     */
    public static GeoPoint convertLatlng2Shape(LatLng latlng) {
        GeoPoint geoPoint = new GeoPoint();
        if (latlng != null) {
            latlng = convertLatLngInput(latlng);
            geoPoint.x = (int) (latlng.longitude / 3.6);
            geoPoint.y = (int) (latlng.latitude / 3.6);
        }
        return geoPoint;
    }

    /**
     * Same steps as convertLatlng2Shape, but the truncated values are stored as longs in
     * CldShapeCoords.
     */
    public static CldShapeCoords convertLatlng2ShapeCoords(LatLng latlng) {
        CldShapeCoords shapeCoords = new CldShapeCoords();
        if (latlng != null) {
            latlng = convertLatLngInput(latlng);
            shapeCoords.setX((long) (latlng.longitude / 3.6));
            shapeCoords.setY((long) (latlng.latitude / 3.6));
        }
        return shapeCoords;
    }

    /**
     * Always returns a CldPoiDetailResult instance. Only the first phone number is kept, the type
     * name is used as the type, and the location is multiplied by 3.6 and then passed through
     * coordinate.
     */
    public static PoiDetailResult convertPoi2Detail(PoiSpec poi) {
        PoiDetailResult detail = new CldPoiDetailResult();
        if (poi != null) {
            detail.address = poi.address;
            detail.name = poi.name;
            if (poi.xy != null) {
                detail.location.longitude = poi.xy.x * 3.6;
                detail.location.latitude = poi.xy.y * 3.6;
                detail.location = coordinate(detail.location);
            }
            if (poi.tel_num != null && poi.tel_num.size() > 0)
                detail.telephone = poi.tel_num.get(0);
            detail.uid = poi.id;
            detail.type = poi.type_name;
        }
        return detail;
    }
    
    public static PoiInfo convertPoi2Info(PoiSpec poi) {
        return convertPoi2Info(poi, null);
    }

    /**
     * Always creates a CldPoiInfo, and the list converters rely on that type. With no parent, an
     * empty address is built from whichever of province, city and district are non-null. With a
     * parent, the address and pcd are taken from the parent, so sub-POIs show the parent's
     * address.
     */
    public static PoiInfo convertPoi2Info(PoiSpec poi, PoiSpec parent) {
        PoiInfo info = new CldPoiInfo();
        if (poi != null) {
            String adr = poi.address;
            PCD pcd = poi.pcd;
            if(parent == null) {
                if (TextUtils.isEmpty(adr) && poi.pcd != null) {
                    adr = "";
                    if(poi.pcd.province != null) {
                        adr = adr + poi.pcd.province;
                    }
                    if(poi.pcd.city != null) {
                        adr = adr + poi.pcd.city;
                    }
                    if(poi.pcd.district != null) {
                        adr = adr + poi.pcd.district;
                    }
                }
                if(poi.pcd != null) {
                    pcd = poi.pcd;
                }
            } else {
                adr = parent.address;
                pcd = parent.pcd;
            }
            
            // The adcode rule matches the bus line converters, except that an empty province name
            // falls back to the city name.
            if (pcd != null) {
                String adcode = String.valueOf(pcd.adcode);
                if (!(adcode.length() == 5 || adcode.indexOf("85") == 0)) {
                    info.city = pcd.city;
                } else {
                    info.city = pcd.province;
                    if(TextUtils.isEmpty(info.city)){
                        info.city = pcd.city;
                    }
                }
            }
            info.address = adr;
            info.name = poi.name;
            // The location is multiplied by 3.6 and then passed through coordinate; only the first
            // phone number is kept.
            if (poi.xy != null) {
                info.location.longitude = poi.xy.x * 3.6;
                info.location.latitude = poi.xy.y * 3.6;
                info.location = coordinate(info.location);
            }
            if (poi.tel_num != null && poi.tel_num.size() > 0)
                info.phoneNum = poi.tel_num.get(0);
            info.typeCode = poi.type_code;
            info.uid = poi.id;
        }
        return info;
    }
    
    /**
     * Type code 19160000 sets station type 1 and 19050000 sets type 2, and any other code keeps
     * the default. The location comes from convertGeoPoint2LatLng only, so it stays in the
     * 3.6-scaled form without coordinate.
     */
    public static BusStation convertPoi2Station(PoiSpec poi) {
        BusStation busStation = new BusStation();
        if(poi != null) {
            busStation.name = poi.name;
            busStation.address = poi.address;
            busStation.location = convertGeoPoint2LatLng(poi.xy);
            if(poi.type_code == 19160000) {
                busStation.type = 1;
            } else if (poi.type_code == 19050000) {
                busStation.type = 2;
            }
            busStation.id = poi.id;
            // As with bus line stations, the semicolon-separated address becomes one named
            // PassStationLine per piece.
            if (!TextUtils.isEmpty(poi.address)) {
                String[] passLineNames = poi.address
                        .split(";");
                if (passLineNames != null) {
                    for (String lineName : passLineNames) {
                        PassStationLine psl = new PassStationLine();
                        psl.name = lineName;
                        busStation.passStationLines.add(psl);
                    }
                }
            }
        }
        return busStation;
    }

    /**
     * Wraps a single POI as a reverse-geocode result with the POI's location and address, and the
     * POI as its only entry. poi is read directly, so it must not be null.
     */
    public static ReverseGeoCodeResult convertPoiInfo2RGeoResult(PoiInfo poi) {
        ReverseGeoCodeResult rev = new ReverseGeoCodeResult();
        rev.location = poi.location;
        rev.address = poi.address;
        rev.addPoiInfo(poi);
        return rev;
    }
    
    /**
     * Null specs are skipped, so the output can be shorter than the input.
     */
    public static List<PoiInfo> convertPois2Infos(List<PoiSpec> spec) {
        List<PoiInfo> infos = new ArrayList<PoiInfo>();
        if (spec != null) {
            PoiInfo pi = null;
            for (PoiSpec s : spec) {
                if (s != null) {
                    pi = convertPoi2Info(s);
                    infos.add(pi);
                }
            }
        }
        return infos;
    }
    
    /**
     * Null elements are not skipped: each one yields an empty BusStation.
     */
    public static List<BusStation> convertPois2Stations(List<PoiSpec> spec) {
        List<BusStation> infos = new ArrayList<BusStation>();
        if (spec != null && spec.size() > 0) {
            for (PoiSpec s : spec) {
                infos.add(convertPoi2Station(s));
            }
        }
        return infos;
    }
    
    

    /**
     * The location nodes and xy stay in the 3.6-scaled form because no coordinate call is made,
     * while the POIs go through convertPoi2Info with no parent. The pcd reference is shared with
     * the source item.
     */
    public static CldRGeoItem convertRGeo2CldRGeo(RGeoItem geoItem) {
        CldRGeoItem cldGeoItem = new CldRGeoItem();
        if (geoItem != null) {
            cldGeoItem.address = geoItem.address;
            cldGeoItem.location = convertGeoNodes2CldGeoNodes(geoItem.location);
            cldGeoItem.pcd = geoItem.pcd;
            cldGeoItem.pois = convertPois2CldPoiInfos(geoItem.pois, null);
            cldGeoItem.xy = convertGeoPoint2LatLng(geoItem.xy);
        }
        return cldGeoItem;
    }
    
    /**
     * Geocode items are wrapped as CldGeoInfo and the POIs are converted without a parent; my_loc
     * and name are copied as given.
     */
    public static CldRoutingLocation convertRoutLocaiont2CldRL(
            RoutingLocation location) {
        CldRoutingLocation cldLocation = new CldRoutingLocation();
        if (location != null) {
            cldLocation.geos = convertGeoItems2Infos(location.geos);
            cldLocation.my_loc = location.my_loc;
            cldLocation.name = location.name;
            cldLocation.pois = convertPois2CldPoiInfos(location.pois, null);

        }
        return cldLocation;
    }

    /**
     * Origin and destination are always built, and a null side becomes an empty
     * CldRoutingLocation.
     */
    public static CldRoutingResult convertRouting2CldResult(RoutingResult result) {
        CldRoutingResult cldResult = new CldRoutingResult();
        if (result != null) {
            cldResult.destination = convertRoutLocaiont2CldRL(result.destination);
            cldResult.origin = convertRoutLocaiont2CldRL(result.origin);
            cldResult.type = result.type;
        }
        return cldResult;
    }
    
    public static CldSearchInfo convertSearchInfo2CldSearchInfo(SearchInfo info) {
        CldSearchInfo cldInfo = new CldSearchInfo();
        if (info != null) {
            // The bound points go through convertGeoPoints2LatLngs, so they keep the 3.6-scaled
            // form without coordinate.
            cldInfo.bounds = convertGeoPoints2LatLngs(info.bounds);
            cldInfo.keyword_correct = info.keyword_correct;
            cldInfo.new_city = info.new_city;
            cldInfo.show_map = info.show_map;
        }
        return cldInfo;
    }

    /**
     * Converts a full search reply. Null suggestion and advice lists and a null filter menu are
     * replaced by empty ones, so readers can iterate without checks. Paging fields are not set
     * here; the two-argument overload adds them.
     */
    public static CldSearchResult convertSearchResult2CldResult(
            SearchResult result) {
        CldSearchResult cldResult = new CldSearchResult();
        if (result != null) {
            cldResult.resultType = result.type;
            cldResult.routingResult = convertRouting2CldResult(result.route);
            // For a null location convertGeoItem2Info returns null and geoInfo stays unset;
            // otherwise it is wrapped as CldGeoInfo when needed.
            GeoInfo geoInfo = convertGeoItem2Info(result.location);
            if (geoInfo != null) {
                if (geoInfo instanceof CldGeoInfo) {
                    cldResult.geoInfo = (CldGeoInfo) geoInfo;
                } else {
                    cldResult.geoInfo = new CldGeoInfo(geoInfo);
                }
            }
            cldResult.rgeo = convertRGeo2CldRGeo(result.rgeo);
            cldResult.count = result.count;
            // busline_count becomes the bus result's total count, and each line goes through the
            // Cld bus line converter.
            cldResult.busLineResult = new CldBuslineResult();
            cldResult.busLineResult.totalCount = result.busline_count;
            if(result.buslines != null) {
                for (BusLineSpec spec : result.buslines) {
                    cldResult.busLineResult.buslines
                            .add(convertBusLineSpec2CldBusLine(spec));
                }
            }
            if(result.city_suggestion == null) {
                cldResult.city_suggestion = new ArrayList<>();
            } else {
                cldResult.city_suggestion = result.city_suggestion;
            }
            if(result.advices == null) {
                cldResult.advices = new ArrayList<>();
            } else {
                cldResult.advices = result.advices;
            }
            if(result.filter_menu == null) {
                cldResult.filter_menu = new FilterMenu();
            } else {
                cldResult.filter_menu = result.filter_menu;
            }
            cldResult.searchInfo = convertSearchInfo2CldSearchInfo(result.info);
            cldResult.search_id = result.search_id;
            if(result.pois != null){
                CldPoiInfo cldPoiInfo = null;
                for (PoiSpec poi : result.pois) {
                    // The cast holds because convertPoi2Info always creates a CldPoiInfo; a null
                    // spec comes back as an empty CldPoiInfo and is still added.
                    cldPoiInfo = (CldPoiInfo) convertPoi2Info(poi);
                    cldResult.pois.add(cldPoiInfo);
                }
            }
        }
        return cldResult;
    }

    /**
     * An online page in Cld form: the reply converted, with the paging, type and POIs of the page
     * built from it.
     */
    public static CldSearchResult convertSearchResult2CldResult(SearchResult result, PoiResult page) {
        // The reply is converted first, and then the paging fields, result type and POIs are
        // overwritten with those of the CldSearchResult built from page, so the page's POIs take
        // the place of the reply's.
        CldSearchResult cldResult = convertSearchResult2CldResult(result);
        CldSearchResult paged = new CldSearchResult(page);
        cldResult.pageCapacity = paged.pageCapacity;
        cldResult.pageNum = paged.pageNum;
        cldResult.totalCount = paged.totalCount;
        cldResult.resultType = paged.resultType;
        cldResult.pois = paged.pois;
        return cldResult;
    }


    /**
     * Divides both values by 3600000, rounds them to six decimals and writes them into the same
     * object, which is then returned. 411120000 becomes 114.2. A second call on the same object
     * divides again, so each point must pass through only once.
     */
    public static LatLng coordinate(LatLng p) {
        if (p != null) {
            p.latitude = formatLatlog(p.latitude / 3600000);
            p.longitude = formatLatlog(p.longitude / 3600000);
        }
        return p;
    }
    

    /**
     * 实现字段的四舍五入，保留 6 位小数
     */
    public static double formatLatlog(double value) {
        // new BigDecimal(double) takes the exact binary value of the double, so a decimal tie in
        // the seventh place can round down when the double sits just below it; 114.20000049 gives
        // 114.2.
        return new BigDecimal(value).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

	/**
	 * Replaces info's subPois in place with a filtered copy and returns the same object; when info
	 * is null or not a CldPoiInfo, a new empty CldPoiInfo is returned instead. When sub_types is
	 * null or the list is empty, the sub-POIs are left untouched.
	 */
	public static CldPoiInfo deleteSubPois(PoiInfo info) {
        CldPoiInfo cldPoiInfo = null;
        if(info != null && info instanceof CldPoiInfo) {
        	cldPoiInfo = (CldPoiInfo)info;
            List<CldPoiInfo> subPois = cldPoiInfo.subPois.pois;
            int[] sub_types = cldPoiInfo.subPois.sub_types;
            if(sub_types != null) {
            	int size1 = subPois.size();
                int size2 = sub_types.length;
                if(size1 != 0){
                	int type = -1;
                	int poiType = cldPoiInfo.typeCode;
                	CldSubPois pois = new CldSubPois();
                	StringBuilder subTypes = new StringBuilder();
                	
                	for(int i = 0; i < size1; i ++) {
                		// When sub_types is shorter than the list, type keeps the last value it
                		// read, or -1 before any was read, so later sub-POIs reuse an earlier
                		// index's type.
                		if(size2 > i) {
                			type = sub_types[i];
                		}
                		CldPoiInfo subPoi = subPois.get(i);
                		boolean isAdd = false;
                		
                		// Under a parent of type code 19010000 only sub-POIs with type code
                		// 20040100 are kept. Under any other parent, a sub-type from 1 to 4 is
                		// kept, and a sub-type of 0 is kept only with type code 20040100.
                		if(poiType == 19010000) {
                			if(subPoi.typeCode == 20040100) {
                				isAdd = true;
                			}
                		} else {
                			if(type > 0) {
                				if(type < 5) {
                					isAdd = true;
                				}
                			} else if(type == 0){
                				if(subPoi.typeCode == 20040100) {
                					isAdd = true;
                				}
                			}
                		}
                		
                		if(isAdd) {
                			pois.pois.add(subPoi);
                			subTypes.append(type);
                			// A comma follows every kept type except one at the last index.
                			// Sub-types [2,0,7] under a parent of another type keep the first two
                			// entries (the second with code 20040100) and build "2,0,", and split
                			// drops the trailing empty piece, giving [2,0].
                			if(i < size1 -1) {
                				subTypes.append(",");
                			}
                		}
                	}
                	
                	// When nothing is kept, the string is empty, split returns one empty piece,
                	// and parseInt throws. The exception is printed and sub_types stays a
                	// one-element array holding 0.
                	try {
                		String arraySubType = subTypes.toString();
                		String[] subTypeArray = arraySubType.split(",");
                		pois.sub_types = new int[subTypeArray.length];
						for (int i = 0; i < subTypeArray.length; i++) {
							pois.sub_types[i] = Integer.parseInt(subTypeArray[i]);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
                	cldPoiInfo.subPois = pois;
				}
            }
        } else {
            cldPoiInfo = new CldPoiInfo();
        }
       
		return cldPoiInfo;
	}
}
