/*
 * Builds applications from a payment comprobante by walking its payments, each payment's details
 * and each detail's related income documents, making one application for each income found. For
 * each income, crearAplicacion looks for stored applications already tied to this payment. It
 * keeps and reconciles the first match and deletes any others. When there is no match, it links a
 * captured application with the same amount to the payment, or creates a new application if
 * sePuedeAplicar allows. armarAplicacion fills the clone from the payment detail and the income.
 * eliminarAplicacion deletes a record and lowers the income's applied total. The template passed
 * in is shared across iterations and mutated.
 */
package jsf.emp.services;

import config.Control;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Tpagos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.faces.context.FacesContext;

import jsf.emp.AplsConfig;

import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.MetodosGenerales;

public class TaplicacionesServicePago extends TaplicacionesService2 {
    private AplsConfig config;

    public TaplicacionesServicePago(TcomprobanteService service) {
        super(service);
        // Same fallback as the income service: with no current FacesContext the
        // NullPointerException is caught and a default AplsConfig is used.
        try{
            FacesContext context=FacesContext.getCurrentInstance();
            Control c=(Control)context.getApplication().evaluateExpressionGet(context,"#{control}",Control.class);
            config=c.getAplsconfig();          
        }catch(NullPointerException nll){
            config=new AplsConfig();
        }
    }

    @Override
public List<Taplicaciones> crearAplicacion(Taplicaciones aplbase) {
        Tcomprobante comp=aplbase.getIdcfdipago();
        List<Taplicaciones> aplsprocesadas=new ArrayList<>();
        
        // A payment comprobante with no payments, or whose payments have no details or relations,
        // gives an empty list.
        if(comp.getTpagosList()!=null && !comp.getTpagosList().isEmpty()){
            for(Tpagos tp:comp.getTpagosList()){
                if(tp.getTdetallePagosList()!=null && !tp.getTdetallePagosList().isEmpty()){
                    for(TdetallePagos detalle:tp.getTdetallePagosList()){
                        if(detalle.getTcfdiRelacionadosList()!=null && !detalle.getTcfdiRelacionadosList().isEmpty()){
                            Iterator<TcfdiRelacionados> it=detalle.getTcfdiRelacionadosList().iterator();
                            while(it.hasNext()){
                               TcfdiRelacionados cfdrel=it.next();
                               // A relation whose uuid matches no stored comprobante takes the
                               // else branch below and is reported as a clone of the template with
                               // status 7.
                               Tcomprobante cfdiingreso=tcservice.buscarPor(cfdrel.getUuid(), "uuid");
                                      
                               if(cfdiingreso!=null){
                                   // The current income is set on the shared template because
                                   // armarAplicacion reads amounts, type and method of payment
                                   // from aplbase's income.
                                   aplbase.setIdcfdiingreso(cfdiingreso);
                                   Taplicaciones apl=armarAplicacion(aplbase,cfdrel);
                                   List<Taplicaciones> aplsingreso=tcservice.buscarAplicacionesbyIngreso(cfdiingreso);
                                   // Coincidences are compared by the idcomprobante of both the
                                   // payment and the income, not by uuid.
                                   List<Taplicaciones> aplpagocoincidencias=aplsingreso.stream()
                                    .filter(listelm -> listelm.getIdcfdiingreso()!=null
                                    && listelm.getIdcfdipago()!=null
                                    && listelm.getIdcfdipago().getIdcomprobante().equals(apl.getIdcfdipago().getIdcomprobante())
                                    && listelm.getIdcfdiingreso().getIdcomprobante().equals(apl.getIdcfdiingreso().getIdcomprobante())
                                    ).collect(Collectors.toList());
                                    Taplicaciones aplpagocoincidencia=null;
                                    Iterator<Taplicaciones> apls=aplpagocoincidencias.iterator();
                                    // Keeps the first coincidence and deletes every further one;
                                    // three stored matches, for example, leave one and cause two
                                    // eliminarAplicacion calls.
                                    while(apls.hasNext()){
                                        if(aplpagocoincidencia==null)
                                        aplpagocoincidencia=apls.next();
                                        else
                                        eliminarAplicacion(apls.next());
                                    }                          

                                    if(aplpagocoincidencia==null){ // NO HAY APLICACIÓN REGISTRADA
                                        // Captured applications are those of this income with no
                                        // payment, no egreso and a status other than 0.
                                        List<Taplicaciones> aplscapturadas=aplsingreso.stream()
                                        .filter(listelm -> listelm.getIdcfdipago()==null && listelm.getIdcfdiegreso()==null && listelm.getEstatus()!=0)                                      
                                        .collect(Collectors.toList());

                                        if(aplscapturadas!=null && !aplscapturadas.isEmpty()){// HAY APLICACIONES CAPTURADAS PERO NO APLICADAS
                                            // A captured application matches only on equal monto
                                            // through Double.equals, for example 500.0 against a
                                            // payment amount of 500.0.
                                            Taplicaciones aplcoincidenciacap=aplscapturadas.stream()
                                            .filter(listelm -> apl.getMonto().equals(listelm.getMonto()))
                                            .findAny().orElse(null);
                                            if(aplcoincidenciacap!=null){ //SOLO SE ASOCIA CON LOS DATOS DEL PAGO
                                                // Only the payment link and payment date are copied
                                                // onto the captured record; the freshly built apl is
                                                // not saved and is returned with status 6.
                                                aplcoincidenciacap.setIdcfdipago(apl.getIdcfdipago());
                                                aplcoincidenciacap.setFechapago(apl.getFechapago());
                                                guardarAplicacion(aplcoincidenciacap);
                                                apl.setEstatus(6);
                                            }else if(sePuedeAplicar(apl)){ //CREA LA APL
                                                calcularTotalAplicado(apl, true);
                                                guardarAplicacion(apl);
                                                apl.setEstatus(2);
                                            }else{
                                                apl.setEstatus(5);
                                            }
                                            aplsprocesadas.add(apl);
                                        }else{
                                            // With no captured applications the same choice is
                                            // made: create and save with status 2, or report
                                            // unsaved with status 5.
                                            if(sePuedeAplicar(apl)){
                                                calcularTotalAplicado(apl, true);
                                                guardarAplicacion(apl);
                                                apl.setEstatus(2);
                                            }else{
                                                apl.setEstatus(5);
                                            }
                                            aplsprocesadas.add(apl);
                                        } 
                                    }else{ // HAY APLICACIÓN REGISTRADA
                                        conciliarInfo(aplpagocoincidencia,apl);                   
                                        calcularTotalAplicado(aplpagocoincidencia, false);
                                        guardarAplicacion(aplpagocoincidencia);
                                        // In this branch the stored record itself, with status 4,
                                        // is returned instead of the freshly built apl.
                                        aplpagocoincidencia.setEstatus(4);
                                        aplsprocesadas.add(aplpagocoincidencia);
                                    }
                                } else{
                                    // The template is left with status 7 and no income; the next
                                    // relation sets the income again, and armarAplicacion resets
                                    // the clone's status to 1.
                                    aplbase.setEstatus(7); // SIN IDINGRESO
                                    aplbase.setIdcfdiingreso(null);
                                    aplsprocesadas.add(aplbase.clonar());
                                }                                                           
                           }
                        }
                    }
                }
            }
            return aplsprocesadas;
        }
        return aplsprocesadas;
    }

    @Override
    public void eliminarAplicacion(Taplicaciones apl){
        // Nothing happens unless the application has both an income and a payment document.
        if(apl.getIdcfdiingreso()!=null && apl.getIdcfdipago()!=null){
            Session ses=null;
            Tcomprobante cfdiIngreso=apl.getIdcfdiingreso();
            // The new applied total is computed before deletion: applied 1000 and monto 250 give
            // 750, and a null or non-positive applied total gives 0.
            double totalaplicado=(cfdiIngreso.getTotalAplicado()!=null && 
            cfdiIngreso.getTotalAplicado()>0)? cfdiIngreso.getTotalAplicado()-apl.getMonto():0;
            boolean eliminado=false;
            try{
                HibernateSF conexionempresa=tcservice.getConexionempresa();
                if(conexionempresa!=null && apl.getIdcfdiingreso()!=null){
                    // Deletion runs in its own session and transaction; a failure prints the stack
                    // trace and rolls back, and the session is closed in every case.
                    ses=conexionempresa.getSessionFactory().openSession();
                    ses.beginTransaction();
                    ses.delete(apl);
                    ses.getTransaction().commit();
                    eliminado=true;
                }
            }catch(Exception e){
                e.printStackTrace();
                if(ses!=null)
                ses.getTransaction().rollback();
            }finally{
              if(ses!=null)
              ses.close();
            }        
            // The income is updated only after a committed delete: its applied total is lowered,
            // its saldo set to null and it is saved through tcservice. A null connection means no
            // delete and no update.
            if(eliminado){
                cfdiIngreso.setTotalAplicado(totalaplicado);
                cfdiIngreso.setSaldo(null);
                tcservice.save(cfdiIngreso);
            }
        }     
    }

    /*
     * apl es el objeto de aplicación que pertenece a los pagos recibidos
    */
    private Taplicaciones armarAplicacion(Taplicaciones aplbase, TcfdiRelacionados cfdrel){
        MetodosGenerales gen=new MetodosGenerales();
        Taplicaciones apl=aplbase.clonar();
        Set<String> collAutomaticos=new HashSet(Arrays.asList("T","H"));
        // Amounts are read from the payment detail against the template's income, which
        // crearAplicacion sets first; absent keys become 0.
        Map<String, Double> montos=obtenerMontosAplicacion(cfdrel.getDetallePago(),aplbase.getIdcfdiingreso());
        double monto=montos.get("MONTO")==null?0:montos.get("MONTO");
        double saldo_ant=montos.get("SALDO ANTERIOR")==null?0:montos.get("SALDO ANTERIOR");
        double saldo_insoluto=montos.get("SALDO INSOLUTO")==null?0:montos.get("SALDO INSOLUTO");        
        apl.setMonto(monto);
        apl.setImpsaldoant(saldo_ant);
        apl.setImpsaldoinsoluto(saldo_insoluto);
        apl.setIdcfdiingreso(aplbase.getIdcfdiingreso());
        apl.setAplicacionmultiple(-1);
        apl.setCuentabenef(cfdrel.getDetallePago().getCtabeneficiario());
        apl.setCuentaordenante(cfdrel.getDetallePago().getCtaordenante());
        apl.setDirectoodocumento("Docto. (recepción de pago)");
        apl.setTipotransaccion(gen.genTipoTransaccion(aplbase.getIdcfdiingreso().getFormaPago()));
        apl.setEstatus(1);
        // The application date is the current time, while both payment dates come from the payment
        // detail.
        apl.setFechaaplicacion(Calendar.getInstance().getTime());
        apl.setFechapago(cfdrel.getDetallePago().getFechapago());           
        apl.setFechapagoaux(cfdrel.getDetallePago().getFechapago());
        apl.setFormapagop(cfdrel.getDetallePago().getFormadepagop());
        apl.setMoneda(cfdrel.getDetallePago().getMonedap());
        apl.setNombancben("");
        apl.setNombancoordext(cfdrel.getDetallePago().getNombancoordext());         
        // hasPue tests metodoPago for version 3.3 and formaPago otherwise; when it is false the
        // method comes from the relation, otherwise the value cloned from the template is kept.
        String pue=aplbase.getIdcfdiingreso().getVersion().equalsIgnoreCase("3.3")?
                aplbase.getIdcfdiingreso().getMetodoPago():aplbase.getIdcfdiingreso().getFormaPago();
        if(!hasPue(pue))
        apl.setMetodopago(cfdrel.getMetodopagodr());
        apl.setRfcemisorctaben(cfdrel.getDetallePago().getRfcemisorctaben());
        apl.setRfcemisorctaord(cfdrel.getDetallePago().getRfcemisorctaord());
        
        // Types T and H are kept; any other generated type becomes 'P'.
        Character tipoTransacAux=collAutomaticos.contains(String.valueOf(apl.getTipotransaccion()))?
                apl.getTipotransaccion():'P';
        apl.setTipotransaccion(tipoTransacAux);
        return apl;
    }

}
