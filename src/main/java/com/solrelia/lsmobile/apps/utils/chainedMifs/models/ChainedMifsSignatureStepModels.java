package com.solrelia.lsmobile.apps.utils.chainedMifs.models;

/**
 * One row of the chained_mif table: the signature step the chained MIFs must go through next.
 */
public class ChainedMifsSignatureStepModels {

    private String nextStep;

    public String getNextStep() {
        return nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
}
