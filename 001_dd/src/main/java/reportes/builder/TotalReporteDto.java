package reportes.builder;

import java.math.BigDecimal;

/**
 * Total con nombre que se muestra en el resumen de totales del reporte de comprobantes.
 */
public class TotalReporteDto {

    private String nombre;
    private BigDecimal montoTotal;

    public TotalReporteDto(String nombre, BigDecimal montoTotal) {
        this.nombre = nombre;
        this.montoTotal = montoTotal;
    }

    public String getNombre() {
        return nombre;
    }

    public BigDecimal getMontoTotal() {
        return montoTotal;
    }

    void setMontoTotal(BigDecimal montoTotal) {
        this.montoTotal = montoTotal;
    }
}
