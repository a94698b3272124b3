/*
 * Maps one row of the LG_SITE table (a commune with its postal code, department code and INSEE
 * parts) onto a DBClass entity. getCodeInsee joins the department and commune parts into a
 * zero-padded code, and getCity wraps the site in a CityDataType.
 */
package com.solrelia.lsmobile.apps.common.datatypes;

import android.database.Cursor;

import com.solrelia.lsmobile.apps.utils.DBColumn;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.db.DBClassInfo;

@DBClassInfo(table = SiteDataType.TABLE, entity = SiteDataType.TABLE, globalDBInitialVersion = 18)
public class SiteDataType extends DBClass {

    public final static String TABLE = "LG_SITE";
    public static final String KEY_ID_SITE = "ID_SITE";
    public static final String KEY_CODE = "CODE";
    public static final String KEY_CP_COM = "CP_COM";
    public static final String KEY_CD_DEPART = "CD_DEPART";
    public static final String KEY_CD_INSEE_COM = "CD_INSEE_COM";
    public static final String KEY_NOM_COM = "NOM_COM";

    @DBColumn(column = KEY_ID_SITE)
    public Long idSite;

    @DBColumn(column = KEY_CODE, mode = DBColumn.Mode.DefaultToNull)
    public String cityCodeSite;

    /**
     * Declared with DefaultToValue and "00000" as the fallback, so zipCode has a five-zero value
     * to fall back on when the column has none.
     */
    @DBColumn(column = KEY_CP_COM, defaultValue = "00000", mode = DBColumn.Mode.DefaultToValue)
    public String zipCode;

    @DBColumn(column = KEY_CD_DEPART)
    public String codeDep;

    @DBColumn(column = KEY_CD_INSEE_COM)
    public String codeInseeNoDep;

    @DBColumn(column = KEY_NOM_COM)
    public String name;

    public CityDataType getCity() {
        return new CityDataType(this);
    }

    /**
     * The department is left-padded to two digits, then the commune part is left-padded so the
     * total reaches five characters. For example, "1" and "53" become "01" and "053", giving
     * "01053". A three-character department such as "971" with commune "5" gives "97105". Parts
     * that are already long enough are left as they are.
     */
    public String getCodeInsee() {
        String codeInsee = codeDep;
        String codeComTest = codeInseeNoDep;

        if (codeInsee.length() < 2) {
            codeInsee = "00".substring(0, 2 -codeInsee.length() ) + codeInsee;
        }

        // Because codeInsee is at least two characters at this point, codeInseeLengthMax is at
        // most 3, so the "000" substring below never runs past its end.
        int codeInseeLengthMax = 5-codeInsee.length();
        if ((codeInseeLengthMax > 0) && (codeComTest.length() < codeInseeLengthMax)) {
            codeComTest = "000".substring(0, codeInseeLengthMax - codeComTest.length()) + codeComTest;
        }
        return codeInsee+codeComTest;
    }

    public SiteDataType() {}
    public SiteDataType(Cursor cursor) {super(cursor);}
}
