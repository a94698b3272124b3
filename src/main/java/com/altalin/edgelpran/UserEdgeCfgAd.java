package com.altalin.edgelpran;

import java.io.Serializable;

/**
 * Serializable settings holder. The constructor sets every value to 0, and every setter stores its
 * argument unchecked, so range checks belong to the caller.
 */
public class UserEdgeCfgAd implements Serializable
{
    /**
     * Kept at 1L so streams written before a field was added or removed still deserialize. Added
     * fields then come back as 0 or null instead of failing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The array size and the index checks below use the literal 3, not this field, so changing
     * this value alone resizes nothing.
     */
    private final int nMaxSx = 3;

    private int cUseNoSxPlate;
    /**
     * nMaxCharSize and nMinCharSize are stored independently; no ordering between them is enforced
     * here.
     */
    private int nMaxCharSize;
    private int nMinCharSize;
    private int nMaxPlateNumber;
    private int nAdjustDetectSens;
    private int nDarkBrightImg;
    private int nActAvTracer;
    private int nNoPlBelowNChars;
    /**
     * nYIni/nYEnd and nXIni/nXEnd are set one at a time with no ordering check, so a caller may
     * briefly or permanently hold any pair.
     */
    private int nYIni;
    private int nYEnd;
    private int nXIni;
    private int nXEnd;
    private int nOnlySxPl;
    private int nPlateQueueTO;
    private int cConfLevel;
    private int nGammaValue;
    /**
     * Independent of shAddSx: setting it neither resizes the array nor limits which of its three
     * slots can be read or written.
     */
    private int shNumAddSx;
    /**
     * Always length 3 once constructed; only indexes 0 to 2 are reachable through the accessors.
     */
    private int[] shAddSx;
    private int shForceTime;
    private int shHugePlates;
    
    /**
     * Constructor.
     */
    public UserEdgeCfgAd() {
        this.cUseNoSxPlate      = 0;
        this.nMaxCharSize       = 0;
        this.nMinCharSize       = 0;
        this.nMaxPlateNumber    = 0;
        this.nAdjustDetectSens  = 0;
        this.nDarkBrightImg     = 0;
        this.nActAvTracer       = 0;
        this.nNoPlBelowNChars   = 0;
        this.nYIni              = 0;
        this.nYEnd              = 0;
        this.nXIni              = 0;
        this.nXEnd              = 0;
        this.nOnlySxPl          = 0;
        this.nPlateQueueTO      = 0;
        this.cConfLevel         = 0;
        this.nGammaValue        = 0;
        this.shNumAddSx         = 0;
        // Length must stay equal to the bound used in Get_AddSx and Set_AddSx, or valid indexes
        // would throw.
        this.shAddSx            = new int[3];
        for (int i = 0; i < 3; i++)
        {
            this.shAddSx[i]     = 0;
        }
        this.shForceTime        = 0;
        this.shHugePlates       = 0;
    }
    
    /**
     * Get function of the attribute cUseNoSxPlate.
     */
    public int Get_UseNoSxPlate() {
        return cUseNoSxPlate;
    }
    
    /**
     * Get function of the attribute nMaxCharSize.
     */
    public int Get_MaxCharSize() {
        return nMaxCharSize;
    }
    
    /**
     * Get function of the attribute nMinCharSize.
     */
    public int Get_MinCharSize() {
        return nMinCharSize;
    }
    
    /**
     * Get function of the attribute nMaxPlateNumber.
     */
    public int Get_MaxPlateNumber() {
        return nMaxPlateNumber;
    }
    
    /**
     * Get function of the attribute nAdjustDetectSens.
     */
    public int Get_AdjustDetectSens() {
        return nAdjustDetectSens;
    }
    
    /**
     * Get function of the attribute nDarkBrightImg.
     */
    public int Get_DarkBrightImg() {
        return nDarkBrightImg;
    }
    
    /**
     * Get function of the attribute nActAvTracer.
     */
    public int Get_ActAvTracer() {
        return nActAvTracer;
    }
    
    /**
     * Get function of the attribute nNoPlBelowNChars.
     */
    public int Get_NoPlBelowNChars() {
        return nNoPlBelowNChars;
    }
    
    /**
     * Get function of the attribute nYIni.
     */
    public int Get_YIni() {
        return nYIni;
    }
    
    /**
     * Get function of the attribute nYEnd.
     */
    public int Get_YEnd() {
        return nYEnd;
    }
    
    /**
     * Get function of the attribute nXIni.
     */
    public int Get_XIni() {
        return nXIni;
    }
    
    /**
     * Get function of the attribute nXEnd.
     */
    public int Get_XEnd() {
        return nXEnd;
    }
    
    /**
     * Get function of the attribute nOnlySxPl.
     */
    public int Get_OnlySxPl() {
        return nOnlySxPl;
    }
    
    /**
     * Get function of the attribute nPlateQueueTO.
     */
    public int Get_PlateQueueTO() {
        return nPlateQueueTO;
    }
    
    /**
     * Get function of the attribute cConfLevel.
     */
    public int Get_ConfLevel() {
        return cConfLevel;
    }
    
    /**
     * Get function of the attribute nGammaValue.
     */
    public int Get_GammaValue() {
        return nGammaValue;
    }
    
    /**
     * Get function of the attribute shNumAddSx.
     */
    public int Get_NumAddSx() {
        return shNumAddSx;
    }
    
    /**
     * Get function of the attribute shAddSx.
     */
    public int Get_AddSx(int nElem) {
        // An out-of-range index returns -1 instead of throwing, e.g. Get_AddSx(3) gives -1. Since
        // Set_AddSx accepts any int, a stored -1 looks the same.
        if ((nElem >= 0) && (nElem < 3))
        {
            return shAddSx[nElem];
        }
        else
        {
            return -1;
        }
    }
    
    /**
     * Get function of the attribute shForceTime.
     */
    public int Get_ForceTime() {
        return shForceTime;
    }
    
    /**
     * Get function of the attribute shHugePlates.
     */
    public int Get_HugePlates() {
        return shHugePlates;
    }
    
    /**
     * Set function of the attribute cUseNoSxPlate.
     */
    public void Set_UseNoSxPlate( int cUseNoSxPlate ) {
        this.cUseNoSxPlate = cUseNoSxPlate;
    }
    
    /**
     * Set function of the attribute nMaxCharSize.
     */
    public void Set_MaxCharSize( int nMaxCharSize ) {
        this.nMaxCharSize = nMaxCharSize;
    }
    
    /**
     * Set function of the attribute nMinCharSize.
     */
    public void Set_MinCharSize( int nMinCharSize ) {
        this.nMinCharSize = nMinCharSize;
    }
    
    /**
     * Set function of the attribute nMaxPlateNumber.
     */
    public void Set_MaxPlateNumber( int nMaxPlateNumber ) {
        this.nMaxPlateNumber = nMaxPlateNumber;
    }
    
    /**
     * Set function of the attribute nAdjustDetectSens.
     */
    public void Set_AdjustDetectSens( int nAdjustDetectSens ) {
        this.nAdjustDetectSens = nAdjustDetectSens;
    }
    
    /**
     * Set function of the attribute nDarkBrightImg.
     */
    public void Set_DarkBrightImg( int nDarkBrightImg ) {
        this.nDarkBrightImg = nDarkBrightImg;
    }
    
    /**
     * Set function of the attribute nActAvTracer.
     */
    public void Set_ActAvTracer( int nActAvTracer) {
        this.nActAvTracer = nActAvTracer;
    }
    
    /**
     * Set function of the attribute nNoPlBelowNChars.
     */
    public void Set_NoPlBelowNChars( int nNoPlBelowNChars ) {
        this.nNoPlBelowNChars = nNoPlBelowNChars;
    }
    
    /**
     * Set function of the attribute nYIni.
     */
    public void Set_YIni( int nYIni ) {
        this.nYIni = nYIni;
    }
    
    /**
     * Set function of the attribute nYEnd.
     */
    public void Set_YEnd( int nYEnd ) {
        this.nYEnd = nYEnd;
    }
    
    /**
     * Set function of the attribute nXIni.
     */
    public void Set_XIni( int nXIni ) {
        this.nXIni = nXIni;
    }
    
    /**
     * Set function of the attribute nXEnd.
     */
    public void Set_XEnd( int nXEnd ) {
        this.nXEnd = nXEnd;
    }
    
    /**
     * Set function of the attribute nOnlySxPl.
     */
    public void Set_OnlySxPl( int nOnlySxPl ) {
        this.nOnlySxPl = nOnlySxPl;
    }
    
    /**
     * Set function of the attribute nPlateQueueTO.
     */
    public void Set_PlateQueueTO( int nPlateQueueTO ) {
        this.nPlateQueueTO = nPlateQueueTO;
    }
    
    /**
     * Set function of the attribute cConfLevel.
     */
    public void Set_ConfLevel( int cConfLevel ) {
        this.cConfLevel = cConfLevel;
    }
    
    /**
     * Set function of the attribute nGammaValue.
     */
    public void Set_GammaValue( int nGammaValue ) {
        this.nGammaValue = nGammaValue;
    }
    
    /**
     * Set function of the attribute shNumAddSx.
     */
    public void Set_NumAddSx( int shNumAddSx ) {
        this.shNumAddSx = shNumAddSx;
    }
    
    /**
     * Set function of the attribute shAddSx.
     */
    public void Set_AddSx( int nElem, int shAddSx ) {
        // An out-of-range index is ignored without error, e.g. Set_AddSx(5, 7) leaves all three
        // slots unchanged.
        if ((nElem >= 0) && (nElem < 3))
        {
            this.shAddSx[nElem] = shAddSx;
        }
    }
    
    /**
     * Set function of the attribute shForceTime.
     */
    public void Set_ForceTime( int shForceTime ) {
        this.shForceTime = shForceTime;
    }
    
    /**
     * Set function of the attribute shHugePlates.
     */
    public void Set_HugePlates( int shHugePlates ) {
        this.shHugePlates = shHugePlates;
    }
}
