/** Flutter embedding stand-in: a texture entry's callback (c when its surface is torn down, a when it is available again). */
package io.flutter.view;

public interface r {
    void c();

    void a();
}
