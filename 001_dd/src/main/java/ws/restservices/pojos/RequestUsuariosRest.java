/*
 * Plain holder for a user name and a contract id, with package-private fields, bean accessors and
 * no serialisation annotations.
 */
package ws.restservices.pojos;

public class RequestUsuariosRest {
    String usuario;
    String idContrato;

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(String idContrato) {
        this.idContrato = idContrato;
    }
    
    
}
