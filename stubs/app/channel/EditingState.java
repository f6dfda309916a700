/** Flutter embedding stand-in: TextInputChannel.TextEditingState. */
package app.channel;

import org.json.JSONException;
import org.json.JSONObject;

public class EditingState {
    public final String text;
    public final int selectionStart;
    public final int selectionEnd;
    public final int composingStart;
    public final int composingEnd;

    public EditingState(String text, int selectionStart, int selectionEnd, int composingStart, int composingEnd) {
        this.text = text;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.composingStart = composingStart;
        this.composingEnd = composingEnd;
    }

    /**
     * No range checks here, unlike Flutter, which rejects invalid selection and composing ranges.
     */
    public static EditingState fromJson(JSONObject json) throws JSONException {
        return new EditingState(json.getString("text"), json.getInt("selectionBase"), json.getInt("selectionExtent"),
                json.getInt("composingBase"), json.getInt("composingExtent"));
    }
}
