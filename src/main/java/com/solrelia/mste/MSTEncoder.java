package com.solrelia.mste;

import com.google.common.io.BaseEncoding;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Encodes an object graph to MSTE: one flat JSON array, in UTF-8.
 * <pre>
 * ["MSTE0100", count, "CRCxxxxxxxx", classCount, class..., keyCount, key..., token...]
 * </pre>
 * count is the number of items of the whole array. The CRC is the CRC32 (8 upper hex digits) of
 * the bytes with "CRC00000000" in its place. Classes and keys are listed once and tokens refer to
 * them by index. Each value is a code, followed by what the code needs:
 * <pre>
 *  0 null            1 true            2 false
 *  3 Integer n       4 Long n          5 Byte n          6 Short n
 *  7 Float n         8 Double n        9 decimal n (BigDecimal)
 * 10 String s       11 Date ms (since 1970)              12 data base64 (byte[])
 * 20 dictionary count, count x (key, value)
 * 21 array      count, count x value
 * 22 object     class, count, count x (key, value): an MSTEEncoderInterface snapshot
 * 30 reference  n: the n-th dictionary, array or object met so far (from 0)
 * </pre>
 * A dictionary, list or object met again is written as a reference, so shared objects and
 * cycles keep their identity.
 */
public class MSTEncoder {
    static final String VERSION = "MSTE0100";
    static final String CRC_PLACEHOLDER = "CRC00000000";

    static final int NULL = 0, TRUE = 1, FALSE = 2, INTEGER = 3, LONG = 4, BYTE = 5, SHORT = 6,
            FLOAT = 7, DOUBLE = 8, DECIMAL = 9, STRING = 10, DATE = 11, DATA = 12,
            DICTIONARY = 20, ARRAY = 21, OBJECT = 22, REFERENCE = 30;

    private final Map<String, Integer> classes = new LinkedHashMap<>();
    private final Map<String, Integer> keys = new LinkedHashMap<>();
    private final IdentityHashMap<Object, Integer> references = new IdentityHashMap<>();
    // Codes and key/class indexes are Integer, values are Number or String.
    private final List<Object> tokens = new ArrayList<>();

    public byte[] encodeRootObject(Object root) throws MSTEException {
        classes.clear();
        keys.clear();
        references.clear();
        tokens.clear();

        encode(root);

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            JsonWriter writer = new JsonWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
            writer.beginArray();
            writer.value(VERSION);
            writer.value(5 + classes.size() + keys.size() + tokens.size());
            writer.value(CRC_PLACEHOLDER);
            writer.value(classes.size());
            for (String name : classes.keySet()) {
                writer.value(name);
            }
            writer.value(keys.size());
            for (String key : keys.keySet()) {
                writer.value(key);
            }
            for (Object token : tokens) {
                if (token instanceof String) {
                    writer.value((String) token);
                } else {
                    writer.value((Number) token);
                }
            }
            writer.endArray();
            writer.close();

            byte[] bytes = out.toByteArray();
            byte[] crc = crc(bytes).getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(crc, 0, bytes, crcOffset(bytes), crc.length);
            return bytes;
        } catch (IOException | IllegalArgumentException e) {
            throw new MSTEException("Unable to write MSTE data", e);
        }
    }

    private void encode(Object o) throws MSTEException {
        if (o == null) {
            tokens.add(NULL);
        } else if (o instanceof Boolean) {
            tokens.add((Boolean) o ? TRUE : FALSE);
        } else if (o instanceof Integer) {
            add(INTEGER, o);
        } else if (o instanceof Long) {
            add(LONG, o);
        } else if (o instanceof Byte) {
            add(BYTE, o);
        } else if (o instanceof Short) {
            add(SHORT, o);
        } else if (o instanceof Float) {
            add(FLOAT, o);
        } else if (o instanceof Double) {
            add(DOUBLE, o);
        } else if (o instanceof BigDecimal) {
            add(DECIMAL, o);
        } else if (o instanceof String) {
            add(STRING, o);
        } else if (o instanceof Date) {
            add(DATE, ((Date) o).getTime());
        } else if (o instanceof byte[]) {
            add(DATA, BaseEncoding.base64().encode((byte[]) o));
        } else if (references.containsKey(o)) {
            add(REFERENCE, references.get(o));
        } else if (o instanceof Map) {
            references.put(o, references.size());
            tokens.add(DICTIONARY);
            encodeEntries((Map<?, ?>) o);
        } else if (o instanceof List) {
            references.put(o, references.size());
            List<?> list = (List<?>) o;
            add(ARRAY, list.size());
            for (Object item : list) {
                encode(item);
            }
        } else if (o instanceof MSTEEncoderInterface) {
            references.put(o, references.size());
            add(OBJECT, index(classes, o.getClass().getSimpleName()));
            encodeEntries(((MSTEEncoderInterface) o).getSnapshot());
        } else {
            throw new MSTEException("Unable to encode an object of class " + o.getClass().getName());
        }
    }

    private void encodeEntries(Map<?, ?> map) throws MSTEException {
        tokens.add(map.size());
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (!(entry.getKey() instanceof String)) {
                throw new MSTEException("Dictionary key is not a string: " + entry.getKey());
            }
            tokens.add(index(keys, (String) entry.getKey()));
            encode(entry.getValue());
        }
    }

    private void add(int code, Object value) {
        tokens.add(code);
        tokens.add(value);
    }

    private static int index(Map<String, Integer> table, String name) {
        Integer i = table.get(name);
        if (i == null) {
            i = table.size();
            table.put(name, i);
        }
        return i;
    }

    /**
     * Position of the 8 hex digits of the CRC, which is the first string starting with "CRC".
     */
    static int crcOffset(byte[] data) {
        byte[] mark = "\"CRC".getBytes(StandardCharsets.US_ASCII);
        search:
        for (int i = 0; i + mark.length + 8 <= data.length; i++) {
            for (int j = 0; j < mark.length; j++) {
                if (data[i + j] != mark[j]) continue search;
            }
            return i + mark.length;
        }
        return -1;
    }

    /**
     * CRC32 of the data with its CRC digits set to "00000000".
     */
    static String crc(byte[] data) {
        byte[] copy = data.clone();
        int offset = crcOffset(copy);
        for (int i = 0; i < 8; i++) {
            copy[offset + i] = '0';
        }
        CRC32 crc32 = new CRC32();
        crc32.update(copy);
        return String.format(Locale.US, "%08X", crc32.getValue());
    }
}
