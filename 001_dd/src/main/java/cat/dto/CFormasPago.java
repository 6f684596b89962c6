package cat.dto;

import java.util.List;

/**
 * Catálogo de formas de pago del SAT (cada forma es un CFormaPago).
 */
public class CFormasPago {

    private List<CFormaPago> formaspago;

    public CFormasPago(List<CFormaPago> formaspago) {
        this.formaspago = formaspago;
    }

    public List<CFormaPago> getFormaspago() {
        return formaspago;
    }
}
