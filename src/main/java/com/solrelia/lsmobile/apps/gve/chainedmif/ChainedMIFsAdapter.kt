/*
 * Binds a list of MIFModel entries into numbered rows showing the code, the description and a
 * signed or unsigned icon. The adapter hands the same click lambda and dialog flag to every holder
 * it creates. A row click reports the holder's current adapter position back through that lambda,
 * so the caller looks the item up by index in its own list.
 */
package com.solrelia.lsmobile.apps.gve.chainedmif

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solrelia.lsmobile.R

class ChainedMIFsAdapter (
    private val dataSet : ArrayList<MIFModel>,
    private val onClick : (Int) -> Unit,
    private val isFromDialogFragment: Boolean?
) : RecyclerView.Adapter<ChainedMIFsAdapter.MIFViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MIFViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gve_chained_mifs_items, parent, false)
        return MIFViewHolder(view, onClick, isFromDialogFragment)
    }

    override fun onBindViewHolder(holder: MIFViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    class MIFViewHolder(
        val itemView: View,
        val onClick: (Int) -> Unit,
        val isFromDialogFragment: Boolean?
    ) : RecyclerView.ViewHolder(itemView) {

        private val codeTv: TextView
        private val signedIconIv: ImageView
        private val notSignedIconIv: ImageView
        private val deleteIconIv: ImageView

        /**
         * Null until the first bind; row clicks are ignored while it is null.
         */
        private var currentMIFModel: MIFModel? = null

        init {
            codeTv = itemView.findViewById(R.id.chained_mifs_items_title)
            signedIconIv = itemView.findViewById(R.id.chained_mifs_signed)
            notSignedIconIv = itemView.findViewById(R.id.chained_mifs_no_signed)
            deleteIconIv = itemView.findViewById(R.id.chained_mifs_trash)

            itemView.setOnClickListener {
                if (currentMIFModel != null) {
                    // Read at click time rather than stored at bind, so the index follows items
                    // that have shifted; it is RecyclerView.NO_POSITION (-1) if the holder is
                    // being removed.
                    val absolutePosition = bindingAdapterPosition
                    onClick.invoke(absolutePosition)
                }
            }
        }

        fun bind(mifModel : MIFModel) {
            currentMIFModel = mifModel

            // Texte
            val absolutePosition = bindingAdapterPosition

            // Numbered from one: the row at position 0 reads "1. Natinf n° " followed by the code
            // and the description.
            val itemTitle = "${absolutePosition + 1}. Natinf n° ${mifModel.natInfCode} - ${mifModel.natInfDescription}"
            codeTv.text = itemTitle

            // Etat
            if (mifModel.isSigned) {
                signedIconIv.visibility = View.VISIBLE
                notSignedIconIv.visibility = View.GONE
            } else {
                signedIconIv.visibility = View.GONE
                notSignedIconIv.visibility = View.VISIBLE
            }

            // Only true hides the delete icon; false or null leave it as the layout sets it.
            if (isFromDialogFragment == true) {
                deleteIconIv.visibility = View.GONE
            }
        }
    }
}
