package jsf.vw;

import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.c2k.aws.s3.ConnectS3;
import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.google.gson.Gson;

import config.Control;

import dd.local.jpa.apl.TaccesosSistemas;
import dd.local.jpa.apl.Tempresas;
import dd.local.jpa.apl.TgruposEmpresas;
import dd.local.jpa.apl.Troles;
import dd.local.jpa.apl.Tsistemas;
import dd.local.jpa.apl.Tusuarios;
import dd.local.jpa.apl.TusuariosConfiguracion;
import dd.local.jpa.apl.TusuariosConfiguracionPK;
import dd.local.jpa.apl.TusuariosEmpresas;
import dd.local.jpa.apl.TusuariosSistemas;
import dd.local.jpa.apl.Vaccesos;
import dd.local.jpa.apl.VempresasGrupos;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.apl.TaccesosSistemasController;
import jsf.apl.TrolesController;
import jsf.apl.TusuariosController;
import jsf.apl.TusuariosEmpresasController;
import jsf.apl.VaccesosController;
import jsf.apl.VempresasGruposController;
import jsf.controller.apl.AppController;
import jsf.controller.apl.ConexionManager;
import jsf.util.JsfUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.primefaces.model.DualListModel;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.SesionOb;

import utilidades.Bitacora;

import vista.apoyo.SelecPaneles;
import vista.apoyo.UsuarioConfiguracion;

/**
 * Servicios de la pantalla de bienvenida (welcome/home.xhtml, WelcomeController): empresas y grupos,
 * usuarios, roles y accesos de la base de aplicaciones ("base 0").
 * Las consultas se delegan en los beans de jsf.apl; aqui estan las escrituras, cada una en una
 * transaccion de Hibernate sobre la base 0. Los errores se registran en la bitacora y se lanzan
 * como IllegalArgumentException con el detalle que muestra WelcomeController.
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public class WelcomeService implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Identificador de Documentos Digitales en TSISTEMAS. */
    private static final int IDSISTEMA_DD = 7;
    /** El usuario 1 (ADMINISTRADOR) tiene todas las empresas y permisos. */
    private static final int IDUSUARIO_ADMIN = 1;
    private static final String ROL_ADMINISTRADOR = "ADMINISTRADOR";
    private static final String CONFIG_JSON = "JSON CONFIG";

    private final VempresasGruposController empresasController = new VempresasGruposController();
    private final TaccesosSistemasController accesosController = new TaccesosSistemasController();
    private final TusuariosController usuariosController = new TusuariosController();
    private final TrolesController rolesController = new TrolesController();
    private final VaccesosController vaccesosController = new VaccesosController();
    private final TusuariosEmpresasController usuariosEmpresasController = new TusuariosEmpresasController();

    private UserConfigurationController conf = new UserConfigurationController();
    private Control c;
    /** Contrasena de correo (cifrada) del usuario seleccionado, para conservarla si no se captura otra. */
    private String passoriginal;
    private List<VempresasGrupos> listaVempresas;

    /** Trabajo dentro de una transaccion. */
    @FunctionalInterface
    private interface Trabajo<T> {
        /**
         * May throw checked exceptions; enTransaccion rolls back and wraps them.
         */
        T ejecutar(Session ses) throws Exception;
    }

    public WelcomeService() {
        empresasController.init();
        accesosController.init();
        usuariosController.init();
        rolesController.init();
        vaccesosController.init();
        usuariosEmpresasController.init();
        // Outside a JSF request there is no session, so c stays null. getSession(false) does not
        // create a session.
        FacesContext fc = FacesContext.getCurrentInstance();
        if (fc != null) {
            HttpSession sesion = (HttpSession) fc.getExternalContext().getSession(false);
            SesionOb sesionob = sesion == null ? null : SesionManager.getInstance().getSesionFromUUID(sesion.getId());
            c = sesionob == null ? null : sesionob.getC();
        }
    }

    // OBJETOS DE APOYO

    /** Usuario en sesion (sin id si no hay sesion). */
    public Tusuarios getLoggeduser() {
        // Without a session this returns an empty Tusuarios with a null id, which callers check.
        return (c != null && c.getvAgente() != null) ? c.getvAgente() : new Tusuarios();
    }

    public AppController getDatac() {
        return AppController.getInstance();
    }

    public SelecPaneles getPan() {
        FacesContext fc = FacesContext.getCurrentInstance();
        // Needs a current FacesContext.
        return fc.getApplication().evaluateExpressionGet(fc, "#{SelecPaneles}", SelecPaneles.class);
    }

    public UserConfigurationController getConf() {
        return conf;
    }

    public void setPassoriginal(String passoriginal) {
        this.passoriginal = passoriginal;
    }

    // EMPRESAS Y GRUPOS

    /**
     * Empresas de la lista principal.
     *
     * @param distintas una fila por empresa (la vista trae una por usuario asignado)
     * @param soloAdw solo las que ya tienen Documentos Digitales
     * @param actualizar volver a leer de la base (si no, la ultima lista leida)
     * @param porUsuario solo las asignadas al usuario en sesion
     * @param idcontrato solo las del contrato (0: todas)
     */
    public List<VempresasGrupos> getListaVempresas(boolean distintas, boolean soloAdw, boolean actualizar,
            boolean porUsuario, int idcontrato) {
        // The cached list is returned regardless of the other arguments until actualizar is true.
        if (!actualizar && listaVempresas != null) {
            return listaVempresas;
        }
        List<VempresasGrupos> lista;
        // A contract filter takes precedence over the per-user filter. Without a logged-in user,
        // the list falls back to all ADW companies.
        if (idcontrato != 0) {
            lista = empresasController.getItemsByContrato(idcontrato);
        } else if (porUsuario && getLoggeduser().getIdusuario() != null) {
            lista = empresasController.getItemsUser(getLoggeduser().getIdusuario());
        } else {
            lista = empresasController.getItemsADW();
        }
        Map<Integer, VempresasGrupos> porEmpresa = new LinkedHashMap<>();
        List<VempresasGrupos> resultado = new ArrayList<>();
        for (VempresasGrupos v : lista) {
            // A null adw counts as false.
            if (soloAdw && !Boolean.TRUE.equals(v.getAdw())) {
                continue;
            }
            if (!distintas) {
                resultado.add(v);
            } else {
                // Keeps the first row of each company in query order.
                porEmpresa.putIfAbsent(v.getPrimarykey().getIdempresa(), v);
            }
        }
        listaVempresas = distintas ? new ArrayList<>(porEmpresa.values()) : resultado;
        return listaVempresas;
    }

    public TgruposEmpresas getGrupoEmpresa(int idgrupo) {
        return empresasController.getGrupoEmpresa(idgrupo);
    }

    public List<TgruposEmpresas> getGruposEmpresas() {
        return enTransaccion("getGruposEmpresas",
                ses -> (List<TgruposEmpresas>) ses.createQuery("FROM TgruposEmpresas t ORDER BY t.nombre").list());
    }

    public Tempresas getEmpresasByID(Integer idempresa) {
        return empresasController.find(idempresa);
    }

    public Tempresas refreshEmpresa(Tempresas empresa) {
        return empresasController.find(empresa.getIdempresa());
    }

    /** Vuelve a leer la fila de la empresa (misma empresa, grupo y, si la hay, usuario). */
    public VempresasGrupos refreshVempresasGrupo(VempresasGrupos empresa) {
        List<VempresasGrupos> filas = enTransaccion("refreshVempresasGrupo", ses -> {
            Query q = ses.createQuery("FROM VempresasGrupos v WHERE v.primarykey.idempresa = :idempresa "
                    + "AND v.primarykey.idgrupoempresa = :idgrupo");
            q.setParameter("idempresa", empresa.getPrimarykey().getIdempresa());
            q.setParameter("idgrupo", empresa.getPrimarykey().getIdgrupoempresa());
            return (List<VempresasGrupos>) q.list();
        });
        // Prefers the row for the same user. Otherwise it returns the first row found; with no
        // rows, it returns the given object unchanged.
        return filas.stream().filter(v -> v.getPrimarykey().getIdusuario() == empresa.getPrimarykey().getIdusuario())
                .findFirst().orElse(filas.isEmpty() ? empresa : filas.get(0));
    }

    /** true si el usuario en sesion puede abrir la empresa. */
    public boolean validarAcceso(VempresasGrupos empresa) {
        Integer idusuario = getLoggeduser().getIdusuario();
        if (idusuario == null || empresa == null) {
            return false;
        }
        // User 1 always has access, without checking assignments.
        return idusuario == IDUSUARIO_ADMIN || empresasController.tieneEmpresaAsignada(idusuario,
                empresa.getPrimarykey().getIdgrupoempresa(), empresa.getPrimarykey().getIdempresa());
    }

    /** true si ya hay otro grupo con ese nombre. */
    public boolean existeGrupoEmpresa(TgruposEmpresas grupo) {
        return enTransaccion("existeGrupoEmpresa", ses -> {
            Query q = ses.createQuery("SELECT COUNT(*) FROM TgruposEmpresas t WHERE upper(t.nombre) = :nombre "
                    + "AND t.idgrupoEmpresa <> :idgrupo");
            q.setParameter("nombre", texto(grupo.getNombre()).toUpperCase());
            // A null id becomes 0, so a group not yet saved is compared against every group whose
            // id is not 0.
            q.setParameter("idgrupo", grupo.getIdgrupoEmpresa() == null ? 0 : grupo.getIdgrupoEmpresa());
            return ((Number) q.uniqueResult()).longValue() > 0;
        });
    }

    /** true si el grupo ya tiene una empresa con ese RFC. */
    public boolean existeEmpresa(TgruposEmpresas grupo, Tempresas empresa) {
        // A group that is not yet saved cannot have companies, so no query is needed.
        if (grupo.getIdgrupoEmpresa() == null || grupo.getIdgrupoEmpresa() == 0) {
            return false;
        }
        return enTransaccion("existeEmpresa", ses -> {
            Query q = ses.createQuery("SELECT COUNT(*) FROM Tempresas t WHERE t.idgrupoEmpresa.idgrupoEmpresa = :idgrupo "
                    + "AND upper(t.rfc) = :rfc");
            q.setParameter("idgrupo", grupo.getIdgrupoEmpresa());
            q.setParameter("rfc", texto(empresa.getRfc()).toUpperCase());
            return ((Number) q.uniqueResult()).longValue() > 0;
        });
    }

    /**
     * Crea la base de datos de la empresa en el Servidor de Datos y la registra en la base 0 (y el grupo,
     * si es nuevo). Deja en la empresa el alias de su base y en el grupo su servidor.
     */
    public void procesaGuardarEmpresa(TgruposEmpresas grupo, Tempresas empresa) {
        if (texto(empresa.getRfc()).isEmpty() || texto(empresa.getNombre()).isEmpty()) {
            throw new IllegalArgumentException("Debe capturar el RFC y el nombre de la empresa");
        }
        empresa.setRfc(texto(empresa.getRfc()).toUpperCase());
        // The data-server database is created before the transaction opens, so its alias is known
        // when saving. A rollback of the transaction below does not remove that database.
        String[] base = crearBaseEmpresa(empresa.getRfc());
        Properties props = ConexionManager.getInstance().getAppconfig().leerProperties();
        enTransaccion("procesaGuardarEmpresa", ses -> {
            if (grupo.getIdgrupoEmpresa() == null || grupo.getIdgrupoEmpresa() == 0) {
                // A group id of 0 means a new group. It is set to null so that save generates the
                // id. Host, port and alias are filled only for new groups.
                grupo.setIdgrupoEmpresa(null);
                grupo.setHost(props.getProperty("IPServidor"));
                grupo.setPuerto(DDConstantes.FIREBIRD_PORT);
                grupo.setBaseDatos(props.getProperty("AliasBaseDatosApl"));
                if (grupo.getFechaCreacion() == null) {
                    grupo.setFechaCreacion(new Date());
                }
                ses.save(grupo);
            }
            empresa.setBaseDatos(base[1]);
            // The version is the optional third part of the data-server answer.
            empresa.setVersionfb(base.length > 2 ? base[2] : null);
            empresa.setIdgrupoEmpresa(grupo);
            ses.save(empresa);
            return null;
        });
    }

    /** Da Documentos Digitales a una empresa que aun no lo tiene: crea su base y la marca. */
    public void crearAccesoDocumentosDigitales(VempresasGrupos vempresa) {
        String[] base = crearBaseEmpresa(vempresa.getRfc());
        enTransaccion("crearAccesoDocumentosDigitales", ses -> {
            Tempresas empresa = ses.get(Tempresas.class, vempresa.getPrimarykey().getIdempresa());
            if (empresa == null) {
                throw new IllegalArgumentException("La empresa " + vempresa.getNombre() + " ya no existe");
            }
            empresa.setAdw(true);
            empresa.setBaseDatos(base[1]);
            empresa.setVersionfb(base.length > 2 ? base[2] : null);
            empresa.setVersion(DDConstantes.VERSION_SISTEMA);
            empresa.setNc(DDConstantes.NC_BDEMPRESA);
            return null;
        });
        // The view row is updated in memory too, so the screen reflects the change without reading
        // it again.
        vempresa.setAdw(true);
        vempresa.setBaseDatos(base[1]);
        vempresa.setVersionfb(base.length > 2 ? base[2] : null);
    }

    /**
     * Elimina la base de datos de la empresa en el Servidor de Datos y su registro en la base 0 (si otro
     * sistema de C2K usa la empresa, solo le quita Documentos Digitales).
     *
     * @return true si tambien se elimino la base de datos; false si solo la referencia
     */
    public boolean eliminarEmpresa(VempresasGrupos vempresa) {
        boolean baseEliminada = false;
        String alias = vempresa.getBaseDatos();
        if (alias != null && !alias.trim().isEmpty()) {
            // The cached connection to the alias is dropped before the database is deleted.
            ConexionManager.getInstance().eliminaConexion(alias);
            DatabaseBean db = getDatac().eliminarEmpresa(vempresa);
            // If the database is not deleted, this is only logged; the reference in base 0 is
            // still updated below.
            baseEliminada = db.isValido();
            if (!baseEliminada) {
                Bitacora.getUnicaInstancia().escribeLog("[WelcomeService] -> eliminarEmpresa >> la base " + alias
                        + " no se elimino: " + db.getAlias());
            }
        }
        enTransaccion("eliminarEmpresa", ses -> {
            Tempresas empresa = ses.get(Tempresas.class, vempresa.getPrimarykey().getIdempresa());
            if (empresa != null) {
                // If any other system flag is on, the company row stays and only loses Documentos
                // Digitales; otherwise the row is deleted.
                boolean otrosSistemas = Boolean.TRUE.equals(empresa.getAdm()) || Boolean.TRUE.equals(empresa.getCrm())
                        || Boolean.TRUE.equals(empresa.getBnc()) || Boolean.TRUE.equals(empresa.getCfs())
                        || Boolean.TRUE.equals(empresa.getNmn()) || Boolean.TRUE.equals(empresa.getChc())
                        || Boolean.TRUE.equals(empresa.getPvn());
                if (otrosSistemas) {
                    empresa.setAdw(false);
                    empresa.setBaseDatos(null);
                } else {
                    ses.delete(empresa);
                }
            }
            return null;
        });
        return baseEliminada;
    }

    /** Cambia el nombre del grupo. */
    public void procesaModificarGrupo(TgruposEmpresas grupo) {
        if (texto(grupo.getNombre()).isEmpty()) {
            throw new IllegalArgumentException("El nombre del grupo no puede quedar vacío");
        }
        grupo.setNombre(texto(grupo.getNombre()));
        if (existeGrupoEmpresa(grupo)) {
            throw new IllegalArgumentException("Ya existe un grupo con el nombre " + grupo.getNombre());
        }
        enTransaccion("procesaModificarGrupo", ses -> ses.merge(grupo));
    }

    /**
     * Asigna la empresa (recien creada) al usuario con el rol ADMINISTRADOR.
     *
     * @param grupo grupo de la empresa (la asignacion es por empresa)
     * @param usuario el usuario; null para el usuario en sesion
     */
    public void asignarEmpresaUsuario(TgruposEmpresas grupo, Tempresas empresa, Tusuarios usuario) {
        Tusuarios destino = usuario != null ? usuario : getLoggeduser();
        if (destino.getIdusuario() == null) {
            throw new IllegalArgumentException("No hay un usuario al cual asignar la empresa " + empresa.getNombre());
        }
        enTransaccion("asignarEmpresaUsuario", ses -> {
            Query q = ses.createQuery("SELECT COUNT(*) FROM TusuariosEmpresas t WHERE t.idusuario.idusuario = :idusuario "
                    + "AND t.idempresa.idempresa = :idempresa");
            q.setParameter("idusuario", destino.getIdusuario());
            q.setParameter("idempresa", empresa.getIdempresa());
            // An assignment is added only if the user does not already have the company, so
            // repeated calls create no duplicates.
            if (((Number) q.uniqueResult()).longValue() == 0) {
                nuevaAsignacion(ses, destino, empresa, rolAdministrador(ses));
            }
            return null;
        });
    }

    /** Asigna al ADMINISTRADOR (usuario 1) las empresas de Documentos Digitales que aun no tiene. */
    public void verificarAsignacionEmpresas() {
        enTransaccion("verificarAsignacionEmpresas", ses -> {
            // Without user 1, nothing is assigned and no error is raised.
            Tusuarios admin = ses.get(Tusuarios.class, IDUSUARIO_ADMIN);
            if (admin == null) {
                return null;
            }
            Query q = ses.createQuery("FROM Tempresas te WHERE te.adw = :adw AND te.idempresa NOT IN "
                    + "(SELECT ue.idempresa.idempresa FROM TusuariosEmpresas ue WHERE ue.idusuario.idusuario = :idusuario)");
            q.setParameter("adw", Boolean.TRUE);
            q.setParameter("idusuario", IDUSUARIO_ADMIN);
            List<Tempresas> faltantes = q.list();
            if (!faltantes.isEmpty()) {
                // The role is looked up only when something is missing, so a missing ADMINISTRADOR
                // role fails only in that case.
                Troles rol = rolAdministrador(ses);
                for (Tempresas empresa : faltantes) {
                    nuevaAsignacion(ses, admin, empresa, rol);
                }
            }
            return null;
        });
    }

    /** Borra las solicitudes de descarga masiva anteriores (y sus paquetes) de la base de la empresa. */
    public void eliminarDescargasAnteriores(HibernateSF conexionempresa) {
        if (conexionempresa == null) {
            throw new IllegalArgumentException("No hay conexión con la base de datos de la empresa");
        }
        // Runs on the company's own connection, not on base 0. All tables are emptied in this
        // order within one transaction, so either all are emptied or none.
        enTransaccion(conexionempresa, "eliminarDescargasAnteriores", ses -> {
            for (String entidad : new String[] { "Tavisospaquetessync", "Tpaquetessync", "Tpaquetessolicitud",
                    "Tbitacorainterna", "Tbitacoradescargas" }) {
                ses.createQuery("DELETE FROM " + entidad).executeUpdate();
            }
            return null;
        });
    }

    /**
     * Borra de la nube (S3) los archivos de la empresa: los del repositorio de su RFC dentro de la carpeta
     * del contrato.
     *
     * @throws IllegalArgumentException si no se pudo
     */
    public void eliminarObjetosS3(String rfc, String contrato) {
        // The folder separator comes from File.separatorChar, so it depends on the server OS. For
        // example, contrato "5" and rfc " abc" on Unix give "DD_5/" + path + "REPOSITORIO/ABC/".
        String prefijo = "DD_" + contrato + "/" + ConexionManager.getInstance().getAppconfig().getDDFilesPath()
                + "REPOSITORIO" + File.separatorChar + texto(rfc).toUpperCase() + File.separatorChar;
        try {
            ConnectS3 s3 = new ConnectS3("default");
            ObjectListing objetos = s3.listarObjetos(DDConstantes.BUCKETNAME, prefijo);
            // After each page is deleted, the same prefix is listed again instead of asking for
            // the next page. The deleted keys no longer appear, so each listing returns the ones
            // still left. The loop stops on an empty listing or one that is not truncated.
            while (!objetos.getObjectSummaries().isEmpty()) {
                for (S3ObjectSummary objeto : objetos.getObjectSummaries()) {
                    s3.eliminarObjects(DDConstantes.BUCKETNAME, objeto.getKey());
                }
                if (!objetos.isTruncated()) {
                    break;
                }
                objetos = s3.listarObjetos(DDConstantes.BUCKETNAME, prefijo);
            }
        } catch (RuntimeException e) {
            Bitacora.getUnicaInstancia().escribeError("[WelcomeService] -> eliminarObjetosS3 >> " + e.toString());
            throw new IllegalArgumentException("No fue posible eliminar los archivos de la empresa " + rfc
                    + " en la nube: " + mensaje(e), e);
        }
    }

    // PICKLIST DE EMPRESAS

    /** Todas las empresas de Documentos Digitales por asignar. */
    public DualListModel<Tempresas> newPickList() {
        return new DualListModel<>(empresasDD(0), new ArrayList<>());
    }

    /** Empresas de Documentos Digitales: las que no tiene el usuario y las que tiene. */
    public DualListModel<Tempresas> cargarPickList(Integer idusuario, int idcontrato) {
        List<Tempresas> asignadas = idusuario == null ? new ArrayList<>()
                : new ArrayList<>(empresasController.getTempresasUser(idusuario));
        // Excluding assigned companies relies on Tempresas equality.
        List<Tempresas> libres = empresasDD(idcontrato).stream().filter(e -> !asignadas.contains(e))
                .collect(Collectors.toList());
        return new DualListModel<>(libres, asignadas);
    }

    // USUARIOS

    public List<Tusuarios> getListaUsuarios() {
        List<Tusuarios> usuarios = usuariosController.getItems();
        return usuarios == null ? new ArrayList<>() : usuarios;
    }

    /** true si otro usuario ya tiene ese nombre (sin importar mayusculas). */
    public boolean buscarUsuario(Tusuarios usuario) {
        return enTransaccion("buscarUsuario", ses -> {
            Query q = ses.createQuery("SELECT COUNT(*) FROM Tusuarios tu WHERE upper(tu.usuario) = :usuario "
                    + "AND tu.idusuario <> :idusuario");
            q.setParameter("usuario", texto(usuario.getUsuario()).toUpperCase());
            // A null id becomes 0, so a user not yet saved is compared against every user whose id
            // is not 0.
            q.setParameter("idusuario", usuario.getIdusuario() == null ? 0 : usuario.getIdusuario());
            return ((Number) q.uniqueResult()).longValue() > 0;
        });
    }

    /** Permisos del usuario en Documentos Digitales (null si no tiene). */
    public TaccesosSistemas getAccesosUsuario(int idusuario) {
        return accesosController.getItemByUser(idusuario);
    }

    /** Opcion "contabilizar por bloque" (cf2chck) de la configuracion del usuario. */
    public boolean getBlockCheck(Tusuarios usuario) {
        // A null user or a user without an id gives false without opening a transaction.
        return usuario != null && usuario.getIdusuario() != null && getBlockCheck(usuario.getIdusuario().intValue());
    }

    public boolean getBlockCheck(int idusuario) {
        return enTransaccion("getBlockCheck", ses -> {
            TusuariosConfiguracion config = buscarConfiguracion(ses, idusuario);
            // No configuration row, or a null JSON, counts as false.
            return config != null && config.getConfiguracion() != null
                    && new Gson().fromJson(config.getConfiguracion(), UsuarioConfiguracion.class).isCf2chck();
        });
    }

    public List<TusuariosEmpresas> obtenerEmpresasUsuarioconRol(Tusuarios usuario) {
        List<TusuariosEmpresas> lista = usuario.getIdusuario() == null ? null
                : usuariosEmpresasController.getItemsByUser(usuario.getIdusuario());
        return lista == null ? new ArrayList<>() : lista;
    }

    /** Empresas del ADMINISTRADOR; las que no tienen rol llevan el rol ADMINISTRADOR. */
    public List<TusuariosEmpresas> obtenerEmpresasUsuarioconRolAdm(Tusuarios usuario) {
        List<TusuariosEmpresas> lista = obtenerEmpresasUsuarioconRol(usuario);
        if (lista.stream().anyMatch(ue -> ue.getIdrol() == null)) {
            // The role is read once, and only when some assignment lacks one.
            Troles rol = enTransaccion("obtenerEmpresasUsuarioconRolAdm", this::rolAdministrador);
            lista.stream().filter(ue -> ue.getIdrol() == null).forEach(ue -> ue.setIdrol(rol));
        }
        return lista;
    }

    /** Asignacion del usuario a la empresa (null si no la tiene). */
    public TusuariosEmpresas obtenerusuarioEmpresa(Tusuarios usuario, Integer idempresa) {
        return enTransaccion("obtenerusuarioEmpresa", ses -> {
            Query q = ses.createQuery("FROM TusuariosEmpresas t WHERE t.idusuario.idusuario = :idusuario "
                    + "AND t.idempresa.idempresa = :idempresa");
            q.setParameter("idusuario", usuario.getIdusuario());
            q.setParameter("idempresa", idempresa);
            // Limiting to one row keeps uniqueResult from failing on duplicate assignments.
            q.setMaxResults(1);
            return (TusuariosEmpresas) q.uniqueResult();
        });
    }

    /**
     * Registra un usuario nuevo. Claves del mapa: EMPRESAS (List de TusuariosEmpresas con su rol),
     * PASSXSISTEMA, LISTBYUSER, ADMUSUARIOS, ADMEMPRESAS, ADVCONFIG, CF2BLOQUE (Boolean).
     * La contrasena de acceso se crea en el primer inicio de sesion.
     */
    public void procesaGuardarUsuario(Tusuarios usuario, Map<String, Object> datos) {
        guardarUsuario(usuario, datos, true);
    }

    /**
     * Actualiza el usuario, sus empresas y roles, permisos y configuracion (mismas claves que al guardar;
     * ROL no se usa: cada empresa de EMPRESAS lleva su rol). Si no se captura otra contrasena de correo
     * se conserva la anterior (setPassoriginal).
     */
    public void procesaEditarUsuario(Tusuarios usuario, Map<String, Object> datos) {
        guardarUsuario(usuario, datos, false);
    }

    public void procesaEliminarUsuario(Tusuarios usuario) {
        if (usuario == null || usuario.getIdusuario() == null) {
            throw new IllegalArgumentException("No ha seleccionado ningún usuario");
        }
        // The administrator can never be deleted.
        if (usuario.getIdusuario() == IDUSUARIO_ADMIN) {
            throw new IllegalArgumentException("No se puede eliminar al usuario ADMINISTRADOR");
        }
        enTransaccion("procesaEliminarUsuario", ses -> {
            Tusuarios persistente = ses.get(Tusuarios.class, usuario.getIdusuario());
            if (persistente != null) {
                ses.delete(persistente);
            }
            return null;
        });
    }

    /** Borra la contrasena del usuario: la captura de nuevo en su siguiente inicio de sesion. */
    public void procesaReinicarContrasena(Tusuarios usuario) {
        if (usuario == null || usuario.getIdusuario() == null) {
            throw new IllegalArgumentException("No ha seleccionado ningún usuario");
        }
        enTransaccion("procesaReinicarContrasena", ses -> {
            Query q = ses.createQuery("FROM TusuariosSistemas t WHERE t.idusuario.idusuario = :idusuario "
                    + "AND t.idsistema.idsistema IN (0, " + IDSISTEMA_DD + ")");
            q.setParameter("idusuario", usuario.getIdusuario());
            for (TusuariosSistemas sistema : (List<TusuariosSistemas>) q.list()) {
                sistema.setContrasena(null);
            }
            return null;
        });
    }

    // ROLES

    /** Roles de Documentos Digitales. */
    public List<Troles> getRolesList() {
        List<Troles> roles = rolesController.getItems();
        return roles == null ? new ArrayList<>()
                : roles.stream().filter(r -> r.getIdsistema() != null && r.getIdsistema().getIdsistema() == IDSISTEMA_DD)
                        .collect(Collectors.toList());
    }

    /** Grupos (categorias) de los accesos de Documentos Digitales. */
    public List<String> llenarFiltrosRoles() {
        return vaccesosController.getCategorias();
    }

    /** Todos los accesos por asignar. */
    public DualListModel<Vaccesos> newRolePickList() {
        return new DualListModel<>(accesosDD(), new ArrayList<>());
    }

    /** Accesos del rol: la posicion numero-1 de Troles.accesos vale '1' si el rol tiene el acceso. */
    public DualListModel<Vaccesos> cargarAccesosRolSeleccionado(Troles rol) {
        String permisos = rol.getAccesos() == null ? "" : rol.getAccesos();
        List<Vaccesos> libres = new ArrayList<>();
        List<Vaccesos> asignados = new ArrayList<>();
        for (Vaccesos acceso : accesosDD()) {
            // Numero is 1-based. For example, with accesos "101", numero 1 and 3 are assigned and
            // numero 2 is free. A numero past the string's length, or a null numero, counts as
            // free.
            int i = acceso.getNumero() == null ? -1 : acceso.getNumero() - 1;
            boolean tiene = i >= 0 && i < permisos.length() && permisos.charAt(i) == '1';
            (tiene ? asignados : libres).add(acceso);
        }
        return new DualListModel<>(libres, asignados);
    }

    /**
     * true si ya hay un rol de Documentos Digitales con ese nombre.
     *
     * @param idrolExcluido rol que no cuenta (el que se edita); 0 si ninguno
     */
    public boolean buscarRol(Troles rol, int idrolExcluido) {
        return enTransaccion("buscarRol", ses -> {
            Query q = ses.createQuery("SELECT COUNT(*) FROM Troles t WHERE upper(t.nombre) = :nombre "
                    + "AND t.idsistema.idsistema = :idsistema AND t.idrol <> :idrol");
            q.setParameter("nombre", texto(rol.getNombre()).toUpperCase());
            q.setParameter("idsistema", IDSISTEMA_DD);
            // An excluded id of 0 checks the name against every Documentos Digitales role.
            q.setParameter("idrol", idrolExcluido);
            return ((Number) q.uniqueResult()).longValue() > 0;
        });
    }

    public void procesaGuardarRol(Troles rol) {
        enTransaccion("procesaGuardarRol", ses -> {
            rol.setIdsistema(sistemaDD(ses));
            // The generated id is returned to the work but not used by the caller.
            return ses.save(rol);
        });
    }

    public void procesaEditarRol(Troles rol) {
        enTransaccion("procesaEditarRol", ses -> {
            if (rol.getIdsistema() == null) {
                rol.setIdsistema(sistemaDD(ses));
            }
            return ses.merge(rol);
        });
    }

    /**
     * Elimina el rol si ningun usuario lo tiene asignado; si no, lo informa en un mensaje (WelcomeController.eliminarRol
     * no atrapa errores).
     */
    public void procesaEliminarRol(Troles rol) {
        try {
            eliminarRol(rol);
        } catch (IllegalArgumentException e) {
            // Only this exception becomes a page message; any other exception still propagates.
            JsfUtil.addErrorMessage("Error", e.getMessage());
        }
    }

    private void eliminarRol(Troles rol) {
        enTransaccion("procesaEliminarRol", ses -> {
            // Any use of the role in these three tables blocks the deletion.
            for (String entidad : new String[] { "TusuariosEmpresas", "TusuariosGrupos", "TusuariosEjercicios" }) {
                Query q = ses.createQuery("SELECT COUNT(*) FROM " + entidad + " t WHERE t.idrol.idrol = :idrol");
                q.setParameter("idrol", rol.getIdrol());
                if (((Number) q.uniqueResult()).longValue() > 0) {
                    throw new IllegalArgumentException("El rol " + rol.getNombre()
                            + " está asignado a usuarios; cámbieles el rol antes de eliminarlo");
                }
            }
            Troles persistente = ses.get(Troles.class, rol.getIdrol());
            if (persistente != null) {
                ses.delete(persistente);
            }
            return null;
        });
    }

    // APOYO INTERNO

    private void guardarUsuario(Tusuarios usuario, Map<String, Object> datos, boolean nuevo) {
        if (texto(usuario.getUsuario()).isEmpty()) {
            throw new IllegalArgumentException("Debe capturar el nombre del usuario");
        }
        // Names are stored trimmed and in uppercase, the same form used in the duplicate check.
        usuario.setUsuario(texto(usuario.getUsuario()).toUpperCase());
        if (buscarUsuario(usuario)) {
            throw new IllegalArgumentException("El usuario ya ha sido registrado, vuelve a intentar con otro nombre");
        }
        String pass = usuario.getContrasenaEmail();
        // An empty password keeps the stored one on edit (passoriginal) and leaves none on a new
        // user. Only a newly entered password is encrypted.
        usuario.setContrasenaEmail(pass == null || pass.isEmpty() ? (nuevo ? null : passoriginal) : cifra(pass));
        usuario.setContrasenaPorSistema(bool(datos.get("PASSXSISTEMA")));
        usuario.setConfiguracionEmail(conf.generarXML());
        if (usuario.getActivo() == null) {
            usuario.setActivo(true);
        }
        enTransaccion(nuevo ? "procesaGuardarUsuario" : "procesaEditarUsuario", ses -> {
            Tusuarios persistente = usuario;
            if (nuevo) {
                // The id is cleared so that save generates a new one even if the form carried an
                // old id.
                usuario.setIdusuario(null);
                usuario.setFechaalta(new Date());
                usuario.setFechaCreacion(new Date());
                ses.save(usuario);
            } else {
                // merge returns the managed copy. The following writes must use it, not the
                // detached object.
                persistente = (Tusuarios) ses.merge(usuario);
            }
            guardarEmpresas(ses, persistente, (List<TusuariosEmpresas>) datos.get("EMPRESAS"));
            guardarAccesos(ses, persistente, datos);
            guardarBloque(ses, persistente, bool(datos.get("CF2BLOQUE")));
            return null;
        });
        // Both are reset only after a successful save. On failure the captured mail configuration
        // and password remain for a retry.
        conf = new UserConfigurationController();
        passoriginal = null;
    }

    /** Deja al usuario con las empresas (y roles) de la lista. */
    private void guardarEmpresas(Session ses, Tusuarios usuario, List<TusuariosEmpresas> empresas) {
        Query q = ses.createQuery("FROM TusuariosEmpresas t WHERE t.idusuario.idusuario = :idusuario");
        q.setParameter("idusuario", usuario.getIdusuario());
        Map<Integer, TusuariosEmpresas> actuales = new LinkedHashMap<>();
        for (TusuariosEmpresas ue : (List<TusuariosEmpresas>) q.list()) {
            actuales.put(ue.getIdempresa().getIdempresa(), ue);
        }
        Set<Integer> conservar = new HashSet<>();
        // A null list counts as empty, so every current assignment of the user is deleted.
        for (TusuariosEmpresas ue : empresas == null ? new ArrayList<TusuariosEmpresas>() : empresas) {
            Integer idempresa = ue.getIdempresa().getIdempresa();
            conservar.add(idempresa);
            TusuariosEmpresas actual = actuales.get(idempresa);
            if (actual != null) {
                actual.setIdrol(ue.getIdrol());
            } else {
                nuevaAsignacion(ses, usuario, ue.getIdempresa(), ue.getIdrol());
            }
        }
        // Existing assignments whose company is not in the new list are removed. Those still
        // listed keep their row, with the role updated.
        for (Map.Entry<Integer, TusuariosEmpresas> actual : actuales.entrySet()) {
            if (!conservar.contains(actual.getKey())) {
                ses.delete(actual.getValue());
            }
        }
    }

    /** Permisos en TACCESOS_SISTEMAS: listar solo sus empresas, usuarios, empresas, configuracion. */
    private void guardarAccesos(Session ses, Tusuarios usuario, Map<String, Object> datos) {
        // One character per option, in a fixed order. Anything other than Boolean.TRUE counts as
        // "0". For example, only LISTBYUSER true gives "1000".
        String permisos = bit(datos.get("LISTBYUSER")) + bit(datos.get("ADMUSUARIOS")) + bit(datos.get("ADMEMPRESAS"))
                + bit(datos.get("ADVCONFIG"));
        Query q = ses.createQuery("FROM TaccesosSistemas t WHERE t.idusuario.idusuario = :idusuario "
                + "AND t.idsistema.idsistema = :idsistema");
        q.setParameter("idusuario", usuario.getIdusuario());
        q.setParameter("idsistema", IDSISTEMA_DD);
        q.setMaxResults(1);
        TaccesosSistemas acceso = (TaccesosSistemas) q.uniqueResult();
        if (acceso != null) {
            String anterior = acceso.getAccesos() == null ? "" : acceso.getAccesos();
            // Only the first four positions belong to this screen; anything after them is kept.
            // For example, with permisos "1000" and anterior "010111", the result is "1000" + "11"
            // = "100011". If anterior has four characters or fewer, it is replaced entirely.
            acceso.setAccesos(permisos + (anterior.length() > 4 ? anterior.substring(4) : ""));
        } else {
            // La entidad no trae los campos de usuario y sistema: se inserta con SQL
            ses.flush();
            ses.createNativeQuery("INSERT INTO TACCESOS_SISTEMAS (IDACCESO_SISTEMA, IDUSUARIO, IDSISTEMA, ACCESOS, "
                    + "FECHA_CREACION) VALUES (NEXT VALUE FOR GEN_TACCESOS_SISTEMAS_ID, :idusuario, :idsistema, "
                    + ":accesos, CURRENT_TIMESTAMP)")
                    .setParameter("idusuario", usuario.getIdusuario())
                    .setParameter("idsistema", IDSISTEMA_DD)
                    .setParameter("accesos", permisos)
                    .executeUpdate();
        }
    }

    /** Guarda la opcion cf2chck en la configuracion JSON del usuario (la misma que lee el inicio de sesion). */
    private void guardarBloque(Session ses, Tusuarios usuario, boolean bloque) {
        Gson gson = new Gson();
        TusuariosConfiguracion config = buscarConfiguracion(ses, usuario.getIdusuario());
        UsuarioConfiguracion uc = config == null || config.getConfiguracion() == null ? null
                : gson.fromJson(config.getConfiguracion(), UsuarioConfiguracion.class);
        if (uc == null) {
            uc = new UsuarioConfiguracion();
            // A configuration created here carries the current version.
            uc.setVersion(DDConstantes.VERSION_USERCONFIG);
        }
        uc.setCf2chck(bloque);
        if (config == null) {
            // A new row is keyed by user, the Documentos Digitales system and CONFIG_JSON.
            config = new TusuariosConfiguracion(new TusuariosConfiguracionPK(usuario.getIdusuario(), IDSISTEMA_DD, CONFIG_JSON));
            config.setTsistemas(sistemaDD(ses));
            config.setTusuarios(usuario);
            config.setConfiguracion(gson.toJson(uc));
            ses.save(config);
        } else {
            config.setConfiguracion(gson.toJson(uc));
        }
    }

    private TusuariosConfiguracion buscarConfiguracion(Session ses, int idusuario) {
        Query q = ses.createQuery("FROM TusuariosConfiguracion tc WHERE tc.tusuariosConfiguracionPK.nombreClase = :clase "
                + "AND tc.tusuariosConfiguracionPK.idusuario = :idusuario "
                + "AND tc.tusuariosConfiguracionPK.idsistema IN (0, " + IDSISTEMA_DD + ")");
        q.setParameter("clase", CONFIG_JSON);
        q.setParameter("idusuario", idusuario);
        q.setMaxResults(1);
        return (TusuariosConfiguracion) q.uniqueResult();
    }

    private void nuevaAsignacion(Session ses, Tusuarios usuario, Tempresas empresa, Troles rol) {
        TusuariosEmpresas ue = new TusuariosEmpresas();
        ue.setIdusuario(usuario);
        ue.setIdempresa(empresa);
        ue.setIdrol(rol);
        ses.save(ue);
    }

    private Troles rolAdministrador(Session ses) {
        Query q = ses.createQuery("FROM Troles t WHERE t.idsistema.idsistema = :idsistema AND t.nombre = :nombre");
        q.setParameter("idsistema", IDSISTEMA_DD);
        q.setParameter("nombre", ROL_ADMINISTRADOR);
        q.setMaxResults(1);
        Troles rol = (Troles) q.uniqueResult();
        if (rol == null) {
            // Only a missing role raises this; its absence blocks new assignments.
            throw new IllegalArgumentException("No existe el rol ADMINISTRADOR de Documentos Digitales; "
                    + "se crea al iniciar sesión");
        }
        return rol;
    }

    private Tsistemas sistemaDD(Session ses) {
        Tsistemas sistema = ses.get(Tsistemas.class, IDSISTEMA_DD);
        if (sistema == null) {
            throw new IllegalArgumentException("No se encuentra el sistema de DD registrado en la base de datos [Tsistemas]");
        }
        return sistema;
    }

    /** Empresas con Documentos Digitales. */
    private List<Tempresas> empresasDD(int idcontrato) {
        return empresasController.getTempresas(idcontrato).stream().filter(e -> Boolean.TRUE.equals(e.getAdw()))
                .collect(Collectors.toList());
    }

    /** Accesos de Documentos Digitales ordenados por numero. */
    private List<Vaccesos> accesosDD() {
        List<Vaccesos> accesos = new ArrayList<>(vaccesosController.getItemsAdw());
        // Accesses without a number go last.
        accesos.sort(Comparator.comparing(Vaccesos::getNumero, Comparator.nullsLast(Comparator.naturalOrder())));
        return accesos;
    }

    /**
     * Crea la base DD_RFC en el Servidor de Datos.
     *
     * @return la respuesta separada: "1", alias y version de Firebird
     */
    private String[] crearBaseEmpresa(String rfc) {
        if (texto(rfc).isEmpty()) {
            throw new IllegalArgumentException("La empresa no tiene RFC");
        }
        DatabaseBean db = getDatac().crearEmpresa(texto(rfc).toUpperCase());
        // The data server answers "code|alias|version", which is split on '|'. A null answer
        // becomes a single empty element, which then fails the check below.
        String[] respuesta = db.getAlias() == null ? new String[] { "" } : db.getAlias().split("\\|");
        // respuesta[0] always exists because split returns at least one element. The answer must
        // carry a success code and a non-blank alias; the version is optional.
        if (!DDConstantes.SD_SUCCESS_CODE.equals(respuesta[0]) || respuesta.length < 2 || respuesta[1].trim().isEmpty()) {
            throw new IllegalArgumentException("El Servidor de Datos no creó la base de datos de la empresa: "
                    + (respuesta.length > 1 ? respuesta[1] : db.getAlias()));
        }
        return respuesta;
    }

    private String cifra(String texto) {
        try {
            return new ChuyCifrado().EDC2K2(texto, true).replace("=", "");
        } catch (ExceptionPocoEsperada e) {
            throw new IllegalArgumentException("No fue posible cifrar la contraseña del correo: " + mensaje(e), e);
        }
    }

    // A failure to read the properties or to get the base 0 connection is logged and raised the
    // same way as a failure inside the work.
    private <T> T enTransaccion(String metodo, Trabajo<T> trabajo) {
        HibernateSF conexion;
        try {
            Properties props = ConexionManager.getInstance().getAppconfig().leerProperties();
            conexion = ConexionManager.getInstance().getConexionBase0(props.getProperty("AliasBaseDatosApl"));
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("[WelcomeService] -> " + metodo + " >> " + e.toString());
            throw new IllegalArgumentException(mensaje(e), e);
        }
        return enTransaccion(conexion, metodo, trabajo);
    }

    private <T> T enTransaccion(HibernateSF conexion, String metodo, Trabajo<T> trabajo) {
        Session ses = null;
        try {
            ses = conexion.getSessionFactory().openSession();
            ses.beginTransaction();
            T resultado = trabajo.ejecutar(ses);
            ses.getTransaction().commit();
            return resultado;
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("[WelcomeService] -> " + metodo + " >> " + e.toString());
            // The rollback runs only while the transaction is still active, so a failure during
            // commit does not roll back a finished transaction.
            if (ses != null && ses.getTransaction().isActive()) {
                ses.getTransaction().rollback();
            }
            // An IllegalArgumentException thrown inside the work keeps its own message for the UI.
            // Any other exception is wrapped with its deepest cause's message.
            throw e instanceof IllegalArgumentException ? (IllegalArgumentException) e
                    : new IllegalArgumentException(mensaje(e), e);
        } finally {
            // The session is closed on every path, including failures to open the transaction.
            if (ses != null) {
                ses.close();
            }
        }
    }

    private static String mensaje(Exception e) {
        Throwable causa = e;
        // Walks to the deepest cause. The self-reference check stops a cause that points to
        // itself.
        while (causa.getCause() != null && causa.getCause() != causa) {
            causa = causa.getCause();
        }
        return causa.getMessage() != null ? causa.getMessage() : causa.toString();
    }

    private static String texto(String valor) {
        return valor == null ? "" : valor.trim();
    }

    private static boolean bool(Object valor) {
        return Boolean.TRUE.equals(valor);
    }

    private static String bit(Object valor) {
        return bool(valor) ? "1" : "0";
    }
}
