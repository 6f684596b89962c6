/*
 * Loads, classifies, saves and deletes Tcomprobante records and their related Tpersonas,
 * Taplicaciones and TcomprobantesRelacionados rows through Hibernate, and reads user column
 * settings and catalogs. Company data goes through conexionempresa; configuration, Tbncsat and
 * TformasPagos go through conexionbase0. Most methods follow one pattern: open a new session,
 * begin a transaction, run an HQL, Criteria or named query, commit, and close the session in
 * finally. On error they print the trace, roll back and return the value they started with (empty
 * list, null, 0, -1 or false), and when the needed connection is null they skip the work and
 * return that same value. Because every call opens and closes its own session, the entities it
 * returns are detached when the caller receives them.
 */
package jsf.emp.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.itextpdf.tool.xml.exceptions.NotImplementedException;

import core.cfdis.IdentificaInflaXml;

import dd.local.jpa.apl.Tbncsat;
import dd.local.jpa.apl.TformasPagos;
import dd.local.jpa.apl.TusuariosConfiguracion;
import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.Tconceptos;
import dd.local.jpa.emp.Tpersonas;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.NoResultException;

import jsf.vw.DDConstantes;

import org.hibernate.Criteria;
import org.hibernate.NonUniqueObjectException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.ConstraintViolationException;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

import vista.apoyo.UsuarioConfiguracion;

/**
 * Abstract only so that subclasses can supply the file lookups; the buscarInRepo overloads here
 * just throw.
 */
public abstract class TcomprobanteService {

    /**
     * Session source for company data: comprobantes, personas, aplicaciones and relacionados. When
     * it is null, almost every company method returns its default value without querying.
     */
    private HibernateSF conexionempresa;
    /**
     * Session source for per-user column configuration and for the bank and forma de pago
     * catalogs.
     */
    private HibernateSF conexionbase0;

    /**
     * Built in the constructor and exposed through getIdentifica and setIdentifica. No other
     * method in this class reads it.
     */
    private IdentificaInflaXml identifica;

    public TcomprobanteService(HibernateSF conexionempresa, HibernateSF conexionbase0) {
        this.conexionbase0 = conexionbase0;
        this.conexionempresa = conexionempresa;
        // Both connection fields are already assigned when this object is built and handed a
        // reference to this service.
        identifica = new IdentificaInflaXml(this);
    }

    /**
     * Guarda la configuracion JSON de columnas del usuario
     *
     * @param json la cadena de configuracion
     * @param idUsuario el id del usuario
     */
    public void guardarConfiguracionColumnas(String json, int idUsuario) {
        Session ses = null;
        try {
            // With no conexionbase0 the call does nothing and reports nothing.
            if (conexionbase0 != null) {
                ses = conexionbase0.getSessionFactory().openSession();
                ses.beginTransaction();

                // Picks the user's 'JSON CONFIG' row under idsistema 7 or 0. If the user has a row
                // under both values, uniqueResult below throws, and the catch logs the error and
                // rolls back.
                String hql = "FROM TusuariosConfiguracion tuc WHERE tuc.tusuariosConfiguracionPK.nombreClase "
                        + "= \'JSON CONFIG\' AND (tuc.tusuariosConfiguracionPK.idsistema = 7 "
                        + "OR tuc.tusuariosConfiguracionPK.idsistema = 0) AND tuc.tusuariosConfiguracionPK.idusuario "
                        + "= :idusuario";

                Query q = ses.createQuery(hql);
                q.setParameter("idusuario", idUsuario);

                TusuariosConfiguracion config = (TusuariosConfiguracion) q.uniqueResult();
                // Only an existing row is updated. When the user has no row, nothing is inserted
                // and no commit is issued, so the JSON is discarded.
                if (config != null) {
                    config.setConfiguracion(json);
                    // config is already attached to this session, so the commit flushes the new
                    // configuracion value.
                    ses.saveOrUpdate(config);
                    ses.getTransaction().commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[TcomprobanteDataLazy] -> saveColumnTog >> ").append(e.toString()).toString());
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
    }

    /**
     * Obtiene la configuracion de columnas guardada por el usuario
     *
     * @param idUsuario el id del usuario
     * @return la configuracion del usuario o null si no existe
     */
    public UsuarioConfiguracion ObtenerConfiguracionColumnas(int idUsuario) {
        Session ses = null;
        UsuarioConfiguracion usuarioConfig = null;
        try {
            if (conexionbase0 != null) {
                ses = conexionbase0.getSessionFactory().openSession();
                ses.beginTransaction();

                String hql = "FROM TusuariosConfiguracion tuc WHERE tuc.tusuariosConfiguracionPK.nombreClase "
                        + "= \'JSON CONFIG\' AND (tuc.tusuariosConfiguracionPK.idsistema = 7 "
                        + "OR tuc.tusuariosConfiguracionPK.idsistema = 0) AND tuc.tusuariosConfiguracionPK.idusuario "
                        + "= :idusuario";
                Query q = ses.createQuery(hql);
                q.setParameter("idusuario", idUsuario);

                // Matches the same row that guardarConfiguracionColumnas writes, so a value saved
                // there is read back here.
                TusuariosConfiguracion config = (TusuariosConfiguracion) q.uniqueResult();
                if (config != null) {
                    Gson gson = new GsonBuilder().create();
                    // Gson maps the stored JSON onto UsuarioConfiguracion. A null stored value
                    // gives null, and malformed JSON throws a Gson exception, which the catch
                    // turns into a null return.
                    usuarioConfig = gson.fromJson(config.getConfiguracion(), UsuarioConfiguracion.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[TcomprobanteDataLazy] -> getColumnConfig >> ").append(e.toString()).toString());
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return usuarioConfig;
    }

    /**
     * Devuelve todos los comprobantes de la DB agrupados por tipo de filtro,
     * separando emitidos y recibidos segun el RFC indicado.
     *
     * @param rfc el rfc de la persona/empresa
     * @return los comprobantes agrupados por tipo
     */
    @SuppressWarnings("unchecked")
    public Map<DDConstantes.TIPOS_FILTROS, List<Tcomprobante>> getComprobantes(String rfc) {
        // Filled only after the loop finishes, so an exception during classification returns this
        // map empty, not partly filled.
        Map<DDConstantes.TIPOS_FILTROS, List<Tcomprobante>> COMPROBANTES = new HashMap<DDConstantes.TIPOS_FILTROS, List<Tcomprobante>>();
        List<Tcomprobante> totales = new ArrayList<>();
        List<Tcomprobante> temitidos = new ArrayList<>();
        List<Tcomprobante> trecibidos = new ArrayList<>();
        List<Tcomprobante> pemitidos = new ArrayList<>();
        List<Tcomprobante> precibidos = new ArrayList<>();
        List<Tcomprobante> nemitidos = new ArrayList<>();
        List<Tcomprobante> nrecibidos = new ArrayList<>();
        List<Tcomprobante> remitidos = new ArrayList<>();
        List<Tcomprobante> rrecibidos = new ArrayList<>();

        // Set again for each comprobante, from its emisor RFC, not from the stored emitidoRecibido
        // flag.
        boolean emitido = true;


        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Loads every comprobante and sorts them in memory. The
                // getComprobantes(TIPOS_FILTROS) overload filters in the database instead.
                Query q = ses.getNamedQuery("Tcomprobante.findAll");
                totales = q.list();
                ses.getTransaction().commit();

                if (totales != null && !totales.isEmpty()) {
                    for (Tcomprobante c : totales) {
                        // The emisor RFC and rfc are compared after trimming and without case, so
                        // an emisor " abc " matches rfc "ABC". A null rfc, emisor or emisor RFC
                        // throws NullPointerException, and the method returns the still-empty map.
                        emitido = c.getIdemisor().getRfc().trim().equalsIgnoreCase(rfc.trim());
                        // Only 'T', 'N', 'P' and 'R' have a list; comprobantes with any other
                        // clasificacion land in no list. For example, a 'P' comprobante whose
                        // emisor RFC equals rfc goes to pemitidos, which becomes PAGO_EMITIDO.
                        switch (c.getClasificacionComprobante()) {
                            case 'T': // "Comprobante de Transacción"
                                if (emitido) {
                                    temitidos.add(c);
                                } else {
                                    trecibidos.add(c);
                                }
                                break;
                            case 'N': // "Comprobante de Nómina"
                                if (emitido) {
                                    nemitidos.add(c);
                                } else {
                                    nrecibidos.add(c);
                                }
                                break;
                            case 'P': // "Comprobante de Pago"
                                if (emitido) {
                                    pemitidos.add(c);
                                } else {
                                    precibidos.add(c);
                                }
                                break;
                            // This is the last case, so falling out of the switch here needs no
                            // break.
                            case 'R': // "Comprobante de Retención"
                                if (emitido) {
                                    remitidos.add(c);
                                } else {
                                    rrecibidos.add(c);
                                }
                        }

                    }
                }

                // All eight keys are stored even when their lists are empty, so callers get an
                // empty list rather than null. When conexionempresa is null the map comes back
                // with no keys at all.
                COMPROBANTES.put(DDConstantes.TIPOS_FILTROS.COMPROBANTE_EMITIDO, temitidos);
                COMPROBANTES.put(DDConstantes.TIPOS_FILTROS.COMPROBANTE_RECIBIDO, trecibidos);
                COMPROBANTES.put(DDConstantes.TIPOS_FILTROS.NOMINA_EMITIDA, nemitidos);
                COMPROBANTES.put(DDConstantes.TIPOS_FILTROS.NOMINA_RECIBIDA, nrecibidos);
                COMPROBANTES.put(DDConstantes.TIPOS_FILTROS.PAGO_EMITIDO, pemitidos);
                COMPROBANTES.put(DDConstantes.TIPOS_FILTROS.PAGO_RECIBIDO, precibidos);
                COMPROBANTES.put(DDConstantes.TIPOS_FILTROS.RETENCION_EMITIDA, remitidos);
                COMPROBANTES.put(DDConstantes.TIPOS_FILTROS.RETENCION_RECIBIDA, rrecibidos);

            }

        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return COMPROBANTES;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return COMPROBANTES;
    }

    public List<Tcomprobante> getComprobantes(DDConstantes.TIPOS_FILTROS tipo) {
        List<Tcomprobante> lista = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Filters on the stored emitidoRecibido flag and clasificacion, newest fecha
                // first, unlike the RFC comparison used by the other overload.
                String hql = "FROM Tcomprobante tc WHERE tc.emitidoRecibido = :emitidorecibido AND tc.clasificacionComprobante = :clasificacion ORDER BY tc.fecha DESC";
                Query q = ses.createQuery(hql);

                // Only these eight constants bind both parameters. Any other TIPOS_FILTROS value,
                // such as the INGRESO ones handled in obtenerYears, binds nothing, so list()
                // throws and the empty list is returned. A null tipo fails the switch the same
                // way.
                switch (tipo) {
                    case COMPROBANTE_EMITIDO:
                        // Emitted is bound as 1 and received as 0 here. obtenerYears binds true
                        // and false against the same column.
                        q.setParameter("emitidorecibido", 1);
                        q.setParameter("clasificacion", 'T');
                        break;
                    case COMPROBANTE_RECIBIDO:
                        q.setParameter("emitidorecibido", 0);
                        q.setParameter("clasificacion", 'T');
                        break;
                    case NOMINA_EMITIDA:
                        q.setParameter("emitidorecibido", 1);
                        q.setParameter("clasificacion", 'N');
                        break;
                    case NOMINA_RECIBIDA:
                        q.setParameter("emitidorecibido", 0);
                        q.setParameter("clasificacion", 'N');
                        break;
                    case RETENCION_EMITIDA:
                        q.setParameter("emitidorecibido", 1);
                        q.setParameter("clasificacion", 'R');
                        break;
                    case RETENCION_RECIBIDA:
                        q.setParameter("emitidorecibido", 0);
                        q.setParameter("clasificacion", 'R');
                        break;
                    case PAGO_EMITIDO:
                        q.setParameter("emitidorecibido", 1);
                        q.setParameter("clasificacion", 'P');
                        break;
                    case PAGO_RECIBIDO:
                        q.setParameter("emitidorecibido", 0);
                        q.setParameter("clasificacion", 'P');
                        break;
                }

                lista = q.list();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return lista;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return lista;
    }

    public List<Tcomprobante> getComprobantesRangoFecha(String fechaini, String fechafin) {
        List<Tcomprobante> lista = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // The two strings are placed into the HQL as quoted literals, so they must be in a
                // form the database can compare with fecha. BETWEEN includes both ends, and
                // results come in ascending fecha order.
                String hql = "FROM Tcomprobante tc WHERE tc.fecha BETWEEN '"+fechaini+ "' AND '"+fechafin+"' ORDER BY tc.fecha";

                Query q = ses.createQuery(hql);

                lista = q.list();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return lista;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return lista;
    }

    public List<Tcomprobante> getAllcomprobantes() {
        List<Tcomprobante> comps = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Same named query as getComprobantes(String), with the rows returned as they come
                // and not grouped.
                Query q = ses.getNamedQuery("Tcomprobante.findAll");
                comps = q.list();
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return comps;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return comps;
    }

    public List<Tcomprobante> getListaComprobantes(String fechaini, String fechafin, String queryAux, char tipo_comprobante) {
        List<Tcomprobante> comps = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // queryAux is pasted as-is between the date range and ORDER BY. It must therefore
                // begin with a connector such as " AND ..." and use the alias t; an empty string
                // adds no condition. fechaini and fechafin become quoted literals as in
                // getComprobantesRangoFecha.
                String hql = "FROM Tcomprobante t WHERE t.tipoComprobante = :tipo AND t.fecha BETWEEN '" + fechaini + "' AND '" + fechafin + "' " + queryAux + " ORDER BY t.fecha DESC";
                Query q = ses.createQuery(hql);
                // Bound as a char, matching tipoComprobante values such as 'I' and 'E' used
                // elsewhere in this class.
                q.setParameter("tipo", tipo_comprobante);
                comps = q.list();
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return comps;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return comps;
    }

    public List<Integer> obtenerYears(DDConstantes.TIPOS_FILTROS tipo) {
        List<Integer> years = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Returns each distinct anno once, newest first, for use as a year selector.
                String hql = "SELECT DISTINCT(tc.anno) FROM Tcomprobante tc WHERE tc.emitidoRecibido = :emitidorecibido AND tc.clasificacionComprobante = :clasificacion ORDER BY tc.anno DESC";
                if (tipo.name().contains("INGRESO")) {
                    // los ingresos se filtran por tipo de comprobante, no por clasificacion
                    hql = hql.replace("tc.clasificacionComprobante", "tc.tipoComprobante");
                }
                Query q = ses.createQuery(hql);
                switch (tipo) {
                    case COMPROBANTE_EMITIDO:
                        // The flag is bound as a boolean here, while
                        // getComprobantes(TIPOS_FILTROS) binds 1 and 0.
                        q.setParameter("emitidorecibido", true);
                        q.setParameter("clasificacion", 'T');
                        break;
                    case COMPROBANTE_RECIBIDO:
                        q.setParameter("emitidorecibido", false);
                        q.setParameter("clasificacion", 'T');
                        break;
                    case NOMINA_EMITIDA:
                        q.setParameter("emitidorecibido", true);
                        q.setParameter("clasificacion", 'N');
                        break;
                    case NOMINA_RECIBIDA:
                        q.setParameter("emitidorecibido", false);
                        q.setParameter("clasificacion", 'N');
                        break;
                    case RETENCION_EMITIDA:
                        q.setParameter("emitidorecibido", true);
                        q.setParameter("clasificacion", 'R');
                        break;
                    case RETENCION_RECIBIDA:
                        q.setParameter("emitidorecibido", false);
                        q.setParameter("clasificacion", 'R');
                        break;
                    case PAGO_EMITIDO:
                        q.setParameter("emitidorecibido", true);
                        q.setParameter("clasificacion", 'P');
                        break;
                    case PAGO_RECIBIDO:
                        q.setParameter("emitidorecibido", false);
                        q.setParameter("clasificacion", 'P');
                        break;
                    case INGRESO_RECIBIDO:
                        q.setParameter("emitidorecibido", false);
                        q.setParameter("clasificacion", 'I');
                        break;
                    case INGRESO_EMITIDA:
                        q.setParameter("emitidorecibido", true);
                        q.setParameter("clasificacion", 'I');
                        break;
                }
                // The list is taken as Integer values without a check, so anno must map to an
                // Integer for callers to read it correctly.
                years = q.list();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return years;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return years;
    }

    /**
     * Refresca los registros en caso de ser actualizados por otro proceso
     *
     * @param listacfd La lista de los comprobantes relacionados a refrescar.
     */
    public void actualizaBuzonyRelacionados(List<TcomprobantesRelacionados> listacfd) {
        Session ses = null;
        try {
            // A null or empty list skips the work, and no session is opened.
            if (listacfd != null && !listacfd.isEmpty() && conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                for (TcomprobantesRelacionados trel : listacfd) {
                    // Reloads each entity's fields from the database, overwriting any unsaved
                    // in-memory changes. Each row must still exist; the first refresh that fails
                    // stops the loop, and entities earlier in the list keep their refreshed state.
                    ses.refresh(trel);
                }
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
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
     * Obtiene los comprobantes que tienen un CFDI relacionado con el UUID indicado
     *
     * @param uuid el UUID relacionado
     * @return los comprobantes encontrados
     */
    public List<Tcomprobante> getListaComprobantesPagos(String uuid) {
        Session ses = null;

        List<Tcomprobante> comprobantes = new ArrayList<>();
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Because the fetch join carries the WHERE on rel, each returned comprobante's
                // tcfdiRelacionadosList holds only the rows with this uuid. Without DISTINCT, a
                // comprobante with two such rows appears twice in the result.
                String hql = "FROM Tcomprobante AS tc INNER JOIN FETCH tc.tcfdiRelacionadosList AS rel WHERE rel.uuid = :uuid";
                Query q = ses.createQuery(hql);
                q.setParameter("uuid", uuid);
                comprobantes = q.list();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return comprobantes;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return comprobantes;
    }

    @SuppressWarnings("unused")
    public List<Tcomprobante> getListaComprobantesEgreso(String uuid) {
        Session ses = null;
        List<Tcomprobante> comprobantes = new ArrayList<>();
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Uses comma joins with the links written in the WHERE: an 'E' comprobante, its
                // Trelacionados rows, and the TcomprobantesRelacionados rows with the given uuid.
                // Results are newest first, and a comprobante reached through several matching
                // rows is repeated.
                String hql = "SELECT t FROM Tcomprobante t "
                        + " , Trelacionados r "
                        + ", TcomprobantesRelacionados rel "
                        + " WHERE t.tipoComprobante = 'E' "
                        + " AND r.idcomprobante = t.idcomprobante "
                        + " AND rel.idrelacionado = r.idrelacionado "
                        + "AND rel.uuid= :uuid "
                        + "ORDER BY t.fecha DESC";

                Query q = ses.createQuery(hql);
                q.setParameter("uuid", uuid);

                comprobantes = q.list();
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return comprobantes;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return comprobantes;
    }

    public long obtenerCountComprobantesaValidar() {
        Session ses = null;
        long result = 0;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Counts the comprobantes whose validado flag is 0.
                String hql = "SELECT COUNT(t) FROM Tcomprobante t WHERE t.validado = 0";
                Query q = ses.createQuery(hql);
                // COUNT comes back as a Long and is unboxed. The result stays 0 when there is no
                // connection or the query fails.
                result = (long) q.uniqueResult();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return result;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return result;
    }

    /**
     * Búsqueda de un Tcomprobante por el atributo/dato indicado.
     *
     * @param valor valor buscado en el campo
     * @param atributoclase el atributo de la clase jpa
     * @return
     */
    public Tcomprobante buscarPor(Object valor, String atributoclase) {
        Tcomprobante comp = null;
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // atributoclase becomes part of the property path after "tc.", so it must name a
                // real Tcomprobante property such as uuid; only valor is bound as a parameter.
                String hql = "FROM Tcomprobante tc WHERE tc." + atributoclase + "= :valor";
                Query q = ses.createQuery(hql);
                q.setParameter("valor", valor);
                // Returns null when nothing matches. More than one match makes uniqueResult throw,
                // and the catch also returns null.
                comp = (Tcomprobante) q.uniqueResult();
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return comp;
        } finally {
            if (ses != null) {
                ses.flush();
                ses.close();
            }
        }
        return comp;
    }

    /**
     * Búsqueda por el campo/atributo seleccionado
     *
     * @param clase la clase jpa en la que se busca
     * @param valor valor buscado en el campo
     * @param atributoclase el atributo de la clase jpa
     * @param list true si devolvera una lista, false si es objeto único (null o
     * no)
     * @return
     */
    @SuppressWarnings("unused")
    public Object buscarEn(Class clase, Object valor, String atributoclase, boolean list) {
        Object obj = null;
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // The entity name comes from the class's simple name, so the class must be mapped
                // under that name. The property gets the alias prefix tc. as in buscarPor.
                String hql = "FROM " + clase.getSimpleName() + " tc WHERE tc." + atributoclase + "= :valor";
                Query q = ses.createQuery(hql);
                q.setParameter("valor", valor);

                if (list) {
                    obj = q.list();
                } else {
                    // Limits the query to one row so that uniqueResult cannot fail on several
                    // matches.
                    q.setMaxResults(1);
                    obj = q.uniqueResult();
                }

                // obj takes its final value from this line. In the single-object case q still has
                // the limit of one row, so uniqueResult gives at most one.
                obj = list ? q.list() : q.uniqueResult();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return obj;
        } finally {
            if (ses != null) {
                ses.flush();
                ses.close();
            }
        }
        return obj;
    }

    /**
     * Búsqueda por los campos/atributos seleccionados
     *
     * @param clase la clase jpa en la que se busca
     * @param valor sin uso
     * @param atributos los atributos de la clase jpa con su valor buscado
     * @param list true si devolvera una lista, false si es objeto único (null o
     * no)
     * @return
     */
    @SuppressWarnings("unused")
    public Object buscarEn(Class clase, Object valor, Map<String, Object> atributos, boolean list) {
        Object obj = null;
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // The valor argument plays no part in this overload; only the atributos map builds
                // the filter.
                String hql = "FROM " + clase.getSimpleName() + " tc WHERE ";
                String key;
                Map<String, Object> params = new HashMap<>();
                List<String> subquery = new ArrayList<>();
                int cont = 1;
                // Each entry becomes "property = :valorN", with N counting from 1 in the map's
                // iteration order. For example, entries uuid and estatus give "uuid = :valor1 AND
                // estatus = :valor2", with no tc. prefix. An empty map leaves "WHERE " with
                // nothing after it, so the query fails and null is returned.
                for (Map.Entry<String, Object> entry : atributos.entrySet()) {
                    key = "valor" + cont;
                    subquery.add(entry.getKey() + " = :" + key);
                    params.put(key, entry.getValue());
                    cont++;
                }
                hql += String.join(" AND ", subquery);
                // Prints the built HQL to standard output on every call.
                System.out.println(hql);
                Query q = ses.createQuery(hql);
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    q.setParameter(entry.getKey(), entry.getValue());
                }
                if (list) {
                    obj = q.list();
                } else {
                    q.setMaxResults(1);
                    obj = q.uniqueResult();
                }
                obj = list ? q.list() : q.uniqueResult();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return obj;
        } finally {
            if (ses != null) {
                ses.flush();
                ses.close();
            }
        }
        return obj;
    }

    /**
     * Búsqueda por el rango de valores que inicie en
     *
     * @param clase la clase jpa en la que se busca
     * @param valor valor con el que inicia el campo
     * @param atributoclase el atributo de la clase jpa
     * @param list true si devolvera una lista, false si es objeto único (null o
     * no)
     * @return
     */
    public Object buscarStartWith(Class clase, Object valor, String atributoclase, boolean list) {
        Object obj = null;
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                Criteria q = ses.createCriteria(clase);
                // valor is turned into text and given a trailing %, so 12 becomes the pattern
                // "12%" and null becomes "null%". In the single-object case, more than one match
                // makes uniqueResult throw, and null is returned.
                q.add(Restrictions.like(atributoclase, valor + "%"));
                obj = list ? q.list() : q.uniqueResult();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return obj;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return obj;
    }

    /**
     * Persiste el objeto en la DB y confirma la transaccion
     *
     * @param jpa
     */
    public void save(Object jpa) {
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // A Tcomprobante that has an id is merged. Merge copies its state onto a managed
                // copy, so the passed object stays detached. Without an id, saveOrUpdate inserts
                // it and gives the passed object its new id.
                if (jpa instanceof Tcomprobante) {
                    Tcomprobante comp = (Tcomprobante) jpa;
                    if (comp.getIdcomprobante() != null) {
                        ses.merge(comp);
                    } else {
                        ses.saveOrUpdate(comp);
                    }
                } else {
                    // Any other entity is inserted or updated depending on whether Hibernate
                    // considers it transient.
                    ses.saveOrUpdate(jpa);
                }

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("[TcomprobanteService] - save -> Error al guardar el registro. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.toString());
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            // Unlike most methods here, save reports the failure to the caller. Java allows
            // rethrowing e without a throws clause because the try block throws only unchecked
            // exceptions.
            throw e;
        } finally {
            if (ses != null) {
                ses.flush();
                ses.close();
            }
        }
    }

    /**
     * Guarda la lista de comprobantes; si alguno ya existe hace merge.
     *
     * @param jpas la lista de datos por persistir en bd
     */
    public void saveBatch(List<Tcomprobante> jpas) {
        Session ses = null;
        // With no connection the call does nothing. A null list throws NullPointerException
        // straight to the caller.
        if (conexionempresa != null) {
            ses = conexionempresa.getSessionFactory().openSession();
            ses.beginTransaction();
            // Every item shares one transaction, and a single commit at the end writes them
            // together.
            for (Tcomprobante jpa : jpas) {
                try {
                    ses.saveOrUpdate(jpa);
                } catch (NonUniqueObjectException | ConstraintViolationException npre) {
                    // When saveOrUpdate finds another instance with the same id already in this
                    // session (NonUniqueObjectException) or raises ConstraintViolationException,
                    // the item is merged instead.
                    ses.merge(jpa);
                }
            }
            // Nothing after the loop is inside a try, so a failure from merge or from this commit
            // goes straight to the caller.
            ses.getTransaction().commit();
            ses.flush();
            ses.close();
        }

    }

    /**
     * Refresca los registros en caso de ser actualizados por otro proceso
     *
     * @param jpa
     */
    public void refresh(Object jpa) {
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Reloads jpa's fields from the database, overwriting unsaved changes. Errors are
                // only printed, so the caller cannot tell that the refresh failed.
                ses.refresh(jpa);
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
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
     * Elimina el registro de la base por su identificador
     *
     * @param idcomp identificador del comprobante
     */
    public void delete(int idcomp) {
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // get returns null for an unknown id. The next line then throws
                // NullPointerException, the catch rolls back, and nothing is deleted or reported.
                Tcomprobante c = (Tcomprobante) ses.get(Tcomprobante.class, idcomp);
                // The idimpuestos reference is cleared on the managed instance within the same
                // transaction, before the delete runs.
                if (c.getIdimpuestos() != null) {
                    c.setIdimpuestos(null);
                }
                ses.delete(c);
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.flush();
                ses.close();
            }
        }
    }

    /**
     * Obtiene las personas que son emisores de comprobantes recibidos
     *
     * @return
     */
    public List<Tpersonas> buscarAllEmisores() {
        Session ses = null;
        List<Tpersonas> emisores = new ArrayList<>();
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // A persona is returned when it is the emisor of at least one received comprobante
                // (emitidoRecibido = 0). DISTINCT lists each one once, sorted by nombre
                // descending.
                String hql = "SELECT DISTINCT (tp) FROM Tpersonas tp inner JOIN Tcomprobante tc on tp.idpersona = tc.idemisor and tc.emitidoRecibido = 0  ORDER BY tp.nombre DESC";
                Query q = ses.createQuery(hql);
                emisores = q.list();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return emisores;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return emisores;
    }

    /**
     * Obtiene las personas que son receptores de comprobantes emitidos
     *
     * @return
     */
    public List<Tpersonas> buscarAllReceptores() {
        Session ses = null;
        List<Tpersonas> receptores = new ArrayList<>();
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Mirrors buscarAllEmisores: personas that are the receptor of at least one
                // emitted comprobante (emitidoRecibido = 1), each once, by nombre descending.
                String hql = "SELECT DISTINCT (tp) FROM Tpersonas tp inner JOIN Tcomprobante tc on tp.idpersona = tc.idreceptor and tc.emitidoRecibido = 1  ORDER BY tp.nombre DESC";
                Query q = ses.createQuery(hql);
                receptores = q.list();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return receptores;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return receptores;
    }

    /**
     * todos menos yo
     *
     * @param rfc
     * @return
     */
    public List<Tpersonas> buscarTodosmenosYo(String rfc) {
        List<Tpersonas> personas = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                // Excludes only personas whose rfc equals the argument exactly. With a null rfc
                // the <> comparison is unknown for every row, so the list comes back empty.
                String hql = "FROM Tpersonas tp WHERE tp.rfc <> :rfc ORDER BY tp.nombre ASC";
                Query q = ses.createQuery(hql);
                q.setParameter("rfc", rfc);
                personas = q.list();
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return personas;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return personas;
    }

    public List<Taplicaciones> buscarAplicaciones(Tcomprobante cingreso) {
        List<Taplicaciones> apps = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                // Only aplicaciones whose monto equals the comprobante's total match, that is,
                // ones applying the whole amount. Partial aplicaciones for the same ingreso are
                // not returned.
                String hql = "FROM Taplicaciones ta WHERE ta.idcfdiingreso.idcomprobante = :idcfdiingreso AND ta.monto = :monto";
                Query q = ses.createQuery(hql);
                q.setParameter("idcfdiingreso", cingreso.getIdcomprobante());
                q.setParameter("monto", cingreso.getTotal());
                apps = q.list();

                ses.getTransaction().commit();
            }
        } catch (NoResultException nr) {
            apps = null;
            nr.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return apps;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return apps;
    }

    public List<Taplicaciones> buscarAplicaciones(String fechaini, String fechafin) {
        List<Taplicaciones> apps = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // The two strings become quoted literals compared against fechapagoAux. Both ends
                // are included, newest first.
                String hql = "FROM Taplicaciones ta WHERE ta.fechapagoAux BETWEEN '" + fechaini + "' AND '" + fechafin + "' ORDER BY ta.fechapagoAux DESC";
                Query q = ses.createQuery(hql);
                apps = q.list();
                ses.getTransaction().commit();
            }
        } catch (NoResultException nr) {
            apps = null;
            nr.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return apps;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return apps;
    }

    public int getMaxAplicacionesMultiples() {
        Session ses = null;
        // Stays -1 when there is no connection or when no aplicacion has an aplicacionmultiple
        // value yet.
        int max = -1;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "SELECT MAX(t.aplicacionmultiple) FROM Taplicaciones t";
                Query q = ses.createQuery(hql);
                // MAX is null on an empty table, which leaves -1. Otherwise the result is the
                // highest aplicacionmultiple plus one; for example, 4 gives 5.
                if (q.uniqueResult() != null) {
                    max = (int) q.uniqueResult();
                    max++; // sumamos uno mas
                }
                ses.getTransaction().commit();
            }
        } catch (NullPointerException | NoResultException nr) {
            Bitacora.getUnicaInstancia().escribeError(nr.getMessage());
            nr.printStackTrace();
            max = 1;
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return max;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return max;
    }

    public Taplicaciones getUltimaAplicacion(Tcomprobante cingreso) {
        Taplicaciones ultimaaplicacion = null;
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Finds the ingreso's aplicacion with the latest fechapago. The same id is bound
                // twice because the outer query and the subquery each use their own parameter
                // name.
                String hql = "FROM Taplicaciones ta WHERE ta.idcfdiingreso.idcomprobante = :idcfdiingreso AND ta.fechapago = "
                        + "(SELECT MAX(t2.fechapago) FROM Taplicaciones t2 WHERE t2.idcfdiingreso.idcomprobante = :idcfdiingreso2)";
                Query q = ses.createQuery(hql);
                q.setParameter("idcfdiingreso", cingreso.getIdcomprobante());
                q.setParameter("idcfdiingreso2", cingreso.getIdcomprobante());
                // If two aplicaciones share that latest fechapago, uniqueResult throws. Only
                // NoResultException is caught below, so that error reaches the caller.
                ultimaaplicacion = (Taplicaciones) q.uniqueResult();

                ses.getTransaction().commit();
            }
        } catch (NoResultException nr) {
            ultimaaplicacion = null;
            nr.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return ultimaaplicacion;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return ultimaaplicacion;
    }

    /**
     * Obtiene una única
     *
     * @param app
     * @param filtrarmonto indica si se tomara en cuenta el importe del ingreso
     * aplicado
     * @return
     */
    public Taplicaciones buscarAplicacion(Taplicaciones app, boolean filtrarmonto) {
        Taplicaciones result = null;
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                // The ids are written into the HQL as literal numbers and compared with the
                // association directly. A null idcfdiingreso throws NullPointerException, and null
                // is returned.
                String query = "SELECT t FROM Taplicaciones t WHERE t.idcfdiingreso = " + app.getIdcfdiingreso().getIdcomprobante();

                // idcfdipago takes priority. idcfdiegreso is used only when there is no pago, and
                // with neither one only the ingreso filter, plus monto if requested, applies.
                if (app.getIdcfdipago() != null) {
                    query += " AND t.idcfdipago = " + app.getIdcfdipago().getIdcomprobante();
                } else if (app.getIdcfdiegreso() != null) {
                    query += " AND t.idcfdiegreso = " + app.getIdcfdiegreso().getIdcomprobante();
                }

                if (filtrarmonto) {
                    // monto is appended in its toString form, so it must match the stored value
                    // exactly.
                    query += " AND t.monto = " + app.getMonto();
                }
                Query q = ses.createQuery(query);
                // More than one match makes uniqueResult throw. That exception is not among those
                // caught below and reaches the caller.
                result = (Taplicaciones) q.uniqueResult();

                ses.getTransaction().commit();
            }
        } catch (NullPointerException | NoResultException nr) {
            result = null;
            nr.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return result;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return result;
    }

    /**
     * @param cpago
     * @return
     */
    public List<Taplicaciones> buscarAplicacionesbyPago(Tcomprobante cpago) {
        List<Taplicaciones> apps = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                String hql = "FROM Taplicaciones ta WHERE ta.idcfdipago = :idcfdipago";

                Query q = ses.createQuery(hql);
                // An entity is bound as the parameter, and Hibernate compares it with the
                // association by identifier. The same is done in buscarAplicacionesbyIngreso and
                // buscarAplicacionesbyEgreso.
                q.setParameter("idcfdipago", cpago);
                apps = q.list();

                ses.getTransaction().commit();
            }
        } catch (NoResultException nr) {
            apps = null;
            nr.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return apps;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return apps;
    }
    
    public List<Taplicaciones> buscarAplicacionesbyIngreso(Tcomprobante comp) {
        List<Taplicaciones> apps = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                String hql = "FROM Taplicaciones ta WHERE ta.idcfdiingreso = :idcfdiingreso";

                Query q = ses.createQuery(hql);
                q.setParameter("idcfdiingreso", comp);
                apps = q.list();

                ses.getTransaction().commit();
            }
        } catch (NoResultException nr) {
            apps = null;
            nr.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return apps;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return apps;
    }

    public List<Taplicaciones> buscarAplicacionesbyEgreso(Tcomprobante cegreso) {
        List<Taplicaciones> apps = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                String hql = "FROM Taplicaciones ta WHERE ta.idcfdiegreso = :idcfdiegreso";

                Query q = ses.createQuery(hql);
                q.setParameter("idcfdiegreso", cegreso);
                apps = q.list();

                ses.getTransaction().commit();
            }
        } catch (NoResultException nr) {
            apps = null;
            nr.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return apps;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return apps;
    }

    /**
     * Obtiene las aplicaciones para el reporte de cobros o pagos
     *
     * @param rfc
     * @param tiporeporte
     * @param fechaini
     * @param fechafin
     * @param clvpersonas
     * @param clvformaspago
     * @param estatus
     * @param saldado
     * @return
     */
    public List<Taplicaciones> AplicacionesparaReporte(String rfc, String tiporeporte, String fechaini, String fechafin, List<String> clvpersonas, List<String> clvformaspago, String estatus, Boolean saldado) {
        List<Taplicaciones> result = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                // With "cobro" in any case, the company with this rfc is the ingreso's emisor and
                // the counterparties are receptores. Any other tiporeporte swaps the two sides.
                String emisor = tiporeporte.equalsIgnoreCase("cobro") ? "idemisor" : "idreceptor";
                String receptor = tiporeporte.equalsIgnoreCase("cobro") ? "idreceptor" : "idemisor";
                String query = "SELECT t FROM Taplicaciones t";

                // Base filter: aplicaciones whose ingreso has this rfc's persona on the company
                // side chosen above.
                query += " WHERE t.idcfdiingreso IN (SELECT idcomprobante FROM Tcomprobante WHERE " + emisor + " IN (SELECT idpersona FROM Tpersonas WHERE rfc = :rfc))";

                // The date range is added only when both strings are non-empty. A null date
                // throws, and an empty list is returned.
                if (!fechaini.isEmpty() && !fechafin.isEmpty()) {
                    query += " AND (t.fechapago BETWEEN \'" + fechaini + "\' AND \'" + fechafin + "\')";
                }
                // null skips the balance filter. true keeps ingresos with totalAplicado equal to
                // total, and false keeps those with none or less: total 100 with totalAplicado 40
                // passes false, and with 100 it passes true.
                if (saldado != null) {
                    if (saldado) { // AP totalmente saldados
                        query += " AND (t.idcfdiingreso.totalAplicado is NOT NULL AND t.idcfdiingreso.totalAplicado=t.idcfdiingreso.total)";
                    } else { // AP parcialidades o nada
                        query += " AND (t.idcfdiingreso.totalAplicado is NULL OR t.idcfdiingreso.totalAplicado<t.idcfdiingreso.total)";
                    }
                }
                if (!clvpersonas.isEmpty()) {
                    // The keys are joined without quotes, so ["3","7"] gives "3, 7". They must be
                    // persona ids that can be written directly into IN.
                    String clvtmp = clvpersonas.get(0);
                    if (clvpersonas.size() > 1) {
                        for (int i = 1; i < clvpersonas.size(); i++) {
                            clvtmp += ", " + clvpersonas.get(i);
                        }
                    }
                    query += " AND t.idcfdiingreso IN (SELECT idcomprobante FROM Tcomprobante WHERE " + receptor + " IN (" + clvtmp + "))";
                }
                if (!clvformaspago.isEmpty()) {
                    // Unlike the persona keys, each forma de pago key is quoted, so ["01","03"]
                    // gives "'01', '03'".
                    String clvtmp = "\'" + clvformaspago.get(0) + "\'";
                    if (clvformaspago.size() > 1) {
                        for (int i = 1; i < clvformaspago.size(); i++) {
                            clvtmp += ", \'" + clvformaspago.get(i) + "\'";
                        }
                    }
                    query += " AND t.formapagop IN (" + clvtmp + ")";
                }

                if (estatus != null && !estatus.isEmpty()) {
                    // "C" keeps estatus 0 and "V" keeps estatus 1, in either case. Any other value
                    // adds no estatus filter.
                    switch (estatus.toUpperCase()) {
                        case "C":
                            query += " AND t.estatus = 0";
                            break;
                        case "V":
                            query += " AND t.estatus = 1";
                            break;
                    }
                }
                query += " ORDER BY t.fechapago DESC";
                // Logs the full HQL text through Bitacora before it runs.
                Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("QUERY AplicacionesparaReporte[").append(query).append("]").toString());
                Query q = ses.createQuery(query);
                q.setParameter("rfc", rfc);
                result = q.list();
                ses.getTransaction().commit();
            }
        } catch (Exception nr) {
            result = new ArrayList<>();
            nr.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return result;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return result;
    }

    public long getOldApps(String rfc, String tiporeporte) {
        long total = 0;
        Session ses = null;
        try {
            if (conexionempresa != null) {
                // The same "cobro" rule as AplicacionesparaReporte decides whether the rfc is
                // matched against the ingreso's emisor or its receptor.
                String emisor = tiporeporte.equalsIgnoreCase("cobro") ? "idemisor" : "idreceptor";
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                String query = "SELECT COUNT(t.idtaplicaciones) FROM Taplicaciones t";
                // Counts the rfc's aplicaciones whose fechapago falls before the fixed cutoff
                // written in the query.
                query += " WHERE t.idcfdiingreso IN (SELECT idcomprobante FROM Tcomprobante WHERE " + emisor + " IN (SELECT idpersona FROM Tpersonas WHERE rfc = :rfc)) AND t.fechapago < \'2017-01-01\'";
                Query q = ses.createQuery(query);
                q.setParameter("rfc", rfc);
                // COUNT comes back as a Long, so the result is 0 when nothing matches.
                total = (long) q.uniqueResult();
                ses.getTransaction().commit();
            }
        } catch (NullPointerException | NoResultException nr) {
            Bitacora.getUnicaInstancia().escribeError(nr.getMessage());
            nr.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return total;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return total;
    }

    public boolean buscarIsAplicado(Tcomprobante comp) {
        boolean isaplicado = false;
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Reloads comp from the database first, so the checks below see the current
                // collections. The row must still exist, or refresh throws and the method returns
                // false.
                ses.refresh(comp);
                // This call opens and commits its own separate session; it is not part of this
                // transaction.
                List<Taplicaciones> appsegreso = buscarAplicacionesbyEgreso(comp);
                // The comprobante counts as aplicado when its idcfdipagolist has entries or when
                // it is the egreso of at least one aplicacion.
                isaplicado = ((comp.getIdcfdipagolist() != null && !comp.getIdcfdipagolist().isEmpty()) || (appsegreso != null && !appsegreso.isEmpty()));
                ses.merge(comp);
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isaplicado = false;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return isaplicado;
    }

    public boolean buscarIsAplicadoIngreso(Tcomprobante comp) {
        boolean isaplicado = false;
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Loads the stored comprobante by uuid, so the answer does not depend on how
                // current the passed instance is.
                Query q = ses.getNamedQuery("Tcomprobante.findByUuid");
                q.setParameter("uuid", comp.getUuid());
                Tcomprobante c = (Tcomprobante) q.uniqueResult();
                // When no row has that uuid, c is null and merge throws. The method then rolls
                // back and returns false.
                ses.merge(c);
                // true only when the stored comprobante is the ingreso of at least one aplicacion.
                isaplicado = (c.getIdcfdiingresolist() != null && !c.getIdcfdiingresolist().isEmpty());
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            e.printStackTrace();
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return isaplicado;
    }

    public List<TcomprobantesRelacionados> buscarUUIDRelacionados(String uuid) {
        Session ses = null;
        List<TcomprobantesRelacionados> relacionados = new ArrayList<>();
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                //idcomprobante IS NULL: para que solo tome los que todavía no se relacionan
                String hql = "FROM TcomprobantesRelacionados tr WHERE tr.idcomprobante is null AND tr.uuid = :uuid";
                Query q = ses.createQuery(hql);
                q.setParameter("uuid", uuid);
                // An empty list means every row with this uuid is already linked to a comprobante,
                // or that no row has this uuid.
                relacionados = q.list();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return relacionados;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return relacionados;
    }

    /**
     * Servicio para obtener la lista con los Comprobantes Relacionados acordes
     * al UUID deseado.
     *
     * @param uuid El UUID a buscar
     * @return Lista con los Comprobantes Relacionados
     */
    public List<TcomprobantesRelacionados> buscarComprobantesRelacionados(String uuid) {
        // Unlike its sibling methods, this one returns null, not an empty list, when there is no
        // connection or the query fails.
        List<TcomprobantesRelacionados> listaRelacionados = null;
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                Criteria criteria = ses.createCriteria(TcomprobantesRelacionados.class);
                criteria.add(Restrictions.eq("uuid", uuid));
                // Removes repeated root entities from the result in memory, so each
                // TcomprobantesRelacionados appears once.
                criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
                listaRelacionados = criteria.list();
                ses.getTransaction().commit();
            } else {
                System.out.println("No hay conexión con la base de datos de la empresa");
            }
        } catch (Exception e) {
            System.out.println("Problema al consultar");
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return listaRelacionados;
    }

    public List<Tbncsat> getAllBancos() {

        List<Tbncsat> cat = new ArrayList<>();
        Session ses = null;

        try {
            if (conexionbase0 != null) {
                ses = conexionbase0.getSessionFactory().openSession();
                ses.beginTransaction();

                // Catalog data comes from conexionbase0, not from the company database.
                Query q = ses.getNamedQuery("Tbncsat.findAll");
                cat = q.list();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return cat;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return cat;
    }

    public List<TformasPagos> getFormasPago() {
        List<TformasPagos> formasp = new ArrayList<>();
        Session ses = null;

        try {
            if (conexionbase0 != null) {
                ses = conexionbase0.getSessionFactory().openSession();
                ses.beginTransaction();

                Query q = ses.getNamedQuery("TformasPagos.findAll");
                formasp = q.list();

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return formasp;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return formasp;
    }

    /**
     * Obtiene el tcomprobante por su identificador.
     *
     * @param pk identificador propio
     * @return
     */
    public Tcomprobante find(Integer pk) {
        Tcomprobante comp = null;
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                // Returns null when no row has this id. A null pk makes get throw, and null is
                // also returned in that case.
                comp = (Tcomprobante) ses.get(Tcomprobante.class, pk);

                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return comp;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return comp;
    }

    /**
     * Obtiene los comprobantes de ingreso con el metodo de pago indicado,
     * filtrando por su relacion con CFDIs relacionados y su estatus.
     *
     * @param existe
     * @param fechaini
     * @param fechafin
     * @param metPago
     * @param emitidorecibido
     * @param tipocomprobante
     * @param estatuscomprobante
     * @return
     */
    @SuppressWarnings("unused")
    public List<Tcomprobante> obtenerComprobantesPagos(short existe, Date fechaini, Date fechafin, String metPago, short emitidorecibido, Character tipocomprobante, Character estatuscomprobante) {
        Session ses = null;
        // existe: 1 con relaciones, 2 todos, cualquier otro valor sin relaciones
        List<Tcomprobante> comprobantes = new ArrayList<>();
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                // Base query: 'I' comprobantes with the given metodoPago and emitidoRecibido,
                // estatus '1' and fecha in range, that have no TcfdiRelacionados row with their
                // uuid. The left join plus "tr.uuid is null" keeps only those without a match.
                String hql = "SELECT DISTINCT t FROM Tcomprobante t left join TcfdiRelacionados tr on  t.uuid = tr.uuid ";
                hql += "WHERE tr.uuid is null ";
                hql += "AND t.metodoPago = :metPago AND t.tipoComprobante = 'I' ";
                hql += "AND t.emitidoRecibido = :emitidorecibido AND t.estatus = '1' ";
                hql += "AND t.fecha BETWEEN :fechai AND :fechaf ";
                hql += "ORDER BY t.fecha DESC";

                if (existe == 1) {
                    // Switching to an inner join and dropping the null test keeps only the
                    // ingresos that do have a TcfdiRelacionados row with their uuid.
                    hql = hql.replace("left", "inner");
                    hql = hql.replace(" tr.uuid is null AND", "");
                } else if (existe == 2) {
                    // Dropping only the null test leaves the left join in place, so every ingreso
                    // matches whether or not it has a related row; DISTINCT removes the repeats
                    // the join produces.
                    hql = hql.replace("tr.uuid is null AND", "");
                }

                // 'A' removes the estatus filter and 'C' turns '1' into '0'; any other value keeps
                // estatus '1'. A null estatuscomprobante fails the switch, and an empty list is
                // returned.
                switch (estatuscomprobante) {
                    case 'A':
                        hql = hql.replace("AND t.estatus = \'1\'", "");
                        break;
                    case 'C':
                        hql = hql.replace("\'1\'", "\'0\'");
                        break;
                }

                // Debemos de tomar en cuenta toda la hora.
                Calendar calfin = Calendar.getInstance();
                calfin.setTime(fechafin);
                // The offsets are added to whatever time fechafin already has. A value at midnight
                // becomes 23:59:59 of the same day, while a value at 10:00 would become 09:59:59
                // of the next day.
                calfin.add(Calendar.HOUR_OF_DAY, 23);
                calfin.add(Calendar.MINUTE, 59);
                calfin.add(Calendar.SECOND, 59);
                fechafin = calfin.getTime();
                
                Query q = ses.createQuery(hql);
                q.setString("metPago", metPago);
                // setDate binds only the date part of fechaini, while setTimestamp keeps the
                // adjusted end time.
                q.setDate("fechai", fechaini);
                q.setTimestamp("fechaf", fechafin);
                // Bound as a short to match the emitidoRecibido column. The tipocomprobante
                // argument is not bound; the query fixes the type as 'I'.
                q.setShort("emitidorecibido", emitidorecibido);

                comprobantes = q.list();

                ses.getTransaction().commit();
            } else {
                System.out.println("[TcomprobanrteService] obtenerComprobantesPagos -> Sin conexion con la empresa");
            }
        } catch (Exception e) {
            String msg = new StringBuilder("[TcomprobanrteService] obtenerComprobantesPagos -> Error obtenerComprobantesPagos: ").append(e.getMessage()).toString();
            Bitacora.getUnicaInstancia().escribeError(msg);
            System.err.println(msg);
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            return comprobantes;
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return comprobantes;
    }
    
    /**
     * Metodo para actualizar el comprobante con los cambios antes de permitir actualizarlo dentro de la BDD
     *
     * @param compOld
     * @param compNew
     * @return
     */
    public Tcomprobante actualizarInformacionComprobante(Tcomprobante compOld, Tcomprobante compNew) {
        //Primero se elimina la informacion anterior que estaba dentro de la base de datos
        if (compOld.getTconceptosList() != null) {
            for (Tconceptos tconcepto : compOld.getTconceptosList()) {
                // Each concepto is deleted in its own session through eliminarDato, which only
                // prints its errors. A failed delete therefore does not stop the loop or the
                // method.
                eliminarDato(tconcepto);
            }
        }
        //Segundo se actualiza todo en memoria
        if (compNew.getTconceptosList() != null) {
            for (Tconceptos concepto : compNew.getTconceptosList()) {
                // Each new concepto is pointed at compOld so that saving it links it to the
                // existing comprobante.
                concepto.setIdcomprobante(compOld);
            }
        }
        //Por ultimo se asignan los nuevos conceptos al comprobante
        compOld.setTconceptosList(compNew.getTconceptosList());
        // Nothing new is written to the database here; the new conceptos are stored only when the
        // caller later saves compOld, for example with save.
        return compOld;
    }
    
    /**
     * Eliminar Cualquier Objeto JPA
     * @param dato 
     */
    public void eliminarDato(Object dato) {
        Session ses = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // A detached object that has an id can be passed; delete attaches it to this
                // session and removes its row at commit.
                ses.delete(dato);
                ses.getTransaction().commit();
            } else {
                // This exception is caught right below and only printed, so with no connection the
                // caller sees nothing.
                throw new Exception("[TcomprobanteService]-eliminarDato: No hay conexion con la base de datos");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
    }
      
    public Set<File> buscarInRepo(String tipo, List<Tcomprobante> comprobantes){
        // Callers get this exception unless a subclass overrides the method.
        throw new NotImplementedException("Método no implementado en la clase abstracta");
    }
    
    public File buscarInRepo(String tipo, Tcomprobante comprobante){
        throw new NotImplementedException("Método no implementado en la clase abstracta");
    }

    /**
     * @return the conexionempresa
     */
    public HibernateSF getConexionempresa() {
        return conexionempresa;
    }

    /**
     * @param conexionempresa the conexionempresa to set
     */
    public void setConexionempresa(HibernateSF conexionempresa) {
        // The new connection applies only to later calls, since each method reads the field when
        // it opens its session. Setting null makes the company methods return their defaults.
        this.conexionempresa = conexionempresa;
    }

    /**
     * @return the conexionbase0
     */
    public HibernateSF getConexionbase0() {
        return conexionbase0;
    }

    /**
     * @param conexionbase0 the conexionbase0 to set
     */
    public void setConexionbase0(HibernateSF conexionbase0) {
        // Affects later column-configuration and catalog calls in the same way.
        this.conexionbase0 = conexionbase0;
    }

    /**
     * @return the identifica
     */
    public IdentificaInflaXml getIdentifica() {
        return identifica;
    }

    /**
     * @param identifica the identifica to set
     */
    public void setIdentifica(IdentificaInflaXml identifica) {
        // Replaces the instance created in the constructor.
        this.identifica = identifica;
    }

}
