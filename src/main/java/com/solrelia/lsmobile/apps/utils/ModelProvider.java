/*
 * Holds one root model wrapper and converts it to and from serialized forms: Simple XML through a
 * Persister, and MSTE bytes through MSTEncoder. Subclasses supply the concrete root model class
 * and a fresh root model. reset() builds a new wrapper from that fresh model, fromXML() replaces
 * it with one parsed from XML, and fromExisting() adopts a wrapper from outside. Every export
 * reads the shared root field, so one of those three must run before any export.
 */
package com.solrelia.lsmobile.apps.utils;

import com.google.gson.GsonBuilder;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.DebugDataSource;
import com.solrelia.lsmobile.apps.gve.helpers.MifFileName;
import com.solrelia.lsmobile.apps.gve.model3_4.MIFVAOInfoInitiale;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.mste.MSTEException;
import com.solrelia.mste.MSTEncoder;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public abstract class ModelProvider {

    // ********************************************************************************************************************
    // ************************** ROOT *******************************************************************
    // ****************************************************************************************************

    protected RootModelWrapper root;

    public RootModelWrapper getRoot() {
        return root;
    }

    // ********************************************************************************************************************
    // ************************** EXPORTS *******************************************************************
    // ****************************************************************************************************

    public String toXML() throws Exception {
        return toXML(root.model);
    }

    public String toSimplifiedXML() throws Exception {
        // Serializes the result of simplifiedClone() rather than root.model itself.
        return toXML(root.model.simplifiedClone());
    }

    public String toSimplifiedXMLDataThatCanBeKept() throws Exception {
        // The cast means this export works only when the simplified clone is a MIFVAOInfoInitiale;
        // any other root type throws ClassCastException, which leaves through the declared
        // Exception.
        return toXML((MIFVAOInfoInitiale) root.model.simplifiedClone(true));
    }

    /**
     * Writes the model into an in-memory buffer. The bytes are then turned into a String with the
     * platform default charset.
     */
    private String toXML(Model rootModel) throws Exception {
        Serializer serializer = new Persister();

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        serializer.write(rootModel, outputStream);

        String XML = new String(outputStream.toByteArray());
        outputStream.close();

        return XML;
    }

    public byte[] toMSTE() throws MSTEException {
        return new MSTEncoder().encodeRootObject(root.model);
    }

    /**
     * Builds a trimmed copy of the model, stamps it with the site code and RIF provider, and
     * strips the time zone from its timestamp. In debug mode it also dumps the copy as pretty
     * JSON, then encodes it to MSTE. Errors from encoding itself come straight from MSTEncoder,
     * because the encode call sits outside the try.
     */
    public byte[] toMSTEDataThatCanBeKept() throws MSTEException {
        MIFVAOInfoInitiale infoInitiale;

        try {
            infoInitiale = (MIFVAOInfoInitiale) root.model.simplifiedClone(true);

            // A new MetaDatas object is created on the clone, so nothing from the live model's
            // metadata is carried over.
            infoInitiale.MetaDatas = new MIFVAOInfoInitiale.MyMetaDatas();
            // Falls back to an empty string when no site code is set.
            infoInitiale.MetaDatas.codeSite = Settings.LSMobile.CODE_SITE.value("");
            infoInitiale.MetaDatas.provider = GVeModelProvider.getInstance().getMyRIFProvider();

            infoInitiale.Infos.Horodate = FormatDate.removeTimeZoneFromStringDate(infoInitiale.Infos.Horodate);

            // The debug dump runs after the metadata and timestamp changes, so the JSON shows
            // exactly what is about to be encoded.
            if (Settings.LSMobile.IS_DEBUG_MODE.value()) {
                DebugDataSource.add(MifFileName.getBaseFileName(), DebugDataSource.DebugTypes.MIF_MMS, new GsonBuilder().setPrettyPrinting().create().toJson(infoInitiale), "json", null);
            }
        } catch (Exception e) {
            // Any failure in cloning, stamping or the debug write ends up here as a single
            // MSTEException that keeps the original cause.
            throw new MSTEException("Unable to clone model", e);
        }

        return new MSTEncoder().encodeRootObject(infoInitiale);
    }

    // ********************************************************************************************************************
    // ************************** IMPORTS *******************************************************************
    // ****************************************************************************************************

    public void fromXML(String xml, boolean defaultValues) throws Exception {
        Serializer serializer = new Persister();

        // Parses into the class the subclass names. The result replaces root completely, so the
        // previous wrapper is dropped.
        Model rootModel = serializer.read(this.getRootModelClass(), xml);

        root = new RootModelWrapper(rootModel);
    }

    public void fromXML(String xml) throws Exception {
        // Same parse as the two-argument overload, with defaultValues passed as false.
        fromXML(xml, false);
    }

    // ********************************************************************************************************************
    // ************************** UTILS *******************************************************************
    // ****************************************************************************************************

    public void reset() {
        // Starts over from the subclass's fresh root model and drops the current wrapper.
        root = new RootModelWrapper(getRootModel());
    }

    public void fromExisting(RootModelWrapper rootModelAccessor) {
        // Stores the given wrapper by reference, so later changes made through either holder
        // affect the same object.
        this.root = rootModelAccessor;
    }

    // ********************************************************************************************************************
    //************************************** ABSTRACT METHODS ********************************************************************
    // ****************************************************************************************************

    protected abstract Model getRootModel();

    /**
     * Tells fromXML which concrete model type the Persister should build.
     */
    protected abstract Class<? extends Model> getRootModelClass();

}
