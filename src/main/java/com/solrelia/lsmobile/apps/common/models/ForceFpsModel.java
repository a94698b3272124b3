/*
 * Holds a list of keyed, labelled items, each listing zone strings.
 */
package com.solrelia.lsmobile.apps.common.models;

import java.util.List;

public class ForceFpsModel {
    public List<ForceFpsItemModel> forceFps;

    public static class ForceFpsItemModel {
        public String key;
        public String label;

        public List<String> zones;
    }
}
