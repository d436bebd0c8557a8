package com.ats.basico.view.helper;

import com.ats.framework.view.bean.DialogoBean;

/**
 * Define os métodos necessários para um helper com dados adicionais de um produto/serviço 
 */
public interface DadosAdicionaisEspecificoHelper<Bean extends DialogoBean> {

    /**
     * Injeta o helper principal no auxiliar
     */
    void setHelperPrincipal(DadosAdicionaisHelper<?, ?> helperPrincipal);

}
