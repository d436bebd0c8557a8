/*
 * Binds one tcItem line item for JAXB. Each field maps directly to its named child element, and
 * propOrder fixes the order those elements are written in, whatever order the setters were called
 * in. The getters and setters only store and return references; nothing computes, rounds or
 * cross-checks any amount, so the caller must fill in totals, bases and taxes consistently. A null
 * field leaves its element out of the output, and an absent element reads back as null. TcItens
 * collects instances of this class in its K2 list.
 */
package com.ats.neogrid.binding.v1.rps;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every field must appear exactly once in propOrder; a field added without being listed here makes
 * JAXB reject the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcItem", propOrder = {
    "descricaoServico",
    "quantidade",
    "valorUnitario",
    "valorTotal",
    "tributavel",
    "valorDeduzir",
    "valorISSRetido",
    "codigoMunicipioPrestacao",
    "codigoItemListaServico",
    "aliquotaItemListaServico",
    "unidadeItemServico",
    "codigoUnidadeItemServico",
    "baseCalculo",
    "valorIss",
    "justificativaDeducao",
    "codigoTributacaoMunicipio",
    "codigoCnae",
    "valorInss",
    "percentualInss",
    "inssRetido",
    "valorIr",
    "percentualIr",
    "irRetido",
    "valorCofins",
    "percentualCofins",
    "cofinsRetido",
    "valorCsll",
    "percentualCsll",
    "csllRetido",
    "valorPis",
    "percentualPis",
    "pisRetido",
    "valorTotalTributos",
    "reducaoBaseCalculoSubstituicao",
    "baseCalculoSubstituicao",
    "aliquotaIssSubstituicao",
    "valorIssSubstituicao",
    "valorReducao"
})
public class TcItem {

    // Free text, written as given; JAXB escapes XML special characters.
    @XmlElement(name = "DescricaoServico")
    protected String descricaoServico;
    // No link is enforced between Quantidade, ValorUnitario and ValorTotal: with quantidade 2 and
    // valorUnitario 10.00, valorTotal stays null until setValorTotal(new BigDecimal("20.00")) is
    // called. BigDecimal keeps its scale, so 10.50 is written as 10.50, not 10.5.
    @XmlElement(name = "Quantidade")
    protected BigDecimal quantidade;
    @XmlElement(name = "ValorUnitario")
    protected BigDecimal valorUnitario;
    @XmlElement(name = "ValorTotal")
    protected BigDecimal valorTotal;
    // Tributavel and ValorDeduzir are plain text, so any string passes through unchecked and is
    // written verbatim.
    @XmlElement(name = "Tributavel")
    protected String tributavel;
    @XmlElement(name = "ValorDeduzir")
    protected String valorDeduzir;
    // A separate amount, not derived from ValorIss or BaseCalculo.
    @XmlElement(name = "ValorISSRetido")
    protected BigDecimal valorISSRetido;
    // BigInteger keeps no leading zeros: a code read as "0123" becomes 123 and is written back as
    // 123, while the codes held as String keep their digits exactly.
    @XmlElement(name = "CodigoMunicipioPrestacao")
    protected BigInteger codigoMunicipioPrestacao;
    @XmlElement(name = "CodigoItemListaServico")
    protected String codigoItemListaServico;
    @XmlElement(name = "AliquotaItemListaServico")
    protected BigDecimal aliquotaItemListaServico;
    @XmlElement(name = "UnidadeItemServico")
    protected String unidadeItemServico;
    // Typed as Object, so JAXB binds it to an untyped element. The value read back is whatever
    // object the unmarshaller built for the content, so callers must check its runtime type before
    // casting. When marshalling, the value's class must be one the JAXB context can write.
    @XmlElement(name = "CodigoUnidadeItemServico")
    protected Object codigoUnidadeItemServico;
    // BaseCalculo and ValorIss are also independent: a base of 200.00 with any
    // AliquotaItemListaServico leaves ValorIss null unless it is set.
    @XmlElement(name = "BaseCalculo")
    protected BigDecimal baseCalculo;
    @XmlElement(name = "ValorIss")
    protected BigDecimal valorIss;
    @XmlElement(name = "JustificativaDeducao")
    protected String justificativaDeducao;
    @XmlElement(name = "CodigoTributacaoMunicipio")
    protected String codigoTributacaoMunicipio;
    // Object-typed like CodigoUnidadeItemServico, so its runtime type must likewise be checked
    // before use.
    @XmlElement(name = "CodigoCnae")
    protected Object codigoCnae;
    // From here each tax (Inss, Ir, Cofins, Csll, Pis) has a value, a percentual and a ...Retido
    // member, and all three are stored independently. A value of 15.00 is not checked against a
    // percentual of 1.5 and a base of 1000.00. The ...Retido member is a BigDecimal amount, not a
    // boolean.
    @XmlElement(name = "ValorInss")
    protected BigDecimal valorInss;
    @XmlElement(name = "PercentualInss")
    protected BigDecimal percentualInss;
    @XmlElement(name = "InssRetido")
    protected BigDecimal inssRetido;
    @XmlElement(name = "ValorIr")
    protected BigDecimal valorIr;
    @XmlElement(name = "PercentualIr")
    protected BigDecimal percentualIr;
    @XmlElement(name = "IrRetido")
    protected BigDecimal irRetido;
    @XmlElement(name = "ValorCofins")
    protected BigDecimal valorCofins;
    @XmlElement(name = "PercentualCofins")
    protected BigDecimal percentualCofins;
    @XmlElement(name = "CofinsRetido")
    protected BigDecimal cofinsRetido;
    @XmlElement(name = "ValorCsll")
    protected BigDecimal valorCsll;
    @XmlElement(name = "PercentualCsll")
    protected BigDecimal percentualCsll;
    @XmlElement(name = "CsllRetido")
    protected BigDecimal csllRetido;
    @XmlElement(name = "ValorPis")
    protected BigDecimal valorPis;
    @XmlElement(name = "PercentualPis")
    protected BigDecimal percentualPis;
    @XmlElement(name = "PisRetido")
    protected BigDecimal pisRetido;
    // Not summed from the tax fields above; it holds only what the caller sets.
    @XmlElement(name = "ValorTotalTributos")
    protected BigDecimal valorTotalTributos;
    // The substitution fields and ValorReducao are also independent: a reduction of 100.00 on a
    // base of 1000.00 does not fill BaseCalculoSubstituicao with 900.00.
    @XmlElement(name = "ReducaoBaseCalculoSubstituicao")
    protected BigDecimal reducaoBaseCalculoSubstituicao;
    @XmlElement(name = "BaseCalculoSubstituicao")
    protected BigDecimal baseCalculoSubstituicao;
    @XmlElement(name = "AliquotaIssSubstituicao")
    protected BigDecimal aliquotaIssSubstituicao;
    @XmlElement(name = "ValorIssSubstituicao")
    protected BigDecimal valorIssSubstituicao;
    @XmlElement(name = "ValorReducao")
    protected BigDecimal valorReducao;

    // The accessors below all follow one pattern: getters return the stored reference, and setters
    // replace it, with null removing the element from the next marshalled output. BigDecimal and
    // BigInteger are immutable, so shared references cannot alter an item.
    public String getDescricaoServico() {
        return descricaoServico;
    }

    public void setDescricaoServico(String value) {
        this.descricaoServico = value;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal value) {
        this.quantidade = value;
    }

    public BigDecimal getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(BigDecimal value) {
        this.valorUnitario = value;
    }

    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(BigDecimal value) {
        this.valorTotal = value;
    }

    public String getTributavel() {
        return tributavel;
    }

    public void setTributavel(String value) {
        this.tributavel = value;
    }

    public String getValorDeduzir() {
        return valorDeduzir;
    }

    public void setValorDeduzir(String value) {
        this.valorDeduzir = value;
    }

    public BigDecimal getValorISSRetido() {
        return valorISSRetido;
    }

    public void setValorISSRetido(BigDecimal value) {
        this.valorISSRetido = value;
    }

    public BigInteger getCodigoMunicipioPrestacao() {
        return codigoMunicipioPrestacao;
    }

    public void setCodigoMunicipioPrestacao(BigInteger value) {
        this.codigoMunicipioPrestacao = value;
    }

    public String getCodigoItemListaServico() {
        return codigoItemListaServico;
    }

    public void setCodigoItemListaServico(String value) {
        this.codigoItemListaServico = value;
    }

    public BigDecimal getAliquotaItemListaServico() {
        return aliquotaItemListaServico;
    }

    public void setAliquotaItemListaServico(BigDecimal value) {
        this.aliquotaItemListaServico = value;
    }

    public String getUnidadeItemServico() {
        return unidadeItemServico;
    }

    public void setUnidadeItemServico(String value) {
        this.unidadeItemServico = value;
    }

    // Returns the raw object; no conversion to String or number is attempted.
    public Object getCodigoUnidadeItemServico() {
        return codigoUnidadeItemServico;
    }

    // Accepts any object; an unsupported class fails only when the item is marshalled, not here.
    public void setCodigoUnidadeItemServico(Object value) {
        this.codigoUnidadeItemServico = value;
    }

    public BigDecimal getBaseCalculo() {
        return baseCalculo;
    }

    public void setBaseCalculo(BigDecimal value) {
        this.baseCalculo = value;
    }

    public BigDecimal getValorIss() {
        return valorIss;
    }

    public void setValorIss(BigDecimal value) {
        this.valorIss = value;
    }

    public String getJustificativaDeducao() {
        return justificativaDeducao;
    }

    public void setJustificativaDeducao(String value) {
        this.justificativaDeducao = value;
    }

    public String getCodigoTributacaoMunicipio() {
        return codigoTributacaoMunicipio;
    }

    public void setCodigoTributacaoMunicipio(String value) {
        this.codigoTributacaoMunicipio = value;
    }

    public Object getCodigoCnae() {
        return codigoCnae;
    }

    public void setCodigoCnae(Object value) {
        this.codigoCnae = value;
    }

    public BigDecimal getValorInss() {
        return valorInss;
    }

    public void setValorInss(BigDecimal value) {
        this.valorInss = value;
    }

    public BigDecimal getPercentualInss() {
        return percentualInss;
    }

    public void setPercentualInss(BigDecimal value) {
        this.percentualInss = value;
    }

    public BigDecimal getInssRetido() {
        return inssRetido;
    }

    public void setInssRetido(BigDecimal value) {
        this.inssRetido = value;
    }

    public BigDecimal getValorIr() {
        return valorIr;
    }

    public void setValorIr(BigDecimal value) {
        this.valorIr = value;
    }

    public BigDecimal getPercentualIr() {
        return percentualIr;
    }

    public void setPercentualIr(BigDecimal value) {
        this.percentualIr = value;
    }

    public BigDecimal getIrRetido() {
        return irRetido;
    }

    public void setIrRetido(BigDecimal value) {
        this.irRetido = value;
    }

    public BigDecimal getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(BigDecimal value) {
        this.valorCofins = value;
    }

    public BigDecimal getPercentualCofins() {
        return percentualCofins;
    }

    public void setPercentualCofins(BigDecimal value) {
        this.percentualCofins = value;
    }

    public BigDecimal getCofinsRetido() {
        return cofinsRetido;
    }

    public void setCofinsRetido(BigDecimal value) {
        this.cofinsRetido = value;
    }

    public BigDecimal getValorCsll() {
        return valorCsll;
    }

    public void setValorCsll(BigDecimal value) {
        this.valorCsll = value;
    }

    public BigDecimal getPercentualCsll() {
        return percentualCsll;
    }

    public void setPercentualCsll(BigDecimal value) {
        this.percentualCsll = value;
    }

    public BigDecimal getCsllRetido() {
        return csllRetido;
    }

    public void setCsllRetido(BigDecimal value) {
        this.csllRetido = value;
    }

    public BigDecimal getValorPis() {
        return valorPis;
    }

    public void setValorPis(BigDecimal value) {
        this.valorPis = value;
    }

    public BigDecimal getPercentualPis() {
        return percentualPis;
    }

    public void setPercentualPis(BigDecimal value) {
        this.percentualPis = value;
    }

    public BigDecimal getPisRetido() {
        return pisRetido;
    }

    public void setPisRetido(BigDecimal value) {
        this.pisRetido = value;
    }

    public BigDecimal getValorTotalTributos() {
        return valorTotalTributos;
    }

    public void setValorTotalTributos(BigDecimal value) {
        this.valorTotalTributos = value;
    }

    public BigDecimal getReducaoBaseCalculoSubstituicao() {
        return reducaoBaseCalculoSubstituicao;
    }

    public void setReducaoBaseCalculoSubstituicao(BigDecimal value) {
        this.reducaoBaseCalculoSubstituicao = value;
    }

    public BigDecimal getBaseCalculoSubstituicao() {
        return baseCalculoSubstituicao;
    }

    public void setBaseCalculoSubstituicao(BigDecimal value) {
        this.baseCalculoSubstituicao = value;
    }

    public BigDecimal getAliquotaIssSubstituicao() {
        return aliquotaIssSubstituicao;
    }

    public void setAliquotaIssSubstituicao(BigDecimal value) {
        this.aliquotaIssSubstituicao = value;
    }

    public BigDecimal getValorIssSubstituicao() {
        return valorIssSubstituicao;
    }

    public void setValorIssSubstituicao(BigDecimal value) {
        this.valorIssSubstituicao = value;
    }

    public BigDecimal getValorReducao() {
        return valorReducao;
    }

    public void setValorReducao(BigDecimal value) {
        this.valorReducao = value;
    }

}
