/*
 * Holds optional vehicle, steps and generation sections and exposes accessors that hide absent
 * data behind defaults. Each Boolean check returns true when its section or value is null and the
 * stored value otherwise, while the two vehicle string getters return an empty string.
 * isModelPresent consults isBrandPresent first, so hiding the brand also hides the model.
 */
package com.solrelia.lsmobile.apps.common.models;

public class GVsConfigModel {

    public Vehicle vehicle;
    public Steps steps;
    public Generation generation;

    /**
     * Example: steps null or immatriculation null gives true; immatriculation set to false gives
     * false.
     */
    public boolean isImmatriculationPresent() {
        if (steps == null || steps.immatriculation == null) {
            return true;
        } else {
            return steps.immatriculation.booleanValue();
        }
    }

    public boolean isPaperTicketsPresent() {
        if (steps == null || steps.paperTickets == null) {
            return true;
        } else {
            return steps.paperTickets.booleanValue();
        }
    }

    public boolean isCommentPresent() {
        if (steps == null || steps.comment == null) {
            return true;
        } else {
            return steps.comment.booleanValue();
        }
    }

    public boolean isAgentSignaturePresent() {
        if (steps == null || steps.agentSignature == null) {
            return true;
        } else {
            return steps.agentSignature.booleanValue();
        }
    }

    public String getVehicleDefaultType() {
        if ((vehicle == null) || (vehicle.defaultType == null)) {
            // Returns an empty string rather than null, so callers can use the result without a
            // null check.
            return "";
        } else {
            return vehicle.defaultType;
        }
    }

    public String getVehicleDefaultCountry() {
        if ((vehicle == null) || (vehicle.defaultCountry == null)) {
            return "";
        } else {
            return vehicle.defaultCountry;
        }
    }

    public boolean isBrandPresent() {
        if (vehicle == null || vehicle.displayBrand == null) {
            return true;
        } else {
            return vehicle.displayBrand.booleanValue();
        }
    }

    public boolean isModelPresent() {
        // A displayBrand of false returns false here even when displayModel is true.
        if (!isBrandPresent()) {
            return false;
        }

        if (vehicle == null || vehicle.displayModel == null) {
            return true;
        } else {
            return vehicle.displayModel.booleanValue();
        }
    }

    public boolean needPin() {
        if (generation == null || generation.needPin == null) {
            return true;
        } else {
            return generation.needPin.booleanValue();
        }
    }

    /**
     * Steps, Vehicle and Generation are non-static inner classes, so creating one directly needs
     * an enclosing GVsConfigModel instance.
     */
    public class Steps {
        public Boolean immatriculation;
        public Boolean paperTickets;
        public Boolean comment;
        public Boolean agentSignature;
    }

    public class Vehicle {
        public Boolean displayBrand;
        public Boolean displayModel;
        public String defaultType;
        public String defaultCountry;
    }

    public class Generation {
        public Boolean needPin;
    }
}
