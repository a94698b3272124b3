package com.solrelia.lsmobile.utils.advertising

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import com.solrelia.lsmobile.global.Settings
import com.solrelia.lsmobile.utils.update.models.common.AdsMarketingResult
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Utilitaire pour la gestion des campagnes publicitaires
 * Vérifie la configuration, la validité des dates et la validité du lien
 */
object AdsMarketingHelper {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private val dateFormatter = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE)
    }

    /**
     * Vérifie si une campagne active existe
     * @return L'AdsMarketingResult si campagne active, null sinon
     */
    fun getActiveCampaign(): AdsMarketingResult? {
        val adsConfig = Settings.LSMobile.ADS_MARKETING_CONFIGURATION?.value()
            ?: return null

        // Parcourt toutes les campagnes configurées
        return adsConfig.values.firstOrNull { campaign ->
            campaign.isActive == true &&
                    campaign.imageBase64 != null &&
                    isCampaignWithinDateRange(campaign)
        }
    }

    /**
     * Vérifie si la date actuelle est dans la plage de dates de la campagne
     */
    private fun isCampaignWithinDateRange(campaign: AdsMarketingResult): Boolean {
        // A date that fails to parse counts as absent, so that bound is not checked.
        val startDate = campaign.campaignStartDate?.let { parseDate(it) }?.stripTime()
        val endDate = campaign.campaignEndDate?.let { parseDate(it) }?.stripTime()
        val today = Date().stripTime()

        // Both bounds are inclusive: a campaign that ends today is still active today.
        return when {
            // Les deux dates sont nulles : campagne toujours active
            startDate == null && endDate == null -> true

            // Seule la date de début existe : active à partir de cette date
            startDate != null && endDate == null -> !today.before(startDate)

            // Seule la date de fin existe : active jusqu'à cette date
            startDate == null && endDate != null -> !today.after(endDate)

            // Les deux dates existent : active entre les deux dates
            else -> !today.before(startDate) && !today.after(endDate)
        }
    }

    /**
     * Supprime l'heure d'une date pour comparer uniquement les jours
     */
    private fun Date.stripTime(): Date {
        // Uses the device's default time zone, so the day changes at local midnight.
        val calendar = Calendar.getInstance()
        calendar.time = this
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /**
     * Parse une date au format yyyy-MM-dd
     */
    private fun parseDate(dateString: String): Date? {
        return try {
            // Any parse failure returns null instead of throwing.
            dateFormatter.get()?.parse(dateString)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Convertit une chaîne Base64 en Bitmap
     * Supporte les formats avec préfixe data:image/... ou Base64 pur
     */
    fun base64ToBitmap(base64Image: String): Bitmap? {
        return try {
            val imageData = if (base64Image.startsWith("data:image")) {
                // For a data URI only the part after the first comma is decoded, e.g. AAAA in
                // data:image/png;base64,AAAA.
                val commaIndex = base64Image.indexOf(",")
                base64Image.substring(commaIndex + 1)
            } else {
                base64Image
            }

            val decodedBytes = Base64.decode(imageData, Base64.DEFAULT)
            // Bytes that are not an image give null here; invalid Base64 throws and also ends in
            // null.
            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Ouvre le lien via un sélecteur d'applications
     * @param context Le contexte de l'application
     * @param url Le lien à ouvrir
     */
    fun openUrl(context: Context, url: String?) {
        // Only links starting with http, which includes https, are opened.
        if (url.isNullOrBlank() || !url.startsWith("http")) {
            return
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // NEW_TASK lets the chooser start from a non-activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        try {
            // A missing handler app or any other failure is logged and ignored.
            context.startActivity(Intent.createChooser(intent, "Ouvrir avec :"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
