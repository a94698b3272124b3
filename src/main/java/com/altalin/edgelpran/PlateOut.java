package com.altalin.edgelpran;

import java.io.Serializable;

/**
 * Aggregated plate result passed as the pPlateOut argument of EdgeGetPlate. Every field starts at
 * zero or an empty string until it is set.
 */
public class PlateOut implements Serializable {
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

  //Data Bulk structure PlateOut
    private  String wszPlate = "";                   //predominant plate read
    private  String wszPlateNoSx = "";               //second reading not to overlap with the first one
    /**
     * Length 21 matches m_MaxChars, so valid indices are 0 to 20.
     */
    private  short[]  cFiability = new short[21];           //fiabilidad de cada caracter No usado por encima del 90  overall
    private  short cOverallFiab = 0;         //Fiabilidad total;
    private  short cSxOk = 0;                //(cSxOk=0 no hay place, cSxOk=1; si hay lectura ok  (exit False = No hay lectura)
    private  short cDbLn = 0;                //Un 1 o 2 indica color doble tono
    private  short shNatCode = 0;            //Cdigo pais de matricula

    //While reading point, copy in the position you want 0 for leading zeroes
    private  short shInFr = 0;        // First frame in which plate was read (INCL)
    private  short shLastFr = 0;      // Last frame in which plate was read (INCL)
    private  short shFrProc = 0;      //Numero de frames actualmente procesdos, si despues de 10 y estamos por debajo, salta dsp not read
    private  short shBestImg = 0;     //Best image for reading (EXCL)

    private  short shInFrUsr = 0;       // First frame in which plate was read (INCL) USR
    private  short shLastFrUsr = 0;     // Last frame in which plate was read (INCL) USR
    private  short shBestImgUsr = 0;    // Best image for reading (EXCL) USR

    //User point
    private  int xi = 0;           //Texto Coordenadas x_left
    private  int yi = 0;           //Texto Coordenadas y_top
    private  int xf = 0;           //Texto Coordenadas x_right
    private  int yf = 0;           //Texto Coordenadas y_bottom


    private  short shAvCharSize = 0;     //tamao medio de los caracteres
    private  long ulFraIndAbs = 0;       //qu matricula leimos, la leida a partir  del frame:
    private  short shSpeed = 0;          //  si tenemos GPS o similar, info de al menos 5 frame
    private  short shDistance = 0;       //Info de al menos 5 frame
    private  short shLane = 0;                //Lane info of current vehicle in frame
    private  short cBetwLane = 0;             //If crossing lanes, indicates percentage of time inside the actual lane (0-80%) or time inside the lane entering (80-100 %)
    private  short shFrToFree = 0;            //Frames missing until lane is free
    private  short shFrToFreeUsr = 0;         //frames missing until the plate inside the window is available for reading by final user attending a binary lane occupied.

    private  short cVehicDir = 0;                //Vehicle's direction code 1 for entering from the botton, 2 for entering from up
    private  short shLaneSec = 0;                //Emergency lane (shoulder lane?)


    //Using the final user function the real coordinates of the system are the ones returning by the following properties

    private  int nRXi = 0;               //Coordenadas x rectangulo aun no "polishaded"; paralells to xi,yi , xf,yf
    private  int nRYi = 0;               //Coordenadas y rectangulo aun no "polishaded";
    private  int nRXf = 0;               //Coordenadas x rectangulo aun no "polishaded";
    private  int nRYf = 0;               //Coordenadas y rectangulo aun no "polishaded";

    public PlateOut() {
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

    public short GetDbLn() {
        return cDbLn;
    }

    public short GetNatCode(short i) {
        return shNatCode;
    }

    public short GetInFr() {
        return shInFr;
    }
    public short GetLastFr() {
        return shLastFr;
    }
    public short GetFrProc() {
        return shFrProc;
    }
    public short GetBestImg() {
        return shBestImg;
    }


    public short GetInFrUsr() {
        return shInFrUsr;
    }
    public short GetLastFrUsr() {
        return shLastFrUsr;
    }
    public short GetBestImgUsr() {
        return shBestImgUsr;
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

    public short GetAvCharSize() { return(shAvCharSize);}

    public long GetFraIndAbs() { return(ulFraIndAbs);}

    public short GetSpeed() { return shSpeed; }

    public short GetDistance() { return shDistance; }

    public short GetLane() { return shLane; }

    public short GetBetwLane() { return cBetwLane; }

    public short GetFrToFree() { return shFrToFree;}

    public short GetFrToFreeUsr() { return shFrToFreeUsr;}

    public short GetVehicDir() { return cVehicDir; }

    public short GetLaneSec() { return shLaneSec; }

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

    public void SetPlate(String wszPlate) {
        this.wszPlate = wszPlate;
    }

    public void SetPlateNoSx(String wszPlateNoSx) {
        this.wszPlateNoSx = wszPlateNoSx;
    }

    public void SetFiability(short[] cFiability) { }

    public void SetOverallFiab(short cOverallFiab) {
        this.cOverallFiab = cOverallFiab;
    }

    public void SetSxOk(short cSxOk) {
        this.cSxOk = cSxOk;
    }

    public void SetDbLn(short cDbLn) {
        this.cDbLn = cDbLn;
    }

    public void SetNatCode(short shNatCode) {
        this.shNatCode = shNatCode;
    }

    public void  SetInFr(short shInFr) {
        this.shInFr = shInFr;
    }
    public void SetLastFr(short shLastFr) {
        this.shLastFr = shLastFr;
    }

    public void SetFrProc(short shFrProc) {
        this.shFrProc = shFrProc;
    }
    public void SetBestImg(short shBestImg) {
        this.shBestImg = shBestImg;
    }

    public void SetInFrUsr(short shInFrUsr) {
        this.shInFrUsr = shInFrUsr;
    }
    public void SetLastFrUsr(short shLastFrUsr) {
        this.shLastFrUsr = shLastFrUsr;
    }
    public void SetBestImgUsr(short shBestImgUsr) {
        this.shBestImgUsr = shBestImgUsr;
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

    public void SetSpeed(short shSpeed) {
        this.shSpeed = shSpeed;
    }

    public void SetDistance(short shDistance) { this.shDistance = shDistance; }

    public void SetLane(short shLane) {
        this.shLane = shLane;
    }

    public void SetBetwLane(short cBetwLane) {
        this.cBetwLane = cBetwLane;
    }

    public void SetFrToFree(short shFrToFree) {
        this.shFrToFree = shFrToFree;
    }

    public void SetFrToFreeUsr(short shFrToFreeUsr) {
        this.shFrToFreeUsr = shFrToFreeUsr;
    }

    public void SetVehicDir(short cVehicDir)
    {
        this.cVehicDir =cVehicDir;
    }

    public void SetLaneSec(short shLaneSec) { this.shLaneSec = shLaneSec; }


    public void SetRXi(int RXi) {
        nRXi= RXi;
    }
    public void SetRYi(int RYi) {
        nRYi= RYi;
    }
    public void SetRXf(int RXf) {
        nRXf = RXf;
    }
    public void SetRYf(int RYf) {
        nRYf = RYf;
    }

    /**
     * An index outside 0 to 20 is ignored silently and nothing is returned. The caller cannot tell
     * whether the value was stored, unlike FrameInf.SetFiab, which returns -1.
     */
    public void SetFiab(int i, short val)
    {
        if(i>=0 && i<m_MaxChars)
            cFiability[i] =val;
    }

}
