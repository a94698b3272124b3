/*
 * Builds a fixed catalogue of truck entries once, when the class is first loaded. The static block
 * fills ALL in display order and then indexes every entry by its code in MAP. MAP is a
 * LinkedHashMap, so iterating it gives the same order as ALL. get looks an entry up by that code.
 */
package com.solrelia.countriesregions;

import com.solrelia.longform.helpers.IconNameCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Trucks {

    public static final List<IconNameCode> ALL = new ArrayList<IconNameCode>();
    public static final Map<String, IconNameCode> MAP = new LinkedHashMap<String, IconNameCode>();

    static {
	ALL.add(new Truck(R.drawable.truck_p11, "P11", "P11"));
	ALL.add(new Truck(R.drawable.truck_p11r1, "P11R1", "P11R1"));
	ALL.add(new Truck(R.drawable.truck_p11r2, "P11R2", "P11R2"));
	ALL.add(new Truck(R.drawable.truck_p11r3, "P11R3", "P11R3"));
	ALL.add(new Truck(R.drawable.truck_p11r11, "P11R11", "P11R11"));
	ALL.add(new Truck(R.drawable.truck_p11r12, "P11R12", "P11R12"));
	ALL.add(new Truck(R.drawable.truck_p12, "P12", "P12"));
	ALL.add(new Truck(R.drawable.truck_p12r1, "P12R1", "P12R1"));
	ALL.add(new Truck(R.drawable.truck_p12r2, "P12R2", "P12R2"));
	ALL.add(new Truck(R.drawable.truck_p12r3, "P12R3", "P12R3"));
	ALL.add(new Truck(R.drawable.truck_p12r11, "P12R11", "P12R11"));
	ALL.add(new Truck(R.drawable.truck_p12r12, "P12R12", "P12R12"));
	ALL.add(new Truck(R.drawable.truck_p13, "P13", "P13"));
	ALL.add(new Truck(R.drawable.truck_p21, "P21", "P21"));
	ALL.add(new Truck(R.drawable.truck_p22, "P22", "P22"));
	ALL.add(new Truck(R.drawable.truck_p22r1, "P22R1", "P22R1"));
	ALL.add(new Truck(R.drawable.truck_p22r2, "P22R2", "P22R2"));
	ALL.add(new Truck(R.drawable.truck_p22r3, "P22R3", "P22R3"));
	ALL.add(new Truck(R.drawable.truck_p22r11, "P22R11", "P22R11"));
	ALL.add(new Truck(R.drawable.truck_p22r22, "P22R22", "P22R22"));
	ALL.add(new Truck(R.drawable.truck_t11s1, "T11S1", "T11S1"));
	ALL.add(new Truck(R.drawable.truck_t11s2, "T11S2", "T11S2"));
	ALL.add(new Truck(R.drawable.truck_t11s3, "T11S3", "T11S3"));
	ALL.add(new Truck(R.drawable.truck_t12s1, "T12S1", "T12S1"));
	ALL.add(new Truck(R.drawable.truck_t12s2, "T12S2", "T12S2"));
	ALL.add(new Truck(R.drawable.truck_t12s3, "T12S3", "T12S3"));

	// Indexing runs after every add, so MAP holds exactly the entries of ALL. A repeated code
	// would keep only the later entry. Each code here is distinct and equal to its name.
	for (IconNameCode truck : ALL) {
	    MAP.put(truck.getCode(), truck);
	}
    }

    /**
     * The key is matched against codes, which here equal the names. An unknown key returns null.
     * The cast holds because the static block puts only Truck objects into MAP.
     */
    public static Truck get(String name) {
	return (Truck)MAP.get(name);
    }

}
