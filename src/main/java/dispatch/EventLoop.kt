package dispatch

import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoop : CoroutineDispatcher() {
    private var count: Long = 0L
    private var shutdownRequested: Boolean = false
    private var queue: ArrayQueue<Runnable>? = null

    /**
     * Processes the next queued task and returns 0 if one ran, else [Long.MAX_VALUE].
     */
    open val nextTime: Long
        get() {
            val hasMore = processNextTask()
            return if (hasMore) {
                0L
            } else {
                Long.MAX_VALUE
            }
        }

    open fun shutdown() {
    }

    /**
     * Shutdown runs only once the count falls to zero or below and a narrow reference was acquired
     * earlier.
     */
    fun release(wide: Boolean) {
        this.count -= refUnit(wide)
        if (this.count > 0L) {
            return
        } else if (this.shutdownRequested) {
            shutdown()
        }
    }

    /**
     * Enqueues a task to be processed when [nextTime] is next called.
     */
    fun enqueue(task: Runnable) {
        val queue = queue ?: ArrayQueue<Runnable>()
            .also { this.queue = it }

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

    fun acquire(wide: Boolean) {
        this.count += refUnit(wide)
        // This flag is only ever set, never cleared.
        if (!wide) {
            this.shutdownRequested = true
        }
    }

    /**
     * This is true while the count holds at least one wide unit, which is 1 shl 32.
     */
    val isMainThreadRef: Boolean
        get() = this.count >= refUnit(true)

    /**
     * Processes the next task if one exists.
     */
    fun processNextTask(): Boolean {
        val head: Int
        val tail: Int

        val queue = queue ?: return false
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

    // wide references count in the upper 32 bits
    private fun refUnit(wide: Boolean): Long {
        return if (wide) {
            1L shl 32
        } else {
            1L
        }
    }

    companion object {
        const val ZERO = 0
    }
}
