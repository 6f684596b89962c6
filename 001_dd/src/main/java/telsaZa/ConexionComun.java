/*
 * Keeps one process-wide holder of connections for a base database and for per-company databases.
 * The constructor opens the base connection from ConfigDBSingleton's zero config, then runs
 * listaConexiones. That method queries VEMPRESAS_GRUPOS through the base connection and fills a
 * map of ConexionDB descriptors keyed by IDEMPRESA, reusing the base user and password for every
 * company. TelsaZa objects built from a descriptor or from the session's Control are cached in a
 * second map, and the public methods that touch either map are synchronized on the single
 * instance.
 */
package telsaZa;

import config.Control;

import contexto.ConexionDB;
import contexto.ConfigDBSingleton;

import exceptiones.ExceptionDB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import sesion.SesionManager;

import sistem.objects.SesionOb;

public class ConexionComun {

    /**
     * Created lazily by getSingletonObject; the private constructor and the throwing clone keep it
     * the only instance.
     */
    private static ConexionComun singletonObject = null;
    /**
     * Cache of TelsaZa objects shared by getConexionBD1 and getConexionAllDB1; both use the same
     * integer keys, so an entry created by one is returned by the other for the same key.
     */
    private Map<Integer, TelsaZa> hMapBD_1 = new HashMap<>();
    private static TelsaZa conexionBD0;
    /**
     * Company descriptors loaded by listaConexiones, keyed by IDEMPRESA; cleared and reloaded on
     * each refresh.
     */
    private Map<Integer, ConexionDB> hMapConexionAllDB_1 = new HashMap<>();

    private ConexionComun() {
        try {
            ConfigDBSingleton.getUnicaInstancia();
            conexionBD0 = new TelsaZa(ConfigDBSingleton.getConfigDBcero());
        } catch (ExceptionDB ex) {
            ex.printStackTrace();
        }
        listaConexiones();
    }

    public static synchronized ConexionComun getSingletonObject() throws ExceptionDB {
        if (singletonObject == null) {
            singletonObject = new ConexionComun();
        }
        return singletonObject;
    }

    public synchronized TelsaZa getConexionBD1(Integer key) {
        TelsaZa objCon = hMapBD_1.get(key);
        if (objCon == null) {//no hay conexion almacenada, se crea una nueva
            TelsaZa em = null;
            try {
                SesionManager sesm = SesionManager.getInstance();
                // getSession(false) does not create a session, so without a current JSF session
                // the lookup throws, the error is printed and null is returned without caching, so
                // a later call with the same key tries again.
                HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
                SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
                Control c = sesionob.getC();
                em = new TelsaZa(c.getConfigDB1());
                hMapBD_1.put(key, em);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return em;
        } else {//ya existe un objeto conexion almacenado 
            return objCon;
        }
    }

    public synchronized TelsaZa getConexionAllDB1(Integer IdEmpresa) {
        TelsaZa objCon = hMapBD_1.get(IdEmpresa);
        if (objCon == null) {//no hay conexion almacenada, se crea una nueva
            TelsaZa em = null;
            try {

                // Unlike getConexionAllDB_1, this reads the descriptor map directly and does not
                // force a reload on a miss.
                em = new TelsaZa(hMapConexionAllDB_1.get(IdEmpresa));
                hMapBD_1.put(IdEmpresa, em);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return em;
        } else {//ya existe un objeto conexion almacenado 
            return objCon;
        }
    }

    public TelsaZa getConexionBD0() {
        return conexionBD0;
    }

    /**
     * Looks the company up, reloads all descriptors once on a miss and looks again; e.g. a company
     * added after startup is found after the reload, while an unknown id throws
     * IllegalArgumentException.
     */
    public synchronized ConexionDB getConexionAllDB_1(Integer IdEmpresa) {
        ConexionDB c = hMapConexionAllDB_1.get(IdEmpresa);
        if (c == null) {
            listaConexiones();//Forzamos a que se actualice
        }
        c = hMapConexionAllDB_1.get(IdEmpresa);
        if (c == null) {
            throw new IllegalArgumentException("El ID de la empresa " + IdEmpresa + " no existe en la base de datos de DD");
        }
        return hMapConexionAllDB_1.get(IdEmpresa);
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public synchronized void listaConexiones() {
        ResultSet rs = null;
        String user = "";
        String pass = "";
        try {
            // Clearing first means a failed query leaves the map empty rather than holding old
            // entries.
            hMapConexionAllDB_1.clear();
            rs = conexionBD0.executeQuery("select v.IDEMPRESA, v.NOMBRE, v.HOST, v.PUERTO, v.BASE_DATOS, v.NOMBRE, v.RFC, v.NC from VEMPRESAS_GRUPOS v WHERE v.BASE_DATOS is not null");

            ConfigDBSingleton.getUnicaInstancia();
            user = ConfigDBSingleton.getConfigDBcero().getUsuario();
            ConfigDBSingleton.getUnicaInstancia();
            pass = ConfigDBSingleton.getConfigDBcero().getPasswd();

            for (; rs.next();) {
                hMapConexionAllDB_1.put(rs.getInt("IDEMPRESA"), new ConexionDB(rs.getString("HOST"), rs.getString("PUERTO"), rs.getString("BASE_DATOS"), user, pass, "firebird", rs.getString("NOMBRE"), rs.getString("RFC"), rs.getString("NC")));
            }

        } catch (Exception e) {
            if (e instanceof ExceptionDB) {
                ExceptionDB algo = (ExceptionDB) e;
                algo.getTrows().printStackTrace();
            } else if (e instanceof SQLException) {
                SQLException ha = (SQLException) e;
                ha.printStackTrace();
            } else {
                e.printStackTrace();
            }
        } finally {
            // The base connection is closed after every refresh, whether or not the query
            // succeeded.
            try {
                if (conexionBD0 != null) {
                    conexionBD0.closeConnection();
                    if (rs != null) {
                        rs.close();
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
