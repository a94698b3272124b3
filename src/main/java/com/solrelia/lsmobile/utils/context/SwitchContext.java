/*
 * Reads the pairing bytes stored in settings, parses them with MSTEData into a map from URN keys
 * to entity maps whose values are lists, and answers two questions from it. setContext takes the
 * URNs listed under "_parameter", keeps those whose entity is labelled "site", and records each
 * site's string as authorized and as the current URN. getContext scans for R_Right rights in the
 * lsmobile-context software context and collects their application value when another entity lists
 * that right as a sub right and names the stored person as authenticable. It then maps the
 * collected values to label/URN pairs and keeps only sites already marked authorized, so nothing
 * passes the filter until setContext has filled that set. listOfSite lives on the instance and
 * keeps growing across getContext calls.
 */
package com.solrelia.lsmobile.utils.context;

import com.solrelia.lsmobile.global.Settings;
import com.solrelia.mste.MSTEData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SwitchContext {

    //
    // Protected variables
    //
    protected String application;
    //
    // Private variables
    //
    private ArrayList<String> listOfSite = new ArrayList<String>();
    //
    // Private constants
    //
    private static final String LABEL_NAME_PARAMETER         = "_parameter";
    /**
     * Keys read from the entity maps, plus the values they are compared with: R_Right, site and
     * lsmobile-context.
     */
    private static final String LABEL_NAME_LSMOBILE_CONTEXT  = "lsmobile-context";
    private static final String LABEL_NAME_R_APPLICATION     = "_r_application";
    private static final String LABEL_NAME_R_SOFTWARE_CONTEXT= "_r_software_context";
    private static final String LABEL_NAME_R_RIGHT           = "R_Right";
    private static final String LABEL_NAME_ENTITY            = "entity";
    private static final String LABEL_NAME_R_SUB_RIGHT       = "_r_sub_right";
    private static final String LABEL_NAME_R_AUTHENTICABLE   = "_r_authenticable";
    private static final String LABEL_NAME_SITE              = "site";
    private static final String LABEL_NAME_URN               = "_urn";
    private static final String LABEL_NAME_LABEL             = "_label";
    private static final String LABEL_NAME_STRING            = "_string";

    public void setContext(HashMap hashSearchSite) throws MSTEData.MSTEDataException {
        HashMap dataFromMSTE = getDataFromMSTE();
        // The map must hold an ArrayList under "_parameter"; each element is compared by its
        // toString.
        ArrayList<String> listParameters = (ArrayList)hashSearchSite.get(LABEL_NAME_PARAMETER);
        for (Object o : listParameters)
        {
            String param = o.toString();
            // Each parameter is checked against every entity key, so the cost is parameters times
            // entities.
            for(Map.Entry entry : (Set<Map.Entry>) dataFromMSTE.entrySet()) {
                Object urnObject = entry.getKey();
                Object objectForUrn = entry.getValue();
                if(urnObject.toString().equals(param) && repositoryValueForKeyEquals(objectForUrn,LABEL_NAME_LABEL, LABEL_NAME_SITE))
                {
                    Object siteUrn = repositoryGetValueForKey(objectForUrn, LABEL_NAME_STRING);
                    if (siteUrn != null) {
                        // The site string is used as both key and value; URN is overwritten on
                        // each match, so with several matching sites the last one in the scan
                        // wins.
                        Settings.LSMobile.AUTHORIZED_SITES.put(siteUrn.toString(),siteUrn.toString());
                        Settings.LSMobile.URN.setValue(siteUrn.toString());
                    }
                }
            }
        }
    }

    public HashMap<String,String> getContext() throws MSTEData.MSTEDataException {

        HashMap dataFromMSTE = getDataFromMSTE();

        for(Map.Entry entry : (Set<Map.Entry>) dataFromMSTE.entrySet()) {
            Object objectRight = entry.getValue();
            // A non-map entity makes getHashMap throw, which aborts the whole lookup.
            HashMap hashRight =   getHashMap(objectRight);
            searchContext(dataFromMSTE,entry,hashRight);
        }

        // listOfSite holds application values, which getURNSite then matches against the entity
        // keys.
        HashMap<String,String> hashSites = getURNSite(listOfSite);
        // To check if the site is authorized
        HashMap<String,String> hashTemp = new HashMap<String,String>();
        for(Map.Entry entry : hashSites.entrySet()) {
            String temp = entry.getValue().toString();
            String key = entry.getKey().toString();
            // When no site has been authorized yet the result is empty; otherwise a label is kept
            // only if its URN is among the authorized values.
            if (Settings.LSMobile.AUTHORIZED_SITES.size() != 0 && Settings.LSMobile.AUTHORIZED_SITES.containsValue(temp))
                hashTemp.put(key,temp);
        }
        return hashTemp;
    }

    //REM obtenir les data depuis le MSTE
    private HashMap getDataFromMSTE()throws MSTEData.MSTEDataException{
        // The pairing data is parsed afresh on each call, so getContext parses it twice.
        byte[] byteDataMSTE = Settings.LSMobile.PAIRING_DATA.value();
        MSTEData msteData            = new MSTEData(byteDataMSTE);
        return getHashMap(msteData.getObjects());
    }

    private void searchContext(HashMap hashfull, Map.Entry entryRight, HashMap hashRight ){
        /** Search the rights of the lsmobile-context */
        for (Map.Entry entryRightContent : (Set<Map.Entry>) hashRight.entrySet()) {
            // The entity value must be a list whose first element is R_Right; the other entries of
            // the right are skipped.
            if (entryRightContent.getKey().toString().equals(LABEL_NAME_ENTITY) && ((ArrayList) entryRightContent.getValue()).get(0).toString().equals(LABEL_NAME_R_RIGHT)) {

                String urn = entryRight.getKey().toString();
                Object  objectRight  = entryRight.getValue();
                // String.valueOf turns a missing context into "null", which fails the comparison
                // instead of throwing.
                if (String.valueOf(repositoryGetValueForKey(objectRight, LABEL_NAME_R_SOFTWARE_CONTEXT)).equals(LABEL_NAME_LSMOBILE_CONTEXT)) {
                    Object o = repositoryGetValueForKey(objectRight, LABEL_NAME_R_APPLICATION);
                    // The field is overwritten for each matching right, so it keeps the last
                    // application found.
                    application = o.toString();
                    // Add the application if a sub right grants it to the person
                            addSiteToList(hashfull, urn, listOfSite, application);
                }
            }
        }
    }
     /** With list of URN search site URN and label on MSTE */
     private HashMap<String, String> getURNSite(ArrayList<String> listOfSite) throws MSTEData.MSTEDataException {

         HashMap dataFromMSTE = getDataFromMSTE();
        HashMap<String, String> hashURN = new HashMap<String, String>();

        for (Map.Entry entry : (Set<Map.Entry>) dataFromMSTE.entrySet()) {
            Object lsmURN = entry.getKey();
            Object lsmObjectForUrn = entry.getValue();
            // With an empty list nothing is matched and the result is an empty map.
            if (listOfSite.size() != 0) {
                for (int n = 0; n < listOfSite.size(); n++) {
                    if (listOfSite.get(n).equals(lsmURN.toString())) {
                        final Object siteUrn = repositoryGetValueForKey(lsmObjectForUrn, LABEL_NAME_URN);
                        final Object siteLabel = repositoryGetValueForKey(lsmObjectForUrn, LABEL_NAME_LABEL);
                        if(siteUrn != null && siteLabel!= null) {
                            // The map is keyed by label, so two sites sharing a label keep the one
                            // seen last.
                            hashURN.put(siteLabel.toString(), siteUrn.toString());
                        }
                    }
                }
            }
        }

        return hashURN;
    }
    private HashMap getHashMap(Object object) throws MSTEData.MSTEDataException{
        HashMap hashObject;
        if (!(object instanceof HashMap)) {
            // Raised when the top-level data or any entity is not a HashMap.
            throw new MSTEData.MSTEDataException("Pairing data are corrupted");
        } else {
            hashObject = (HashMap) object;
        }
        return hashObject;
    }
    private void addSiteToList(HashMap hashfull, String id, ArrayList<String> listOfContexts, String nameApplication)
    {
        String personUrn = Settings.LSMobile.PERSON_URN.value();

        for (Map.Entry entry : (Set<Map.Entry>) hashfull.entrySet()) {
            Object obj = entry.getValue();
            // The right's URN must appear among the entity's sub rights, and the entity must carry
            // an authenticable list.
            if (repositoryGetValuesForKey(obj,LABEL_NAME_R_SUB_RIGHT).contains(id) && ((HashMap)obj).containsKey(LABEL_NAME_R_AUTHENTICABLE))
            {
                // The contains check prevents duplicates, so an application granted by several
                // entities is added once.
                if (repositoryGetValuesForKey(obj,LABEL_NAME_R_AUTHENTICABLE).contains(personUrn) && !listOfContexts.contains(nameApplication))
                {
                    listOfContexts.add(nameApplication);
                }
            }
        }
    }

    private Object repositoryGetValueForKey(Object entity, String key)
    {
        // A missing key, a non-list value or an empty list all give null; otherwise the first
        // element is returned.
        Object ret = ((HashMap)entity).get(key);
        if(ret != null && ret instanceof List) {
            List retList = (List)ret;
            if(!retList.isEmpty())
                return retList.get(0);
        }
        return null;
    }

    private List repositoryGetValuesForKey(Object entity, String key)
    {
        Object ret = ((HashMap)entity).get(key);
        if(ret != null && ret instanceof List) {
            return (List)ret;
        }
        // A fresh empty list makes contains checks on absent keys return false rather than throw.
        return new ArrayList();
    }

    private boolean repositoryValueForKeyEquals(Object entity, String key, Object compare)
    {
        Object ret = repositoryGetValueForKey(entity,key);
        // Compared with equals on the first list element, so a null or missing value never
        // matches.
        if(ret != null && ret.equals(compare))
            return true;
        return false;
    }

}
