/*
 * Turns payment comprobantes into spreadsheet rows and report totals for the generic report
 * builder it extends. For each comprobante it builds three column groups side by side, all
 * starting from the same row: the comprobante's own columns, its payments with their totals and
 * details, and its related documents. Within each group, items stack downward by the number of
 * rows each one used. For the totals it skips comprobantes whose estatus is false, adds every
 * payment detail amount converted to MXN, adds each payment's tax totals converted with the
 * currency of its first detail, and then collects the retained and transferred taxes of each
 * related document.
 */
package reportes.cfdisPagos;

import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Tpagos;
import dd.local.jpa.emp.TpagosTotales;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import jsf.emp.model.ObjectComprobante;

import reportes.InfoCeldasDto;
import reportes.builder.ImpuestoTotalReporteDto;
import reportes.builder.ReporteBuilder;
import reportes.builder.TotalReporteDto;
import reportes.builder.TotalesReporteDto;

import utilidades.MetodosGenerales;
import utilidades.excel.RowInfo;

public class ReportePagosBuilder extends ReporteBuilder {
    
    @Override
    protected List<RowInfo> GenerarFilas(Tcomprobante comprobante, List<ObjectComprobante> columnasReporte, int rowindex) {
        // All three groups below start at rowindex, so their cells fill separate columns across
        // the same rows; CrearFilas then turns the merged cells into rows.
        InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
        // The columns are numbered once here, and each group filters this same map by its own key.
        Map<Integer, ObjectComprobante> columnas = EnumerarColumnas(columnasReporte);
        infoCeldasDto.UnirInfo(ProcesarColumnasCfdi(comprobante, columnas, rowindex));
        infoCeldasDto.UnirInfo(ProcesarPagos(comprobante, columnas, rowindex));
        infoCeldasDto.UnirInfo(ProcesarDR(comprobante, columnas, rowindex));
        return CrearFilas(infoCeldasDto.getListaCeldas());
    }

    public InfoCeldasDto ProcesarPagos(Tcomprobante comprobante, Map<Integer, ObjectComprobante> columnas, int rowIndex) {
        InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
        // Payments are skipped entirely when no selected column falls under the TPagos| key, even
        // if the comprobante has payments.
        Map<Integer, ObjectComprobante> cols = filtrarColumnas(columnas, "TPagos|");
        if (cols == null || cols.isEmpty())
            return infoCeldasDto;
        Set<Tpagos> listaPagos = comprobante.getTpagosList();
        if(listaPagos == null || listaPagos.isEmpty())
            return infoCeldasDto;
        for (Tpagos pagos : listaPagos) {
            Map<Integer, ObjectComprobante> colTotales = filtrarColumnas(columnas, "TPagos|TotalesP");
            InfoCeldasDto celdasPago = new InfoCeldasDto();
            // A payment's totals and its details both start at the same rowIndex, so the totals
            // sit beside the first detail row.
            InfoCeldasDto celdas = GenerarCeldasColumnas(pagos.getTpagosTotales(), colTotales, rowIndex);
            celdasPago.UnirInfo(celdas);
            Map<Integer, ObjectComprobante> colDetalles = filtrarColumnas(columnas, "TPagos|DetallePago");
            celdas = ProcesarDetallesPagos(pagos.getTdetallePagosList(), colDetalles, rowIndex);
            celdasPago.UnirInfo(celdas);
            infoCeldasDto.UnirInfo(celdasPago);
            // The next payment starts below everything this one used. For example, if a payment
            // starts at row 4 and its cells report 3 rows used, the next payment begins at row 7.
            rowIndex += celdasPago.getFilasUtilizadas();
        }
        return infoCeldasDto;
    }
    
    /**
     * Lays out the details of one payment one under another, starting at rowIndex and moving down
     * by the rows each detail reports using. A null or empty set yields an empty result.
     */
    public InfoCeldasDto ProcesarDetallesPagos(Set<TdetallePagos> detallesPagos, Map<Integer, ObjectComprobante> columnas, int rowIndex) {
        InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
        if (detallesPagos == null || detallesPagos.isEmpty())
            return infoCeldasDto;
        for (TdetallePagos dato: detallesPagos) {
            InfoCeldasDto celdas = GenerarCeldasColumnas(dato, columnas, rowIndex);
            infoCeldasDto.UnirInfo(celdas);
            rowIndex += celdas.getFilasUtilizadas();
        }
        return infoCeldasDto;
    }
    
    public InfoCeldasDto ProcesarDR(Tcomprobante comprobante, Map<Integer, ObjectComprobante> columnas, int rowIndex) {
        InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
        Map<Integer, ObjectComprobante> cols = filtrarColumnas(columnas, "DocRelacionadoPago|");
        if (cols == null || cols.isEmpty() || comprobante.getTcfdiRelacionadosList() == null)
            return infoCeldasDto;
        // Each related document gets its own block of cells, stacked downward from rowIndex in the
        // same way as the payment details.
        for (TcfdiRelacionados dato: comprobante.getTcfdiRelacionadosList()) {
            InfoCeldasDto celdas = GenerarCeldasColumnas(dato, cols, rowIndex);
            infoCeldasDto.UnirInfo(celdas);
            rowIndex += celdas.getFilasUtilizadas();
        }
        return infoCeldasDto;
    }

    @Override
    protected TotalesReporteDto calcularTotales(List<Tcomprobante> comprobantes, int colIndex, int rowIndex) {
        TotalesReporteDto totalesDto = new TotalesReporteDto();
        for (Tcomprobante comp: comprobantes) {
            // A comprobante with false estatus adds neither payment amounts nor tax totals,
            // because the tax step at the end of the loop is skipped as well.
            if(!comp.getEstatus()) continue;
            Set<Tpagos> listaPagos = comp.getTpagosList();
            if(listaPagos != null && !listaPagos.isEmpty()) {
                for (Tpagos pagos : listaPagos) {
                    // These defaults apply when a payment has no details: its totals are then
                    // converted as "mxn" with rate 1.0.
                    String moneda = "mxn";
                    Double tipoCambio = 1.0;
                    if (pagos.getTdetallePagosList() != null && !pagos.getTdetallePagosList().isEmpty()) {
                        // The currency and rate used for the whole payment's totals come from
                        // whichever detail the set yields first, so the choice depends on the
                        // set's iteration order.
                        Optional<TdetallePagos> detallePago = pagos.getTdetallePagosList().stream().findFirst();
                        if (detallePago.isPresent()) {
                            moneda = detallePago.get().getMonedap();
                            tipoCambio = detallePago.get().getTipocambiop();
                        }
                        for (TdetallePagos detalle : pagos.getTdetallePagosList()) {
                            // Each detail amount is converted with its own currency and rate, not
                            // the payment-level ones, and every detail is added under the single
                            // key MontoTotalPagos.
                            TotalReporteDto total = new TotalReporteDto("MontoTotalPagos", MetodosGenerales.ToMxn(detalle.getMonto(), detalle.getMonedap(), detalle.getTipocambiop()));
                            totalesDto.sumarMontoTotales(total);
                        }
                    }
                    TpagosTotales totalesP = pagos.getTpagosTotales();
                    // A payment without totals still keeps the detail amounts added above; only
                    // the tax lines below are skipped.
                    if (totalesP == null)
                        continue;
                    // Each tax total is added under its own label, and all of them are converted
                    // with the currency and rate chosen for this payment.
                    TotalReporteDto total = new TotalReporteDto("Total Retenciones IVA MXN", MetodosGenerales.ToMxn(totalesP.getTotalretIva(), moneda, tipoCambio));
                    totalesDto.sumarMontoTotales(total);
                    total = new TotalReporteDto("Total Retenciones ISR MXN", MetodosGenerales.ToMxn(totalesP.getTotalretIsr(), moneda, tipoCambio));
                    totalesDto.sumarMontoTotales(total);
                    total = new TotalReporteDto("Total Retenciones IEPS MXN", MetodosGenerales.ToMxn(totalesP.getTotalretIeps(), moneda, tipoCambio));
                    totalesDto.sumarMontoTotales(total);
                    total = new TotalReporteDto("Total Traslados Impuesto IVA16 MXN", MetodosGenerales.ToMxn(totalesP.getTotaltrasImpiva16(), moneda, tipoCambio));
                    totalesDto.sumarMontoTotales(total);
                    total = new TotalReporteDto("Total Traslados Impuesto IVA8 MXN", MetodosGenerales.ToMxn(totalesP.getTotaltrasImpiva8(), moneda, tipoCambio));
                    totalesDto.sumarMontoTotales(total);
                    total = new TotalReporteDto("Total Traslados Impuesto IVA0 MXN", MetodosGenerales.ToMxn(totalesP.getTotaltrasImpiva0(), moneda, tipoCambio));
                    totalesDto.sumarMontoTotales(total);
                    total = new TotalReporteDto("Total Traslados Base IVA16 MXN", MetodosGenerales.ToMxn(totalesP.getTotaltrasBaseiva16(), moneda, tipoCambio));
                    totalesDto.sumarMontoTotales(total);
                    total = new TotalReporteDto("Total Traslados Base IVA8 MXN", MetodosGenerales.ToMxn(totalesP.getTotaltrasBaseiva8(), moneda, tipoCambio));
                    totalesDto.sumarMontoTotales(total);
                    total = new TotalReporteDto("Total Traslados Base IVA0 MXN", MetodosGenerales.ToMxn(totalesP.getTotaltrasBaseiva0(), moneda, tipoCambio));
                    totalesDto.sumarMontoTotales(total);
                    total = new TotalReporteDto("Total Traslados Base IVA Exento MXN", MetodosGenerales.ToMxn(totalesP.getTotaltrasBaseivaEx(), moneda, tipoCambio));
                    totalesDto.sumarMontoTotales(total);
                }
            }
            // Runs for every active comprobante, including those with no payments, and its result
            // becomes the accumulator for the next iteration.
            totalesDto = calcularTotalesImpuestos(comp, totalesDto);
        }
        return totalesDto;
    }
    
    /**
     * Adds every retained and transferred tax of each related document to the totals passed in,
     * marking retained taxes with true and transferred taxes with false. The same object that was
     * passed in is filled and returned.
     */
    @Override
    protected TotalesReporteDto calcularTotalesImpuestos(Tcomprobante comprobante, TotalesReporteDto totalesReporteDto) {
        if (comprobante.getTcfdiRelacionadosList() == null)
            return totalesReporteDto;
        for (TcfdiRelacionados dato: comprobante.getTcfdiRelacionadosList()) {
            // Null tax sets are skipped, so a document may contribute only retained taxes or only
            // transferred ones.
            if (dato.getTimpuestosRetenidosdrSet() != null)
                dato.getTimpuestosRetenidosdrSet().forEach(impRetenido -> {
                    ImpuestoTotalReporteDto impuesto = new ImpuestoTotalReporteDto();
                    impuesto.setRetenidoTraslado(true);
                    // The base and the amount are wrapped in BigDecimal, while the tax, the rate
                    // or quota, and the factor type are copied as they come.
                    impuesto.setBase(new BigDecimal(impRetenido.getBasedr()));
                    impuesto.setImpuesto(impRetenido.getImpuestodr());
                    impuesto.setTasaCuota(impRetenido.getTasaocuotadr());
                    impuesto.setTipoFactor(impRetenido.getTipofactordr());
                    impuesto.setImporteTotal(new BigDecimal(impRetenido.getImportedr()));
                    totalesReporteDto.sumarImpuestos(impuesto);
                });
            if (dato.getTimpuestosTrasladosdrSet() != null)
                dato.getTimpuestosTrasladosdrSet().forEach(impTraslado -> {
                    ImpuestoTotalReporteDto impuesto = new ImpuestoTotalReporteDto();
                    impuesto.setRetenidoTraslado(false);
                    impuesto.setBase(new BigDecimal(impTraslado.getBasedr()));
                    impuesto.setImpuesto(impTraslado.getImpuestodr());
                    impuesto.setTasaCuota(impTraslado.getTasaocuotadr());
                    impuesto.setTipoFactor(impTraslado.getTipofactordr());
                    impuesto.setImporteTotal(new BigDecimal(impTraslado.getImportedr()));
                    totalesReporteDto.sumarImpuestos(impuesto);
                });
        }
        return totalesReporteDto;
    }

}
