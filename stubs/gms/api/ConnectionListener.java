/** Play services stand-in: a connection callbacks / failure listener. */
package gms.api;

public interface ConnectionListener {
}
