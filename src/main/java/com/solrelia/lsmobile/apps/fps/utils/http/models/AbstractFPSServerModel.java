package com.solrelia.lsmobile.apps.fps.utils.http.models;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the SFPS wire models. toMap gives the model as nested maps and lists (the shape of its
 * JSON, null fields left out), ready for the MSTE encoder.
 */
public abstract class AbstractFPSServerModel {

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic())
                continue;
            try {
                Object value = toValue(field.get(this));
                if (value != null)
                    map.put(field.getName(), value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof AbstractFPSServerModel)
            return ((AbstractFPSServerModel) value).toMap();
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value)
                list.add(toValue(item));
            return list;
        }
        return value;
    }
}
