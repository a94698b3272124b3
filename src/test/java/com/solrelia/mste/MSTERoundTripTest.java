/*
 * Checks that models encoded by MSTEncoder come back from MSTDecoder with their snapshot data
 * intact. Form nests a Vehicle and mixes a string, numbers, a date, bytes, a null field and a list
 * that holds a null. The test first decodes with no user class, so each model comes back as an
 * MSTEUserClassProxy. It then wraps a payload of version, mode and objects in MSTEData to check
 * that an object listed twice decodes to one instance.
 */
package com.solrelia.mste;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solrelia.longform.models.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class MSTERoundTripTest {

    /**
     * A nested model, so the encoder has to handle a model inside a model.
     */
    public static class Vehicle extends Model {
        private String plate = "AB-123-CD";
        private Boolean stolen = false;
    }

    public static class Form extends Model {
        private String place = "Rue de l'Église";
        private Integer speed = 92;
        private Long kilometers = 123456789012L;
        private Date date = new Date(1700000000123L);
        private byte[] blob = {0, 1, 2, (byte) 0xFF};
        /**
         * Left null so the test can check that null fields are dropped from the decoded data.
         */
        private String absent = null;
        private Vehicle vehicle = new Vehicle();
        /**
         * Holds a string, a null and a double, so a list of mixed elements, null included, is
         * compared after decoding.
         */
        private List<Object> items = new ArrayList<>(Arrays.asList("a", null, 4.5));
    }

    @Test
    public void nestedFormSnapshotSurvivesRoundTrip() throws Exception {
        Form form = new Form();
        byte[] bytes = new MSTEncoder().encodeRootObject(form);

        // As the app's callers decode: no user class given, so models come back as proxies.
        MSTEUserClassProxy decoded = (MSTEUserClassProxy) new MSTDecoder().decodeObject(bytes, true, true, new HashMap<>());
        assertEquals("Form", decoded.getClassName());
        HashMap<String, Object> data = decoded.getData();
        HashMap snapshot = form.getSnapshot();
        // The decoded keys equal the snapshot's keys, and absent is not among them.
        assertEquals(snapshot.keySet(), data.keySet());
        assertFalse(data.containsKey("absent"));
        assertEquals("Rue de l'Église", data.get("place"));
        // 92 must come back as an Integer and the long value as a Long for these equals checks
        // against boxed values to hold.
        assertEquals(92, data.get("speed"));
        assertEquals(123456789012L, data.get("kilometers"));
        assertEquals(form.date, data.get("date"));
        assertArrayEquals(form.blob, (byte[]) data.get("blob"));
        assertEquals(form.items, data.get("items"));
        MSTEUserClassProxy vehicle = (MSTEUserClassProxy) data.get("vehicle");
        assertEquals("Vehicle", vehicle.getClassName());
        assertEquals(form.vehicle.getSnapshot(), vehicle.getData());

        // As referentials are read (DBCreator): a shared object stays one object.
        HashMap<String, Object> payload = new HashMap<>();
        // modelVersion 3 lies within the range 1 to 3 checked below. mode is put in as an int and
        // is read back as 1L.
        payload.put("modelVersion", 3L);
        payload.put("mode", 1);
        // form is listed twice to test a shared reference, and null is listed once.
        payload.put("objects", Arrays.asList(form, form, null));
        MSTEData msteData = new MSTEData(new MSTEncoder().encodeRootObject(payload));
        assertTrue(msteData.isValidModelVersion(1L, 3L));
        assertEquals(1L, msteData.getMode());
        List objects = (List) msteData.getObjects();
        // assertSame rather than equals: the repeated form must decode to one instance.
        assertSame(objects.get(0), objects.get(1));
        assertNull(objects.get(2));
        assertEquals(snapshot.keySet(), ((MSTEUserClassProxy) objects.get(0)).getData().keySet());
    }
}
