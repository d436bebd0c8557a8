<#ftl strip_whitespace=true>
<#-- Números sem separador de milhar e com ponto decimal, seja qual for o locale. -->
<#setting number_format="computer">
<#--
  Layout Jasper de uma folha de etiquetas, montado a partir de "etiqueta" (Etiqueta) e "config" (ConfiguracaoEtiqueta).
  Medidas em milímetros, convertidas para pontos (1/72 pol.). Cada etiqueta é uma coluna do detalhe; os atributos
  são empilhados de cima para baixo, na ordem da lista, cada um com a sua altura.
-->
<#function pt mm><#return ((mm!0) * 72 / 25.4)?round></#function>
<#function nomeCampo nome><#return nome?replace(".", "_")></#function>
<#assign pagina = etiqueta.pagina>
<#assign atributos = etiqueta.atributos![]>
<#assign usados = []>
<#list atributos as a>
<#if a.campoUtilizado?has_content && (a.tipo == "TEXTO" || a.tipo == "NUMERICO" || a.tipo == "BARCODE")><#assign usados = usados + [a.campoUtilizado]></#if>
</#list>
<?xml version="1.0" encoding="UTF-8"?>
<jasperReport xmlns="http://jasperreports.sourceforge.net/jasperreports" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:schemaLocation="http://jasperreports.sourceforge.net/jasperreports http://jasperreports.sourceforge.net/xsd/jasperreport.xsd" name="etiqueta" language="java" columnCount="${pagina.quantidadeColunas!0}" printOrder="Horizontal" pageWidth="${pt(pagina.largura)}" pageHeight="${pt(pagina.altura)}" columnWidth="${pt(etiqueta.largura)}" columnSpacing="${pt(pagina.espacoHorizontalEtiqueta)}" leftMargin="${pt(pagina.margemEsquerda)}" rightMargin="${pt(pagina.margemDireita)}" topMargin="${pt(pagina.margemSuperior)}" bottomMargin="${pt(pagina.margemInferior)}">
	<parameter name="imagemService" class="com.ats.etiqueta.service.EtiquetaImagemService" isForPrompting="false"/>
<#list config.campos as campo>
<#if usados?seq_contains(campo.nome)>
	<field name="${nomeCampo(campo.nome)?xml}" class="java.lang.Object">
		<fieldDescription><![CDATA[${campo.nome}]]></fieldDescription>
	</field>
</#if>
</#list>
	<detail>
		<band height="${pt((etiqueta.altura!0) + (pagina.espacoVerticalEtiqueta!0))}" splitType="Prevent">
<#assign topo = 0>
<#list atributos as a>
<#assign y = pt(topo)>
<#assign topo = topo + (a.altura!0)>
<#assign largura = pt(a.largura!etiqueta.largura)>
<#-- Um atributo mais estreito que a etiqueta é posicionado conforme o alinhamento. -->
<#assign x = 0>
<#if a.alinhamento?? && a.alinhamento == "CENTRO"><#assign x = ((pt(etiqueta.largura) - largura) / 2)?floor><#elseif a.alinhamento?? && a.alinhamento == "DIREITA"><#assign x = pt(etiqueta.largura) - largura></#if>
<#assign posicao>x="${[x, 0]?max}" y="${y}" width="${largura}" height="${pt(topo) - y}"</#assign>
<#assign prefixo = (a.label!"")?j_string>
<#assign campo = "$F{" + nomeCampo(a.campoUtilizado!"") + "}">
<#if a.tipo == "LABEL" || ((a.tipo == "TEXTO" || a.tipo == "NUMERICO") && !a.campoUtilizado?has_content)>
			<staticText>
				<reportElement ${posicao}/>
				<textElement textAlignment="${(a.alinhamento.jasper)!"Left"}">
					<font size="${a.tamanhoFonte!8}" isBold="${(a.negrito!false)?c}"/>
				</textElement>
				<text><![CDATA[${a.label!""}]]></text>
			</staticText>
<#elseif a.tipo == "TEXTO" || a.tipo == "NUMERICO">
			<textField isBlankWhenNull="true">
				<reportElement ${posicao}/>
				<textElement textAlignment="${(a.alinhamento.jasper)!"Left"}">
					<font size="${a.tamanhoFonte!8}" isBold="${(a.negrito!false)?c}"/>
				</textElement>
<#if a.tipo == "TEXTO">
				<textFieldExpression><![CDATA[${campo} == null ? null : "${prefixo}" + String.valueOf(${campo})]]></textFieldExpression>
<#else>
<#-- Com parcelas, mostra o valor de cada parcela (tabela Price quando há taxa de juros, em % ao mês). -->
<#assign parcelas = a.parcelas!0>
<#assign taxa = (a.taxaJuros!0) / 100>
<#if (parcelas > 0) && (taxa > 0)>
<#assign valor = "((Number) " + campo + ").doubleValue() * " + taxa?c + " / (1 - Math.pow(1 + " + taxa?c + ", -" + parcelas?c + "))">
<#elseif (parcelas > 0)>
<#assign valor = "((Number) " + campo + ").doubleValue() / " + parcelas?c>
<#else>
<#assign valor = "((Number) " + campo + ").doubleValue()">
</#if>
				<textFieldExpression><![CDATA[${campo} == null ? null : "${prefixo}<#if (parcelas > 0)>${parcelas?c}x de </#if>" + new java.text.DecimalFormat("#,##0.00", new java.text.DecimalFormatSymbols($P{REPORT_LOCALE})).format(${valor})]]></textFieldExpression>
</#if>
			</textField>
<#elseif a.tipo == "BARCODE">
			<componentElement>
				<reportElement ${posicao}/>
				<jr:barbecue xmlns:jr="http://jasperreports.sourceforge.net/jasperreports/components" xsi:schemaLocation="http://jasperreports.sourceforge.net/jasperreports/components http://jasperreports.sourceforge.net/xsd/components.xsd" type="${(a.barcode.jasper)!"Code128"}" drawText="false" checksumRequired="false">
					<jr:codeExpression><![CDATA[${campo} == null ? "" : String.valueOf(${campo})]]></jr:codeExpression>
				</jr:barbecue>
			</componentElement>
<#elseif a.tipo == "IMAGEM">
			<image scaleImage="RetainShape" hAlign="${(a.alinhamento.jasper)!"Left"}" isUsingCache="true">
				<reportElement ${posicao}/>
				<imageExpression><![CDATA[$P{imagemService}.imagem("${(a.referenciaImagem!"")?j_string}")]]></imageExpression>
			</image>
</#if>
</#list>
		</band>
	</detail>
</jasperReport>
