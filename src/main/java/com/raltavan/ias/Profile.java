/*
 * Abstract source of card-specific settings: card manager AID, PIN labels and application
 * profiles.
 */
package com.raltavan.ias;

public abstract class Profile {
    public abstract byte[] getCardManagerAid();
    
    public abstract String getPinLabel(PinType pinType) throws IASException;
    
    public abstract ApplicationProfile getAppProfile(byte[] aid) throws IASException;
}
