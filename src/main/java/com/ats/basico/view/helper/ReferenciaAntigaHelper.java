package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.basico.view.dwr.ReferenciaAntigaMestreDetalhe;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.PopupHelper;

/**
 * Popup for a product's old references. Its rows are handled by a separate
 * ReferenciaAntigaMestreDetalhe typed with the same Bean, Pojo and PojoTabela.
 */
public interface ReferenciaAntigaHelper<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends ReferenciaAntiga> extends PopupHelper {

    /**
     * Exibe o pop up de referências
     */
    String exibir();

    /**
     * Oculta o pop up de referências
     */
    String ocultar();

    /** 
     * Verifica se o pop up deve ser exibido.
     */
    boolean isPopUpVisivel();

    /**
     * Injeta o bean principal
     */
    void injetaBean(DialogoBean bean);

    /**
     * Retorna o mestre detalhe auxiliar
     */
    ReferenciaAntigaMestreDetalhe<Bean, Pojo, PojoTabela> getMestreDetalhe();

    /**
     * Define o mestre detalhe auxiliar
     */
    void setMestreDetalhe(ReferenciaAntigaMestreDetalhe<Bean, Pojo, PojoTabela> mestreDetalhe);

}
