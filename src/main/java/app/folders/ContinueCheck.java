package app.folders;

/** Asked before each step of a long job; the job goes on while it answers true. */
public interface ContinueCheck extends kotlin.jvm.functions.Function0<Object> {
}
