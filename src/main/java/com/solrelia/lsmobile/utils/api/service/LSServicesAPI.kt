/*
 * Uploads a fine's photo by posting the FPSPhoto as the request body to fine-picture/v1/{fineId};
 * the call yields an UploadPhotoResponse.
 */
package com.solrelia.lsmobile.utils.api.service

import com.solrelia.lsmobile.apps.fps.network.UploadPhotoResponse
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSPhoto
import javax.annotation.Nullable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface LSServicesAPI {
    @POST("fine-picture/v1/{fineId}")
    fun uploadPhotoToServices(
        @Path("fineId") fineId: String?,
        @Nullable @Body body: FPSPhoto?,
    ): Call<UploadPhotoResponse>?

}
