/*
 * Turns a CFDI or retention XML string into an in-memory Tcomprobante graph with its persons,
 * concepts, taxes, payroll, payments, addenda and complements. A caller first gets a numeric type
 * from saberTipoXML and passes it to inflaCfdi. inflaCfdi parses the string with libXML, calls the
 * matching registraPersonasBD method to find or create the emitter and receiver (saving new ones
 * on a Hibernate session it opens), stamps a classification letter, and hands the result to the
 * matching llenar method. The llenar methods copy header fields, build child entities and send
 * each complement, concept complement and addenda node to llenarComplemento,
 * llenarComplementoConcepto and llenarAddenda. Products, predial accounts and payroll receptor
 * data go through the shared tcserv service, and the comprobante itself is returned to the caller
 * without being saved here.
 */
package core.cfdis;

import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.nomina12.Nomina;
import com.c2k.pagos10.Pagos;
import com.c2k.plantillas.PlantillasTransformaciones;
import com.c2k.retenciones.Retenciones;
import com.c2k.serializacion.call.PrincipalXMLParser2;
import com.c2k.timbreDigital.TimbreFiscalDigital;
import com.c2k.utils.exceptions.FilesException;
import com.c2k.utils.files.XMLParser;
import com.sun.org.apache.xerces.internal.dom.ElementNSImpl;

import dd.local.jpa.emp.Taddenda;
import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomplemento;
import dd.local.jpa.emp.Tcomplementoconcepto;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.Tconceptos;
import dd.local.jpa.emp.Tcuentapredial;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Tdomicilio;
import dd.local.jpa.emp.Timpuestos;
import dd.local.jpa.emp.TimpuestosConceptos;
import dd.local.jpa.emp.TimpuestosRetenciones;
import dd.local.jpa.emp.TimpuestosTraslados;
import dd.local.jpa.emp.Tinfoaduanera;
import dd.local.jpa.emp.Tnomina;
import dd.local.jpa.emp.Tpagos;
import dd.local.jpa.emp.Tpartes;
import dd.local.jpa.emp.Tpercepcionesdeducciones;
import dd.local.jpa.emp.Tpersonas;
import dd.local.jpa.emp.Tplantillas;
import dd.local.jpa.emp.Tproductos;
import dd.local.jpa.emp.Treceptornomina;
import dd.local.jpa.emp.Treceptornominadetalle;
import dd.local.jpa.emp.Trelacionados;

import exceptiones.ExceptionControlada;

import java.io.File;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jsf.emp.services.TcomprobanteService;

import mx.gob.sat.cfd._3.Comprobante;
import mx.gob.sat.cfd._3.TInformacionAduanera;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

/**
 * Holds no per-document state between calls apart from the parser and service references, so one
 * instance can process many documents in turn. The 3.2 and 3.3 person-registration methods are
 * synchronized on the instance; the two retention ones are not.
 */
public class IdentificaInflaXml {

    /**
     * Built once in the constructor and reused by inflaCfdi to turn the raw string into the typed
     * object of each schema. If its construction throws, it stays null, and every later inflaCfdi
     * call with a known type ends in ExceptionPocoEsperada through the generic catch there.
     */
    protected PrincipalXMLParser2 libXML;
    /**
     * Used for every lookup (buscarEn, buscarStartWith, buscarPor) and for the saves of products,
     * predial accounts, payroll receptor data and the receptor person. It is a separate path from
     * the Session that the registraPersonasBD methods open and commit themselves.
     */
    public TcomprobanteService tcserv;
    /**
     * Type codes produced by both saberTipoXML overloads and consumed by the switch in inflaCfdi.
     * Zero means unrecognized. Any code without a case there makes inflaCfdi return null rather
     * than throw, so callers must check the result for null.
     */
    public static final int COMPROBANTE_DESCONOCIDO = 0;
    public static final int COMPROBANTE_INGRESO_32 = 1;
    public static final int COMPROBANTE_INGRESO_33 = 2;
    public static final int COMPROBANTE_RETENCIONES = 3;
    public static final int COMPROBANTE_NOMINA12_32 = 4;
    public static final int COMPROBANTE_NOMINA_32 = 5;
    public static final int COMPROBANTE_NOMINA12_33 = 6;
    public static final int COMPROBANTE_PAGOS_10 = 7;
    public static final int COMPROBANTE_INGRESO_40 = 8;
    public static final int COMPROBANTE_PAGOS_20 = 9;
    public static final int COMPROBANTE_NOMINA_40 = 10;
    public static final int COMPROBANTE_RETENCIONES_20 = 11;

   

    /**
     * Herramienta que convierte un comprobante CFDI, ya sea 3.2 ó 3.3, regresa
     * un objeto que contiene el xml inflado en la base de datos en esta
     * aplicacion web
     *
     * @param serv //servicio de comprobante para obtener datos
     */
    public IdentificaInflaXml(TcomprobanteService serv) {
        // The assignments sit inside the try so that a failing parser constructor is printed
        // instead of propagated. tcserv is assigned first, so it is set even in that case.
        try {
            tcserv = serv;
            libXML = new PrincipalXMLParser2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Classifies by plain substring tests with no XML parsing, so the order of the tests decides
     * the result. Text counts as a comprobante if "Comprobante" appears anywhere; only otherwise
     * is "retenciones:Retenciones" looked for. Inside a comprobante, the version attribute picks
     * 3.2, 3.3 or 4.0, and complement prefixes pick payroll or payments. Example: text containing
     * "cfdi:Comprobante", Version="4.0" and "pago20:Pagos" gives 9. A comprobante with an unlisted
     * version gives 0, and a null argument throws NullPointerException.
     */
    public int saberTipoXML(String XML) {
        // The second test covers the first, so this branch is taken whenever the word appears
        // anywhere in the text, and the retention branch below is then never reached.
        if (XML.contains("cfdi:Comprobante") || XML.contains("Comprobante")) {
            //REVISAR CFDI 3.2 => se hace el parsing para generarlo
            if (XML.contains("version=\"3.2\"") || XML.contains("version='3.2'")) {
                // Version 3.2 uses a lower-case attribute name, unlike the later versions. A
                // payroll 1.2 prefix gives 4, the older payroll prefix gives 5, and anything else
                // is treated as income, code 1.
                if (XML.contains("nomina12:Nomina")) {
                    return COMPROBANTE_NOMINA12_32;
                }
                if (XML.contains("nomina:Nomina")) {
                    return COMPROBANTE_NOMINA_32;
                }
                return COMPROBANTE_INGRESO_32;
            }
            //REVISAR CFDI 3.3 => se hace el parsing para generarlo
            if (XML.contains("Version=\"3.3\"") || XML.contains("Version='3.3'")) {
                // Payroll is tested before payments, so 3.3 text containing both "nomina12:Nomina"
                // and ":Pagos" gives 6. The payments test matches any prefix ending in ":Pagos",
                // for example "pago10:Pagos", and gives 7.
                if (XML.contains("nomina12:Nomina")) {
                    return COMPROBANTE_NOMINA12_33;
                }
                //se mete aqui, ya que el pagos 1.0 se crea bajo el formato 3.3
                if (XML.contains(":Pagos")) {
                    return COMPROBANTE_PAGOS_10;
                }
                return COMPROBANTE_INGRESO_33;
            }
            //REVISAR CFDI 4.0 => se hace el parsing para generarlo
            if (XML.contains("Version=\"4.0\"") || XML.contains("Version='4.0'") || XML.contains("Version = \"4.0\"")) {
                // Same order as for 3.3, but only this version also accepts the spaced form
                // Version = "4.0". Payroll still keys on the "nomina12:Nomina" prefix and gives
                // 10. Payments give 9 and anything else gives 8.
                if (XML.contains("nomina12:Nomina")) {
                    return COMPROBANTE_NOMINA_40;
                }
                //se mete aqui, ya que el pagos 2.0 se crea bajo el formato 4.0
                if (XML.contains(":Pagos")) {
                    return COMPROBANTE_PAGOS_20;
                }
                return COMPROBANTE_INGRESO_40;
            }
        } else if (XML.contains("retenciones:Retenciones")) {
            // Retention text with Version 2.0 in either quote style gives 11. Every other
            // retention text, whatever its version, falls back to 3.
            if (XML.contains("Version=\"2.0\"") || XML.contains("Version='2.0'")) {
                return COMPROBANTE_RETENCIONES_20;
            }
            return COMPROBANTE_RETENCIONES;
        }
        //No se identifico un archivo XML de las opciones, retorna la opcion desconocida
        return COMPROBANTE_DESCONOCIDO;
    }

    /**
     * Rebuilds the type code from a stored comprobante, using its version string and the
     * classification letter that inflaCfdi stamped on it, so the letters chosen there must stay in
     * step with this mapping. Example: version "3.3" with letter 'P' gives 7. Version "3.2" with
     * 'N' gives 5, whether the source was payroll 1.1 or 1.2. A null argument gives 0.
     */
    public int saberTipoXML(Tcomprobante selected) {
        int tipo = COMPROBANTE_DESCONOCIDO;

        if (selected != null) {
            // A switch on a String throws NullPointerException when the value is null, so a stored
            // comprobante must carry a version. The llenar methods default a missing version to
            // "", which lands in the default branch.
            switch (selected.getVersion()) {
            case "2.0"-> {
                // A 2.0 record maps to a code only when its letter is 'R'; any other letter leaves
                // the result at 0.
                if (selected.getClasificacionComprobante() == 'R') {
                    tipo = COMPROBANTE_RETENCIONES_20;
                }
            }

            case "3.2"-> {
                // Under 3.2 only 'T' means income. Every other letter, including 'N', gives the
                // older payroll code 5.
                if (selected.getClasificacionComprobante() == 'T') {
                    tipo = COMPROBANTE_INGRESO_32;
                } else {
                    tipo = COMPROBANTE_NOMINA_32;
                }
            }

            case "3.3" -> {
                // Under 3.3, any letter other than 'T' or 'N' is read as payments, code 7.
                if (selected.getClasificacionComprobante() == 'T') {
                    tipo = COMPROBANTE_INGRESO_33;
                } else if (selected.getClasificacionComprobante() == 'N') {
                    tipo = COMPROBANTE_NOMINA12_33;
                } else {
                    tipo = COMPROBANTE_PAGOS_10;
                }
            }

            case "4.0" -> {
                // Under 4.0 a letter other than 'T', 'P' or 'N' leaves the result at 0.
                if (selected.getClasificacionComprobante() == 'T') {
                    tipo = COMPROBANTE_INGRESO_40;
                } else if (selected.getClasificacionComprobante() == 'P') {
                    tipo = COMPROBANTE_PAGOS_20;
                } else if (selected.getClasificacionComprobante() == 'N') {
                    tipo = COMPROBANTE_NOMINA_40;
                }
            }
            // Versions not listed, such as the "1.0" that a retention 1.0 fill stores, map to code
            // 3.
            default -> {
                // cualquier otra version se toma como retenciones
                tipo = COMPROBANTE_RETENCIONES;
            }}
        }

        return tipo;
    }

    /**
     * Metodo para recivir el XML completo, identificarlo y regresar en un
     * objeto el XML bien formado con sus totales e impuestos obtenidos.
     *
     * @param tipo tipo de comprobante identificado con saberTipoXML
     * @param XML String con XML completo
     * @param mirfc representa el RFC de la empresa que se esta trabajando
     * @param conexionempresa
     * @return
     * @throws com.c2k.exceptiones.ExceptionPocoEsperada
     * @throws exceptiones.ExceptionControlada
     */
    public Tcomprobante inflaCfdi(final int tipo, final String XML, String mirfc, HibernateSF conexionempresa) throws ExceptionPocoEsperada, ExceptionControlada {
        // Assigned by every case that breaks out of the switch. The default case returns null
        // directly, so an unhandled type never reaches the final return.
        Tcomprobante tcomprobante;

        try {
            // Every case follows the same three steps. It parses the string into the schema's
            // object, then registers emitter and receiver, which also checks that mirfc is one of
            // them and can throw ExceptionControlada. Finally it stamps the classification letter
            // and fills the rest. The letter goes on the object returned by registration, because
            // registration builds a new Tcomprobante each time.
            switch (tipo) {
                case COMPROBANTE_INGRESO_32 : {
                    //CFDI 3.2
                    Comprobante cfdi32 = libXML.regresaComproLight(XML);
                    // Registration must come before filling, because the payroll branches of
                    // llenarComplemento read the receptor person set here to attach payroll
                    // receptor data.
                    Tcomprobante comp32 = registraPersonasBD_cfdi32(cfdi32, mirfc, conexionempresa);
                    comp32.setClasificacionComprobante('T');
                    tcomprobante = llenarCFDI32(cfdi32, comp32, XML);
                }
                break;
                case COMPROBANTE_INGRESO_33 : {
                    //CFDI 3.3
                    mx.gob.sat.cfd._33.Comprobante cfdi33 = libXML.regresaComproLight33(XML);
                    Tcomprobante comp33 = registraPersonasBD_cfdi33(cfdi33, mirfc, conexionempresa);
                    comp33.setClasificacionComprobante('T');
                    tcomprobante = llenarCFDI33(cfdi33, comp33, XML);
                }            
                break;
                case COMPROBANTE_RETENCIONES : {
                    //CFDI 1.0 Retenciones
                    Retenciones cfdiRet = libXML.regresaRetencionesLight(XML);
                    Tcomprobante comp32_R = registraPersonasBD_cfdiRet(cfdiRet, mirfc, conexionempresa);
                    comp32_R.setClasificacionComprobante('R');
                    tcomprobante = llenarCFDIret(cfdiRet, comp32_R, XML);
                }
                break;
                // Both 3.2 payroll codes take the same path and get the same letter 'N'. Which
                // payroll binding is used is decided later in llenarComplemento by the
                // complement's node name.
                case COMPROBANTE_NOMINA12_32 : {
                    //VERSION 3.2
                    Comprobante cfdi32nomina11 = libXML.regresaComproLight(XML);
                    Tcomprobante comp32_n12 = registraPersonasBD_cfdi32(cfdi32nomina11, mirfc, conexionempresa);
                    comp32_n12.setClasificacionComprobante('N');                    
                    tcomprobante = llenarCFDI32(cfdi32nomina11, comp32_n12, XML);
                }
                break;
                case COMPROBANTE_NOMINA_32 : {
                    //VERSION 3.2
                    Comprobante cfdi32nomina12 = libXML.regresaComproLight(XML);
                    Tcomprobante comp32_n11 = registraPersonasBD_cfdi32(cfdi32nomina12, mirfc, conexionempresa);
                    comp32_n11.setClasificacionComprobante('N');                    
                    tcomprobante = llenarCFDI32(cfdi32nomina12, comp32_n11, XML);
                }
                break;
                // Payroll 1.2 on 3.3 shares the parser, registration and fill method with plain
                // 3.3 income. Only the letter differs: 'N' here and 'T' for income.
                case COMPROBANTE_NOMINA12_33 : {
                    //CFDI VERSION 3.3
                    mx.gob.sat.cfd._33.Comprobante cfdi33nomina12 = libXML.regresaComproLight33(XML);
                    Tcomprobante comp33_n12 = registraPersonasBD_cfdi33(cfdi33nomina12, mirfc, conexionempresa);
                    comp33_n12.setClasificacionComprobante('N');                    
                    tcomprobante = llenarCFDI33(cfdi33nomina12, comp33_n12, XML);
                }
                break;
                // Payments 1.0 documents are 3.3 comprobantes, so they reuse the 3.3 parser and
                // fill. The letter 'P' is what lets saberTipoXML(Tcomprobante) map the stored
                // record back to code 7.
                case COMPROBANTE_PAGOS_10 : {
                    //CFDI VERSION 3.3
                    mx.gob.sat.cfd._33.Comprobante cfdi33pagos10 = libXML.regresaComproLight33(XML);
                    Tcomprobante comp33_pag10 = registraPersonasBD_cfdi33(cfdi33pagos10, mirfc, conexionempresa);
                    comp33_pag10.setClasificacionComprobante('P');                    
                    tcomprobante = llenarCFDI33(cfdi33pagos10, comp33_pag10, XML);
                }
                break;
                // Retention 2.0 uses its own schema, registration and fill. It gets the same
                // letter 'R' as retention 1.0, so only the stored version string tells the two
                // apart later.
                case COMPROBANTE_RETENCIONES_20 : {
                    //CFDI 2.0 Retenciones
                    mx.gob.sat.esquemas.retencionpago._2.Retenciones cfdiRet20 = libXML.regresaRetencionesLight20(XML);
                    Tcomprobante comp32_R20 = registraPersonasBD_cfdiRet20(cfdiRet20, mirfc, conexionempresa);
                    comp32_R20.setClasificacionComprobante('R');
                    tcomprobante = llenarCFDIret20(cfdiRet20, comp32_R20, XML);
                }
                break;
                // Unhandled codes, including 0, end here with null instead of an exception.
                default :
                    return null;
                    
            }
        } catch (ExceptionPocoEsperada epe) {
            // The two project exceptions are rethrown unchanged, so messages such as the ownership
            // error reach the caller intact. Every other exception is printed and wrapped below
            // with code 0 and the original message. Examples are a NullPointerException from a
            // missing node and the Exception thrown by tipoComprobante.
            throw epe;
        } catch (ExceptionControlada ec) {
            throw ec;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ExceptionPocoEsperada(0, "XML con formato inesperado con detalle: " + e.getMessage());
        }
        return tcomprobante;
    }

    /**
     * Rutina para identificar RFCs genericos o no genericos para uso especial
     * de diseño
     *
     * @param rfc
     * @return Boolean
     */
    public boolean esGenerico(String rfc) {
        // Fixed list of RFC values that this class treats as shared by many parties. The input is
        // upper-cased and trimmed before an exact match, so a lower-case entry with surrounding
        // spaces still matches. Null or empty input is never generic.
        String[] genericos = {"XAXX010101000", "XEXX010101000",
            "EXT990101NI4","EXT990101NI9","EXT990101NI1",
            "AAA010101AAA", "AAAA010101AAA", "AAA010101000"};
        if (rfc != null && !rfc.isEmpty()) {
            return Arrays.asList(genericos).contains(rfc.toUpperCase().trim());
        }
        return false;
    }

    /**
     * Obtiene la persona ya sea emisor ó receptor del xml transformado.
     *
     * @param ses
     * @param rfc
     * @param nombre
     * @param isgenerico
     * @return
     */
    protected Tpersonas getPersona(Session ses, String rfc, String nombre, boolean isgenerico) {
        // Returns null when no row matches, and the callers then create a new person. The name
        // takes part in the match only for generic RFCs, because many unrelated parties share such
        // an RFC. With a normal RFC, the first row with that RFC is reused whatever its stored
        // name.
        Tpersonas per = null;
        try {
            //Creamos un objeto query                        
            String hql = isgenerico ? "FROM Tpersonas tp WHERE tp.rfc = :rfc AND tp.nombre = :nombre" : "FROM Tpersonas tp WHERE rfc = :rfc";
            Query q = ses.createQuery(hql);
            q.setParameter("rfc", rfc);
            // Limiting the query to one row keeps uniqueResult from throwing when several persons
            // share the same RFC, or the same RFC and name. The row returned is whichever one the
            // database yields first.
            q.setMaxResults(1);
            if (isgenerico) {
                q.setParameter("nombre", nombre);
            }
            per = (Tpersonas) q.uniqueResult();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure becomes an unchecked IllegalArgumentException carrying the RFC. It is
            // not a HibernateException, so the registraPersonasBD catch blocks let it pass, and
            // inflaCfdi wraps it as ExceptionPocoEsperada.
            throw new IllegalArgumentException("No fue posible obtener los datos de la persona: " + rfc);
        }
        return per;
    }

    /**
     * Looks for an existing address that matches every non-empty field given. Without wildcards,
     * like matches the exact text unless the value itself contains % or _. Returns null on no
     * match or on any error, and the caller treats null as a reason to create a new address. If
     * all five values are null or empty, no restriction is added and any one stored address can be
     * returned.
     */
    private Tdomicilio getDomicilio(Session ses, String calle, String codigopostal, String noint, String noext, String colonia) {
        Tdomicilio dom = null;

        try {
            //Creamos un objeto criteria
            Criteria c = ses.createCriteria(Tdomicilio.class);
            if (calle != null && !calle.isEmpty()) {
                c.add(Restrictions.like("calle", calle));
            }
            if (codigopostal != null && !codigopostal.isEmpty()) {
                c.add(Restrictions.like("codigoPostal", codigopostal));
            }
            if (noint != null && !noint.isEmpty()) {
                c.add(Restrictions.like("noInterior", noint));
            }
            if (noext != null && !noext.isEmpty()) {
                c.add(Restrictions.like("noExterior", noext));
            }
            if (colonia != null && !colonia.isEmpty()) {
                c.add(Restrictions.like("colonia", colonia));
            }
            // Same one-row limit as in getPersona, so duplicate addresses do not make uniqueResult
            // throw.
            c.setMaxResults(1);
            dom = (Tdomicilio) c.uniqueResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dom;
    }

    /**
     * @param cfdi32
     * @param miRFC rfc de la empresa que se esta trabajando
     * @param conexionempresa
     * @return
     * @throws exceptiones.ExceptionControlada
     */
    public synchronized Tcomprobante registraPersonasBD_cfdi32(Comprobante cfdi32, String miRFC, HibernateSF conexionempresa) throws ExceptionControlada {
        // busca emisor y receptor, si no los encuentra los crea
        String rfcEmisor = cfdi32.getEmisor().getRfc().trim();
        // Both RFCs are trimmed before comparison, and so is miRFC below. A null RFC in the
        // document or a null miRFC throws NullPointerException before any session is opened.
        String rfcReceptor = cfdi32.getReceptor().getRfc().trim();
        miRFC = miRFC.trim();
        // Fresh comprobante that leaves this method holding only the receiver, the emitter and the
        // emitted/received flag. Everything else is set by llenarCFDI32.
        Tcomprobante comp32 = new Tcomprobante();

        Session ses = null;
        try {                     
            
            // The connection check sits inside the try, but the HandlerException handler does not
            // catch ExceptionControlada, so it propagates. ses is still null at that point, so
            // finally has nothing to close.
            if (conexionempresa == null) {
                throw new ExceptionControlada(0, "No hay conexión a la base de datos..");
            }
            ses = conexionempresa.getSessionFactory().openSession();
            //starts a transaction
            ses.beginTransaction();

            // revisa que le pertenezca a este RFC      
            if (!miRFC.equals(rfcEmisor) && !miRFC.equals(rfcReceptor)) {
                // The ownership check runs after the transaction has started but before any save.
                // The exception skips the commit and finally closes the session, so nothing is
                // written for a document that belongs to neither party. The comparison is exact
                // and case-sensitive.
                throw new ExceptionControlada(0, "El documento no es de esta empresa, le pertenece a " + rfcEmisor + " o a " + rfcReceptor);
            }
            // define la bandera de tipo de comprobante
            if (miRFC.equals(rfcEmisor)) {
                // When miRFC equals both the emitter and the receiver, the emitter test wins and
                // the document counts as emitted.
                comp32.setEmitidoRecibido(true);
            } else {
                comp32.setEmitidoRecibido(false);
            } // fin de definicion de la bandera de tipo de comprobante entre
            // emitido y recibido
            // revisa receptor y emisor
            String nombreReceptor = cfdi32.getReceptor().getNombre() != null && !cfdi32.getReceptor().getNombre().isEmpty() ? cfdi32.getReceptor().getNombre() : "";
            // A missing or empty name falls back to the RFC, and line breaks become spaces. A name
            // "ABC\r\nDEF" is therefore matched and stored as "ABC  DEF", with two spaces.
            nombreReceptor = nombreReceptor.isEmpty() ? rfcReceptor : nombreReceptor;
            nombreReceptor = nombreReceptor.replace("\r", " ").replace("\n", " ");
            // For a generic RFC the name joins the lookup, so two receivers that share that RFC
            // but have different names resolve to two different persons.
            Tpersonas recep = getPersona(ses, rfcReceptor, nombreReceptor, esGenerico(rfcReceptor));
            // A new receiver gets blank fiscal domicile and regime fields, because version 3.2
            // does not carry them. If the document has an address, it is reused from a matching
            // stored address or created.
            if (recep == null) {                
                recep = new Tpersonas();
                recep.setRfc(rfcReceptor);
                recep.setNombre(nombreReceptor);
                //dejo en blanco por que estas no vienen en la version 3.2
                recep.setDomicilioFiscalReceptor("");
                recep.setRegimenFiscalReceptor("");
                if (cfdi32.getReceptor().getDomicilio() != null) {
                    Tdomicilio domi = getDomicilio(ses, cfdi32.getReceptor().getDomicilio().getCalle(), cfdi32.getReceptor().getDomicilio().getCodigoPostal(), cfdi32.getReceptor().getDomicilio().getNoInterior(), cfdi32.getReceptor().getDomicilio().getNoExterior(), cfdi32.getReceptor().getDomicilio().getColonia());
                    if (domi == null) {
                        domi = new Tdomicilio();
                        domi.setCalle(cfdi32.getReceptor().getDomicilio().getCalle());
                        domi.setCodigoPostal(cfdi32.getReceptor().getDomicilio().getCodigoPostal());
                        domi.setColonia(cfdi32.getReceptor().getDomicilio().getColonia());
                        domi.setEstado(cfdi32.getReceptor().getDomicilio().getEstado());
                        domi.setLocalidad(cfdi32.getReceptor().getDomicilio().getLocalidad());
                        domi.setMunicipio(cfdi32.getReceptor().getDomicilio().getMunicipio());
                        domi.setNoExterior(cfdi32.getReceptor().getDomicilio().getNoExterior());
                        domi.setNoInterior(cfdi32.getReceptor().getDomicilio().getNoInterior());
                        domi.setPais(cfdi32.getReceptor().getDomicilio().getPais());
                        domi.setReferencia(cfdi32.getReceptor().getDomicilio().getReferencia());
                        // The address is saved on the session before the person, so the person
                        // refers to an address that the session already holds when it is saved in
                        // turn.
                        ses.save(domi);
                    }
                    recep.setIddomicilio(domi);
                }                
                // Only new receivers are saved. An existing person is attached as found, and its
                // name and address are not updated from this document.
                ses.save(recep);
            }
            comp32.setIdreceptor(recep); // agrega el id al comprobante                        
            String nombreEmisor = cfdi32.getEmisor().getNombre() != null && !cfdi32.getEmisor().getNombre().isEmpty() ? cfdi32.getEmisor().getNombre() : "";
            nombreEmisor = nombreEmisor.isEmpty() ? rfcEmisor : nombreEmisor;
            nombreEmisor = nombreEmisor.replace("\r", " ").replace("\n", " ");
            // The emitter goes through the same name fallback, generic lookup and create path as
            // the receiver, but its address comes from the fiscal domicile node.
            Tpersonas emisor = getPersona(ses, rfcEmisor, nombreEmisor, esGenerico(rfcEmisor));
            if (emisor == null) {
                emisor = new Tpersonas();
                emisor.setRfc(rfcEmisor);
                emisor.setNombre(nombreEmisor);
                //dejo en blanco por que estas no vienen en la version 3.2
                emisor.setDomicilioFiscalReceptor("");
                emisor.setRegimenFiscalReceptor("");
                if (cfdi32.getEmisor().getDomicilioFiscal() != null) {
                    Tdomicilio domi = getDomicilio(ses, cfdi32.getEmisor().getDomicilioFiscal().getCalle(), cfdi32.getEmisor().getDomicilioFiscal().getCodigoPostal(), cfdi32.getEmisor().getDomicilioFiscal().getNoInterior(), cfdi32.getEmisor().getDomicilioFiscal().getNoExterior(), cfdi32.getEmisor().getDomicilioFiscal().getColonia());
                    if (domi == null) {
                        domi = new Tdomicilio();
                        domi.setCalle(cfdi32.getEmisor().getDomicilioFiscal().getCalle());
                        domi.setCodigoPostal(cfdi32.getEmisor().getDomicilioFiscal().getCodigoPostal());
                        domi.setColonia(cfdi32.getEmisor().getDomicilioFiscal().getColonia());
                        domi.setEstado(cfdi32.getEmisor().getDomicilioFiscal().getEstado());
                        domi.setLocalidad(cfdi32.getEmisor().getDomicilioFiscal().getLocalidad());
                        domi.setMunicipio(cfdi32.getEmisor().getDomicilioFiscal().getMunicipio());
                        domi.setNoExterior(cfdi32.getEmisor().getDomicilioFiscal().getNoExterior());
                        domi.setNoInterior(cfdi32.getEmisor().getDomicilioFiscal().getNoInterior());
                        domi.setPais(cfdi32.getEmisor().getDomicilioFiscal().getPais());
                        domi.setReferencia(cfdi32.getEmisor().getDomicilioFiscal().getReferencia());
                        ses.save(domi);
                    }
                    emisor.setIddomicilio(domi);
                }
                ses.save(emisor);
            }
            comp32.setIdemisor(emisor); // agregando el id al comprobante
            // si llego aqui no tiene errores entonces hacer el commit
            ses.getTransaction().commit();
        } catch (HibernateException e) {
            // Only Hibernate failures are rolled back here and turned into ExceptionControlada
            // naming both RFCs. The commit after the emitter step is reached only when both
            // persons were resolved.
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            throw new ExceptionControlada(0, "Error al intentar guardar emisor o receptor: " + rfcEmisor + " o " + rfcReceptor);
        } finally {
            // finaliza sesión
            if (ses != null) {
                // Closing in finally releases the session on every path, including the ownership
                // exception, which the handler above does not catch.
                ses.close();
            }
        }
        return comp32; // comp cargado
    }

    /**
     * Same find-or-create job as the 3.2 method, with three differences. Ownership is checked
     * before any session is opened. The receiver's address is only its fiscal residence country,
     * looked up through tcserv by pais. The emitter gets no address. The emitted flag is set after
     * both persons exist, comparing miRFC, ignoring case, with the stored emitter's RFC. Example:
     * a miRFC equal to the receiver's RFC sets the flag to false.
     */
    public synchronized Tcomprobante registraPersonasBD_cfdi33(
            mx.gob.sat.cfd._33.Comprobante cfdi33, 
            String miRFC, 
            HibernateSF conexionempresa)
            throws ExceptionControlada {
        // busca emisor y receptor, si no los encuentra los crea
        String rfcEmisor = cfdi33.getEmisor().getRfc().trim();
        // Trimming happens before the ownership test. A null RFC or a null miRFC throws
        // NullPointerException outside any session.
        String rfcReceptor = cfdi33.getReceptor().getRfc().trim();
        miRFC = miRFC.trim();
        Tcomprobante comp32 = new Tcomprobante();

        Session ses = null;
        try {
            // revisar que le pertenezca a este RFC
            if (!miRFC.equals(rfcEmisor) && !miRFC.equals(rfcReceptor)) {
                // The comparison is exact and case-sensitive, and runs before the connection is
                // used, so a document that belongs to neither party never starts a transaction.
                throw new ExceptionControlada(0, "El documento no es de esta empresa, le pertenece a " + rfcEmisor + " o a " + rfcReceptor);
            }
            // Without a connection, the else branch below throws. With one, both persons are
            // resolved and committed in a single transaction.
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();

                // starts a transaction
                ses.beginTransaction();
                // revisa receptor y emisor
                String nombreReceptor = cfdi33.getReceptor().getNombre() != null && !cfdi33.getReceptor().getNombre().isEmpty() ? cfdi33.getReceptor().getNombre() : "";
                // The name fallback and line-break replacement follow the same rule as in the 3.2
                // method.
                nombreReceptor = nombreReceptor.isEmpty() ? rfcReceptor : nombreReceptor;
                nombreReceptor = nombreReceptor.replace("\r", " ").replace("\n", " ");
                Tpersonas recep = getPersona(ses, rfcReceptor, nombreReceptor, esGenerico(rfcReceptor));
                if (recep == null) {
                    recep = new Tpersonas();
                    recep.setRfc(rfcReceptor);
                    recep.setNombre(nombreReceptor);
                    recep.setDomicilioFiscalReceptor("");
                    recep.setRegimenFiscalReceptor("");
                    if (cfdi33.getReceptor().getResidenciaFiscal() != null) {                        
                        // The residence value is trimmed and cut by recortarCampo at 200. The same
                        // string is used both to search by pais through tcserv and to create the
                        // address, which is saved on this method's session.
                        String nombre = recortarCampo(cfdi33.getReceptor().getResidenciaFiscal().value().trim(), 200);
                        Tdomicilio domi = (Tdomicilio) tcserv.buscarEn(Tdomicilio.class, nombre, "pais", false);
                        if (domi == null) {
                            domi = new Tdomicilio();
                            domi.setPais(nombre);
                            ses.save(domi);
                        }
                        recep.setIddomicilio(domi);
                    }
                    ses.save(recep);
                }
                comp32.setIdreceptor(recep);                
                // The emitter name uses the same fallback. This method reads no emitter address,
                // so only the blank fiscal fields are set on a new emitter.
                String nombreEmisor = cfdi33.getEmisor().getNombre() != null && !cfdi33.getEmisor().getNombre().isEmpty() ? cfdi33.getEmisor().getNombre() : "";
                nombreEmisor = nombreEmisor.isEmpty() ? rfcEmisor : nombreEmisor;
                nombreEmisor = nombreEmisor.replace("\r", " ").replace("\n", " ");
                Tpersonas emisor = getPersona(ses, rfcEmisor, nombreEmisor, esGenerico(rfcEmisor));
                if (emisor == null) {
                    emisor = new Tpersonas();
                    emisor.setRfc(rfcEmisor);
                    emisor.setNombre(nombreEmisor);
                    emisor.setDomicilioFiscalReceptor("");
                    emisor.setRegimenFiscalReceptor("");
                    ses.save(emisor);
                }                
                comp32.setIdemisor(emisor); // agregando el id al comprobante                
                // definir bandera de tipo de comprobante
                if (miRFC != null) {
                    // The comparison ignores case and uses the stored emitter's trimmed RFC, which
                    // for an existing person is the value already in the database.
                    if (miRFC.equalsIgnoreCase(emisor.getRfc().trim())) {
                        comp32.setEmitidoRecibido(true);
                    } else {
                        comp32.setEmitidoRecibido(false);
                    }
                }
                // si llego aqui no tiene errores entonces hacer el commit
                ses.getTransaction().commit();

            } // if(conexionempresa!=null) (final)
            else {// salimos por error
                // Thrown inside the try, but the Hibernate handler does not catch it, so it
                // reaches the caller as is.
                throw new ExceptionControlada(0, "No hay conexión con la base de datos...");
            }
        } // try
        catch (HibernateException e) {
            // A Hibernate failure rolls back both person saves together and is reported with both
            // RFCs.
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            throw new ExceptionControlada(0, "Error al intentar guardar emisor o receptor: " + rfcEmisor + " o " + rfcReceptor);
        } finally {
            // finaliza sesión
            if (ses != null) {
                ses.close();
            }
        }
        return comp32; // comp cargado
    }

    /**
     * @param cfdiRet
     * @param miRFC rfc de la empresa
     * @param conexionempresa
     * @return
     * @throws exceptiones.ExceptionControlada
     */
    public Tcomprobante registraPersonasBD_cfdiRet(Retenciones cfdiRet, String miRFC, HibernateSF conexionempresa)
            throws ExceptionControlada {
        // The emitter RFC is trimmed up front. The receiver identifier is worked out only once a
        // connection exists.
        String rfcEmisor = cfdiRet.getEmisor().getRFCEmisor().trim();
        String rfcReceptor = "";

        Session ses = null;
        Tcomprobante comp32 = new Tcomprobante(); // comprobante nuevo a retornar
        try {
            // With a null connection the whole block is skipped. There is no ownership check, no
            // persons are set, no flag is set, and the empty comprobante is returned.
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();

                // starts a transation
                ses.beginTransaction();
                // The receiver identifier used in the ownership check comes from one of three
                // places. It is the national RFC, or for a foreigner the registration tax id, or
                // the foreign name when no tax id is given. Example: a foreign receiver with no
                // tax id named "Foo Bar" yields "Foo Bar" here.
                if (cfdiRet.getReceptor().getNacional() != null) {
                    rfcReceptor = cfdiRet.getReceptor().getNacional().getRFCRecep().trim();
                } else if (cfdiRet.getReceptor().getExtranjero().getNumRegIdTrib() == null) {
                    rfcReceptor = cfdiRet.getReceptor().getExtranjero().getNomDenRazSocR().trim();
                } else {
                    rfcReceptor = cfdiRet.getReceptor().getExtranjero().getNumRegIdTrib().trim();
                }
                // revisar receptor y emisor
                Tpersonas recep = null;
                // National receivers are looked up by rfc with buscarStartWith. Foreign ones are
                // looked up with buscarEn: by nombre, cut at 200, when there is no tax id, and
                // otherwise by rfc, with the tax id cut at 13.
                if (cfdiRet.getReceptor().getNacional() != null) {
                    // nacional => Buscar por RFC
                    recep = (Tpersonas) tcserv.buscarStartWith(Tpersonas.class, cfdiRet.getReceptor().getNacional().getRFCRecep().trim(), "rfc", false);
                } else {                    
                    if (cfdiRet.getReceptor().getExtranjero().getNumRegIdTrib() == null) {
                        // extranjero => buscar por Nombre
                        String nombre = recortarCampo(cfdiRet.getReceptor().getExtranjero().getNomDenRazSocR().trim(), 200);
                        recep = (Tpersonas) tcserv.buscarEn(Tpersonas.class, nombre, "nombre", false);
                    } else {
                        //sino buscar por RFC
                        String rfc = recortarCampo(cfdiRet.getReceptor().getExtranjero().getNumRegIdTrib().trim(), 13);
                        // recortarCampo keeps max - 1 characters when it cuts. A 20-character tax
                        // id is therefore searched as its first 12 characters, while a new person
                        // created below stores the full trimmed id.
                        recep = (Tpersonas) tcserv.buscarEn(Tpersonas.class, rfc, "rfc", false);
                    }                    
                }
                // A new receiver is saved on this method's session. For a foreigner without a tax
                // id, its rfc is the name with commas, dots and spaces removed, so "Foo, Bar."
                // becomes "FooBar". The name is kept as given.
                if (recep == null) {
                    recep = new Tpersonas();
                    if (cfdiRet.getReceptor().getNacional() != null) {
                        recep.setRfc(cfdiRet.getReceptor().getNacional().getRFCRecep().trim());
                        recep.setNombre(cfdiRet.getReceptor().getNacional().getNomDenRazSocR());
                        ses.save(recep);
                    } else {
                        if (cfdiRet.getReceptor().getExtranjero().getNumRegIdTrib() == null) {
                            // extranjero, sustituir la , y el punto
                            recep.setRfc(
                                    cfdiRet.getReceptor().getExtranjero().getNomDenRazSocR()
                                            .replace(",", "").replace(".", "")
                                            .replace(" ", ""));
                        } else {
                            recep.setRfc(cfdiRet.getReceptor().getExtranjero().getNumRegIdTrib().trim());
                        }
                        recep.setNombre(cfdiRet.getReceptor().getExtranjero().getNomDenRazSocR());
                        ses.save(recep);
                    }
                }
                comp32.setIdreceptor(recep); // agrega el id al comprobante
                // revisa el emisor, si no lo encuentra lo crea
                Tpersonas emisor = (Tpersonas) tcserv.buscarStartWith(Tpersonas.class, cfdiRet.getEmisor().getRFCEmisor().trim(), "rfc", false);
                if (emisor == null) {
                    emisor = new Tpersonas();
                    emisor.setRfc(cfdiRet.getEmisor().getRFCEmisor().trim());
                    emisor.setNombre(cfdiRet.getEmisor().getNomDenRazSocE());
                    ses.save(emisor);
                }
                comp32.setIdemisor(emisor); // agregando el id al comprobante
                // si llego aqui no tiene errores entonces hacer el commit
                ses.getTransaction().commit();
                // sino se manda el rfc se supone que no le cargamos bandera de
                // emisido recibido
                if (miRFC != null) {
                    // revisar que le pertenezca a este RFC
                    if (!miRFC.equals(rfcEmisor) && !miRFC.equals(rfcReceptor)) {
                        // This check runs after the commit, so persons created for a document that
                        // belongs to someone else are already saved when the exception is thrown.
                        // A null miRFC skips both the check and the flag. For a foreign receiver
                        // without a tax id, the value compared is the trimmed name, not the
                        // stripped rfc stored on the person.
                        throw new ExceptionControlada(0, "El documento no es de esta empresa, le pertenece a " + rfcEmisor + " o a " + rfcReceptor);
                    }
                    // definir bandera de tipo de comprobante
                    if (miRFC.equals(emisor.getRfc().trim())) {
                        // The flag compares miRFC exactly with the stored emitter's trimmed RFC.
                        comp32.setEmitidoRecibido(true);
                    } else {
                        comp32.setEmitidoRecibido(false);
                    }
                }
            } // if(conexionempresa!=null) (final)
        } // try
        catch (HibernateException e) {
            // Unlike the 3.2 and 3.3 methods, this one rolls back and prints a Hibernate failure
            // but does not rethrow it. The caller still gets comp32 with whatever persons were set
            // before the failure.
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            // finaliza sesión
            if (ses != null) {
                ses.close();
            }
        }
        return comp32; // comp cargado
    }

    /**
     * Rutina que toma los datos del CFDI y llena el comprobante que se regresa
     * para su posterior uso.
     *
     * @param cfdi32 CFDI parseado con libreria
     * @param comp comprobante ya generado con las personas (utilizar
     * registraPersonasBD_cfdi32)
     * @param xmlCompleto String con el xml completo
     * @return Tcomprobante nuevo con complementos agregados y datos sacados del
     * cfdi32
     */
    public Tcomprobante llenarCFDI32(Comprobante cfdi32, Tcomprobante comp, String xmlCompleto) throws Exception {
        
        // getBytes without a charset uses the platform default encoding. A document without a
        // certificate makes this throw NullPointerException, which inflaCfdi wraps.
        comp.setCertificado(cfdi32.getCertificado().getBytes());        
        comp.setCondicionesPago(cfdi32.getCondicionesDePago());
        // New records start active, not downloaded and not cancelled. Every fill method sets these
        // same flags.
        comp.setDescargadoSat(false);
        comp.setDescuento(cfdi32.getDescuento() == null ? 0 : cfdi32.getDescuento().doubleValue());
        comp.setEstatus(true);
        comp.setFechaCancelacion(null);
        // fecha del comprobante
        comp.setFecha(
                new Date((cfdi32.getFecha() == null ? new Date().getTime()
                : cfdi32.getFecha().toGregorianCalendar().getTime().getTime())));
        // Year and month are derived from the stored date. Calendar.MONTH is zero-based, so a
        // document dated in March stores mes as 2. A missing date falls back to the current time,
        // so year and month then reflect the moment of processing.
        Calendar fecha = Calendar.getInstance();
        fecha.setTime(comp.getFecha());
        comp.setAnno(fecha.get(Calendar.YEAR));
        comp.setMes(fecha.get(Calendar.MONTH));
        comp.setFechaRegDb(new Date());         
        comp.setFolio(cfdi32.getFolio());
        comp.setFormaPago(cfdi32.getFormaDePago());
        comp.setLugarExpedicion(cfdi32.getLugarExpedicion());
        comp.setMetodoPago(cfdi32.getMetodoDePago());
        comp.setMoneda(cfdi32.getMoneda());
        comp.setMotivoDescuento(cfdi32.getMotivoDescuento());
        comp.setNoCertificado(cfdi32.getNoCertificado());
        comp.setNumCtaPago(cfdi32.getNumCtaPago());
        comp.setSello(cfdi32.getSello());
        comp.setSerie(cfdi32.getSerie() == null ? "" : cfdi32.getSerie());
        comp.setSubTotal(cfdi32.getSubTotal() == null ? 0.00 : cfdi32.getSubTotal().doubleValue());
                    
        // Each regime in the list overwrites the previous one, so with two regimes only the second
        // remains. Each value is trimmed and cut by recortarCampo at 255.
        if (cfdi32.getEmisor().getRegimenFiscal() != null && cfdi32.getEmisor().getRegimenFiscal().size() != 0) {
            for (Comprobante.Emisor.RegimenFiscal regimenXml : cfdi32.getEmisor().getRegimenFiscal()) {
                String nombre = recortarCampo(regimenXml.getRegimen().trim(), 255);                
                comp.setRegimenFiscal(nombre);
            }
        }
        // addendas
        if (cfdi32.getAddenda() != null) {            
            if (!cfdi32.getAddenda().getAny().isEmpty()) {
                for (Object elemento : cfdi32.getAddenda().getAny()) {
                    if (elemento != null) {
                        // The cast assumes each addenda entry is a namespace-aware DOM element.
                        // Any other object raises ClassCastException, which inflaCfdi wraps as
                        // ExceptionPocoEsperada.
                        ElementNSImpl elemNSI = (ElementNSImpl) elemento;
                        if (elemNSI != null) {
                            llenarAddenda(comp, elemNSI);
                        }
                    }
                }
            }
        } // if cfdi32.getAddenda()!=null
        // Complemento
        if (cfdi32.getComplemento() != null) {
            if (!cfdi32.getComplemento().getAny().isEmpty()) {
                for (Object elemento : cfdi32.getComplemento().getAny()) {
                    if (elemento != null) {
                        ElementNSImpl elemNSI = (ElementNSImpl) elemento;
                        if (elemNSI != null) {                      
                            // Version 0 selects the timbre 1.0 binding in llenarComplemento. The
                            // return value is kept because that method ends by calling
                            // procesarComplemento, which rebuilds the complement list on the same
                            // object.
                            comp = llenarComplemento(comp, elemNSI, xmlCompleto, 0);
                        }
                    }
                }
            }
        }
        Double tipoCambio;
        if(null == cfdi32.getTipoCambio())
        {
            // A missing exchange rate counts as 1.
            tipoCambio = 1.000;
        }
        else
        {
            // The 3.2 exchange rate arrives as text, so it is parsed here. validarDouble returns
            // null for text that is not a number.
            tipoCambio = this.validarDouble("TipoCambio", cfdi32.getTipoCambio());
        }
        
        // A failed parse and an exact zero are both rejected. "abc" and "0" each throw
        // ExceptionControlada quoting the original text, while "1" or a missing rate pass.
        if(null == tipoCambio || tipoCambio == 0)
            throw new ExceptionControlada(0, "Contiene un tipo de cambio no valido: "+cfdi32.getTipoCambio());
        
        comp.setTipoCambio(tipoCambio);
        // Version 3.2 spells the type as a word, which tipoComprobante maps to one letter; for
        // example, "ingreso" becomes 'I'. An unknown word throws and stops the fill.
        comp.setTipoComprobante(
                tipoComprobante(cfdi32.getTipoDeComprobante()));
        comp.setTotal(cfdi32.getTotal() == null ? 0.00 : cfdi32.getTotal().doubleValue());        
        // Header totals come straight from the Impuestos node, and absent attributes count as
        // zero.
        comp.setTotalImpRet(cfdi32.getImpuestos().getTotalImpuestosRetenidos() == null ? 0.00 
                : cfdi32.getImpuestos().getTotalImpuestosRetenidos().doubleValue());
        comp.setTotalImpTras(cfdi32.getImpuestos().getTotalImpuestosTrasladados() == null ? 0.00 
                : cfdi32.getImpuestos().getTotalImpuestosTrasladados().doubleValue());
        // The per-tax totals start at zero so that the loops below can add each retention and
        // transfer to them.
        comp.setTotalIeps(0.00);
        comp.setTotalIsr(0.00);
        comp.setTotalIvaRet(0.00);
        comp.setTotalIvaTras(0.00);
        // Llenar concepto despues de llenar el comprobante si lo hay
        if (cfdi32.getConceptos() != null) {
            Set<Tconceptos> tconceptosList = new HashSet<>();
            for (Comprobante.Conceptos.Concepto conceptOfXml : cfdi32.getConceptos().getConcepto()) {

                // define producto si es que existe
                String nombre = recortarCampo(conceptOfXml.getDescripcion().trim(), 998);
                nombre = nombre.replace("\r", " ").replace("\n", " ");
                // Each concept gets its product by description: the text is trimmed, cut by
                // recortarCampo at 998 and looked up by nombre through tcserv. An unknown name is
                // created and passed to tcserv.save at once, before the partida that refers to it
                // exists.
                Tproductos prod = (Tproductos) tcserv.buscarEn(Tproductos.class, nombre, "nombre", false);
                if (prod == null) {
                    prod = new Tproductos();
                    prod.setNombre(nombre);
                    tcserv.save(prod);
                } // if(prod==null).        
                
                // llena todas las demas partidas
                Tconceptos partida = new Tconceptos();
                partida.setIdcomprobante(comp);
                partida.setIdproducto(prod);                
                partida.setCantidad(conceptOfXml.getCantidad() == null ? 0.00 : conceptOfXml.getCantidad().doubleValue());
                // Version 3.2 concepts carry no discount, so it is fixed at zero.
                partida.setDescuento(0.00);
                partida.setImporte(conceptOfXml.getImporte() == null ? 0.00 : conceptOfXml.getImporte().doubleValue());
                partida.setNoIdentificacion(conceptOfXml.getNoIdentificacion());
                partida.setUnidad(conceptOfXml.getUnidad());                            
                //version 3.2
                partida.setValorUnitario(conceptOfXml.getValorUnitario() == null ? 0.00 : conceptOfXml.getValorUnitario().doubleValue());
                // LLENAR PARTES SI ES QUE EXISTEN
                if (conceptOfXml.getParte() != null && conceptOfXml.getParte().size() > 0) {
                    // Parts link to the partida in both directions. Each part points to the
                    // partida, and the set is attached to the partida after the loop.
                    Set<Tpartes> tpartesList = new HashSet<>();
                    for (Comprobante.Conceptos.Concepto.Parte parteOfXml : conceptOfXml.getParte()) {
                        
                        // comienza el llenado de las partes con la partida que ya se creo
                        Tpartes parte = new Tpartes();
                        parte.setIdconcepto(partida);                        
                        parte.setCantidad(parteOfXml.getCantidad() == null ? 0.00 : parteOfXml.getCantidad().doubleValue());
                        parte.setDescripcion(parteOfXml.getDescripcion());
                        //version 3.2
                        String nombre2 = recortarCampo(parteOfXml.getDescripcion().trim(), 998);
                        // Each part gets its own product through the same lookup-or-create step as
                        // the concept, keyed by its trimmed and cut description. The part keeps
                        // its description exactly as written.
                        Tproductos prod2 = (Tproductos) tcserv.buscarEn(Tproductos.class, nombre2, "nombre", false);
                        if (prod2 == null) {
                            prod2 = new Tproductos();
                            prod2.setNombre(nombre2);
                            tcserv.save(prod2);
                        } // if(prod2==null)
                        parte.setIdproducto(prod2);                        
                        parte.setImporte(parteOfXml.getImporte() == null ? 0.00 : parteOfXml.getImporte().doubleValue());
                        parte.setNoIdentificacion(parteOfXml.getNoIdentificacion());
                        parte.setUnidad(parteOfXml.getUnidad());                        
                        parte.setValorUnitario(parteOfXml.getValorUnitario() == null ? 0.00 : parteOfXml.getValorUnitario().doubleValue());
                        tpartesList.add(parte);
                    } // fin del for para procesar las partes en el xml
                    // agregar las partes a la partida del concepto
                    partida.setTpartesList(tpartesList);
                } // if parte!=null                         
                // iniciar los datos de concepto si hay
                if (conceptOfXml.getCuentaPredial() != null) {
                    // buscar si ya existe la cuenta predial, sino crearla
                    if (conceptOfXml.getCuentaPredial().getNumero() != null
                            && !conceptOfXml.getCuentaPredial().getNumero().isEmpty()) {
                        // A predial account is attached only when its number is present. The
                        // number is cut by recortarCampo at 150, and the account is reused by
                        // numero or created through tcserv.
                        String nombre3 = recortarCampo(conceptOfXml.getCuentaPredial().getNumero().trim(), 150);
                        Tcuentapredial cuentaPred = (Tcuentapredial) tcserv
                                .buscarEn(Tcuentapredial.class, nombre3, "numero", false);
                        if (cuentaPred == null) {
                            cuentaPred = new Tcuentapredial();
                            cuentaPred.setNumero(nombre3);
                            tcserv.save(cuentaPred);
                        }
                        partida.setIdcuentaPredial(cuentaPred);
                    }
                }
                // llenar informacion aduanera del concepto
                if (conceptOfXml.getInformacionAduanera() != null
                        && conceptOfXml.getInformacionAduanera().size() > 0) {
                    // Version 3.2 customs entries carry office, date and number. A missing date
                    // stays null here instead of defaulting to now as the comprobante date does.
                    Set<Tinfoaduanera> tinfoaduaneraList = new HashSet<>();
                    for (TInformacionAduanera infAdu : conceptOfXml
                            .getInformacionAduanera()) {
                        Tinfoaduanera tia = new Tinfoaduanera();
                        tia.setIdconcepto(partida);
                        tia.setAduana(infAdu.getAduana());
                        tia.setFecha(infAdu.getFecha() == null ? null : new Date(infAdu.getFecha().toGregorianCalendar().getTime().getTime()));
                        tia.setNumero(infAdu.getNumero());
                        tinfoaduaneraList.add(tia);
                    }
                    partida.setTinfoaduaneraList(tinfoaduaneraList);
                }
                // Each concept complement element is stored on the partida by
                // llenarComplementoConcepto. The same DOM-element cast rule as for addenda
                // applies.
                if (conceptOfXml.getComplementoConcepto() != null && conceptOfXml.getComplementoConcepto().getAny().size() > 0) {
                    // definir complementos a traves del array de tipo element
                    for (Object elemento : conceptOfXml.getComplementoConcepto().getAny()) {
                        if (elemento != null) {
                            ElementNSImpl elemNSI = (ElementNSImpl) elemento;
                            if (elemNSI != null) {
                                llenarComplementoConcepto(partida, elemNSI, xmlCompleto);
                            }
                        }
                    }
                }
                tconceptosList.add(partida);
            } // for (final) conceptos
            // The concept set is attached after all concepts are built, and each partida already
            // points back to comp.
            comp.setTconceptosList(tconceptosList);
        }
        // cargar todos los impuestos y demás totales
        // RETENCIONES
        if (cfdi32.getImpuestos() != null) {
            if (cfdi32.getImpuestos().getRetenciones() != null) {
                for (Comprobante.Impuestos.Retenciones.Retencion impRet : cfdi32.getImpuestos().getRetenciones().getRetencion()) {
                    // Version 3.2 names taxes by word. IVA and ISR retentions are summed into
                    // their totals, and any other retention is ignored. Each addition goes through
                    // BigDecimal and back to double, so two IVA retentions of 10.50 and 5.25 give
                    // 15.75.
                    if (impRet.getImpuesto().equals("IVA")) {
                        comp.setTotalIvaRet(impRet.getImporte().add(new BigDecimal(comp.getTotalIvaRet().doubleValue()))
                                .doubleValue());
                    } else if (impRet.getImpuesto().equals("ISR")) {
                        comp.setTotalIsr(impRet.getImporte().add(new BigDecimal(comp.getTotalIsr().doubleValue())).doubleValue());
                    }

                }
            }
            // TRASLADOS
            if (cfdi32.getImpuestos().getTraslados() != null) {
                for (Comprobante.Impuestos.Traslados.Traslado impTras : cfdi32.getImpuestos().getTraslados().getTraslado()) {
                    // Transfers are summed the same way, for IVA and IEPS only. Other transfer
                    // names leave no trace in the per-tax totals.
                    if (impTras.getImpuesto().equals("IVA")) {
                        comp.setTotalIvaTras(impTras.getImporte().add(new BigDecimal(comp.getTotalIvaTras().doubleValue())).doubleValue());
                    } else if (impTras.getImpuesto().equals("IEPS")) {
                        comp.setTotalIeps(impTras.getImporte().add(new BigDecimal(comp.getTotalIeps().doubleValue())).doubleValue());
                    }
                }
            }
        }
        
        // A Timpuestos record keeps the header totals and one row per retention and transfer. It
        // is built from the same Impuestos node as the per-tax totals above and is attached to the
        // comprobante at the end.
        Timpuestos impuestos = new Timpuestos();
        
        //llenar el objeto (Impuestos)
        double totalimpret = cfdi32.getImpuestos().getTotalImpuestosRetenidos() == null ? 0.00 : cfdi32.getImpuestos().getTotalImpuestosRetenidos().doubleValue();
        double totalimptras = cfdi32.getImpuestos().getTotalImpuestosTrasladados() == null ? 0.00 : cfdi32.getImpuestos().getTotalImpuestosTrasladados().doubleValue();;
        
        impuestos.setTotalimpret(totalimpret);
        impuestos.setTotalimptras(totalimptras);    
        
        Set<TimpuestosRetenciones> retenciones = new HashSet();
        Set<TimpuestosTraslados> traslados = new HashSet();
        
        if (cfdi32.getImpuestos().getRetenciones() != null) {
            for (Comprobante.Impuestos.Retenciones.Retencion retencion : cfdi32.getImpuestos().getRetenciones().getRetencion()) {
            TimpuestosRetenciones ret = new TimpuestosRetenciones();

            // Each row points back to its Timpuestos record and keeps the tax name and amount as
            // written.
            ret.setIdimpuesto(impuestos);
            ret.setImporte(retencion.getImporte().doubleValue());
            ret.setImpuesto(retencion.getImpuesto());

            retenciones.add(ret);
            }

            impuestos.setImpretenciones(retenciones);
        }
        
        
        if (cfdi32.getImpuestos().getTraslados() != null) {               
            for (Comprobante.Impuestos.Traslados.Traslado traslado : cfdi32.getImpuestos().getTraslados().getTraslado()) {
                TimpuestosTraslados tras = new TimpuestosTraslados();                    
                // Version 3.2 transfers have no base or factor type, so base is zero and the
                // factor is blank. The rate comes from Tasa.
                tras.setBase(0.00);
                tras.setIdimpuesto(impuestos);
                tras.setImporte(traslado.getImporte().doubleValue());
                tras.setImpuesto(traslado.getImpuesto());
                tras.setTasaocuota(traslado.getTasa().doubleValue());
                tras.setTipofactor("");
          
                traslados.add(tras);
            }
          
            impuestos.setImptraslados(traslados);                
        }
        
        comp.setIdimpuestos(impuestos);         
        // Version 3.2 has no receiver usage field, so it is stored blank.
        comp.setUsoCfdiReceptor("");
        // final de todos los impuestos
        comp.setVersion(cfdi32.getVersion() == null ? "" : cfdi32.getVersion());
        // The version set just above defaults to an empty string, which saberTipoXML(Tcomprobante)
        // maps to code 3 through its default branch.
        return comp;
    }

    /**
     * Fills a 3.3 comprobante in the same shape as llenarCFDI32, but reads codes instead of words.
     * Taxes are matched by catalog code, the type is the first letter of its enum value, and
     * per-concept taxes go into TimpuestosConceptos. This method also records related CFDIs and
     * the receiver's usage, and sends complements with timbre version 1. Runtime exceptions
     * outside the two declared ones, such as NullPointerException for a required node, propagate
     * to inflaCfdi.
     */
    public Tcomprobante llenarCFDI33(mx.gob.sat.cfd._33.Comprobante cfdi33, Tcomprobante comp, String xmlCompleto) throws ExceptionPocoEsperada, ExceptionControlada {
        // cargar todos los datos al objeto comprobante
        comp.setCertificado(cfdi33.getCertificado().getBytes());
        comp.setCondicionesPago(cfdi33.getCondicionesDePago());
        comp.setDescargadoSat(false);
        comp.setDescuento(cfdi33.getDescuento() == null ? 0 : cfdi33.getDescuento().doubleValue());
        comp.setEstatus(true);
        comp.setFechaCancelacion(null);
        // fecha del comprobante
        comp.setFecha(
                new Date((cfdi33.getFecha() == null ? new Date().getTime() : cfdi33.getFecha().toGregorianCalendar().getTime().getTime())));
        Calendar fecha = Calendar.getInstance();
        fecha.setTime(comp.getFecha());
        comp.setAnno(fecha.get(Calendar.YEAR));
        comp.setMes(fecha.get(Calendar.MONTH));
        comp.setFechaRegDb(new Date());

        comp.setFolio(cfdi33.getFolio());
        comp.setFormaPago(cfdi33.getFormaPago());
        comp.setLugarExpedicion(cfdi33.getLugarExpedicion());
        // The payment method is the enum's value, or blank when absent.
        comp.setMetodoPago(cfdi33.getMetodoPago() == null ? "" : cfdi33.getMetodoPago().value());
        // A missing or empty currency defaults to "MXN".
        comp.setMoneda(cfdi33.getMoneda() != null && !cfdi33.getMoneda().value().isEmpty() ? cfdi33.getMoneda().value() : "MXN");
        // The discount reason and account number are not part of 3.3 and are stored blank.
        comp.setMotivoDescuento("");
        comp.setNoCertificado(cfdi33.getNoCertificado());
        comp.setNumCtaPago("");

        comp.setSello(cfdi33.getSello());
        comp.setSerie(cfdi33.getSerie() == null ? "" : cfdi33.getSerie());
        comp.setSubTotal(cfdi33.getSubTotal() == null ? 0.00 : cfdi33.getSubTotal().doubleValue());
        // guardar el regimen fiscal
        if (cfdi33.getEmisor().getRegimenFiscal() != null) {
            // Version 3.3 has a single regime value, trimmed and cut by recortarCampo at 255.
            String nombre = recortarCampo(cfdi33.getEmisor().getRegimenFiscal().trim(), 255);
            comp.setRegimenFiscal(nombre);
        }
        // addendas
        if (cfdi33.getAddenda() != null) {
            if (!cfdi33.getAddenda().getAny().isEmpty()) {
                for (Object elemento : cfdi33.getAddenda().getAny()) {
                    if (elemento != null) {
                        ElementNSImpl elemNSI = (ElementNSImpl) elemento;
                        if (elemNSI != null) {
                            llenarAddenda(comp, elemNSI);
                        }
                    }
                }
            }
        } // if cfdi33.getAddenda()!=null
        // Complemento
        if (cfdi33.getComplemento() != null) {
            if (!cfdi33.getComplemento().getAny().isEmpty()) {
                for (Object elemento : cfdi33.getComplemento().getAny()) {
                    if (elemento != null) {
                        ElementNSImpl elemNSI = (ElementNSImpl) elemento;
                        if (elemNSI != null) {
                            // Version 1 selects the timbre 1.1 binding. The reassignment keeps the
                            // object after procesarComplemento rebuilds its complement list.
                            comp = llenarComplemento(comp, elemNSI, xmlCompleto, 1);
                        }
                    }
                }
            }
        }

        // Only an explicit zero is rejected. compareTo ignores scale, so "0.000" counts as zero
        // here where equals would not. A missing rate is stored as 1 below.
        if(null != cfdi33.getTipoCambio() && cfdi33.getTipoCambio().compareTo(BigDecimal.ZERO) == 0)
            throw new ExceptionControlada(0, "Contiene un tipo de cambio no valido: "+cfdi33.getTipoCambio());
        comp.setTipoCambio(cfdi33.getTipoCambio()==null?1:cfdi33.getTipoCambio().doubleValue());
        // The type is the first character of the enum's value, so "I" gives 'I', with no word
        // mapping involved.
        comp.setTipoComprobante(cfdi33.getTipoDeComprobante().value().charAt(0));
        comp.setTotal(cfdi33.getTotal() == null ? 0.00 : cfdi33.getTotal().doubleValue());
        // resto de los impuestos se sacan de todos los impuestos retenidos
        comp.setTotalImpRet(0.00);
        comp.setTotalImpTras(0.00);
        comp.setTotalIeps(0.00);
        comp.setTotalIsr(0.00);
        comp.setTotalIvaRet(0.00);
        comp.setTotalIvaTras(0.00);
        // Llenar concepto despues de llenar el comprobante si lo hay
        if (cfdi33.getConceptos() != null) {
            Set<Tconceptos> tconceptosList = new HashSet<>();            
            for (mx.gob.sat.cfd._33.Comprobante.Conceptos.Concepto conceptOfXml : cfdi33.getConceptos().getConcepto()) {                
                // Concepts whose description is empty after trimming are skipped entirely: no
                // product, no partida and no taxes.
                String descripcion_concepto = conceptOfXml.getDescripcion().trim();
                if (descripcion_concepto == null || descripcion_concepto.isEmpty()) {
                    // se omiten los conceptos sin descripcion
                    continue;
                }
                // define producto
                String nombre = recortarCampo(descripcion_concepto, 998);
                nombre = nombre.replace("\r", " ").replace("\n", " ");
                // The product is looked up and created the same way as in 3.2, by the trimmed
                // description cut at 998.
                Tproductos prod = (Tproductos) tcserv.buscarEn(Tproductos.class, nombre, "nombre", false);
                if (prod == null) {
                    prod = new Tproductos();
                    prod.setNombre(nombre);
                    tcserv.save(prod);
                } // if(prod==null)
                // llena todas las demas partidas
                Tconceptos partida = new Tconceptos();
                partida.setIdcomprobante(comp);
                partida.setIdproducto(prod);                
                partida.setCantidad(conceptOfXml.getCantidad() == null ? 0.00 : conceptOfXml.getCantidad().doubleValue());
                // Unlike 3.2, the concept's own discount is kept, or zero when absent. The
                // product/service key is stored on the partida as well.
                partida.setDescuento(conceptOfXml.getDescuento() == null ? 0.00 : conceptOfXml.getDescuento().doubleValue());
                partida.setImporte(conceptOfXml.getImporte() == null ? 0.00 : conceptOfXml.getImporte().doubleValue());
                partida.setNoIdentificacion(conceptOfXml.getNoIdentificacion());
                partida.setUnidad(conceptOfXml.getUnidad());
                partida.setClaveprodserv(conceptOfXml.getClaveProdServ());
                partida.setValorUnitario(conceptOfXml.getValorUnitario() == null ? 0.00 : conceptOfXml.getValorUnitario().doubleValue());
                // LLENAR PARTES SI ES QUE EXISTEN
                if (conceptOfXml.getParte() != null && conceptOfXml.getParte().size() > 0) {
                    Set<Tpartes> tpartesList = new HashSet<>();
                    for (mx.gob.sat.cfd._33.Comprobante.Conceptos.Concepto.Parte parteOfXml : conceptOfXml.getParte()) {                        
                        // comienza el llenado de las partes con la partida que ya se creo
                        Tpartes parte = new Tpartes();
                        parte.setIdconcepto(partida);
                        parte.setCantidad(parteOfXml.getCantidad() == null ? 0.00 : parteOfXml.getCantidad().doubleValue());
                        parte.setDescripcion(parteOfXml.getDescripcion());                        
                        String nombre2 = recortarCampo(parteOfXml.getDescripcion().trim(), 998);
                        Tproductos prod2 = (Tproductos) tcserv.buscarEn(Tproductos.class, nombre2, "nombre", false);
                        if (prod2 == null) {
                            prod2 = new Tproductos();
                            prod2.setNombre(nombre2);
                            tcserv.save(prod2);
                        } // if(prod2==null)
                        parte.setIdproducto(prod2);                        
                        parte.setImporte(parteOfXml.getImporte() == null ? 0.00 : parteOfXml.getImporte().doubleValue());
                        parte.setNoIdentificacion(parteOfXml.getNoIdentificacion());
                        parte.setUnidad(parteOfXml.getUnidad());
                        parte.setValorUnitario(parteOfXml.getValorUnitario() == null ? 0.00 : parteOfXml.getValorUnitario().doubleValue());
                        tpartesList.add(parte);                    
                    } // for de las partes en el concepto
                    partida.setTpartesList(tpartesList);
                } // if(conceptOfXml.getParte()!=null))
   
                // iniciar los datos de concepto                
                if (conceptOfXml.getCuentaPredial() != null) {
                    // buscar si ya existe la cuenta predial, sino crearla
                    if (conceptOfXml.getCuentaPredial().getNumero() != null && !conceptOfXml.getCuentaPredial().getNumero().isEmpty()) {
                        String nombre3 = recortarCampo(conceptOfXml.getCuentaPredial().getNumero().trim(), 150);
                        Tcuentapredial cuentaPred = (Tcuentapredial) tcserv.buscarEn(Tcuentapredial.class, nombre3, "numero", false);
                        if (cuentaPred == null) {
                            cuentaPred = new Tcuentapredial();
                            cuentaPred.setNumero(nombre3);
                            tcserv.save(cuentaPred);
                        }
                        partida.setIdcuentaPredial(cuentaPred);
                    }
                }
                // llenar informacion aduanera del concepto
                if (conceptOfXml.getInformacionAduanera() != null
                        && conceptOfXml.getInformacionAduanera().size() > 0) {
                    Set<Tinfoaduanera> tinfoaduaneraList = new HashSet<>();
                    // Version 3.3 customs entries carry only the request number, so the office is
                    // blank and the date null.
                    for (mx.gob.sat.cfd._33.Comprobante.Conceptos.Concepto.InformacionAduanera infAdu : conceptOfXml.getInformacionAduanera()) {
                        Tinfoaduanera tia = new Tinfoaduanera();
                        tia.setIdconcepto(partida);
                        tia.setAduana("");
                        tia.setFecha(null);
                        tia.setNumero(infAdu.getNumeroPedimento());
                        tinfoaduaneraList.add(tia);
                    }
                    partida.setTinfoaduaneraList(tinfoaduaneraList);
                }
                if (conceptOfXml.getComplementoConcepto() != null && conceptOfXml.getComplementoConcepto().getAny().size() > 0) {
                    // definir complementos a traves del array de tipo element
                    for (Object elemento : conceptOfXml.getComplementoConcepto().getAny()) {
                        if (elemento != null) {
                            ElementNSImpl elemNSI = (ElementNSImpl) elemento;
                            if (elemNSI != null) {
                                llenarComplementoConcepto(partida, elemNSI, xmlCompleto);
                            } // if(elemNSI!=null)
                        } // if(elemento!=null)
                    }
                }
                // llenar impuestos dentro de cada concepto
                if (conceptOfXml.getImpuestos() != null) {                    
                    // Per-concept taxes go into one set, with retenidotraslado true for retentions
                    // and false for transfers. Base, rate and amount default to zero when absent.
                    Set<TimpuestosConceptos> impuestoConceptosList = new HashSet<>();
                    mx.gob.sat.cfd._33.Comprobante.Conceptos.Concepto.Impuestos.Retenciones retenciones = conceptOfXml.getImpuestos().getRetenciones();
                    if (retenciones != null && retenciones.getRetencion() != null) {
                        boolean retenido;
                        BigDecimal base;
                        String impuesto, tipoFactor;
                        BigDecimal tasaOCuota;
                        BigDecimal importe;
                        for (mx.gob.sat.cfd._33.Comprobante.Conceptos.Concepto.Impuestos.Retenciones.Retencion impRetenido : retenciones.getRetencion()) {
                            TimpuestosConceptos retencion = new TimpuestosConceptos();
                            retenido = true;                            
                            base = impRetenido.getBase();
                            impuesto = impRetenido.getImpuesto();
                            tipoFactor = impRetenido.getTipoFactor().toString();
                            tasaOCuota = impRetenido.getTasaOCuota();
                            importe = impRetenido.getImporte();
                            retencion.setRetenidotraslado(retenido);
                            retencion.setBase(base != null ? base.doubleValue() : 0.0);
                            retencion.setImpuesto(impuesto);
                            retencion.setTipofactor(tipoFactor);
                            retencion.setTasaocuota(tasaOCuota != null ? tasaOCuota.doubleValue() : 0.0);
                            retencion.setImporte(importe != null ? importe.doubleValue() : 0.0);
                            retencion.setIdconcepto(partida);
                            impuestoConceptosList.add(retencion);
                        }
                    }
                    mx.gob.sat.cfd._33.Comprobante.Conceptos.Concepto.Impuestos.Traslados traslados = conceptOfXml.getImpuestos().getTraslados();
                    if (traslados != null && traslados.getTraslado() != null) {
                        boolean retenido;
                        BigDecimal base;
                        String impuesto, tipoFactor, tasaOCuota;
                        BigDecimal importe;
                        for (mx.gob.sat.cfd._33.Comprobante.Conceptos.Concepto.Impuestos.Traslados.Traslado impTraslado : traslados.getTraslado()) {
                            TimpuestosConceptos traslado = new TimpuestosConceptos();
                            retenido = false;                            
                            base = impTraslado.getBase();
                            impuesto = impTraslado.getImpuesto();
                            tipoFactor = impTraslado.getTipoFactor().toString();
                            // Transfer rates arrive as text and are parsed with
                            // Double.parseDouble, so a non-numeric rate throws
                            // NumberFormatException. An absent rate is stored as 0.
                            tasaOCuota = impTraslado.getTasaOCuota();
                            importe = impTraslado.getImporte();
                            traslado.setRetenidotraslado(retenido);
                            traslado.setBase(base != null ? base.doubleValue() : 0.0);
                            traslado.setImpuesto(impuesto);
                            traslado.setTipofactor(tipoFactor);
                            traslado.setTasaocuota(tasaOCuota != null ? Double.parseDouble(tasaOCuota) : 0);
                            traslado.setImporte(importe != null ? importe.doubleValue() : 0.0);
                            traslado.setIdconcepto(partida);
                            impuestoConceptosList.add(traslado);
                        }
                    }
                    // The set is attached only when it holds at least one tax, so a concept with
                    // an empty Impuestos node keeps no tax set.
                    if (!impuestoConceptosList.isEmpty()) { // no viene vacia la lista
                        partida.setImpuestosList(impuestoConceptosList);
                    }
                }
                // agregar concepto al comprobante
                tconceptosList.add(partida);
            } // for conceptos
            comp.setTconceptosList(tconceptosList);            
        } //fin de if cfdi33.getConceptos()!=null
        // sumar todos los impuestos
        // primero se mandan el total de impuestos retenidos y trasladados

        if (cfdi33.getImpuestos() != null) {            
            // Header totals are taken as written. The loops below sum only IVA and ISR retentions
            // and IVA and IEPS transfers, matched by code.
            comp.setTotalImpRet(cfdi33.getImpuestos().getTotalImpuestosRetenidos() == null ? 0.00 : cfdi33.getImpuestos().getTotalImpuestosRetenidos().doubleValue());
            comp.setTotalImpTras(cfdi33.getImpuestos().getTotalImpuestosTrasladados() == null ? 0.00 : cfdi33.getImpuestos().getTotalImpuestosTrasladados().doubleValue());
            if (cfdi33.getImpuestos().getRetenciones() != null) {
                for (mx.gob.sat.cfd._33.Comprobante.Impuestos.Retenciones.Retencion impRet : cfdi33.getImpuestos().getRetenciones().getRetencion()) {
                    // Code "002" is added to retained IVA and "001" to ISR, as the inline notes
                    // say; other codes are ignored. An unset running total is read as zero.
                    if (impRet.getImpuesto().equals("002")) {// casos de IVA ret(002)
                        comp.setTotalIvaRet(impRet.getImporte().add(new BigDecimal(comp.getTotalIvaRet() == null ? 0.00 : comp.getTotalIvaRet().doubleValue())).doubleValue());
                    } else if (impRet.getImpuesto().equals("001")) {// ISR retenido
                        comp.setTotalIsr(impRet.getImporte().add(new BigDecimal(comp.getTotalIsr() == null ? 0.00 :comp.getTotalIsr().doubleValue())).doubleValue());
                    }
                }
            }
            // TRASLADOS
            if (cfdi33.getImpuestos().getTraslados() != null) {
                for (mx.gob.sat.cfd._33.Comprobante.Impuestos.Traslados.Traslado impTras : cfdi33.getImpuestos().getTraslados().getTraslado()) {
                    // For transfers, "002" is added to transferred IVA and "003" to IEPS.
                    if (impTras.getImpuesto().equals("002")) {// Traslado IVA
                        comp.setTotalIvaTras(impTras.getImporte().add(new BigDecimal(comp.getTotalIvaTras()==null?0.00: comp.getTotalIvaTras().doubleValue())).doubleValue());
                    } else if (impTras.getImpuesto().equals("003")) {// Traslado IEPS
                        comp.setTotalIeps(impTras.getImporte().add(new BigDecimal(comp.getTotalIeps() == null ? 0.00 : comp.getTotalIeps().doubleValue())).doubleValue());
                    }
                }
            }
        }

        // CFDIs relacionados
        if (cfdi33.getCfdiRelacionados() != null && cfdi33.getCfdiRelacionados().getCfdiRelacionado().size() != 0) {
            
            // One Trelacionados holds the relation type and collects one TcomprobantesRelacionados
            // per related UUID.
            Trelacionados trelacionados = new Trelacionados();
            trelacionados.setIdcomprobante(comp);
            trelacionados.setTipoRelacion(cfdi33.getCfdiRelacionados().getTipoRelacion());
            trelacionados.setTcomprobantesRelacionadosList(new HashSet<>());
            
            Set<Trelacionados> cr = new HashSet<>();
            for (mx.gob.sat.cfd._33.Comprobante.CfdiRelacionados.CfdiRelacionado cfdiRelacionado : cfdi33.getCfdiRelacionados().getCfdiRelacionado()) {
                // A related UUID that is already stored is linked to that comprobante. An unknown
                // UUID is linked to the current comprobante. Either way the UUID is kept on the
                // row.
                Tcomprobante cfdrel = tcserv.buscarPor(cfdiRelacionado.getUUID(), "uuid");
                TcomprobantesRelacionados tcr = new TcomprobantesRelacionados();
                if (cfdrel != null) {                    
                    tcr.setIdcomprobante(cfdrel);
                } else {
                    tcr.setIdcomprobante(comp);
                }
                tcr.setUuid(cfdiRelacionado.getUUID());
                tcr.setIdrelacionado(trelacionados);
                trelacionados.getTcomprobantesRelacionadosList().add(tcr);
                cr.add(trelacionados);
            }            
            comp.setTrelacionadosList(cr);
        }
        
        // Second Timpuestos build, as in 3.2, but guarded against a missing Impuestos node.
        // Without that node both totals are zero and no rows are attached.
        Timpuestos impuestos = new Timpuestos();
        
        //llenar el objeto (Impuestos)
        double totalimpret = cfdi33.getImpuestos() != null && cfdi33.getImpuestos().getTotalImpuestosRetenidos() != null ? cfdi33.getImpuestos().getTotalImpuestosRetenidos().doubleValue() : 0.00;
        double totalimptras = cfdi33.getImpuestos() != null && cfdi33.getImpuestos().getTotalImpuestosTrasladados() != null ? cfdi33.getImpuestos().getTotalImpuestosTrasladados().doubleValue() : 0.00;
        
        impuestos.setTotalimpret(totalimpret);
        impuestos.setTotalimptras(totalimptras);    
        
        Set<TimpuestosRetenciones> retenciones = new HashSet();
        Set<TimpuestosTraslados> traslados = new HashSet();
        
        if (cfdi33.getImpuestos() != null && cfdi33.getImpuestos().getRetenciones() != null) {
            for (mx.gob.sat.cfd._33.Comprobante.Impuestos.Retenciones.Retencion retencion : cfdi33.getImpuestos().getRetenciones().getRetencion()) {
            TimpuestosRetenciones ret = new TimpuestosRetenciones();

            ret.setIdimpuesto(impuestos);
            ret.setImporte(retencion.getImporte().doubleValue());
            ret.setImpuesto(retencion.getImpuesto());

            retenciones.add(ret);
            }

            impuestos.setImpretenciones(retenciones);
        }
        
        
        if (cfdi33.getImpuestos() != null && cfdi33.getImpuestos().getTraslados() != null) {               
            for (mx.gob.sat.cfd._33.Comprobante.Impuestos.Traslados.Traslado traslado : cfdi33.getImpuestos().getTraslados().getTraslado()) {
                TimpuestosTraslados tras = new TimpuestosTraslados();                    
                tras.setIdimpuesto(impuestos);
                tras.setImporte(traslado.getImporte().doubleValue());
                tras.setImpuesto(traslado.getImpuesto());
                // Header transfer rates are text parsed with Double.parseDouble, so each header
                // transfer needs a numeric TasaOCuota. The factor type is stored as its enum
                // value.
                tras.setTasaocuota(Double.parseDouble(traslado.getTasaOCuota()));
                tras.setTipofactor(traslado.getTipoFactor().value());
          
                traslados.add(tras);
            }
          
            impuestos.setImptraslados(traslados);                
        }
        
        comp.setIdimpuestos(impuestos);
        
        // The receiver's usage enum must be present; its value is stored as written.
        comp.setUsoCfdiReceptor(cfdi33.getReceptor().getUsoCFDI().value());
        comp.setVersion(cfdi33.getVersion() == null ? "" : cfdi33.getVersion());
        
        return comp;
    }

    /**
     * Fills a retention 1.0 record. This schema has no currency, payment or concept data, so those
     * fields get fixed values: currency "MXN", exchange rate 1, blank text fields and 'R' from
     * tipoComprobante. Totals come from the Totales node, and retained amounts are summed per tax
     * by code. Addenda and complements use the same dispatch as the CFDI fills, with timbre
     * version 0.
     */
    public Tcomprobante llenarCFDIret(Retenciones cfdiRet, Tcomprobante comp32_R, String xmlCompleto) throws Exception {        
               
        comp32_R.setCertificado(cfdiRet.getCert().getBytes());
        // The version is set here and set again at the end, where a null becomes blank.
        comp32_R.setVersion(cfdiRet.getVersion());
        comp32_R.setCondicionesPago("");
        comp32_R.setDescargadoSat(false);
        comp32_R.setDescuento(0.00);
        comp32_R.setEstatus(true);
        comp32_R.setFecha(
                new Date(
                        (cfdiRet.getFechaExp() == null ? new Date().getTime()
                        : cfdiRet.getFechaExp().toGregorianCalendar().getTime().getTime())));
        Calendar fecha = Calendar.getInstance();
        fecha.setTime(comp32_R.getFecha());
        comp32_R.setAnno(fecha.get(Calendar.YEAR));
        comp32_R.setMes(fecha.get(Calendar.MONTH));
        comp32_R.setFechaCancelacion(null);
        comp32_R.setFechaRegDb(new Date());
        comp32_R.setFolio(cfdiRet.getFolioInt());
        comp32_R.setFormaPago("");
        comp32_R.setLugarExpedicion(""); // setear lugar de expedicion
        comp32_R.setMetodoPago("");
        comp32_R.setMoneda("MXN"); // setear moneda
        comp32_R.setMotivoDescuento("");
        comp32_R.setNoCertificado(cfdiRet.getNumCert());
        comp32_R.setNumCtaPago("");
        comp32_R.setSello(cfdiRet.getSello());
        comp32_R.setSerie("");
        comp32_R.setTipoCambio(1.0);
        // The word "RETENCION" maps to 'R', so this call does not throw.
        comp32_R.setTipoComprobante(tipoComprobante("RETENCION"));
        comp32_R.setTotalImpTras(0.00);
        comp32_R.setTotalIeps(0.00);
        comp32_R.setTotalIsr(0.00);
        comp32_R.setTotalIvaRet(0.00); // setear iva retenido
        comp32_R.setTotalIvaTras(0.00);
        // Only when Totales exists is the subtotal forced to zero and the total and retained total
        // read. Without that node, those three fields keep whatever the object already held.
        if (cfdiRet.getTotales() != null) { // sino viene vacio este nodo entonces podemos tomar datos de el
            comp32_R.setSubTotal(0.00); // forzar 0
            comp32_R.setTotal( // el total
                    cfdiRet.getTotales().getMontoTotOperacion() == null ? 0.00 : cfdiRet.getTotales().getMontoTotOperacion().doubleValue());
            // total de impuestos
            comp32_R.setTotalImpRet(
                    cfdiRet.getTotales().getMontoTotRet() == null ? 0.00 : cfdiRet.getTotales().getMontoTotRet().doubleValue());
            if (cfdiRet.getTotales().getImpRetenidos() != null) {
                // ciclar los ISR, IVA e IEPS retenidos y aplicar en comprobante
                for (Retenciones.Totales.ImpRetenidos impRetenidoXml : cfdiRet.getTotales().getImpRetenidos())
                {
                    if (impRetenidoXml.getImpuesto() != null) {
                        // Codes "01", "02" and "03" are summed into ISR, retained IVA and IEPS
                        // respectively. Each code is tested separately, and any other code is
                        // ignored. Two "02" entries of 100 and 50 give a retained IVA of 150.
                        if (impRetenidoXml.getImpuesto().equals("01")) {
                            comp32_R.setTotalIsr(impRetenidoXml.getMontoRet()
                                    .add(new BigDecimal(comp32_R.getTotalIsr()==null?0.00:comp32_R.getTotalIsr().doubleValue()))
                                    .doubleValue());
                        }
                        if (impRetenidoXml.getImpuesto().equals("02")) {
                            comp32_R.setTotalIvaRet(impRetenidoXml.getMontoRet()
                                    .add(new BigDecimal(comp32_R.getTotalIvaRet()==null?0.00:comp32_R.getTotalIvaRet().doubleValue()))
                                    .doubleValue());
                        }
                        if (impRetenidoXml.getImpuesto().equals("03")) {
                            comp32_R.setTotalIeps(impRetenidoXml.getMontoRet()
                                    .add(new BigDecimal(comp32_R.getTotalIeps()==null?0.00:comp32_R.getTotalIeps().doubleValue()))
                                    .doubleValue());
                        }
                    }
                }
            }
        }
        if (cfdiRet.getAddenda() != null) {
            if (!cfdiRet.getAddenda().getAny().isEmpty()) {
                for (Object elemento : cfdiRet.getAddenda().getAny()) {
                    if (elemento != null) {
                        ElementNSImpl elemNSI = (ElementNSImpl) elemento;
                        if (elemNSI != null) {
                            // la funcion que sigue se encarga de llenar en el xml la addenda con todo su str para transformar si es el caso
                            llenarAddenda(comp32_R, elemNSI);
                        }
                    }
                }
            }
        } // if cfdiRet.getAddenda()!=null
        if (cfdiRet.getComplemento() != null) {
            if (!cfdiRet.getComplemento().getAny().isEmpty()) {
                for (Object elemento : cfdiRet.getComplemento().getAny()) {
                    if (elemento != null) {
                        ElementNSImpl elemNSI = (ElementNSImpl) elemento;
                        if (elemNSI != null) {                            
                            // Version 0 selects the timbre 1.0 binding for retention 1.0
                            // complements.
                            comp32_R = llenarComplemento(comp32_R, elemNSI, xmlCompleto, 0);
                        }
                    }
                }
            }
        }
        // Retention documents carry no receiver usage field, so it is stored blank.
        comp32_R.setUsoCfdiReceptor("");
        comp32_R.setVersion(cfdiRet.getVersion() == null ? "" : cfdiRet.getVersion());
        return comp32_R;
    }

    /**
     * inserta los complementos definidos para el objeto comprobante que se esta
     * regresando
     *
     * @param comprobate
     * @param elemNSI nodo del complemento
     * @param xmlCompleto
     * @param tfdVersion 0 para timbre fiscal digital 1.0, cualquier otro valor para 1.1
     * @return
     */
    public Tcomprobante llenarComplemento(Tcomprobante comprobate, ElementNSImpl elemNSI, String xmlCompleto, int tfdVersion) {
        // The payroll, payments and timbre branches each build a new JAXBContext for the
        // complement they handle, so every such complement pays the cost of creating the binding.
        JAXBContext context;
        String temp = elemNSI.getNodeName();
        // Every complement name is logged before dispatch.
        Bitacora.getUnicaInstancia().escribeLog("COMPLEMENTO => " + temp);
        // Dispatch uses the qualified node name including its prefix, so the same complement
        // written with another prefix falls to the default branch and is stored as raw XML. Arrow
        // cases do not fall through, and every path ends in procesarComplemento below.
        switch (temp) {
            // Payroll 1.1 is unmarshalled from the DOM node into its binding and copied into a
            // Tnomina. The receiver's payroll data and detail are filled only when they are not
            // already present.
            case "nomina:Nomina" -> {                
                try {
                    //NOMINA version 1.1
                    context = JAXBContext.newInstance(com.c2k.nomina11.Nomina.class);
                    Unmarshaller um = context.createUnmarshaller();
                    com.c2k.nomina11.Nomina nomina11 = (com.c2k.nomina11.Nomina) um.unmarshal(elemNSI);
                    Tnomina nom11 = new Tnomina();
                    nom11.setIdcomprobante(comprobate);
                    nom11.setVersion(nomina11.getVersion());
                    nom11.setEmisorCurp(null);
                    nom11.setEmisorRegpatronal(nomina11.getRegistroPatronal());
                    // Missing payroll dates default to the current time.
                    nom11.setFechaFinalPago(
                            new Date((nomina11.getFechaFinalPago() == null ? new Date().getTime() : nomina11.getFechaFinalPago()
                                    .toGregorianCalendar().getTime().getTime())));
                    nom11.setFechaInicialPago(
                            new Date((nomina11.getFechaInicialPago() == null ? new Date().getTime() : nomina11.getFechaInicialPago()
                                    .toGregorianCalendar().getTime().getTime())));
                    nom11.setFechapago(
                            new Date((nomina11.getFechaPago() == null ? new Date().getTime()
                                    : nomina11.getFechaPago().toGregorianCalendar().getTime().getTime())));
                    nom11.setNumDiasPagados(nomina11.getNumDiasPagados() == null ? 0.00
                            : nomina11.getNumDiasPagados().doubleValue());
                    // Empezar a llenar los datos especiales del receptor para nomina
                    Treceptornomina idreceptornomina = comprobate.getIdreceptor().getIdreceptornomina();
                    // Receiver payroll data is built only when the receptor person has none. It is
                    // matched by CURP through tcserv: a new one is saved, an existing one is
                    // reused, and the receptor is then saved again with the link. This depends on
                    // registraPersonasBD having set the receptor.
                    if (idreceptornomina == null) {
                        idreceptornomina = new Treceptornomina();
                        idreceptornomina.setCurp(nomina11.getCURP());
                        idreceptornomina.setNumSs(nomina11.getNumSeguridadSocial());
                        // Concatenating with an empty string turns the regime value into text, and
                        // Java writes a null as the text null.
                        idreceptornomina.setTiporegimen(nomina11.getTipoRegimen() + "");
                        // se buscan por curp
                        Treceptornomina rNom = (Treceptornomina) tcserv.buscarEn(Treceptornomina.class, idreceptornomina.getCurp(), "curp", false);
                        if (rNom == null) {
                            tcserv.save(idreceptornomina);
                            comprobate.getIdreceptor().setIdreceptornomina(idreceptornomina);
                        } else {
                            comprobate.getIdreceptor().setIdreceptornomina(rNom);
                        }
                        tcserv.save(comprobate.getIdreceptor());
                    }
                    Treceptornominadetalle detalleSyroLor = comprobate.getReceptornominadetalle();
                    // On a comprobante fresh from registration the detail is null, so it is filled
                    // from the first payroll complement processed.
                    if (detalleSyroLor == null) {
                        detalleSyroLor = new Treceptornominadetalle();
                        detalleSyroLor.setAntiguedad(
                                nomina11.getAntiguedad() + "");
                        detalleSyroLor.setBanco(nomina11.getBanco() + "");
                        detalleSyroLor.setCuentaBancaria(nomina11.getCLABE() == null ? "" : (nomina11.getCLABE().toString()));
                        // Fields that version 1.1 lacks are stored blank.
                        detalleSyroLor.setClaveEntFed(""); // no viene en esta version 1.1
                        detalleSyroLor.setDepartamento(nomina11.getDepartamento());
                        detalleSyroLor.setFechaIniRelLaboral(
                                new Date((nomina11.getFechaInicioRelLaboral() == null ? new Date().getTime()
                                        : nomina11.getFechaInicioRelLaboral().toGregorianCalendar().getTime().getTime())));
                        detalleSyroLor.setNumempleado(nomina11.getNumEmpleado());
                        detalleSyroLor.setPeriodicidadPago(nomina11.getPeriodicidadPago());
                        detalleSyroLor.setPuesto(nomina11.getPuesto());
                        detalleSyroLor.setRiesgopuesto(nomina11.getRiesgoPuesto() + "");
                        detalleSyroLor
                                .setSalarioBaseCotapor(nomina11.getSalarioBaseCotApor() == null ? 0.00
                                        : nomina11.getSalarioBaseCotApor().doubleValue());
                        detalleSyroLor
                                .setSalarioDiarioIntegrado(nomina11.getSalarioDiarioIntegrado() == null ? 0.00
                                        : nomina11.getSalarioDiarioIntegrado().doubleValue());
                        detalleSyroLor.setSindicalizado(""); // no hay en version 1.1
                        detalleSyroLor.setTipocontrato(nomina11.getTipoContrato());
                        detalleSyroLor.setTipojornada(nomina11.getTipoJornada());
                        // agregando al comprobante
                        comprobate.setReceptornominadetalle(detalleSyroLor);
                    }
                    // DEDUCCIONES - PERCEPCIONES para version 1.1
                    if (null != nomina11.getDeducciones()) {
                        // Deduction totals are copied only when the node exists; otherwise they
                        // are left unset.
                        nom11.setTotalDeduccionesExento(nomina11.getDeducciones().getTotalExento() == null ? 0.00
                                : nomina11.getDeducciones().getTotalExento().doubleValue());
                        nom11.setTotalDeduccionesGravado(nomina11.getDeducciones().getTotalGravado() == null ? 0.00
                                : nomina11.getDeducciones().getTotalGravado().doubleValue());
                        // llenado de todas las deducciones
                        if (!nomina11.getDeducciones().getDeduccion().isEmpty()) {
                            // Deductions, perceptions, disabilities and overtime all share one
                            // set, created on first use and told apart by isDeduccion and tipo.
                            if (nom11.getTpercepcionesdeduccionesList() == null) {
                                // crea el set vacio
                                nom11.setTpercepcionesdeduccionesList(new HashSet<>());
                            }
                            for (com.c2k.nomina11.Nomina.Deducciones.Deduccion deduccion : nomina11.getDeducciones().getDeduccion()) {
                                // Crear la nueva deduccion
                                Tpercepcionesdeducciones deduc = new Tpercepcionesdeducciones();
                                deduc.setIdNomina(nom11);
                                deduc.setIsDeduccion(true);
                                deduc.setTipo(deduccion.getTipoDeduccion() + "");
                                deduc.setClave(deduccion.getClave());
                                deduc.setConcepto(deduccion.getConcepto());
                                deduc.setImporteExento(deduccion.getImporteExento() == null ? 0.00
                                        : deduccion.getImporteExento().doubleValue());
                                deduc.setImporteGravado(deduccion.getImporteGravado() == null ? 0.00
                                        : deduccion.getImporteGravado().doubleValue());
                                // The amount is exempt plus taxed, so 100 exempt and 50 taxed give
                                // 150.
                                deduc.setImporte(deduc.getImporteExento()+deduc.getImporteGravado());
                                nom11.getTpercepcionesdeduccionesList().add(deduc);
                            }
                        }
                    }
                    // percepciones
                    if (null != nomina11.getPercepciones()) {
                        nom11.setTotalPercepcionesExento(nomina11.getPercepciones().getTotalExento() == null ? 0.00
                                : nomina11.getPercepciones().getTotalExento().doubleValue());
                        nom11.setTotalPercepcionesGravado(nomina11.getPercepciones().getTotalGravado() == null ? 0.00
                                : nomina11.getPercepciones().getTotalGravado().doubleValue());
                        // llenado de todas las percepciones
                        if (!nomina11.getPercepciones().getPercepcion().isEmpty()) {
                            // reviso si ya esta el set creado
                            if (nom11.getTpercepcionesdeduccionesList() == null) {
                                // crea el set vacio
                                nom11.setTpercepcionesdeduccionesList(new HashSet<>());
                            }
                            for (com.c2k.nomina11.Nomina.Percepciones.Percepcion percepcionXml : nomina11.getPercepciones().getPercepcion()) {
                                // Crear la nueva percepcion
                                Tpercepcionesdeducciones percep = new Tpercepcionesdeducciones();
                                percep.setIdNomina(nom11);
                                percep.setIsDeduccion(false);
                                percep.setTipo(percepcionXml.getTipoPercepcion() + "");
                                percep.setImporteExento(percepcionXml.getImporteExento() == null ? 0.00
                                        : percepcionXml.getImporteExento().doubleValue());
                                percep.setImporteGravado(percepcionXml.getImporteGravado() == null ? 0.00
                                        : percepcionXml.getImporteGravado().doubleValue());
                                percep.setImporte(percep.getImporteExento() + percep.getImporteGravado());
                                percep.setConcepto(percepcionXml.getConcepto());
                                percep.setClave(percepcionXml.getClave());
                                nom11.getTpercepcionesdeduccionesList().add(percep);
                            }
                        }
                    } // if(nomina11.getPercepciones()!=null)
                    // Incapacidades, se guardan como deduccion
                    if (null != nomina11.getIncapacidades()) { // incapacidades
                        // Disabilities are stored as deduction rows, with the days and the
                        // discount as the amount.
                        if (!nomina11.getIncapacidades().getIncapacidad().isEmpty()) {
                            if (nom11.getTpercepcionesdeduccionesList() == null) {
                                // crea el set vacio
                                nom11.setTpercepcionesdeduccionesList(new HashSet<>());
                            }
                            // el importe de la incapacidad es el descuento
                            for (com.c2k.nomina11.Nomina.Incapacidades.Incapacidad inc : nomina11.getIncapacidades()
                                    .getIncapacidad()) {
                                // Crear la nueva deduccion
                                Tpercepcionesdeducciones incapacidades = new Tpercepcionesdeducciones();
                                incapacidades.setIdNomina(nom11);
                                incapacidades.setDias(
                                        inc.getDiasIncapacidad() == null ? 0 : inc.getDiasIncapacidad().intValue());
                                incapacidades.setTipo(inc.getTipoIncapacidad() + "");
                                incapacidades.setImporte(inc.getDescuento() == null ? 0.00
                                        : inc.getDescuento().doubleValue());
                                incapacidades.setIsDeduccion(true);
                                nom11.getTpercepcionesdeduccionesList().add(incapacidades);
                            }
                        }
                    } // incapacidad!=null
                    // horas extras
                    if (null != nomina11.getHorasExtras()) {
                        // Overtime entries count as perceptions, with days, hours and the amount
                        // paid.
                        if (!nomina11.getHorasExtras().getHorasExtra().isEmpty()) {
                            if (nom11.getTpercepcionesdeduccionesList() == null) {
                                // crea el set vacio
                                nom11.setTpercepcionesdeduccionesList(new HashSet<>());
                            }
                            for (com.c2k.nomina11.Nomina.HorasExtras.HorasExtra he : nomina11.getHorasExtras().getHorasExtra()) {
                                Tpercepcionesdeducciones horasExtras = new Tpercepcionesdeducciones();
                                horasExtras.setIdNomina(nom11);
                                horasExtras.setDias(he.getDias());
                                horasExtras.setTipo(he.getTipoHoras());
                                horasExtras.setImporte(he.getImportePagado() == null ? 0.00
                                        : he.getImportePagado().doubleValue());
                                horasExtras.setHoras(he.getHorasExtra());
                                horasExtras.setIsDeduccion(false);
                                nom11.getTpercepcionesdeduccionesList().add(horasExtras);
                            }
                        }
                    }
                    // Setting Tnomina replaces any earlier payroll on the comprobante.
                    comprobate.setTnomina(nom11);

                } catch (Exception e1) {
                    // Any failure is printed and swallowed. The comprobante continues without this
                    // payroll, and the caller is not told.
                    e1.printStackTrace();
                }
            }
            // Payroll 1.2 fills the same target entities, but takes its totals from more fields
            // and the receiver data from the Receptor node.
            case "nomina12:Nomina" -> {                
                try {
                    //NOMINA version 1.2
                    context = JAXBContext.newInstance(Nomina.class);
                    Unmarshaller um = context.createUnmarshaller();
                    Nomina nomina12 = (Nomina) um.unmarshal(elemNSI);
                    Tnomina nom12 = new Tnomina();
                    nom12.setIdcomprobante(comprobate);
                    nom12.setVersion(nomina12.getVersion());
                    nom12.setTotalDeducciones(nomina12.getTotalDeducciones() == null ? 0.00 : nomina12.getTotalDeducciones().doubleValue());
                    // Deduction subtotals come from the node when it exists and are zero
                    // otherwise.
                    if (nomina12.getDeducciones() != null) {
                        nom12.setTotalImpuestosreten(nomina12.getDeducciones().getTotalImpuestosRetenidos() == null ? 0.00
                                : nomina12.getDeducciones().getTotalImpuestosRetenidos().doubleValue());
                        nom12.setTotalOtrasdeducciones(nomina12.getDeducciones().getTotalOtrasDeducciones() == null ? 0.00
                                : nomina12.getDeducciones().getTotalOtrasDeducciones().doubleValue());
                    } else {
                        nom12.setTotalImpuestosreten(0.00);
                        nom12.setTotalOtrasdeducciones(0.00);
                    }
                    // Employer data is copied only when the payroll emitter node exists.
                    if (nomina12.getEmisor() != null) {
                        nom12.setEmisorCurp(nomina12.getEmisor().getCurp());
                        nom12.setEmisorRegpatronal(nomina12.getEmisor().getRegistroPatronal());
                        nom12.setEmisorRfcpatronorigen(nomina12.getEmisor().getRfcPatronOrigen());
                    }
                    nom12.setFechaFinalPago(new Date((nomina12.getFechaFinalPago() == null ? new Date().getTime()
                            : nomina12.getFechaFinalPago().toGregorianCalendar().getTime().getTime())));
                    nom12.setFechapago(new Date((nomina12.getFechaPago() == null ? new Date().getTime()
                            : nomina12.getFechaPago().toGregorianCalendar().getTime().getTime())));
                    nom12.setFechaInicialPago(
                            new Date((nomina12.getFechaInicialPago() == null ? new Date().getTime()
                                    : nomina12.getFechaInicialPago().toGregorianCalendar().getTime().getTime())));
                    // The payroll type is stored as the first character of its enum value.
                    nom12.setTiponomina(nomina12.getTipoNomina().value().charAt(0));
                    nom12.setNumDiasPagados(nomina12.getNumDiasPagados() == null ? 0.00
                            : nomina12.getNumDiasPagados().doubleValue());
                    nom12.setTotalOtrosPagos(nomina12.getTotalOtrosPagos() == null ? 0.00
                            : nomina12.getTotalOtrosPagos().doubleValue());
                    nom12.setTotalPercepciones(nomina12.getTotalPercepciones() == null ? 0.00
                            : nomina12.getTotalPercepciones().doubleValue());
                    if (nomina12.getPercepciones() != null) {
                        nom12.setTotalPercepcionesExento(nomina12.getPercepciones().getTotalExento() == null ? 0.00
                                : nomina12.getPercepciones().getTotalExento().doubleValue());
                        nom12.setTotalPercepcionesGravado(nomina12.getPercepciones().getTotalGravado() == null ? 0.00
                                : nomina12.getPercepciones().getTotalGravado().doubleValue());
                        nom12.setTotalJubilacionPencionRetiro(
                                nomina12.getPercepciones().getTotalJubilacionPensionRetiro() == null ? 0.00
                                        : nomina12.getPercepciones().getTotalJubilacionPensionRetiro().doubleValue());
                        nom12.setTotalSeparacionIndemnizacion(
                                nomina12.getPercepciones().getTotalSeparacionIndemnizacion() == null ? 0.00
                                        : nomina12.getPercepciones().getTotalSeparacionIndemnizacion().doubleValue());
                        nom12.setTotalSueldos(nomina12.getPercepciones().getTotalSueldos() == null ? 0.00
                                : nomina12.getPercepciones().getTotalSueldos().doubleValue());
                    } else {
                        nom12.setTotalPercepcionesExento(0.00);
                        nom12.setTotalPercepcionesGravado(0.00);
                        nom12.setTotalJubilacionPencionRetiro(0.00);
                        nom12.setTotalSeparacionIndemnizacion(0.00);
                        nom12.setTotalSueldos(0.00);
                    }
                    // en version 1.2 no tenemos incapacidad dias incapacidad
                    nom12.setIncapacidadDiasincap(null);
                    // PRIMER PASO: deducciones
                    if (null != nomina12.getDeducciones()) {
                        // llenado de todas las deducciones
                        if (!nomina12.getDeducciones().getDeduccion().isEmpty()) {
                            if (nom12.getTpercepcionesdeduccionesList() == null) {
                                // crea el set vacio
                                nom12.setTpercepcionesdeduccionesList(new HashSet<>());
                            }
                            for (com.c2k.nomina12.Nomina.Deducciones.Deduccion deduccion : nomina12.getDeducciones().getDeduccion()) {
                                // Crear la nueva deduccion
                                Tpercepcionesdeducciones deduc = new Tpercepcionesdeducciones();
                                deduc.setIdNomina(nom12);
                                deduc.setIsDeduccion(true);
                                deduc.setClave(deduccion.getClave());
                                deduc.setConcepto(deduccion.getConcepto());
                                deduc.setImporte(deduccion.getImporte() == null ? 0.00 : deduccion.getImporte().doubleValue());
                                deduc.setTipo(deduccion.getTipoDeduccion());
                                nom12.getTpercepcionesdeduccionesList().add(deduc);
                            }
                        }
                    }
                    // SEGUNDO PASO: percepciones
                    if (null != nomina12.getPercepciones()) {
                        if (!nomina12.getPercepciones().getPercepcion().isEmpty()) {
                            // reviso si ya esta el set creado
                            if (nom12.getTpercepcionesdeduccionesList() == null) {
                                // crea el set vacio
                                nom12.setTpercepcionesdeduccionesList(new HashSet<>());
                            }
                            for (com.c2k.nomina12.Nomina.Percepciones.Percepcion percepcionXml : nomina12.getPercepciones()
                                    .getPercepcion()) {
                                // Crear la nueva percepcion
                                Tpercepcionesdeducciones percep = new Tpercepcionesdeducciones();
                                percep.setIdNomina(nom12);
                                percep.setIsDeduccion(false);
                                percep.setConcepto(percepcionXml.getConcepto());
                                percep.setClave(percepcionXml.getClave());
                                percep.setTipo(percepcionXml.getTipoPercepcion());
                                percep.setImporteExento(percepcionXml.getImporteExento() == null ? 0.00
                                        : percepcionXml.getImporteExento().doubleValue());
                                percep.setImporteGravado(percepcionXml.getImporteGravado() == null ? 0.00
                                        : percepcionXml.getImporteGravado().doubleValue());
                                percep.setImporte(percep.getImporteExento() + percep.getImporteGravado());
                                // Horas extras de la percepcion
                                if (null == percepcionXml.getHorasExtra()) {
                                    // A perception without an overtime list is added and the loop
                                    // moves on. With a list, each overtime entry becomes its own
                                    // non-deduction row, and the perception is added after them.
                                    nom12.getTpercepcionesdeduccionesList().add(percep);
                                    continue;
                                } // si es nulo, simplemente se agrega la percepcion sin las horas extras
                                if (!percepcionXml.getHorasExtra().isEmpty()) {
                                    for (Nomina.Percepciones.Percepcion.HorasExtra he : percepcionXml.getHorasExtra()) {
                                        Tpercepcionesdeducciones horasExtras = new Tpercepcionesdeducciones();
                                        horasExtras.setIdNomina(nom12);
                                        horasExtras.setDias(he.getDias());
                                        horasExtras.setTipo(he.getTipoHoras());
                                        horasExtras.setImporte(he.getImportePagado() == null ? 0.00 : he.getImportePagado().doubleValue());
                                        horasExtras.setHoras(he.getHorasExtra());
                                        horasExtras.setIsDeduccion(false);
                                        nom12.getTpercepcionesdeduccionesList().add(horasExtras);
                                    }
                                }
                                nom12.getTpercepcionesdeduccionesList().add(percep);
                            }
                        }
                    } // if(nomina12.getPercepciones()!=null)
                    // TERCER PASO: otros pagos
                    if (null != nomina12.getOtrosPagos()) {
                        if (!nomina12.getOtrosPagos().getOtroPago().isEmpty()) {
                            if (nom12.getTpercepcionesdeduccionesList() == null) {
                                // crea el set vacio
                                nom12.setTpercepcionesdeduccionesList(new HashSet<>());
                            }
                            // Other payments are stored as non-deduction rows with their own type.
                            for (com.c2k.nomina12.Nomina.OtrosPagos.OtroPago otrPag : nomina12.getOtrosPagos().getOtroPago()) {
                                Tpercepcionesdeducciones otrosPag = new Tpercepcionesdeducciones();
                                otrosPag.setIdNomina(nom12);
                                otrosPag.setClave(otrPag.getClave());
                                otrosPag.setConcepto(otrPag.getConcepto());
                                otrosPag.setImporte(otrPag.getImporte() == null ? 0.00 : otrPag.getImporte().doubleValue());
                                otrosPag.setTipo(otrPag.getTipoOtroPago());
                                otrosPag.setIsDeduccion(false);
                                nom12.getTpercepcionesdeduccionesList().add(otrosPag);
                            }
                        }
                    } // if(nomina12.getOtrosPagos()!=null)
                    // CUARTO PASO: incapacidades, se guardan como deduccion
                    if (null != nomina12.getIncapacidades()) { // incapacidades
                        if (!nomina12.getIncapacidades().getIncapacidad().isEmpty()) {
                            if (nom12.getTpercepcionesdeduccionesList() == null) {
                                // crea el set vacio
                                nom12.setTpercepcionesdeduccionesList(new HashSet<>());
                            }
                            // Disabilities are deduction rows whose amount is the monetary amount,
                            // or zero when absent.
                            for (Nomina.Incapacidades.Incapacidad inc : nomina12.getIncapacidades().getIncapacidad()) {
                                // Crear la nueva deduccion
                                Tpercepcionesdeducciones incapacidades = new Tpercepcionesdeducciones();
                                incapacidades.setIdNomina(nom12);
                                incapacidades.setDias(inc.getDiasIncapacidad());
                                incapacidades.setTipo(inc.getTipoIncapacidad() + "");
                                incapacidades.setImporte(inc.getImporteMonetario() == null ? 0.00
                                        : inc.getImporteMonetario().doubleValue());
                                incapacidades.setIsDeduccion(true);
                                nom12.getTpercepcionesdeduccionesList().add(incapacidades);
                            }
                        }
                    } // incapacidad!=null

                    // Empezar a llenar los datos especiales del receptor para nomina
                    Treceptornomina idreceptornomina = comprobate.getIdreceptor().getIdreceptornomina();
                    // Same receiver payroll step as for 1.1, done here after the amounts. It reads
                    // the Receptor node, and a missing node throws NullPointerException, which the
                    // JAXB-only catch below does not handle.
                    if (idreceptornomina == null) {
                        idreceptornomina = new Treceptornomina();
                        idreceptornomina.setCurp(nomina12.getReceptor().getCurp());
                        idreceptornomina.setNumSs(nomina12.getReceptor().getNumSeguridadSocial());
                        idreceptornomina.setTiporegimen(nomina12.getReceptor().getTipoRegimen());
                        // se buscan por curp
                        Treceptornomina rNom = (Treceptornomina) tcserv.buscarEn(Treceptornomina.class, idreceptornomina.getCurp(), "curp", false);
                        if (rNom == null) {
                            tcserv.save(idreceptornomina);
                            comprobate.getIdreceptor().setIdreceptornomina(idreceptornomina);
                        } else {
                            comprobate.getIdreceptor().setIdreceptornomina(rNom);
                        }
                        // guardar de nuevo al receptor                        
                        tcserv.save(comprobate.getIdreceptor());
                    }
                    // Empezar a llenar los datos especiales del detalle del receptor para nomina
                    Treceptornominadetalle detalleSyroLor = comprobate.getReceptornominadetalle();
                    if (detalleSyroLor == null) {
                        detalleSyroLor = new Treceptornominadetalle();
                        detalleSyroLor.setAntiguedad(nomina12.getReceptor().getAntigüedad());
                        detalleSyroLor.setBanco(nomina12.getReceptor().getBanco());
                        detalleSyroLor.setClaveEntFed(nomina12.getReceptor().getClaveEntFed() == null ? "" : (nomina12.getReceptor().getClaveEntFed().value()));
                        detalleSyroLor.setCuentaBancaria(nomina12.getReceptor().getCuentaBancaria() == null ? "" : (nomina12.getReceptor().getCuentaBancaria().toString()));
                        detalleSyroLor.setDepartamento(nomina12.getReceptor().getDepartamento());
                        detalleSyroLor.setFechaIniRelLaboral(
                                new Date((nomina12.getReceptor().getFechaInicioRelLaboral() == null ? new Date().getTime() : nomina12
                                        .getReceptor().getFechaInicioRelLaboral().toGregorianCalendar().getTime().getTime())));
                        detalleSyroLor.setNumempleado(nomina12.getReceptor().getNumEmpleado());
                        detalleSyroLor.setPeriodicidadPago(nomina12.getReceptor().getPeriodicidadPago());
                        detalleSyroLor.setPuesto(nomina12.getReceptor().getPuesto());
                        detalleSyroLor.setRiesgopuesto(nomina12.getReceptor().getRiesgoPuesto());
                        detalleSyroLor.setSalarioBaseCotapor(nomina12.getReceptor().getSalarioBaseCotApor() == null ? 0.00
                                : nomina12.getReceptor().getSalarioBaseCotApor().doubleValue());
                        detalleSyroLor.setSalarioDiarioIntegrado(nomina12.getReceptor().getSalarioDiarioIntegrado() == null ? 0.00
                                : nomina12.getReceptor().getSalarioDiarioIntegrado().doubleValue());
                        detalleSyroLor.setSindicalizado(nomina12.getReceptor().getSindicalizado());
                        detalleSyroLor.setTipocontrato(nomina12.getReceptor().getTipoContrato());
                        detalleSyroLor.setTipojornada(nomina12.getReceptor().getTipoJornada());
                        comprobate.setReceptornominadetalle(detalleSyroLor);
                    }
                    comprobate.setTnomina(nom12);                    
                } catch (JAXBException e1) {
                    // Only JAXBException is caught in this branch. Any runtime failure propagates
                    // to the fill method and then to inflaCfdi.
                    e1.printStackTrace();
                }
            }
            // A payments 1.0 complement becomes one Tpagos, with one TdetallePagos per payment and
            // one TcfdiRelacionados per related document.
            case "pago10:Pagos" -> {                
                try {
                    context = JAXBContext.newInstance(Pagos.class);
                    Unmarshaller um = context.createUnmarshaller();
                    Pagos pago10s = (Pagos) um.unmarshal(elemNSI);

                    Tpagos tPag = new Tpagos();
                    tPag.setIdcomprobante(comprobate);
                    tPag.setVersion(pago10s.getVersion());
                    if (tPag.getTdetallePagosList() == null) {
                        tPag.setTdetallePagosList(new HashSet<>());
                    }
                    for (Pagos.Pago paguito : pago10s.getPago()) {
                        TdetallePagos dp = new TdetallePagos();
                        dp.setIdpago(tPag);
                        dp.setCadpago(paguito.getCadPago());
                        // The payment's certificate and seal are turned into text with new String,
                        // or blank when absent.
                        dp.setCertpago(paguito.getCertPago() == null ? "" : new String(paguito.getCertPago()));
                        dp.setCtabeneficiario(paguito.getCtaBeneficiario());
                        dp.setCtaordenante(paguito.getCtaOrdenante());
                        // The payment date and currency are read without a null check, so both
                        // must be present. A failure here lands in the broad catch below and
                        // leaves the comprobante without payments.
                        dp.setFechapago(
                                paguito.getFechaPago().toGregorianCalendar().getTime());
                        dp.setFormadepagop(paguito.getFormaDePagoP());
                        dp.setMonedap(paguito.getMonedaP().value());
                        dp.setMonto(paguito.getMonto() == null ? 0.00 : paguito.getMonto().doubleValue());
                        dp.setNombancoordext(paguito.getNomBancoOrdExt());
                        dp.setNumoperacion(paguito.getNumOperacion());
                        dp.setRfcemisorctaben(paguito.getRfcEmisorCtaBen());
                        dp.setRfcemisorctaord(paguito.getRfcEmisorCtaOrd());
                        dp.setSellopago(paguito.getSelloPago() == null ? "" : new String(paguito.getSelloPago()));
                        dp.setTipocadpago(paguito.getTipoCadPago());
                        // A missing payment exchange rate defaults to 1.
                        dp.setTipocambiop(paguito.getTipoCambioP() == null ? 1.00 : paguito.getTipoCambioP().doubleValue());

                        dp.setTcfdiRelacionadosList(new HashSet<>());

                        for (Pagos.Pago.DoctoRelacionado dr : paguito.getDoctoRelacionado()) {
                            // los datos son los siguientes:
                            // iddocumento,Serie,Folio,MonedaDR,TipoCambioDR,MetodoDePagoDR,NumParcialidad,ImpSaldoAnt,ImpPagado,ImpSaldoInsoluto
                            TcfdiRelacionados cr = new TcfdiRelacionados();

                            // Each related document points to the current comprobante and to its
                            // payment detail. The UUID comes from IdDocumento. Missing amounts
                            // default to zero, the installment to 0 and the exchange rate to 1.
                            cr.setIdcomprobante(comprobate);
                            cr.setDetallePago(dp);
                            cr.setFolio(dr.getFolio());
                            cr.setImppagado(dr.getImpPagado() == null ? 0.00 : dr.getImpPagado().doubleValue());
                            cr.setImpsaldoant(dr.getImpSaldoAnt() == null ? 0.00 : dr.getImpSaldoAnt().doubleValue());
                            cr.setImpsaldoinsoluto(
                                    dr.getImpSaldoInsoluto() == null ? 0.00 : dr.getImpSaldoInsoluto().doubleValue());
                            cr.setMetodopagodr(
                                    dr.getMetodoDePagoDR() == null ? "" : dr.getMetodoDePagoDR().value());
                            cr.setMonedadr(dr.getMonedaDR() == null ? "" : dr.getMonedaDR().value());
                            cr.setNumparcialidad(dr.getNumParcialidad() == null ? 0 : dr.getNumParcialidad().intValue());
                            cr.setSerie(dr.getSerie());
                            cr.setTipocambiodr(dr.getTipoCambioDR() == null ? 1.00 : dr.getTipoCambioDR().doubleValue());
                            cr.setUuid(dr.getIdDocumento());

                            dp.getTcfdiRelacionadosList().add(cr);
                        }

                        tPag.getTdetallePagosList().add(dp);
                    }

                    // The payments set always holds this single Tpagos and replaces any earlier
                    // one.
                    Set<Tpagos> pagos = new HashSet<>();
                    pagos.add(tPag);
                    comprobate.setTpagosList(pagos);

                } catch (Exception e1) {
                    // Any failure is printed and swallowed, as in the payroll 1.1 branch.
                    e1.printStackTrace();
                }
            }
            case "tfd:TimbreFiscalDigital" -> {                
                // The timbre binding is picked by the caller's tfdVersion, not by the node. The
                // 3.2 and retention 1.0 fills pass 0; the 3.3 and retention 2.0 fills pass 1.
                if(tfdVersion == 0){
                //TIMBRE FISCAL DIGITAL version 1.0
                try {
                    context = JAXBContext.newInstance(TimbreFiscalDigital.class);
                    Unmarshaller um = context.createUnmarshaller();
                    TimbreFiscalDigital tfd10 = (TimbreFiscalDigital) um.unmarshal(elemNSI);
                    //llenar los datos del timbre en el comprobante
                    comprobate.setUuid(tfd10.getUUID());
                    comprobate.setTfdVersion(tfd10.getVersion());
                    comprobate.setTfdNoCertificado(tfd10.getNoCertificadoSAT());
                    // UUID, version and certificate number are copied onto the comprobante itself.
                    // The stamp date defaults to now when missing.
                    comprobate.setTfdFecha(new Date( (tfd10.getFechaTimbrado() == null ? new Date().getTime()
                                : tfd10.getFechaTimbrado().toGregorianCalendar().getTime().getTime())));                        
                } catch (JAXBException e1) {
                    e1.printStackTrace();
                }}else{
                //TIMBRE FISCAL DIGITAL version 1.1
                try {
                    context = JAXBContext.newInstance(com.c2k.timbreDigital11.TimbreFiscalDigital.class);
                    Unmarshaller um = context.createUnmarshaller();
                    com.c2k.timbreDigital11.TimbreFiscalDigital tfd11 = (com.c2k.timbreDigital11.TimbreFiscalDigital) um.unmarshal(elemNSI);
                    //llenar los datos del timbre en el comprobante
                    comprobate.setUuid(tfd11.getUUID());
                    comprobate.setTfdVersion(tfd11.getVersion());
                    comprobate.setTfdNoCertificado(tfd11.getNoCertificadoSAT());
                    comprobate.setTfdFecha(
                            new Date(
                                    (tfd11.getFechaTimbrado() == null ? new Date().getTime() : tfd11
                                            .getFechaTimbrado().toGregorianCalendar().getTime().getTime())));                        
                } catch (JAXBException e1) {
                    e1.printStackTrace();                
                }}
            }
            default-> {
                // Any other complement is stored as a Tcomplemento with its raw XML and a template
                // rendering; its version stays blank.
                Tcomplemento comp = new Tcomplemento();
                // llenar los datos del complemento en DB
                // llenar el xml como tipo str
                comp.setIdcomprobante(comprobate);
                comp.setNombre(elemNSI.getNodeName());
                comp.setVersion("");                
                //el campo complemento serán los datos crudos del complemento
                //se transforman a cadena
                Node node = (Node) elemNSI;
                StringWriter writer = new StringWriter();
                try {
                    // A Transformer with no stylesheet copies the node unchanged into the writer,
                    // which yields its XML text.
                    Transformer transformer = TransformerFactory.newInstance().newTransformer();

                    transformer.transform(new DOMSource(node), new StreamResult(writer));
                    String xml = writer.toString();                    
                    // aqui adentro del llenado del complemento asignale el str sin transformar
                    comp.setComplementoXml(xml);

                    // USO DE PLANTILLAS
                    // las plantillas trabajan sobre el XML completo
                    Tplantillas plantilla = (Tplantillas) tcserv.buscarEn(Tplantillas.class, elemNSI.getNodeName(), "nombre", false);
                    // Templates are found by node name through tcserv and applied to the whole
                    // document, not just this node. Without a template, a fixed message is stored
                    // instead.
                    if (plantilla != null) {
                        // crear el objeto para transformaciones de plantilla
                        PlantillasTransformaciones trans = new PlantillasTransformaciones();
                        // The template path is a fixed relative folder joined with File.separator
                        // to the stored template path, so it resolves against the working
                        // directory.
                        String imp = trans.transformaXml(xmlCompleto,
                                "C2kTareas_lib" + File.separator + "ParseaComplementosAddendas" + File.separator + plantilla.getPathPlantilla());
                        comp.setComplementoParseado(imp);
                    } else {
                        comp.setComplementoParseado("Lo sentimos no se tiene la plantilla de generacion del complemento con nombre = " + elemNSI.getNodeName());
                    }
                    // AGREGAR EL COMPLEMENTO AL XML
                    if (comprobate.getTcomplementoList() == null) {
                        // The complement set is created on first use.
                        comprobate.setTcomplementoList(new HashSet<>());
                    }
                    comprobate.getTcomplementoList().add(comp);
                } catch (TransformerConfigurationException e) {                    
                    e.printStackTrace();
                } catch (TransformerFactoryConfigurationError e) {
                    e.printStackTrace();
                } catch (TransformerException e) {                    
                    e.printStackTrace();
                } catch (ExceptionPocoEsperada e) {
                    // A template failure skips the add, so this complement does not reach the list
                    // from this branch.
                    e.printStackTrace();
                }
            } // default
        } // switch        
        // procesarComplemento runs after every complement, whatever branch handled it.
        return procesarComplemento(xmlCompleto, comprobate);
    }

    /**
     * Rebuilds the comprobante's complement list from the full XML. It parses the string again and
     * takes the first cfdi:Complemento node, or, if there is none, the first
     * retenciones:Complemento node. It then creates one Tcomplemento per element child, with its
     * name, version and text form. The new set replaces any list already set, including entries
     * added by the default branch of llenarComplemento. It runs once per complement, so a document
     * with three complements is parsed three times, each time giving the same list.
     */
    private Tcomprobante procesarComplemento(String xmlCompleto, Tcomprobante comprobate)
    {
        try {
            XMLParser xparser = new XMLParser();
            Document xml = xparser.StringtoDOM(xmlCompleto);
            
            Set<Tcomplemento> listacomplementos = new HashSet<>();
            // getElementsByTagName matches the qualified name including its prefix and returns an
            // empty list rather than null when nothing matches. When both names exist, the cfdi
            // one wins.
            NodeList complementonode = xml.getElementsByTagName("cfdi:Complemento") != null && xml.getElementsByTagName("cfdi:Complemento").getLength() != 0 ?  xml.getElementsByTagName("cfdi:Complemento") : xml.getElementsByTagName("retenciones:Complemento");            
            
            if(complementonode != null)
            {
                Node complementoPadre = complementonode.item(0);
                NodeList complementos = complementoPadre.getChildNodes();
                if(complementos != null)
                {
                    // Only element children become entries, so whitespace text between complements
                    // is skipped.
                    for (int i = 0; i < complementos.getLength(); i++) {
                        Node n = complementos.item(i);
                        if(n.getNodeType() == Node.ELEMENT_NODE)
                        {
                            Element elemento = (Element) n;
                            // DOM getAttribute returns an empty string for a missing attribute.
                            // The upper-case name is tried first and the lower-case one only when
                            // that is empty, and the version ends up blank when neither exists.
                            String version = elemento.getAttribute("Version");
                            
                            if(version == null || version.isEmpty())
                                version = elemento.getAttribute("version");
                            
                            //Nodo completo del complemento
                            String nombre_complemento = elemento.getNodeName();
                            
                            version = version != null && !version.isEmpty() ? version : "";
                            
                            // The element's text form is stored as the parsed content, so every
                            // entry here, timbre and payroll included, carries its XML rather than
                            // a template rendering.
                            String complemento_parseado = xparser.nodeToString(elemento, false, true);
                            
                            Tcomplemento comple = new Tcomplemento();
                            comple.setIdcomprobante(comprobate);
                            comple.setNombre(nombre_complemento);
                            comple.setVersion(version);
                            comple.setComplementoParseado(complemento_parseado);
                            
                            listacomplementos.add(comple);
                        }
                    }
                    
                    comprobate.setTcomplementoList(listacomplementos);
                    
                    return comprobate;
                }
            }
            
        } catch (FilesException fe) {
            // A parse failure is printed and logged, and the comprobante comes back with its list
            // unchanged.
            fe.printStackTrace();            
            Bitacora.getUnicaInstancia().escribeError("[IdentificaXML] - procesarComplemento ->" +  fe.getMensaje());
        }
        
        return comprobate;
    }
    
    /**
     * Toma el nodo del elemento agregado que es complemento concepto y lo procesa, generando su parsing con plantillas y agregándolo correctamente al concepto
     *
     * @param partida procesamiento del complemento concepto.
     * @param elemNSI
     * @param xmlCompleto 
     */
    public void llenarComplementoConcepto(Tconceptos partida, ElementNSImpl elemNSI, String xmlCompleto) {
        // Stores a concept complement on the partida with its raw XML and a template rendering;
        // its version stays blank.
        Tcomplementoconcepto comp = new Tcomplementoconcepto();
        // llenar los datos del complemento en DB
        // llenar el xml como tipo str                        
        comp.setIdconcepto(partida);
        comp.setNombre(elemNSI.getNodeName());
        comp.setVersion("");
        // el compelementoXml es el xml completo del complemento
        Node node = (Node) elemNSI;
        StringWriter writer = new StringWriter();
        try {
            // Identity transformer as in llenarComplemento: the node is copied unchanged into the
            // writer.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();

            transformer.transform(new DOMSource(node), new StreamResult(writer));
            String xml = writer.toString();            
            // para complemento concepto
            comp.setComplementoConceptoXml(xml);

            // USO DE PLANTILLAS
            // las plantillas trabajan sobre el XML completo
            Tplantillas plantilla = (Tplantillas) tcserv.buscarEn(Tplantillas.class, elemNSI.getNodeName(), "nombre", false);
            // The template is found by node name and, as for comprobante complements, applied to
            // the whole document.
            if (plantilla != null) {
                PlantillasTransformaciones trans = new PlantillasTransformaciones();

                String imp = "";
                // Unlike the default branch of llenarComplemento, a template failure here is
                // recorded as an error message, and the entry is still added.
                try {
                    imp = trans.transformaXml(xmlCompleto, "C2kTareas_lib" + File.separator + "ParseaComplementosAddendas" + File.separator + plantilla.getPathPlantilla());
                    comp.setComplementoConceptoParseado(imp);
                } catch (ExceptionPocoEsperada e) {
                    comp.setComplementoConceptoParseado("Error al intentar aplicar la platilla: " + e.getMessage());
                    e.printStackTrace();
                }

            } else {
                comp.setComplementoConceptoParseado("Lo sentimos no se tiene la plantilla de generacion del complemento concepto con nombre= " + elemNSI.getNodeName());
            }
            // AGREGAR EL COMPLEMENTO CONCEPTO A LA PARTIDA
            if (partida.getTcomplementoconceptoList() == null) {
                partida.setTcomplementoconceptoList(new HashSet<>());
            }
            partida.getTcomplementoconceptoList().add(comp);

        } catch (TransformerConfigurationException e) {
            // Transformer failures are printed, and the entry is then not added to the partida.
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (TransformerException e) {            
            e.printStackTrace();
        }
    }

    /**
     * Toma el nodo del elemento agregado que es addenda y lo procesa, agregándolo correctamente al Tcomprobante
     *
     * @param comp32 procesamiento de la addenda.
     * @param elemNSI Nodo de la addenda.
     */
    public void llenarAddenda(Tcomprobante comp32, ElementNSImpl elemNSI) {
        // Stores an addenda node on the comprobante with its raw XML and either a template
        // rendering or a formatted copy.
        Taddenda comp = new Taddenda();
        // llenar los datos de la addenda en DB
        // llenar el xml como tipo str
        comp.setIdcomprobante(comp32);
        comp.setNombre(elemNSI.getNodeName());
        // el addendaXml es el xml completo de la addenda
        Node node = (Node) elemNSI;
        StringWriter writer = new StringWriter();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();

            transformer.transform(new DOMSource(node), new StreamResult(writer));
            String xml = writer.toString();                        
            comp.setAddendaXml(xml);

            // USO DE PLANTILLAS
            // las plantillas de addenda trabajan sobre el xml de la addenda
            Tplantillas plantilla = (Tplantillas) tcserv.buscarEn(Tplantillas.class, elemNSI.getNodeName(), "nombre", false);
            // Addenda templates run on the addenda's own XML, whereas complement templates run on
            // the whole document.
            if (plantilla != null) {
                // crear el objeto para transformaciones de plantilla
                PlantillasTransformaciones trans = new PlantillasTransformaciones();
                String imp = trans.transformaXml(xml, "C2kTareas_lib" + File.separator + "ParseaComplementosAddendas" + File.separator + plantilla.getPathPlantilla());
                comp.setAddendaParseada(imp);
            } else {
                // Without a template, the node's text form from XMLParser is stored as the parsed
                // version.
                comp.setAddendaParseada(new XMLParser().nodeToString(node, false, true));         
            }
                       
            // AGREGAR LA ADDENDA AL COMPROBANTE
            if (comp32.getTaddendaList() == null) {
                comp32.setTaddendaList(new HashSet<>());
            }
            comp32.getTaddendaList().add(comp);

        } catch (TransformerConfigurationException e) {            
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (TransformerException e) {            
            e.printStackTrace();
        } catch (ExceptionPocoEsperada e) {
            // A template or formatting failure is printed, and the addenda is not added.
            e.printStackTrace();
        }
    }

    /**
     * Maps a type word to its one-letter code after trimming and upper-casing, so " ingreso "
     * gives 'I'. The 3.2 fill and both retention fills rely on it. A null word throws
     * NullPointerException, and an unknown word throws Exception naming it.
     */
    public char tipoComprobante(String dato)
            throws Exception {
        char valor;
        dato = dato.trim().toUpperCase();

        if (dato.equals("INGRESO")) {
            valor = 'I';
        } else if (dato.equals("EGRESO")) {
            valor = 'E';
        } else if (dato.equals("TRASLADO")) {
            valor = 'T';
        } else if (dato.equals("RETENCION")) {
            valor = 'R';
        } else if (dato.equals("PAGO")) {
            valor = 'P';
        } else if (dato.equals("NOMINA")) {
            valor = 'N';
        } else {// no se pudo determinar el tipo de documento
            throw new Exception("No puedo identificar el tipo: " + dato);
        }
        return valor;
    }

    /**
     * Recorta el campo si es necesario a la cantidad de caracters pasada para
     * no tener problemas de guardado en la db
     *
     * @param valor
     * @param max
     * @return
     */
    public String recortarCampo(String valor, int max) {
        // Null and empty values are returned unchanged.
        if (valor != null && !valor.isEmpty()) {
            //primero limpio valor
            valor = valor.replaceAll("\r\n|\r|\n", "");
            // Line breaks are removed, not replaced, so "A\r\nB" becomes "AB"; the value is then
            // trimmed.
            valor = valor.trim();

            // Only values longer than max are cut, and the cut keeps max - 1 characters. With max
            // 13, a 15-character value comes back with 12 characters, while a 13-character value
            // is kept whole.
            if (valor.length() > max) {
                return valor.substring(0, max - 1);
            }
        }
        return valor;
    }

    /**
     * Convierte el String recibido a Double
     *
     * @param key : Llave a la que pertenece el valor.
     * @param valor : Valor a convertir en Double.
     * @return Double si se pudo convertir, null si no fue posible.
     */
    private Double validarDouble(String key, String valor) {
        try {
            // Returns the parsed number, so "1.5" gives 1.5. Null and non-numeric text are logged
            // with their key and give null, which the caller must treat as invalid.
            return Double.parseDouble(valor);
        } catch (NullPointerException | NumberFormatException e) {
            Bitacora.getUnicaInstancia().escribeError("NO SE PUDO CONVERTIR EL VALOR " + valor + " DE LA LLAVE " + key);
            Bitacora.getUnicaInstancia().escribeError("[IdentificaInflaXML] -> validarDouble >> " + e.toString());
        }
        return null;
    }

    /**
     * Registers persons for a retention 2.0 document. Unlike the 1.0 method, it requires a
     * non-empty miRFC. It works out the receiver, checks ownership ignoring case and sets the
     * emitted flag, all before opening any session. It also rethrows every failure after rolling
     * back. Existing persons are looked up through tcserv by rfc, and only new ones are saved on
     * this session.
     */
    public Tcomprobante registraPersonasBD_cfdiRet20(mx.gob.sat.esquemas.retencionpago._2.Retenciones cfdiRet, String miRFC, HibernateSF conexionempresa) throws ExceptionControlada {                                     
       // busca emisor y receptor, si no los encuentra los crea
        String rfcEmisor = cfdiRet.getEmisor().getRfcE().trim();
        // The emitter name is trimmed, so it must be present; a null name throws
        // NullPointerException before anything else happens.
        String nombreEmisor = cfdiRet.getEmisor().getNomDenRazSocE().trim();
        String rfcReceptor = "";
        String nombreReceptor = "";

        Session ses = null;
        Tcomprobante comp32 = new Tcomprobante();
        if (miRFC != null && !miRFC.isEmpty()) {
            // When both national and foreign receiver nodes exist, the foreign values, read next,
            // overwrite the national ones. With neither node, the receiver RFC and name stay
            // empty.
            if (cfdiRet.getReceptor().getNacional() != null) {
                rfcReceptor = recortarCampo(cfdiRet.getReceptor().getNacional().getRfcR().trim(), 13);
                nombreReceptor = recortarCampo(cfdiRet.getReceptor().getNacional().getNomDenRazSocR(), 200);
            }
            if (cfdiRet.getReceptor().getExtranjero() != null) {
                nombreReceptor = recortarCampo(cfdiRet.getReceptor().getExtranjero().getNomDenRazSocR().trim(), 200);
                
                // A foreign receiver without a tax id gets an identifier built from its name with
                // commas, dots and spaces removed, then cut by recortarCampo at 13, so "Foo, Bar."
                // becomes "FooBar".
                if (cfdiRet.getReceptor().getExtranjero().getNumRegIdTribR() != null) {
                    rfcReceptor = recortarCampo(cfdiRet.getReceptor().getExtranjero().getNumRegIdTribR().trim(), 13);
                } else {
                    //EXTRANJERO, SUSTITUIR COMA Y PUNTO
                    rfcReceptor = recortarCampo(nombreReceptor.replace(",", "").replace(".", "").replace(" ", ""), 13);
                }
            }
            
            // revisa que le pertenezca a este RFC      
            if (!miRFC.equalsIgnoreCase(rfcEmisor) && !miRFC.equalsIgnoreCase(rfcReceptor)) {
                // The comparison ignores case, so a lower-case miRFC still matches.
                throw new ExceptionControlada(0, "El documento no es de esta empresa, le pertenece a " + rfcEmisor + " o a " + rfcReceptor);
            }
            
            // define la bandera de tipo de comprobante
            if (miRFC.equalsIgnoreCase(rfcEmisor)) {
                // If miRFC matches both parties, the document counts as emitted.
                comp32.setEmitidoRecibido(true);
            } else {
                comp32.setEmitidoRecibido(false);
            }
        
            try {
                // A null connection throws NullPointerException here, which the catch below turns
                // into the same ExceptionControlada as a save failure.
                ses = conexionempresa.getSessionFactory().openSession();
                // starts a transaction
                ses.beginTransaction();
                // revisa receptor y emisor
                Tpersonas recep = (Tpersonas) tcserv.buscarStartWith(Tpersonas.class, rfcReceptor, "rfc", false);

                // A new receiver is saved with the identifier and name worked out above; an
                // existing one is used as found.
                if (recep == null) {
                    recep = new Tpersonas();
                    recep.setRfc(rfcReceptor);
                    recep.setNombre(nombreReceptor);
                    ses.save(recep);
                }
                comp32.setIdreceptor(recep); // agrega el id al comprobante
                
                // revisa el emisor, si no lo encuentra lo crea
                Tpersonas emisor = (Tpersonas) tcserv.buscarStartWith(Tpersonas.class, rfcEmisor, "rfc", false);
                if (emisor == null) {
                    emisor = new Tpersonas();
                    emisor.setRfc(rfcEmisor);
                    emisor.setNombre(nombreEmisor);
                    ses.save(emisor);
                }
                comp32.setIdemisor(emisor); // agregando el id al comprobante
                
                // si llego aqui no tiene errores entonces hacer el commit
                ses.getTransaction().commit();
            } catch (Exception e) {
                e.printStackTrace();
                Bitacora.getUnicaInstancia().escribeError("[registraPersonasBD_cfdiRet20] -> " + e.getStackTrace());

                // Every exception rolls back the transaction and is rethrown as
                // ExceptionControlada naming both identifiers, so no partial set of persons is
                // committed.
                if (ses != null) {
                    ses.getTransaction().rollback();
                }
                throw new ExceptionControlada(0, "Error al intentar guardar emisor o receptor: " + rfcEmisor + " o " + rfcReceptor);                
            } finally {
                // finaliza sesión
                if (ses != null) {
                    ses.close();
                }
            }
            // Reached only after a successful commit.
            return comp32; // comp cargado
        } //el RFC de la empresa no viene vacio
        else {
            // A null or empty company RFC is rejected before any receiver data is read.
            throw new ExceptionControlada(0, "Sin RFC de la empresa");
        }
    }
	
     /**
      * Fills a retention 2.0 record the same way as the 1.0 fill, reading the certificate and
      * certificate number from their 2.0 fields. Retained amounts are summed by three-digit codes,
      * and complements are sent with timbre version 1.
      */
     public Tcomprobante llenarCFDIret20(mx.gob.sat.esquemas.retencionpago._2.Retenciones cfdiRet, Tcomprobante comp32_R, String xmlCompleto) throws Exception {        
               
        comp32_R.setCertificado(cfdiRet.getCertificado().getBytes());
        comp32_R.setVersion(cfdiRet.getVersion());
        comp32_R.setCondicionesPago("");
        comp32_R.setDescargadoSat(false);
        comp32_R.setDescuento(0.00);
        comp32_R.setEstatus(true);
        comp32_R.setFecha(
                new Date(
                        (cfdiRet.getFechaExp() == null ? new Date().getTime()
                        : cfdiRet.getFechaExp().toGregorianCalendar().getTime().getTime())));
        Calendar fecha = Calendar.getInstance();
        fecha.setTime(comp32_R.getFecha());
        comp32_R.setAnno(fecha.get(Calendar.YEAR));
        comp32_R.setMes(fecha.get(Calendar.MONTH));
        comp32_R.setFechaCancelacion(null);
        comp32_R.setFechaRegDb(new Date());
        comp32_R.setFolio(cfdiRet.getFolioInt());
        comp32_R.setFormaPago("");
        comp32_R.setLugarExpedicion(""); // setear lugar de expedicion
        comp32_R.setMetodoPago("");
        comp32_R.setMoneda("MXN"); // setear moneda
        comp32_R.setMotivoDescuento("");
        comp32_R.setNoCertificado(cfdiRet.getNoCertificado());
        comp32_R.setNumCtaPago("");
        comp32_R.setSello(cfdiRet.getSello());
        comp32_R.setSerie("");
        comp32_R.setTipoCambio(1.0);
        comp32_R.setTipoComprobante(tipoComprobante("RETENCION"));
        comp32_R.setTotalImpTras(0.00);
        comp32_R.setTotalIeps(0.00);
        comp32_R.setTotalIsr(0.00);
        comp32_R.setTotalIvaRet(0.00); // setear iva retenido
        comp32_R.setTotalIvaTras(0.00);
        // As in the 1.0 fill, subtotal, total and retained total are set only when Totales exists.
        if (cfdiRet.getTotales() != null) { // sino viene vacio este nodo entonces podemos tomar datos de el
            comp32_R.setSubTotal(0.00); // forzar 0
            comp32_R.setTotal( // el total
                    cfdiRet.getTotales().getMontoTotOperacion() == null ? 0.00 : cfdiRet.getTotales().getMontoTotOperacion().doubleValue());
            // total de impuestos
            comp32_R.setTotalImpRet(
                    cfdiRet.getTotales().getMontoTotRet() == null ? 0.00 : cfdiRet.getTotales().getMontoTotRet().doubleValue());
            if (cfdiRet.getTotales().getImpRetenidos() != null) {
                // ciclar los ISR, IVA e IEPS retenidos y aplicar en comprobante
                for (mx.gob.sat.esquemas.retencionpago._2.Retenciones.Totales.ImpRetenidos impRetenidoXml : cfdiRet.getTotales().getImpRetenidos()) {
                    if (impRetenidoXml.getImpuestoRet() != null) {
                        // Codes "001", "002" and "003" are summed into ISR, retained IVA and IEPS,
                        // and other codes are ignored. Two "001" entries of 30 and 20 give an ISR
                        // of 50.
                        if (impRetenidoXml.getImpuestoRet().equals("001")) {
                            comp32_R.setTotalIsr(impRetenidoXml.getMontoRet()
                                    .add(new BigDecimal(comp32_R.getTotalIsr()==null?0.00:comp32_R.getTotalIsr().doubleValue()))
                                    .doubleValue());
                        }
                        if (impRetenidoXml.getImpuestoRet().equals("002")) {
                            comp32_R.setTotalIvaRet(impRetenidoXml.getMontoRet()
                                    .add(new BigDecimal(comp32_R.getTotalIvaRet()==null?0.00:comp32_R.getTotalIvaRet().doubleValue()))
                                    .doubleValue());
                        }
                        if (impRetenidoXml.getImpuestoRet().equals("003")) {
                            comp32_R.setTotalIeps(impRetenidoXml.getMontoRet()
                                    .add(new BigDecimal(comp32_R.getTotalIeps()==null?0.00:comp32_R.getTotalIeps().doubleValue()))
                                    .doubleValue());
                        }
                    }
                }
            }
        }
        if (cfdiRet.getAddenda() != null) {
            if (!cfdiRet.getAddenda().getAny().isEmpty()) {
                for (Object elemento : cfdiRet.getAddenda().getAny()) {
                    if (elemento != null) {
                        ElementNSImpl elemNSI = (ElementNSImpl) elemento;
                        if (elemNSI != null) {
                            // la funcion que sigue se encarga de llenar en el xml la addenda con todo su str para transformar si es el caso
                            llenarAddenda(comp32_R, elemNSI);
                        }
                    }
                }
            }
        } // if cfdiRet.getAddenda()!=null
        if (cfdiRet.getComplemento() != null) {
            if (!cfdiRet.getComplemento().getAny().isEmpty()) {
                for (Object elemento : cfdiRet.getComplemento().getAny()) {
                    if (elemento != null) {
                        ElementNSImpl elemNSI = (ElementNSImpl) elemento;
                        if (elemNSI != null) {                            
                            // Version 1 selects the timbre 1.1 binding for retention 2.0
                            // complements.
                            comp32_R = llenarComplemento(comp32_R, elemNSI, xmlCompleto, 1);
                        }
                    }
                }
            }
        }
        // Retention documents carry no receiver usage field, so it is stored blank.
        comp32_R.setUsoCfdiReceptor("");
        comp32_R.setVersion(cfdiRet.getVersion() == null ? "" : cfdiRet.getVersion());
        return comp32_R;
    }
}
