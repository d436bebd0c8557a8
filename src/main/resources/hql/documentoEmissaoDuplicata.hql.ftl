<#--
  Emissão de duplicatas (DocumentoEmissaoDuplicataConsultaFacade, DynamicConsultaBO): uma linha por
  documento a receber dos filtros. Coluna 0: o id, que buscaDocumentos recebe de volta; as outras, o
  que a tela mostra. modo "listagem": o HQL; "contagem": a contagem; "totalizacao": nenhum.
-->
<#if modo != "totalizacao">
select <#if modo == "contagem">count(doc.id)<#else>doc.id, doc.codigoDocumento, doc.dataEmissao, doc.dataVencimento, pes.nome, doc.valorLiquidoDocumento</#if>
from DocumentoReceber doc
	join doc.pessoa pes
where doc.id is not null
	<#if filtro.filial??>
	and doc.filial = :filial
	</#if>
	<#if filtro.periodoEmissao.dataInicio??>
	and doc.dataEmissao >= :periodoEmissao_dataInicio
	</#if>
	<#if filtro.periodoEmissao.dataFinal??>
	and doc.dataEmissao <= :periodoEmissao_dataFinal
	</#if>
	<#if filtro.periodoVencimento?? && filtro.periodoVencimento.dataInicio??>
	and doc.dataVencimento >= :periodoVencimento_dataInicio
	</#if>
	<#if filtro.periodoVencimento?? && filtro.periodoVencimento.dataFinal??>
	and doc.dataVencimento <= :periodoVencimento_dataFinal
	</#if>
	<#if filtro.pessoa??>
	and doc.pessoa = :pessoa
	</#if>
	<#if filtro.tipoDocumento??>
	and doc.tipoDocumento = :tipoDocumento
	</#if>
	<#if filtro.carteira??>
	and doc.carteira = :carteira
	</#if>
	<#if filtro.documento??>
	and doc = :documento
	</#if>
	<#if filtro.situacoes?? && (filtro.situacoes?size > 0)>
	and doc.situacaoDocumento in (<#list 0..<filtro.situacoes?size as i>:obj_situacoes${i}<#sep>, </#list>)
	</#if>
<#if modo == "listagem">
order by <#if filtro.ordenacao == "DOCUMENTO">doc.codigoDocumento<#elseif filtro.ordenacao == "NOME_DO_CLIENTE">pes.nome<#else>doc.dataEmissao</#if>, doc.id
</#if>
</#if>
