/*
 * Binds a root PedidoCancelamentoNFe element in its own namespace. It holds a Cabecalho with the
 * sender's CPF/CNPJ, a transaction flag and a Versao attribute, then a list of Detalhe entries,
 * each pairing a TpChaveNFe with cancellation signature bytes, then a Signature element typed with
 * the abrasf2_02 SignatureType. JAXB reads and writes the fields directly, in the cabecalho,
 * detalhe, signature order that propOrder fixes. The accessors pass values through, and Detalhe
 * entries are added through the live list from getDetalhe.
 */
package com.ats.nfse.binding.sp_01;

import com.ats.nfse.binding.abrasf2_02.SignatureType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"cabecalho", "detalhe", "signature"})
@XmlRootElement(name = "PedidoCancelamentoNFe", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class PedidoCancelamentoNFe {

    @XmlElement(name = "Cabecalho", required = true)
    protected PedidoCancelamentoNFe.Cabecalho cabecalho;
    // There is no setter for this list. Unmarshalling fills the field directly; otherwise it stays
    // null until getDetalhe creates it.
    @XmlElement(name = "Detalhe", required = true)
    protected List<PedidoCancelamentoNFe.Detalhe> detalhe;
    // This element sits in the signature namespace, not the root's. Although it is marked
    // required, a null value is simply left out when marshalling.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    /**
     * Obtém o valor da propriedade cabecalho.
     *
     * @return possible object is {@link
     * PedidoCancelamentoNFe.Cabecalho }
     *
     */
    public PedidoCancelamentoNFe.Cabecalho getCabecalho() {
        return cabecalho;
    }

    /**
     * Define o valor da propriedade cabecalho.
     *
     * @param value allowed object is {@link
     * PedidoCancelamentoNFe.Cabecalho }
     * 
     */
    public void setCabecalho(PedidoCancelamentoNFe.Cabecalho value) {
        this.cabecalho = value;
    }

    // Creates an empty ArrayList on the first call and returns that same list on every later call.
    // Adding to it changes what gets marshalled, and an empty list produces no Detalhe element.
    public List<PedidoCancelamentoNFe.Detalhe> getDetalhe() {
        if (detalhe == null) {
            detalhe = new ArrayList<>();
        }
        return this.detalhe;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"cpfcnpjRemetente", "transacao"})
    public static class Cabecalho {

        @XmlElement(name = "CPFCNPJRemetente", required = true)
        protected TpCPFCNPJ cpfcnpjRemetente;
        // No name is given, so the element is named transacao after the field. The primitive
        // starts false on a new object even though the declared default is true, so callers who
        // want true must set it. It is always written, since a boolean cannot be null.
        @XmlElement(defaultValue = "true")
        protected boolean transacao;
        // This is a primitive long attribute, so it is always written and is 0 unless set.
        @XmlAttribute(name = "Versao", required = true)
        protected long versao;

        /**
         * Obtém o valor da propriedade cpfcnpjRemetente.
         *
         * @return possible object is {@link TpCPFCNPJ }
         *
         */
        public TpCPFCNPJ getCPFCNPJRemetente() {
            return cpfcnpjRemetente;
        }

        /**
         * Define o valor da propriedade cpfcnpjRemetente.
         *
         * @param value allowed object is {@link TpCPFCNPJ }
         * 
         */
        public void setCPFCNPJRemetente(TpCPFCNPJ value) {
            this.cpfcnpjRemetente = value;
        }

        public boolean isTransacao() {
            return transacao;
        }

        public void setTransacao(boolean value) {
            this.transacao = value;
        }

        public long getVersao() {
            return versao;
        }

        public void setVersao(long value) {
            this.versao = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"chaveNFe", "assinaturaCancelamento"})
    public static class Detalhe {

        @XmlElement(name = "ChaveNFe", required = true)
        protected TpChaveNFe chaveNFe;
        // A byte[] maps to base64Binary: the bytes are written as Base64 text and decoded back on
        // reading. The setter stores the array as passed, without copying it.
        @XmlElement(name = "AssinaturaCancelamento", required = true)
        protected byte[] assinaturaCancelamento;

        public TpChaveNFe getChaveNFe() {
            return chaveNFe;
        }

        public void setChaveNFe(TpChaveNFe value) {
            this.chaveNFe = value;
        }

        public byte[] getAssinaturaCancelamento() {
            return assinaturaCancelamento;
        }

        public void setAssinaturaCancelamento(byte[] value) {
            this.assinaturaCancelamento = value;
        }
    }
}
