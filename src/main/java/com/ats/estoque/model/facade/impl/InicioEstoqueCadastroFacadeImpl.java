/*
 * Registration facade for stock-start records that adds a few rules over the generic cadastro
 * facade. Business calls reach the InicioEstoqueBO obtained by casting the inherited getBo().
 * Records being shown get today's date when none is set. The facade also holds item, product and
 * grade-relationship BOs injected through setters, and their getters throw ConfigurationException
 * while unset.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.InicioEstoqueBO;
import com.ats.estoque.model.facade.InicioEstoqueAcertoFacade;
import com.ats.estoque.model.facade.InicioEstoqueCadastroFacade;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

public class InicioEstoqueCadastroFacadeImpl<Pojo extends InicioEstoque>
                                                extends GenericCadastroFacade<Pojo>
                                                implements InicioEstoqueCadastroFacade<Pojo>, InicioEstoqueAcertoFacade<Pojo> {

    private static final long serialVersionUID = -9188103785650220225L;

    /**
     * Package-private fields filled by the setters below; reading them through the getters adds
     * the unset check.
     */
    ItemBO<Item>  itemBO;
    ProdutoBO<Produto>                produtoBO;
    RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

    public Boolean validaAlteracaoExclusao(Pojo inicioEstoque) {
        // booleanNotNull wraps the BO's answer, so callers are not handed a null Boolean.
        return NullUtil.booleanNotNull(getInicioEstoqueBO().validaAlteracaoExclusao(inicioEstoque));
    }

    @Override
    protected Pojo preprocessaParaExibicao(Pojo entity) {
        // Only a missing date is defaulted to DateUtil.getDataAtual(); a stored date is kept, and
        // the parent's preprocessing still runs afterwards.
        if (entity.getDataInicioEstoque() == null) {
            entity.setDataInicioEstoque(DateUtil.getDataAtual());
        }

        return super.preprocessaParaExibicao(entity);
    }

    @SuppressWarnings("unchecked")
    private InicioEstoqueBO<Pojo> getInicioEstoqueBO() {
        // Unchecked cast: the configured BO must implement InicioEstoqueBO, otherwise every call
        // through here fails with ClassCastException.
        return (InicioEstoqueBO<Pojo>) getBo();
    }

    @Override
    public void refazMovimentos(Pojo inicioEstoque) {
        // Redoing and undoing the stock movements are handed whole to the BO; the facade adds no
        // checks of its own.
        getInicioEstoqueBO().refazMovimentos(inicioEstoque);
    }

    @Override
    public void desfazMovimentos(Pojo inicioEstoque) {
        getInicioEstoqueBO().desfazMovimentos(inicioEstoque);
    }


    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if ( relacionamentoGradeBO == null )
            throw new ConfigurationException("BO de relacionamento de grades não informado.");

        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }


    public ProdutoBO<Produto> getProdutoBO() {
        if ( produtoBO == null )
            throw new ConfigurationException("BO de produtos não configurado.");

        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public ItemBO<Item> getItemBO() {
        if ( itemBO == null )
            throw new ConfigurationException("BO de itens não configurado.");

        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }
}
