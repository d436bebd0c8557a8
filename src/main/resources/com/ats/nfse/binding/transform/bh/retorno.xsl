<?xml version="1.0" encoding="UTF-8"?>
<!--
	Belo Horizonte (BHISS Digital): converte as respostas do layout ABRASF 1.00 para o binding
	ABRASF 2.02. Só os trechos próprios do 1.00 são convertidos (InfNfse com Servico, Cancelamento,
	Confirmacao com InfConfirmacaoCancelamento, Cnpj fora de CpfCnpj); o resto é copiado.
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

	<xsl:template match="n:Cnpj[not(parent::n:CpfCnpj)]">
		<CpfCnpj>
			<Cnpj><xsl:value-of select="." /></Cnpj>
		</CpfCnpj>
	</xsl:template>

	<xsl:template match="n:InfPedidoCancelamento/@Id">
		<xsl:attribute name="id"><xsl:value-of select="." /></xsl:attribute>
	</xsl:template>

	<xsl:template match="n:CancelarNfseResposta/n:Cancelamento">
		<RetCancelamento>
			<NfseCancelamento>
				<xsl:apply-templates select="@*|node()" />
			</NfseCancelamento>
		</RetCancelamento>
	</xsl:template>

	<xsl:template match="n:Confirmacao[n:InfConfirmacaoCancelamento]">
		<Confirmacao>
			<xsl:apply-templates select="@Id | n:Pedido" />
			<xsl:copy-of select="n:InfConfirmacaoCancelamento/n:DataHora" />
		</Confirmacao>
	</xsl:template>

	<xsl:template match="n:InfNfse[n:Servico]">
		<InfNfse>
			<xsl:copy-of select="@Id" />
			<xsl:copy-of select="n:Numero | n:CodigoVerificacao | n:DataEmissao | n:NfseSubstituida | n:OutrasInformacoes" />
			<ValoresNfse>
				<xsl:copy-of select="n:Servico/n:Valores/n:BaseCalculo" />
				<xsl:copy-of select="n:Servico/n:Valores/n:Aliquota" />
				<xsl:copy-of select="n:Servico/n:Valores/n:ValorIss" />
				<xsl:copy-of select="n:Servico/n:Valores/n:ValorLiquidoNfse" />
			</ValoresNfse>
			<xsl:copy-of select="n:ValorCredito" />
			<xsl:apply-templates select="n:PrestadorServico" />
			<xsl:copy-of select="n:OrgaoGerador" />
			<DeclaracaoPrestacaoServico>
				<InfDeclaracaoPrestacaoServico>
					<Rps>
						<xsl:copy-of select="n:IdentificacaoRps" />
						<xsl:apply-templates select="n:DataEmissaoRps" />
						<Status>1</Status>
					</Rps>
					<xsl:copy-of select="n:Competencia" />
					<xsl:apply-templates select="n:Servico" />
					<Prestador>
						<xsl:apply-templates select="n:PrestadorServico/n:IdentificacaoPrestador/*" />
					</Prestador>
					<xsl:if test="n:TomadorServico">
						<Tomador>
							<xsl:apply-templates select="n:TomadorServico/*" />
						</Tomador>
					</xsl:if>
					<xsl:if test="n:IntermediarioServico">
						<Intermediario>
							<xsl:apply-templates select="n:IntermediarioServico/n:CpfCnpj | n:IntermediarioServico/n:InscricaoMunicipal" />
						</Intermediario>
					</xsl:if>
					<xsl:copy-of select="n:RegimeEspecialTributacao" />
					<xsl:copy-of select="n:OptanteSimplesNacional" />
					<IncentivoFiscal><xsl:value-of select="n:IncentivadorCultural" /></IncentivoFiscal>
				</InfDeclaracaoPrestacaoServico>
			</DeclaracaoPrestacaoServico>
		</InfNfse>
	</xsl:template>

	<!-- DataEmissaoRps do 1.00 é a DataEmissao do Rps no 2.02 -->
	<xsl:template match="n:DataEmissaoRps">
		<DataEmissao><xsl:value-of select="." /></DataEmissao>
	</xsl:template>

	<xsl:template match="n:InfNfse/n:Servico">
		<Servico>
			<Valores>
				<xsl:copy-of select="n:Valores/n:ValorServicos | n:Valores/n:ValorDeducoes | n:Valores/n:ValorPis | n:Valores/n:ValorCofins" />
				<xsl:copy-of select="n:Valores/n:ValorInss | n:Valores/n:ValorIr | n:Valores/n:ValorCsll" />
				<xsl:copy-of select="n:Valores/n:OutrasRetencoes" />
				<xsl:copy-of select="n:Valores/n:ValorIss" />
				<xsl:copy-of select="n:Valores/n:ValorIssRetido" />
				<xsl:copy-of select="n:Valores/n:BaseCalculo" />
				<xsl:copy-of select="n:Valores/n:Aliquota" />
				<xsl:copy-of select="n:Valores/n:DescontoIncondicionado" />
				<xsl:copy-of select="n:Valores/n:DescontoCondicionado" />
			</Valores>
			<xsl:copy-of select="n:Valores/n:IssRetido" />
			<xsl:copy-of select="n:ItemListaServico | n:CodigoCnae | n:CodigoTributacaoMunicipio | n:Discriminacao | n:CodigoMunicipio" />
			<!-- Natureza da operação do 1.00 para a exigibilidade do ISS do 2.02 (NaturezaOperacaoNfse) -->
			<ExigibilidadeISS>
				<xsl:choose>
					<xsl:when test="../n:NaturezaOperacao = 2">4</xsl:when>
					<xsl:when test="../n:NaturezaOperacao = 3">3</xsl:when>
					<xsl:when test="../n:NaturezaOperacao = 4">5</xsl:when>
					<xsl:when test="../n:NaturezaOperacao = 5">6</xsl:when>
					<xsl:when test="../n:NaturezaOperacao = 6">7</xsl:when>
					<xsl:otherwise>1</xsl:otherwise>
				</xsl:choose>
			</ExigibilidadeISS>
		</Servico>
	</xsl:template>

</xsl:stylesheet>
