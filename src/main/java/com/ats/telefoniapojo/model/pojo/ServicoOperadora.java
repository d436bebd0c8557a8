/*
 * Entity with two lazy many-to-one links and no cascade, so both the ConfiguracaoVerbas and the
 * service must already be persistent when it is saved. The foreign key columns follow the
 * provider's default names.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Associa um servico a uma configuracao de verbas.
 */
@Entity
public class ServicoOperadora extends PersistentImpl {

    /**
     * Changing this id makes copies serialized earlier unreadable.
     */
    private static final long serialVersionUID = -9122177769076726613L;

    // CAMPOS *************************************************************************************

    private ConfiguracaoVerbas configuracaoVerbas;
    private Servico servico;

    // GETTERS E SETTERS **************************************************************************

    @ManyToOne(fetch = FetchType.LAZY)
    public ConfiguracaoVerbas getConfiguracaoVerbas() {
        return configuracaoVerbas;
    }

    public void setConfiguracaoVerbas(ConfiguracaoVerbas configuracaoVerbas) {
        this.configuracaoVerbas = configuracaoVerbas;
    }

    /**
     * The link is lazy, so reading the service's fields needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public Servico getServico() {
        return servico;
    }

    public void setServico(Servico servico) {
        this.servico = servico;
    }

}
