/*
 * Holds HTTP/2 setting values in an array indexed by setting id, with a bitmask recording which
 * ids have been set. The typed getters check the bit and fall back to a default when it is clear:
 * -1 for header table size, Int.MAX_VALUE for concurrent streams, 65535 for window size, and the
 * caller's value for frame size. merge copies only the ids that are set in the other instance.
 */
package http2

/**
 * Setting values keyed by setting id.
 *
 * This class is not thread safe.
 */
class Settings {
  /**
   * Bit i set means values[i] holds a real value; setting ids 1 and 4 gives 0b10010, so size()
   * returns 2.
   */
  private var enabledMask = 0
  private val values: IntArray = IntArray(COUNT)

  val headerTableSize: Int
    get() = (if ((enabledMask and (1 shl HEADER_TABLE_SIZE)) != 0) values[HEADER_TABLE_SIZE] else -1)

  fun getMaxConcurrentStreams(): Int =
    if ((enabledMask and (1 shl MAX_CONCURRENT_STREAMS)) != 0) {
      values[MAX_CONCURRENT_STREAMS]
    } else {
      Int.MAX_VALUE
    }

  fun getMaxFrameSize(defaultValue: Int): Int =
    if ((enabledMask and (1 shl MAX_FRAME_SIZE)) != 0) values[MAX_FRAME_SIZE] else defaultValue

  /** Writes [other] into this. */
  fun merge(other: Settings) {
    for (i in 0 until COUNT) {
      if (other.isSet(i)) set(i, other[i])
    }
  }

  operator fun set(
    id: Int,
    value: Int,
  ): Settings {
    // Ids outside 0 until COUNT are ignored, and the instance is returned so calls can be chained.
    if (id in values.indices) {
      enabledMask = enabledMask or (1 shl id)
      values[id] = value
    }
    return this
  }

  fun isSet(id: Int) = (enabledMask and (1 shl id)) != 0

  /**
   * Returns the raw array value, which is 0 for an id that was never set.
   */
  operator fun get(id: Int) = values[id]

  fun size() = Integer.bitCount(enabledMask)

  fun getInitialWindowSize(): Int =
    if ((enabledMask and (1 shl INITIAL_WINDOW_SIZE)) != 0) {
      values[INITIAL_WINDOW_SIZE]
    } else {
      DEFAULT_INITIAL_WINDOW_SIZE
    }

  companion object {
    const val COUNT = 10

    const val MAX_CONCURRENT_STREAMS = 4

    const val HEADER_TABLE_SIZE = 1

    const val INITIAL_WINDOW_SIZE = 7
    const val DEFAULT_INITIAL_WINDOW_SIZE = 65535

    const val MAX_FRAME_SIZE = 5
  }
}
