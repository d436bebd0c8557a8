<#-- Recibo de liquidação em bobina: rodapé (40 colunas). -->
Valor: ${valorLiquidacaoExtenso}
<#if liquidacao.observacao?has_content>
${u.limita(liquidacao.observacao, 40)}
</#if>


----------------------------------------
${u.fixa(liquidacaoPagar?then((pessoa.nome)!"", (filial.nome)!""), 40)}
Operador: ${u.limita(nomeUsuario!"", 30)}
