/*
 * Root persistent entity for fiscal documents. It holds the person, branch, number, series, model
 * and kind, issue date, observations, payment, totals, carrier, electronic invoice data,
 * withholding payments and an optional referenced document. JOINED inheritance gives each subclass
 * its own table joined to this one by id, and Envers audits the whole hierarchy. Several
 * associations cascade every operation, so saving or deleting a document also saves or deletes its
 * payment, totals, carrier, electronic invoice, original-number record and withholdings.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(uniqueConstraints={@UniqueConstraint(columnNames={"numero", "serie", "pessoa_id", "filial_id"})})
public class DocumentoFiscal extends PersistentImpl {

    private static final long serialVersionUID = 5295788265073041509L;

    private Filial filial;
    private Pessoa pessoa;
    private String numero;
    private Date dataEmissao;
    private String serie;
    private ModeloNotaFiscal modeloNotaFiscal;
    private EspecieNotaFiscal especieNotaFiscal;
    private String observacaoLivrosFiscais;
    private Pagamento pagamento;
    private ValorNF valorNF;
    private String observacao;
    private NumDocOrig numDocOrig;
    private Transportador transportador;
    private NotaFiscalEletronica notaFiscalEletronica;
    private String portalFiscalPrefeitura;
    private Collection<PagamentoRetencao> pagamentosRetencoes;
    private DocumentoFiscal documentoReferenciado;

    // Stored as the constant name, so every ModeloNotaFiscal name must fit in 50 characters, and
    // renaming a constant breaks existing rows.
    @Enumerated(EnumType.STRING)
    @Column(length=50, nullable=false)
    public ModeloNotaFiscal getModeloNotaFiscal() {
        return modeloNotaFiscal;
    }

    public void setModeloNotaFiscal(ModeloNotaFiscal modeloNotaFiscal) {
        this.modeloNotaFiscal = modeloNotaFiscal;
    }

    // Uses the same name-based storage but with only 3 characters, so every EspecieNotaFiscal
    // constant name must be at most three characters long.
    @Enumerated(EnumType.STRING)
    @Column(length=3, nullable=false)
    public EspecieNotaFiscal getEspecieNotaFiscal() {
        return especieNotaFiscal;
    }

    public void setEspecieNotaFiscal(EspecieNotaFiscal especieNotaFiscal) {
        this.especieNotaFiscal = especieNotaFiscal;
    }

    @OneToOne(cascade = CascadeType.ALL)
    public NumDocOrig getNumDocOrig() {
        return numDocOrig;
    }

    public void setNumDocOrig(NumDocOrig numDocOrig) {
        this.numDocOrig = numDocOrig;
    }

    // Mapped as a large object; the lazy hint only takes effect where the provider supports lazy
    // basic properties, otherwise the text loads with the entity.
    @Lob @Basic(fetch=FetchType.LAZY)
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    // Many-to-one with CascadeType.ALL, so the payment is saved with the document, and removing
    // the document also removes the payment it points to.
    @ManyToOne(fetch=FetchType.LAZY, cascade=CascadeType.ALL)
    public Pagamento getPagamento() {
        return pagamento;
    }

    public void setPagamento(Pagamento pagamento) {
        this.pagamento = pagamento;
    }

    // Eagerly fetched, so the branch loads with every document query, while the person and payment
    // associations are lazy.
    @ManyToOne(fetch=FetchType.EAGER)
    public Filial getFilial() {
        return filial;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    @ManyToOne(fetch=FetchType.LAZY)
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    @Column(length=15, nullable=false)
    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    @Temporal(TemporalType.DATE) @Column(nullable=false)
    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    @Column(length=3, nullable=false)
    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    @Lob @Basic(fetch=FetchType.LAZY)
    public String getObservacaoLivrosFiscais() {
        return observacaoLivrosFiscais;
    }

    public void setObservacaoLivrosFiscais(
            String observacaoLivrosFiscais) {
        this.observacaoLivrosFiscais = observacaoLivrosFiscais;
    }

    // The explicit valorNF_id join column holds the id of the totals row, and the totals are
    // written and deleted together with the document.
    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn(name="valorNF_id")
    public ValorNF getValorNF() {
        return valorNF;
    }

    public void setValorNF(ValorNF valorNF) {
        this.valorNF = valorNF;
    }

    @OneToOne(fetch=FetchType.LAZY, cascade=CascadeType.ALL)
    public Transportador getTransportador() {
        return transportador;
    }

    public void setTransportador(Transportador transportador) {
        this.transportador = transportador;
    }

    // Eager one-to-one, so the electronic invoice loads whenever a document does, unlike the lazy
    // carrier above.
    @OneToOne(fetch=FetchType.EAGER, cascade=CascadeType.ALL)
    public NotaFiscalEletronica getNotaFiscalEletronica() {
        return notaFiscalEletronica;
    }

    public void setNotaFiscalEletronica(NotaFiscalEletronica notaFiscalEletronica) {
        this.notaFiscalEletronica = notaFiscalEletronica;
    }

    // @Transient keeps this value out of the table and the audit history; it exists only on the
    // in-memory instance and is null after a reload.
    @Transient
    public String getPortalFiscalPrefeitura() {
        return portalFiscalPrefeitura;
    }

    public void setPortalFiscalPrefeitura(String portalFiscalPrefeitura) {
        this.portalFiscalPrefeitura = portalFiscalPrefeitura;
    }

    // @XmlTransient drops the withholdings from JAXB output, and their nota_id column in the
    // withholding table points back to this document.
    @XmlTransient
    @OneToMany(fetch=FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name="nota_id")
    public Collection<PagamentoRetencao> getPagamentosRetencoes() {
        return pagamentosRetencoes;
    }

    public void setPagamentosRetencoes(Collection<PagamentoRetencao> pagamentosRetencoes) {
        this.pagamentosRetencoes = pagamentosRetencoes;
    }

    // One-to-one to another document of any subclass, without cascade, so the referenced document
    // must already be saved.
    @OneToOne(fetch=FetchType.LAZY)
    public DocumentoFiscal getDocumentoReferenciado() {
        return documentoReferenciado;
    }

    public void setDocumentoReferenciado(DocumentoFiscal documentoReferenciado) {
        this.documentoReferenciado = documentoReferenciado;
    }

}
