/*
 * Lists filters by name and highlights the one picked last. A tap stores the row's position, then
 * builds a GL filter for that entry with FilterRepository.createGlFilter and passes it to the
 * listener. Finally it rebinds every row so that only the tapped one has isSelected set.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowWhiteTextBinding
import listener.FilterSelectListener
import filter.FilterRepository

class FilterAdapter(
    val context: Context,
    private val values: List<FilterRepository>,
    val filterSelectionListener: FilterSelectListener
) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    /**
     * -1 matches no row, so nothing is highlighted until the first tap.
     */
    var selectedPosition = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val binding =
            RowWhiteTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return FilterViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(values[position], position)
    }

    inner class FilterViewHolder(private val binding: RowWhiteTextBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(filterType: FilterRepository, position: Int) {
            binding.text.text = filterType.name
            // This is assigned true or false on every bind, so a recycled view never carries an
            // old highlight.
            binding.text.isSelected = selectedPosition == position

            itemView.setOnClickListener {
                // The position is stored before notifyDataSetChanged, so the rebind highlights the
                // new row and clears the previous one.
                selectedPosition = position
                filterSelectionListener.onFilterSelected(
                    FilterRepository.createGlFilter(
                        filterType,
                        context
                    )
                )

                notifyDataSetChanged()
            }
        }
    }
}
