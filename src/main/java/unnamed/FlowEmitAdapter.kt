/*
 * Adapts a flow collector to two modes chosen by kind. Kind 0 stores the emitted value into a
 * ValueHolder and throws AbortFlowException to stop collection right there; the suppressed
 * visibility errors let that internal coroutines class be used. Any other kind unwraps DataStore
 * state objects: it rethrows carried errors and forwards data to the wrapped collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class FlowEmitAdapter(val kind: Int, val target: Any) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val kind = kind
        when (kind) {
            0 -> {
                (target as ValueHolder).value = value
                throw AbortFlowException(this)
            }
            else -> {
                val state = value as BaseException
                if (state is ErrorWrapper) {
                    throw state.error;
                }
                if (state is FinalExceptionWrapper) {
                    throw state.finalError;
                }
                if (state is DataStoreHashGuard) {
                    (target as FlowCollector<Any?>).emit(state.data)
                } else {
                    // InvalidState and unknown state types both throw instead of emitting.
                    if (state is InvalidState) {
                        throw IllegalStateException(
                            "This is a bug in DataStore. Please file a bug at: " +
                                    "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                        );
                    }
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
