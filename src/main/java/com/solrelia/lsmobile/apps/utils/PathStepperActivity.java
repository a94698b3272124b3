/*
 * Runs a multi-step form inside one activity. Each step is a BaseFragment shown in
 * R.id.frame_container, and the step order comes from a BaseFragmentPath supplied by the subclass.
 * Going forward, a click on the bottom NavigationBar calls loadNextFragment(); the current step's
 * beforeNext() may veto, otherwise the path's next step is loaded or the activity finishes with
 * RESULT_OK. Going back pops the fragment back stack, or finishes with RESULT_CANCELED.
 * currentStep is the shared state: whenever it changes, listeners are re-attached so the step can
 * retitle the screen, enable the bar and report itself. While ChainedMifsDataSource has entries,
 * the bar text and click follow the first entry's next-step name instead of the path.
 */
package com.solrelia.lsmobile.apps.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.navigation.NavigationBar;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.ChainedMifsDataSource;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fve.FVeModelProvider;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.AgentSignatureFragment;
import com.solrelia.lsmobile.apps.gve.steps.ChainedMifsResumeSignature;
import com.solrelia.lsmobile.apps.gve.steps.ContrevenantSignatureFragment;
import com.solrelia.lsmobile.apps.gve.steps.MifGenerationFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.chainedMifs.models.ChainedMifsSignatureStepModels;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;
import com.solrelia.lsmobile.utils.camera.CameraActivity;
import com.solrelia.lsmobile.utils.misc.BadgeUtils;

import java.util.Date;
import java.util.List;

public abstract class PathStepperActivity extends AbstractLSMobileActivity {

    // ********************************************************************************************************************
    // ************************** CONSTANTS *******************************************************************
    // ****************************************************************************************************
    public static final String POSITION = "position";

    public static final String IS_CHAINED_MIFS = "isChainedMifs";

    /**
     * Identifies the hosting app. getGalleryAccessor uses it to pick a model provider, and
     * getApp(String) maps names back to values.
     */
    public enum App {
        UNKNOWN,
        GVE,
        GVS,
        RMCE,
        FVE,
        BYLAWS,
        GVF
    }

    // ********************************************************************************************************************
    // ************************** FIELDS *******************************************************************
    // ****************************************************************************************************
    private BaseFragment currentStep;
    /**
     * Assigned once in onCreate from getPath(). Every lookup of the following step goes through
     * this instance.
     */
    public BaseFragmentPath path;
    private NavigationBar navigationBar;

    // ********************************************************************************************************************
    // ************************** DEPENDENCY GETTER & SETTER *******************************************************************
    // ****************************************************************************************************
    public BaseFragment getCurrentStep() {
        return currentStep;
    }

    /**
     * Null unless the launching intent had extras. In that case it holds the "_id" int, which is 0
     * if the key is absent, and both finishSuccess and finishCancel echo it back.
     */
    private Integer myId = null;

    // ********************************************************************************************************************
    // ************************** ACTIVITY LIFECYCLE *******************************************************************
    // ****************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path_stepper);

        if(getIntent().getExtras()!= null) {
            myId = getIntent().getExtras().getInt("_id");
        }

        // getFirstFragment calls getPath() again rather than reading this field.
        path = getPath();

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Must follow setContentView, because it looks up R.id.bottom_bar in the inflated layout.
        setOnClickNavigationBar();

        // Step
        if (savedInstanceState == null) {
            // A fresh launch shows the first step. If there is no path or first step, nothing is
            // loaded and currentStep stays null.
            loadFragment(getFirstFragment());
        } else {
            // After recreation the fragment manager has already restored the shown step. The code
            // only picks it up again and re-registers this activity's listener instead of loading
            // a new fragment.
            currentStep = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
            addEventsOnStep(currentStep);
        }
    }

    @Override
    protected void reopenCurrentAppForNewUser() {
        // Switching user abandons the form and returns RESULT_CANCELED with the stored id.
        finishCancel();
    }

    // ********************************************************************************************************************
    // ************************** PATH NAVIGATOR *******************************************************************
    // ****************************************************************************************************
    public abstract App getApp();

    protected abstract BaseFragmentPath getPath();

    /**
     * Rebuilds the path and then refreshes the bar text, since the step after the current one may
     * have changed.
     */
    public void recomputePath() {
        path.recompute();
        changeTextNextStep();
    }

    /**
     * The current step's beforeNext() may veto; only a true result advances.
     */
    public void loadNextFragment() {
        if (currentStep.beforeNext()) {
            forceLoadNextFragment();
        }
    }

    /**
     * Skips the step's veto but still runs the activity's beforeNext() hook. The path is looked up
     * by the current fragment's class. For example, on a path A then B, calling this from B finds
     * no step after it and finishes with RESULT_OK.
     */
    public void forceLoadNextFragment() {
        beforeNext();

        if (path.getStepAfter(currentStep.getClass()) == null) {
            finishSuccess();
        } else {
            loadFragment(path.getStepAfter(currentStep.getClass()));
        }
    }

    /**
     * Reflection needs a public no-argument constructor. If instantiation fails, the trace is
     * printed and the null fragment is ignored, so the screen stays on the current step.
     */
    public void loadFragment(@NonNull Class<? extends BaseFragment> fragmentClass, Bundle b) {
        BaseFragment fragment = null;
        try {
            fragment = fragmentClass.newInstance();
            fragment.setArguments(b);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }

        loadFragment(fragment);
    }

    public void loadFragment(@NonNull Class<? extends BaseFragment> fragmentClass) {
        BaseFragment fragment = null;
        try {
            fragment = fragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }

        loadFragment(fragment);
    }

    /**
     * currentStep is set and hooked before the transaction, which runs asynchronously after
     * commit(), so the step's attach callback finds its listener already in place. Every step,
     * including the first, goes onto the back stack, and forceOnBackPressed counts on this.
     */
    private void loadFragment(BaseFragment fragment) {
        if (fragment == null) return;
        currentStep = fragment;
        addEventsOnStep(currentStep);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Same as loadFragment, exposed for steps that open a linked screen. It also goes onto the
     * back stack.
     */
    public void openLinkFragment(Class<? extends BaseFragment> aClass) {
        loadFragment(aClass);
    }

    public void openLinkFragment(Class<? extends BaseFragment> aClass, Bundle b) {
        loadFragment(aClass, b);
    }

    @Override
    public void onBackPressed() {
        // currentStep is null only when no step was ever loaded, so back just cancels.
        if (currentStep == null) {
            finishCancel();
        } else if (currentStep.canGoBack() && currentStep.beforeReturn()) {
            forceOnBackPressed();
        }
    }

    public void forceOnBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The first step is itself a back-stack entry, so popping the last entry would leave an
        // empty container. For example, after steps A and B the count is 2: back returns to A, and
        // the next back finishes the activity.
        if (fm.getBackStackEntryCount() > 1) {
            // The immediate pop makes the restored fragment visible to findFragmentById on the
            // next line.
            fm.popBackStackImmediate();

            currentStep = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
            addEventsOnStep(currentStep);

            // Re-setting the step refreshes the bar text and visibility for the step now shown.
            setCurrentStep(currentStep);
        } else {
            finishCancel();
        }
    }

    // ********************************************************************************************************************
    // ************************** ON SELECT MENU ITEMS *******************************************************************
    // ****************************************************************************************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same veto and back-stack logic as the hardware back
        // key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // ********************************************************************************************************************
    // ************************** LISTENERS *******************************************************************
    // ****************************************************************************************************
    private BaseFragment getFirstFragment() {
        // A null path gives no first step, which loadFragment ignores.
        if (getPath() == null) {
            return null;
        }
        return getPath().getFirstStep();
    }

    /**
     * Empty hook that subclasses override. It runs before every forward move, forced or not.
     */
    protected void beforeNext() {

    }

    public void setCurrentStep(BaseFragment currentStep) {
        this.currentStep = currentStep;
        changeTextNextStep();
    }

    /**
     * Requires both path and currentStep to be set. In chained mode the text depends on the first
     * entry's next-step name: "contrevenant" shows the agent-signature title, "summary" shows the
     * resume title, and any other name leaves the text unchanged. Otherwise the bar shows "done"
     * on the last step and the next step's title elsewhere.
     */
    private void changeTextNextStep() {
        BaseFragment nextStep = path.getStepAfter(currentStep.getClass());

        boolean isLastStep = (nextStep == null);

        // Visibility is re-applied on every step change, so a step that hides the bar does not
        // leave it hidden for the next one.
        hideNavigationBar(currentStep.hideNavigationBar());

        List<ChainedMifsSignatureStepModels> chainedMifsSignatureStepModelsList = getChainedMifsModels();

        if(!chainedMifsSignatureStepModelsList.isEmpty()){
            String stepName = chainedMifsSignatureStepModelsList.get(0).getNextStep();

            if(stepName != null){
                if(stepName.equals("contrevenant")){
                    setNavigationText(getResources().getString(R.string.gve_title_signature_agent));
                }else if(stepName.equals("summary")){
                    setNavigationText(getResources().getString(R.string.chained_mif_resume_information));
                }
            }
        }else{
            if(isLastStep){
                setNavigationText(getString(R.string.title_done));
            } else if(nextStep != null){
                setNavigationText(nextStep.getTitle());
            } else {
                setNavigationText("-");
            }
        }

    }

    /**
     * Sets the action bar title, then calls setMode().
     */
    protected void setTitle(String title) {
        getSupportActionBar().setTitle(title);
        setMode();
    }

    // ********************************************************************************************************************
    // ************************** NAVIGATION BAR *******************************************************************
    // ****************************************************************************************************

    /**
     * Enables or disables the navigation bar.
     *
     * @param ok
     */
    public void enableNavigationBar(boolean ok) {
        // navigationBar is assigned only when useNavBar() is true, which is why every bar method
        // repeats this guard.
        if (useNavBar()) {
            navigationBar.setEnabled(ok);
        }
    }

    protected abstract boolean useNavBar();

    public void setNavigationText(String text) {
        if(useNavBar()) {
            navigationBar.setText(text);
        }
    }

    public void hideNavigationBar(boolean hide){
        if(useNavBar()){
            if(hide){
                navigationBar.setVisibility(View.GONE);
            } else{
                navigationBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnClickNavigationBar() {
        if(useNavBar()) {
            navigationBar = findViewById(R.id.bottom_bar);
            // The click decides whether to extend the path before advancing, using the same first
            // chained entry that changeTextNextStep uses for the label.
            navigationBar.setOnClickListener((view) -> {
                List<ChainedMifsSignatureStepModels> chainedMifsSignatureStepModelsList = getChainedMifsModels();

                if(!chainedMifsSignatureStepModelsList.isEmpty()){
                    String stepName = chainedMifsSignatureStepModelsList.get(0).getNextStep();

                    if(stepName.equals("contrevenant")){
                        // The path is rebuilt before the two signature steps are appended, so they
                        // follow the recomputed order.
                        path.recompute();
                        path.addStep(new BaseFragmentStep(ContrevenantSignatureFragment.class));
                        path.addStep(new BaseFragmentStep(AgentSignatureFragment.class));
                        loadNextFragment();

                    } else if(stepName.equals("summary")){
                        // Steps are appended to the current path without a recompute, before
                        // advancing, so the next lookup can reach them.
                        path.addStep(new BaseFragmentStep(ChainedMifsResumeSignature.class));
                        path.addStep(new BaseFragmentStep(MifGenerationFragment.class));
                        loadNextFragment();
                    }
                }else{
                    // Without chained entries, the click is a normal advance with the step's veto.
                    loadNextFragment();
                }});
        }
    }

    private List<ChainedMifsSignatureStepModels> getChainedMifsModels(){
        return ChainedMifsDataSource.getAll();
    }

    public boolean showInfoInActionBar() {
        return false;
    }


    /**
     * Connects the step's callbacks to this activity: attach makes it the current step, a title
     * change retitles the screen, and a form-status change enables or disables the bar. A null
     * step is ignored.
     */
    private void addEventsOnStep(BaseFragment currentStep) {
        if(currentStep == null) return;

        currentStep.setOnNextStepChangeListener(new BaseFragment.OnNextStepChangeListener() {
            @Override
            public void stepHasBeenAttached(BaseFragment baseFragment) {
                // This is how a step that has just been attached or restored becomes currentStep
                // and refreshes the bar text.
                setCurrentStep(baseFragment);
            }

            @Override
            public void titleChanged(String newTitle) {
                PathStepperActivity.this.setTitle(newTitle);
            }

            @Override
            public void formStatusChanged(boolean ok) {
                enableNavigationBar(ok);
            }
        });
    }



    /**
     * RESULT_OK is returned with the launching "_id" when one was given, so the caller can tell
     * which record finished.
     */
    public void finishSuccess() {
        Intent returnIntent = new Intent();

        if(myId != null) {
            Bundle b = new Bundle();
            b.putInt("_id", myId);
            returnIntent.putExtras(b);
        }

        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Mirrors finishSuccess but returns RESULT_CANCELED.
     */
    public void finishCancel() {
        Intent returnIntent = new Intent();

        if(myId != null) {
            Bundle b = new Bundle();
            b.putInt("_id", myId);
            returnIntent.putExtras(b);
        }

        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Only GVE, GVS, RMCE and FVE have a gallery; UNKNOWN, BYLAWS and GVF return null.
     */
    public ListWrapper getGalleryAccessor() {
        if (getApp().equals(App.GVE)) {
            return GVeModelProvider.getInstance().getGallery();
        } else if (getApp().equals(App.GVS)) {
            return FPSModelProvider.getInstance().getGallery();
        } else if (getApp().equals(App.RMCE)) {
            return MCeModelProvider.getInstance().getGallery();
        } else if (getApp().equals(App.FVE)) {
            return FVeModelProvider.getInstance().getGallery();
        }
        return null;
    }

    protected void dispatchTakePictureIntent() {
        startActivity(CameraActivity.newInstance(getApplicationContext(), getApp(), false));
    }

    protected String savePictureDateString() {
        return FormatDate.dateToHumanReadableDateTime(new Date());
    }

    /**
     * Draws a number badge on the photo icon inside a rectangle inset by width divided by 2.2.
     */
    public Bitmap getPhotoIconWithNumber(String number) {
        Bitmap icon = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.ic_action_photo);

        //Setup the text rect position
        Point baseTextPosTL = new Point();
        baseTextPosTL.y = baseTextPosTL.x = (int) (icon.getWidth() / 2.2f);

        Point baseTextPosBR = new Point();
        baseTextPosBR.x = icon.getWidth() - (int) (icon.getWidth() / 2.2f);
        // For a 48-pixel square icon, 48 / 2.2 truncates to 21, so the top-left is (21,21) and the
        // bottom-right is (27,22). The extra 5 pixels raise the bottom edge.
        baseTextPosBR.y = icon.getWidth() - (int) (icon.getHeight() / 2.2f) - 5;

        return BadgeUtils.addRoundedBadge(this, icon,
                number, baseTextPosTL, baseTextPosBR);
    }

    public Bitmap getChainedMifsIconWithNumber(String number){
        Bitmap icon = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.ic_repeat);

        //Setup the text rect position
        Point baseTextPosTL = new Point();
        baseTextPosTL.y = baseTextPosTL.x = (int) (icon.getWidth() / 2.2f);

        Point baseTextPosBR = new Point();
        baseTextPosBR.x = icon.getWidth() - (int) (icon.getWidth() / 2.2f);
        // Same rectangle as the photo icon without the 5-pixel lift: a 48-pixel square icon gives
        // a bottom-right of (27,27).
        baseTextPosBR.y = icon.getWidth() - (int) (icon.getHeight() / 2.2f);

        return BadgeUtils.addRoundedBadge(this, icon,
                number, baseTextPosTL, baseTextPosBR);
    }

    /**
     * Compares exactly and case-sensitively against enum names. Null, "BYLAWS" and any other
     * string give UNKNOWN.
     */
    public App getApp(String name){
        if (name == null) {
            return PathStepperActivity.App.UNKNOWN;
        }

        if (name.equals(PathStepperActivity.App.GVE.name())) {
            return PathStepperActivity.App.GVE;
        } else if (name.equals(PathStepperActivity.App.GVS.name())) {
            return PathStepperActivity.App.GVS;
        } else if (name.equals(PathStepperActivity.App.RMCE.name())) {
            return PathStepperActivity.App.RMCE;
        } else if (name.equals(PathStepperActivity.App.FVE.name())) {
            return PathStepperActivity.App.FVE;
        }else if (name.equals(App.GVF.name())) {
            return App.GVF;
        }

        return PathStepperActivity.App.UNKNOWN;
    }
}
