/*
 * Lists the apps that need an update and installs them one after another through the system
 * installer. The app list is loaded on create, and the screen closes at once when there is none.
 * mCptInstall points at the current app. Each installer result with request code 1 moves it
 * forward and launches the next install, and after the last one onResume closes the screen. On API
 * 24 and above the APK is passed as a content URI. Below that it is first copied into a folder on
 * external storage and opened with a file URI, and removeUpdateFiles deletes that folder.
 */
package com.solrelia.lsmobile.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.security.FileProvider;
import com.solrelia.lsmobile.utils.update.models.other.AppListInfos;
import com.solrelia.lsmobile.utils.update.utils.PackageOtherFiles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class SystemUpdateActivity extends AppCompatActivity {

    private Button updateButton;
    private TextView updateInfo;
    private TextView errorText;
    private static final String PATH_INSTALL_APPS = Environment.getExternalStorageDirectory() + "/Documents/Logitud/.Apps";
    /**
     * Index of the app being installed. It only grows, in onActivityResult.
     */
    private Integer mCptInstall = 0;
    private List<AppListInfos> appsToUpdate;
    /**
     * Set after the last installer result and read by onResume to leave the screen.
     */
    private boolean isFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_update);

        updateButton = findViewById(R.id.updateButton);
        updateInfo = findViewById(R.id.updateInfo);
        errorText = findViewById(R.id.errorText);
        appsToUpdate = PackageOtherFiles.getAllAppsToUpdate();
        if (appsToUpdate == null || appsToUpdate.isEmpty()) {
            finish();
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (AppListInfos app : appsToUpdate) {
            // Entries without an apkName are left out of this list but are still installed in
            // turn.
            if (app.apkName != null) {
                builder.append(app.apkName + "\n");
            }
        }

        updateInfo.setText(builder.toString());
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApk();
            }
        });
    }

    /**
     * Dispatches on API level. Any failure shows an error and leaves mCptInstall unchanged, so the
     * next tap retries the same app.
     */
    private void installApk() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installUpdateApkAfter24();
            } else {
                installUpdateBefore24();
            }

        } catch (Exception e) {
            e.printStackTrace();
            errorText.setText("Mise à jour non trouvée");
        }
    }

    private void installUpdateApkAfter24() throws FileNotFoundException {
        String apkPackageName = this.appsToUpdate.get(mCptInstall).apkName;
        String fileName = appsToUpdate.get(mCptInstall).fileName;

        // The URI points at fileName/apkName. The read grant lets the installer open it.
        Uri uri = FileProvider.getUriForUpdateApk(LSMobileApplication.getContext(), fileName + "/" + apkPackageName);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }

    private void installUpdateBefore24() throws FileNotFoundException {
        String apkPackageName = this.appsToUpdate.get(mCptInstall).apkName;
        String fileName = appsToUpdate.get(mCptInstall).fileName;

        String path = FileProvider.getFileFor(LSMobileApplication.getContext(), "systemUpdate/" + fileName, apkPackageName).getPath();

        // Copier l'apk de la MAJ dans le dossier d'installation.
        checkAppDir();
        // A failed copy is only logged. The existence check below then throws, and installApk
        // reports it.
        try {
            copyFile(path, PATH_INSTALL_APPS + "/" + apkPackageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File pathFile = new File(PATH_INSTALL_APPS + "/" + apkPackageName);

        if (!pathFile.exists()) {
            throw new FileNotFoundException("Update file not found at path " + pathFile.getPath());
        }

        Uri uri = Uri.fromFile(pathFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivityForResult(intent, 1);
    }

    private void checkAppDir() {
        File file = new File(PATH_INSTALL_APPS);

        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void copyFile(String sourceFile, String destinationFile) throws IOException {
        FileUtils.copyFile(new File(sourceFile), new File(destinationFile));
    }

    /**
     * Does nothing on API 24 and above, since only older versions copy APKs into this folder.
     */
    public static void removeUpdateFiles() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return;
        }

        File file = new File(PATH_INSTALL_APPS);

        if (!file.exists()) {
            return;
        }

        try {
            // Le dossier contient les apk copiés, le supprimer avec son contenu.
            FileUtils.deleteDirectory(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // resultCode is not checked, so a cancelled install also moves on. With two apps, the
            // first result gives 1 and the second install starts. The second result gives 2, which
            // ends the sequence.
            mCptInstall += 1;
            if (mCptInstall >= this.appsToUpdate.size()) {
                this.finishActivity(5);
                isFinished = true;
            } else {
                installApk();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFinished) {
            // Runs when the installer returns after the last app and closes this screen.
            super.onBackPressed();
        }
    }
}
