/*
 * Backs a JSF view that builds a report of payment comprobantes. It holds the filter bound to the
 * page, the dual list of available versus chosen columns, and a report service opened on the
 * company connection taken from the injected provider. Init must run after injection, because it
 * reads the provider, and before any other call, because the service it creates is used to load
 * the columns. GenerarReporte passes the filter, the chosen columns, the company RFC and the
 * company name to the service, and returns the file it gets back.
 */
package reportes.cfdisPagos;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import jsf.emp.model.ObjectComprobante;
import jsf.vw.ComprobanteProvider;

import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

import reportes.services.BOReporteCFDIS;
import reportes.utils.FiltroReporteCfdis;
import reportes.utils.TIPO_COMPROBANTE;

@ManagedBean(name = "reporteCfdiPagoController")
@ViewScoped
public class ReporteCfdiPagoController {
    
    private FiltroReporteCfdis filtro;
    private String columnasDefault;
    private DualListModel<ObjectComprobante> columnas;
    
    @ManagedProperty("#{comprobanteProvider}")
    private ComprobanteProvider cprovider;
    private BOReporteCFDIS service;
    
    @PostConstruct
    public void Init() {
        // The service must exist before RestablecerColumasReporte runs below, because that method
        // calls it to obtain the column list.
        service = new BOReporteCFDIS(cprovider.getTcompservice().getConexionempresa());
        filtro = new FiltroReporteCfdis();
        // The filter starts fixed to payment comprobantes searched by payment date, but the page
        // can still replace the whole object through setFiltro.
        filtro.setTipoComprobante(TIPO_COMPROBANTE.PAGOS);
        filtro.setBusquedaxFechaPago(true);
        RestablecerColumasReporte();
    }
    
    public StreamedContent GenerarReporte() {
        StreamedContent file = null;
        // With no target column the service is never called: a warning is added for the page and
        // null is returned, so no file is streamed.
        if (columnas.getTarget().size() >= 1)
            file = service.construyeReporte(filtro, columnas.getTarget(), cprovider.getRfc(), cprovider.getC().getvEmpresa().getNombre());
        else {
            System.out.println("Se debe seleccionar al menos una columna para el reporte de pagos.");
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Columnas de reporte invalidos", "Se debe seleccionar al menos una columna para el reporte de pagos."));
        }
        return file;
    }
    
    public void RestablecerColumasReporte() {
        // The default column names are given as one hyphen-separated string. The service receives
        // this string together with the full payments column list and builds the dual list from
        // both; calling this method again replaces any selection the user made.
        columnasDefault = "Fecha-RFC-Nombre-UUID-Fecha de Pago-Monto Pagado-Cfdi de Ingreso Pagados-Parcialidad-ImpPagado DR-Base Traslado DR-Impuesto Traslado DR-TasaCuota Traslado DR-Importe Traslado DR-Base Retenido DR-Impuesto Retenido DR-TasaCuota Retenido DR-Importe Retenido DR";
        columnas = service.establecerColumnasDefault(service.ObtenerColumnasReporte(TIPO_COMPROBANTE.PAGOS), columnasDefault);
    }

    public DualListModel<ObjectComprobante> getColumnas() {
        return columnas;
    }

    public FiltroReporteCfdis getFiltro() {
        return filtro;
    }

    public void setFiltro(FiltroReporteCfdis filtro) {
        this.filtro = filtro;
    }

    public void setColumnas(DualListModel<ObjectComprobante> columnas) {
        this.columnas = columnas;
    }

    public ComprobanteProvider getCprovider() {
        return cprovider;
    }

    public void setCprovider(ComprobanteProvider cprovider) {
        this.cprovider = cprovider;
    }
}
