<#-- Recibo de liquidação em bobina, impressão matricial (40 colunas): cabeçalho.
     Modelo: ReciboLiquidacaoServiceImpl.getParametrosReciboLiquidacaoBobinaMatricial. -->
${u.fixa(filial.nome!"", 40)}
${u.fixa(liquidacaoPagar?then("RECIBO DE PAGAMENTO", "RECIBO DE RECEBIMENTO"), 40)}
Liquidacao: ${u.fixa(liquidacao.numeroLiquidacao!"", 28)}
Data: <#if liquidacao.dataMovimento??>${liquidacao.dataMovimento?date?string("dd/MM/yyyy")}<#else>          </#if>  Hora: ${hora}
${u.limita(nomeCliente, 40)}
<#if cpfCnpjCliente?has_content>
CPF/CNPJ: ${u.limita(cpfCnpjCliente, 30)}
</#if>
----------------------------------------
