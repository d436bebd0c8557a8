/*
 * Extends the generic BO contract for ContaContabil with mask handling and with lookups by key or
 * by value, filtered by NaturezaContaContabil.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public interface ContaContabilBO<Pojo extends ContaContabil> extends BO<Pojo> {

    public String configMascara();

    /**
     * Returns a boxed Boolean, as isContaAnalitica does, rather than a primitive boolean.
     */
    public Boolean existeContaContabilCadastrada();

    public String adicionaMascaraContaContabil(String codigo);

    public Pojo buscaChaveCodigoECodigoReduzido(String valorColunaChave);

    /**
     * This method and the next two take the same NaturezaContaContabil argument. The first two
     * return collections, while buscaPorChave returns a single Pojo.
     */
    public Collection<Pojo> lookupPorChave(String chave, NaturezaContaContabil tipoNatureza);

    public Collection<Pojo> lookupPorValor(String valor, NaturezaContaContabil tipoNatureza);

    public Pojo buscaPorChave(String chave, NaturezaContaContabil tipoNatureza);

    public Boolean isContaAnalitica(Pojo conta);
}
