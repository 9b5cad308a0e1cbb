/*
 * Lists place autocomplete predictions, each shown in a PredictionItemView. setPredictions copies
 * the given items into the adapter's own list and redraws every row, so later changes to the
 * caller's list are not seen. A click reports the prediction bound to that row to the current
 * listener.
 */
package app.ui2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.model.AutocompletePrediction

class PredictionAdapter : RecyclerView.Adapter<PredictionAdapter.PredictionViewHolder>() {
    private val predictions = ArrayList<AutocompletePrediction>()
    private var listener: OnPredictionClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PredictionViewHolder {
        return PredictionViewHolder(PredictionItemView(parent.context))
    }

    override fun getItemCount(): Int {
        return predictions.size
    }

    override fun onBindViewHolder(holder: PredictionViewHolder, position: Int) {
        val prediction = predictions[position]
        holder.autocompletePredictionItemView.setData(prediction)
        // The lambda captures the prediction at bind time and is replaced on each rebind, so a
        // recycled view reports the prediction it now shows.
        holder.autocompletePredictionItemView.setOnClickListener {
            listener?.onClick(prediction)
        }
    }

    fun setPredictions(items: List<AutocompletePrediction>) {
        this.predictions.clear()
        this.predictions.addAll(items)
        // This refreshes the whole list at once, with no per-item change animations.
        notifyDataSetChanged()
    }

    /**
     * Passing null clears the listener, and clicks are then ignored.
     */
    fun setOnPredictionClickListener(listener: OnPredictionClickListener?) {
        this.listener = listener
    }

    class PredictionViewHolder(val autocompletePredictionItemView: PredictionItemView) :
            RecyclerView.ViewHolder(autocompletePredictionItemView)

    interface OnPredictionClickListener {
        fun onClick(prediction: AutocompletePrediction)
    }
}
