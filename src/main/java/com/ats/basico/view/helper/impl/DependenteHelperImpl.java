/*
 * Table helper for a person's dependents that shares its collection with the cadastro helper of
 * the owning dialog bean. processaParaExibicao takes the dependents from that
 * CadastroPessoaHelperImpl, and processaParaGravacao passes the current collection back to it.
 * getItens and setItens point the base table helper at the same collection. Both casts require the
 * bean to be a GenericDialogoManutencaoBean whose helper is a CadastroPessoaHelperImpl.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Dependente;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.view.helper.DependenteHelper;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;

public class DependenteHelperImpl<Bean extends DialogoBean, Pojo extends Pessoa, PojoTabela extends Dependente> extends
        MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements DependenteHelper<Bean, Pojo, PojoTabela> {

    private static final long serialVersionUID = 9098387922918800546L;

    private Collection<PojoTabela> dependentes;

    @SuppressWarnings("unchecked")
    @Override
    public void processaParaExibicao() {
        setDependentes(((CadastroPessoaHelperImpl) ((GenericDialogoManutencaoBean) getBean()).getHelper())
                .getDependentes());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void processaParaGravacao() {
        ((CadastroPessoaHelperImpl) ((GenericDialogoManutencaoBean) getBean()).getHelper())
                .setDependentes((Collection) getDependentes());
    }

    /**
     * Shows up to 13 rows by default.
     */
    public int getDefaultMaximoLinhas() {
        return 13;
    }

    @Override
    public Collection<PojoTabela> getItens() {
        return getDependentes();
    }

    @Override
    public void setItens(Collection<PojoTabela> itens) {
        setDependentes(itens);
    }

    /**
     * Creates an empty list on first read, so getItens hands the base helper a collection rather
     * than null.
     */
    public Collection<PojoTabela> getDependentes() {
        if (dependentes == null) {
            dependentes = new ArrayList<PojoTabela>();
        }
        return dependentes;
    }

    public void setDependentes(Collection<PojoTabela> dependentes) {
        this.dependentes = dependentes;
    }
}
