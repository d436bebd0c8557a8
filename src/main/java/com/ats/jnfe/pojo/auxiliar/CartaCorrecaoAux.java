package com.ats.jnfe.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;

import java.io.Serializable;
import java.util.Date;

/**
 * Plain data holder. Every getter returns the field as set, except getMotivo.
 */
public class CartaCorrecaoAux implements Serializable {
    private static final long serialVersionUID = 3687212762474930423L;

    private Pessoa pessoa;
    private String numeroNota;
    private Date dataEmissao;
    private String chaveAcesso;
    private String protocolo;
    private String motivo;
    /**
     * sequencia and idDoc read 0 and emailEnviado reads false until set, because primitives cannot
     * be null.
     */
    private int sequencia;
    private boolean emailEnviado;
    private String descricaoStatus;
    private long idDoc;
    private String codigoStatus;
    private String serieNF;
    private AmbienteNFe ambiente;
    /**
     * Set apart from dataEmissao; nothing here derives one date from the other.
     */
    private Date dataEmissaoNF;

    /**
     * @return the pessoa
     */
    public Pessoa getPessoa() {
        return pessoa;
    }

    /**
     * @param pessoa the pessoa to set
     */
    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    /**
     * @return the numeroNota
     */
    public String getNumeroNota() {
        return numeroNota;
    }

    /**
     * @param numeroNota the numeroNota to set
     */
    public void setNumeroNota(String numeroNota) {
        this.numeroNota = numeroNota;
    }

    /**
     * @return the dataEmissao
     */
    public Date getDataEmissao() {
        return dataEmissao;
    }

    /**
     * @param dataEmissao the dataEmissao to set
     */
    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    /**
     * @return the chaveAcesso
     */
    public String getChaveAcesso() {
        return chaveAcesso;
    }

    /**
     * @param chaveAcesso the chaveAcesso to set
     */
    public void setChaveAcesso(String chaveAcesso) {
        this.chaveAcesso = chaveAcesso;
    }

    /**
     * @return the protocolo
     */
    public String getProtocolo() {
        return protocolo;
    }

    /**
     * @param protocolo the protocolo to set
     */
    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    /**
     * @return the motivo
     */
    public String getMotivo() {
        // A null motivo reads back as "", so callers can append or measure it without a null
        // check. setMotivo still stores null as given.
        if (motivo == null) {
            return "";
        }
        return motivo;
    }

    /**
     * @param motivo the motivo to set
     */
    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    /**
     * @return the sequencia
     */
    public int getSequencia() {
        return sequencia;
    }

    /**
     * @param sequencia the sequencia to set
     */
    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    /**
     * @return the emailEnviado
     */
    public boolean isEmailEnviado() {
        return emailEnviado;
    }

    /**
     * @param emailEnviado the emailEnviado to set
     */
    public void setEmailEnviado(boolean emailEnviado) {
        this.emailEnviado = emailEnviado;
    }

    /**
     * @return the descricaoStatus
     */
    public String getDescricaoStatus() {
        return descricaoStatus;
    }

    /**
     * @param descricaoStatus the descricaoStatus to set
     */
    public void setDescricaoStatus(String descricaoStatus) {
        this.descricaoStatus = descricaoStatus;
    }

    /**
     * @return the idDoc
     */
    public long getIdDoc() {
        return idDoc;
    }

    /**
     * @param idDoc the idDoc to set
     */
    public void setIdDoc(long idDoc) {
        this.idDoc = idDoc;
    }

    /**
     * @return the codigoStatus
     */
    public String getCodigoStatus() {
        // codigoStatus and descricaoStatus are set apart; nothing here checks that they agree.
        return codigoStatus;
    }

    /**
     * @param codigoStatus the codigoStatus to set
     */
    public void setCodigoStatus(String codigoStatus) {
        this.codigoStatus = codigoStatus;
    }

    /**
     * @return the serieNF
     */
    public String getSerieNF() {
        return serieNF;
    }

    /**
     * @param serieNF the serieNF to set
     */
    public void setSerieNF(String serieNF) {
        this.serieNF = serieNF;
    }

    /**
     * @return the ambiente
     */
    public AmbienteNFe getAmbiente() {
        return ambiente;
    }

    /**
     * @param ambiente the ambiente to set
     */
    public void setAmbiente(AmbienteNFe ambiente) {
        this.ambiente = ambiente;
    }

    /**
     * @return the dataEmissaoNF
     */
    public Date getDataEmissaoNF() {
        return dataEmissaoNF;
    }

    /**
     * @param dataEmissaoNF the dataEmissaoNF to set
     */
    public void setDataEmissaoNF(Date dataEmissaoNF) {
        this.dataEmissaoNF = dataEmissaoNF;
    }
}
