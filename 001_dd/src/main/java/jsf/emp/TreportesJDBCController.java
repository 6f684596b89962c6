/*
 * Builds a downloadable Excel workbook of comprobantes for the company held in the user's session,
 * using filters and a column choice that the view binds to this bean's fields. Setup in
 * postconstruct resolves the session's Control, opens the company and base connections, sets
 * default dates and payment-form choices, and loads the column picker. generaReporte is the entry
 * point: it trims the chosen columns, calls buscaComprobantes to query by tipocomprobante,
 * collapses duplicate UUIDs, sorts newest first and passes the list to construyeReporte, which
 * writes heading, data, detail, totals and legend rows and streams a temporary file. mapaNomina is
 * filled by buscaComprobantes for nómina reports and read by construyeReporte, so the two must run
 * in that order on the same instance. The construyeQuery* methods only build and log SQL text.
 */
package jsf.emp;

import config.Control;
import config.InitConfig;

import dd.local.jpa.apl.TformasPagos;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.Tdocumentos;
import dd.local.jpa.emp.Tpersonas;
import dd.local.jpa.emp.Trelacionados;
import dd.local.jpa.emp.VcomprobanteConceptos;
import dd.local.jpa.emp.VcomprobanteNomina;

import exceptiones.ExceptionDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;
import jsf.emp.model.ObjectComprobante;
import jsf.util.JsfUtil;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.primefaces.context.RequestContext;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

import reportes.services.BOReporteCFDIS;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.FindMethods;
import utilidades.MetodosGenerales;
import utilidades.Tcomprobante;
import utilidades.Tconceptos;
import utilidades.Tpercepcionesdeducciones;

/**
 * View-scoped, so one instance keeps the filters, the column picker and the last generated file
 * for as long as the page stays open, and each field below survives between AJAX requests of that
 * view.
 */
@ManagedBean(name="treportesJDBCController")
@ViewScoped
public class TreportesJDBCController {
 
    /**
     * Orders comprobantes by their private fecha field, read through reflection, newest first,
     * with null dates placed after every non-null date; generaReporte uses it so that
     * construyeReporte can take the oldest date from the last element and the newest from the
     * first.
     */
    public class TcomprobanteSorter implements Comparator<Tcomprobante> {
        @Override
        public int compare(Tcomprobante o1, Tcomprobante o2) {
            int value = 0, res = 0;
            try {
                // The Field is looked up again on every comparison, so a sort of n items pays the
                // reflection lookup about n·log n times; a missing field raises
                // NoSuchFieldException and lands in the catch below.
                Field fecha = Tcomprobante.class.getDeclaredField("fecha");
                fecha.setAccessible(true);
                Object obj1 = fecha.get(o1);
                Object obj2 = fecha.get(o2);
                if (obj1 != null && obj2 != null) {
                    // The raw Comparable cast requires fecha to hold a type comparable to itself,
                    // such as Date; two dates compare chronologically here, before the sign is
                    // flipped below.
                    value = ((Comparable) obj1).compareTo(obj2);
                } else if (obj1 == null && obj2 != null) {
                    value = -1;
                } else if (obj1 != null && obj2 == null) {
                    value = 1;
                }
                // Negating turns ascending into descending. Example: o1 older than o2 gives value
                // -1, so res is 1 and o1 sorts after o2; a null o1 against a dated o2 gives value
                // -1 and res 1, so the null goes last.
                res = (-1) * value;
            }
            catch (Exception e) {
                // On any reflection failure res stays 0, so that pair is treated as equal and the
                // sort keeps going rather than aborting the report.
                e.printStackTrace();
            }
            return res;
        }
    }
    /**
     * fechaFinRep is the end of the range; buscaComprobantes overwrites it with 23:59:59 of the
     * same day in the N, R and default branches, so the bound the view shows afterwards carries
     * that time.
     */
    private Date fechaActual = null,fechaFinRep=null;
    private List<String> productos;
    /**
     * Created once with the bean; prepareReporte reads its year and month and moves it to day 1,
     * so the time of day in fechaIniRep is the moment this calendar was created, not midnight.
     */
    private Calendar calendar = new GregorianCalendar();
    private TimeZone timeZone = calendar.getTimeZone(); 
    private SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Drives onProductosCambioFiltro: "producto" shows the product list, "clave" hides it but
     * keeps the key text, and any other value such as the default "none" hides it and clears
     * txtclaveprodserv.
     */
    private String usarproductos= "none";
    private String txtclaveprodserv = "";
    private boolean mostrarProductos=false;

    private DualListModel<ObjectComprobante> columnas;
    private Tpersonas persona;
    private Tcomprobante selected;
    /**
     * Direction filter shared by the queries and the sheet: 0 filters and labels by emisor, 1 by
     * receptor, and 3 makes every query skip the direction restriction.
     */
    private short emitidoRecibido=0;
    /**
     * When true, construyeReporte adds per-concept detail rows for types other than N and R, or
     * per-concept nómina columns for type N.
     */
    private boolean generaReporte=false;
    private Date fechaIniRep;
    /**
     * Selects the query branch in buscaComprobantes and the column set in cargarColumnasReporte:
     * 'N', 'P' and 'R' have their own branches and any other value uses the concept view.
     */
    private Character tipocomprobante = 'I';
    private String empresa=null;
    private int idempresa;
    /**
     * Filled by buscaComprobantes only for type N, keyed by idcomprobante with that comprobante's
     * percepciones and deducciones, and read by construyeReporte to build the extra nómina
     * columns.
     */
    Map<Integer,List<Tpercepcionesdeducciones>> mapaNomina; 
    /**
     * Holds the last workbook stream; construyeReporte resets it to null first, so a failed build
     * leaves null here.
     */
    private StreamedContent file;
    private Control c;
    private List<TformasPagos> catformaspago;
    private List<SelectItem> viewformaspago;
    /**
     * Codes chosen in the payment-form filter; null or empty means no forma de pago restriction.
     */
    private String[] selectedformaspago;
    /**
     * "A" (any case) means no método de pago restriction; any other value is trimmed and matched
     * exactly.
     */
    private String selectedmetodospago;
    private HashMap<String, String> cattiposrelacion;
    /**
     * Relation types chosen by the user; the code "00" is translated into "has no relation"
     * (isEmpty or isNull) by buscaComprobantes rather than matched as a value.
     */
    private List<String> selectedtiposrelacion;
    /**
     * Default column lists, one name per hyphen-separated piece; each piece must equal a column
     * name built in cargarColumnasReporte, so a name containing a hyphen cannot appear here.
     */
    private String columnasDefaultER;
    private String columnasDefaultNomina;
    private String columnasDefaultPagos;
            
    /**
     * For the default branch only: when any of these three is true the type filter becomes an IN
     * over the enabled letters I, T and E instead of tipocomprobante itself.
     */
    private boolean incluirtraslados;
    private boolean incluiregresos;
    private boolean incluiringresos;
    /**
     * 'V' restricts to estatus 1 (or true for R), 'C' to estatus 0 (or false); any other value
     * adds no status restriction.
     */
    private Character estatuscomprobante;
    /**
     * Set by editExtras so the view can lock the three include checkboxes when the type is not I.
     */
    private boolean disableextrasingreso;
    private boolean verfiltrometodopago;
    private boolean verfiltroformapago;
    
    /**
     * Company database connection, chosen by idempresa; buscaComprobantes and the relation lookups
     * return empty results when it is null.
     */
    private HibernateSF conexionempresa;
    /**
     * Base connection used only to read the payment-form catalogue.
     */
    private HibernateSF conexionbd0;
    /**
     * Built from conexionempresa in postconstruct; supplies the relation-type catalogue and the
     * whole query for type P.
     */
    BOReporteCFDIS boReporte;
    
    /**
     * Runs the full setup at construction time; a failure is logged and leaves the fields at their
     * defaults instead of breaking bean creation.
     */
    public TreportesJDBCController() {
        try {
            postconstruct();
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("Error al crear el Bean TreportesJDBCController. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
        } 
    }
    
    /**
     * Runs the same setup again after container injection, so every field the constructor set is
     * rebuilt and both connections are fetched a second time.
     */
    @PostConstruct
    public void init(){
        try {
             postconstruct();
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("Error al inicializar el Bean TreportesJDBCController. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
        } 
    }
    /**
     * Resets the date range to the first day of the current month through now and reloads the
     * payment-form choices; restaurarReporte and prepareCreate both call it.
     */
    public void prepareReporte() {
        // Keeps year and month and sets the day to 1; example: on the 17th the start becomes the
        // 1st of the same month, at the calendar's stored time of day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        fechaIniRep = calendar.getTime();
        fechaActual = new Date();
        fechaFinRep=new Date();
        // Needs conexionbd0, so it only finds forms after postconstruct has fetched that
        // connection; before that the list comes back empty.
        prepareFormasPago();
        Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - prepareReporte - FI ").append(fechaIniRep).toString());
        Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - prepareReporte - FA ").append(fechaActual).toString());
        Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - prepareReporte - FF ").append(fechaFinRep).toString());
    }

    /**
     * Setup order matters: the session must yield the Control before idempresa and both
     * connections can be read, the connections before prepareCreate loads payment forms, and the
     * default column strings before cargarColumnasReporte splits them.
     */
    private void postconstruct() throws NullPointerException, IOException {
        SesionManager sesm = SesionManager.getInstance();
        // With getSession(false) no session is created; if none exists the getId call below throws
        // NullPointerException, which the constructor and init catch and log.
        HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
        SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
        this.c = sesionob.getC();
        this.format.setTimeZone(this.timeZone);
        // idempresa picks which company database conexionempresa points at, so every query in this
        // bean is scoped to the session's company.
        this.idempresa = this.c.getvEmpresa().getPrimarykey().getIdempresa();
        empresa=this.c.getvEmpresa().getNombre();
        this.conexionempresa = ConexionManager.getInstance().getConexionEmpresa(this.idempresa);
        this.conexionbd0 = ConexionManager.getInstance().getConexionBase0("AliasBaseDatosApl");
        // Runs before the default column strings are assigned; it resets selected and the dates
        // but does not touch the column picker.
        prepareCreate();
        this.columnasDefaultER="Fecha-Serie-Folio-RFC-Nombre-UUID-Forma de Pago-Método de Pago-Total impuesto retenido MXN-Total impuesto trasladado MXN-Subtotal MXN-Descuento MXN-Total MXN-Cfdis relacionados/Pólizas-Pólizas relacionadas";        
        this.columnasDefaultNomina="Versión (N)-Tipo nómina (N)-Fecha de pago (N)-Fecha pago inicial (N)-Fecha pago final (N)-Días pagados (N)-Total percepciones (N)-Total deducciones (N)-Clave otros pagos (N)-Concepto otros pagos (N)-Importe otros pagos (N)-Importe días de incapacidad (N)-RFC emisor (N)-Reg. patronal del emisor (N)-RFC emisor origen patronal (N)-Total percepciones gravado (N)-Total percepciones exento (N)-Total otras deducciones (N)-Total impuestos retenidos (N)-Total deducciones exento (N)-Total deducciones gravado (N)-Total jubilación pensión retiro (N)-Total separación indemnización (N)-Total sueldos (N)-Total otros pagos (N)";
        this.columnasDefaultPagos="Fecha-Serie-Folio-RFC-Nombre-UUID-Forma de Pago-Método de Pago-Total impuesto retenido MXN-Total impuesto trasladado MXN-Subtotal MXN-Descuento MXN-Total MXN-Fecha de Pago-Cfdi Pagados-Cfdis relacionados/Pólizas-Pólizas relacionadas";
        // Must follow the three assignments above because it splits one of them; tipocomprobante
        // is still 'I' here, so the ER defaults are used.
        cargarColumnasReporte();
        this.incluirtraslados=true;
        this.incluiregresos=true;
        this.incluiringresos=true;
        // Starts with the 'V' status filter and all three include flags on, matching what
        // editExtras sets for type I.
        this.estatuscomprobante='V';
        this.disableextrasingreso=false;
        this.selectedmetodospago="A";
        this.verfiltroformapago=true;
        this.verfiltrometodopago=true;
        // Created after conexionempresa is known, because its constructor takes that connection.
        boReporte = new BOReporteCFDIS(conexionempresa);
        this.cattiposrelacion = boReporte.listarTiposRelaciones();
        // An empty list means buscaComprobantes adds no relation-type restriction.
        this.selectedtiposrelacion = new ArrayList<>();
        Bitacora.getUnicaInstancia().escribeLog("[TreportesJDBCController] - Constructor - SessionScoped-> treportesJDBCController");
    }

    /**
     * Rebuilds the select items from the catalogue in clave order, labelling each as "clave -
     * nombre"; a failure is printed and leaves whatever items were added so far.
     */
    private void prepareFormasPago() {
        try {
        viewformaspago = new ArrayList<>();    
        this.catformaspago = findOrderedByClave();
        for(TformasPagos f:this.catformaspago){
            // Example: a form with clave 3 and nombre "Cheque" becomes value 3 with label "3 -
            // Cheque".
            SelectItem s = new SelectItem(f.getClave(), new StringBuilder(String.valueOf(f.getClave())).append(" - ").append(f.getNombre()).toString());
                    this.viewformaspago.add(s);
        }
    } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    /**
     * Starts a fresh selected comprobante and resets the date range and payment forms.
     */
    public void prepareCreate() {
        this.selected = new Tcomprobante();
        prepareReporte();
    }
    
    /**
     * Called when the product filter mode changes; the early returns keep txtclaveprodserv for
     * "producto" and "clave", and only the fall-through case clears it.
     */
    public void onProductosCambioFiltro(){
        String usarproductos = this.usarproductos;
        switch (usarproductos) {
            case "producto":
                this.mostrarProductos=true;
                return;
            case "clave":
                this.mostrarProductos=false;
                return;
            default:
                break;
        }
        this.mostrarProductos=false;
        this.txtclaveprodserv="";
    }
        

    /**
     * Reads the whole TformasPagos catalogue ordered by clave in its own session; returns an empty
     * list when conexionbd0 is null or the query fails, after rolling back.
     */
    private List<TformasPagos> findOrderedByClave() {
        List<TformasPagos> formas = new ArrayList<>();
        Session ses = null;
        String hql = "";
        try {
            if (this.conexionbd0 != null) {
                ses = this.conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                hql = "FROM TformasPagos tfp ORDER BY tfp.clave ASC";
                Query q = ses.createQuery(hql);
                formas = q.list();
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                // Closing in finally releases the session on success and on failure alike.
                ses.close();
            }
        } 
        return formas;
    }
    
    /**
     * Returns the same value as getEmitidoRecibido.
     */
    public short activaEmitidoRecibido() {
        return emitidoRecibido;
    }
    
    /**
     * Entry point of the download: filters columns, queries, de-duplicates, sorts and builds the
     * workbook, turning every failure into a view message. Returns null when no column is chosen
     * or nothing matches, otherwise the file field.
     */
    public StreamedContent generaReporte() {
        try {
            // This is the picker's own target list, so removing entries below also removes them
            // from what the view shows.
            List<ObjectComprobante> columnasSelec = this.columnas.getTarget();
            if (!this.tipocomprobante.toString().equals("N")) {
                // Walks backwards so removing index i does not shift entries not yet visited.
                // Example: [Fecha, Total sueldos (N), UUID] checks 2, then removes 1, leaving
                // [Fecha, UUID].
                for (int i = columnasSelec.size() - 1; i >= 0; i--) {
                    if (columnasSelec.get(i).getNombre().endsWith("(N)")) {
                        columnasSelec.remove(i);
                    }
                }
            }
            String cols = "";
            int columnasSelecSize = columnasSelec.size();
            // With no columns left the picker is reset through restaurarReporte, which also resets
            // dates, type and direction.
            if (columnasSelecSize == 0) {
                Bitacora.getUnicaInstancia().escribeLog("[TreportesJDBCController] - generaReporte - Error: Debe seleccionar al menos una columna para su reporte.");
                JsfUtil.addErrorMessage("Error", "Debe seleccionar al menos una columna para su reporte.");
                restaurarReporte();
                return null;
            } else {
                for (int j = 0; j < columnasSelecSize; j++) {
                    cols = columnasSelec.get(j).getNombre() + "-";
                } 
                cols = cols.substring(0, cols.length() - 1);
                List<Tcomprobante> listComprob = null;
                Long ini = System.currentTimeMillis();
                // May throw ExceptionDB, which the outer catch turns into an error message.
                listComprob = buscaComprobantes();
                // An empty list is reported and returns null before any workbook is built.
                if (listComprob == null || listComprob.size() == 0) {
                    Bitacora.getUnicaInstancia().escribeLog("[TreportesJDBCController] - generaReporte - Error: No se encontró ningún resultado para el reporte.");
                    JsfUtil.addErrorMessage("Error", "No se encontró ningún resultado para generar el reporte. Modifique sus parámetros de búsqueda.");
                    return null;
                }
                Long fin = System.currentTimeMillis();
                Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - generaReporte - Terminó de inflar la lista de objetos en: ").append((fin - ini) / 1000L).toString());
                // Pasa la lista a otra sin duplicados por UUID y ordenada por fecha.
                List<Tcomprobante> listaComprobantesClean = new ArrayList<>();
                // Utilizo un mapa para deshacerme de la lista anterior lo mas pronto posible
                Map<String,Tcomprobante> mapComprobantes = new HashMap<>(listComprob.size());
                Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - generaReporte - Size List Before: ").append(listComprob.size()).toString());
                // Keys by UUID, so among comprobantes sharing a UUID the last one in the list
                // wins; this also collapses the repeated rows that a join produces for the R type.
                for(Tcomprobante c:listComprob)
                    mapComprobantes.put(c.getUuid(),c);
                // Clearing the source list lets its elements be released while the map holds the
                // only copy.
                listComprob.clear();
                for(Map.Entry<String,Tcomprobante> c:mapComprobantes.entrySet())
                    listaComprobantesClean.add(c.getValue());
                    
                // The HashMap lost the query order, so sorting newest first is required;
                // construyeReporte relies on this order for the heading date range.
                Collections.sort(listaComprobantesClean,new  TcomprobanteSorter());
                // LIMPIA
                mapComprobantes.clear();
                Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - generaReporte - Size List After: ").append(listaComprobantesClean.size()).toString());
                ini = System.currentTimeMillis();
                // Returns null when the row limit in construyeReporte is exceeded; file is then
                // null too.
                file = construyeReporte(listaComprobantesClean, columnasSelec);
                fin = System.currentTimeMillis();
                Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - generaReporte - Tiempo total en construir reporte: ").append((fin - ini) / 1000L).toString());
            } 
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[TreportesJDBCController] - generaReporte -> Error: ").append(e.getMessage()).toString());
            e.printStackTrace();
            JsfUtil.addErrorMessage("Error", e.getMessage());
        }
        // Returns the file field, which construyeReporte sets; the early returns above give null
        // instead.
        return file;
    }
    
    @Deprecated
    public String construyeQuery(short emitidoRecibido, Character clasificacionComprobante) {
        String query = "SELECT * FROM ";
        switch (clasificacionComprobante) {
            case 'R':
                query = query + "tcomprobante WHERE CLASIFICACION_COMPROBANTE = 'R' ";
               break;
            case 'T':
                query = query + "VCOMPROBANTE_CONCEPTOS WHERE CLASIFICACION_COMPROBANTE = 'T' ";
               break;
            case 'N':
                query = query + "VCOMPROBANTE_NOMINA WHERE CLASIFICACION_COMPROBANTE = 'N' ";
               break;
            case 'P':
                query = query + "VCOMPROBANTE_CONCEPTOS WHERE CLASIFICACION_COMPROBANTE = 'P' ";
               break;
        } 
        switch (emitidoRecibido) {
            case 0:
                query = query + "AND EMITIDO_RECIBIDO = 0 ";
               break;
            case 1:
                query = query + "AND EMITIDO_RECIBIDO = 1 ";
               break;
        } 
        query = query + " ORDER BY fecha DESC";
        Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBC] - construyeQuery - query:").append(query).toString());
        return query;
    }
    
    /**
     * Doubles each single quote so the value stays inside one quoted SQL literal; example: O'Brien
     * becomes O''Brien. A null value throws NullPointerException.
     */
    private static String escapaSql(String valor) {
        return valor.replace("'", "''");
    }
    
    /**
     * Builds SQL text over the concepts view by collecting each condition into a list and joining
     * them with AND, which avoids trailing-AND handling. Besides the arguments it reads
     * selectedformaspago, selectedmetodospago and txtclaveprodserv from the fields.
     */
    public String construyeQueryParametrizada(short emitidoRecibido, Character clasificacionComprobante, Date fechaIniRep, Date fechaFinRep, Integer idPersona,List<String> productos) {
        String query = "SELECT * FROM VCOMPROBANTE_CONCEPTOS vcc, tpersonas p WHERE ";
        List<String> argumentos = new ArrayList<>();
        if(productos!=null && !productos.isEmpty()){
            // Products become one parenthesised OR group of LIKE tests, so a row matches if its
            // TP_NOMBRE matches any one pattern.
            String productostring = "(TP_NOMBRE LIKE '"+escapaSql(productos.get(0).trim())+"'";
            for(int i=1;i<productos.size();i++)
                productostring = productostring + " OR TP_NOMBRE LIKE '"+escapaSql(productos.get(i))+"'";
            productostring = productostring + ")";
            argumentos.add(productostring);
        }
        // Without a person the tpersonas table is dropped from the FROM clause, since nothing
        // would join it.
        if (idPersona == null) {
            query = query.replace(", tpersonas p ", " ");
        } 
        // Direction 3 means both directions, so no EMITIDO_RECIBIDO condition is added.
        if (emitidoRecibido != 3) {
            argumentos.add(new StringBuilder("EMITIDO_RECIBIDO = ").append(emitidoRecibido).toString());
        }
        if (clasificacionComprobante != null) {
            argumentos.add(new StringBuilder("CLASIFICACION_COMPROBANTE = '").append(clasificacionComprobante).append("'").toString());
        }
        if (idPersona != null) {
            // Direction 0 joins the person as issuer (IDEMISOR); any other direction joins it as
            // receiver (IDRECEPTOR).
            if (emitidoRecibido == 0) {
                argumentos.add(new StringBuilder("vcc.IDEMISOR = p.idpersona AND p.idpersona = ").append(idPersona).toString());
            } else {
                argumentos.add(new StringBuilder("vcc.IDRECEPTOR = p.idpersona AND p.idpersona = ").append(idPersona).toString());
            } 
        }
        // The digits in the pattern are literal text, so a start day D becomes 'D 00:00:00' and an
        // end day D becomes 'D 23:59:59', making the range cover whole days.
        if (fechaIniRep != null) 
            argumentos.add(new StringBuilder("FECHA >= '").append(new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(fechaIniRep)).append("'").toString());
        if (fechaFinRep != null)
            argumentos.add(new StringBuilder("FECHA <= '").append(new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(fechaFinRep)).append("'").toString());
        
        // Each chosen form is escaped and quoted, then all go into one FORMA_PAGO IN (...) list.
        if(this.selectedformaspago!=null && this.selectedformaspago.length>0){
            List<String> formasconsultar = new ArrayList<>();
            for(String formaselect:selectedformaspago)
                formasconsultar.add(new StringBuilder("'").append(escapaSql(formaselect)).append("'").toString());
            if(!formasconsultar.isEmpty())
                argumentos.add(new StringBuilder("FORMA_PAGO IN (").append(String.join(",",formasconsultar)).append(")").toString());
        }
        // "A" skips the método filter; any other value becomes a single-item IN list after
        // trimming.
        if(this.selectedmetodospago!=null && !this.selectedmetodospago.equalsIgnoreCase("A"))
            argumentos.add(new StringBuilder("METODO_PAGO IN ('").append(escapaSql(this.selectedmetodospago.trim())).append("')").toString());
        if(this.txtclaveprodserv!= null && !this.txtclaveprodserv.isEmpty()){
            argumentos.add(new StringBuilder("TC_CLAVEPRODSERV = '").append(escapaSql(this.txtclaveprodserv.trim())).append("'").toString());
        }
        // Conditions are joined in the order they were added; products, when given, come first.
        query = query + String.join(" AND ",argumentos);
        query = query + " ORDER BY FECHA DESC";
        Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - construyeQueryParametrizada - query->").append(query).toString());
        return query;
    } 
    
    @Deprecated 
    public String construyeQueryParametrizadaRetencion(short emitidoRecibido, Character clasificacionComprobante, Date fechaIniRep, Date fechaFinRep, Integer idPersona) {
        String query = "SELECT * FROM tcomprobante tc, tpersonas p WHERE ";
        if (idPersona == null) {
            query = query.replace(", tpersonas p ", " ");
        } 
        if (emitidoRecibido != 3) {
            query = query + new StringBuilder("EMITIDO_RECIBIDO = ").append(emitidoRecibido).append(" AND ").toString();
        }
        if (clasificacionComprobante != null) {
            query = query + new StringBuilder("CLASIFICACION_COMPROBANTE = '").append(clasificacionComprobante).append("' AND ").toString();
        }
        if (idPersona != null) {
            if (emitidoRecibido == 0) {
                query = query + new StringBuilder("tc.IDEMISOR = p.idpersona AND p.idpersona = ").append(idPersona).append(" AND ").toString();
            } else {
                query = query + new StringBuilder("tc.IDRECEPTOR = p.idpersona AND p.idpersona = ").append(idPersona).append(" AND ").toString();
            } 
        }
        if (fechaIniRep != null) {
            query = query + new StringBuilder("FECHA >= '").append(new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(fechaIniRep)).append("' AND ").toString();
        }
        if (fechaFinRep != null) {
            query = query + new StringBuilder("FECHA <= '").append(new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(fechaFinRep)).append("'").toString();
        }
        // Strips the four characters "AND " left by the last appended condition. Example: only
        // direction 1 gives "... WHERE EMITIDO_RECIBIDO = 1 " before ORDER BY.
        if (query.endsWith("AND ")) {
            query = query.substring(0, query.length() - 4);
        }
        query = query + " ORDER BY fecha DESC";
        Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - construyeQueryParametrizadaRetencion - query->").append(query).toString());
        return query;
    }
    
    @Deprecated
    public String construyeQueryParametrizadaNomina(short emitidoRecibido, Character clasificacionComprobante, Date fechaIniRep, Date fechaFinRep) {
        String query = "SELECT * FROM VCOMPROBANTE_NOMINA WHERE ";
        if (emitidoRecibido != 3) {
            query = query + new StringBuilder("EMITIDO_RECIBIDO = ").append(emitidoRecibido).append(" AND ").toString();
        }
        if (clasificacionComprobante != null) {
            query = query + new StringBuilder("CLASIFICACION_COMPROBANTE = '").append(clasificacionComprobante).append("' AND ").toString();
        }
        if (fechaIniRep != null) {
            query = query + new StringBuilder("FECHA >= '").append(new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(fechaIniRep)).append("' AND ").toString();
        }
        if (fechaFinRep != null) {
            query = query + new StringBuilder("FECHA <= '").append(new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(fechaFinRep)).append("'").toString();
        }
        if (query.endsWith("AND ")) {
            query = query.substring(0, query.length() - 4);
        }
        query = query + " ORDER BY fecha DESC";
        Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - construyeQueryParametrizadaNomina - query->").append(query).toString());
        return query;
    }
    
    /**
     * Writes the workbook: rows 0 to 5 hold the merged title, report kind and date range, row 6
     * the headers, row 7 onward one row per comprobante followed by its detail rows, then a totals
     * row and a legend. Detail columns start at columnasSelecSize. The file is written to the
     * configured folder and returned as a stream that deletes it on close.
     */
    public StreamedContent construyeReporte(List<Tcomprobante> listComprobantes, List<ObjectComprobante> columnasSelec) {
        this.file = null;
        Row fila = null;
        Map<String, Integer> indicesColumnas = null;
        List<Map<String, Double>> listNomina = null;
        try {
            String name="PlantillaReporte.xls";
            Cell celda = null;
            // Streaming workbook that keeps 300 rows in memory and flushes older ones, so rows
            // cannot be revisited once they leave that window.
            SXSSFWorkbook wb = new SXSSFWorkbook(300);
            SXSSFSheet sheet = wb.createSheet();
            // Must be called before rows are written, because autoSizeColumn on a streaming sheet
            // can only measure rows it tracked before they were flushed.
            sheet.trackAllColumnsForAutoSizing();
            wb.setSheetName(0, "Comprobantes");

            // Zero-based index of the last chosen column, so each of the three merged blocks below
            // spans exactly the chosen columns over two rows.
            int ncolumnas=columnasSelec.size()-1;
            sheet.addMergedRegion(new CellRangeAddress(0,1,0,ncolumnas));
            sheet.addMergedRegion(new CellRangeAddress(2,3,0,ncolumnas));
            sheet.addMergedRegion(new CellRangeAddress(4,5,0,ncolumnas));
            
            Font fontHead = wb.createFont();
            fontHead.setFontHeightInPoints((short)24);
            fontHead.setFontName("SansSerif");
            CellStyle estiloCabecera = wb.createCellStyle();
            estiloCabecera.setAlignment(CellStyle.ALIGN_CENTER);
            estiloCabecera.setFont(fontHead);
            
            fontHead = wb.createFont();
            fontHead.setFontHeightInPoints((short)18);
            fontHead.setFontName("SansSerif");
            CellStyle estiloFechaHead = wb.createCellStyle();
            estiloFechaHead.setAlignment(CellStyle.ALIGN_CENTER);
            estiloFechaHead.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
            estiloFechaHead.setFont(fontHead);
            
            fontHead = wb.createFont();
            fontHead.setFontHeightInPoints((short)11);
            fontHead.setFontName("SansSerif");
            fontHead.setBold(true);
            fontHead.setItalic(true);
            CellStyle estiloEncabezados = wb.createCellStyle();
            estiloEncabezados.setFont(fontHead);
            estiloEncabezados.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
            estiloEncabezados.setFillPattern(FillPatternType.FINE_DOTS);
            
            // After the header loop k is the last header index, columnasSelecSize - 1, so k + 1
            // equals columnasSelecSize, the column where detail data is written later.
            int k = 0;
            fila = sheet.createRow(6);
            // Construye cabecera
            int columnasSelecSize = columnasSelec.size();
            for (int j = 0; j < columnasSelecSize; j++) {
                ObjectComprobante colum = columnasSelec.get(j);
                celda = fila.createCell(j);
                // The SINMETODO markers have no getter; their header text depends on the
                // direction: 0 labels them as issuer fields, 1 as receiver fields.
                if (colum.getMetodo().contains("SINMETODO1") && this.emitidoRecibido == 0) {
                    celda.setCellValue("RFC Emisor");
                } else if (colum.getMetodo().contains("SINMETODO1") && this.emitidoRecibido == 1) {
                    celda.setCellValue("RFC Receptor");
                } else if (colum.getMetodo().contains("SINMETODO2") && this.emitidoRecibido == 0) {
                    celda.setCellValue("Nombre Emisor");
                } else if (colum.getMetodo().contains("SINMETODO2") && this.emitidoRecibido == 1) {
                    celda.setCellValue("Nombre Receptor");
                } else {
                    celda.setCellValue(colum.getNombre());
                }
                celda.setCellStyle(estiloEncabezados);
                k = j;
            }
            
            // The fourteen concept headers go in columns columnasSelecSize to columnasSelecSize +
            // 13, the same offsets the concept rows use further down.
            if(this.generaReporte && this.tipocomprobante.charValue()!='N' && this.tipocomprobante.charValue()!='R'){
                String[] cabeceraConceptos = {"Nombre producto", "Cantidad", "Valor unitario", "Importe", "Descuento", "No identificación", "Unidad", "Clave Prod. Serv.", "Total Imp. Ret.", "Total Imp. Tras.", "Total IVA Ret.", "Total IVA Tras.", "Total IEPS", "Total ISR"};
                int l = 1;
                for (String nombreCabecera : cabeceraConceptos) {
                    celda = fila.createCell(k + l);
                    celda.setCellValue(nombreCabecera);
                    celda.setCellStyle(estiloEncabezados);
                    l++;
                }
            }
            // First pass over the nómina data: builds one ordered value map per comprobante and a
            // list of every key in first-seen order, which becomes the extra header columns.
            if(this.generaReporte && this.tipocomprobante.charValue()=='N'){
                List<String> columnUsuario = new ArrayList<>();
                listNomina=new ArrayList<>();
                for(Tcomprobante comprobante:listComprobantes){
                    Map<String,Double> columnasUsuarioValor = new LinkedHashMap<>();
                    // Requires mapaNomina to have an entry for every comprobante id, which
                    // buscaComprobantes provides only for type N; a missing id gives null and the
                    // loop throws.
                    for(Tpercepcionesdeducciones tPercepDeduc:this.mapaNomina.get(comprobante.getIdcomprobante())){
                        columnUsuario.add(tPercepDeduc.getConcepto()); 
                        // With both exento and gravado at least zero, three keys are stored
                        // (concept, "Imp. Exento", "Imp. Gravado"); otherwise only the concept
                        // amount.
                        if(tPercepDeduc.getImporteExento()>=0 && tPercepDeduc.getImporteGravado()>=0){
                            columnasUsuarioValor.put(tPercepDeduc.getConcepto(),tPercepDeduc.getImporte());
                            columnasUsuarioValor.put(tPercepDeduc.getConcepto() + " Imp. Exento",tPercepDeduc.getImporteExento());
                            columnUsuario.add(tPercepDeduc.getConcepto() + " Imp. Exento"); 
                            columnasUsuarioValor.put(tPercepDeduc.getConcepto() + " Imp. Gravado",tPercepDeduc.getImporteGravado());
                            columnUsuario.add(tPercepDeduc.getConcepto() + " Imp. Gravado"); 
                        } else {
                            columnasUsuarioValor.put(tPercepDeduc.getConcepto(),tPercepDeduc.getImporte());
                        }                        
                        // Días and Horas share one key per comprobante, so when several concepts
                        // carry them the last non-zero value wins.
                        if(tPercepDeduc.getDias()!= null && tPercepDeduc.getDias()!=0){
                            columnasUsuarioValor.put("Días",tPercepDeduc.getDias().doubleValue());
                            columnUsuario.add("Días");
                        }
                        if(tPercepDeduc.getHoras()!=null && tPercepDeduc.getHoras()!=0){
                            columnasUsuarioValor.put("Horas",tPercepDeduc.getHoras().doubleValue());
                            columnUsuario.add("Horas");
                        }                        
                    }
                    listNomina.add(columnasUsuarioValor);
                    Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - construyeReporte ->").append(columnasUsuarioValor).toString());
                }
                
                // The LinkedHashSet drops repeated names while keeping the first-seen order, so
                // each distinct key gets exactly one column.
                LinkedHashSet<String> hashSet = new LinkedHashSet<>(columnUsuario);
                columnUsuario.clear();
                columnUsuario.addAll(hashSet);
                
                int i=1;
                indicesColumnas = new LinkedHashMap<>();
                
                // Offsets start at 1. Example: with 5 chosen columns (k = 4) and keys "Sueldo",
                // "Sueldo Imp. Exento", the headers land in columns 5 and 6, and the rows write at
                // columnasSelecSize + index - 1, the same columns.
                for(String columnaUser:columnUsuario){
                    indicesColumnas.put(columnaUser,i);
                    celda = fila.createCell(k+i);
                    celda.setCellValue(columnaUser);
                    celda.setCellStyle(estiloEncabezados);
                    i++;
                }
            }
            
            // Declaracion de estilos para renglones de comprobantes.
            Font font = wb.createFont();
            font.setFontHeightInPoints((short)11);
            font.setFontName("SansSerif");
            CellStyle cellStyle = wb.createCellStyle();
            cellStyle.setFont(font);
            CellStyle cellStyleMoneda = wb.createCellStyle();
            cellStyleMoneda.setFont(font);
            cellStyleMoneda.setDataFormat((short) 0x7);
            CellStyle cellStyleFecha = wb.createCellStyle();
            cellStyleFecha.setFont(font);
            CreationHelper createHelper = wb.getCreationHelper();
            cellStyleFecha.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy"));

            // Running totals for the totals row; each accumulates only when a chosen column has
            // the matching exact name.
            double subtotal = 0, descuento = 0, total = 0, totIvaRet = 0,
                   totIvaTras = 0, totalIeps = 0, totalIsr = 0, impuestosRet = 0,
                   impuestosTras = 0;
            int totalRows = listComprobantes.size();
            // The limit counts comprobantes only; concept detail rows added later are not included
            // in this count.
            if (totalRows >= 65000) {
                Bitacora.getUnicaInstancia().escribeLog("[TreportesJDBCController] - construyeReporte - Error: Se excedió el rango de renglones del documento. Por favor elija un rango menor de fechas para el reporte.");
                JsfUtil.addErrorMessage("Error:", "Se excedió el rango de renglones del documento. Por favor elija un rango menor de fechas para el reporte o modifique sus parámetros de búsqueda.");
                return null;
            } 
            FindMethods buscar = new FindMethods();
            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - construyeReporte - Total comprobantes: ").append(totalRows).toString());
            Long ini = System.currentTimeMillis();
            fila = sheet.createRow(0);
            celda = fila.createCell(0);
            celda.setCellValue(this.empresa);
            celda.setCellStyle(estiloCabecera);
            
            // Heading word for the report kind: direction 1 gives "Emitido" and any other value
            // "Recibido".
            String emitidorecibido = emitidoRecibido==1?"Emitido":"Recibido";
            String tipo = MetodosGenerales.tipoComprobante(this.tipocomprobante);
            // For nómina the heading uses the feminine form: every "o" becomes "a", so "Emitido"
            // becomes "Emitida" and "Recibido" becomes "Recibida".
            if(tipo.equalsIgnoreCase("nómina"))
                emitidorecibido=emitidorecibido.replace("o","a");
            
            fila=sheet.createRow(2);
            celda=fila.createCell(0);
            celda.setCellValue(String.format("Reporte de %s %s",tipo,emitidorecibido));
            celda.setCellStyle(estiloCabecera);
            
            fila=sheet.createRow(4);
            celda=fila.createCell(0);
            // A missing start date falls back to the last comprobante's date and a missing end to
            // the first; with the newest-first sort from generaReporte these are the oldest and
            // newest dates.
            celda.setCellValue(new StringBuilder("Reporte del ").append(new SimpleDateFormat("dd/MM/yyyy").format(fechaIniRep==null?listComprobantes.get(listComprobantes.size()-1).getFecha():fechaIniRep)).append(" al ").append(new SimpleDateFormat("dd/MM/yyyy").format(fechaFinRep==null?listComprobantes.get(0).getFecha():fechaFinRep)).toString());
            celda.setCellStyle(estiloFechaHead);
            
            // Construye renglones comprobantes.
            Bitacora.getUnicaInstancia().escribeLog("[TreportesJBCController] - construyeReporte - * comienza construcción de comprobantes * ");
            // Row pointer: data starts right under the header row 6, and each concept detail row
            // moves it one further.
            int i=7;
            for (Tcomprobante comprobante : listComprobantes) {
                fila = sheet.createRow(i);
                for (int j = 0; j < columnasSelecSize; j++) {
                    ObjectComprobante colum = columnasSelec.get(j);
                    String met = colum.getMetodo();
                     // Buscar con el método
                    String value;
                    
                    // Resolves the cell text: the SINMETODO markers read RFC or name from the
                    // issuer or receiver according to direction, three getter names trigger
                    // relation lookups, and everything else goes to FindMethods.getValue with the
                    // getter name.
                    if (met.contains("SINMETODO1") && this.emitidoRecibido == 0) {
                        value = comprobante.getIdemisor().getRfc();
                    } else if (met.contains("SINMETODO1") && this.emitidoRecibido == 1) {
                        value = comprobante.getIdreceptor().getRfc();
                    } else if (met.contains("SINMETODO2") && this.emitidoRecibido == 0) {
                        value = comprobante.getIdemisor().getNombre();
                    } else if (met.contains("SINMETODO2") && this.emitidoRecibido == 1) {
                        value = comprobante.getIdreceptor().getNombre();
                    } else if (colum.getMetodo().contains("getTdocumentosList")) {
                        value = obtieneDocsRelacionados(comprobante.getIdcomprobante());
                    } else if (colum.getMetodo().contains("getTrelacionados")) {
                        value = obtieneCmprbtsRelacionados(comprobante.getUuid());
                    } else if(colum.getMetodo().equalsIgnoreCase("getTpagos")) {
                        value = obtienePagosRelacionados(comprobante.getIdcomprobante());
                    } else {
                        value = buscar.getValue(comprobante, colum.getMetodo());
                    }
                    String nomCol=colum.getNombre();
                    // A style not listed below creates no cell, leaving the column empty for that
                    // row.
                    switch(colum.getStyle()){
                         case "numero":
                             celda = fila.createCell(j);
                             // Empty text counts as zero; any other non-numeric text makes
                             // parseDouble throw, which ends the build.
                             celda.setCellValue(Double.parseDouble(value.isEmpty() ? "0" : value));
                             celda.setCellStyle(cellStyle);
                             break;
                         case "fecha":
                             celda = fila.createCell(j);
                             celda.setCellValue(value == null ? "" : value);
                             celda.setCellStyle(cellStyleFecha);
                             break;
                         case "moneda":
                             celda = fila.createCell(j);
                             celda.setCellValue(Double.parseDouble(value.isEmpty() ? "0" : value));
                             celda.setCellStyle(cellStyleMoneda);
                             break;
                         case "char":
                         case "boolean":
                         case "short":
                             celda = fila.createCell(j);
                             celda.setCellValue(value == null ? "" : value);
                             celda.setCellStyle(cellStyle);
                             break;
                         case "texto":
                            celda = fila.createCell(j);
                            // Only the column named "Tipo comprobante" is translated through
                            // tipoComprobante, so "I" is shown as "INGRESO".
                            if(nomCol.equals("Tipo comprobante"))
                                celda.setCellValue(this.tipoComprobante(value));
                            else
                                celda.setCellValue(value == null ? "" : value);
                            celda.setCellStyle(cellStyle);
                             break;
                         default:
                             break;
                     }
                    
                    // Sumas
                    if (comprobante.getTipoComprobante()!='E') {
                        if (nomCol.equals("Subtotal MXN")) {
                            subtotal += Double.parseDouble(value.isEmpty() ? "0" : value);
                        } 
                        if (nomCol.equals("Descuento MXN")) {
                            descuento += Double.parseDouble(value.isEmpty() ? "0" : value);
                        } 
                        if (nomCol.equals("Total MXN")) {
                            total += Double.parseDouble(value.isEmpty() ? "0" : value);
                        } 
                        if (nomCol.equals("Total impuesto retenido MXN")) {
                            impuestosRet += Double.parseDouble(value.isEmpty() ? "0" : value);
                        } 
                        if (nomCol.equals("Total impuesto trasladado MXN")) {
                            impuestosTras += Double.parseDouble(value.isEmpty() ? "0" : value);
                        } 
                        if (nomCol.equals("Total IVA retenido MXN")) {
                            totIvaRet += Double.parseDouble(value.isEmpty() ? "0" : value);
                        } 
                        if (nomCol.equals("Total IVA trasladado MXN")) {
                            totIvaTras += Double.parseDouble(value.isEmpty() ? "0" : value);
                        } 
                        if (nomCol.equals("Total IEPS MXN")) {
                            totalIeps += Double.parseDouble(value.isEmpty() ? "0" : value);
                        } 
                        if (nomCol.equals("Total ISR MXN")) {
                            totalIsr += Double.parseDouble(value.isEmpty() ? "0" : value);
                        }
                    }
                }
                // De nomina.
                if(this.generaReporte && this.tipocomprobante.charValue()=='N'){
                    // Works because for type N no detail rows are inserted, so the row index minus
                    // 7 is the comprobante's position in listNomina.
                    Map<String,Double> mapaPercepDeduc = listNomina.get(i-7);
                    Iterator<String> itera=mapaPercepDeduc.keySet().iterator();
                    while(itera.hasNext()){
                        String clave = itera.next();
                        if(clave!=null){
                            if(clave.endsWith("Gravado") && mapaPercepDeduc.get(clave)>=0){
                                fila.createCell(columnasSelecSize+indicesColumnas.get(clave)-1).setCellValue(mapaPercepDeduc.get(clave));
                            } else if (clave.endsWith("Exento") && mapaPercepDeduc.get(clave)>=0){
                                fila.createCell(columnasSelecSize+indicesColumnas.get(clave)-1).setCellValue(mapaPercepDeduc.get(clave));
                            } else {
                                fila.createCell(columnasSelecSize+indicesColumnas.get(clave)-1).setCellValue(mapaPercepDeduc.get(clave));
                            }
                            // Días and Horas get the plain style; every other nómina value gets
                            // the currency style.
                            if(clave.equals("Días") || clave.equals("Horas")){
                                fila.getCell(columnasSelecSize+indicesColumnas.get(clave)-1).setCellStyle(cellStyle);
                            } else {
                                fila.getCell(columnasSelecSize+indicesColumnas.get(clave)-1).setCellStyle(cellStyleMoneda);
                            }
                        }
                    }
                }
                
                // Detail rows: each concept gets its own row under the comprobante, filling only
                // the fourteen columns from columnasSelecSize onward.
                if(this.generaReporte && this.tipocomprobante.charValue()!='R' && this.tipocomprobante.charValue()!='N'){
                    if (comprobante.getTconceptosList() != null){
                        for (Tconceptos tconceptos : comprobante.getTconceptosList()) {
                            // Writes at i + 1 and then advances i, so after the loop i points at
                            // the last detail row. Example: a comprobante at row 7 with two
                            // concepts fills rows 8 and 9, and the next comprobante starts at 10.
                            fila = sheet.createRow(i + 1);
                            Double cero = new Double(0.0f);
                            if (tconceptos.getIdproducto() != null && tconceptos.getIdproducto().getNombre() != null) {
                                fila.createCell(columnasSelecSize).setCellValue(tconceptos.getIdproducto().getNombre());
                            } else {
                                fila.createCell(columnasSelecSize).setCellValue(" ");
                            }
                            fila.getCell(columnasSelecSize).setCellStyle(cellStyle);
                            fila.createCell(columnasSelecSize + 1).setCellValue((tconceptos.getCantidad() != null ? tconceptos.getCantidad() : cero).doubleValue());
                            fila.createCell(columnasSelecSize + 2).setCellValue((tconceptos.getValorUnitario() != null ? tconceptos.getValorUnitario() : cero).doubleValue());
                            fila.getCell(columnasSelecSize + 2).setCellStyle(cellStyleMoneda);
                            fila.createCell(columnasSelecSize + 3).setCellValue((tconceptos.getImporte() != null ? tconceptos.getImporte() : cero).doubleValue());
                            fila.getCell(columnasSelecSize + 3).setCellStyle(cellStyleMoneda);
                            fila.createCell(columnasSelecSize + 4).setCellValue((tconceptos.getDescuento() != null ? tconceptos.getDescuento() : cero).doubleValue());
                            fila.getCell(columnasSelecSize + 4).setCellStyle(cellStyleMoneda);
                            fila.createCell(columnasSelecSize + 5).setCellValue(tconceptos.getNoIdentificacion() != null ? tconceptos.getNoIdentificacion() : "0");
                            fila.createCell(columnasSelecSize + 6).setCellValue(tconceptos.getUnidad() != null ? tconceptos.getUnidad().toString() : "0");
                            fila.createCell(columnasSelecSize+7).setCellValue(tconceptos.getClaveprodserv()!=null && !tconceptos.getClaveprodserv().isEmpty() ? tconceptos.getClaveprodserv() : "S/C");
                            fila.createCell(columnasSelecSize + 8).setCellValue((tconceptos.getTotalImpRet() != null ? tconceptos.getTotalImpRet() : cero).doubleValue());
                            fila.getCell(columnasSelecSize + 8).setCellStyle(cellStyleMoneda);
                            fila.createCell(columnasSelecSize + 9).setCellValue((tconceptos.getTotalImpTras() != null ? tconceptos.getTotalImpTras() : cero).doubleValue());
                            fila.getCell(columnasSelecSize + 9).setCellStyle(cellStyleMoneda);
                            fila.createCell(columnasSelecSize + 10).setCellValue((tconceptos.getTotalIvaRet() != null ? tconceptos.getTotalIvaRet() : cero).doubleValue());
                            fila.getCell(columnasSelecSize + 10).setCellStyle(cellStyleMoneda);
                            fila.createCell(columnasSelecSize + 11).setCellValue((tconceptos.getTotalIvaTras() != null ? tconceptos.getTotalIvaTras() : cero).doubleValue());
                            fila.getCell(columnasSelecSize + 11).setCellStyle(cellStyleMoneda);
                            fila.createCell(columnasSelecSize+12).setCellValue((tconceptos.getTotalIeps() != null ? tconceptos.getTotalIeps() : cero).doubleValue());
                            fila.getCell(columnasSelecSize + 12).setCellStyle(cellStyleMoneda);
                            fila.createCell(columnasSelecSize + 13).setCellValue((tconceptos.getTotalIsr() != null ? tconceptos.getTotalIsr() : cero).doubleValue());
                            fila.getCell(columnasSelecSize + 13).setCellStyle(cellStyleMoneda);
                            i++;
                        }
                    }
                }
                // Moves past the comprobante row, or past its last detail row, to the next free
                // row.
                i++;
            }
            Long fin = System.currentTimeMillis();
            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - construyeReporte - Tiempo total en construir renglones comprobantes: ").append((fin - ini) / 1000L).toString());
            
            // Taken from the last row written, which may be a detail row, so it bounds the
            // autosize loop further down.
            int numMaxCols = fila.getLastCellNum();
            // The totals row sits right under the data; only the summable columns get a cell.
            fila = sheet.createRow(i); 
            
            fila = sheet.getRow(i);
            
            // Totales
            for (int j = 0; j < columnasSelecSize; j++) {
                ObjectComprobante colum = columnasSelec.get(j);
                String nomCol=colum.getNombre();
                if (nomCol.equals("Subtotal MXN")) {
                    fila.createCell(j).setCellValue(subtotal);
                } 
                if (nomCol.equals("Descuento MXN")) {
                    fila.createCell(j).setCellValue(descuento);
                } 
                if (nomCol.equals("Total MXN")) {
                    fila.createCell(j).setCellValue(total);
                } 
                if (nomCol.equals("Total impuesto retenido MXN")) {
                    fila.createCell(j).setCellValue(impuestosRet);
                } 
                if (nomCol.equals("Total impuesto trasladado MXN")) {
                    fila.createCell(j).setCellValue(impuestosTras);
                } 
                if (nomCol.equals("Total IVA retenido MXN")) {
                    fila.createCell(j).setCellValue(totIvaRet);
                } 
                if (nomCol.equals("Total IVA trasladado MXN")) {
                    fila.createCell(j).setCellValue(totIvaTras);
                } 
                if (nomCol.equals("Total IEPS MXN")) {
                    fila.createCell(j).setCellValue(totalIeps);
                } 
                if (nomCol.equals("Total ISR MXN")) {
                    fila.createCell(j).setCellValue(totalIsr);
                }
                // Applies the currency style only where a total cell was created above.
                if(fila.getCell(j)!=null)
                    fila.getCell(j).setCellStyle(cellStyleMoneda);
                
            }

            // Leaves one blank row after the totals, then writes four legend lines for the
            // Validado column.
            i = i + 2;
            fila = sheet.createRow(i);
            fila = sheet.getRow(i);
            fila.createCell(0).setCellValue("Significado del campo Validado");
            i++;
            fila = sheet.createRow(i);
            fila = sheet.getRow(i);
            fila.createCell(0).setCellValue("0 = No Validado");
            i++;
            fila = sheet.createRow(i);
            fila = sheet.getRow(i);
            fila.createCell(0).setCellValue("1 = Validado");
            i++;
            fila = sheet.createRow(i);
            fila = sheet.getRow(i);
            fila.createCell(0).setCellValue("2 = Validado, con errores");
            
            // Autosizes columns 1 up to numMaxCols - 1; column 0 keeps its width.
            for (int j = 1; j < numMaxCols; j++) { 
                sheet.autoSizeColumn(j);
            }
            
            String destino="";
            InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
            // The output folder comes from the application configuration and is prefixed with the
            // file separator below.
            destino = appconfig.getDDFilesPath();
            name = new StringBuilder("Comprobantes_").append(new SimpleDateFormat("dd-MM-yyyy_HH-mm-ss").format(new Date()).toString()).toString();
            name = new StringBuilder(name).append(".xlsx").toString();
            // This local File named c is a directory handle and is separate from the Control field
            // c; missing folders are created before writing.
            File c = new File(new StringBuilder(String.valueOf(File.separator)).append(destino).toString());
            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("Reporte-name: ").append(name).toString());
            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("Destino: ").append(File.separator).append(destino).toString());
            if (!c.exists()) {
                c.mkdirs();
            } 
            // Name is Comprobantes_ followed by the current day and time and .xlsx, so two reports
            // in the same second share a name.
            File f = new File(new StringBuilder(String.valueOf(c.getAbsolutePath())).append(File.separatorChar).append(name).toString());
            FileOutputStream out = new FileOutputStream(f);
            wb.write(out);
            out.close();
            // Al cerrar el flujo se borra el archivo temporal.
            InputStream in = new FileInputStream(f.getAbsolutePath()) {
                    @Override
                    public void close() throws IOException {
                        super.close();
                        f.delete();
                    }
                };
            // The MIME type for xlsx, matching the extension given to the file name.
            this.file = new DefaultStreamedContent(in, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", name);
            wb.close();
        } catch (FileNotFoundException e) {
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[TreportesJDBCController] - construyeReporte - No se encontró el archivo: ").append(e.getMessage()).toString());
            e.printStackTrace();
        } catch (IOException e) {
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[TreportesJDBCController] - construyeReporte - Ocurrió un error de E/S en el archivo: ").append(e.getMessage()).toString());
            e.printStackTrace();
        } 
        return this.file;
    }

    /**
     * Puts the form back to its defaults: direction 0, no detail, type I, fresh dates and payment
     * forms, an empty new person, no products and the ER column set, then asks PrimeFaces to
     * redraw the component dlgRepFact. persona is non-null afterwards.
     */
    public void restaurarReporte() {
        this.emitidoRecibido=0;
        this.generaReporte=false;
        this.tipocomprobante = 'I';
        prepareReporte();
        this.persona=new Tpersonas();
        this.usarproductos ="none";
        this.mostrarProductos=false;
        this.productos = new ArrayList<>();
        cargarColumnasReporte();
        RequestContext.getCurrentInstance().update("dlgRepFact");
    }
    
    /**
     * Joins the UUIDs of CFDIs related to a payment comprobante with " | ", or returns an empty
     * string when there are none or the lookup fails.
     */
    private String obtienePagosRelacionados(int idcomprobante){
        String relacionados = "";
        Session ses = null;
        String hql;
        Query q;
        try {
            if(this.conexionempresa != null){
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                hql = "SELECT tcrel.uuid FROM TcfdiRelacionados tcrel INNER JOIN tcrel.idcomprobante as tcomp WHERE tcomp.idcomprobante = :idcomprobante";
                q = ses.createQuery(hql);
                q.setParameter("idcomprobante", idcomprobante);
                List<Object[]> rs = q.list();
                if(rs!=null && !rs.isEmpty()){
                    List<String> uuids = new ArrayList<>();
                    // The HQL selects a single column, so each row is the UUID value itself and
                    // String.valueOf turns it into text.
                    for(Object row:rs)
                          uuids.add(String.valueOf(row));
                    relacionados = String.join(" | ", uuids);
                    ses.getTransaction().commit();
                    // The finally block still runs after this return and closes the session.
                    return relacionados;
                }
            }            
        } catch (Exception e) {
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[TreportesJDBCController] - obtienePagosRelacionados - Ocurrio una ExcepcionSQL: ").append(e.toString()).toString());
            e.printStackTrace();
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return relacionados;
    }

    /**
     * Joins the referencias of the comprobante's documents with " | "; an empty string means no
     * documents, no connection or a failed lookup.
     */
    private String obtieneDocsRelacionados(int idcomprobante){
        String relacionados = "";
        Session ses = null;
        String hql;
        Query q;
        try {
            if (this.conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();                
                // Selecting the collection path tdocumentosList returns its Tdocumentos elements,
                // one per row.
                hql = "SELECT tc.tdocumentosList FROM Tcomprobante tc WHERE tc.idcomprobante = :idcomprobante";
                q = ses.createQuery(hql);
                q.setParameter("idcomprobante", idcomprobante);
                List<Tdocumentos> rs = q.list();
                if(rs!=null && !rs.isEmpty()){
                    List<String> referencias = new ArrayList<>();
                    for(Tdocumentos ref:rs)
                        referencias.add(ref.getReferencia());
                    relacionados = String.join(" | ",referencias);
                }
                ses.getTransaction().commit();
            }            
        } catch(Exception e) {
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[TreportesJDBCController] - obtieneRelacionados - Ocurrio una ExcepcionDB: ").append(e.toString()).toString());
            e.printStackTrace();
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return relacionados;
    }

    /**
     * Describes links for one UUID: first, relations made by other comprobantes that list this
     * UUID, each as "tipo / uuid - fecha" plus pólizas; if none exist, the relations this
     * comprobante itself makes. Parts are joined with " | "; failures give an empty string.
     */
    private String obtieneCmprbtsRelacionados(String uuid){
        String relacionados = "";
        Session ses = null;
        try {
            if(this.conexionempresa != null){
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                Criteria c = ses.createCriteria(dd.local.jpa.emp.Tcomprobante.class);
                // The query has several joined entities, so each result row is an Object[] whose
                // first element is the Trelacionados.
                String hql = "FROM Trelacionados tr INNER JOIN tr.tcomprobantesRelacionadosList tcr INNER JOIN tr.idcomprobante tc ON tr.idcomprobante = tc.idcomprobante WHERE tcr.uuid = :uuid"; 
                Query q = ses.createQuery(hql);
                q.setParameter("uuid", uuid);
                List<String> data = new ArrayList<>();
                Trelacionados rel;
                dd.local.jpa.emp.Tcomprobante comp;
                String cadena = "";
                List<Object[]> rs = q.list();
                if(rs!=null && !rs.isEmpty()){                    
                    for(Object[] entity:rs){
                        rel = (Trelacionados)entity[0];
                        comp = (dd.local.jpa.emp.Tcomprobante)rel.getIdcomprobante();
                        cadena = String.format("%s / %s - %s", rel.getTipoRelacion(), comp.getUuid(), comp.getFechastring());
                        // Agrega las polizas dentro de los resultados de relacionados
                        if(comp!=null && comp.getTdocumentosList()!=null && !comp.getTdocumentosList().isEmpty()){
                            // A set drops repeated referencias; example: A, A, B becomes "(A,B)",
                            // in the set's iteration order.
                            Set<String> polizas = new HashSet<>();
                             for(Tdocumentos doc:comp.getTdocumentosList())
                                 polizas.add(doc.getReferencia());
                            String cadenapolizas = String.format(" - (%s)", String.join(",",polizas));
                            cadena = cadena.concat(cadenapolizas);
                        }
                          data.add(cadena);
                    }
                } else {
                     // Only reached when no other comprobante lists this UUID, so the comprobante
                     // is then loaded to read its own relations.
                     c.add(Restrictions.eq("uuid", uuid));
                     // uniqueResult throws when several comprobantes share the UUID; the catch
                     // then rolls back and the method returns an empty string.
                     dd.local.jpa.emp.Tcomprobante relacionado = (dd.local.jpa.emp.Tcomprobante)c.uniqueResult();
                     if(relacionado!=null){
                         cadena = genTcomprobantesRelacionadosString(ses,relacionado);
                         data.add(cadena);
                     }
                }
                relacionados = String.join(" | ", data);
                ses.getTransaction().commit();
            }
        } catch(Exception e) {
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[TreportesJDBCController] - obtieneRelacionados - Ocurrio una ExcepcionDB: ").append(e.toString()).toString());
            e.printStackTrace();
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return relacionados;
    }
    
    /**
     * For each relation of comp and each UUID it lists, looks up that comprobante's date ("S/F"
     * when not stored) and appends comp's pólizas; all parts are joined with " | ".
     */
    private String genTcomprobantesRelacionadosString(Session ses, dd.local.jpa.emp.Tcomprobante comp){       
        String cadena = "";        
        List<String> partes = new ArrayList<>();
        for(Trelacionados trel:comp.getTrelacionadosList()) {
            for(TcomprobantesRelacionados tcrel:trel.getTcomprobantesRelacionadosList()){
               Criteria c = ses.createCriteria(dd.local.jpa.emp.Tcomprobante.class);
               c.add(Restrictions.eq("uuid", tcrel.getUuid()));
               dd.local.jpa.emp.Tcomprobante tmp = (dd.local.jpa.emp.Tcomprobante)c.uniqueResult();
                String fecha = tmp==null?"S/F":tmp.getFechastring();
                cadena = String.format("%s - %s", tcrel.getUuid(), fecha);
                // Agrega las polizas dentro de los resultados de relacionados
                if(comp!=null && comp.getTdocumentosList()!=null && !comp.getTdocumentosList().isEmpty()){
                    Set<String> polizas = new HashSet<>();
                     for(Tdocumentos doc:comp.getTdocumentosList())
                         polizas.add(doc.getReferencia());
                    String cadenapolizas = String.format(" - (%s)", String.join(",",polizas));
                    cadena = cadena.concat(cadenapolizas);
                }
                partes.add(cadena);
            }
        }
        return String.join(" | ", partes);
    }
    
    @Deprecated
    private String obtenerFechasPago(int idcomprobante){
        String fecha = "";
        Session ses = null;
        try {
            if(this.conexionempresa != null){
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "SELECT x.fechapago FROM TdetallePagos x JOIN Tpagos t ON  x.idpago = t.idpago WHERE t.idcomprobante.idcomprobante = :idcomprobante";
                Query q = ses.createQuery(hql);
                q.setParameter("idcomprobante", idcomprobante);
                List<Object[]> rs = q.list();
                if(rs!=null && !rs.isEmpty()){
                    List<String> fechas = new ArrayList<>();
                    for(Object f:rs)
                        fechas.add(String.valueOf(f));
                    fecha = String.join(" | ", fechas);
                }
                ses.getTransaction().commit();
            }
        } catch(Exception e) {
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[TreportesJDBCController] - obtenerFechasPago - Ocurrio una ExcepcionDB: ").append(e.toString()).toString());
            e.printStackTrace();
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return fecha;
    }
    
    /**
     * Runs the query for the current tipocomprobante in one session and converts the rows into
     * utilidades.Tcomprobante objects; N and the default branch regroup view rows that repeat per
     * percepción or concept. Returns an empty list without a connection and wraps any failure in
     * ExceptionDB after rolling back.
     */
    public List<Tcomprobante> buscaComprobantes() throws ExceptionDB, SQLException {
        Session ses = null;
        // Reset on every call so construyeReporte never reads nómina data left from an earlier
        // query.
        this.mapaNomina=new LinkedHashMap<>();
        List<Tcomprobante> temp = new ArrayList<>();
        try {
            if (this.conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                Criteria criteria = null;
                Long ini = System.currentTimeMillis();
                switch (this.tipocomprobante) {
                    // Nómina view: one row per percepción or deducción, regrouped below into one
                    // comprobante each with its list stored in mapaNomina.
                    case 'N':
                        criteria = ses.createCriteria(VcomprobanteNomina.class);
                        criteria.add(Restrictions.eq("tipoComprobante", this.tipocomprobante));
                        if (emitidoRecibido != 3)
                            criteria.add(Restrictions.eq("emitidoRecibido", emitidoRecibido));
                        
                        // Moves the end to 23:59:59 of its day so the whole last day is included;
                        // this writes back into the field.
                        if (fechaFinRep != null) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(fechaFinRep);
                            cal.set(Calendar.HOUR_OF_DAY, 23);
                            cal.set(Calendar.MINUTE, 59);
                            cal.set(Calendar.SECOND, 59);
                            fechaFinRep=cal.getTime();
                        }
                        // Uses a range only when the end is after the start; otherwise only the
                        // start bound applies and the end is ignored. Example: end earlier than
                        // start gives fecha >= start.
                        if ((fechaIniRep != null) && (fechaFinRep != null) && (fechaFinRep.compareTo(fechaIniRep) > 0)) {
                                criteria.add(Restrictions.between("fecha", fechaIniRep, fechaFinRep));
                        } else {
                            if (fechaIniRep != null) 
                                criteria.add(Restrictions.ge("fecha", fechaIniRep));
                        }                        
                        switch(this.estatuscomprobante){
                            case 'V':
                                criteria.add(Restrictions.eq("estatus",(short)1));
                                break;                                
                                case 'C':
                                    criteria.add(Restrictions.eq("estatus",(short)0));
                                break;
                        }
                        // Here the chosen relation types are matched as plain values; the "00"
                        // handling of the other branches does not apply.
                        if(this.selectedtiposrelacion!=null && !this.selectedtiposrelacion.isEmpty()){
                            Object[] vargs = this.selectedtiposrelacion.toArray();
                            criteria.add(Restrictions.in("tipoRelacion", vargs));
                        }
                        // Ordering by id first keeps all rows of one comprobante adjacent, which
                        // the grouping loop below depends on.
                        criteria.addOrder(Order.desc("idcomprobante")).addOrder(Order.desc("fecha"));
                        criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
                        List<VcomprobanteNomina> rs = criteria.list();
                        if (rs != null && !rs.isEmpty()) {
                            int i = 0, size = rs.size(), idant = 0;
                            Tcomprobante comp = null;
                            VcomprobanteNomina vn;
                            utilidades.Tpersonas emisor;
                            utilidades.Tpersonas receptor;
                            List<Tpercepcionesdeducciones> listTpercepDeduc = new ArrayList<>();
                            // Trace with ids [9, 9, 7]: the first pass gathers both 9 rows and
                            // stops at the 7; the second pass gathers the 7 and ends with i equal
                            // to size, giving mapaNomina 9→2 items and 7→1.
                            do {
                                vn = rs.get(i);
                                comp = new utilidades.Tcomprobante(vn);                                
                                dd.local.jpa.emp.Tpersonas dataem = (dd.local.jpa.emp.Tpersonas) ses.get(dd.local.jpa.emp.Tpersonas.class, rs.get(i).getIdemisor());
                                emisor = new utilidades.Tpersonas(dataem);
                                comp.setIdemisor(emisor);
                                dd.local.jpa.emp.Tpersonas datarec = (dd.local.jpa.emp.Tpersonas) ses.get(dd.local.jpa.emp.Tpersonas.class, rs.get(i).getIdreceptor());
                                receptor = new utilidades.Tpersonas(datarec);
                                comp.setIdreceptor(receptor);
                                // Loads the stored comprobante by UUID only to copy its concepts
                                // and documents; if none is found those stay unset.
                                Query q =  ses.getNamedQuery("Tcomprobante.findByUuid");
                                q.setParameter("uuid", vn.getUuid());
                                dd.local.jpa.emp.Tcomprobante c = (dd.local.jpa.emp.Tcomprobante) q.uniqueResult();
                                if (c != null) {
                                    comp.setTconceptos(c.getTconceptosList());
                                    comp.setTdocumentosList(c.getTdocumentosList());
                                }
                                // Agrupa las percepciones/deducciones de renglones consecutivos del mismo comprobante
                                do{
                                    Tpercepcionesdeducciones tpd = new Tpercepcionesdeducciones(vn);
                                    listTpercepDeduc.add(tpd);
                                    idant = vn.getIdcomprobante();
                                    i++;
                                    if (i<size)
                                         vn = rs.get(i);                                    
                                 } while (idant == vn.getIdcomprobante() && i<size);
                                temp.add(comp);
                                
                                // idant holds the id of the group just finished, so the list is
                                // stored under the right comprobante.
                                this.mapaNomina.put(idant, listTpercepDeduc);
                                listTpercepDeduc = new ArrayList<>(); 
                                comp = null;
                            } while (i<size);
                        }
                        break;
                    // Payments go entirely through BOReporteCFDIS; here the end date is passed as
                    // chosen, without the 23:59:59 adjustment the other branches make.
                    case 'P':
                        HashMap<BOReporteCFDIS.FILTROS, Object> filtros = new HashMap<>();
                        filtros.put(BOReporteCFDIS.FILTROS.FECHAINICIO, this.fechaIniRep);
                        filtros.put(BOReporteCFDIS.FILTROS.FECHAFIN, this.fechaFinRep);
                        filtros.put(BOReporteCFDIS.FILTROS.EMITIDO_RECIBIDO, this.emitidoRecibido);
                        filtros.put(BOReporteCFDIS.FILTROS.ESTATUS, this.estatuscomprobante);
                        filtros.put(BOReporteCFDIS.FILTROS.PERSONA, this.persona);
                        filtros.put(BOReporteCFDIS.FILTROS.CLAVE_PROD_SERV, txtclaveprodserv);
                        filtros.put(BOReporteCFDIS.FILTROS.TIPO_RELACIONES, this.selectedtiposrelacion);
                        temp.addAll(this.boReporte.obtenerComprobantesPago(filtros));
                        break;
                    // Retention entities; the stored direction is a boolean here, so direction 1
                    // maps to true and 0 to false.
                    case 'R':
                        criteria = ses.createCriteria(dd.local.jpa.emp.Tcomprobante.class);
                        criteria.add(Restrictions.eq("tipoComprobante", this.tipocomprobante));
                        if (emitidoRecibido != 3) 
                            criteria.add(Restrictions.eq("emitidoRecibido", (emitidoRecibido == 1)));
                        
                        // Filters by receiver for direction 1 and by issuer for direction 0;
                        // direction 3 ignores the person.
                        if (this.persona != null) {
                            if (emitidoRecibido == 1) {
                                criteria.add(Restrictions.eq("idreceptor.idpersona", this.persona.getIdpersona()));
                            } else if (emitidoRecibido == 0) {
                                criteria.add(Restrictions.eq("idemisor.idpersona", this.persona.getIdpersona()));
                            }
                        }
                        if (fechaFinRep != null) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(fechaFinRep);
                            cal.set(Calendar.HOUR_OF_DAY, 23);
                            cal.set(Calendar.MINUTE, 59);
                            cal.set(Calendar.SECOND, 59);
                            fechaFinRep=cal.getTime();
                        }
                        if ((fechaIniRep != null) && (fechaFinRep != null) && (fechaFinRep.compareTo(fechaIniRep) > 0)) {
                            criteria.add(Restrictions.between("fecha", fechaIniRep, fechaFinRep));
                        } else {
                            if (fechaIniRep != null) 
                                criteria.add(Restrictions.ge("fecha", fechaIniRep));
                        }
                        switch(this.estatuscomprobante){
                            case 'V':
                                // The entity status is boolean here, unlike the views' short
                                // values 1 and 0.
                                criteria.add(Restrictions.eq("estatus",true));
                                break;                                
                                case 'C':
                                    criteria.add(Restrictions.eq("estatus",false));
                                break;
                        }
                        if(this.selectedtiposrelacion!=null && !this.selectedtiposrelacion.isEmpty()){
                           // Left join so comprobantes without relations survive and can be
                           // matched by the isEmpty test.
                           criteria.createAlias("trelacionadosList", "relacion", JoinType.LEFT_OUTER_JOIN); 
                            // "00" alone keeps only comprobantes without relations; "00" plus
                            // other codes keeps those without relations or with one of the other
                            // types.
                            if(this.selectedtiposrelacion.contains("00") && this.selectedtiposrelacion.size()==1){
                                criteria.add(Restrictions.isEmpty("trelacionadosList"));
                            } else if(this.selectedtiposrelacion.contains("00") && this.selectedtiposrelacion.size()>1){
                                // "00" is removed before building the IN list so it is not matched
                                // as a type, then added back so the user's selection keeps its
                                // content, with "00" moved to the end.
                                this.selectedtiposrelacion.remove("00");
                                Object[] vargs = this.selectedtiposrelacion.toArray();
                                criteria.add(Restrictions.or(Restrictions.isEmpty("trelacionadosList"),Restrictions.in("relacion.tipoRelacion", vargs)));
                                this.selectedtiposrelacion.add("00");
                            } else {
                                Object[] vargs = this.selectedtiposrelacion.toArray();
                                criteria.add(Restrictions.in("relacion.tipoRelacion", vargs));
                            }    
                        }
                        criteria.addOrder(Order.desc("idcomprobante")).addOrder(Order.desc("fecha"));
                        // There is no distinct transformer here, so the join can repeat a
                        // comprobante once per relation; generaReporte later collapses such
                        // repeats by UUID.
                        List<dd.local.jpa.emp.Tcomprobante> rs1 = criteria.list();
                        if (rs1 != null && !rs1.isEmpty()) {
                            for (dd.local.jpa.emp.Tcomprobante compro:rs1) 
                                temp.add(new Tcomprobante(compro));
                        }
                        break;
                    // Concepts view for every other type: one row per concept, regrouped below
                    // into comprobantes that carry their concept set.
                    default:
                        criteria = ses.createCriteria(VcomprobanteConceptos.class);
                        // Se determina si el tipocomprobante es I,E. o T.
                        if (incluirtraslados | incluiregresos | incluiringresos) {
                            List<Character> list = new ArrayList<>();
                            if (incluiringresos) 
                               list.add('I');
                            if (incluirtraslados)
                               list.add('T');
                            if (incluiregresos)
                               list.add('E');
                            criteria.add(Restrictions.in("tipoComprobante",list));
                        } else {
                            criteria.add(Restrictions.eq("tipoComprobante", this.tipocomprobante));
                        }
                        if (emitidoRecibido != 3) {
                            criteria.add(Restrictions.eq("emitidoRecibido", emitidoRecibido));
                        }
                        // Filtrar por productos
                        if(productos!=null){
                            Disjunction objDisjunction = Restrictions.disjunction();
                            for(String producto:productos)
                                objDisjunction.add(Restrictions.eq("tpNombre", producto));
                            criteria.add(objDisjunction);
                        }
                        if (this.persona != null) {
                            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("EMITIDO RECIBIDO ->").append(emitidoRecibido).toString());
                            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("PERSONA ->").append(this.persona.toString()).toString());
                            if (emitidoRecibido == 1) {
                                criteria.add(Restrictions.eq("idreceptor", this.persona.getIdpersona()));
                            } else if (emitidoRecibido == 0) {
                                criteria.add(Restrictions.eq("idemisor",this.persona.getIdpersona()));
                            }
                        }
                        if (fechaFinRep != null) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(fechaFinRep);
                            cal.set(Calendar.HOUR_OF_DAY, 23);
                            cal.set(Calendar.MINUTE, 59);
                            cal.set(Calendar.SECOND, 59);
                            fechaFinRep=cal.getTime();
                        }
                        if ((fechaIniRep != null) && (fechaFinRep != null) && (fechaFinRep.compareTo(fechaIniRep) > 0)) {
                                criteria.add(Restrictions.between("fecha", fechaIniRep, fechaFinRep));
                        } else {
                            if (fechaIniRep != null) 
                                criteria.add(Restrictions.ge("fecha", fechaIniRep));
                        }
                        if(this.selectedformaspago!=null && this.selectedformaspago.length>0)
                            criteria.add(Restrictions.in("formaPago", this.selectedformaspago));
                        if(this.selectedmetodospago!=null && !this.selectedmetodospago.equalsIgnoreCase("A"))
                            criteria.add(Restrictions.in("metodoPago", new Object[]{this.selectedmetodospago.trim()}));
                        if(this.selectedtiposrelacion!=null && !this.selectedtiposrelacion.isEmpty()){
                            if(this.selectedtiposrelacion.contains("00") && this.selectedtiposrelacion.size()==1){
                                // In the view a comprobante without relations has a null
                                // tipoRelacion, so "00" becomes an isNull test here instead of
                                // isEmpty.
                                criteria.add(Restrictions.isNull("tipoRelacion"));
                                this.selectedtiposrelacion.remove("00");
                                this.selectedtiposrelacion.add("00");
                            } else if(this.selectedtiposrelacion.contains("00") && this.selectedtiposrelacion.size()>1){
                                this.selectedtiposrelacion.remove("00");
                                Object[] vargs = this.selectedtiposrelacion.toArray();
                                criteria.add(Restrictions.or(Restrictions.isNull("tipoRelacion"),Restrictions.in("tipoRelacion", vargs)));
                                this.selectedtiposrelacion.add("00");
                            } else {
                                Object[] vargs = this.selectedtiposrelacion.toArray();
                                criteria.add(Restrictions.in("tipoRelacion", vargs));
                            }
                        }
                        if(this.txtclaveprodserv!= null && !this.txtclaveprodserv.isEmpty())
                            criteria.add(Restrictions.eq("tcClaveprodserv", this.txtclaveprodserv));
                        switch(this.estatuscomprobante){
                            case 'V':
                                criteria.add(Restrictions.eq("estatus",(short)1));
                                break;                                
                                case 'C':
                                    criteria.add(Restrictions.eq("estatus",(short)0));
                                break;
                        }    
                        // The id lives in the view's composite key; ordering by it keeps each
                        // comprobante's concept rows adjacent for the loop below.
                        criteria.addOrder(Order.desc("primarykey.idcomprobante")).addOrder(Order.desc("fecha"));
                        criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
                        List<VcomprobanteConceptos> rs2 = criteria.list();
                        if (rs2 != null && !rs2.isEmpty()) {
                            int i = 0, idant = 0, size = rs2.size();
                            Tcomprobante comp = null;
                            Set<Tconceptos> conceptos = null;
                            VcomprobanteConceptos vc = null;
                            // A new comprobante with its issuer and receiver is built only when
                            // the id changes; the inner loop then adds one concept per consecutive
                            // row with that id.
                            do {
                                vc = rs2.get(i);
                                if (idant != vc.getPrimarykey().getIdcomprobante()) {
                                    comp = new Tcomprobante(vc);
                                    conceptos = new HashSet<>();
                                    dd.local.jpa.emp.Tpersonas emisordb = (dd.local.jpa.emp.Tpersonas) ses.get(dd.local.jpa.emp.Tpersonas.class, vc.getIdemisor());
                                    utilidades.Tpersonas emisor = new utilidades.Tpersonas(emisordb);
                                    comp.setIdemisor(emisor);
                                    dd.local.jpa.emp.Tpersonas receptordb = (dd.local.jpa.emp.Tpersonas) ses.get(dd.local.jpa.emp.Tpersonas.class, vc.getIdreceptor());
                                    utilidades.Tpersonas receptor = new utilidades.Tpersonas(receptordb);
                                    comp.setIdreceptor(receptor); 
                                }
                                do {
                                    Tconceptos conc = new Tconceptos(vc.getPrimarykey().getTcIdconcepto(), vc.getTcCantidad(), vc.getTcValorUnitario(), vc.getTcImporte(), vc.getTcDescuento(), vc.getTcNoIdentificacion(), vc.getTcUnidad(), vc.getTcClaveprodserv(), vc.getTcTotalImpRet(), vc.getTcTotalImpTras(), vc.getTcTotalIvaRet(), vc.getTcTotalIvaTras(), vc.getTcTotalIeps(), vc.getTcTotalIsr(), comp);
                                    // Attaches the product when the id resolves to a stored
                                    // product; otherwise the concept keeps no product and its
                                    // detail row shows a blank name.
                                    dd.local.jpa.emp.Tproductos prod = (dd.local.jpa.emp.Tproductos) ses.get(dd.local.jpa.emp.Tproductos.class, vc.getPrimarykey().getTpIdproducto());
                                    if (prod != null) {
                                        utilidades.Tproductos p = new utilidades.Tproductos(prod);
                                        conc.setIdproducto(p);
                                    }
                                    conceptos.add(conc);
                                    i++;
                                    idant = vc.getPrimarykey().getIdcomprobante();
                                    if (i<size)
                                        vc = rs2.get(i);
                                } while (idant == vc.getPrimarykey().getIdcomprobante() && i<size);
                               // Concepts are kept in a HashSet, so their detail rows in the sheet
                               // do not follow query order.
                               comp.setTconceptosList(conceptos);
                               temp.add(comp);
                            } while (i<size);
                        }
                        break;
                 }
                Long fin = System.currentTimeMillis();
                Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TreportesJDBCController] - buscaComprobantes - Tiempo ejecutar consulta: ").append((fin - ini) / 1000L).toString());
                // Committed only after every branch has read its rows, so the lazy collections
                // used above were loaded inside the session.
                ses.getTransaction().commit();
            }  
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            // Wraps the cause so generaReporte can show its message to the user.
            throw new ExceptionDB(0, "No fue posible consultar los comprobantes: " + e.getMessage(), e);
        } finally {
            if (ses != null) {
               ses.close(); 
            }
        }
        return temp;
    }
    
    public short getEmitidoRecibido() {
        return emitidoRecibido;
    }

    public void setEmitidoRecibido(short emitidoRecibido) {
        this.emitidoRecibido = emitidoRecibido;
    }

    public Tcomprobante getSelected() {
        return selected;
    }

    public void setSelected(Tcomprobante selected) {
        this.selected = selected;
    }

    public DualListModel<ObjectComprobante> getColumnas() {
        return columnas;
    }

    public void setColumnas(DualListModel<ObjectComprobante> columnas) {
        this.columnas = columnas;
    }

    public Date getFechaIniRep() {
        return fechaIniRep;
    }

    public void setFechaIniRep(Date fechaIniRep) {
        this.fechaIniRep = fechaIniRep;
    }

    public Date getFechaFinRep() {
        return fechaFinRep;
    }

    public void setFechaFinRep(Date fechaFinRep) {
        this.fechaFinRep = fechaFinRep;
    }

    public Tpersonas getPersona() {
        return persona;
    }

    public void setPersona(Tpersonas persona) {
        this.persona = persona;
    }

    public boolean isGeneraReporte() {
        return generaReporte;
    }

    public void setGeneraReporte(boolean generaReporte) {
        this.generaReporte = generaReporte;
    }

    public List<String> getProductos() {
        return productos;
    }

    public void setProductos(List<String> productos) {
        this.productos = productos;
    }

    /**
     * Maps type codes to display words, ignoring case: I, E (or EGRESO), T and R become words and
     * any other value is returned uppercased. Example: "i" gives "INGRESO", "n" gives "N". A null
     * argument throws.
     */
    public String tipoComprobante(String dato){
        dato = dato.toUpperCase();
        if(dato.equals("I"))
            return "INGRESO";
        if(dato.equals("EGRESO") | dato.equals("E"))
            return "EGRESO";
        if(dato.equals("T"))
            return "TRASLADO";
        if(dato.equals("R"))
            return "RETENCION";
        return dato;
    }

    public Character getTipocomprobante() {
        return tipocomprobante;
    }

    public void setTipocomprobante(Character tipocomprobante) {
        this.tipocomprobante = tipocomprobante;
    }

    public void ocultaPartidas() {
        
    }

    public String getUsarproductos() {
        return usarproductos;
    }

    public void setUsarproductos(String usarproductos) {
        this.usarproductos = usarproductos;
    }

    public String getTxtclaveprodserv() {
        return txtclaveprodserv;
    }

    public void setTxtclaveprodserv(String txtclaveprodserv) {
        this.txtclaveprodserv = txtclaveprodserv;
    }

    public List<TformasPagos> getCatformaspago() {
        return catformaspago;
    }

    public void setCatformaspago(List<TformasPagos> catformaspago) {
        this.catformaspago = catformaspago;
    }

    public List<SelectItem> getViewformaspago() {
        return viewformaspago;
    }

    /**
     * Despite its name this setter replaces viewformaspago, the select items shown in the
     * payment-form filter.
     */
    public void setCatformaspagostring(List<SelectItem> viewformaspago) {
        this.viewformaspago = viewformaspago;
    }

    public String[] getSelectedformaspago() {
        return selectedformaspago;
    }

    public void setSelectedformaspago(String[] selectedformaspago) {
        this.selectedformaspago = selectedformaspago;
    }

    public String getSelectedmetodospago() {
        return selectedmetodospago;
    }

    public void setSelectedmetodospago(String selectedmetodospago) {
        this.selectedmetodospago = selectedmetodospago;
    }

    public boolean isIncluirtraslados() {
        return incluirtraslados;
    }

    public void setIncluirtraslados(boolean incluirtraslados) {
        this.incluirtraslados = incluirtraslados;
    }

    public boolean isIncluiregresos() {
        return incluiregresos;
    }

    public void setIncluiregresos(boolean incluiregresos) {
        this.incluiregresos = incluiregresos;
    }   

    public Character getEstatuscomprobante() {
        return estatuscomprobante;
    }

    public void setEstatuscomprobante(Character estatuscomprobante) {
        this.estatuscomprobante = estatuscomprobante;
    }

    public boolean isDisableextrasingreso() {
        return disableextrasingreso;
    }

    public void setDisableextrasingreso(boolean disableextrasingreso) {
        this.disableextrasingreso = disableextrasingreso;
    }

    public boolean isMostrarProductos() {
        return mostrarProductos;
    }

    /**
     * Hiding the product list also empties productos, so a hidden selection no longer filters the
     * query.
     */
    public void setMostrarProductos(boolean mostrarProductos) {
        if(!mostrarProductos)
            this.productos = new ArrayList<>();
        this.mostrarProductos = mostrarProductos;
    }
    
    /**
     * Applies the type-dependent filter flags first and then rebuilds the column picker for the
     * new type.
     */
    public void colocarYcargarColumns(){
        editExtras();
        cargarColumnasReporte();
    }
    
    private void editExtras(){
        if(this.tipocomprobante.charValue()!='I'){
            this.incluiregresos=false;
            this.incluirtraslados=false;
            this.incluiringresos=false;
            this.disableextrasingreso=true;
        } else {
            this.incluiringresos=true;
            this.incluiregresos=true;
            this.incluirtraslados=true;
            this.disableextrasingreso=false;
        }
        
        if(this.tipocomprobante.charValue()!='P'){
            this.verfiltroformapago=true;
            this.verfiltrometodopago=true;
        } else {        
            this.verfiltroformapago=false;
            this.verfiltrometodopago=false;
        }
    }
    
    /**
     * Rebuilds the picker from scratch: every available column as (header, getter or marker, cell
     * style), plus the nómina or payment extras, then moves the default names for the current type
     * into the selected side. Any earlier user choice is discarded.
     */
    private void cargarColumnasReporte(){
        String columnasDefault = columnasDefaultER;
        List<ObjectComprobante> columnasDisponibles = new ArrayList();
        columnasDisponibles.add(new ObjectComprobante("Versión","getVersion", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Serie","getSerie", "texto"));
        // Marker values with no getter; construyeReporte and its header loop resolve them to
        // issuer or receiver RFC and name according to direction.
        columnasDisponibles.add(new ObjectComprobante("RFC","SINMETODO1", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Nombre","SINMETODO2", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Folio","getFolio", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Fecha","getFecha", "fecha"));
        columnasDisponibles.add(new ObjectComprobante("Régimen Fiscal", "getRegimenFiscal", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Periodicidad (Info Global)","getInfoGlobalPeriodicidad", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Meses (Info Global)","getInfoGlobalMeses", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Año (Info Global)","getInfoGlobalAnio", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Sello","getSello", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Forma de Pago","getFormaPago", "texto"));
        columnasDisponibles.add(new ObjectComprobante("No. certificado","getNoCertificado", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Condiciones de pago","getCondicionesPago", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Subtotal","getSubTotal", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Subtotal MXN","getSubTotalMxn", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Descuento","getDescuento", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Descuento MXN","getDescuentoMxn", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Motivo descuento","getMotivoDescuento", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Tipo de cambio","getTipoCambio", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Moneda","getMoneda", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Total","getTotal", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Total MXN","getTotalMxn", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Tipo comprobante","getTipoComprobante", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Método de Pago","getMetodoPago", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Lugar de expedición","getLugarExpedicion", "texto"));
        columnasDisponibles.add(new ObjectComprobante("No. cuenta de pago","getNumCtaPago", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Uso CFDI receptor","getUsoCfdiReceptor", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Emitido / Recibido","getEmitidoRecibido", "boolean"));
        columnasDisponibles.add(new ObjectComprobante("Estatus","getEstatus", "boolean"));
        columnasDisponibles.add(new ObjectComprobante("Fecha cancelación","getFechaCancelacion", "fecha"));
        columnasDisponibles.add(new ObjectComprobante("Total impuesto retenido","getTotalImpRet", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Total impuesto trasladado","getTotalImpTras", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Total impuesto retenido MXN","getTotalImpRetMxn", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Total impuesto trasladado MXN","getTotalImpTrasMxn", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Total IVA retenido","getTotalIvaRet", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Total IVA trasladado","getTotalIvaTras", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Total IEPS","getTotalIeps", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Total ISR","getTotalIsr", "moneda"));
        columnasDisponibles.add(new ObjectComprobante("Fecha Registro DB","getFechaRegDb", "fecha"));
        columnasDisponibles.add(new ObjectComprobante("Descargado SAT","getDescargadoSat", "short"));
        columnasDisponibles.add(new ObjectComprobante("Validado","getValidado", "short"));
        columnasDisponibles.add(new ObjectComprobante("UUID","getUuid", "texto"));
        columnasDisponibles.add(new ObjectComprobante("TFD No. Certificado","getTfdNoCertificado", "texto"));
        columnasDisponibles.add(new ObjectComprobante("TFD Fecha","getTfdFecha", "fecha"));
        columnasDisponibles.add(new ObjectComprobante("TFD Version","getTfdVersion", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Año","getAnno", "numero"));
        columnasDisponibles.add(new ObjectComprobante("Mes","getMes", "numero"));
        columnasDisponibles.add(new ObjectComprobante("Clasificación comprobante","getClasificacionComprobante", "char"));
        columnasDisponibles.add(new ObjectComprobante("Comentarios","getComentario", "texto"));
        // These getter names are not called by reflection; construyeReporte routes them to the
        // relation lookups instead.
        columnasDisponibles.add(new ObjectComprobante("Pólizas relacionadas","getTdocumentosList", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Cfdis relacionados/Pólizas","getTrelacionados", "texto"));
        columnasDisponibles.add(new ObjectComprobante("Tipo de relación","getTipoRelacion", "texto"));
        // Nómina extras end in "(N)", the suffix generaReporte uses to drop them from any
        // non-nómina report.
        if(this.tipocomprobante.charValue()=='N'){
            columnasDefault = columnasDefaultNomina;
            columnasDisponibles.add(new ObjectComprobante("Versión (N)","getVersionnomina", "texto"));
            columnasDisponibles.add(new ObjectComprobante("Tipo nómina (N)","getTiponomina", "texto"));
            columnasDisponibles.add(new ObjectComprobante("Fecha de pago (N)","getFechapago", "fecha"));
            columnasDisponibles.add(new ObjectComprobante("Fecha pago inicial (N)","getFechaPagoInicial", "fecha"));
            columnasDisponibles.add(new ObjectComprobante("Fecha pago final (N)","getFechaPagoFinal", "fecha"));
            columnasDisponibles.add(new ObjectComprobante("Días pagados (N)","getNumDiasPagados", "texto"));
            columnasDisponibles.add(new ObjectComprobante("Total percepciones (N)","getTotalPercepciones", "moneda"));
            columnasDisponibles.add(new ObjectComprobante("Total deducciones (N)","getTotalDeducciones", "moneda"));
            columnasDisponibles.add(new ObjectComprobante("Clave otros pagos (N)","getOtrosPagosClave", "texto"));
            columnasDisponibles.add(new ObjectComprobante("Concepto otros pagos (N)","getOtrosPagosConcepto", "texto"));
            columnasDisponibles.add(new ObjectComprobante("Importe otros pagos (N)","getOtrosPagosImporte", "moneda"));
            columnasDisponibles.add(new ObjectComprobante("Importe días de incapacidad (N)","getIncapacidadImporteMon", "numero"));
            columnasDisponibles.add(new ObjectComprobante("RFC emisor (N)","getEmisorRFC", "texto"));
            columnasDisponibles.add(new ObjectComprobante("Reg. patronal del emisor (N)","getEmisorRegPatronal", "texto"));
            columnasDisponibles.add(new ObjectComprobante("RFC emisor origen patronal (N)","getEmisorRFCPatronOrigen", "texto"));
            columnasDisponibles.add(new ObjectComprobante("Total percepciones gravado (N)","getTotalPercepcionesGravado", "moneda"));
            columnasDisponibles.add(new ObjectComprobante("Total percepciones exento (N)","getTotalPercepcionesExento", "moneda"));
            columnasDisponibles.add(new ObjectComprobante("Total otras deducciones (N)","getTotalOtrasDeducciones", "moneda"));
            columnasDisponibles.add(new ObjectComprobante("Total impuestos retenidos (N)","getTotalImpReten", "moneda"));
            columnasDisponibles.add(new ObjectComprobante("Total deducciones exento (N)","getTotalDeduccionesExento", "moneda"));
            columnasDisponibles.add(new ObjectComprobante("Total deducciones gravado (N)","getTotalDeduccionesGravado", "moneda"));
            columnasDisponibles.add(new ObjectComprobante("Total jubilación pensión retiro (N)","getTotalJubilacionPensionRetiro", "moneda"));
            columnasDisponibles.add(new ObjectComprobante("Total separación indemnización (N)","getTotalSeparacionIndemnizacion", "moneda"));
            columnasDisponibles.add(new ObjectComprobante("Total sueldos (N)","getTotalSueldos", "moneda"));
            columnasDisponibles.add(new ObjectComprobante("Total otros pagos (N)","getTotalOtrosPagos", "moneda"));
        } else if(this.tipocomprobante.charValue()=='P'){
            columnasDefault = this.columnasDefaultPagos;
            columnasDisponibles.add(new ObjectComprobante("Cfdi Pagados","getTpagos", "texto"));
            columnasDisponibles.add(new ObjectComprobante("Fecha de Pago","getFechapago", "fecha"));
        }
        List<ObjectComprobante> columnasSelec = new ArrayList();
        // Looks each default name up through indexOf with a one-argument ObjectComprobante, so the
        // lookup works only as far as ObjectComprobante.equals compares names; a name not found
        // gives index -1 and get throws. Found columns move from available to selected in the
        // default string's order.
        for(String string:columnasDefault.split("-")){
            ObjectComprobante columnaSeleccionada = columnasDisponibles.get(columnasDisponibles.indexOf(new ObjectComprobante(string)));
            columnasSelec.add(columnaSeleccionada);
            columnasDisponibles.remove(columnasDisponibles.get(columnasDisponibles.indexOf(new ObjectComprobante(string))));
        }
        // Source holds the columns still available and target the selected ones that generaReporte
        // reads.
        columnas = new DualListModel(columnasDisponibles, columnasSelec);
    }

    public boolean isIncluiringresos() {
        return incluiringresos;
    }

    public void setIncluiringresos(boolean incluiringresos) {
        this.incluiringresos = incluiringresos;
    }

    public boolean isVerfiltrometodopago() {
        return verfiltrometodopago;
    }

    public void setVerfiltrometodopago(boolean verfiltrometodopago) {
        this.verfiltrometodopago = verfiltrometodopago;
    }

    public boolean isVerfiltroformapago() {
        return verfiltroformapago;
    }

    public void setVerfiltroformapago(boolean verfiltroformapago) {
        this.verfiltroformapago = verfiltroformapago;
    }

    public HashMap<String, String> getCattiposrelacion() {
        return cattiposrelacion;
    }

    public void setCattiposrelacion(HashMap<String, String> cattiposrelacion) {
        this.cattiposrelacion = cattiposrelacion;
    }

    public List<String> getSelectedtiposrelacion() {
        return selectedtiposrelacion;
    }

    public void setSelectedtiposrelacion(List<String> selectedtiposrelacion) {
        this.selectedtiposrelacion = selectedtiposrelacion;
    }
}
