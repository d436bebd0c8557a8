<?xml version="1.0" encoding="UTF-8"?>
<!--
  Model of the classes that GeraClasse writes for one EFD record. Input: the record's page of the EFD guide,
  cleaned by GeraClasse (temp/Comentario.xml); each table row whose first cell is a number is a field (Nº, Campo,
  Descrição, Tipo, Tam, Dec, ...), the field REG excepted. A size ending in "*" is fixed (tamanho), else a maximum
  (tamanhoMaximo). Tipo C gives String, N gives int, N with decimals BigDecimal. Output: the record class between
  the markers CLASSE and its test between the markers TESTE; GeraClasse fills [== TIPOREGISTRO ==] and the comment.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:f="urn:geraclasse"
		xmlns:xs="http://www.w3.org/2001/XMLSchema" exclude-result-prefixes="f xs">
	<xsl:output method="xml" encoding="UTF-8" omit-xml-declaration="yes"/>

	<xsl:variable name="campos" select="//tr[matches(normalize-space(td[1]), '^\d+$') and upper-case(normalize-space(td[2])) != 'REG']"/>

	<xsl:function name="f:nome" as="xs:string">
		<xsl:param name="campo"/>
		<xsl:variable name="partes" select="tokenize(lower-case(normalize-space($campo)), '_')"/>
		<xsl:value-of select="string-join(($partes[1], for $p in subsequence($partes, 2) return concat(upper-case(substring($p, 1, 1)), substring($p, 2))), '')"/>
	</xsl:function>

	<xsl:function name="f:tipo" as="xs:string">
		<xsl:param name="tr"/>
		<xsl:variable name="dec" select="replace(normalize-space($tr/td[6]), '\D', '')"/>
		<xsl:value-of select="if (upper-case(normalize-space($tr/td[4])) = 'N') then (if ($dec != '' and number($dec) > 0) then 'BigDecimal' else 'int') else 'String'"/>
	</xsl:function>

	<xsl:function name="f:exemplo" as="xs:string">
		<xsl:param name="tipo"/>
		<xsl:value-of select="if ($tipo = 'BigDecimal') then 'new BigDecimal(&quot;1&quot;)' else if ($tipo = 'int') then '1' else '&quot;A&quot;'"/>
	</xsl:function>

	<xsl:function name="f:maiuscula" as="xs:string">
		<xsl:param name="nome"/>
		<xsl:value-of select="concat(upper-case(substring($nome, 1, 1)), substring($nome, 2))"/>
	</xsl:function>

	<xsl:template match="/">
		<saida>
[=== INICIO: CLASSE ===]
package com.ats.efd.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

/** * TODO: Preencher comentário da classe.
 */
public class Registro[== TIPOREGISTRO ==]RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 1L;
<xsl:for-each select="$campos">
	private <xsl:value-of select="f:tipo(.)"/><xsl:text> </xsl:text><xsl:value-of select="f:nome(td[2])"/>;
</xsl:for-each>
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_[== TIPOREGISTRO ==];
	}
<xsl:for-each select="$campos">
	<xsl:variable name="nome" select="f:nome(td[2])"/>
	<xsl:variable name="tipo" select="f:tipo(.)"/>
	<xsl:variable name="tamanho" select="replace(normalize-space(td[5]), '[^\d*]', '')"/>
	<xsl:variable name="dec" select="replace(normalize-space(td[6]), '\D', '')"/>
	/**
	 * <xsl:value-of select="normalize-space(td[3])"/>
	 */
	@CampoArquivoFiscal(<xsl:if test="matches($tamanho, '^\d+$')">
		tamanhoMaximo = <xsl:value-of select="number($tamanho)"/>,</xsl:if><xsl:if test="matches($tamanho, '^\d+\*$')">
		tamanho = <xsl:value-of select="number(replace($tamanho, '\*', ''))"/>,</xsl:if><xsl:if test="$tipo = 'BigDecimal'">
		decimais = <xsl:value-of select="number($dec)"/>,</xsl:if>
		posicaoInicial = <xsl:value-of select="number(normalize-space(td[1]))"/>)
	public <xsl:value-of select="$tipo"/> get<xsl:value-of select="f:maiuscula($nome)"/>() {
		return <xsl:value-of select="$nome"/>;
	}

	public void set<xsl:value-of select="f:maiuscula($nome)"/>(<xsl:value-of select="$tipo"/><xsl:text> </xsl:text><xsl:value-of select="$nome"/>) {
		this.<xsl:value-of select="$nome"/> = <xsl:value-of select="$nome"/>;
	}
</xsl:for-each>
}
[=== FIM: CLASSE ===]
[=== INICIO: TESTE ===]
package com.ats.efd.model.pojo.auxiliar.test;

import com.ats.efd.model.pojo.auxiliar.Registro[== TIPOREGISTRO ==]RegistroEFD;

import java.math.BigDecimal;

/** * TODO: Preencher comentário da classe.
 */
public class Registro[== TIPOREGISTRO ==]RegistroEFDTest extends AbstractRegistroEFDTest&lt;Registro[== TIPOREGISTRO ==]RegistroEFD&gt; {

	private static final String EXEMPLO = "|[== TIPOREGISTRO ==]|<xsl:for-each select="$campos"><xsl:variable name="tipo" select="f:tipo(.)"/><xsl:value-of select="if ($tipo = 'String') then 'A' else '1'"/><xsl:if test="$tipo = 'BigDecimal'">,<xsl:value-of select="string-join(for $i in 1 to xs:integer(replace(normalize-space(td[6]), '\D', '')) return '0', '')"/></xsl:if>|</xsl:for-each>";

	public void testGeracao() {
		Registro[== TIPOREGISTRO ==]RegistroEFD dado = new Registro[== TIPOREGISTRO ==]RegistroEFD();
<xsl:for-each select="$campos">		dado.set<xsl:value-of select="f:maiuscula(f:nome(td[2]))"/>(<xsl:value-of select="f:exemplo(f:tipo(.))"/>);
</xsl:for-each>
		this.assertGeracao(EXEMPLO, dado);
	}
}
[=== FIM: TESTE ===]
</saida>
	</xsl:template>
</xsl:stylesheet>
