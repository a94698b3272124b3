/*
 * Keeps one model provider, fetched when the class loads, and builds a fresh, empty mutable map on
 * each call to test().
 */
package com.solrelia.lsmobile.apps.gve;

import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeMif {

	private static GVeModelProvider mModelProvider = GVeModelProvider.getInstance();

	public Map<String, List<String>> test() {
		Map<String, List<String>> result = new HashMap<>();

		return result;
	}

}
