/*
 * Mutable holder for the values that locate one voucher's XML: an identifier, a boolean flag, the
 * two RFC strings, and the year and month. Each field has a plain getter and setter, and none of
 * them checks its input.
 */
package RenbeTro;

/**
 * Datos de un comprobante que sirven para ubicar su XML en el repositorio de la empresa.
 */
public class ComprobanteXmlInfo {

    private String uuid;
    private boolean emitidoRecibido;
    private String rfcReceptor;
    private String rfcEmisor;
    /**
     * The year and month stay 0 until they are set. setMes accepts any int, so no 1 to 12 range is
     * enforced here.
     */
    private int anno;
    private int mes;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isEmitidoRecibido() {
        return emitidoRecibido;
    }

    public void setEmitidoRecibido(boolean emitidoRecibido) {
        this.emitidoRecibido = emitidoRecibido;
    }

    public String getRfcReceptor() {
        return rfcReceptor;
    }

    public void setRfcReceptor(String rfcReceptor) {
        this.rfcReceptor = rfcReceptor;
    }

    public String getRfcEmisor() {
        return rfcEmisor;
    }

    public void setRfcEmisor(String rfcEmisor) {
        this.rfcEmisor = rfcEmisor;
    }

    public int getAnno() {
        return anno;
    }

    public void setAnno(int anno) {
        this.anno = anno;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }
}
