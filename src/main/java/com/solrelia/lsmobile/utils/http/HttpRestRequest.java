package com.solrelia.lsmobile.utils.http;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;

public abstract class HttpRestRequest extends HttpRequest {
    private Class mReturnClass;
    private Type mReturnType;

    public HttpRestRequest(String type, boolean isHttps, String logTitle, String logType, Class returnClass) {
        super(type, isHttps, logTitle, logType);

        mReturnClass = returnClass;
    }

    public HttpRestRequest(String type, boolean isHttps, String logTitle, String logType, Type returnType) {
        super(type, isHttps, logTitle, logType);

        mReturnType = returnType;
    }

    // Après construction de la requête on envoie la requête avec un body.
    protected Object sendRestRequest(Object bodySent) {
        String stringBodySent = null;

        // A null body is passed on as null; POST and PUT callers must pass one.
        if (bodySent != null) {
            stringBodySent = getJsonObject(bodySent);
        }

        String rep = sendRequest(stringBodySent);

        int responseCode = getResponseCode();

        // Cas ou l'API doit renvoyer un integer, dans ce cas elle ne renvoi pas d'objet
        // On retourne donc le code de réponse de l'API
        if (mReturnClass == null && mReturnType == null) {
            return responseCode;
        }

        // Si la réponse est nulle
        if (rep == null) {
            return null;
        }

        // Si le code de retour est inférieur à 300
        Object object = null;
        if (responseCode < 300) {
            // S'il y a une classe à retourner on
            // transforme le json en objet de cette classe
            if (mReturnClass != null) {
                object = getObjectFromJson(rep, mReturnClass);
            }

            // S'il y a une classe générique à retourner
            // On transforme le json en object template de ce type
            if (mReturnType != null) {
                // Only one constructor argument is ever set, so at most one of these conversions
                // runs.
                object = getObjectFromJson(rep, mReturnType);
            }
        }

        // S'il n'y a pas de classe de retour
        // ou si l'object est null
        if (object != null) {
            // Type de retour est l'object transformer depuis le json reçu
            return object;
        }

        // Sinon on retourne la réponse
        return rep;
    }

    // Après construction de la requête on envoie la requête avec un body.
    protected BasicResponse<Object> sendRestRequestBasicResponse(Object bodySent) {
        String stringBodySent = null;

        if (bodySent != null) {
            stringBodySent = getJsonObject(bodySent);
        }

        String rep = sendRequest(stringBodySent);

        int responseCode = getResponseCode();

        // Cas ou l'API doit renvoyer un integer, dans ce cas elle ne renvoi pas d'objet
        // On retourne donc le code de réponse de l'API
        if (mReturnClass == null && mReturnType == null) {
            return new BasicResponse<>(responseCode);
        }

        // Si la réponse est nulle
        if (rep == null) {
            return null;
        }

        // A 401 keeps only the code and drops the body. This check comes after the null check, so
        // a 401 without a body returns null.
        if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return new BasicResponse<>(responseCode);
        }

        // Si le code de retour est inférieur à 300
        Object object = null;
        if (responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
            // S'il y a une classe à retourner on
            // transforme le json en objet de cette classe
            if (mReturnClass != null) {
                object = getObjectFromJson(rep, mReturnClass);
            }

            // S'il y a une classe générique à retourner
            // On transforme le json en object template de ce type
            if (mReturnType != null) {
                object = getObjectFromJson(rep, mReturnType);
            }
        }

        // S'il n'y a pas de classe de retour
        // ou si l'object est null
        if (object != null) {
            // Type de retour est l'object transformer depuis le json reçu
            return new BasicResponse<>(responseCode, object);
        }

        // Sinon on retourne la réponse
        return new BasicResponse<>(responseCode, rep);
    }
}
