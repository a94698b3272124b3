/*
 * Groups Android view helpers: three ways of hiding the soft keyboard, and builders that turn
 * lists of pairs into image buttons or checkboxes with five-dp margins. Each list builder walks
 * its input in order and hands each pair to a private factory. Output order therefore matches
 * input order, and an empty input gives an empty list. Sizes go through the dp extension, which
 * scales by the system display density rather than by a context's density.
 */
package com.solrelia.lsmobile.utils.view

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import com.solrelia.lsmobile.R

object ViewUtils {
    fun hideKeyboardFromActivity(activity: Activity) {
        // Only sets the window's soft input mode, so the keyboard is kept hidden whenever this
        // window gains focus; unlike the other two methods, it does not call the input method
        // manager.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    fun hideKeyboardFromManager(activity: Activity) {
        val imm: InputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Falls back to the decor view when nothing has focus, so there is still a window token to
        // pass to the hide request.
        imm.hideSoftInputFromWindow((activity.currentFocus ?: activity.window.decorView).windowToken, 0)
    }

    fun hideKeyboardFromView(activity: Activity, view: View) {
        val imm: InputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun createImageButton(context: Context, id: Int, tag: String?): AppCompatImageButton {
        val button: AppCompatImageButton = AppCompatImageButton(context)
        // Fixed width of 25 dp with the parent's height; at density 2.0 this is 50 px wide with 10
        // px margins.
        val layoutParams = LinearLayout.LayoutParams(25.dp, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(5.dp, 5.dp, 5.dp, 5.dp)
        button.layoutParams = layoutParams
        button.setImageResource(id)
        button.tag = tag
        // Clearing the background leaves only the drawable, which is then tinted with the action
        // bar colour through SRC_ATOP.
        button.background = null
        button.drawable.setColorFilter(context.resources.getColor(R.color.ActionBarColor), PorterDuff.Mode.SRC_ATOP)
        return button
    }

    fun createImageButtonList(context: Context, resources : List<Pair<Int, String?>>): List<AppCompatImageButton> {
        val imageButtons: MutableList<AppCompatImageButton> = arrayListOf()
        resources.forEach { button ->
            imageButtons.add(createImageButton(context, button.first, button.second))
        }
        return imageButtons
    }

    private fun createCheckbox(context: Context, text: String?, tag: String?): AppCompatCheckBox {
        val checkBox: AppCompatCheckBox = AppCompatCheckBox(context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(5.dp, 5.dp, 5.dp, 5.dp)
        checkBox.layoutParams = layoutParams
        checkBox.text = text
        checkBox.tag = tag
        return checkBox
    }

    fun createCheckboxList(context: Context, resources : List<Pair<String?, String?>>): List<AppCompatCheckBox> {
        val checkBoxs: MutableList<AppCompatCheckBox> = arrayListOf()
        resources.forEach { box ->
            checkBoxs.add(createCheckbox(context, box.first, box.second))
        }
        return checkBoxs
    }

    /**
     * Divides by the system density and truncates, e.g. 50.px at density 2.0 gives 25.
     */
    val Int.px: Int
        get() = (this / Resources.getSystem().displayMetrics.density).toInt()

    /**
     * Multiplies by the system density and truncates, e.g. 5.dp at density 2.75 gives 13 (from
     * 13.75).
     */
    val Int.dp: Int
        get() = (this * Resources.getSystem().displayMetrics.density).toInt()
}
