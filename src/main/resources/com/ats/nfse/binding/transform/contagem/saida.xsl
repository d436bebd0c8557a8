<?xml version="1.0" encoding="UTF-8"?>
<!--
	Contagem (ABRASF 2.02): os pedidos seguem o binding, exceto a alíquota, enviada em percentual
	(0.03 vira 3.00), e a base de cálculo, que é sempre enviada (quando ausente, valor dos serviços
	menos deduções e desconto incondicionado). O elemento Adicional, que não é do layout, é retirado.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:n="http://www.abrasf.org.br/nfse.xsd" xmlns="http://www.abrasf.org.br/nfse.xsd"
	exclude-result-prefixes="n">

	<xsl:output method="xml" encoding="UTF-8" />

	<!-- Cópia dos elementos sem prefixo, cada um no seu namespace -->
	<xsl:template match="*">
		<xsl:element name="{local-name()}" namespace="{namespace-uri()}">
			<xsl:apply-templates select="@*|node()" />
		</xsl:element>
	</xsl:template>

	<xsl:template match="@*|text()">
		<xsl:copy />
	</xsl:template>

	<xsl:template match="*[local-name() = 'Adicional']" />

	<xsl:template match="n:Servico/n:Valores/n:Aliquota">
		<xsl:if test="not(../n:BaseCalculo)">
			<BaseCalculo><xsl:value-of select="format-number(sum(../n:ValorServicos) - sum(../n:ValorDeducoes) - sum(../n:DescontoIncondicionado), '0.00')" /></BaseCalculo>
		</xsl:if>
		<Aliquota><xsl:value-of select="format-number(. * 100, '0.00')" /></Aliquota>
	</xsl:template>

</xsl:stylesheet>
