package v6;

/** Flutter embedding stand-in: MethodChannel.Result (see app.channel.l_2 for its members). */
public interface l_2 extends app.channel.l_2 {
}
