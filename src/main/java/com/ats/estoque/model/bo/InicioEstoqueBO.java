/*
 * Business contract for opening stock: it checks whether an item already has an opening-stock
 * movement, validates a change or deletion, and undoes or redoes the movements of an entry.
 */
package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

/**
 * @param <Pojo> The actual pojo used.
 */
public interface InicioEstoqueBO<Pojo extends InicioEstoque> extends BO<Pojo>, ExibicaoBO<Pojo> {

    public Boolean existeMovimentoItemInicioEstoque(Item item);

    /**
     * Same check as the one-argument overload, but ignoring the given movement, as when the entry
     * being edited owns that movement.
     */
    public Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento descartar);

    public Boolean validaAlteracaoExclusao(Pojo inicioEstoque);

    public void apagaDetalhesExcluidos(Pojo inicioEstoque);

    /**
     * Paired with refazMovimentos so that movements can be undone before an entry changes and
     * rebuilt afterwards.
     */
    public void desfazMovimentos(Pojo inicioEstoque);

    public void refazMovimentos(Pojo inicioEstoque);

}
