package jsf.vw;

import dd.local.jpa.emp.Tcomprobante;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;

import jsf.util.JsfUtil;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.TransferEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

import utilidades.Bitacora;

/**
 * Session scoped, so the chosen folder and name keys, the comprobante list and the last ZIP
 * persist across requests of the same session.
 */
@ManagedBean(name="exportXMLController")
@SessionScoped
public class ExportXMLController implements Serializable{

    private static final long serialVersionUID = 1L;
    
    /**
     * @param carpetas contiene la lista de palabras clave por las cuales se puede 
     * obtener el nombre de la carpeta al exportar y colocar los archivos.
     * @param nombres contiene la lista de palabras clave por medio de las cuales
     * se puede obtener el nombre del archivo.
     * @param selectedcarpeta contiene la palabra clave de la carpeta con la cual
     * se va a nombrar.
     * @param selectednombre contiene la palabra clave con la por la cual se va
     * a nombrar cada archivo.
     * */
    private DualListModel<String> carpetas;
    private DualListModel<String> nombres;
    private String selectedcarpeta;
    private String selectednombre;
    private List<String> listacarpetas = new ArrayList<String>();
    private List<String> listanombres = new ArrayList<String>();
    private Boolean selectedcheck = true;
    
    /**
     * @param listacomps contiene la lista de todos los Tcomprobante que se
     * van a exportar en un ZIP.
     * */
    private List<Tcomprobante> listacomps;
    private StreamedContent zip;

    @ManagedProperty("#{exportXMLService}")
    private ExportXMLService xmlservice;
        
    /**
     * Carga la lista de datos a mostrar en el picklist de carpetas y en el de
     * nombres
     */
    @PostConstruct
    public void init(){
        // listacarpetas and listanombres start empty. A new session therefore exports with uuid
        // folders and uuid names until keys are moved.
        this.selectednombre = "";
        this.selectedcarpeta = "";
        this.carpetas = this.xmlservice.initPicklist();
        this.nombres = this.xmlservice.initPicklist();        
    }

    /**
     * @return the carpetas
     */
    public DualListModel<String> getCarpetas() {
        return carpetas;
    }
    /**
     * @param carpetas the carpetas to set
     */
    public void setCarpetas(DualListModel<String> carpetas) {
        this.carpetas = carpetas;
    }
    /**
     * @return the nombres
     */
    public DualListModel<String> getNombres() {
        return nombres;
    }
    /**
     * @param nombres the nombres to set
     */
    public void setNombres(DualListModel<String> nombres) {
        this.nombres = nombres;
    }
    /**
     * @return the selectedcarpeta
     */
    public String getSelectedcarpeta() {
        return selectedcarpeta;
    }
    /**
     * @param selectedcarpeta the selectedcarpeta to set
     */
    public void setSelectedcarpeta(String selectedcarpeta) {
        this.selectedcarpeta = selectedcarpeta;
    }
    /**
     * @return the selectednombre
     */
    public String getSelectednombre() {
        return selectednombre;
    }
    /**
     * @param selectednombre the selectednombre to set
     */
    public void setSelectednombre(String selectednombre) {
        this.selectednombre = selectednombre;
    }
    /**
     * @return the selectedcheck
     */
    public Boolean getSelectedcheck() {
        return selectedcheck;
    }
    /**
     * @param selectedcheck the selectedcheck to set
     */
    public void setSelectedcheck(Boolean selectedcheck) {
        this.selectedcheck = selectedcheck;
    }

    /**
     * @return the listacomps
     */
    public List<Tcomprobante> getListacomps() {
        return listacomps;
    }
    /**
     * @param listacomps the listacomps to set
     */
    public void setListacomps(List<Tcomprobante> listacomps) {
        this.listacomps = listacomps;
    }
    
    /**
     * @return the zip
     */
    public StreamedContent getZip() {
        return zip;
    }
    /**
     * @param zip the zip to set
     */
    public void setZip(StreamedContent zip) {
        this.zip = zip;
    }

    /**
     * @return the xmlservice
     */
    public ExportXMLService getXmlservice() {
        return xmlservice;
    }
    /**
     * @param xmlservice the xmlservice to set
     */
    public void setXmlservice(ExportXMLService xmlservice) {
        this.xmlservice = xmlservice;
    }
    
    //<editor-fold defaultstate="collapsed" desc="Eventos para PICKLISTS">
    public void onCarpetaTransfer(TransferEvent event) {
        // Toggles membership: a key already in listacarpetas is removed, and a new one is
        // appended. Moving a key into the target list and back out therefore adds it and then
        // removes it. The list keeps the order of transfer, which becomes the folder nesting order
        // in generarZIP.
        for (Object obj : event.getItems()) {
            boolean quitar = false;
            String carpeta = (String) obj;            
            if (this.listacarpetas.isEmpty()) {
                this.listacarpetas.add(carpeta);
            } else {
                for (String carp : this.listacarpetas) {
                    if (carpeta.equals(carp)) {
                        quitar = true;
                        break;
                    }
                }
                if (quitar) {
                    this.listacarpetas.remove(carpeta);
                } else {
                    this.listacarpetas.add(carpeta);
                }
            }
        }
    }
    
    public void onCarpetaSelect(SelectEvent event) {
        
    }
    
    public void onCarpetaUnselect(UnselectEvent event) {
        
    }
    
    public void onNombreTransfer(TransferEvent event) {
        // Same toggle as onCarpetaTransfer, applied to listanombres. Its order gives the order of
        // the parts of the file name.
        for (Object obj : event.getItems()) {
            boolean quitar = false;
            String nombre = (String) obj;
            
            if (this.listanombres.isEmpty()) {
                this.listanombres.add(nombre);
            } else {
                for (String nom : this.listanombres) {
                    if (nombre.equals(nom)) {
                        quitar = true;
                        break;
                    }
                }
                if (quitar) {
                    this.listanombres.remove(nombre);
                } else {
                    this.listanombres.add(nombre);
                }
            }
        }
    }
    
    public void onNombreSelect(SelectEvent event) {
        
    }
    
    public void onNombreUnselect(UnselectEvent event) {
        
    }
//</editor-fold>
        
    public StreamedContent generarZIP(){
        /**
         * MAPAFILES y MAPANOMBRES nos servirán para obtener la ruta (path)
         * y el nombre del archivo para cada uno de los Tcomprobante.
         * */
        Map<Tcomprobante, String> MAPAFILES = new HashMap<Tcomprobante, String>();        
        Map<Integer, String> MAPANOMBRES = new HashMap<Integer, String>();
        
        // A null or empty selection adds an error message and returns null, so crearZIP is never
        // called.
        if((this.listacomps == null) || (this.listacomps.size() <= 0)){
            JsfUtil.addErrorMessage("Error", "No se seleccionó ningún comprobante.");
            return null;
        }
        else{
            try {
                //para cada Tcomprobante, obtendremos su path y su nombre
                String filepath, filenombre;
                for(Tcomprobante t: this.listacomps){
                    filepath = "";
                    filenombre = "";
                    //generamos el path/carpetas
                    if(this.listacarpetas.size() != 0){
                        // Each selected key becomes one folder level, in transfer order. For
                        // example, keys MES then MONEDA for a comprobante of month 0 in MXN give
                        // "ENE", a separator, then "MXN".
                        filepath = this.obtenerElm(t, this.listacarpetas.get(0));
                        for(int i=1; i<this.listacarpetas.size(); i++)
                            filepath += File.separatorChar + this.obtenerElm(t, this.listacarpetas.get(i));
                    }
                    else{
                        //si el usuario no selecciona ninguna etiqueta, entonces
                        //por defecto cada comprobante lo metemos en su respectiva 
                        //carpeta UUID
                        filepath = t.getUuid();
                    }
                    /**Antes de enviarla a nuestro mapa, le eliminaremos sus espacios al 
                     * principio y al final
                     */
                    filepath = filepath.trim();                    
                    // Only leading and trailing spaces are removed; inner spaces, such as those
                    // FECHA produces, stay.
                    MAPAFILES.put(t, filepath);
                    //obtenemos el nombre del archivo
                    if(this.listanombres.size() != 0){
                        boolean agregarIDunico;

                        // The idcomprobante suffix is left out when the name keys include FECHA or
                        // the folder keys include UUID. Otherwise it is appended, so comprobantes
                        // that share the chosen fields still get distinct names.
                        if(this.listanombres.contains("FECHA") | this.listacarpetas.contains("UUID"))
                            agregarIDunico = false;
                        else
                            agregarIDunico = true;
                        //obtenemos el primer atributo
                        filenombre = this.obtenerElm(t, this.listanombres.get(0));

                        /**Recorremos y obtenemos los demás atributos a
                         * concatenar*/
                        for(int i=1; i<this.listanombres.size(); i++){
                            // For example, name keys SERIE then MONEDA for serie "A", moneda "MXN"
                            // and idcomprobante 15 give "A_MXN_15".
                            filenombre += "_" + this.obtenerElm(t, this.listanombres.get(i));
                        }
                        if(agregarIDunico)
                            filenombre += "_" + t.getIdcomprobante();
                    }
                    else{
                        //si el usuario no selecciona ninguna etiqueta, por defecto colocaremos
                        //el uuid como nombre de cada comprobante xml
                        filenombre = t.getUuid();
                    }

                    // Keyed by idcomprobante, so if two entries share an id, only the last name is
                    // kept.
                    MAPANOMBRES.put(t.getIdcomprobante(), filenombre);//y ahora por el identificador unico
                }

                //ahora creamos nuestro ZIP según el par MAPAFILES (llaveado por el comprobante)
                //y MAPANOMBRES (llaveado por el identificador del comprobante)
                this.zip = this.xmlservice.crearZIP(this.selectedcheck, MAPAFILES, MAPANOMBRES);
                // A null from crearZIP is reported to the user. The null is still stored in zip
                // and returned.
                if(this.zip == null)
                {
                    JsfUtil.addErrorMessage("Error", "No se realizó de manera correcta la generación del ZIP.");
                }
                return zip;
            } catch (Exception e) {
                e.printStackTrace();
                Bitacora.getUnicaInstancia().escribeError("[ExportXMLController] -> generarZIP >> "+e.toString());
                JsfUtil.addErrorMessage("Error", "Al generar el archivo ZIP: "+e.toString()+".");
                return null;
            }            
        }              
    }
    
    /**
     * Maps a key to its text for one comprobante. An unknown key gives "", which leaves an empty
     * folder level or an empty name part. EMITIDO and RECIBIDO give the key itself, as a fixed
     * label.
     */
    public String obtenerElm(Tcomprobante comp, String elm){
        String ruta = "";
        switch (elm){
            case "UUID":
                ruta = comp.getUuid().trim();
                break;
            case "FECHA":
                // ':' and '.' are replaced by spaces because ':' is not allowed in file names on
                // some systems. For example, a time part 10:30:00 becomes 10 30 00.
                ruta = comp.getFecha().toString().replace(':', ' ');
                ruta = ruta.replace('.', ' ');
                ruta = ruta.trim();
                break;
            case "MES":
                ruta = this.getNombreMes(comp.getMes()).trim();
                break;
            case "VERSION":
                ruta = comp.getVersion().trim();
                break;
            case "SERIE":
                ruta = comp.getSerie().trim();
                break;
            case "MONEDA":
                ruta = comp.getMoneda().trim();
                break;
            case "EMITIDO":
                ruta = elm;
                break;
            case "RECIBIDO":
                ruta = elm;
                break;
            case "ESTATUS":
                // Status is written as ACTIVO or INACTIVO rather than as the boolean value.
                ruta = comp.getEstatus() ? "ACTIVO" : "INACTIVO";
                break;
            case "TIPO COMPROBANTE":
                ruta = comp.getTipoComprobante()+"".trim();
                break;
            case "IDENTIFICADOR UNICO":
                ruta = comp.getIdcomprobante()+"".trim();
                break;
            case "RFC EMISOR":
                ruta = comp.getIdemisor().getRfc().trim();
                break;
            case "RFC RECEPTOR":
                ruta = comp.getIdreceptor().getRfc().trim();
                break;
            case "NOMBRE EMISOR":
                ruta = comp.getIdemisor().getNombre().trim();
                break;
            case "NOMBRE RECEPTOR":
                ruta = comp.getIdreceptor().getNombre().trim();
                break;
            default:
                break;
        }
        return ruta;
    }
    
    /**
     * Retorna la abreviatura de cada mes.
     * @param mes número del mes del comprobante (0 a 11, como Tcomprobante.mes)
     * @return String con la abreviatura del mes del comprobante
     * */
    public String getNombreMes(int mes){
        // mes is 0-based, so 0 gives ENE and 11 gives DIC, and values outside 0..11 give "". SEPT
        // is the only four-letter abbreviation.
        String nombre = "";
        switch (mes + 1){
            case 1:
                nombre = "ENE";
                break;
            case 2:
                nombre = "FEB";
                break;
            case 3:
                nombre = "MAR";
                break;
            case 4:
                nombre = "ABR";
                break;
            case 5:
                nombre = "MAY";
                break;
            case 6:
                nombre = "JUN";
                break;
            case 7:
                nombre = "JUL";
                break;
            case 8:
                nombre = "AGO";
                break;
            case 9:
                nombre = "SEPT";
                break;
            case 10:
                nombre = "OCT";
                break;
            case 11:
                nombre = "NOV";
                break;
            case 12:
                nombre = "DIC";
                break;
            default:
                break;
        }
        return nombre;
    }
    
    public void deleteTempFiles(){
        // Only logs the outcome; the user gets no message either way.
        Boolean z = this.xmlservice.removeTempFiles();
        if(z)
            Bitacora.getUnicaInstancia().escribeLog("SE ELIMINARON LOS ARCHIVOS");
        else
            Bitacora.getUnicaInstancia().escribeLog("NO SE ELIMINARON LOS ARCHIVOS");
    }

}
