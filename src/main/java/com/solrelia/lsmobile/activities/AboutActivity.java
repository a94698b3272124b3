/*
 * Base screen for an app's About page: it shows a version row and lets each subclass add its own
 * rows, offers a menu that opens LogsActivity, and has a hidden debug-mode switch. Five quick taps
 * on the version row, each within one second of the last, open a password dialog. A correct
 * password sets the debug flag in Settings and repaints the action bar. While the flag is set, a
 * tap on the same row instead asks to leave debug mode, which resets the flag, restores the bar
 * and calls deleteDebugFiles().
 */
package com.solrelia.lsmobile.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.solrelia.longform.widgets.LSButton;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.views.AboutWidget;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.global.Updater;
import com.solrelia.lsmobile.utils.misc.SHA256;

import java.util.Date;

public abstract class AboutActivity extends AbstractLSMobileActivity
{
    /**
     * Dialogs are kept in fields so their button listeners can dismiss them; both are built
     * non-cancelable, so those buttons are the way to close them.
     */
    private AlertDialog mEnterPopup;
    private AlertDialog mExitPopup;

    /**
     * Uppercase hex digest that isPasswordOk() compares against with an exact, case-sensitive
     * equals.
     */
    private String PASSWORD_HASH = "CCF4C382F1FAAE2DD18EF03668AFE683991A5F6BF62BC0F52F1E4013C7770EED";

    /**
     * Counts quick taps on the version row; mRunnable sets it back to zero once a second passes
     * with no tap.
     */
    private int mDbgCpt = 0;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mDbgCpt = 0 ;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        LinearLayout ll_list_item = (LinearLayout) findViewById(R.id.list_item);

        final AboutWidget aw = new AboutWidget(this, getString(R.string.about_version), Updater.getCurrentVersionName());
        aw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In debug mode a single tap goes straight to the exit dialog and the counter is
                // not touched.
                if( Settings.LSMobile.IS_DEBUG_MODE.value() ){
                    exitDebugMode();
                }
                else{
                    // Cancelling and re-posting the reset restarts the one-second window on every
                    // tap, so taps at 0.0, 0.8, 1.5, 2.3 and 3.0 s reach five, while a 1.2 s gap
                    // clears the count.
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 1000); // Créer un delay en millisecondes
                    mDbgCpt++;
                    if( mDbgCpt >= 5 ){
                        popupPassword();
                    }
                }
            }
        });
        ll_list_item.addView(aw);

        // Called after the version widget is added, so subclass rows appear below it.
        setItems(ll_list_item);
    }

    protected abstract void setItems(LinearLayout ll_list_item);

    /**
     * Splits ANDROID_ID, in upper case, into space-separated groups of nbCaracParSection
     * characters. Example with 4 and "ABCDEF12345" (length 11): i=4 adds "ABCD ", i=8 adds "EF12
     * ", i=11 is not a multiple of 4 and adds the tail from j*4=8, giving "ABCD EF12 345". When
     * the length is a multiple of the section size, the last group is added by the first branch
     * and keeps its trailing space. A section size of 0 throws at i=1 and returns "--", as does
     * any other exception.
     */
    protected String getAndroidIdReadable(int nbCaracParSection){
        try{
            String id = android.provider.Settings.Secure.getString(getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID).toUpperCase();
            if( id == null || id.isEmpty() ) {
                id = "--";
            }
            else{
                int len = id.length();
                String idLisible = "";
                for(int i=0,j=0;i<=len;i++){
                    if(i != 0 && i % nbCaracParSection == 0){
                        idLisible+= id.substring(i-nbCaracParSection, i)+" ";
                        j++;
                    }
                    else if(i >= len)
                    {
                        idLisible+= id.substring(j*nbCaracParSection, len);
                    }
                }
                return idLisible;
            }
        }
        catch(Exception e){
            e.printStackTrace();
            return "--";
        }

        return "--";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Gestion du clic sur l'item HOME
        switch (item.getItemId()) {

            case android.R.id.home:
                // The Up arrow acts like the back button, closing this screen.
                super.onBackPressed();
                return true;
            case R.id.submenu:
                showSubMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected abstract String getLogsType();
    protected abstract String getAppTitle();

    /**
     * Builds the popup from R.menu.logs, anchored to the toolbar submenu item, and renames the
     * app-logs entry with getAppTitle().
     */
    protected void showSubMenu()
    {
        View menuItemView = findViewById(R.id.submenu);
        PopupMenu popup = new PopupMenu(this, menuItemView);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.logs, popup.getMenu());

        // On met a jour le libelle de l'item voir les logs
        popup.getMenu().findItem(R.id.action_show_app_logs).setTitle(getString(R.string.logs_of,getAppTitle()));

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                Bundle bundle = new Bundle();
                Intent intent = new Intent(AboutActivity.this,LogsActivity.class);

                switch (item.getItemId()) {
                    case R.id.action_show_app_logs:

                        // LogsActivity receives the subclass's log type, while the all-logs entry
                        // below sends the fixed "LSMOBILE" mode.
                        bundle.putString("logsMode",getLogsType());
                        bundle.putString("title", getString(R.string.logs_of,getAppTitle()) );
                        intent.putExtras(bundle);
                        startActivity(intent);

                        break;
                    case R.id.action_show_all_logs:
                        bundle.putString("logsMode", "LSMOBILE");
                        bundle.putString("title", getString(R.string.all_logs) );
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        popup.show();
    }

    /**
     * Resetting the counter here means the next popup again needs five fresh taps.
     */
    private void popupPassword(){
        mDbgCpt = 0;
        View layout = LayoutInflater.from(this).inflate(R.layout.popup_password_dgb, null);
        final EditText password = (EditText) layout.findViewById(R.id.passDbg);
        LSButton btnValid = (LSButton) layout.findViewById(R.id.validate);
        LSButton btnCancel = (LSButton) layout.findViewById(R.id.cancel);

        btnValid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( isPasswordOk(password.getText().toString()) )
                {
                    // The dialog closes only on success; a wrong password shows a toast and leaves
                    // it open for another try.
                    enterDebugMode();

                    if( mEnterPopup != null ){
                        mEnterPopup.dismiss();
                    }
                }
                else{
                    Toast.makeText(AboutActivity.this, "Mot de passe invalide", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mEnterPopup != null )
                    mEnterPopup.dismiss();
            }
        });

        mEnterPopup = new AlertDialog.Builder(this)
                .setTitle( getString( R.string.debug_enter_debug_mode_title))
                .setView(layout)
                .setCancelable(false)
                .show();

    }

    private void enterDebugMode(){

        // Set debug mode activated
        Settings.LSMobile.IS_DEBUG_MODE.setValue(true);
        // Stores the entry time as milliseconds since the epoch; exitDebugMode() does not clear
        // it.
        Settings.LSMobile.TIME_ENTER_DEBUG.setValue((new Date()).getTime());

        // The striped background and red title mark debug mode; exitDebugMode() applies the
        // reverse with ActionBarColor and a white title.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.travaux));
        Spannable spannableMenuTitle = new SpannableString(getSupportActionBar().getTitle());
        spannableMenuTitle.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableMenuTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(spannableMenuTitle);

    }

    private boolean isPasswordOk(String password){
        try {
            // Hashes the UTF-8 bytes of the input; any exception during encoding or hashing counts
            // as a wrong password.
            String sha = SHA256.get(password.getBytes("UTF-8"));

            if( sha.equals(PASSWORD_HASH) ){
                return true;
            }
        }
        catch(Exception e){
            return false;
        }

        return false;
    }

    private void exitDebugMode(){

        // Asks for confirmation first; the flag is cleared and debug files deleted only when the
        // validate button is pressed.
        View layout = LayoutInflater.from(this).inflate(R.layout.popup_exit_dbg, null);
        LSButton btnValid = (LSButton) layout.findViewById(R.id.validate);
        LSButton btnCancel = (LSButton) layout.findViewById(R.id.cancel);

        btnValid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop debug mode (reverse)
                Settings.LSMobile.IS_DEBUG_MODE.setValue(false);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBarColor)));

                Spannable spannableMenuTitle = new SpannableString(getSupportActionBar().getTitle());
                spannableMenuTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableMenuTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                getSupportActionBar().setTitle(spannableMenuTitle);

                deleteDebugFiles();

                if( mExitPopup != null){
                    mExitPopup.dismiss();
                }

            }
        });

        btnCancel.setOnClickListener((view) -> {
                if( mExitPopup != null)
                    mExitPopup.dismiss();
        });

        mExitPopup = new AlertDialog.Builder(this)
                .setTitle( getString( R.string.debug_title))
                .setView(layout)
                .setCancelable(false)
                .show();
    }

}
