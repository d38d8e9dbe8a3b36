package app.auth

/**
 * Regions offered in the phone code spinner; [dialCode] is the label shown before the calling code.
 *
 * @see [setupCountrySpinner]
 * */
enum class CountryCode(val dialCode: String) {
    CN(""), MO(""), TW(""), HK(""), AU(""),
    DE(""), FR(""), GB(""), IT(""), JP(""),
    KR(""), MY(""), SG(""), TH(""), US("")
}
