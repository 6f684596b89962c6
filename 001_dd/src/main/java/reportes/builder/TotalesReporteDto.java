package reportes.builder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acumula los totales del reporte de comprobantes: los montos por nombre de total y los
 * impuestos agrupados por impuesto, tipo factor, tasa o cuota y si es retenido o trasladado.
 */
public class TotalesReporteDto {

    private List<TotalReporteDto> totales = new ArrayList<>();
    private List<ImpuestoTotalReporteDto> totalesImpuestos = new ArrayList<>();

    /**
     * Suma el monto al total del mismo nombre; si aún no existe lo agrega.
     * @param total total a sumar
     */
    public void sumarMontoTotales(TotalReporteDto total) {
        BigDecimal monto = total.getMontoTotal() == null ? BigDecimal.ZERO : total.getMontoTotal();
        for (TotalReporteDto t : totales) {
            if (Objects.equals(t.getNombre(), total.getNombre())) {
                t.setMontoTotal(t.getMontoTotal().add(monto));
                return;
            }
        }
        totales.add(new TotalReporteDto(total.getNombre(), monto));
    }

    /**
     * Suma base e importe al impuesto del mismo grupo; si aún no existe lo agrega.
     * @param impuesto impuesto a sumar
     */
    public void sumarImpuestos(ImpuestoTotalReporteDto impuesto) {
        BigDecimal base = impuesto.getBase() == null ? BigDecimal.ZERO : impuesto.getBase();
        BigDecimal importe = impuesto.getImporteTotal() == null ? BigDecimal.ZERO : impuesto.getImporteTotal();
        for (ImpuestoTotalReporteDto i : totalesImpuestos) {
            if (i.isRetenidoTraslado() == impuesto.isRetenidoTraslado()
                    && Objects.equals(i.getImpuesto(), impuesto.getImpuesto())
                    && Objects.equals(i.getTipoFactor(), impuesto.getTipoFactor())
                    && Objects.equals(i.getTasaCuota(), impuesto.getTasaCuota())) {
                i.setBase(i.getBase().add(base));
                i.setImporteTotal(i.getImporteTotal().add(importe));
                return;
            }
        }
        ImpuestoTotalReporteDto nuevo = new ImpuestoTotalReporteDto();
        nuevo.setRetenidoTraslado(impuesto.isRetenidoTraslado());
        nuevo.setImpuesto(impuesto.getImpuesto());
        nuevo.setTipoFactor(impuesto.getTipoFactor());
        nuevo.setTasaCuota(impuesto.getTasaCuota());
        nuevo.setBase(base);
        nuevo.setImporteTotal(importe);
        totalesImpuestos.add(nuevo);
    }

    public List<TotalReporteDto> getTotales() {
        return totales;
    }

    public List<ImpuestoTotalReporteDto> getTotalesImpuestos() {
        return totalesImpuestos;
    }
}
