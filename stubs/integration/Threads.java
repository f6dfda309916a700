/** camera-pipe stand-in: UseCaseThreads. */
package integration;

public class Threads {
}
