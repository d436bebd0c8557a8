<#-- Recibo de liquidação em bobina: documentos gerados pelo agrupamento (40 colunas). -->
<#if temAgrupamento && documentosAgrupamento??>
DOCUMENTOS GERADOS
DOCUMENTO        VENCTO.           VALOR
<#list documentosAgrupamento as doc>
${u.fixa(doc.codigoDocumento!"", 16)} <#if doc.dataVencimento??>${doc.dataVencimento?date?string("dd/MM/yy")}<#else>        </#if> ${u.reais(doc.valorOriginal)?left_pad(14)}
</#list>
----------------------------------------
</#if>
