/*
 * Normalizes the boolean flags of movement operations before saving and sets the ICMS base
 * discount flag when preparing for display, in each case around the inherited operation rules.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoMovimentacaoBO;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.model.bo.acesso.impl.OperacaoBOImpl;
import com.ats.framework.util.NullUtil;

public class OperacaoMovimentacaoBOImpl<Pojo extends OperacaoMovimentacao> extends OperacaoBOImpl<Pojo> implements OperacaoMovimentacaoBO<Pojo> {

    private static final long serialVersionUID = 4013284034351615031L;

    @Override
    protected void preparaGravacao(Pojo pojo) {
        // All eleven tax and generation flags go through NullUtil.booleanNotNull before
        // super.preparaGravacao, so the inherited save step, and subclasses that call super, see
        // the normalized values.
        pojo.setGeraFinanceiro(NullUtil.booleanNotNull(pojo.getGeraFinanceiro()));
        pojo.setGeraCaixa(NullUtil.booleanNotNull(pojo.getGeraCaixa()));
        pojo.setGeraEstoque(NullUtil.booleanNotNull(pojo.getGeraEstoque()));
        pojo.setGeraLivros(NullUtil.booleanNotNull(pojo.getGeraLivros()));
        pojo.setGeraSPEDContribuicoes(NullUtil.booleanNotNull(pojo.getGeraSPEDContribuicoes()));
        pojo.setCalculaIcms(NullUtil.booleanNotNull(pojo.getCalculaIcms()));
        pojo.setCalculaIpi(NullUtil.booleanNotNull(pojo.getCalculaIpi()));
        pojo.setDestacaIpi(NullUtil.booleanNotNull(pojo.getDestacaIpi()));
        pojo.setDestacaIcmsSt(NullUtil.booleanNotNull(pojo.getDestacaIcmsSt()));
        pojo.setInformaSTManual(NullUtil.booleanNotNull(pojo.getInformaSTManual()));
        pojo.setPermiteBonificacao(NullUtil.booleanNotNull(pojo.getPermiteBonificacao()));
        super.preparaGravacao(pojo);
    }

    @Override
    public void inicializaParaExibicao(Pojo pojo) {
        super.inicializaParaExibicao(pojo);
        // Happens after super so it applies to the loaded pojo; getBaseIcms must be non-null, and
        // booleanNotNull gets true as its fallback argument.
        pojo.getBaseIcms().setDesconto(NullUtil.booleanNotNull(pojo.getBaseIcms().getDesconto(), true));
    }

}
