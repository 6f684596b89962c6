package pruebas;

import config.InitConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jsf.controller.apl.AppController;
import jsf.controller.apl.ConexionManager;
import jsf.vw.DDConstantes;
import jsf.vw.DatabaseBean;

import org.hibernate.Session;

import peticiones.Peticiones;

/**
 * Bases de datos de las pruebas, hechas por el Servidor de Datos (127.0.0.1:2000) con los scripts del proyecto:
 * la base de aplicaciones se crea una vez por ejecucion y se configura en ini.properties como lo hace la
 * configuracion inicial; al terminar se borran las bases creadas y se restaura ini.properties.
 */
public final class BasesDePrueba {

    private static DatabaseBean base0;
    private static final List<String> creadas = new ArrayList<>();
    private static int siguienteId = 900;

    private BasesDePrueba() {
    }

    /** La base de aplicaciones configurada (se crea la primera vez). */
    public static synchronized DatabaseBean base0() throws Exception {
        if (base0 == null) {
            InitConfig config = ConexionManager.getInstance().getAppconfig();
            config.configureTrace();
            File ini = new File(config.getDDFilesPath(), "ini.properties");
            // Keep the file's previous bytes for the shutdown hook to restore. null means there
            // was no file, so it is deleted at the end.
            byte[] original = ini.exists() ? Files.readAllBytes(ini.toPath()) : null;
            // Register the hook before anything is created, so a failure part way still drops
            // every base already in creadas.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> limpia(ini, original)));
            // lo que escribe la configuracion inicial antes de crear la base: el servidor de datos
            Properties p = new Properties();
            p.setProperty("IPServidor", "127.0.0.1");
            p.setProperty("puertoSD", "2000");
            ini.getParentFile().mkdirs();
            config.escribirPropiedadesaFichero(p);
            AppController app = AppController.getInstance();
            DatabaseBean bean = app.crearBase0("127.0.0.1");
            // Record the alias as soon as the base exists, before saving its configuration, so a
            // failed save still removes the base.
            creadas.add(bean.getAlias());
            bean.setHost("127.0.0.1");
            if (!app.procesaGuardarConfiguracionDB(bean)) {
                throw new IllegalStateException("No se guardo la configuracion de " + bean.getAlias());
            }
            base0 = bean;
        }
        return base0;
    }

    /**
     * Crea la base de una empresa con el RFC dado y la da de alta en la base de aplicaciones, como la pantalla de
     * empresas.
     *
     * @return el alias de la base (DD_RFC)
     */
    public static synchronized String empresa(String rfc) throws Exception {
        // Must run before crearEmpresa: it creates the applications base and writes the data
        // server settings to ini.properties.
        String aplicaciones = base0().getAlias(); // antes que la empresa: la configuracion del Servidor de Datos
        String alias = "DD_" + rfc;
        DatabaseBean creada = AppController.getInstance().crearEmpresa(rfc);
        // Any alias not starting with "1" counts as a failed creation, and the returned text
        // becomes the message.
        if (!creada.getAlias().startsWith("1")) {
            throw new IllegalStateException(creada.getAlias());
        }
        // Put at the front: limpia walks creadas in order, so company bases are dropped before the
        // applications base that registers them.
        creadas.add(0, alias);
        // One id serves as both the group and the company key. It starts at 900 in every JVM and
        // grows by one per company.
        int id = siguienteId++;
        try (Session ses = ConexionManager.getInstance().getConexionBase0(aplicaciones).getSessionFactory()
                .openSession()) {
            ses.beginTransaction();
            ses.createNativeQuery("INSERT INTO TGRUPOS_EMPRESAS (IDGRUPO_EMPRESA, NOMBRE, HOST, PUERTO, BASE_DATOS)"
                    + " VALUES (:id, :nombre, '127.0.0.1', '3050', :base0)").setParameter("id", id)
                    .setParameter("nombre", "GRUPO " + rfc).setParameter("base0", aplicaciones).executeUpdate();
            ses.createNativeQuery("INSERT INTO TEMPRESAS (IDEMPRESA, IDGRUPO_EMPRESA, NOMBRE, RFC, ADW, NC, BASE_DATOS)"
                    + " VALUES (:id, :id, :nombre, :rfc, 1, :nc, :alias)").setParameter("id", id)
                    .setParameter("nombre", "EMPRESA " + rfc).setParameter("rfc", rfc)
                    .setParameter("nc", DDConstantes.NC_BDEMPRESA).setParameter("alias", alias).executeUpdate();
            ses.getTransaction().commit();
        }
        return alias;
    }

    /** Un RFC que no se repite entre ejecuciones. */
    public static String rfcNuevo(String prefijo) {
        // Six digits of nanoTime, zero padded, e.g. prefix "XAX" gives "XAX004217AB1".
        return prefijo + String.format("%06d", System.nanoTime() % 1000000) + "AB1";
    }

    private static void limpia(File ini, byte[] original) {
        for (String alias : creadas) {
            try {
                ConexionManager.getInstance().eliminaConexion(alias);
                new Peticiones().eliminarEmp(DDConstantes.DB_USER, DDConstantes.DB_PASS, "127.0.0.1", DDConstantes.FIREBIRD_PORT, "2000",
                        alias);
            } catch (Exception e) {
                // A failure on one alias is printed and the loop goes on to the remaining bases.
                e.printStackTrace();
            }
        }
        try {
            if (original != null) {
                Files.write(ini.toPath(), original);
            } else {
                Files.deleteIfExists(ini.toPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
