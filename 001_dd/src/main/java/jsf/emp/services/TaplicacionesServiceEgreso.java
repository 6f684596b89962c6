/*
 * Turns a credit-note (egreso) application template into one application for each income document
 * listed in the egreso's first relation group. New applications are saved and ones that already
 * exist are reconciled. crearAplicacion walks the related documents, and armarAplicacion clones
 * the template and fills it from the matching income comprobante that tcservice finds. The
 * inherited calcularTotalAplicado, guardarAplicacion and conciliarInfo compute the totals and
 * persist the records. When the egreso has no relations at all, the result is a single clone with
 * status 7 instead.
 */
package jsf.emp.services;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.Trelacionados;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import utilidades.MetodosGenerales;

public class TaplicacionesServiceEgreso extends TaplicacionesService2 {
    public TaplicacionesServiceEgreso(TcomprobanteService tcservice) {
        super(tcservice);
    }

    @Override
public List<Taplicaciones> crearAplicacion(Taplicaciones aplicacionbase){
        List<Taplicaciones> aplsprocesadas = new ArrayList<>();
        Taplicaciones apl=null, aplexistente=null;
        // Applications built with status 7 or 5 go into the result but are never looked up or
        // saved; armarAplicacion itself gives 7 when the income document is not found.
        List<Integer> estatusnovalidos=Arrays.asList(7,5);       
        
        if(aplicacionbase.getIdcfdiegreso().getTrelacionadosList()!=null
                && !aplicacionbase.getIdcfdiegreso().getTrelacionadosList().isEmpty()){
            // Only the first relation group is read and any further groups are ignored; a null
            // first element gives an empty result.
            Trelacionados trel=aplicacionbase.getIdcfdiegreso().getTrelacionadosList()
            .stream().findFirst().orElse(null);
            if(trel!=null){
                for(TcomprobantesRelacionados tcomprel:trel.getTcomprobantesRelacionadosList()){
                    apl=armarAplicacion(aplicacionbase, tcomprel);
                    if(!estatusnovalidos.contains(apl.getEstatus())){
                        aplexistente=tcservice.buscarAplicacion(apl, false);
                        if(aplexistente==null){
                            // New record: totals are computed with flag true and the record is
                            // saved; status 3 is set on the returned object only after
                            // guardarAplicacion has run.
                            calcularTotalAplicado(apl, true);
                            guardarAplicacion(apl);
                            apl.setEstatus(3);
                        }else{
                            // Existing record found: the stored one takes the new data, is
                            // recomputed with flag false and saved, while the returned apl only
                            // gets status 4.
                            conciliarInfo(aplexistente,apl);
                            calcularTotalAplicado(aplexistente, false);
                            guardarAplicacion(aplexistente);
                            apl.setEstatus(4);
                        }
                    }
                    aplsprocesadas.add(apl);
                }
            }
            return aplsprocesadas;
        }else{
            // No relations: the template itself is marked 7 and a clone of it is returned, so
            // nothing is saved.
            aplicacionbase.setEstatus(7);
            aplsprocesadas.add(aplicacionbase.clonar());
        }
        return aplsprocesadas;
    }

    private Taplicaciones armarAplicacion(Taplicaciones aplbase, TcomprobantesRelacionados tcomprel){
        MetodosGenerales gen=new MetodosGenerales();
        Taplicaciones apl=aplbase.clonar();
        Set<String> collAutomaticos=new HashSet(Arrays.asList("T","H"));
        // Both documents are reloaded by uuid; the egreso falls back to the template's instance
        // when the lookup gives null.
        Tcomprobante egreso=tcservice.buscarPor(aplbase.getIdcfdiegreso().getUuid(), "uuid");
        Tcomprobante ingreso=tcservice.buscarPor(tcomprel.getUuid(), "uuid");

        egreso=egreso==null?aplbase.getIdcfdiegreso():egreso;
        if(ingreso!=null){
            char tipo_transaccion=gen.genTipoTransaccion(ingreso.getFormaPago());

            apl.setTipotransaccion(tipo_transaccion);
            apl.setDirectoodocumento("Docto. (nota de crédito - egreso)");
            apl.setIdcfdiingreso(ingreso);
            apl.setIdcfdiegreso(egreso);
            apl.setAplicacionmultiple(-1);            
            apl.setFechaaplicacion(Calendar.getInstance().getTime());
            apl.setFechapago(ingreso.getFecha());           
            apl.setFechapagoaux(ingreso.getFecha());
            apl.setFormapagop(ingreso.getFormaPago());
            apl.setMoneda(ingreso.getMoneda());
            apl.setMetodopago(ingreso.getMetodoPago());
            apl.setNombancben("");
            apl.setEstatus(1);
            
            // Transaction types T and H are kept; any other generated type is replaced by 'E', so
            // for example a generated 'X' becomes 'E'.
            Character tipoTransacAux=collAutomaticos.contains(String.valueOf(tipo_transaccion))?
                tipo_transaccion:'E';
            apl.setTipotransaccion(tipoTransacAux);
            // Amounts are filled last, after the income, egreso, currency and dates are set on
            // apl.
            calcularMontosEgreso(apl);
        }else{
            apl.setEstatus(7);
        }
        return apl;
    }
}
