package jsf.vw;

import dd.local.jpa.emp.Tcomprobante;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import jsf.util.JsfUtil;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

/**
 * Controlador para identificar la existencia de los XML en el repositorio.
 * <p>Clase creada para la implementación de la validación que comprueba
 * que, para cada Tcomprobante obtenido, exista su documento XML en el
 * repositorio que se esté utilizando.</p>
 * <p>Esta clase implementa el funcionamiento del componente DialogExisteXML.
 * @see indexdd.xhtml</p>
 */
@ManagedBean
@ViewScoped
public class ExisteXmlController
{
    /**
     * Información que describe lo que se haya encontrado o detectado en la ejecución
     * de esta clase.
     */
    private String mensaje;
    //dos fechas para crear el periodo sobre el que se buscan los Tcomprobantes
    private Date fechainiperiodoexistexml;
    private Date fechafinperiodoexistexml;
    //bandera para usar el criterio de búsqueda total
    private Boolean buscarTodo;
    //indicador para mostrar el resumen de la revisión
    private Boolean renderResumen;
    //indicador de que faltan xml en el repositorio
    private Boolean banderaFaltanXml;
    //lista que contendrá los comprobantes de la empresa que se obtengan
    List<Tcomprobante> listaComprobantes;
    //lista que contendrá el uuid de los comprobantes que no tengan un XML en el repositorio
    List<String> xmlFaltantes;
    //variable para uso de métodos genéricos como validaciones
    private MetodosGenerales metGen;
    /**
     * Proveedor de acceso a los métodos de servicio (BD) de la clase Tcomprobantes.
     * @see Tcomprobante
     * @see ComprobanteService
     */
    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov;
    
    /**
     * Inicializa el controlador y limpia los datos.
     * @see restablecerValores()
     * @see indexdd.xhtml
     */
    @PostConstruct
    public void init(){
        // Runs once per view. restablecerValores gives every field a non-null value, which the
        // boolean getters need because they unbox these Boolean fields.
        Bitacora.getUnicaInstancia().escribeLog("[ExisteXmlController] -> Inicia controlador");
        System.out.println("[ExisteXmlController] -> Inicia controlador ");
        metGen = new MetodosGenerales();
        restablecerValores();        
    }
    
    @PreDestroy
    public void terminar(){
        Bitacora.getUnicaInstancia().escribeLog("[ExisteXmlController] -> Termina controlador");
        System.out.println("[ExisteXmlController] -> Termina controlador ");
        
        // Runs when the view scope ends. Afterwards the boolean getters would unbox null, so no
        // method of the bean should be used after this point.
        this.metGen = null;
        this.mensaje = null;
        this.fechafinperiodoexistexml = null;
        this.fechainiperiodoexistexml = null;
        this.buscarTodo = null;
        this.renderResumen = null;
        this.banderaFaltanXml = null;
        this.listaComprobantes = null;
        this.xmlFaltantes = null;
    }
    
    /**
     * Inicializa los valores de todas las variables miembro de la clase, para
     * comenzar con el proceso de revisión.
     */
    public void restablecerValores(){
        Bitacora.getUnicaInstancia().escribeLog("[ExisteXmlController] -> restablecerValores()");
        System.out.println("[ExisteXmlController] -> restablecerValores ");
        this.mensaje = "";
        // Both period dates start as the current moment. While buscarTodo is true they are
        // ignored, until the user switches to a date range.
        this.fechafinperiodoexistexml = new Date();
        this.fechainiperiodoexistexml = new Date();
        this.buscarTodo = true;
        this.renderResumen = false;
        this.banderaFaltanXml = false;
        this.listaComprobantes = new ArrayList<Tcomprobante>();
        this.xmlFaltantes = new ArrayList<String>();
    }
    
    /**
     * Método principal para obtener los comprobantes de la base de datos.
     * <p>Se puede obtener todos los comprobantes de la base de datos o sólo
     * los que se compongan en un periodo de tiempo, por defecto el método
     * buscará todos los comprobantes, para utilizar el periodo se debe cambiar
     * la bandera buscarTodo. El periodo está dado por un intervalo de fechas,
     * con una fecha inicial y una final.</p>
     */
    public void obtenerComprobantes(){
        try{
            // buscarTodo starts true, so the whole table is read unless the page turns the flag
            // off. The two date fields only matter on the else branch.
            if(this.buscarTodo) {
                this.listaComprobantes = this.cprov.getTcompservice()
                                                        .getAllcomprobantes();
            }
            else{
                //debemos "forzar" que la hora de la fecha fin sea la última hora del día
                //para hacer eso utilizamos la clase Calendar
                Calendar auxcal = Calendar.getInstance();
                //obtenemos la fecha fin
                auxcal.setTime(this.fechafinperiodoexistexml);
                //formato de 24hrs con el atributo Calendar.HOUR_OF_DAY
                auxcal.set(Calendar.HOUR_OF_DAY, 23);//11pm
                // Together with the hour set above, this moves the end date to 23:59:59 of the
                // same day, so comprobantes issued at any time on the last day fall inside the
                // range. For example, an end date picked as 00:00:00 becomes 23:59:59.
                // Milliseconds are left as they were.
                auxcal.set(Calendar.MINUTE, 59);
                auxcal.set(Calendar.SECOND, 59);
                // Checks the dates as the user entered them, before the end-of-day change. Any
                // exception thrown here reaches the catch, and no query is made.
                this.metGen.validarFechas(this.fechainiperiodoexistexml, this.fechafinperiodoexistexml);
                // The start date is sent with whatever time of day it carries. After
                // restablecerValores that is the moment of the reset, not midnight.
                String fechaini = MetodosGenerales.formatoFechaparaFirebird(this.fechainiperiodoexistexml);
                //obtenemos la fecha con la hora ya establecida por el calendario
                String fechafin = MetodosGenerales.formatoFechaparaFirebird(auxcal.getTime());
                //ahora obtenemos la lista de comprobantes de la BD con el rango de fechas especificado
                this.listaComprobantes = this.cprov.getTcompservice().getComprobantesRangoFecha(fechaini, fechafin);
            }
            Bitacora.getUnicaInstancia().escribeLog("[ExisteXmlController] -> obtenerComprobantes(): "+this.listaComprobantes.size());
            System.out.println("[ExisteXmlController] -> obtenerComprobantes(): "+this.listaComprobantes.size());
        }
        catch(Exception e){
            // If the query throws, listaComprobantes keeps the empty list set by iniciarRevision.
            // The caller then also reports that there are no comprobantes, after this error
            // message.
            Bitacora.getUnicaInstancia().escribeError("[ExisteXmlController] -> obtenerComprobantes(): "+e);
            System.out.println("[ExisteXmlController] -> obtenerComprobantes(): "+e);
            JsfUtil.addErrorMessage("Algo salio mal","Al intentar obtener los comprobantes, si el error persiste"
                    + " comuniquese con soporte.");
        }
    }
    
    /**
     * Se toma la lista de Tcomprobantes obtenidos en el método obtenerComprobantes()
     * y se revisa que exista su documento XML asociado en el repositorio.
     * <p>Si existe entonces no se hace nada más, en caso de que no exista el archivo,
     * se agrega su uuid a la lista xmlFaltantes.</p>
     */
    public void verificarRepositorio(){
        try{
            //obtenemos cada Tcomprobante de la lista, contruimos el path del archivo xml
            //y comprobamos su existencia en el repositorio, para así agregarlo o no
            //a la lista xmlFaltantes.
            for(Tcomprobante tcomprobante: this.listaComprobantes){
                // The expected file is creaPathCarpetas, a separator, creaNombreArchivo and
                // ".xml". Any change in those helpers changes which file is looked for.
                String pathCompleto = MetodosGenerales.creaPathCarpetas(tcomprobante);
                pathCompleto += File.separatorChar + MetodosGenerales.creaNombreArchivo(tcomprobante);
                File archivo = new File(pathCompleto+".xml");
                // Only the file's existence is tested; its content is not read.
                if(!archivo.exists()){
                    // Missing files are reported by uuid. Entries are appended to whatever the
                    // list already held, so this relies on iniciarRevision having emptied it
                    // first.
                    this.xmlFaltantes.add(tcomprobante.getUuid());
                }      
            }
            // The flag is derived from the list, so the summary's flag and count always agree.
            this.banderaFaltanXml = !this.xmlFaltantes.isEmpty();
            if (this.banderaFaltanXml) {
                this.mensaje = "Faltan " + this.xmlFaltantes.size()
                        + " XML en el repositorio.";
                JsfUtil.addWarnMessage("¡Aviso!", mensaje);
            } else {
                this.mensaje = "Existe el XML de cada comprobante.";
                JsfUtil.addSuccessMessage("Mensaje", mensaje);
            }
            // The summary is shown only after a complete pass. An exception inside the loop leaves
            // renderResumen false, as reset by iniciarRevision.
            this.renderResumen = true;
            Bitacora.getUnicaInstancia().escribeLog("[ExisteXmlController] -> verificarRepositorio(): "+this.mensaje);
            System.out.println("[ExisteXmlController] -> verificarRepositorio(): "+this.mensaje);
        }
        catch(Exception e){
            Bitacora.getUnicaInstancia().escribeError("[ExisteXmlController] -> verificarRepositorio(): "+e);
            System.out.println("[ExisteXmlController] -> verificarRepositorio(): "+e);
            JsfUtil.addErrorMessage("Algo salio mal","Al intentar verificar el repositorio, si el error persiste"
                    + " comuniquese con soporte.");
        }
    }
    
    /**
     * Método para activar la revisión de que exista el documento XML de cada comprobante
     * en el repositorio.
     * <p>Para iniciarlo llamamos al método obtenerComprobantes.</p>
     */
    public void iniciarRevision(){
        Bitacora.getUnicaInstancia().escribeLog("[ExisteXmlController] -> iniciarRevision ");
        System.out.println("[ExisteXmlController] -> iniciarRevision");
        //limpiamos el contenido de las variables comprometidas
        this.mensaje = "";
        // Results of a previous run are discarded before querying, so one summary never mixes two
        // runs.
        this.renderResumen = false;
        this.banderaFaltanXml = false;
        this.listaComprobantes = new ArrayList<Tcomprobante>();
        this.xmlFaltantes = new ArrayList<String>();
        
        this.obtenerComprobantes();
        // verificarRepositorio runs only when there is something to check. An empty result,
        // whether from an empty table, an empty range or a failed query, gives the warning below
        // instead.
        if(!this.listaComprobantes.isEmpty()){
            this.verificarRepositorio();
        }
        else{
            mensaje = "No existe ningún comprobante en la empresa.";
            Bitacora.getUnicaInstancia().escribeLog("[ExisteXmlController] -> iniciarRevision(): "+this.mensaje);
            System.out.println("[ExisteXmlController] -> iniciarRevision(): "+this.mensaje);
            JsfUtil.addWarnMessage("¡Aviso!", mensaje);
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Getters y Setters">
    /**
     * @return the mensaje
     */
    public String getMensaje() {
        return mensaje;
    }

    /**
     * @param mensaje the mensaje to set
     */
    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    /**
     * @return the fechainiperiodoexistexml
     */
    public Date getFechainiperiodoexistexml() {
        return fechainiperiodoexistexml;
    }

    /**
     * @param fechainiperiodoexistexml the fechainiperiodoexistexml to set
     */
    public void setFechainiperiodoexistexml(Date fechainiperiodoexistexml) {
        this.fechainiperiodoexistexml = fechainiperiodoexistexml;
    }

    /**
     * @return the fechafinperiodoexistexml
     */
    public Date getFechafinperiodoexistexml() {
        return fechafinperiodoexistexml;
    }

    /**
     * @param fechafinperiodoexistexml the fechafinperiodoexistexml to set
     */
    public void setFechafinperiodoexistexml(Date fechafinperiodoexistexml) {
        this.fechafinperiodoexistexml = fechafinperiodoexistexml;
    }

    /**
     * @return the buscarTodo
     */
    public boolean isBuscarTodo() {
        return buscarTodo;
    }

    /**
     * @param buscarTodo the buscarTodo to set
     */
    public void setBuscarTodo(boolean buscarTodo) {
        this.buscarTodo = buscarTodo;
    }

    /**
     * @return the renderResumen
     */
    public boolean isRenderResumen() {
        return renderResumen;
    }

    /**
     * @param renderResumen the renderResumen to set
     */
    public void setRenderResumen(boolean renderResumen) {
        this.renderResumen = renderResumen;
    }

    /**
     * @return the banderaFaltanXml
     */
    public boolean isBanderaFaltanXml() {
        return banderaFaltanXml;
    }

    /**
     * @param banderaFaltanXml the banderaFaltanXml to set
     */
    public void setBanderaFaltanXml(boolean banderaFaltanXml) {
        this.banderaFaltanXml = banderaFaltanXml;
    }

    /**
     * @return the listaComprobantes
     */
    public List<Tcomprobante> getListaComprobantes() {
        return listaComprobantes;
    }

    /**
     * @param listaComprobantes the listaComprobantes to set
     */
    public void setListaComprobantes(List<Tcomprobante> listaComprobantes) {
        this.listaComprobantes = listaComprobantes;
    }

    /**
     * @return the xmlFaltantes
     */
    public List<String> getXmlFaltantes() {
        return xmlFaltantes;
    }

    /**
     * @param xmlFaltantes the xmlFaltantes to set
     */
    public void setXmlFaltantes(List<String> xmlFaltantes) {
        this.xmlFaltantes = xmlFaltantes;
    }
    
    /**
     * @return the cprov
     */
    public ComprobanteProvider getCprov() {
        return cprov;
    }

    /**
     * @param cprov the cprov to set
     */
    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

//</editor-fold>
}
