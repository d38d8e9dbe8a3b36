/*
 * Maps each policy type to its web address; the object's function only reads the extension
 * property.
 */
package app.auth

val PolicyType.urlOf: String get() = when (this) {
  PolicyType.TERMS -> "https://app.example/policies/terms"
  PolicyType.PRIVACY -> "https://app.example/policies/privacy"
  PolicyType.PERMISSIONS -> ""
}

object PolicyUrls {
  fun urlOf(type: PolicyType) = type.urlOf
}
