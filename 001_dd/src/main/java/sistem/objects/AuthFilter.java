package sistem.objects;

import config.Control;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import sesion.SesionManager;

/**
 * Servlet Filter implementation class AuthFilter
 */
@WebFilter(filterName="AuthFilter",urlPatterns={"*.xhtml"})
public class AuthFilter implements Filter {

   //fichero en el que est? el formulario de login y que se muestra por defecto
  private String loginpage = "web.xhtml";
  //fichero que se muestra cuando ha sido invalidada una sesi?n
  private String invalidpage = "invalidSesion.xhtml";
  //carpeta de primefaces con recursos que deben ser accesibles por defecto
  private String resources = "javax.faces.resource";
  
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	/**
	 * Comprueba si el usuario tiene ya una sesi?n activa. Si no la tiene le
	 * redirige a la p?gina de login. Si la tiene y vuelve a pedir la p?gina
	 * de login le redirige a la p?gina de inicio.
	 */
  public void doFilter(ServletRequest request, ServletResponse response,
		  FilterChain filterChain) throws IOException, ServletException {
    // Requests that are not HTTP skip every check and go straight to the chain.
    if (request instanceof HttpServletRequest
		&& response instanceof HttpServletResponse) {
      HttpServletRequest httpServletRequest = (HttpServletRequest) request;
      HttpServletResponse httpServletResponse = (HttpServletResponse) response;
      	
      // A null result means no SesionOb is tied to this request. The lookup is by login username
      // when that parameter is present, otherwise by the container session id.
      SesionOb sesionob = getSesion(httpServletRequest);
      //  	redireccion si ya inicie sesion y trato de hacer login de nuevo
      if(httpServletRequest.getRequestURI().contains(loginpage) && sesionob != null && sesionob.isIsvalida()){
    	  System.out.println("ENTRE AQUI A VERIFICAR SESION EXISTENTE");
    	  // verificar que realmente existe una sesion activa
    	  if(httpServletRequest.getSession(false).hashCode() == sesionob.getSesion().hashCode()){
    		  Control control  = sesionob.getC();
    		  // A company with a non-empty RFC goes to AdminCFDI; a missing Control, company or
    		  // RFC goes to the welcome page.
    		  if(control != null && control.getvEmpresa() != null && control.getvEmpresa().getRfc() != null && !control.getvEmpresa().getRfc().isEmpty()){
    			  httpServletResponse.sendRedirect(httpServletRequest.getContextPath()+"/inicio/AdminCFDI.xhtml");
    		  } else {
    			  httpServletResponse.sendRedirect(httpServletRequest.getContextPath()+"/welcome/home.xhtml");
    		  }
    		  return;
    	  }
      } else {
    	  // checar si una sesion fue terminada
    	  if(isSessionControlRequiredForThisResource(httpServletRequest) && sesionob != null && !sesionob.isIsvalida()){
    		  System.out.println("ENTRE A SESION ROBADA");
    		  // JSF AJAX calls expect an XML partial-response, so the redirect is sent inside that
    		  // body rather than as an HTTP redirect.
    		  if(isAJAXRequest(httpServletRequest)){
    			  String redirectpathx = httpServletRequest.getContextPath()+"/"+this.invalidpage;
    			  String ajaxredirectXml = createAjaxRedirectXml(redirectpathx);
    			  httpServletResponse.setContentType("text/xml");
    			  httpServletResponse.getWriter().write(ajaxredirectXml);
    		  }else{
    			  SesionManager sesm = SesionManager.getInstance();
    			  // Only the non-AJAX branch removes the session from SesionManager; the AJAX
    			  // branch only tells the client to navigate.
    			  sesm.invalidateFromUUID(sesionob.getSesion().getId());
    			  httpServletResponse.sendRedirect(httpServletRequest.getContextPath()+"/"+this.invalidpage);
    		  }
    		  return;
    	  } 
    	  // si no existe la sesion lo mando a la pagina de login
    	  else if(isSessionControlRequiredForThisResource(httpServletRequest) && sesionob == null){
    		  System.out.println("ENTRE A CHECAR SESION CADUCADA");
    		  String redirectpath = httpServletRequest.getContextPath()+"/"+this.loginpage;
    		  if(isAJAXRequest(httpServletRequest)){
    			  String redirectpathx = httpServletRequest.getContextPath()+"/"+this.loginpage;
    			  String ajaxredirectXml = createAjaxRedirectXml(redirectpathx);
    			  httpServletResponse.setContentType("text/xml");
    			  httpServletResponse.getWriter().write(ajaxredirectXml);
    		  }else{
    			  httpServletResponse.sendRedirect(redirectpath);
    		  }    		  
        	  return;
    	  }
      }
    }
    filterChain.doFilter(request, response);
  }

	/*
	 * Respuesta xml de redireccion para peticiones ajax de jsf
	 */
  private String createAjaxRedirectXml(String redirectUrl) {
      // Builds the JSF partial-response document whose redirect element carries the target URL.
      return new StringBuilder()
              .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
              .append("<partial-response><redirect url=\"")
              .append(redirectUrl)
              .append("\"></redirect></partial-response>").toString();
  }
     
  /**
   * Defino si es un request por AJAX o no
   * @param httpServletRequest peticion web
   * @return true si la cabecera Faces-Request indica una peticion ajax
   */
  private boolean isAJAXRequest(HttpServletRequest httpServletRequest) {
	boolean check = false;
    String facesRequest = httpServletRequest.getHeader("Faces-Request");
    // The header must equal "partial/ajax" exactly; the comparison is case-sensitive.
    if (facesRequest != null && facesRequest.equals("partial/ajax"))
        check = true;
    
    return check;
  }
	
	// Returns false for the invalid-session page, the login page and JSF resource paths. Matching
	// is a substring test on the URI, so any URI containing one of those names is also exempt.
	private boolean isSessionControlRequiredForThisResource(
			HttpServletRequest httpServletRequest) {

		String requestPath = httpServletRequest.getRequestURI();

		boolean loginPageRequest = requestPath.contains(invalidpage);
		boolean indexPageRequest = requestPath.contains(loginpage);
		boolean resourceRequest = requestPath.contains(resources);

		if (!loginPageRequest && !indexPageRequest && !resourceRequest) {
			return true;
		}
		return false;
	}
	/**
	 * Método que recuopera la sesión de la peticion actual
	 * @param httpServletRequest Petición web
	 * @return la sesion encontrada o null
	 */
	private SesionOb getSesion(HttpServletRequest httpServletRequest){
		SesionOb ses = null;
		// This parameter is only present when the login form is posted.
		String user = httpServletRequest.getParameter("form1Log:username");
		SesionManager sesm = SesionManager.getInstance();
		if(sesm != null){
			if(user != null && !user.isEmpty()){
				ses =sesm.getSesionFromClave(user);
				// la sesion del usuario solo se toma si pertenece a la peticion actual
				HttpSession actual = httpServletRequest.getSession(false);
				// A session found by username is dropped unless it belongs to the current HTTP
				// session by id. With no current session the result is null.
				if(ses != null && (actual == null || ses.getSesion() == null
						|| !actual.getId().equals(ses.getSesion().getId()))){
					ses = null;
				}
			}else{
				// getSession() creates a container session if there is none, so the lookup always
				// has an id.
				HttpSession httpses = httpServletRequest.getSession();
				ses =sesm.getSesionFromUUID(httpses.getId());
			}		
		}
		
		return ses;
	}

	public void destroy() {
	}
}
