<#--
  Produtividade de vendedores de telefonia (ProdutividadeVendedorTelefoniaRelatorioBOImpl,
  relatório produtividadeVendedorTelefonia da view produtividadeVendedorTelefoniaRelatorio): uma
  linha por vendedor e tipo de plano, com as linhas habilitadas nos pedidos da filial na data e do
  início do mês até a data; o BO divide as do mês pelos dias úteis (produtividade) e junta as
  linhas do vendedor em uma, com um grupo de colunas por tipo de plano (campos cujo nomeCampoRelacao
  é o nome do tipo). As linhas de um vendedor vêm seguidas.
  modo "mapeamento": nome=posição; "listagem": o HQL.
-->
<#if modo == "mapeamento">
codigoVendedor=0
nomeVendedor=1
vazio=2
tipoPlano=3
habilitacoesDia=4
habilitacoesMes=5
produtividade=6
<#elseif modo == "listagem">
select ven.codigo, ven.nome, '', pl.tipoPlano,
	sum(case when ped.dataPedido = :data then 1.0 else 0.0 end), sum(1.0), 0.0
from Pedido ped
	join ped.vendedor ven,
	PedidoItemTelefonia pi
	join pi.telefoneHabilitado th
	join pi.planoTelefonia pl
where pi.pedidoTelefonia = ped
	and (ped.excluido is null or ped.excluido = false)
	and pi.id = (select min(pi2.id) from PedidoItemTelefonia pi2 where pi2.telefoneHabilitado = th)
	and ped.filial = :filial
	and ped.dataPedido >= :inicioMes
	and ped.dataPedido <= :data
group by ven.codigo, ven.nome, pl.tipoPlano
order by ven.codigo, pl.tipoPlano
</#if>
