/*
 * Dialog bean for maintaining Produto-typed pojos, adding to the generic maintenance dialog a
 * multi-store system parameter. The parameter must be injected through the setter before anything
 * reads it, because the getter refuses to hand back an unset value.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.ParametroSistemaMultiLoja;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 *  Bean do diálogo da manuntenção de acabado
 */
public class AcabadoDialogoManutencaoBeanImpl <Pojo extends Produto> extends GenericDialogoManutencaoBean
<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>>
{
    private static final long serialVersionUID = 2114225245106423545L;

    private ParametroSistemaMultiLoja parametroSistemaMultiLoja; 

    public ParametroSistemaMultiLoja getParametroSistemaMultiLoja()
    {
        // A missing parameter is reported as a configuration error rather than returned as null,
        // so callers never have to null-check the result.
        if (parametroSistemaMultiLoja == null)
        {
            throw new ConfigurationException("O parâmetro do sistema multiloja não foi configurado corretamente.");
        }
        return parametroSistemaMultiLoja;
    }

    public void setParametroSistemaMultiLoja(ParametroSistemaMultiLoja parametroSistemaMultiLoja)
    {
        this.parametroSistemaMultiLoja = parametroSistemaMultiLoja;
    }
}
