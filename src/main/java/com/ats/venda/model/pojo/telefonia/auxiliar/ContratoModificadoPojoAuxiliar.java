/*
 * Plain mutable holder that groups an AtivacoesServicos record with a StatusContrato, a protocol
 * string, the date of a status change, a collection of JSF SelectItem options and a Boolean flag.
 * It has no logic beyond its getters and setters, and nothing passed in is validated or copied.
 */
package com.ats.venda.model.pojo.telefonia.auxiliar;

import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.Collection;
import java.util.Date;

import javax.faces.model.SelectItem;

public class ContratoModificadoPojoAuxiliar {

    private AtivacoesServicos ativacao;
    private StatusContrato statusContrato;
    private String protocoloGed;
    private Date dataAlteracaoStatus;
    /**
     * Holds javax.faces SelectItem entries, the value and label pairs a JSF selection component
     * renders; it stays null until set.
     */
    private Collection<SelectItem> planosPorOperacao;
    /**
     * Boxed Boolean, so it can be null as well as true or false; unboxing it while unset throws
     * NullPointerException.
     */
    private Boolean habilitaValorMensal;

    public AtivacoesServicos getAtivacao() {
        return ativacao;
    }

    public void setAtivacao(AtivacoesServicos ativacao) {
        this.ativacao = ativacao;
    }

    public StatusContrato getStatusContrato() {
        return statusContrato;
    }

    public void setStatusContrato(StatusContrato statusContrato) {
        this.statusContrato = statusContrato;
    }

    public String getProtocoloGed() {
        return protocoloGed;
    }

    public void setProtocoloGed(String protocoloGed) {
        this.protocoloGed = protocoloGed;
    }

    public Date getDataAlteracaoStatus() {
        return dataAlteracaoStatus;
    }

    public void setDataAlteracaoStatus(Date dataAlteracaoStatus) {
        this.dataAlteracaoStatus = dataAlteracaoStatus;
    }

    public Collection<SelectItem> getPlanosPorOperacao() {
        return planosPorOperacao;
    }

    public void setPlanosPorOperacao(Collection<SelectItem> planosPorOperacao) {
        this.planosPorOperacao = planosPorOperacao;
    }

    public Boolean getHabilitaValorMensal() {
        return habilitaValorMensal;
    }

    public void setHabilitaValorMensal(Boolean habilitaValorMensal) {
        this.habilitaValorMensal = habilitaValorMensal;
    }
}
