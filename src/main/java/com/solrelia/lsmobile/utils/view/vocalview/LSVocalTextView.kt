/*
 * Inflates a layout holding an auto-complete text field and a mic image, styles the field from XML
 * attributes, and, once initialize runs, routes typing, the search key, mic taps and suggestion
 * taps to an LSVocalViewListener. initialize has to be called before updateDropdown, because the
 * adapter, listener and view manager are lateinit and only set there. Suggestions arrive through
 * the ViewAPIListener that initialize returns, which hands each list to updateDropdown. The
 * adapter's filter republishes its whole stored list for any non-null text, so the dropdown shows
 * the last list set rather than narrowing it locally.
 */
package com.solrelia.lsmobile.utils.view.vocalview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import com.solrelia.lsmobile.R
import com.solrelia.lsmobile.utils.listener.LSVocalViewListener
import com.solrelia.lsmobile.utils.listener.ViewAPIListener
import com.solrelia.lsmobile.utils.view.ViewManager

/**
 * Class implements a <LSVocalTextView> object that used to create and bind views <View> object to the
 * <ViewGroup> object includes an <AutoCompleteTextView> and a <ImageView> to provide for the
 * voice transcription.
 */
class LSVocalTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set in setupDropdown and initialize; reading these three before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var autoCompleteAdapter: AutoCompleteAdapter
    private lateinit var lsVocalViewListener: LSVocalViewListener
    private lateinit var viewManager: ViewManager
    private var textColor: Int = DEFAULT_TEXT_COLOR
    private var hintColor: Int = DEFAULT_HINT_COLOR
    private var hintText: String = DEFAULT_HINT_TEXT
    private var canEdit: Boolean = DEFAULT_EDIT_BOOLEAN
    private var speechText: AppCompatAutoCompleteTextView
    private var micButton: AppCompatImageView

    /**
     * Order matters: findViewById only finds the children after inflate attaches them to this
     * layout, and setupAttributes styles speechText, so it must come last.
     */
    init {
        inflate(context, R.layout.ls_vocal_view, this)
        speechText = findViewById(R.id.speech_text)
        micButton = findViewById(R.id.mic_button)
        setupAttributes(attrs)
    }

    /** Fun gets the attributes declared in XML file. */
    private fun setupAttributes(attrs: AttributeSet?) {
        // Both default style arguments are 0, so the constructor's defStyleAttr does not affect
        // these values; only attributes set in XML or the theme do.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.LSVocalTextView,
            0,
            0
        )
        // Indices within the LSVocalTextView styleable
        textColor = typedArray.getColor(3, DEFAULT_TEXT_COLOR)
        hintColor = typedArray.getColor(2, DEFAULT_HINT_COLOR)
        hintText = typedArray.getString(1) ?: DEFAULT_HINT_TEXT
        // With canEdit false the field is disabled, so no typing or search action reaches the
        // listener, but the mic button still responds.
        canEdit = typedArray.getBoolean(0, DEFAULT_EDIT_BOOLEAN)
        speechText.hint = hintText
        speechText.setHintTextColor(hintColor)
        speechText.setTextColor(textColor)
        speechText.isEnabled = canEdit
        // The TypedArray goes back to a shared pool here and must not be read afterwards.
        typedArray.recycle()
    }

    /** Fun initializes the <LSVocalTextView> with param  activity and <LSVocalViewListener>.
     * Returns <ViewAPIListener> object. */
    fun initialize(
        activity: Activity,
        speechResultViewListener: LSVocalViewListener
    ): ViewAPIListener {
        viewManager = ViewManager.create()
        micButton.setOnClickListener {
            speechResultViewListener.onVocalClick()
        }
        lsVocalViewListener = speechResultViewListener
        // Fires on every change, including text set from code such as setText or the search
        // action, each time passing the full current text.
        speechText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                lsVocalViewListener.onSearchTyped(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Returning true consumes the search key; any other action returns false so the field
        // handles it as usual. Because setText fires the watcher above, one search calls
        // onSearchTyped twice with the same text.
        speechText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                speechText.setText(v.text.toString())
                lsVocalViewListener.onSearchTyped(v.text.toString())
                viewManager.hideKeyboardFromActivity(activity)
                true
            } else false
        }
        setupDropdown()
        // Each list received is cast and forwarded to updateDropdown.
        return object : ViewAPIListener {
            override fun onSuccessString(addressesString: List<String>) {
                @Suppress("UNCHECKED_CAST")
                updateDropdown(addressesString as MutableList<String>)
            }
        }
    }

    /** Fun sets up the <AutoCompleteTextView> dropdown menu. */
    private fun setupDropdown() {
        autoCompleteAdapter =
            AutoCompleteAdapter(
                context,
                android.R.layout.simple_dropdown_item_1line
            )
        // A threshold of 1 lets the dropdown open after a single typed character.
        speechText.threshold = 1
        speechText.setAdapter(autoCompleteAdapter)
        speechText.setOnItemClickListener { _, _, position, _ ->
            speechText.setText(autoCompleteAdapter.getObject(position))
        }
        speechText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // A view keeps one item click listener, so this is the one that runs on a suggestion tap,
        // passing the tapped row's position in the adapter's list.
        speechText.setOnItemClickListener { _, _, position, _ ->
            lsVocalViewListener.onItemClick(position)
        }
    }

    /** Fun updates the <AutoCompleteTextView> dropdown menu with the provided list of strings. */
    fun updateDropdown(strings: MutableList<String>) {
        // setData clears the adapter's own list and copies these entries in, so later changes to
        // strings do not show until this is called again.
        autoCompleteAdapter.setData(strings)
        autoCompleteAdapter.notifyDataSetChanged()
    }

    /** Fun sets the text for the <LSVocalTextView >.*/
    fun setText(text: String) {
        // This also triggers the text watcher, so after initialize the listener receives
        // onSearchTyped with this text.
        speechText.setText(text)
    }

    /** Fun sets the hint for the <LSVocalTextView >.*/
    fun setHint(hint: String) {
        speechText.hint = hint
    }

    companion object {
        const val REQUEST_CODE_SPEECH = 202
        private const val DEFAULT_TEXT_COLOR = Color.BLACK
        private const val DEFAULT_HINT_COLOR = Color.GRAY
        private const val DEFAULT_HINT_TEXT = ""
        private const val DEFAULT_EDIT_BOOLEAN = true
    }
}
