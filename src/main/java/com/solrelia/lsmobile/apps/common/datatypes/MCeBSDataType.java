/*
 * Maps one row of BSE_BULLETIN_SERVICE, which has an auto-incremented key, to public string fields
 * through DBColumn annotations. The same column-name constants serve the annotations and any
 * caller building queries. The row holds two start/end hour pairs: HE_DEB/HE_FIN and
 * HE_DEB2/HE_FIN2. The cursor constructor leaves all filling to DBClass.
 */
package com.solrelia.lsmobile.apps.common.datatypes;

import android.database.Cursor;

import com.solrelia.lsmobile.apps.utils.DBColumn;
import com.solrelia.lsmobile.apps.utils.DBSearchColumn;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.db.DBClassInfo;

@DBClassInfo(globalDBInitialVersion=16, entity=MCeBSDataType.TABLE_BS, table=MCeBSDataType.TABLE_BS, primaryKeyType=DBClassInfo.PrimaryKeyType.IntegerAutocrement)
public class MCeBSDataType extends DBClass {
	
	public static final String TABLE_BS = "BSE_BULLETIN_SERVICE";
	public static final String BS_KEY_MID = "ID_BS";
	public static final String BS_KEY_DATE_BS = "DATE_BS";
	public static final String BS_KEY_PERIOD = "PERIODE";
	public static final String BS_KEY_NATURE_SERV = "NATURE_SERV";
	public static final String BS_KEY_GROUPE = "GROUPE";
	public static final String BS_KEY_HO_MOMENT = "HO_MOMENT";
	public static final String BS_KEY_HE_DEB = "HE_DEB";
	public static final String BS_KEY_HE_FIN = "HE_FIN";
	public static final String BS_KEY_HE_DEB2 = "HE_DEB2";
	public static final String BS_KEY_HE_FIN2 = "HE_FIN2";
	public static final String BS_KEY_EFF_PM = "EFF_PM";
	public static final String BS_KEY_EFF_AUTRE = "EFF_AUTRE";
	public static final String BS_KEY_LABEL_SEARCH = "LABEL_SEARCH";
	
	@DBColumn(column=BS_KEY_MID)
	public String idBS;
	
	@DBColumn(column=BS_KEY_DATE_BS)
	public String dateBS;	
	
	@DBColumn(column=BS_KEY_PERIOD, mode=DBColumn.Mode.DefaultToClassDefault)
	public String periodBS;
	
	@DBColumn(column=BS_KEY_NATURE_SERV, mode=DBColumn.Mode.DefaultToClassDefault)
	public String natureServ;
	
	@DBColumn(column=BS_KEY_GROUPE, mode=DBColumn.Mode.DefaultToClassDefault)
	public String groupBs;
	
	@DBColumn(column=BS_KEY_HO_MOMENT, mode=DBColumn.Mode.DefaultToClassDefault)
	public String hoMoment; 
	
	@DBColumn(column=BS_KEY_HE_DEB, mode=DBColumn.Mode.DefaultToClassDefault)
	public String heDeb;
	
	@DBColumn(column=BS_KEY_HE_FIN, mode=DBColumn.Mode.DefaultToClassDefault)
	public String heFin;
	
	@DBColumn(column=BS_KEY_HE_DEB2, mode=DBColumn.Mode.DefaultToClassDefault)
	public String heDeb2;
	
	@DBColumn(column=BS_KEY_HE_FIN2, mode=DBColumn.Mode.DefaultToClassDefault)
	public String heFin2;
	
	@DBColumn(column=BS_KEY_EFF_PM, mode=DBColumn.Mode.DefaultToClassDefault)
	public String effPM;
	
	@DBColumn(column=BS_KEY_EFF_AUTRE, mode=DBColumn.Mode.DefaultToClassDefault)
	public String effAutre;
	
	/**
	 * Declares ID_BS, DATE_BS, GROUPE and HO_MOMENT as the source columns of the LABEL_SEARCH
	 * column.
	 */
	@DBSearchColumn(column=BS_KEY_LABEL_SEARCH, source={"ID_BS", "DATE_BS", "GROUPE", "HO_MOMENT"})
	public String labelSearch;

	public MCeBSDataType(Cursor cursor) {
		super(cursor);
	}
}
