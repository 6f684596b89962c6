package sistem.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Mes para los filtros de las consultas de comprobantes.
 * El valor es el del mes en Calendar (0 = enero ... 11 = diciembre), igual que
 * Tcomprobante.mes; 99 es "Todos", que ComprobanteDataLazy no filtra.
 */
public class Meses implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Valor del mes que significa todos los meses. */
    private static final int TODOS = 99;

    private static final String[] NOMBRES = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio",
        "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};

    private int valor;
    private String nombre;

    private Meses(int valor, String nombre) {
        this.valor = valor;
        this.nombre = nombre;
    }

    /**
     * Lista de los doce meses.
     * @param todos si es verdadero agrega al inicio la opción "Todos" (valor 99)
     * @return lista de meses para el filtro
     */
    public static List<Meses> getListMeses(boolean todos) {
        List<Meses> lista = new ArrayList<>();
        if (todos) {
            lista.add(new Meses(TODOS, "Todos"));
        }
        for (int i = 0; i < NOMBRES.length; i++) {
            lista.add(new Meses(i, NOMBRES[i]));
        }
        return lista;
    }

    public int getValor() {
        return valor;
    }

    public String getNombre() {
        return nombre;
    }
}
