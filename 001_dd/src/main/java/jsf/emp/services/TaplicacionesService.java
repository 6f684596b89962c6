package jsf.emp.services;

import cat.dto.CFormaPago;
import cat.dto.CFormasPago;
import cat.dto.CatMetodosPago;
import cat.dto.MetodoPago;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import core.cfdis.IdentificaInflaXml;

import dd.local.jpa.apl.Tbncsat;
import dd.local.jpa.apl.TformasPagos;
import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Tpagos;
import dd.local.jpa.emp.Tpersonas;
import dd.local.jpa.emp.Trelacionados;

import exceptiones.ExceptionControlada;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jsf.util.CantidadesAplicacion;
import jsf.vw.DDConstantes;
import jsf.vw.EstatusConstantes;

import utilidades.Bitacora;
import utilidades.IdentificaInflaXlml.Comprobante40;
import utilidades.MetodosGenerales;

import vista.apoyo.AplMultipleInput;

/**
 * Servicio de aplicaciones (cobros y pagos) de una empresa para las pantallas y los reportes:
 * catálogos, lectura y validación de los documentos que se aplican, cantidades a aplicar,
 * alta automática, aplicación múltiple, cancelación y eliminación de aplicaciones.
 * El alta de las aplicaciones la hacen las subclases de TaplicacionesService2
 * (ingreso, pago, egreso y captura).
 */
public class TaplicacionesService {

    private TcomprobanteService tcservice;
    private String rfc; // rfc de la empresa
    private TaplicacionesServiceCaptura captura;

    public TaplicacionesService(TcomprobanteService tcservice, String rfc) {
        this.tcservice = tcservice;
        this.rfc = rfc;
        this.captura = new TaplicacionesServiceCaptura(tcservice);
    }

    public TcomprobanteService getTcservice() {
        return tcservice;
    }

    /** Guarda (alta o actualización) la aplicación con su comprobante de ingreso. */
    public void guardarAplicacion(Taplicaciones apl) {
        captura.guardarAplicacion(apl);
    }

    /* CATALOGOS */

    public List<Tbncsat> getCatBancos() {
        return tcservice.getAllBancos();
    }

    public CFormasPago getCatFormasPago() {
        List<CFormaPago> formas = new ArrayList<>();
        for (TformasPagos forma : tcservice.getFormasPago()) {
            formas.add(new CFormaPago(forma));
        }
        return new CFormasPago(formas);
    }

    /** Catálogo c_MetodoPago del SAT. */
    public CatMetodosPago getCatMetodosPago() {
        List<MetodoPago> metodos = new ArrayList<>();
        metodos.add(new MetodoPago("PUE", "Pago en una sola exhibición", null, null));
        metodos.add(new MetodoPago("PPD", "Pago en parcialidades o diferido", null, null));
        return new CatMetodosPago(metodos);
    }

    /* DOCUMENTOS RELACIONADOS AL COMPROBANTE DE INGRESO */

    /** Complementos de pago que pagan al comprobante de ingreso. */
    public List<Tcomprobante> getComplementosPago(Tcomprobante ingreso) {
        List<Tcomprobante> pagos = new ArrayList<>();
        for (Tcomprobante pago : tcservice.getListaComprobantesPagos(ingreso.getUuid())) {
            if (!pagos.contains(pago)) {
                pagos.add(pago);
            }
        }
        return pagos;
    }

    /** Notas de crédito (egresos) que relacionan al comprobante de ingreso. */
    public List<Tcomprobante> getComprobantesEgreso(Tcomprobante ingreso) {
        return new ArrayList<>(tcservice.getListaComprobantesEgreso(ingreso.getUuid()));
    }

    /**
     * Lee el XML de un complemento de pago o de una nota de crédito sin registrarlo.
     * @param data contenido del archivo XML
     * @param pago true si se espera un comprobante de pago, false si uno de egreso
     * @return el comprobante leído, o null si el XML no es del tipo esperado
     */
    public Tcomprobante generarTcomprobante(byte[] data, boolean pago) throws ExceptionPocoEsperada, ExceptionControlada {
        String xml = new String(data, StandardCharsets.UTF_8);
        if (xml.indexOf('<') < 0) {
            return null;
        }
        xml = xml.substring(xml.indexOf('<'));
        IdentificaInflaXml identifica = tcservice.getIdentifica();
        int tipo = identifica.saberTipoXML(xml);
        Tcomprobante comp;
        switch (tipo) {
            case IdentificaInflaXml.COMPROBANTE_DESCONOCIDO:
                return null;
            case IdentificaInflaXml.COMPROBANTE_INGRESO_40:
            case IdentificaInflaXml.COMPROBANTE_PAGOS_20:
            case IdentificaInflaXml.COMPROBANTE_NOMINA_40:
                comp = new Comprobante40(tcservice).inflaCfdi(tipo, xml, rfc, tcservice.getConexionempresa());
                break;
            default:
                comp = identifica.inflaCfdi(tipo, xml, rfc, tcservice.getConexionempresa());
                break;
        }
        char esperado = pago ? 'P' : 'E';
        if (comp == null || comp.getTipoComprobante() == null || comp.getTipoComprobante() != esperado) {
            return null;
        }
        return comp;
    }

    /** true si el complemento de pago paga al comprobante de ingreso. */
    public boolean validarDoctoRelacionado(Tcomprobante ingreso, Tcomprobante pago) {
        return pago != null && pago.getTipoComprobante() != null && pago.getTipoComprobante() == 'P'
                && buscarDoctoRelacionado(pago, ingreso.getUuid()) != null;
    }

    /** true si la nota de crédito relaciona al comprobante de ingreso. */
    public boolean validarDoctoEgreso(Tcomprobante ingreso, Tcomprobante egreso) {
        return egreso != null && egreso.getTipoComprobante() != null && egreso.getTipoComprobante() == 'E'
                && relacionaIngreso(egreso, ingreso.getUuid());
    }

    /**
     * Revisa que el comprobante de ingreso no tenga ya una aplicación con el documento.
     * @return true si aún no existe la aplicación
     */
    public boolean validarExistenciaAplicacion(Tcomprobante ingreso, Tcomprobante documento, DDConstantes.TIPO_APLICACIONES tipo) {
        List<Taplicaciones> apls = tcservice.buscarAplicacionesbyIngreso(ingreso);
        if (apls == null) {
            return true;
        }
        for (Taplicaciones apl : apls) {
            String uuid = switch (tipo) {
                case DOC_PAGO -> apl.getIdcfdipago() == null ? null : apl.getIdcfdipago().getUuid();
                case DOC_EGRESO -> apl.getIdcfdiegreso() == null ? null : apl.getIdcfdiegreso().getUuid();
                case CAPTURA -> apl.getUuiddocumento();
            };
            if (mismoUuid(uuid, documento.getUuid())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cantidades del complemento de pago para el comprobante de ingreso (su documento relacionado).
     * @return las cantidades, o null si el complemento no paga al ingreso
     */
    public CantidadesAplicacion obtenerCantidadesPago(String uuidingreso, Tcomprobante pago) {
        TcfdiRelacionados rel = buscarDoctoRelacionado(pago, uuidingreso);
        if (rel == null) {
            return null;
        }
        TdetallePagos detalle = rel.getDetallePago();
        CantidadesAplicacion cantidades = new CantidadesAplicacion();
        cantidades.setTotalaplicar(rel.getImppagado() == null ? 0.0 : rel.getImppagado());
        cantidades.setMetodopago(rel.getMetodopagodr());
        if (detalle != null) {
            cantidades.setFechapago(detalle.getFechapago());
            cantidades.setFormapago(detalle.getFormadepagop());
            cantidades.setMoneda(detalle.getMonedap());
            cantidades.setTipocambio(detalle.getTipocambiop() == null ? 1.0 : detalle.getTipocambiop());
            cantidades.setRfcemisorctaord(detalle.getRfcemisorctaord());
            cantidades.setNombrebanctaord(detalle.getNombancoordext());
            cantidades.setCuentaordenante(detalle.getCtaordenante());
            cantidades.setRfcemisorctaben(detalle.getRfcemisorctaben());
            cantidades.setCuentabeneficiario(detalle.getCtabeneficiario());
        }
        return cantidades;
    }

    /**
     * Cantidades de la nota de crédito para el comprobante de ingreso: se aplica lo menor entre el
     * saldo de la nota y el saldo del ingreso.
     * @return las cantidades, o null si la nota no relaciona al ingreso
     */
    public CantidadesAplicacion obtenerCantidadesEgreso(String uuidingreso, Tcomprobante egreso) {
        if (!relacionaIngreso(egreso, uuidingreso)) {
            return null;
        }
        double totalaplicar = egreso.getSaldo().doubleValue();
        Tcomprobante ingreso = tcservice.buscarPor(uuidingreso, "uuid");
        if (ingreso != null) {
            totalaplicar = Math.min(totalaplicar, ingreso.getSaldo().doubleValue());
        }
        CantidadesAplicacion cantidades = new CantidadesAplicacion();
        cantidades.setTotalaplicar(Math.max(0.0, redondiar2Decimales(totalaplicar)));
        cantidades.setFechapago(egreso.getFecha());
        cantidades.setFormapago(egreso.getFormaPago());
        cantidades.setMetodopago(egreso.getMetodoPago());
        cantidades.setMoneda(egreso.getMoneda());
        cantidades.setTipocambio(egreso.getTipoCambio() == null ? 1.0 : egreso.getTipoCambio());
        cantidades.setRfcemisorctaord("");
        cantidades.setNombrebanctaord("");
        cantidades.setCuentaordenante("");
        cantidades.setRfcemisorctaben("");
        cantidades.setCuentabeneficiario("");
        return cantidades;
    }

    public double redondiar2Decimales(double valor) {
        return BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /* ALTA, CANCELACION Y ELIMINACION */

    /**
     * Crea las aplicaciones que genera el comprobante (ingreso, complemento de pago o nota de crédito).
     * @param isemitido true si la empresa es el emisor (cobro), false si es el receptor (pago)
     * @return un mensaje por cada aplicación procesada
     */
    public List<String> creaAplicacion(Tcomprobante comp, boolean isemitido) {
        List<String> mensajes = new ArrayList<>();
        if (comp == null || comp.getTipoComprobante() == null
                || (comp.getClasificacionComprobante() != null && comp.getClasificacionComprobante() == 'R')) {
            return mensajes;
        }
        String operacion = isemitido ? "cobro" : "pago";
        if (!Boolean.TRUE.equals(comp.getEstatus())) {
            mensajes.add("El comprobante " + describir(comp) + " está cancelado, no genera aplicación.");
            return mensajes;
        }
        Taplicaciones base = new Taplicaciones();
        base.setEstatus(1);
        List<Taplicaciones> procesadas;
        try {
            switch (comp.getTipoComprobante()) {
                case 'I' -> {
                    base.setIdcfdiingreso(comp);
                    procesadas = new TaplicacionesServiceIngreso(tcservice).crearAplicacion(base);
                }
                case 'P' -> {
                    base.setIdcfdipago(comp);
                    procesadas = new TaplicacionesServicePago(tcservice).crearAplicacion(base);
                }
                case 'E' -> {
                    base.setIdcfdiegreso(comp);
                    procesadas = new TaplicacionesServiceEgreso(tcservice).crearAplicacion(base);
                }
                default -> {
                    return mensajes;
                }
            }
        } catch (RuntimeException e) {
            Bitacora.getUnicaInstancia().escribeError("[TaplicacionesService] - creaAplicacion -> " + e);
            mensajes.add("No fue posible crear la aplicación del comprobante " + describir(comp) + ". Detalle: " + e.getMessage());
            return mensajes;
        }

        if (procesadas == null || procesadas.isEmpty()) {
            mensajes.add("El comprobante " + describir(comp) + " no genera aplicación.");
            return mensajes;
        }
        for (Taplicaciones apl : procesadas) {
            String ingreso = describir(apl.getIdcfdiingreso());
            switch (apl.getEstatus()) {
                case TaplicacionesService2.ESTATUS_APL.REGISTRO_NUEVO ->
                    mensajes.add("Se creó la aplicación (" + operacion + " directo) del comprobante " + ingreso + ".");
                case TaplicacionesService2.ESTATUS_APL.REGISTRO_NUEVO_PAGO ->
                    mensajes.add("Se creó la aplicación (" + operacion + ") del comprobante " + ingreso
                            + " con el complemento de pago " + describir(apl.getIdcfdipago()) + ".");
                case TaplicacionesService2.ESTATUS_APL.REGISTRO_NUEVO_EGRESO ->
                    mensajes.add("Se creó la aplicación (" + operacion + ") del comprobante " + ingreso
                            + " con la nota de crédito " + describir(apl.getIdcfdiegreso()) + ".");
                case TaplicacionesService2.ESTATUS_APL.APLICACION_YA_EXISTENTE ->
                    mensajes.add("La aplicación del comprobante " + ingreso + " ya existía: se actualizó y se referenció con el comprobante "
                            + describir(comp) + ".");
                case TaplicacionesService2.ESTATUS_APL.SIN_SALDO_SUFICIENTE ->
                    mensajes.add("No se creó la aplicación del comprobante " + ingreso + ": el importe es mayor a su saldo.");
                case TaplicacionesService2.ESTATUS_APL.DOCUMENTO_REFERENCIADO_A_APL_CAPTURADA ->
                    mensajes.add("El complemento de pago " + describir(apl.getIdcfdipago())
                            + " se referenció a la aplicación capturada del comprobante " + ingreso + ".");
                case TaplicacionesService2.ESTATUS_APL.NO_GENERA_APLICACION ->
                    mensajes.add("El comprobante " + describir(comp) + " no genera aplicación.");
                default ->
                    mensajes.add("No fue posible saber si se creó la aplicación del comprobante " + ingreso + ".");
            }
        }
        return mensajes;
    }

    /**
     * Aplica el mismo pago capturado a cada comprobante de ingreso por todo su saldo; todas las
     * aplicaciones comparten el número de aplicación múltiple.
     * @param usarfechacomp true si la fecha de pago es la fecha de cada comprobante
     * @return un renglón (celda html) por comprobante con el resultado
     */
    public List<String> aplicacionMultiple(List<Tcomprobante> comprobantes, AplMultipleInput input, boolean usarfechacomp) {
        List<String> resumen = new ArrayList<>();
        MetodosGenerales gen = new MetodosGenerales();
        int multiple = Math.max(1, tcservice.getMaxAplicacionesMultiples());
        Date hoy = Calendar.getInstance().getTime();

        for (Tcomprobante comp : comprobantes) {
            Tcomprobante ingreso = tcservice.buscarPor(comp.getUuid(), "uuid");
            ingreso = ingreso == null ? comp : ingreso;
            double saldo = redondiar2Decimales(ingreso.getSaldo().doubleValue());
            if (!Boolean.TRUE.equals(ingreso.getEstatus())) {
                resumen.add(celda("red", "No se creó la aplicación del comprobante " + describir(ingreso) + ": está cancelado."));
                continue;
            }
            if (saldo <= 0) {
                resumen.add(celda("red", "No se creó la aplicación del comprobante " + describir(ingreso) + ": no tiene saldo."));
                continue;
            }
            Date fechapago = usarfechacomp ? ingreso.getFecha() : input.getFechapago();
            Taplicaciones apl = new Taplicaciones();
            apl.setIdcfdiingreso(ingreso);
            apl.setMonto(saldo);
            apl.setImpsaldoant(saldo);
            apl.setImpsaldoinsoluto(0.0);
            apl.setAplicacionmultiple(multiple);
            apl.setDirectoodocumento("Docto. (captura manual)");
            apl.setTipotransaccion(gen.genTipoTransaccion(input.getFormapago()));
            apl.setFechaaplicacion(hoy);
            apl.setFechapago(fechapago);
            apl.setFechapagoaux(fechapago);
            apl.setFormapagop(input.getFormapago());
            apl.setMetodopago(ingreso.getMetodoPago());
            apl.setNumcheque(input.getNumcheque());
            apl.setMoneda(ingreso.getMoneda());
            apl.setRfcemisorctaord(input.getClavebancoorigen());
            apl.setNombancoordext(input.getNombrebancoorigen());
            apl.setRfcemisorctaben("");
            apl.setNombancben(input.getBancobene());
            apl.setCuentabenef(input.getCuentabene());
            apl.setEstatus(1);
            try {
                captura.crearAplicacion(apl);
            } catch (RuntimeException e) {
                Bitacora.getUnicaInstancia().escribeError("[TaplicacionesService] - aplicacionMultiple -> " + e);
                apl.setIdtaplicaciones(null); // no se guardó: sin id se reporta como no creada
            }
            if (apl.getIdtaplicaciones() != null) {
                resumen.add(celda("green", "Se creó la aplicación del comprobante " + describir(ingreso) + " por " + saldo + "."));
            } else {
                resumen.add(celda("red", "No fue posible crear la aplicación del comprobante " + describir(ingreso) + "."));
            }
        }
        return resumen;
    }

    /**
     * Elimina las aplicaciones y resta del total aplicado del ingreso el saldo que tenían.
     * @param saldo suma de los montos de las aplicaciones vigentes que se eliminan
     * @return el comprobante de ingreso actualizado
     */
    public Tcomprobante eliminarAplicacion(Tcomprobante ingreso, List<Taplicaciones> apps, double saldo) {
        for (Taplicaciones apl : apps) {
            devolverSaldoNota(apl);
            tcservice.eliminarDato(apl);
        }
        return restarTotalAplicado(ingreso, saldo);
    }

    /**
     * Cancela (estatus 0) las aplicaciones y resta del total aplicado del ingreso el saldo que tenían.
     * @param saldo suma de los montos de las aplicaciones vigentes que se cancelan
     * @return el comprobante de ingreso actualizado
     */
    public Tcomprobante cancelarAplicacion(Tcomprobante ingreso, List<Taplicaciones> apps, double saldo) {
        for (Taplicaciones apl : apps) {
            if (apl.getEstatus() != EstatusConstantes.Aplicaciones.CANCELADA) {
                devolverSaldoNota(apl);
                apl.setEstatus(EstatusConstantes.Aplicaciones.CANCELADA);
                tcservice.save(apl);
            }
        }
        return restarTotalAplicado(ingreso, saldo);
    }

    /**
     * Cancela las aplicaciones vigentes en las que participa un comprobante cancelado (como ingreso,
     * complemento de pago o nota de crédito) y actualiza el total aplicado de cada ingreso.
     */
    public void cancelarAplicaciones(Tcomprobante comp) {
        if (comp == null || comp.getIdcomprobante() == null) {
            return;
        }
        char tipo = comp.getTipoComprobante() == null ? 'I' : comp.getTipoComprobante();
        List<Taplicaciones> apls = switch (tipo) {
            case 'P' -> tcservice.buscarAplicacionesbyPago(comp);
            case 'E' -> tcservice.buscarAplicacionesbyEgreso(comp);
            default -> tcservice.buscarAplicacionesbyIngreso(comp);
        };
        if (apls == null) {
            return;
        }
        Map<String, Tcomprobante> ingresos = new LinkedHashMap<>();
        Map<String, Double> saldos = new LinkedHashMap<>();
        for (Taplicaciones apl : apls) {
            if (apl.getEstatus() == EstatusConstantes.Aplicaciones.CANCELADA || apl.getIdcfdiingreso() == null) {
                continue;
            }
            if (tipo != 'E') {
                devolverSaldoNota(apl);
            }
            apl.setEstatus(EstatusConstantes.Aplicaciones.CANCELADA);
            tcservice.save(apl);
            String uuid = apl.getIdcfdiingreso().getUuid();
            ingresos.putIfAbsent(uuid, apl.getIdcfdiingreso());
            saldos.merge(uuid, apl.getMonto() == null ? 0.0 : apl.getMonto(), Double::sum);
        }
        for (Map.Entry<String, Tcomprobante> ingreso : ingresos.entrySet()) {
            restarTotalAplicado(ingreso.getValue(), saldos.get(ingreso.getKey()));
        }
    }

    /* REPORTES */

    /** true si hay aplicaciones con fecha de pago anterior a 2017 (sin claves de forma de pago). */
    public boolean hasOldAplicaciones(String rfc, String tiporeporte) {
        return tcservice.getOldApps(rfc, tiporeporte) > 0;
    }

    /**
     * Aplicaciones para el reporte de cobros o pagos, agrupadas por cliente/proveedor en el orden pedido
     * ("rfc", "clave" o, por omisión, nombre) y dentro de cada uno por comprobante de ingreso.
     */
    public List<Taplicaciones> AplicacionesparaReporte(String rfc, String tiporeporte, String fechaini, String fechafin,
            List<String> clvpersonas, List<String> clvformaspago, String orden, String estatus, Boolean saldado) {
        List<Taplicaciones> apls = tcservice.AplicacionesparaReporte(rfc, tiporeporte, fechaini, fechafin, clvpersonas,
                clvformaspago, estatus, saldado);
        if (apls == null) {
            return new ArrayList<>();
        }
        Comparator<Taplicaciones> porPersona = Comparator.comparing(apl -> clavePersona(contraparte(apl, rfc), orden));
        apls.sort(porPersona
                .thenComparing(apl -> contraparte(apl, rfc).getIdpersona(), Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(apl -> apl.getIdcfdiingreso().getFecha(), Comparator.nullsFirst(Comparator.reverseOrder()))
                .thenComparing(apl -> apl.getIdcfdiingreso().getIdcomprobante()));
        return apls;
    }

    /* AUXILIARES */

    /** Cliente o proveedor del ingreso: la persona que no es la empresa. */
    private Tpersonas contraparte(Taplicaciones apl, String rfc) {
        Tcomprobante ingreso = apl.getIdcfdiingreso();
        return rfc.equalsIgnoreCase(ingreso.getIdemisor().getRfc().trim()) ? ingreso.getIdreceptor() : ingreso.getIdemisor();
    }

    private String clavePersona(Tpersonas persona, String orden) {
        if ("rfc".equalsIgnoreCase(orden)) {
            return persona.getRfc() == null ? "" : persona.getRfc().trim().toUpperCase();
        }
        if ("clave".equalsIgnoreCase(orden)) {
            return String.format("%010d", persona.getIdpersona() == null ? 0 : persona.getIdpersona());
        }
        return persona.getNombre() == null ? "" : persona.getNombre().trim().toUpperCase();
    }

    /** Documento relacionado del complemento de pago que paga al comprobante con el uuid. */
    private TcfdiRelacionados buscarDoctoRelacionado(Tcomprobante pago, String uuidingreso) {
        if (pago == null || pago.getTpagosList() == null) {
            return null;
        }
        for (Tpagos tp : pago.getTpagosList()) {
            if (tp.getTdetallePagosList() == null) {
                continue;
            }
            for (TdetallePagos detalle : tp.getTdetallePagosList()) {
                if (detalle.getTcfdiRelacionadosList() == null) {
                    continue;
                }
                for (TcfdiRelacionados rel : detalle.getTcfdiRelacionadosList()) {
                    if (mismoUuid(rel.getUuid(), uuidingreso)) {
                        if (rel.getDetallePago() == null) {
                            rel.setDetallePago(detalle);
                        }
                        return rel;
                    }
                }
            }
        }
        return null;
    }

    /** true si entre los CFDI relacionados del comprobante está el uuid. */
    private boolean relacionaIngreso(Tcomprobante comp, String uuidingreso) {
        if (comp == null || comp.getTrelacionadosList() == null) {
            return false;
        }
        for (Trelacionados trel : comp.getTrelacionadosList()) {
            if (trel.getTcomprobantesRelacionadosList() == null) {
                continue;
            }
            for (TcomprobantesRelacionados rel : trel.getTcomprobantesRelacionadosList()) {
                if (mismoUuid(rel.getUuid(), uuidingreso)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean mismoUuid(String uuid1, String uuid2) {
        return uuid1 != null && uuid2 != null && uuid1.trim().equalsIgnoreCase(uuid2.trim());
    }

    /** La nota de crédito de una aplicación vigente recupera el monto que se le había aplicado. */
    private void devolverSaldoNota(Taplicaciones apl) {
        if (apl.getEstatus() != EstatusConstantes.Aplicaciones.CANCELADA && apl.getIdcfdiegreso() != null) {
            restarTotalAplicado(apl.getIdcfdiegreso(), apl.getMonto() == null ? 0.0 : apl.getMonto());
        }
    }

    /** Resta el saldo del total aplicado del ingreso (sin bajar de cero) y lo guarda. */
    private Tcomprobante restarTotalAplicado(Tcomprobante ingreso, double saldo) {
        Tcomprobante comp = tcservice.buscarPor(ingreso.getUuid(), "uuid");
        comp = comp == null ? ingreso : comp;
        double aplicado = comp.getTotalAplicado() == null ? 0.0 : comp.getTotalAplicado();
        comp.setTotalAplicado(Math.max(0.0, redondiar2Decimales(aplicado - saldo)));
        comp.setSaldo(null);
        tcservice.save(comp);
        return comp;
    }

    private String describir(Tcomprobante comp) {
        if (comp == null) {
            return "(sin comprobante)";
        }
        String seriefolio = (comp.getSerie() == null ? "" : comp.getSerie().trim())
                + (comp.getFolio() == null ? "" : comp.getFolio().trim());
        return (seriefolio.isEmpty() ? "" : seriefolio + " ") + "(" + (comp.getUuid() == null ? "" : comp.getUuid().trim()) + ")";
    }

    private String celda(String color, String mensaje) {
        return "<td style=\"color: " + color + ";\">" + mensaje + "</td>";
    }
}
