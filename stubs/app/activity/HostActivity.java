/** Flutter embedding stand-in: the host activity as the platform plugin takes it (an Activity that implements this). */
package app.activity;

public interface HostActivity {
}
