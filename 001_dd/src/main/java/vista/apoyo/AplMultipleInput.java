package vista.apoyo;

import java.io.Serializable;
import java.util.Date;

/**
 * Datos de pago que el usuario captura en el diálogo de aplicación múltiple
 * (aplmultipledlg); se aplican a cada comprobante seleccionado por su saldo.
 * Los nombres siguen los de la captura manual de TaplicacionesEmController.
 */
public class AplMultipleInput implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Fecha de pago capturada (se usa cuando el tipo de fecha es "FH"). */
    private Date fechapago;
    private String formapago;
    private String numcheque;
    /** RFC del banco de la cuenta ordenante. */
    private String clavebancoorigen;
    private String nombrebancoorigen;
    /** Nombre del banco de la cuenta beneficiaria. */
    private String bancobene;
    private String cuentabene;

    public Date getFechapago() {
        return fechapago;
    }

    public void setFechapago(Date fechapago) {
        this.fechapago = fechapago;
    }

    public String getFormapago() {
        return formapago;
    }

    public void setFormapago(String formapago) {
        this.formapago = formapago;
    }

    public String getNumcheque() {
        return numcheque;
    }

    public void setNumcheque(String numcheque) {
        this.numcheque = numcheque;
    }

    public String getClavebancoorigen() {
        return clavebancoorigen;
    }

    public void setClavebancoorigen(String clavebancoorigen) {
        this.clavebancoorigen = clavebancoorigen;
    }

    public String getNombrebancoorigen() {
        return nombrebancoorigen;
    }

    public void setNombrebancoorigen(String nombrebancoorigen) {
        this.nombrebancoorigen = nombrebancoorigen;
    }

    public String getBancobene() {
        return bancobene;
    }

    public void setBancobene(String bancobene) {
        this.bancobene = bancobene;
    }

    public String getCuentabene() {
        return cuentabene;
    }

    public void setCuentabene(String cuentabene) {
        this.cuentabene = cuentabene;
    }
}
