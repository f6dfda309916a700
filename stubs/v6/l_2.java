/** Flutter embedding stand-in: MethodChannel.Result (see app.channel.l_2 for its members). */
package v6;

public interface l_2 extends app.channel.l_2 {
}
