package com.altalin.edgelpran;

import java.io.Serializable;

/**
 * Input configuration passed to EdgeInitInstance together with a UserEdgeCfgAd. Every field starts
 * at zero or an empty string.
 */
public class UserEdgeCfg implements Serializable {
    private static final long serialVersionUID = 1L;
	//Datos de Entrada al Motor Edge
	//Versin para exportacin clase java objects Data Bulk

	private  String wszLabel="";              //Texto informativo del cliente/sesion de grabacion

	private  String wszLang="";               //cadena de dos carcteres "en","es","fr","gb" etc
	
	/**
	 * Stored as int despite the sh prefix, so values above 32767 are kept without truncation.
	 */
	private  int shMaxSeqFr=0;	            //Numero mximo de frames a procesar del stream de entrada (0 ilimitado)
                                    
	private  int nWidth=0;                     //ancho frame original 
	private  int nHeight=0;                   //alto frame original
	private  int cImageType=0;                //ImagenTipo: 0:linea progresiva, 1:utilizar frames alternos; util sensor pares, impares
	private  int cMaxPlateLn=0;               //default  variando para tunneling y lista segn reciba
	/**
	 * The field comment lists codes 0 to 4, but nothing here enforces that range.
	 */
	private  int cTiltAutoCorr=0;             //0:with no angle corretion, 1:22 deg, 2: 45 deg, 3 67 deg, 4:auto [min, max]
	                                        //Giro imagen sobre su propio centro (1:4, 3:8, 2:9 ...
	
	public String Get_Label() { return wszLabel; }
	public String Get_Lang() { return wszLang; }
	public int Get_MaxSeqFr() { return shMaxSeqFr; }
	public int Get_Width() { return nWidth; }
	public int Get_Height() { return nHeight; }
	public int Get_ImageType() { return cImageType; }
	public int Get_MaxPlateLn() { return cMaxPlateLn; }
	public int Get_TiltAutoCorr() { return cTiltAutoCorr; }
	
	/**
	 * Setters store their value as given, with no range, length or null check. A null label or
	 * language is kept as null.
	 */
	public void Set_Label(String value) { wszLabel = value; }
	public void Set_Lang(String value) { wszLang = value; }
	public void Set_MaxSeqFr(int value) { shMaxSeqFr=value; }
	public void Set_Width(int value) { nWidth=value; }
	public void Set_Height(int value) { nHeight=value; }
	public void Set_ImageType(int value) { cImageType=value; }
	public void Set_MaxPlateLn(int value) { cMaxPlateLn=value; }
	public void Set_TiltAutoCorr(int value) { cTiltAutoCorr=value; }
}
