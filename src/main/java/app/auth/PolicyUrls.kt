package app.auth

/**
 * Maps each policy type to the page address shown for it.
 */
fun PolicyType.urlOf() = when (this) {
  PolicyType.Terms -> "https://app.example/policies/terms"
  PolicyType.Privacy -> "https://app.example/policies/privacy"
  PolicyType.Cookies -> ""
}
