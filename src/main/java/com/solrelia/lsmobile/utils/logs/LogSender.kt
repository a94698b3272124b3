/*
 * Builds a log entry for the LSMobile logging service and posts it in the background. Callers fill
 * messageHashMap through the setMessage and addMessageInfo methods, then call sendLogsToServer.
 * That method builds the LogsBody inside a coroutine, so the entries added before the call are the
 * ones sent.
 */
package com.solrelia.lsmobile.utils.logs

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.solrelia.lsmobile.global.Session
import com.solrelia.lsmobile.global.Settings
import com.solrelia.lsmobile.utils.api.manager.LogsAPIManager
import com.solrelia.lsmobile.utils.api.model.App
import com.solrelia.lsmobile.utils.api.model.LogsBody
import com.solrelia.lsmobile.utils.api.model.LogsCodes
import com.solrelia.lsmobile.utils.api.model.LogsLevels
import com.solrelia.lsmobile.utils.http.HttpUtils

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LogSender(
        val context: Context,
        val appName : String,
        val code : LogsCodes,
        val level : LogsLevels,
        var message : String? = null
) {
    /**
     * Key/value details; when non-empty they are sent as JSON and replace any message passed to
     * the constructor.
     */
    val messageHashMap = HashMap<String, String>()

    private fun constructLogJson() : LogsBody {
        val logs = SendLogs(context)
        if(messageHashMap.size>0) message = Gson().toJson(messageHashMap)
        // With no map entries and no message, the text comes from SendLogs instead.
        if(message.isNullOrEmpty()) message = logs.getLogsMessageForRetrofit()
        //heure courante au format HHmm
        val unixTime : String = SimpleDateFormat("HHmm").format(Date())
        Log.i("KIBANA",message ?: "NO MESSAGE !")
        // The time is the HHmm string parsed as an integer, so 09:05 is sent as 905; fields are
        // positional, in LogsBody's constructor order.
        return LogsBody(
                level.log,
                Integer.parseInt(unixTime),
                "lsmobile-$appName",
                App(name = "lsmobile-$appName",version = "v1.11.2-release"),
                HttpUtils.getCityUrl(),
                Settings.LSMobile.SERVICES_UUID.value(),
                Session.getInstance().urn,
                "POST",
                "LOGGER",
                "",
                code.codes,
                message
        )

    }

    fun sendLogsToServer() {
        // Nothing is sent unless the logger config is enabled and has credentials.
        if(Settings.LSMobile.LOGGER_CONFIG.value().isEnabledAndHasCredentials()) {
            CoroutineScope(Dispatchers.Default).launch {
                // Any exception, including one from building the body, is only logged; the caller
                // never sees a failure.
                try {
                    val logsAPI = LogsAPIManager.setupInterface()
                    val bodyLogs = constructLogJson()
                    val response = logsAPI.sendLogs(bodyLogs)
                    Log.i("KIBANA","${response.isSuccessful} ${response.code()}")
                }  catch (e : Exception) {
                    Log.i("KIBANA EXCEPTION : ","${e.localizedMessage}")
                }

            }
        }
    }

    /**
     * on ajoute à la chaine message l'utilisateur
     */
    fun setMessageUser(firstName : String?, lastName : String?, matricule : String?) {
        // A null name is written into the text as null, since string templates print null that
        // way.
        messageHashMap["user"] = "$firstName $lastName"
        messageHashMap["matricule"] = matricule.orEmpty()
    }
    fun setMessageUser(session: Session) {
        setMessageUser(session.firstName, session.lastName, session.matricule)
    }
    fun setMessageUser() {
        setMessageUser(Session.getInstance())
    }

    /**
     * on ajoute à la chaine message une action
     */
    fun setMessageAction(action : String?) {
        messageHashMap["action"] = action.orEmpty()
    }

    fun addMessageInfo(key : String, value: String?) {
        messageHashMap[key] = value.orEmpty()
    }
}
