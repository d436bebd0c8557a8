/*
 * Applies standard-quotation rules on top of GenericBO. New records start active and get a
 * generated code on first save. Items are linked back to their parent before saving, and
 * validation requires a name and at least one item.
 */
package com.ats.compra.model.bo.impl;

import com.ats.compra.model.bo.CotacaoPadraoBO;
import com.ats.compra.model.pojo.CotacaoPadrao;
import com.ats.compra.model.pojo.ItemCotacaoPadrao;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;

public class CotacaoPadraoBOImpl<Pojo extends CotacaoPadrao> extends GenericBO<Pojo, Long> implements CotacaoPadraoBO<Pojo> {

    private static final long serialVersionUID = -2158339185976400492L;

    private GeradorNumerico geradorCodigo;

    @Override
    public void inicializaParaExibicao(Pojo cotacaoPadrao) {
        // Only unsaved records with no active flag are defaulted to active, so an explicitly
        // inactive new record stays inactive.
        if (cotacaoPadrao.getId() == null && cotacaoPadrao.getAtivo() == null) {
            cotacaoPadrao.setAtivo(true);
        }
    }

    @Override
    protected void preparaGravacao(Pojo cotacaoPadrao) {
        if (cotacaoPadrao.getId() == null) {
            // The code is generated only while the id is null, so later saves keep the original
            // code.
            cotacaoPadrao.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 8));
        }
        for (ItemCotacaoPadrao item : NullUtil.listNotNull(cotacaoPadrao.getItensCotacaoPadrao())) {
            item.setCotacaoPadrao(cotacaoPadrao);
        }
    }

    @Override
    public boolean valida(Pojo cotacaoPadrao) {
        // The name is reported under the label "Descrição", and an empty or null item list is
        // rejected.
        new ValidationDSL()
                .naoVazio("Descrição", cotacaoPadrao.getNome())
                .falso("Informe os itens da cotação.", NullUtil.isEmpty(cotacaoPadrao.getItensCotacaoPadrao()))
                .valida();
        return super.valida(cotacaoPadrao);
    }

    /**
     * Returns the field as is, with no configuration check, so it must be set before a new record
     * is saved.
     */
    public GeradorNumerico getGeradorCodigo() {
        return geradorCodigo;
    }

    public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
        this.geradorCodigo = geradorCodigo;
    }

}
