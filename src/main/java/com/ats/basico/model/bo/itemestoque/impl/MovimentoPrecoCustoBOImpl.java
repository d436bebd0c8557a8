/*
 * Handles cost-price movement records by passing each write, removal and lookup straight to the
 * DAO the generic BO holds, cast to its cost-price type. It also keeps optional references to the
 * item and grade-relationship BOs, set from outside through setters. Their getters refuse to hand
 * back an unset reference.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.MovimentoPrecoCustoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.dao.itemestoque.MovimentoPrecoCustoDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoCusto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.List;

/**
 * Implementação da BO de preços de custo
 * 
 *
 * @param <Pojo>
 */
public class MovimentoPrecoCustoBOImpl<Pojo extends MovimentoPrecoCusto>
    extends GenericBO<Pojo, Long>
    implements MovimentoPrecoCustoBO<Pojo>
{
    private static final long serialVersionUID = -6796821318991353216L;

    //
    // Atributos de BO
    //
    private ItemBO<Item> itemBO;
    /**
     * Set through setRelacionamentoGradeBO; it stays null until that setter is called, and the
     * getter checks for this.
     */
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

    @Override
    public void gravaMovimentos(List<MovimentoPrecoCusto> movimentos)
    {
        // The DAO receives the whole list, so saving a batch of movements is a single call.
        getMovimentoPrecoCustoDAO().gravaMovimentos(movimentos);
    }

    @Override
    public void removeMovimentosItem(Item item)
    {
        // Removal is keyed by the item, so the movements tied to that item are deleted in one
        // call.
        getMovimentoPrecoCustoDAO().removeMovimentosItem(item);
    }

    @Override
    public void removeMovimentosGradesProduto(List<Long> grades)
    {
        // Grades are passed as a list of ids rather than entities.
        getMovimentoPrecoCustoDAO().removeMovimentosGradesProduto(grades);
    }

    @Override
    public List<MovimentoPrecoCusto> buscaMovimentosProduto(Produto produto)
    {
        return getMovimentoPrecoCustoDAO().buscaMovimentosProduto(produto);
    }

    private MovimentoPrecoCustoDAO<MovimentoPrecoCusto> getMovimentoPrecoCustoDAO()
    {
        // The raw cast works only when the DAO configured for this BO implements
        // MovimentoPrecoCustoDAO; any other DAO makes each method here fail with
        // ClassCastException.
        return (MovimentoPrecoCustoDAO) getDao();
    }

    public ItemBO<Item> getItemBO()
    {
        if (itemBO == null)
        {
            // The exception is thrown at first use rather than returning null, so a missing
            // configuration shows up where the BO is needed.
            throw new ValidationException("BO de item não foi configurado corretamente.");
        }


        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO)
    {
        this.itemBO = itemBO;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO()
    {
        if (relacionamentoGradeBO == null)
        {
            // Same guard as the item BO getter, with its own message naming the missing
            // dependency.
            throw new ValidationException("BO de relacionamento de grades não foi configurado corretamente.");
        }

        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO)
    {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }
}
