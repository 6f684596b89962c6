package jsf.vw;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import telsaZa.UsosJDBCc2k;

import config.Control;

import dd.local.jpa.apl.TaccesosSistemas;
import dd.local.jpa.apl.Troles;
import dd.local.jpa.apl.Tsistemas;
import dd.local.jpa.apl.Tusuarios;
import dd.local.jpa.apl.TusuariosSistemas;
import dd.local.jpa.apl.Vusuarios;
import dd.local.jpa.apl.VusuariosSistemas;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import jsf.controller.apl.AppController;
import jsf.controller.apl.ConexionManager;

import org.apache.poi.ss.formula.eval.NotImplementedException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.jdom2.JDOMException;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.ResponseLogin;

import utilidades.Bitacora;

/**
 * Servicios de logueo (abstracta para definir campos necesarios y métodos de
 * uso generalizado)
 */
public abstract class LoginViewService {

    /**
     * Every query below reads the AliasBaseDatosApl property on each call to pick the database.
     */
    protected ConexionManager conm;

    //Servicios de configuración
    /**
     * Constructor basico
     */
    public LoginViewService() {
        // Any failure while getting the manager is rethrown with only its message, and the
        // original cause is not attached.
        try {
            this.conm = ConexionManager.getInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    //Métodos para el login / autenticación
    /**
     * Devuelve el usuarios de la tabla Vusuarios por el nombre del usuario
     *
     * @param clvusuario parámetro de búsqueda
     * @return instancia de Vusuarios que coincide con el parámetro indicado
     */
    public Vusuarios getUsuario(String clvusuario) {
        // Returns this empty instance when no connection is configured, and null when no user
        // matches, because uniqueResult then yields null. More than one match makes uniqueResult
        // throw, and that surfaces as IllegalArgumentException.
        Vusuarios usu = new Vusuarios(); //en busca del usuario
        Session ses = null;
        try {
            Properties p = conm.getAppconfig().leerProperties();
            HibernateSF conexionbd0 = conm.getConexionBase0(p
                    .getProperty("AliasBaseDatosApl"));
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession(); //conexion con la base configurada
                ses.beginTransaction();
                
                Query q = ses.getNamedQuery("Vusuarios.findByUsuario");
                q.setParameter("usuario", clvusuario);
                
                usu = (Vusuarios) q.uniqueResult();
                
                ses.getTransaction().commit();
            }
        } catch (Exception sql) {
            // Errors are rolled back and rethrown as IllegalArgumentException carrying the
            // original toString(). The session is always closed in finally.
            sql.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[LoginViewService] -> getUsuario >> " + sql.toString());
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            throw new IllegalArgumentException(sql.toString());
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return usu;
    }

    /**
     * Devuelve los datos de un usuario
     *
     * @param idusuario
     * @return VusuariosSistemas instancia encontrada
     */
    public VusuariosSistemas getDatosUsuario(Vusuarios idusuario) {
        //primero se buscan los datos por la llave
        VusuariosSistemas tusys = new VusuariosSistemas();
        // As in getUsuario, this returns an empty instance without a connection and null when no
        // row matches. idusuario must not be null.
        Session ses = null;
        try {
            Properties p = conm.getAppconfig().leerProperties();
            HibernateSF conexionbd0 = conm.getConexionBase0(p
                    .getProperty("AliasBaseDatosApl"));
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession(); //conexion con la base configurada
                ses.beginTransaction();
                String hql = "FROM VusuariosSistemas v WHERE v.primarykey.idusuario = :idusuario AND v.primarykey.idsistema IN (0,7)";//0 de cenlab y 7 de ddwebadmin
                
                Query q = ses.createQuery(hql);
                q.setParameter("idusuario", idusuario.getIdusuario()); //parametro de usuario                
                // Recupera solo el primero de los resultados encontrados
                q.setMaxResults(1);
                
                // With setMaxResults(1), a user registered in both systems does not make
                // uniqueResult throw. Without an ORDER BY, either row may come back.
                tusys = (VusuariosSistemas) q.uniqueResult();
                
                ses.getTransaction().commit();
            }
        } catch (Exception sql) {
            sql.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[LoginViewService] -> getDatosUsuario >> " + sql.toString());
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            throw new IllegalArgumentException(sql.toString());
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return tusys;
    }

    /**
     * Actualiza la contraseña de un usuario
     *
     * @param user
     * @param passwd
     * @return true si se encontro el usuario y se guardo la contraseña
     */
    public boolean actualizarContrasena(String user, String passwd) {
        Session ses = null;
        // Stays false when there is no connection or no user has that name.
        boolean res = false;
        try {
            Properties p = conm.getAppconfig().leerProperties();
            HibernateSF conexionbd0 = conm.getConexionBase0(p
                    .getProperty("AliasBaseDatosApl"));
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession(); //conexion con la base configurada
                ses.beginTransaction();                
                
                String hql = "FROM Tusuarios tu WHERE tu.usuario = :usuario";
                
                Query q = ses.createQuery(hql);
                q.setParameter("usuario", user);
                
                Tusuarios tuser = (Tusuarios) q.uniqueResult();
                
                if (tuser != null) { //si existe el usuario
                    //busca en Tsistemas el identificador del sistema DDWEB
                    hql = "FROM Tsistemas ts WHERE ts.idsistema = 7"; //7 corresponde al identificador en la tabla Tsistemas
                    q = ses.createQuery(hql);
                    
                    // Null when no Tsistemas row has idsistema 7.
                    Tsistemas dd1 = (Tsistemas) q.uniqueResult();
                    
                    //Busca el registro de tabla TusuariosSistemas que corresponde al cenlab
                    //y al ddweb del usuario                    
                    hql = "FROM TusuariosSistemas tus WHERE tus.idusuario = :idusuario AND (tus.idsistema.idsistema = 0 OR tus.idsistema = :idsistema)";
                    // Either a system 0 row or a system 7 row is updated, whichever the limit of
                    // one returns. A new row is always linked to system 7.
                    q = ses.createQuery(hql);
                    q.setParameter("idusuario", tuser);
                    q.setParameter("idsistema", dd1);
                    // Recupera solo el primero de los resultados encontrados
                    q.setMaxResults(1);
                    
                    TusuariosSistemas tusys = (TusuariosSistemas) q.uniqueResult();                    
                    
                    //si existe, actualiza su contraseña y guarda
                    //de lo contrario crea el registro y establece su contraseña
                    if (tusys != null) {
                        tusys.setContrasena(passwd);
                    } else {
                        tusys = new TusuariosSistemas();
                        tusys.setIdusuario(tuser);
                        tusys.setIdsistema(dd1);
                        tusys.setContrasena(passwd);
                        tusys.setFechaCreacion(Calendar.getInstance().getTime());
                    }                    
                    
                    // For a loaded row, save adds nothing, and Hibernate writes the changed
                    // password at commit through dirty checking. For a new row, save inserts it.
                    ses.save(tusys);                    
                                       
                    ses.getTransaction().commit();                    
                    
                    res = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[LoginViewService] -> actualizarContrasena >> " + e.toString());
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            throw new IllegalArgumentException(e.toString());
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return res;
    }

    /**
     * Realiza una consulta en el catalogo general de usuarios para buscar por
     * nombre
     *
     * @param usuario: instancia a buscar
     * @return respuesta: true si lo encontro en el catalogo de lo contrario
     * false
     */
    public boolean buscarUsuario(Tusuarios usuario) {
        // True only when a row matches both the trimmed name and the contract and its name equals
        // the given one ignoring case. usuario and its name must be non-null.
        boolean respuesta = false;
        Session ses = null;
        try {
            Properties p = conm.getAppconfig().leerProperties();
            HibernateSF conexionbd0 = conm.getConexionBase0(p
                    .getProperty("AliasBaseDatosApl"));
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession(); //conexion con la base configurada
                ses.beginTransaction();
                
                String hql = "FROM Tusuarios tu WHERE tu.usuario = :usuario AND tu.idcontrato = :idcontrato";
                Query q = ses.createQuery(hql);
                q.setParameter("usuario", usuario.getUsuario().trim());
                q.setParameter("idcontrato", usuario.getIdcontrato());
                
                Tusuarios us = (Tusuarios) q.uniqueResult();
                
                if (us != null) {
                    respuesta = usuario.getUsuario().equalsIgnoreCase(us.getUsuario());
                }
                
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[LoginViewService] -> buscarUsuario >> " + e.toString());
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            throw new IllegalArgumentException(e.getMessage());
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return respuesta;
    }

    /**
     * Revisa si existe un rol con los privilegios de administrador en la
     * conexión de la aplicación default (esta es la base de datos c2k+)
     *
     * @return true si existe el rol ADMINISTRADOR
     */
    public boolean existeRolAdminDD() {
        Session ses = null;
        boolean respuesta = false;
        try {
            Properties p = conm.getAppconfig().leerProperties();
            HibernateSF conexionbd0 = conm.getConexionBase0(p
                    .getProperty("AliasBaseDatosApl"));
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession(); //conexion con la base configurada
                ses.beginTransaction();
                
                String hql = "FROM Troles WHERE idsistema.idsistema = :idsistema AND nombre = :nombre"; //7 será el identificador para el sistema de DDWeb
                
                Query q = ses.createQuery(hql);
                q.setParameter("idsistema", 7);
                q.setParameter("nombre", "ADMINISTRADOR");
                                
                // Uses list() instead of uniqueResult, so several matching roles still count as
                // present instead of throwing.
                respuesta = !q.list().isEmpty();
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[LoginViewService] -> existeRolAdminDD >> " + e.toString());
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            throw new IllegalArgumentException(e.toString());
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return respuesta;
    }

    /**
     * Inserta el rol ADMINISTRADOR en la base de datos c2k+
     */
    public void insertarRolAdminDD() {
        Session ses = null;
        try {
            Properties p = conm.getAppconfig().leerProperties();
            HibernateSF conexionbd0 = conm.getConexionBase0(p
                    .getProperty("AliasBaseDatosApl"));
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession(); //conexion con la base configurada
                ses.beginTransaction();
                
                Query q = ses.getNamedQuery("Tsistemas.findByIdsistema");
                q.setParameter("idsistema", 7);
                
                Tsistemas sistema = q.list().isEmpty() ? null
                        : (Tsistemas) q.list().get(0);
                // This exception is thrown inside the try. It is caught, rolled back and rethrown
                // as a new IllegalArgumentException whose message includes the original class
                // name.
                if (sistema == null) {
                    throw new IllegalArgumentException(
                            "No se encuentra el sistema de DD registrado en la base de datos [Tsistemas]");
                }
                
                // Nothing here checks for an existing ADMINISTRADOR role, so each call adds
                // another one. existeRolAdminDD answers that question. The access string sets
                // every position to 1.
                Troles rol = new Troles();
                rol.setAccesos(
                        "111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111");
                rol.setFechaCreacion(new Date());
                rol.setIdsistema(sistema);
                rol.setNombre("ADMINISTRADOR");
                
                ses.save(rol);
                
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[LoginViewService] -> insertarRolAdminDD >> " + e.toString());
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            throw new IllegalArgumentException(e.toString());
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
    }

    /**
     * Permite actualizar el campo de accesos de la tabla TaccesosSistemas ya
     * que este dato permite habilitar los permisos del usuario para entrar al
     * catalogo de licencias del contrato
     *
     * @param idusuario
     */
    public void actualizaAccesos(int idusuario) {
        Session ses = null;
        String accesos = "";
        try {
            Properties p = conm.getAppconfig().leerProperties();
            HibernateSF conexionbd0 = conm.getConexionBase0(p
                    .getProperty("AliasBaseDatosApl"));
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession(); //conexion con la base configurada
                ses.beginTransaction();
                
                String hql = "FROM TaccesosSistemas tas WHERE tas.idusuario.idusuario = :idusuario AND tas.idsistema.idsistema = 7";
                Query q = ses.createQuery(hql);
                q.setParameter("idusuario", idusuario);
                
                TaccesosSistemas tas = q.list().isEmpty() ? null
                        : (TaccesosSistemas) q.list().get(0);
                if (tas != null) { //si encontro algun registro con este usuario
                    // Shorter access strings are right-padded with zeros to four characters, so
                    // "11" becomes "1100". Strings of four or more characters are left as they
                    // are.
                    if (tas.getAccesos().length() < 4) { //si no tiene el tamaño requerido
                        accesos = tas.getAccesos();
                        int faltantes = (4 - accesos.length()); //los accesos deben ser de cuatro digitos para este registro
                        for (int i = 0; i < faltantes; i++) { //se conforma la cadena de accesos con sus ceros faltantes
                            accesos += "0";
                        }
                        tas.setAccesos(accesos);
                    }
                    // save runs even when nothing changed. When no row matches, nothing is
                    // committed and the session is just closed.
                    ses.save(tas);
                    ses.getTransaction().commit();
                }
            }
        } catch (Exception e) {
            // Here errors are only logged by message and never rethrown, so callers cannot tell a
            // failure from a user without an access row. A null accesos value also ends up here.
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
    }

    /**
     * Configura el hashcode y archivo de bitacora en base al usuario y
     * contrato. No esta implementado en esta clase, debe definirse en las
     * implementaciones de LoginViewService
     *
     * @param isDDWeb: si el usuario es de DDWeb independiente (c2k+)
     * @param idContrato: el id de contrato a logearse (si aplica)
     */
    public void configureLogUser(
            boolean isDDWeb,
            int idContrato) {
        // Subclasses must override this method. POI's NotImplementedException is unchecked, so
        // calling the base version fails only at runtime.
        throw new NotImplementedException("Metodo no implementado en la clase abstracta");
    }

    /**
     * Se encarga de guardar los datos de configuración de la aplicación, para
     * una instalación por primera vez. Procedimiento no esta implementado en
     * esta clase, los cuerpos del metodo deberan ser definidos en
     * implementación directas de LoginViewService
     *
     * @param databaseb
     * @param app: controller de la aplicación
     * @param txtserie
     * @param host
     * @param puerto
     * @throws IllegalArgumentException
     */
    public void guardarConfiguracion(DatabaseBean databaseb,
            AppController app, String txtserie, String host, String puerto) throws IllegalArgumentException {
        // Subclasses must override this method. The base version always throws the unchecked
        // NotImplementedException.
        throw new NotImplementedException("Metodo no implementado en la clase abstracta");
    }


    //Servicios relacionados con la autenticación usando c2k+
    /**
     * Procesador de los datos comun entre todos los logueos y errores en este
     * nivel
     *
     * @param app
     * @param c
     * @param numdisp
     * @param password
     * @return resultado de la validación del usuario
     * @throws com.c2k.exceptiones.ExceptionPocoEsperada
     */
    public ResponseLogin procesaDatosLogin(AppController app, Control c, String numdisp, String password)
        throws ExceptionPocoEsperada {
        //datos de ambiente y local
        UsosJDBCc2k jdbcusos = new UsosJDBCc2k();
        ResponseLogin validado = jdbcusos.validaUsuario(c, password);
        return validado;
    }

    /**
     * Busca el contrato del usuario; sin implementación en esta clase
     *
     * @param dkuser
     * @param dkpass
     * @throws ExceptionPocoEsperada
     * @throws UnknownHostException
     * @throws IOException
     * @throws JAXBException
     * @throws JDOMException
     */
    public void buscarContrato(String dkuser, String dkpass) throws ExceptionPocoEsperada, UnknownHostException,
            IOException, JAXBException, JDOMException {

    }
}
