package cn.cyratia.mew.core.models

import java.io.Serializable

/**
 * Where a topic sits in its node's space, sent with the topic; no code reads its fields yet, so it
 * declares none.
 */
class TopicSpacePosition : Serializable
