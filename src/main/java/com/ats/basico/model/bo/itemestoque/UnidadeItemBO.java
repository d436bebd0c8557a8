/*
 * Declares UnidadeItem operations on top of BO and ExibicaoBO: converting a quantity and price for
 * an Item, two existence checks, and a lookup by Long id.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.math.BigDecimal;

public interface UnidadeItemBO<Pojo extends UnidadeItem> extends BO<Pojo>, ExibicaoBO<Pojo> {

    /**
     * Overloads the BigDecimal form below. When both arguments are BigDecimal, Java picks the
     * BigDecimal form as the more specific one. Any other Number mix, such as a Double with a
     * BigDecimal, falls back to this Number form.
     */
    QuantidadeConvertidaUnidade converteQuantidadePreco(Item item, Pojo unidadeMedida, Number quantidade, Number preco);

    QuantidadeConvertidaUnidade converteQuantidadePreco(Item item, Pojo unidadeMedida, BigDecimal quantidade, BigDecimal preco);

    public boolean existeMovimentoUnidadeItem(Pojo unidadeItem);
    
    public boolean existeReferenciaUnidadeItem(Pojo unidadeItem);
    
    public Pojo buscaUnidadeItem(Long id);



}
