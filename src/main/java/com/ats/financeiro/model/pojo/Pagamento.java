package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Classe representativa de um processo de pagamento de uma conta. Este pagamento pode ser composto por uma ou mais
 * parcelas conforme a definição da condição de pagamento escolhida pelo usuário.
 *
 */
@Audited
@Entity
public class Pagamento extends PersistentImpl {

    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 3206238606937641357L;
    /**
     * Loaded eagerly, so each payment read also reads its payment condition.
     */
    private CondicaoPagamento condicaoPagamento;
    /**
     * Mapped as TemporalType.DATE, so only the day is stored and any time of day is lost on save.
     */
    private Date data;
    /**
     * Owned by this side through the pagamento_id column in the Parcela table. Cascade ALL saves
     * and removes the installments with the payment, and eager fetch loads them all with every
     * payment.
     */
    private Collection<Parcela> parcelas;
    /**
     * Mapped as text, so it has no column length limit, unlike the other text fields.
     */
    private String observacao;
    /**
     * Mapped by NumDocOrig.pagamento, so the link is written from each document's side. Adding an
     * item here without setting its pagamento does not persist the relation. It is left out of
     * Envers revisions and of the JAXB XML output.
     */
    private Collection<NumDocOrig> documentosOrigem;
    private String numeroAutorizacao;

    /**
     * Recupera a condição de pagamento definida para o método de pagamento. A mesma representa um padrão de parcelamento
     * que será usado para o preenchimento das parcelas no momento da inclusão do pagamento.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    public CondicaoPagamento getCondicaoPagamento() {
        return condicaoPagamento;
    }

    /**
     * Preenche a condicao de pagamento definida para o método de pagamento. A mesma representa um padrão de parcelamento
     * que será usado para o preenchimento das parcelas no momento da inclusão do pagamento.
     */
    public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }

    /**
     * Recupera a data em que o pagamento foi iniciado.
     */
    @Temporal(TemporalType.DATE)
    public java.util.Date getData() {
        return data;
    }

    /**
     * Preenche a data em que o pagamento foi iniciado.
     */
    public void setData(java.util.Date dataBase) {
        this.data = dataBase;
    }

    /**
     * Recupera a coleção de parcelas a serem inclusas no pagamento. A mesma pode ser preenchida a partir da condição de pagamento
     * definida e alterada segundo critérios do usuário.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade = {CascadeType.ALL})
    @JoinColumn(name = "pagamento_id")
    public Collection<Parcela> getParcelas() {
        return parcelas;
    }

    /**
     * Preenche a coleção de parcelas a serem inclusas no pagamento. A mesma pode ser preenchida a partir da condição de pagamento
     * definida e alterada segundo critérios do usuário.
     */
    public void setParcelas(Collection<Parcela> parcelas) {
        this.parcelas = parcelas;
    }

    /**
     * Recupera a observação definida para o pagamento. Ela pode ser usada para qualquer fim pertinente a descrição ao 
     * pagamento efetuado. Não possui cunho funcional.
     */
    @Type(type = "text")
    public String getObservacao() {
        return observacao;
    }

    /**
     * Preenche a observação definida para o pagamento. Ela pode ser usada para qualquer fim pertinente a descrição ao 
     * pagamento efetuado. Não possui cunho funcional.
     */
    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Recupera os documentos de origem adicionados ao pagamento, ou seja, lista de documentos originais dos borderôs
     * que estão sendo liquidados.
     */
    @NotAudited
    @XmlTransient
    @OneToMany(mappedBy = "pagamento", cascade = CascadeType.ALL)
    public Collection<NumDocOrig> getDocumentosOrigem() {
        return documentosOrigem;
    }

    /**
     * Preenche os documentos de origem adicionados ao pagamento, ou seja, lista de documentos originais dos borderôs
     * que estão sendo liquidados.
     */
    public void setDocumentosOrigem(Collection<NumDocOrig> documentos) {
        this.documentosOrigem = documentos;
    }

    /**
     * Limited to 10 characters in the database column.
     */
    @Column(length = 10)
    public String getNumeroAutorizacao() {
        return numeroAutorizacao;
    }

    public void setNumeroAutorizacao(String numeroAutorizacao) {
        this.numeroAutorizacao = numeroAutorizacao;
    }
   
}
