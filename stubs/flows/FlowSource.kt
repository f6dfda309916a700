/** kotlinx.coroutines stand-in: Flow (collect). */
package flows

interface FlowSource {
    suspend fun collect(collector: ValueCollector)
}
