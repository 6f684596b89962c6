package cat.dto;

import java.util.List;

/**
 * Catálogo de métodos de pago del SAT (cada método es un MetodoPago).
 */
public class CatMetodosPago {

    private List<MetodoPago> metodospago;

    public CatMetodosPago(List<MetodoPago> metodospago) {
        this.metodospago = metodospago;
    }

    public List<MetodoPago> getMetodospago() {
        return metodospago;
    }
}
