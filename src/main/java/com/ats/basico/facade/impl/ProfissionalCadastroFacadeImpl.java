package com.ats.basico.facade.impl;

import com.ats.basico.facade.ProfissionalCadastroFacade;
import com.ats.basico.model.bo.ProfissionalBO;
import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.facade.impl.GenericCadastroFacade;

/**
 * Classe implementadora de fachada padrão de cadastro do pojo <code>Profissional</code>.
 */
public class ProfissionalCadastroFacadeImpl<Pojo extends Profissional> extends GenericCadastroFacade<Pojo> implements ProfissionalCadastroFacade<Pojo> {

    /**
     * Método para recuperar o business object <code>ProfissionalBO</code>.
     * 
     * @return business object relativo ao pojo <code>Profissional</code>.
     */
    @SuppressWarnings("unchecked")
    private ProfissionalBO<Profissional> getProfissionalBO() {
        // This is an unchecked cast. getBo() must be wired with a ProfissionalBO, or the calls
        // below fail with ClassCastException.
        return (ProfissionalBO<Profissional>) getBo();
    }

    /**
     * Método responsável pela verificação se o registro está sendo utilizado por outros lugares
     * 
     * @param profissional Profissional que deverá ser verificado.
     * @return Se o profissional está sendo utilizado.
     */
    @Override
    public Boolean profissionalUtilizado(Pojo profissional) {
        return getProfissionalBO().profissionalUtilizado(profissional);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Pojo preprocessaParaExibicao(Pojo pojo) {
        // The base preprocessing runs first. Its returned instance, which may differ from the
        // argument, is the one whose filiais data is initialized and returned.
        pojo = super.preprocessaParaExibicao(pojo);
        getProfissionalBO().inicializaDadosFiliais(pojo);
        return pojo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Pojo preprocessaParaGravacao(Pojo pojo) {
        pojo = super.preprocessaParaGravacao(pojo);
        return pojo;
    }

}
