/*
 * Base for signature steps; subclasses supply the file name and the size. saveSignature hashes the
 * image bytes and picks a model provider: either the shared GVeModelProvider or, when
 * isChainedMifs is set, the one stored at the static position in Settings.GVe.CHAINED_MIFS. It
 * drops any earlier attachment with the same file name, then adds a new one carrying the name,
 * hash, SIGNATURE nature and raw bytes. The hosting context must implement OnSignatureListener,
 * which receives the position when the natinf menu item is chosen. position and isChainedMifs are
 * static and shared by every instance.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.model3_4.PieceJointeType;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVePieceJointeModelProvider;
import com.solrelia.lsmobile.apps.utils.photos.PhotoHelpers;
import com.solrelia.lsmobile.global.Settings;

public abstract class SignatureFragment extends BaseFragment
{
    public static String CONTREVENANT_TYPE = "CONTREVENANT";

    public static String AGENT_TYPE = "AGENT";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host without the listener fails immediately with ClassCastException,
        // rather than later at the first menu click.
        if(!(context instanceof OnSignatureListener)) {
            throw new ClassCastException(context.toString()+ " must implement OnSignatureListener");
        }

        this.listener = (OnSignatureListener)context;
    }

    protected abstract String getFileName();
    protected abstract Integer getWidth();
    protected abstract Integer getHeight();

    /**
     * Static, so all signature steps share it. It indexes CHAINED_MIFS in saveSignature when
     * isChainedMifs is true and is the value passed to the listener, so it must be set before
     * either is used.
     */
    static int position;

    public OnSignatureListener listener;

    public interface OnSignatureListener {
        void onInfoActionClick(int position);
    }

    protected void saveSignature(byte[] bytes, String actor)
    {
        String fileName = getFileName();
        String sha256 = PhotoHelpers.getSha256(bytes);

        GVePieceJointeModelProvider pieceJointeModelProvider = GVePieceJointeModelProvider.getInstance();
        pieceJointeModelProvider.reset();

        GVeModelProvider provider = isChainedMifs ?
                (GVeModelProvider)Settings.GVe.CHAINED_MIFS.get(position).get("modeleProvider") :
                GVeModelProvider.getInstance();

        ListWrapper piecesJointes = provider.getPiecesJointes();
        // When the chosen provider has no attachment list, the hash is still computed and the
        // attachment provider reset, but nothing is stored.
        if(piecesJointes != null)
        {
            // Suppression d'une signature précédente
            piecesJointes.remove(new ListWrapper.ListFilter()
            {
                @Override
                public boolean mustSatisfyCondition(RootModelWrapper accessor)
                {
                    String otherFileName = (String)accessor.getChildWrapper("FileName").get();
                    return fileName.equals(otherFileName);
                }
            });

            RootModelWrapper rootModelWrapper = pieceJointeModelProvider.getRoot();

            rootModelWrapper.getChildWrapper("FileName").set(fileName);
            rootModelWrapper.getChildWrapper("SHA256").set(sha256);
            rootModelWrapper.getChildWrapper("Nature").set("SIGNATURE");

            // The root's model is cast to PieceJointeType so the raw image bytes travel with the
            // attachment alongside its SHA-256.
            PieceJointeType pieceJointe = (PieceJointeType)rootModelWrapper.model;
            pieceJointe.bytes = bytes;

            piecesJointes.add(rootModelWrapper);
        }
    }

    @Override
    public boolean canGoBack()
    {
        return false;
    }

    public static boolean isChainedMifs = false;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem cameraButton = menu.findItem(R.id.action_camera);
        cameraButton.setVisible(false);
        if(menu != null) {
            menu.setGroupVisible(R.id.menu_gve_pv_cancel_group, true);
        }

        MenuItem itemChainedMifs = menu.findItem(R.id.action_chained_mifs);
        if(itemChainedMifs != null) {
            // The chained-MIF action is hidden once CHAINED_MIFS has entries and left as inflated
            // otherwise.
            if(!Settings.GVe.CHAINED_MIFS.isEmpty()) {
                itemChainedMifs.setVisible(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_natinf)
        {
            listener.onInfoActionClick(position);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * setRectToRect with CENTER applies one uniform scale, so the image fits a maxSize square with
     * its aspect ratio kept. Both larger and smaller images are rescaled: 800x400 with maxSize 200
     * gives 200x100, and 100x50 also gives 200x100.
     */
    protected Bitmap resizeSign(Bitmap bitmap, int maxSize)
    {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, maxSize, maxSize), Matrix.ScaleToFit.CENTER);

        Bitmap resizedSign = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedSign;
    }
}
