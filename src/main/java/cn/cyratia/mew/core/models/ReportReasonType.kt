package cn.cyratia.mew.core.models

/**
 * No constant here takes 1 to 4, so the codes jump from OTHER at 0 to 5.
 */
object ReportReasonType {
    const val OTHER = 0
    // 色情低俗
    const val PORNOGRAPHY=5
    // 赌博诈骗
    const val GAMBLING=6
    // 人身攻击
    const val PERSONAL_ATTACK=7
    // 侵犯隐私
    const val PRIVACY_INVASION=8
    // 抄袭骚扰
    const val PLAGIARISM=9
    // 散布谣言
    const val DISINFORMATION=10
    // 广告营销
    const val MALVERTISING=11
}
