/*
 * Runs the agent-signature step and turns the drawn signature into a small opaque PNG that is
 * saved under the agent type. The step starts as incomplete, and the widget's validity callback
 * then drives the step status. In chained mode, `isChainedMifs` and `position` select an entry of
 * `Settings.GVe.CHAINED_MIFS`. That entry supplies the title and the file-name parts, and after
 * saving it receives the model provider's signature files. `beforeNext` then leaves chained mode,
 * so later name and title lookups fall back to the single-record branch.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.widgets.FormSignature;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.ChainedMifsDataSource;
import com.solrelia.lsmobile.apps.gve.helpers.MifFileName;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AgentSignatureFragment extends SignatureFragment {
	
	/**
	 * The saved image is always 150 by 110 pixels: the signature is scaled to the height bound and
	 * then centred horizontally.
	 */
	private final int MAX_WIDTH_IMG = 150;
    private final int MAX_HEIGHT_IMG = 110;
    
    FormSignature formSignature;
    
    Button buttonRedo;

	@Override
	protected void setupView(View view) {
		formSignature = (FormSignature) view.findViewById(R.id.signature);
    	buttonRedo = (Button) view.findViewById(R.id.button_redo);
        // Clearing the widget makes it redraw from scratch; its change listener then reports the
        // new validity.
        buttonRedo.setOnClickListener((v) -> {
            formSignature.clear();
        });
        formSignature.setOnChangeListener((valid) -> {
            if (onStepChangeListener != null)
                onStepChangeListener.formStatusChanged(valid);
        });
        // Marks the step incomplete on entry, so moving forward stays blocked until the widget
        // reports a valid drawing.
        onStepChangeListener.formStatusChanged(false);
		// In chained mode the chained data source is emptied and then given a single "summary"
		// entry.
		if (isChainedMifs) {
			ChainedMifsDataSource.delete();
			ChainedMifsDataSource.add("summary");
		}

	}
	
	@Override
	public Boolean isFormComplete() {
		// The step is complete only when the signature widget reports a valid drawing.
		return formSignature.isValid();
	}
	
	@Override
	public boolean beforeNext() {
		// Renders the drawing at the 400 by 400 size given by getWidth and getHeight, then decodes
		// those bytes back into a Bitmap for resizing.
		byte[] byteArray = formSignature.getBytes(getWidth(), getHeight(), 1);
		Bitmap signature = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		signature = resizeSign(signature, MAX_HEIGHT_IMG);
		Bitmap bitmap2 = Bitmap.createBitmap(MAX_WIDTH_IMG, MAX_HEIGHT_IMG, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        canvas.drawColor(this.getResources().getColor(R.color.White));
        // The x offset is (150 - signature width) / 2. A 110-pixel-wide signature lands at x = 20,
        // while anything wider than 150 gets a negative offset and is clipped by the canvas.
        canvas.drawBitmap(signature, (bitmap2.getWidth() - signature.getWidth()) / 2, 0, null);
        // Marks the result opaque over its white background; the PNG quality value of 100 does not
        // matter because PNG is lossless.
        bitmap2.setHasAlpha(false);
        ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
		bitmap2.compress(Bitmap.CompressFormat.PNG,100, streamOut);
		byte[] rezultat = streamOut.toByteArray();

		saveSignature(rezultat, AGENT_TYPE);
		// Stores the provider's signature files in the chained entry, where the signing summary
		// later counts them. It then clears chained mode so this fragment's later name and title
		// calls use the single-record branch. Finally it empties the provider's attachment list.
		if (isChainedMifs) {
			GVeModelProvider modeleProvider = (GVeModelProvider) Settings.GVe.CHAINED_MIFS.get(position).get("modeleProvider");
			Settings.GVe.CHAINED_MIFS.get(position).put("signatures", modeleProvider.getSignatureFiles());
			isChainedMifs = false;
			modeleProvider.getPiecesJointes().clear();
		}

		return true;
	}

	@Override
	protected Integer getHeight() {
		return 400;
	}
	
	@Override
	protected Integer getWidth() {
		return 400;
	}

	@Override
	protected String getFileName() {
		String fileName;
		if (isChainedMifs) {
			// Chained names combine the client id, the entry's timestamp formatted as
			// yyyyMMdd.HHmmss and a sequence number, joined by underscores, with "_SIGNAGENT.PNG"
			// added below.
			Date dateSaisie = FormatDate.dbTimeStampToObject((String) Settings.GVe.CHAINED_MIFS.get(position).get("saisieHorodate"));
			String sequenceNumber = MifFileName.getSequenceNumber();
			fileName = MifFileName.getIdClient() + "_" + new SimpleDateFormat("yyyyMMdd.HHmmss").format(dateSaisie) + "_"
					+ sequenceNumber;
		} else {
			fileName = MifFileName.getBaseFileName();
		}

		fileName += "_SIGNAGENT.PNG";
		return fileName;
	}

	@Override
	public String getTitle() {
		String title;
		// The chained title comes from the stored natInfCode of the entry; otherwise it is read
		// from the current infraction's CodeNatInf field, defaulting to an empty string.
		if (isChainedMifs) {
			title = (String) Settings.GVe.CHAINED_MIFS.get(position).get("natInfCode");
		} else {
			title = GVeModelProvider.getInstance().getInfraction().getChildWrapper( "CodeNatInf" ).getString( "" );
		}
		return title + " - " + LSMobileApplication.i18n(R.string.gve_title_signature_agent);
	}

    @Override
    protected int getLayout() {
    	return R.layout.gve_agent_signature;
    }
}
