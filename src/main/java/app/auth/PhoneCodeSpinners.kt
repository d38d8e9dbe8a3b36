@file:JvmName("PhoneCodeSpinners")

package app.auth

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

private val phoneNumberUtil by lazy(PhoneNumberUtilInit)

/**
 * Activates country code spinner dropdown list.
 *
 * @param activity this activity
 * @param spinner the spinner to fill with the country codes
 * @param callback invoked with the selected [CountryCode]
 * */
fun setupCountrySpinner(
    activity: Activity,
    spinner: AppCompatSpinner,
    callback: (CountryCode) -> Unit
) {
    val values = CountryCode.values()
    val labels: List<String> = values.map { "${it.dialCode} +${it.getCallingCode()}" }
    val adapter = object :
        ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, labels) {

        // The closed spinner shows only the calling code.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val layoutInflater =
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val view = layoutInflater.inflate(android.R.layout.simple_spinner_item, null)
            val textView = view.findViewById<View>(android.R.id.text1) as TextView

            textView.text = "+" + values[position].getCallingCode()
            return view
        }
    }
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    spinner.adapter = adapter
    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        @Instrumented
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            VdsAgent.onItemSelected(this, parent, view, position, id)
            callback(values[position])
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}

/**
 * Returns the international calling code of this region, or 0 if the region is not supported.
 * */
fun CountryCode.getCallingCode(): Int =
    phoneNumberUtil.getCountryCodeForRegion(name)

private object PhoneNumberUtilInit : () -> PhoneNumberUtil {
    override operator fun invoke(): PhoneNumberUtil = PhoneNumberUtil.getInstance()
}
