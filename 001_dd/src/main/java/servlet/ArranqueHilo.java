package servlet;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Al iniciar la aplicacion arranca el hilo de mantenimiento (Hilo: bitacora, validacion de la licencia y limpieza
 * cada hora de los exports y certificados temporales); al terminarla lo interrumpe.
 */
public class ArranqueHilo implements ServletContextListener {

    Hilo hilo;

    @Override
    public void contextInitialized(ServletContextEvent evento) {
        hilo = Hilo.crearEIniciar("ThreadEager");
    }

    @Override
    public void contextDestroyed(ServletContextEvent evento) {
        hilo.hilo.interrupt();
    }
}
