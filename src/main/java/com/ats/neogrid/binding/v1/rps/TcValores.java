/*
 * Holds the money values, rates and related texts of one NFS-e as a JAXB value object for the
 * tcValores XML type. JAXB reads and writes the annotated fields directly, in the order the
 * propOrder list gives, while the getters and setters only pass values in and out for Java
 * callers. Every member is a wrapper or reference type, so an unset value stays null and its
 * element is left out when marshalling. No method here computes or checks anything, so any
 * relation between values, such as a base times a rate, is up to the caller who sets them.
 */
package com.ats.neogrid.binding.v1.rps;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tipo que representa os valores da NFS-e
 * 
 * <p>Java class for tcValores complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcValores", propOrder = {
    "valorServicos",
    "valorDeducoes",
    "valorPis",
    "valorCofins",
    "valorInss",
    "valorIr",
    "valorCsll",
    "issRetido",
    "valorIss",
    "valorIssRetido",
    "outrasRetencoes",
    "baseCalculo",
    "aliquota",
    "valorLiquidoNfse",
    "descontoIncondicionado",
    "descontoCondicionado",
    "aliquotaPIS",
    "aliquotaCOFINS",
    "aliquotaINSS",
    "aliquotaIR",
    "aliquotaCSLL",
    "justificativaDeducao",
    "aliquotaOutroMunicipio",
    "aliquotaSnIp",
    "valorDeducaoBaseInss",
    "valorCargaTributaria",
    "percentualCargaTributaria",
    "fonteCargaTributaria",
    "redBCConstrucaoCivil",
    "valorTotalFatura",
    "baseCalculoSubstituicao",
    "valorIssSubstituicao",
    "descricaoOutrasRetencoes"
})
public class TcValores {

    // With field access, JAXB takes the XML element name from each name attribute, but propOrder
    // lists the Java field names, so renaming a field means changing its propOrder entry too. A
    // field missing from that list, or a list entry with no matching field, makes JAXBContext
    // creation fail. The list order, from ValorServicos first to DescricaoOutrasRetencoes last, is
    // the element order written out.
    @XmlElement(name = "ValorServicos")
    protected BigDecimal valorServicos;
    @XmlElement(name = "ValorDeducoes")
    protected BigDecimal valorDeducoes;
    @XmlElement(name = "ValorPis")
    protected BigDecimal valorPis;
    @XmlElement(name = "ValorCofins")
    protected BigDecimal valorCofins;
    @XmlElement(name = "ValorInss")
    protected BigDecimal valorInss;
    @XmlElement(name = "ValorIr")
    protected BigDecimal valorIr;
    @XmlElement(name = "ValorCsll")
    protected BigDecimal valorCsll;
    // Bound as a signed byte, so only -128 to 127 fit. Because it is a wrapper it may be null, and
    // then no IssRetido element is written.
    @XmlElement(name = "IssRetido")
    protected Byte issRetido;
    @XmlElement(name = "ValorIss")
    protected BigDecimal valorIss;
    @XmlElement(name = "ValorIssRetido")
    protected BigDecimal valorIssRetido;
    @XmlElement(name = "OutrasRetencoes")
    protected BigDecimal outrasRetencoes;
    @XmlElement(name = "BaseCalculo")
    protected BigDecimal baseCalculo;
    // Only the number is stored. This class fixes no scale or range, and does not say whether the
    // rate is a fraction or a percentage.
    @XmlElement(name = "Aliquota")
    protected BigDecimal aliquota;
    // Stored on its own: nothing here derives it from valorServicos minus deductions or
    // retentions, so the caller keeps it consistent with the other amounts.
    @XmlElement(name = "ValorLiquidoNfse")
    protected BigDecimal valorLiquidoNfse;
    @XmlElement(name = "DescontoIncondicionado")
    protected BigDecimal descontoIncondicionado;
    @XmlElement(name = "DescontoCondicionado")
    protected BigDecimal descontoCondicionado;
    @XmlElement(name = "AliquotaPIS")
    protected BigDecimal aliquotaPIS;
    @XmlElement(name = "AliquotaCOFINS")
    protected BigDecimal aliquotaCOFINS;
    @XmlElement(name = "AliquotaINSS")
    protected BigDecimal aliquotaINSS;
    @XmlElement(name = "AliquotaIR")
    protected BigDecimal aliquotaIR;
    @XmlElement(name = "AliquotaCSLL")
    protected BigDecimal aliquotaCSLL;   
    // Text is written as given, with JAXB escaping characters such as & and < itself. An empty
    // string still yields an empty element, while null leaves the element out.
    @XmlElement(name = "JustificativaDeducao")
    protected String justificativaDeducao;
    @XmlElement(name = "AliquotaOutroMunicipio")
    protected BigDecimal aliquotaOutroMunicipio;
    @XmlElement(name = "AliquotaSnIp")
    protected BigDecimal aliquotaSnIp;
    @XmlElement(name = "ValorDeducaoBaseInss")
    protected BigDecimal valorDeducaoBaseInss;
    @XmlElement(name = "ValorCargaTributaria")
    protected BigDecimal valorCargaTributaria;
    @XmlElement(name = "PercentualCargaTributaria")
    protected BigDecimal percentualCargaTributaria;
    @XmlElement(name = "FonteCargaTributaria")
    protected String fonteCargaTributaria;
    @XmlElement(name = "RedBCConstrucaoCivil")
    protected BigDecimal redBCConstrucaoCivil;
    @XmlElement(name = "ValorTotalFatura")
    protected BigDecimal valorTotalFatura;
    // Like BaseCalculo and ValorIss, this substitution pair is plain stored data. The class does
    // not choose between the regular and the substitution values.
    @XmlElement(name = "BaseCalculoSubstituicao")
    protected BigDecimal baseCalculoSubstituicao;
    @XmlElement(name = "ValorIssSubstituicao")
    protected BigDecimal valorIssSubstituicao;
    @XmlElement(name = "DescricaoOutrasRetencoes")
    protected String descricaoOutrasRetencoes;


    // Returns the stored reference unchanged, possibly null. BigDecimal is immutable, so a caller
    // cannot alter this object's value through the returned reference.
    public BigDecimal getValorServicos() {
        return valorServicos;
    }

    // Stores the reference with no null check, scaling or rounding. Passing null clears the value,
    // so the element is dropped on the next marshal.
    public void setValorServicos(BigDecimal value) {
        this.valorServicos = value;
    }

    public BigDecimal getValorDeducoes() {
        return valorDeducoes;
    }

    public void setValorDeducoes(BigDecimal value) {
        this.valorDeducoes = value;
    }

    public BigDecimal getValorPis() {
        return valorPis;
    }

    public void setValorPis(BigDecimal value) {
        this.valorPis = value;
    }

    public BigDecimal getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(BigDecimal value) {
        this.valorCofins = value;
    }

    public BigDecimal getValorInss() {
        return valorInss;
    }

    public void setValorInss(BigDecimal value) {
        this.valorInss = value;
    }

    public BigDecimal getValorIr() {
        return valorIr;
    }

    public void setValorIr(BigDecimal value) {
        this.valorIr = value;
    }

    public BigDecimal getValorCsll() {
        return valorCsll;
    }

    public void setValorCsll(BigDecimal value) {
        this.valorCsll = value;
    }

    public Byte getIssRetido() {
        return issRetido;
    }

    // Accepts any Byte including null; nothing limits it to particular codes.
    public void setIssRetido(Byte value) {
        this.issRetido = value;
    }

    public BigDecimal getValorIss() {
        return valorIss;
    }

    public void setValorIss(BigDecimal value) {
        this.valorIss = value;
    }

    public BigDecimal getValorIssRetido() {
        return valorIssRetido;
    }

    public void setValorIssRetido(BigDecimal value) {
        this.valorIssRetido = value;
    }

    public BigDecimal getOutrasRetencoes() {
        return outrasRetencoes;
    }

    public void setOutrasRetencoes(BigDecimal value) {
        this.outrasRetencoes = value;
    }

    public BigDecimal getBaseCalculo() {
        return baseCalculo;
    }

    public void setBaseCalculo(BigDecimal value) {
        this.baseCalculo = value;
    }

    public BigDecimal getAliquota() {
        return aliquota;
    }

    public void setAliquota(BigDecimal value) {
        this.aliquota = value;
    }

    public BigDecimal getValorLiquidoNfse() {
        return valorLiquidoNfse;
    }

    public void setValorLiquidoNfse(BigDecimal value) {
        this.valorLiquidoNfse = value;
    }

    public BigDecimal getDescontoIncondicionado() {
        return descontoIncondicionado;
    }

    public void setDescontoIncondicionado(BigDecimal value) {
        this.descontoIncondicionado = value;
    }

    public BigDecimal getDescontoCondicionado() {
        return descontoCondicionado;
    }

    public void setDescontoCondicionado(BigDecimal value) {
        this.descontoCondicionado = value;
    }

    public BigDecimal getAliquotaPIS() {
        return aliquotaPIS;
    }

    public void setAliquotaPIS(BigDecimal value) {
        this.aliquotaPIS = value;
    }

    public BigDecimal getAliquotaCOFINS() {
        return aliquotaCOFINS;
    }

    public void setAliquotaCOFINS(BigDecimal value) {
        this.aliquotaCOFINS = value;
    }

    public BigDecimal getAliquotaINSS() {
        return aliquotaINSS;
    }

    public void setAliquotaINSS(BigDecimal value) {
        this.aliquotaINSS = value;
    }

    public BigDecimal getAliquotaIR() {
        return aliquotaIR;
    }

    public void setAliquotaIR(BigDecimal value) {
        this.aliquotaIR = value;
    }

    public BigDecimal getAliquotaCSLL() {
        return aliquotaCSLL;
    }

    public void setAliquotaCSLL(BigDecimal value) {
        this.aliquotaCSLL = value;
    }

    public String getJustificativaDeducao() {
        return justificativaDeducao;
    }

    public void setJustificativaDeducao(String value) {
        this.justificativaDeducao = value;
    }
    
    public BigDecimal getAliquotaOutroMunicipio() {
		return aliquotaOutroMunicipio;
	}

	// Same plain store as the setters above. The parameter shares the field's name, so the this
	// qualifier is what makes the assignment reach the field.
	public void setAliquotaOutroMunicipio(BigDecimal aliquotaOutroMunicipio) {
		this.aliquotaOutroMunicipio = aliquotaOutroMunicipio;
	}

	public BigDecimal getAliquotaSnIp() {
		return aliquotaSnIp;
	}

	public void setAliquotaSnIp(BigDecimal aliquotaSnIp) {
		this.aliquotaSnIp = aliquotaSnIp;
	}

	public BigDecimal getValorDeducaoBaseInss() {
		return valorDeducaoBaseInss;
	}

	public void setValorDeducaoBaseInss(BigDecimal valorDeducaoBaseInss) {
		this.valorDeducaoBaseInss = valorDeducaoBaseInss;
	}

	public BigDecimal getValorCargaTributaria() {
		return valorCargaTributaria;
	}

	public void setValorCargaTributaria(BigDecimal valorCargaTributaria) {
		this.valorCargaTributaria = valorCargaTributaria;
	}

	// Kept apart from valorCargaTributaria; no method ties this percentage to that amount or to
	// valorServicos.
	public BigDecimal getPercentualCargaTributaria() {
		return percentualCargaTributaria;
	}

	public void setPercentualCargaTributaria(BigDecimal percentualCargaTributaria) {
		this.percentualCargaTributaria = percentualCargaTributaria;
	}

	public String getFonteCargaTributaria() {
		return fonteCargaTributaria;
	}

	public void setFonteCargaTributaria(String fonteCargaTributaria) {
		this.fonteCargaTributaria = fonteCargaTributaria;
	}

	public BigDecimal getRedBCConstrucaoCivil() {
		return redBCConstrucaoCivil;
	}

	public void setRedBCConstrucaoCivil(BigDecimal redBCConstrucaoCivil) {
		this.redBCConstrucaoCivil = redBCConstrucaoCivil;
	}

	public BigDecimal getValorTotalFatura() {
		return valorTotalFatura;
	}

	public void setValorTotalFatura(BigDecimal valorTotalFatura) {
		this.valorTotalFatura = valorTotalFatura;
	}

	public BigDecimal getBaseCalculoSubstituicao() {
		return baseCalculoSubstituicao;
	}

	public void setBaseCalculoSubstituicao(BigDecimal baseCalculoSubstituicao) {
		this.baseCalculoSubstituicao = baseCalculoSubstituicao;
	}

	public BigDecimal getValorIssSubstituicao() {
		return valorIssSubstituicao;
	}

	public void setValorIssSubstituicao(BigDecimal valorIssSubstituicao) {
		this.valorIssSubstituicao = valorIssSubstituicao;
	}

	public String getDescricaoOutrasRetencoes() {
		return descricaoOutrasRetencoes;
	}

	// Last entry in propOrder, so when set this element is written after ValorIssSubstituicao.
	public void setDescricaoOutrasRetencoes(String descricaoOutrasRetencoes) {
		this.descricaoOutrasRetencoes = descricaoOutrasRetencoes;
	}

	
}
