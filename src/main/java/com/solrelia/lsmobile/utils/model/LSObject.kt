/*
 * Base model class holding an integer uuid fixed at construction.
 */
package com.solrelia.lsmobile.utils.model

open class LSObject{
	val uuid: Int

	constructor(uuid: Int){
		this.uuid = uuid
	}

}
