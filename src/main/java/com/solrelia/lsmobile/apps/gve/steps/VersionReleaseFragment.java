/*
 * Shows a release checklist as HTML in a scrollable text view and asks whether the current run is
 * a version-release test. The answer is stored in the shared Settings field
 * IS_VERSION_RELEASE_TEST: true for yes, false for no. Each of the three buttons then asks the
 * hosting GVeActivity to display NewByCategoryFragment. The checklist is parsed from a constant
 * HTML string each time the view is set up, with the parsing call chosen by the device's Android
 * version.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.os.Build;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.GVeActivity;
import com.solrelia.lsmobile.global.Settings;

public class VersionReleaseFragment extends BaseFragment {

    /**
     * Static HTML source for the checklist. Only its markup (headings, lists, breaks, paragraphs)
     * shapes the rendered layout; the newline characters inside the string are treated as ordinary
     * whitespace by the HTML parser.
     */
    private static final String textinf = "<h1> Check list de sortie de version : </h1>\n" +
            "<br>\n" +
            "<ul>\n" +
            "    <li> Modifier le fichier changeLog.md, prendre exemple sur ce qui est fait. Le changeLog doit\n" +
            "        être en français, pour éviter des erreurs de compréhensions entre l’équipe de dev et de l'équipe de prod \n" +
            "    </li>\n" +
            "    <li> Modifier le fichier release_notes.xml (faites bien attention à échapper les apostrophes\n" +
            "        etc)\n" +
            "    </li>\n" +
            "    <li> Faire une première synchronisation et vérifier que toutes les étapes seront correctement\n" +
            "        passées. Vérifier qu’il ne manque pas d’étapes. Pour se faire, regardez la classe\n" +
            "        SyncService.java au niveau de la ligne 171, l’énum Référential. Cette énum indique ce dont\n" +
            "        chaque application a besoin pour fonctionner, en gros les étapes de synchronisation\n" +
            "        nécessaires. SOYEZ TRÈS PRUDENT AVEC CETTE PARTIE\n" +
            "    </li>\n" +
            "    <li>Supprimer entièrement l’application, réinstaller et refaite toute les étapes d’appairage, de\n" +
            "        synchronisation, utiliser le repo https://services.vendor.example/demo-salon/repository/\n" +
            "    </li>\n" +
            "    <li>Une fois que toutes les étapes de Synchro seront correctement validées, il convient de tester\n" +
            "        chaque application, voir la liste ci-dessus.\n" +
            "    </li>\n" +
            "</ul>\n" +
            "<br>\n" +
            "<h2>GVe</h2>\n" +
            "<br>\n" +
            "<ul>\n" +
            "    <li> Faire plusieurs mifs, essayez vraiment de tester tout les cas de figure, comme faire des\n" +
            "        mifs d’alcoolémie, PRENDRE DES PHTOS. Envoyer le mifs de 2 façon une fois avec une\n" +
            "        connexion internet une autre fois sans la connexion internet. Une fois que le mif a été\n" +
            "        envoyé au niveau de la page d’accueil, on peut se rendre dans le burger menu -> Infraction\n" +
            "        saisies et vérifier que tout semble cohérent. Dans le cas de mifs envoyés sans connexion\n" +
            "        internet on pourra se rendre au niveau de la page d’accueil dans le burger menu -> Relevés à\n" +
            "        traiter.\n" +
            "    </li>\n" +
            "    <li>\n" +
            "        On peut aussi dans certains cas tester la conformité du xml produit par l’application avec\n" +
            "        le commonvao.xsd.\n" +
            "    </li>\n" +
            "\n" +
            "    <li> Changer les droits au niveau du repo, retirer les droits GVs par exemple</li>\n" +
            "</ul>\n" +
            "<br>\n" +
            "<h2>GVs</h2>\n" +
            "<br>\n" +
            "<ul>\n" +
            "    <li>\n" +
            "        Comme dans GVe il est vraiment important de tester chaque fonctionnement de l’application,\n" +
            "        prise de photo etc. Ne pas oublier aussi de tester l’impression de ticket et la prise de\n" +
            "        photo post impression ticket ( lorsque cette fonctionnalité est activée )\n" +
            "    </li>\n" +
            "</ul>\n" +
            "\n" +
            "<br>\n" +
            "<h2>Création du Tag</h2>\n" +
            "<br>\n" +
            "<p> Une fois que tout semble ok, on peut taguer au niveau de gitlab la nouvelle version à partir de la branche de Prod (master). Une fois la\n" +
            "    version taguée, il convient de télécharger la version release générée après le build du CI et de\n" +
            "    refaire l’ensemble des tests décrits ci dessus </p>";

    @Override
    protected int getLayout() {
        // The layout must contain every id looked up in setupView, otherwise findViewById returns
        // null and the listener and text calls below throw a NullPointerException.
        return R.layout.lsmobile_version_release_fragment;
    }

    @Override
    protected void setupView(View rootView) {
        // The views are final locals so the click lambdas below can capture them; each lambda
        // stays bound to this rootView's widgets.
        final TextView askRelease = rootView.findViewById(R.id.version_release_question);
        final TextView releaseInformation = rootView.findViewById(R.id.release_informations);
        final Button    yesButton = rootView.findViewById(R.id.version_release_yes_button);
        final Button    noButton  = rootView.findViewById(R.id.version_release_no_button);
        final Button    release = rootView.findViewById(R.id.version_release_next_button);
        final LinearLayout  releaseLayout = rootView.findViewById(R.id.version_release_layout_button);

        // Yes hides the question and its button row, reveals the checklist and the next button,
        // marks the run as a release test and then navigates straight on.
        yesButton.setOnClickListener(yes -> {
            release.setVisibility(View.VISIBLE);
            releaseInformation.setVisibility(View.VISIBLE);
            release.setVisibility(View.VISIBLE);
            releaseLayout.setVisibility(View.GONE);
            askRelease.setVisibility(View.GONE);
            Settings.LSMobile.IS_VERSION_RELEASE_TEST = true;
            ((GVeActivity) (getActivity())).displayFragment(NewByCategoryFragment.class);
        });

        // No leaves the views as they are and clears the flag, so a true value left by an earlier
        // yes is reset before navigating.
        noButton.setOnClickListener(no -> {
            Settings.LSMobile.IS_VERSION_RELEASE_TEST = false;
            ((GVeActivity) (getActivity())).displayFragment(NewByCategoryFragment.class);

        });

        // Next only navigates and does not touch the flag, so whatever value yes or no last stored
        // is kept for the following screens.
        release.setOnClickListener(next -> {
            ((GVeActivity) (getActivity())).displayFragment(NewByCategoryFragment.class);
        });
        // The two-argument Html.fromHtml and FROM_HTML_MODE_COMPACT exist only from API 24
        // (Nougat), so older devices fall back to the single-argument form. In compact mode, block
        // elements such as headings and list items are separated by single line breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            releaseInformation.setText(Html.fromHtml(textinf, Html.FROM_HTML_MODE_COMPACT));
        } else {
            releaseInformation.setText(Html.fromHtml(textinf));
        }
        // Lets the TextView scroll its own text by touch when the checklist is taller than the
        // view, without needing a surrounding ScrollView.
        releaseInformation.setMovementMethod(new ScrollingMovementMethod());
    }

}
