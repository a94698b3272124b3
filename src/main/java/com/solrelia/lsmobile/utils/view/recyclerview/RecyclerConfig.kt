/*
 * Builds RecyclerConfigurator presets: a grid with a chosen column count, or a one-column list,
 * both passing the same three flags.
 */
package com.solrelia.lsmobile.utils.view.recyclerview

object RecyclerConfig {

    fun getGridRecyclerView(nbColumn : Int): RecyclerConfigurator {
        return RecyclerConfigurator(nbColumn, true, false, false, RecyclerType.Grid)
    }

    fun getListRecyclerView(): RecyclerConfigurator {
        return RecyclerConfigurator(1, true, false, false, RecyclerType.List)
    }

}
