package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Product tax form helper. Its rates pass through the get/set pair as one serialized string, and
 * getEstadoPadrao gives the default state for the product tax.
 */
public interface ImpostoProdutoFormHelper<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ImpostoProduto> extends
        ImpostoItemFormHelper<Bean, Pojo> {

    /**
     * Retorna as aliquotas serializadas
     */
    String getAliquotasSerializadas();

    /**
     * Define as aliquotas serializadas
     */
    void setAliquotasSerializadas(String aliquotasSerializadas);

    /**
     * Retorna o estado padrão do imposto de produto
     */
    Estado getEstadoPadrao();

}
