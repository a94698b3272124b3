package com.solrelia.lsmobile.apps.common;

import com.solrelia.lsmobile.db.DBCreator;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.mste.MSTEncoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Referential rows stored as a sync stores them: MSTE objects through DBCreator.updateDBWithMSTE (mode 2). */
public final class Referential {
    private Referential() {
    }

    /** A referential object: its entity, then column/value pairs. */
    public static Map<String, Object> row(String entity, Object... keyValues) {
        Map<String, Object> row = new HashMap<>();
        row.put("[entity]", entity);
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    @SafeVarargs
    public static void seed(String context, Map<String, Object>... rows) throws Exception {
        Map<String, Object> root = new HashMap<>();
        root.put("modelVersion", 1L);
        root.put("mode", 2L);
        root.put("objects", Arrays.asList(rows));
        DBCreator.updateDBWithMSTE(LSMobileApplication.getGlobalDatabase(), new MSTEncoder().encodeRootObject(root), context, 1, 1);
    }
}
