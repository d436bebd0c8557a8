<#ftl encoding="UTF-8">
<#-- Layout absoluto: cada linha do filtro (layout.filtrosUsados.linhas) vira uma faixa do detalhe, com os textos nas coordenadas informadas. -->
<#assign linhas = (layout.filtrosUsados["linhas"])![]>
<#assign alinha = {"left": "Left", "right": "Right", "center": "Center", "justify": "Justified"}>
<#assign largura = 0>
<#list linhas as l><#if (l.right > largura)><#assign largura = l.right></#if></#list>
<#assign largura = [largura, 555]?sort?last>
<?xml version="1.0" encoding="UTF-8"?>
<jasperReport xmlns="http://jasperreports.sourceforge.net/jasperreports" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:schemaLocation="http://jasperreports.sourceforge.net/jasperreports http://jasperreports.sourceforge.net/xsd/jasperreport.xsd" name="modeloAbsoluto" pageWidth="${(largura + 40)?c}" pageHeight="842" columnWidth="${largura?c}" leftMargin="20" rightMargin="20" topMargin="20" bottomMargin="20">
	<parameter name="titleTop" class="java.lang.String" isForPrompting="false"/>
	<title>
		<band height="16">
			<textField isBlankWhenNull="true"><reportElement x="0" y="0" width="${largura?c}" height="16"/><textElement textAlignment="Center"><font size="12" isBold="true"/></textElement><textFieldExpression><![CDATA[$P{titleTop}]]></textFieldExpression></textField>
		</band>
	</title>
	<detail>
<#list linhas as l>
		<band height="${(l.bottom - l.top)?c}">
<#list l.campos as c>
			<staticText><reportElement x="${c.left?c}" y="${(c.top - l.top)?c}" width="${c.width?c}" height="${c.height?c}"/><textElement textAlignment="${alinha[(c.alinhamento)!'left']!'Left'}"><font<#if (c.tamanhoFonte > 0)> size="${c.tamanhoFonte?c}"</#if> isBold="${c.negrito?c}" isItalic="${c.italico?c}" isUnderline="${c.sublinhado?c}"/></textElement><text>${(c.text!'')?xml}</text></staticText>
</#list>
		</band>
</#list>
	</detail>
</jasperReport>
