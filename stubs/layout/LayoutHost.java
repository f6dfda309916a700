/** RecyclerView stand-in: RecyclerView.LayoutManager, as far as OrientationHelper needs it. */
package layout;

public class LayoutHost {
}
