/** kotlinx.coroutines stand-in: the coroutine builders under another name (see app.coroutines.Builders). */
package coroutines;

public class Builders extends app.coroutines.Builders {
}
