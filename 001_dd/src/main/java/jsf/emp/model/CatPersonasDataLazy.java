/*
 * Serves a PrimeFaces lazy table of person rows from an in-memory list: each load call filters the
 * whole list, sorts the matches and cuts out one page. Emitter and receiver lists are fetched once
 * from the service in the constructor and used by a custom person-type filter. That filter is
 * placed in the table's filter map under the key "personalizado" whenever the selected type is not
 * 'A'. Other filters are matched by reading the same-named declared field of the row through
 * reflection and doing a case-insensitive substring test.
 */
package jsf.emp.model;

import dd.local.jpa.emp.Tpersonas;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jsf.emp.services.CatPersonasService;
import jsf.util.CatPersonasGrid;

import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SortOrder;

public class CatPersonasDataLazy extends LazyDataModel<CatPersonasGrid> {

    private static final long serialVersionUID = 1L;

    private List<CatPersonasGrid> datasource;
    private CatPersonasService service;

    private char tipopersona;
    private List<Tpersonas> lista_emisores;
    private List<Tpersonas> lista_receptores;

    public CatPersonasDataLazy(List<CatPersonasGrid> datasource, CatPersonasService service) {
        this.datasource = datasource;
        this.service = service;

        // 'A' means no type filter; load adds the custom entry only for other values.
        tipopersona = 'A';

        // Both lists are read only here, so later changes on the service side are not seen by this
        // model.
        lista_emisores = this.service.getEmisores();
        lista_receptores = this.service.getReceptores();
    }

    @Override
    public CatPersonasGrid getRowData(String rowkey) {
        for (CatPersonasGrid p : datasource) {
            // Compares the id's string form with the key, so id 15 matches rowkey "15"; the scan
            // is linear and yields null when nothing matches.
            if (String.valueOf(p.getPersona().getIdpersona()).equals(rowkey)) {
                return p;
            }
        }

        return null;
    }

    @Override
    public Object getRowKey(CatPersonasGrid p) {
        return p.getPersona().getIdpersona();
    }


    @Override
    public List<CatPersonasGrid> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
        List<CatPersonasGrid> data = new ArrayList<>();
        // filtros personalizados
        Map<String, Object> filtros_personalizados = new HashMap<>();

        if(tipopersona != 'A') {
            filtros_personalizados.put("tipopersona", tipopersona);
        }

        // The table's filter map is changed in place; removing the key when the type is 'A' keeps
        // an earlier type choice from staying active.
        if(!filtros_personalizados.isEmpty())
            filters.put("personalizado", filtros_personalizados);
        else
            filters.remove("personalizado");


        // filtering
        for (CatPersonasGrid p : datasource) {
            boolean coincide = true;
            if (filters != null) {
                for (Iterator<String> it = filters.keySet().iterator(); it.hasNext();) {
                    try {
                        String filterProperty = it.next(); // table column name = field name
                        Object filterValue = null;
                        Field field = null;
                        String fieldValue = "";
                        // buscar en el rowdata del datasource el valor de la propiedad a comparar
                        if (filterProperty.equals("personalizado")) {
                            Map<String, Object> mapa_valores = (Map<String, Object>) filters.get(filterProperty);
                            boolean coincide_filtro = true;

                            for (Map.Entry<String, Object> entry : mapa_valores.entrySet()) {
                                String filtro = entry.getKey();

                                if (filtro.equals("tipopersona")) {
                                    // Unboxes the stored Character; a value other than P, R, E or
                                    // F leaves coincide_filtro true, so the row passes. 'P' needs
                                    // an emitter without idreceptornomina, 'R' any receiver, 'E'
                                    // any person with idreceptornomina, 'F' any emitter, all
                                    // checked with list contains.
                                    switch ((char) entry.getValue()) {
                                        case 'P': coincide_filtro = lista_emisores.contains(p.getPersona()) && p.getPersona().getIdreceptornomina() == null;
                                            break;
                                        case 'R': coincide_filtro = lista_receptores.contains(p.getPersona()); 
                                            break;
                                        case 'E': coincide_filtro = p.getPersona().getIdreceptornomina() != null;
                                            break;
                                        case 'F': coincide_filtro = lista_emisores.contains(p.getPersona());
                                            break;

                                    }
                                }
                            }
                            coincide = coincide_filtro;

                            // The custom result alone decides this filter; continue skips the
                            // shared substring test below.
                            if (!coincide) {
                                break;
                            } else {
                                continue;
                            }
                        } else {
                            filterValue = filters.get(filterProperty);
                            field = p.getClass().getDeclaredField(filterProperty);
                            field.setAccessible(true);
                            // A null field value becomes the text "null" before lowercasing.
                            fieldValue = String.valueOf(field.get(p)).toLowerCase();
                        }

                        // A null filter value accepts the row; filter "ANA" matches field value
                        // "Mariana" because both sides are lowercased.
                        if (filterValue == null || fieldValue.contains(filterValue.toString().toLowerCase())) {
                            coincide = true;
                        } else {
                            coincide = false;
                        }
                    } catch (Exception e) {
                        System.err.println("OCURRIO UN ERROR AL APLICAR EL FILTRO DE SOLICITUDES DE DESCARGA:");
                        System.err.println(e.toString());
                        // A missing field or failed read rejects the row here, but continue skips
                        // the break below, so the next filter is still evaluated and overwrites
                        // coincide.
                        coincide = false;
                        continue;
                    }

                    //si uno de los filtros falla, no valida los siguientes y se sale del for
                    if (!coincide) {
                        break;
                    }
                }

                if (coincide) {
                    data.add(p);
                }
            }
        }

        //ordenamiento
        if (sortField != null) {
            // Only the matched rows are sorted, and only when the table supplies a sort field.
            Collections.sort(data, new LazyCatPersonasSorter(sortField, sortOrder));
        }

        //paginacion
        int datasize = data.size();
        // The row count is the filtered size, so the paginator counts only matching rows.
        this.setRowCount(datasize);

        if (datasize > pageSize) {
            try {
                return data.subList(first, first + pageSize);
            } //in case of incorrect values for first and pagesize, it will return the normal values
            //esto pasa cuando se esta navegando dentro de las paginas, y se aplica un filtro que
            //disminulle el numero de paginas
            catch (IndexOutOfBoundsException ex) {
                // With 23 rows, pageSize 10 and first 30, inicio is (22 / 10) * 10 = 20 and rows
                // 20 to 22 are returned; with first 20, inicio stays 20.
                int inicio = first < datasize ? first : ((datasize - 1) / pageSize) * pageSize;
                return data.subList(inicio, datasize);
            }
        } else {
            // When every match fits in one page, the full list is returned and first is ignored.
            return data;
        }
    }


    public Character getTipopersona() {
        return tipopersona;
    }

    /**
     * The argument is unboxed into the char field, so passing null throws NullPointerException.
     */
    public void setTipopersona(Character tipopersona) {
        this.tipopersona = tipopersona;
    }

}
