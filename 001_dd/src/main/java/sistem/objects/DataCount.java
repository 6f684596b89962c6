package sistem.objects;

import java.io.Serializable;

/**
 * Conteo y totales de los comprobantes que cumplen los filtros de la consulta
 * (ComprobanteDataLazy): el conteo da el número de renglones y los totales el pie de la tabla.
 */
public class DataCount implements Serializable {

    private static final long serialVersionUID = 1L;

    private long count;
    private double total;
    private double subtotal;
    private double totalimptras;
    private double totalimpret;
    private double descuento;
    private double totalapl;
    private double saldo;

    public DataCount() {
    }

    public DataCount(long count, double total, double subtotal, double totalimptras, double totalimpret,
            double descuento, double totalapl, double saldo) {
        this.count = count;
        this.total = total;
        this.subtotal = subtotal;
        this.totalimptras = totalimptras;
        this.totalimpret = totalimpret;
        this.descuento = descuento;
        this.totalapl = totalapl;
        this.saldo = saldo;
    }

    public long getCount() {
        return count;
    }

    public double getTotal() {
        return total;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public double getTotalimptras() {
        return totalimptras;
    }

    public double getTotalimpret() {
        return totalimpret;
    }

    public double getDescuento() {
        return descuento;
    }

    public double getTotalapl() {
        return totalapl;
    }

    public double getSaldo() {
        return saldo;
    }
}
