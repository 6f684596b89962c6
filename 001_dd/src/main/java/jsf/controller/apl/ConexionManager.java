/*
 * Keeps one process-wide cache of Hibernate session factories for Firebird databases, keyed by an
 * identifier string. The application database connection is built first from the properties file
 * and tested. If the test fails, it is retried on a port supplied by InitConfig. Company
 * connections are then resolved by reading a VempresasGrupos row through that application
 * connection and building a factory for the company's database and host. Factories stay in the
 * shared map until eliminaConexion shuts them down, and callers reach the manager through
 * getInstance.
 */
package jsf.controller.apl;

import com.c2k.exceptiones.ExceptionControlada;
import utilidades.Bitacora;

import config.InitConfig;

import dd.local.jpa.apl.VempresasGrupos;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;
import shdwfx.util.HDConstantes.HIBERNATE_CONNECTION;
import shdwfx.util.HDConstantes.HIBERNATE_ENGINES;

public class ConexionManager {

    /**
     * Keys are the value passed to getConexionBase0 for the application connection and
     * VempresasGrupos.getBaseDatos() for company connections; the map is concurrent, though the
     * methods that fill it are also synchronized.
     */
    private Map<String,HibernateSF> conexiones=new ConcurrentHashMap<String,HibernateSF>();
    /**
     * Source of every port, alias and host read here; replacing it through setAppconfig changes
     * where later connections look.
     */
    private InitConfig appconfig=new InitConfig();
    
    private static ConexionManager instance=null;
    
    private ConexionManager(){}
    
    /**
     * Returns the cached factory for identificador, or builds the application one; the identifier
     * is only the cache key, while host, alias and port always come from the properties, with host
     * defaulting to localhost. A failed copy surfaces as IOException, and an unreachable database
     * as IllegalArgumentException from agregarConexionApl.
     */
    public synchronized HibernateSF getConexionBase0(String identificador) throws IOException, NullPointerException{
        HibernateSF conexion=null;
        if(!this.conexiones.containsKey(identificador)){
            Properties p=appconfig.leerProperties();
            String host=(String)p.getOrDefault("IPServidor", "localhost");
            String database=(String)p.getOrDefault("AliasBaseDatosApl", "");
            String puertodb0=p.getProperty("PuertoBaseDatosApl");
            Map<HIBERNATE_CONNECTION,Object> settings=this.createSettings(host, puertodb0, database);
            ClassLoader loader=Thread.currentThread().getContextClassLoader();
            //se necesita copiar a partir de resources los xml de hibernate a donde esta corriendo la aplicacion
            String configname="hibernate.cfg.apl.xml";
            // The XML is written to a hibernate folder under the current working directory,
            // overwriting any earlier copy, and that file is what HibernateSF is given.
            InputStream is=loader.getResourceAsStream("resources/"+configname);
            File configfile=new File("hibernate",configname);
            FileUtils.copyInputStreamToFile(is, configfile);
            conexion=this.agregarConexionApl(identificador, settings, configfile);
        }else{
            conexion=this.conexiones.get(identificador);
        }
        return conexion;
    }
    
    /**
     * Gets the application connection first, using the AliasBaseDatosApl property as its key. It
     * then reads one VempresasGrupos row by database name in a short transaction of its own and
     * lets agregarConexionEmpresa build or reuse the factory. IllegalArgumentException is rolled
     * back and rethrown; any other failure is printed and yields null, as does a name with no
     * matching row.
     */
    public synchronized HibernateSF getConexionEmpresa(String basedatos) throws IOException, NullPointerException{
        HibernateSF conexion=null;
        Session ses=null;
        try{
            Properties p=appconfig.leerProperties();
            HibernateSF conexionbd0=this.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
            if(conexionbd0!=null){
                ses=conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q=ses.getNamedQuery("VempresasGrupos.findByBaseDatos");
                q.setParameter("baseDatos", basedatos);
                // Capping the query at one row keeps uniqueResult from failing when several rows
                // share the database name.
                q.setMaxResults(1);
                VempresasGrupos vempresa=(VempresasGrupos)q.uniqueResult();
                conexion=this.agregarConexionEmpresa(vempresa);
                ses.getTransaction().commit();
            }
        }catch(IllegalArgumentException ill){
            if(ses!=null)ses.getTransaction().rollback();
            throw ill;
        }catch(Exception e){
            e.printStackTrace();
            if(ses!=null)ses.getTransaction().rollback();
        }finally{
            if(ses!=null){
                ses.flush();
                ses.close();   
            }
        }
        return conexion;
    }
    
    /**
     * Same flow as the String overload, but the company row is found by an HQL query on the
     * embedded key's idempresa instead of the named query.
     */
    public synchronized HibernateSF getConexionEmpresa(Integer idempresa) throws IOException, NullPointerException{
        HibernateSF conexion=null;
        Session ses=null;
        try{
            Properties p=appconfig.leerProperties();
            HibernateSF conexionbd0=this.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
            if(conexionbd0!=null){
                ses=conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q=ses.createQuery("FROM VempresasGrupos v WHERE v.primarykey.idempresa = :idempresa");
                q.setParameter("idempresa", idempresa);
                q.setMaxResults(1);
                VempresasGrupos vempresa=(VempresasGrupos)q.uniqueResult();
                conexion=this.agregarConexionEmpresa(vempresa);
                ses.getTransaction().commit();
            }
        }catch(IllegalArgumentException ill){
            if(ses!=null)ses.getTransaction().rollback();
            throw ill;
        }catch(Exception e){
            e.printStackTrace();
            if(ses!=null)ses.getTransaction().rollback();
        }finally{
            if(ses!=null){
                ses.flush();
                ses.close();   
            }
        }
        return conexion;
    }
    
    public boolean existeConexion(String identificador){
        return this.conexiones.containsKey(identificador);
    }
    
    /**
     * Shuts the factory down before removing it from the cache; an unknown identifier is ignored.
     * Unlike the getters, this is not synchronized.
     */
    public void eliminaConexion(String identificador){
        if(this.conexiones.containsKey(identificador)){
            this.conexiones.get(identificador).shutdown();
            this.conexiones.remove(identificador); 
        }
    }
    
    /**
     * Builds or reuses the factory for a company row, keyed by its database name; a null row
     * returns null. When a Firebird version is stored, the port comes from it, for example
     * versionfb "30" reads PuertoFB30. Otherwise InitConfig finds an open port and records the
     * version, so later calls take the first branch. The new factory is not tested before it is
     * cached.
     */
    private HibernateSF agregarConexionEmpresa(VempresasGrupos vempresa) throws NullPointerException, IOException, ExceptionControlada{
        HibernateSF conexion=null;
        if(vempresa!=null){
            if(!this.conexiones.containsKey(vempresa.getBaseDatos())){
                String puerto="";
                if(vempresa.getVersionfb()!=null&&!vempresa.getVersionfb().isEmpty()){//usa la version ya guardada en la base si existe
                    puerto=this.getPuertoBD(vempresa.getVersionfb());
                }else{
                    puerto=this.appconfig.ejecutarPuertoDisponible(vempresa.getBaseDatos(), vempresa.getHost());
                    this.appconfig.guardarVersionFirebird(vempresa.getBaseDatos(),vempresa.getHost());
                }
                conexion=this.createConexion(vempresa.getBaseDatos(), vempresa.getHost(), puerto, vempresa.getBaseDatos());
                // Only a newly built factory gets the row attached; a cached one keeps whatever
                // row was attached when it was created.
                conexion.setExtras(vempresa);
            }else{
                conexion=this.conexiones.get(vempresa.getBaseDatos());
            }
        }
        return conexion;
    }
    
    /**
     * Returns true when a session can be opened. On success the session is closed and the factory
     * shut down, so a tested instance must not be reused; if opening throws, the error is logged
     * and the factory is left as it is.
     */
    private boolean testConexion(HibernateSF conexion){
        boolean exito=false;
        Session ses=null;
        try{
            if(conexion!=null){
                ses=conexion.getSessionFactory().openSession();
                exito=true;
            }
        }catch(Exception e){
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(String.format("[ConexionManager] testConexion -> Error al probar la conexion a la base de datos. Detalle: %s",e.getMessage()));
        }finally{
            if(ses!=null){
                ses.close();
                conexion.shutdown();
            }
        }
        return exito;
    }
    
    /**
     * Tests the configured port first. On failure it asks InitConfig for an available port, writes
     * it into hbsettings (the caller's map) and tests again; only a second success persists that
     * port as PuertoBaseDatosApl. Two failures throw IllegalArgumentException, which
     * getConexionEmpresa passes on.
     */
    private HibernateSF agregarConexionApl(String identificador, Map<HIBERNATE_CONNECTION,Object> hbsettings, File config){
        HibernateSF conexion=null;
        if(!this.conexiones.containsKey(identificador)){
            conexion=new HibernateSF(hbsettings,config);
            if(!this.testConexion(conexion)){
                String host=String.valueOf(hbsettings.get(HIBERNATE_CONNECTION.HOST));
                String puertodisponible=this.appconfig.ejecutarPuertoDisponible(identificador, host);
                hbsettings.put(HIBERNATE_CONNECTION.PUERTO, puertodisponible);
                conexion=new HibernateSF(hbsettings,config);
                if(!this.testConexion(conexion)){
                    conexion=null;
                }else{
                    this.appconfig.escribirPropiedadenProperties("PuertoBaseDatosApl", puertodisponible);
                }
            }
            if(conexion==null){
                String mensaje="[ConexionManager] agregarConexionApl - Error al tratar de reconectar con la base de datos aplicaciones. Posible error al configurar el host o puerto de acceso.";
                System.err.println(mensaje);
                Bitacora.getUnicaInstancia().escribeError(mensaje);
                throw new IllegalArgumentException(mensaje);
            }
            // A fresh factory is needed here because testConexion shut down the one it checked.
            conexion=new HibernateSF(hbsettings,config);
            this.conexiones.put(identificador, conexion);
        }else{
            conexion=this.conexiones.get(identificador);
        }
        return conexion;
    }
            
    /**
     * Settings shared by application and company connections: always Firebird, credentials from
     * DDConstantes, SQL logging off, a connection limit of 70, and lazy loading allowed outside a
     * transaction.
     */
    private Map<HIBERNATE_CONNECTION,Object> createSettings(String host,String puerto,String basedatos){
        Map<HIBERNATE_CONNECTION,Object> settings=new HashMap<HIBERNATE_CONNECTION,Object>();
        String user=jsf.vw.DDConstantes.DB_USER;
        String pass=jsf.vw.DDConstantes.DB_PASS;
        HIBERNATE_ENGINES engine=HIBERNATE_ENGINES.FIREBIRD;
        
        settings.put(HIBERNATE_CONNECTION.MOTORDB, engine);
        settings.put(HIBERNATE_CONNECTION.USER, user);
        settings.put(HIBERNATE_CONNECTION.PASSWORD, pass);
        settings.put(HIBERNATE_CONNECTION.HOST, host);
        settings.put(HIBERNATE_CONNECTION.PUERTO, puerto);
        settings.put(HIBERNATE_CONNECTION.DATABASE, basedatos);
        settings.put(HIBERNATE_CONNECTION.SHOW_SQL, "false");
        settings.put(HIBERNATE_CONNECTION.MAX_CONN_LIMIT, "70");
        settings.put(HIBERNATE_CONNECTION.LAZY_INIT_NO_TRANS, true);
        return settings;
    }
    
    /**
     * Same setup as getConexionBase0 but with the company XML; the factory is registered under
     * identificador without a test, replacing any existing entry.
     */
    private HibernateSF createConexion(String identificador,String host, String puerto,String basedatos) throws IOException, NullPointerException{
        HibernateSF conexion=null;
        Map<HIBERNATE_CONNECTION,Object> settings=this.createSettings(host, puerto, basedatos);
        ClassLoader loader=Thread.currentThread().getContextClassLoader();
        //se necesita copiar a partir de resources los xml de hibernate a donde esta corriendo la aplicacion
        String configname="hibernate.cfg.emp.xml";
        InputStream is=loader.getResourceAsStream("resources/"+configname);
        File configfile=new File("hibernate",configname);
        FileUtils.copyInputStreamToFile(is, configfile);
        conexion=new HibernateSF(settings,configfile);
        // Setting Hibernate's entity_copy_observer to allow lets merge accept several detached
        // copies of the same entity instead of failing.
        conexion.getHBSettings().put("hibernate.event.merge.entity_copy_observer", "allow");
        this.conexiones.put(identificador, conexion);
        return conexion;
    }
    
    /**
     * Maps a stored Firebird version to a port property: "30" to PuertoFB30 and "25" to
     * PuertoFB25, while null or any other value throws IllegalArgumentException. A missing
     * property yields null, not an empty string.
     */
    public String getPuertoBD(String versionfb){
        Properties p=appconfig.leerProperties();
        String puerto="";
        if(versionfb!=null&&versionfb.equals("30")){
            puerto=p.getProperty("PuertoFB30");
        }else if(versionfb!=null&&versionfb.equals("25")){
            puerto=p.getProperty("PuertoFB25");
        }else{
            throw new IllegalArgumentException(String.format("No se puede crear la conexion a base de datos. El sistema no sabe en que versión de Firebird se encuentra la base de datos. Versión: %s", versionfb));
        }
        return puerto;
    }
        
    /**
     * Lazily creates the single manager; synchronized so concurrent first calls cannot create two
     * instances.
     */
    public static synchronized ConexionManager getInstance(){
        if(instance==null){
            instance=new ConexionManager();
        }
        return instance;
    }

    public InitConfig getAppconfig() {
        return appconfig;
    }

    public void setAppconfig(InitConfig appconfig) {
        this.appconfig = appconfig;
    }
    
    
}
