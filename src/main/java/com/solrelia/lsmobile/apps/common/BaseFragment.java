/*
 * Abstract base for form steps. Subclasses supply a layout and setupView; the base finds every
 * WidgetWrapper in the inflated tree, watches their field wrappers and reports the title and form
 * completeness to an OnNextStepChangeListener. onStart registers one FieldListener per bound
 * widget, and any value, validity, required or enabled change calls updateIsFormComplete. onResume
 * pushes title and status through updatePathStepper, and onStop removes both kinds of listener.
 * Navigation helpers forward to the host when it is a PathStepperActivity.
 */
package com.solrelia.lsmobile.apps.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.views.WidgetWrapper;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.arretes.Arretes;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class BaseFragment extends AbstractLSMobileFragment {

    /**
     * Parallel lists filled by listenToAllWidgets: the listener at each index was added to the
     * wrapper at the same index, and removeListeners relies on that pairing.
     */
    private List<FieldWrapper> fieldWrappers;
    private List<FieldListener> fieldListeners;
    protected Menu menu;
    protected OnNextStepChangeListener onStepChangeListener;
    /**
     * Last result of isFormComplete; null means the view has no WidgetWrapper.
     */
    private Boolean isFormComplete = false;
    private AttachListener attachListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public boolean hideNavigationBar() {
        return false;
    }

    /**
     * Depth-first walk: a ViewGroup that is also a WidgetWrapper adds its nested widgets first and
     * then itself, so field A inside container wrapper B yields [A, B].
     */
    private static ArrayList<WidgetWrapper> getCustomViews(ViewGroup layout) {
        ArrayList<WidgetWrapper> customViews = new ArrayList<WidgetWrapper>();
        final int numberOfChildren = layout.getChildCount();
        View child;
        for (int childIndex = 0; childIndex < numberOfChildren; childIndex++) {
            child = layout.getChildAt(childIndex);
            if (child instanceof ViewGroup) {
                customViews.addAll(getCustomViews((ViewGroup) child));
            }
            if (child instanceof WidgetWrapper) {
                customViews.add((WidgetWrapper) child);
            }
        }
        return customViews;
    }
    
    /**
     * Forwards a completeness value given by the caller straight to the step listener, without
     * recomputing this fragment's own state.
     */
    public void childStepFormStatusChanged(boolean isFormComplete) {
        if (onStepChangeListener != null) {
            onStepChangeListener.formStatusChanged(isFormComplete);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
        if (menu != null) {
            // The menu_gve_pv_natinf_group group is visible only when the host PathStepperActivity
            // asks for info in the action bar.
            menu.setGroupVisible(R.id.menu_gve_pv_natinf_group, showInfoInActionBar());
        }
    }

    public void setAttachListener(AttachListener listener) {
        attachListener = listener;
    }

    public void triggerAttach() {
        if (attachListener != null) {
            attachListener.onAttach(this);
        }
    }

    public void setOnNextStepChangeListener(OnNextStepChangeListener listener) {
        onStepChangeListener = listener;
    }

    public void removeOnNextStepChangeListener() {
        onStepChangeListener = null;
    }

    public String getNameCurrentFragment() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets WebViews draw the whole document rather than only the visible part; it must run
        // before any WebView is created, hence before inflation.
        WebView.enableSlowWholeDocumentDraw();
        View view = inflater.inflate(getLayout(), container, false);

        // setupView gets the fresh view here, before getView() returns it, so widget scanning
        // waits until onStart.
        setupView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePathStepper();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeListenersOnWidgets();
        removeListeners();
    }

    @Override
    public void onStart() {
        // Registration happens before super.onStart and removal in onStop, so each start/stop
        // cycle pairs one registration with one removal.
        listenToAllWidgets();
        addListenersOnWidgets();
        AppCompatActivity activity = ((AppCompatActivity) requireActivity());
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // The Up arrow follows canGoBack, which is true unless a subclass overrides it.
            actionBar.setDisplayHomeAsUpEnabled(canGoBack());
        }
        super.onStart();
    }

    protected boolean showInfoInActionBar() {
        if (getActivity() instanceof PathStepperActivity) {
            return ((PathStepperActivity) getActivity()).showInfoInActionBar();
        }
        return false;
    }

    protected boolean showNatInfCodeInActionBar() {
        return true;
    }

    private void updatePathStepper() {
        if (attachListener != null) {
            attachListener.onAttach(this);
        }

        if (onStepChangeListener != null) {
            onStepChangeListener.stepHasBeenAttached(this);
            String title = getTitle();
            // The natInf prefix is added only when Settings.GVe.CHAINED_MIFS is empty, the
            // subclass allows it and a GVe provider exists; for example, code X1 and title T give
            // "X1 - T".
            if (Settings.GVe.CHAINED_MIFS.isEmpty()) {
                if (showNatInfCodeInActionBar() && (GVeModelProvider.isInstantiated())) {
                    String natInf = GVeModelProvider.getInstance().getInfraction().getChildWrapper("CodeNatInf").getString("");
                    if (natInf != null && !natInf.isEmpty()) {
                        title = natInf + " - " + title;
                    }
                }
            }
            onStepChangeListener.titleChanged(title);
            isFormComplete = isFormComplete();
            // A null result, from a view with no widgets, leaves the listener's previous status
            // untouched.
            if (isFormComplete != null) {
                onStepChangeListener.formStatusChanged(isFormComplete);
            }
        }
    }

    public boolean beforeNext() {
        return true;
    }

    public boolean beforeReturn() {
        return true;
    }

    public boolean canGoBack() {
        return true;
    }

    /**
     * Finishes through the activity's back-press handling, so the host reacts exactly as it would
     * to a user back press.
     */
    protected void done() {
        requireActivity().onBackPressed();
    }

    protected void next() {
        if (getActivity() instanceof PathStepperActivity) {
            ((PathStepperActivity) getActivity()).loadNextFragment();
        }
    }

    protected void forceNext() {
        if (getActivity() instanceof PathStepperActivity) {
            ((PathStepperActivity) getActivity()).forceLoadNextFragment();
        }
    }

    protected void cancel() {
        if (getActivity() instanceof PathStepperActivity) {
            ((PathStepperActivity) getActivity()).finishCancel();
        }
    }

    protected void success() {
        if (getActivity() instanceof PathStepperActivity) {
            ((PathStepperActivity) getActivity()).finishSuccess();
        }
    }

    /**
     * Only PathStepperActivity and Arretes hosts react: PathStepperActivity first recomputes its
     * path, then both report the new status. Under any other host, or when detached, field changes
     * are ignored here.
     */
    public void updateIsFormComplete() {
        if (getActivity() != null && getActivity() instanceof PathStepperActivity) {
            ((PathStepperActivity) getActivity()).recomputePath();
            notifyListener();
        } else if (getActivity() != null && getActivity() instanceof Arretes) {
            notifyListener();
        }
    }

    private void notifyListener() {
        isFormComplete = isFormComplete();
        if (onStepChangeListener != null && isFormComplete != null) {
            onStepChangeListener.formStatusChanged(isFormComplete);
        }
    }

    protected void loadFragment(Class<? extends BaseFragment> fragmentClass) {
        if (fragmentClass != null && getActivity() instanceof PathStepperActivity) {
            ((PathStepperActivity) getActivity()).openLinkFragment(fragmentClass);
        }
    }

    /**
     * Throws NullPointerException when detached and ClassCastException when the host is not a
     * PathStepperActivity.
     */
    protected void forceDone() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        ((PathStepperActivity) activity).forceOnBackPressed();
    }

    /**
     * Only widgets whose field wrapper exists and is enabled are checked. An empty optional field
     * passes, while an empty required field or an invalid filled one makes the result false;
     * disabled or unbound widgets never affect it.
     */
    public Boolean isFormComplete() {
        ArrayList<WidgetWrapper> wrappers = getWidgets();
        if (wrappers.isEmpty()) {
            return null;
        }
        Boolean isValid;
        Boolean formComplete = true;
        for (WidgetWrapper wrapper : wrappers) {
            if (wrapper.getFieldWrapper() != null && wrapper.getFieldWrapper().isEnabled()) {
                isValid = wrapper.isValid();
                // && binds tighter than ||, so this reads as (empty and required) or invalid.
                if (wrapper.isEmpty() && wrapper.isRequired() || !isValid) {
                    formComplete = false;
                }
            }
        }
        return formComplete;
    }

    /**
     * Unlike the one-argument overload, this does not check the host type, so any host other than
     * PathStepperActivity makes the cast throw.
     */
    protected void loadFragment(Class<? extends BaseFragment> fragmentClass, Bundle extraData) {
        if (fragmentClass != null) {
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            ((PathStepperActivity) activity).openLinkFragment(fragmentClass, extraData);
        }
    }

    private void removeListenersOnWidgets() {
        ArrayList<WidgetWrapper> wrappers = getWidgets();
        for (WidgetWrapper wrapper : wrappers) {
            wrapper.removeListener();
        }
    }

    private void addListenersOnWidgets() {
        ArrayList<WidgetWrapper> wrappers = getWidgets();
        for (WidgetWrapper wrapper : wrappers) {
            wrapper.addEvents();
        }
    }

    private void listenToAllWidgets() {
        ArrayList<WidgetWrapper> wrappers = getWidgets();

        FieldWrapper accessor;
        FieldListener listener;
        fieldWrappers = new ArrayList<FieldWrapper>();
        fieldListeners = new ArrayList<FieldListener>();
        for (WidgetWrapper wrapper : wrappers) {
            accessor = wrapper.getFieldWrapper();
            if (accessor == null) {
                continue;
            }
            // Any of the four tracked changes re-evaluates completeness; read-only changes are
            // ignored.
            listener = new FieldListener() {
                @Override
                public void onValueChange(Object newValue) {
                    updateIsFormComplete();
                }

                @Override
                public void onValidityChange(boolean isValid, int validationFlag) {
                    updateIsFormComplete();
                }

                @Override
                public void onRequiredChange(boolean isRequired) {
                    updateIsFormComplete();
                }

                @Override
                public void onEnabledChange(boolean isEnabled) {
                    updateIsFormComplete();
                }

                @Override
                public void onReadOnlyChange(boolean isReadOnly) {
                    // Not used
                }
            };
            fieldWrappers.add(accessor);
            fieldListeners.add(listener);
            accessor.addListener(listener);
        }
    }

    private void removeListeners() {
        // fieldWrappers is null before the first onStart; after onStop the lists are kept until
        // the next onStart replaces them.
        if (fieldWrappers != null) {
            for (int index = 0; index < fieldWrappers.size(); index++) {
                fieldWrappers.get(index).removeListener(fieldListeners.get(index));
            }
        }
    }

    /**
     * Throws NullPointerException without a created view, for example before onCreateView returns
     * or after the view is destroyed.
     */
    private ArrayList<WidgetWrapper> getWidgets() {
        View view = getView();
        Objects.requireNonNull(view);
        return getCustomViews((ViewGroup) view);
    }

    protected abstract void setupView(View view);

    protected abstract int getLayout();

    /**
     * Callbacks a host uses to follow the current step: its title, which fragment is attached and
     * whether its form is complete.
     */
    public interface OnNextStepChangeListener {
        void titleChanged(String title);

        void stepHasBeenAttached(BaseFragment fragment);

        void formStatusChanged(boolean isComplete);
    }

    /**
     * Notified on triggerAttach and on every resume.
     */
    public interface AttachListener {
        void onAttach(BaseFragment fragment);
    }
}
