/*
 * Decodes one MSTE payload with its CRC checked and no user classes given, so every user object
 * becomes an MSTEUserClassProxy. The constructor does all the work and keeps three values of the
 * root dictionary. A decode failure, a root that is not a dictionary or a modelVersion that is not
 * a number raises MSTEDataException.
 */
package com.solrelia.mste;

import java.util.HashMap;
import java.util.Map;

/**
 * A data payload (pairing data, referentials): MSTE bytes whose root is a dictionary holding
 * "modelVersion" (number), "mode" (number, 0 when absent) and "objects". The CRC is checked, and
 * user class objects come back as MSTEUserClassProxy.
 */
public class MSTEData {

    public static class MSTEDataException extends Exception {
        public MSTEDataException(String message) {
            super(message);
        }

        public MSTEDataException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private final long modelVersion;
    private final long mode;
    private final Object objects;

    public MSTEData(byte[] data) throws MSTEDataException {
        Object root;
        try {
            root = new MSTDecoder().decodeObject(data, true, true, new HashMap<>());
        } catch (MSTEException e) {
            throw new MSTEDataException("Unable to decode MSTE data", e);
        }
        if (!(root instanceof Map)) {
            throw new MSTEDataException("MSTE data root is not a dictionary");
        }
        Map rootMap = (Map) root;

        Object version = rootMap.get("modelVersion");
        if (!(version instanceof Number)) {
            throw new MSTEDataException("modelVersion is missing");
        }
        // Any Number is accepted and narrowed with longValue, so a decimal 3.7 becomes 3.
        modelVersion = ((Number) version).longValue();

        Object modeValue = rootMap.get("mode");
        mode = modeValue instanceof Number ? ((Number) modeValue).longValue() : 0L;

        // Kept as decoded, and null when the key is absent.
        objects = rootMap.get("objects");
    }

    public boolean isValidModelVersion(long minModelVersion, long maxModelVersion) {
        // Both bounds are inclusive: version 5 passes for the range 3 to 5 and fails for 6 to 8.
        return modelVersion >= minModelVersion && modelVersion <= maxModelVersion;
    }

    public long getModelVersion() {
        return modelVersion;
    }

    public long getMode() {
        return mode;
    }

    public Object getObjects() {
        return objects;
    }
}
