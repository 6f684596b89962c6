/*
 * Turns requests into MDService calls and packs the results into response DTOs. It covers login,
 * company listing, and checking, loading and updating comprobantes by UUID. Each method creates
 * its response, logs the request size through the Bitacora singleton, and hands the work to the
 * single MDService this instance creates. Service results arrive as delimited strings, which are
 * split by position.
 */
package quaviRel.controllers;

import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ExceptionPocoEsperada;

import java.util.ArrayList;
import java.util.List;

import jsf.vw.DDConstantes;

import quaviRel.dtos.MdActualizaDto;
import quaviRel.dtos.MdActualizaResDto;
import quaviRel.dtos.MdCargaDto;
import quaviRel.dtos.MdCargaResDto;
import quaviRel.dtos.MdCompCargaResDto;
import quaviRel.dtos.MdCompUpdateDto;
import quaviRel.dtos.MdCompUpdateResDto;
import quaviRel.dtos.MdEmpresaResDto;
import quaviRel.dtos.MdEstatusDto;
import quaviRel.dtos.MdListarEmpresasResDto;
import quaviRel.dtos.MdLoginDto;
import quaviRel.dtos.MdLoginResDto;
import quaviRel.dtos.MdVerificaDto;
import quaviRel.dtos.MdVerificaEmpresaResDto;
import quaviRel.dtos.MdVerificaResDto;
import quaviRel.services.MDService;

import utilidades.Bitacora;

public class BOQuaviRel {

	private MDService service;

	public BOQuaviRel() {
		service = new MDService();
	}

	/**
	 * Returns null when encrypting the password or the service call throws, because every
	 * exception is caught and only printed.
	 */
	public MdLoginResDto Login(MdLoginDto datos) throws ExceptionPocoEsperada {

		MdLoginResDto res = null;
		try {

			String password = datos.getPassword();

			password = new ChuyCifrado().EDC2K2(password, true);
			// Every "=" is removed after encryption, so the value compared by VerificarUsuario
			// must be stored in the same stripped form.
			password = password.replace("=", "");

			String nombreUsuario = service.VerificarUsuario(datos.getUsuario(), password);

			res = new MdLoginResDto();

			// A null or empty user name means the credentials did not match.
			if (nombreUsuario != null && !nombreUsuario.isEmpty()) {
				res.setOk(true);
				res.setNombreUsuario(nombreUsuario);
				res.setMsg("OK");
			} else {
				res.setMsg("Usuario y/o contraseña incorrectos");
				res.setOk(false);
			}
		} catch (Exception ex) {
			String msg = "Problema al procesar el login:";
			System.out.println(msg);
			ex.printStackTrace();
		}

		return res;
	}

	public MdListarEmpresasResDto ListarEmpresas() {
		MdListarEmpresasResDto res = new MdListarEmpresasResDto();
		List<MdEmpresaResDto> empresas = new ArrayList<MdEmpresaResDto>();
		List<String> lista = service.listaEmpresas();
		if (!lista.isEmpty()) {
			String[] info;
			MdEmpresaResDto empresa;
			for (String comp : lista) {
				// Each entry must have at least five "~" fields: id, nc, rfc, name and group.
				// actualizado is true only when the nc field equals NC_BDEMPRESA exactly as text.
				info = comp.split("\\~");
				empresa = new MdEmpresaResDto();
				empresa.setIdEmpresa(Integer.parseInt(info[0]));
				empresa.setActualizado(info[1].equals(DDConstantes.NC_BDEMPRESA));
				empresa.setRfc(info[2]);
				empresa.setNombreEmpresa(info[3]);
				empresa.setNombreGrupo(info[4]);
				empresas.add(empresa);

			}
		}
		res.setEmpresas(empresas);
		return res;
	}

	public MdVerificaResDto VerificarComprobantes(MdVerificaDto datos) {
		MdVerificaResDto respuesta = null;
		// An empty UUID list returns null rather than an empty response.
		if (!datos.getUuids().isEmpty()) {
			Bitacora.getUnicaInstancia()
					.escribeLog(new StringBuilder("[MD VerificarComprobantes [ ").append(datos.getUuids().size())
							.append("]").toString());
			respuesta = new MdVerificaResDto();
			String[] info;
			List<MdEstatusDto> listSync = new ArrayList<>();
			List<String> comprobantes = service.ConsultarComprobantes(datos.getUuids(), datos.getIdEmpresa());
			if (!comprobantes.isEmpty()) {
				for (String comp : comprobantes) {
					// Each result is "uuid|flag". Boolean.valueOf gives true only for "true", in
					// any case.
					info = comp.split("\\|");
					String uuid = info[0].toUpperCase();
					listSync.add(new MdEstatusDto(uuid, true, Boolean.valueOf(info[1])));
					// Changes the caller's list, which must be mutable. It drops every UUID found
					// in DD, matching case-insensitively and after trimming, so the UUIDs left
					// over are exactly the missing ones.
					datos.getUuids().removeIf(u -> u.trim().equalsIgnoreCase(uuid));
				}
				Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[MD VerificarComprobantes Ya estan en dd: ")
						.append(listSync.size()).append("]").toString());
			}

			if (!datos.getUuids().isEmpty()) {
				Bitacora.getUnicaInstancia()
						.escribeLog(new StringBuilder("[MD VerificarComprobantes No estan en dd: ")
								.append(datos.getUuids().size()).append("]").toString());
				for (String uuid : datos.getUuids()) {
					// Missing entries keep the caller's original UUID text, not upper-cased, and
					// have a null second flag.
					listSync.add(new MdEstatusDto(uuid, false, null));
				}
			}

			respuesta.setComprobantes(listSync);
		} else {
			Bitacora.getUnicaInstancia().escribeLog("[MD VerificarComprobantes :Sin comprobantes en la solicitud]");
		}
		return respuesta;
	}
	
	
	public MdCargaResDto CargarComprobantes( MdCargaDto datos) {
		MdCargaResDto respuesta = new MdCargaResDto();
		List<MdCompCargaResDto> procesados = new ArrayList<MdCompCargaResDto>();
		
		// A null or empty list still returns a response, with an empty list of answers.
		if(datos.getNuevos() !=null && !datos.getNuevos().isEmpty() ) {
			
			Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[MD CargaComprobantes :")
					.append(datos.getNuevos().size()).append(" ]").toString());
			procesados.addAll(service.ImportarComprobantes(datos.getNuevos(), datos.getIdEmpresa()));
		}else {
			Bitacora.getUnicaInstancia().escribeLog("[MD CargaComprobantes :Sin comprobantes en la solicitud]");
		}
		
		respuesta.setRespuestas(procesados);
		return respuesta;
	}
	
	public MdActualizaResDto ActuallizarComprobantes(MdActualizaDto datos) {
		MdActualizaResDto respuesta = new MdActualizaResDto();
		List<MdCompUpdateResDto> procesados = new ArrayList<MdCompUpdateResDto>();
		if( datos.getComprobantes()!=null && !datos.getComprobantes().isEmpty() ) {
			Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[MD ActualizarComprobantes :")
					.append(datos.getComprobantes().size()).append(" ]").toString());
			// Makes one service call per comprobante, and the answers keep the request order.
			for(MdCompUpdateDto comp : datos.getComprobantes()) {
				procesados.add(service.ActualizarComprobante(comp,datos.getIdEmpresa()));
			}		
		}else {
			Bitacora.getUnicaInstancia().escribeLog("[MD ActualizarComprobantes :Sin comprobantes en la solicitud]");
		}
		respuesta.setRespuestas(procesados);
		return respuesta;
	}
	
	
	public MdVerificaEmpresaResDto VerificarEmpresa(int idEmpresa ) {
		MdVerificaEmpresaResDto res = new MdVerificaEmpresaResDto();
		
		String nc = service.VerificarEmpresaActualizada(idEmpresa);
		
		if(nc!=null && !nc.isEmpty() ) {
			// The comparison is numeric, so an nc of "12" against a constant of "10" counts as
			// updated. A non-numeric value on either side throws NumberFormatException.
			Long ncConstante = Long.parseLong(DDConstantes.NC_BDEMPRESA);
			Long ncEmpresa = Long.parseLong(nc);
			
			res.setActualizado( ncEmpresa >= ncConstante );
		}else {
			res.setActualizado(false);
		}
		
		
		return res;
	}

}
