package com.raltavan.ias;

/**
 * Type of ASM PIN
 *           
 *
 */

public enum PinType {
    /**
     * Global PIN
     */
    USER,
    
    /**
     * PUK corresponding with global PIN
     */
    USER_PUK,
    
    /**
     * PIN for digital signatures
     */
    SIGNATURE,
    
    /**
     * PUK corresponding with PIN for digital signatures
     */
    SIGNATURE_PUK
}
