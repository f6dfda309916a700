/** kotlinx.coroutines stand-in: a Job a tracker holds (the real interface). */
package async;

public interface JobHandle extends kotlinx.coroutines.Job {
}
