<#-- Recibo de liquidação em bobina: documentos liquidados (40 colunas). -->
DOCUMENTO        VENCTO.           VALOR
<#list liquidacao.movimentos as mov>
${u.fixa(mov.documento.codigoDocumento!"", 16)} <#if mov.documento.dataVencimento??>${mov.documento.dataVencimento?date?string("dd/MM/yy")}<#else>        </#if> ${u.reais(mov.valorMovimento)?left_pad(14)}
</#list>
----------------------------------------
