package com.ats.basico.facade.impl;

import com.ats.basico.facade.ProfissionalPesquisaFacade;
import com.ats.basico.model.bo.ProfissionalBO;
import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;

/**
 * Classe implementadora de fachada padrão de pesquisa do pojo <code>Profissional</code>.
 */
public class ProfissionalPesquisaFacadeImpl<Pojo extends Profissional> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter>
    implements ProfissionalPesquisaFacade<Pojo> {

    /**
     * Método para recuperar o business object <code>ProfissionalBO</code>.
     * 
     * @return business object relativo ao pojo <code>Profissional</code>.
     */
    @SuppressWarnings("unchecked")
    private ProfissionalBO<Profissional> getProfissionalBO() {
        // This is an unchecked cast. This search facade must be configured with a ProfissionalBO,
        // or profissionalUtilizado fails with ClassCastException.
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
        // The BO's Boolean is returned as is, so a null from the BO reaches the caller unchanged.
        return getProfissionalBO().profissionalUtilizado(profissional);
    }

}
