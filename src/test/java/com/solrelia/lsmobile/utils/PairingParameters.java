package com.solrelia.lsmobile.utils;

import com.solrelia.lsmobile.global.PairingData;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Sets one repository parameter of the current pairing, as a repository that sends it would. */
final class PairingParameters {
    private PairingParameters() {
    }

    @SuppressWarnings("unchecked")
    static void set(String label, String value) throws Exception {
        Field instance = PairingData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field parameters = PairingData.class.getDeclaredField("parameters");
        parameters.setAccessible(true);
        ((Map<String, String>) parameters.get(((AtomicReference<?>) instance.get(null)).get())).put(label, value);
    }
}
