package com.raltavan.ias;

import java.util.Arrays;

/** Represents the P15 key path identifying a key within the PKCS#15 structure. */
public class KeyPath {
    private final byte[] aid;
    private final int reference;

    /** Creates a new instance of KeyPath.
     * @param aid AID of the application containing the key.
     * This may be null if the key is a global key.
     * @param reference the key reference.
     * @throws IASException if a key path for local keys has been requested
     * without specifying an application AID.
     */
    public KeyPath(byte[] aid, int reference) throws IASException {
        // Bit 0x80 marks a local key. For example, 0x83 requires an AID, while 0x03 is global and
        // any AID passed is dropped.
        if ((reference & 0x80) != 0) {
            if (aid == null) {
                throw new IASException("Local key path should have an associated application ID");
            }
            // Stores a copy so the caller's array cannot change this path.
            this.aid = aid.clone();
        } else {
            this.aid = null;
        }
        this.reference = reference;
    }

    /** Returns the AID of the application containing the key.
     * @return a copy of the AID, or null if the referenced key is a global key.
     */
    public byte[] getAid() {
        if (aid == null) {
            return null;
        } else {
            return aid.clone();
        }
    }

    /** Returns the key reference. */
    public int getReference() {
        return reference;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof KeyPath)) {
            return false;
        }

        KeyPath path = (KeyPath)object;
        // Compares AID contents; two global paths with the same reference are equal.
        if (!Arrays.equals(getAid(), path.getAid())) {
            return false;
        }
        return (getReference() == path.getReference());
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Consistent with equals: Arrays.hashCode(null) is 0, so a global path hashes to its
        // reference.
        return (reference ^ Arrays.hashCode(aid));
    }
}
