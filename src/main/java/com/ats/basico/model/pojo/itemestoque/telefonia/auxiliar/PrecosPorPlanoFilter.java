/*
 * Serializable holder of three filter criteria: an item, a telephony operation and a special
 * price. Item and operation carry Hibernate Validator @NotNull on their getters, so validating a
 * filter with either unset reports a violation. The special price has no constraint and may stay
 * null.
 */
package com.ats.basico.model.pojo.itemestoque.telefonia.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;

import java.io.Serializable;

import org.hibernate.validator.NotNull;

public class PrecosPorPlanoFilter implements Serializable {

    private Item item;
    private OperacaoTelefonia operacao;
    private PrecoEspecialTelefonia especial;

    @NotNull
    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @NotNull
    public OperacaoTelefonia getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoTelefonia operacao) {
        this.operacao = operacao;
    }

    public PrecoEspecialTelefonia getEspecial() {
        return especial;
    }

    public void setEspecial(PrecoEspecialTelefonia especial) {
        this.especial = especial;
    }
}
