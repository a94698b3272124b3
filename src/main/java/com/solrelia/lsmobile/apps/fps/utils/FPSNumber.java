/*
 * Background service that builds a fine number from settings, the current fine, the agent and a
 * three-digit order for the day, then broadcasts it. onHandleIntent calls generateFpsNumber. That
 * method takes the larger of two values as the order: the highest order stored locally for today
 * plus one, and the highest order in the server's fines search plus one. The server search keeps
 * only entries with the same company indicator. The candidate is then checked against the server
 * and the local database. On a clash, the server maximum is written to the secure element and a
 * second candidate is built. The collected logs go to FPSModelProvider before the result is
 * broadcast.
 */
package com.solrelia.lsmobile.apps.fps.utils;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFines;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.fps.utils.http.network.FPSFinesRequest;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.logs.LogsCollector;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class FPSNumber extends IntentService {

    /**
     * Serves both as the worker thread name passed to IntentService and as the extra key under
     * which the generated number is broadcast.
     */
    public static final String FPS_NUMBER_GEN = "FPS_NUMBER_GEN";
    /**
     * Action shared by getFilter and the outgoing broadcast; the two must stay equal or receivers
     * registered with getFilter never get the result.
     */
    private static final String FPS_CALC_BROADCAST_RECEIVER = "fps_num_broadcast_receiver";
    /**
     * Static, so it outlives one request; generateFpsNumber clears it at the start of each run and
     * isFpsNumberOk sets it to the server maximum when a candidate clashes.
     */
    private static Integer fpsNumOrdre = null;
    /**
     * Collects log lines for one run; onHandleIntent hands the gathered text to FPSModelProvider
     * once the number is built.
     */
    private LogsCollector mLogsCollector = new LogsCollector();

    public FPSNumber() {
        super(FPS_NUMBER_GEN);
    }

    /**
     * Receivers register with this filter (action plus default category) to get the number
     * broadcast by onHandleIntent.
     */
    public static IntentFilter getFilter() {
        IntentFilter newIntentFilter = new IntentFilter();
        newIntentFilter.addAction(FPS_CALC_BROADCAST_RECEIVER);
        newIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        return newIntentFilter;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, so the blocking server requests inside
        // generateFpsNumber do not hold the UI thread.
        String generatedFpsNumber = generateFpsNumber();

        // The logs are stored before the broadcast is sent, so they are already set when a
        // receiver reacts to it.
        FPSModelProvider.getInstance().setFpsNumLogs(mLogsCollector.getLogs());

        Intent broadcast = new Intent();
        broadcast.setAction(FPS_CALC_BROADCAST_RECEIVER);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        // The extra is null when building the number threw an exception.
        broadcast.putExtra(FPS_NUMBER_GEN, generatedFpsNumber);
        sendBroadcast(broadcast);
    }

    /**
     * Builds the number from six parts in this order: SIRET, the two-character year of the
     * observation date, the company indicator, the three-character day of year of today, the
     * three-character agent id and the three-digit order. At most two candidates are tried.
     * Returns null if any part throws; if both candidates fail the uniqueness check, the second
     * one is returned anyway.
     */
    private String generateFpsNumber() {
        fpsNumOrdre = null;
        String numFps = "";

        // -1 when no fine numbered today exists locally, so that the +1 below yields order 0.
        int localOrdre = getLocalLatestFpsNumber();

        // Max tries : 2
        for (int i = 0; i < 2; i++) {
            try {
                //Date constatation
                String dateConstat = FPSModelProvider.getInstance().getFps().getChildWrapper("DateConstatation").getString();

                //Siret société
                numFps = "" + Settings.GVs.SIRET_SOCIETE.value();

                //Année sur 2 caractères
                String mmdd = FPSDate.getYear2ch(dateConstat);
                numFps += mmdd;

                //Indic société
                numFps += Settings.GVs.INDIC_SOCIETE.value();

                //Jour julien
                String dateNow = FPSDate.dateToString(new Date(), FPSDate.FULL_DATE);
                // The day of year comes from the current date, while the year comes from the
                // observation date.
                numFps += FPSDate.getDayOfYear3ch(dateNow);

                //ID Agent 3 carac
                String identifiantAgent = FPSModelProvider.getInstance().getAgent().getChildWrapper("Identifiant").getString();
                // Agent ids are padded or cut to exactly three characters by getAgentIdFps.
                numFps += getAgentIdFps(identifiantAgent);

                //Ordre de 3 carac
                Integer ordreCalcul = this.getNextFpsNumber();
                if (ordreCalcul == null) {
                    ordreCalcul = 0;
                }

                // prendre le nb le + grand entre localOrdre et ordreCalcul
                localOrdre = (localOrdre + 1);

                // Example: highest local order 4 and server maximum 7 give localOrdre 5 and
                // ordreCalcul 8, so "008" is appended. With nothing local and nothing on the
                // server, both are 0; the tie takes ordreCalcul and gives "000".
                if (localOrdre > ordreCalcul) {
                    //prendre le local
                    numFps += FPSNumber.buildNumFps3chFromInteger(localOrdre);
                } else {
                    //prendre le calcul
                    numFps += FPSNumber.buildNumFps3chFromInteger(ordreCalcul);
                }

                mLogsCollector.insertLog("FPS NUMBER TO TRY", String.valueOf(numFps));

                int tryCount = i + 1;
                mLogsCollector.insertLog("FPS NUMBER CALCULATING", "Try " + tryCount + "/3");

            } catch (Exception e) {
                // Any failure while building the parts, such as a missing model field, ends
                // generation with null instead of trying again.
                e.printStackTrace();
                return null;
            }

            // Vérifier si le numéro de FPS en local ou serveur n'existe pas déjà
            if (isFpsNumberOk(numFps)) {
                return numFps;
            }
        }

        // Reached when both candidates clashed; the last one is still returned.
        return numFps;
    }

    /**
     * Returns true only when neither the server nor the local database reports the number.
     */
    private boolean isFpsNumberOk(String numFps) {
        try {
            // A failed or empty server response counts as not present, so the database check alone
            // can still reject the number.
            boolean isFPSCheckServer = isFpsPresentOnSfps(numFps);
            boolean isFPSCheckDb = isFPSPresentInDb(numFps);

            if (isFPSCheckDb || isFPSCheckServer) {
                // On a clash, the server maximum is fetched again and pushed to the secure
                // element; failing to reach the secure element is logged and does not stop the
                // check.
                List<FPSRoot> dataServ = getFpsFromServer();
                Integer maxOrdreServ = getHighestFpsNumber(dataServ);

                // Update SDCard
                try {
                    Session.getInstance().getSecureElement().setFpsCount(maxOrdreServ);
                } catch (Exception e) {
                    mLogsCollector.insertLog("SD CARD SET FPS COUNT", "Cannot access to secure element");
                }
                fpsNumOrdre = maxOrdreServ;

            } else {
                mLogsCollector.insertLog("IS FPS NUMBER OK", "True");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLogsCollector.insertLog("IS FPS NUMBER OK", "Error");
        }
        mLogsCollector.insertLog("IS FPS NUMBER OK", "False");
        return false;
    }

    /**
     * Get the highest FPS number from local database from today (day julian + year)
     *
     * @return int
     */
    private int getLocalLatestFpsNumber() {
        Integer ordreLocal = null;

        try {
            List<String> todayDates = FPSDate.getRangeDateToday();
            ordreLocal = FPSDataSource.getLatestLocalNumFps(todayDates.get(0), todayDates.get(1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // -1 also covers a failed query, matching the case of no local fine today.
        return (ordreLocal != null) ? ordreLocal : -1;
    }

    /**
     * Returns the server maximum plus one, null when the server list is null, and 0 when an
     * exception occurs, for example a non-numeric order suffix.
     */
    private Integer getNextFpsNumber() {
        Integer ordreDefault = 0;

        try {
            //Tous les FPS envoyés récupérés depuis le serveur
            List<FPSRoot> data = getTodayFpsFromServer();

            //Si échec de réponse SFPS
            if (data == null) {
                return null;
            } else {
                Integer maxOrdre = getHighestFpsNumber(data);
                return maxOrdre + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLogsCollector.insertLogError("GET NEXT FPS NUMBER ERROR", e.getMessage());
        }

        return ordreDefault;
    }

    /**
     * Build order number FPS
     *
     * @param ordre Integer
     * @return String
     */
    public static String buildNumFps3chFromInteger(int ordre) {
        String result = String.valueOf(ordre);

        if (result.length() == 1) {
            result = "00" + ordre;
        } else if (result.length() == 2) {
            result = "0" + ordre;
        }

        return result;
    }

    /**
     * Get all today FPS from server
     *
     * @return List<FPSRoot>
     */
    private List<FPSRoot> getTodayFpsFromServer() {
        FPSMessage messages = new FPSMessage();
        List<FPSRoot> res = new ArrayList<FPSRoot>();

        try {
            FPSFinesRequest searchFineByAgentIdByAgentId = new FPSFinesRequest(messages.getFinesSearchByAgentId());
            FPSFines fines = null;

            Object finesObject = searchFineByAgentIdByAgentId.execute().get();
            if (finesObject instanceof FPSFines) {
                fines = (FPSFines) finesObject;
            }

            if (fines != null) {
                List<FPSRoot> matches = fines.matches;
                if (matches != null) {
                    for (FPSRoot fps : matches) {
                        if (fps.fineLegalId != null) {
                            mLogsCollector.insertLog("FPS NUMBER SFPS", fps.fineLegalId);
                            // An id shorter than 17 characters throws here, which ends the loop
                            // and returns the entries collected so far.
                            mLogsCollector.insertLog("FPS NUMBER SFPS INDIC SOCIETE", fps.fineLegalId.substring(16, 17));

                            //Si c'est un FPS émis par la même société (même indicatif)
                            if (fps.fineLegalId.substring(16, 17).equals(Settings.GVs.INDIC_SOCIETE.value())) {
                                res.add(fps);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Same filtering as getTodayFpsFromServer, except that a null response returns null, which
     * makes getHighestFpsNumber return null as well.
     */
    private List<FPSRoot> getFpsFromServer() {
        FPSMessage messages = new FPSMessage();
        List<FPSRoot> res = new ArrayList<FPSRoot>();

        try {
            FPSFinesRequest searchFineByAgentIdByAgentId = new FPSFinesRequest(messages.getFinesSearchByAgentId());
            FPSFines fines = null;

            Object finesObject = searchFineByAgentIdByAgentId.execute().get();
            if (finesObject == null) {
                return null;
            }

            if (finesObject instanceof FPSFines) {
                fines = (FPSFines) finesObject;
            }

            if (fines != null) {
                List<FPSRoot> matches = fines.matches;
                if (matches != null) {
                    for (FPSRoot fps : matches) {
                        if (fps.fineLegalId != null) {
                            mLogsCollector.insertLog("FPS NUMBER SFPS", fps.fineLegalId);
                            mLogsCollector.insertLog("FPS NUMBER SFPS INDIC SOCIETE", fps.fineLegalId.substring(16, 17));

                            //Si c'est un FPS émis par la même société (même indicatif)
                            if (fps.fineLegalId.substring(16, 17).equals(Settings.GVs.INDIC_SOCIETE.value())) {
                                res.add(fps);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Get the highest order number from the given FPS
     *
     * @param maxOrderFps List<FPSRoot>
     * @return Integer
     */
    private Integer getHighestFpsNumber(List<FPSRoot> maxOrderFps) {
        if (maxOrderFps == null) {
            return null;
        }

        Integer maxOrdre = -1;
        List<Integer> ordreList = new ArrayList<Integer>();

        mLogsCollector.insertLog("PROCESSING", "Get order number from FPS number");
        //Récupérer tous les numéros d'ordres
        for (FPSRoot fpsItem : maxOrderFps) {
            mLogsCollector.insertLog("FINELEGALID", fpsItem.fineLegalId);

            final String ordre = fpsItem.fineLegalId.substring(fpsItem.fineLegalId.length() - 3, fpsItem.fineLegalId.length());


            mLogsCollector.insertLog("ORDER", ordre);
            ordreList.add(Integer.valueOf(ordre));
        }

        mLogsCollector.insertLog("PROCESSING", "Get highest number");
        //Récupérer l'ordre le plus élevé
        for (int ord : ordreList) {
            mLogsCollector.insertLog("ORDER", String.valueOf(ord));
            if (ord > maxOrdre) {
                maxOrdre = ord;
            }
        }

        mLogsCollector.insertLog("HIGHEST ORDER", String.valueOf(maxOrdre));
        return maxOrdre;
    }

    /**
     * Check if FPS number already exist on SFPS
     *
     * @param finelegalid
     * @return boolean
     */
    private boolean isFpsPresentOnSfps(String finelegalid) {
        FPSMessage messages = new FPSMessage();

        mLogsCollector.insertLog("CHECK FPS NUMBER SFPS",finelegalid);

        try {
            FPSFinesRequest searchFineByFichierID = new FPSFinesRequest(messages.getFinesSeachByFineLegalId(finelegalid));
            FPSFines fines = null;

            Object finesObject = searchFineByFichierID.execute().get();
            if (finesObject instanceof FPSFines) {
                fines = (FPSFines) finesObject;
            }

            if (fines != null && fines.matches != null) {
                if (fines.matches.size() < 1) {
                    mLogsCollector.insertLog("CHECK FPS NUMBER SFPS","No FPS found");
                    return false;
                } else {
                    mLogsCollector.insertLog("CHECK FPS NUMBER SFPS","FPS found (" + String.valueOf(fines.matches.size()) + ")");
                    return true;
                }
            } else {
                mLogsCollector.insertLog("CHECK FPS NUMBER SFPS","Error when returning FPS from server - Return code : " + searchFineByFichierID.getResponseCode());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Looks the number up in the local table inside a transaction; returns false when the database
     * is null, nothing matches, or the query throws.
     */
    private boolean isFPSPresentInDb(String finelegalid) {
        mLogsCollector.insertLog("CHECK FPS NUMBER DB",finelegalid);

        SQLiteDatabase db = FPSDataSource.getRWDb();

        if (db == null) {
            mLogsCollector.insertLog("CHECK FPS NUMBER DB","Error - Database is null");
            return false;
        }

        boolean returnState = false;
        Cursor cursor;

        try {
            db.beginTransaction();
            String selectQuery = FPSDataSource.getTableName();

            cursor = db.query(selectQuery, FPSDataSource.COLUMNS, "fineLegalId = ?", new String[]{finelegalid}, null, null, null);
            if (cursor.getCount() < 1) {
                mLogsCollector.insertLog("CHECK FPS NUMBER DB","No FPS found");
            } else {
                mLogsCollector.insertLog("CHECK FPS NUMBER DB","FPS found (" + String.valueOf(cursor.getCount()) + ")");
                returnState = true;
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            returnState = false;
        } finally {
            // Ending in finally releases the transaction on every path; it is committed only when
            // setTransactionSuccessful was reached.
            db.endTransaction();
        }
        return returnState;
    }

    /**
     * Get ID AGENT with 3 caracs Max
     *
     * @param idFps String
     * @return String
     */
    private String getAgentIdFps(String idFps) {
        if(idFps == null) { return ""; }

        if (idFps.length() < 3) {
            return addZerosAgentId(idFps);
        } else if (idFps.length() == 3) {
            return idFps;
        } else if (idFps.length() > 3) {
            return last3CaracAgentId(idFps);
        }
        return "";
    }

    /**
     * Prepends zeros one at a time until the length reaches three, so "5" becomes "005" and an
     * empty string yields "000".
     */
    private String addZerosAgentId(String idFps) {
        if(idFps == null) { return ""; }

        for (int i = 0; i < 3; i++) {
            idFps = "0" + idFps;
            if (idFps.length() >= 3) {
                return idFps;
            }
        }
        return "";
    }

    /**
     * Keeps the last three characters; only called with ids longer than three, so the substring
     * start is never negative.
     */
    private String last3CaracAgentId(String idFps) {
        int end = idFps.length();
        idFps = idFps.substring(end - 3, end);
        return idFps;
    }

}
