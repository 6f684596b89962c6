package jsf.emp.model;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import org.primefaces.model.DualListModel;

/**
 * Columnas de reporte en un p:pickList: cada columna se envia por su nombre (codificado como en un URL, para que los
 * acentos lleguen igual en cualquier envio) y se recupera de las listas del DualListModel que muestra el componente.
 */
@FacesConverter("objectComprobanteConverter")
public class ObjectComprobanteConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        String nombre = URLDecoder.decode(value, StandardCharsets.UTF_8);
        Object modelo = ((ValueHolder) component).getValue();
        if (modelo instanceof DualListModel) {
            DualListModel<?> listas = (DualListModel<?>) modelo;
            for (List<?> lista : new List<?>[] {listas.getSource(), listas.getTarget()}) {
                for (Object columna : lista) {
                    if (columna instanceof ObjectComprobante && nombre.equals(((ObjectComprobante) columna).getNombre())) {
                        return columna;
                    }
                }
            }
        }
        return new ObjectComprobante(nombre);
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        String nombre = value instanceof ObjectComprobante ? ((ObjectComprobante) value).getNombre() : String.valueOf(value);
        return URLEncoder.encode(nombre, StandardCharsets.UTF_8);
    }
}
