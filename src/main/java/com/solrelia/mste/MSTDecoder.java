/*
 * Turns MSTE bytes back into an object graph in one pass over a streaming JSON reader.
 * decodeObject resets the fields, reads the header, checks the version and the optional CRC, loads
 * the class and key tables, then lets decode recurse through the tokens. decodeUserObject and
 * decodeEntries call back into decode. Every read goes through nextInt or nextString, so count
 * tallies each array item for the final length check.
 */
package com.solrelia.mste;

import com.google.common.io.BaseEncoding;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Decodes what MSTEncoder writes (the format is described there). Dictionaries come back as
 * HashMap, arrays as ArrayList, numbers in the class their code names, decimals as BigDecimal.
 */
public class MSTDecoder {
    private JsonReader reader;
    /**
     * Items read so far, header included, compared at the end with the count the header announces.
     */
    private int count;
    private List<String> classNames;
    private List<String> keys;
    /**
     * Dictionaries, arrays and user objects in the order they are first met, so a reference index
     * picks the same instance the encoder numbered.
     */
    private List<Object> references;
    private boolean allowsUnknownUserClasses;
    private HashMap<String, Class<?>> userClasses;

    /**
     * @param verifyCRC                when true, data whose CRC does not match is refused
     * @param allowsUnknownUserClasses when true, an object of a class absent from userClasses
     *                                 comes back as an MSTEUserClassProxy; when false it is refused
     * @param userClasses              class name to the MSTEEncoderInterface class to build, with
     *                                 its no-arg constructor then initWithDictionary
     */
    public Object decodeObject(byte[] data, boolean verifyCRC, boolean allowsUnknownUserClasses,
                               HashMap<String, Class<?>> userClasses) throws MSTEException {
        if (data == null || data.length == 0) {
            throw new MSTEException("No MSTE data");
        }
        // Every field is reset here, so a decoder can be used for another call.
        this.allowsUnknownUserClasses = allowsUnknownUserClasses;
        this.userClasses = userClasses;
        count = 0;
        classNames = new ArrayList<>();
        keys = new ArrayList<>();
        references = new ArrayList<>();

        try {
            reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.UTF_8));
            reader.beginArray();
            if (!MSTEncoder.VERSION.equals(nextString())) {
                throw new MSTEException("Unsupported MSTE version");
            }
            int expectedCount = nextInt();
            String crc = nextString();
            // The CRC is recomputed over the whole input with its digits zeroed and compared as
            // text, so it must be upper-case hex as the encoder writes it; when verifyCRC is false
            // the item is still read and still counted.
            if (verifyCRC && !crc.equals("CRC" + MSTEncoder.crc(data))) {
                throw new MSTEException("Bad MSTE CRC");
            }
            // A count, then that many names, so the index after an object code maps to
            // classNames.get(n).
            for (int i = nextInt(); i > 0; i--) {
                classNames.add(nextString());
            }
            for (int i = nextInt(); i > 0; i--) {
                keys.add(nextString());
            }
            Object root = decode();
            // Every item must be consumed and tallied: an empty root dictionary gives [version, 7,
            // crc, 0, 0, 20, 0], seven reads, matching 5 + 0 classes + 0 keys + 2 tokens.
            if (reader.hasNext() || count != expectedCount) {
                throw new MSTEException("Bad MSTE token count");
            }
            reader.endArray();
            return root;
        } catch (IOException | RuntimeException e) {
            throw new MSTEException("Invalid MSTE data", e);
        }
    }

    private Object decode() throws IOException, MSTEException {
        int code = nextInt();
        switch (code) {
            case MSTEncoder.NULL:
                return null;
            case MSTEncoder.TRUE:
                return Boolean.TRUE;
            case MSTEncoder.FALSE:
                return Boolean.FALSE;
            case MSTEncoder.INTEGER:
                // Number text is parsed in the class the code names, so 300 under the byte code
                // raises NumberFormatException, which decodeObject wraps.
                return Integer.valueOf(nextString());
            case MSTEncoder.LONG:
                return Long.valueOf(nextString());
            case MSTEncoder.BYTE:
                return Byte.valueOf(nextString());
            case MSTEncoder.SHORT:
                return Short.valueOf(nextString());
            case MSTEncoder.FLOAT:
                return Float.valueOf(nextString());
            case MSTEncoder.DOUBLE:
                return Double.valueOf(nextString());
            case MSTEncoder.DECIMAL:
                return new BigDecimal(nextString());
            case MSTEncoder.STRING:
                return nextString();
            case MSTEncoder.DATE:
                return new Date(Long.parseLong(nextString()));
            case MSTEncoder.DATA:
                return BaseEncoding.base64().decode(nextString());
            case MSTEncoder.DICTIONARY: {
                HashMap<String, Object> map = new HashMap<>();
                // Registered before its entries are read, so a reference inside the dictionary to
                // itself already resolves to this map, and the numbering follows the encoder,
                // which numbers a container before its contents.
                references.add(map);
                decodeEntries(map);
                return map;
            }
            case MSTEncoder.ARRAY: {
                ArrayList<Object> list = new ArrayList<>();
                references.add(list);
                for (int i = nextInt(); i > 0; i--) {
                    list.add(decode());
                }
                return list;
            }
            case MSTEncoder.OBJECT:
                return decodeUserObject(classNames.get(nextInt()));
            case MSTEncoder.REFERENCE:
                // Returns the registered instance itself; an index not yet registered throws and
                // is wrapped as invalid data.
                return references.get(nextInt());
            default:
                throw new MSTEException("Unknown MSTE code " + code);
        }
    }

    private Object decodeUserObject(String className) throws IOException, MSTEException {
        HashMap<String, Object> data = new HashMap<>();
        Class<?> userClass = userClasses == null ? null : userClasses.get(className);
        if (userClass == null) {
            if (!allowsUnknownUserClasses) {
                throw new MSTEException("Unknown class " + className);
            }
            // The proxy holds this map, which decodeEntries fills afterwards.
            MSTEUserClassProxy proxy = new MSTEUserClassProxy(className, data);
            references.add(proxy);
            decodeEntries(data);
            return proxy;
        }

        MSTEEncoderInterface object;
        try {
            // Needs a no-argument constructor; a class that is not an MSTEEncoderInterface fails
            // the cast with a ClassCastException, which decodeObject wraps.
            object = (MSTEEncoderInterface) userClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new MSTEException("Unable to create an instance of " + className, e);
        }
        // Registered before its entries are decoded and before initWithDictionary, so a reference
        // back to this object from its own entries gets the instance before it is initialised.
        references.add(object);
        decodeEntries(data);
        object.initWithDictionary(data);
        return object;
    }

    private void decodeEntries(HashMap<String, Object> map) throws IOException, MSTEException {
        // A count, then that many key-index and value pairs; a repeated key keeps the later value.
        for (int i = nextInt(); i > 0; i--) {
            String key = keys.get(nextInt());
            map.put(key, decode());
        }
    }

    private int nextInt() throws IOException {
        count++;
        return reader.nextInt();
    }

    /**
     * Also reads numbers, as their exact text.
     */
    private String nextString() throws IOException {
        count++;
        return reader.nextString();
    }
}
