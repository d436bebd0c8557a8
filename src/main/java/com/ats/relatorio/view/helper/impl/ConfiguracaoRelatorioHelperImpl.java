/*
 * Form helper for editing a report and its field rows, exposing extra properties of the report
 * pojo to the view. The header and detail text attribute getters create an empty AtributoTexto on
 * first access, so form fields always have an object to bind to. The owner properties treat a null
 * user as a report shared by everyone. The access service supplies the current user and decides
 * whether choosing an owner is allowed. It must be injected, or its getter throws
 * ConfigurationException.
 */
package com.ats.relatorio.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.impl.TableFormHelperImpl;
import com.ats.relatorio.model.pojo.AtributoTexto;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.helper.ConfiguracaoRelatorioHelper;

public class ConfiguracaoRelatorioHelperImpl<Bean extends DialogoManutencaoBean, Pojo extends Relatorio, DetalhePojo extends CampoRelatorio>
        extends TableFormHelperImpl<Bean, Pojo, DetalhePojo> implements ConfiguracaoRelatorioHelper<Bean, Pojo> {

    private AcessoService<Permissao> acessoService;

    public AtributoTexto getAtributoCabecalho() {
        // The attribute is created only once, when it is missing; later calls return the same
        // instance, so edits made through the form stay on the pojo.
        if (getPojo() != null && getPojo().getAtributoCabecalho() == null)
            getPojo().setAtributoCabecalho(new AtributoTexto());
        return getPojo().getAtributoCabecalho();
    }

    public AtributoTexto getAtributoDetalhe() {
        if (getPojo() != null && getPojo().getAtributoDetalhe() == null)
            getPojo().setAtributoDetalhe(new AtributoTexto());
        return getPojo().getAtributoDetalhe();
    }

    @Override
    public String getDescricaoUsuarioRelatorio() {
        // A null user is the global case, matching getGlobal, and is shown as the fixed label
        // instead of a login.
        if (getPojo().getUsuario() == null)
            return "** todos **";
        return getPojo().getUsuario().getLogin();
    }

    @Override
    public Boolean getPermiteSelecionarUsuario() {
        return getAcessoService().getUsuarioGerente();
    }

    @Override
    public Boolean getGlobal() {
        if (getPojo().getUsuario() == null)
            return true;
        return false;
    }

    @Override
    public void setGlobal(Boolean global) {
        // global is unboxed, so a null argument is not accepted; true clears the owner, which
        // makes the report global.
        if (global)
            getPojo().setUsuario(null);
        else {
            // Turning global off keeps any existing owner and only assigns the access service's
            // user when none is set, so a report owned by another user keeps that owner.
            if (getPojo().getUsuario() == null)
                getPojo().setUsuario(getAcessoService().getUsuario());
        }
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null)
            throw new ConfigurationException("Serviço de controle de acesso não configurado.");
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
