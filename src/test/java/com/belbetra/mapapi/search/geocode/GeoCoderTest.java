package com.belbetra.mapapi.search.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.mapapi.model.GeoInfo;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.app.api.CldGeoCodeOption;
import com.belbetra.mapapi.search.app.api.CldOnGetGeoCoderResultListener;
import com.belbetra.mapapi.search.app.api.CldReverseGeoCodeOption;
import com.belbetra.mapapi.search.app.model.CldGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldReverseGeoCodeResult;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.ols.init.OlsLoopbackSetup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Geocode, reverse geocode and district of the plain GeoCoder against the loopback search service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeoCoderTest {
    private final int[] code = {Integer.MIN_VALUE};
    private GeoCodeResult geo;
    private ReverseGeoCodeResult rgeo;
    private DistrictResult district;

    @Before
    public void setUp() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
        GeoCoder.getInstance().setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                geo = result;
                code[0] = result.errorCode;
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                rgeo = result;
                code[0] = result.errorCode;
            }
        });
        GeoCoder.getInstance().setOnGetDistrictResultListener((err, result) -> { district = result; code[0] = err; });
    }

    private void await() throws Exception {
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
    }

    @Test
    public void addressToPlace() throws Exception {
        GeoCodeOption op = new GeoCodeOption();
        op.address = "深圳市福田区市民中心";
        op.city = "深圳市";
        GeoCoder.getInstance().geocode(op);
        await();
        assertEquals(0, code[0]);
        GeoInfo info = geo.getGeoInfos().get(0);
        assertEquals("广东省深圳市福田区市民中心", info.address);
        assertEquals(114.0594, info.location.longitude, 1e-6);
        assertEquals(22.543, info.location.latitude, 1e-6);
    }

    @Test
    public void unknownAddressGivesNoPlace() throws Exception {
        GeoCodeOption op = new GeoCodeOption();
        op.address = "不存在的地方";
        op.city = "深圳市";
        GeoCoder.getInstance().geocode(op);
        await();
        assertEquals(0, code[0]);
        assertTrue(geo.getGeoInfos().isEmpty());
    }

    @Test(expected = IllegalSearchArgumentException.class)
    public void emptyAddressIsRefused() throws Exception {
        GeoCoder.getInstance().geocode(new GeoCodeOption());
    }

    @Test
    public void pointToAddress() throws Exception {
        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
        op.location = new LatLng(22.5368, 113.9731);
        GeoCoder.getInstance().reverseGeoCode(op);
        await();
        assertEquals(0, code[0]);
        assertEquals("广东省深圳市南山区世界之窗", rgeo.address);
        assertEquals("南山区", rgeo.addressDetail.district);
        assertEquals(440305, rgeo.addressDetail.adCode);
        PoiInfo first = rgeo.getPoiInfos().get(0);
        assertEquals("在世界之窗附近", first.address);
        assertEquals(5, rgeo.getPoiInfos().size());
        assertEquals(22.5368, rgeo.location.latitude, 1e-9);
    }

    @Test
    public void overlappingPointsEachKeepTheirOwnLocation() throws Exception {
        List<Double> latitudes = new ArrayList<Double>();
        GeoCoder.getInstance().setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                latitudes.add(result.location.latitude);
            }
        });
        for (double latitude : new double[] {22.5368, 22.5330}) {
            ReverseGeoCodeOption op = new ReverseGeoCodeOption();
            op.location = new LatLng(latitude, 113.9731);
            GeoCoder.getInstance().reverseGeoCode(op);
        }
        assertTrue(OlsLoopbackSetup.await(() -> latitudes.size() == 2));
        Collections.sort(latitudes);
        assertEquals("[22.533, 22.5368]", latitudes.toString());
    }

    @Test
    public void districtByName() throws Exception {
        DistrictOption op = new DistrictOption();
        op.city = "南山区";
        GeoCoder.getInstance().district(op);
        await();
        assertEquals(0, code[0]);
        assertEquals("南山区", district.addressComponent.district);
        assertEquals("深圳市", district.addressComponent.city);
        assertEquals(440305, district.addressComponent.adCode);
    }

    @Test
    public void cldGeoCoderGetsOnlineAnswersInItsTypes() throws Exception {
        Object[] got = new Object[1];
        CldGeoCoder.getInstance().setOnGetGeoCodeResultListener(new CldOnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(CldGeoCodeResult result) {
                got[0] = result;
                code[0] = 0;
            }

            @Override
            public void onGetReverseGeoCodeResult(CldReverseGeoCodeResult result) {
                got[0] = result;
                code[0] = 1;
            }
        });
        CldGeoCodeOption op = new CldGeoCodeOption();
        op.address = "深圳大学";
        op.city = "深圳市";
        CldGeoCoder.getInstance().geocode(op);
        await();
        assertEquals(0, code[0]);
        assertEquals(113.936, ((CldGeoCodeResult) got[0]).getGeoInfos().get(0).location.longitude, 1e-6);

        code[0] = Integer.MIN_VALUE;
        CldReverseGeoCodeOption rop = new CldReverseGeoCodeOption();
        rop.location = new LatLng(22.5330, 113.9360);
        CldGeoCoder.getInstance().reverseGeoCode(rop);
        await();
        assertEquals(1, code[0]);
        CldReverseGeoCodeResult r = (CldReverseGeoCodeResult) got[0];
        assertEquals("在深圳大学附近", r.getPoiInfos().get(0).address);
        assertEquals("广东省深圳市南山区深圳大学", r.address);
    }
}
