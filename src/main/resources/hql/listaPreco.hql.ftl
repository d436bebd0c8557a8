<#--
  Lista de preços (ListaPrecoRelatorioBOImpl, relatório listaPreco da view listaPrecoRelatorio):
  uma linha por preço de item em tabela de preço; o BO junta as linhas de um item em uma, com uma
  coluna de preço por tabela válida na filial, e escreve a localização principal do produto.
  As linhas de um item vêm seguidas (ordem por descrição ou código, depois o item).
  modo "mapeamento": nome=posição; "listagem": o HQL.
-->
<#if modo == "mapeamento">
codItem=0
descricao=1
unidade=2
precoTabelaPreco=3
idItem=4
idTabelaPreco=5
localizacao=6
grupo=7
subGrupo=8
codigoFornecedor=9
nomeFornecedor=10
<#elseif modo == "listagem">
select it.codigo, it.descricao, un.unidade, tpi.preco, it.id, tp.id, '', gru.nome, sub.nome, forn.codigo, forn.nome
from TabelaPrecoItem tpi
	join tpi.item it
	join tpi.tabelaPreco tp
	left join it.unidade uni
	left join uni.unidade un
	left join it.grupo gru
	left join it.subGrupo sub
	left join it.fornecedorPrincipal forn
where 1 = 1
	<#if grupo??>
	and it.grupo = :grupo
	</#if>
	<#if subGrupo??>
	and it.subGrupo = :subGrupo
	</#if>
	<#if familia??>
	and it.familia = :familia
	</#if>
	<#if fornecedor??>
	and it.fornecedorPrincipal = :fornecedor
	</#if>
order by <#if (ordenacao!"")?string == "CODIGO_PRODUTO">it.codigo<#else>it.descricao</#if>, it.id, tp.id
</#if>
