package shared.onyx.util;

public final class SpecialCharacters
{
    public static char SHARP_S = (char) 223;     // deutsches ss   0xdf
    public static char UML_a   = (char) 228;     // deutsches ae   0xe4
    public static char UML_A   = (char) 196;     // deutsches AE   0xc4
    public static char UML_o   = (char) 246;     // deutsches oe   0xf6
    public static char UML_O   = (char) 214;     // deutsches OE   0xd6
    public static char UML_u   = (char) 252;     // deutsches ue   0xfc
    public static char UML_U   = (char) 220;     // deutsches UE   0xdc

    private SpecialCharacters()
    {
        // Constructor for a static class
    }

    /**
     * Only the seven German characters above count. Other accented letters, such as e with acute,
     * return false.
     */
    public static boolean isSpecialCharacter(final char ch)
    {
        if (ch == SHARP_S) { return true; }

        if (ch == UML_A) { return true; }
        if (ch == UML_a) { return true; }

        if (ch == UML_U) { return true; }
        if (ch == UML_u) { return true; }

        if (ch == UML_O) { return true; }
        if (ch == UML_o) { return true; }

        return false;
    }
}
