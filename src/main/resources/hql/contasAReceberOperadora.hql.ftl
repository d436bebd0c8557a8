<#--
  Contas a receber das operadoras (ContasAReceberOperadoraRelatorioBOImpl, relatório
  contasAReceberOperadora da view contasAReceberOperadoraRelatorio): uma linha por linha habilitada
  de pedido (pelo primeiro item de telefonia da linha); o BO escreve CPF, aparelho, IMEI e telefone
  e abre a linha em uma por verba, com os valores esperado e recebido. As colunas 0 e 1 levam o
  pedido e a linha habilitada. stringPesquisa restringe pelo nome do cliente.
  modo "mapeamento": nome=posição; "ordenacao": os campos; "listagem": o HQL.
-->
<#if modo == "mapeamento">
cabecalhoPedido=0
telefoneHabilitado=1
vazio=2
nomeCliente=3
cpfCliente=4
data=5
codigoPedido=6
nomeAparelho=7
imei=8
operacao=9
contrato=10
fone=11
plano=12
codigoVerba=13
nomeVerba=14
valorEsperadoVerba=15
valorRecebidoVerba=16
<#elseif modo == "ordenacao">
nomeCliente, codigoPedido
<#elseif modo == "listagem">
select ped, th, '', pes.nome, '', ped.dataPedido, ped.codigoPedido, '', '', op.descricao, ct.contrato, '', pl.descricao, 0, '', 0.0, 0.0
from Pedido ped
	join ped.pessoa pes,
	PedidoItemTelefonia pi
	join pi.telefoneHabilitado th
	join th.contrato ct
	left join pi.operacaoTelefonia op
	left join pi.planoTelefonia pl
where pi.pedidoTelefonia = ped
	and (ped.excluido is null or ped.excluido = false)
	and pi.id = (select min(pi2.id) from PedidoItemTelefonia pi2 where pi2.telefoneHabilitado = th)
	<#if stringPesquisa?? && stringPesquisa?has_content>
	and upper(pes.nome) like upper(concat('%', :stringPesquisa, '%'))
	</#if>
</#if>
