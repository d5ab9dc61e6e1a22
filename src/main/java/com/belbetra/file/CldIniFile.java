/*
 * Parses and writes INI-style text as an ordered map of sections, each holding an ordered map from
 * key to value. Loads from a file, a file name or a stream all go through loadFromReader, which
 * merges into the existing sections, and saves go through writeToWriter, which emits sections and
 * keys in insertion order. Stream loads and saves use charSet, which is GBK unless setCharSet
 * changes it, while file loads and saves use FileReader and FileWriter with the platform default
 * charset. Read and write errors are printed rather than thrown, so a failed load keeps whatever
 * was parsed before the error.
 */
package com.belbetra.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CldIniFile {

    /**
     * Target of saveCurrentFile: set by the File and String constructors and by loadFile, and left
     * null by the stream constructor.
     */
    private File file;
    /**
     * A null or blank value means writer.newLine(); any other value is written verbatim after
     * every line.
     */
    private String lineSeparator;
    private Map<String, Section> sections;
    private String charSet;

    /**
     * 可以根据文件创建INi文件，也可以用无文件的方法创建,如果没有使用相关非空构造函数，后续关于输出流的操作必需给输出流赋值
     */
    public CldIniFile(File file) {
        this.file = null;
        lineSeparator = null;
        charSet = "GBK";

        sections = new LinkedHashMap<String, Section>();
        this.file = file;
        // Loads unconditionally; a missing file only prints the FileNotFoundException and leaves
        // the sections empty.
        loadFromFile(file);
    }
    /**
     * Leaves file null, so saving needs loadFile first, or an explicit saveFile or
     * saveOutputStream call.
     */
    public CldIniFile(InputStream in) {
        this.file = null;
        lineSeparator = null;
        charSet = "GBK";
        sections = new LinkedHashMap<String, Section>();

        loadFromStream(in);

    }
    /**
     * Loads only if the file exists. Otherwise it starts empty and saveCurrentFile creates it.
     */
    public CldIniFile(String fileName) {
        this.file = null;
        lineSeparator = null;
        charSet = "GBK";
        sections = new LinkedHashMap<String, Section>();
        File ff = new File(fileName);
        this.file = ff;
        if (ff.exists())
        {
            loadFromFile(ff);

        }
    }

    /**
     * 解析文件操作
     */
    private void loadFromReader(BufferedReader reader) {
        String line = null;
        Section section = null;
        // A header is a whole line that starts with [ and ends with ]; spaces outside the brackets
        // stop it from matching. e.g. "[net]" gives the name "net".
        Pattern pattern = Pattern.compile("^\\[.*\\]$");// 正则表达式，解析section
        try {
            while ((line = reader.readLine()) != null) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.matches()) {
                    String tmpStr = line.trim();
                    section = new Section();
                    section.name = tmpStr.substring(1, tmpStr.length() - 1);
                    // A repeated header replaces the earlier Section object, keeping its original
                    // position, so keys read under the first occurrence are dropped.
                    sections.put(section.name, section);
                } else {
                    // Keys and values keep their spaces, and only lines with exactly one '='
                    // separating non-empty text are stored: "a=b=c" splits into three parts, and
                    // "k=" into one because split drops trailing empty strings.
                    String[] parts = line.split("=");
                    if (parts.length != 2 || section == null)
                    {
                        continue;
                    }
                    // Key lines before any section header are skipped.
                    section.set(parts[0], parts[1]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void writeToWriter(BufferedWriter writer) {
        try {
            // A blank custom separator falls back to newLine(), the same as null.
            boolean useDefaultLineSeparator = lineSeparator == null
                    || lineSeparator.trim().equals("");
            Iterator<Entry<String, Section>> sectionIt = sections.entrySet()
                    .iterator();
            while (sectionIt.hasNext()) {
                Section section = sectionIt.next().getValue();
                writer.write("[" + section.getName() + "]");
                if (useDefaultLineSeparator)
                    writer.newLine();
                else
                    writer.write(lineSeparator);
                Iterator<Entry<String, Object>> kvpairIt = section.getValues()
                        .entrySet().iterator();
                while (kvpairIt.hasNext()) {
                    Entry<String, Object> entry = kvpairIt.next();
                    writer.write(entry.getKey());
                    writer.write("=");
                    // Values stored through setValue are written with toString, so reloading
                    // returns them as Strings.
                    writer.write(entry.getValue().toString());
                    if (useDefaultLineSeparator)
                        writer.newLine();
                    else
                        writer.write(lineSeparator);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the writer also closes the file or the caller's stream beneath it.
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadFromFile(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            loadFromReader(reader);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadFromStream(InputStream in) {
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(in, charSet));
            loadFromReader(reader);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Parses the value in the given radix, e.g. "ff" with radix 16 gives 255; a missing key yields
     * the default "0", and an unparsable value also returns 0.
     */
    public long getKey(String section, String key, int radix) {
        String value = getKey(section, key).toString();
        try {
            return Long.parseLong(value, radix);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    public Object getKey(String section, String key) {
        return getValue(section, key, "0");// 默认值为字符串"0",避免调用parseXX时,抛出异常
    }

    /**
     * 获取SECTION
     */

    public Section getSection(String name) {
        return sections.get(name);
    }

    /**
     * 获取KEY的值，如果找不到，就返回默认值
     */

    public Object getValue(String section, String key, String defaultValue) {
        // The default is returned when either the section or the key is missing.
        Object value = defaultValue;
        Section s = sections.get(section);
        if (s != null) {
            Object value2 = s.get(key);
            if (value2 != null)
                value = value2;
        }
        return value;
    }

    public void loadFile(File file) {
        this.file = file;
        // Merges into the current sections instead of clearing them; keys present in both take the
        // newly loaded value.
        loadFromFile(file);
    }

    public void loadInputStream(InputStream in) {
        loadFromStream(in);
    }

    /**
     * 删除KEY,如果KEY存在的话
     */

    public void removeKey(String section, String key) {
        Section s = sections.get(section);
        // The section stays even when emptied, and is still written as a bare header.
        if (s != null)
            s.getValues().remove(key);
    }

    /**
     * 删除SECTION 如果节存在
     */

    public void removeSection(String name) {
        sections.remove(name);
    }

    /**
     * 将文件保存到原来的文件中，如果构造函数中提供了文件或最近的loadFile()方法调用中提供文件，则此操作有效。
     */

    public void saveCurrentFile() {
        saveFile(file);
    }

    public void saveFile(File file) {
        try {
            // FileWriter truncates the file first; writeToWriter then writes everything and closes
            // the writer.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            writeToWriter(writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveOutputStream(OutputStream out) {
        try {
            // charSet must name a supported encoding, otherwise nothing is written; the caller's
            // stream is closed by writeToWriter.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                    out, charSet));
            writeToWriter(writer);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 设置文件的编码
     */

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    /**
     * 设置换行符 如果设置换行符为"",则使用系统默认换行符 换行符是在做读写处理时可以直接使用BufferedWriter的
     * newLine()方法，也可以直接将此字符串换行
     */

    public void setLineSeparator(String lineSeparator) {
        this.lineSeparator = lineSeparator;
    }

    /**
     * 设置key=value 不存在的值进行设置时，将会新增,存在的将会进行覆盖
     */

    public void setValue(String section, String key, Object value) {
        Section s = sections.get(section);
        if (s == null)
            s = new Section();
        // The name is set on every call so a newly created section is named before it is stored;
        // putting an existing name again keeps its place in the order.
        s.name = section;
        s.set(key, value);
        sections.put(section, s);
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing CldIniFile; getValues hands
     * out the live map, so edits made through it change what gets saved.
     */
    public class Section {
        private String name;

        private Map<String, Object> values;

        public Section() {
            name = null;
            values = new LinkedHashMap<String, Object>();
        }

        public Object get(String key) {
            return values.get(key);
        }

        public String getName() {
            return name;
        }

        public Map<String, Object> getValues() {
            return values;
        }

        public void set(String key, Object value) {
            values.put(key, value);
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
