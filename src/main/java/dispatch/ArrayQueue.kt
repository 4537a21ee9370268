/*
 * Holds raw state only, with no methods: @JvmField turns the three properties into plain public
 * fields, so EventLoop reads and writes them without accessors.
 */
package dispatch

/**
 * The ring buffer behind [EventLoop]'s task queue: tasks sit in [elements] from [head] up to
 * [tail], wrapping round; the array's length stays a power of two. The loop reads and moves the
 * fields itself.
 */
class ArrayQueue<T : Any> {
    @JvmField
    var elements: Array<Any?> = arrayOfNulls(16)

    @JvmField
    var head: Int = 0

    @JvmField
    var tail: Int = 0
}
