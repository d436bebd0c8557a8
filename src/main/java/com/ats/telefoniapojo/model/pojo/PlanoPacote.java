/*
 * Entity that ties a ConfiguracaoVerbas, a service, a telephony plan and a telephony operation
 * together through four lazy many-to-one links with default foreign key columns. None of the links
 * cascades, so each referenced entity must already be persistent when this row is saved.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class PlanoPacote extends PersistentImpl {

    /**
     * Fixed serialization id; changing it makes copies serialized earlier unreadable.
     */
    private static final long serialVersionUID = -1602196980462538589L;

    // CAMPOS *************************************************************************************

    private ConfiguracaoVerbas configuracaoVerbas;
    private Servico servico;
    private PlanoTelefonia plano;
    private OperacaoTelefonia operacao;

    // GETTERS E SETTERS **************************************************************************

    @ManyToOne(fetch = FetchType.LAZY)
    public ConfiguracaoVerbas getConfiguracaoVerbas() {
        return configuracaoVerbas;
    }

    public void setConfiguracaoVerbas(ConfiguracaoVerbas configuracaoVerbas) {
        this.configuracaoVerbas = configuracaoVerbas;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public Servico getServico() {
        return servico;
    }

    public void setServico(Servico servico) {
        this.servico = servico;
    }

    /**
     * Reading fields of the returned plan outside an open session fails because the link loads
     * lazily.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public PlanoTelefonia getPlano() {
        return plano;
    }

    public void setPlano(PlanoTelefonia plano) {
        this.plano = plano;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public OperacaoTelefonia getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoTelefonia operacao) {
        this.operacao = operacao;
    }

}
