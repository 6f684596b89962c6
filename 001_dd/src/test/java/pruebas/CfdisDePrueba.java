package pruebas;

import dd.local.jpa.apl.VempresasGrupos;
import dd.local.jpa.emp.Tcomprobante;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import jsf.controller.apl.ConexionManager;
import jsf.emp.ComunicacionC2K;
import jsf.vw.ComprobanteProvider;
import jsf.vw.UtilController;
import jsf.vw.UtilService;

import org.apache.commons.io.FileUtils;
import org.hibernate.Session;
import org.hibernate.query.NativeQuery;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import wsdl.AdminCom;

/**
 * Una empresa nueva con todas las muestras de src/test/resources/cfdi importadas como lo hace el servicio SOAP
 * (AdminCom.cargaCFD), con EKU9003173C9 cambiado por su RFC, y abierta en la sesion del usuario: la empresa en su
 * Control y el bean comprobanteProvider como lo crea JSF.
 */
public final class CfdisDePrueba {

    public static final String INGRESO33 = "3A1B2C3D-0001-4A5B-8C9D-000000000033"; // emitido, marzo 2021
    public static final String INGRESO40 = "4B2C3D4E-0002-4B6C-9DAE-000000000040"; // recibido, mayo 2023
    public static final String EGRESO40 = "6D4E5F60-0004-4D8E-BFC0-000000000040"; // emitido, junio 2023, serie NC
    public static final String GLOBAL40 = "B2930415-0009-42D3-8415-000000000040"; // emitido, septiembre 2023
    public static final String PAGOS10 = "7E5F6071-0005-4E9F-C0D1-000000000010";
    public static final String PAGOS20 = "8F607182-0006-4FA0-D1E2-000000000020";
    public static final String NOMINA12 = "90718293-0007-40B1-E2F3-000000000012";
    public static final String RETENCIONES20 = "A1829304-0008-41C2-F304-000000000020";
    /** En este orden: el egreso antes que la factura global y el ingreso recibido antes que su pago. */
    private static final String[] MUESTRAS = { "ingreso33.xml", "ingreso40.xml", "egreso40.xml", "global40.xml",
        "pagos10.xml", "pagos20.xml", "nomina12.xml", "retenciones20.xml" };

    public final String rfc;
    public final HibernateSF conexion;
    public final ComprobanteProvider cprov;
    private final VempresasGrupos empresa;

    private CfdisDePrueba(String rfc, FacesDePrueba f) throws Exception {
        this.rfc = rfc;
        // Creates and registers the company base, then opens its connection. The connection's
        // extras hold the company row.
        conexion = ConexionManager.getInstance().getConexionEmpresa(BasesDePrueba.empresa(rfc));
        empresa = (VempresasGrupos) conexion.getExtras();
        // A sample missing from the classpath makes getResourceAsStream return null and the
        // constructor fail.
        for (String muestra : MUESTRAS) {
            carga(new String(CfdisDePrueba.class.getResourceAsStream("/cfdi/" + muestra).readAllBytes(),
                    StandardCharsets.UTF_8).replace("EKU9003173C9", rfc));
        }
        // The company goes into the Control before cprov.init(), the same order EmpresaAbierta
        // uses.
        f.control.setvEmpresa(empresa);
        cprov = new ComprobanteProvider();
        cprov.init();
        // Registered under this name so FacesDePrueba answers "#{comprobanteProvider}" with this
        // instance.
        f.beans.put("comprobanteProvider", cprov);
    }

    /** Crea la empresa (RFC con el prefijo dado), importa las muestras y la abre en la sesion f. */
    public static CfdisDePrueba importa(String prefijo, FacesDePrueba f) throws Exception {
        return new CfdisDePrueba(BasesDePrueba.rfcNuevo(prefijo), f);
    }

    /** Importa un XML a la empresa como lo importa el servicio AdminCom.cargaCFD. */
    public void carga(String xml) {
        String r = new AdminCom().cargaCFD(xml.getBytes(StandardCharsets.UTF_8), null, false,
                String.valueOf(empresa.getPrimarykey().getIdempresa()));
        // Any response without error number 0 is a failed import, and the whole response is
        // thrown.
        if (!r.contains("<ERROR numero=\"0\"/>")) {
            throw new IllegalStateException(r);
        }
    }

    /** El utilController de la sesion como lo arma JSF: sus propiedades y su @PostConstruct (privado). */
    public UtilController util() throws Exception {
        UtilService servicio = new UtilService();
        servicio.setCprov(cprov);
        servicio.init();
        UtilController u = new UtilController();
        u.setCprov(cprov);
        u.setUtilservice(servicio);
        u.setComC2k(new ComunicacionC2K());
        // init is private, so it is invoked by reflection after the setters, in the order the
        // container would call @PostConstruct.
        Method init = UtilController.class.getDeclaredMethod("init");
        init.setAccessible(true);
        init.invoke(u);
        return u;
    }

    /** El comprobante leido de la base, como lo leen las listas. */
    public Tcomprobante comprobante(String uuid) {
        return cprov.getTcompservice().buscarPor(uuid, "uuid");
    }

    /** Ejecuta una sentencia SQL sobre la base de la empresa. */
    public void sql(String sentencia, Object... parametros) {
        try (Session ses = conexion.getSessionFactory().openSession()) {
            ses.beginTransaction();
            NativeQuery<?> q = ses.createNativeQuery(sentencia);
            for (int i = 0; i < parametros.length; i++) {
                // Positional parameters start at 1: parametros[0] binds to ?1.
                q.setParameter(i + 1, parametros[i]);
            }
            q.executeUpdate();
            ses.getTransaction().commit();
        }
    }

    /** Borra los XML que la importacion dejo en el repositorio. */
    public void borraRepositorio() throws Exception {
        FileUtils.deleteDirectory(new File(ConexionManager.getInstance().getAppconfig().getDDFilesPath() + "REPOSITORIO/" + rfc));
    }

    /** Al terminar una prueba: borra el repositorio, saca al usuario de la sesion f, deja el pool en 0 y cierra f. */
    public void cierra(FacesDePrueba f) throws Exception {
        borraRepositorio();
        // Removes the user that FacesDePrueba.sesion registered; it only matches when the session
        // was opened as ADMINISTRADOR.
        SesionManager.getInstance().eliminaUsuarioWeb("ADMINISTRADOR");
        // Undoes the pool of 1 set by FacesDePrueba.sesion.
        SesionManager.getInstance().setDatabasepool(0);
        f.cierra();
    }
}
