package utilidades;

import java.util.Date;

/**
 * Estado de un CFDI según la consulta al SAT: uuid, estado (Vigente/Cancelado)
 * y fecha de cancelación (null si no está cancelado).
 */
public class DataAuxiliary {

    private String uuid;
    private String estado;
    private Date fecha_canc;

    public DataAuxiliary(String uuid, String estado, Date fecha_canc) {
        this.uuid = uuid;
        this.estado = estado;
        this.fecha_canc = fecha_canc;
    }

    public String getUuid() {
        return uuid;
    }

    public String getEstado() {
        return estado;
    }

    public Date getFecha_canc() {
        return fecha_canc;
    }
}
