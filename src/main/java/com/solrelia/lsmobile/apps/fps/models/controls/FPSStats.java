/*
 * Records the statistics of one control as optional XML elements, covering where it started, the
 * plate and zone, FPS and control states, flags and network type, plus a reason and a comment.
 * Every field is marked optional for both XML and validation.
 */
package com.solrelia.lsmobile.apps.fps.models.controls;

import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;

public class FPSStats extends Model {

    @Element(required = false)
    @StringValidation(required = false)
    String Origin;

    @Element(required = false)
    @StringValidation(required = false)
    String FineLegalId;

    /**
     * The primitive boolean fields always have a value and default to false, so they cannot tell
     * "unknown" apart from "no".
     */
    @Element(required = false)
    @BooleanValidation(required = false)
    boolean IsStarted;

    @Element(required = false)
    @StringValidation(required = false)
    String Plate;

    @Element(required = false)
    @StringValidation(required = false)
    String PlateCountry;

    @Element(required = false)
    @StringValidation(required = false)
    String ZoneId;

    @Element(required = false)
    @StringValidation(required = false)
    String ZoneName;

    @Element(required = false)
    @StringValidation(required = false)
    String FpsState;

    @Element(required = false)
    @StringValidation(required = false)
    String ControlState;

    @Element(required = false)
    @BooleanValidation(required = false)
    boolean HasValidTickets;

    @Element(required = false)
    @BooleanValidation(required = false)
    boolean HasZeroFineValues;

    /**
     * These two use Boolean, so they can stay null. With required = false, Simple XML leaves a
     * null element out of the output instead of writing false.
     */
    @Element(required = false)
    @BooleanValidation(required = false)
    Boolean HasAppCrashed;

    @Element(required = false)
    @BooleanValidation(required = false)
    Boolean HasAppBeKilled;

    @Element(required = false)
    @StringValidation(required = false)
    String NetworkType;

    @Element(required = false)
    @BooleanValidation(required = false)
    boolean HasForcedFps;

    @Element(required = false)
    @StringValidation(required = false)
    String ReasonType;

    @Element(required = false)
    @StringValidation(required = false)
    String Comment;
}
