<#-- Recibo de liquidação em bobina: juros, multa, desconto e formas de pagamento (40 colunas). -->
<#assign juros = 0 multa = 0 desconto = 0>
<#list liquidacao.movimentos as mov>
<#assign juros = juros + (mov.valorJuros!0) multa = multa + (mov.valorMulta!0) desconto = desconto + (mov.valorDesconto!0)>
</#list>
<#if (juros > 0)>
${u.fixa("Juros", 26)}${u.reais(juros)?left_pad(14)}
</#if>
<#if (multa > 0)>
${u.fixa("Multa", 26)}${u.reais(multa)?left_pad(14)}
</#if>
<#if (desconto > 0)>
${u.fixa("Desconto", 26)}${u.reais(desconto)?left_pad(14)}
</#if>
<#list liquidacao.formasLiquidacao![] as forma>
${u.fixa((forma.formaPagamento.descricao)!"", 26)}${u.reais(forma.valor)?left_pad(14)}
</#list>
${u.fixa("TOTAL", 26)}${u.reais(liquidacao.valorLiquidacao)?left_pad(14)}
----------------------------------------
