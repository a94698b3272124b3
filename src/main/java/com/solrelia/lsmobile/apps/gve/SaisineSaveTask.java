/*
 * Completes a saisine in the background: it takes the pending MIF message by its id, and
 * repackages it with the complementary info XML into a signed then encrypted P7M. It queues that
 * package for sending and marks the saisine as done. The queue database and the GVe database each
 * hold a transaction for the whole sequence. The task returns the exception instead of throwing
 * it.
 */
package com.solrelia.lsmobile.apps.gve;

import android.os.AsyncTask;

import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.apps.gve.helpers.DescriptionStringBuilder;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeInfosComplementairesProvider;
import com.solrelia.lsmobile.sync.MessengerMessage;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

public class SaisineSaveTask extends AsyncTask<Object, Object, Exception> {

	/**
	 * For example, AAA_B1_C2_12345678.123456_7_9.XP7M gives group 1 AAA_B1_C2_12345678.123456_7_,
	 * and the INIT and COMPL names are built from it.
	 */
	private static final Pattern REGEXP_MIFNAME = Pattern.compile("^([A-Z]+_[A-Z0-9]+_[A-Z0-9]+_\\d{8}\\.\\d{6}_\\d+_)\\d+\\.X?P7M$");

	@Override
	protected Exception doInBackground(Object... pObject) {
		try {
			GVeInfosComplementairesProvider icProvider = GVeInfosComplementairesProvider.getInstance();

			String mif_mid = icProvider.getRoot().getChildWrapper("mid").getString();

			SQLiteDatabase dbQueue = MessengerMessageQueue.getDatabase();
			SQLiteDatabase dbSqlcipher = GVeDataSource.getRWDb();

			// Both transactions are marked successful only after every step. The finally block
			// ends them either way, so any failure rolls back the message take, the queued message
			// and the saisine flag together.
			dbSqlcipher.beginTransaction();
			dbQueue.beginTransaction();
			try {

				MessengerMessage msgMif = MessengerMessageQueue.takeMessage(mif_mid, "gve", false);
				String mifName = msgMif.getExternalReference();
				Matcher m = REGEXP_MIFNAME.matcher(mifName);
				if(!m.find())
					throw new Exception("Invalid mif name:"+mifName);
				String initName = m.group(1)+"INIT.P7M";

				// Set before toXML so that the COMPL.XML content names the INIT file.
				icProvider.getRoot().getChildWrapper("ReferenceMIF").set(initName);

				P7M p7m = new P7M();
				String xmlCompl = icProvider.toXML();
				// addFile silently skips an empty MIF content.
				p7m.addFile(initName, msgMif.getContent());
				p7m.addXML(m.group(1)+"COMPL.XML", xmlCompl);
				// Signs with the secure element's certificate, then encrypts for the stored
				// production certificate.
				byte[] mif = p7m.build();

				MessengerMessage msg = new MessengerMessage(MessengerThread.CNTSENDER_MIFS, mif, MessengerMessage.ContentType.PLAIN);
				// The outgoing message keeps the original MIF name as its reference, not the INIT
				// name.
				msg.setExternalReference(mifName);
				MessengerMessageQueue.queue(msg);

				String resumeSaisine = DescriptionStringBuilder.getResumeSaisineString();
				icProvider.getRoot().getChildWrapper("resumeSaisine").set(resumeSaisine);
				icProvider.getRoot().getChildWrapper("saisine").set(true);

				GVeDataSource.setSaisineDone(mif_mid, resumeSaisine);

				dbSqlcipher.setTransactionSuccessful();
				dbQueue.setTransactionSuccessful();
			} finally {
				dbQueue.endTransaction();
				dbSqlcipher.endTransaction();
			}

			// The caller checks for a null result to tell success from failure.
			return null;
		} catch (Exception e) {
			return e;
		}
	}

}
