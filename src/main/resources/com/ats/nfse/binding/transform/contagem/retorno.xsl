<?xml version="1.0" encoding="UTF-8"?>
<!--
	Contagem (ABRASF 2.02): as respostas seguem o binding, exceto a alíquota, que vem em percentual
	(5.00 vira 0.05). Respostas no layout 1.00 são convertidas como as de Belo Horizonte.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:n="http://www.abrasf.org.br/nfse.xsd" xmlns="http://www.abrasf.org.br/nfse.xsd"
	exclude-result-prefixes="n">

	<xsl:import href="../bh/retorno.xsl" />

	<xsl:template match="n:Aliquota">
		<Aliquota><xsl:value-of select=". div 100" /></Aliquota>
	</xsl:template>

</xsl:stylesheet>
