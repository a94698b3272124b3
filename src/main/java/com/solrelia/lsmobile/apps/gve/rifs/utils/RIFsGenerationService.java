/*
 * An IntentService that turns the current GVe model into a MIF and then submits it. For each
 * intent it runs three steps in order and waits for each: GenerateMIF, a ChangeStatus HTTP call,
 * and SaveMIF. GenerateMIF fills the shared mMifValues and message fields. SaveMIF reads those
 * fields to store a record and queue the messages. Each stage reports through a broadcast whose
 * action is registered by getFilter, so receivers can follow progress or see where the process
 * stopped.
 */
package com.solrelia.lsmobile.apps.gve.rifs.utils;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.apps.gve.P7M;
import com.solrelia.lsmobile.apps.gve.helpers.DescriptionStringBuilder;
import com.solrelia.lsmobile.apps.gve.helpers.MifFileName;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.rifs.models.ChangeStatusReqModel;
import com.solrelia.lsmobile.apps.gve.rifs.network.ChangeStatus;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.MessengerMessage;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.mste.MSTEncoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RIFsGenerationService extends IntentService {
	
	/**
	 * Passed to the IntentService superclass as the name of its worker.
	 */
	public static final String RIFS_GENERATION_SERVICE = "RIFS_GENERATION_SERVICE";
	
	/**
	 * The boolean extra under MIF_GENERATION_KEY carries the result of GenerateMIF.
	 */
	public static final String MIF_GENERATION_BROADCAST_RECEIVER = "MIF_GENERATION_BROADCAST_RECEIVER";
	public static final String MIF_GENERATION_KEY = "mif_generation_key";
	
	/**
	 * sendChangeStatusBroadcast is only called with true, so receivers get true under
	 * SET_RIF_STATUS_KEY.
	 */
	public static final String SET_RIF_STATUS_OK_BROADCAST_RECEIVER = "SET_RIF_STATUS_OK_BROADCAST_RECEIVER";
	public static final String SET_RIF_STATUS_KEY = "set_rif_status_key";
	
	/**
	 * The HTTP response code is carried as a String, not an int.
	 */
	public static final String SET_RIF_STATUS_ERR_BROADCAST_RECEIVER = "SET_RIF_STATUS_ERR_BROADCAST_RECEIVER";
	public static final String SET_RIF_STATUS_KEY_HTTP_RET = "set_rif_status_key_http_ret";
	
	public static final String FINAL_STATUS_BROADCAST_RECEIVER = "FINAL_STATUS_BROADCAST_RECEIVER";
	public static final String FINAL_STATUS_KEY = "final_status_key";
	
	/**
	 * Sent with no extras when any exception escapes onHandleIntent, even after earlier stage
	 * broadcasts were sent.
	 */
	public static final String FINAL_STATUS_ERR_BROADCAST_RECEIVER = "FINAL_STATUS_ERR_BROADCAST_RECEIVER";

	/**
	 * Filled by GenerateMIF and read by SaveMIF, whose GVeDataSource.add call takes these fields
	 * in declaration order. isMifValid checks every field except dateMif.
	 */
	private class MifValues {
		public String category;

		public String codeNatinf;
		public String descNatinf;
		public String immatriculation;

		public Date dateMif;
		public String dateString;
		public Long timeStamp;

		public String address;

		public String fileName;
		public String data;

		public String resume;

		public String mifName;
	}

	/**
	 * Only mMifValues is replaced per intent; the three message fields are assigned inside
	 * GenerateMIF and read by SaveMIF.
	 */
	private MifValues mMifValues;
	private MessengerMessage mCntSenderMif;
	private MessengerMessage mMmsMif;
	private List<MessengerMessage> mMmsPhotosList;

	public RIFsGenerationService() {
		super(RIFS_GENERATION_SERVICE);
	}
	
	/**
	 * Each send helper adds CATEGORY_DEFAULT, so a receiver registered with this filter matches
	 * all five actions.
	 */
	public static IntentFilter getFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MIF_GENERATION_BROADCAST_RECEIVER);
		filter.addAction(SET_RIF_STATUS_OK_BROADCAST_RECEIVER);
		filter.addAction(SET_RIF_STATUS_ERR_BROADCAST_RECEIVER);
		filter.addAction(FINAL_STATUS_BROADCAST_RECEIVER);
		filter.addAction(FINAL_STATUS_ERR_BROADCAST_RECEIVER);
		
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		
		return filter;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A fresh instance per intent, so values from a previous run cannot make isMifValid pass.
		mMifValues = new MifValues();

		try {
			GenerateMIF generateMif = new GenerateMIF();
			AsyncTask<Object, Object, Boolean> task = generateMif.execute();
			// get blocks the service's worker thread until doInBackground returns; a failure
			// surfaces as an exception caught below.
			boolean status = task.get();

			sendMifGenerationBroadcast(status);

			// A failed generation skips the status change and the save, so receivers only get the
			// generation broadcast with false.
			if (!status) {
				return;
			}

			ChangeStatus httpRet = new ChangeStatus(getChangeStatusBody());
			httpRet.execute().get();

			// Only exactly 200 counts as success; a 201, for example, goes to the error branch and
			// broadcasts "201".
			if (httpRet.getResponseCode() == 200) {
				sendChangeStatusBroadcast(true);
				
				SaveMIF saveMIF = new SaveMIF();
				AsyncTask<Object, Object, Boolean> task2 = saveMIF.execute();
				
				status = task2.get();

				sendFinalStatusBroadcast(status);
			} else {
				sendChangeStatusErrorBroadcast(String.valueOf(httpRet.getResponseCode()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			sendErrorBroadcast();
		}

	}

	private boolean isMifValid() {
		boolean isValid = mMifValues.category != null
				&& mMifValues.codeNatinf != null
				&& mMifValues.descNatinf != null
				&& mMifValues.immatriculation != null
				&& mMifValues.dateString != null
				&& mMifValues.timeStamp != null && mMifValues.address != null
				&& mMifValues.fileName != null && mMifValues.data != null
				&& mMifValues.resume != null && mMifValues.mifName != null;
				
		return isValid;
	}

	/**
	 * Builds every output in memory without sending or storing anything; its result is true only
	 * if no exception occurred and isMifValid passes.
	 */
	private class GenerateMIF extends AsyncTask<Object, Object, Boolean> {

		@Override
		public Boolean doInBackground(Object... params) {
			boolean ret = true;

			try {
				GVeModelProvider modelProvider = GVeModelProvider
						.getInstance();
				
				// mifName becomes the external reference of every message built below and the "id"
				// of each photo map.
				mMifValues.mifName = MifFileName.getSignedP7mFileName();
				mMifValues.fileName = MifFileName.getXmlFileName();
				
				String dateString = modelProvider.getInfos()
						.getChildWrapper("SaisieHorodate").getString();
				// kk is the 1-24 hour field. An unparsable SaisieHorodate throws ParseException,
				// which makes the task return false.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd'T'kk:mm:ss");
				mMifValues.dateMif = sdf.parse(dateString);

				P7M p7m = new P7M();
				String xml = modelProvider.toSimplifiedXML();

				// The P7M bundles the simplified XML under the XML file name together with the
				// signature files; build yields the CntSender payload.
				p7m.addXML(MifFileName.getXmlFileName(), xml);
				p7m.addFiles(modelProvider.getSignatureFiles());

				byte[] cntSenderBytes = p7m.build();

				mMifValues.category = modelProvider.getCategoryForDisplay(); 

				mMifValues.codeNatinf = modelProvider.getInfraction()
						.getChildWrapper("CodeNatInf").getString();
				mMifValues.descNatinf = modelProvider.getInfraction()
						.getChildWrapper("Qualification").getString();
				mMifValues.immatriculation = modelProvider.getVehicle()
						.getChildWrapper("Immatriculation").getString();

				mMifValues.dateString = modelProvider.getInfos()
						.getChildWrapper("SaisieHorodate").getString();

				// timeStamp is the parsed date in epoch milliseconds; a null result would throw
				// and fail generation.
				Date date = FormatDate
						.dateTimeToDate(mMifValues.dateString);
				mMifValues.timeStamp = date.getTime();

				mMifValues.address = DescriptionStringBuilder
						.getEmplacement();
				mMifValues.resume = DescriptionStringBuilder
						.getResumeString();
				mMifValues.data = modelProvider
						.toSimplifiedXMLDataThatCanBeKept();

				// Message for CntSender
				mCntSenderMif = new MessengerMessage(MessengerThread.CNTSENDER_MIFS, cntSenderBytes,
						MessengerMessage.ContentType.PLAIN, mMifValues.dateMif);
				mCntSenderMif.setExternalReference(mMifValues.mifName);

				// Message for Mms Mif
				ModelWrapper wrapper = modelProvider.getEmplacementCoordonnees();
				// The coordinate children are set enabled and required on the shared model before
				// toMSTEDataThatCanBeKept serializes it; the change persists on the provider after
				// this task.
				wrapper.getChildWrapper("GPSLatitude").setIsEnabled(true);
				wrapper.getChildWrapper("GPSLongitude").setIsEnabled(true);
				wrapper.getChildWrapper("Altitude").setIsEnabled(true);
				wrapper.getChildWrapper("GPSLatitude").setIsRequired(true);
				wrapper.getChildWrapper("GPSLongitude").setIsRequired(true);
				wrapper.getChildWrapper("Altitude").setIsRequired(true);
				
				byte[] mms = modelProvider.toMSTEDataThatCanBeKept();

				mMmsMif = new MessengerMessage(MessengerThread.MMS_MIFS, mms,
						MessengerMessage.ContentType.MSTE,
						mMifValues.dateMif);
				mMmsMif.setExternalReference(mMifValues.mifName);

				// Rebuilt each run; an empty gallery leaves an empty list, and SaveMIF then queues
				// no photo messages.
				mMmsPhotosList = new ArrayList<MessengerMessage>();

				MSTEncoder encoder;
				for (RootModelWrapper r : modelProvider.getGallery()
						.getInternalList()) {

					// Each photo becomes one MSTE-encoded map with keys id, description, blob (the
					// file bytes read from path) and creationDate.
					Map<String, Object> imageMms = new HashMap<String, Object>();

					imageMms.put("id", mMifValues.mifName);

					imageMms.put("description",
							r.getChildWrapper("description").get());

					String path = (String) r.getChildWrapper("path").get();
					byte[] binaryData = LSMobileApplication.readFile(path);
					imageMms.put("blob", binaryData);

					Object creationDate = r.getChildWrapper("creationDate")
							.get();
					imageMms.put("creationDate", creationDate);

					encoder = new MSTEncoder();
					byte[] image = encoder.encodeRootObject(imageMms);

					MessengerMessage mmsPhotoMessage = new MessengerMessage(MessengerThread.MMS_MIFS_PHOTO,
							image, MessengerMessage.ContentType.MSTE, mMifValues.dateMif);
					mmsPhotoMessage.setExternalReference(mMifValues.mifName);

					mMmsPhotosList.add(mmsPhotoMessage);
				}

				// Overrides the initial true, so a null field yields false even though no
				// exception occurred.
				ret = isMifValid();
			} catch (Exception e) {
				ret = false;
				e.printStackTrace();
			}

			return ret;
		}

	}

	/**
	 * Stores the record through GVeDataSource.add, then queues the CntSender message, the MMS
	 * message and the photos, in that order.
	 */
	private class SaveMIF extends AsyncTask<Object, Object, Boolean> {

		@Override
		public Boolean doInBackground(Object... params) {
			boolean ret = true;

			try {

				GVeDataSource.add(mMifValues.category, mMifValues.codeNatinf,
						mMifValues.descNatinf, mMifValues.immatriculation,
						mMifValues.dateString, mMifValues.timeStamp,
						mMifValues.address, mMifValues.fileName,
						mMifValues.data, mMifValues.resume, mMifValues.mifName);

				MessengerMessageQueue.queue(mCntSenderMif);
				MessengerMessageQueue.queue(mMmsMif);
				
				// Returns null rather than a Boolean when no photo list exists.
				if (mMmsPhotosList == null)
					return null;
				
				for (MessengerMessage mmm : mMmsPhotosList) {
					MessengerMessageQueue.queue(mmm);
				}
				
				ret = true;
			} catch (Exception e) {
				ret = false;
				e.printStackTrace();
			}

			return ret;
		}
	}

	/**
	 * Builds the ChangeStatus request body from settings, the session and the model provider. An
	 * integer parse failure on the provider id propagates to onHandleIntent's catch.
	 */
	private ChangeStatusReqModel getChangeStatusBody() {
		ChangeStatusReqModel body = new ChangeStatusReqModel();

		body.uuid = Settings.LSMobile.SERVICES_UUID.value();
		body.codeService = Settings.GVe.CNT_CODEUNITE.value();
		body.idrifp = GVeModelProvider.getInstance().getMyRIFId();
		body.statusCode = 6;
		body.serviceId = Integer.valueOf(GVeModelProvider.getInstance().getMyRIFProviderId());
		body.matricule = Session.getInstance().getMatricule();
		// Same signed P7M name that GenerateMIF stores as mifName, so the server and the queued
		// messages refer to one identifier.
		body.idmif = MifFileName.getSignedP7mFileName();

		return body;
	}
	
	private void sendMifGenerationBroadcast(boolean value) {
		Intent intent = new Intent();
		intent.setAction(MIF_GENERATION_BROADCAST_RECEIVER);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		intent.putExtra(MIF_GENERATION_KEY, value);
		sendBroadcast(intent);
	}
	
	private void sendChangeStatusBroadcast(boolean value) {
		Intent intent = new Intent();
		intent.setAction(SET_RIF_STATUS_OK_BROADCAST_RECEIVER);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		intent.putExtra(SET_RIF_STATUS_KEY, value);
		sendBroadcast(intent);
	}
	
	private void sendChangeStatusErrorBroadcast(String value) {
		Intent intent = new Intent();
		intent.setAction(SET_RIF_STATUS_ERR_BROADCAST_RECEIVER);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		intent.putExtra(SET_RIF_STATUS_KEY_HTTP_RET, value);
		sendBroadcast(intent);
	}
	
	private void sendFinalStatusBroadcast(boolean value) {
		Intent intent = new Intent();
		intent.setAction(FINAL_STATUS_BROADCAST_RECEIVER);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		intent.putExtra(FINAL_STATUS_KEY, value);
		sendBroadcast(intent);
	}
	
	private void sendErrorBroadcast() {
		Intent intent = new Intent();
		intent.setAction(FINAL_STATUS_ERR_BROADCAST_RECEIVER);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		sendBroadcast(intent);
	}

}
