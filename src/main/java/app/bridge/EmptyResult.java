/*
 * Shared singleton result that carries no data and adds no members to BaseResult.
 */
package app.bridge;

public final class EmptyResult extends BaseResult {
    public static final EmptyResult INSTANCE = new EmptyResult();
}
