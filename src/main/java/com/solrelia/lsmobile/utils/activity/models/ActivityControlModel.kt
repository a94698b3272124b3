/*
 * Payload model that pairs a list of controls with options naming a reverse geocoding service.
 * Both factories store the service enum constant's name as a plain string. One factory takes a
 * list as given; the other wraps a single control in a one-element list.
 */
package com.solrelia.lsmobile.utils.activity.models

import com.solrelia.lsmobile.utils.activity.utils.ReverseGeocodeServiceType

data class ActivityControlModel(
    val options: OptionsModel,
    val activities: List<ControlsModel>
) {
    /**
     * Holds the service as text; both factories fill it from the enum's name, for example a
     * constant named X gives "X".
     */
    data class OptionsModel(
        val reverseGeocodeService: String,
    )

    companion object {
        @JvmStatic
        fun getActivityModelFromControlList(
            controlsModel: List<ControlsModel>,
            type: ReverseGeocodeServiceType
        ): ActivityControlModel {
            return ActivityControlModel(
                OptionsModel(reverseGeocodeService = type.name),
                controlsModel
            )
        }

        @JvmStatic
        fun getActivityModelFromControl(
            controlModel: ControlsModel,
            type: ReverseGeocodeServiceType
        ): ActivityControlModel {
            return ActivityControlModel(
                OptionsModel(reverseGeocodeService = type.name),
                listOf(controlModel)
            )
        }
    }
}
