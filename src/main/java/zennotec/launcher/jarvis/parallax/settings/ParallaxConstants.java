package zennotec.launcher.jarvis.parallax.settings;

/**
 * Holds eight fixed int constants and nothing else. As compile-time constants, changed values
 * require recompiling every class that reads them.
 */
public final class ParallaxConstants {

    public static final int PARALLAX_CONST_1 = 169551711;
    public static final int PARALLAX_CONST_2 = -705188049;
    public static final int PARALLAX_CONST_3 = 1607682867;
    public static final int PARALLAX_CONST_4 = -704313028;
    public static final int PARALLAX_CONST_5 = 1311908685;
    public static final int PARALLAX_CONST_6 = -464826981;
    public static final int PARALLAX_CONST_7 = 1683139154;
    public static final int PARALLAX_CONST_8 = -334713986;
}
