<#--
  Vendas por produto (VendaProdutoRelatorioBOImpl, relatório vendaProduto da view
  vendaProdutoRelatorio): uma linha por produto dos pedidos não excluídos, com a quantidade e o
  valor dos itens não cancelados; stringPesquisa restringe pela descrição do produto.
  modo "mapeamento": nome=posição; "ordenacao": os campos; "listagem": o HQL.
-->
<#if modo == "mapeamento">
codigo=0
descricao=1
quantidade=2
valor=3
<#elseif modo == "ordenacao">
descricao
<#elseif modo == "listagem">
select it.codigo, it.descricao, sum(pi.quantidade), sum(pi.totalItemRateado)
from Pedido ped
	join ped.itens pi
	join pi.item it
where (ped.excluido is null or ped.excluido = false)
	and (pi.cancelado is null or pi.cancelado = false)
	<#if stringPesquisa?? && stringPesquisa?has_content>
	and upper(it.descricao) like upper(concat('%', :stringPesquisa, '%'))
	</#if>
group by it.codigo, it.descricao
</#if>
