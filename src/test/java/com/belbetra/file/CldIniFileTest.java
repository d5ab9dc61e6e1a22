package com.belbetra.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** INI parsing and writing rules of CldIniFile (keyconfig.ini and the like). */
public class CldIniFileTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parsesSectionsAndSkipsMalformedLines() throws Exception {
        String text = "[config]\nkey=abc123\nbad=a=b\nempty=\n\n[num]\nhex=ff\nsize=12\n[config]\nkey=second\n";
        CldIniFile ini = new CldIniFile(new ByteArrayInputStream(text.getBytes("GBK")));
        // a repeated header replaces the earlier section
        assertEquals("second", ini.getKey("config", "key"));
        assertEquals("0", ini.getKey("config", "bad"));
        assertEquals("0", ini.getKey("config", "empty"));
        assertEquals("dflt", ini.getValue("nothere", "key", "dflt"));
        assertEquals(255L, ini.getKey("num", "hex", 16));
        assertEquals(12L, ini.getKey("num", "size", 10));
        assertEquals(0L, ini.getKey("num", "missing", 10));
    }

    @Test
    public void savesInOrderAndReadsBackGbkText() throws Exception {
        CldIniFile ini = new CldIniFile(new ByteArrayInputStream(new byte[0]));
        ini.setValue("b", "名称", "导航");
        ini.setValue("a", "n", 5);
        ini.setValue("b", "x", "y");
        ini.setLineSeparator("\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ini.saveOutputStream(out);
        assertEquals("[b]\n名称=导航\nx=y\n[a]\nn=5\n", new String(out.toByteArray(), "GBK"));

        ini.removeKey("b", "x");
        ini.removeSection("a");
        File f = tmp.newFile("k.ini");
        ini.saveFile(f);
        CldIniFile back = new CldIniFile(f.getPath());
        assertEquals("导航", back.getKey("b", "名称"));
        assertNull(back.getSection("a"));
        assertEquals("0", back.getKey("b", "x"));
    }

    @Test
    public void fileConstructorLoadsAndSaveCurrentFileWritesBack() throws Exception {
        File f = tmp.newFile("c.ini");
        try (FileWriter w = new FileWriter(f)) {
            w.write("[s]\nk=v\n");
        }
        CldIniFile ini = new CldIniFile(f);
        ini.setValue("s", "k", "w");
        ini.saveCurrentFile();
        assertEquals("w", new CldIniFile(f).getKey("s", "k"));
        assertNull(new CldIniFile(new File(tmp.getRoot(), "none.ini").getPath()).getSection("s"));
    }

    @Test
    public void newFileIsWrittenOnSaveAndKeysBeforeAnyHeaderAreSkipped() throws Exception {
        String path = new File(tmp.getRoot(), "new.ini").getPath();
        CldIniFile ini = new CldIniFile(path);
        ini.setValue("s", "k", "v");
        ini.saveCurrentFile();
        assertEquals("v", new CldIniFile(path).getKey("s", "k"));

        CldIniFile loose = new CldIniFile(new ByteArrayInputStream("k=v\n[s]\na=b\n".getBytes("GBK")));
        assertEquals("b", loose.getKey("s", "a"));
    }
}
