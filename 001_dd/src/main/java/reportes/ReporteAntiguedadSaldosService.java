/*
 * Builds an aging report of open balances as an XLSX download. It loads invoices whose applied
 * amount is missing or below their total, groups them by counterparty RFC, and places each balance
 * in one of six buckets by days past due at a reference date. Each group gets a header row, one
 * row per invoice and a totals row. The fields must be set first: dates, emitidoRecibido,
 * fechaReferencia and the names. Then verificar loads comprobantesList, and
 * construyeReporte("XLSX") writes the workbook. The columnasReporte definitions drive every data
 * and total cell, with values fetched by reflection on method names.
 */
package reportes;

import com.c2k.utils.util.C2KUtilConstantes;

import static com.c2k.utils.util.C2KUtilConstantes.XLS_CELL_FORMAT.FECHA;
import static com.c2k.utils.util.C2KUtilConstantes.XLS_CELL_FORMAT.MONEDA;
import static com.c2k.utils.util.C2KUtilConstantes.XLS_CELL_FORMAT.NUMERO;
import static com.c2k.utils.util.C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO;

import config.Control;
import config.InitConfig;

import dd.local.jpa.emp.Tcomprobante;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import jsf.controller.apl.ConexionManager;
import jsf.emp.model.ObjectComprobante;
import jsf.emp.services.TcomprobanteService;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.collection.internal.PersistentSet;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;
import utilidades.excel.CellInfo;
import utilidades.excel.ExcelGenerator;
import utilidades.excel.RowInfo;

/**
 * Report parameters live in fields set through setters. The cell styles are created per workbook
 * by cargarEstilos, and llenarCelda and the row builders read them, so those methods work only
 * after cargarEstilos has run on the current workbook.
 */
public class ReporteAntiguedadSaldosService {
	
	/**
	 * Bounds passed to obtenerComprobantes and printed in the period header; the end date counts
	 * as a whole day.
	 */
	private Date fechaIniRep,fechaFinRep;
	
	private String nombreEmpresa, nombreReporte, rfc;
	
	/**
	 * Query filter value and grouping switch: 0 groups by issuer, any other value groups by
	 * receiver.
	 */
	private short emitidoRecibido;
	
	private char tipoComprobante;
	
	private CellStyle estiloTitulo1, estiloTitulo2, estiloTitulo3, estiloTitulocol,
	estiloTexto, estiloMoneda, estiloFecha, estiloNumero,estiloTotal;
	
	/**
	 * Date that days overdue are measured from; it also appears in the period header, so it must
	 * be set before generarXLSX.
	 */
	private Date fechaReferencia;
	
	/**
	 * Filled by verificar (or the setter); generarXLSX groups this list, so it has to be loaded
	 * before a report is built.
	 */
	private List<Tcomprobante> comprobantesList;
	
	/**
	 * Ordered column definitions: list index equals sheet column index, and each entry carries the
	 * header text, a method path or key, and a style keyword for llenarCelda.
	 */
	private List<ObjectComprobante> columnasReporte;
	
	/**
	 * Formats the three header dates as day/month/year.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
	
	private TcomprobanteService tcservice;
	
	/**
	 * Supplies the default number of days used to derive a due date for invoices that have none.
	 */
	private Control c;

	//Metodos de generacion reporte
	
	public ReporteAntiguedadSaldosService(TcomprobanteService service, Control control){
		this.tcservice = service;
		this.c = control;
		columnasReporte = new ArrayList<>();
		// Columns are loaded once here; calling cargarColumnasReporte again would append a
		// duplicate set.
		cargarColumnasReporte();
	}
	
	/**
	 * Opens a fresh session per call and reads inside a transaction. Returns an empty list when
	 * the company connection is null or when the query fails, so callers can test isEmpty without
	 * a null check.
	 */
	public List<Tcomprobante> obtenerComprobantes(Date fechaini, Date fechafin,
			short emitodoRecibido,char tipo_comprobante){
		Session ses = null;
		List<Tcomprobante> comprobantes = new ArrayList<>();
		try{
			HibernateSF conexionempresa = tcservice.getConexionempresa();
			if(conexionempresa != null){
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				// Only unpaid or partly paid invoices qualify (totalAplicado null or below total),
				// newest first; this order is kept inside each group later.
				String hql = "FROM Tcomprobante t WHERE t.emitidoRecibido = :emitidorecibido AND t.tipoComprobante = :tipo "
						+ "AND (t.totalAplicado is null or t.totalAplicado < t.total) AND t.fecha >= :fechaini AND t.fecha < :fechafin ORDER BY t.fecha DESC";
				Query q = ses.createQuery(hql);
				q.setShort("emitidorecibido", emitodoRecibido);
				q.setCharacter("tipo", tipo_comprobante);
				q.setDate("fechaini", fechaini);
				// The end bound is exclusive, so one day is added: fechafin 31/03 gives "< 01/04",
				// which includes every invoice dated 31/03.
				q.setDate("fechafin", new Date(fechafin.getTime() + 24L * 60 * 60 * 1000)); // todo el ultimo dia
				comprobantes = q.list();
				ses.getTransaction().commit();
			}
		}catch(Exception e){
			e.printStackTrace();
			if(ses!=null){
				// On failure the partial work is undone and the method still returns the empty
				// list created above.
				ses.getTransaction().rollback();
			}
		}finally{
			// Runs on success and on failure so no session is left open.
			if(ses!=null)
				ses.close();
		}
		return comprobantes;
	}

	/**
	 * Only "XLSX" (any letter case) yields content. "PDF" prints a message and any other value
	 * falls through, both returning null. A null formato throws inside the try and also ends in
	 * null.
	 */
	public StreamedContent construyeReporte(String formato) {
		StreamedContent fileRepo = null;
		try{
			Bitacora.getUnicaInstancia().escribeLog("[ReporteAntiguedadSaldosService] - construyeReporte - Inicia a construir el reporte");
			Long ini = System.currentTimeMillis();
			InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
			String filename = "Reporte de antiguedad saldos ";
			String path = appconfig.getDDFilesPath();
			// A millisecond timestamp keeps file names in the shared files path from colliding
			// between runs.
			filename += Calendar.getInstance().getTimeInMillis();
			switch (formato.toUpperCase()) {
				case "PDF": 
					System.out.println("En dev");
					break;
				case "XLSX": 
					fileRepo = generarXLSX( filename + ".xlsx", path);
			}
			Long fin = System.currentTimeMillis();
			// Whole seconds by integer division: 2500 ms is logged as 2.
			Bitacora.getUnicaInstancia().escribeLog("[ReporteAntiguedadSaldosService] - construyeReporte - Tiempo total en construir reporte: " +  ((fin-ini)/1000));
		}catch(Exception e){
			String msg = "[ReporteAntiguedadSaldosService] - construyeReporte : Error al construir el reporte";
			Bitacora.getUnicaInstancia().escribeError(msg);
			System.out.println(msg);
			e.printStackTrace();
		}
		return fileRepo;
	}
	
	/**
	 * Queries invoices of type 'I' for the stored range and direction and keeps them in
	 * comprobantesList. The boolean lets a caller skip building an empty report.
	 */
	public boolean verificar(){
		comprobantesList = obtenerComprobantes(fechaIniRep, fechaFinRep,
				emitidoRecibido, 'I');
		return !comprobantesList.isEmpty();
	}
	
	/**
	 * Sheet layout: row 0 generation date, row 1 company name, row 3 RFC, row 4 period and
	 * reference date, row 5 report name, row 7 column headers, data from row 8. Rows 2 and 6 stay
	 * empty. Any exception, or a file that was not produced, returns null.
	 */
	public StreamedContent generarXLSX(String filename,String path){
		StreamedContent fileRepo = null;
		File excel = new File(path, filename);
		// Six buckets, indexes 0 to 5, matching the periodo0 to periodo5 columns that ingresarDato
		// and ingresarTotales resolve.
		final int numPeriodos = 6;
		try{
			Bitacora.getUnicaInstancia().escribeLog("[ReporteAntiguedadSaldosService] - generarXLSX: Inicia");
			String sfechaini = format.format(fechaIniRep);
			String sfechafin = format.format(fechaFinRep);
			String sfecharef = format.format(getFechaReferencia());
			SXSSFWorkbook wb = new SXSSFWorkbook();
			cargarEstilos(wb);
			List<RowInfo> informacion = new LinkedList<>();
			int numColumnas = columnasReporte.size();
			RowInfo fila = new RowInfo(0);
			CellInfo cell  = new CellInfo(Calendar.getInstance().getTime(), 0, FECHA, estiloFecha);
			fila.getInfo().add(cell);
			informacion.add(fila);	
			fila = new RowInfo(1);
			cell  = new CellInfo(nombreEmpresa, 0, numColumnas , TEXTO, estiloTitulo1, 2);
			fila.getInfo().add(cell);
			informacion.add(fila);
			fila = new RowInfo(3);
			cell  = new CellInfo(rfc, 0, numColumnas , TEXTO, estiloTitulo2);
			fila.getInfo().add(cell);
			informacion.add(fila);
			fila = new RowInfo(4);
			cell  = new CellInfo(" Periodo " + sfechaini +
					" al " + sfechafin + " fecha de referencia " + sfecharef, 0, numColumnas , TEXTO, estiloTitulo2);
			fila.getInfo().add(cell);
			informacion.add(fila);
			fila = new RowInfo(5);
			cell  = new CellInfo(nombreReporte, 0, numColumnas , TEXTO, estiloTitulo2);
			fila.getInfo().add(cell);
			informacion.add(fila);
			int rowindex = 7 , colindex = 0;
			fila = new RowInfo(rowindex);
			for(colindex = 0; colindex < numColumnas; colindex++){
				ObjectComprobante colum = columnasReporte.get(colindex);
				cell = new CellInfo(colum.getNombre(), colindex, TEXTO, estiloTitulocol);
				fila.getInfo().add(cell);
			}
			informacion.add(fila);
			rowindex++;
			Object[] personasSeparadas;
			// groupingBy builds a hash map, so the order of parties is not defined. An invoice
			// whose RFC is null makes groupingBy throw, which ends the method with null.
			if(emitidoRecibido == 0 ){
				personasSeparadas = 
						comprobantesList.stream().collect(Collectors
								.groupingBy(comprobante -> comprobante.getIdemisor().getRfc())).values().toArray();
			}
			else{
				personasSeparadas = 
						comprobantesList.stream().collect(Collectors
								.groupingBy(comprobante -> comprobante.getIdreceptor().getRfc())).values().toArray();
			}
			
			for (Object persona : personasSeparadas) {
				// Groups are handled only when the list built by Collectors.toList() is an
				// ArrayList; a group of another list type would produce no rows.
				if(persona instanceof ArrayList<?>){
					ArrayList<Tcomprobante> compList = (ArrayList<Tcomprobante>) persona;
					List<BigDecimal> totales = new ArrayList<>();
					for( int i = 0 ;  i < numPeriodos  ; i++)
						totales.add(BigDecimal.ZERO);
					String nombre,rfc;
					if(emitidoRecibido == 0 ){
						// Every group holds at least one invoice, so the first one supplies the
						// party name and RFC for the group header row.
						nombre=  compList.get(0).getIdemisor().getNombre();
						rfc =  compList.get(0).getIdemisor().getRfc();
					}else{
						nombre =  compList.get(0).getIdreceptor().getNombre();
						rfc =  compList.get(0).getIdreceptor().getRfc();
					}
					fila = new RowInfo(rowindex);
					cell = new CellInfo(rfc, 0, 3, TEXTO, estiloTitulo3);
					fila.getInfo().add(cell);
					cell = new CellInfo(nombre, 3, 3, TEXTO, estiloTitulo3);
					fila.getInfo().add(cell);
					informacion.add(fila);
					rowindex++;
					for( Tcomprobante x :  compList){
						if( x.getFechaVencimiento() == null){
							// The returned object replaces x, so the rest of the loop sees the
							// derived due date.
							x = MetodosGenerales.asignarFechaVencimiento(x, c.getDiasVencimiento());
						}
						// Bucket choice, for example: reference 15/05 and due date 01/04 give 44
						// days, bucket 2 ("31 a 60"). Negative values keep bucket 0, "Por vencer".
						// toDays truncates toward zero, so a due date 12 hours after the reference
						// gives 0 and lands in bucket 1.
						int diasVencidos = calcularDiasVencidos(fechaReferencia,x.getFechaVencimiento());
						int periodo = 0;
						if(diasVencidos >= 0 && diasVencidos <= 30)
							periodo = 1;
						if(diasVencidos >= 31 && diasVencidos <= 60)
							periodo = 2;
						if(diasVencidos >= 61 && diasVencidos <= 90)
							periodo = 3;
						if(diasVencidos >= 91 && diasVencidos <= 120)
							periodo = 4;
						if(diasVencidos > 120)
							periodo = 5;
						
						BigDecimal saldo  = x.getSaldo();
						// Non-MXN balances are converted with the invoice's exchange rate.
						// ingresarDato repeats the same conversion, so the row cells and the group
						// totals agree.
						if(!x.getMoneda().equalsIgnoreCase("MXN")){
							saldo = saldo.multiply(new BigDecimal(x.getTipoCambio()));
						}
						// Each group starts from six zeros, so totals never mix parties.
						totales.set(periodo, totales.get(periodo).add(saldo));
						fila = ingresarDato(x, rowindex, periodo);
						informacion.add(fila);
						rowindex++;
					}
					// The totals row is followed by a blank row spanning all columns that
					// separates each party from the next.
					fila = ingresarTotales(totales, rowindex);
					informacion.add(fila);
					rowindex++;
					// fila en blanco para separar cada persona
					fila = new RowInfo(rowindex);
					cell = new CellInfo("", 0, columnasReporte.size(), TEXTO, estiloTexto);
					fila.getInfo().add(cell);
					informacion.add(fila);
					rowindex++;
				}
			}
			ExcelGenerator exl = new ExcelGenerator();
			excel = exl.generarArchivoExcel(informacion, wb, excel, C2KUtilConstantes.EXCEL_FILE_FORMAT.XLSX, nombreReporte);
			if(excel.exists()){
				File fileTemp = excel;
				// el archivo temporal se borra al cerrar el stream
				InputStream in = new FileInputStream(fileTemp.getAbsolutePath()) {
	                @Override
	                public void close() throws IOException {
	                    super.close();
	                    fileTemp.delete();
	                }
				};
				// The XLSX MIME type, with the generated file name offered as the download name.
				fileRepo = new DefaultStreamedContent(in, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", filename);
				Bitacora.getUnicaInstancia().escribeLog("[TreportePagosService] -> generarXLSX : Archivo " + filename + " Excel generado");
			}
		}catch(Exception e){
			String msg = "[TreportePagosService] -> generarXLSX : Error al generar el archivo excel ";
			Bitacora.getUnicaInstancia().escribeError(msg);
			System.out.println(msg);
			e.printStackTrace();
		}
		return fileRepo;
	}
	 
	
	/**
	 * Fills one row per invoice by the column key. Keys containing "periodo" show the converted
	 * balance only in the column whose number equals the bucket and 0 elsewhere; for bucket 2, "31
	 * a 60" holds the balance and the other five show 0.0. "vencimiento" shows the due date, and
	 * any other key is resolved by reflection.
	 */
	public RowInfo ingresarDato(Tcomprobante x,int rowindex,int periodo){
		RowInfo fila = new RowInfo(rowindex);
		CellInfo cell;
		BigDecimal saldo = x.getSaldo();
		if(!x.getMoneda().equalsIgnoreCase("MXN")){
			saldo = saldo.multiply(new BigDecimal(x.getTipoCambio()));
		}
		for(int colindex = 0; colindex <  columnasReporte.size() ; colindex++){
			ObjectComprobante colum = columnasReporte.get(colindex);
			if(colum.getMetodo().toLowerCase().contains("periodo")){
				int periodoColumna = obtenerNumenTexto(colum.getMetodo());
				// verificarDato turns the BigDecimal into a double string, which llenarCelda
				// parses back for the money cell.
				cell = llenarCelda(colum.getStyle(), rowindex, colindex, verificarDato(periodoColumna == periodo ? saldo : BigDecimal.ZERO));
			}else if(colum.getMetodo().toLowerCase().contains("vencimiento")){
				cell = llenarCelda(colum.getStyle(), rowindex, colindex, verificarDato(x.getFechaVencimiento()));
			}else{
				// A failed lookup returns null, which becomes "" and then "Sin dato" in a text
				// cell.
				String info = verificarDato(obtenerDatoen(x, colum.getMetodo()));
				cell = llenarCelda(colum.getStyle(), rowindex, colindex, info );
			}
		    fila.getInfo().add(cell);		
		}
		return fila;
	}
	
	/**
	 * Builds the totals row. The "Total: " label goes in the UUID column, the sum of all six
	 * buckets in the Vencimiento column, and each bucket's total under its own period column. For
	 * example, totals [0, 100, 50, 0, 0, 0] put 150.0 under Vencimiento.
	 */
	public RowInfo ingresarTotales(List<BigDecimal> totales, int rowindex){
		CellInfo cell;
		BigDecimal totalGeneral = BigDecimal.ZERO;
		RowInfo fila = new RowInfo(rowindex);
		for(BigDecimal totalx : totales){
			totalGeneral = totalGeneral.add(totalx);
		}
		for(int colindex = 0; colindex <  columnasReporte.size() ; colindex++){
				ObjectComprobante colum = columnasReporte.get(colindex);
				if(colum.getMetodo().toLowerCase().contains("uuid")){
					cell = new CellInfo("Total: ", colindex, 0, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTotal);
					cell.setRowindex(rowindex);
				}else if(colum.getMetodo().toLowerCase().contains("vencimiento")){
					cell = llenarCelda("total", rowindex, colindex, verificarDato(totalGeneral));
				}else if(colum.getMetodo().toLowerCase().contains("periodo")  ){
					cell = llenarCelda("total", rowindex, colindex, verificarDato(totales.get(obtenerNumenTexto(colum.getMetodo()))));
				}
				else{
					cell = new CellInfo("", colindex, TEXTO, estiloTotal);
				}
			    fila.getInfo().add(cell);
		}
		return fila;
	}
	
	
	
	/**
	 * Extracts the single integer in a key: "periodo3" becomes "3", so 3. It gives -1 when there
	 * are no digits, or when there are several digit groups, since "a1b2" becomes "1 2" and fails
	 * to parse.
	 */
	public int obtenerNumenTexto(String str){
		int num = -1;
		str = str.replaceAll("[^\\d]", " ");//removemos todo lo que no sean digitos
		str = str.trim();//removemos espacios de principio y final
		str = str.replaceAll(" +", " ");//cualquier espacio con mas de uno lo convertimos a 1
		try{
			num = Integer.parseInt(str);
		}catch(Exception e){
			
		}
		return num;
	}
	
	/**
	 * Positive when the due date is before the reference: reference 10/06 and due date 01/06 give
	 * a Duration of -9 days, returned as 9. Partial days are dropped.
	 */
	public int calcularDiasVencidos(Date fechaReferencia,Date fechaVencimiento){
		int dias = 0;
		Duration diferencia =  Duration.between(fechaReferencia.toInstant() , fechaVencimiento.toInstant());
		dias = (int) diferencia.toDays();
		return dias * -1;
	}
	
	/**
	 * The style keyword selects format and style. Empty values become "Sin dato" for text, 0 for
	 * money and numbers, and "Sin fecha" stored as TEXT for dates. Unknown keywords behave like
	 * "texto". A non-numeric value for a money or number cell throws NumberFormatException, which
	 * aborts generarXLSX.
	 */
	public CellInfo llenarCelda(String tipo, int indexFila,int indexColuma ,String value){
		CellInfo cell;
		switch(tipo.toLowerCase()){
			case "texto":
				cell= new CellInfo((value.isEmpty()) ? "Sin dato" : value , indexColuma, TEXTO, estiloTexto);
			break;
			case "moneda":
				double valor = Double.parseDouble( ( value.isEmpty() ) ? "0.0" :  value);
				cell =  new CellInfo(valor, indexColuma, MONEDA, estiloMoneda);
			break;
			case "total":
				valor = Double.parseDouble(( value.isEmpty() ) ? "0.0" :  value);
				cell =  new CellInfo(valor, indexColuma, MONEDA, estiloTotal);
			break;
			case "fecha":
				cell =  new CellInfo((value.isEmpty()) ? "Sin fecha" : value, indexColuma, 
						(value.isEmpty() ? TEXTO : FECHA), estiloFecha);
			break;
			case "numero":
				float numero = Float.parseFloat( ( value.isEmpty() ) ? "0" :  value);
				cell =  new CellInfo(numero, indexColuma, NUMERO, estiloNumero);
			break;
			default:
				cell = new CellInfo((value.isEmpty()) ? "Sin dato" : value , indexColuma, TEXTO, estiloTexto);
		}
		cell.setRowindex(indexFila);
		return cell;
	}
	
	/**
	 * Resolves a dot-separated chain of public no-argument methods: "getIdemisor.getRfc" calls
	 * getIdemisor() on x, then getRfc() on the result. When x is a PersistentSet or a HashSet, the
	 * path is applied to each element and a list is returned. A missing method or a failing call
	 * is logged and gives null.
	 */
	public Object obtenerDatoen(Object x,String metodos){
		Object valor = null;
		try{
			Method metodo = null;
			String[] listaMetodos = null;
			Class<?> clase = x.getClass();
			List<Object> listadoValores = new ArrayList<>();
			// PersistentSet is tested before HashSet; subclasses such as LinkedHashSet also take
			// the HashSet branch.
			if( x instanceof PersistentSet){
				PersistentSet datos = (PersistentSet) x;
				for(Object dato :  datos){
					listadoValores.add(obtenerDatoen(dato, metodos));
				}
				return listadoValores;
			}else if (x instanceof HashSet){
				Set<?> datos = (HashSet<?>) x;
				Iterator<?> value = datos.iterator();
				while(value.hasNext()){
					Object obj = value.next();
					listadoValores.add(obtenerDatoen(obj, metodos));
				}
				return listadoValores;
			}else if(metodos.contains(".")){
				// Invokes the first segment, then rebuilds the rest of the path for the recursive
				// call: "a.b.c" invokes a and continues with "b.c".
				listaMetodos = metodos.split("\\.");
				metodo = clase.getMethod(listaMetodos[0]);
				metodos = "";
				
				for(int i=1;i < listaMetodos.length; i++)
					metodos += listaMetodos[i] + ".";
				
				if(metodos.endsWith("."))
					metodos = metodos.substring(0, metodos.length()-1); //removemos el ultimo .
				
				valor = obtenerDatoen(metodo.invoke(x), metodos);
				
				return valor;
			}
			else{	
				metodo = clase.getMethod(metodos);
				valor = metodo.invoke(x);
			}
		}catch( Exception e){
			String msg = "[obtenerDatoen] : " + x.getClass().toString() + " metodo -> " + metodos + " msg: " + e.getMessage() ;
			Bitacora.getUnicaInstancia().escribeError(msg);
			System.out.println(msg);
		}
		return valor;
	}
	
	
	
	/**
	 * Converts a value to the text that llenarCelda expects. null and types not listed, such as
	 * Long or Float, give "". A Date becomes dd/MM/yyyy, and a list gives its first element's
	 * text, matching what obtenerDatoen returns for sets.
	 */
	public String verificarDato(Object res){
		String value = "";
		try{
			if (res instanceof String) {
				String str = (String) res;
				value = str;
			}
			if (res instanceof Integer) {
				Integer integer = (Integer) res;
				value =  integer + "";
			}
			if (res instanceof Double) {
				Double doub = (Double) res;
				value =  doub + "";
			}
			if (res instanceof Boolean) {
				Boolean bool = (Boolean) res;
				value =  bool + "";
			}
			if (res instanceof Short) {
				Short shor = (Short) res;
				value =  shor + "";
			}
			if (res instanceof Character) {
				Character caracter = (Character) res;
				value =   caracter + "";
			}
			if (res instanceof Date) {
				Date date = (Date) res;
				value = new SimpleDateFormat("dd/MM/yyyy").format(date);
			} 
			if( res instanceof ArrayList<?> ){
				ArrayList<?> datos = (ArrayList<?> ) res;
				if( datos == null || datos.isEmpty() ){
					value = "";
				}else{
					value=  datos.get(0) + "";
				}
			} 
			if (res instanceof BigDecimal) {
				BigDecimal dato = (BigDecimal) res;
				// Double.toString may use exponent form: 12345678.90 becomes "1.23456789E7", which
				// Double.parseDouble still reads back.
				value =  dato.doubleValue() + "";
			} 
		}catch(Exception e){
			String msg ="[verificarDato] : " + res.toString();
			Bitacora.getUnicaInstancia().escribeError(msg);
			System.out.println(msg);
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Keys follow conventions the row builders depend on: "periodoN" with N from 0 to 5 matching
	 * the buckets, "vencimiento" (not a method) for the due date, and "uuid" for where the totals
	 * label goes. The other keys are getter names resolved on each invoice.
	 */
	public void cargarColumnasReporte(){
		columnasReporte.add(new ObjectComprobante("Fecha","getFecha", "fecha"));
		columnasReporte.add(new ObjectComprobante("Folio", "getFolio", "texto"));
		columnasReporte.add(new ObjectComprobante("Serie", "getSerie", "texto"));
		columnasReporte.add(new ObjectComprobante("Metodo Pago", "getMetodoPago", "texto"));
		columnasReporte.add(new ObjectComprobante("UUID", "getUuid", "texto"));
		columnasReporte.add(new ObjectComprobante("Vencimiento", "vencimiento", "fecha"));
		columnasReporte.add(new ObjectComprobante("Por vencer","periodo0", "moneda"));
		columnasReporte.add(new ObjectComprobante("0 a 30","periodo1", "moneda"));
		columnasReporte.add(new ObjectComprobante("31 a 60","periodo2", "moneda"));
		columnasReporte.add(new ObjectComprobante("61 a 90","periodo3", "moneda"));
		columnasReporte.add(new ObjectComprobante("91 a 120","periodo4", "moneda"));
		columnasReporte.add(new ObjectComprobante("Mayor a 120","periodo5", "moneda"));
	}
	
	/**
	 * Styles and fonts belong to the given workbook, so they must be rebuilt for each new workbook
	 * before any cells are made.
	 */
	public void cargarEstilos(SXSSFWorkbook libro){
		
		//Estilos para el titulo principal (Empresa)
		estiloTitulo1 = libro.createCellStyle();
		Font fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 24);
		fuente.setFontName("SansSerif");
		estiloTitulo1.setAlignment(HorizontalAlignment.CENTER);
		estiloTitulo1.setFont(fuente);
		//Estilos para el titulo secundario(RFC,periodo de la informacion,nombre del reporte)
		estiloTitulo2 = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 14);
		fuente.setBold(true);
		estiloTitulo2.setAlignment(HorizontalAlignment.CENTER);
		estiloTitulo2.setFont(fuente);
		//Estilos para el titulo tercero (RFC por cliente en el reporte y nombre de cliente)
		estiloTitulo3 = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 12);
		fuente.setBold(true);
		estiloTitulo3.setAlignment(HorizontalAlignment.CENTER);
		estiloTitulo3.setFont(fuente);
		//Estilos para la celda total (negrita, formato)
		estiloTotal = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 12);
		fuente.setBold(true);
	    estiloTotal.setAlignment(HorizontalAlignment.RIGHT);
	    estiloTotal.setVerticalAlignment(VerticalAlignment.CENTER); 
	    estiloTotal.setFont(fuente);
	    estiloTotal.setDataFormat((short) 7);
		//Estilos para el titulo columas (color gris, negrita)
		estiloTitulocol = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 12);
		fuente.setBold(true);
		estiloTitulocol.setAlignment(HorizontalAlignment.CENTER);
		estiloTitulocol.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		estiloTitulocol.setFillPattern(FillPatternType.FINE_DOTS);
		estiloTitulocol.setFont(fuente);
		//Estilos para el texto normal dentro de las celdas
		estiloTexto = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 11);
	    estiloTexto.setAlignment(HorizontalAlignment.LEFT);
	    estiloTexto.setVerticalAlignment(VerticalAlignment.CENTER); 
	    estiloTexto.setFont(fuente);
		//Estilos para ajustar la moneda
	    estiloMoneda = libro.createCellStyle();
	    fuente = libro.createFont();
	    fuente.setFontHeightInPoints((short) 11);
	    estiloMoneda.setAlignment(HorizontalAlignment.RIGHT);
	    estiloMoneda.setVerticalAlignment(VerticalAlignment.CENTER); 
	    estiloMoneda.setFont(fuente);
	    estiloMoneda.setDataFormat((short) 7);
	    //Estilos para ajustar el numero
	    estiloNumero = libro.createCellStyle();
	    fuente = libro.createFont();
	    fuente.setFontHeightInPoints((short) 11);
	    estiloNumero.setAlignment(HorizontalAlignment.CENTER);
	    estiloNumero.setVerticalAlignment(VerticalAlignment.CENTER); 
	    estiloNumero.setFont(fuente);
	    estiloNumero.setDataFormat((short) 1);
	    //Estilos para ajustar la fecha
	    estiloFecha = libro.createCellStyle();
	    fuente = libro.createFont();
	    fuente.setFontHeightInPoints((short) 11);
	    estiloFecha.setAlignment(HorizontalAlignment.CENTER);
	    estiloFecha.setVerticalAlignment(VerticalAlignment.CENTER); 
	    estiloFecha.setFont(fuente);
	    CreationHelper helper = libro.getCreationHelper(); 
	    // The date pattern is registered in the workbook's format table; ingresarDato passes dates
	    // to date cells as dd/MM/yyyy strings.
	    estiloFecha.setDataFormat(helper.createDataFormat().getFormat("dd/mm/yyyy"));
	}
	
	public SimpleDateFormat getFormat() {
		return format;
	}

	public void setFormat(SimpleDateFormat format) {
		this.format = format;
	}

	public Date getFechaReferencia() {
		return fechaReferencia;
	}

	/**
	 * Must be non-null before generarXLSX, which formats it for the header and measures every
	 * invoice's days overdue from it.
	 */
	public void setFechaReferencia(Date fechaReferencia) {
		this.fechaReferencia = fechaReferencia;
	}

	public List<Tcomprobante> getComprobantesList() {
		return comprobantesList;
	}

	public void setComprobantesList(List<Tcomprobante> comprobantesList) {
		this.comprobantesList = comprobantesList;
	}
	
	public char getTipoComprobante() {
		return tipoComprobante;
	}

	public void setTipoComprobante(char tipoComprobante) {
		this.tipoComprobante = tipoComprobante;
	}

	public Date getFechaIniRep() {
		return fechaIniRep;
	}

	public void setFechaIniRep(Date fechaIniRep) {
		this.fechaIniRep = fechaIniRep;
	}

	public Date getFechaFinRep() {
		return fechaFinRep;
	}

	public void setFechaFinRep(Date fechaFinRep) {
		this.fechaFinRep = fechaFinRep;
	}

	public String getNombreEmpresa() {
		return nombreEmpresa;
	}

	public void setNombreEmpresa(String nombreEmpresa) {
		this.nombreEmpresa = nombreEmpresa;
	}

	public String getNombreReporte() {
		return nombreReporte;
	}

	public void setNombreReporte(String nombreReporte) {
		this.nombreReporte = nombreReporte;
	}

	public String getRfc() {
		return rfc;
	}

	public void setRfc(String rfc) {
		this.rfc = rfc;
	}

	public short getEmitidoRecibido() {
		return emitidoRecibido;
	}

	/**
	 * Changes both the query filter and whether groups are keyed by issuer or receiver RFC.
	 */
	public void  setEmitidoRecibido(short emitidoRecibido) {
		this.emitidoRecibido = emitidoRecibido;
	}

	public CellStyle getEstiloTitulo1() {
		return estiloTitulo1;
	}

	public void setEstiloTitulo1(CellStyle estiloTitulo1) {
		this.estiloTitulo1 = estiloTitulo1;
	}

	public CellStyle getEstiloTitulo2() {
		return estiloTitulo2;
	}

	public void setEstiloTitulo2(CellStyle estiloTitulo2) {
		this.estiloTitulo2 = estiloTitulo2;
	}

	public CellStyle getEstiloTitulo3() {
		return estiloTitulo3;
	}

	public void setEstiloTitulo3(CellStyle estiloTitulo3) {
		this.estiloTitulo3 = estiloTitulo3;
	}

	public CellStyle getEstiloTitulocol() {
		return estiloTitulocol;
	}

	public void setEstiloTitulocol(CellStyle estiloTitulocol) {
		this.estiloTitulocol = estiloTitulocol;
	}

	public CellStyle getEstiloTexto() {
		return estiloTexto;
	}

	public void setEstiloTexto(CellStyle estiloTexto) {
		this.estiloTexto = estiloTexto;
	}

	public CellStyle getEstiloMoneda() {
		return estiloMoneda;
	}

	public void setEstiloMoneda(CellStyle estiloMoneda) {
		this.estiloMoneda = estiloMoneda;
	}

	public CellStyle getEstiloFecha() {
		return estiloFecha;
	}

	public void setEstiloFecha(CellStyle estiloFecha) {
		this.estiloFecha = estiloFecha;
	}

	public CellStyle getEstiloNumero() {
		return estiloNumero;
	}

	public void setEstiloNumero(CellStyle estiloNumero) {
		this.estiloNumero = estiloNumero;
	}

	public CellStyle getEstiloTotal() {
		return estiloTotal;
	}

	public void setEstiloTotal(CellStyle estiloTotal) {
		this.estiloTotal = estiloTotal;
	}

	public List<ObjectComprobante> getColumnasReporte() {
		return columnasReporte;
	}

	/**
	 * Replacing the columns changes every data and totals row; the new keys must keep the
	 * periodoN, vencimiento and uuid conventions, or those cells fall to the reflection or blank
	 * branches.
	 */
	public void setColumnasReporte(List<ObjectComprobante> columnasReporte) {
		this.columnasReporte = columnasReporte;
	}

	public TcomprobanteService getTcservice() {
		return tcservice;
	}

	public void setTcservice(TcomprobanteService tcservice) {
		this.tcservice = tcservice;
	}

	
}
