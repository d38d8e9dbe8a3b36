package cn.cyratia.mew.core.models

/**
 * Makes ids in the server's snowflake layout (see getUnwrap): 42 bits of milliseconds since
 * SNOWFLAKE_EPOCH, 10 bits of worker and process, 12 bits of sequence. Ids from one generator
 * always increase.
 */
class SnowflakeGenerator(private val machine: Int = 0) {
  private var lastTime = -1L
  private var sequence = 0

  @Synchronized
  fun next(): String {
    // A clock that steps back keeps the last time, so ids never go down.
    var now = maxOf(System.currentTimeMillis(), lastTime)
    if (now == lastTime) {
      sequence = (sequence + 1) and 0xFFF
      // 4096 ids in one millisecond: borrow the next one.
      if (sequence == 0) now = lastTime + 1
    } else {
      sequence = 0
    }
    lastTime = now
    return pack(machine, now, sequence)
  }

  companion object {
    fun pack(machine: Int, timestamp: Long, sequence: Int): String =
      (((timestamp - SNOWFLAKE_EPOCH) shl 22) or ((machine.toLong() and 0x3FF) shl 12) or (sequence.toLong() and 0xFFF)).toString()
  }
}
