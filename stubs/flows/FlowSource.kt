/** kotlinx.coroutines stand-in: Flow (collect). */
package flows

interface FlowSource {
    suspend fun handleCoroutine(w: ValueCollector)
}
