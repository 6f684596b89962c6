package RenbeTro;

import java.util.Calendar;
import java.util.Date;

public class InfoBusquedaConsolidacion {
    private boolean todosComprobantes = false;
    private Date rangofechaini;
    /**
     * The service widens this by 23:59:59 in place on every query that uses a period.
     */
    private Date rangofechafin;
    private char tipoComprobante = 'A';
    private String emitidoRecibido ;

    public InfoBusquedaConsolidacion() {
        rangofechaini = Calendar.getInstance().getTime();
        rangofechafin = Calendar.getInstance().getTime();
        emitidoRecibido = "Todos";
    }

    
    
    public boolean isTodosComprobantes() {
        return todosComprobantes;
    }

    public void setTodosComprobantes(boolean todosComprobantes) {
        this.todosComprobantes = todosComprobantes;
    }

    public Date getRangofechaini() {
        return rangofechaini;
    }

    public void setRangofechaini(Date rangofechaini) {
        this.rangofechaini = rangofechaini;
    }

    public Date getRangofechafin() {
        return rangofechafin;
    }

    public void setRangofechafin(Date rangofechafin) {
        this.rangofechafin = rangofechafin;
    }

    public char getTipoComprobante() {
        return tipoComprobante;
    }

    public void setTipoComprobante(char tipoComprobante) {
        this.tipoComprobante = tipoComprobante;
    }

    public String getEmitidoRecibido() {
        return emitidoRecibido;
    }

    public void setEmitidoRecibido(String emitidoRecibido) {
        this.emitidoRecibido = emitidoRecibido;
    }
}
