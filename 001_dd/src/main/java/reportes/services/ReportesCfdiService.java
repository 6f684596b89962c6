/*
 * Queries a company database through Hibernate Criteria for payment detail rows and comprobante
 * records, and supplies the fixed catalogs a CFDI report needs: relation-type labels and column
 * definitions. Both query methods open their own session from the HibernateSF given at
 * construction and start a transaction. They then add a restriction only for each filter that is
 * set, order newest first, collapse duplicate roots and close the session in finally. The payment
 * query reads its filters from a HashMap keyed by BOReporteCFDIS.FILTROS, while the comprobante
 * query reads a FiltroReporteCfdis object. Failures are caught and printed, so callers get an
 * empty list or null instead of an exception.
 */
package reportes.services;

import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Tpersonas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jsf.emp.model.ObjectComprobante;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

import reportes.utils.FiltroReporteCfdis;
import reportes.utils.METODO_PAGO;
import reportes.utils.TIPO_COMPROBANTE;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

public class ReportesCfdiService {
    /**
     * Source of sessions for every query in this class; when it is null both query methods skip
     * the database and only print a message.
     */
    private HibernateSF conexionempresa;

    public ReportesCfdiService(HibernateSF conexionempresa) {
        this.conexionempresa = conexionempresa;
    }

    /**
     * Returns payment detail rows whose parent payment belongs to a comprobante of type 'P',
     * narrowed by whichever filters parametros holds. Missing keys fall back to defaults:
     * EMITIDO_RECIBIDO becomes 3, meaning no filter, CLAVE_PROD_SERV becomes "", and the rest
     * become null. On a missing connection or any exception the result is an empty list, never
     * null.
     */
    public List<TdetallePagos> buscarComprobantesPago(HashMap<BOReporteCFDIS.FILTROS, Object> parametros){
        // Created before the try so every exit path returns a list; rows are added only after the
        // query has fully succeeded.
        List<TdetallePagos> comprobantes = new ArrayList<>();

        String msg = "[BOReporteCFDIS] - buscarComprobantesPago : ";

        Session ses = null;
        try {
            if (conexionempresa != null) {
                // A fresh session per call, closed in finally whatever happens; a rollback in the
                // catch block needs this reference, so it is kept outside the try.
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                // sacamos los campos
                Date fechaInicio = (Date) parametros.getOrDefault(BOReporteCFDIS.FILTROS.FECHAINICIO, null);
                Date fechaFin = (Date) parametros.getOrDefault(BOReporteCFDIS.FILTROS.FECHAFIN, null);
                // Casting Object to short unboxes through Short, so the map value must be a Short;
                // an Integer here throws ClassCastException, which the catch turns into an empty
                // result.
                short emitidorecibido = (short) parametros.getOrDefault(BOReporteCFDIS.FILTROS.EMITIDO_RECIBIDO, (short) 3);
                Character estatuscomprobante = (Character) parametros.getOrDefault(BOReporteCFDIS.FILTROS.ESTATUS, null);
                Tpersonas persona = (Tpersonas) parametros.getOrDefault(BOReporteCFDIS.FILTROS.PERSONA, null);
                String claveproductoserv = (String) parametros.getOrDefault(BOReporteCFDIS.FILTROS.CLAVE_PROD_SERV, "");
                // The caller's own list is used, not a copy; the relation filter below removes and
                // re-adds "00" in it, so its order can change after this call.
                List<String> relaciones = (List<String>) parametros.getOrDefault(BOReporteCFDIS.FILTROS.TIPO_RELACIONES, null);

                // The root entity is the payment detail; two inner joins reach the comprobante
                // through idpago and then pago.idcomprobante, and every later filter refers to
                // that comprobante by the alias "comp".
                Criteria criteria = ses.createCriteria(TdetallePagos.class);
                criteria.createAlias("idpago","pago", JoinType.INNER_JOIN);
                criteria.createAlias("pago.idcomprobante","comp",JoinType.INNER_JOIN);
                criteria.add(Restrictions.eq("comp.tipoComprobante",'P'));

                // agregamos filtros
                //filtro emitidoo recibido
                if(emitidorecibido != 3)
                {
                    // 3 means both directions and adds nothing; 1 matches emitidoRecibido true and
                    // any other value matches false, so both 0 and 2 select received comprobantes.
                    criteria.add(Restrictions.eq("comp.emitidoRecibido",(emitidorecibido == 1)));
                }

                //filtro fecha inicio y fecha final
                // aquí establecemos la hora de la fecha final para que lo suelte completamente
                Calendar cal = Calendar.getInstance();
                // Moves the end date to 23:59:59 of the same day so payments made later on that
                // last day still fall inside the range; milliseconds keep whatever the given date
                // had, and the default time zone applies.
                cal.setTime(fechaFin);
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                fechaFin = cal.getTime();

                // The range is applied only when the adjusted end is strictly after the start. A
                // start at midnight on the same day passes, because the end was pushed to
                // 23:59:59; a start after the end drops the date filter entirely.
                if(fechaFin.compareTo(fechaInicio) > 0)
                {
                    // Criteria between is inclusive at both ends.
                    criteria.add(Restrictions.between("fechapago",fechaInicio,fechaFin));
                }

                // filtro estatus
                switch (estatuscomprobante)
                {
                    // 'C' selects comprobantes with estatus false and 'V' those with estatus true;
                    // any other character adds no status filter.
                    case 'C':
                        criteria.add(Restrictions.eq("comp.estatus",false));
                        break;
                    case 'V':
                        criteria.add(Restrictions.eq("comp.estatus",true));
                        break;
                }

                //filtro proveedor cliente
                if(persona != null)
                {
                    // Which side the person is matched on depends on direction: 1 compares against
                    // the receptor and 0 against the emisor. For 3 or any other value the person
                    // filter is skipped even though a person was given.
                    if(emitidorecibido == 1)
                    {
                        criteria.createAlias("comp.idreceptor","receptor",JoinType.INNER_JOIN);
                        criteria.add(Restrictions.eq("receptor.idpersona",persona.getIdpersona()));
                    }
                    else if (emitidorecibido == 0)
                    {
                        criteria.createAlias("comp.idemisor","emisor",JoinType.INNER_JOIN);
                        criteria.add(Restrictions.eq("emisor.idpersona",persona.getIdpersona()));
                    }
                }

                //filtro claveprodserv
                if(claveproductoserv != null && !claveproductoserv.isEmpty())
                {
                    // Inner join on the concepts, so only payments whose comprobante has at least
                    // one matching concept survive; the join can repeat rows, which
                    // DISTINCT_ROOT_ENTITY later collapses.
                    criteria.createAlias("comp.tconceptosList","conceptos",JoinType.INNER_JOIN);
                    // An IN list with a single element behaves as an equality test on
                    // claveprodserv.
                    criteria.add(Restrictions.in("conceptos.claveprodserv",new Object[]{claveproductoserv}));
                }

                //filtro relaciones
                if (relaciones != null && !relaciones.isEmpty())
                {
                    // Left outer join so comprobantes with no relations stay in the joined rows;
                    // the isEmpty checks below depend on keeping them.
                    criteria.createAlias("comp.trelacionadosList","relacion", JoinType.LEFT_OUTER_JOIN);

                    // "00" stands for no relation. Three cases follow: ["00"] alone keeps only
                    // comprobantes with no relations; a list without "00", such as ["04"], keeps
                    // those with a relation of a listed type; a mix such as ["00","04"] keeps
                    // either kind.
                    if (relaciones.contains("00") && relaciones.size() == 1)
                    {
                        // Sin relación
                        criteria.add(Restrictions.isEmpty("comp.trelacionadosList"));
                    }
                    else if(!relaciones.contains("00") || relaciones.size() <= 1)
                    {
                        Object[] vargs = relaciones.toArray();
                        criteria.add(Restrictions.in("relacion.tipoRelacion", vargs));
                    }
                    else
                    {
                        // "00" is removed only so that it stays out of the IN list; toArray copies
                        // the remaining codes before "00" is put back at the end of the list.
                        relaciones.remove("00");
                        Object[] vargs = relaciones.toArray();

                        criteria.add(Restrictions.or(Restrictions.isEmpty("comp.trelacionadosList"),
                                Restrictions.in("relacion.tipoRelacion", vargs)));

                        relaciones.add("00");
                    }
                }

                // Newest payment date first; DISTINCT_ROOT_ENTITY then drops repeated detail rows
                // created by the concept and relation joins, keeping the first occurrence in that
                // order.
                criteria.addOrder(Order.desc("fechapago"));
                criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

                List<TdetallePagos> res = criteria.list();

                // The same count message goes to standard output and to the Bitacora singleton
                // log.
                System.out.println(
                        msg.concat(new StringBuilder(
                                "Comprobantes de pago encontrados -> ").append(res.size()).toString()));

                Bitacora.getUnicaInstancia().escribeLog(
                        msg.concat(new StringBuilder(
                                "Comprobantes de pago encontrados -> ").append(res.size()).toString()));

                comprobantes.addAll(res);
            } else {
                System.out.println(msg.concat("No hay conexcion con la BD"));
                Bitacora.getUnicaInstancia().escribeLog(msg.concat("No hay conexcion con la BD"));
            }

        } catch (Exception e) {
            // Exceptions are swallowed after printing; the open transaction is rolled back and the
            // method still returns the empty list.
            e.printStackTrace();

            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                // Runs on success, failure and the no-exception path alike, so no session outlives
                // the call.
                ses.close();
            }
        }

        return comprobantes;
    }

    /**
     * Returns comprobantes matching filtro. Type and emitidoRecibido are always restricted; every
     * other filter applies only when set. With no connection the result is null. After an
     * exception it is null unless the list was already fetched, for example when only the commit
     * failed.
     */
    public List<Tcomprobante> buscarComprobantes(FiltroReporteCfdis filtro) {
        List<Tcomprobante> comprobantes = null;
        Session ses = null;
        try {
            if (this.conexionempresa != null) {
                ses = this.conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                Criteria criteria = ses.createCriteria(Tcomprobante.class);

                // getTipoComprobante must not be null, and its getValue supplies the stored code
                // that is compared.
                criteria.add(Restrictions.eq("tipoComprobante", filtro.getTipoComprobante().getValue()));

                // Filtro de Fechas
                if (filtro.getFechaIniRep() != null && filtro.getFechaFinRep() != null && filtro.getFechaFinRep().compareTo(filtro.getFechaIniRep()) >= 0) {
                    // Only for payment comprobantes with busquedaxFechaPago set, the range is
                    // checked against payment detail dates through two inner joins, so a
                    // comprobante matches when any of its payment details falls in range.
                    // Otherwise the comprobante's own fecha is used.
                    if (filtro.isBusquedaxFechaPago() && filtro.getTipoComprobante().equals(TIPO_COMPROBANTE.PAGOS)) {
                        criteria.createAlias("tpagosList", "pagos");
                        criteria.createAlias("pagos.tdetallePagosList", "detallesPagos");
                        criteria.add(Restrictions.between("detallesPagos.fechapago", filtro.getFechaIniRep(),
                                filtro.getFechaFinRep()));
                    } else {
                        criteria.add(Restrictions.between("fecha", filtro.getFechaIniRep(), filtro.getFechaFinRep()));
                    }
                }

                // A null estatus means any status.
                if (filtro.getEstatus() != null) {
                    criteria.add(Restrictions.eq("estatus", filtro.getEstatus()));
                }

                // Always applied: this query has no option for both directions, unlike
                // buscarComprobantesPago.
                criteria.add(Restrictions.eq("emitidoRecibido", filtro.isEmitidoRecibido()));

                // AMBOS skips the filter; enum constants are singletons, so comparing by reference
                // selects the same constant as equals.
                if (filtro.getMetodoPago() != METODO_PAGO.AMBOS) {
                    criteria.add(Restrictions.eq("metodoPago", filtro.getMetodoPago().getValue()));
                }

                if (filtro.getFormaPago() != null && !filtro.getFormaPago().isEmpty()) {
                    // Matches any of the listed payment forms.
                    criteria.add(Restrictions.in("formaPago", filtro.getFormaPago().toArray()));
                }

                if (filtro.getPersona() != null) {
                    // When emitidoRecibido is true the person is matched as receptor, otherwise as
                    // emisor; the alias "persona" is shared by both paths so the restriction below
                    // is the same either way.
                    criteria.createAlias(filtro.isEmitidoRecibido() ? "idreceptor" : "idemisor", "persona");
                    criteria.add(Restrictions.eq("persona.idpersona", filtro.getPersona().getIdpersona()));
                }

                if (filtro.getClaveProductoServicio() != null && !filtro.getClaveProductoServicio().isEmpty()) {
                    // createAlias without a join type is an inner join, so comprobantes without
                    // concepts are excluded; the repeated rows it causes are collapsed by
                    // DISTINCT_ROOT_ENTITY.
                    criteria.createAlias("tconceptosList", "conceptos");
                    criteria.add(Restrictions.eq("conceptos.claveprodserv", filtro.getClaveProductoServicio()));
                }

                if (filtro.getTipoRelacion() != null && !filtro.getTipoRelacion().isEmpty()) {

                    // Same three cases as in buscarComprobantesPago. Here the "00"-only case
                    // creates no alias, the mixed case uses a left join so comprobantes without
                    // relations survive, and the codes-only case uses an inner join.
                    if (filtro.getTipoRelacion().contains("00") && filtro.getTipoRelacion().size() == 1) {
                        // Sin relación
                        criteria.add(Restrictions.isEmpty("trelacionadosList"));

                    } else if (filtro.getTipoRelacion().contains("00") && filtro.getTipoRelacion().size() > 1) {
                        // Temporarily mutates the filter's own list so "00" is kept out of the IN
                        // array; it is added back afterwards, ending up last in the list.
                        filtro.getTipoRelacion().remove("00");

                        criteria.createAlias("trelacionadosList", "relacion", JoinType.LEFT_OUTER_JOIN);

                        criteria.add(Restrictions.or(Restrictions.isEmpty("trelacionadosList"),
                                Restrictions.in("relacion.tipoRelacion", filtro.getTipoRelacion().toArray())));

                        filtro.getTipoRelacion().add("00");

                    } else {
                        // Inner join: comprobantes without any relation are dropped, which matches
                        // a list that lacks "00".
                        criteria.createAlias("trelacionadosList", "relacion");
                        criteria.add(Restrictions.in("relacion.tipoRelacion", filtro.getTipoRelacion().toArray()));
                    }
                }

                criteria.addOrder(Order.desc("fecha"));
                // Repeated comprobantes from the person, concept, payment or relation joins are
                // merged into one entry each, keeping the descending fecha order.
                criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
                comprobantes = criteria.list();
                // Commit closes the read-only transaction before the session is closed in finally.
                ses.getTransaction().commit();
            } else {
                System.out.println("No hay conexión con la base de datos de la empresa");
            }
        } catch (Exception e) {
            System.out.println("Problema al consultar los comprobantes para el reporte de cfdis ingreso");
            e.printStackTrace();
            // Returns early, but finally still closes the session; the value is whatever
            // comprobantes held when the exception was thrown.
            return comprobantes;

        } finally {
            if (ses != null) {
                ses.close();
            }
        }

        return comprobantes;
    }

    /**
     * Builds a new code-to-label map on each call. "00" is not a relation type but the marker both
     * query methods treat as no relation. Because it is a HashMap, iteration order does not follow
     * the order of the puts.
     */
    public HashMap<String, String> obtenerListaRelaciones() {
        HashMap<String, String> tiposRelaciones = new HashMap<>();

        tiposRelaciones.put("00", "Sin relación");

        tiposRelaciones.put("01", "01 - Nota de crédito de los documentos relacionados");
        tiposRelaciones.put("02", "02 - Nota de débito de los documentos relacionados");

        tiposRelaciones.put("03", "03 - Devolución de mercancía sobre facturas o traslados previos");
        tiposRelaciones.put("04", "04 - Sustitución de los CFDI previos");
        tiposRelaciones.put("05", "05 - Traslados de mercancias facturados previamente");
        tiposRelaciones.put("06", "06 - Factura generada por los traslados previos");

        tiposRelaciones.put("07", "07 - CFDI por aplicación de anticipo");

        tiposRelaciones.put("08", "08 - Factura generada por pagos en parcialidades");
        tiposRelaciones.put("09", "09 - Factura generada por pagos diferidos");

        return tiposRelaciones;
    }

    /**
     * Returns a new list of column definitions for the comprobante report, in the order they are
     * added. Each ObjectComprobante gets a header label, a path string and a format tag such as
     * "texto", "fecha", "moneda" or "numero". Every path here starts with the "Cfdi|" prefix
     * except the Total MXN entry, which has none.
     */
    public List<ObjectComprobante> ObtenerColumnasReporte()
    {
        List<ObjectComprobante> columnasReporte = new ArrayList<>();

        columnasReporte.add(new ObjectComprobante("Versión","Cfdi|getVersion","texto" ));
        columnasReporte.add(new ObjectComprobante("Serie","Cfdi|getSerie","texto" ));
        // Entries such as rfcPersona and nombrePersona, and the "[E]" entry further down, follow a
        // different pattern from the plain getter names.
        columnasReporte.add(new ObjectComprobante("RFC","Cfdi|rfcPersona","texto" ));
        columnasReporte.add(new ObjectComprobante("Nombre","Cfdi|nombrePersona","texto" ));
        columnasReporte.add(new ObjectComprobante("Folio","Cfdi|getFolio","texto" ));
        columnasReporte.add(new ObjectComprobante("Fecha","Cfdi|getFecha","fecha" ));
        columnasReporte.add(new ObjectComprobante("Régimen Fiscal","Cfdi|getRegimenFiscal","texto" ));
        // Dot-separated paths chain several member names, here going from the global information
        // object to a single field.
        columnasReporte.add(new ObjectComprobante("Periodicidad (Info Global)",
                "Cfdi|getTinformacionglobal.getPeriodicidad","texto" ));
        columnasReporte.add(new ObjectComprobante("Meses (Info Global)",
                "Cfdi|getTinformacionglobal.getMeses","texto" ));
        columnasReporte.add(new ObjectComprobante("Año (Info Global)",
                "Cfdi|getTinformacionglobal.getAnio","texto" ));
        columnasReporte.add(new ObjectComprobante("Sello","Cfdi|getSello","texto" ));
        columnasReporte.add(new ObjectComprobante("Forma de Pago","Cfdi|getFormaPago","texto" ));
        columnasReporte.add(new ObjectComprobante("No. certificado","Cfdi|getNoCertificado","texto" ));
        columnasReporte.add(new ObjectComprobante("Condiciones de pago","Cfdi|getCondicionesPago","texto" ));
        columnasReporte.add(new ObjectComprobante("Subtotal","Cfdi|getSubTotal","moneda" ));
        columnasReporte.add(new ObjectComprobante("Subtotal MXN","Cfdi|getSubTotalMxn","moneda" ));
        columnasReporte.add(new ObjectComprobante("Descuento","Cfdi|getDescuento","moneda" ));
        columnasReporte.add(new ObjectComprobante("Descuento MXN","Cfdi|getDescuentoMxn","moneda" ));
        columnasReporte.add(new ObjectComprobante("Motivo descuento","Cfdi|getMotivoDescuento","texto" ));
        columnasReporte.add(new ObjectComprobante("Tipo de cambio","Cfdi|getTipoCambio","texto" ));
        columnasReporte.add(new ObjectComprobante("Moneda","Cfdi|getMoneda","texto" ));
        columnasReporte.add(new ObjectComprobante("Total","Cfdi|getTotal","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total MXN","getTotalMxn","moneda" ));
        columnasReporte.add(new ObjectComprobante("Tipo comprobante","Cfdi|getTipoComprobante","texto" ));
        columnasReporte.add(new ObjectComprobante("Método de Pago","Cfdi|getMetodoPago","texto" ));
        columnasReporte.add(new ObjectComprobante("Lugar de expedición","Cfdi|getLugarExpedicion","texto" ));
        columnasReporte.add(new ObjectComprobante("No. cuenta de pago","Cfdi|getNumCtaPago","texto" ));
        columnasReporte.add(new ObjectComprobante("Uso CFDI receptor","Cfdi|getUsoCfdiReceptor","texto" ));
        columnasReporte.add(new ObjectComprobante("Emitido / Recibido","Cfdi|getEmitidoRecibido","boolean" ));
        columnasReporte.add(new ObjectComprobante("Estatus","Cfdi|getEstatus","boleano" ));
        columnasReporte.add(new ObjectComprobante("Fecha cancelación","Cfdi|getFechaCancelacion","fecha" ));
        columnasReporte.add(new ObjectComprobante("Total impuesto retenido","Cfdi|getTotalImpRet","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total impuesto trasladado",
                "Cfdi|getTotalImpTras","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total impuesto retenido MXN",
                "Cfdi|getTotalImpRetMxn","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total impuesto trasladado MXN",
                "Cfdi|getTotalImpTrasMxn","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total IVA retenido","Cfdi|getTotalIvaRet","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total IVA trasladado","Cfdi|getTotalIvaTras","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total IEPS","Cfdi|getTotalIeps","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total ISR","Cfdi|getTotalIsr","moneda" ));
        columnasReporte.add(new ObjectComprobante("Fecha Registro DB","Cfdi|getFechaRegDb","fecha" ));
        columnasReporte.add(new ObjectComprobante("Descargado SAT","Cfdi|getDescargadoSat","short" ));
        columnasReporte.add(new ObjectComprobante("Validado","Cfdi|getValidado","short" ));
        columnasReporte.add(new ObjectComprobante("UUID","Cfdi|getUuid","texto" ));
        columnasReporte.add(new ObjectComprobante("TFD No. Certificado","Cfdi|getTfdNoCertificado","texto" ));
        columnasReporte.add(new ObjectComprobante("TFD Fecha","Cfdi|getTfdFecha","fecha" ));
        columnasReporte.add(new ObjectComprobante("TFD Version","Cfdi|getTfdVersion","texto" ));
        columnasReporte.add(new ObjectComprobante("Año","Cfdi|getAnno","numero" ));
        columnasReporte.add(new ObjectComprobante("Mes","Cfdi|getMes","numero" ));
        columnasReporte.add(new ObjectComprobante("Clasificación comprobante","Cfdi|getClasificacionComprobante","char" ));
        columnasReporte.add(new ObjectComprobante("Comentarios","Cfdi|getComentario","texto" ));
        // These paths go through list-valued members, so one comprobante can yield several values
        // for the column.
        columnasReporte.add(new ObjectComprobante("Pólizas relacionadas","Cfdi|getTdocumentosList.getReferencia","texto" ));
        columnasReporte.add(new ObjectComprobante("Cfdis relacionados/Pólizas","Cfdi|[E]cfdipolizasrelacionadas","texto" ));
        columnasReporte.add(new ObjectComprobante("Tipo de relación","Cfdi|getTrelacionadosList.getTipoRelacion","texto" ));
        // From here on every column follows the concepts list; the tax columns go one level deeper
        // through each concept's tax list.
        columnasReporte.add(new ObjectComprobante("Producto/Servicio (Concepto)",
                "Cfdi|getTconceptosList.getIdproducto.getNombre","texto" ));
        columnasReporte.add(new ObjectComprobante("Claveprodserv (Concepto)",
                "Cfdi|getTconceptosList.getClaveprodserv","texto" ));
        columnasReporte.add(new ObjectComprobante("Cantidad (Concepto)",
                "Cfdi|getTconceptosList.getCantidad","numero" ));
        columnasReporte.add(new ObjectComprobante("Unidad (Concepto)",
                "Cfdi|getTconceptosList.getUnidad","texto" ));
        columnasReporte.add(new ObjectComprobante("Valor Unitario (Concepto)",
                "Cfdi|getTconceptosList.getValorUnitario","moneda" ));
        columnasReporte.add(new ObjectComprobante("Importe (Concepto)",
                "Cfdi|getTconceptosList.getImporte","moneda" ));
        columnasReporte.add(new ObjectComprobante("Descuento (Concepto)",
                "Cfdi|getTconceptosList.getDescuento","moneda" ));
        columnasReporte.add(new ObjectComprobante("Tipo Impuesto (Concepto)",
                "Cfdi|getTconceptosList.getImpuestosList.getRetenidotraslado","boleano" ));
        columnasReporte.add(new ObjectComprobante("Base (Concepto)",
                "Cfdi|getTconceptosList.getImpuestosList.getBase","moneda" ));
        columnasReporte.add(new ObjectComprobante("Impuesto (Concepto)",
                "Cfdi|getTconceptosList.getImpuestosList.getImpuesto","texto" ));
        columnasReporte.add(new ObjectComprobante("TipoFactor (Concepto)",
                "Cfdi|getTconceptosList.getImpuestosList.getTipofactor","texto" ));
        columnasReporte.add(new ObjectComprobante("TasaCuota (Concepto)",
                "Cfdi|getTconceptosList.getImpuestosList.getTasaocuota","texto" ));
        columnasReporte.add(new ObjectComprobante("Importe Impuesto (Concepto)",
                "Cfdi|getTconceptosList.getImpuestosList.getImporte","moneda" ));

        return columnasReporte;
    }

    /**
     * Returns a new ordered list of column definitions for the payments report. Paths use four
     * prefixes: "Cfdi|" for the comprobante, "TPagos|TotalesP|" for payment totals,
     * "TPagos|DetallePago|" for each payment detail and "DocRelacionadoPago|" for each related
     * document.
     */
    public List<ObjectComprobante> ObtenerColumnasReportePagos()
    {
        List<ObjectComprobante> columnasReporte = new ArrayList<>();

        columnasReporte.add(new ObjectComprobante("Fecha","Cfdi|getFecha","fecha" ));
        columnasReporte.add(new ObjectComprobante("RFC","Cfdi|rfcPersona","texto" ));
        columnasReporte.add(new ObjectComprobante("Nombre","Cfdi|nombrePersona","texto" ));
        columnasReporte.add(new ObjectComprobante("UUID","Cfdi|getUuid","texto" ));
        columnasReporte.add(new ObjectComprobante("Estatus","Cfdi|getEstatus","boleano" ));
        columnasReporte.add(new ObjectComprobante("Fecha cancelación","Cfdi|getFechaCancelacion","fecha" ));
        columnasReporte.add(new ObjectComprobante("Emitido / Recibido","Cfdi|getEmitidoRecibido","boolean" ));
        columnasReporte.add(new ObjectComprobante("Serie","Cfdi|getSerie","texto" ));
        columnasReporte.add(new ObjectComprobante("Folio","Cfdi|getFolio","texto" ));
        columnasReporte.add(new ObjectComprobante("Régimen Fiscal","Cfdi|getRegimenFiscal","texto" ));
        columnasReporte.add(new ObjectComprobante("Lugar de expedición","Cfdi|getLugarExpedicion","texto" ));
        columnasReporte.add(new ObjectComprobante("Uso CFDI receptor","Cfdi|getUsoCfdiReceptor","texto" ));
        columnasReporte.add(new ObjectComprobante("Periodicidad (Info Global)",
                "Cfdi|getTinformacionglobal.getPeriodicidad","texto" ));
        columnasReporte.add(new ObjectComprobante("Meses (Info Global)",
                "Cfdi|getTinformacionglobal.getMeses","texto" ));
        columnasReporte.add(new ObjectComprobante("Año (Info Global)",
                "Cfdi|getTinformacionglobal.getAnio","texto" ));
        columnasReporte.add(new ObjectComprobante("Descargado SAT","Cfdi|getDescargadoSat","short" ));
        columnasReporte.add(new ObjectComprobante("Comentarios","Cfdi|getComentario","texto" ));
        columnasReporte.add(new ObjectComprobante("Año","Cfdi|getAnno","numero" ));
        columnasReporte.add(new ObjectComprobante("Mes","Cfdi|getMes","numero" ));
        columnasReporte.add(new ObjectComprobante("Documentos Relacionados",
                "Cfdi|getTdocumentosList.getReferencia","texto" ));
        columnasReporte.add(new ObjectComprobante("Cfdis/Pólizas relacionadas",
                "Cfdi|[E]cfdipolizasrelacionadas","texto" ));
        columnasReporte.add(new ObjectComprobante("Tipo de relación",
                "Cfdi|getTrelacionadosList.getTipoRelacion","texto" ));
        // Payment total columns, which retained taxes and transferred taxes split by rate for
        // amount and base.
        columnasReporte.add(new ObjectComprobante("Total IVA RET P","TPagos|TotalesP|getTotalretIva","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total ISR RET P","TPagos|TotalesP|getTotalretIsr","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total IEPS RET P","TPagos|TotalesP|getTotalretIeps","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total IMP IVA16 TRAS P",
                "TPagos|TotalesP|getTotaltrasImpiva16","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total IMP IVA8 TRAS P",
                "TPagos|TotalesP|getTotaltrasImpiva8","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total IMP IVA0 TRAS P",
                "TPagos|TotalesP|getTotaltrasImpiva0","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total BASE IVA16 TRAS P",
                "TPagos|TotalesP|getTotaltrasBaseiva16","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total BASE IVA8 TRAS P",
                "TPagos|TotalesP|getTotaltrasBaseiva8","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total BASE IVA0 TRAS P",
                "TPagos|TotalesP|getTotaltrasBaseiva0","moneda" ));
        columnasReporte.add(new ObjectComprobante("Total BASE IVA EXT TRAS P",
                "TPagos|TotalesP|getTotaltrasBaseivaEx","moneda" ));
        // Per-payment-detail columns; the ones after TipoCadPago go through the retained and
        // transferred tax sets of each detail.
        columnasReporte.add(new ObjectComprobante("Fecha de Pago",
                "TPagos|DetallePago|getFechapago","texto" ));
        columnasReporte.add(new ObjectComprobante("Forma Pago",
                "TPagos|DetallePago|getFormadepagop","texto" ));
        columnasReporte.add(new ObjectComprobante("Moneda P",
                "TPagos|DetallePago|getMonedap","texto" ));
        columnasReporte.add(new ObjectComprobante("Tipo cambio",
                "TPagos|DetallePago|getTipocambiop","texto" ));
        columnasReporte.add(new ObjectComprobante("Monto Pagado",
                "TPagos|DetallePago|getMonto","moneda" ));
        columnasReporte.add(new ObjectComprobante("No. Operacion",
                "TPagos|DetallePago|getNumoperacion","texto" ));
        columnasReporte.add(new ObjectComprobante("RfcEmisorCtaOrd",
                "TPagos|DetallePago|getRfcemisorctaord","texto" ));
        columnasReporte.add(new ObjectComprobante("NomBancoOrdExt",
                "TPagos|DetallePago|getNombancoordext","texto" ));
        columnasReporte.add(new ObjectComprobante("CtaOrdenante",
                "TPagos|DetallePago|getCtaordenante","texto" ));
        columnasReporte.add(new ObjectComprobante("RfcEmisorCtaBen",
                "TPagos|DetallePago|getRfcemisorctaben","texto" ));
        columnasReporte.add(new ObjectComprobante("CtaBeneficiario",
                "TPagos|DetallePago|getCtabeneficiario","texto" ));
        columnasReporte.add(new ObjectComprobante("TipoCadPago",
                "TPagos|DetallePago|getTipocadpago","texto" ));
        columnasReporte.add(new ObjectComprobante("ImpuestoP Retenido",
                "TPagos|DetallePago|getTimpuestospRetenidosSet.getImpuestop","texto" ));
        columnasReporte.add(new ObjectComprobante("ImporteP Retenido",
                "TPagos|DetallePago|getTimpuestospRetenidosSet.getImportep","moneda" ));
        columnasReporte.add(new ObjectComprobante("BaseP Traslado",
                "TPagos|DetallePago|getTimpuestospTrasladosSet.getBasep","texto" ));
        columnasReporte.add(new ObjectComprobante("ImpuestoP Traslado",
                "TPagos|DetallePago|getTimpuestospTrasladosSet.getImpuestop","texto" ));
        columnasReporte.add(new ObjectComprobante("TipoFactorP Traslado",
                "TPagos|DetallePago|getTimpuestospTrasladosSet.getTipofactorp","texto" ));
        columnasReporte.add(new ObjectComprobante("TasaocuotaP Traslado",
                "TPagos|DetallePago|getTimpuestospTrasladosSet.getTasaocuotap","texto" ));
        columnasReporte.add(new ObjectComprobante("ImporteP Traslado",
                "TPagos|DetallePago|getTimpuestospTrasladosSet.getImportep","moneda" ));
        // Related-document columns, including their retained and transferred tax sets.
        columnasReporte.add(new ObjectComprobante("Cfdi de Ingreso Pagados",
                "DocRelacionadoPago|getUuid","texto" ));
        columnasReporte.add(new ObjectComprobante("Serie DR",
                "DocRelacionadoPago|getSerie","texto" ));
        columnasReporte.add(new ObjectComprobante("Folio DR",
                "DocRelacionadoPago|getFolio","texto" ));
        columnasReporte.add(new ObjectComprobante("Parcialidad",
                "DocRelacionadoPago|getNumparcialidad","texto" ));
        columnasReporte.add(new ObjectComprobante("ImpSaldoAnt DR",
                "DocRelacionadoPago|getImpsaldoant","moneda" ));
        columnasReporte.add(new ObjectComprobante("ImpPagado DR",
                "DocRelacionadoPago|getImppagado","moneda" ));
        columnasReporte.add(new ObjectComprobante("Moneda DR",
                "DocRelacionadoPago|getMonedadr","texto" ));
        columnasReporte.add(new ObjectComprobante("ImpSaldoInsoluto DR",
                "DocRelacionadoPago|getImpsaldoinsoluto","texto" ));
        columnasReporte.add(new ObjectComprobante("Importe Retenido DR",
                "DocRelacionadoPago|getTimpuestosRetenidosdrSet.getImportedr","moneda" ));
        columnasReporte.add(new ObjectComprobante("Base Retenido DR",
                "DocRelacionadoPago|getTimpuestosRetenidosdrSet.getBasedr","moneda" ));
        columnasReporte.add(new ObjectComprobante("Impuesto Retenido DR",
                "DocRelacionadoPago|getTimpuestosRetenidosdrSet.getImpuestodr","texto" ));
        columnasReporte.add(new ObjectComprobante("TipoFactor Retenido DR",
                "DocRelacionadoPago|getTimpuestosRetenidosdrSet.getTipofactordr","texto" ));
        // "porcentaje" appears as a format tag only on the two rate columns for related-document
        // taxes.
        columnasReporte.add(new ObjectComprobante("TasaCuota Retenido DR",
                "DocRelacionadoPago|getTimpuestosRetenidosdrSet.getTasaocuotadr","porcentaje" ));
        columnasReporte.add(new ObjectComprobante("Importe Traslado DR",
                "DocRelacionadoPago|getTimpuestosTrasladosdrSet.getImportedr","moneda" ));
        columnasReporte.add(new ObjectComprobante("Base Traslado DR",
                "DocRelacionadoPago|getTimpuestosTrasladosdrSet.getBasedr","moneda" ));
        columnasReporte.add(new ObjectComprobante("Impuesto Traslado DR",
                "DocRelacionadoPago|getTimpuestosTrasladosdrSet.getImpuestodr","texto" ));
        columnasReporte.add(new ObjectComprobante("TipoFactor Traslado DR",
                "DocRelacionadoPago|getTimpuestosTrasladosdrSet.getTipofactordr","texto" ));
        columnasReporte.add(new ObjectComprobante("TasaCuota Traslado DR",
                "DocRelacionadoPago|getTimpuestosTrasladosdrSet.getTasaocuotadr","porcentaje" ));

        return  columnasReporte;
    }
}
