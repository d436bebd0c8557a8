<?xml version="1.0" encoding="UTF-8"?>
<!--
	Belo Horizonte (BHISS Digital): converte os pedidos gerados pelo binding ABRASF 2.02
	(EnviarLoteRpsEnvio, ConsultarLoteRpsEnvio, ConsultarNfseRpsEnvio, CancelarNfseEnvio)
	para o layout ABRASF 1.00. O elemento Adicional (NaturezaOperacao) vira a NaturezaOperacao do RPS.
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

	<!-- No 1.00 o lote tem só o atributo Id e o CNPJ do prestador -->
	<xsl:template match="n:LoteRps">
		<LoteRps>
			<xsl:apply-templates select="@Id" />
			<xsl:apply-templates select="n:NumeroLote" />
			<Cnpj><xsl:value-of select="n:CpfCnpj/n:Cnpj" /></Cnpj>
			<xsl:apply-templates select="n:InscricaoMunicipal" />
			<xsl:apply-templates select="n:QuantidadeRps" />
			<xsl:apply-templates select="n:ListaRps" />
		</LoteRps>
	</xsl:template>

	<xsl:template match="n:ListaRps/n:Rps">
		<Rps>
			<xsl:apply-templates select="n:InfDeclaracaoPrestacaoServico" />
			<xsl:apply-templates select="*[local-name() = 'Signature']" />
		</Rps>
	</xsl:template>

	<xsl:template match="n:InfDeclaracaoPrestacaoServico">
		<InfRps>
			<xsl:apply-templates select="@Id" />
			<xsl:apply-templates select="n:Rps/n:IdentificacaoRps" />
			<DataEmissao>
				<xsl:value-of select="n:Rps/n:DataEmissao" />
				<xsl:if test="string-length(n:Rps/n:DataEmissao) = 10">T00:00:00</xsl:if>
			</DataEmissao>
			<NaturezaOperacao><xsl:value-of select="*[local-name() = 'Adicional']/*[local-name() = 'NaturezaOperacao']" /></NaturezaOperacao>
			<xsl:apply-templates select="n:RegimeEspecialTributacao" />
			<xsl:apply-templates select="n:OptanteSimplesNacional" />
			<IncentivadorCultural>
				<xsl:choose>
					<xsl:when test="n:IncentivoFiscal = 1">1</xsl:when>
					<xsl:otherwise>2</xsl:otherwise>
				</xsl:choose>
			</IncentivadorCultural>
			<Status><xsl:value-of select="n:Rps/n:Status" /></Status>
			<xsl:apply-templates select="n:Rps/n:RpsSubstituido" />
			<xsl:apply-templates select="n:Servico" />
			<xsl:apply-templates select="n:Prestador" />
			<xsl:apply-templates select="n:Tomador" />
			<xsl:if test="n:Intermediario">
				<IntermediarioServico>
					<xsl:apply-templates select="n:Intermediario/*" />
				</IntermediarioServico>
			</xsl:if>
		</InfRps>
	</xsl:template>

	<xsl:template match="n:InfDeclaracaoPrestacaoServico/n:Servico">
		<Servico>
			<Valores>
				<xsl:apply-templates select="n:Valores/n:ValorServicos" />
				<xsl:apply-templates select="n:Valores/n:ValorDeducoes" />
				<xsl:apply-templates select="n:Valores/n:ValorPis" />
				<xsl:apply-templates select="n:Valores/n:ValorCofins" />
				<xsl:apply-templates select="n:Valores/n:ValorInss" />
				<xsl:apply-templates select="n:Valores/n:ValorIr" />
				<xsl:apply-templates select="n:Valores/n:ValorCsll" />
				<IssRetido><xsl:value-of select="n:IssRetido" /></IssRetido>
				<xsl:apply-templates select="n:Valores/n:ValorIss" />
				<xsl:apply-templates select="n:Valores/n:ValorIssRetido" />
				<xsl:apply-templates select="n:Valores/n:OutrasRetencoes" />
				<!-- A base de cálculo não é enviada: a prefeitura a calcula -->
				<xsl:apply-templates select="n:Valores/n:Aliquota" />
				<xsl:apply-templates select="n:Valores/n:DescontoIncondicionado" />
				<xsl:apply-templates select="n:Valores/n:DescontoCondicionado" />
			</Valores>
			<xsl:apply-templates select="n:ItemListaServico" />
			<xsl:apply-templates select="n:CodigoCnae" />
			<xsl:apply-templates select="n:CodigoTributacaoMunicipio" />
			<xsl:apply-templates select="n:Discriminacao" />
			<xsl:apply-templates select="n:CodigoMunicipio" />
		</Servico>
	</xsl:template>

	<!-- Prestador e NFS-e identificados só pelo CNPJ -->
	<xsl:template match="n:Prestador | n:IdentificacaoNfse">
		<xsl:element name="{local-name()}">
			<xsl:apply-templates select="n:Numero" />
			<Cnpj><xsl:value-of select="n:CpfCnpj/n:Cnpj" /></Cnpj>
			<xsl:apply-templates select="n:InscricaoMunicipal" />
			<xsl:apply-templates select="n:CodigoMunicipio" />
		</xsl:element>
	</xsl:template>

	<xsl:template match="n:Endereco/n:CodigoPais" />

	<xsl:template match="n:InfPedidoCancelamento/@id">
		<xsl:attribute name="Id"><xsl:value-of select="." /></xsl:attribute>
	</xsl:template>

</xsl:stylesheet>
