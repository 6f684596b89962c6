/*
 * Turns the complement section of a CFDI or retenciones XML into JPA entities attached to a
 * Tcomprobante. Each nested handler implements Llenado. It unmarshals one complement element with
 * JAXB into the generated class for its version, copies the values into Tnomina, Tpagos or
 * Tcomplemento entities linked back to the comprobante, and then calls procesarComplemento. That
 * method parses the whole XML again and stores every child of the Complemento node as a
 * Tcomplemento with its name, version and text. The handlers are inner classes, not static,
 * because they share that private method, so they must be created through a Complementos instance,
 * for example new Complementos().new Nomina12(). Caught errors are printed, not thrown, so the
 * comprobante can come back partly filled.
 */
package core.cfdis;

import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.nomina11.Nomina;
import com.c2k.pagos10.Pagos;
import com.c2k.plantillas.PlantillasTransformaciones;
import com.c2k.timbreDigital.TimbreFiscalDigital;
import com.c2k.utils.exceptions.FilesException;
import com.c2k.utils.files.XMLParser;
import com.sun.org.apache.xerces.internal.dom.ElementNSImpl;

import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomplemento;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.TimpuestosRetenidosDR;
import dd.local.jpa.emp.TimpuestosTrasladosDR;
import dd.local.jpa.emp.TimpuestospRetenidos;
import dd.local.jpa.emp.TimpuestospTraslados;
import dd.local.jpa.emp.Tnomina;
import dd.local.jpa.emp.Tpagos;
import dd.local.jpa.emp.TpagosTotales;
import dd.local.jpa.emp.Tpercepcionesdeducciones;
import dd.local.jpa.emp.Tplantillas;
import dd.local.jpa.emp.Treceptornomina;
import dd.local.jpa.emp.Treceptornominadetalle;

import java.io.File;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jsf.emp.services.TcomprobanteService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import utilidades.Bitacora;

/*
 * En esta clase se encuentran todos los metodos de parseo para que retorne 
 * la entidad y mande persistir todos los tipos de complementos.
 */
public class Complementos {

    //Interface utilizada para poder devolver un objeto Tcomprobante lleno
    //y que sea utilizado por cualquier tipo de complemento
    //Se recibe el objeto de tipo Tcomprobante ya lleno con el objeto Tcomplemento
    public static interface Llenado {
        /**
         * Contract shared by every handler: fill the given comprobante from the complement element
         * elemNSI and return it. xmlCompleto is the full document text, which the handlers pass on
         * to procesarComplemento to rebuild the complement list. Each implementation in this class
         * changes the comprobante it received in place and returns that same instance.
         */
        public Tcomprobante llenarComplemento(Tcomprobante comprobante, ElementNSImpl elemNSI, String xmlCompleto);
    }
    
    //Metodo que lee los hijos del nodo Complemento del XML completo y los asigna al comprobante como Tcomplemento
    private Tcomprobante procesarComplemento(String xmlCompleto, Tcomprobante comprobate) {
        // Only FilesException is caught here. It is logged through Bitacora and the comprobante is
        // returned without a new complement list.
        try {
            XMLParser xparser = new XMLParser();
            // The full XML is parsed again from text on every call, so each handler pays for a
            // second parse of the whole document after its own unmarshalling.
            Document xml = xparser.StringtoDOM(xmlCompleto);
            //Set de objetos tipo Tcomplemento para que sean asignados al comprobante, por la cardinalidad 1:N
            Set<Tcomplemento> listacomplementos = new HashSet<Tcomplemento>();
            //Buscamos el nodo Complemento del documento que se esta parseando
            NodeList complementonode = (xml.getElementsByTagName("cfdi:Complemento") != null && xml.getElementsByTagName("cfdi:Complemento").getLength() != 0 ) ? xml.getElementsByTagName("cfdi:Complemento"): xml.getElementsByTagName("retenciones:Complemento") ;
            if (complementonode != null) {
                // Only the first Complemento element is read, and any later one in the document is
                // ignored.
                Node primerNodo = complementonode.item(0);
                //Obtenemos la lista de nodos hijo del nodo Complemento ==> Se obtienen "todos" los complementos que trae el comprobante
                NodeList complementos = primerNodo.getChildNodes();
                if (complementos != null) {
                    // Example: a Complemento holding a TimbreFiscalDigital and a Pagos element,
                    // with whitespace around them, has five child nodes. Only the two elements
                    // pass the type check below and become entries.
                    for (int i = 0; i < complementos.getLength(); i++) {
                        Node n = complementos.item(i);
                        //Verificamos si el nodo es de tipo elemento
                        if (n.getNodeType() == Node.ELEMENT_NODE) {
                            Element elemento = (Element) n;
                            // DOM getAttribute returns empty text, not null, when the attribute is
                            // absent, so it is the empty check that triggers the retry with the
                            // lowercase spelling.
                            String version = elemento.getAttribute("Version");
                            if (version == null || version.isEmpty()) {
                                version = elemento.getAttribute("version");
                            }
                            // getNodeName returns the qualified name with its prefix, such as
                            // tfd:TimbreFiscalDigital, which is the same form as the constants in
                            // TiposComplemento.
                            String nombre_complemento = elemento.getNodeName();
                            // A complement with neither Version nor version is stored with empty
                            // text rather than null.
                            version = (version != null && !version.isEmpty()) ? version : "";
                            // The element is serialized by XMLParser, so each entry keeps the full
                            // markup of its complement, not just its name.
                            String complemento_parseado = xparser.nodeToString(elemento, false, true);
                            Tcomplemento comple = new Tcomplemento();
                            // Each entry points back to the comprobante, and the set is then
                            // assigned to the comprobante, so both sides of the one-to-many link
                            // are filled before persisting.
                            comple.setIdcomprobante(comprobate);
                            comple.setNombre(nombre_complemento);
                            comple.setVersion(version);
                            comple.setComplementoParseado(complemento_parseado);
                            listacomplementos.add(comple);
                        }
                    }
                    // A new set replaces whatever complement list the comprobante had, including
                    // any entry the calling handler added before this call. Afterwards the list
                    // holds the entries built in this pass.
                    comprobate.setTcomplementoList(listacomplementos);
                    return comprobate;
                }
            }

        } catch (FilesException fe) {
            fe.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[IdentificaXML] - procesarComplemento ->" + fe.getMensaje());
        }
        // Reached when no child list was returned or a FilesException occurred, in which case the
        // complement list is left as it was.
        return comprobate;
    }    
    
    //Interface con los nombres de nodo de los complementos soportados
    public static interface TiposComplemento {   
        /**
         * Each value is a prefixed qualified name as written in the XML, the same form getNodeName
         * returns. Matching against these constants therefore depends on the document using these
         * exact prefixes. Fields declared in an interface are implicitly public static final.
         */
        public final String TIMBRE_FISCAL_DIGITAL = "tfd:TimbreFiscalDigital";
        public final String NOMINA_11 = "nomina:Nomina";
        public final String NOMINA_12 = "nomina12:Nomina";
        public final String PAGOS_20 = "pago20:Pagos";
        public final String PAGOS_10 = "pago10:Pagos";
    }
    
    /*
    Todos los metodos se deben llamar nombreTipoComplemento parseoversion; tal como aparecen ya declarados aquí 
    (y solamente se deben modificar las que ya existan; en caso de que haya una nueva versión simplemente se crea el siguiente conforme a las reglas 
    manifestadas y se utiliza el patron de implementacion (implements)
    */
    //Metodo llamado cuando se desea procesar el complemento TIMBRE FISCAL DIGITAL - Version 1.0
    public class TimbreFiscalDigital10 implements Llenado {
        /**
         * Unmarshals the timbre element into the version 1.0 JAXB class and copies the UUID,
         * version, SAT certificate number and stamp date onto the comprobante itself, not onto a
         * child entity. Any exception is printed and skipped, so procesarComplemento still runs
         * and the complement list is rebuilt even when the timbre fields were left unset.
         */
        @Override
        public Tcomprobante llenarComplemento(Tcomprobante comprobante,ElementNSImpl elemNSI,String xmlCompleto){
            try{
                // The context is bound to the 1.0 class only, so an element of another schema
                // fails to unmarshal and lands in the catch below.
                JAXBContext context = JAXBContext.newInstance(TimbreFiscalDigital.class);
                Unmarshaller um = context.createUnmarshaller();
                // unmarshal works directly on the DOM element passed in, so the caller must hand
                // over the TimbreFiscalDigital element itself, not the enclosing Complemento node.
                TimbreFiscalDigital tfd10 =(TimbreFiscalDigital)um.unmarshal(elemNSI);
                comprobante.setUuid(tfd10.getUUID());
                comprobante.setTfdVersion(tfd10.getVersion());
                comprobante.setTfdNoCertificado(tfd10.getNoCertificadoSAT());
                // The XMLGregorianCalendar is converted through GregorianCalendar to a Date and
                // then to milliseconds. When FechaTimbrado is missing, the current time is stored
                // instead, so the stamp date is never null once this line runs.
                comprobante.setTfdFecha(new Date(tfd10.getFechaTimbrado() == null? (new Date()).getTime() : tfd10.getFechaTimbrado().toGregorianCalendar().getTime().getTime()));
            }catch(Exception e){
                // An unmarshalling or conversion failure is only printed, and any fields set
                // before the failure stay on the comprobante.
                e.printStackTrace();
            }
            return procesarComplemento(xmlCompleto, comprobante);
        }
    }
    
    //Metodo llamado cuando se desea procesar el complemento TIMBRE FISCAL DIGITAL - Version 1.1
    public class TimbreFiscalDigital11 implements Llenado {
        /**
         * Same steps as the 1.0 handler but against the com.c2k.timbreDigital11 class. That class
         * is written fully qualified because the simple name TimbreFiscalDigital is already
         * imported for version 1.0.
         */
        @Override
        public Tcomprobante llenarComplemento(Tcomprobante comprobante,ElementNSImpl elemNSI,String xmlCompleto){
            try{
                // A new JAXBContext for the 1.1 class is created on each call, as in every handler
                // here.
                JAXBContext context = JAXBContext.newInstance(com.c2k.timbreDigital11.TimbreFiscalDigital.class);
                Unmarshaller um = context.createUnmarshaller();
                com.c2k.timbreDigital11.TimbreFiscalDigital tfd11 =(com.c2k.timbreDigital11.TimbreFiscalDigital)um.unmarshal(elemNSI);
                comprobante.setUuid(tfd11.getUUID());
                comprobante.setTfdVersion(tfd11.getVersion());
                comprobante.setTfdNoCertificado(tfd11.getNoCertificadoSAT());
                // A missing FechaTimbrado again falls back to the moment of processing, not to any
                // date taken from the comprobante.
                comprobante.setTfdFecha(new Date(tfd11.getFechaTimbrado() == null? (new Date()).getTime() : tfd11.getFechaTimbrado().toGregorianCalendar().getTime().getTime()));
            }catch(Exception e){
                e.printStackTrace();
            }
            return procesarComplemento(xmlCompleto, comprobante);
        }
    }
    
    //Metodo llamado cuando se desea procesar el complemento NOMINA - Version 1.2
    public class Nomina12 implements Llenado {
        /**
         * Builds one Tnomina from the 1.2 payroll element. Totals, emitter data and dates go on
         * Tnomina. Deductions, perceptions, overtime, other payments and disabilities all become
         * rows in a single Tpercepcionesdeducciones set, told apart by isDeduccion, tipo and which
         * amount fields are filled. Receptor data is written to the comprobante only where it is
         * still empty. Unlike the other handlers, only JAXBException is caught, so any other
         * exception raised while copying leaves the method without reaching procesarComplemento.
         */
        @Override
        public Tcomprobante llenarComplemento(Tcomprobante comprobante,ElementNSImpl elemNSI,String xmlCompleto){
            try{
                // Bound to the 1.2 generated class, which is always written fully qualified
                // because the simple name Nomina is imported for 1.1.
                JAXBContext context = JAXBContext.newInstance(com.c2k.nomina12.Nomina.class);
                Unmarshaller um = context.createUnmarshaller();
                com.c2k.nomina12.Nomina nomina12 = (com.c2k.nomina12.Nomina)um.unmarshal(elemNSI);
                // A fresh Tnomina is built on every call, and setTnomina at the end attaches it in
                // place of any payroll already on the comprobante.
                Tnomina nom12 = new Tnomina();
                nom12.setIdcomprobante(comprobante);
                nom12.setVersion(nomina12.getVersion());                
                // Every money total defaults to 0.00 when absent, so the entity never receives a
                // null amount. The BigDecimal values are narrowed to double.
                nom12.setTotalDeducciones((nomina12.getTotalDeducciones() == null)? 0.00 : nomina12.getTotalDeducciones().doubleValue());
                if(nomina12.getDeducciones() != null){
                    // The retained-tax and other-deduction totals live under the Deducciones node,
                    // so without that node both are stored as zero rather than left unset.
                    nom12.setTotalImpuestosreten((nomina12.getDeducciones().getTotalImpuestosRetenidos() == null) ? 0.00 : nomina12.getDeducciones().getTotalImpuestosRetenidos().doubleValue());
                    nom12.setTotalOtrasdeducciones((nomina12.getDeducciones().getTotalOtrasDeducciones() == null) ? 0.00 : nomina12.getDeducciones().getTotalOtrasDeducciones().doubleValue());
                }else{
                    nom12.setTotalImpuestosreten(0.00);
                    nom12.setTotalOtrasdeducciones(0.00);
                }
                // Without an Emisor node the three emitter fields are not set on the new Tnomina.
                if(nomina12.getEmisor() != null){
                    nom12.setEmisorCurp(nomina12.getEmisor().getCurp());
                    nom12.setEmisorRegpatronal(nomina12.getEmisor().getRegistroPatronal());        
                    nom12.setEmisorRfcpatronorigen(nomina12.getEmisor().getRfcPatronOrigen());
                }            
                // Each of the three payroll dates falls back to the current time when it is
                // missing.
                nom12.setFechaFinalPago(new Date((nomina12.getFechaFinalPago() == null)? new Date().getTime(): nomina12.getFechaFinalPago().toGregorianCalendar().getTime().getTime()));
                nom12.setFechapago(new Date((nomina12.getFechaPago() == null)? new Date().getTime(): nomina12.getFechaPago().toGregorianCalendar().getTime().getTime()));
                nom12.setFechaInicialPago(new Date((nomina12.getFechaInicialPago() == null)? new Date().getTime(): nomina12.getFechaInicialPago().toGregorianCalendar().getTime().getTime()));
                // Only the first character of the TipoNomina enum value is kept, so a value whose
                // text is "O" is stored as the char 'O'.
                nom12.setTiponomina(nomina12.getTipoNomina().value().charAt(0)); 
                // NumDiasPagados is a decimal count of days and defaults to 0.00.
                nom12.setNumDiasPagados((nomina12.getNumDiasPagados() == null)? 0.00 : nomina12.getNumDiasPagados().doubleValue());
                nom12.setTotalOtrosPagos((nomina12.getTotalOtrosPagos()== null)? 0.00 : nomina12.getTotalOtrosPagos().doubleValue());
                nom12.setTotalPercepciones((nomina12.getTotalPercepciones() == null)? 0.00 : nomina12.getTotalPercepciones().doubleValue());
                // Mirrors the deductions branch: the five perception totals are read from the
                // Percepciones node, or all set to zero when it is absent.
                if(nomina12.getPercepciones() != null){
                    nom12.setTotalPercepcionesExento((nomina12.getPercepciones().getTotalExento() == null)? 0.00 : nomina12.getPercepciones().getTotalExento().doubleValue());
                    nom12.setTotalPercepcionesGravado((nomina12.getPercepciones().getTotalGravado()== null)? 0.00 : nomina12.getPercepciones().getTotalGravado().doubleValue());
                    nom12.setTotalJubilacionPencionRetiro((nomina12.getPercepciones().getTotalJubilacionPensionRetiro() == null)? 0.00 : nomina12.getPercepciones().getTotalJubilacionPensionRetiro().doubleValue());
                    nom12.setTotalSeparacionIndemnizacion((nomina12.getPercepciones().getTotalSeparacionIndemnizacion() == null)? 0.00 : nomina12.getPercepciones().getTotalSeparacionIndemnizacion().doubleValue());
                    nom12.setTotalSueldos((nomina12.getPercepciones().getTotalSueldos() == null)? 0.00 :nomina12.getPercepciones().getTotalSueldos().doubleValue());
                }else{
                    nom12.setTotalPercepcionesExento(0.00);
                    nom12.setTotalPercepcionesGravado(0.00);
                    nom12.setTotalJubilacionPencionRetiro(0.00);
                    nom12.setTotalSeparacionIndemnizacion(0.00);
                    nom12.setTotalSueldos(0.00);
                }                          
                // The disability-days field on Tnomina is cleared explicitly, and disability
                // details are stored as rows further down instead.
                nom12.setIncapacidadDiasincap(null);
                // The shared set is created by whichever of the four blocks runs first, because
                // any of them may be skipped when its node is missing or empty.
                if(nomina12.getDeducciones()!= null && !nomina12.getDeducciones().getDeduccion().isEmpty()){
                    if(nom12.getTpercepcionesdeduccionesList() == null){
                        nom12.setTpercepcionesdeduccionesList(new HashSet<Tpercepcionesdeducciones>());
                    }
                    for( com.c2k.nomina12.Nomina.Deducciones.Deduccion ie : nomina12.getDeducciones().getDeduccion() ){
                            Tpercepcionesdeducciones deduc = new Tpercepcionesdeducciones();
                            deduc.setIdNomina(nom12);
                            // Deduction rows here carry a single importe, with no exempt or taxed
                            // split.
                            deduc.setIsDeduccion(Boolean.TRUE);
                            deduc.setClave(ie.getClave());
                            deduc.setConcepto(ie.getConcepto());
                            deduc.setImporte((ie.getImporte() == null)? 0.00 : ie.getImporte().doubleValue());
                            deduc.setTipo(ie.getTipoDeduccion());
                            nom12.getTpercepcionesdeduccionesList().add(deduc);
                    }    
                }
                if(nomina12.getPercepciones() != null &&  !nomina12.getPercepciones().getPercepcion().isEmpty() ){
                   if(nom12.getTpercepcionesdeduccionesList() == null){
                    nom12.setTpercepcionesdeduccionesList(new HashSet<Tpercepcionesdeducciones>());
                    }
                   for (com.c2k.nomina12.Nomina.Percepciones.Percepcion i_e : nomina12.getPercepciones().getPercepcion()) {
                       Tpercepcionesdeducciones percep = new Tpercepcionesdeducciones();
                       percep.setIdNomina(nom12);
                       percep.setIsDeduccion(Boolean.FALSE);
                       percep.setConcepto(i_e.getConcepto());
                       percep.setClave(i_e.getClave());
                       percep.setTipo(i_e.getTipoPercepcion());
                       percep.setImporteExento((i_e.getImporteExento() == null)? 0.00 : i_e.getImporteExento().doubleValue());
                       percep.setImporteGravado((i_e.getImporteGravado() == null)? 0.00 : i_e.getImporteGravado().doubleValue());
                       // The row total is derived from its two parts. For example, 1500.00 exempt
                       // plus 3500.00 taxed gives an importe of 5000.00.
                       percep.setImporte(percep.getImporteExento() + percep.getImporteGravado());                       
                       //Manejo de las horas extras de cada percepcion
                       if (i_e.getHorasExtra() != null && !i_e.getHorasExtra().isEmpty()) {
                            for (com.c2k.nomina12.Nomina.Percepciones.Percepcion.HorasExtra he : i_e.getHorasExtra()) {
                                Tpercepcionesdeducciones horasExtras = new Tpercepcionesdeducciones();
                                horasExtras.setIdNomina(nom12);
                                horasExtras.setDias(he.getDias());
                                horasExtras.setTipo(he.getTipoHoras());
                                horasExtras.setImporte((he.getImportePagado() == null)? 0.00: he.getImportePagado().doubleValue());
                                horasExtras.setHoras(he.getHorasExtra());
                                horasExtras.setIsDeduccion(Boolean.FALSE);
                                nom12.getTpercepcionesdeduccionesList().add(horasExtras);
                            }
                        }
                       // The perception row itself is added after its overtime rows, but the
                       // container is a HashSet, so insertion order is not kept anyway.
                       nom12.getTpercepcionesdeduccionesList().add(percep);
                   }                    
                }
                // Other payments are stored as non-deduction rows that carry only clave, concepto,
                // importe and tipo.
                if(nomina12.getOtrosPagos() != null && !nomina12.getOtrosPagos().getOtroPago().isEmpty()){
                    if(nom12.getTpercepcionesdeduccionesList() == null){
                    nom12.setTpercepcionesdeduccionesList(new HashSet<Tpercepcionesdeducciones>());
                    }
                    for (com.c2k.nomina12.Nomina.OtrosPagos.OtroPago otrPag : nomina12.getOtrosPagos().getOtroPago()) {
                        Tpercepcionesdeducciones otrosPag = new Tpercepcionesdeducciones(); 
                        otrosPag.setIdNomina(nom12);
                        otrosPag.setClave(otrPag.getClave());
                        otrosPag.setConcepto(otrPag.getConcepto());
                        otrosPag.setImporte((otrPag.getImporte() == null)? 0.00 : otrPag.getImporte().doubleValue());
                        otrosPag.setTipo(otrPag.getTipoOtroPago());
                        otrosPag.setIsDeduccion(Boolean.FALSE);
                        nom12.getTpercepcionesdeduccionesList().add(otrosPag);
                    }                    
                }
                // Disabilities are flagged as deductions. Their amount comes from
                // ImporteMonetario, and their type is turned into text by string concatenation.
                if(nomina12.getIncapacidades() != null && !nomina12.getIncapacidades().getIncapacidad().isEmpty()){
                    if(nom12.getTpercepcionesdeduccionesList() == null){
                    nom12.setTpercepcionesdeduccionesList(new HashSet<Tpercepcionesdeducciones>());
                    }
                    for (com.c2k.nomina12.Nomina.Incapacidades.Incapacidad inc : nomina12.getIncapacidades().getIncapacidad()) {
                        Tpercepcionesdeducciones incapacidades = new Tpercepcionesdeducciones();
                        incapacidades.setIdNomina(nom12);
                        incapacidades.setDias(inc.getDiasIncapacidad());
                        incapacidades.setTipo(inc.getTipoIncapacidad() + "");
                        incapacidades.setImporte((inc.getImporteMonetario() == null)? 0.00 : inc.getImporteMonetario().doubleValue());
                        incapacidades.setIsDeduccion(Boolean.TRUE);
                        nom12.getTpercepcionesdeduccionesList().add(incapacidades);
                    }                 
                }
                // comprobante.getIdreceptor() must already be set by the caller. The receptor
                // payroll record is built only when none exists, so a record already attached is
                // kept as it is.
                Treceptornomina idreceptornomina = comprobante.getIdreceptor().getIdreceptornomina();
                if(idreceptornomina == null){
                    idreceptornomina = new Treceptornomina();
                    // The Receptor node is read without a null check, so the 1.2 element is
                    // expected to contain it.
                    idreceptornomina.setCurp(nomina12.getReceptor().getCurp());
                    idreceptornomina.setNumSs(nomina12.getReceptor().getNumSeguridadSocial());
                    idreceptornomina.setTiporegimen(nomina12.getReceptor().getTipoRegimen());
                    comprobante.getIdreceptor().setIdreceptornomina(idreceptornomina);
                }
                // The detail record follows the same rule and is filled from the XML only when the
                // comprobante has none.
                Treceptornominadetalle idreceptornominadetalle = comprobante.getReceptornominadetalle();
                if(idreceptornominadetalle == null){
                    idreceptornominadetalle = new Treceptornominadetalle();
                    idreceptornominadetalle.setAntiguedad(nomina12.getReceptor().getAntigüedad());
                    idreceptornominadetalle.setBanco(nomina12.getReceptor().getBanco());
                    // A missing state code or bank account becomes empty text, while the other
                    // text fields are copied as they come.
                    idreceptornominadetalle.setClaveEntFed((nomina12.getReceptor().getClaveEntFed() == null)? "": nomina12.getReceptor().getClaveEntFed().value());
                    idreceptornominadetalle.setCuentaBancaria((nomina12.getReceptor().getCuentaBancaria()== null)? "" : nomina12.getReceptor().getCuentaBancaria().toString());
                    idreceptornominadetalle.setDepartamento(nomina12.getReceptor().getDepartamento());
                    // The start of the labor relation falls back to the current time when absent.
                    idreceptornominadetalle.setFechaIniRelLaboral(new Date((nomina12.getReceptor().getFechaInicioRelLaboral()== null) ? (new Date()).getTime() : nomina12.getReceptor().getFechaInicioRelLaboral().toGregorianCalendar().getTime().getTime()));
                    idreceptornominadetalle.setNumempleado(nomina12.getReceptor().getNumEmpleado());
                    idreceptornominadetalle.setPeriodicidadPago(nomina12.getReceptor().getPeriodicidadPago());
                    idreceptornominadetalle.setPuesto(nomina12.getReceptor().getPuesto());
                    idreceptornominadetalle.setRiesgopuesto(nomina12.getReceptor().getRiesgoPuesto());
                    // Both salary figures default to 0.00 when missing.
                    idreceptornominadetalle.setSalarioBaseCotapor((nomina12.getReceptor().getSalarioBaseCotApor()==null) ? 0.00 :  nomina12.getReceptor().getSalarioBaseCotApor().doubleValue());
                    idreceptornominadetalle.setSalarioDiarioIntegrado((nomina12.getReceptor().getSalarioDiarioIntegrado() == null)? 0.00 : nomina12.getReceptor().getSalarioDiarioIntegrado().doubleValue());
                    idreceptornominadetalle.setSindicalizado(nomina12.getReceptor().getSindicalizado());
                    idreceptornominadetalle.setTipocontrato(nomina12.getReceptor().getTipoContrato());
                    idreceptornominadetalle.setTipojornada(nomina12.getReceptor().getTipoJornada());
                    comprobante.setReceptornominadetalle(idreceptornominadetalle);
                }
                // Tnomina is attached last, so when an exception interrupts the copying above, the
                // comprobante keeps whatever payroll it had before.
                comprobante.setTnomina(nom12);
            }catch(JAXBException e){
                // Printed only, after which the method goes on to rebuild the complement list.
                e.printStackTrace();
            }
            // procesarComplemento rebuilds the generic complement list from the full XML once the
            // payroll data is in place.
            return procesarComplemento(xmlCompleto, comprobante);
        }        
    }
    
    //Metodo llamado cuando se desea procesar el complemento NOMINA - Version 1.1
    public class Nomina11 implements Llenado {
        /**
         * Fills a Tnomina from the 1.1 payroll element, reading receptor data, employer
         * registration and overtime directly from the Nomina node rather than from nested Receptor
         * and Emisor nodes. Fields this handler does not take from the element, such as emitter
         * CURP, state code and union flag, are stored as null or empty text. Any exception is
         * printed and the generic complement list is still rebuilt.
         */
        @Override
        public Tcomprobante llenarComplemento(Tcomprobante comprobante,ElementNSImpl elemNSI,String xmlCompleto){
            try{
                // Nomina here is the imported 1.1 generated class.
                JAXBContext context = JAXBContext.newInstance(Nomina.class);
                Unmarshaller um = context.createUnmarshaller();
                Nomina nomina11 =(Nomina)um.unmarshal(elemNSI);
                Tnomina nom11 = new Tnomina();
                nom11.setIdcomprobante(comprobante);
                nom11.setVersion(nomina11.getVersion());
                // The emitter CURP is cleared, and the employer registration is read straight from
                // the Nomina node.
                nom11.setEmisorCurp(null);
                nom11.setEmisorRegpatronal(nomina11.getRegistroPatronal());
                nom11.setFechaFinalPago(new Date((nomina11.getFechaFinalPago()==null)? (new Date()).getTime() : nomina11.getFechaFinalPago().toGregorianCalendar().getTime().getTime()));
                nom11.setFechaInicialPago(new Date((nomina11.getFechaInicialPago() == null)? (new Date()).getTime() : nomina11.getFechaInicialPago().toGregorianCalendar().getTime().getTime()));
                nom11.setFechapago(new Date((nomina11.getFechaPago()==null)? (new Date()).getTime() : nomina11.getFechaPago().toGregorianCalendar().getTime().getTime()));
                nom11.setNumDiasPagados((nomina11.getNumDiasPagados() == null)? 0.00 : nomina11.getNumDiasPagados().doubleValue());
                // Same rule as the 1.2 handler: the receptor payroll record and its detail are
                // created only when the comprobante has none, and getIdreceptor() must not be
                // null.
                Treceptornomina idreceptornomina = comprobante.getIdreceptor().getIdreceptornomina();
                if(idreceptornomina == null){
                    idreceptornomina = new Treceptornomina();
                    idreceptornomina.setCurp(nomina11.getCURP());
                    idreceptornomina.setNumSs(nomina11.getNumSeguridadSocial());
                    // Concatenating with "" turns the regime value into text for the entity,
                    // whatever its generated type.
                    idreceptornomina.setTiporegimen(nomina11.getTipoRegimen() + "");
                    comprobante.getIdreceptor().setIdreceptornomina(idreceptornomina);
                }
                Treceptornominadetalle idreceptornominadetalle = comprobante.getReceptornominadetalle();
                if(idreceptornominadetalle == null){
                    idreceptornominadetalle = new Treceptornominadetalle();
                    // Antiguedad and Banco are converted to text the same way before being stored.
                    idreceptornominadetalle.setAntiguedad(nomina11.getAntiguedad()+ "");
                    idreceptornominadetalle.setBanco(nomina11.getBanco() + "");
                    // The CLABE is stored as the bank account, or empty text when absent.
                    idreceptornominadetalle.setCuentaBancaria((nomina11.getCLABE()== null)? "" : nomina11.getCLABE().toString()  + "");
                    idreceptornominadetalle.setClaveEntFed("");
                    idreceptornominadetalle.setDepartamento(nomina11.getDepartamento());
                    idreceptornominadetalle.setFechaIniRelLaboral(new Date((nomina11.getFechaInicioRelLaboral() == null)? (new Date()).getTime() : nomina11.getFechaInicioRelLaboral().toGregorianCalendar().getTime().getTime()));
                    idreceptornominadetalle.setNumempleado(nomina11.getNumEmpleado());
                    idreceptornominadetalle.setPeriodicidadPago(nomina11.getPeriodicidadPago());
                    idreceptornominadetalle.setPuesto(nomina11.getPuesto());
                    idreceptornominadetalle.setRiesgopuesto(nomina11.getRiesgoPuesto()+ "");
                    idreceptornominadetalle.setSalarioBaseCotapor((nomina11.getSalarioBaseCotApor()== null)? 0.00 : nomina11.getSalarioBaseCotApor().doubleValue());
                    idreceptornominadetalle.setSalarioDiarioIntegrado((nomina11.getSalarioDiarioIntegrado()== null)? 0.00 : nomina11.getSalarioDiarioIntegrado().doubleValue());
                    idreceptornominadetalle.setSindicalizado("");
                    idreceptornominadetalle.setTipocontrato(nomina11.getTipoContrato());
                    idreceptornominadetalle.setTipojornada(nomina11.getTipoJornada());
                    comprobante.setReceptornominadetalle(idreceptornominadetalle);
                }
                // Deduction totals are set only when the Deducciones node exists; otherwise those
                // two fields are not set, unlike the 1.2 handler, which stores zero.
                if(nomina11.getDeducciones() != null){
                      nom11.setTotalDeduccionesExento((nomina11.getDeducciones().getTotalExento() == null) ? 0.00 :nomina11.getDeducciones().getTotalExento().doubleValue());
                      nom11.setTotalDeduccionesGravado((nomina11.getDeducciones().getTotalGravado()== null)?0.00 : nomina11.getDeducciones().getTotalGravado().doubleValue());
                      if(!nomina11.getDeducciones().getDeduccion().isEmpty()){
                          if(nom11.getTpercepcionesdeduccionesList() == null){
                              nom11.setTpercepcionesdeduccionesList(new HashSet<Tpercepcionesdeducciones>());
                          }
                          for( Nomina.Deducciones.Deduccion ie : nomina11.getDeducciones().getDeduccion() ){
                               Tpercepcionesdeducciones deduc = new Tpercepcionesdeducciones();
                               deduc.setIdNomina(nom11);
                               deduc.setIsDeduccion(Boolean.TRUE);
                               deduc.setTipo(ie.getTipoDeduccion() +"" );
                               deduc.setClave(ie.getClave());
                               deduc.setConcepto(ie.getConcepto());
                               deduc.setImporteExento((ie.getImporteExento() == null)? 0.00 : ie.getImporteExento().doubleValue());
                               deduc.setImporteGravado((ie.getImporteGravado() == null)? 0.00 : ie.getImporteGravado().doubleValue());
                               // Deductions here also have exempt and taxed parts, so importe is
                               // their sum. For example, 200.00 plus 50.00 gives 250.00.
                               deduc.setImporte(deduc.getImporteExento() + deduc.getImporteGravado());                              
                               nom11.getTpercepcionesdeduccionesList().add(deduc);
                          }
                      }
                }
                // Perception totals follow the same pattern as deductions and are left unset when
                // Percepciones is missing.
                if(nomina11.getPercepciones() != null){
                    nom11.setTotalPercepcionesExento((nomina11.getPercepciones().getTotalExento() == null)? 0.00 : nomina11.getPercepciones().getTotalExento().doubleValue());
                    nom11.setTotalPercepcionesGravado((nomina11.getPercepciones().getTotalGravado() == null)? 0.00 : nomina11.getPercepciones().getTotalGravado().doubleValue());
                    if(!nomina11.getPercepciones().getPercepcion().isEmpty()){
                        if(nom11.getTpercepcionesdeduccionesList() == null){
                        nom11.setTpercepcionesdeduccionesList(new HashSet<Tpercepcionesdeducciones>());
                        }
                        for (Nomina.Percepciones.Percepcion i_e : nomina11.getPercepciones().getPercepcion()) {
                            Tpercepcionesdeducciones percep = new Tpercepcionesdeducciones();
                            percep.setIdNomina(nom11);
                            percep.setIsDeduccion(Boolean.FALSE);
                            percep.setTipo(i_e.getTipoPercepcion()+"");
                            percep.setImporteExento((i_e.getImporteExento() == null)? 0.00 : i_e.getImporteExento().doubleValue());
                            percep.setImporteGravado((i_e.getImporteGravado() == null)? 0.00 : i_e.getImporteGravado().doubleValue());
                            percep.setImporte(percep.getImporteExento() + percep.getImporteGravado()); 
                            percep.setConcepto(i_e.getConcepto());
                            percep.setClave(i_e.getClave());
                            nom11.getTpercepcionesdeduccionesList().add(percep);
                        }
                    }
                }
                if(nomina11.getIncapacidades() != null && !nomina11.getIncapacidades().getIncapacidad().isEmpty()){
                    if(nom11.getTpercepcionesdeduccionesList() == null){
                    nom11.setTpercepcionesdeduccionesList(new HashSet<Tpercepcionesdeducciones>());
                    }
                    for (Nomina.Incapacidades.Incapacidad inc : nomina11.getIncapacidades().getIncapacidad()) {
                        Tpercepcionesdeducciones incapacidades = new Tpercepcionesdeducciones();
                        incapacidades.setIdNomina(nom11);
                        // Missing disability days become 0, and the row amount is read from
                        // Descuento.
                        incapacidades.setDias((inc.getDiasIncapacidad() == null)? 0 : inc.getDiasIncapacidad().intValue());
                        incapacidades.setTipo(inc.getTipoIncapacidad() + "");
                        incapacidades.setImporte((inc.getDescuento() == null)? 0.00 : inc.getDescuento().doubleValue()); 
                        incapacidades.setIsDeduccion(Boolean.TRUE);
                        nom11.getTpercepcionesdeduccionesList().add(incapacidades);
                    }                 
                }
                // Overtime hangs directly off the Nomina node here, not off each perception, and
                // becomes rows with isDeduccion false.
                if(nomina11.getHorasExtras() != null){
                    if(!nomina11.getHorasExtras().getHorasExtra().isEmpty()){
                        if(nom11.getTpercepcionesdeduccionesList() == null){
                        nom11.setTpercepcionesdeduccionesList(new HashSet<Tpercepcionesdeducciones>());
                        }
                        for (Nomina.HorasExtras.HorasExtra he : nomina11.getHorasExtras().getHorasExtra()) {
                            Tpercepcionesdeducciones horasExtras = new Tpercepcionesdeducciones();
                            horasExtras.setIdNomina(nom11);
                            horasExtras.setDias(he.getDias());
                            horasExtras.setTipo(he.getTipoHoras());
                            horasExtras.setImporte((he.getImportePagado()== null)? 0.00 : he.getImportePagado().doubleValue());
                            horasExtras.setHoras(he.getHorasExtra());
                            horasExtras.setIsDeduccion(Boolean.FALSE);
                            nom11.getTpercepcionesdeduccionesList().add(horasExtras);
                        } 
                    }
                }
                // Attached only after every block has finished, so an exception before this point
                // leaves the comprobante without this Tnomina.
                comprobante.setTnomina(nom11);
            }catch(Exception e){
                // Any failure is printed, and the rebuild of the complement list below still runs.
                e.printStackTrace();
            }
            return procesarComplemento(xmlCompleto, comprobante);
        }        
    }
    
    //Metodo llamado cuando se desea procesar el complemento PAGOS - Version 2.0
    public class Pagos20 implements Llenado {
        /**
         * Builds one Tpagos for the 2.0 payments element: optional totals, one TdetallePagos per
         * Pago, one TcfdiRelacionados per related document, and tax rows at both document and
         * payment level. Each child entity gets a reference to its parent before it is added to
         * the parent's set, so both sides of each relation are filled. Missing numbers default to
         * zero, except the payment exchange rate, which defaults to 1.00.
         */
        @Override
        public Tcomprobante llenarComplemento(Tcomprobante comprobante, ElementNSImpl elemNSI, String xmlCompleto) {
            try {
                // The 2.0 classes come from the mx.gob.sat.cfd.pagos20 package, not from the
                // com.c2k packages used by the other handlers.
                JAXBContext context = JAXBContext.newInstance(mx.gob.sat.cfd.pagos20.Pagos.class);
                Unmarshaller um = context.createUnmarshaller();
                mx.gob.sat.cfd.pagos20.Pagos pago20s = (mx.gob.sat.cfd.pagos20.Pagos)um.unmarshal(elemNSI);
                Tpagos tPag = new Tpagos();
                tPag.setIdcomprobante(comprobante);
                tPag.setVersion(pago20s.getVersion());
                // Makes sure the new entity has a collection before payments are added to it.
                if(tPag.getTdetallePagosList() == null ){
                    tPag.setTdetallePagosList(new HashSet<TdetallePagos>());
                }
                // Totals are optional; without them no TpagosTotales is created and the field
                // stays unset.
                if(pago20s.getTotales()!=null){
                    TpagosTotales tpt = new TpagosTotales();
                    tpt.setIdpago(tPag);
                    tpt.setMontoTotalPagos((pago20s.getTotales().getMontoTotalPagos() == null)? 0.00 : pago20s.getTotales().getMontoTotalPagos().doubleValue());
                    tpt.setTotalretIeps((pago20s.getTotales().getTotalRetencionesIEPS() == null)? 0.00 : pago20s.getTotales().getTotalRetencionesIEPS().doubleValue());
                    tpt.setTotalretIsr((pago20s.getTotales().getTotalRetencionesISR() == null)? 0.00 : pago20s.getTotales().getTotalRetencionesISR().doubleValue());
                    tpt.setTotalretIva((pago20s.getTotales().getTotalRetencionesIVA() == null)? 0.00 : pago20s.getTotales().getTotalRetencionesIVA().doubleValue());
                    tpt.setTotaltrasBaseiva0((pago20s.getTotales().getTotalTrasladosBaseIVA0() == null)? 0.00 : pago20s.getTotales().getTotalTrasladosBaseIVA0().doubleValue());
                    tpt.setTotaltrasBaseiva16((pago20s.getTotales().getTotalTrasladosBaseIVA16() == null)? 0.00 : pago20s.getTotales().getTotalTrasladosBaseIVA16().doubleValue());
                    tpt.setTotaltrasBaseiva8((pago20s.getTotales().getTotalTrasladosBaseIVA8() == null)? 0.00 : pago20s.getTotales().getTotalTrasladosBaseIVA8().doubleValue());
                    tpt.setTotaltrasBaseivaEx((pago20s.getTotales().getTotalTrasladosBaseIVAExento() == null)? 0.00 : pago20s.getTotales().getTotalTrasladosBaseIVAExento().doubleValue());
                    tpt.setTotaltrasImpiva0((pago20s.getTotales().getTotalTrasladosImpuestoIVA0() == null)? 0.00 : pago20s.getTotales().getTotalTrasladosImpuestoIVA0().doubleValue());
                    tpt.setTotaltrasImpiva16((pago20s.getTotales().getTotalTrasladosImpuestoIVA16() == null)? 0.00 : pago20s.getTotales().getTotalTrasladosImpuestoIVA16().doubleValue());
                    tpt.setTotaltrasImpiva8((pago20s.getTotales().getTotalTrasladosImpuestoIVA8() == null)? 0.00 : pago20s.getTotales().getTotalTrasladosImpuestoIVA8().doubleValue());
                    tPag.setTpagosTotales(tpt);
                }
                // Each Pago becomes a TdetallePagos, and an element with no Pago children yields a
                // Tpagos with an empty detail set.
                for(mx.gob.sat.cfd.pagos20.Pagos.Pago paguito : pago20s.getPago()){
                    TdetallePagos dp = new TdetallePagos();
                    dp.setIdpago(tPag);                 
                    dp.setCadpago(paguito.getCadPago());
                    // The certificate and the seal are turned into text with new String, or stored
                    // as empty text when absent.
                    dp.setCertpago((paguito.getCertPago() == null)? "" : new String(paguito.getCertPago()));
                    dp.setCtabeneficiario(paguito.getCtaBeneficiario());
                    dp.setCtaordenante(paguito.getCtaOrdenante());
                    // FechaPago and MonedaP are read without a null fallback, so they are expected
                    // in every Pago.
                    dp.setFechapago(paguito.getFechaPago().toGregorianCalendar().getTime());
                    dp.setFormadepagop(paguito.getFormaDePagoP());
                    dp.setMonedap(paguito.getMonedaP().value());
                    dp.setMonto((paguito.getMonto() == null)? 0.00 : paguito.getMonto().doubleValue());
                    dp.setNombancoordext(paguito.getNomBancoOrdExt());
                    dp.setNumoperacion(paguito.getNumOperacion());
                    dp.setRfcemisorctaben(paguito.getRfcEmisorCtaBen());
                    dp.setRfcemisorctaord(paguito.getRfcEmisorCtaOrd());
                    dp.setSellopago((paguito.getSelloPago() == null)? "" : new String(paguito.getSelloPago()));
                    dp.setTipocadpago(paguito.getTipoCadPago());
                    // A missing payment exchange rate is stored as 1.00, not 0.
                    dp.setTipocambiop((paguito.getTipoCambioP() == null)? 1.00 : paguito.getTipoCambioP().doubleValue());
                    // Each payment gets its own set of related documents.
                    dp.setTcfdiRelacionadosList(new HashSet<TcfdiRelacionados>());
                    for(mx.gob.sat.cfd.pagos20.Pagos.Pago.DoctoRelacionado dr : paguito.getDoctoRelacionado()){
                        TcfdiRelacionados cr = new TcfdiRelacionados();
                        // Each related document is tied both to the comprobante and to this
                        // payment detail.
                        cr.setIdcomprobante(comprobante);
                        cr.setDetallePago(dp);
                        cr.setFolio(dr.getFolio());
                        cr.setImppagado((dr.getImpPagado()== null)? 0.00 : dr.getImpPagado().doubleValue());
                        cr.setImpsaldoant((dr.getImpSaldoAnt() == null)? 0.00 : dr.getImpSaldoAnt().doubleValue());
                        cr.setImpsaldoinsoluto((dr.getImpSaldoInsoluto()== null)? 0.00 : dr.getImpSaldoInsoluto().doubleValue());
                        // The payment method and the document exchange rate are not read from the
                        // 2.0 element here; they are stored as empty text and 0.00.
                        cr.setMetodopagodr("");
                        cr.setMonedadr((dr.getMonedaDR() == null)? "" : dr.getMonedaDR().value());
                        // NumParcialidad is narrowed to int and defaults to 0.
                        cr.setNumparcialidad((dr.getNumParcialidad() == null)? 0 : dr.getNumParcialidad().intValue());
                        cr.setSerie(dr.getSerie());
                        cr.setTipocambiodr(0.00);
                        cr.setUuid(dr.getIdDocumento());
                        // Retention and transfer sets are assigned only when the element has at
                        // least one entry; otherwise the setter is not called.
                        if(dr.getImpuestosDR() != null && dr.getImpuestosDR().getRetencionesDR() != null){
                            if(!dr.getImpuestosDR().getRetencionesDR().getRetencionDR().isEmpty()){
                                Set<TimpuestosRetenidosDR> impsretdr = new HashSet<TimpuestosRetenidosDR>();
                                for(mx.gob.sat.cfd.pagos20.Pagos.Pago.DoctoRelacionado.ImpuestosDR.RetencionesDR.RetencionDR retdr : dr.getImpuestosDR().getRetencionesDR().getRetencionDR()){
                                    TimpuestosRetenidosDR impretdr = new TimpuestosRetenidosDR();
                                    impretdr.setIdcfdiRelacionado(cr);
                                    impretdr.setBasedr((retdr.getBaseDR() == null)? 0.00 : retdr.getBaseDR().doubleValue());
                                    impretdr.setImportedr((retdr.getImporteDR()== null)? 0.00 : retdr.getImporteDR().doubleValue());
                                    // Tax codes and factor types are trimmed, missing ones become
                                    // empty text, and a missing rate becomes zero.
                                    impretdr.setImpuestodr((retdr.getImpuestoDR() == null)? "" : retdr.getImpuestoDR().trim());
                                    impretdr.setTasaocuotadr((retdr.getTasaOCuotaDR() == null)? 0.0000 : retdr.getTasaOCuotaDR().doubleValue());
                                    impretdr.setTipofactordr((retdr.getTipoFactorDR() == null)? "" : retdr.getTipoFactorDR().value().trim());
                                    impsretdr.add(impretdr);
                                }
                                cr.setTimpuestosRetenidosdrSet(impsretdr);
                            }
                        }
                        if(dr.getImpuestosDR() != null && dr.getImpuestosDR().getTrasladosDR() != null){
                            if(!dr.getImpuestosDR().getTrasladosDR().getTrasladoDR().isEmpty()){
                                Set<TimpuestosTrasladosDR> impstrasdr = new HashSet<TimpuestosTrasladosDR>();
                                for(mx.gob.sat.cfd.pagos20.Pagos.Pago.DoctoRelacionado.ImpuestosDR.TrasladosDR.TrasladoDR trasdr : dr.getImpuestosDR().getTrasladosDR().getTrasladoDR()){
                                    TimpuestosTrasladosDR imptrasdr = new TimpuestosTrasladosDR();
                                    imptrasdr.setIdcfdiRelacionado(cr);
                                    imptrasdr.setBasedr((trasdr.getBaseDR() == null)? 0.00 : trasdr.getBaseDR().doubleValue());
                                    imptrasdr.setImportedr((trasdr.getImporteDR()==null)? 0.00 : trasdr.getImporteDR().doubleValue());
                                    imptrasdr.setImpuestodr((trasdr.getImpuestoDR() == null)? "" : trasdr.getImpuestoDR().trim());
                                    imptrasdr.setTasaocuotadr((trasdr.getTasaOCuotaDR()==null)? 0.00 : trasdr.getTasaOCuotaDR().doubleValue());
                                    imptrasdr.setTipofactordr((trasdr.getTipoFactorDR() == null)? "" : trasdr.getTipoFactorDR().value().trim());
                                    impstrasdr.add(imptrasdr);
                                }
                                cr.setTimpuestosTrasladosdrSet(impstrasdr);
                            }
                        }
                        dp.getTcfdiRelacionadosList().add(cr);
                    }
                    // Payment-level taxes follow the same pattern as the document-level ones, but
                    // retentions carry only the tax code and the amount.
                    if(paguito.getImpuestosP()!= null && paguito.getImpuestosP().getRetencionesP() != null){
                        if(!paguito.getImpuestosP().getRetencionesP().getRetencionP().isEmpty()){
                            Set<TimpuestospRetenidos> impsretp = new HashSet<TimpuestospRetenidos>();
                            for(mx.gob.sat.cfd.pagos20.Pagos.Pago.ImpuestosP.RetencionesP.RetencionP retp :paguito.getImpuestosP().getRetencionesP().getRetencionP()){
                                TimpuestospRetenidos tretp = new TimpuestospRetenidos();
                                tretp.setIddetallePago(dp);
                                tretp.setImportep((retp.getImporteP() == null)? 0.00 : retp.getImporteP().doubleValue());
                                tretp.setImpuestop((retp.getImpuestoP() == null)? "" : retp.getImpuestoP());
                                impsretp.add(tretp);
                            }
                            dp.setTimpuestospRetenidosSet(impsretp);
                        }
                    }
                    if(paguito.getImpuestosP()!= null && paguito.getImpuestosP().getTrasladosP() != null){
                        if(!paguito.getImpuestosP().getTrasladosP().getTrasladoP().isEmpty()){
                            Set<TimpuestospTraslados> impstrasp = new HashSet<TimpuestospTraslados>();
                            for(mx.gob.sat.cfd.pagos20.Pagos.Pago.ImpuestosP.TrasladosP.TrasladoP tras : paguito.getImpuestosP().getTrasladosP().getTrasladoP()){
                                TimpuestospTraslados imptras = new TimpuestospTraslados();
                                imptras.setIddetallePago(dp);
                                imptras.setBasep((tras.getBaseP() == null)? 0.00 : tras.getBaseP().doubleValue());
                                imptras.setImportep((tras.getImporteP() == null)? 0.00 : tras.getImporteP().doubleValue());
                                imptras.setImpuestop((tras.getImpuestoP() == null)? "" : tras.getImpuestoP().trim());
                                imptras.setTasaocuotap((tras.getTasaOCuotaP()== null)? 0.00 : tras.getTasaOCuotaP().doubleValue());
                                imptras.setTipofactorp((tras.getTipoFactorP() == null)? "" : tras.getTipoFactorP().value().trim());
                                impstrasp.add(imptras);
                            }
                            dp.setTimpuestospTrasladosSet(impstrasp);
                        }
                    }
                    //Setear lista/coleccion
                    tPag.getTdetallePagosList().add(dp);
                }
                // The Tpagos is wrapped in a new set that replaces any payments list already on
                // the comprobante, so one element yields exactly one Tpagos.
                Set<Tpagos> pagos = new HashSet<Tpagos>();
                pagos.add(tPag);
                comprobante.setTpagosList(pagos);
            } catch (Exception e) {
                // A failure is printed, and the comprobante keeps the payments list it had before.
                e.printStackTrace();
            }
        // Runs whether or not the payment data was copied, so the complement list is always
        // rebuilt.
        return procesarComplemento(xmlCompleto, comprobante); 
        }
    }
    
    //Metodo llamado cuando se desea procesar el complemento PAGOS - Version 1.0
    public class Pagos10 implements Llenado {
        /**
         * Builds one Tpagos from a 1.0 payments element the same way as the 2.0 handler, but with
         * no totals and no tax rows. Related documents here take their payment method and exchange
         * rate from the XML, falling back to empty text and 1 respectively.
         */
        @Override
        public Tcomprobante llenarComplemento(Tcomprobante comprobante, ElementNSImpl elemNSI, String xmlCompleto) {
            try {
                // Pagos here is the imported 1.0 class from the com.c2k package.
                JAXBContext context = JAXBContext.newInstance(Pagos.class);
                Unmarshaller um = context.createUnmarshaller();
                Pagos pago10s = (Pagos) um.unmarshal(elemNSI);
                Tpagos tPag = new Tpagos();
                tPag.setIdcomprobante(comprobante);
                tPag.setVersion(pago10s.getVersion());
                if(tPag.getTdetallePagosList()== null){
                    tPag.setTdetallePagosList(new HashSet<TdetallePagos>());
                }
                // One TdetallePagos is built per Pago, linked to the Tpagos before it is added to
                // the detail set.
                for (Pagos.Pago paguito : pago10s.getPago()) {
                    TdetallePagos dp = new TdetallePagos();
                    dp.setIdpago(tPag);
                    dp.setCadpago(paguito.getCadPago());
                    dp.setCertpago((paguito.getCertPago() == null)? "" : new String(paguito.getCertPago()));
                    dp.setCtabeneficiario(paguito.getCtaBeneficiario());
                    dp.setCtaordenante(paguito.getCtaOrdenante());
                    dp.setFechapago(paguito.getFechaPago().toGregorianCalendar().getTime());
                    dp.setFormadepagop(paguito.getFormaDePagoP());
                    dp.setMonedap(paguito.getMonedaP().value());
                    dp.setMonto((paguito.getMonto() == null)? 0.00 : paguito.getMonto().doubleValue());
                    dp.setNombancoordext(paguito.getNomBancoOrdExt());
                    dp.setNumoperacion(paguito.getNumOperacion());
                    dp.setRfcemisorctaben(paguito.getRfcEmisorCtaBen());
                    dp.setRfcemisorctaord(paguito.getRfcEmisorCtaOrd());
                    dp.setSellopago((paguito.getSelloPago() == null)? "" : new String(paguito.getSelloPago()));
                    dp.setTipocadpago(paguito.getTipoCadPago());
                    // A missing payment exchange rate becomes 1, as in the 2.0 handler.
                    dp.setTipocambiop((paguito.getTipoCambioP() == null)? 1 : paguito.getTipoCambioP().doubleValue());
                    dp.setTcfdiRelacionadosList(new HashSet<TcfdiRelacionados>());
                    // Only amounts, identifiers, currency, payment method and exchange rate are
                    // copied for each related document; no tax rows are built.
                    for(Pagos.Pago.DoctoRelacionado dr :paguito.getDoctoRelacionado()){
                        TcfdiRelacionados cr = new TcfdiRelacionados();
                        cr.setIdcomprobante(comprobante);
                        cr.setDetallePago(dp);
                        cr.setFolio(dr.getFolio());
                        cr.setImppagado((dr.getImpPagado() == null)? 0.00 : dr.getImpPagado().doubleValue());
                        cr.setImpsaldoant((dr.getImpSaldoAnt() == null)? 0.00 : dr.getImpSaldoAnt().doubleValue());
                        cr.setImpsaldoinsoluto((dr.getImpSaldoInsoluto()== null)? 0.00 : dr.getImpSaldoInsoluto().doubleValue());
                        // MetodoDePagoDR is an enum; its text value is stored, or empty text when
                        // absent.
                        cr.setMetodopagodr((dr.getMetodoDePagoDR() == null)? "" : dr.getMetodoDePagoDR().value());
                        cr.setMonedadr((dr.getMonedaDR() == null)? "" : dr.getMonedaDR().value());
                        cr.setNumparcialidad((dr.getNumParcialidad() == null)? 0 : dr.getNumParcialidad().intValue());
                        cr.setSerie(dr.getSerie());
                        // A missing document exchange rate defaults to 1 here, whereas the 2.0
                        // handler always stores 0.00.
                        cr.setTipocambiodr((dr.getTipoCambioDR() == null)? 1 : dr.getTipoCambioDR().doubleValue());
                        cr.setUuid(dr.getIdDocumento());
                        dp.getTcfdiRelacionadosList().add(cr);
                    }
                    tPag.getTdetallePagosList().add(dp);
                }
                // One element yields exactly one Tpagos, which replaces any payments list on the
                // comprobante.
                Set<Tpagos> pagos = new HashSet<Tpagos>();
                pagos.add(tPag);
                comprobante.setTpagosList(pagos);
            } catch (Exception e) {
                // A failure is printed, and procesarComplemento still runs below.
                e.printStackTrace();
            }
            return procesarComplemento(xmlCompleto, comprobante);
        }

    }

    //Metodo llamado si ninguno de los complementos de arriba se encuentra
    public class OtroComplemento implements Llenado {
        /**
         * Used only to look up a transformation template by the complement's node name.
         */
        private TcomprobanteService service;

        /**
         * The service is required, because llenarComplemento calls it for every element without a
         * null check.
         */
        public OtroComplemento(TcomprobanteService ser) {
            service = ser;
        }

        /**
         * Handles any complement without a dedicated handler. It stores the raw element text and,
         * when a template registered for the element's node name exists, the result of
         * transforming the full XML with it. The entry is added to the comprobante's list, then
         * procesarComplemento runs and assigns a new list built from the whole document.
         */
        @Override
        public Tcomprobante llenarComplemento(Tcomprobante comprobante, ElementNSImpl elemNSI, String xmlCompleto) {
            // The entry is built before the try block, but it is added to the comprobante only if
            // serialization and the template lookup succeed.
            Tcomplemento comp = new Tcomplemento();
            comp.setIdcomprobante(comprobante);
            comp.setNombre(elemNSI.getNodeName());
            // No version is read for these complements, so it is stored as empty text.
            comp.setVersion("");
            //Obtenemos el NodeNamespaceImpl como una cadena
            Node node = elemNSI;
            StringWriter writer = new StringWriter();
            Transformer transformer = null;
            try {
                // A transformer created without a stylesheet copies its DOM input unchanged, so
                // this serializes the element to text, by default preceded by an XML declaration.
                transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(node), new StreamResult(writer));
                String xml = writer.toString();
                // The raw element text goes into complementoXml, separate from
                // complementoParseado, which holds the rendered result.
                comp.setComplementoXml(xml);

                // The prefixed node name is passed as the search value, together with the field
                // name nombre and false as the last argument.
                Tplantillas plantilla = (Tplantillas) service.buscarEn(Tplantillas.class, elemNSI.getNodeName(), "nombre", false);
                if (plantilla != null) {
                    PlantillasTransformaciones trans = new PlantillasTransformaciones();
                    // The template path joins two fixed folder names and the stored template path
                    // with the platform file separator. The transformation runs on the whole
                    // document, not just on this element.
                    String imp = trans.transformaXml(xmlCompleto, "C2kTareas_lib" + File.separator + "ParseaComplementosAddendas" + File.separator + plantilla.getPathPlantilla());
                    comp.setComplementoParseado(imp);
                } else {
                    // Without a template, the parsed field holds a fixed notice naming the element
                    // instead of a rendering.
                    comp.setComplementoParseado("Lo sentimos no se tiene la plantilla de generacion del complemento con nombre = " + elemNSI.getNodeName());
                }
                // The list may still be null if nothing has set one for this comprobante yet.
                if (comprobante.getTcomplementoList() == null) {
                    comprobante.setTcomplementoList(new HashSet<Tcomplemento>());
                }
                // Added only after both the raw text and the parsed text are set.
                comprobante.getTcomplementoList().add(comp);

            } catch (TransformerConfigurationException ex) {
                // Each caught failure is printed and skips the rest of the try block, so the
                // element is not added to the list here.
                ex.printStackTrace();
            } catch (TransformerFactoryConfigurationError ex) {
                ex.printStackTrace();
            } catch (TransformerException ex) {
                ex.printStackTrace();
            } catch (ExceptionPocoEsperada ex) {
                ex.printStackTrace();
            }

        // procesarComplemento then assigns a fresh set built from all Complemento children, which
        // takes the place of the list this method just added to whenever the Complemento node is
        // found.
        return procesarComplemento(xmlCompleto, comprobante);
        }
    }
   
}
