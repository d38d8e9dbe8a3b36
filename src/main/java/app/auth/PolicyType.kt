/*
 * Kinds of policy, each with a display title and a markdown file name.
 */
package app.auth

enum class PolicyType(val title: String, val fileName: String) {
    TERMS("用户协议", "terms.md"),
    PRIVACY("隐私政策", "privacy.md"),
    PERMISSIONS("权限说明", "permissions.md")
}
