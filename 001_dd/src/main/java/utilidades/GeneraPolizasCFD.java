/*
 * Builds response objects for stored CFDI invoices. It loads Tcomprobante entities through a
 * caller-supplied Hibernate Session, by document reference, series or folio, batch filters or
 * user, and turns each into a PolizasCF2 header or a ComprobanteRS. A ComprobanteRS combines
 * database fields with values read from the invoice XML file on disk (names, regime, per-concept
 * taxes), from complement XML stored as text in Tcomplemento rows, and from further queries for
 * applications and payment-related documents. getComprobantesBy is the shared query switch the
 * lookup methods route through by operation number. Most failures are caught and logged through
 * Bitacora or printed, and callers get empty or partial results instead.
 */
package utilidades;

import com.c2k.pojos.comprobante.AplicacionesRS;
import com.c2k.pojos.comprobante.CTimbreFiscal;
import com.c2k.pojos.comprobante.ComplementoRS;
import com.c2k.pojos.comprobante.ComprobanteRS;
import com.c2k.pojos.comprobante.ComprobanteRelacionadoRS;
import com.c2k.pojos.comprobante.ConceptosRS;
import com.c2k.pojos.comprobante.DoctoRelacionadoRS;
import com.c2k.pojos.comprobante.GeneralRS;
import com.c2k.pojos.comprobante.ImpuestosRS;
import com.c2k.pojos.comprobante.InformacionGlobalRS;
import com.c2k.pojos.comprobante.PagoRS;
import com.c2k.pojos.comprobante.RetencionesRS;
import com.c2k.pojos.comprobante.TrasladadosRS;
import com.c2k.pojos.dd.CFLote;
import com.c2k.pojos.dd.DataSAS;
import com.c2k.pojos.dd.JsonRespuesta;
import com.c2k.utils.exceptions.FilesException;
import com.c2k.utils.files.XMLParser;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomplemento;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.Tconceptos;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.TimpuestosRetenidosDR;
import dd.local.jpa.emp.TimpuestosTrasladosDR;
import dd.local.jpa.emp.Tpagos;
import dd.local.jpa.emp.Tpersonas;
import dd.local.jpa.emp.Trelacionados;

import exceptiones.ExceptionDB;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Declares no fields, so every call depends only on its arguments, the Session and static helpers;
 * a fresh instance per use behaves the same as a shared one.
 */
public class GeneraPolizasCFD {

    /**
     * Resolves the reference to a document id with getIdDocumento, loads the invoices joined to
     * that document through operation 2, and converts each with MetodosGenerales.armarPolizasCF2.
     * An unknown reference yields "" as the id, which fails to parse inside getComprobantesBy;
     * that method catches the error and returns an empty list, so the result here is empty as
     * well.
     */
    public List<PolizasCF2> getPolizaByReferencia(Session ses, String referencia) {
        List<PolizasCF2> listaPol = new ArrayList();
        List<Tcomprobante> lista_tmp = new ArrayList();
        try {
            String id_documento = getIdDocumento(ses, referencia);
            Map<String, Object> VALORES = new HashMap();
            VALORES.put("POLIZA", id_documento);
            lista_tmp = getComprobantesBy(ses, VALORES, 2);
            MetodosGenerales gen = new MetodosGenerales();
            for (Tcomprobante c : lista_tmp) {
                PolizasCF2 encabezado = gen.armarPolizasCF2(c);
                listaPol.add(encabezado);
            }
        } catch (Exception ex) {
            // Replacing the list drops any headers added before the failure, so the caller
            // receives either every header or none.
            listaPol = new ArrayList();
            Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] - nextByFolioSerie - ERROR AL CONSULTAR LAS POLIZAS: " + ex.toString());
            // ExceptionDB keeps extra detail in getTrows that ex.toString does not include, so it
            // is written as a separate log entry.
            if (ex instanceof ExceptionDB) {
                Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] - nextByFolioSerie - ERROR DE EXCEPTIONDB:");
                Bitacora.getUnicaInstancia().escribeError(((ExceptionDB) ex).getTrows().toString());
            }
        }
        return listaPol;
    }

    /**
     * Follows the same flow through operation 1, where one value is compared against both columns.
     * For example, "A12" returns invoices whose series is "A12" and also invoices whose folio is
     * "A12".
     */
    public List<PolizasCF2> getPolizaByFolioSerie(Session ses, String folioserie) {
        List<PolizasCF2> listaPol = new ArrayList();
        List<Tcomprobante> lista_tmp = new ArrayList();
        try {
            Map<String, Object> VALORES = new HashMap();
            VALORES.put("SERIEFOLIO", folioserie);
            lista_tmp = getComprobantesBy(ses, VALORES, 1);
            MetodosGenerales gen = new MetodosGenerales();
            for (Tcomprobante c : lista_tmp) {
                PolizasCF2 encabezado = gen.armarPolizasCF2(c);
                listaPol.add(encabezado);
            }
        } catch (Exception ex) {
            listaPol = new ArrayList();
            Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] - nextByFolioSerie - ERROR AL CONSULTAR LAS POLIZAS: " + ex.toString());
            if (ex instanceof ExceptionDB) {
                Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] - nextByFolioSerie - ERROR DE EXCEPTIONDB:");
                Bitacora.getUnicaInstancia().escribeError(((ExceptionDB) ex).getTrows().toString());
            }
        }
        return listaPol;
    }

    /**
     * Resolves the RFC to every matching Tpersonas row, filters invoices with the lot criteria
     * through operation 3, and builds the response using the lot's DataSAS. Only
     * NullPointerException is caught here, and it leaves an empty JsonRespuesta. The
     * IllegalArgumentException thrown for an unknown RFC is not caught and reaches the caller.
     */
    public JsonRespuesta getComprobantesLote(Session ses, CFLote data, String rfc) {
        JsonRespuesta lres = new JsonRespuesta();
        Map<String, Object> VALORES = new HashMap();
        try {
            List<Tpersonas> rfcs = getPersonas(rfc, ses);
            // getPersonas returns an empty list when its query fails, so a failed lookup and an
            // unregistered RFC both end up in this branch.
            if (rfcs == null || rfcs.isEmpty()) {
                throw new IllegalArgumentException("La persona " + rfc + " no se encuentra registrada en la base de datos de DD.");
            }
            // The "PERSONAS" and "DATA" keys are the ones operation 3 reads. Storing them under
            // other names would leave both null there.
            VALORES.put("PERSONAS", rfcs);
            VALORES.put("DATA", data);
            List<Tcomprobante> tmp_comps = getComprobantesBy(ses, VALORES, 3);
            lres = genRespuesta(tmp_comps, ses, data.getSas());
        } catch (NullPointerException e) {
            Bitacora.getUnicaInstancia().escribeError("ERROR AL OBTENER LOS COMPROBANTES EN LOTE. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
        }
        return lres;
    }

    /**
     * Metodo para obtener los datos de un usuario.
     *
     * @param sas
     * @param ses
     * @param usuario
     * @return JsonRespuesta
     */
    public JsonRespuesta contabilidadJSON(DataSAS sas, Session ses, String usuario) {
        // The invoices come from operation 6 of SingletonCF2.datosArregloCF2, cast to a list. The
        // ses and sas arguments are used only when building the response, not for this lookup.
        List<Tcomprobante> user_comprobantes = (List<Tcomprobante>) SingletonCF2.getSingletonObject().datosArregloCF2(6, null, null, usuario);
        return genRespuesta(user_comprobantes, ses, sas);
    }

    /**
     * @param sas DataSAS
     * @param ses session
     * @param c entidad Tcomprobante
     * @param xml
     * @return ComprobanteRS
     */
    public ComprobanteRS genComprobanteRS(DataSAS sas, Session ses, Tcomprobante c, String xml) {
        // When xml is null, each helper below reads and parses the file from disk on its own. For
        // example, an invoice with three concepts and no stored regime is read six times: regime,
        // emitter, receiver, and once per concept. Passing the text in avoids those reads.
        ComprobanteRS r = new ComprobanteRS();
        // The regime stored on the emitter takes priority; the XML RegimenFiscal attribute is read
        // only when none is stored. A missing file raises IllegalArgumentException from
        // getXmlString, which these helpers do not catch. It propagates out of this method, and
        // genRespuesta then records the invoice under sinxml.
        String nombreRegimenFiscal = c.getIdemisor().getIdregimenFiscal() == null ? obtenerRegimenFiscalEmisor(sas, c, xml) : c.getIdemisor().getIdregimenFiscal().getNombre();
        String nombreEmisor = getNombreEmisor(sas, c, xml);
        String nombreReceptor = getNombreReceptor(sas, c, xml);
        // Amounts pass through doubleValue before BigDecimal.valueOf. A null amount, emitter or
        // receiver throws NullPointerException here, which genRespuesta also turns into a sinxml
        // entry. Both RFCs are trimmed before they are stored.
        GeneralRS defa = new GeneralRS(c.getVersion(), c.getSerie(), c.getFolio(), c.getFecha(), c.getFormaPago(), BigDecimal.valueOf(c.getSubTotal().doubleValue()), BigDecimal.valueOf(c.getDescuento().doubleValue()), c.getMoneda(), String.valueOf(c.getTipoCambio()), BigDecimal.valueOf(c.getTotal().doubleValue()), String.valueOf(c.getTipoComprobante()), c.getMetodoPago(), c.getUuid(), c.getIdemisor().getRfc().trim(), nombreEmisor, nombreRegimenFiscal, c.getUsoCfdiReceptor(), c.getExportacion(), c.getIdreceptor().getRfc().trim(), nombreReceptor, c.getFechaCancelacion());
        r.setGeneral(defa);
        // Global information is optional, and its year is passed on as text.
        if (c.getTinformacionglobal() != null) {
            InformacionGlobalRS infoglobal = new InformacionGlobalRS(c.getTinformacionglobal().getPeriodicidad(), c.getTinformacionglobal().getMeses(), String.valueOf(c.getTinformacionglobal().getAnio()));
            r.setInfoglobal(infoglobal);
        }
        if (c.getTconceptosList() != null && !c.getTconceptosList().isEmpty()) {
            List<ConceptosRS> conceptos = new ArrayList();
            for (Tconceptos conc : c.getTconceptosList()) {
                // Cantidad is converted through String.valueOf, so the BigDecimal is built from
                // the value's decimal text (2.5 gives "2.5"). The concept description comes from
                // the product name, not from the XML.
                ConceptosRS concepto = new ConceptosRS(new BigDecimal(String.valueOf(conc.getCantidad())), conc.getIdproducto().getNombre(), BigDecimal.valueOf(conc.getValorUnitario().doubleValue()), BigDecimal.valueOf(conc.getImporte().doubleValue()), BigDecimal.valueOf(conc.getDescuento().doubleValue()), conc.getClaveprodserv(), conc.getIdproducto().getCtaContable(), conc.getNoIdentificacion(), conc.getObjetoImp());
                // The concept's taxes are found by matching that product name against the
                // Descripcion attributes in the XML.
                ImpuestosRS impconcepto = obtenerImpuestosConcepto(sas, c, conc, xml);
                concepto.setImpuestos(impconcepto);
                conceptos.add(concepto);
            }
            r.setConceptos(conceptos);
        }
        // Complements are built only when stored rows exist. Aplicaciones and related invoices are
        // set on every response, possibly as empty lists.
        if (c.getTcomplementoList() != null && !c.getTcomplementoList().isEmpty()) {
            List<ComplementoRS> complementos = genComplementosRS(c, ses);
            r.setComplementos(complementos);
        }
        r.setAplicaciones(genAplicacionesRS(c, ses));
        r.setComprelacionados(genCompRelacionados(c.getTrelacionadosList()));
        
        // Adds the invoice-level tax summary in a fixed order: the overall transferred total under
        // "totaltras", then the IEPS and transferred IVA totals under the code strings paired with
        // them here. Retentions follow the same pattern with "totalret", ISR and retained IVA.
        // Consumers tell entries apart by the impuesto string, and "002" appears in both lists.
        List<TrasladadosRS> trasladoslist = new ArrayList();
        TrasladadosRS tras = new TrasladadosRS();
        tras.setImpuesto("totaltras");
        tras.setImporte(BigDecimal.valueOf(c.getTotalImpTras().doubleValue()));
        trasladoslist.add(tras);
        tras = new TrasladadosRS();
        tras.setImpuesto("003");
        tras.setImporte(BigDecimal.valueOf(c.getTotalIeps().doubleValue()));
        trasladoslist.add(tras);
        tras = new TrasladadosRS();
        tras.setImpuesto("002");
        tras.setImporte(BigDecimal.valueOf(c.getTotalIvaTras().doubleValue()));
        trasladoslist.add(tras);
        List<RetencionesRS> retencioneslist = new ArrayList();
        RetencionesRS ret = new RetencionesRS();
        ret.setImpuesto("totalret");
        ret.setImporte(BigDecimal.valueOf(c.getTotalImpRet().doubleValue()));
        retencioneslist.add(ret);
        ret = new RetencionesRS();
        ret.setImpuesto("001");
        ret.setImporte(BigDecimal.valueOf(c.getTotalIsr().doubleValue()));
        retencioneslist.add(ret);
        ret = new RetencionesRS();
        ret.setImpuesto("002");
        ret.setImporte(BigDecimal.valueOf(c.getTotalIvaRet().doubleValue()));
        retencioneslist.add(ret);
        ImpuestosRS imp = new ImpuestosRS(trasladoslist, retencioneslist);
        r.setImpuestos(imp);
        return r;
    }

    /**
     * Builds each invoice independently. An exception for one invoice only moves it to sinxml,
     * carrying just its string date and UUID, so the other invoices are still returned. For
     * example, three invoices where the second has no XML file give two comprobantes and one
     * sinxml entry. Null or empty input returns a fresh JsonRespuesta with neither list set.
     */
    public JsonRespuesta genRespuesta(List<Tcomprobante> comprobantes, Session ses, DataSAS sas) {
        JsonRespuesta res = new JsonRespuesta();
        List<ComprobanteRS> listaok = new ArrayList();
        List<ComprobanteRS> listasinxml = new ArrayList();
        if (comprobantes != null && !comprobantes.isEmpty()) {
            for (Tcomprobante c : comprobantes) {
                try {
                    // Passing null makes every helper load the XML from disk through getXmlString.
                    ComprobanteRS comp = genComprobanteRS(sas, ses, c, null);
                    listaok.add(comp);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Bitacora.getUnicaInstancia().escribeError("[GeneraPolizasCFD] - genRespuesta -> El comprobante no tiene XML o tiene algun problema con la informaci\u00f3n registrada en el sistema.");
                    ComprobanteRS comp = new ComprobanteRS();
                    GeneralRS general = new GeneralRS();
                    general.setFecha(c.getFechastring());
                    general.setUuid(c.getUuid());
                    comp.setGeneral(general);
                    listasinxml.add(comp);
                }
            }
            res.setComprobantes(listaok);
            res.setSinxml(listasinxml);
            return res;
        } else {
            return res;
        }
    }

    /**
     * Metodo para obtener los comprobantes relacionados de un comprobante.
     *
     * @param relacionados Set<Trelacionados>
     * @return List<ComprobanteRelacionadoRS>
     */
    private List<ComprobanteRelacionadoRS> genCompRelacionados(Set<Trelacionados> relacionados) {
        // Produces one entry per Trelacionados row, carrying its relation type and the UUIDs of
        // all its related invoices, in the iteration order of the Set. Null or empty input gives
        // an empty list, not null.
        List<ComprobanteRelacionadoRS> listacomps = new ArrayList();
        if (relacionados != null && !relacionados.isEmpty()) {
            for (Trelacionados rel : relacionados) {
                ComprobanteRelacionadoRS crel = new ComprobanteRelacionadoRS();
                crel.setTiporelacion(rel.getTipoRelacion());
                for (TcomprobantesRelacionados comprel : rel.getTcomprobantesRelacionadosList()) {
                    crel.getUuids().add(comprel.getUuid());
                }
                listacomps.add(crel);
            }
            return listacomps;
        } else {
            return listacomps;
        }
    }

    /**
     * @param sas DataSAS
     * @param comp Tcomprobante
     * @return String
     */
    private String obtenerRegimenFiscalEmisor(DataSAS sas, Tcomprobante comp, String xml) {
        // Returns "" when the document has no cfdi:Emisor element, when the attribute is absent
        // (DOM getAttribute gives ""), or when parsing raises FilesException. The tag lookup uses
        // the literal prefixed name, so the document must use the "cfdi" prefix.
        String regimenFiscal = "";
        String xmlstring = "";
        XMLParser parser = new XMLParser();
        try {
            if (xml == null) {
                xmlstring = getXmlString(sas, comp);
            } else {
                xmlstring = xml;
            }
            Document doc = parser.StringtoDOM(xmlstring);
            Element emisorNode = (Element) doc.getElementsByTagName("cfdi:Emisor").item(0);
            regimenFiscal = emisorNode == null ? "" : emisorNode.getAttribute("RegimenFiscal");
        } catch (FilesException fe) {
            fe.printStackTrace();
        }
        return regimenFiscal;
    }

    /**
     * Looks for the concept element under the first cfdi:Conceptos whose cleaned Descripcion
     * equals the product name, ignoring case. The first match wins, so two concepts with the same
     * description both receive the first one's taxes. When there is no Conceptos element or no
     * match, it returns an ImpuestosRS whose lists were never set.
     */
    private ImpuestosRS obtenerImpuestosConcepto(DataSAS sas, Tcomprobante comp, Tconceptos concepto, String xml) {
        ImpuestosRS impuestosrs = new ImpuestosRS();
        try {
            XMLParser parser = new XMLParser();
            String xmlstring = "";
            if (xml == null) {
                xmlstring = getXmlString(sas, comp);
            } else {
                xmlstring = xml;
            }
            Document doc = parser.StringtoDOM(xmlstring);
            Node conceptosnode = doc.getElementsByTagName("cfdi:Conceptos").item(0);
            if (conceptosnode == null) {
                return impuestosrs;
            }
            if (conceptosnode != null) {
                NodeList conceptos = conceptosnode.getChildNodes();
                for (int i = 0; i < conceptos.getLength(); i++) {
                    Node con = conceptos.item(i);
                    if (con.getNodeType() == Node.ELEMENT_NODE) {
                        Element el = (Element) con;
                        String descripcion = el.getAttribute("Descripcion");
                        // Line breaks are removed, not turned into spaces. "Servicio\nde" becomes
                        // "Serviciode", so a wrapped description matches only a product name
                        // written without that space.
                        descripcion = descripcion.replaceAll("\r\n|\r|\n", "");
                        descripcion = descripcion.trim();
                        if (descripcion.equalsIgnoreCase(concepto.getIdproducto().getNombre())) {
                            List<TrasladadosRS> imptraslados = new ArrayList();
                            List<RetencionesRS> impreten = new ArrayList();
                            Node impuestos = null;
                            // The concept's first child element, whatever its name, is treated as
                            // its tax block.
                            for (int k = 0; k < con.getChildNodes().getLength(); k++) {
                                if (con.getChildNodes().item(k).getNodeType() == Node.ELEMENT_NODE) {
                                    impuestos = con.getChildNodes().item(k);
                                    break;
                                }
                            }
                            if (impuestos != null) {
                                for (int j = 0; j < impuestos.getChildNodes().getLength(); j++) {
                                    Node impuesto = impuestos.getChildNodes().item(j);
                                    if (impuesto.getNodeType() == Node.ELEMENT_NODE) {
                                        // Upper-casing turns "cfdi:Traslados" into
                                        // "CFDI:TRASLADOS" for the switch. Group names other than
                                        // the two cases fall to default and are ignored.
                                        String nodename = impuesto.getNodeName() == null ? "" : impuesto.getNodeName().toUpperCase();
                                        for (int k = 0; k < impuesto.getChildNodes().getLength(); k++) {
                                            Node valorimpuesto = impuesto.getChildNodes().item(k);
                                            if (valorimpuesto.getNodeType() == Node.ELEMENT_NODE) {
                                                el = (Element) valorimpuesto;
                                                // Absent attributes become "", except Importe, which
                                                // becomes "0" so new BigDecimal receives valid text.
                                                // A non-numeric Importe throws
                                                // NumberFormatException, which is not caught here
                                                // and propagates to the caller.
                                                String base = el.getAttribute("Base") == null || el.getAttribute("Base").isEmpty() ? "" : el.getAttribute("Base").trim();
                                                String importe = el.getAttribute("Importe") == null || el.getAttribute("Importe").isEmpty() ? "0" : el.getAttribute("Importe").trim();
                                                String imp = el.getAttribute("Impuesto") == null || el.getAttribute("Impuesto").isEmpty() ? "" : el.getAttribute("Impuesto").trim();
                                                String tasa = el.getAttribute("TasaOCuota") == null || el.getAttribute("TasaOCuota").isEmpty() ? "" : el.getAttribute("TasaOCuota").trim();
                                                String factor = el.getAttribute("TipoFactor") == null || el.getAttribute("TipoFactor").isEmpty() ? "" : el.getAttribute("TipoFactor").trim();
                                                switch (nodename) {
                                                    case "CFDI:TRASLADOS":
                                                        TrasladadosRS t = new TrasladadosRS(base, imp, factor, tasa, new BigDecimal(importe));
                                                        imptraslados.add(t);
                                                        break;
                                                    case "CFDI:RETENCIONES":
                                                        RetencionesRS r = new RetencionesRS(base, imp, factor, tasa, new BigDecimal(importe));
                                                        impreten.add(r);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A matched concept gets both lists set, even when empty, and the
                            // search stops at this first match.
                            impuestosrs.setImptrasladados(imptraslados);
                            impuestosrs.setImpretenciones(impreten);
                            return impuestosrs;
                        }
                    }
                }
            }
        } catch (FilesException fe) {
            fe.printStackTrace();
        } catch (NullPointerException nll) {
            nll.printStackTrace();
        }
        return impuestosrs;
    }

    /**
     * The query binds the same parameter three times, so it returns applications where this
     * invoice is the income, egress or payment side. Each application becomes one AplicacionesRS,
     * with nulls replaced by "", a blank char or zero. An exception ends the whole loop and
     * returns the entries built so far.
     */
    private List<AplicacionesRS> genAplicacionesRS(Tcomprobante comprobante, Session ses) {
        List<AplicacionesRS> apls = new ArrayList();
        // Dates are formatted as day/month/four-digit year.
        DateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        try {
            String hql = "FROM Taplicaciones ta WHERE ta.idcfdiingreso = :cfdi OR ta.idcfdiegreso = :cfdi OR ta.idcfdipago = :cfdi";
            Query q = ses.createQuery(hql);
            q.setParameter("cfdi", comprobante);
            List<Taplicaciones> aplicaciones = (List<Taplicaciones>) q.list();
            if (aplicaciones != null && !aplicaciones.isEmpty()) {
                for (Taplicaciones app : aplicaciones) {
                    AplicacionesRS aplrs = new AplicacionesRS();
                    char tipotransaccion = app.getTipotransaccion() == null ? ' ' : app.getTipotransaccion();
                    String uuiddoc = app.getUuiddocumento() == null ? "" : app.getUuiddocumento();
                    String metodopago = app.getMetodopago() == null ? "" : app.getMetodopago();
                    String numcheque = app.getNumcheque() == null ? "" : app.getNumcheque();
                    // Uses the payment date and falls back to the auxiliary date. If both are
                    // null, the format call below throws, and the catch returns the partial list.
                    Date fechapago = app.getFechapago() == null ? app.getFechapagoaux() : app.getFechapago();
                    String formapago = app.getFormapagop() == null ? "" : app.getFormapagop();
                    String moneda = app.getMoneda() == null ? "" : app.getMoneda();
                    BigDecimal monto = app.getMonto() == null ? BigDecimal.ZERO : BigDecimal.valueOf(app.getMonto().doubleValue());
                    String rfccuentaord = app.getRfcemisorctaord() == null ? "" : app.getRfcemisorctaord();
                    String nombancoord = app.getNombancoordext() == null ? "" : app.getNombancoordext();
                    String cuentaord = app.getCuentaordenante() == null ? "" : app.getCuentaordenante();
                    String rfcemisorbene = app.getRfcemisorctaben() == null ? "" : app.getRfcemisorctaben();
                    String nombancbene = app.getNombancben() == null ? "" : app.getNombancben();
                    String cuentabene = app.getCuentabenef() == null ? "" : app.getCuentabenef();
                    // An estatus of 1 maps to "Vigente"; any other value maps to "Cancelado".
                    String estatus = app.getEstatus() == 1 ? "Vigente" : "Cancelado";
                    String docdirecto = app.getDirectoodocumento() == null ? "" : app.getDirectoodocumento();
                    aplrs.setTipotransaccion(tipotransaccion);
                    // The same date fills both fechaaplicacion and fechacontable.
                    aplrs.setFechaaplicacion(f.format(fechapago));
                    aplrs.setUuiddocumento(uuiddoc);
                    aplrs.setMetodopago(metodopago);
                    aplrs.setNumcheque(numcheque);
                    aplrs.setFechacontable(f.format(fechapago));
                    aplrs.setFormapago(formapago);
                    aplrs.setMoneda(moneda);
                    aplrs.setMonto(monto);
                    aplrs.setRfccuentaord(rfccuentaord);
                    aplrs.setNombancoord(nombancoord);
                    aplrs.setCuentaord(cuentaord);
                    aplrs.setRfcemisorbene(rfcemisorbene);
                    aplrs.setNombrebancbene(nombancbene);
                    aplrs.setCuentabenef(cuentabene);
                    aplrs.setEstatus(estatus);
                    aplrs.setDocumentodirecto(docdirecto);
                    // Each UUID is set only when that side of the application is linked, leaving
                    // the others at their defaults.
                    if (app.getIdcfdiingreso() != null) {
                        aplrs.setUuidingreso(app.getIdcfdiingreso().getUuid());
                    }
                    if (app.getIdcfdiegreso() != null) {
                        aplrs.setUuidegreso(app.getIdcfdiegreso().getUuid());
                    }
                    if (app.getIdcfdipago() != null) {
                        aplrs.setUuidpago(app.getIdcfdipago().getUuid());
                    }
                    apls.add(aplrs);
                }
                return apls;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("Error al generar las aplicaciones para la contabilidad. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
        }
        return apls;
    }

    /**
     * Parses each stored complement string and classifies it by the lower-cased name of the parsed
     * document's first child node. Names containing "timbrefiscaldigital" read the stamp from the
     * parsed document. Names containing "pagos" build payment data from the invoice's Tpagos
     * entities instead. Any other complement still adds an empty ComplementoRS. A parse error ends
     * the loop and returns the complements built so far.
     */
    private List<ComplementoRS> genComplementosRS(Tcomprobante comprobante, Session ses) {
        List<ComplementoRS> complementosrs = new ArrayList();
        XMLParser parser = new XMLParser();
        try {
            for (Tcomplemento c : comprobante.getTcomplementoList()) {
                Document doc = parser.StringtoDOM(c.getComplementoParseado());
                String scompl = doc.getFirstChild().getNodeName();
                ComplementoRS complrs = new ComplementoRS();
                if (scompl.toLowerCase().contains("timbrefiscaldigital")) {
                    complrs = obtenerComplementoTimbreFiscal(doc);
                } else if (scompl.toLowerCase().contains("pagos")) {
                    complrs = obtenerComplementosDePago(comprobante, ses);
                }
                complementosrs.add(complrs);
            }
            return complementosrs;
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("ERROR AL PARSEAR LOS COMPLEMENTOS DEL COMPROBANTE. DETALLE:");
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
        }
        return complementosrs;
    }

    /**
     * 
     * @param doc Document
     * @return ComplementoRS
     */
    private ComplementoRS obtenerComplementoTimbreFiscal(Document doc) {
        // Reads the stamp attributes from the document's first child, taken as an Element. A
        // failed date parse or cast is logged, and the ComplementoRS is returned without a timbre.
        ComplementoRS comp = new ComplementoRS();
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Element el = (Element) doc.getFirstChild();
            String fecha = el.getAttribute("FechaTimbrado");
            String uuid = el.getAttribute("UUID");
            // timbre 1.1: NoCertificadoSAT, SelloCFD, SelloSAT; timbre 1.0: noCertificadoSAT, selloCFD, selloSAT
            String nocert = el.hasAttribute("NoCertificadoSAT") ? el.getAttribute("NoCertificadoSAT") : el.getAttribute("noCertificadoSAT");
            String sellocfd = el.hasAttribute("SelloCFD") ? el.getAttribute("SelloCFD") : el.getAttribute("selloCFD");
            String sellosat = el.hasAttribute("SelloSAT") ? el.getAttribute("SelloSAT") : el.getAttribute("selloSAT");
            String version = el.getAttribute("Version");
            // DOM getAttribute returns "" for absent attributes, so these guards only normalise
            // null.
            fecha = fecha == null ? "" : fecha;
            uuid = uuid == null ? "" : uuid;
            nocert = nocert == null ? "" : nocert;
            sellocfd = sellocfd == null ? "" : sellocfd;
            sellosat = sellosat == null ? "" : sellosat;
            version = version == null ? "" : version;
            Date fechatimbrado = null;
            // The stamp date is parsed as yyyy-MM-dd'T'HH:mm:ss in the JVM's default time zone. An
            // empty attribute leaves the date null, and the same format object is handed to
            // CTimbreFiscal.
            if (!fecha.isEmpty()) {
                fechatimbrado = format.parse(fecha);
            }
            CTimbreFiscal timbre = new CTimbreFiscal(fechatimbrado, uuid, nocert, sellocfd, sellosat, version, format);
            comp.setTimbref(timbre);
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("ERROR AL OBTENER EL COMPLEMENTO DE TIMBRE FISCAL. DETALLE:");
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
        }
        return comp;
    }

    /**
     * 
     * @param tcomp Tcomprobante
     * @param ses Session
     * @return ComplementoRS
     */
    private ComplementoRS obtenerComplementosDePago(Tcomprobante tcomp, Session ses) {
        // Skips Tpagos rows without details and builds one PagoRS per detail, querying that
        // detail's related documents by id. When getTpagosList is null, it returns a ComplementoRS
        // with no pagos set.
        ComplementoRS comp = new ComplementoRS();
        try {
            if (tcomp.getTpagosList() != null) {
                for (Tpagos p : tcomp.getTpagosList()) {
                    if (p.getTdetallePagosList() == null || p.getTdetallePagosList().isEmpty()) {
                        continue;
                    }
                    List<PagoRS> listapagos = new ArrayList();
                    for (TdetallePagos det : p.getTdetallePagosList()) {
                        List<DoctoRelacionadoRS> relacionados = getDoctosRelacionadoRS(det.getIddetallePago(), ses);
                        // The monto value is converted with BigDecimal.valueOf, and the related
                        // documents are passed in the same constructor call.
                        PagoRS pagors = new PagoRS(det.getFechapago(), det.getFormadepagop(), det.getMonedap(), det.getTipocambiop(), BigDecimal.valueOf(det.getMonto()), det.getRfcemisorctaord(), det.getCtaordenante(), det.getCtabeneficiario(), relacionados, det.getRfcemisorctaben(), det.getNumoperacion(), det.getNombancoordext());
                        listapagos.add(pagors);
                    }
                    comp.setPagos(listapagos);
                }
                return comp;
            }
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("ERROR AL OBTENER LOS COMPLEMENTOS DE PAGO. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
        }
        return comp;
    }

    /**
     * Returns the id as text, or "" when nothing matches or the query fails. The query fails when
     * more than one document has the reference, because uniqueResult throws in that case.
     */
    private String getIdDocumento(Session ses, String referencia) {
        String id_documento = "";
        try {
            String hql = "SELECT td.iddocumento FROM Tdocumentos td WHERE td.referencia = :ref";
            Query q = ses.createQuery(hql);
            q.setParameter("ref", referencia);
            Object rs = q.uniqueResult();
            if (rs != null) {
                id_documento = String.valueOf(rs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[GeneraPolizaCFD] - getIdDocumento - Ocurrio un error al intentar obtener el id del documento con la referencia " + referencia + ". Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.toString());
        }
        return id_documento;
    }

    /**
     * Metodo para obtener los comprobantes segun la operacion indicada.
     *
     * @return
     */
    public List<Tcomprobante> getComprobantesBy(Session ses, Map<String, Object> VALORES, int operacion) {
        // Dispatches on operation: 1 uses "SERIEFOLIO", 2 "POLIZA", 3 "DATA" and "PERSONAS", 4
        // "UUID", 5 "ID". An operation outside 1 to 5 leaves q null, so the list call fails. That
        // failure, like any other here, is printed and the empty list is returned.
        List<Tcomprobante> lista_comps = new ArrayList();
        Object valor = null;
        String hql = "FROM Tcomprobante tc ";
        Query q = null;
        try {            
            switch (operacion) {
                case 1: // Serie o folio
                    // String.valueOf turns a missing value into the text "null", which is then
                    // compared as an ordinary string.
                    valor = String.valueOf(VALORES.get("SERIEFOLIO")); //serie o folio
                    hql += "WHERE tc.serie = :valor OR tc.folio = :valor";
                    q = ses.createQuery(hql);
                    q.setParameter("valor", valor);
                    break;
                case 2: // id poliza
                    valor = String.valueOf(VALORES.get("POLIZA")); //id poliza
                    // Selecting tc explicitly makes the joined query return Tcomprobante entities.
                    // Without it, Hibernate returns an array pairing each invoice with its
                    // document.
                    hql = "SELECT tc " + hql + "INNER JOIN tc.tdocumentosList as docs WHERE docs.iddocumento = :id";
                    q = ses.createQuery(hql);
                    // The id must parse as an integer. The "" that getIdDocumento returns for an
                    // unknown reference throws NumberFormatException, which yields the empty list.
                    q.setParameter("id", Integer.valueOf((String) valor));
                    break;
                case 3: // lotes [ rfcs, tipos, fechainicial, fechafinal ]
                    CFLote data = (CFLote) VALORES.get("DATA");
                    List<Tpersonas> personas = (List<Tpersonas>) VALORES.get("PERSONAS");
                    List<String> criterias = new ArrayList();
                    if (personas != null && !personas.isEmpty()) {
                        // Joins the person ids into a comma-separated list, so persons 4 and 9
                        // give "4,9" and the criterion "IDEMISOR IN (4,9)".
                        String idpersonas = String.valueOf(personas.get(0).getIdpersona());
                        for (int i = 1; i < personas.size(); i++) {
                            idpersonas += "," + String.valueOf(personas.get(i).getIdpersona());
                        }
                        // A blank direction adds no person filter, and so does any character other
                        // than 'E' or 'R'.
                        if (data.getEmitidorecibido() != ' ') {
                            switch (data.getEmitidorecibido()) {
                                case 'E':
                                    criterias.add("IDEMISOR IN (" + idpersonas + ")");
                                    break;
                                case 'R':
                                    criterias.add("IDRECEPTOR IN (" + idpersonas + ")");
                            }
                        }
                    }
                    // Two dates give an inclusive BETWEEN range. A single date filters on equality
                    // with that one date. The dates are formatted by formatoFechaparaFirebird and
                    // embedded as quoted literals.
                    if (data.getFechainicial() != null && data.getFechafinal() != null) {
                        criterias.add("FECHA BETWEEN '" + MetodosGenerales.formatoFechaparaFirebird(data.getFechainicial()) + "' AND '" + MetodosGenerales.formatoFechaparaFirebird(data.getFechafinal()) + "'");
                    } else if (data.getFechainicial() != null) {
                        criterias.add("FECHA = '" + MetodosGenerales.formatoFechaparaFirebird(data.getFechainicial()) + "'");
                    } else if (data.getFechafinal() != null) {
                        criterias.add("FECHA = '" + MetodosGenerales.formatoFechaparaFirebird(data.getFechafinal()) + "'");
                    }
                    // A blank tipocomprobante means any type.
                    if (data.getTipocomprobante() != ' ') {
                        criterias.add("tc.tipoComprobante = '" + data.getTipocomprobante() + "'");
                    }
                    // Criteria are combined with AND. With no criteria, the text ends in a bare
                    // WHERE, the query fails, and the empty list is returned.
                    hql += "WHERE " + String.join(" AND ", criterias);
                    q = ses.createQuery(hql);
                    break;
                case 4: // UUID
                    valor = String.valueOf(VALORES.get("UUID"));
                    hql += "WHERE tc.uuid = :valor";
                    q = ses.createQuery(hql);
                    q.setParameter("valor", valor);
                    break;
                case 5: // IDTCOMPROBANTE
                    // The cast requires an Integer under "ID"; any other type throws
                    // ClassCastException and gives the empty list.
                    valor = (Integer) VALORES.get("ID");
                    hql += "WHERE tc.idcomprobante = :valor";
                    q = ses.createQuery(hql);
                    q.setParameter("valor", valor);
                    break;
                default:
                    break;
            }
            lista_comps = (List<Tcomprobante>) q.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lista_comps;
    }

    /**
     * Metodo para obtener los doctos que fueron relacionados en un complemento
     * de pago.
     *
     * @param iddetalle id del detalle de pago.
     * @return lista de DoctoRelacionadoRS
     */
    private List<DoctoRelacionadoRS> getDoctosRelacionadoRS(int iddetalle, Session ses) {
        // Maps each related document of one payment detail, replacing nulls with "" or 0. It then
        // completes the original date and total from the income invoice, looked up by UUID. An
        // exception stops the loop and returns the documents mapped so far.
        List<DoctoRelacionadoRS> relacionados = new ArrayList();
        try {
            String hql = "FROM TcfdiRelacionados tcrel WHERE tcrel.detallepago.iddetallePago = :iddetalle";
            Query q = ses.createQuery(hql);
            q.setParameter("iddetalle", iddetalle);
            List<TcfdiRelacionados> crel = q.list();
            if (crel != null && !crel.isEmpty()) {
                for (TcfdiRelacionados rel : crel) {
                    String iddoc = rel.getUuid() == null ? "" : rel.getUuid();
                    String serie = rel.getSerie() == null ? "" : rel.getSerie();
                    String folio = rel.getFolio() == null ? "" : rel.getFolio();
                    String monedadr = rel.getMonedadr() == null ? "" : rel.getMonedadr();
                    String metodopagodr = rel.getMetodopagodr() == null ? "" : rel.getMetodopagodr();
                    String tipocambiodr = rel.getTipocambiodr() == null ? "" : String.valueOf(rel.getTipocambiodr());
                    int numparcialidad = rel.getNumparcialidad() == null ? 0 : rel.getNumparcialidad();
                    // Zero amounts map to BigDecimal.ZERO. Other values go through
                    // BigDecimal.valueOf, for which a stored 0.00 would give "0.0" with scale 1.
                    BigDecimal importesalant = rel.getImpsaldoant().doubleValue() == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(rel.getImpsaldoant().doubleValue());
                    BigDecimal importepagado = rel.getImppagado().doubleValue() == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(rel.getImppagado().doubleValue());
                    BigDecimal importesalins = rel.getImpsaldoinsoluto().doubleValue() == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(rel.getImpsaldoinsoluto().doubleValue());
                    DoctoRelacionadoRS docto = new DoctoRelacionadoRS();
                    docto.setIddocumento(iddoc);
                    docto.setSerie(serie);
                    docto.setFolio(folio);
                    docto.setMonedadr(monedadr);
                    docto.setMetodopagodr(metodopagodr);
                    docto.setTipocambiodr(tipocambiodr);
                    docto.setNumparcialidad(numparcialidad);
                    docto.setImportesaldoanterior(importesalant);
                    docto.setImportepagado(importepagado);
                    docto.setImportesaldoinsoluto(importesalins);
                    ImpuestosRS impuestosRs = procesarImpuestosDR(rel);
                    docto.setImpuestos(impuestosRs);
                    // This adds one query per related document. When no invoice has the UUID, the
                    // original date and total stay unset.
                    Tcomprobante compIngreso = buscarComprobantexUuid(iddoc, ses);
                    if (compIngreso != null) {
                        docto.setFechaoriginal(compIngreso.getFecha());
                        docto.setImporteoriginal(BigDecimal.valueOf(compIngreso.getTotal().doubleValue()));
                    }
                    relacionados.add(docto);
                }
                return relacionados;
            }
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("ERROR AL OBTENER LOS DOCUMENTOS RELACIONADOS. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
        }
        return relacionados;
    }

    /**
     * Starts and commits its own transaction only when none is active; otherwise it runs inside
     * the caller's transaction. It returns null when nothing matches or on any error, including
     * several invoices sharing the UUID. Only a transaction it started itself is rolled back.
     */
    private Tcomprobante buscarComprobantexUuid(String uuid, Session ses) {
        Tcomprobante comprobante = null;
        boolean propia = false;
        try {
            propia = !ses.getTransaction().isActive();
            if (propia) {
                ses.beginTransaction();
            }
            Criteria criteria = ses.createCriteria(Tcomprobante.class);
            criteria.add(Restrictions.eq("uuid", uuid));
            comprobante = (Tcomprobante) criteria.uniqueResult();
            if (propia) {
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            if (ses != null && propia) {
                ses.getTransaction().rollback();
            }
        }
        return comprobante;
    }

    /**
     * 
     * @param rel TcfdiRelacionados
     * @return ImpuestosRS
     */
    private ImpuestosRS procesarImpuestosDR(TcfdiRelacionados rel) {
        // Converts the retained and transferred tax rows of a related document into RS entries,
        // turning base and rate into text with String.valueOf. A list is set only when its source
        // set is non-empty.
        ImpuestosRS impuestosRS = new ImpuestosRS();
        if (rel.getTimpuestosRetenidosdrSet() != null && !rel.getTimpuestosRetenidosdrSet().isEmpty()) {
            List<RetencionesRS> retenciones = new ArrayList();
            for (TimpuestosRetenidosDR impuesto : rel.getTimpuestosRetenidosdrSet()) {
                RetencionesRS retencion = new RetencionesRS();
                retencion.setBase(String.valueOf(impuesto.getBasedr()));
                retencion.setImporte(BigDecimal.valueOf(impuesto.getImportedr()));
                retencion.setImpuesto(impuesto.getImpuestodr());
                retencion.setTasaocuota(String.valueOf(impuesto.getTasaocuotadr()));
                retencion.setTipofactor(impuesto.getTipofactordr());
                retenciones.add(retencion);
            }
            impuestosRS.setImpretenciones(retenciones);
        }
        if (rel.getTimpuestosTrasladosdrSet() != null && !rel.getTimpuestosTrasladosdrSet().isEmpty()) {
            List<TrasladadosRS> traslados = new ArrayList();
            for (TimpuestosTrasladosDR impuesto : rel.getTimpuestosTrasladosdrSet()) {
                TrasladadosRS traslado = new TrasladadosRS();
                traslado.setBase(String.valueOf(impuesto.getBasedr()));
                traslado.setImporte(BigDecimal.valueOf(impuesto.getImportedr()));
                traslado.setImpuesto(impuesto.getImpuestodr());
                traslado.setTasaocuota(String.valueOf(impuesto.getTasaocuotadr()));
                traslado.setTipofactor(impuesto.getTipofactordr());
                traslados.add(traslado);
            }
            impuestosRS.setImptrasladados(traslados);
            return impuestosRS;
        }
        return impuestosRS;
    }

    /**
     * 
     * @param docto DoctoRelacionadoRS
     * @param ses Session
     * @return DoctoRelacionadoRS
     */
    private DoctoRelacionadoRS getInfoComplementaria(DoctoRelacionadoRS docto, Session ses) {
        // Looks up the invoice by UUID through operation 4 and starts from its stored date and
        // total. It fills those from the XML file's Fecha and Total attributes only when the date
        // is null or the total's integer part is 0. For example, 0.75 truncates to 0 and is
        // replaced. Any exception is logged and the document is returned unchanged.
        try {
            Map<String, Object> VALORES = new HashMap();
            VALORES.put("UUID", docto.getIddocumento());
            List<Tcomprobante> comps = getComprobantesBy(ses, VALORES, 4);
            Tcomprobante ingreso = comps.isEmpty() ? null : comps.get(0);
            File xml = null;
            Date fechaoriginal = null;
            BigDecimal total = BigDecimal.valueOf(0);
            if (ingreso != null) {
                // The path combines the folder and file name from MetodosGenerales with ".xml",
                // the same scheme getXmlString uses.
                String pathxmlfile = MetodosGenerales.creaPathCarpetas(ingreso);
                pathxmlfile += File.separator + MetodosGenerales.creaNombreArchivo(ingreso) + ".xml";
                xml = new File(pathxmlfile);
                fechaoriginal = ingreso.getFecha();
                total = BigDecimal.valueOf(ingreso.getTotal().doubleValue());
            }
            if (xml != null && xml.exists()) {
                XMLParser parser = new XMLParser();
                Document doc = parser.XMLFiletoDOM(xml);
                Element comprobante = doc.getDocumentElement();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                fechaoriginal = fechaoriginal == null ? format.parse(comprobante.getAttribute("Fecha")) : fechaoriginal;
                total = total.intValue() == 0 ? new BigDecimal(comprobante.getAttribute("Total")) : total;
                List<TrasladadosRS> trasladados = new ArrayList();
                List<RetencionesRS> retenciones = new ArrayList();
                // The last cfdi:Impuestos element in document order is used. When the file has
                // none, item(-1) returns null, the next call throws, and the catch skips the final
                // setters.
                int sizeimpuestos = comprobante.getElementsByTagName("cfdi:Impuestos").getLength();
                Node nimpuestos = comprobante.getElementsByTagName("cfdi:Impuestos").item(sizeimpuestos - 1);
                NodeList impuestos = nimpuestos.getChildNodes();
                for (int i = 0; i < impuestos.getLength(); i++) {
                    Node t = impuestos.item(i);
                    NodeList tr = t.getChildNodes();
                    if (t.getNodeType() == Node.ELEMENT_NODE) {
                        switch (t.getNodeName()) {
                            case "cfdi:Retenciones":
                                for (int j = 0; j < tr.getLength(); j++) {
                                    if (tr.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                        Element el = (Element) tr.item(j);
                                        // Retention entries carry only Importe and Impuesto.
                                        // Transfer entries below also carry Base, TipoFactor and
                                        // TasaOCuota.
                                        RetencionesRS ret = new RetencionesRS(new BigDecimal(el.getAttribute("Importe")), el.getAttribute("Impuesto"));
                                        retenciones.add(ret);
                                    }
                                }
                                break;
                            case "cfdi:Traslados":
                                for (int j = 0; j < tr.getLength(); j++) {
                                    if (tr.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                        Element el = (Element) tr.item(j);
                                        TrasladadosRS tra = new TrasladadosRS(el.getAttribute("Base"), el.getAttribute("Impuesto"), el.getAttribute("TipoFactor"), el.getAttribute("TasaOCuota"), new BigDecimal(el.getAttribute("Importe")));
                                        trasladados.add(tra);
                                    }
                                }
                                break;
                        }
                    }
                }
                ImpuestosRS imp = new ImpuestosRS(trasladados, retenciones);
                docto.setImpuestos(imp);
            }
            docto.setFechaoriginal(fechaoriginal);
            docto.setImporteoriginal(total);
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("ERROR al obtener la informacion complementaria. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
        }
        return docto;
    }

    /**
     * 
     * @param rfc Persona
     * @param ses
     * @return List<Tpersonas>
     */
    private List<Tpersonas> getPersonas(String rfc, Session ses) {
        // Uses the named query Tpersonas.findByRfc and returns every matching person. Several rows
        // may share one RFC, and all of their ids are used by operation 3. On failure it logs and
        // returns an empty list.
        List<Tpersonas> personas = new ArrayList();
        try {
            Query q = ses.getNamedQuery("Tpersonas.findByRfc");
            q.setParameter("rfc", rfc);
            personas = q.list();
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] - obtenerPersona - ERROR AL OBTENER LA PERSONA " + rfc);
            Bitacora.getUnicaInstancia().escribeError(e.toString());
        }
        return personas;
    }

    /**
     * 
     * @param sas DataSAS
     * @param comp Tcomprobante
     * @return String
     */
    private String getNombreEmisor(DataSAS sas, Tcomprobante comp, String xml) {
        // Returns the Nombre attribute of the first cfdi:Emisor, or "" when there is no element,
        // no attribute, or a FilesException. A missing file still propagates as
        // IllegalArgumentException.
        String nombre = "";
        String xmlstring = "";
        XMLParser parser = new XMLParser();
        try {
            if (xml == null) {
                xmlstring = getXmlString(sas, comp);
            } else {
                xmlstring = xml;
            }
            Document doc = parser.StringtoDOM(xmlstring);
            Element emisorNode = (Element) doc.getElementsByTagName("cfdi:Emisor").item(0);
            nombre = emisorNode == null ? "" : emisorNode.getAttribute("Nombre");
        } catch (FilesException fe) {
            fe.printStackTrace();
        }
        return nombre;
    }

    /**
     * 
     * @param sas DataSAS
     * @param comp Tcomprobante
     * @return String
     */
    private String getNombreReceptor(DataSAS sas, Tcomprobante comp, String xml) {
        // Mirrors getNombreEmisor for the first cfdi:Receptor element, with the same fallbacks and
        // the same propagation of a missing file.
        String nombre = "";
        String xmlstring = "";
        XMLParser parser = new XMLParser();
        try {
            if (xml == null) {
                xmlstring = getXmlString(sas, comp);
            } else {
                xmlstring = xml;
            }
            Document doc = parser.StringtoDOM(xmlstring);
            Element emisorNode = (Element) doc.getElementsByTagName("cfdi:Receptor").item(0);
            nombre = emisorNode == null ? "" : emisorNode.getAttribute("Nombre");
        } catch (FilesException fe) {
            fe.printStackTrace();
        }
        return nombre;
    }

    /**
     * 
     * @param sas DataSAS
     * @param comp Tcomprobante
     * @return String
     * @throws FilesException
     */
    private String getXmlString(DataSAS sas, Tcomprobante comp) throws FilesException {
        // Reads the invoice file as UTF-8 from the folder and name built by MetodosGenerales. A
        // missing file raises IllegalArgumentException, which is unchecked, so the FilesException
        // catches in the callers let it through.
        File xmlfile = null;
        XMLParser parser = new XMLParser();
        String path = MetodosGenerales.creaPathCarpetas(comp) + File.separatorChar + MetodosGenerales.creaNombreArchivo(comp) + ".xml";
        xmlfile = new File(path);
        if (xmlfile.exists()) {
            return parser.XMLFiletoString(xmlfile.getAbsolutePath(), StandardCharsets.UTF_8);
        } else {
            throw new IllegalArgumentException("El XML " + xmlfile.getAbsolutePath() + " no existe en el repositorio de DD");
        }
    }
}
