/*
 * Serializable set of action settings held in public fields, which callers read and change
 * directly. The constructor sets the defaults: every flag false, nReadQuality 90, nResetPlateQueu
 * 0 and nSkipFrames 5.
 */
package com.solrelia.lsmobile.utils.edgelpr;

import java.io.Serializable;

public class ActionCfg implements Serializable {

    private static final long serialVersionUID = 1L;

    public  boolean bAllChars;
    public  boolean bPlateVoice;
    public  boolean bSaveAllFrames;
    public  boolean bSaveAllGoodReads;
    public  boolean bSaveAllReads;
    public  int     nReadQuality;
    public  int     nResetPlateQueu;
    public  int     nSkipFrames;

    public ActionCfg() {

        bAllChars         = false;
        bPlateVoice       = false;
        bSaveAllFrames    = false;
        bSaveAllGoodReads = false;
        bSaveAllReads     = false;
        nReadQuality      = 90;
        nResetPlateQueu   = 0;
        nSkipFrames       = 5;
    }
}
