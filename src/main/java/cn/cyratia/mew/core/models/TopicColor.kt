/*
 * TopicColor is a fixed palette of topic colours. Each constant carries a display label, a packed
 * ARGB colour int and a code name. findTopicColor resolves a constant by its uppercased name, so
 * passing any codeName (such as "Ruri" giving RURI) finds its own constant.
 */
package cn.cyratia.mew.core.models

import android.graphics.Color

/**
 * parseColor on a six-digit "#rrggbb" string sets alpha to 0xFF, so every colour here is opaque.
 */
enum class TopicColor(
    val displayName : String,
    val color : Int,
    val codeName : String
) {
    /**
     * Ordinals follow declaration order, from RURI at 0 to MOMO at 15, so reordering changes
     * ordinal and values() order.
     */
    RURI(
        "琉璃",
        Color.parseColor("#2151a2"),
        "Ruri"
    ),
    YAMABUKI(
        "山吹",
        Color.parseColor("#f2ab31"),
        "Yamabuki"
    ),
    TERIGAKI(
        "照柿",
        Color.parseColor("#af5d3e"),
        "Terigaki"
    ),
    TSUYUKUSA(
        "露草",
        Color.parseColor("#4b9dd7"),
        "Tsuyukusa"
    ),
    ENTAN(
        "铅丹",
        Color.parseColor("#c0544d"),
        "Entan"
    ),
    SEIJI(
        "青磁",
        Color.parseColor("#6da4a2"),
        "Seiji"
    ),
    KIKYO(
        "桔梗",
        Color.parseColor("#5b468e"),
        "Kikyo"
    ),
    WAKATAKE(
        "若竹",
        Color.parseColor("#649f78"),
        "Wakatake"
    ),
    KURUMI(
        "胡桃",
        Color.parseColor("#857063"),
        "Kurumi"
    ),
    BENIMIDORI(
        "红碧",
        Color.parseColor("#7485c9"),
        "Benimidori"
    ),
    TOKUSA(
        "木贼",
        Color.parseColor("#356143"),
        "Tokusa"
    ),
    KOHAKU(
        "琥珀",
        Color.parseColor("#b7732f"),
        "Kohaku"
    ),
    KYARA(
        "伽罗",
        Color.parseColor("#684c29"),
        "Kyara"
    ),
    ICHIGO(
        "莓",
        Color.parseColor("#9f4851"),
        "Ichigo"
    ),
    ARAISYU(
        "洗朱",
        Color.parseColor("#eb9167"),
        "Araisyu"
    ),
    MOMO(
        "桃",
        Color.parseColor("#e591a0"),
        "Momo"
    ),
}
