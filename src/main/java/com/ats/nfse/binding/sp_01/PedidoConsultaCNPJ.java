package com.ats.nfse.binding.sp_01;

import com.ats.nfse.binding.abrasf2_02.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element in the SP namespace. propOrder fixes the sequence Cabecalho, CNPJContribuinte, then
 * Signature last.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"cabecalho", "cnpjContribuinte", "signature"})
@XmlRootElement(name = "PedidoConsultaCNPJ", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class PedidoConsultaCNPJ {

    // The unqualified Cabecalho resolves to the nested class below. It is not the abrasf2_02
    // Cabecalho, nor PedidoCancelamentoNFe.Cabecalho.
    @XmlElement(name = "Cabecalho", required = true)
    protected Cabecalho cabecalho;
    // Uses the same TpCPFCNPJ type as the sender field. The element name alone marks it as the
    // taxpayer being queried.
    @XmlElement(name = "CNPJContribuinte", required = true)
    protected TpCPFCNPJ cnpjContribuinte;
    // Marked required, but a null value is simply not written.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    /**
     * Obtém o valor da propriedade cabecalho.
     *
     * @return possible object is {@link PedidoConsultaCNPJ.Cabecalho }
     *
     */
    public Cabecalho getCabecalho() {
        return cabecalho;
    }

    /**
     * Define o valor da propriedade cabecalho.
     *
     * @param value allowed object is {@link PedidoConsultaCNPJ.Cabecalho }
     * 
     */
    public void setCabecalho(Cabecalho value) {
        this.cabecalho = value;
    }

    /**
     * Obtém o valor da propriedade cnpjContribuinte.
     *
     * @return possible object is {@link TpCPFCNPJ }
     *
     */
    public TpCPFCNPJ getCNPJContribuinte() {
        return cnpjContribuinte;
    }

    /**
     * Define o valor da propriedade cnpjContribuinte.
     *
     * @param value allowed object is {@link TpCPFCNPJ }
     * 
     */
    public void setCNPJContribuinte(TpCPFCNPJ value) {
        this.cnpjContribuinte = value;
    }

    /**
     * Obtém o valor da propriedade signature.
     *
     * @return possible object is {@link SignatureType }
     *
     */
    public SignatureType getSignature() {
        return signature;
    }

    /**
     * Define o valor da propriedade signature.
     *
     * @param value allowed object is {@link SignatureType }
     * 
     */
    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    // Unlike PedidoCancelamentoNFe.Cabecalho, this header has no transacao element, only the
    // sender and the version attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"cpfcnpjRemetente"})
    public static class Cabecalho {

        @XmlElement(name = "CPFCNPJRemetente", required = true)
        protected TpCPFCNPJ cpfcnpjRemetente;
        // A primitive long, so the attribute is always written, as 0 if never set.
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

        public long getVersao() {
            return versao;
        }

        public void setVersao(long value) {
            this.versao = value;
        }
    }
}
