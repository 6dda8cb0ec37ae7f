package com.pelredex.crud.servlet;

import com.pelredex.tenant.MultiTenant;
import com.pelredex.util.LogUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet que invalida a sessão atual e redireciona o usuário para a página de login
 * mantendo o identificador multitenant na URL.
 * <p>
 *     Utilizado no processo de logoff da aplicação.
 * </p>
 */
@WebServlet(urlPatterns = "/LogoutServlet")
public class LogoutServlet extends HttpServlet {
    /**
     * Null when nothing is injected; the tenant then falls back to 0 in the redirect.
     */
    @Inject
    private MultiTenant multiTenant;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
        long tenantId = 0L;
        if (multiTenant != null) {
            tenantId = multiTenant.get();
        }
        // The tenant id is read before this line, so the redirect carries it even though the
        // session is gone.
        request.getSession().invalidate();
        try {
            // The path is relative, so it resolves against the directory of /LogoutServlet, which
            // is the context root.
            response.sendRedirect("paginas/login/login.jsf?multiTenantId=" + tenantId);
        } catch (IOException e1) {
            LogUtils.generate(e1);
        }
    }
}
