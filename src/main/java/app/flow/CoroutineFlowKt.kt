package app.flow

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import com.google.android.gms.internal.firebase_auth_api.j5_2
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.internal.AbortFlowException

public fun dd.n_2<*>.cancelConsumed(cause: Throwable?) {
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
    b(exception)
}

public fun <T> ed.q_2<T>.asStateFlow(): ed.d0_2<T> = ed.s_2(this, null)

public suspend fun <T> ed.c_2<out T>.first(predicate: suspend (T) -> Boolean): T {
    val result = sc.t_2<Any?>()
    // result.i starts as fd.t_2.a; the identity check afterwards tells any stored value, even
    // null, apart from that starting value.
    result.i = fd.t_2.a
    val collector = ed.m_2(predicate, result)
    try {
        collect(collector)
    } catch (e: AbortFlowException) {
        // Only the abort raised by this collector ends the search.
        if (e.owner !== collector) throw e
    }
    // Still holding the starting value means no element was kept, so an empty flow or one without
    // a match throws.
    if (result.i === fd.t_2.a)
        throw NoSuchElementException("Expected at least one element matching the predicate $predicate")
    @Suppress("UNCHECKED_CAST")
    return result.i as T
}

public fun <T, R> ed.c_2<out T>.transformLatest(
    transform: suspend ed.d_2<R>.(value: T) -> Unit
): ed.c_2<R> = fd.k_2(transform, this, null, 0, null, 28)

public fun <T> synchronizedLazy(initializer: () -> T): gc.d_2<T> = gc.g_2(initializer, null, 2)

public fun playTogether(animatorSet: AnimatorSet, items: MutableList<Animator>) {
    // Longest end time of any item, start delay included: delays 100 and 0 with durations 300 and
    // 500 give max(400, 500) = 500.
    var totalDuration = 0L
    for (index in 0 until items.size) {
        val animator = items[index]
        totalDuration = Math.max(totalDuration, animator.startDelay + animator.duration)
    }
    // An empty animator spanning the longest item keeps the set running that long.
    val spacer: Animator = ValueAnimator.ofInt(0, 0)
    spacer.duration = totalDuration
    // The spacer goes into the caller's list, so items grows by one.
    items.add(0, spacer)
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

public fun xc.a_2.withStep(step: Int): xc.a_2 =
    if (step <= 0)
        throw IllegalArgumentException("Step must be positive, was: $step.")
    else
        xc.a_2(
            this.i,
            this.j,
            when {
                // The new step takes the sign of k: k <= 0 gives -step.
                this.k <= 0 -> -step
                else -> step
            }
        )

public fun Float.coerceInFloat(minimumValue: Float, maximumValue: Float): Float =
    when {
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

public fun countLeaves(node: ja.n_2): Int {
    var count = 0
    // Empty nodes count 0 and nodes where V() is true count 1; all others sum over their children.
    if (node.isEmpty()) return count
    if (node.V())
        return 0x01

    ea.l_2.b(node is ja.c_2, "Unexpected node type: " + node.javaClass)
    for (entry: ja.m_2 in node)
        count += countLeaves(entry.b)
    return count
}

public fun Int.downTo(to: Int): xc.a_2 = xc.a_2(this, to, -1)

/**
 * Example: one child whose a.i is "ab" and whose subtree is empty gives 1 + 2 + 4 + 4 = 11.
 */
public fun estimateNodeSize(node: ja.n_2): Long {
    var size: Long

    if (node.isEmpty())
        size = 4L
    else if (node.V())
        size = estimateSize(node as ja.k_2<*>)
    else {
        ea.l_2.b(node is ja.c_2, "Unexpected node type: " + node.javaClass)
        size = 1L
        for (child: ja.m_2 in node)
            size += child.a.i.length + 4L + estimateNodeSize(child.b)
        // Adds 12 plus the size of p() only when p() is not empty.
        if (!node.p().isEmpty())
            size += 12L + estimateSize(node.p() as ja.k_2<*>)
    }

    return size
}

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
 * Each listed credential type maps to a fixed provider string; z8.b0_2 reuses its own l when not
 * null, and any other type throws.
 */
public fun AuthCredential(credential: z8.c_2, providerId: String): j5_2 =
    when {
        credential is z8.i_2 ->
            j5_2(credential.i, credential.j, "google.com", null, null, providerId, null, null)

        credential is z8.e_2 ->
            j5_2(null, credential.i, "facebook.com", null, null, providerId, null, null)

        credential is z8.p_2 ->
            j5_2(null, credential.i, "twitter.com", credential.j, null, providerId, null, null)

        credential is z8.h_2 ->
            j5_2(null, credential.i, "github.com", null, null, providerId, null, null)

        credential is z8.o_2 ->
            j5_2(null, null, "playgames.google.com", null, credential.i, providerId, null, null)

        credential !is z8.b0_2 ->
            throw IllegalArgumentException("Unsupported credential type.")

        else ->
            credential.l
                ?: j5_2(
                    credential.j,
                    credential.k,
                    credential.i,
                    credential.n,
                    null,
                    providerId,
                    credential.m,
                    credential.o
                )
    }

/**
 * =====================================================================================================================
 * =======================================================CHANNEL UTILS=================================================
 * =====================================================================================================================
 */
public fun <T> createChannelFlow(
    context: bd.d0_2,
    exceptionHandler: kc.f_2,
    capacity: Int,
    onBufferOverflow: kotlinx.coroutines.channels.a_2,
    dispatchMode: Int,
    onUndeliveredElement: ((Throwable?) -> Unit)?,
    block: suspend dd.k_2<T>.() -> Unit
): dd.n_2<T> {
    // Conflated requires SUSPEND overflow; capacity 1 with DROP_OLDEST is built like conflated,
    // and buffered with any other overflow mode gets capacity 1.
    val channel: dd.a_2<T> =
        when (capacity) {
            // buffered
            -2 ->
                dd.d_2(
                    if (onBufferOverflow == kotlinx.coroutines.channels.a_2.SUSPEND) dd.e_2.a_2.b else 1,
                    onBufferOverflow,
                    null
                )
            // conflated
            -1 -> {
                require(onBufferOverflow == kotlinx.coroutines.channels.a_2.SUSPEND) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                dd.i_2(null)
            }
            // rendezvous
            0 ->
                if (onBufferOverflow == kotlinx.coroutines.channels.a_2.SUSPEND)
                    dd.j_2(null, 1)
                else
                    dd.d_2(1, onBufferOverflow, null)
            // unlimited
            Int.MAX_VALUE -> dd.j_2(null, 0)
            else ->
                if (capacity == 1 && onBufferOverflow == kotlinx.coroutines.channels.a_2.DROP_OLDEST)
                    dd.i_2(null)
                else
                    dd.d_2(capacity, onBufferOverflow, null)
        }

    val coroutine =
        dd.k_2(
            bd.z_2.a(context, exceptionHandler),
            channel
        )
    if (onUndeliveredElement != null) coroutine.f(false, true, onUndeliveredElement)
    coroutine.f0(dispatchMode, coroutine, block)
    return coroutine
}

/**
 * =====================================================================================================================
 * =================================================MATH UTILS==========================================================
 */

public fun upTo(start: Int, endInclusive: Int): xc.c_2 =
    if (endInclusive > Int.MIN_VALUE) xc.c_2(start, endInclusive - 1)
    else xc.c_2.l

public fun Long.coerceAtLeast(minimumValue: Long): Long =
    if (this < minimumValue) minimumValue else this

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
public fun estimateSize(node: ja.k_2<*>): Long {
    val size =
        when (node) {
            is ja.f_2, is ja.l_2 -> 0x08L
            is ja.a_2 -> 0x04L
            is ja.s_2 -> (node.value as String).length + 0x02L
            else -> throw IllegalArgumentException("Unknown leaf node type: ${node.javaClass}")
        }

    // A string leaf "abc" with empty i is 3 + 2 = 5.
    if (node.i.isEmpty()) return size
    // Each linked node adds its own size plus 24: "abc" linked to an ja.a_2 leaf with empty i
    // gives 4 + 5 + 24 = 33.
    return estimateSize(node.i as ja.k_2<*>) + (size + 0x08 + 0x08 + 0x08)
}
