/*
 * Extends a LinkedList of Int with overrides that mostly delegate to the parent. contains always
 * answers false, and remove by value answers false without touching the list.
 */
package com.solrelia.lsmobile.utils.view.recyclerview

import java.util.LinkedList

class IntLinkedList : LinkedList<Int>() {
    override val size get() : Int = super.size

    /**
     * Because contains is overridden to return false, this check never rejects, so duplicates are
     * appended.
     */
    override fun add(element : Int): Boolean {
        if (this.contains(element))
            return false
        return super.add(element)
    }

    override fun contains(element : Int) : Boolean = false
    override fun indexOf(element : Int): Int {
        return super.indexOf(element)
    }
    override fun lastIndexOf(element : Int): Int {
        return super.lastIndexOf(element)
    }
    override fun remove(element : Int) : Boolean {
        return false
    }
    override fun removeAt(index : Int): Int {
        return super.removeAt(index)
    }
}
