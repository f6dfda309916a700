/** kotlinx.coroutines stand-in: BufferOverflow. */
package channels;

public class OverflowPolicy {
}
