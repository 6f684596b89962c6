package utilidades;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Obtiene por reflexión el valor de un getter (por su nombre) para las celdas del
 * reporte de comprobantes (TreportesJDBCController).
 */
public class FindMethods {

    /**
     * Invoca el método sin parámetros de nombre metodo sobre el objeto y regresa su valor como texto.
     * Las fechas van en dd/MM/yyyy y los importes sin notación científica.
     * @param objeto objeto del que se lee el valor
     * @param metodo nombre del método (p. ej. "getFolio")
     * @return el valor como texto; cadena vacía si es null o si el método no existe o falla
     */
    public String getValue(Object objeto, String metodo) {
        try {
            Method m = objeto.getClass().getMethod(metodo);
            Object valor = m.invoke(objeto);
            if (valor == null) {
                return "";
            }
            if (valor instanceof Date) {
                return new SimpleDateFormat("dd/MM/yyyy").format((Date) valor);
            }
            if (valor instanceof BigDecimal) {
                return ((BigDecimal) valor).toPlainString();
            }
            if (valor instanceof Double) {
                return BigDecimal.valueOf((Double) valor).toPlainString();
            }
            return String.valueOf(valor);
        } catch (Exception e) {
            return "";
        }
    }
}
