/** Google datatransport stand-in: PriorityMapping (Priority by its int value: 0 DEFAULT, 1 VERY_LOW, 2 HIGHEST). */
package priority;

public final class PriorityMapper {
    public enum Priority {
        DEFAULT, VERY_LOW, HIGHEST
    }

    public static Priority fromValue(int value) {
        if (value < 0 || value >= Priority.values().length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return Priority.values()[value];
    }
}
