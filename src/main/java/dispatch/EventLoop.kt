package dispatch

import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoop : CoroutineDispatcher() {
    private var useCount: Long = 0L
    private var shared: Boolean = false
    private var unconfinedQueue: ArrayQueue<Runnable>? = null

    /**
     * Processes the next queued task and returns 0 if one ran, else [Long.MAX_VALUE].
     */
    open val nextTime: Long
        get() {
            val hasMore = processUnconfinedEvent()
            return if (hasMore) {
                0L
            } else {
                Long.MAX_VALUE
            }
        }

    open fun shutdown() {
    }

    /**
     * Shutdown runs only once the count falls to zero or below and a confined use was counted
     * earlier.
     */
    fun decrementUseCount(unconfined: Boolean) {
        this.useCount -= delta(unconfined)
        if (this.useCount > 0L) {
            return
        } else if (this.shared) {
            shutdown()
        }
    }

    /**
     * Enqueues a task to be processed when [nextTime] is next called.
     */
    fun dispatchUnconfined(task: Runnable) {
        val queue = unconfinedQueue ?: ArrayQueue<Runnable>()
            .also { this.unconfinedQueue = it }

        val array = queue.elements
        val tail = queue.tail
        array[tail] = task
        // Masking wraps the index and relies on the array length being a power of two, which
        // doubling keeps.
        queue.tail = (tail + 1) and array.size - 1
        // Equal head and tail also mean empty, so the queue must grow as soon as the tail catches
        // the head.
        if (queue.tail == queue.head) {
            // full: double the array and move the oldest task to index 0
            val old = queue.elements
            val head = queue.head
            // With length 4 and head 2, old slots 2 and 3 go to 0 and 1, then slots 0 and 1 go to
            // 2 and 3. After that, head is 0 and tail is 4.
            val clone = arrayOfNulls<Any?>(old.size shl 1).also { new: Array<Any?> ->
                old.copyInto(new, startIndex = head)
            }

            val old2 = queue.elements
            old2.copyInto(clone, destinationOffset = old2.size - queue.head, endIndex = queue.head)
            queue.head = 0
            queue.tail = old.size
            queue.elements = clone
        }
    }

    fun incrementUseCount(unconfined: Boolean) {
        this.useCount += delta(unconfined)
        // This flag is only ever set, never cleared.
        if (!unconfined) {
            this.shared = true
        }
    }

    /**
     * This is true while the count holds at least one unconfined unit, which is 1 shl 32.
     */
    val isUnconfinedLoopActive: Boolean
        get() = this.useCount >= delta(true)

    /**
     * Processes the next task if one exists.
     */
    fun processUnconfinedEvent(): Boolean {
        val head: Int
        val tail: Int

        val queue = unconfinedQueue ?: return false
        head = queue.head
        tail = queue.tail
        return if (head == tail) {
            false
        } else {
            val array = queue.elements
            val removedItem = array[head]
            array[head] = null

            queue.head = (head + 1) and array.size - 1
            val task = removedItem as Runnable

            task.run()
            true
        }
    }

    // unconfined uses count in the upper 32 bits
    private fun delta(unconfined: Boolean): Long {
        return if (unconfined) {
            1L shl 32
        } else {
            1L
        }
    }

    companion object {
        const val ZERO = 0
    }
}
