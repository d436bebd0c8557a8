package com.ats.jnfe.pojo.auxiliar;

import br.com.jnfe.base.TpAmb;
import br.com.jnfe.base.TpServico;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Informações específicas ao serviço necessárias para acesso aos Web Service's<br>
 * A tag servicoRemoto é usado para identificar se o serviço é oficial ou não
 */
@SuppressWarnings("boxing")
public class ServicoWeb implements Serializable {

   private static final long serialVersionUID = 1L;

   private Emitente emitente;

   /**
    * Sigla composta por CUF + TPAMB + TPSERVICO + VERSAO
    */
   private String servicoSigla;

   private TpServico tpServico;
   private TpAmb tpAmb;

   private String versao;

   /**
    * Caso usuário queira informar a URI do Web Service
    */
   private String uri;

   /**
    * Caso usuário queira e precise informar o SOAP Header
    */
   private String soapHeader;

   /**
    * Caso seja um serviço remoto
    */
   private String servicoRemoto;

   /**
    * Caso tenha matriz e/ou filial e precise identificar unicamente o serviço
    */
   private String qualificadorAbreviado;

   private String cUf;

   public ServicoWeb() {
      // The chain of constructors leaves the sigla as "" because emitente is null: CONSULTA_SERV,
      // HOMOLOGACAO, version "0.00", and "" for uri, soapHeader, servicoRemoto and
      // qualificadorAbreviado.
      this(null);
   }

   public ServicoWeb(final Emitente emitente) {
      this(emitente, "");
   }

   public ServicoWeb(final Emitente emitente, final String servicoSigla) {
      // This call computes the sigla first. The given sigla must be set afterwards, or the
      // computed one would replace it.
      this(emitente, TpServico.CONSULTA_SERV, TpAmb.HOMOLOGACAO, "0.00");
      setServicoSigla(servicoSigla);
   }

   public ServicoWeb(final Emitente emitente, final TpServico tpServico, final TpAmb tpAmb, final String versao) {
      this(emitente, tpServico, tpAmb, versao, "", "", "", "");
   }

   public ServicoWeb(final Emitente emitente, final TpServico tpServico, final TpAmb tpAmb, final String versao, final String uri, final String soapHeader, final String servicoRemoto,
         final String qualificadorAbreviado) {
      setEmitente(emitente);
      setTpServico(tpServico);
      setTpAmb(tpAmb);
      setUri(uri);
      setVersao(versao);
      // Must run after emitente, tpAmb, tpServico and versao are set. If emitente is not null,
      // tpAmb and tpServico must not be null.
      atualizaSigla();
      setSoapHeader(soapHeader);
      setServicoRemoto(servicoRemoto);
      setQualificadorAbreviado(qualificadorAbreviado);
   }

   /**
    * Joins the emitente CUf, the tpAmb value, the tpServico text and the versao. For example, CUf
    * "35", tpAmb 1 and versao "4.00" give "351" + service + "4.00". A null CUf is written as the
    * text "null". With no emitente, the current sigla is left as it is. The setters do not call
    * this, so call it after changing any of those parts.
    */
   protected void atualizaSigla() {
      if (emitente != null)
         setServicoSigla("" + emitente.getCUf() + this.tpAmb.getValue() + this.tpServico.toString() + this.versao);
   }

   /**
    * @return the emitente
    */
   @XmlTransient
   public Emitente getEmitente() {
      return emitente;
   }

   /**
    * @param emitente
    *           the emitente to set
    */
   public void setEmitente(final Emitente emitente) {
      this.emitente = emitente;
   }

   /**
    * @return the servicoSigla
    */
   public String getServicoSigla() {
      return servicoSigla;
   }

   /**
    * @param servicoSigla
    *           the servicoSigla to set
    */
   public void setServicoSigla(final String servicoSigla) {
      this.servicoSigla = servicoSigla;
   }

   /**
    * @return the tpServico
    */
   public TpServico getTpServico() {
      return tpServico;
   }

   /**
    * @param tpServico
    *           the tpServico to set
    */
   public void setTpServico(final TpServico tpServico) {
      this.tpServico = tpServico;
   }

   /**
    * @return the tpAmb
    */
   public TpAmb getTpAmb() {
      return tpAmb;
   }

   /**
    * @param tpAmb
    *           the tpAmb to set
    */
   public void setTpAmb(final TpAmb tpAmb) {
      this.tpAmb = tpAmb;
   }

   /**
    * tpAmb must be set before this is called.
    */
   public String getTpAmbAsString() {
      return String.valueOf(getTpAmb().getValue());
   }

   /**
    * @return the versao
    */
   public String getVersao() {
      return versao;
   }

   /**
    * @param versao
    *           the versao to set
    */
   public void setVersao(final String versao) {
      this.versao = versao;
   }

   /**
    * @return the uri
    */
   public String getUri() {
      return uri;
   }

   /**
    * @param uri
    *           the uri to set
    */
   public void setUri(final String uri) {
      this.uri = uri;
   }

   /**
    * Returns the text after the last "/" in soapHeader, so "a/b/Recepcao" gives "Recepcao". A
    * trailing "/" gives "". A null header, or one without "/", also gives "".
    */
   public String getRecurso() {
      if (this.getSoapHeader() != null && this.getSoapHeader().contains("/"))
         return this.getSoapHeader().substring(this.getSoapHeader().lastIndexOf("/") + 1);
      else
         return "";
   }

   /**
    * @return the soapHeader
    */
   public String getSoapHeader() {
      return soapHeader;
   }

   /**
    * @param soapHeader
    *           the soapHeader to set
    */
   public void setSoapHeader(final String soapHeader) {
      this.soapHeader = soapHeader;
   }

   /**
    * @return the servicoRemoto
    */
   public String getServicoRemoto() {
      return servicoRemoto;
   }

   /**
    * @param servicoRemoto
    *           the servicoRemoto to set
    */
   public void setServicoRemoto(final String servicoRemoto) {
      this.servicoRemoto = servicoRemoto;
   }

   /**
    * @return the qualificadorAbreviado
    */
   public String getQualificadorAbreviado() {
      return qualificadorAbreviado;
   }

   /**
    * @param qualificadorAbreviado
    *           the qualificadorAbreviado to set
    */
   public void setQualificadorAbreviado(final String qualificadorAbreviado) {
      this.qualificadorAbreviado = qualificadorAbreviado;
   }

   /**
    * Caso não tenha sido atribuido explicitamente, é usado o CUf do emitente.
    * Esta prática é útil para quando a NF-e estiver emitindo em CUf diferente
    * do que possui cadastrado
    * 
    * @return the cUf
    */
   public String getCUf() {
      // An explicit cUf takes precedence. Otherwise the emitente CUf is used, and the result is
      // null if there is neither.
      return this.cUf != null ? this.cUf : (getEmitente() != null ? getEmitente().getCUf() : this.cUf);
   }

   /**
    * @param cUf
    *           the cUf to set
    */
   public void setCUf(final String cUf) {
      this.cUf = cUf;
   }

   @Override
   public String toString() {
      final StringBuffer buffer = new StringBuffer();
      // The hash code comes from emitente and sigla, so this text changes when either of them
      // changes.
      buffer.append(getClass().getName()).append("@").append(Integer.toHexString(hashCode())).append(" [");
      buffer.append("emitente").append("='").append(getEmitente()).append("' ");
      buffer.append("servicoSigla").append("='").append(getServicoSigla()).append("' ");
      buffer.append("tpServico").append("='").append(getTpServico()).append("' ");
      buffer.append("tpAmb").append("='").append(getTpAmb()).append("' ");
      buffer.append("uri").append("='").append(getUri()).append("' ");
      buffer.append("]");
      return buffer.toString();
   }

   /**
    * Only emitente and servicoSigla are compared. Objects that differ only in tpServico, tpAmb,
    * versao, uri or the other fields are equal.
    */
   @Override
   public boolean equals(final Object other) {
      if (this == other) {
         return true;
      }
      if (other == null) {
         return false;
      }
      if (!(other instanceof ServicoWeb)) {
         return false;
      }
      final ServicoWeb castOther = (ServicoWeb) other;
      return (this.getEmitente() == castOther.getEmitente() || (this.getEmitente() != null && castOther.getEmitente() != null && this.getEmitente().equals(castOther.getEmitente())))
            && (this.getServicoSigla() == castOther.getServicoSigla() || (this.getServicoSigla() != null && castOther.getServicoSigla() != null && this.getServicoSigla().equals(castOther.getServicoSigla())));
   }

   /**
    * Uses the same two fields as equals, so equal objects have equal hash codes. Changing either
    * field while the object is in a hash set or map makes it impossible to find there.
    */
   @Override
   public int hashCode() {
      int result = 17;
      result = 37 * result + (getEmitente() == null ? 0 : this.getEmitente().hashCode());
      result = 37 * result + (getServicoSigla() == null ? 0 : this.getServicoSigla().hashCode());
      return result;
   }

}
