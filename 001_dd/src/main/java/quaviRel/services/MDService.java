package quaviRel.services;

import com.c2k.interfaz.respuesta.RESPUESTA;

import dd.local.jpa.apl.TusuariosSistemas;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tparametros;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Query;
import org.hibernate.Session;

import quaviRel.dtos.MdCompCargaResDto;
import quaviRel.dtos.MdCompUpdateDto;
import quaviRel.dtos.MdCompUpdateResDto;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;
import utilidades.Comunicacion;

/**
 * Servicios del sincronizador MD sobre las bases de DD: valida usuarios en la base 0, lista las
 * empresas con su numero de control y consulta, importa y actualiza comprobantes en la base de una
 * empresa.
 */
public class MDService {

    /** Sistemas con los que un usuario puede entrar a DD (0 cenlab, 7 DD web) */
    private static final Set<Integer> SISTEMAS_DD = new HashSet<>(Arrays.asList(0, 7));
    /** Formato de la fecha de cancelacion que envia MD */
    private static final String FORMATO_FECHA = "yyyy-MM-dd'T'HH:mm:ss";
    /** Cuantos UUID se consultan por sentencia (Firebird admite hasta 1500 valores en un IN) */
    private static final int UUIDS_POR_CONSULTA = 1000;
    /** UUID del timbre fiscal dentro del XML del CFDI */
    private static final Pattern UUID_TIMBRE = Pattern.compile("TimbreFiscalDigital[^>]*?\\sUUID=\"([^\"]+)\"");

    private final ConexionManager conm;

    public MDService() {
        conm = ConexionManager.getInstance();
    }

    /**
     * Busca al usuario con su contrasena ya cifrada como la guarda DD.
     *
     * @return el nombre del usuario si existe, esta activo y tiene acceso a DD; null si no
     */
    public String VerificarUsuario(String usuario, String password) {
        String nombre = null;
        Session ses = null;
        try {
            HibernateSF conexionbd0 = conm.getConexionBase0(
                    conm.getAppconfig().leerProperties().getProperty("AliasBaseDatosApl"));
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q = ses.getNamedQuery("TusuariosSistemas.findByUserAndPassword");
                q.setParameter("usuario", usuario);
                q.setParameter("contrasena", password);
                for (TusuariosSistemas sis : (List<TusuariosSistemas>) q.list()) {
                    if (Boolean.TRUE.equals(sis.getIdusuario().getActivo())
                            && SISTEMAS_DD.contains(sis.getIdsistema().getIdsistema())) {
                        nombre = sis.getIdusuario().getNombre();
                        break;
                    }
                }
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("[MDService] - VerificarUsuario -> " + e.toString());
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return nombre;
    }

    /**
     * Empresas de DD que tienen base de datos.
     *
     * @return una cadena por empresa: idempresa~nc~rfc~nombre~nombre del grupo
     */
    public List<String> listaEmpresas() {
        List<String> empresas = new ArrayList<>();
        Session ses = null;
        try {
            HibernateSF conexionbd0 = conm.getConexionBase0(
                    conm.getAppconfig().leerProperties().getProperty("AliasBaseDatosApl"));
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q = ses.createQuery("SELECT DISTINCT ve.primarykey.idempresa, ve.nc, ve.rfc, ve.nombre, "
                        + "ve.nombreGrupoEmpresa FROM VempresasGrupos ve WHERE ve.baseDatos IS NOT NULL "
                        + "ORDER BY ve.primarykey.idempresa");
                for (Object[] reg : (List<Object[]>) q.list()) {
                    empresas.add(new StringBuilder().append(reg[0]).append("~").append(texto(reg[1]))
                            .append("~").append(texto(reg[2])).append("~").append(texto(reg[3]))
                            .append("~").append(texto(reg[4])).toString());
                }
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("[MDService] - listaEmpresas -> " + e.toString());
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return empresas;
    }

    /**
     * Numero de control (parametro NC_BD) de la base de la empresa.
     *
     * @return el numero de control, o null si no se pudo leer
     */
    public String VerificarEmpresaActualizada(int idEmpresa) {
        String nc = null;
        Session ses = null;
        try {
            HibernateSF conexionempresa = conm.getConexionEmpresa(idEmpresa);
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q = ses.getNamedQuery("Tparametros.findByNombre");
                q.setParameter("nombre", "NC_BD");
                q.setMaxResults(1);
                Tparametros tpar = (Tparametros) q.uniqueResult();
                if (tpar != null && tpar.getValors() != null) {
                    nc = tpar.getValors().trim();
                }
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("[MDService] - VerificarEmpresaActualizada -> " + e.toString());
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return nc;
    }

    /**
     * Busca en la empresa los comprobantes con los UUID dados (sin importar mayusculas).
     *
     * @return por cada comprobante encontrado: UUID en mayusculas|true si esta vigente
     */
    public List<String> ConsultarComprobantes(List<String> uuids, int idEmpresa) {
        List<String> encontrados = new ArrayList<>();
        Session ses = null;
        try {
            HibernateSF conexionempresa = conm.getConexionEmpresa(idEmpresa);
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                List<String> buscados = new ArrayList<>();
                for (String uuid : uuids) {
                    buscados.add(uuid.trim().toUpperCase());
                }
                for (int i = 0; i < buscados.size(); i += UUIDS_POR_CONSULTA) {
                    Query q = ses.createQuery("SELECT UPPER(tc.uuid), tc.estatus FROM Tcomprobante tc "
                            + "WHERE UPPER(tc.uuid) IN (:uuids)");
                    q.setParameterList("uuids", buscados.subList(i, Math.min(i + UUIDS_POR_CONSULTA, buscados.size())));
                    for (Object[] reg : (List<Object[]>) q.list()) {
                        encontrados.add(reg[0] + "|" + Boolean.TRUE.equals(reg[1]));
                    }
                }
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("[MDService] - ConsultarComprobantes -> " + e.toString());
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return encontrados;
    }

    /**
     * Importa en la empresa cada CFDI (su XML en Base64) por la misma via que la carga de comprobantes
     * del servicio (Comunicacion.cargaCFD).
     *
     * @return el resultado de cada comprobante
     */
    public List<MdCompCargaResDto> ImportarComprobantes(List<String> nuevos, int idEmpresa) {
        List<MdCompCargaResDto> resultados = new ArrayList<>();
        for (String nuevo : nuevos) {
            MdCompCargaResDto res = new MdCompCargaResDto();
            try {
                byte[] xml = Base64.getMimeDecoder().decode(nuevo);
                Matcher m = UUID_TIMBRE.matcher(new String(xml, StandardCharsets.UTF_8));
                res.setUuid(m.find() ? m.group(1).toUpperCase() : "");
                RESPUESTA carga = Comunicacion.cargaCFD(xml, null, false, String.valueOf(idEmpresa));
                String error = carga.getGENERAL().getERROR().getValue();
                if (error == null || error.isEmpty()) {
                    res.setOk(true);
                    res.setMsg("Importado");
                } else {
                    res.setMsg(error);
                }
            } catch (IllegalArgumentException e) {
                res.setMsg("El comprobante no viene codificado en Base64");
            }
            resultados.add(res);
        }
        return resultados;
    }

    /**
     * Actualiza en la empresa el estatus ante el SAT de un comprobante (vigente o cancelado con su
     * fecha de cancelacion).
     *
     * @return el resultado de la actualizacion
     */
    public MdCompUpdateResDto ActualizarComprobante(MdCompUpdateDto comp, int idEmpresa) {
        MdCompUpdateResDto res = new MdCompUpdateResDto();
        res.setUuid(comp.getUuid());
        Session ses = null;
        try {
            HibernateSF conexionempresa = conm.getConexionEmpresa(idEmpresa);
            if (conexionempresa == null) {
                res.setMsg("No fue posible conectarse a la base de datos de la empresa " + idEmpresa);
                return res;
            }
            ses = conexionempresa.getSessionFactory().openSession();
            ses.beginTransaction();
            Query q = ses.createQuery("FROM Tcomprobante tc WHERE UPPER(tc.uuid) = :uuid");
            q.setParameter("uuid", comp.getUuid().trim().toUpperCase());
            q.setMaxResults(1);
            Tcomprobante tc = (Tcomprobante) q.uniqueResult();
            if (tc == null) {
                res.setMsg("El comprobante no existe en la empresa");
            } else {
                tc.setEstatus(comp.isVigente());
                tc.setFechaCancelacion(comp.isVigente() || comp.getFechaCancelacion() == null
                        || comp.getFechaCancelacion().isEmpty() ? null
                        : new SimpleDateFormat(FORMATO_FECHA).parse(comp.getFechaCancelacion()));
                res.setOk(true);
                res.setMsg("Actualizado");
            }
            ses.getTransaction().commit();
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("[MDService] - ActualizarComprobante " + comp.getUuid()
                    + " -> " + e.toString());
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            res.setOk(false);
            res.setMsg("No se actualizo el comprobante: " + e.getMessage());
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return res;
    }

    private static String texto(Object valor) {
        return valor == null ? "" : valor.toString().trim();
    }
}
