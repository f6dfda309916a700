/** Flutter embedding stand-in: TextInputChannel.Configuration (input type and autofill). */
package app.channel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InputConfiguration {
    public final InputType inputType;
    public final Autofill autofill;

    public InputConfiguration(InputType inputType, Autofill autofill) {
        this.inputType = inputType;
        this.autofill = autofill;
    }

    /** TextInputType held unboxed: its ordinal + 1 (none is 11). */
    public static class InputType {
        static final List<String> NAMES = Arrays.asList("TextInputType.text", "TextInputType.datetime",
                "TextInputType.name", "TextInputType.address", "TextInputType.number", "TextInputType.phone",
                "TextInputType.multiline", "TextInputType.emailAddress", "TextInputType.url",
                "TextInputType.visiblePassword", "TextInputType.none", "TextInputType.webSearch",
                "TextInputType.twitter");

        public final int type;

        public InputType(int type) {
            this.type = type;
        }
    }

    public static class Autofill {
        public final Object identifier;

        public Autofill(Object identifier) {
            this.identifier = identifier;
        }
    }

    /**
     * Reads only the input type name and the autofill identifier, while Flutter's
     * Configuration.fromJson also reads obscureText, autocorrect, the input action, capitalization
     * and the other fields.
     */
    public static InputConfiguration fromJson(JSONObject json) throws JSONException {
        int index = InputType.NAMES.indexOf(json.getJSONObject("inputType").getString("name"));
        if (index < 0) {
            throw new JSONException("No such TextInputType");
        }
        Autofill autofill = json.isNull("autofill") ? null
                : new Autofill(json.getJSONObject("autofill").getString("uniqueIdentifier"));
        return new InputConfiguration(new InputType(index + 1), autofill);
    }
}
