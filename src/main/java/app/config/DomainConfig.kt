/*
 * Exposes AppConfig.BASE_URL as the primary domain, plus an array of four domains that ends with
 * it.
 */
package app.config

import cn.cyratia.mew.core.AppConfig

object DomainConfig {
    val primaryDomain: String = AppConfig.BASE_URL

    val domains: Array<String> = listOf(
        "alpha.example",
        "beta.example",
        "gamma.example",
        primaryDomain
    ).toTypedArray()
}
