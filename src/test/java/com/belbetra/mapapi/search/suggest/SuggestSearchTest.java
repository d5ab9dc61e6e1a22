package com.belbetra.mapapi.search.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.app.api.CldSuggestSearchOption;
import com.belbetra.mapapi.search.app.model.CldSuggestionResult;
import com.belbetra.ols.init.OlsLoopbackSetup;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The suggestion search of the road query screen, against the loopback search service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuggestSearchTest {
    private final int[] code = {Integer.MIN_VALUE};
    private SuggestionResult got;

    @Before
    public void setUp() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
        SuggestSearch.getInstance().setOnSuggestSearchResultListener((err, result) -> {
            got = result;
            code[0] = err;
        });
    }

    private List<PoiInfo> suggest(String keyword, String city) throws Exception {
        SuggestSearchOption option = new SuggestSearchOption();
        option.keyword = keyword;
        option.city = city;
        SuggestSearch.getInstance().requestSuggestion(option);
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        return got.getSuggestions();
    }

    @Test
    public void suggestionsAreNamedPlacesInDegrees() throws Exception {
        List<PoiInfo> pois = suggest("深圳", "深圳市");
        assertEquals(0, code[0]);
        assertEquals(8, pois.size());
        assertEquals("北京大学深圳医院", pois.get(7).name); // names starting with the keyword first
        PoiInfo first = pois.get(0);
        assertEquals("深圳北站", first.name);
        assertEquals("深圳市", first.city);
        assertEquals("龙华区民治街道致远中路", first.address);
        assertEquals("0755-12306", first.phoneNum);
        assertEquals("P1001", first.uid);
        assertEquals(114.0295, first.location.longitude, 1e-6);
        assertEquals(22.6097, first.location.latitude, 1e-6);
        for (PoiInfo p : pois) {
            assertTrue(p.name, p.name.contains("深圳"));
        }
    }

    @Test
    public void roadQueryScreenAsksInTianjin() throws Exception {
        // As RoadQueryInputActivity asks: the typed text, city fixed to "天津".
        List<PoiInfo> pois = suggest("天津", "天津");
        assertEquals(0, code[0]);
        assertEquals("[天津站, 天津西站, 天津南站, 天津滨海国际机场, 京沪高速天津服务区]", names(pois));
        assertEquals("天津市", pois.get(0).city);
        assertEquals(117.21, pois.get(0).location.longitude, 1e-6);
    }

    @Test
    public void unknownKeywordGivesAnEmptyList() throws Exception {
        List<PoiInfo> pois = suggest("不存在的地方", "深圳市");
        assertEquals(0, code[0]);
        assertTrue(pois.isEmpty());
    }

    @Test
    public void chosenSuggestionSurvivesTheResultIntent() throws Exception {
        PoiInfo chosen = suggest("福田", "深圳市").get(0);
        Intent intent = new Intent().putExtra("poiInfo", chosen);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        back.setExtrasClassLoader(PoiInfo.class.getClassLoader());
        PoiInfo p = (PoiInfo) back.getParcelableExtra("poiInfo");
        assertEquals("福田站", p.name);
        assertEquals(114.0552, p.location.longitude, 1e-6);
    }

    @Test
    public void cldSuggestionsAreCldPois() throws Exception {
        CldSuggestionResult[] cld = new CldSuggestionResult[1];
        CldSuggestSearch.getInstance().setOnSuggestSearchResultListener((err, result) -> { cld[0] = result; code[0] = err; });
        CldSuggestSearchOption option = new CldSuggestSearchOption();
        option.keyword = "广州";
        option.city = "广州市";
        option.location = new LatLng(23.13, 113.27);
        option.latLngBounds = new LatLngBounds();
        option.latLngBounds.southwest = new LatLng(23.0, 113.2);
        option.latLngBounds.northeast = new LatLng(23.2, 113.4);
        CldSuggestSearch.getInstance().requestSuggestion(option);
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        assertEquals(0, code[0]);
        assertEquals("[广州南站, 广州东站, 广州塔, 广州白云国际机场]", names(cld[0].pois));
        assertEquals("020-89338222", cld[0].pois.get(2).phoneNum);
    }

    private static String names(List<? extends PoiInfo> pois) {
        List<String> names = new java.util.ArrayList<String>();
        for (PoiInfo p : pois) {
            names.add(p.name);
        }
        return names.toString();
    }
}
