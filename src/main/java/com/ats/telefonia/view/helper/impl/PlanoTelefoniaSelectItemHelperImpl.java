/*
 * Builds plan option lists for JSF selects on top of ChaveValorSelectItemHelper. One list, held in
 * a TenantLocal, combines a blank entry, two façade plans from PlanosDeFachadaExtrato, and the
 * stored plans sorted by description. Another lists the active plans of a single operation, taken
 * from the injected plan BO.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;
import com.ats.telefonia.model.bo.PlanoTelefoniaBO;
import com.ats.telefoniapojo.enumeration.PlanosDeFachadaExtrato;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class PlanoTelefoniaSelectItemHelperImpl extends ChaveValorSelectItemHelper {

    private static final long serialVersionUID = 704976404530646045L;

    private PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO;

    /**
     * The list is produced by initialValue and handed out by get(). Its order is a blank entry,
     * then the COMISSAO_ADICIONAL and COMISSAO_POR_FAIXA façade plans, then every plan from
     * getBo().buscaTodos(). Stored plans use their id string as value and their description as
     * label.
     */
    private TenantLocal<Collection<SelectItem>> itensComPlanosDeFachada = new TenantLocal<Collection<SelectItem>>() {

        @Override
        protected Collection<SelectItem> initialValue() {
            List<SelectItem> itensComPlanosDeFachada = new ArrayList<SelectItem>();
            itensComPlanosDeFachada.add(new SelectItem("", ""));
            List<SelectItem> planosNoBanco = new ArrayList<SelectItem>();
            for (Persistent plano : getBo().buscaTodos()) {
                planosNoBanco.add(new SelectItem(plano.getId().toString(), ((PlanoTelefonia) plano).getDescricao()));
            }
            // Only the stored plans are sorted, before they are appended, so the blank entry and
            // the façade plans stay at the top.
            SelectItemUtil.ordenaOrdemAlfabeticaDescricao(planosNoBanco);
            itensComPlanosDeFachada.add(new SelectItem(PlanosDeFachadaExtrato.COMISSAO_ADICIONAL
                            .getCodigoPlanoDeFachada(), PlanosDeFachadaExtrato.COMISSAO_ADICIONAL
                            .getDescricaoPlanoDeFachada()));
            itensComPlanosDeFachada.add(new SelectItem(PlanosDeFachadaExtrato.COMISSAO_POR_FAIXA
                            .getCodigoPlanoDeFachada(), PlanosDeFachadaExtrato.COMISSAO_POR_FAIXA
                            .getDescricaoPlanoDeFachada()));
            itensComPlanosDeFachada.addAll(planosNoBanco);
            return itensComPlanosDeFachada;
        }
    };

    public Collection<SelectItem> getItensComPlanosDeFachada() {
        return itensComPlanosDeFachada.get();
    }

    /**
     * Unlike the other list, each option's value is the PlanoTelefonia object itself rather than
     * its id string; the label is its description.
     */
    public Collection<SelectItem> getPlanosPorOperacao(OperacaoTelefonia op) {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();
        Collection<PlanoTelefonia> planos = getPlanoTelefoniaBO().filtraPlanosAtivosPorOperacao(op);
        for (Persistent plano : planos) {
            retorno.add(new SelectItem(plano, ((PlanoTelefonia) plano).getDescricao()));
        }
        return retorno;
    }

    /**
     * Throws ConfigurationException when the BO was not injected. getItensComPlanosDeFachada uses
     * getBo() instead, so it does not depend on this field.
     */
    public PlanoTelefoniaBO<PlanoTelefonia> getPlanoTelefoniaBO() {
        if (planoTelefoniaBO == null) {
            throw new ConfigurationException("O BO de plano não foi configurado corretamente.");
        }
        return planoTelefoniaBO;
    }

    public void setPlanoTelefoniaBO(PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO) {
        this.planoTelefoniaBO = planoTelefoniaBO;
    }

}
