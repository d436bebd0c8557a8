/*
 * Builds the branch options for a select list. It starts with a blank option and loads every
 * branch from the injected FilialBO. Only active, unblocked branches are kept, each labelled with
 * its code and a name chosen by the billing parameter, and the list is then handed to
 * SelectItemUtil for ordering by description. Both filialBO and parametroGeralFatura must be set
 * through their setters before getItens runs, since their getters throw ConfigurationException
 * when unset.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.LookupSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class FilialSistemaSelectItemHelperImpl<Pojo extends Filial> extends LookupSelectItemHelper {

    private FilialBO<Filial> filialBO;

    private ParametroGeralFatura parametroGeralFatura;

    public Collection<SelectItem> getItens() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();
        retorno.add(new SelectItem("", ""));

        // Returns the full collection, so filtering happens per branch in carregaFilial rather
        // than in the query.
        Collection<Filial> filiais = getFilialBO().buscaTodos();

        for (Filial filial : filiais) {
            carregaFilial(retorno, filial);
        }
        // The raw List cast works because retorno is always an ArrayList; the blank option is
        // ordered together with the branches.
        return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List) retorno);
    }

    private void carregaFilial(Collection<SelectItem> retorno, Filial filial) {
        // Inactive or blocked branches are skipped and add nothing to retorno.
        if ((filial.getAtivo()) && (!filial.getBloqueado())) {
            String nomeFilial = "";
            // With the trade-name setting on, legal entities show their nome fantasia (empty
            // string when it is null) and any other person type falls back to nome.
            if (getParametroGeralFatura().getUsarNomeFantasia()) {
                if ((filial.getTipoPessoa() instanceof Juridica)) {
                    Juridica pj = (Juridica) filial.getTipoPessoa();
                    nomeFilial = NullUtil.stringNotNull(pj.getNomeFantasia());
                }
                else {
                    nomeFilial = filial.getNome();
                }
            }
            else {
                nomeFilial = filial.getNome();
            }
            // The value is always the numeric codigo as text, while the label prefers
            // codigoFilial. For example, codigoFilial "01" gives "01 - Centro", and an empty
            // codigoFilial with codigo 7 gives "7 - Centro".
            SelectItem selectItem = new SelectItem(filial.getCodigo().toString(), (NullUtil.isEmpty(filial.getCodigoFilial()) ? filial.getCodigo() : filial.getCodigoFilial()) + " - " + nomeFilial);
            retorno.add(selectItem);
        }
    }

    public FilialBO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("BO de controle de filial não informado.");
        }
        return filialBO;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    public ParametroGeralFatura getParametroGeralFatura() {
        if (parametroGeralFatura == null) {
            throw new ConfigurationException("Parametro global não foi configurado corretamente");
        }
        return parametroGeralFatura;
    }

    public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
        this.parametroGeralFatura = parametroGeralFatura;
    }

}
