/*
 * Shows a fixed list of OrderProduct items, giving each holder an OrderProductItemView built in
 * code and filling it by position.
 */
package orders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.OrderProduct

class OrderProductAdapter(private val items: List<OrderProduct>) :
    RecyclerView.Adapter<OrderProductAdapter.OrderProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderProductViewHolder {
        val view = OrderProductItemView(parent.context)
        return OrderProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderProductViewHolder, position: Int) {
        // Holders are recycled, so setData must overwrite every field it shows, or data from an
        // earlier item stays visible.
        holder.orderProductItemView.setData(items[position])
    }

    override fun getItemCount(): Int = items.size

    class OrderProductViewHolder(val orderProductItemView: OrderProductItemView) :
        RecyclerView.ViewHolder(orderProductItemView)
}
