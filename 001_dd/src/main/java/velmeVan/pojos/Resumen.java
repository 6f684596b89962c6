package velmeVan.pojos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Resumen del procesamiento de un paquete descargado del SAT (o de una verificacion): lo procesado bien
 * (T: MensajeCfdi, Metadato o Mensaje), los faltantes, las aplicaciones generadas, avisos, errores y los
 * totales por tipo de comprobante. Cada lista queda en null mientras no tenga nada.
 */
public class Resumen<T> {

    private String titulo;
    private List<T> ok;
    private List<T> faltantes;
    private List<Mensaje> apl;
    private List<Mensaje> avisos;
    private List<Mensaje> errores;
    /** Datos de la solicitud a la que pertenece el paquete */
    private String infoSolicitud;
    /** Comprobantes por tipo, en el orden en que aparecen */
    private final Map<String, Integer> conteos = new LinkedHashMap<>();

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public List<T> getOk() {
        return ok;
    }

    public void agregarOK(T elemento) {
        if (ok == null) {
            ok = new ArrayList<>();
        }
        ok.add(elemento);
    }

    public List<T> getFaltantes() {
        return faltantes;
    }

    public void agregarFaltante(T elemento) {
        if (faltantes == null) {
            faltantes = new ArrayList<>();
        }
        faltantes.add(elemento);
    }

    public List<Mensaje> getApl() {
        return apl;
    }

    /** Agrega los mensajes de las aplicaciones que genero la importacion de un comprobante. */
    public void agregarApls(List<String> mensajes) {
        for (String msg : mensajes) {
            if (apl == null) {
                apl = new ArrayList<>();
            }
            apl.add(new Mensaje("Aplicaci\u00f3n", msg));
        }
    }

    public List<Mensaje> getAvisos() {
        return avisos;
    }

    public void agregarAviso(Mensaje aviso) {
        if (avisos == null) {
            avisos = new ArrayList<>();
        }
        avisos.add(aviso);
    }

    public List<Mensaje> getErrores() {
        return errores;
    }

    public void agregarError(Mensaje error) {
        if (errores == null) {
            errores = new ArrayList<>();
        }
        errores.add(error);
    }

    /** Anota la solicitud (fecha, tipo y periodo) a la que pertenece el paquete; encabeza los totales. */
    public void agregarInfoSolicitud(DescargasGrid solicitud) {
        infoSolicitud = new StringBuilder("Solicitud del ").append(solicitud.getFechasolicitud()).append(" (")
                .append(solicitud.getEmitidorecibido()).append(" del ").append(solicitud.getFechainicial())
                .append(" al ").append(solicitud.getFechafinal()).append(")").toString();
    }

    /**
     * Renglones de totales: la solicitud y cuantos comprobantes hubo de cada tipo.
     *
     * @return los totales, o null si no hay nada que totalizar
     */
    public List<Mensaje> getTotales() {
        if (infoSolicitud == null && conteos.isEmpty()) {
            return null;
        }
        List<Mensaje> totales = new ArrayList<>();
        if (infoSolicitud != null) {
            totales.add(new Mensaje("Solicitud", infoSolicitud));
        }
        conteos.forEach((tipo, total) -> totales.add(new Mensaje(tipo, tipo + ": " + total)));
        return totales;
    }

    public void sumarIngresoE() {
        sumar("Ingresos emitidos");
    }

    public void sumarIngresoR() {
        sumar("Ingresos recibidos");
    }

    public void sumarEgresoE() {
        sumar("Egresos emitidos");
    }

    public void sumarEgresoR() {
        sumar("Egresos recibidos");
    }

    public void sumarTrasladoE() {
        sumar("Traslados emitidos");
    }

    public void sumarTrasladoR() {
        sumar("Traslados recibidos");
    }

    public void sumarPagoE() {
        sumar("Pagos emitidos");
    }

    public void sumarPagoR() {
        sumar("Pagos recibidos");
    }

    public void sumarNominaE() {
        sumar("N\u00f3minas emitidas");
    }

    public void sumarNominaR() {
        sumar("N\u00f3minas recibidas");
    }

    public void sumarRentencionE() {
        sumar("Retenciones emitidas");
    }

    public void sumarRentencionR() {
        sumar("Retenciones recibidas");
    }

    private void sumar(String tipo) {
        conteos.merge(tipo, 1, Integer::sum);
    }
}
