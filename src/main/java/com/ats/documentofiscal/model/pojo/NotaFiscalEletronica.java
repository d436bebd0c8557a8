/*
 * Maps one electronic fiscal note and its processing state: kind, environment, access key,
 * returned status code and text, receipt, cancellation reason and several Boolean progress flags,
 * plus embedded XML and complement blocks for the different note kinds and a set of correction
 * letters. Every mapping annotation sits on a getter, and each setter only stores its argument.
 * Envers keeps a revision of the row on each committed insert, update or delete. The embedded
 * blocks share this entity's table, while the correction letters live in their own table and are
 * loaded, saved and deleted together with the note.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.StatusDisponibilizacaoNota;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFCe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFSe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNeoGrid;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Size;

@Audited
@Entity
public class NotaFiscalEletronica extends PersistentImpl implements Serializable {
    private static final long serialVersionUID = 728694071292593252L;

    /**
     * Stored as the enum constant's name in a non-null column of at most 10 characters, so a
     * constant whose name is longer than that cannot be written.
     */
    private TipoNotaEletronica tipoNotaEletronica;
    /**
     * Required, stored by name in a 12-character column, so a null value fails at insert.
     */
    private AmbienteNFe ambiente;
    /**
     * Optional and capped at 44 characters by the column definition; nothing in this class checks
     * its format.
     */
    private String chaveAcesso;
    /**
     * Kept as text of up to 4 characters rather than a number, so leading zeros survive a round
     * trip.
     */
    private String codigoStatus;
    private String status;
    private String recibo;
    /**
     * Mapped as a timestamp, so both the date and the time of day are kept.
     */
    private Date dataHoraRecibo;
    private String motivoCancelamento;
    /**
     * Stored by name in a 16-character column that may be null, unlike the type and environment.
     */
    private StatusInternoNFe statusInterno;
    /**
     * These four flags are Boolean wrappers with no column constraint, so a row can hold null,
     * which callers must treat apart from false.
     */
    private Boolean enviouCartaCorrecao;
    private Boolean imprimiuDanfe;
    private Boolean enviouEmail;
    private Boolean falhaComunicacao;
    private StatusDisponibilizacaoNota statusDisponibilizacao;
    private ComplementoNFSe nfse;
    /**
     * The embedded XML and complement objects put their own columns into this table; Hibernate
     * returns null for such a property when all of its columns are null.
     */
    private XmlNFe xmlNFe;
    private XmlNFSe xmlNFSe;
    /**
     * Correction letters of this note; see the getter for how the set is persisted.
     */
    private Set<CartaCorrecao> cartaCorrecao;
    private XmlNFCe xmlNFCe;
    private XmlNeoGrid xmlNeoGrid;
    private MecanismoIntegracaoNotaEletronica mecanismoIntegracao;
    private ComplementoNeoGrid neoGrid;

    @Column(length = 10, nullable = false)
    @Enumerated(EnumType.STRING)
    public TipoNotaEletronica getTipoNotaEletronica() {
        return tipoNotaEletronica;
    }

    public void setTipoNotaEletronica(TipoNotaEletronica tipoNotaEletronica) {
        this.tipoNotaEletronica = tipoNotaEletronica;
    }

    @Enumerated(EnumType.STRING)
    @Column(length = 12, nullable = false)
    public AmbienteNFe getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(AmbienteNFe ambiente) {
        this.ambiente = ambiente;
    }

    @Column(length = 44)
    public String getChaveAcesso() {
        return chaveAcesso;
    }

    public void setChaveAcesso(String chaveAcesso) {
        this.chaveAcesso = chaveAcesso;
    }

    @Column(length = 4)
    public String getCodigoStatus() {
        return codigoStatus;
    }

    public void setCodigoStatus(String codigoStatus) {
        this.codigoStatus = codigoStatus;
    }

    @Column(length = 255)
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Column(length = 15)
    public String getRecibo() {
        return recibo;
    }

    public void setRecibo(String recibo) {
        this.recibo = recibo;
    }

    @Temporal(TemporalType.TIMESTAMP)
    public Date getDataHoraRecibo() {
        return dataHoraRecibo;
    }

    public void setDataHoraRecibo(Date dataHoraRecibo) {
        this.dataHoraRecibo = dataHoraRecibo;
    }

    @Column(length = 255)
    public String getMotivoCancelamento() {
        return motivoCancelamento;
    }

    public void setMotivoCancelamento(String motivoCancelamento) {
        this.motivoCancelamento = motivoCancelamento;
    }

    @Column(length = 16)
    @Enumerated(EnumType.STRING)
    public StatusInternoNFe getStatusInterno() {
        return statusInterno;
    }

    public void setStatusInterno(StatusInternoNFe statusInterno) {
        this.statusInterno = statusInterno;
    }

    public Boolean getEnviouCartaCorrecao() {
        return enviouCartaCorrecao;
    }

    public void setEnviouCartaCorrecao(Boolean enviouCartaCorrecao) {
        this.enviouCartaCorrecao = enviouCartaCorrecao;
    }

    public Boolean getImprimiuDanfe() {
        return imprimiuDanfe;
    }

    public void setImprimiuDanfe(Boolean imprimiuDanfe) {
        this.imprimiuDanfe = imprimiuDanfe;
    }

    public Boolean getEnviouEmail() {
        return enviouEmail;
    }

    public void setEnviouEmail(Boolean enviouEmail) {
        this.enviouEmail = enviouEmail;
    }

    public Boolean getFalhaComunicacao() {
        return falhaComunicacao;
    }

    public void setFalhaComunicacao(Boolean falhaComunicacao) {
        this.falhaComunicacao = falhaComunicacao;
    }

    @Enumerated(EnumType.STRING)
    @Column(length = 12)
    public StatusDisponibilizacaoNota getStatusDisponibilizacao() {
        return statusDisponibilizacao;
    }

    public void setStatusDisponibilizacao(StatusDisponibilizacaoNota statusDisponibilizacao) {
        this.statusDisponibilizacao = statusDisponibilizacao;
    }

    @Embedded
    public XmlNFe getXmlNFe() {
        return xmlNFe;
    }

    public void setXmlNFe(XmlNFe xmlNFe) {
        this.xmlNFe = xmlNFe;
    }

    @Embedded
    public XmlNFSe getXmlNFSe() {
        return xmlNFSe;
    }

    public void setXmlNFSe(XmlNFSe xmlNFSe) {
        this.xmlNFSe = xmlNFSe;
    }

    @Embedded
    public ComplementoNFSe getNfse() {
        return nfse;
    }

    public void setNfse(ComplementoNFSe nfse) {
        this.nfse = nfse;
    }

    /**
     * Unidirectional one-to-many whose join column lives in the correction letter table. The set
     * is fetched whenever the note is loaded, every persist, merge or delete cascades to it, and a
     * letter taken out of the set is deleted as an orphan. The validator rejects more than 20
     * letters.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn
    @Size(max = 20)
    public Set<CartaCorrecao> getCartaCorrecao() {
        return cartaCorrecao;
    }

    /**
     * With orphan removal, Hibernate tracks the collection instance it loaded, so after loading,
     * adding to or removing from the returned set is the path it expects rather than passing a new
     * set here.
     */
    public void setCartaCorrecao(Set<CartaCorrecao> cartaCorrecao) {
        this.cartaCorrecao = cartaCorrecao;
    }


    @Embedded
    public XmlNFCe getXmlNFCe() {
        return xmlNFCe;
    }

    public void setXmlNFCe(XmlNFCe xmlNFCe) {
        this.xmlNFCe = xmlNFCe;
    }

    @Embedded
    public XmlNeoGrid getXmlNeoGrid() {
        return xmlNeoGrid;
    }

    public void setXmlNeoGrid(XmlNeoGrid xmlNeoGrid) {
        this.xmlNeoGrid = xmlNeoGrid;
    }

    /**
     * Stored by name in a column of 8 characters, so the constant names must fit that width.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 8)
    public MecanismoIntegracaoNotaEletronica getMecanismoIntegracao() {
        return mecanismoIntegracao;
    }

    public void setMecanismoIntegracao(MecanismoIntegracaoNotaEletronica mecanismoIntegracao) {
        this.mecanismoIntegracao = mecanismoIntegracao;
    }

    @Embedded
    public ComplementoNeoGrid getNeoGrid() {
        return neoGrid;
    }

    public void setNeoGrid(ComplementoNeoGrid neoGrid) {
        this.neoGrid = neoGrid;
    }
}
