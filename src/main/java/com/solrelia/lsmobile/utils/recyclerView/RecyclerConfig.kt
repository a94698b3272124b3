package com.solrelia.lsmobile.utils.recyclerView

import androidx.recyclerview.widget.RecyclerView

object RecyclerConfig {

    fun getDefaultGTVRecyclerView() : RecyclerConfigurator{
        // Single-column vertical list with spacer, no header or footer, zero padding.
        return RecyclerConfigurator(RecyclerView.VERTICAL,1,false,true,false,false,0,0,RecyclerType.List)
    }

    fun getGridRecyclerView(nbColumn: Int) : RecyclerConfigurator{
        // Same as the default, with nbColumn columns.
        return RecyclerConfigurator(RecyclerView.VERTICAL,nbColumn,false,true,false,false,0,0,RecyclerType.Grid)
    }

    fun getListRecyclerView() : RecyclerConfigurator{
        // The list preset of the twin kept out of the build: one column with spacer, no header or
        // footer.
        return RecyclerConfigurator(RecyclerView.VERTICAL,1,false,true,false,false,0,0,RecyclerType.List)
    }
}
