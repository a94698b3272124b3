/*
 * Builds fixed tables of nationality entries once, when the class loads, and looks them up either
 * by code or by exact label. Each entry pairs an icon, a French display label and a code. The code
 * is three letters for current entries and an underscore plus digits for retired ones. The static
 * block runs in a set order. It fills ALL, then copies ALL into MAP_COUNTRIES and into the start
 * of ALL_PLUS_EXPIRED. Next it appends the retired entries to ALL_PLUS_EXPIRED only and indexes
 * that larger list in MAP_COUNTRIES_PLUS_EXPIRED. Last, it fills FAVORITES through get(), which
 * reads that map. get() resolves codes through the larger map, and getIso3CountryCode() scans the
 * larger list for a label. All collections are public, mutable ArrayList and HashMap instances
 * shared by every caller.
 */
package com.solrelia.countriesregions;

import com.solrelia.longform.helpers.IconNameCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state and static methods. Java runs the field initializers and then the static
 * block top to bottom, once, on first use of the class. The block therefore finds every list and
 * map already created and empty, and get() and getIso3CountryCode() only see the tables after the
 * block has finished.
 */
public class Nationalities {
    /**
     * Fallback entry with code "OTHER". It is not added to any list or map in this class, so
     * get("OTHER") returns null and getIso3CountryCode("Autre") returns null.
     */
    public static final IconNameCode OTHER = new Country(R.drawable.flag_country_not_found, "Autre", "OTHER");
    /**
     * Starts as a copy of ALL, in the same order, followed by the underscore-coded retired
     * entries. It holds the same Country objects as ALL, not duplicates. Its order decides which
     * code a label search returns.
     */
    public static final List<IconNameCode> ALL_PLUS_EXPIRED = new ArrayList<>();
    /**
     * Code-to-entry index over ALL_PLUS_EXPIRED. This is the map get() reads, so retired codes
     * such as "_04" resolve as well as current ones.
     */
    public static final Map<String, IconNameCode> MAP_COUNTRIES_PLUS_EXPIRED = new HashMap<>();
    /**
     * Current entries, added in ascending code order with each code appearing once. It feeds both
     * MAP_COUNTRIES and the front of ALL_PLUS_EXPIRED.
     */
    public static final List<IconNameCode> ALL = new ArrayList<>();
    /**
     * Filled at the very end of the static block with objects fetched through get(), so its
     * entries are the same instances held in ALL.
     */
    public static final List<IconNameCode> FAVORITES = new ArrayList<>();
    /**
     * Index over ALL only, so retired codes such as "_01" are absent here. get() does not read
     * this map.
     */
    public static final Map<String, IconNameCode> MAP_COUNTRIES = new HashMap<>();
    static {
        // Codes must stay unique. If a code were repeated, both lists would keep both entries but
        // each map would keep only the later one. Labels need not be unique; a label search
        // returns the code of the earliest entry whose label is exactly equal.
        ALL.add(new Country(R.drawable.flag_country_not_found, "Néerlandaise", "ABW"));
        ALL.add(new Country(R.drawable.flag_country_afg, "Afghane", "AFG"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Angolaise", "AGO"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Anguillaise", "AIA"));
        // Shares the label "Finlandaise" with FIN. ALA comes earlier in the list, so
        // getIso3CountryCode("Finlandaise") returns "ALA", while get("FIN") still returns the FIN
        // entry because the maps are keyed by code.
        ALL.add(new Country(R.drawable.flag_country_not_found, "Finlandaise", "ALA"));
        ALL.add(new Country(R.drawable.flag_country_alb, "Albanaise", "ALB"));
        ALL.add(new Country(R.drawable.flag_country_and, "Andorrane", "AND"));
        ALL.add(new Country(R.drawable.flag_country_are, "Émirienne", "ARE"));
        ALL.add(new Country(R.drawable.flag_country_arg, "Argentine", "ARG"));
        ALL.add(new Country(R.drawable.flag_country_arm, "Arménienne", "ARM"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Américaine", "ASM"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Antarctique", "ATA"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Terres Australes et Antarctiques Françaises", "ATF"));
        ALL.add(new Country(R.drawable.flag_country_atg, "Antiguayenne", "ATG"));
        ALL.add(new Country(R.drawable.flag_country_aus, "Australienne", "AUS"));
        ALL.add(new Country(R.drawable.flag_country_aut, "Autrichienne", "AUT"));
        ALL.add(new Country(R.drawable.flag_country_aze, "Azerbaïdjanaise", "AZE"));
        ALL.add(new Country(R.drawable.flag_country_bdi, "Burundaise", "BDI"));
        ALL.add(new Country(R.drawable.flag_country_bel, "Belge", "BEL"));
        ALL.add(new Country(R.drawable.flag_country_ben, "Béninoise", "BEN"));
        ALL.add(new Country(R.drawable.flag_country_bfa, "Burkinabé", "BFA"));
        ALL.add(new Country(R.drawable.flag_country_bgd, "Bangladaise", "BGD"));
        ALL.add(new Country(R.drawable.flag_country_bgr, "Bulgare", "BGR"));
        ALL.add(new Country(R.drawable.flag_country_bhr, "Bahreïnienne", "BHR"));
        ALL.add(new Country(R.drawable.flag_country_bhs, "Bahaméenne", "BHS"));
        ALL.add(new Country(R.drawable.flag_country_bih, "Bosnienne", "BIH"));
        ALL.add(new Country(R.drawable.flag_country_blr, "Biélorusse", "BLR"));
        ALL.add(new Country(R.drawable.flag_country_blz, "Bélizienne", "BLZ"));
        ALL.add(new Country(R.drawable.flag_country_bol, "Bolivienne", "BOL"));
        ALL.add(new Country(R.drawable.flag_country_bra, "Brésilienne", "BRA"));
        ALL.add(new Country(R.drawable.flag_country_brb, "Barbadienne", "BRB"));
        ALL.add(new Country(R.drawable.flag_country_brn, "Brunéienne", "BRN"));
        ALL.add(new Country(R.drawable.flag_country_btn, "Bhoutanaise", "BTN"));
        ALL.add(new Country(R.drawable.flag_country_bwa, "Botswanaise", "BWA"));
        ALL.add(new Country(R.drawable.flag_country_caf, "Centrafricaine", "CAF"));
        ALL.add(new Country(R.drawable.flag_country_can, "Canadienne", "CAN"));
        ALL.add(new Country(R.drawable.flag_country_che, "Suisse", "CHE"));
        ALL.add(new Country(R.drawable.flag_country_chl, "Chilienne", "CHL"));
        ALL.add(new Country(R.drawable.flag_country_chn, "Chinoise", "CHN"));
        ALL.add(new Country(R.drawable.flag_country_civ, "Ivoirienne", "CIV"));
        ALL.add(new Country(R.drawable.flag_country_cmr, "Camerounaise", "CMR"));
        ALL.add(new Country(R.drawable.flag_country_cod, "Congolaise (RDC)", "COD"));
        ALL.add(new Country(R.drawable.flag_country_cog, "Congolaise", "COG"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Néo-zélandaise (COK)", "COK"));
        ALL.add(new Country(R.drawable.flag_country_col, "Colombienne", "COL"));
        ALL.add(new Country(R.drawable.flag_country_com, "Comorienne", "COM"));
        ALL.add(new Country(R.drawable.flag_country_cpv, "Cap-verdienne", "CPV"));
        ALL.add(new Country(R.drawable.flag_country_cri, "Costaricienne", "CRI"));
        ALL.add(new Country(R.drawable.flag_country_cub, "Cubaine", "CUB"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Néerlandaise (CUW)", "CUW"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Australienne (CXR)", "CXR"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Britannique (CYM)", "CYM"));
        ALL.add(new Country(R.drawable.flag_country_cyp, "Chypriote", "CYP"));
        ALL.add(new Country(R.drawable.flag_country_cze, "Tchèque", "CZE"));
        ALL.add(new Country(R.drawable.flag_country_deu, "Allemande", "DEU"));
        ALL.add(new Country(R.drawable.flag_country_dji, "Djiboutienne", "DJI"));
        ALL.add(new Country(R.drawable.flag_country_dma, "Dominiquaise", "DMA"));
        ALL.add(new Country(R.drawable.flag_country_dnk, "Danoise", "DNK"));
        ALL.add(new Country(R.drawable.flag_country_dom, "Dominicaine", "DOM"));
        ALL.add(new Country(R.drawable.flag_country_dza, "Algérienne", "DZA"));
        ALL.add(new Country(R.drawable.flag_country_ecu, "Equatorienne", "ECU"));
        ALL.add(new Country(R.drawable.flag_country_egy, "Égyptienne", "EGY"));
        ALL.add(new Country(R.drawable.flag_country_eri, "Érythréenne", "ERI"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Sahraouienne (RASD)", "ESH"));
        ALL.add(new Country(R.drawable.flag_country_esp, "Espagnole", "ESP"));
        ALL.add(new Country(R.drawable.flag_country_est, "Estonienne", "EST"));
        ALL.add(new Country(R.drawable.flag_country_eth, "Éthiopienne", "ETH"));
        ALL.add(new Country(R.drawable.flag_country_fin, "Finlandaise", "FIN"));
        ALL.add(new Country(R.drawable.flag_country_fji, "Fidjienne", "FJI"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Britannique (FLK)", "FLK"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Française", "FRA"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Féringienne", "FRO"));
        ALL.add(new Country(R.drawable.flag_country_fsm, "Micronésienne", "FSM"));
        ALL.add(new Country(R.drawable.flag_country_gab, "Gabonaise", "GAB"));
        ALL.add(new Country(R.drawable.flag_country_gbr, "Britannique", "GBR"));
        ALL.add(new Country(R.drawable.flag_country_geo, "Géorgienne", "GEO"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Guernesiaise", "GGY"));
        ALL.add(new Country(R.drawable.flag_country_gha, "Ghanéenne", "GHA"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Britannique (GIB)", "GIB"));
        ALL.add(new Country(R.drawable.flag_country_gin, "Guinéenne", "GIN"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Française (GLP)", "GLP"));
        ALL.add(new Country(R.drawable.flag_country_gmb, "Gambienne", "GMB"));
        ALL.add(new Country(R.drawable.flag_country_gnb, "Bissaoguinéenne", "GNB"));
        ALL.add(new Country(R.drawable.flag_country_gnq, "Équatoguinéenne", "GNQ"));
        ALL.add(new Country(R.drawable.flag_country_grc, "Grecque", "GRC"));
        ALL.add(new Country(R.drawable.flag_country_grd, "Grenadienne", "GRD"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Groenlandaise", "GRL"));
        ALL.add(new Country(R.drawable.flag_country_gtm, "Guatémaltèque", "GTM"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Française (GUF)", "GUF"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Américaine (GUM)", "GUM"));
        ALL.add(new Country(R.drawable.flag_country_guy, "Guyanienne", "GUY"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Chinoise (HKG)", "HKG"));
        // The label ends with a space, and String.equals compares every character.
        // getIso3CountryCode therefore finds this entry only for "Australienne (HMD) " with the
        // trailing space.
        ALL.add(new Country(R.drawable.flag_country_aus, "Australienne (HMD) ", "HMD"));
        ALL.add(new Country(R.drawable.flag_country_hnd, "Hondurienne", "HND"));
        ALL.add(new Country(R.drawable.flag_country_hrv, "Croate", "HRV"));
        ALL.add(new Country(R.drawable.flag_country_hti, "Haïtienne", "HTI"));
        ALL.add(new Country(R.drawable.flag_country_hun, "Hongroise", "HUN"));
        ALL.add(new Country(R.drawable.flag_country_idn, "Indonésienne", "IDN"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Britannique (IMN)", "IMN"));
        ALL.add(new Country(R.drawable.flag_country_ind, "Indienne", "IND"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Territoire Britannique de l'Océan Indien", "IOT"));
        ALL.add(new Country(R.drawable.flag_country_irl, "Irlandaise", "IRL"));
        ALL.add(new Country(R.drawable.flag_country_irn, "Iranienne", "IRN"));
        ALL.add(new Country(R.drawable.flag_country_irq, "Irakienne", "IRQ"));
        ALL.add(new Country(R.drawable.flag_country_isl, "Islandaise", "ISL"));
        ALL.add(new Country(R.drawable.flag_country_isr, "Israélienne", "ISR"));
        ALL.add(new Country(R.drawable.flag_country_ita, "Italienne", "ITA"));
        ALL.add(new Country(R.drawable.flag_country_jam, "Jamaïquaine", "JAM"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Britannique (JEY)", "JEY"));
        ALL.add(new Country(R.drawable.flag_country_jor, "Jordanienne", "JOR"));
        ALL.add(new Country(R.drawable.flag_country_jpn, "Japonaise", "JPN"));
        ALL.add(new Country(R.drawable.flag_country_kaz, "Kazakhstanais", "KAZ"));
        ALL.add(new Country(R.drawable.flag_country_ken, "Kényane", "KEN"));
        ALL.add(new Country(R.drawable.flag_country_kgz, "Kirghiz", "KGZ"));
        ALL.add(new Country(R.drawable.flag_country_khm, "Cambodgienne", "KHM"));
        ALL.add(new Country(R.drawable.flag_country_kir, "Kiribatienne", "KIR"));
        ALL.add(new Country(R.drawable.flag_country_kna, "Christophienne", "KNA"));
        ALL.add(new Country(R.drawable.flag_country_kor, "Sud-coréenne", "KOR"));
        ALL.add(new Country(R.drawable.flag_country_kwt, "Koweïtienne", "KWT"));
        ALL.add(new Country(R.drawable.flag_country_lao, "Laotienne", "LAO"));
        ALL.add(new Country(R.drawable.flag_country_lbn, "Libanaise", "LBN"));
        ALL.add(new Country(R.drawable.flag_country_lbr, "Libérienne", "LBR"));
        ALL.add(new Country(R.drawable.flag_country_lby, "Libyenne", "LBY"));
        ALL.add(new Country(R.drawable.flag_country_lca, "Lucienne", "LCA"));
        ALL.add(new Country(R.drawable.flag_country_lie, "Liechtensteinoise", "LIE"));
        ALL.add(new Country(R.drawable.flag_country_lka, "Sri Lankaise", "LKA"));
        ALL.add(new Country(R.drawable.flag_country_lso, "Lesothienne", "LSO"));
        ALL.add(new Country(R.drawable.flag_country_ltu, "Lituanienne", "LTU"));
        ALL.add(new Country(R.drawable.flag_country_lux, "Luxembourgeoise", "LUX"));
        ALL.add(new Country(R.drawable.flag_country_lva, "Lettone", "LVA"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Chinoise (MAC)", "MAC"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Française (MAF)", "MAF"));
        ALL.add(new Country(R.drawable.flag_country_mar, "Marocaine", "MAR"));
        ALL.add(new Country(R.drawable.flag_country_mco, "Monégasque", "MCO"));
        ALL.add(new Country(R.drawable.flag_country_mda, "Moldave", "MDA"));
        ALL.add(new Country(R.drawable.flag_country_mdg, "Malgache", "MDG"));
        ALL.add(new Country(R.drawable.flag_country_mdv, "Maldivienne", "MDV"));
        ALL.add(new Country(R.drawable.flag_country_mex, "Mexiquaine", "MEX"));
        ALL.add(new Country(R.drawable.flag_country_mhl, "Marshallaise", "MHL"));
        ALL.add(new Country(R.drawable.flag_country_mkd, "Macédonienne", "MKD"));
        ALL.add(new Country(R.drawable.flag_country_mli, "Malienne", "MLI"));
        ALL.add(new Country(R.drawable.flag_country_mlt, "Maltaise", "MLT"));
        ALL.add(new Country(R.drawable.flag_country_mmr, "Birmane", "MMR"));
        ALL.add(new Country(R.drawable.flag_country_mne, "Monténégrine", "MNE"));
        ALL.add(new Country(R.drawable.flag_country_mng, "Mongole", "MNG"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Américaine (MNP)", "MNP"));
        ALL.add(new Country(R.drawable.flag_country_moz, "Mozambicaine", "MOZ"));
        ALL.add(new Country(R.drawable.flag_country_mrt, "Mauritanienne", "MRT"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Britannique (MSR)", "MSR"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Française (MTQ)", "MTQ"));
        ALL.add(new Country(R.drawable.flag_country_mus, "Mauricienne", "MUS"));
        ALL.add(new Country(R.drawable.flag_country_mwi, "Malawienne", "MWI"));
        ALL.add(new Country(R.drawable.flag_country_mys, "Malaisienne", "MYS"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Française (MYT)", "MYT"));
        ALL.add(new Country(R.drawable.flag_country_nam, "Namibienne", "NAM"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Française (NCL)", "NCL"));
        ALL.add(new Country(R.drawable.flag_country_ner, "Nigérienne", "NER"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Australienne (NFK)", "NFK"));
        ALL.add(new Country(R.drawable.flag_country_nga, "Nigériane", "NGA"));
        ALL.add(new Country(R.drawable.flag_country_nic, "Nicaraguayenne", "NIC"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Niue", "NIU"));
        ALL.add(new Country(R.drawable.flag_country_nld, "Néerlandaise", "NLD"));
        ALL.add(new Country(R.drawable.flag_country_nor, "Norvégienne", "NOR"));
        ALL.add(new Country(R.drawable.flag_country_npl, "Népalaise", "NPL"));
        ALL.add(new Country(R.drawable.flag_country_nru, "Nauruane", "NRU"));
        ALL.add(new Country(R.drawable.flag_country_nzl, "Néo-zélandaise", "NZL"));
        ALL.add(new Country(R.drawable.flag_country_omn, "Omanaise", "OMN"));
        ALL.add(new Country(R.drawable.flag_country_pak, "Pakistanaise", "PAK"));
        ALL.add(new Country(R.drawable.flag_country_pan, "Panaméenne", "PAN"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Îles Pitcairn", "PCN"));
        ALL.add(new Country(R.drawable.flag_country_per, "Péruvienne", "PER"));
        ALL.add(new Country(R.drawable.flag_country_phl, "Philippines", "PHL"));
        ALL.add(new Country(R.drawable.flag_country_plw, "Palaoise", "PLW"));
        ALL.add(new Country(R.drawable.flag_country_png, "Papouasienne", "PNG"));
        ALL.add(new Country(R.drawable.flag_country_pol, "Polonaise", "POL"));
        // With its trailing space this label differs from "Américaine", so a search for
        // "Américaine" never stops here.
        ALL.add(new Country(R.drawable.flag_country_usa, "Américaine ", "PRI"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Nord-coréenne", "PRK"));
        ALL.add(new Country(R.drawable.flag_country_prt, "Portugaise", "PRT"));
        ALL.add(new Country(R.drawable.flag_country_pry, "Paraguayenne", "PRY"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Palestinienne", "PSE"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Française", "PYF"));
        ALL.add(new Country(R.drawable.flag_country_qat, "Qatarienne", "QAT"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Française", "REU"));
        ALL.add(new Country(R.drawable.flag_country_rou, "Roumaine", "ROU"));
        ALL.add(new Country(R.drawable.flag_country_rus, "Russe", "RUS"));
        ALL.add(new Country(R.drawable.flag_country_rwa, "Rwandaise", "RWA"));
        ALL.add(new Country(R.drawable.flag_country_sau, "Saoudienne", "SAU"));
        ALL.add(new Country(R.drawable.flag_country_sdn, "Soudanaise", "SDN"));
        ALL.add(new Country(R.drawable.flag_country_sen, "Sénégalaise", "SEN"));
        ALL.add(new Country(R.drawable.flag_country_sgp, "Singapourienne", "SGP"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Britannique", "SGS"));
        ALL.add(new Country(R.drawable.flag_country_gbr, "Britannique", "SHN"));
        ALL.add(new Country(R.drawable.flag_country_nor, "Svalbard et Île Jan Mayen", "SJM"));
        ALL.add(new Country(R.drawable.flag_country_slb, "Salomonaise", "SLB"));
        ALL.add(new Country(R.drawable.flag_country_sle, "Sierraléonaise", "SLE"));
        ALL.add(new Country(R.drawable.flag_country_slv, "Salvadorienne", "SLV"));
        ALL.add(new Country(R.drawable.flag_country_smr, "Marinaise", "SMR"));
        ALL.add(new Country(R.drawable.flag_country_som, "Somalienne", "SOM"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Française", "SPM"));
        ALL.add(new Country(R.drawable.flag_country_srb, "Serbe", "SRB"));
        ALL.add(new Country(R.drawable.flag_country_ssd, "Sud-Soudanaise", "SSD"));
        ALL.add(new Country(R.drawable.flag_country_stp, "Santoméenne", "STP"));
        ALL.add(new Country(R.drawable.flag_country_sur, "Surinamaise", "SUR"));
        ALL.add(new Country(R.drawable.flag_country_svk, "Slovaque", "SVK"));
        ALL.add(new Country(R.drawable.flag_country_svn, "Slovène", "SVN"));
        ALL.add(new Country(R.drawable.flag_country_swe, "Suèdoise", "SWE"));
        ALL.add(new Country(R.drawable.flag_country_swz, "Swazie", "SWZ"));
        // String.equals is case-sensitive, so only the lowercase "néerlandaise" matches this
        // entry. "Néerlandaise" stops earlier, at ABW.
        ALL.add(new Country(R.drawable.flag_country_not_found, "néerlandaise", "SXM"));
        ALL.add(new Country(R.drawable.flag_country_syc, "Seychelloise", "SYC"));
        ALL.add(new Country(R.drawable.flag_country_syr, "Syrienne", "SYR"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Britannique", "TCA"));
        ALL.add(new Country(R.drawable.flag_country_tcd, "Tchadienne", "TCD"));
        ALL.add(new Country(R.drawable.flag_country_tgo, "Togolaise", "TGO"));
        ALL.add(new Country(R.drawable.flag_country_tha, "Thaïlandaise", "THA"));
        ALL.add(new Country(R.drawable.flag_country_tjk, "Tadjike", "TJK"));
        // The capital Z makes this label differ from NZL's "Néo-zélandaise", so each label
        // resolves to its own code.
        ALL.add(new Country(R.drawable.flag_country_not_found, "Néo-Zélandaise", "TKL"));
        ALL.add(new Country(R.drawable.flag_country_tkm, "Turkmène", "TKM"));
        ALL.add(new Country(R.drawable.flag_country_tls, "Timoraise", "TLS"));
        ALL.add(new Country(R.drawable.flag_country_ton, "Tongienne", "TON"));
        ALL.add(new Country(R.drawable.flag_country_tto, "Trinidadienne", "TTO"));
        ALL.add(new Country(R.drawable.flag_country_tun, "Tunisienne", "TUN"));
        ALL.add(new Country(R.drawable.flag_country_tur, "Turque", "TUR"));
        ALL.add(new Country(R.drawable.flag_country_tuv, "Tuvaluane", "TUV"));
        ALL.add(new Country(R.drawable.flag_country_twn, "Taïwanaise", "TWN"));
        ALL.add(new Country(R.drawable.flag_country_tza, "Tanzanienne", "TZA"));
        ALL.add(new Country(R.drawable.flag_country_uga, "Ougandaise", "UGA"));
        ALL.add(new Country(R.drawable.flag_country_ukr, "Ukrainienne", "UKR"));
        // First entry labelled exactly "Américaine". USA and VIR come later, so
        // getIso3CountryCode("Américaine") returns "UMI".
        ALL.add(new Country(R.drawable.flag_country_usa, "Américaine", "UMI"));
        ALL.add(new Country(R.drawable.flag_country_ury, "Uruguayenne", "URY"));
        ALL.add(new Country(R.drawable.flag_country_usa, "Américaine", "USA"));
        ALL.add(new Country(R.drawable.flag_country_uzb, "Ouzbèke", "UZB"));
        ALL.add(new Country(R.drawable.flag_country_vat, "Saint-Siège (État de la Cité du Vatican)", "VAT"));
        ALL.add(new Country(R.drawable.flag_country_vct, "Vincentaise", "VCT"));
        ALL.add(new Country(R.drawable.flag_country_ven, "Vénézuélienne", "VEN"));
        ALL.add(new Country(R.drawable.flag_country_gbr, "Britannique", "VGB"));
        ALL.add(new Country(R.drawable.flag_country_usa, "Américaine", "VIR"));
        ALL.add(new Country(R.drawable.flag_country_vnm, "Vietnamienne", "VNM"));
        ALL.add(new Country(R.drawable.flag_country_vut, "Vanuataise", "VUT"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Française", "WLF"));
        ALL.add(new Country(R.drawable.flag_country_wsm, "Samoene", "WSM"));
        ALL.add(new Country(R.drawable.flag_country_yem, "Yéménite", "YEM"));
        ALL.add(new Country(R.drawable.flag_country_zaf, "Sud-Africaine", "ZAF"));
        ALL.add(new Country(R.drawable.flag_country_zmb, "Zambienne", "ZMB"));
        ALL.add(new Country(R.drawable.flag_country_zwe, "Zimbabwéenne", "ZWE"));
        // One pass both indexes the current codes and copies ALL into the start of
        // ALL_PLUS_EXPIRED. Current entries therefore come before every retired one, and a current
        // label always wins over a retired entry with the same text.
        for (IconNameCode obj: ALL) {
            // Keys come from getCode(), so lookups are exact and case-sensitive: "FRA" is found,
            // "fra" is not.
            MAP_COUNTRIES.put(obj.getCode(), obj);
            ALL_PLUS_EXPIRED.add(obj);
        }
        // A second name for the same list, not a copy. The appends below go into ALL_PLUS_EXPIRED,
        // while ALL and MAP_COUNTRIES keep only the current entries.
        List<IconNameCode> expiredCountries = ALL_PLUS_EXPIRED;
        // The underscore-prefixed codes differ from every three-letter code above, so putting them
        // into MAP_COUNTRIES_PLUS_EXPIRED replaces no current entry.
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Inconnu", "_00"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Tchécoslovaque", "_01"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Antilles Néerlandaises", "_02"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Yémen du Sud", "_03"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Union des Rép. Socialistes Soviétiques", "_04"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Yémen du Nord", "_05"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Yougoslavie", "_06"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Rép. Féd. de Yougoslavie", "_07"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Kosovare", "_08"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Serbie-et-Monténégro", "_09"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Zaïroise", "_10"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Dahomey", "_11"));
        // Same label as _09. A label search for "Serbie-et-Monténégro" stops at _09, while
        // get("_12") still returns this entry because the map is keyed by code.
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Serbie-et-Monténégro", "_12"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Biafra", "_13"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Haute-Volta", "_14"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Rép. Démocratique Allemande", "_15"));
        expiredCountries.add(new Country(R.drawable.flag_country_not_found, "Mer", "_98"));
        // Runs only after all the appends, so the map covers current and retired entries alike.
        // Building it before the retired entries were added would leave codes such as "_15"
        // unresolvable through get().
        for (IconNameCode obj: expiredCountries) {
            MAP_COUNTRIES_PLUS_EXPIRED.put(obj.getCode(), obj);
        }
        // Must come after the map loop because get() reads MAP_COUNTRIES_PLUS_EXPIRED. If it ran
        // before, each get() would return null and the ArrayList would store those nulls without
        // complaint.
        List<IconNameCode> favorites = FAVORITES;
        // A misspelled code here would also store null rather than fail, since get() returns null
        // for an absent key.
        favorites.add(get("FRA"));
        favorites.add(get("DEU"));
        favorites.add(get("AUT"));
        favorites.add(get("BEL"));
        favorites.add(get("ESP"));
        favorites.add(get("ITA"));
        favorites.add(get("LUX"));
        favorites.add(get("GBR"));
        favorites.add(get("CHE"));
    }
    /**
     * Resolves a code through MAP_COUNTRIES_PLUS_EXPIRED, so both current and retired codes are
     * found. HashMap.get returns null for an absent key, so an unknown code, a null argument or
     * "OTHER" all give null. For example, get("DEU") returns the entry labelled "Allemande", and
     * get("_14") returns "Haute-Volta".
     */
    public static Country get(String s) {
        // The cast holds for every entry this class itself puts in the map, since each is created
        // as a Country. Any other IconNameCode type put into the public map would raise
        // ClassCastException here.
        return (Country)MAP_COUNTRIES_PLUS_EXPIRED.get(s);
    }

    /**
     * Reverse lookup from a display label to its code, by a linear scan over ALL_PLUS_EXPIRED, so
     * each call may visit every current and retired entry. It returns null for a null label or
     * when no label is exactly equal, for example "francaise" without the cedilla.
     */
    public static String getIso3CountryCode(String locationName) {
        // Returning here skips a full scan that could only end in null, because equals(null) is
        // false for every label.
        if (locationName == null) return null;
        // Iterates ALL_PLUS_EXPIRED in list order. Several labels are
        // shared: "Française" belongs to FRA, PYF, REU, SPM and WLF, and "Britannique" to GBR,
        // SGS, SHN, TCA and VGB. For such a label the returned code is the first one in the
        // order of ALL.
        List<IconNameCode> l = new ArrayList<IconNameCode>(ALL_PLUS_EXPIRED);
        // Walks a snapshot copy rather than the shared public list, so additions or removals on
        // ALL_PLUS_EXPIRED during the loop do not disturb the iteration.
        for (IconNameCode obj : l) {
            // The lists are public and can be given null elements or entries with null labels.
            // These checks skip such entries instead of throwing NullPointerException.
            if (obj != null) {
                // Example: "Belge" matches the BEL entry and returns "BEL". "Tchécoslovaque"
                // passes every current entry and matches the retired "_01", returning that code.
                if (obj.getName() != null && obj.getName().equals(locationName)) {
                    return obj.getCode();
                }
            }
        }
        // Reached only after the whole snapshot has been scanned without an exact label match.
        // "Autre" ends here too, because OTHER is not in the list.
        return null;
    }
}
