/*
 * Signature step of the FPS path: the agent draws a signature, and each change in its validity is
 * passed to the step listener so navigation follows it. When the step is left, the drawing is
 * rendered to a byte array and stored in FPSModelProvider for later use.
 */
package com.solrelia.lsmobile.apps.fps.steps.fps;

import android.view.View;
import android.widget.Button;

import com.solrelia.longform.widgets.FormSignature;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class FPSAgentSignature extends FPSBaseFragment {
    FormSignature formSignature;
    Button buttonRedo;

    @Override
    protected void setupView(View rootView) {
        formSignature = (FormSignature) rootView.findViewById(R.id.signature);
        buttonRedo = (Button) rootView.findViewById(R.id.button_redo);
        buttonRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                formSignature.clear();
            }
        });
        formSignature.setOnChangeListener(new FormSignature.OnChangeListener() {
            @Override
            public void validityChange(boolean isValid) {
                if( onStepChangeListener != null ) {
                    onStepChangeListener.formStatusChanged(isValid);
                }
            }
        });
        // Starts the step as incomplete until a valid signature is drawn; unlike the callback
        // above, this call needs onStepChangeListener to be set before setupView runs.
        onStepChangeListener.formStatusChanged(false);
    }

    @Override
    public Boolean isFormComplete() {
        return formSignature.isValid();
    }

    @Override
    public boolean beforeNext() {
        // Renders at the size from getWidth and getHeight, 150 by 150 here, which subclasses may
        // override.
        byte[] bmp = formSignature.getBytes(getWidth(), getHeight(), 0);
        FPSModelProvider.getInstance().setSignature(bmp);
        // Always returns true, so leaving the step is never blocked here; completeness is enforced
        // through isFormComplete and the listener.
        return true;
    }

    protected Integer getHeight() {
        return 150;
    }

    protected Integer getWidth() {
        return 150;
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_signature_agent);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_agent_signature;
    }
}
