package telsaZa;

/**
 * Resultado de un procedimiento almacenado ejecutado por TelsaZa.executeProcedureEstandar2:
 * id del documento (o resultado), error y saldo, según los parámetros de salida.
 */
public class ObjectResponse {

    private Integer idDoc;
    private String error;
    private String saldo;

    public ObjectResponse() {
    }

    public ObjectResponse(Integer idDoc, String error) {
        this.idDoc = idDoc;
        this.error = error;
    }

    public void setIdDoc(Integer idDoc) {
        this.idDoc = idDoc;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }
}
