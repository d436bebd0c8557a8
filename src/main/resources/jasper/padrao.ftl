<#ftl encoding="UTF-8">
<#-- Layout padrão dos relatórios dinâmicos: título, uma coluna por campo (campoN, N = id do campo; um texto sem máscara estica com o que passa da largura) e o número da página. -->
<#assign paisagem = (layout.paisagem)!false>
<#assign largura = paisagem?then(842, 595)>
<#assign altura = paisagem?then(595, 842)>
<#assign coluna = largura - 40>
<#assign total = 0>
<#list layout.campos as c><#assign total = total + c.larguraEmPixels></#list>
<#assign fator = (total > coluna)?then(coluna / total, 1)>
<#assign tamCab = (layout.fonteCabecalho.tamanhoFonte)!8>
<#assign tamDet = (layout.fonteDetalhe.tamanhoFonte)!8>
<#assign altCab = tamCab + 6>
<#assign altDet = tamDet + 5>
<?xml version="1.0" encoding="UTF-8"?>
<jasperReport xmlns="http://jasperreports.sourceforge.net/jasperreports" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:schemaLocation="http://jasperreports.sourceforge.net/jasperreports http://jasperreports.sourceforge.net/xsd/jasperreport.xsd" name="padrao" pageWidth="${largura?c}" pageHeight="${altura?c}" orientation="${paisagem?then('Landscape', 'Portrait')}" columnWidth="${coluna?c}" leftMargin="20" rightMargin="20" topMargin="20" bottomMargin="20" whenNoDataType="AllSectionsNoDetail">
	<parameter name="titleTop" class="java.lang.String" isForPrompting="false"/>
	<parameter name="titleMiddle" class="java.lang.String" isForPrompting="false"/>
	<parameter name="titleBottom" class="java.lang.String" isForPrompting="false"/>
	<parameter name="software" class="java.lang.String" isForPrompting="false"/>
	<parameter name="empresa" class="java.lang.String" isForPrompting="false"/>
	<parameter name="nomeUsuario" class="java.lang.String" isForPrompting="false"/>
	<parameter name="dataHora" class="java.lang.String" isForPrompting="false"/>
	<parameter name="imageLogo" class="java.lang.Object" isForPrompting="false"/>
	<parameter name="decorator" class="java.lang.Object" isForPrompting="false"/>
<#list layout.campos as c>
	<parameter name="cabecalhoDetalhe${c.id?c}" class="java.lang.String" isForPrompting="false"/>
</#list>
<#list layout.campos as c>
	<field name="campo${c.id?c}" class="${c.nomeClasse}"/>
</#list>
	<title>
		<band height="52">
			<textField isBlankWhenNull="true"><reportElement x="0" y="0" width="${coluna?c}" height="16"/><textElement textAlignment="Center"><font size="12" isBold="true"/></textElement><textFieldExpression><![CDATA[$P{titleTop}]]></textFieldExpression></textField>
			<textField isBlankWhenNull="true"><reportElement x="0" y="16" width="${coluna?c}" height="12"/><textElement textAlignment="Center"><font size="9"/></textElement><textFieldExpression><![CDATA[$P{titleMiddle}]]></textFieldExpression></textField>
			<textField isBlankWhenNull="true"><reportElement x="0" y="28" width="${coluna?c}" height="12"/><textElement textAlignment="Center"><font size="9"/></textElement><textFieldExpression><![CDATA[$P{titleBottom}]]></textFieldExpression></textField>
			<textField isBlankWhenNull="true"><reportElement x="0" y="40" width="${coluna?c}" height="12"/><textElement><font size="7"/></textElement><textFieldExpression><![CDATA[($P{empresa} == null ? "" : $P{empresa}) + "   " + ($P{dataHora} == null ? "" : $P{dataHora}) + "   " + ($P{nomeUsuario} == null ? "" : $P{nomeUsuario})]]></textFieldExpression></textField>
		</band>
	</title>
	<columnHeader>
		<band height="${altCab?c}">
<#assign x = 0>
<#list layout.campos as c>
<#assign w = (c.larguraEmPixels * fator)?floor>
			<textField isBlankWhenNull="true"><reportElement x="${x?c}" y="0" width="${w?c}" height="${altCab?c}"/><textElement textAlignment="${(c.alinhamento)!'Left'}"><font size="${tamCab?c}" isBold="true"/></textElement><textFieldExpression><![CDATA[$P{cabecalhoDetalhe${c.id?c}}]]></textFieldExpression></textField>
<#assign x = x + w>
</#list>
		</band>
	</columnHeader>
	<detail>
		<band height="${altDet?c}">
<#assign x = 0>
<#list layout.campos as c>
<#assign w = (c.larguraEmPixels * fator)?floor>
			<textField isBlankWhenNull="true"<#if (c.mascara)?has_content> pattern="${c.mascara?xml}"<#elseif c.nomeClasse == "java.util.Date"> pattern="dd/MM/yyyy"<#else> isStretchWithOverflow="true"</#if>><reportElement x="${x?c}" y="0" width="${w?c}" height="${altDet?c}"/><textElement textAlignment="${(c.alinhamento)!'Left'}"><font size="${tamDet?c}"/></textElement><textFieldExpression><![CDATA[$F{campo${c.id?c}}]]></textFieldExpression></textField>
<#assign x = x + w>
</#list>
		</band>
	</detail>
	<pageFooter>
		<band height="14">
			<textField isBlankWhenNull="true"><reportElement x="0" y="2" width="${(coluna - 100)?c}" height="12"/><textElement><font size="7"/></textElement><textFieldExpression><![CDATA[$P{software}]]></textFieldExpression></textField>
			<textField><reportElement x="${(coluna - 100)?c}" y="2" width="100" height="12"/><textElement textAlignment="Right"><font size="7"/></textElement><textFieldExpression><![CDATA["Página " + $V{PAGE_NUMBER}]]></textFieldExpression></textField>
		</band>
	</pageFooter>
</jasperReport>
