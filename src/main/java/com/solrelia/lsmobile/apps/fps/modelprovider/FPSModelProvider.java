/*
 * Holds the single process-wide FPS form state: a root model built from the models FPSRoot class,
 * plus values kept outside that model, such as the FPS number, signature bytes, raw plate,
 * precontrol data and payloads for printing and detail views. Callers get it through getInstance()
 * and call reset() to start a new ticket. reset() refills the agent block from the session, writes
 * the default city address and registers listeners. Those listeners copy later changes to address,
 * GPS and vehicle fields into the FPSModelControl singleton, which keeps both models in step while
 * the form is edited.
 */
package com.solrelia.lsmobile.apps.fps.modelprovider;

import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.SitesDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.apps.fps.models.FPSPaperTicketModel;
import com.solrelia.lsmobile.apps.fps.models.FPSTickets;
import com.solrelia.lsmobile.apps.fps.precontrols.models.PrecontrolModel;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.utils.ModelProvider;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;

import java.util.List;

public class FPSModelProvider extends ModelProvider {

    // Static instance
    private static volatile FPSModelProvider instance = null;
    private String FpsNumber;
    /**
     * Raw plate text, kept apart from the Vehicule model; reset() does not clear it, while it does
     * clear FpsNumber.
     */
    private String PlaqueBrute;

    /**
     * Uses double-checked locking. The outer null test skips the lock once the instance exists.
     * The test inside the synchronized block stops two threads that both saw null from each
     * building an instance. The volatile modifier on the field makes the fully built object
     * visible to other threads.
     */
    public static FPSModelProvider getInstance() {
        if(FPSModelProvider.instance == null) {
            synchronized(FPSModelProvider.class) {
                if (FPSModelProvider.instance == null) {
                    FPSModelProvider.instance = new FPSModelProvider();
                }
            }
        }

        return FPSModelProvider.instance;
    }

    /**
     * Returns a fresh form model on each call, of the models package FPSRoot class, not the http
     * FPSRoot imported above that types fpsToPrint and fpsDetails.
     */
    @Override
    public Model getRootModel() {
        return new com.solrelia.lsmobile.apps.fps.models.FPSRoot();
    }

    /**
     * Names the same class that getRootModel() instantiates.
     */
    @Override
    protected Class<? extends Model> getRootModelClass() {
        return com.solrelia.lsmobile.apps.fps.models.FPSRoot.class;
    }

    /**
     * Lets callers test for an existing instance without creating one, which getInstance() would
     * do.
     */
    public static Boolean isInstantiated() {
        return FPSModelProvider.instance != null;
    }

    /**
     * Ticket collection created once with the provider; reset() does not replace it.
     */
    private FPSTickets Tickets = new FPSTickets();
    public FPSTickets getTickets() {
        return Tickets;
    }

    /**
     * Runs the base reset first, then refills the root. The session must already hold an identity
     * and a GVE agent, because the agent's service, corps and function are read from it directly.
     */
    @Override
    public void reset() {
        super.reset();

        ModelWrapper agent = getAgent();
        Session session = Session.getInstance();
        AgentDataType gveAgent = session.getGveAgent();

        agent.getChildWrapper("Identifiant").set(session.getMatricule());
        agent.getChildWrapper("Nom").set(session.getLastName());
        agent.getChildWrapper("Prenom").set(session.getFirstName());
        agent.getChildWrapper("Service").set(gveAgent.getService());
        agent.getChildWrapper("CorpsAppartenance").set(gveAgent.getCorpsAppartenance());
        agent.getChildWrapper("Fonction").set(gveAgent.getFonction());
        FpsNumber = null;

        // Clears the per-ticket flags and log text; the signature, raw plate, ticket to modify and
        // the print, detail and sync payloads are left as they are.
        isReverseGeocodDone = false;
        hasAddressChanged = false;
        isMinAmountDetected = false;
        fpsNumLogs = "";

        // Drops any precontrol link, so a new ticket starts with no precontrol and the long-path
        // flag off.
        mPrecontrolId = null;
        mIsPrecontrolLongPath = false;
        mPrecontrol = null;

        // With a default city id set, the commune, postal, INSEE and department codes are looked
        // up from it. When the id is null or empty, all four are set to null, so no earlier
        // ticket's locality remains.
        String cityId = Settings.LSMobile.DEFAULT_CITY.value("");
        if (cityId != null && !cityId.equals("")) {
            getAdresse().getChildWrapper("Commune").set(SitesDataSource.getCityName(cityId));
            getAdresse().getChildWrapper("CodePostal").set(SitesDataSource.getPostalCode(cityId));
            getAdresse().getChildWrapper("CodeInsee").set(SitesDataSource.getInseeCode(cityId));
            getAdresse().getChildWrapper("Departement").set(SitesDataSource.getDepartementCode(cityId));
        } else {
            getAdresse().getChildWrapper("Commune").set(null);
            getAdresse().getChildWrapper("CodePostal").set(null);
            getAdresse().getChildWrapper("CodeInsee").set(null);
            getAdresse().getChildWrapper("Departement").set(null);
        }

        addActivityListeners();
    }

    public void setFpsNumber(String fpsNumber) {
        this.FpsNumber = fpsNumber;
    }
    public String getFpsNumber() {
        return FpsNumber;
    }

    /**
     * The array reference is stored and returned as is, with no copy.
     */
    private byte[] Signature;
    public void setSignature(byte[] signature) {
        this.Signature = signature;
    }
    public byte[] getSignature() {
        return Signature;
    }

    public void setPlateBrut(String plate) {
        this.PlaqueBrute = plate;
    }
    public String getPlateBrut() {
        return PlaqueBrute;
    }

    /**
     * Paper ticket picked for editing; reset() does not clear it.
     */
    private FPSPaperTicketModel mTicketToModify;
    public void setTicketToModify(FPSPaperTicketModel ticket) {
        this.mTicketToModify = ticket;
    }
    public FPSPaperTicketModel getTicketToModify() {
        return mTicketToModify;
    }

    /**
     * Per-ticket flags that reset() sets back to false; the provider only stores them for callers
     * to set and read.
     */
    private boolean isReverseGeocodDone = false;
    public void setReverseGeocodDone(boolean value) {
        this.isReverseGeocodDone = value;
    }
    public boolean getReverseGeocodDone() {
        return this.isReverseGeocodDone;
    }

    private boolean hasAddressChanged = false;
    public void setHasAddressChanged(boolean value) {
        this.hasAddressChanged = value;
    }
    public boolean hasAddressChanged() {
        return this.hasAddressChanged;
    }

    private boolean isMinAmountDetected = false;
    public void setMinAmountDetected(boolean value) {
        this.isMinAmountDetected = value;
    }
    public boolean getMinAmountDetected() {
        return this.isMinAmountDetected;
    }

    /**
     * Payloads of the http FPSRoot type, separate from the form's root model.
     */
    private FPSRoot fpsToPrint;
    public void setFpsToPrint(FPSRoot fps) {
        this.fpsToPrint = fps;
    }
    public FPSRoot getFpsToPrint() {
        return this.fpsToPrint;
    }

    private FPSRoot fpsDetails;
    public void setFpsDetails(FPSRoot fps) {
        this.fpsDetails = fps;
    }
    public FPSRoot getFpsDetails() {
        return this.fpsDetails;
    }

    private List<String> fpsSyncDetails;
    public void setFpsSyncDetails(List<String> details) {
        this.fpsSyncDetails = details;
    }
    public List<String> getFpsSyncDetails() {
        return this.fpsSyncDetails;
    }

    /**
     * Starts as an empty string and reset() sets it back to an empty string rather than to null.
     */
    private String fpsNumLogs = "";
    public void setFpsNumLogs(String logs) {
        this.fpsNumLogs = logs;
    }
    public String getFpsNumLogs() {
        return this.fpsNumLogs;
    }

    /**
     * The precontrol id, path flag and model are cleared together by reset().
     */
    private String mPrecontrolId;
    public void setPrecontrolId(String precontrol) {
        this.mPrecontrolId = precontrol;
    }
    public String getPrecontrolId() {
        return this.mPrecontrolId;
    }

    private boolean mIsPrecontrolLongPath;
    public void setPrecontrolLongPath(boolean isLongPath) {
        this.mIsPrecontrolLongPath = isLongPath;
    }
    public boolean isPrecontrolLongPath() {
        return this.mIsPrecontrolLongPath;
    }

    private PrecontrolModel mPrecontrol;
    public void setPrecontrol(PrecontrolModel precontrol) {
        this.mPrecontrol = precontrol;
    }
    public PrecontrolModel getPrecontrol() {
        return this.mPrecontrol;
    }

    /**
     * Each accessor looks up a child of the root model by field name. The names match the fields
     * of the models FPSRoot class, including Vehicule and Coordonnees, so a rename must be made in
     * both places.
     */
    public ModelWrapper getAdresse() { return root.getModelWrapper("Adresse"); }
    public ModelWrapper getTicket() { return root.getModelWrapper("Ticket"); }
    public ModelWrapper getVehicle() { return root.getModelWrapper("Vehicule"); }
    public ModelWrapper getComplement() { return root.getModelWrapper("Complement"); }
    public ModelWrapper getFps() { return root.getModelWrapper("Fps"); }
    public ModelWrapper getAgent() { return root.getModelWrapper("Agent"); }
    public ModelWrapper getCoordonnees() { return root.getModelWrapper("Coordonnees"); }
    public ModelWrapper getOther() { return root.getModelWrapper("Other"); }
    /**
     * Gallery is a list field, so its wrapper is cast to ListWrapper.
     */
    public ListWrapper getGallery() { return (ListWrapper) root.getChildWrapper("Gallery"); }

    // mirrors FPS address, location and vehicle values into the activity control model
    private void addActivityListeners() {
        FPSModelProvider fpsModelProvider = FPSModelProvider.getInstance();

        // Each call pairs an FPS field name with its counterpart in the control model, for example
        // Numero with StreetNumber and Immatriculation with Plate.
        addActivityAddressListener(fpsModelProvider.getAdresse(), "Numero", "StreetNumber");
        addActivityAddressListener(fpsModelProvider.getAdresse(), "LibelleVoie", "StreetName");
        addActivityAddressListener(fpsModelProvider.getAdresse(), "CodePostal", "PostalCode");
        addActivityAddressListener(fpsModelProvider.getAdresse(), "Commune", "Locality");
        addActivityLocationListener(fpsModelProvider.getCoordonnees(), "GPSLatitude", "Latitude");
        addActivityLocationListener(fpsModelProvider.getCoordonnees(), "GPSLongitude", "Longitude");
        addActivityLocationListener(fpsModelProvider.getCoordonnees(), "Altitude", "Altitude");
        addActivityVehicleListener(fpsModelProvider.getVehicle(), "Immatriculation", "Plate");
        addActivityVehicleListener(fpsModelProvider.getVehicle(), "PaysImmatriculation", "PlateCountry");
    }

    /**
     * Forwards each new value of the named address field unchanged to the matching child of the
     * control model's address; the control singleton is fetched on each change rather than
     * captured.
     */
    private void addActivityAddressListener(final ModelWrapper fpsModelWrapper, final String fpsChildWrapper, final String activityChildWrapper) {
        fpsModelWrapper.addChildListener(fpsChildWrapper, new FieldListener(){
            @Override
            public void onValueChange(Object value) {
                super.onValueChange(value);

                FPSModelControl fpsModelControl = FPSModelControl.getInstance();
                fpsModelControl.getAdresse().getChildWrapper(activityChildWrapper).set(value);
            }
        });
    }

    /**
     * Copies GPS values into the control location as doubles.
     */
    private void addActivityLocationListener(final ModelWrapper fpsModelWrapper, final String fpsChildWrapper, final String activityChildWrapper) {
        fpsModelWrapper.addChildListener(fpsChildWrapper, new FieldListener(){
            @Override
            public void onValueChange(Object value) {
                super.onValueChange(value);

                FPSModelControl fpsModelControl = FPSModelControl.getInstance();
                // A null value clears the whole control location and the control's location field,
                // not just one coordinate.
                if (value == null) {
                    fpsModelControl.getLocation().set(null);
                    fpsModelControl.getControl().location = null;
                } else {
                    // The value is parsed from its string form, so 48.85 and "48.85" both give
                    // 48.85; text that is not a number makes Double.parseDouble throw
                    // NumberFormatException.
                    fpsModelControl.getLocation().getChildWrapper(activityChildWrapper).set(Double.parseDouble(value.toString()));
                }
            }
        });
    }

    /**
     * Copies plate and plate country unchanged into the control model's data block.
     */
    private void addActivityVehicleListener(final ModelWrapper fpsModelWrapper, final String fpsChildWrapper, final String activityChildWrapper) {
        fpsModelWrapper.addChildListener(fpsChildWrapper, new FieldListener(){
            @Override
            public void onValueChange(Object value) {
                super.onValueChange(value);

                FPSModelControl fpsModelControl = FPSModelControl.getInstance();
                fpsModelControl.getData().getChildWrapper(activityChildWrapper).set(value);
            }
        });
    }
}
