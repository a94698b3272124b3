/*
 * Wraps a RecyclerView inside an inflated layout with a sort button and a background container. It
 * is configured first from XML attributes and then at runtime from a RecyclerConfigurator. The
 * constructor inflates the layout, finds the child views, wires the sort button to the adapter's
 * sort and reads the attributes. setupRView must run before the adapter, the listener or
 * changeRecyclerType are used, because it stores the click listener and installs the adapter.
 * setupRecyclerType chooses the layout manager and builds the adapter for both setupRView and
 * changeRecyclerType, and swipe handling is passed to ViewManager.
 */
package com.solrelia.lsmobile.utils.view.recyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrelia.lsmobile.R
import com.solrelia.lsmobile.utils.listener.LSAPICallback
import com.solrelia.lsmobile.utils.listener.OnOneClickItemListener
import com.solrelia.lsmobile.utils.listener.SwipeClickListener
import com.solrelia.lsmobile.utils.model.LSObject
import com.solrelia.lsmobile.utils.model.LSRecyclerItems
import com.solrelia.lsmobile.utils.recyclerView.RecyclerConfigurator
import com.solrelia.lsmobile.utils.recyclerView.RecyclerType
import com.solrelia.lsmobile.utils.view.DisplayMetric
import com.solrelia.lsmobile.utils.view.ViewManager

class LSRecyclerView : LinearLayout {

    // 1. Liste tous les attributs
    private lateinit var parentContainer : RelativeLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var sortButton : AppCompatImageView
    private lateinit var loadingContainer : LinearLayout
    private lateinit var recyclerContainer : LinearLayout

    /**
     * Replaced by the configurator's type in setupRView.
     */
    private var recyclerType = RecyclerType.List
    /**
     * Assigned only in setupRView; reading it earlier, as setupRecyclerType does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mClickListener : OnOneClickItemListener

    // 1.1 Public
    var isLoading: Boolean = true // loading de class qui control les boutons

    // 2. Liste tous les attributs qui peuvent être configurés
    private var canSort: Boolean = true
    private var canPull: Boolean = true
    private var colorBackground = -1

    private var topPadding = 0
    private var bottomPadding = 0
    private var startPadding = 0
    private var endPadding = 0

    /**
     * Passed straight to the layout managers as the orientation; the default 1 matches
     * RecyclerView.VERTICAL.
     */
    private var orientationList = 1
    private var asRevertLayout = false

    @SuppressLint("CutPasteId")
    @JvmOverloads
    constructor(context : Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.ls_recycler_view, this)
        this.parentContainer = findViewById(R.id.generic_container)
        this.recyclerView = findViewById(R.id.generic_recycler_list)
        this.sortButton = findViewById(R.id.generic_sorted_button)
        this.loadingContainer = findViewById(R.id.loading_container)
        this.recyclerContainer = findViewById(R.id.recycler_container)

        this.sortButton.setOnClickListener {
            // Safe call, so a tap before an adapter is installed does nothing.
            getAdapter<LSObject>()?.sort()
        }

        // Must come after the findViewById calls, since setupAttributes writes to sortButton,
        // parentContainer and recyclerView.
        this.setupAttributes(attrs)
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // Reads from the LSVocalTextView styleable; any attribute missing from the XML falls back
        // to the companion defaults.
        val attributes: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.LSVocalTextView, 0, 0)
        this.canSort        = attributes.getBoolean(R.styleable.LSVocalTextView_ActionBarSort, DEFAULT_SORT)
        this.canPull        = attributes.getBoolean(R.styleable.LSVocalTextView_ActionBarPull, DEFAULT_PULL_TO_REFRESH)
        this.colorBackground= attributes.getColor(R.styleable.LSVocalTextView_BackgroundColor, DEFAULT_BACKGROUND_COLOR)
        // Paddings are read as plain ints, not dimensions, and are converted later in setupRView.
        this.topPadding     = attributes.getInt(R.styleable.LSVocalTextView_TopPadding, DEFAULT_TOP_PAD)
        this.bottomPadding  = attributes.getInt(R.styleable.LSVocalTextView_BottomPadding, DEFAULT_BOT_PAD)
        this.startPadding   = attributes.getInt(R.styleable.LSVocalTextView_StartPadding, DEFAULT_START_PAD)
        this.endPadding     = attributes.getInt(R.styleable.LSVocalTextView_EndPadding, DEFAULT_END_PAD)
        this.orientationList= attributes.getInt(R.styleable.LSVocalTextView_OrientationList, DEFAULT_ORIENTATION)
        this.asRevertLayout = attributes.getBoolean(R.styleable.LSVocalTextView_ReverseLayout, false)

        if (canSort) {
            sortButton.visibility = View.VISIBLE
        }
        else {
            sortButton.visibility = View.GONE
        }
        parentContainer.setBackgroundColor(colorBackground)
        // Applied raw here; setupRView replaces it with the same values passed through
        // DisplayMetric.getDp.
        recyclerView.setPadding(startPadding, topPadding, endPadding, bottomPadding)

        // Returns the TypedArray for reuse, so it must not be read after this.
        attributes.recycle()
    }

    fun setupRView(
        configurator: RecyclerConfigurator,
        swipeConfigurator: SwipeConfigurator,
        data: MutableList<LSObject>,
        itemListener : OnOneClickItemListener,
        swipeClickListener: SwipeClickListener)
    {
        // 2. Initialize la class
        mClickListener = itemListener
        recyclerType = configurator.recyclerType

        // Changes the caller's list: a header item goes to index 0 and a footer to the end, so
        // three items with both flags become five. Calling this again on the same list adds
        // another pair.
        if (configurator.hasHeader)
            data.add(0, LSRecyclerItems("", "header"))
        if (configurator.hasFooter)
            data.add(LSRecyclerItems("", "footer"))

        // 3. Initialize le recyclerView
        val (layoutManager, adapter) = setupRecyclerType(configurator, data)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Tells the RecyclerView that adapter content changes do not change its own size.
        recyclerView.setHasFixedSize(true)
        recyclerView.setPadding(
            DisplayMetric.getDp(startPadding),
            DisplayMetric.getDp(topPadding),
            DisplayMetric.getDp(endPadding),
            DisplayMetric.getDp(bottomPadding))

        // 4. Definie le style des spacers
        if (configurator.hasSpacer) {
            // Adds both a vertical and a horizontal divider, so items are separated along both
            // axes.
            val decoration1 = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
            val decoration2 = DividerItemDecoration(recyclerView.context, DividerItemDecoration.HORIZONTAL)
            recyclerView.addItemDecoration(decoration1)
            recyclerView.addItemDecoration(decoration2)
        }

        // 5. Définie les swipes
        when(swipeConfigurator.swipeType) {
            SwipeType.LEFT -> {
                ViewManager.create().setupLeftSwipe(
                    this.context,
                    recyclerView,
                    swipeConfigurator.leftText,
                    swipeConfigurator.leftColor,
                    swipeClickListener)
            }
            SwipeType.RIGHT -> {
                ViewManager.create().setupRightSwipe(
                    this.context,
                    recyclerView,
                    swipeConfigurator.rightText,
                    swipeConfigurator.rightColor,
                    swipeClickListener)
            }
            SwipeType.BOTH -> {
                ViewManager.create().setupLeftRightSwipe(
                    this.context,
                    recyclerView,
                    swipeConfigurator.leftText,
                    swipeConfigurator.leftColor,
                    swipeConfigurator.rightText,
                    swipeConfigurator.rightColor,
                    swipeClickListener)
            }
            else -> {}
        }
    }

    private fun setupRecyclerType(configurator : RecyclerConfigurator, objects : MutableList<LSObject>): Pair<RecyclerView.LayoutManager, LSRecyclerAdapter<LSObject>> {
        val layoutManager: RecyclerView.LayoutManager
        val adapter : LSRecyclerAdapter<LSObject>

        // Exactly one column gives a LinearLayoutManager. Any other count, e.g. 3 from
        // getGridRecyclerView(3), gives a GridLayoutManager with that span count, and a count
        // below one makes GridLayoutManager throw.
        if (configurator.nbColumn == 1) {
            layoutManager = LinearLayoutManager(this.context, orientationList, asRevertLayout)
        }
        else {
            layoutManager = GridLayoutManager(this.context, configurator.nbColumn, orientationList, asRevertLayout)
        }
        adapter = LSRecyclerAdapter(objects, this.mClickListener, configurator.recyclerType)

        return Pair(layoutManager, adapter)
    }

    fun changeRecyclerType(configurator : RecyclerConfigurator) {
        // Keeps the current rows by reusing the existing adapter's backing list, or starts empty
        // when no LSRecyclerAdapter is set. Header and footer items are not added again, and
        // recyclerType keeps its earlier value.
        val (layoutManager, adapter) = setupRecyclerType(
            configurator,
            getAdapter<LSObject>()?.getObjects() ?: mutableListOf())

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        (recyclerView.adapter as LSRecyclerAdapter<*>).notifyDataSetChanged()
    }

    /**
     * The safe cast returns null when there is no adapter or the adapter is of another type; T is
     * erased, so the elements are not checked.
     */
    fun<T : LSObject> getAdapter(): LSRecyclerAdapter<T>? {
        val adapter = recyclerView.adapter
        return adapter as? LSRecyclerAdapter<T>
    }

    @Suppress("unchecked_cast")
    fun<T : LSObject> getListener(): LSAPICallback<T> {
        // With no LSRecyclerAdapter the safe call yields null and the cast to a non-null type
        // throws, so setupRView must run first.
        return (getAdapter<T>()?.getListener() as LSAPICallback<T>)
    }

    fun loading(isLoading: Boolean): Boolean {
        return this.isLoading
    }

    private fun toogleLoader(animate: Boolean) {}

    companion object {
        private const val DEFAULT_PULL_TO_REFRESH = true
        private const val DEFAULT_SORT: Boolean = true

        private const val DEFAULT_BACKGROUND_COLOR = -1

        private const val DEFAULT_TOP_PAD = 0
        private const val DEFAULT_BOT_PAD = 0
        private const val DEFAULT_START_PAD = 0
        private const val DEFAULT_END_PAD = 0

        private const val DEFAULT_ORIENTATION = 1
        private const val DEFAULT_REVERSE_LAYOUT = false
    }

    public enum class Swipe(val value : Int) {
        DISABLED(-1), LEFT(0), RIGHT(1), BOTH(2)
    }
}
