/*
 * Declares a class that has no members and no behaviour.
 */
package com.solrelia.lsmobile.apps.utils.link;

public class LinkOpenerActivity {
}
