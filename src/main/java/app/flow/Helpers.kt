// Java callers name this file's class Helpers. The flow and channel helpers below are
// copies of kotlinx-coroutines code and use its internal types (AbortFlowException, NULL, the
// channel classes), which Kotlin reaches only with these suppressions.
@file:JvmName("Helpers")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import com.google.firebase.auth.internal.VerifyAssertionRequest
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthCredential
import com.google.firebase.auth.GithubAuthCredential
import com.google.firebase.auth.GoogleAuthCredential
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.PlayGamesAuthCredential
import com.google.firebase.auth.TwitterAuthCredential
import com.google.firebase.database.core.utilities.Utilities
import com.google.firebase.database.snapshot.BooleanNode
import com.google.firebase.database.snapshot.ChildrenNode
import com.google.firebase.database.snapshot.DoubleNode
import com.google.firebase.database.snapshot.LeafNode
import com.google.firebase.database.snapshot.LongNode
import com.google.firebase.database.snapshot.NamedNode
import com.google.firebase.database.snapshot.Node
import com.google.firebase.database.snapshot.StringNode
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.channels.ArrayChannel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedChannel
import kotlinx.coroutines.channels.LinkedListChannel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.RendezvousChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.asStateFlow as readOnlyStateFlow

/**
 * ReceiveChannel.cancel takes only a CancellationException or null, so cause is first brought into
 * that form: an IOException becomes a CancellationException with the message below and the
 * IOException as its cause, while a CancellationException is passed on as it is.
 */
public fun ReceiveChannel<*>.cancelConsumed(cause: Throwable?) {
    // A null cause stays null; any other cause that is not a CancellationException is wrapped in
    // one that keeps the original as its cause.
    var exception: CancellationException? = null
    if (cause != null) {
        exception = cause as? CancellationException
        if (exception == null) {
            exception = CancellationException("Channel was consumed, consumer had failed")
            exception.initCause(cause)
        }
    }
    // With null, cancel uses the channel's default cancellation cause.
    cancel(exception)
}

/**
 * Wraps the state flow with the kotlinx asStateFlow, imported under another name; callers get a
 * StateFlow they can read and collect but cannot set.
 */
public fun <T> MutableStateFlow<T>.asStateFlow(): StateFlow<T> = readOnlyStateFlow()

/**
 * Collects until predicate first returns true and returns that element; predicate may suspend, and
 * elements it rejects are dropped.
 */
public suspend fun <T> Flow<T>.first(predicate: suspend (T) -> Boolean): T {
    // A Ref holder lets the collector object write the match where the code after collect can read
    // it.
    val result = Ref.ObjectRef<Any?>()
    // result.element starts as NULL; the identity check afterwards tells any stored value, even
    // null, apart from that starting value.
    result.element = NULL
    val collector = object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            if (predicate(value)) {
                result.element = value
                // Throwing stops collect at the first match, so upstream emits nothing more; the
                // collector is stored as the exception's owner.
                throw AbortFlowException(this)
            }
        }
    }
    try {
        collect(collector)
    } catch (e: AbortFlowException) {
        // Only the abort raised by this collector ends the search.
        if (e.owner !== collector) throw e
    }
    // Still holding the starting value means no element was kept, so an empty flow or one without
    // a match throws.
    if (result.element === NULL)
        throw NoSuchElementException("Expected at least one element matching the predicate $predicate")
    @Suppress("UNCHECKED_CAST")
    return result.element as T
}

/**
 * Each new upstream value cancels the transform still running for the previous one, so only the
 * latest value's transform is sure to run to its end.
 */
public fun <T, R> Flow<T>.transformLatest(
    transform: suspend FlowCollector<R>.(value: T) -> Unit
): Flow<R> = ChannelFlowTransformLatest(transform, this)

/**
 * Kotlin's lazy defaults to the synchronized mode: initializer runs at most once even when several
 * threads read the value first at the same time, later reads return the stored value, and if
 * initializer throws, the next read tries again.
 */
public fun <T> synchronizedLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

public fun playTogether(animatorSet: AnimatorSet, items: MutableList<Animator>) {
    // Longest end time of any item, start delay included: delays 100 and 0 with durations 300 and
    // 500 give max(400, 500) = 500.
    var totalDuration = 0L
    for (index in 0 until items.size) {
        val animator = items[index]
        // An item ends at its start delay plus its duration, both in milliseconds.
        totalDuration = Math.max(totalDuration, animator.startDelay + animator.duration)
    }
    // An empty animator spanning the longest item keeps the set running that long.
    val spacer: Animator = ValueAnimator.ofInt(0, 0)
    spacer.duration = totalDuration
    // The spacer goes into the caller's list, so items grows by one.
    items.add(0, spacer)
    // playTogether starts every item, the spacer included, at the same time, each after its own
    // start delay.
    animatorSet.playTogether(items)
}

/**
 * For a positive other the result lies in 0 until other, e.g. -7 % 3 = -1, plus 3 gives 2. An
 * other of zero throws ArithmeticException.
 */
public inline fun Int.positiveMod(other: Int): Int =
    when (val result = this % other) {
        0x00 -> 0
        else -> if (result < 0) result + other else result
    }

/**
 * Rebuilds the progression with step's size. (1..10).withStep(4) gives 1, 5, 9, because
 * fromClosedRange moves last down to the final reachable value. A descending 10 downTo 1 keeps its
 * direction with step -4 and gives 10, 6, 2.
 */
public fun IntProgression.withStep(step: Int): IntProgression =
    if (step <= 0)
        /**
         * Zero or a negative step throws, so the direction always comes from the progression and
         * never from the argument.
         */
        throw IllegalArgumentException("Step must be positive, was: $step.")
    else
        IntProgression.fromClosedRange(
            this.first,
            this.last,
            when {
                // The new step takes the sign of step: step <= 0 gives -step.
                this.step <= 0 -> -step
                else -> step
            }
        )

/**
 * Clamps to minimumValue..maximumValue: 5.5f in 0f..3f gives 3f and -1f gives 0f; equal bounds are
 * allowed and return that bound for any value that is not NaN.
 */
public fun Float.coerceInFloat(minimumValue: Float, maximumValue: Float): Float =
    when {
        // Checked first, so an empty range throws even when the value would need no clamping.
        minimumValue > maximumValue ->
            throw IllegalArgumentException(
                "Cannot coerce value to an empty range: maximum $maximumValue " +
                        "is less than minimum $minimumValue."
            )
        // A NaN value passes through unchanged, since both comparisons are false for it.
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }

/**
 * Counts the leaf values under node: a children node holding two leaves and one child with three
 * leaves below it counts 5.
 */
public fun countLeaves(node: Node): Int {
    var count = 0
    // Empty nodes count 0 and leaf nodes count 1; all others sum over their children.
    if (node.isEmpty()) return count
    if (node.isLeafNode)
        return 0x01

    // Any node that is neither empty nor a leaf must be a ChildrenNode; when it is not, the
    // message names its class.
    Utilities.hardAssert(node is ChildrenNode, "Unexpected node type: " + node.javaClass)
    // Iterating a node yields its children as NamedNode pairs of name and child node, and each
    // child is counted recursively.
    for (entry: NamedNode in node)
        count += countLeaves(entry.node)
    return count
}

/**
 * Counts down by one from this to to, both ends included: 5.downTo(2) gives 5, 4, 3, 2, and a to
 * above this gives an empty progression.
 */
public fun Int.downTo(to: Int): IntProgression = IntProgression.fromClosedRange(this, to, -1)

/**
 * Example: one child whose name is "ab" and whose subtree is empty gives 1 + 2 + 4 + 4 = 11.
 */
public fun estimateNodeSize(node: Node): Long {
    var size: Long

    if (node.isEmpty())
        // An empty node costs a flat 4.
        size = 4L
    else if (node.isLeafNode)
        size = estimateSize(node as LeafNode<*>)
    else {
        Utilities.hardAssert(node is ChildrenNode, "Unexpected node type: " + node.javaClass)
        // A children node starts at 1, and each child adds the length of its name, 4 more, and the
        // estimate of its own subtree.
        size = 1L
        for (child: NamedNode in node)
            size += child.name.asString().length + 4L + estimateNodeSize(child.node)
        // Adds 12 plus the size of the priority only when the priority is not empty.
        if (!node.priority.isEmpty())
            size += 12L + estimateSize(node.priority as LeafNode<*>)
    }

    return size
}

/**
 * The same clamp as coerceInFloat, for Int: 15 in 0..10 gives 10 and -3 gives 0; a minimum above
 * the maximum throws before any comparison.
 */
public inline fun Int.coerceInInt(minimumValue: Int, maximumValue: Int): Int =
    when {
        minimumValue > maximumValue ->
            throw IllegalArgumentException(
                "Cannot coerce value to an empty range: maximum $maximumValue " +
                        "is less than minimum $minimumValue."
            )
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }

/**
 * Each listed credential type maps to a fixed provider string; an OAuthCredential reuses its own
 * prepared request when not null, and any other type throws.
 */
public fun signInRequest(credential: AuthCredential, providerId: String): VerifyAssertionRequest =
    when {
        // The eight arguments, as the OAuth branch shows them, are id token, access token,
        // provider name, secret, auth code, providerId, pending token and raw nonce. Each branch
        // fills only the slots its credential has; Twitter, for example, puts its token in the
        // access token slot and its secret in the secret slot.
        credential is GoogleAuthCredential ->
            VerifyAssertionRequest(credential.idToken, credential.accessToken, "google.com", null, null, providerId, null, null)

        credential is FacebookAuthCredential ->
            VerifyAssertionRequest(null, credential.accessToken, "facebook.com", null, null, providerId, null, null)

        credential is TwitterAuthCredential ->
            VerifyAssertionRequest(null, credential.token, "twitter.com", credential.secret, null, providerId, null, null)

        credential is GithubAuthCredential ->
            VerifyAssertionRequest(null, credential.token, "github.com", null, null, providerId, null, null)

        credential is PlayGamesAuthCredential ->
            VerifyAssertionRequest(null, null, "playgames.google.com", null, credential.serverAuthCode, providerId, null, null)

        // Reached only by credentials that none of the five checks above matched; anything left
        // that is not an OAuthCredential throws, so the else branch sees only an OAuthCredential.
        credential !is OAuthCredential ->
            throw IllegalArgumentException("Unsupported credential type.")

        else ->
            credential.webSignInCredential
                ?: VerifyAssertionRequest(
                    credential.idToken,
                    credential.accessToken,
                    credential.provider,
                    credential.secret,
                    null,
                    providerId,
                    credential.pendingToken,
                    credential.rawNonce
                )
    }

/**
 * =====================================================================================================================
 * =======================================================CHANNEL UTILS=================================================
 * =====================================================================================================================
 */
public fun <T> produceChannel(
    scope: CoroutineScope,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
    start: CoroutineStart,
    onUndeliveredElement: ((Throwable?) -> Unit)?,
    block: suspend ProducerScope<T>.() -> Unit
): ReceiveChannel<T> {
    // Conflated requires SUSPEND overflow; capacity 1 with DROP_OLDEST is built like conflated,
    // and buffered with any other overflow mode gets capacity 1.
    @Suppress("UNUSED_VARIABLE")
    val channel: AbstractChannel<T> =
        when (capacity) {
            // buffered
            -2 ->
                ArrayChannel(
                    if (onBufferOverflow == BufferOverflow.SUSPEND) Channel.CHANNEL_DEFAULT_CAPACITY else 1,
                    onBufferOverflow,
                    null
                )
            // conflated
            -1 -> {
                require(onBufferOverflow == BufferOverflow.SUSPEND) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                ConflatedChannel(null)
            }
            // rendezvous
            0 ->
                if (onBufferOverflow == BufferOverflow.SUSPEND)
                    RendezvousChannel(null)
                else
                    ArrayChannel(1, onBufferOverflow, null)
            // unlimited
            Int.MAX_VALUE -> LinkedListChannel(null)
            else ->
                if (capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST)
                    ConflatedChannel(null)
                else
                    ArrayChannel(capacity, onBufferOverflow, null)
        }

    // kotlinx keeps the coroutine class that takes a ready channel private, so its produce builds
    // this same channel again from capacity and onBufferOverflow; the when above keeps its checks.
    val coroutine =
        scope.produce(
            context,
            capacity, onBufferOverflow, start, onUndeliveredElement, block
        )
    // The channel handed back is the producer coroutine itself: cancelling it cancels block, and
    // it closes when block returns.
    return coroutine
}

/**
 * =====================================================================================================================
 * =================================================MATH UTILS==========================================================
 */

public fun upTo(start: Int, endExclusive: Int): IntRange =
    if (endExclusive > Int.MIN_VALUE) IntRange(start, endExclusive - 1)
    else IntRange.EMPTY

/**
 * Returns the larger of this and minimumValue: 3L.coerceAtLeast(7L) is 7L.
 */
public fun Long.coerceAtLeast(minimumValue: Long): Long =
    if (this < minimumValue) minimumValue else this

/**
 * Returns the smaller of this and maximumValue: 9L.coerceAtMost(7L) is 7L.
 */
public fun Long.coerceAtMost(maximumValue: Long): Long =
    if (this > maximumValue) maximumValue else this

/**
 * Math.hypot avoids overflow and underflow in the intermediate squares.
 */
public fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float =
    Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()

/**
 * Fraction 0 gives start and 1 gives stop; start 0, stop 8, fraction 0.25 gives 2. Values outside
 * 0..1 extrapolate.
 */
public fun lerp(start: Float, stop: Float, fraction: Float): Float =
    fraction * stop + (1.0f - fraction) * start

/**
 * =====================================================================================================================
 *===========================================ESTIMATE SIZE======================================================
 */
public fun estimateSize(node: LeafNode<*>): Long {
    // Base size by leaf type: 8 for a double or long, 4 for a boolean, and for a string its length
    // plus 2, so "hello" is 7; any other leaf type throws IllegalArgumentException.
    val size =
        when (node) {
            is DoubleNode, is LongNode -> 0x08L
            is BooleanNode -> 0x04L
            is StringNode -> (node.value as String).length + 0x02L
            else -> throw IllegalArgumentException("Unknown leaf node type: ${node.javaClass}")
        }

    // A string leaf "abc" with an empty priority is 3 + 2 = 5.
    if (node.priority.isEmpty()) return size
    // Each priority leaf adds its own size plus 24: "abc" with a boolean priority leaf with an
    // empty priority gives 4 + 5 + 24 = 33.
    return estimateSize(node.priority as LeafNode<*>) + (size + 0x08 + 0x08 + 0x08)
}
