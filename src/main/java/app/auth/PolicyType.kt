package app.auth

enum class PolicyType(val documentName: String, val fileName: String) {
    TERMS("", "terms.md"),
    PRIVACY("", "privacy.md"),
    PERMISSIONS("", "permissions.md")
}
