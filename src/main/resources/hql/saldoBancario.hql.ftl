<#--
  Saldo bancário (SaldoBancarioConsultaBOImpl): uma linha por conta bancária, das contas do filtro
  (todas quando nenhuma). Colunas 0, 2 e 4: códigos do banco, da agência e da conta, pelos quais o
  BO acha a conta; 1 e 3: nomes do banco e da agência; 5 e 6: o saldo e o saldo conciliado até a
  data do saldo, que o BO escreve. modo "mapeamento": nome=posição; "listagem": o HQL.
-->
<#if modo == "mapeamento">
codigoBanco=0
nomeBanco=1
codigoAgencia=2
nomeAgencia=3
numeroConta=4
saldo=5
saldoConciliado=6
<#elseif modo == "listagem">
select bc.codigo, bc.nome, ag.codigo, ag.nome, cb.numero, 0.0, 0.0
from ContaBancaria cb
	join cb.agenciaBancaria ag
	join ag.banco bc
<#if contaBancarias?? && (contaBancarias?size > 0)>
where (<#list 0..<contaBancarias?size as i>cb = :obj_contaBancarias${i}<#sep> or </#list>)
</#if>
order by bc.codigo, ag.codigo, cb.numero
</#if>
