/*
 * Pins down the coroutine helpers of app.flow, SuspendCallHelper and EventLoop by calling them
 * directly. Results and exception messages are compared word for word, so a change to any message
 * breaks these tests. The EventLoop test uses a subclass that sends ordinary dispatches into the
 * unconfined queue and counts shutdown calls instead of stopping anything.
 */
package app.flow

import app.retrofit.SuspendCallHelper
import dispatch.EventLoop
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutineHelpersTest {
    @Test
    fun firstFindsTheFirstMatchAndThrowsWhenNoneMatches() = runBlocking {
        // Elements are tried in order and the first match, 3, is returned.
        assertEquals(3, flowOf(1, 2, 3, 4).first { it > 2 })
        try {
            flowOf(1, 2).first { it > 2 }
            throw AssertionError("expected NoSuchElementException")
        } catch (e: NoSuchElementException) {
            assertTrue(e.message!!.startsWith("Expected at least one element matching the predicate"))
        }
    }

    @Test
    fun channelFlowSendsWhatItsBlockProducesAndRejectsAConflatedOverflow() = runBlocking {
        // With unlimited capacity, all three sends are buffered, and toList reads them back in
        // order.
        val channel = produceChannel<Int>(this, EmptyCoroutineContext, Channel.UNLIMITED, BufferOverflow.SUSPEND, CoroutineStart.DEFAULT, null) {
            for (i in 1..3) send(i * 10)
        }
        assertEquals(listOf(10, 20, 30), channel.toList())
        try {
            // A conflated channel already keeps only the newest element, so any overflow policy
            // but the default is refused when the channel is set up.
            produceChannel<Int>(this, EmptyCoroutineContext, Channel.CONFLATED, BufferOverflow.DROP_OLDEST, CoroutineStart.DEFAULT, null) {}
            throw AssertionError("expected IllegalArgumentException")
        } catch (e: IllegalArgumentException) {
            assertEquals("CONFLATED capacity cannot be used with non-default onBufferOverflow", e.message)
        }
    }

    @Test
    fun suspendAndThrowRaisesTheExceptionAfterResuming() = runBlocking {
        val failure = IOException("offline")
        try {
            SuspendCallHelper.suspendAndThrow(failure)
            throw AssertionError("expected IOException")
        } catch (e: IOException) {
            // IOException does not override equals, so this asserts identity: the very instance
            // passed in must come back, not a wrapped copy.
            assertEquals(failure, e)
        }
    }

    /** A loop that queues what it is given and shuts down when its last use ends. */
    class QueueLoop : EventLoop() {
        var shutdowns = 0
        /**
         * Sends ordinary dispatches into the unconfined queue, so processUnconfinedEvent drains
         * both kinds.
         */
        override fun dispatch(context: CoroutineContext, block: Runnable) = dispatchUnconfined(block)
        override fun shutdown() {
            shutdowns++
        }
    }

    @Test
    fun eventLoopRunsQueuedTasksInOrderAcrossGrowthAndShutsDownWhenUnused() {
        val loop = QueueLoop()
        val ran = ArrayList<Int>()
        // Wrap the ring first so that growing must move both halves.
        repeat(10) { i -> loop.dispatchUnconfined(Runnable { ran.add(-i) }) }
        // Ten adds and ten removals leave head and tail at slot 10 of 16, so the seventh of the
        // next twenty tasks wraps to slot 0 and the queue fills before all twenty fit.
        repeat(10) { loop.processUnconfinedEvent() }
        repeat(20) { i -> loop.dispatch(EmptyCoroutineContext, Runnable { ran.add(i) }) }
        // Drains until processUnconfinedEvent returns false.
        while (loop.processUnconfinedEvent()) Unit
        assertEquals(List(10) { -it } + List(20) { it }, ran)
        // Long.MAX_VALUE is the nextTime expected once nothing is left.
        assertEquals(Long.MAX_VALUE, loop.nextTime)

        // One unconfined use (true) and one plain use (false); releasing the plain one must not
        // shut down, and releasing the last, unconfined one shuts down exactly once.
        loop.incrementUseCount(true)
        loop.incrementUseCount(false)
        loop.decrementUseCount(false)
        assertEquals(0, loop.shutdowns)
        assertTrue(loop.isUnconfinedLoopActive)
        loop.decrementUseCount(true)
        assertEquals(1, loop.shutdowns)
    }
}
