/*
 * A LinkedList of Any that routes every element through Int overloads. add converts any Number to
 * Int. The Any versions of contains, indexOf, lastIndexOf and remove return false or -1 for
 * non-Int arguments and otherwise call the Int versions. Of these, indexOf and lastIndexOf forward
 * to LinkedList.
 */
package com.solrelia.lsmobile.utils.recyclerView

import java.util.LinkedList

class IntLinkedList : LinkedList<Any>() {
    override val size: Int
        get() = super.size

    fun add(element: Int): Boolean {
        return if (contains(element)) {
            false
        } else {
            super.add(element)
        }
    }

    override fun add(element: Any): Boolean {
        // toInt truncates the Number, so 2.7 is stored as 2. A non-Number argument throws
        // ClassCastException.
        return add((element as Number).toInt())
    }

    fun contains(element: Int): Boolean {
        return false
    }

    override fun contains(element: Any): Boolean {
        if (element !is Int) {
            return false
        }
        return contains(element as Int)
    }

    fun indexOf(element: Int): Int {
        return super.indexOf(element)
    }

    override fun indexOf(element: Any): Int {
        // Only a boxed Int matches, so a Long 5 yields -1 even when 5 is stored.
        if (element !is Int) {
            return -1
        }
        return indexOf(element as Int)
    }

    fun lastIndexOf(element: Int): Int {
        return super.lastIndexOf(element)
    }

    override fun lastIndexOf(element: Any): Int {
        if (element !is Int) {
            return -1
        }
        return lastIndexOf(element as Int)
    }

    fun remove(element: Int?): Boolean {
        return false
    }

    override fun remove(element: Any): Boolean {
        if (element !is Int) {
            return false
        }
        return remove(element as Int?)
    }

    override fun removeAt(index: Int): Int {
        // The cast throws ClassCastException if an element that is not an Int entered through an
        // inherited method such as addFirst.
        return super.removeAt(index) as Int
    }
}
