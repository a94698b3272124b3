package com.solrelia.lsmobile.apps.fps.utils.dataclass

/**
 * Plate scan result of the OCR SDK, parsed by Gson from
 * {"processInfo":{"treatDuration":…},"data":{"plate":{"value":…}}}.
 */
data class NumberplateData(val processInfo: ProcessInfo, val data: Data) {
    data class ProcessInfo(val treatDuration: Double)
    data class Data(val plate: Plate)
    data class Plate(val value: String?)
}
