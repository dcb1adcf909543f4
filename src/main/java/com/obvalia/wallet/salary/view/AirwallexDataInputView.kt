/*
 * Backs one editable field of a dynamic form. setAirwallexData takes a rule, then fills in the
 * title, hint and input type, and compiles the rule's regex into a pattern held by the view.
 * validateInput checks the trimmed text against that pattern and shows the rule's tip message as a
 * toast if the check fails. getInputData returns the rule id, the trimmed text and the regex as
 * one JSON object. Call setAirwallexData first, because until then the pattern is null and
 * validateInput always returns false.
 */
package com.obvalia.wallet.salary.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.wallet.R
import com.obvalia.wallet.databinding.SettingsViewAirwallexDataInputBinding
import com.obvalia.wallet.salary.model.AirewallexRule
import java.util.regex.Pattern
import org.json.JSONObject

class AirwallexDataInputView : FrameLayout {

    private var binding: SettingsViewAirwallexDataInputBinding? = null

    private var rule: AirewallexRule? = null
    private var pattern: Pattern? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle, 0) {
        inflateBinding()
    }

    private fun inflateBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.settings_view_airwallex_data_input,
            this,
            true
        )
    }

    fun validateInput(): Boolean {
        val value = binding?.airwallexDataEditText?.editableText?.toString()?.trim()
        // find() passes if any part of the text matches, not only the whole text, unless the regex
        // is anchored. For example, regex \d{4} accepts "ab12345" because find locates "1234". A
        // null pattern or a null value gives false.
        val result = value != null && pattern?.matcher(value)?.find() == true
        if (!result) {
            RendavelToastUtils.instance.showLongToast(rule?.tipMessage)
        }
        return result
    }

    fun getInputData(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("id", rule?.id)
        // This is the same trimmed text that validateInput checked, so the sent value matches the
        // validated one.
        jsonObject.put("value",binding?.airwallexDataEditText?.editableText?.toString()?.trim())
        jsonObject.put("regex", rule?.regex)
        return jsonObject
    }

    fun setAirwallexData(airwallexData: AirewallexRule) {
        this.rule = airwallexData
        // The pattern is compiled once here and reused by every validateInput call. A malformed
        // regex throws PatternSyntaxException at this point.
        pattern = Pattern.compile(airwallexData.regex)
        binding?.airwallexTitleText?.text = airwallexData.title
        binding?.airwallexDataEditText?.setHint(airwallexData.hint)
        // Only the exact string "number" changes the keyboard. Any other inputType value keeps the
        // layout's default.
        if ("number" == airwallexData.inputType) {
            binding?.airwallexDataEditText?.inputType = InputType.TYPE_CLASS_NUMBER
        }
    }
}
