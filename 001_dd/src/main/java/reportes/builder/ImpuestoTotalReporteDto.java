/*
 * Holds one tax group's summed base and amount; TotalesReporteDto matches entries on the four
 * grouping fields and adds into base and importeTotal.
 */
package reportes.builder;

import java.math.BigDecimal;

/**
 * Suma de un impuesto (impuesto, tipo factor, tasa o cuota, retenido o trasladado) para el
 * detalle de impuestos del reporte de comprobantes.
 */
public class ImpuestoTotalReporteDto {

    private boolean retenidoTraslado; // true = retenido, false = trasladado
    /**
     * Null until set; TotalesReporteDto treats a null base or importeTotal as zero when it creates
     * or adds to a group.
     */
    private BigDecimal base;
    private String impuesto;
    /**
     * Part of the grouping key and compared with Objects.equals, so 0.16 groups only with 0.16 and
     * a null rate only with another null.
     */
    private Double tasaCuota;
    private String tipoFactor;
    private BigDecimal importeTotal;

    public boolean isRetenidoTraslado() {
        return retenidoTraslado;
    }

    public void setRetenidoTraslado(boolean retenidoTraslado) {
        this.retenidoTraslado = retenidoTraslado;
    }

    public BigDecimal getBase() {
        return base;
    }

    public void setBase(BigDecimal base) {
        this.base = base;
    }

    public String getImpuesto() {
        return impuesto;
    }

    public void setImpuesto(String impuesto) {
        this.impuesto = impuesto;
    }

    public Double getTasaCuota() {
        return tasaCuota;
    }

    public void setTasaCuota(Double tasaCuota) {
        this.tasaCuota = tasaCuota;
    }

    public String getTipoFactor() {
        return tipoFactor;
    }

    public void setTipoFactor(String tipoFactor) {
        this.tipoFactor = tipoFactor;
    }

    public BigDecimal getImporteTotal() {
        return importeTotal;
    }

    public void setImporteTotal(BigDecimal importeTotal) {
        this.importeTotal = importeTotal;
    }
}
