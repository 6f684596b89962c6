/*
 * Declares a single initialization hook that takes an Integer key.
 */
package session.facade;

public interface InterfaceFacade {

    public void iniciliza(Integer key) ;

}
