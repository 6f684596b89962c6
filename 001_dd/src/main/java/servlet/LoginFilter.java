/*
 * Servlet filter that lets a request through at once when its URI contains the service path,
 * web.xhtml, the JSF resource path or an index path. Any other request passes when the session
 * holds no control attribute or when that control's agent has a user id, and is redirected to
 * /AdminWeb/web.xhtml when the agent or its user id is null. A null URI gets the same redirect,
 * and the chain is then still invoked.
 */
package servlet;

import config.Control;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import utilidades.Bitacora;

public class LoginFilter implements Filter {

    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest httpSer = (HttpServletRequest)request;
        String path = httpSer.getRequestURI();
        Bitacora.getUnicaInstancia().escribeLog("Validacion de LoginFilter desde ->"+ path);
        Control c;
        if(path != null) {
            // Matching uses contains, so a URI holding one of these fragments anywhere, such as
            // /AdminWeb/indexOld, skips the session check.
            if (path.contains("/AdminWeb/services/AdminCom")) {
                chain.doFilter(request, response);
                return;
            }else if(path.contains("/AdminWeb/web.xhtml")){
                chain.doFilter(request, response);
                return;
            }else if(path.contains("/AdminWeb/javax.faces.resource/")){
                chain.doFilter(request, response);
                return;
            }else if(path.contains("/AdminWeb/index")){
                chain.doFilter(request, response);
                return;
            }else{
                // getSession() creates a session when none exists, so a first request arrives here
                // with a null control.
                c = (Control) ((HttpServletRequest) request).getSession().getAttribute("control");
                Bitacora.getUnicaInstancia().escribeLog("c->"+c);

                if (c == null) {
                    chain.doFilter(request, response);
                    return;
                } else {
                    Bitacora.getUnicaInstancia().escribeLog("c.getvAgente()->"+c.getvAgente());
                    if (c.getvAgente() != null && c.getvAgente().getIdusuario() != null) {
                        chain.doFilter(request, response);
                        return;
                    }else{
                        ((HttpServletResponse)response).sendRedirect("/AdminWeb/web.xhtml");
                        return;
                    }
                }
            }
        }else{
            ((HttpServletResponse)response).sendRedirect("/AdminWeb/web.xhtml");
            Bitacora.getUnicaInstancia().escribeLog("Llego hasta aka y tenia que haber redireccionado");
            chain.doFilter(request, response);
            return;
        }
    }

    public void destroy() {
    }

    /**
     * Returns true for any request, while comprobacionAdmin returns true for any non-null control.
     */
    public boolean comprobacionLogin(ServletRequest request){
        return true;
    }

    public boolean comprobacionAdmin(Control c){
        if(c!=null)
            return true;
        return false;
    }

}
