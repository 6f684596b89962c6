package jsf.emp.model;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import org.primefaces.model.DualListModel;

/**
 * Columnas de reporte en un p:pickList: cada columna se envia por su nombre y se recupera de las listas del
 * DualListModel que muestra el componente.
 */
@FacesConverter("objectComprobanteConverter")
public class ObjectComprobanteConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        Object modelo = ((ValueHolder) component).getValue();
        if (modelo instanceof DualListModel) {
            DualListModel<?> listas = (DualListModel<?>) modelo;
            for (List<?> lista : new List<?>[] {listas.getSource(), listas.getTarget()}) {
                for (Object columna : lista) {
                    if (columna instanceof ObjectComprobante && value.equals(((ObjectComprobante) columna).getNombre())) {
                        return columna;
                    }
                }
            }
        }
        return new ObjectComprobante(value);
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        return value instanceof ObjectComprobante ? ((ObjectComprobante) value).getNombre() : String.valueOf(value);
    }
}
