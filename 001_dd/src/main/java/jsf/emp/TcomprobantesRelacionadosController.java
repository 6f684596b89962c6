/*
 * Session-scoped JSF bean that opens a related Tcomprobante chosen on a page. verComprobante
 * stores the chosen record, and for records classified T it hands the record to the emitted or
 * received voucher controller already held in the session, so that controller builds its text-area
 * strings. It then re-renders the requested component. A missing record or a record without an id
 * produces a warning message instead.
 */
package jsf.emp;

import config.Control;

import dd.local.jpa.emp.Tcomprobante;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;

import jsf.util.JsfUtil;
import jsf.vw.TemitidosController;
import jsf.vw.TrecibidosController;

import org.primefaces.context.RequestContext;

import vista.apoyo.SelecPaneles;

@ManagedBean(name = "tcomprobantesRelacionadosController")
@SessionScoped
public class TcomprobantesRelacionadosController {

    Control c;

    /**
     * Starts as an empty entity, so getSelected returns non-null before any selection.
     */
    private Tcomprobante selected = new Tcomprobante();
    @ManagedProperty(value = "#{SelecPaneles}")
    private SelecPaneles selecPaneles;

    public Tcomprobante getSelected() {
        return selected;
    }

    public void setSelected(Tcomprobante selected) {
        this.selected = selected;
    }

    public SelecPaneles getSelecPaneles() {
        return selecPaneles;
    }

    public void setSelecPaneles(SelecPaneles selecPaneles) {
        this.selecPaneles = selecPaneles;
    }

    /**
     * update is a client id to re-render, and tipoCFDI chooses the target: only the exact text
     * emitido goes to the emitted controller, anything else to the received one. tipoCFDI is read
     * only for records classified T and must be non-null then.
     */
    public void verComprobante(Tcomprobante select, String update, String tipoCFDI) {
        this.selected = select;

        if (this.getSelected() != null) {
            if (this.getSelected().getIdcomprobante() != null) {
                
                char letra = this.getSelected().getClasificacionComprobante();

                // Solo los comprobantes de clasificación T cargan su detalle en el controlador de emitidos o recibidos
                if (letra == 'T') {
                    if (tipoCFDI.equals("emitido")) {
                        // Reads the controller straight from the session map, so that bean must
                        // already exist in this session under the name temitidosController.
                        TemitidosController tcompController = (TemitidosController) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("temitidosController");
                        tcompController.setSelecteditem(this.getSelected());
                        tcompController.generaCadenasTextArea();
                    } else {
                        TrecibidosController trecbController = (TrecibidosController) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("trecibidosController");
                        trecbController.setSelecteditem(this.getSelected());
                        trecbController.generaCadenasTextArea();
                    }

                } else if (letra == 'N') {
                    letra = letra;
                    
                } else if (letra != 'T' || letra != 'N') {
                    letra = letra;
                }

                // The re-render runs for every record that has an id, whatever its classification.
                if (update != null && !update.isEmpty()) {
                    RequestContext.getCurrentInstance().update(update);
                }
            } else {
                // A record without an id has not been imported yet, so there is nothing to show.
                JsfUtil.addWarnMessage("Por favor.", "Primero importe el documento para que pueda buscarlo.");
            }
        } else {
            JsfUtil.addWarnMessage("Por favor.", "Primero seleccione un Comprobante Emitido.");
        }
    }
}
