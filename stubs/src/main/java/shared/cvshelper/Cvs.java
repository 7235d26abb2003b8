// Replacement of the outside shared library (not to be had), written from its callers in cyravo.
package shared.cvshelper;

/**
 * Marks a class with its version control header.
 */
public @interface Cvs {
    /** @return the version control header of the class */
    String header();
}
