/*
 * Registers factory methods for the sp_01 request and response classes and their nested types,
 * plus the signature types shared from abrasf2_02. A JAXBContext built on this package learns
 * which classes it binds from these methods' return types. Each create method builds a new, empty
 * object and shares no state, so the order of calls does not matter. The one JAXBElement method
 * wraps a SignatureType so it can be marshalled as a standalone Signature element.
 */
package com.ats.nfse.binding.sp_01;

import com.ats.nfse.binding.abrasf2_02.KeyInfoType;
import com.ats.nfse.binding.abrasf2_02.KeyValueType;
import com.ats.nfse.binding.abrasf2_02.RSAKeyValueType;
import com.ats.nfse.binding.abrasf2_02.SignatureType;
import com.ats.nfse.binding.abrasf2_02.SignatureValueType;
import com.ats.nfse.binding.abrasf2_02.SignedInfoType;
import com.ats.nfse.binding.abrasf2_02.TransformType;
import com.ats.nfse.binding.abrasf2_02.TransformsType;
import com.ats.nfse.binding.abrasf2_02.X509DataType;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * XmlRegistry marks this class as the place JAXB scans for classes and for element declarations
 * such as createSignature.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * This is the qualified name createSignature gives each wrapper, so the wrapped value is
     * written as a Signature element in the signature namespace.
     */
    private static final QName _Signature_QNAME = new QName("http://www.w3.org/2000/09/xmldsig#", "Signature");

    /**
     * Returns a fresh PedidoCancelamentoNFe with all fields null. Its detalhe list is only created
     * on the first getDetalhe() call.
     */
    public PedidoCancelamentoNFe createPedidoCancelamentoNFe() {
        return new PedidoCancelamentoNFe();
    }

    public PedidoConsultaCNPJ createPedidoConsultaCNPJ() {
        return new PedidoConsultaCNPJ();
    }

    public PedidoConsultaLote createPedidoConsultaLote() {
        return new PedidoConsultaLote();
    }

    public PedidoConsultaNFe createPedidoConsultaNFe() {
        return new PedidoConsultaNFe();
    }

    public PedidoConsultaNFePeriodo createPedidoConsultaNFePeriodo() {
        return new PedidoConsultaNFePeriodo();
    }

    public PedidoEnvioLoteRPS createPedidoEnvioLoteRPS() {
        return new PedidoEnvioLoteRPS();
    }

    public PedidoEnvioRPS createPedidoEnvioRPS() {
        return new PedidoEnvioRPS();
    }

    public PedidoInformacoesLote createPedidoInformacoesLote() {
        return new PedidoInformacoesLote();
    }

    public RetornoCancelamentoNFe createRetornoCancelamentoNFe() {
        return new RetornoCancelamentoNFe();
    }

    public RetornoConsulta createRetornoConsulta() {
        return new RetornoConsulta();
    }

    public RetornoConsultaCNPJ createRetornoConsultaCNPJ() {
        return new RetornoConsultaCNPJ();
    }

    public RetornoEnvioLoteRPS createRetornoEnvioLoteRPS() {
        return new RetornoEnvioLoteRPS();
    }

    public RetornoEnvioRPS createRetornoEnvioRPS() {
        return new RetornoEnvioRPS();
    }

    public RetornoInformacoesLote createRetornoInformacoesLote() {
        return new RetornoInformacoesLote();
    }

    /**
     * ReferenceType is not imported, so it comes from this package. SignedInfoType, KeyValueType
     * and the other signature parts are imported from abrasf2_02 and shared with it.
     */
    public ReferenceType createReferenceType() {
        return new ReferenceType();
    }

    public SignedInfoType createSignedInfoType() {
        return new SignedInfoType();
    }

    public KeyValueType createKeyValueType() {
        return new KeyValueType();
    }

    /**
     * Nested static classes get their own factory methods, named after the outer class followed by
     * the nested class. Each request and response declares its own Cabecalho, so a
     * PedidoConsultaCNPJ.Cabecalho is a different class from a PedidoCancelamentoNFe.Cabecalho.
     */
    public PedidoConsultaCNPJ.Cabecalho createPedidoConsultaCNPJCabecalho() {
        return new PedidoConsultaCNPJ.Cabecalho();
    }

    public PedidoCancelamentoNFe.Cabecalho createPedidoCancelamentoNFeCabecalho() {
        return new PedidoCancelamentoNFe.Cabecalho();
    }

    /**
     * A Detalhe made here is added through the live list from PedidoCancelamentoNFe.getDetalhe(),
     * since that class has no setter for the list.
     */
    public PedidoCancelamentoNFe.Detalhe createPedidoCancelamentoNFeDetalhe() {
        return new PedidoCancelamentoNFe.Detalhe();
    }

    public PedidoConsultaLote.Cabecalho createPedidoConsultaLoteCabecalho() {
        return new PedidoConsultaLote.Cabecalho();
    }

    public PedidoConsultaNFe.Cabecalho createPedidoConsultaNFeCabecalho() {
        return new PedidoConsultaNFe.Cabecalho();
    }

    public PedidoConsultaNFe.Detalhe createPedidoConsultaNFeDetalhe() {
        return new PedidoConsultaNFe.Detalhe();
    }

    public PedidoConsultaNFePeriodo.Cabecalho createPedidoConsultaNFePeriodoCabecalho() {
        return new PedidoConsultaNFePeriodo.Cabecalho();
    }

    public PedidoEnvioLoteRPS.Cabecalho createPedidoEnvioLoteRPSCabecalho() {
        return new PedidoEnvioLoteRPS.Cabecalho();
    }

    public PedidoEnvioRPS.Cabecalho createPedidoEnvioRPSCabecalho() {
        return new PedidoEnvioRPS.Cabecalho();
    }

    public PedidoInformacoesLote.Cabecalho createPedidoInformacoesLoteCabecalho() {
        return new PedidoInformacoesLote.Cabecalho();
    }

    public RetornoCancelamentoNFe.Cabecalho createRetornoCancelamentoNFeCabecalho() {
        return new RetornoCancelamentoNFe.Cabecalho();
    }

    public RetornoConsulta.Cabecalho createRetornoConsultaCabecalho() {
        return new RetornoConsulta.Cabecalho();
    }

    public RetornoConsultaCNPJ.Cabecalho createRetornoConsultaCNPJCabecalho() {
        return new RetornoConsultaCNPJ.Cabecalho();
    }

    public RetornoConsultaCNPJ.Detalhe createRetornoConsultaCNPJDetalhe() {
        return new RetornoConsultaCNPJ.Detalhe();
    }

    public RetornoEnvioLoteRPS.Cabecalho createRetornoEnvioLoteRPSCabecalho() {
        return new RetornoEnvioLoteRPS.Cabecalho();
    }

    public RetornoEnvioRPS.Cabecalho createRetornoEnvioRPSCabecalho() {
        return new RetornoEnvioRPS.Cabecalho();
    }

    public RetornoInformacoesLote.Cabecalho createRetornoInformacoesLoteCabecalho() {
        return new RetornoInformacoesLote.Cabecalho();
    }

    /**
     * SignatureType comes from abrasf2_02, so a signature built here is the same class that
     * TcDeclaracaoPrestacaoServico in that package holds.
     */
    public SignatureType createSignatureType() {
        return new SignatureType();
    }

    public TpInformacoesLote createTpInformacoesLote() {
        return new TpInformacoesLote();
    }

    public TpChaveNFeRPS createTpChaveNFeRPS() {
        return new TpChaveNFeRPS();
    }

    public TpRPS createTpRPS() {
        return new TpRPS();
    }

    public TpEndereco createTpEndereco() {
        return new TpEndereco();
    }

    public TpEvento createTpEvento() {
        return new TpEvento();
    }

    public TpChaveRPS createTpChaveRPS() {
        return new TpChaveRPS();
    }

    public TpCPFCNPJ createTpCPFCNPJ() {
        return new TpCPFCNPJ();
    }

    public TpNFe createTpNFe() {
        return new TpNFe();
    }

    public TpChaveNFe createTpChaveNFe() {
        return new TpChaveNFe();
    }

    public X509DataType createX509DataType() {
        return new X509DataType();
    }

    public SignatureValueType createSignatureValueType() {
        return new SignatureValueType();
    }

    public TransformsType createTransformsType() {
        return new TransformsType();
    }

    public TransformType createTransformType() {
        return new TransformType();
    }

    public KeyInfoType createKeyInfoType() {
        return new KeyInfoType();
    }

    /**
     * Nested signature parts such as DigestMethod, CanonicalizationMethod and SignatureMethod
     * follow the same outer-plus-nested naming as the Cabecalho methods.
     */
    public ReferenceType.DigestMethod createReferenceTypeDigestMethod() {
        return new ReferenceType.DigestMethod();
    }

    public SignedInfoType.CanonicalizationMethod createSignedInfoTypeCanonicalizationMethod() {
        return new SignedInfoType.CanonicalizationMethod();
    }

    public SignedInfoType.SignatureMethod createSignedInfoTypeSignatureMethod() {
        return new SignedInfoType.SignatureMethod();
    }

    public RSAKeyValueType.RSAKeyValue createKeyValueTypeRSAKeyValue() {
        return new RSAKeyValueType.RSAKeyValue();
    }

    /**
     * Declares a global Signature element, so JAXB can marshal a SignatureType by itself, outside
     * any enclosing request.
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2000/09/xmldsig#", name = "Signature")
    public JAXBElement<SignatureType> createSignature(SignatureType value) {
        // A null scope makes the declaration global rather than tied to one enclosing class. The
        // value is held in the wrapper exactly as passed.
        return new JAXBElement<SignatureType>(_Signature_QNAME, SignatureType.class, null, value);
    }

}
