package com.belbetra.mapapi.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSpec;

import hmi.packages.HPDefine;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search helpers: text and number formats, K codes, shapes and the online-model converters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchUtilsTest {

    private static ProtSpec.PoiSpec poi(String id, String name, int x, int y) {
        ProtSpec.PoiSpec p = new ProtSpec.PoiSpec();
        p.id = id;
        p.name = name;
        p.xy = new ProtCommon.GeoPoint(x, y);
        p.pcd = new ProtCommon.PCD();
        p.pcd.adcode = 440305;
        p.pcd.province = "广东省";
        p.pcd.city = "深圳市";
        p.pcd.district = "南山区";
        return p;
    }

    @Test
    public void distancesAreTruncatedToTheirUnit() {
        assertEquals("999m", CldSearchUtils.getStrByMeterDis(999, true));
        assertEquals("1.05km", CldSearchUtils.getStrByMeterDis(1050, true));
        assertEquals("12.3公里", CldSearchUtils.getStrByMeterDis(12345, false));
        assertEquals("1234km", CldSearchUtils.getStrByMeterDis(1234567, true));
        assertEquals("约2.50km", CldSearchUtils.getRoundStrByMeterDis(2500));
    }

    @Test
    public void timesDirectionsAndCityNames() {
        assertEquals("06:30", CldSearchUtils.formTime("390"));
        assertEquals("06:30", SearchUtils.formTime("390"));
        assertEquals("首班", SearchUtils.formTime("首班"));
        assertEquals("东南", CldSearchUtils.getDirection(5));
        assertEquals("", CldSearchUtils.getDirection(0));
        assertEquals("杭州", CldSearchUtils.filterCityName("杭州市"));
        assertEquals("广西", CldSearchUtils.filterCityName("广西壮族自治区"));
        assertEquals("北京", CldSearchUtils.filterCityName("北京"));
    }

    @Test
    public void kCodesAndNumbers() {
        assertTrue(SearchUtils.isKcode("5 2ab3 cd45"));
        assertFalse(SearchUtils.isKcode("52ab3cd4o")); // o is not a K-code letter
        assertFalse(SearchUtils.isKcode("42ab3cd45"));
        assertTrue(CldSearchUtils.isNumeric("0755"));
        assertFalse(CldSearchUtils.isNumeric(""));
        assertFalse(SearchUtils.isNumeric("12a"));
    }

    @Test
    public void shapeDecodesToWorldUnits() {
        ProtCommon.GeoShape shape = new ProtCommon.GeoShape();
        shape.base = new ProtCommon.GeoPoint(114000000, 22500000);
        shape.x_diff = new int[] {10000, -5000};
        shape.y_diff = new int[] {0, 20000};
        List<HPDefine.HPWPoint> pts = CldSearchUtils.covertShape(shape);
        assertEquals(3, pts.size());
        assertEquals(410400000L, pts.get(0).x);
        assertEquals(410436000L, pts.get(1).x);
        assertEquals(410418000L, pts.get(2).x);
        assertEquals(81072000L, pts.get(2).y);
    }

    @Test
    public void degreesAndProtocolPointsConvertBothWays() {
        ProtCommon.GeoPoint p = CldModelUtil.convertLatlng2Shape(new LatLng(22.5368, 113.9731));
        assertEquals(113973100, p.x);
        assertEquals(22536800, p.y);
        // Already scaled (1/3 600 000 degree) input is kept as it is.
        assertEquals(113973100, CldModelUtil.convertLatlng2Shape(new LatLng(22.5368 * 3600000, 113.9731 * 3600000)).x);
        assertEquals(22.5368, CldModelUtil.coordinate(new LatLng(22.5368 * 3600000, 0)).latitude, 1e-9);
    }

    @Test
    public void onlinePoiBecomesCldPoiInDegrees() {
        PoiInfo info = CldModelUtil.convertPoi2Info(poi("P1", "世界之窗", 113973100, 22536800));
        assertTrue(info instanceof CldPoiInfo);
        assertEquals(113.9731, info.location.longitude, 1e-9);
        assertEquals("深圳市", info.city);
        assertEquals("广东省深圳市南山区", info.address); // empty address: province, city and district
    }

    @Test
    public void searchReplyAndItsPageGiveOneCldResult() {
        ProtSearch.SearchResult reply = new ProtSearch.SearchResult();
        reply.count = 12;
        reply.search_id = "s1";
        reply.pois = Arrays.asList(poi("P1", "世界之窗", 113973100, 22536800), poi("P2", "欢乐谷", 113982200, 22540500));
        CldSearchResult whole = CldModelUtil.convertSearchResult2CldResult(reply);
        assertEquals(2, whole.pois.size());
        assertEquals("欢乐谷", whole.pois.get(1).name);

        PoiResult page = new PoiResult();
        page.setCurrentPageCapacity(2);
        page.setCurrentPageNum(3);
        page.setTotalPoiNum(12);
        page.setPoiInfos(CldModelUtil.convertPois2Infos(reply.pois));
        CldSearchResult paged = CldModelUtil.convertSearchResult2CldResult(reply, page);
        assertEquals(12, paged.count);
        assertEquals(12, paged.totalCount);
        assertEquals(3, paged.pageNum);
        assertEquals("s1", paged.search_id);
        assertEquals(113.9731, paged.pois.get(0).location.longitude, 1e-9);
    }
}
