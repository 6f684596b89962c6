/*
 * Builds the applications for an income comprobante. It makes one application for each
 * payment-complement relation found by the income's uuid. When there are no such relations and the
 * payment method is not PPD, it makes a single direct application instead. For each relation,
 * crearAplicacion checks for a stored application through tcservice.buscarAplicacion or through a
 * stored application of this income that carries the same payment uuid, then creates or reconciles
 * it. armarAplicacion clones the template and fills it from the payment detail, or from the income
 * itself in the direct case.
 */
package jsf.emp.services;

import config.Control;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomprobante;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;

import jsf.emp.AplsConfig;

import utilidades.MetodosGenerales;

public class TaplicacionesServiceIngreso extends TaplicacionesService2{

    private AplsConfig config;

    public TaplicacionesServiceIngreso(TcomprobanteService tcservice) {
        super(tcservice);
        // Reads the application settings from the JSF bean control; outside a faces request
        // FacesContext.getCurrentInstance() returns null, so the NullPointerException is caught
        // and a default AplsConfig is used.
        try{
            FacesContext context=FacesContext.getCurrentInstance();
            Control c=(Control)context.getApplication().evaluateExpressionGet(context,"#{control}",Control.class);
            config=c.getAplsconfig();         
        }catch(NullPointerException nll){
            config=new AplsConfig();
        }
    }

    @Override
    public List<Taplicaciones> crearAplicacion(Taplicaciones aplicacionbase) {
        List<Taplicaciones> aplsprocesadas=new ArrayList<>();
        Tcomprobante ingreso=aplicacionbase.getIdcfdiingreso();
        // The payment relations that point at this income's uuid and every stored application of
        // the income are loaded once, before the loop.
        List<TcfdiRelacionados> pagos=(List)tcservice.
            buscarEn(TcfdiRelacionados.class, ingreso.getUuid(), "uuid", true);
        List<Taplicaciones> aplsingreso=tcservice.buscarAplicacionesbyIngreso(ingreso);
        Taplicaciones apl=null,  aplpagoexistente=null, aplcapexistente=null;

        if(pagos!=null && !pagos.isEmpty()){
            for(TcfdiRelacionados cfdrel:pagos){
                apl=armarAplicacion(aplicacionbase,cfdrel);
                aplpagoexistente=tcservice.buscarAplicacion(apl, true);

                if(aplsingreso!=null && !aplsingreso.isEmpty()){
                    // Picks a stored application whose payment document has the same uuid as this
                    // relation's payment, compared ignoring case.
                    aplcapexistente=aplsingreso.stream()
                    .filter(a -> a.getIdcfdipago()!= null && a.getIdcfdipago()
                    .getUuid().equalsIgnoreCase(cfdrel.getIdcomprobante().getUuid()))
                    .findAny().orElse(null);
                }

                // No stored match from either lookup: sePuedeAplicar decides between creating and
                // saving it (status 2) and reporting it unsaved (status 5).
                if(aplpagoexistente==null && aplcapexistente==null ){ 
                    if(sePuedeAplicar(apl)){
                        calcularTotalAplicado(apl, true);
                        guardarAplicacion(apl);
                        apl.setEstatus(2);
                    }else{
                        apl.setEstatus(5);
                    }
                } else{
                    // When both lookups hit, the buscarAplicacion result wins; the stored record
                    // is updated and saved, and the returned apl gets status 4.
                    Taplicaciones aplexistente=aplpagoexistente!=null?aplpagoexistente:aplcapexistente;
                    conciliarInfo(aplexistente, apl);
                    calcularTotalAplicado(aplexistente, false);
                    guardarAplicacion(aplexistente);
                    apl.setEstatus(4);
                }
                aplsprocesadas.add(apl);
            }
        }
        
        // A direct application is built only when no payment relation exists and the payment
        // method is not PPD in any letter case; a PPD income without payments returns an empty
        // list.
        if((pagos==null || pagos.isEmpty()) && 
        !aplicacionbase.getIdcfdiingreso().getMetodoPago().equalsIgnoreCase("ppd")){
            apl=armarAplicacion(aplicacionbase, null);            
            // In the direct case a new record gets status 1 and sePuedeAplicar is not consulted.
            aplcapexistente=tcservice.buscarAplicacion(apl, true);

            if(aplcapexistente==null){
                calcularTotalAplicado(apl, true);
                guardarAplicacion(apl);
                apl.setEstatus(1);
            }else{                    
                conciliarInfo(aplcapexistente, apl);
                calcularTotalAplicado(aplcapexistente, false);
                guardarAplicacion(aplcapexistente);
                apl.setEstatus(4);
            }
            aplsprocesadas.add(apl);
        }        
        
        return aplsprocesadas;
    }

    /** @param cfdrel DETALLE DE PAGOS O COMPLEMENTO
    */
    private Taplicaciones armarAplicacion(Taplicaciones aplbase, TcfdiRelacionados cfdrel){
        MetodosGenerales gen=new MetodosGenerales();
        Taplicaciones apl=aplbase.clonar();
        Set<String> collAutomaticos=new HashSet(Arrays.asList("T","H"));
        // These defaults describe a direct payment: an income with total 1160 yields monto 1160,
        // previous balance 1160, outstanding 0, method PUE and blank bank data.
        double monto=aplbase.getIdcfdiingreso().getTotal();
        double saldo_ant=aplbase.getIdcfdiingreso().getTotal();
        double saldo_insoluto=0;
        String cuentabenef="", cuentaord="", directodoc="Directo",
                nombancben="", nombancordext="", metodopago="PUE";
        // The transaction type comes from the template's income, before that income is reloaded
        // below.
        char tipotransaccion=gen.genTipoTransaccion(apl.getIdcfdiingreso().getFormaPago());       
        Date fechaaplicacion=aplbase.getIdcfdiingreso().getFecha(),
                fechapago=aplbase.getIdcfdiingreso().getFecha(),
                fechapagoaux=aplbase.getIdcfdiingreso().getFecha();
        String formapagop=aplbase.getIdcfdiingreso().getFormaPago(),
                moneda="",
                rfcemisorben="", rfcemisorctaord="";   
        // Reloads the income by uuid and keeps the template's instance when nothing is found; the
        // application stores the reloaded one.
        Tcomprobante ingreso=tcservice.buscarPor(apl.getIdcfdiingreso().getUuid(), "uuid");
        ingreso=ingreso==null?apl.getIdcfdiingreso():ingreso;
        
        if(cfdrel!=null){ //DETALLE DE PAGOS O COMPLEMENTO
            // Keys missing from the amounts map count as 0.
            Map<String, Double> montos=obtenerMontosAplicacion(cfdrel.getDetallePago(), ingreso);
            monto=montos.get("MONTO")==null?0:montos.get("MONTO");
            saldo_ant=montos.get("SALDO ANTERIOR")==null?0:montos.get("SALDO ANTERIOR");
            saldo_insoluto=montos.get("SALDO INSOLUTO")==null?0:montos.get("SALDO INSOLUTO");
            apl.setIdcfdipago(cfdrel.getIdcomprobante());
            cuentabenef=cfdrel.getDetallePago().getCtabeneficiario();
            cuentaord=cfdrel.getDetallePago().getCtaordenante();
            directodoc="Docto. (recepción de pago)";
            fechapago=cfdrel.getDetallePago().getFechapago();
            fechapagoaux=cfdrel.getDetallePago().getFechapago();
            formapagop=cfdrel.getDetallePago().getFormadepagop();
            moneda=cfdrel.getDetallePago().getMonedap();
            nombancordext=cfdrel.getDetallePago().getNombancoordext();
            // hasPue tests the income's metodoPago for version 3.3 and its formaPago for any other
            // version; when hasPue is false the method comes from the relation, otherwise it stays
            // PUE.
            String pue=ingreso.getVersion().equalsIgnoreCase("3.3")?
                    ingreso.getMetodoPago():ingreso.getFormaPago();
            if(!hasPue(pue))
            metodopago=cfdrel.getMetodopagodr();
            rfcemisorben=cfdrel.getDetallePago().getRfcemisorctaben();
            rfcemisorctaord=cfdrel.getDetallePago().getRfcemisorctaord();
        }
        
        apl.setIdcfdiingreso(ingreso);
        apl.setMonto(monto);
        apl.setImpsaldoant(saldo_ant);
        apl.setImpsaldoinsoluto(saldo_insoluto);
        apl.setAplicacionmultiple(-1);
        apl.setCuentabenef(cuentabenef);
        apl.setCuentaordenante(cuentaord);
        apl.setDirectoodocumento(directodoc);
        apl.setTipotransaccion(tipotransaccion);
        apl.setEstatus(1);
        apl.setFechaaplicacion(fechaaplicacion);
        apl.setFechapago(fechapago);
        apl.setFechapagoaux(fechapagoaux);
        apl.setFormapagop(formapagop);
        apl.setMoneda(moneda);
        apl.setNombancben(nombancben);
        apl.setNombancoordext(nombancordext);
        apl.setMetodopago(metodopago);
        apl.setRfcemisorctaben(rfcemisorben);
        apl.setRfcemisorctaord(rfcemisorctaord);
            
        // Types T and H are kept; anything else becomes 'P'.
        Character tipoTransacAux=collAutomaticos.contains(String.valueOf(apl.getTipotransaccion()))?
                apl.getTipotransaccion():'P';
        apl.setTipotransaccion(tipoTransacAux);
        return apl;
    }
}
