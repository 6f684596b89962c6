/*
 * Keeps an application-wide mode that decides whether statistics, control data, validations and
 * company-usage records are passed to the task runner. It also keeps a map of per-kind beans that
 * remember whether each was already sent. Both live in static fields, so every instance and the
 * static registrar methods share them. refreshRegistrarEstadistico loads the mode from the REG_EST
 * row of Tparametros, creating the row first if needed, and actualizarEstadistico changes it.
 * Until one of them runs the mode is empty and registrarinformacion sends nothing.
 * inicializaEstadistico seeds the map with one bean per kind.
 */
package utilidades;

import com.c2k.core.SingletonTareas;
import com.c2k.pojos.telemetria.PControl;
import com.c2k.pojos.telemetria.PInfo;
import com.utilidades.CTConfigConstantes;

import dd.local.jpa.apl.Tparametros;
import dd.local.jpa.apl.TparametrosPK;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;

import jsf.controller.apl.ConexionManager;
import jsf.vw.DDConstantes;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

@ManagedBean(name = "registroEstadisticos")
@ApplicationScoped
public class RegistroEstadisticos {

    /**
     * Beans by statistic kind. The map is replaced whole by init, inicializaEstadistico and
     * setMAPAESTADISTICO, and written after each successful send.
     */
    private static Map<DDConstantes.ESTADISTICOS, EstadisticoBean> MAPA_ESTADISTICO;
    private static String registroestadistico;
    /**
     * Source of the application properties and of the database connection used to read and write
     * REG_EST.
     */
    private ConexionManager conm;

    public RegistroEstadisticos() {
        Bitacora.getUnicaInstancia().escribeLog("RegistroEstadisticos-[Constructor]-> Creando bean");
        // Reset to empty at construction so nothing is sent before the mode is loaded.
        RegistroEstadisticos.registroestadistico = "";
        Bitacora.getUnicaInstancia().escribeLog("RegistroEstadisticos-[Constructor]-> Bean creado");
        this.conm = ConexionManager.getInstance();
    }

    @PostConstruct public void init() {
        Bitacora.getUnicaInstancia().escribeLog("RegistroEstadisticos-[Postconstruct]-> Inicializando bean");
        // Leaves the map empty; registrarControl needs inicializaEstadistico or setMAPAESTADISTICO
        // to have added the key it uses.
        RegistroEstadisticos.MAPA_ESTADISTICO = new LinkedHashMap<>();
        Bitacora.getUnicaInstancia().escribeLog("RegistroEstadisticos-[Postconstruct]-> Bean inicializado");
    }

    /**
     * Passes the payload that matches the request kind to SingletonTareas.run, then marks the bean
     * sent and stores it under estadistico. As a static synchronized method it shares the class
     * lock with the other static synchronized methods, so these calls run one at a time.
     */
    public static synchronized void registrarinformacion(DDConstantes.ESTADISTICOS estadistico, EstadisticoBean bean, CTConfigConstantes.SOLICITUDES_SOCKET solicitud) {
        Set<String> validaciones = new HashSet<>(Arrays.asList("todo", "general"));
        boolean registrar = validaciones.contains(RegistroEstadisticos.registroestadistico.toLowerCase());
        Bitacora.getUnicaInstancia().escribeLog("VALORES: ");
        Bitacora.getUnicaInstancia().escribeLog("REGISTRAR ->" + registrar);
        Bitacora.getUnicaInstancia().escribeLog("INFO ->" + bean.toString());
        if (registrar && !bean.isEnviado() | bean.isEnvioPermanente()) {
            try {
                switch (solicitud) {
                    case ESTADISTICO:
                        // In "general" mode the device number is blanked before the statistic is
                        // passed on.
                        if (RegistroEstadisticos.registroestadistico.toLowerCase().equalsIgnoreCase("general")) {
                            bean.getInfo().setNUMERO_DISPOSITIVO("");
                        }
                        Bitacora.getUnicaInstancia().escribeLog("Intentando enviar el estadistico ...");
                        SingletonTareas.getUnicaInstancia().run(bean.getInfo(), solicitud, true);
                        Bitacora.getUnicaInstancia().escribeLog("Estadistico enviado ...");
                        break;
                    case CONTROL:
                        SingletonTareas.getUnicaInstancia().run(bean.getControl(), solicitud, true);
                        break;
                    case VALIDACION:
                        SingletonTareas.getUnicaInstancia().run(bean.getValidate(), solicitud, true);
                        break;
                    case REG_EMPRESAS:
                        // Only the company-registration request passes false as the third
                        // argument, and its reply text is logged.
                        String r = SingletonTareas.getUnicaInstancia().run(bean.getRegempresa(), solicitud, false);
                        Bitacora.getUnicaInstancia().escribeLog("RESPUESTA DEL REGISTRO DE USO DE EMPRESA: ");
                        Bitacora.getUnicaInstancia().escribeLog(r);
                        break;
                }
                // Reached only when the call returned without throwing. On an exception the bean
                // stays unsent and is not stored, so a later call tries it again.
                bean.setEnviado(true);
                RegistroEstadisticos.MAPA_ESTADISTICO.put(estadistico, bean);
            } catch (Exception e) {
                Bitacora.getUnicaInstancia().escribeError("ERROR AL ENVIAR LA INFORMACION DE ESTADISTICO/CONTROL:");
                Bitacora.getUnicaInstancia().escribeError(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the map, discarding all sent flags. DESCARGA and INICIO_SESION get a default bean,
     * and the other seven kinds get a bean built with true.
     */
    public void inicializaEstadistico() {
        RegistroEstadisticos.MAPA_ESTADISTICO = new LinkedHashMap<>();
        RegistroEstadisticos.MAPA_ESTADISTICO.put(DDConstantes.ESTADISTICOS.DESCARGA, new EstadisticoBean());
        RegistroEstadisticos.MAPA_ESTADISTICO.put(DDConstantes.ESTADISTICOS.CONSULTA_COMPROBANTES, new EstadisticoBean(true));
        RegistroEstadisticos.MAPA_ESTADISTICO.put(DDConstantes.ESTADISTICOS.CONTABILIZACION, new EstadisticoBean(true));
        RegistroEstadisticos.MAPA_ESTADISTICO.put(DDConstantes.ESTADISTICOS.IMPORTACION, new EstadisticoBean(true));
        RegistroEstadisticos.MAPA_ESTADISTICO.put(DDConstantes.ESTADISTICOS.REFERENCIA, new EstadisticoBean(true));
        RegistroEstadisticos.MAPA_ESTADISTICO.put(DDConstantes.ESTADISTICOS.INICIO_SESION, new EstadisticoBean());
        RegistroEstadisticos.MAPA_ESTADISTICO.put(DDConstantes.ESTADISTICOS.DESCARGA_MASIVA, new EstadisticoBean(true));
        RegistroEstadisticos.MAPA_ESTADISTICO.put(DDConstantes.ESTADISTICOS.DESCARGA_MASIVA_METADATOS, new EstadisticoBean(true));
        RegistroEstadisticos.MAPA_ESTADISTICO.put(DDConstantes.ESTADISTICOS.REGISTRO_USO_EMPRESA, new EstadisticoBean(true));
    }

    public void refreshRegistrarEstadistico() {
        Session ses = null;
        try {
            Properties p = this.conm.getAppconfig().leerProperties();
            HibernateSF conexionbd0 = this.conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "FROM Tparametros t WHERE t.primarykey.nombre = :nombre";
                Query q = ses.createQuery(hql);
                q.setParameter("nombre", "REG_EST");
                // Hibernate's uniqueResult throws when more than one row matches, which leads into
                // the catch block.
                Tparametros params = (Tparametros) q.uniqueResult();
                if (params == null) {
                    // Si el parámetro no existe se crea con el valor "todo"
                    params = new Tparametros();
                    TparametrosPK pk = new TparametrosPK("REG_EST", 0, 0);
                    params.setPrimarykey(pk);
                    params.setTipovar('S');
                    params.setValors("todo");
                    params.setIdparametro(3);
                    ses.save(params);
                }
                RegistroEstadisticos.registroestadistico = params.getValors();
                ses.getTransaction().commit();
            }
        } catch (Exception io) {
            io.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(io.getMessage());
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
     * Stores a new mode. When the REG_EST row exists, it is changed through the managed entity and
     * flushed on commit, and a missing idparametro is set to 3. When the row is absent nothing is
     * inserted, yet the in-memory mode still becomes valor.
     */
    public void actualizarEstadistico(String valor) {
        Session ses = null;
        try {
            Properties p = this.conm.getAppconfig().leerProperties();
            HibernateSF conexionbd0 = this.conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "FROM Tparametros t WHERE t.primarykey.nombre = :nombre";
                Query q = ses.createQuery(hql);
                q.setParameter("nombre", "REG_EST");
                Tparametros params = (Tparametros) q.uniqueResult();
                if (params != null) {
                    params.setValors(valor);
                    if (params.getIdparametro() == null) {
                        params.setIdparametro(3);
                    }
                }
                // Set before commit, so a failed commit rolls back the row but leaves the
                // in-memory mode changed.
                RegistroEstadisticos.registroestadistico = valor;
                ses.getTransaction().commit();
            }
        } catch (Exception io) {
            io.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(io.getMessage());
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
     * Attaches info to the bean for this kind and sends it as a statistic. An unknown kind gets a
     * fresh unsent bean, which is stored in the map once the call succeeds.
     */
    public static synchronized void registraEstadistico(DDConstantes.ESTADISTICOS estadistico, PInfo info) {
        EstadisticoBean es = RegistroEstadisticos.getMAPAESTADISTICO().getOrDefault(estadistico, new EstadisticoBean());
        es.setInfo(info);
        registrarinformacion(estadistico, es, CTConfigConstantes.SOLICITUDES_SOCKET.ESTADISTICO);
    }

    /**
     * Attaches control data to the stored bean and sends it as a control request; the kind must
     * already be present in the map.
     */
    public static synchronized void registrarControl(DDConstantes.ESTADISTICOS estadistico, PControl control) {
        EstadisticoBean es = RegistroEstadisticos.getMAPAESTADISTICO().get(estadistico);
        es.setControl(control);
        registrarinformacion(estadistico, es, CTConfigConstantes.SOLICITUDES_SOCKET.CONTROL);
    }

    /**
     * Returns the shared map itself, so changes made by callers affect later sends.
     */
    public static Map<DDConstantes.ESTADISTICOS, EstadisticoBean> getMAPAESTADISTICO() {
        return RegistroEstadisticos.MAPA_ESTADISTICO;
    }

    public static void setMAPAESTADISTICO(Map<DDConstantes.ESTADISTICOS, EstadisticoBean> mAPA_ESTADISTICO) {
        RegistroEstadisticos.MAPA_ESTADISTICO = mAPA_ESTADISTICO;
    }

    public String getRegistroestadistico() {
        return RegistroEstadisticos.registroestadistico;
    }

    public void setRegistroestadistico(String registroestadistico) {
        RegistroEstadisticos.registroestadistico = registroestadistico;
    }

    public ConexionManager getConm() {
        return this.conm;
    }

    public void setConm(ConexionManager conm) {
        this.conm = conm;
    }

}
