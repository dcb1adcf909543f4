/*
 * Shows one saved field read-only. The view inflates its layout into itself, and setAirwallexData
 * puts the field's title into the label. The saved value goes into the edit field's hint, not into
 * its text.
 */
package com.obvalia.wallet.salary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.obvalia.wallet.R
import com.obvalia.wallet.databinding.SettingsViewAirwallexDataOutputBinding
import com.obvalia.wallet.salary.model.AirewallexData

class AirwallexDataOutputView : FrameLayout {

    private var binding: SettingsViewAirwallexDataOutputBinding? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle, 0) {
        inflateBinding()
    }

    private fun inflateBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.settings_view_airwallex_data_output,
            this,
            true
        )
    }

    fun setAirwallexData(airwallexData: AirewallexData) {
        binding?.airwallexOutputTitleText?.text = airwallexData.title
        // Because the value is set as the hint, the field's own text stays empty. Reading the edit
        // text back returns nothing unless the user types.
        binding?.airwallexOutputEditText?.setHint(airwallexData.value)
    }
}
