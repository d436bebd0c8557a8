/*
 * Data access for accounting accounts keyed by Long: three repetition checks on description,
 * reduced code and level code, a parent check, and lookups filtered by natureza.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface ContaContabilDAO<Pojo extends ContaContabil> extends DAO<Pojo, Long> {

    Boolean isDescricaoRepetida(Pojo pojo);

    Boolean isCodigoReduzidoRepetida(Pojo pojo);

    Boolean isCodigoNivelRepetido(Pojo pojo);

    /**
     * Takes a level code string instead of an entity.
     */
    Boolean existeContaPai(String codigoNivel);

    Collection<Pojo> lookupPorChave(String chave, NaturezaContaContabil natureza);

    /**
     * Counterpart of lookupPorChave; both filter by natureza, one matching on key text and this
     * one on value text.
     */
    Collection<Pojo> lookupPorValor(String valor, NaturezaContaContabil natureza);

}
