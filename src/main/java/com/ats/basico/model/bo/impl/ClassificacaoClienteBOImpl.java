/*
 * Business rules for customer classifications, built on the generic BO. New records start active
 * when the flag is unset. Validation rejects a repeated name before running the generic checks.
 * Lookups delegate unchanged to the base class to satisfy ExibicaoBO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ClassificacaoClienteBO;
import com.ats.basico.model.dao.ClassificacaoClienteDAO;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;

public class ClassificacaoClienteBOImpl<Pojo extends ClassificacaoCliente> extends GenericBO<Pojo, Long>
        implements ClassificacaoClienteBO<Pojo>, ExibicaoBO<Pojo> {

    @Override
    public Pojo lookupPorChave(String chave) {
        return super.lookupPorChave(chave);
    }

    @Override
    public Collection<Pojo> lookupPorValor(String valor) {
        return super.lookupPorValor(valor);
    }

    @Override
    public void inicializaParaExibicao(Pojo pojo) {
        if (pojo == null) {
            return;
        }
        // Only a new record, one with no id, gets the default; an explicit false or a saved record
        // is left as it is.
        if (pojo.getId() == null && pojo.getAtivo() == null) {
            pojo.setAtivo(true);
        }
    }

    @Override
    public boolean valida(Pojo pojo) {
        if (pojo != null && pojo.getNome() != null) {
            // The name check only runs when a name is present; an empty name is left to the
            // generic validation.
            new ValidationDSL().verdadeiro("Já existe uma classificação com esse nome.", !((ClassificacaoClienteDAO) getDao()).isNomeRepetido(pojo)).valida();
        }
        return super.valida(pojo);
    }
}
