/*
 * Declares an empty public class with no fields or methods.
 */
package session.facade;

public class ManejoContratos {
}
