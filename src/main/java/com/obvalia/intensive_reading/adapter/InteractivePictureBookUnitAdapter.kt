/*
 * Lists units with the label "Unit n" and styles each one from its model's isSelected flag. A tap
 * sets isSelected on every model so that only the tapped one is true. It then refreshes the list
 * and posts a kUnit Event carrying the tapped position to the default EventBus. Listeners get only
 * the index and must look the unit up themselves.
 */
package com.obvalia.intensive_reading.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvalia.intensive_reading.InteractivePictureBookHomepageActivity
import com.obvalia.intensive_reading.R
import com.obvalia.intensive_reading.model.InteractivePictureBookRecordUnitModel
import com.obvalia.utils.Event
import de.greenrobot.event.EventBus

class InteractivePictureBookUnitAdapter(
    private val mContext: InteractivePictureBookHomepageActivity,
    units: ArrayList<InteractivePictureBookRecordUnitModel>
) :
    RecyclerView.Adapter<UnitViewHolder>() {

    enum class EventType {
        kUnit
    }

    private var mUnits = ArrayList<InteractivePictureBookRecordUnitModel>()

    /**
     * Keeps the caller's list itself rather than a copy; only setUnits copies it later.
     */
    init {
        mUnits = units
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
        val unitView: View =
            LayoutInflater.from(mContext).inflate(
                R.layout.intensive_reading_view_item_interactive_picture_book_unit,
                parent,
                false
            )

        val txtUnit: TextView = unitView.findViewById(R.id.txt_unit)
        val imgUnitSelected: ImageView = unitView.findViewById(R.id.img_unit_selected)

        return UnitViewHolder(unitView, txtUnit, imgUnitSelected)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        val unitModel = mUnits[position]

        if (unitModel.isSelected) {
            holder.unit.background =
                mContext.resources.getDrawable(R.drawable.bg_corner_cef4ff_8)
            holder.unitSelected.visibility = View.VISIBLE
            holder.unit.setTextColor(mContext.resources.getColor(R.color.c_23cfff))
        } else {
            holder.unit.background =
                mContext.resources.getDrawable(R.drawable.bg_corner_f2f5f7_8)
            holder.unitSelected.visibility = View.GONE
            holder.unit.setTextColor(mContext.resources.getColor(R.color.c_555555))
        }
        holder.unit.text = "Unit ${unitModel.unit}"


        // position is the one captured at bind time, not read from the holder when the click
        // happens.
        holder.unit.setOnClickListener {
            if (mUnits.size == 0) {
                return@setOnClickListener
            }

            // For example, with three units and a tap on position 1, the flags become false, true,
            // false; each pass also calls setUnits, which copies the list and asks for a full
            // rebind.
            for (i in 0..mUnits.size - 1) {
                mUnits[i].isSelected = i == position
                setUnits(mUnits)
            }
            val event = Event(EventType.kUnit)
            event.setData(position)
            EventBus.getDefault().post(event)
        }
    }

    override fun getItemCount(): Int {
        return mUnits.size
    }

    /**
     * Copies the outer list, but the model objects stay shared, so flag changes still reach the
     * caller's models.
     */
    fun setUnits(units: ArrayList<InteractivePictureBookRecordUnitModel>) {
        mUnits = ArrayList(units)
        notifyDataSetChanged()
    }

}
