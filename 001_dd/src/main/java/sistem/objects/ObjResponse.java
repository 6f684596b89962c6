package sistem.objects;

/**
 * Respuesta de SingletonCF2 al cargar un comprobante recibido por los servicios.
 * Con error, el dato es el mensaje de error; sin error, el dato es el resultado
 * (uuid o pólizas en base 64) y saldo lleva la información adicional (uuid o alerta).
 */
public class ObjResponse {

    private String data;
    private boolean error;
    private String msjError;
    private String saldo;

    public ObjResponse(String data, boolean error) {
        this(data, error, "");
    }

    public ObjResponse(String data, boolean error, String saldo) {
        this.data = data;
        this.error = error;
        this.msjError = error ? data : "";
        this.saldo = saldo == null ? "" : saldo;
    }

    public String getData() {
        return data;
    }

    public boolean isError() {
        return error;
    }

    public String getMsjError() {
        return msjError;
    }

    public String getSaldo() {
        return saldo;
    }
}
