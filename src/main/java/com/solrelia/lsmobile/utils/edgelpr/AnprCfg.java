/*
 * Serializable set of recognition settings held in package-private fields. The constructor sets
 * the defaults, and the Get_ accessors read them back. With no setters, only code in this package
 * can change a value after construction.
 */
package com.solrelia.lsmobile.utils.edgelpr;

import java.io.Serializable;

public class AnprCfg implements Serializable {

    private static final long serialVersionUID = 1L;

	boolean bAutoPT;
	boolean bForceSx;
	boolean bHugePlates;
	boolean bTwoLinePl;
	int     nConfLevel;
	int     nForceTime;
	int     nHeight;
	int     nMinCharNum;
	int     nWidth;
	String  sAnprCfg;

    public AnprCfg() {

        bAutoPT     = true;
        bForceSx    = true;
        bHugePlates = false;
        bTwoLinePl  = false;        
        nConfLevel  = 0;
        nForceTime  = 200;
        // The default of 720 wide by 1280 high is the 1280 by 720 camera size from
        // HardcodedConfLapi with its sides swapped, which is the shape of a frame turned 90
        // degrees.
        nHeight     = 1280;
        nMinCharNum = 7;
        nWidth      = 720;
        sAnprCfg    = "B89";
    }

    public String   Get_AnprCfg()   { return sAnprCfg;    }
    public boolean  Get_TwoLinePlate()  { return bTwoLinePl;	}
    
    public boolean  Get_ForceSx()  { return bForceSx;	}
    public boolean  Get_AutoPT()   { return bAutoPT;	}
    public int      Get_MinCharNum()   { return nMinCharNum;  }
    public int      Get_ConfLevel()    { return nConfLevel;   }
    public boolean  Get_HugePlates()   { return bHugePlates;  }
    public int      Get_ForceTime()    { return nForceTime;   }
    public int      Get_Width()        { return nWidth;       }
    public int      Get_Height()       { return nHeight;      }
}
