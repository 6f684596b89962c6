package reportes;

import cat.dto.CFormaPago;
import cat.dto.CFormasPago;

import dd.local.jpa.emp.Tpersonas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.model.SelectItem;

import jsf.emp.services.TreportesAplicacionesService;
import jsf.vw.ComprobanteProvider;

import utilidades.Bitacora;

/**
 * Prepara los reportes de aplicaciones (por periodo e integración de saldos) con el servicio de
 * reportes de la empresa, su catálogo de formas de pago y la lista de clientes y proveedores.
 */
@ManagedBean(name = "treportesAplController")
@SessionScoped
public class TreportesAplicacionesController implements Serializable {

    private static final long serialVersionUID = 1L;

    @ManagedProperty("#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    @ManagedProperty("#{reportexPeriodo}")
    private ReporteAplPeriodo reportexPeriodo;

    @ManagedProperty("#{reporteIntSaldos}")
    private ReporteIntegracionSaldos reporteIntSaldos;

    private List<Tpersonas> clientes;
    private List<Tpersonas> proveedores;

    @PostConstruct
    public void init() {
        refresh();
    }

    /**
     * Vuelve a cargar los clientes y proveedores (pudieron llegar nuevos con una importación) y pasa a
     * los reportes el servicio, la empresa y el catálogo de formas de pago.
     */
    public void refresh() {
        try {
            TreportesAplicacionesService service = cprov.getReporteappservice();
            String rfc = cprov.getRfc();
            clientes = service.getPersona(rfc, false);
            proveedores = service.getPersona(rfc, true);

            CFormasPago catalogo = cprov.getAppservice().getCatFormasPago();
            List<SelectItem> formas = new ArrayList<>();
            for (CFormaPago forma : catalogo.getFormaspago()) {
                formas.add(new SelectItem(forma.getCformapago(), forma.toString()));
            }

            reportexPeriodo.setService(service);
            reportexPeriodo.setC(cprov.getC());
            reportexPeriodo.setCatalogoformaspago(catalogo);
            reportexPeriodo.setCatformaspagostring(formas);

            reporteIntSaldos.setService(service);
            reporteIntSaldos.setC(cprov.getC());
            reporteIntSaldos.setCatalogoformaspago(new CFormasPago(new ArrayList<>(catalogo.getFormaspago())));
            reporteIntSaldos.setCatformaspagostring(formas);
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TreportesAplicacionesController] - refresh -> " + e);
        }
    }

    public List<Tpersonas> getClientes() {
        return clientes;
    }

    public List<Tpersonas> getProveedores() {
        return proveedores;
    }

    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

    public void setReportexPeriodo(ReporteAplPeriodo reportexPeriodo) {
        this.reportexPeriodo = reportexPeriodo;
    }

    public void setReporteIntSaldos(ReporteIntegracionSaldos reporteIntSaldos) {
        this.reporteIntSaldos = reporteIntSaldos;
    }
}
