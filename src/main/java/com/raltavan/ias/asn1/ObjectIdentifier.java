package com.raltavan.ias.asn1;

import java.util.Arrays;

// 表示ASN1中的对象唯一标识符(OID)
/**
 * This class represents an ASN.1 Object Identifier.
 * The Object Identifier is stored as a variable number of nodes
 * identified in dot notation, (i.e. "0.1.2").
 */
public class ObjectIdentifier {
    /**
     * The nodes of this object identifier.
     */
    private final int[] value;

    /**
     * Creates a new Object Identifier with a known set of nodes.
     * 
     * @param value
     *            the node array, may be null.
     */
    public ObjectIdentifier(int[] value) {
        // Keeps the caller's array without copying, so later changes to it alter this identifier.
        // Null is allowed and prints as "".
        this.value = value;
    }

    /**
     * Creates a new Object Identifier with a string coresponding to the proper
     * {@link ObjectIdentifier} syntax.
     * 
     * @param data
     *            the string.
     */
    public ObjectIdentifier(String data) {
        // Each dot-separated part must parse as an int, or NumberFormatException is thrown.
        // Example: "1.2.840" gives {1, 2, 840}.
        String[] dnodes = data.split("\\.");
        value = new int[dnodes.length];
        for (int i = 0; i < dnodes.length; i++) {
            value[i] = Integer.parseInt(dnodes[i]);
        }
    }

    /**
     * Constructs a new Object Identifier with a known template.
     * 
     * @param template
     *            the template to base this object identifier on.
     */
    public ObjectIdentifier(ObjectIdentifier template) {
        // Copies the nodes so the two objects never share an array. A template with null nodes
        // throws NullPointerException here.
        this.value = template.value.clone();
    }

    @Override
    public String toString() {
        if (value == null || value.length == 0)
            return "";
        String ret = Integer.toString(value[0]);
        for (int i = 1; i < value.length; i++) {
            ret += "." + Integer.toString(value[i]);
        }
        return ret;
    }

    /**
     * Getter for the node list that represents this object.
     * 
     * @return the nodes.
     */
    public int[] getNodes() {
        // Returns the internal array, not a copy.
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ObjectIdentifier))
            return false;
        ObjectIdentifier oid = (ObjectIdentifier) o;
        // Two identifiers that both have null nodes compare equal.
        return Arrays.equals(this.getNodes(), oid.getNodes());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

}
