/*
 * Runs a background thread that configures tracing, opens the database pool, then for up to 24
 * hourly rounds deletes temporary export and cer/key files and calls abrirDatabasePool again. A
 * non-empty result from that call sets a flag on the controller and suspends the thread, which
 * then waits on its own monitor until reanudarhilo clears suspender and notifies it. pausarhilo
 * makes the loop break at its next check.
 */
package servlet;

import config.InitConfig;

import jsf.controller.apl.AppController;

import utilidades.Bitacora;

public class Hilo implements Runnable {
    /** Cada cuanto se limpian los temporales y se valida la licencia: una hora. */
    static long intervalo = 1000L * 60 * 60;

    Thread hilo;
    boolean suspender;
    boolean pausar;

    private String motivoError = "";

    private InitConfig appconfig;
    private AppController utilc;

    Hilo( String nombre) {
        hilo = new Thread( this, nombre );
        suspender = false;
        pausar = false;
        appconfig = new InitConfig();
        utilc = AppController.getInstance();
    }

    public static Hilo crearEIniciar( String name ) {
        Hilo miHilo = new Hilo( name );
        miHilo.hilo.start();
        return miHilo;
    }

    public static Hilo resetEIniciar( String name ) {
        Hilo miHilo = new Hilo( name );
        // The flags are already false after construction, so this call changes nothing and only
        // notifies; no thread is waiting yet because start comes afterwards.
        miHilo.reanudarhilo();
        miHilo.hilo.start();
        return miHilo;
    }

    @Override
    public void run() {
        System.out.println( hilo.getName() + " iniciando." );

        try {

            appconfig.configureTrace();

            utilc.abrirDatabasePool(true, false);

            // Twenty-four rounds of one interval each bound the loop to about a day, after which
            // the thread ends.
            for (int i = 1; i <= 24; i++) {
                // Una vez por hora
                Thread.sleep(intervalo);

                appconfig.eliminarExportsTemporales();
                appconfig.eliminarCerKeyTemporales();

                // Mantener abierta la conexion
                motivoError = utilc.abrirDatabasePool(true, false);
                if(!motivoError.isEmpty()) {
                    utilc.setEjecutaHilo(true);
                    suspenderhilo();
                }

                // The while loop rechecks the flag after each wakeup; pausarhilo clears suspender
                // and notifies, so a suspended thread leaves the wait and then breaks.
                synchronized(this) {
                    if(suspender) {
                        while(suspender) {
                            wait();
                        }
                    }

                    if(pausar) {
                        break;
                    }
                }
            }
        } catch (InterruptedException exc) {
            System.out.println(hilo.getName() + "interrumpido.");
            exc.printStackTrace();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Bitacora.getUnicaInstancia().escribeLog("ThreadEager() -> STOPED !!");
        }

        System.out.println(hilo.getName() + " finalizado.");
    }

    synchronized void pausarhilo() {
        System.out.println("entro pausarhilo()");
        pausar = true;
        suspender = false;
        notify();
    }

    synchronized void suspenderhilo() {
        System.out.println("entro suspenderhilo()");
        suspender = true;
    }

    synchronized void reanudarhilo() {
        System.out.println("entro reanudarhilo()");
        suspender = false;
        notify();
    }
}
