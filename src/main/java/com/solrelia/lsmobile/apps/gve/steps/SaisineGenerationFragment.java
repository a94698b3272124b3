/*
 * Starts a smart-card sign-in with LoginActivity as soon as the view is set up. A successful
 * result triggers a SaisineSaveTask: a save without an exception moves to the next step, while a
 * failure shows an alert whose OK cancels the flow. A cancelled sign-in cancels the flow directly.
 * Going back is refused and the navigation bar is hidden, so the step is left only through these
 * outcomes.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.LoginActivity;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.SaisineSaveTask;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class SaisineGenerationFragment extends BaseFragment
{
    @Override
    protected void setupView(View view)
    {
        // The extras select the GVE context, ask for submission, force the smart card and keep the
        // current session. Because this runs in setupView, each rebuild of the view starts a new
        // sign-in request.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("softwareContext", "lsmobile-context-gve");
        intent.putExtra("submit", true);
        intent.putExtra("forceSmartCard", true);
        intent.putExtra("forceLogout", false);
        startActivityForResult(intent, REQUEST_SIGN);
    }

    /**
     * Request code shared by the launch in setupView and the check in onActivityResult.
     */
    static final int REQUEST_SIGN = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == REQUEST_SIGN)
        {
            // Result codes other than OK and CANCELED fall through without action, leaving the
            // step on screen.
            if(resultCode == Activity.RESULT_OK)
            {
                // Sauvegarde de la saisine
                SaisineSaveTask task = new SaisineSaveTask()
                {
                    @Override
                    protected void onPostExecute(Exception exception)
                    {
                        // A non-null exception marks a failed save. Its localized message is
                        // shown, and only pressing OK cancels the flow; a null exception advances
                        // with next().
                        if(exception != null)
                        {
                            new AlertDialog.Builder(SaisineGenerationFragment.this.getActivity())
                                    .setIconAttribute(android.R.attr.alertDialogIcon)
                                    .setTitle(R.string.gve_title_mif_generation_failed)
                                    .setMessage(exception.getLocalizedMessage())
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton)
                                        {
                                            SaisineGenerationFragment.this.cancel();
                                        }
                                    })
                                    .show();
                        }
                        else
                        {
                            next();
                        }
                    }
                };

                task.execute();
            }
            else if(resultCode == Activity.RESULT_CANCELED)
            {
                cancel();
            }
        }
    }

    @Override
    public String getTitle()
    {
        return LSMobileApplication.i18n(R.string.gve_title_saisine_generation);
    }

    /**
     * Returning false keeps the user from leaving while the sign-in and save are in progress.
     */
    @Override
    public boolean canGoBack()
    {
        return false;
    }

    @Override
    protected int getLayout()
    {
        return R.layout.gve_confirmation;
    }

    @Override
    public boolean hideNavigationBar()
    {
        return true;
    }

    @Override
    protected boolean showNatInfCodeInActionBar()
    {
        return false;
    }
}
