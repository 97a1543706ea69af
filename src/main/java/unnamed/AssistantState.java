package unnamed;

import java.util.List;

/** Helpers for the assistant screen's states: 1 idle, 2 listening, 3 thinking, 4 speaking. */
public final class AssistantState {

    private AssistantState() {}

    public static String stateName(int state) {
        switch (state) {
            case 2: return "LISTENING";
            case 3: return "THINKING";
            case 4: return "SPEAKING";
            default: return "IDLE";
        }
    }

    /** 1 listening, 2 thinking, 3 speaking, 0 idle (any other value). */
    public static int stateOrdinal(int state) {
        return state >= 2 && state <= 4 ? state - 1 : 0;
    }

    /** The n-th element from the end (1 is the last). */
    public static Object getFromEnd(int n, List<?> list) {
        return list.get(list.size() - n);
    }
}
