/** kotlinx.coroutines stand-in: CoroutineDispatcher. */
package i8;

public abstract class x_2 implements o7.e_2 {
}
