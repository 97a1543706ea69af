package unnamed;

/** The assistant orb's moods. */
public enum CoreState {
    IDLE, LISTENING, THINKING, SPEAKING
}
