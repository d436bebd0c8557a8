<#--
  Curva ABC de produtos (CurvaABCRelatorioBOImpl). Uma linha por item de pedido; o BO recalcula
  custo e lucro, agrupa por produto (e por grupo), ordena, numera e acumula.
  modo "mapeamento": nome=posição das colunas; "agrupamento": nome=TIPO;parâmetros;
  "ordenacao": campos conforme tipoOrdenacao (ordinal de OrdenacaoCurvaABC); "listagem": o HQL.
-->
<#if modo == "mapeamento">
posicao=0
agrupamentoRelatorio=1
idProduto=2
codigo=3
descricao=4
unidade=5
idGrupo=6
grupo=7
idFilial=8
idGrade=9
dataPedido=10
quantidade=11
custo=12
venda=13
lucroBruto=14
participacaoVenda=15
vendaAcumulada=16
participacaoVendaAcumulada=17
idPedido=18
idItemPedido=19
<#elseif modo == "agrupamento">
agrupamentoRelatorio=CHAVE
idProduto=CHAVE
quantidade=SOMA
custo=SOMA
venda=SOMA
lucroBruto=SOMA
participacaoVenda=PARTICIPACAO;venda
<#elseif modo == "ordenacao">
<#if tipoOrdenacao == 0>
codigo
<#elseif tipoOrdenacao == 1>
descricao, codigo
<#elseif tipoOrdenacao == 3>
quantidade desc, codigo
<#elseif tipoOrdenacao == 4>
lucroBruto desc, codigo
<#elseif tipoOrdenacao == 6>
venda, codigo
<#else>
venda desc, codigo
</#if>
<#else>
select 0, 'por Produto', it.id, it.codigo, it.descricao, un.unidade, gru.id, gru.nome,
	ped.filial.id, pi.grade.id, ped.dataPedido, pi.quantidade,
	(select coalesce(sum(pi.quantidade * <#if (precoCalculo!"")?string?starts_with("MEDIO")>cp.precoMedio<#else>cp.precoCusto</#if>), 0.0)
		from ComplementoProduto cp
		where cp.produto.id = it.id and cp.filial.id = ped.filial.id
		and coalesce(cp.relacionamentoGrade.id, 0) = coalesce(pi.grade.id, 0)),
	pi.totalItemRateado, 0.0, 0.0, 0.0, 0.0, ped.id, pi.id
from Pedido ped
	join ped.itens pi
	join pi.item it
	left join it.unidade uni
	left join uni.unidade un
	left join it.grupo gru
	join ped.pessoa pes
	left join pes.endereco ende
	left join ende.cidade cid
	<#if filtro["periodoFaturamento.dataInicio"]?? || filtro["periodoFaturamento.dataFinal"]??>
	join ped.encerramento enc
	</#if>
where (ped.excluido is null or ped.excluido = false)
	and (pi.cancelado is null or pi.cancelado = false)
	<#if filiais?? && (filiais?size > 0)>
	and (<#list 0..<filiais?size as i>ped.filial = :obj_filiais${i}<#sep> or </#list>)
	</#if>
	<#if filtro["periodo.dataInicio"]??>
	and ped.dataPedido >= :periodo_dataInicio
	</#if>
	<#if filtro["periodo.dataFinal"]??>
	and ped.dataPedido <= :periodo_dataFinal
	</#if>
	<#if filtro["periodoFaturamento.dataInicio"]??>
	and enc.dataEncerramento >= :periodoFaturamento_dataInicio
	</#if>
	<#if filtro["periodoFaturamento.dataFinal"]??>
	and enc.dataEncerramento <= :periodoFaturamento_dataFinal
	</#if>
	<#if cliente??>
	and pes = :cliente
	</#if>
	<#if grupo??>
	and it.grupo = :grupo
	</#if>
	<#if subGrupo??>
	and it.subGrupo = :subGrupo
	</#if>
	<#if familia??>
	and it.familia = :familia
	</#if>
	<#if marca??>
	and it.id in (select prd.id from Produto prd where prd.marca = :marca)
	</#if>
	<#if fornecedor??>
	and it.fornecedorPrincipal = :fornecedor
	</#if>
	<#if classificacaoCliente??>
	and pes.id in (select cli.id from Cliente cli where cli.classificacaoCliente = :classificacaoCliente)
	</#if>
	<#if rota??>
	and pes.id in (select cli.id from Cliente cli where cli.rota = :rota)
	</#if>
	<#if segmento??>
	and pes.segmento = :segmento
	</#if>
	<#if estado??>
	and cid.estado = :estado
	</#if>
	<#if cidade??>
	and cid = :cidade
	</#if>
	<#if apenasFaturados?? && apenasFaturados>
	and (ped.faturado = true or ped.cooECFImportado is not null)
	</#if>
</#if>
