/*
 * Builds the payment-status report for PPD invoices in a view-scoped JSF bean, in three variants:
 * invoices without payment receipts, with them, or both. The page sets filters and a variant
 * through the setters. cambioRadioPago then swaps the report title and the default column picker,
 * and generarReportePago queries the invoices through the service from the injected provider. The
 * result is validated, each invoice's payment links are trimmed to the entries about that invoice,
 * and the list is handed to TreportePagosService, which builds the downloadable file. init must
 * run before any action, because it creates the report service and the column lists.
 */
package reportes;

import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomprobante;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import jsf.emp.model.ObjectComprobante;
import jsf.emp.services.TcomprobanteService;
import jsf.vw.ComprobanteProvider;

import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

import utilidades.Bitacora;

@ManagedBean(name = "treportePagos")
@ViewScoped
public class ReportePagos {

    /**
     * Passed to the query as the payment method; porDefecto sets "PPD".
     */
    private String metodoPago;
    private String formato;
    /**
     * The three col* strings hold dash-separated column labels, and each label must match a label
     * defined in cargarColumnasReporte.
     */
    private String colSinPagos;
    private String colConPagos;
    private String colConySinPagos;
    /**
     * Report variant, where 0 is without payment receipts, 1 is with them and 2 is both; it picks
     * the column string and the title in cambioRadioPago and is also passed to the query.
     */
    private short conPagos;
    private short emitidoRecibido;
    private Character tipocomprobante;
    private Character estatuscomprobante;
    private Date fechaFinRep;
    private Date fechaIniRep;

    private Calendar calendar = new GregorianCalendar();
    private TimeZone timeZone = calendar.getTimeZone();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private DualListModel<ObjectComprobante> columnas;
    private List<Tcomprobante> comprobantesList;

    @ManagedProperty(value="#{comprobanteProvider}")
    private ComprobanteProvider cprovider;
    private TcomprobanteService service;
    private TreportePagosService pagosService;

    /**
     * The range runs from the first day of the current month to the moment of construction, for
     * example from the 1st to the 17th at the current time.
     */
    public ReportePagos() {

        format.setTimeZone(timeZone);
        fechaFinRep = new Date();
        // El reporte inicia por defecto el primer dia del mes en curso
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        fechaIniRep = calendar.getTime();
    }

    /**
     * JSF injects cprovider before this runs, so reading the service from it here is valid, while
     * doing so in the constructor would find it null.
     */
    @PostConstruct
    public void init(){
        Bitacora.getUnicaInstancia().escribeLog("[ReportePagos]-> Iniciando");
        colSinPagos = "Fecha-RFC-Nombre-UUID-Subtotal-Importe total-Saldo por cobrar";
        colConPagos = "RFC-Nombre-UUID-Fecha de Pago-UUID CDFI de pago-Parcialidad-"
                + "Importe Pagado-Importe total-Saldo por cobrar-Tipo de Aplicaci\u00f3n";
        colConySinPagos = "Fecha-RFC-Nombre-UUID-Subtotal-Importe total-Saldo por cobrar-"
                + "Fecha de Pago-UUID CDFI de pago-Importe Pagado-Tipo de Aplicaci\u00f3n";
        
        comprobantesList = new ArrayList<>();
        // The report service has to exist before porDefecto, because porDefecto sets the report
        // title on it.
        pagosService = new TreportePagosService();
        service = cprovider.getTcompservice();
        porDefecto();
    }

    /**
     * Resets the filters to issued income invoices paid by PPD in XLSX, using variant 0 and its
     * columns. estatuscomprobante is assigned 'V' and then set to 'A' by the setter, so it ends as
     * 'A'.
     */
    public void porDefecto(){
        tipocomprobante = 'I';
        emitidoRecibido = 1;
        estatuscomprobante = 'V';
        formato = "XLSX";
        metodoPago = "PPD";
        conPagos = 0;
        setEstatuscomprobante('A');
        pagosService.setNombreReporte("CFDIS PPD SIN CFDIS CON COMPLEMENTO DE PAGO ");
        setTipocomprobante('I');
        columnas = cargarColumnasReporte(colSinPagos);
    }

    /**
     * Called when the variant radio changes; it replaces the picker, so any column choice the user
     * made earlier is discarded. For a conPagos outside 0 to 2 the selection string stays empty,
     * and its single empty label is not found by cargarColumnasReporte.
     */
    public void cambioRadioPago(){
        String columnasSeleccion = "";
        switch(conPagos){
            case 0:
                columnasSeleccion = colSinPagos;
                pagosService.setNombreReporte("CFDIS PPD SIN CFDIS CON COMPLEMENTO DE PAGO ");
                break;
            case 1:
                columnasSeleccion = colConPagos;
                pagosService.setNombreReporte("CFDIS PPD CON CFDIS CON COMPLEMENTO DE PAGO ");
                break;
            case 2:
                columnasSeleccion = colConySinPagos;
                pagosService.setNombreReporte("CFDIS PPD CON Y SIN CFDIS CON COMPLEMENTO DE PAGO ");
                break;
        }
        columnas = cargarColumnasReporte(columnasSeleccion);
    }

    /**
     * Returns null when validation fails, when the service builds no file, or when any exception
     * occurs. The first two cases queue a warning message on the page, while exceptions are only
     * logged.
     */
    public StreamedContent generarReportePago(){
        StreamedContent file = null;
        try {
            // Reset first, so a failed query does not leave the previous run's invoices in the
            // list.
            comprobantesList = new ArrayList<>();
            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[ReportePagos] - generarReportePago - Inicia generacion ")
                    .append(pagosService.getNombreReporte()).toString());
            Bitacora.getUnicaInstancia().escribeLog("[ReportePagos] -> generarReportePago : Inicia consulta de informacion");
            
            comprobantesList = service.obtenerComprobantesPagos(conPagos, getFechaIniRep(), getFechaFinRep(),
                    metodoPago, getEmitidoRecibido(), getTipocomprobante(), getEstatuscomprobante());
            
            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[ReportePagos] -> generarReportePago : Termina consulta "
                    + "de informacion total -> ").append(comprobantesList.size()).toString());
            // The company name, RFC, date range and direction are copied onto the report service
            // on every run, so later edits to the filters take effect.
            pagosService.setNombreEmpresa(cprovider.getC().getvEmpresa().getNombre());
            pagosService.setRfc(cprovider.getRfc());
            pagosService.setFechaIniRep(fechaIniRep);
            pagosService.setFechaFinRep(fechaFinRep);
            pagosService.setEmitidoRecibido(emitidoRecibido);

            String mensaje = verificarReporte(columnas, comprobantesList);

            // An empty message means both checks passed, and only then are the payment links
            // trimmed and the file built.
            if(mensaje.isEmpty()) {
                obtenerTcfdiRelacionados();

                Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[ReportePagos] - generarReportePago - Cantidad de comprobantes a procesar: ")
                    .append(comprobantesList.size()).toString());

                file = pagosService.construyeReporte(comprobantesList, columnas, formato);

                if(file == null) {
                    FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Aviso", ("Reporte sin informaci\u00f3n")));
                }
            } else {
                FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Aviso", (mensaje)));
            }
        }catch(Exception e){
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[ReportePagos] - generarReportePago -").append(e.getMessage()).toString());
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Checks columns first and results second, so when both fail the "no results" text overwrites
     * the column text and is returned. If columnas is null, the exception is logged and the empty
     * message is returned.
     */
    public String verificarReporte(DualListModel<ObjectComprobante> columnas, List<?> listaComprob ) {
        String msg = "";

        try {
            Bitacora.getUnicaInstancia().escribeLog("[TreportePagosService] - verificarReporte: Inicia");
            List<ObjectComprobante> columnasSelec = columnas.getTarget();

            if(columnasSelec.size() == 0){
                msg = "Se debe seleccionar al menos una columna para el reporte.";

                Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportePagosService] - verificarReporte - Advertencia:").append(msg)
                        .toString());
            }

            if(listaComprob == null || listaComprob.size() == 0){
                msg = "No se encontr\u00f3 ning\u00fan resultado para generar el reporte. Modifique sus par\u00e1metros de b\u00fasqueda.";

                Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportePagosService] - verificarReporte - Advertencia: ")
                        .append(msg).toString());
            }
        } catch (Exception e) {
            String msge = new StringBuilder("[TreportePagosService] -> verificarReporte : Error ").append(e.getMessage()).toString();
            Bitacora.getUnicaInstancia().escribeError(msge);
            System.out.println(msge);
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * Rewrites the loaded entities in place so each invoice's applications point to a single
     * payment record. An application holding an egress document has it moved into the payment
     * slot, and the payment's related-document set is cut down to the entry whose UUID equals this
     * invoice's UUID. The Parcialidad and Importe Pagado columns then read values for this invoice
     * only.
     */
    public void obtenerTcfdiRelacionados() {
        Bitacora.getUnicaInstancia().escribeLog("[ReportePagos] -> obtenerTcfdiRelacionados : Inicia");
        comprobantesList.forEach((comp) -> {
            // Invoices with no applications are skipped; return here only ends this lambda call.
            if(comp.getIdcfdiingresolist() == null || comp.getIdcfdiingresolist().isEmpty()){
                return;
            }

            comp.getIdcfdiingresolist().forEach((apl) -> {
                if(apl.getIdcfdiegreso() != null){
                    // The egress reference is moved into the payment slot and the egress slot is
                    // cleared, so the relation-trimming step below also runs for these documents.
                    apl.setIdcfdipago(apl.getIdcfdiegreso());
                    apl.setIdcfdiegreso(null);
                }
                if(apl.getIdcfdipago() != null){
                    Set<TcfdiRelacionados> tcr = apl.getIdcfdipago().getTcfdiRelacionadosList();
                    // findFirst is a terminal operation, so the match is taken before the set is
                    // cleared; reversing these steps would always yield an empty Optional.
                    Optional<TcfdiRelacionados> re = tcr.stream().filter((tcfr) -> (comp.getUuid().equals(tcfr.getUuid()))).findFirst();

                    // The set is emptied in place and keeps at most the matching entry, and it
                    // stays empty when no related document has this invoice's UUID.
                    tcr.clear();

                    if(re.isPresent()){
                        tcr.add(re.get());
                    }

                    apl.getIdcfdipago().setTcfdiRelacionadosList(tcr);
                }
            });
        });
        Bitacora.getUnicaInstancia().escribeLog("[ReportePagos] -> obtenerTcfdiRelacionados : Termina");
    }

    /**
     * Defines all 18 available columns. Each column's second argument names the accessors to read,
     * with dotted chains through the application, payment and related-document lists, and the
     * third names the value type. The labels listed in elecccion go to the target side in that
     * order, and the rest stay on the source side. For example, colSinPagos selects 7 columns and
     * leaves 11, colConPagos selects 10 and leaves 8, and colConySinPagos selects 11 and leaves 7.
     */
    public DualListModel<ObjectComprobante> cargarColumnasReporte(String elecccion){
        List<ObjectComprobante> columnasReporte = new ArrayList<>();
        columnasReporte.add(new ObjectComprobante("Fecha", "getFecha", "fecha"));
        columnasReporte.add(new ObjectComprobante("RFC", "rfc", "texto"));
        columnasReporte.add(new ObjectComprobante("Nombre", "nombre", "texto"));
        columnasReporte.add(new ObjectComprobante("UUID", "getUuid", "texto"));
        columnasReporte.add(new ObjectComprobante("Importe total", "getTotal", "moneda"));
        columnasReporte.add(new ObjectComprobante("Subtotal", "getSubTotal", "moneda"));
        columnasReporte.add(new ObjectComprobante("Importe Aplicado", "getTotalAplicado", "moneda"));
        columnasReporte.add(new ObjectComprobante("Saldo por cobrar", "getSaldo", "moneda"));
        columnasReporte.add(new ObjectComprobante("Estatus", "getEstatus", "boleano"));
        columnasReporte.add(new ObjectComprobante("Tipo de Aplicaci\u00f3n", "getIdcfdiingresolist.getDirectoodocumento", "texto"));
        columnasReporte.add(new ObjectComprobante("Monto de Aplicaci\u00f3n", "getIdcfdiingresolist.getMonto", "moneda"));
        columnasReporte.add(new ObjectComprobante("Fecha de Pago", "getIdcfdiingresolist.getFechapago", "fecha"));
        columnasReporte.add(new ObjectComprobante("Fecha de Aplicaci\u00f3n", "getIdcfdiingresolist.getFechaaplicacion", "fecha"));
        columnasReporte.add(new ObjectComprobante("UUID CDFI de pago", "getIdcfdiingresolist.getIdcfdipago.getUuid", "texto"));
        columnasReporte.add(new ObjectComprobante("Parcialidad", "getIdcfdiingresolist.getIdcfdipago.getTcfdiRelacionadosList.getNumparcialidad", "texto"));
        columnasReporte.add(new ObjectComprobante("Importe Pagado", "getIdcfdiingresolist.getIdcfdipago.getTcfdiRelacionadosList.getImppagado", "moneda"));
        columnasReporte.add(new ObjectComprobante("Saldo Anterior", "getIdcfdiingresolist.getIdcfdipago.getTcfdiRelacionadosList.getImpsaldoant", "moneda"));
        columnasReporte.add(new ObjectComprobante("Saldo Insoluto", "getIdcfdiingresolist.getIdcfdipago.getTcfdiRelacionadosList.getImpsaldoinsoluto", "moneda"));

        List<ObjectComprobante> columnasSelec = new ArrayList<>();

        // Each label is split on "-", so a label containing a dash would be read as two labels.
        for(String nombre : elecccion.split("-")){
            // The lookup probes with a label-only ObjectComprobante, so it depends on how
            // ObjectComprobante.equals compares. A label with no match gives index -1, and get
            // then throws IndexOutOfBoundsException.
            ObjectComprobante columna = columnasReporte.get(columnasReporte.indexOf(new ObjectComprobante(nombre)));
            columnasSelec.add(columna);
            // The column is removed once picked, so a label listed twice is not found on its
            // second lookup.
            columnasReporte.remove(columna);
        }

        // The source side holds the columns still available and the target side holds the selected
        // ones; verificarReporte reads the target side.
        return new DualListModel<>(columnasReporte, columnasSelec);
    }

    public List<Tcomprobante> getComprobantesList() {
        return comprobantesList;
    }

    public void setComprobantesList(List<Tcomprobante> comprobantesList) {
        this.comprobantesList = comprobantesList;
    }

    public DualListModel<ObjectComprobante> getColumnas() {
        return columnas;
    }

    public void setColumnas(DualListModel<ObjectComprobante> columnas) {
        this.columnas = columnas;
    }

    public String getMetodoPago() {
        return metodoPago;
    }

    public void setMetodoPago(String metodoPago) {
        this.metodoPago = metodoPago;
    }

    public ComprobanteProvider getCprovider() {
        return cprovider;
    }

    public void setCprovider(ComprobanteProvider cprovider) {
        this.cprovider = cprovider;
    }

    public short getConPagos() {
        return conPagos;
    }

    public void setConPagos(short conPagos) {
        this.conPagos = conPagos;
    }

    public Date getFechaFinRep() {
        return fechaFinRep;
    }

    public void setFechaFinRep(Date fechaFinRep) {
        this.fechaFinRep = fechaFinRep;
    }

    public Character getTipocomprobante() {
        return tipocomprobante;
    }

    public void setTipocomprobante(Character tipocomprobante) {
        this.tipocomprobante = tipocomprobante;
    }

    public short getEmitidoRecibido() {
        return emitidoRecibido;
    }

    public void setEmitidoRecibido(short emitidoRecibido) {
        this.emitidoRecibido = emitidoRecibido;
    }

    public Character getEstatuscomprobante() {
        return estatuscomprobante;
    }

    public void setEstatuscomprobante(Character estatuscomprobante) {
        this.estatuscomprobante = estatuscomprobante;
    }

    public Date getFechaIniRep() {
        return fechaIniRep;
    }

    public void setFechaIniRep(Date fechaIniRep) {
        this.fechaIniRep = fechaIniRep;
    }

    public String getColConySinPagos() {
        return colConySinPagos;
    }

    public void setColConySinPagos(String colConySinPagos) {
        this.colConySinPagos = colConySinPagos;
    }

    public String getColConPagos() {
        return colConPagos;
    }

    public void setColConPagos(String colConPagos) {
        this.colConPagos = colConPagos;
    }

    public String getColSinPagos() {
        return colSinPagos;
    }

    public void setColSinPagos(String colSinPagos) {
        this.colSinPagos = colSinPagos;
    }

    /**
     * The exposed report service holds the current title, which the page can read alongside the
     * columns.
     */
    public TreportePagosService getPagosService() {
        return pagosService;
    }

    public void setPagosService(TreportePagosService pagosService) {
        this.pagosService = pagosService;
    }
}
