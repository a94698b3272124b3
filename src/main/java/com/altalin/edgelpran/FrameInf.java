package com.altalin.edgelpran;

import java.io.Serializable;

/**
 * Result for a single frame, passed as the pFrameInf argument of EdgeImageAnalysis. Every field
 * starts at zero or an empty string until it is set.
 */
public class FrameInf implements Serializable{
    /**
     * Fixed at 1. Changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Bounds every index into cFiability, so it must stay equal to that array's length of 21.
     */
    private final int m_MaxChars = 21;
    private final int m_MaxSepa = 7;

    //Data Bulk for JAVA objects Version of structure FrameInf
    private  String wszPlate = "";                   //matricula leida completa sin terminador
    private  String wszPlateNoSx = "";               //lectura hacia la derecha(normalmente atr√°s) eliminada la ultima letra/digito detectado.
    /**
     * Length 21 matches m_MaxChars. The checked accessors rely on this, and valid indices are 0 to
     * 20.
     */
    private  short[]  cFiability = new short[21];    //vector de fiabilidades por carcter
    private  short cOverallFiab = 0;       //fiabilidad total de matricula en Sx-1
    private  short cSxOk = 0;              //0 error en matricula, 1:bien leida
    private  short shNatCode = 0;          //cdigo de pas

    private  int xi= 0;             //Texto Coordenadas x_left
    private  int yi= 0;             //Texto Coordenadas y_top
    private  int xf= 0;             //Texto Coordenadas x_right
    private  int yf= 0;             //Texto Coordenadas y_bottom
    private  short shAvCharSize = 0;       //Tamao medio de los caracteres
    private  short shLane = 0;            //Carril (1, 2 3.. (carril por el que va el vehculo; 0, tambien el mas a la derecha, muchos 1,2...
                      //Informar del carril por el que se va le vehculo
    private  short cBetwLane = 0;             //If crossing lanes, indicates percentage of time inside the actual lane (0-80%) or time inside the lane entering (80-100 %)
    private  long ulFraIndAbs = 0;     //Matricula detectada a partir frame:
    private  short cVehicDir = 0;          //Vehicle's direction code 1(->0) for left to right, 2(<-0) for right to left
                                   // 0->: the vehicle doesn't move
                                   // 4: 0->: dos agujeros
                                   //8:1->1
                                   //12:1->0
                                   //16:0->1
                                   //20:2->1
                                   //24:1->2
    private  short shLaneSec = 0;            //Emergency lane (shoulder lane?)
    private  short shActPlateSep = 0;        //If it exist the space between letters, start about 1, (-1) don't know
                                     //else start about 0
    private short[] shPlateSep = new short[7];              //Numero de espacios entre digitos (separador decimal)

    //Coordenad reales de la placa (normalmente estan fuera de rango)
    private  int nRXi = 0;               //Coordenadas x rectangulo aun no "polished"
    private  int nRYi = 0;               //Coordenadas y rectangulo aun no "polished"
    private  int nRXf = 0;               //Coordenadas x rectangulo aun no "polished"
    private  int nRYf = 0;               //Coordenadas y rectangulo aun no "polished"

    public FrameInf() {
    }

    public String GetPlate() {
        return wszPlate;
    }

    public String GetPlateNoSx() {
        return wszPlateNoSx;
    }

    /**
     * An index outside 0 to 20 returns -1 instead of throwing. A stored -1 therefore looks the
     * same as an out-of-range request.
     */
    public short GetFiability(short i) {
        if(i >= 0 && i < m_MaxChars)
        {
            return cFiability[i];
        }
        return -1;
    }

    public short GetOverallFiab() {
        return cOverallFiab;
    }

    public short GetSxOk() {
        return cSxOk;
    }

    public short GetNatCode() {
        return shNatCode;
    }

    public int Getxi() {
        return xi;
    }

    public int Getyi() {
        return yi;
    }

    public int Getxf() {
        return xf;
    }

    public int Getyf() {
        return yf;
    }

    public short GetAvCharSize(short i) {
        return shAvCharSize;
    }

    public long GetFraIndAbs(long i) {
        return ulFraIndAbs;
    }

    public short GetLane(short i) {
        return shLane;
    }
    public short GetBetwLane() { return cBetwLane; }

    public short GetVehicDir() { return cVehicDir; }

    public short GetLaneSec() { return shLaneSec; }

    public short GetActPlateSep() { return shActPlateSep; }


    public int GetRXi() {
        return nRXi;
    }
    public int GetRYi() {
        return nRYi;
    }
    public int GetRXf() {
        return nRXf;
    }
    public int GetRYf() {
        return nRYf;
    }


   /**
    * Same bounds check as GetFiability, but takes an int so callers need no cast.
    */
   public short GetFiab(int i)
    {
        if(i>=0 && i<m_MaxChars)
            return(cFiability[i]);

        return(-1);
    }

    public void SetPlate(String wszPlate) {
        this.wszPlate = wszPlate;
    }

    public void SetPlateNoSx(String wszPlateNoSx) {
        this.wszPlateNoSx = wszPlateNoSx;
    }

    /**
     * The index is not checked. An i outside 0 to 20 throws ArrayIndexOutOfBoundsException, while
     * SetFiab is the checked form.
     */
    public void SetFiability(short FiabilityOut, short i) {
        cFiability[i] =FiabilityOut;
    }

    public void SetOverallFiab(short cOverallFiab) {
        this.cOverallFiab = cOverallFiab;
    }

    public void SetSxOk(short cSxOk) {
        this.cSxOk = cSxOk;
    }

    public void SetNatCode(short shNatCode) {
        this.shNatCode = shNatCode;
    }

    public void Setxi(int xi) {
        this.xi = xi;
    }

    public void Setyi(int yi) {
        this.yi = yi;
    }

    public void Setxf(int xf) {
        this.xf = xf;
    }

    public void Setyf(int yf) {
        this.yf = yf;
    }

    public void SetAvCharSize(short shAvCharSize) {
        this.shAvCharSize = shAvCharSize;
    }

    public void SetFraIndAbs(long ulFraIndAbs) {
        this.ulFraIndAbs = ulFraIndAbs;
    }

    public void SetLane(short shLane) {
        this.shLane = shLane;
    }

    public void SetBetwLane(short cBetwLane) {
        this.cBetwLane = cBetwLane;
    }

    public void SetVehicDir(short cVehicDir) {
        this.cVehicDir = cVehicDir;
    }

    public void SetLaneSec(short shLaneSec) {
        this.shLaneSec = shLaneSec;
    }

    public void SetActPlateSep(short shActPlateSep) {
        this.shActPlateSep = shActPlateSep;
    }

    public void SetRXi(int RXi) {
        nRXi = RXi;
    }
    public void SetRYi(int RYi) {
        nRYi = RYi;
    }
    public void SetRXf(int RXf) {
        nRXf = RXf;
    }
    public void SetRYf(int RYf) {
        nRYf = RYf;
    }

    /**
     * Returns val when it is stored and -1 when i is outside 0 to 20. Writing -1 at a valid index
     * therefore returns the same value as a rejected write.
     */
    public short SetFiab(int i, short val)
    {
        if(i>=0 && i<m_MaxChars) {
            cFiability[i] = val;
            return (val);
        }

        return(-1);
    }

}
