package com.belbetra.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belbetra.net.NetUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Little-endian packing (CldSerializer), digests/CRC (CldAlg) and gzip (NetUtils). */
@RunWith(RobolectricTestRunner.class)
public class CldCodecTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void serializerIsLittleEndian() {
        byte[] b = new byte[6];
        CldSerializer.int2byte(0x04030201, b, 1);
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 0}, b);
        assertEquals(0x04030201, CldSerializer.byte2int(b, 1));
        assertEquals(-2, CldSerializer.byte2int(new byte[] {(byte) 0xfe, -1, -1, -1}, 0));
        assertEquals(4294967295L, CldSerializer.bytesToUint(new byte[] {-1, -1, -1, -1}));
        assertArrayEquals(new byte[] {0x78, 0x56, 0x34, 0x12}, CldSerializer.uintToBytes(0x12345678L));
        assertArrayEquals(new byte[] {0x34, 0x12}, CldSerializer.ushortToBytes(0x1234));
        assertEquals(0xbeef, CldSerializer.bytesToUshort(new byte[] {0, (byte) 0xef, (byte) 0xbe}, 1));
        assertEquals(0x8b1f, CldSerializer.bytesToUshort(new byte[] {0x1f, (byte) 0x8b}));
    }

    @Test
    public void digestsAndCrc() throws Exception {
        byte[] abc = "abc".getBytes("US-ASCII");
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CldAlg.getMd5(abc));
        assertEquals("90:01:50:98:3C:D2:4F:B0:D6:96:3F:7D:28:E1:7F:72", CldAlg.getDigest(abc, "MD5", true));
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", CldAlg.getDigest(abc, "SHA-1", false));
        assertEquals(CldAlg.getMd5(abc), CldAlg.getMd5("abcdef".getBytes("US-ASCII"), 3));
        File f = tmp.newFile("a.txt");
        Files.write(f.toPath(), abc);
        assertEquals(CldAlg.getMd5(abc), CldAlg.getMd5(f.getPath()));
        assertEquals("", CldAlg.getMd5(new File(tmp.getRoot(), "none").getPath()));
        assertEquals(0x352441C2L, CldAlg.getCrcValue(abc));
        assertEquals(0x352441C2L, CldAlg.getCrcValue(f.getPath()));
        assertEquals(0x352441C2L, CldAlg.getCrcValue(abc, 99));
    }

    @Test
    public void gunzipUndoesGzipAndPassesPlainDataThrough() throws Exception {
        byte[] text = "{\"status\":0,\"name\":\"高速\"}".getBytes("UTF-8");
        byte[] zipped = NetUtils.gzip(text);
        assertEquals(0x1f, zipped[0]);
        assertArrayEquals(text, NetUtils.gunzip(zipped));
        assertSame(text, NetUtils.gunzip(text));
        byte[] one = {'1'};
        assertSame(one, NetUtils.gunzip(one));
        assertEquals("map.bin", NetUtils.getFileName("http://h/data/map.bin?x=1"));
    }
}
