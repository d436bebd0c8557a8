/*
 * Configuration dialog for location parameters. The mask is read and written straight through the
 * injected ParametroLocalizacao, and getExisteLocalizacaoCadastrada asks the location facade
 * whether any location exists. Both dependencies must be injected: their getters throw
 * ConfigurationException when the field is null, so any mask access or existence check fails until
 * they are set.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.config.parameter.ParametroLocalizacao;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.view.bean.impl.ParametroDialogoBeanImpl;

import java.util.Collection;

public class LocalizacaoConfiguracaoDialogoBeanImpl extends ParametroDialogoBeanImpl {

    private ParametroLocalizacao parametroLocalizacao;
    private PesquisaFacade<Localizacao> localizacaoFacade;

    public PesquisaFacade<Localizacao> getLocalizacaoFacade() {
        if (this.localizacaoFacade == null) {
            throw new ConfigurationException(
                    "A fachada de localização não foi configurada corretamente!");
        }
        return this.localizacaoFacade;
    }

    public void setLocalizacaoFacade(PesquisaFacade<Localizacao> localizacaoFacade) {
        this.localizacaoFacade = localizacaoFacade;
    }

    public ParametroLocalizacao getParametroLocalizacao() {
        if (this.parametroLocalizacao == null) {
            throw new ConfigurationException(
                    "Não foi possível configurar o parâmetro de localização");
        }
        return parametroLocalizacao;
    }

    public void setParametroLocalizacao(ParametroLocalizacao parametroLocalizacao) {
        this.parametroLocalizacao = parametroLocalizacao;
    }

    public String getMascara() {
        // No local copy is kept; every read and every write goes directly to the parameter object.
        return getParametroLocalizacao().getMascara();
    }

    public void setMascara(String mascara) {
        getParametroLocalizacao().setMascara(mascara);
    }

    public Boolean getExisteLocalizacaoCadastrada() {
        // Loads the full location list only to test whether it is empty; a null list and an empty
        // list both give false.
        Collection<Localizacao> tudo = getLocalizacaoFacade().listaDados();
        if (tudo != null && tudo.size() > 0) {
            return true;
        }
        return false;
    }
}
