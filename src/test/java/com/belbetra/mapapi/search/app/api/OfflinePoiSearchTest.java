package com.belbetra.mapapi.search.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.stubs.engine.EngineHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** S7/S8 offline parts: keyword search in a city and district lookups from the engine's data. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = EngineHarness.OWN_SANDBOX)
public class OfflinePoiSearchTest {

    @Test
    public void keywordSearchInACity() throws Exception {
        EngineHarness.engine();
        CldPoiCitySearchOption option = new CldPoiCitySearchOption();
        option.city = "深圳";
        option.keyword = "站";
        option.pageNum = 0;
        option.pageCapacity = 10;
        final List<Object> answers = new ArrayList<>();
        CldOfflinePoiSearch.getInstance().search(option, null, new CldOnPoiSearchResultListener() {
            @Override
            public void onGetPoiSearchResult(int errorCode, CldSearchResult result) {
                answers.add(errorCode);
                answers.add(result);
            }
        });
        assertTrue(EngineHarness.waitFor(() -> !answers.isEmpty(), 10000));
        assertEquals(0, answers.get(0));
        CldSearchResult result = (CldSearchResult) answers.get(1);
        List<String> names = new ArrayList<>();
        for (CldSearchSpec.CldPoiInfo poi : result.pois) {
            names.add(poi.name);
        }
        assertEquals(4, result.totalCount);
        assertTrue(names.toString(), names.contains("深圳北站") && names.contains("深圳站") && names.contains("福田站")
                && names.contains("中石化加油站(深南大道)"));
    }

    @Test
    public void districtLookups() throws Exception {
        EngineHarness.engine();
        assertEquals(440300, CldSearchOfflinePlugins.getCityIdByCityName("深圳"));
        Object[] city = CldSearchUtils.getSingleDistrict(440304, 2);
        assertEquals(440300, city[0]);
        assertEquals("深圳市", city[1]);
        assertEquals(10000, CldSearchUtils.getSingleDistrict(110105, 2)[0]);
        assertEquals("粤深圳福田", CldSearchUtils.getDistrictFullName(440304, false));
        assertEquals(2, CldSearchUtils.getProvinceList().size());
        assertEquals(5, CldSearchUtils.getChildrenList(440300).size());
    }
}
