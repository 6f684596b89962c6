/*
 * Backs a PrimeFaces view listing asynchronous metadata download requests, from which the user
 * requests, verifies, downloads, cancels, inspects, zips or summarises them. init builds a
 * BODescargasMetadatos service over a company connection and an application-level connection,
 * hands it to the injected CertificadosDescargasController and loads the grid. Verify and download
 * write the service, the action, the form "Metadata" and the current selection into that
 * controller, then either open its certificate dialog or call solicitar. Cancel, zip and summary
 * export call the service directly. These actions rely on selecteditems, which the row events keep
 * in step with selecteditem and the button state.
 */
package jsf.emp;

import velmeVan.pojos.DescargasGrid;
import velmeVan.pojos.DetalleDescarga;
import velmeVan.pojos.DetalleDescargaComprobante;
import velmeVan.services.BODescargas;
import velmeVan.services.BODescargasMetadatos;

import exceptiones.ExceptionControlada;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import jsf.controller.apl.ConexionManager;
import jsf.emp.model.TbitacoraDescargasDataLazy;
import jsf.vw.EstatusConstantes;

import org.primefaces.context.RequestContext;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.LazyDataModel;
import org.primefaces.model.StreamedContent;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

@ManagedBean(name = "tdescargaSatMetaController")
@ViewScoped
public class TdescargaSatMetaController{
    /**
     * Rebuilt by getItems at init, after a cancel and on refresh, each time as a new
     * TbitacoraDescargasDataLazy over the service's items.
     */
    private LazyDataModel<DescargasGrid> lazy;
        private List<DescargasGrid> filtereditems;
        /**
         * Rows currently chosen. Verify, download, cancel, detail, zip and summary export all read
         * it, and cancelarSolicitud sets it to null.
         */
        private List<DescargasGrid> selecteditems;
        /**
         * Row from the latest select event, or after an unselect the last remaining selected row.
         * Only verSolicitud uses it, to build the detail.
         */
        private DescargasGrid selecteditem;
        
        private DetalleDescarga itemdetalle;
        private List<DetalleDescargaComprobante> filteredcompsitemdetalle;
        private DetalleDescargaComprobante selectedcompitemdetalle;
        
        /**
         * Assigned in postConstruct and left unset if that method throws before the assignment.
         */
        private BODescargas descargabo;
        
        /**
         * Injected before init runs, which lets postConstruct read the company's database name,
         * RFC and name through it.
         */
        @ManagedProperty("#{certificadosDescargasController}")
        private CertificadosDescargasController certcontroller;
        
        @PostConstruct
        public void init(){           
           postConstruct();
        }
        
        /**
         * Sets up a new metadata request. The start is now minus three days, and the end is that
         * same day with hour and minute forced to 23:59 and the seconds kept. For example,
         * 08:05:10 on the 9th yields 08:05:10 to 23:59:10 on the 6th, and that end also caps the
         * calendar.
         */
        public void cargarFechas(){                        
            Calendar calendar = Calendar.getInstance();  
            calendar.add(Calendar.DATE, -3);                      
            
            Date fechainicial = calendar.getTime();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            Date fechafinal = calendar.getTime();                       
            //Se pasan los valores de inicio y final en el calendario del controlador de certificados
            certcontroller.setFechainicial(fechainicial);
            certcontroller.setFechafinal(fechafinal);
            certcontroller.setMaxfechacalendario(fechafinal);
            certcontroller.setTiposolicitud(3);
            certcontroller.setHeader("metadatos");
            certcontroller.setAccion(EstatusConstantes.DescargaAsincrona.ACTIONS.SOLICITAR);
            certcontroller.setFormasolicitud("Metadata");
            certcontroller.cargarCertificados();
            // Assigned after cargarCertificados, so that call still sees the service the
            // controller held before, normally the one set in postConstruct.
            certcontroller.setDescargabo(descargabo);
        }
        
        //Verifica el estatus de las solicitudes seleccionadas
        public void mandarVerificar(){
            // Service and form are written again on each call because the injected controller
            // keeps whatever its last caller stored.
            certcontroller.setDescargabo(descargabo);
            certcontroller.setFormasolicitud("Metadata");
            certcontroller.setAccion(EstatusConstantes.DescargaAsincrona.ACTIONS.VERIFICAR);
            certcontroller.setSolicitudes(selecteditems);
            certcontroller.cargarCertificados();
            // If loading the certificates leaves the upload flag set, the certificate dialog is
            // refreshed and shown and solicitar is not called here. Otherwise solicitar runs
            // immediately.
            if(certcontroller.isShowfileupload()){
                RequestContext.getCurrentInstance().update("dlgCertificados");
                RequestContext.getCurrentInstance().execute("PF('dlgCertificados').show();");
            } else {
                certcontroller.solicitar();
            }
        }
        
        //Descarga los paquetes de las solicitudes seleccionadas
        public void mandarDescargar(){
            // Identical flow to mandarVerificar except for the DESCARGAR action.
            certcontroller.setDescargabo(descargabo);
            certcontroller.setAccion(EstatusConstantes.DescargaAsincrona.ACTIONS.DESCARGAR);
            certcontroller.setFormasolicitud("Metadata");
            certcontroller.setSolicitudes(selecteditems);
            certcontroller.cargarCertificados();
            if(certcontroller.isShowfileupload()){
                RequestContext.getCurrentInstance().update("dlgCertificados");
                RequestContext.getCurrentInstance().execute("PF('dlgCertificados').show();");
            } else {
                certcontroller.solicitar();
            }
        }
        
        public void cancelarSolicitud(){                       
            // Each message the service returns for the cancelled requests is queued globally (null
            // client id).
            Set<FacesMessage> resultados = descargabo.cancelarSolicitudesDescarga(selecteditems);
            for(FacesMessage msg : resultados){
                FacesContext.getCurrentInstance().addMessage(null, msg);
            }
            // Reloads the grid first. Clearing the selection afterwards makes
            // activaDesactivaBotones run the off script.
            getItems();
            selecteditems = null;
            activaDesactivaBotones();
            
            RequestContext.getCurrentInstance().execute("PF('cancelarSolsMetaDlg').hide();");
            RequestContext.getCurrentInstance().update("panelView:tdescargasMetaListForm:dtsolicitudesmeta");
        }
        
        public void verSolicitud(){
            // A selection of more than one row yields only a warning. Otherwise the detail is
            // built from selecteditem.
            if(selecteditems.size() > 1){
                FacesContext.getCurrentInstance().addMessage(
                        null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Mensaje", "Solo se puede mostrar el detalle de una solicitud a la vez.")
                );
            } else {
                itemdetalle = new DetalleDescarga(selecteditem);
                RequestContext.getCurrentInstance().update("panelView:dlgDetalleDescargaSATMeta");
                RequestContext.getCurrentInstance().execute("PF('dlgDetalleDescargaSATMeta').show();");
            }
        }
        
        public StreamedContent mandarExportar(){
            // Remains null if the service throws. A controlled exception becomes a warning plus a
            // log line, and any other exception is printed and shown as a generic error.
            StreamedContent zipFile = null;
            try{
                zipFile = descargabo.descargarZip(selecteditems);
               
            } catch(ExceptionControlada e){
                FacesContext.getCurrentInstance().addMessage(
                        null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Mensaje", e.getInfoError())
                );
                Bitacora.getUnicaInstancia().escribeError("[TdescargaSatMetaController] - mandarExportar ");
            } catch (Exception e){
                e.printStackTrace();
                FacesContext.getCurrentInstance().addMessage(
                        null, new FacesMessage(FacesMessage.SEVERITY_ERROR, "Mensaje", "Ocurrio un problema al generar el zip. Intente nuevamente o consulte con soporte.")
                );
            }
            
            return zipFile;
        }
        
        public StreamedContent exportarResumen(){
            StreamedContent file = null;
            try{
                // Passes the RFC and name of the company held by the certificate controller along
                // with the selection. Only ExceptionControlada is caught here: it becomes a
                // warning and null is returned, while other exceptions leave the method.
                file = descargabo.exportarResumen(selecteditems,certcontroller.getC().getvEmpresa().getRfc(),certcontroller.getC().getvEmpresa().getNombre());
            } catch(ExceptionControlada e){
                FacesContext.getCurrentInstance().addMessage(
                        null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Advertencia", e.getInfoError())
                );
            }
            
            return file;
        }
        
        public void onRowSelect(SelectEvent evnt) {            
            selecteditem = (DescargasGrid)evnt.getObject();           
            activaDesactivaBotones();
        }
        
        public void onRowUnselect(UnselectEvent evnt){
            // Uses the last entry of the selection list, or null when that list is null or empty.
            selecteditem = (selecteditems == null || selecteditems.isEmpty()) ? null : selecteditems.get(selecteditems.size() - 1);
            activaDesactivaBotones();
        }
        
        public void refreshGrid(){
            getItems();
        }
       
        private void postConstruct(){
            try{
                // The company connection is chosen by the database name of the controller's
                // company; the application connection comes from a fixed alias.
                HibernateSF conexionempresa = ConexionManager.getInstance().getConexionEmpresa(certcontroller.getC().getvEmpresa().getBaseDatos());
                HibernateSF conexionbd0 = ConexionManager.getInstance().getConexionBase0("AliasBaseDatosApl");

                // The metadata service replaces the CFDI one used by the sibling controller, and
                // the form string set below must match it.
                descargabo = new BODescargasMetadatos(conexionempresa, conexionbd0);               
                certcontroller.setDescargabo(descargabo);
                certcontroller.setFormasolicitud("Metadata");            
                getItems();
            } catch(Exception e){
                // Failures are printed and logged only, so the bean still finishes constructing.
                e.printStackTrace();
                Bitacora.getUnicaInstancia().escribeError("Error al inicializar el Bean TdescargaSatMetaController. Detalle:");
                Bitacora.getUnicaInstancia().escribeError(e.getMessage());
            }
        }
        
        private void activaDesactivaBotones(){
            // The script depends only on whether the selection is null or empty: empty runs the
            // off script, anything else the on script.
            String command = (selecteditems == null || selecteditems.isEmpty()) ? "offButtonsDmasivaMetaDescarga();" : "onButtonsDMasivaMetaDescarga()";
            RequestContext.getCurrentInstance().execute(command);
        }
        
        private void getItems() {
            lazy = new TbitacoraDescargasDataLazy(descargabo.getItems());
        }

    public LazyDataModel<DescargasGrid> getLazy() {
        return lazy;
    }

    public void setLazy(LazyDataModel<DescargasGrid> lazy) {
        this.lazy = lazy;
    }

    public List<DescargasGrid> getFiltereditems() {
        return filtereditems;
    }

    public void setFiltereditems(List<DescargasGrid> filtereditems) {
        this.filtereditems = filtereditems;
    }

    public List<DescargasGrid> getSelecteditems() {
        return selecteditems;
    }

    public void setSelecteditems(List<DescargasGrid> selecteditems) {
        this.selecteditems = selecteditems;
    }

    public DescargasGrid getSelecteditem() {
        return selecteditem;
    }

    public void setSelecteditem(DescargasGrid selecteditem) {
        this.selecteditem = selecteditem;
    }

    public DetalleDescarga getItemdetalle() {
        return itemdetalle;
    }

    public List<DetalleDescargaComprobante> getFilteredcompsitemdetalle() {
        return filteredcompsitemdetalle;
    }

    public void setFilteredcompsitemdetalle(List<DetalleDescargaComprobante> filteredcompsitemdetalle) {
        this.filteredcompsitemdetalle = filteredcompsitemdetalle;
    }

    public DetalleDescargaComprobante getSelectedcompitemdetalle() {
        return selectedcompitemdetalle;
    }

    public void setSelectedcompitemdetalle(DetalleDescargaComprobante selectedcompitemdetalle) {
        this.selectedcompitemdetalle = selectedcompitemdetalle;
    }
    
    public BODescargas getDescargabo() {
        return descargabo;
    }

    public CertificadosDescargasController getCertcontroller() {
        return certcontroller;
    }

    public void setCertcontroller(CertificadosDescargasController certcontroller) {
        this.certcontroller = certcontroller;
    }
}
