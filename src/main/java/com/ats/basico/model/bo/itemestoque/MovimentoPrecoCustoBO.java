/*
 * Declares the business-object contract for MovimentoPrecoCusto records: a Pojo type bounded by
 * MovimentoPrecoCusto that inherits the generic BO operations. It adds calls that act on many
 * records at once: a whole list, every record tied to an Item, a list of Long ids, or a lookup by
 * Produto.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoCusto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface MovimentoPrecoCustoBO<Pojo extends MovimentoPrecoCusto> extends BO<Pojo> {

    /**
     * The list is typed to MovimentoPrecoCusto rather than Pojo, so an implementation bound to a
     * subtype still accepts plain MovimentoPrecoCusto elements.
     */
    public void gravaMovimentos(List<MovimentoPrecoCusto> movimentos);

    public void removeMovimentosItem(Item item);

    /**
     * Takes bare Long ids instead of entities, so callers need only identifiers to ask for the
     * removal.
     */
    public void removeMovimentosGradesProduto(List<Long> ids);

    /**
     * Returns MovimentoPrecoCusto elements, not Pojo, in the same way that gravaMovimentos takes
     * them.
     */
    public List<MovimentoPrecoCusto> buscaMovimentosProduto(Produto produto);

}
