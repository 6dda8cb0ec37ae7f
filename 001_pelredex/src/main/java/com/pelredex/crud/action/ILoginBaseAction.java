/*
 * Backing contract for the login screen. It covers credentials, a captcha switch, messages with
 * their count, links for new users, external users and certificate login, a login for password
 * reset, and a choice among several tenants.
 */
package com.pelredex.crud.action;

import com.pelredex.tenant.IMultiTenantBean;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public interface ILoginBaseAction extends Serializable {

    /**
     * Efetua login
     *
     * @param redirect - true para redirecionar após o login
     * @throws Exception
     */
    void efetuaLogin(boolean redirect) throws Exception;

    String getLogin();

    void setLogin(String login);

    String getSenha();

    void setSenha(String senha);

    int getQuantidadeMensagens();

    Collection<String> getMensagens();

    /**
     * Executado antes de efetuar o login
     */
    void processaAntesEfetuaLogin();

    String getMensagemQuantidadeMensagens();

    String getPaginaMensagens();

    boolean isHabilitaCaptcha();

    void setHabilitaCaptcha(boolean habilitaCaptcha);

    boolean isMostraUrlNovoUsuario();

    String getUrlUsuarioExterno();

    String getUrlCertificadoDigital();

    String getLoginRedefinicaoSenha();

    void setLoginRedefinicaoSenha(String loginRedefinicaoSenha);

    /**
     * Declared to throw any Exception, as efetuaLogin is, so callers must handle or pass it on.
     */
    void selectMultiTenant() throws Exception;

    List<IMultiTenantBean> getListMultiTenant();

    void setListMultiTenant(List<IMultiTenantBean> listMultiTenant);

    IMultiTenantBean getMultiTenantBean();

    void setMultiTenantBean(IMultiTenantBean multiTenantBean);

}
