/*
 * Declares a maintenance dialog bound to a Persistent pojo and a FormHelper subtype. It exposes
 * its view name and shares four string keys.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.helper.FormHelper;

public interface StandardDialogoManutencaoBean<Pojo extends Persistent, Helper extends FormHelper>
    extends
        DialogoManutencaoBean,
        PojoBean<Pojo>,
        HelperSupport<Helper> {

    /**
     * Interface constants are implicitly public static final, so every implementor shares these
     * exact key spellings.
     */
    String PARAMETRO_ACAO = "acaoManutencao";
    String PARAMETRO_CHAVE = "idSelecionado";
    String PARAMETRO_RESET = "resetarDialogo";
    String PARAMETRO_CARREGA_PREPARADO = "carregaPreparado";

    String getNomeView();

}
