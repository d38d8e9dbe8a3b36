package app.ack

/**
 * Puts the id first if it is missing and trims the list once it grows past ten entries.
 */
class PinAckListUpdater(private val ackId: String) : (MutableList<String>) -> Unit {

    override fun invoke(list: MutableList<String>) {
        if (list.contains(ackId).not()) {
            list.add(0, ackId)
        }

        // An id already present keeps its place, and each call drops at most one entry.
        if (list.size > 10)
            list.removeLast()
    }

}
