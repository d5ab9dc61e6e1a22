package com.belbetra.ols.module.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.belbetra.ols.init.OlsLoopbackSetup;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldChangeSegment;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldPtsChangeScheme;
import com.belbetra.ols.tools.CldShapeCoords;
import com.belbetra.ols.tools.parse.CldKReturn;
import com.belbetra.stubs.OlsLoopbackServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Transit plans from the transit service (loopback replacement) and the parse of its binary reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldKBusPlanAPITest {
    private OlsLoopbackServer server;
    private final int[] code = {Integer.MIN_VALUE};
    private List<CldPtsChangeScheme> plans;

    @Before
    public void setUp() throws Exception {
        server = OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
    }

    private static long cld(double deg) {
        return Math.round(deg * 3600000);
    }

    private static CldShapeCoords at(double lon, double lat) {
        return new CldShapeCoords(cld(lon), cld(lat));
    }

    private byte[] fetch(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "pts_plan.ums?" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void planFromNorthStationToShenzhenStationTransfersOnce() throws Exception {
        CldKBusPlanAPI.getInstance().getBusRoutePlan2(at(114.0295, 22.6097), at(114.1178, 22.5317),
                new CldKBusPlanAPI.CldBusPlanType(), (err, list) -> { plans = list; code[0] = err; });
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        assertEquals(0, code[0]);
        assertEquals(1, plans.size());
        CldPtsChangeScheme plan = plans.get(0);
        assertEquals("换乘1次", plan.getLabel());
        assertEquals(2, plan.getListOfCScheme().size());
        assertEquals(2, plan.getListOfWScheme().size());
        CldChangeSegment metro = plan.getListOfCScheme().get(0);
        assertEquals(101, metro.getListOfSegPath().get(0).getPathID());
        assertEquals(5, metro.getListOfStation().size());
        assertEquals("深圳北站", metro.getListOfStation().get(0).getName());
        assertEquals("福田站", metro.getListOfStation().get(4).getName());
        CldChangeSegment bus = plan.getListOfCScheme().get(1);
        assertEquals(102, bus.getListOfSegPath().get(0).getPathID());
        assertEquals("深圳站", bus.getListOfStation().get(bus.getListOfStation().size() - 1).getName());
        assertEquals(cld(114.0295), plan.getStartP().getX());
    }

    @Test
    public void offlinePlanGives10001AndNoList() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        plans = java.util.Collections.emptyList();
        CldKBusPlanAPI.getInstance().getBusRoutePlan2(at(114.0295, 22.6097), at(114.1178, 22.5317),
                new CldKBusPlanAPI.CldBusPlanType(), (err, list) -> { plans = list; code[0] = err; });
        assertEquals(10001, code[0]);
        assertNull(plans);
    }

    @Test
    public void parseReadsTheSchemesOfAReply() throws Exception {
        byte[] reply = fetch("ds=" + cld(113.9731) + "+" + cld(22.5368) + "&de=" + cld(114.1220) + "+" + cld(22.5480));
        CldKReturn ret = new CldKReturn();
        List<CldPtsChangeScheme> list = CldSapKBusPlanParse.parseChangeSchemes(reply, ret);
        assertEquals(0, ret.errCode);
        // World window to East Gate: B1 to Shenzhen station, then B3.
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getListOfCScheme().size());
        assertEquals(104, list.get(0).getListOfCScheme().get(1).getListOfSegPath().get(0).getPathID());
    }

    @Test
    public void lineNameWithoutDirectionIsTheWholeName() {
        CldChangeSegment segment = new CldChangeSegment();
        segment.setPathName("B1(世界之窗-深圳站)");
        segment.setPathName("地铁1号线");
        assertEquals("地铁1号线", segment.getPathLineName());
        assertEquals("深圳站", segment.getStrDirection());
    }

    @Test
    public void replyWithServerStatusGivesThatCodeAndNoSchemes() throws Exception {
        byte[] reply = fetch("ds=1"); // no destination: the server answers status 1
        CldKReturn ret = new CldKReturn();
        List<CldPtsChangeScheme> list = CldSapKBusPlanParse.parseChangeSchemes(reply, ret);
        assertEquals(1, ret.errCode);
        assertTrue(list.isEmpty());
    }

    @Test
    public void corruptedReplyFailsTheChecksumAndGivesNoSchemes() throws Exception {
        byte[] reply = fetch("ds=" + cld(113.9731) + "+" + cld(22.5368) + "&de=" + cld(114.1220) + "+" + cld(22.5480));
        reply[reply.length - 1] ^= 0x55;
        CldKReturn ret = new CldKReturn();
        assertTrue(CldSapKBusPlanParse.parseChangeSchemes(reply, ret).isEmpty());
        assertEquals(0, ret.errCode);
    }

    @Test
    public void truncatedReplyGivesAParseErrorAndNoSchemes() throws Exception {
        byte[] reply = fetch("ds=" + cld(113.9731) + "+" + cld(22.5368) + "&de=" + cld(114.1220) + "+" + cld(22.5480));
        CldKReturn ret = new CldKReturn();
        assertTrue(CldSapKBusPlanParse.parseChangeSchemes(java.util.Arrays.copyOf(reply, reply.length / 2), ret).isEmpty());
        assertEquals(10004, ret.errCode);
    }
}
