// Replacement of the outside shared library (not to be had), written from its callers in cyravo.
package shared.number;

/**
 * Parses numbers as the user types them.
 */
public final class JDoubleHelper {
    private JDoubleHelper() {
    }

    /**
     * @param str a number with a decimal point or a decimal comma, as String.format writes it
     * @return the number
     * @throws NumberFormatException when str is no number
     */
    public static double parseDouble(final String str) {
        return Double.parseDouble(str.trim().replace(',', '.'));
    }
}
