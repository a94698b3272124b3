/*
 * Builds a fixed catalogue of country entries at class load, each pairing a drawable resource, a
 * French display name and a three-letter code, and exposes it through public static lists and
 * maps. The static block first fills ALL in ascending code order. It then derives the French-free
 * list and the code map from ALL, appends a set of underscore-coded special and former entries to
 * the "plus expired" list, and indexes that list by code. FAVORITES is filled last, through get,
 * so it depends on the earlier steps. Two lookups read the expired-inclusive map: get goes from
 * code to entry, and getIso3CountryCode goes from exact name to code.
 */
package com.solrelia.countriesregions;

import com.solrelia.longform.helpers.IconNameCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and filled during class initialization, which the JVM runs once before
 * first use. The final modifiers fix only the references: every list and map here is a plain
 * mutable ArrayList or HashMap shared by all callers, so an add or remove made anywhere is seen
 * everywhere.
 */
public class Countries {

    /**
     * Fallback entry with the not-found flag and code "OTHER". It is never added to any list or
     * map built in this class, so get("OTHER") returns null and getIso3CountryCode("Autre") does
     * not find it; callers have to reference this constant directly.
     */
    public static final IconNameCode OTHER = new Country(R.drawable.flag_country_not_found, "Autre", "OTHER");
    /**
     * Holds every entry of ALL in the same order, followed by the seventeen special and former
     * entries coded "_00" to "_15" and "_98". It is the only list that carries those extra codes.
     */
    public static final List<IconNameCode> ALL_PLUS_EXPIRED = new ArrayList<>();
    /**
     * Holds every entry of ALL except the one whose code equals "FRA", keeping ALL's order.
     * Territories that reuse the French flag, such as "REU" or "MYT", stay in this list because
     * the exclusion goes by code, not by icon.
     */
    public static final List<IconNameCode> ALL_EXCEPT_FR = new ArrayList<>();
    /**
     * Maps each code in ALL_PLUS_EXPIRED to its entry, so it is a superset of MAP_COUNTRIES. get
     * and getIso3CountryCode both read this map and not MAP_COUNTRIES, so both of them also see
     * former codes such as "_04".
     */
    public static final Map<String, IconNameCode> MAP_COUNTRIES_PLUS_EXPIRED = new HashMap<>();

    /**
     * Current entries only, filled first by the static block. Codes are added in strictly
     * ascending order from "ABW" to "ZWE", so the 249 codes are distinct and the list is ordered
     * by code rather than by the French name shown to users.
     */
    public static final List<IconNameCode> ALL = new ArrayList<>();
    /**
     * Short list of entries fetched through get, in insertion order with France first. Because get
     * returns the object stored in the map, each favourite is the same instance as the matching
     * element of ALL, so identity comparisons between the two lists hold.
     */
    public static final List<IconNameCode> FAVORITES = new ArrayList<>();
    /**
     * Maps code to entry for ALL only, without the underscore-coded extras. A code looked up here
     * that is missing returns null from HashMap.get, just as it would for a former code such as
     * "_06".
     */
    public static final Map<String, IconNameCode> MAP_COUNTRIES = new HashMap<>();

    static {

        // Several entries share one drawable. Territories often reuse a parent's flag, for example
        // "BLM", "MYT" and "REU" use flag_country_fra, and many others use flag_country_not_found
        // or flag_country_gbr_generic. The icon therefore never identifies an entry; compare by
        // code. Keep new lines in code order if ALL's ordering matters to a caller.
        ALL.add(new Country(R.drawable.flag_country_not_found, "Aruba", "ABW"));
        ALL.add(new Country(R.drawable.flag_country_afg, "Afghanistan", "AFG"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Angola", "AGO"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Anguilla", "AIA"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Îles Åland", "ALA"));
        ALL.add(new Country(R.drawable.flag_country_alb, "Albanie", "ALB"));
        ALL.add(new Country(R.drawable.flag_country_and, "Andorre", "AND"));
        ALL.add(new Country(R.drawable.flag_country_are, "Émirats Arabes Unis", "ARE"));
        ALL.add(new Country(R.drawable.flag_country_arg, "Argentine", "ARG"));
        ALL.add(new Country(R.drawable.flag_country_arm, "Arménie", "ARM"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Samoa Américaines", "ASM"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Antarctique", "ATA"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Terres Australes et Antarctiques Françaises", "ATF"));
        ALL.add(new Country(R.drawable.flag_country_atg, "Antigua-et-Barbuda", "ATG"));
        ALL.add(new Country(R.drawable.flag_country_aus, "Australie", "AUS"));
        ALL.add(new Country(R.drawable.flag_country_aut, "Autriche", "AUT"));
        ALL.add(new Country(R.drawable.flag_country_aze, "Azerbaïdjan", "AZE"));
        ALL.add(new Country(R.drawable.flag_country_bdi, "Burundi", "BDI"));
        ALL.add(new Country(R.drawable.flag_country_bel, "Belgique", "BEL"));
        ALL.add(new Country(R.drawable.flag_country_ben, "Bénin", "BEN"));
        ALL.add(new Country(R.drawable.flag_country_nld, "Pays-Bas Caribéens", "BES"));
        ALL.add(new Country(R.drawable.flag_country_bfa, "Burkina Faso", "BFA"));
        ALL.add(new Country(R.drawable.flag_country_bgd, "Bangladesh", "BGD"));
        ALL.add(new Country(R.drawable.flag_country_bgr, "Bulgarie", "BGR"));
        ALL.add(new Country(R.drawable.flag_country_bhr, "Bahreïn", "BHR"));
        ALL.add(new Country(R.drawable.flag_country_bhs, "Bahamas", "BHS"));
        ALL.add(new Country(R.drawable.flag_country_bih, "Bosnie-Herzégovine", "BIH"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Saint-Barthélemy", "BLM"));
        ALL.add(new Country(R.drawable.flag_country_blr, "Biélorussie", "BLR"));
        ALL.add(new Country(R.drawable.flag_country_blz, "Belize", "BLZ"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Bermudes", "BMU"));
        ALL.add(new Country(R.drawable.flag_country_bol, "Bolivie", "BOL"));
        ALL.add(new Country(R.drawable.flag_country_bra, "Brésil", "BRA"));
        ALL.add(new Country(R.drawable.flag_country_brb, "Barbade", "BRB"));
        ALL.add(new Country(R.drawable.flag_country_brn, "Brunei", "BRN"));
        ALL.add(new Country(R.drawable.flag_country_btn, "Bhoutan", "BTN"));
        ALL.add(new Country(R.drawable.flag_country_nor, "Île Bouvet", "BVT"));
        ALL.add(new Country(R.drawable.flag_country_bwa, "Botswana", "BWA"));
        ALL.add(new Country(R.drawable.flag_country_caf, "République Centrafricaine", "CAF"));
        ALL.add(new Country(R.drawable.flag_country_can, "Canada", "CAN"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Îles Cocos", "CCK"));
        ALL.add(new Country(R.drawable.flag_country_che, "Suisse", "CHE"));
        ALL.add(new Country(R.drawable.flag_country_chl, "Chili", "CHL"));
        ALL.add(new Country(R.drawable.flag_country_chn, "Chine", "CHN"));
        ALL.add(new Country(R.drawable.flag_country_civ, "Côte d'Ivoire", "CIV"));
        ALL.add(new Country(R.drawable.flag_country_cmr, "Cameroun", "CMR"));
        ALL.add(new Country(R.drawable.flag_country_cod, "République Démocratique du Congo", "COD"));
        ALL.add(new Country(R.drawable.flag_country_cog, "République du Congo", "COG"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Îles Cook", "COK"));
        ALL.add(new Country(R.drawable.flag_country_col, "Colombie", "COL"));
        ALL.add(new Country(R.drawable.flag_country_com, "Comores", "COM"));
        ALL.add(new Country(R.drawable.flag_country_cpv, "Cap-Vert", "CPV"));
        ALL.add(new Country(R.drawable.flag_country_cri, "Costa Rica", "CRI"));
        ALL.add(new Country(R.drawable.flag_country_cub, "Cuba", "CUB"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Curaçao", "CUW"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Île Christmas", "CXR"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Îles Caïmans", "CYM"));
        ALL.add(new Country(R.drawable.flag_country_cyp, "Chypre", "CYP"));
        ALL.add(new Country(R.drawable.flag_country_cze, "République Tchèque", "CZE"));
        ALL.add(new Country(R.drawable.flag_country_deu, "Allemagne", "DEU"));
        ALL.add(new Country(R.drawable.flag_country_dji, "Djibouti", "DJI"));
        ALL.add(new Country(R.drawable.flag_country_dma, "Dominique", "DMA"));
        ALL.add(new Country(R.drawable.flag_country_dnk, "Danemark", "DNK"));
        ALL.add(new Country(R.drawable.flag_country_dom, "République Dominicaine", "DOM"));
        ALL.add(new Country(R.drawable.flag_country_dza, "Algérie", "DZA"));
        ALL.add(new Country(R.drawable.flag_country_ecu, "Équateur", "ECU"));
        ALL.add(new Country(R.drawable.flag_country_egy, "Égypte", "EGY"));
        ALL.add(new Country(R.drawable.flag_country_eri, "Érythrée", "ERI"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "République Arabe Sahraouie Démocratique", "ESH"));
        ALL.add(new Country(R.drawable.flag_country_esp, "Espagne", "ESP"));
        ALL.add(new Country(R.drawable.flag_country_est, "Estonie", "EST"));
        ALL.add(new Country(R.drawable.flag_country_eth, "Éthiopie", "ETH"));
        ALL.add(new Country(R.drawable.flag_country_fin, "Finlande", "FIN"));
        ALL.add(new Country(R.drawable.flag_country_fji, "Fidji", "FJI"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Malouines", "FLK"));
        ALL.add(new Country(R.drawable.flag_country_fra, "France", "FRA"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Îles Féroé", "FRO"));
        ALL.add(new Country(R.drawable.flag_country_fsm, "Micronésie", "FSM"));
        ALL.add(new Country(R.drawable.flag_country_gab, "Gabon", "GAB"));
        ALL.add(new Country(R.drawable.flag_country_gbr, "Royaume-Uni", "GBR"));
        ALL.add(new Country(R.drawable.flag_country_geo, "Géorgie", "GEO"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Guernesey", "GGY"));
        ALL.add(new Country(R.drawable.flag_country_gha, "Ghana", "GHA"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Gibraltar", "GIB"));
        ALL.add(new Country(R.drawable.flag_country_gin, "Guinée", "GIN"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Guadeloupe", "GLP"));
        ALL.add(new Country(R.drawable.flag_country_gmb, "Gambie", "GMB"));
        ALL.add(new Country(R.drawable.flag_country_gnb, "Guinée-Bissau", "GNB"));
        ALL.add(new Country(R.drawable.flag_country_gnq, "Guinée équatoriale", "GNQ"));
        ALL.add(new Country(R.drawable.flag_country_grc, "Grèce", "GRC"));
        ALL.add(new Country(R.drawable.flag_country_grd, "Grenade", "GRD"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Groenland", "GRL"));
        ALL.add(new Country(R.drawable.flag_country_gtm, "Guatemala", "GTM"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Guyane", "GUF"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Guam", "GUM"));
        ALL.add(new Country(R.drawable.flag_country_guy, "Guyana", "GUY"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Hong Kong", "HKG"));
        ALL.add(new Country(R.drawable.flag_country_aus, "Îles Heard-et-MacDonald", "HMD"));
        ALL.add(new Country(R.drawable.flag_country_hnd, "Honduras", "HND"));
        ALL.add(new Country(R.drawable.flag_country_hrv, "Croatie", "HRV"));
        ALL.add(new Country(R.drawable.flag_country_hti, "Haïti", "HTI"));
        ALL.add(new Country(R.drawable.flag_country_hun, "Hongrie", "HUN"));
        ALL.add(new Country(R.drawable.flag_country_idn, "Indonésie", "IDN"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Île de Man", "IMN"));
        ALL.add(new Country(R.drawable.flag_country_ind, "Inde", "IND"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Territoire Britannique de l'Océan Indien", "IOT"));
        ALL.add(new Country(R.drawable.flag_country_irl, "Irlande", "IRL"));
        ALL.add(new Country(R.drawable.flag_country_irn, "Iran", "IRN"));
        ALL.add(new Country(R.drawable.flag_country_irq, "Irak", "IRQ"));
        ALL.add(new Country(R.drawable.flag_country_isl, "Islande", "ISL"));
        ALL.add(new Country(R.drawable.flag_country_isr, "Israël", "ISR"));
        ALL.add(new Country(R.drawable.flag_country_ita, "Italie", "ITA"));
        ALL.add(new Country(R.drawable.flag_country_jam, "Jamaïque", "JAM"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Jersey", "JEY"));
        ALL.add(new Country(R.drawable.flag_country_jor, "Jordanie", "JOR"));
        ALL.add(new Country(R.drawable.flag_country_jpn, "Japon", "JPN"));
        ALL.add(new Country(R.drawable.flag_country_kaz, "Kazakhstan", "KAZ"));
        ALL.add(new Country(R.drawable.flag_country_ken, "Kenya", "KEN"));
        ALL.add(new Country(R.drawable.flag_country_kgz, "Kirghizistan", "KGZ"));
        ALL.add(new Country(R.drawable.flag_country_khm, "Cambodge", "KHM"));
        ALL.add(new Country(R.drawable.flag_country_kir, "Kiribati", "KIR"));
        ALL.add(new Country(R.drawable.flag_country_kna, "Saint-Christophe-et-Niévès", "KNA"));
        ALL.add(new Country(R.drawable.flag_country_kor, "Corée du Sud", "KOR"));
        ALL.add(new Country(R.drawable.flag_country_kwt, "Koweït", "KWT"));
        ALL.add(new Country(R.drawable.flag_country_lao, "Laos", "LAO"));
        ALL.add(new Country(R.drawable.flag_country_lbn, "Liban", "LBN"));
        ALL.add(new Country(R.drawable.flag_country_lbr, "Liberia", "LBR"));
        ALL.add(new Country(R.drawable.flag_country_lby, "Libye", "LBY"));
        ALL.add(new Country(R.drawable.flag_country_lca, "Sainte-Lucie", "LCA"));
        ALL.add(new Country(R.drawable.flag_country_lie, "Liechtenstein", "LIE"));
        ALL.add(new Country(R.drawable.flag_country_lka, "Sri Lanka", "LKA"));
        ALL.add(new Country(R.drawable.flag_country_lso, "Lesotho", "LSO"));
        ALL.add(new Country(R.drawable.flag_country_ltu, "Lituanie", "LTU"));
        ALL.add(new Country(R.drawable.flag_country_lux, "Luxembourg", "LUX"));
        ALL.add(new Country(R.drawable.flag_country_lva, "Lettonie", "LVA"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Macao", "MAC"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Saint-Martin", "MAF"));
        ALL.add(new Country(R.drawable.flag_country_mar, "Maroc", "MAR"));
        ALL.add(new Country(R.drawable.flag_country_mco, "Monaco", "MCO"));
        ALL.add(new Country(R.drawable.flag_country_mda, "Moldavie", "MDA"));
        ALL.add(new Country(R.drawable.flag_country_mdg, "Madagascar", "MDG"));
        ALL.add(new Country(R.drawable.flag_country_mdv, "Maldives", "MDV"));
        ALL.add(new Country(R.drawable.flag_country_mex, "Mexique", "MEX"));
        ALL.add(new Country(R.drawable.flag_country_mhl, "Îles Marshall", "MHL"));
        ALL.add(new Country(R.drawable.flag_country_mkd, "Macédoine", "MKD"));
        ALL.add(new Country(R.drawable.flag_country_mli, "Mali", "MLI"));
        ALL.add(new Country(R.drawable.flag_country_mlt, "Malte", "MLT"));
        ALL.add(new Country(R.drawable.flag_country_mmr, "Birmanie", "MMR"));
        ALL.add(new Country(R.drawable.flag_country_mne, "Monténégro", "MNE"));
        ALL.add(new Country(R.drawable.flag_country_mng, "Mongolie", "MNG"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Îles Mariannes du Nord", "MNP"));
        ALL.add(new Country(R.drawable.flag_country_moz, "Mozambique", "MOZ"));
        ALL.add(new Country(R.drawable.flag_country_mrt, "Mauritanie", "MRT"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Montserrat", "MSR"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Martinique", "MTQ"));
        ALL.add(new Country(R.drawable.flag_country_mus, "Maurice", "MUS"));
        ALL.add(new Country(R.drawable.flag_country_mwi, "Malawi", "MWI"));
        ALL.add(new Country(R.drawable.flag_country_mys, "Malaisie", "MYS"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Mayotte", "MYT"));
        ALL.add(new Country(R.drawable.flag_country_nam, "Namibie", "NAM"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Nouvelle-Calédonie", "NCL"));
        ALL.add(new Country(R.drawable.flag_country_ner, "Niger", "NER"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Île Norfolk", "NFK"));
        ALL.add(new Country(R.drawable.flag_country_nga, "Nigeria", "NGA"));
        ALL.add(new Country(R.drawable.flag_country_nic, "Nicaragua", "NIC"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Niue", "NIU"));
        ALL.add(new Country(R.drawable.flag_country_nld, "Pays-Bas", "NLD"));
        ALL.add(new Country(R.drawable.flag_country_nor, "Norvège", "NOR"));
        ALL.add(new Country(R.drawable.flag_country_npl, "Népal", "NPL"));
        ALL.add(new Country(R.drawable.flag_country_nru, "Nauru", "NRU"));
        ALL.add(new Country(R.drawable.flag_country_nzl, "Nouvelle-Zélande", "NZL"));
        ALL.add(new Country(R.drawable.flag_country_omn, "Oman", "OMN"));
        ALL.add(new Country(R.drawable.flag_country_pak, "Pakistan", "PAK"));
        ALL.add(new Country(R.drawable.flag_country_pan, "Panama", "PAN"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Îles Pitcairn", "PCN"));
        ALL.add(new Country(R.drawable.flag_country_per, "Pérou", "PER"));
        ALL.add(new Country(R.drawable.flag_country_phl, "Philippines", "PHL"));
        ALL.add(new Country(R.drawable.flag_country_plw, "Palaos", "PLW"));
        ALL.add(new Country(R.drawable.flag_country_png, "Papouasie-Nouvelle-Guinée", "PNG"));
        ALL.add(new Country(R.drawable.flag_country_pol, "Pologne", "POL"));
        ALL.add(new Country(R.drawable.flag_country_usa, "Porto Rico", "PRI"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Corée du Nord", "PRK"));
        ALL.add(new Country(R.drawable.flag_country_prt, "Portugal", "PRT"));
        ALL.add(new Country(R.drawable.flag_country_pry, "Paraguay", "PRY"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Palestine", "PSE"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Polynésie française", "PYF"));
        ALL.add(new Country(R.drawable.flag_country_qat, "Qatar", "QAT"));
        ALL.add(new Country(R.drawable.flag_country_fra, "La Réunion", "REU"));
        ALL.add(new Country(R.drawable.flag_country_rou, "Roumanie", "ROU"));
        ALL.add(new Country(R.drawable.flag_country_rus, "Russie", "RUS"));
        ALL.add(new Country(R.drawable.flag_country_rwa, "Rwanda", "RWA"));
        ALL.add(new Country(R.drawable.flag_country_sau, "Arabie saoudite", "SAU"));
        ALL.add(new Country(R.drawable.flag_country_sdn, "Soudan", "SDN"));
        ALL.add(new Country(R.drawable.flag_country_sen, "Sénégal", "SEN"));
        ALL.add(new Country(R.drawable.flag_country_sgp, "Singapour", "SGP"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Géorgie du Sud-et-les Îles Sandwich du Sud", "SGS"));
        ALL.add(new Country(R.drawable.flag_country_gbr, "Sainte-Hélène, Ascension et Tristan da Cunha", "SHN"));
        ALL.add(new Country(R.drawable.flag_country_nor, "Svalbard et Île Jan Mayen", "SJM"));
        ALL.add(new Country(R.drawable.flag_country_slb, "Salomon", "SLB"));
        ALL.add(new Country(R.drawable.flag_country_sle, "Sierra Leone", "SLE"));
        ALL.add(new Country(R.drawable.flag_country_slv, "Salvador", "SLV"));
        ALL.add(new Country(R.drawable.flag_country_smr, "Saint-Marin", "SMR"));
        ALL.add(new Country(R.drawable.flag_country_som, "Somalie", "SOM"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Saint-Pierre-et-Miquelon", "SPM"));
        ALL.add(new Country(R.drawable.flag_country_srb, "Serbie", "SRB"));
        ALL.add(new Country(R.drawable.flag_country_ssd, "Soudan du Sud", "SSD"));
        ALL.add(new Country(R.drawable.flag_country_stp, "Sao Tomé-et-Principe", "STP"));
        ALL.add(new Country(R.drawable.flag_country_sur, "Suriname", "SUR"));
        ALL.add(new Country(R.drawable.flag_country_svk, "Slovaquie", "SVK"));
        ALL.add(new Country(R.drawable.flag_country_svn, "Slovénie", "SVN"));
        ALL.add(new Country(R.drawable.flag_country_swe, "Suède", "SWE"));
        ALL.add(new Country(R.drawable.flag_country_swz, "Swaziland", "SWZ"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Sint Maarten", "SXM"));
        ALL.add(new Country(R.drawable.flag_country_syc, "Seychelles", "SYC"));
        ALL.add(new Country(R.drawable.flag_country_syr, "Syrie", "SYR"));
        ALL.add(new Country(R.drawable.flag_country_gbr_generic, "Îles Turques-et-Caïques", "TCA"));
        ALL.add(new Country(R.drawable.flag_country_tcd, "Tchad", "TCD"));
        ALL.add(new Country(R.drawable.flag_country_tgo, "Togo", "TGO"));
        ALL.add(new Country(R.drawable.flag_country_tha, "Thaïlande", "THA"));
        ALL.add(new Country(R.drawable.flag_country_tjk, "Tadjikistan", "TJK"));
        ALL.add(new Country(R.drawable.flag_country_not_found, "Tokelau", "TKL"));
        ALL.add(new Country(R.drawable.flag_country_tkm, "Turkménistan", "TKM"));
        ALL.add(new Country(R.drawable.flag_country_tls, "Timor oriental", "TLS"));
        ALL.add(new Country(R.drawable.flag_country_ton, "Tonga", "TON"));
        ALL.add(new Country(R.drawable.flag_country_tto, "Trinité-et-Tobago", "TTO"));
        ALL.add(new Country(R.drawable.flag_country_tun, "Tunisie", "TUN"));
        ALL.add(new Country(R.drawable.flag_country_tur, "Turquie", "TUR"));
        ALL.add(new Country(R.drawable.flag_country_tuv, "Tuvalu", "TUV"));
        ALL.add(new Country(R.drawable.flag_country_twn, "Taïwan", "TWN"));
        ALL.add(new Country(R.drawable.flag_country_tza, "Tanzanie", "TZA"));
        ALL.add(new Country(R.drawable.flag_country_uga, "Ouganda", "UGA"));
        ALL.add(new Country(R.drawable.flag_country_ukr, "Ukraine", "UKR"));
        ALL.add(new Country(R.drawable.flag_country_usa, "Îles mineures éloignées des États-Unis", "UMI"));
        ALL.add(new Country(R.drawable.flag_country_ury, "Uruguay", "URY"));
        ALL.add(new Country(R.drawable.flag_country_usa, "États-Unis", "USA"));
        ALL.add(new Country(R.drawable.flag_country_uzb, "Ouzbékistan", "UZB"));
        ALL.add(new Country(R.drawable.flag_country_vat, "Saint-Siège (État de la Cité du Vatican)", "VAT"));
        ALL.add(new Country(R.drawable.flag_country_vct, "Saint-Vincent-et-les Grenadines", "VCT"));
        ALL.add(new Country(R.drawable.flag_country_ven, "Venezuela", "VEN"));
        ALL.add(new Country(R.drawable.flag_country_gbr, "Îles Vierges britanniques", "VGB"));
        ALL.add(new Country(R.drawable.flag_country_usa, "Îles Vierges des Etats-Unis", "VIR"));
        ALL.add(new Country(R.drawable.flag_country_vnm, "Viêt Nam", "VNM"));
        ALL.add(new Country(R.drawable.flag_country_vut, "Vanuatu", "VUT"));
        ALL.add(new Country(R.drawable.flag_country_fra, "Wallis-et-Futuna", "WLF"));
        ALL.add(new Country(R.drawable.flag_country_wsm, "Samoa", "WSM"));
        ALL.add(new Country(R.drawable.flag_country_yem, "Yémen", "YEM"));
        ALL.add(new Country(R.drawable.flag_country_zaf, "Afrique du Sud", "ZAF"));
        ALL.add(new Country(R.drawable.flag_country_zmb, "Zambie", "ZMB"));
        ALL.add(new Country(R.drawable.flag_country_zwe, "Zimbabwe", "ZWE"));

        // A single pass over ALL fills three collections at once, so each of them has ALL's order.
        // This loop has to run before the extra entries are appended below; otherwise they would
        // leak into ALL_EXCEPT_FR and MAP_COUNTRIES. If two entries ever shared a code, put would
        // keep only the later one while the lists kept both.
        for (IconNameCode currentCountry : ALL) {
            MAP_COUNTRIES.put(currentCountry.getCode(), currentCountry);
            ALL_PLUS_EXPIRED.add(currentCountry);
            // Only an exact, case-sensitive match on "FRA" is dropped. This is a code comparison,
            // so an entry whose display name is "France" but whose code differs would still be
            // included.
            if (!currentCountry.getCode().equals("FRA")) {
                ALL_EXCEPT_FR.add(currentCountry);
            }
        }

        // Special and no longer existing entries, only present in the "plus expired" collections
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Inconnu", "_00"));
        // The extra codes start with an underscore and are not three-letter alphabetic codes, so
        // they cannot collide with the codes in ALL. Their display names are written exactly as
        // getIso3CountryCode must receive them, accents included.
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Tchécoslovaquie", "_01"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Antilles Néerlandaises", "_02"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Yémen du Sud", "_03"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Union des Rép. Socialistes Soviétiques", "_04"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Yémen du Nord", "_05"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Yougoslavie", "_06"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Rép. Féd. de Yougoslavie", "_07"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Kosovo", "_08"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Serbie-et-Monténégro", "_09"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Zaïre", "_10"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Dahomey", "_11"));
        // This repeats the display name already given to "_09" under a different code. Both
        // entries land in the map, but a reverse lookup by this name returns whichever of "_09" or
        // "_12" the HashMap yields first. That choice follows hash iteration order, not the order
        // of these lines.
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Serbie-et-Monténégro", "_12"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Biafra", "_13"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Haute-Volta", "_14"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Rép. Démocratique Allemande", "_15"));
        ALL_PLUS_EXPIRED.add(new Country(R.drawable.flag_country_not_found, "Mer", "_98"));

        // Runs after the appends above, so the map holds both the 249 current codes and the 17
        // extra ones, 266 keys in all. An entry added to ALL_PLUS_EXPIRED after this loop would
        // appear in the list but not in the map, so get would not find it.
        for (IconNameCode currentCountry : ALL_PLUS_EXPIRED) {
            MAP_COUNTRIES_PLUS_EXPIRED.put(currentCountry.getCode(), currentCountry);
        }

        // Must come after MAP_COUNTRIES_PLUS_EXPIRED is filled, because get reads that map. Moved
        // earlier, each call would return null and FAVORITES would hold nulls. A mistyped code
        // here has the same effect: it silently adds null instead of failing.
        FAVORITES.add(Countries.get("FRA"));
        FAVORITES.add(Countries.get("DEU"));
        FAVORITES.add(Countries.get("AUT"));
        FAVORITES.add(Countries.get("BEL"));
        FAVORITES.add(Countries.get("ESP"));
        FAVORITES.add(Countries.get("ITA"));
        FAVORITES.add(Countries.get("LUX"));
        FAVORITES.add(Countries.get("GBR"));
        FAVORITES.add(Countries.get("CHE"));
    }

    /**
     * Looks up an entry by code in the expired-inclusive map, so get("DEU") returns the Germany
     * entry and get("_15") returns a former entry. An unknown code, "OTHER" or a null key returns
     * null, since HashMap.get returns null for absent keys and no null key is stored. The match is
     * case-sensitive, so "deu" returns null.
     */
    public static Country get(String key) {
        // The map is typed as IconNameCode, and the cast to Country succeeds because every value
        // put into it is created with new Country. Storing another IconNameCode implementation in
        // ALL or ALL_PLUS_EXPIRED would make this line throw ClassCastException for that key.
        return (Country) MAP_COUNTRIES_PLUS_EXPIRED.get(key);
    }

    /**
     * Reverse lookup from display name to code, using an exact, case- and accent-sensitive equals
     * over the current and former entries. For example, "Zaïre" returns "_10", "Allemagne" returns
     * "DEU", and "Algerie" without the accent returns null. OTHER is not in the map, so "Autre"
     * also returns null.
     */
    public static String getIso3CountryCode(String name) {

        // A null name returns null at once instead of scanning. A null name could never satisfy
        // the equals test below anyway, so the result would be the same either way.
        if (name == null) {
            return null;
        }

        // Iterates over a new list copied from the map's values, not over the map itself. Because
        // the source is a HashMap, the order of the scan is unspecified and unrelated to ALL's
        // order, which matters only when two entries share a name.
        List<IconNameCode> values = new ArrayList<IconNameCode>(MAP_COUNTRIES_PLUS_EXPIRED.values());

        // A linear scan over all 266 values on every call. The first entry whose name matches
        // wins, and the null checks skip entries with no name so that they do not throw.
        for (IconNameCode currentValue : values) {
            // Calls equals on the stored name, so the argument's exact spelling must match,
            // including accents and apostrophes such as "Côte d'Ivoire". Leading or trailing
            // spaces also cause a miss.
            if (currentValue != null && currentValue.getName() != null && currentValue.getName().equals(name)) {
                return currentValue.getCode();
            }
        }

        // Returns null when no name matches, the same result as for a null argument. Callers
        // cannot tell an unknown name from a null one by the return value alone.
        return null;
    }

}
